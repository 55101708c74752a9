/*
 * Bundles the plate list with introduction, rank and history urls and tip values so the whole
 * screen state can cross a Parcel; each plate is written and read through FentetraBo's own parcel
 * code.
 */
package com.app.game.fentetra.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable holder for the fentetra screen: its plates plus link and tip texts.
 */
public class FenteTraData implements Parcelable {
	public boolean isGuide = false;
	public List<FentetraBo> mPlateList = new ArrayList<FentetraBo>();
	public String mIntroduceUrl = "";
	public String mRankUrl = "";
	public String mHistoryUrl = "";
	public String mChangeTips = "";
	public int mDayTips = 2;

	/**
	 * Counts non-null plates only; a list of plate, null, plate gives 2.
	 */
	public int getPlateCount() {
		int count = 0;
		for (int i = 0; i < mPlateList.size(); i++) {
			if (mPlateList.get(i) == null) {
				continue;
			}

			count++;
		}

		return count;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor must read fields in this same order; isGuide travels as one byte,
		// 1 for true.
		dest.writeByte((byte) (isGuide ? 1 : 0));
		dest.writeTypedList(mPlateList);
		dest.writeString(mIntroduceUrl);
		dest.writeString(mRankUrl);
		dest.writeString(mHistoryUrl);
		dest.writeString(mChangeTips);
		dest.writeInt(mDayTips);
	}

	public FenteTraData() {
	}

	public FenteTraData(Parcel p) {
		isGuide = p.readByte() != 0;
		// Replaces the default empty list with the plates read back in written order.
		mPlateList = p.createTypedArrayList(FentetraBo.CREATOR);
		mIntroduceUrl = p.readString();
		mRankUrl = p.readString();
		mHistoryUrl = p.readString();
		mChangeTips = p.readString();
		mDayTips = p.readInt();
	}

	public static final Creator<FenteTraData> CREATOR = new Creator<FenteTraData>() {

		@Override
		public FenteTraData createFromParcel(Parcel source) {
			return new FenteTraData(source);
		}

		@Override
		public FenteTraData[] newArray(int size) {
			return new FenteTraData[size];
		}

	};
}
