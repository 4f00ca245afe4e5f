/*
 * Carries a result list's filters as a Parcelable, together with the nested Price and Traffic
 * types. Filter writes the price as a whole parcelable, then the tour-type options, then the
 * traffic groups. Each Traffic in turn writes its title and then its options. Option serves as the
 * element type for both the tour types and the traffic groups, so both are rebuilt with
 * Option.CREATOR. The init methods give a newly built filter empty lists to fill.
 */
package com.valnelor.product.vacation.traveltw.model.searchresult;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The filters the server offers for a result list: a price range walked in steps of interval,
 * the tour types, and the traffic options grouped under titles.
 */
public class Filter implements Parcelable {
    public Price price;
    public ArrayList<Option> tourTypes;
    public ArrayList<Traffic> traffics;

    public Filter() {
    }

    /**
     * Replaces the list with a new empty one, dropping any traffic groups already held.
     */
    public void initTraffics() {
        traffics = new ArrayList<>();
    }

    public void initTourTypes() {
        tourTypes = new ArrayList<>();
    }

    public static class Price implements Parcelable {
        public int min;
        public int max;
        public int interval;

        public Price() {
        }

        /**
         * Reads min, max and interval in the same order writeToParcel writes them.
         */
        protected Price(Parcel in) {
            min = in.readInt();
            max = in.readInt();
            interval = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(min);
            dest.writeInt(max);
            dest.writeInt(interval);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Price> CREATOR = new Creator<Price>() {
            @Override
            public Price createFromParcel(Parcel in) {
                return new Price(in);
            }

            @Override
            public Price[] newArray(int size) {
                return new Price[size];
            }
        };
    }

    public static class Traffic implements Parcelable {
        public String title;
        public ArrayList<Option> options;

        public Traffic() {
        }

        protected Traffic(Parcel in) {
            title = in.readString();
            // Options are rebuilt with Option.CREATOR, matching writeTypedList in writeToParcel.
            options = in.createTypedArrayList(Option.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeTypedList(options);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Traffic> CREATOR = new Creator<Traffic>() {
            @Override
            public Traffic createFromParcel(Parcel in) {
                return new Traffic(in);
            }

            @Override
            public Traffic[] newArray(int size) {
                return new Traffic[size];
            }
        };
    }

    protected Filter(Parcel in) {
        // Price goes through readParcelable with its own class loader, because writeParcelable
        // also writes the class name and the loader must be able to find Price.
        price = in.readParcelable(Price.class.getClassLoader());
        // The two lists are read back after the price, in the order they were written.
        tourTypes = in.createTypedArrayList(Option.CREATOR);
        traffics = in.createTypedArrayList(Traffic.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(price, flags);
        dest.writeTypedList(tourTypes);
        dest.writeTypedList(traffics);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Filter> CREATOR = new Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel in) {
            return new Filter(in);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };
}
