/*
 * Models one plate. parseFentetraBo turns a server JSON reply into eight BitWheelInfo slots plus
 * prices, score progress, background image urls and a free voucher count. It returns null when the
 * reply is missing, not successful or lacks exactly eight gifts. buildTipsString formats the next
 * score milestone and its bonus for display. writeToParcel and the Parcel constructor carry the
 * whole plate, gift list included, between components.
 */
package com.app.game.fentetra.data;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.app.chatcommon.R;
import com.app.common.runtime.ApplicationDelegate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FentetraBo implements Parcelable {
	public String tid;
	public String key = "";
	public int onePrice = 10; // 一次抽取1个的星币数
	public int tenPrice = 100; // 一次抽10个的星币数
	public int freeCount = 0; // 免费券	个数
	
	/**
	 * Score progress, filled from fireVal's my, full and once values.
	 */
	public int mScore = 0;
	public int mMaxScore = 0;
	public int mScoreOnce = 0;
	
	public List<BitWheelInfo> mInfoList = new ArrayList<BitWheelInfo>();
	/**
	 * Background image urls, filled from img's o and i values.
	 */
	public String mLargeBack = "";
	public String mMiddleBack = "";

	
	public static FentetraBo parseFentetraBo(JSONObject result) {
		if(result == null) {
			return null;
		}

		FentetraBo fentetraBo = new FentetraBo();

		// optInt yields 0 when status is absent, so a reply without it is rejected like any status
		// other than 1.
		final int status = result.optInt("status");
		if (status != 1) {
			return null;
		}

		// a plate always has exactly 8 gifts
		JSONArray array = result.optJSONArray("gift");
		if(array == null || array.length() != 8) {
			return null;
		}

		BitWheelInfo info;
		for(int i = 0; i != array.length(); ++i) {
			JSONObject giftObj = array.optJSONObject(i);
			// optString gives an empty string for absent keys, so a missing tgid or gid becomes ""
			// rather than null.
			String id = giftObj.optString("tgid");
			String gift_id = giftObj.optString("gid");

			// The p_ fields win only when both p_img and p_num are non-empty; then price comes
			// from p_gold and the image from p_img, otherwise from price and img.
			final boolean hasPCoinImg = !TextUtils.isEmpty(giftObj.optString("p_img")) && !TextUtils.isEmpty(giftObj.optString("p_num"));

			final String price = hasPCoinImg ? giftObj.optString("p_gold") : giftObj.optString("price");
			final String img = hasPCoinImg ? giftObj.optString("p_img") : giftObj.optString("img");
			final int type = giftObj.optInt("type");
			final String name = giftObj.optString("name");

			info = new BitWheelInfo(id, price, gift_id, img, type, name);
			fentetraBo.mInfoList.add(info);
		}

		fentetraBo.tid = result.optString("tid");

		fentetraBo.key = result.optString("hash");
		
		// Defaults 10 and 100 survive only when priceTypes is absent; if it exists but lacks one
		// or ten, optInt sets that price to 0.
		if(result.optJSONObject("priceTypes") != null) {
			fentetraBo.onePrice = result.optJSONObject("priceTypes").optInt("one");
			fentetraBo.tenPrice = result.optJSONObject("priceTypes").optInt("ten");
		}

		if(result.optJSONObject("fireVal") != null) {
			fentetraBo.mScore = result.optJSONObject("fireVal").optInt("my");
			fentetraBo.mMaxScore = result.optJSONObject("fireVal").optInt("full");
			fentetraBo.mScoreOnce = result.optJSONObject("fireVal").optInt("once");
		}
		
		JSONObject jObject = result.optJSONObject("img");
		if (jObject != null) {
			fentetraBo.mLargeBack = jObject.optString("o");
			fentetraBo.mMiddleBack = jObject.optString("i");
		}
		
		// A missing vouchNumber gives 0 free vouchers.
		fentetraBo.freeCount = result.optInt("vouchNumber");

		return fentetraBo;
	}

	public SpannableString buildTipsString() {
		// round the score up to the next multiple of 100
		int score = mScore;
		// Examples: 0 becomes 100, 250 becomes 300, 300 stays 300, 901 becomes 1000.
		if(score == 0) {
			score = 100;
		} else {
			if(score % 100 != 0) {
				score = (score/100 + 1) * 100;
			}
		}
		String whenScore = ApplicationDelegate.getApplication().getString(R.string.plate_lucky_when, String.valueOf(score));
		// Only a rounded score of exactly 1000 shows 10%, e.g. mScore 950; 1001 rounds to 1100 and
		// shows 5%.
		String detailScore = ApplicationDelegate.getApplication().getString(R.string.plate_lucky_detail, score == 1000 ? "10%" : "5%");
		
		final SpannableString ss = new SpannableString(whenScore + detailScore);
		// Colors only the detail part, from the end of whenScore to the end of the combined text.
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9901")), whenScore.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return ss;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// key goes first and tid after the scores, and the Parcel constructor must read in exactly
		// this order.
		dest.writeString(key);
		dest.writeInt(onePrice);
		dest.writeInt(tenPrice);
		dest.writeInt(freeCount);
		dest.writeInt(mScore);
		dest.writeInt(mMaxScore);
		dest.writeInt(mScoreOnce);
		dest.writeString(tid);
		dest.writeTypedList(mInfoList);
		dest.writeString(mLargeBack);
		dest.writeString(mMiddleBack);
	}

	public FentetraBo() {
	}

	public FentetraBo(Parcel p) {
		key = p.readString();
		onePrice = p.readInt();
		tenPrice = p.readInt();
		freeCount = p.readInt();
		mScore = p.readInt();
		mMaxScore = p.readInt();
		mScoreOnce = p.readInt();
		tid = p.readString();
		// Gift slots are rebuilt through BitWheelInfo.CREATOR, bringing along any bitmaps they
		// were written with.
		mInfoList = p.createTypedArrayList(BitWheelInfo.CREATOR);
		mLargeBack = p.readString();
		mMiddleBack = p.readString();
	}

	public static final Creator<FentetraBo> CREATOR = new Creator<FentetraBo>() {
		
		@Override
		public FentetraBo createFromParcel(Parcel source) {
			return new FentetraBo(source);
		}
		
		@Override
		public FentetraBo[] newArray(int size) {
			return new FentetraBo[size];
		}
		
	};

}
