/*
 * Carries the outcome of a plate draw between components: the won BitWheelInfo items, score, gold
 * and gift details, share texts, and the plate's prices and free voucher count. Fields are public
 * and set by callers. writeToParcel and the Parcel constructor copy them in one fixed order.
 */
package com.app.game.fentetra.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrovex.money.util.Gift;

import java.util.ArrayList;
import java.util.List;

public class FentetraResultBo implements Parcelable {
	public List<BitWheelInfo> mInfoList = new ArrayList<BitWheelInfo>();
	public int score;
	public int type;
	public int gold;
	/**
	 * Starts true, so a result made with the no-argument constructor counts as empty until a
	 * caller clears it.
	 */
	public boolean isEmpty = true;
	public int giftCount;
	public String area;
	public String giftList;
	public String tid;
	/**
	 * gift is not written to the parcel, so it is null in an instance rebuilt from one.
	 */
	public Gift gift;
	
	public String mShareImgUrl = "";
	public String mShareH5Url = "";
	public String mShareTitle = "";

	public int mOnePrice;
	public int mTenPrice;
	public int freeCount;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor must read fields in this same order; isEmpty travels as one byte,
		// 1 for true.
		dest.writeTypedList(mInfoList);
		dest.writeInt(score);
		dest.writeInt(type);
		dest.writeInt(gold);
		dest.writeByte((byte) (isEmpty ? 1 : 0));
		dest.writeInt(giftCount);
		dest.writeString(area);
		dest.writeString(giftList);
		dest.writeString(tid);
		dest.writeString(mShareImgUrl);
		dest.writeString(mShareH5Url);
		dest.writeString(mShareTitle);
		dest.writeInt(mOnePrice);
		dest.writeInt(mTenPrice);
		dest.writeInt(freeCount);
	}

	public FentetraResultBo() {
	}

	public FentetraResultBo(Parcel p) {
		// Replaces the initial empty list with items rebuilt through BitWheelInfo.CREATOR.
		mInfoList = p.createTypedArrayList(BitWheelInfo.CREATOR);
		score = p.readInt();
		type = p.readInt();
		gold = p.readInt();
		isEmpty = p.readByte() != 0;
		giftCount = p.readInt();
		area = p.readString();
		giftList = p.readString();
		tid = p.readString();
		mShareImgUrl = p.readString();
		mShareH5Url = p.readString();
		mShareTitle = p.readString();
		mOnePrice = p.readInt();
		mTenPrice = p.readInt();
		freeCount = p.readInt();
	}

	public static final Creator<FentetraResultBo> CREATOR = new Creator<FentetraResultBo>() {
		
		@Override
		public FentetraResultBo createFromParcel(Parcel source) {
			return new FentetraResultBo(source);
		}
		
		@Override
		public FentetraResultBo[] newArray(int size) {
			return new FentetraResultBo[size];
		}
		
	};
}
