/*
 * Holds a topic's id, name, description and image, and passes them between Android components as a
 * Parcelable.
 */
package com.torrovex.lvvideo.chat.request.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VideoTopicInfo implements Parcelable {

	public int topicId;
	public String topicName;
	public String topicDesc;
	public String img;
	public List<String> mAudioTopicArray;

	public VideoTopicInfo() {
		mAudioTopicArray = new ArrayList<String>();
	}

	/**
	 * Equality and hash use only topicId, so topics with the same id match regardless of their
	 * text fields.
	 */
	@Override
	public boolean equals(Object o) {
		return  o instanceof VideoTopicInfo &&
				topicId == ((VideoTopicInfo)o).topicId;
	}

	@Override
	public int hashCode() {
		return topicId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes four fields in the order the Parcel constructor reads them; mAudioTopicArray is not
	 * written, so a copy rebuilt from a parcel starts with an empty list.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(topicId);
		dest.writeString(topicName);
		dest.writeString(topicDesc);
		dest.writeString(img);
	}

	public VideoTopicInfo(Parcel in) {
		mAudioTopicArray = new ArrayList<String>();
		topicId = in.readInt();
		topicName = in.readString();
		topicDesc = in.readString();
		img = in.readString();
	}

	public static final Parcelable.Creator<VideoTopicInfo> CREATOR = new Creator<VideoTopicInfo>() {
		@Override
		public VideoTopicInfo createFromParcel(Parcel source) {
			return new VideoTopicInfo(source);
		}

		@Override
		public VideoTopicInfo[] newArray(int size) {
			return new VideoTopicInfo[size];
		}
	};
}
