package com.valnelor.vacation.frn.prodinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.valnelor.vacation.frn.eztraffichotelinfo.Segment;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model for one flight group, split into outbound and return segment lists; it is also passed
 * between Android components as a Parcelable.
 */
public class AirInfoGroup implements Parcelable {

	private final String FIELD_GO_SEGMENTS = "goSegments";
	private final String FIELD_RETURN_SEGMENTS = "returnSegments";

	@SerializedName(FIELD_GO_SEGMENTS)
	private List<Segment> mGoSegments;
	@SerializedName(FIELD_RETURN_SEGMENTS)
	private List<Segment> mReturnSegments;
	
	public AirInfoGroup() {		
	}
	
	/**
	 * Reads the two lists in the same order writeToParcel writes them, outbound first; swapping
	 * either side would mix up the legs.
	 */
	public AirInfoGroup(Parcel in) {
		mGoSegments = new ArrayList<>();
		in.readTypedList(mGoSegments, Segment.CREATOR);
		mReturnSegments = new ArrayList<>();
		in.readTypedList(mReturnSegments, Segment.CREATOR);
	}	
	
	public List<Segment> getGoSegments() {
		return mGoSegments;
	}

	public void setGoSegments(List<Segment> mGoSegments) {
		this.mGoSegments = mGoSegments;
	}

	public List<Segment> getReturnSegments() {
		return mReturnSegments;
	}

	public void setReturnSegments(List<Segment> mReturnSegments) {
		this.mReturnSegments = mReturnSegments;
	}

	public static final Creator<AirInfoGroup> CREATOR = new Creator<AirInfoGroup>() {

		@Override
		public AirInfoGroup createFromParcel(Parcel source) {
			return new AirInfoGroup(source);
		}

		@Override
		public AirInfoGroup[] newArray(int size) {
			return new AirInfoGroup[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null list is written so that readTypedList leaves the freshly made empty list, so a
		// null field comes back as an empty list after a round trip.
		dest.writeTypedList(mGoSegments);
		dest.writeTypedList(mReturnSegments);
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(FIELD_GO_SEGMENTS + " = ");
		builder.append(mGoSegments);
		builder.append(", ");
		builder.append(FIELD_RETURN_SEGMENTS + " = ");
		builder.append(mReturnSegments);		
		return builder.toString();
	}

}
