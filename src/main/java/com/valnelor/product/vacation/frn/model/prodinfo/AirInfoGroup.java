package com.valnelor.product.vacation.frn.model.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.valnelor.product.vacation.frn.model.eztraffichotelinfo.Segment;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Outbound and return flight segments with seat state, price difference, stop counts and transit
 * points.
 */
public class AirInfoGroup implements Parcelable
{
    @SerializedName("goSegments")
    private List<Segment> mGoSegments;

    @SerializedName("returnSegments")
    private List<Segment> mReturnSegments;

    @SerializedName("full")
    private boolean full;

    @SerializedName("trafficDiffPrice")
    private int trafficDiffPrice;

    @SerializedName("stops")
    private List<Integer> stops;

    @SerializedName("transit")
    private Transit transit;

    private final String FIELD_GO_SEGMENTS = "goSegments";
    private final String FIELD_RETURN_SEGMENTS = "returnSegments";
    private final String FIELD_FULL = "full";
    private final String FIELD_TRAFFIC_DIFF_PRICE = "trafficDiffPrice";
    private final String FIELD_STOPS = "stops";
    private final String FIELD_TRANSIT = "transit";

    public List<Segment> getGoSegments()
    {
        return mGoSegments;
    }

    public List<Segment> getReturnSegments()
    {
        return mReturnSegments;
    }

    public List<Integer> getStops()
    {
        return stops;
    }

    public int getTrafficDiffPrice()
    {
        return trafficDiffPrice;
    }

    public Transit getTransit()
    {
        return transit;
    }

    public boolean isFull()
    {
        return full;
    }

    public void setGoSegments(List<Segment> goSegments)
    {
        mGoSegments = goSegments;
    }

    public void setReturnSegments(List<Segment> returnSegments)
    {
        mReturnSegments = returnSegments;
    }

    @Override
    public String toString()
    {
        return FIELD_GO_SEGMENTS + " = " + mGoSegments + ", " + FIELD_RETURN_SEGMENTS + " = " + mReturnSegments;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeTypedList(mGoSegments);
        dest.writeTypedList(mReturnSegments);
        // Parcel has no plain boolean writer here, so full is stored as 1 or 0 and read back by
        // comparing with 1.
        dest.writeInt(full ? 1 : 0);
        dest.writeInt(trafficDiffPrice);
        // writeList tags each Integer with its type, so the list is rebuilt element by element; a
        // null list reads back as empty.
        dest.writeList(stops);
        // transit may be null; writeParcelable writes a null marker, and readParcelable then
        // returns null.
        dest.writeParcelable(transit, flags);
    }

    public AirInfoGroup()
    {

    }

    /**
     * Reads in the order writeToParcel wrote; segment lists and stops are always fresh lists,
     * never null.
     */
    public AirInfoGroup(Parcel in)
    {
        mGoSegments = new ArrayList<>();
        in.readTypedList(mGoSegments, Segment.CREATOR);

        mReturnSegments = new ArrayList<>();
        in.readTypedList(mReturnSegments, Segment.CREATOR);

        // Any stored value other than 1 reads back as false.
        full = in.readInt() == 1 ? true : false;

        trafficDiffPrice = in.readInt();

        stops = new ArrayList<>();
        in.readList(stops, Integer.class.getClassLoader());

        // Transit's own class loader is used so its CREATOR can be found while reading.
        transit = in.readParcelable(Transit.class.getClassLoader());
    }

    public static final Creator<AirInfoGroup> CREATOR = new Creator<AirInfoGroup>()
    {
        @Override
        public AirInfoGroup createFromParcel(Parcel source)
        {
            return new AirInfoGroup(source);
        }

        @Override
        public AirInfoGroup[] newArray(int size)
        {
            return new AirInfoGroup[size];
        }
    };

    /**
     * Lists of transit points for the outbound and return legs.
     */
    public static class Transit implements Parcelable
    {
        @SerializedName("go")
        private List<String> mGo;

        @SerializedName("return")
        private List<String> mReturn;

        private final String FIELD_GO = "go";
        private final String FIELD_RETURN = "return";

        public List<String> getGo()
        {
            return mGo;
        }

        public List<String> getReturn()
        {
            return mReturn;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeList(mGo);
            dest.writeList(mReturn);
        }

        /**
         * The two lists are read in the order go then return, matching writeToParcel; both are
         * non-null afterwards.
         */
        public Transit(Parcel in)
        {
            mGo = new ArrayList<>();
            in.readList(mGo, String.class.getClassLoader());
            mReturn = new ArrayList<>();
            in.readList(mReturn, String.class.getClassLoader());
        }

        public static final Creator<Transit> CREATOR = new Creator<Transit>()
        {
            @Override
            public Transit createFromParcel(Parcel source)
            {
                return new Transit(source);
            }

            @Override
            public Transit[] newArray(int size)
            {
                return new Transit[size];
            }
        };
    }

}
