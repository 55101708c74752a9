/*
 * Parses a reply's data object into the host's and room's coin counts plus score, star and diamond
 * figures. hostId is not read from the reply and is filled only through setHostId.
 */
package com.torrovex.money.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class KCoinInfo {
	// 主播收到金币数
	public int hostCurrencyNum = 0;
	// 普通房间K币
	public int videoCurrencyNum = 0;
	public int mScore = 1;
	public int star = 0;
	public long groupdividediamond = 0;
	public String hostId;
	public int garteViaGift;

	public static KCoinInfo parse(String str) {
		if (TextUtils.isEmpty(str)) {
			return null;
		}

		try {
			KCoinInfo info = new KCoinInfo();
			// An empty string returns null early; invalid JSON, a missing data object, or a
			// missing hostcurrencynum or videocurrencynum throws and also yields null.
			JSONObject json = new JSONObject(str).getJSONObject("data");

			info.hostCurrencyNum = json.getInt("hostcurrencynum");
			info.videoCurrencyNum = json.getInt("videocurrencynum");
			// optInt returns 0 when score is absent, replacing the field's initial value of 1.
			info.mScore = json.optInt("score");
			info.star = json.optInt("hoststarax", 0);
			info.groupdividediamond = json.optLong("groupdividediamond", 0);
			info.garteViaGift=json.optInt("garteViaGift");
			return info;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getHostId() {
		return hostId;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public int getHostCurrencyNum() {
		return hostCurrencyNum;
	}

	public int getScore() {
		return mScore;
	}

	public int getStar() {
		return star;
	}

	public int getVideoCurrencyNum() {
		return videoCurrencyNum;
	}

	public int getGarteViaGift() {
		return garteViaGift;
	}
}
