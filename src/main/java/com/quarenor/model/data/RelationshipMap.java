/*
 * Holds three strings, key, ours and facebook, and moves them across Android parcels. The only
 * constructor is private and reads from a Parcel, so instances come from CREATOR and are then
 * adjusted through the setters.
 */
package com.quarenor.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class RelationshipMap implements Parcelable {

	public static final Parcelable.Creator<RelationshipMap> CREATOR = new Parcelable.Creator<RelationshipMap>() {

		@Override
		public RelationshipMap[] newArray(int size) {
			return new RelationshipMap[size];
		}

		@Override
		public RelationshipMap createFromParcel(Parcel source) {
			return new RelationshipMap(source);
		}
	};

	private String key;
	private String ours;
	private String facebook;

	/**
	 * Reads key, ours and facebook in the same order writeToParcel writes them, so the two methods
	 * must change together.
	 */
	private RelationshipMap(Parcel in) {
		this.setKey(in.readString());
		this.setOurs(in.readString());
		this.setFacebook(in.readString());
	}

	public String getOurs() {
		return ours;
	}

	public void setOurs(String ours) {
		this.ours = ours;
	}

	public String getFacebook() {
		return facebook;
	}

	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.getKey());
		dest.writeString(this.getOurs());
		dest.writeString(this.getFacebook());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
