/*
 * Carries one string through an Android Parcel as intent extra data for the live video player
 * activity; the Parcel constructor reads it back in the order writeToParcel writes it, and CREATOR
 * rebuilds instances from a parcel.
 */
package com.torrovex.cmvideo.chat.marquee;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.live.activity.fragment.LiveVideoPlayerActivity;

public class ExtraAnchorData implements LiveVideoPlayerActivity.IntentExtraData {
	public String extraInfo;

	public void writeToParcel(Parcel dest, int flags) {
		if(dest != null) {
			dest.writeString(extraInfo);
		}
	}

	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<ExtraAnchorData> CREATOR = new Parcelable.Creator<ExtraAnchorData>() {
		public ExtraAnchorData createFromParcel(Parcel source) {
			return new ExtraAnchorData(source);
		}

		public ExtraAnchorData[] newArray(int size) {
			return new ExtraAnchorData[size];
		}
	};

	public ExtraAnchorData(String mExtraInfo) {
		this.extraInfo = mExtraInfo;
	}

	/**
	 * A null parcel leaves extraInfo null instead of throwing, matching writeToParcel, which
	 * writes nothing to a null destination.
	 */
	public ExtraAnchorData(Parcel in) {
		if(in != null) {
			extraInfo = in.readString();
		}
	}
}
