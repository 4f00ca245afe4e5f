package com.valnelor.product.vacation.frn.model.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Extra-item block with a hint text and titled groups of priced items, read from JSON and kept in
 * a Parcelable.
 */
public class AddPart implements Parcelable
{
    @SerializedName("hint")
    private String hint;

    @SerializedName("parts")
    private List<Part> parts;

    private final String FIELD_HINT = "hint";
    private final String FIELD_PARTS = "parts";

    public AddPart()
    {

    }

    public String getHint()
    {
        return hint;
    }

    public List<Part> getParts()
    {
        return parts;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The hint goes first and the list after it; AddPart(Parcel) reads in this same order.
        dest.writeString(hint);
        dest.writeTypedList(parts);
    }

    public AddPart(Parcel in)
    {
        hint = in.readString();
        // The list is always created, so after unparceling parts is never null, even when it was
        // null before writing.
        parts = new ArrayList<>();
        in.readTypedList(parts, Part.CREATOR);
    }

    public static final Creator<AddPart> CREATOR = new Creator<AddPart>()
    {
        @Override
        public AddPart createFromParcel(Parcel source)
        {
            return new AddPart(source);
        }

        @Override
        public AddPart[] newArray(int size)
        {
            return new AddPart[size];
        }
    };

    /**
     * A titled group of AddPartItem entries.
     */
    public static class Part implements Parcelable
    {
        @SerializedName("title")
        private String title;

        @SerializedName("items")
        private List<AddPartItem> items;

        private final String FIELD_TITLE = "title";
        private final String FIELD_ITEMS = "items";

        public Part()
        {

        }

        public List<AddPartItem> getItems()
        {
            return items;
        }

        public String getTitle()
        {
            return title;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(title);
            dest.writeTypedList(items);
        }

        public Part(Parcel in)
        {
            title = in.readString();
            // As in AddPart, items is empty rather than null after a round trip through a Parcel.
            items = new ArrayList<>();
            in.readTypedList(items, AddPartItem.CREATOR);
        }

        public static final Creator<Part> CREATOR = new Creator<Part>()
        {
            @Override
            public Part createFromParcel(Parcel source)
            {
                return new Part(source);
            }

            @Override
            public Part[] newArray(int size)
            {
                return new Part[size];
            }
        };
    }

    /**
     * One item with a name, a link and prices kept as strings, so no number parsing happens in
     * this class.
     */
    public static class AddPartItem implements Parcelable
    {
        @SerializedName("name")
        private String name;

        @SerializedName("url")
        private String url;

        @SerializedName("adultPrice")
        private String adultPrice;

        @SerializedName("childPrice")
        private String childPrice;

        private final String FIELD_NAME = "name";
        private final String FIELD_URL = "url";
        private final String FIELD_ADULT_PRICE = "adultPrice";
        private final String FIELD_CHILD_PRICE = "childPrice";

        public String getAdultPrice()
        {
            return adultPrice;
        }

        public String getChildPrice()
        {
            return childPrice;
        }

        public String getName()
        {
            return name;
        }

        public String getUrl()
        {
            return url;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        /**
         * Four strings in a fixed order that AddPartItem(Parcel) repeats; a null string is written
         * as null and read back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(name);
            dest.writeString(url);
            dest.writeString(adultPrice);
            dest.writeString(childPrice);
        }

        /**
         * This class has only the Parcel constructor; Gson builds it without calling a
         * constructor.
         */
        public AddPartItem(Parcel in)
        {
            name = in.readString();
            url = in.readString();
            adultPrice = in.readString();
            childPrice = in.readString();
        }

        public static final Creator<AddPartItem> CREATOR = new Creator<AddPartItem>()
        {
            @Override
            public AddPartItem createFromParcel(Parcel source)
            {
                return new AddPartItem(source);
            }

            @Override
            public AddPartItem[] newArray(int size)
            {
                return new AddPartItem[size];
            }
        };
    }

}
