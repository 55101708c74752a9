/*
 * Describes one gift offered in a live room: parse builds it from a JSON entry, clone copies it,
 * and the IGiftComBo getters and category checks expose it. Identity rests on md5, a hash of the
 * entry's whole JSON text, which equals and hashCode compare and clone carries over, so gifts
 * parsed from identical JSON text compare equal. The category checks compare isVIPGift with the
 * GIFT_LIST_TYPE constants, while isStarGift compares type with GIFT_TYPE_STAR. addGifts lets one
 * Gift gather others into giftList.
 */
package com.torrovex.money.util;

import android.text.TextUtils;

import com.app.common.util.MD5Util;
import com.torrovex.lvvideo.chat.gift_v2.bean.IGiftComBo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Gift implements IGiftComBo {
	// 普通礼物
	public static final int GIFT_LIST_TYPE_VIP = 1;
	// 守护
	public static final int GIFT_LIST_TYPE_GUARDIAN = 2;
	// 粉丝
	public static final int GIFT_LIST_TYPE_FANS = 3;
	// 头顶守护
	public static final int GIFT_LIST_TYPE_GUARDIAN_HEIGHT = 4;
	// 转盘礼物
	public static final int GIFT_LIST_TYPE_FENTETRA = 10;
	//1金币礼物
	public static final int GIFT_LIST_TYPE_VALUE_1_GOLD = 9;

	/** 礼物对应金币数 */
	public String mGold = "";
	/** 礼物的名字 */
	public String mName;
	/** 礼物图标的 */
	public String mUrl;
	/** 礼物Id */
	public String mId;
	/** 远程包的地址 */
	public String downloaduri;
	// 礼物动画效果
	public int animationType;
	// 礼物等级 默认为0
	public int levelRequired = 0;

	public String giftImage;

	/**
	 * Set only through setTimeStamp; parse and clone leave it null.
	 */
	public String timeStamp;

	/**
	 * Not set by parse or clone, so it stays 0 unless assigned directly, as does maxCount.
	 */
	public int count;

	public String md5;

	public int maxCount;

	// 1正常 2守护 3粉丝团
	public int isVIPGift = 0;

	public int tab;

	// 0为普通礼物，4为星光榜礼物
	public int type = 0;
	
	/**
	 * Created on the first addGifts call and null until then.
	 */
	public List<Gift> giftList;

	public static Gift clone(Gift gift) {
		// The copy takes the identity, display and category fields including md5, so it equals the
		// source; timeStamp, count, maxCount and giftList are not copied and start at their
		// defaults.
		Gift giftnew = new Gift();

		giftnew.mId = gift.mId;
		giftnew.mName = gift.mName;
		giftnew.mGold = gift.mGold;
		giftnew.mUrl = gift.mUrl;
		giftnew.giftImage = gift.giftImage;
		giftnew.animationType = gift.animationType;
		giftnew.levelRequired = gift.levelRequired;
		giftnew.downloaduri = gift.downloaduri;
		giftnew.isVIPGift = gift.isVIPGift;
		giftnew.type = gift.type;
		giftnew.tab = gift.tab;
		giftnew.md5 = gift.md5;

		return giftnew;
	}

	public static Gift parse(JSONObject json) {
		try {
			Gift gift = new Gift();
			// id, name, gold and sticker are required: a missing one throws and parse returns
			// null, while the other keys fall back to an empty string or 0.
			gift.mId = json.getString("id");
			gift.mName = json.getString("name");
			gift.mGold = json.getString("gold");
			gift.mUrl = json.optString("img");
			gift.giftImage = json.optString("giftImage");
			gift.animationType = json.optInt("animationType");
			gift.levelRequired = json.optInt("levelRequired");
			gift.downloaduri = json.getString("sticker");

			// A missing vip or type gives 0, which matches no GIFT_LIST_TYPE constant and equals
			// GIFT_TYPE_COIN.
			gift.isVIPGift = json.optInt("vip", 0);
			gift.type = json.optInt("type", 0);
			gift.tab = json.optInt("tab");

			// The hash covers the whole serialized object, including keys parse does not read, so
			// any change in the entry changes md5 and breaks equality with earlier copies.
			String md5 = MD5Util.getMD5String(json.toString());
			gift.setMd5(md5);
			return gift;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public String getGold() {
		return mGold;
	}

	@Override
	public String getName() {
		return mName;
	}

	@Override
	public int hashCode() {
		// Hashes md5 alone, matching equals; a null md5 hashes to 0.
		return md5 == null ? 0 : md5.hashCode();
	}


	@Override
	public String getIconUrl() {
		return mUrl;
	}

	@Override
	public String getId() {
		return mId;
	}

	public void setId(String id) {
		mId = id;
	}

	public String getDownloaduri() {
		return downloaduri;
	}

	public void setDownloaduri(String downloaduri) {
		this.downloaduri = downloaduri;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public void setName(String name) {
		mName = name;
	}

	public void setGold(String gold) {
		mGold = gold;
	}

	@Override
	public int getAnimationType() {
		return animationType;
	}

	@Override
	public int getLevelRequired() {
		return levelRequired;
	}

	public void setAnimationType(int animationType) {
		this.animationType = animationType;
	}

	public void setLevelRequired(int levelRequired) {
		this.levelRequired = levelRequired;
	}

	public String getGiftImage() {
		return giftImage;
	}

	public void setGiftImage(String giftImage) {
		this.giftImage = giftImage;
	}

	@Override
	public String toString() {
		return "GiftName: " +
				mName +
				" GiftId: " +
				mId +
				" mUrl: " +
				mUrl +
				" giftImage: " +
				giftImage +
				" downloaduri: " +
				downloaduri +
				" animationType: " +
				animationType +
				" levelRequired: " +
				levelRequired +
				" timeStamp: " +
				timeStamp +
				" count: " +
				count +
				" isVIPGift: " + isVIPGift + " type: " + type + " tab: " + tab;
	}

	@Override
	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void addGifts(List<Gift> giftList) {
		if (this.giftList == null) {
			this.giftList = new ArrayList<Gift>();
		}

		// Appends without checking for duplicates, so repeated calls can hold the same gift more
		// than once.
		this.giftList.addAll(giftList);
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getMd5() {
		return md5;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof Gift)) {
			return false;
		}
		// TextUtils.equals treats two null md5 values as equal, so gifts built without parse or
		// setMd5 all equal each other, which fits hashCode returning 0 for them.
		return TextUtils.equals(md5, ((Gift) o).getMd5());
	}

	@Override
	public boolean isGuardianHeightGift() {
		// The checks based on isVIPGift each test a single value, so at most one of them is true
		// for a gift; isStarGift reads type instead and can hold alongside them.
		return isVIPGift == GIFT_LIST_TYPE_GUARDIAN_HEIGHT;
	}

	@Override
	public boolean isStarGift() {
		return type == GIFT_TYPE_STAR;
	}

	@Override
	public boolean isFansGift() {
		return isVIPGift == GIFT_LIST_TYPE_FANS;
	}

	@Override
	public boolean isFentetraGift() {
		return isVIPGift == GIFT_LIST_TYPE_FENTETRA;
	}

	public boolean isValue1GoldGift() {
		return isVIPGift == GIFT_LIST_TYPE_VALUE_1_GOLD;
	}

	@Override
	public boolean isVipGift() {
		return isVIPGift == GIFT_LIST_TYPE_VIP;
	}

	@Override
	public boolean isGuardianGift() {
		return isVIPGift == GIFT_LIST_TYPE_GUARDIAN;
	}

	public static final int GIFT_TYPE_COIN = 0;

	public static final int GIFT_TYPE_STAR = 4;

}
