/*
 * Carries a chat message about a gold bonus: the sender's id, nickname and logo, an amount of
 * gold, a bonus id, a per-mille value and three coin fields. An instance is built from constructor
 * arguments, from the UTF-8 JSON bytes that encode produces, or from a Parcel filled by
 * writeToParcel. Each path handles the same nine fields and then passes the JSON object or Parcel
 * to the BaseContent common-data helpers. The two boolean flags exist only in memory.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import d.p.a.a.m.BonusMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:bonusmsgcontent_twoo", flag = 0x3)
public class BonusMsgContent extends BaseContent {

	public static final Parcelable.Creator<BonusMsgContent> CREATOR = new BonusMsgContentCreator();

	public String mUserId;
	public String mUserNickname;
	public String mUserLogoUrl;
	public int mGold;
	public String mBonusId;
	public int mPermill;

	public String coin_desc;
	public int coin_type;
	public String redpkt_url;
	
	public boolean isNeedAddMessage() {
		return isNeedAddMessage;
	}

	public void setIsNeedAddMessage(boolean needAddMessage) {
		isNeedAddMessage = needAddMessage;
	}

	/**
	 * Neither encode nor writeToParcel includes this flag, so an instance rebuilt from bytes or a
	 * Parcel starts at true again.
	 */
	public boolean isNeedAddMessage = true;
	
	public boolean isNewChest() {
		return isNewChest;
	}

	public void setNewChest(boolean isNewChest) {
		this.isNewChest = isNewChest;
	}

	/**
	 * Like isNeedAddMessage, it is kept in memory only, so a decoded instance starts at false.
	 */
	public boolean isNewChest = false;
	
	public BonusMsgContent(String userId, String nickname, String logoUrl, int gold, String bonusId, int permill, String coin_desc, int coin_type, String redpkt_url) {
		mUserId = userId;
		mUserNickname = nickname;
		mUserLogoUrl = logoUrl;
		mGold = gold;
		mBonusId = bonusId;
		mPermill = permill;
		this.coin_desc = coin_desc;
		this.coin_type = coin_type;
		this.redpkt_url = redpkt_url;
	}
	
	/**
	 * A missing key falls back to a default instead of failing. JSON without "permill" gives
	 * mPermill 1000, and without "gold" gives 0. A missing "coin_desc" or "redpkt_url" becomes ""
	 * through optString. A JSONException is only logged, which leaves any field not yet assigned
	 * at null or 0.
	 */
	public BonusMsgContent(byte[] data) {
		String jsonStr = null;
		try {
			jsonStr = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			mGold = jsonObject.optInt("gold", 0);
			mUserId = jsonObject.optString("uid", "");
			mUserNickname = jsonObject.optString("name", "");
			mUserLogoUrl = jsonObject.optString("logo", "");
			mBonusId = jsonObject.optString("bonusid","");
			mPermill = jsonObject.optInt("permill", 1000);
			coin_desc= jsonObject.optString("coin_desc");
			coin_type=jsonObject.optInt("coin_type");
			redpkt_url=jsonObject.optString("redpkt_url");

			// The base class reads its own keys from the same object, which pairs with
			// writeCommonDataToJson in encode.
			readCommonDataFromJson(jsonObject);
		} catch (JSONException e) {
			Log.e("JSONException", e.getMessage());
		}
	}

	/**
	 * Returns "" for null. Because encode and writeToParcel go through these getters, a null logo,
	 * id or nickname goes out as "", while the bonus id is passed on unchanged.
	 */
	public String getUserLogoUrl() {
		return mUserLogoUrl == null ? "" : mUserLogoUrl;
	}

	public String getUserId() {
		return mUserId == null ? "" : mUserId;
	}

	public String getUserNickname() {
		return mUserNickname == null ? "" : mUserNickname;
	}

	public int getGold() {
		return mGold;
	}

	public String getBonusId() {
		return mBonusId;
	}

	public int getPermill() {
		return mPermill;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The order here must match the Parcel constructor field for field: gold, uid, nickname,
		// logo, bonus id, permill, coin_desc, coin_type, redpkt_url, and then the common data.
		// Moving one entry shifts every later read.
		ParcelUtils.writeToParcel(dest, getGold());
		ParcelUtils.writeToParcel(dest, getUserId());
		ParcelUtils.writeToParcel(dest, getUserNickname());
		ParcelUtils.writeToParcel(dest, getUserLogoUrl());
		ParcelUtils.writeToParcel(dest, getBonusId());
		ParcelUtils.writeToParcel(dest, getPermill());
		ParcelUtils.writeToParcel(dest, getCoin_desc());
		ParcelUtils.writeToParcel(dest, getCoin_type());
		ParcelUtils.writeToParcel(dest, getRedpkt_url());
		writeCommonDataToParcel(dest);
	}

	public BonusMsgContent(Parcel source) {

		mGold = ParcelUtils.readIntFromParcel(source);
		mUserId = ParcelUtils.readFromParcel(source);
		mUserNickname = ParcelUtils.readFromParcel(source);
		mUserLogoUrl = ParcelUtils.readFromParcel(source);
		mBonusId = ParcelUtils.readFromParcel(source);
		mPermill = ParcelUtils.readIntFromParcel(source);
		coin_desc= ParcelUtils.readFromParcel(source);
		coin_type=ParcelUtils.readIntFromParcel(source);
		redpkt_url=ParcelUtils.readFromParcel(source);
		readCommonDataFromParcel(source);
	}

	/**
	 * Writes the same keys that the byte[] constructor reads. If a put throws, the error is logged
	 * and the partly filled object is still serialized. Null is returned only when UTF-8 is
	 * unsupported.
	 */
	@Override
	public byte[] encode() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("gold", getGold());
			jsonObject.put("uid", getUserId());
			jsonObject.put("name", getUserNickname());
			jsonObject.put("logo", getUserLogoUrl());
			jsonObject.put("bonusid", getBonusId());
			jsonObject.put("permill", getPermill());
			jsonObject.put("coin_desc", getCoin_desc());
			jsonObject.put("coin_type", getCoin_type());
			jsonObject.put("redpkt_url", getRedpkt_url());
			writeCommonDataToJson(jsonObject);
		} catch (JSONException e) {
			Log.e("JSONException", e.getMessage());
		}

		try {
			return jsonObject.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * This always returns 1, whatever globalId is, and probabilityOfShow below always returns 1
	 * too.
	 */
	@Override
	public double probabilityOfSend(int globalId) {
		return 1;
	}

	@Override
	public double probabilityOfShow(int statid) {
		return 1;
	}

	public String getCoin_desc() {
		return coin_desc;
	}

	public void setCoin_desc(String coin_desc) {
		this.coin_desc = coin_desc;
	}

	public int getCoin_type() {
		return coin_type;
	}

	public void setCoin_type(int coin_type) {
		this.coin_type = coin_type;
	}

	public String getRedpkt_url() {
		return redpkt_url;
	}

	public void setRedpkt_url(String redpkt_url) {
		this.redpkt_url = redpkt_url;
	}
}
