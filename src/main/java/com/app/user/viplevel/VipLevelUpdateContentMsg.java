/*
 * Carries a VIP level-up as a chat message. It holds the small badge's look (icon, gradient
 * colours, border, level, type, link) and a larger VIP card's data (level range, experience,
 * colours, icons, two privilege lists). It has two formats. encode() writes UTF-8 JSON that the
 * byte[] constructor reads back, and writeToParcel() pairs with the Parcel constructor through
 * CREATOR. Several JSON keys differ from the field names, so the writer and the reader must change
 * together. Both formats end with the base class's common data, and within this class only the
 * JSON reader fills marquee.
 */
package com.app.user.viplevel;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.user.vip.CardVipLevelInnerBean;
import app.user.session.AccountHolder;
import com.google.gson.Gson;
import com.live.immsgmodel.BaseContent;

import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * vip等级升级
 */
@MessageTag(value = "app:vipupdatemsgcontent", flag = 3)
public class VipLevelUpdateContentMsg extends BaseContent {

		/** vip 小图标 */
		public String vipUrl;
		/** vip 背景渐变起始色*/
		public String vipColorStart;
		/** vip 背景渐变结束色*/
		public String vipColorEnd;
		/** vip 边框颜色*/
		public String vipBoderColor;

		/** vip 等级*/
		public int vipLevel;

		/** vip 类型*/
		public int vipType;

		/** vip 跳转地址*/
		public String vipPageUrl;
		/**
		 * Kept as a string in JSON, in the parcel and in memory, so compare it as text rather than
		 * as a number.
		 */
		public String isUpgrade; // 是否vip等级提升  1：是

		/** 用户id*/
		public String uid;

		/**
		 * Travels under the JSON key "vCardMinLevel"; when that key is missing, optInt leaves it
		 * 0.
		 */
		public int minLevel;

		/**
		 * Travels under the JSON key "vCardMaxLevel".
		 */
		public int maxLevel;

		public int vCardMaxLevelIsSvip; // VCard最大等级设为svip

		public String vCardColorStart;
		public String vCardColorEnd;

		public String vMsgBorderColor; // vip名片边框颜色

		public String vBorder; // vip名片边框

		/**
		 * Travels under the JSON key "vOverExp", not "vExp".
		 */
		public int vExp; // vip名片经验

		/**
		 * Travels under the JSON key "vCardTotalExp".
		 */
		public int vNextTotalExp; // 距离下一级别累计经验

		public String vBgColor; // vip名片背景色

		public String vBgLeftIcon; // vip名片背景左边图标

		public String vBgRightIcon; // vip名片背景右边图标

		/**
		 * Unlike vExp, this is a String on both the wire and the parcel.
		 */
		public String vDeltaExp;  // vip最新增加经验

		public String vRechargeTips; // 充值文案

		/**
		 * Travels under the JSON key "vPrivileges". It is written with bean.toJson() and read with
		 * the bean's JSONObject constructor. After decoding it stays null when the array is
		 * missing or empty.
		 */
		public List<CardVipLevelInnerBean> nextPrivileges; // 升级时 已升级等级特权数集合

		public String vCardLevelTitle; //vip名片等级头衔

		public String vCardLevelUrl; //vip名片等级头衔背景

		public String vCardPrivilegelHint; //vip名片特权说明描述

		public String vCradTopUrl; //vip升级名片顶部背景

		public String vCardColorLine; //vip升级名片底部背景

		/**
		 * Travels under the JSON key "vCardPrivileges". It is written by Gson but read by the
		 * bean's JSONObject constructor, so it round-trips only if Gson's field names match the
		 * keys that constructor reads. After a successful JSON decode it is never null.
		 */
		public List<CardVipLevelInnerBean> currentPrivileges; // 升级时 当前等级下的特权信息

		/**
		 * Filled only by the byte[] constructor, from the "marquee" object.
		 */
		public AccountHolder.MarqueeInfo marquee;  //最新的跑马灯信息

		/**
		 * Leaves every field null or 0, for the caller to set before encode().
		 */
		public VipLevelUpdateContentMsg() {
		}

		@Override
		public byte[] encode() {
				// On Android, JSONObject.put with a null value drops the key. Any null String
				// field is therefore left out, and the decoder's optString then turns it into "".
				final JSONObject json = new JSONObject();
				try {

						json.put("vipUrl", this.vipUrl);
						json.put("vipColorStart", this.vipColorStart);
						json.put("vipColorEnd", this.vipColorEnd);
						json.put("vipBoderColor", this.vipBoderColor);
						json.put("vipLevel", this.vipLevel);
						json.put("vipType", this.vipType);
						json.put("vipPageUrl", this.vipPageUrl);
						json.put("isUpgrade", this.isUpgrade);
						json.put("uid", this.uid);

						// Here and below, several JSON keys differ from the field names (minLevel
						// to vCardMinLevel, vExp to vOverExp, vNextTotalExp to vCardTotalExp).
						// Keep them in step with the byte[] constructor.
						json.put("vCardMinLevel", this.minLevel);
						json.put("vCardMaxLevel", this.maxLevel);
						json.put("vCardMaxLevelIsSvip", this.vCardMaxLevelIsSvip);
						json.put("vCardColorStart", this.vCardColorStart);
						json.put("vCardColorEnd", this.vCardColorEnd);
						json.put("vMsgBorderColor", this.vMsgBorderColor);
						json.put("vBorder", this.vBorder);
						json.put("vOverExp", this.vExp);
						json.put("vCardTotalExp", this.vNextTotalExp);
						json.put("vBgColor", this.vBgColor);
						json.put("vBgLeftIcon", this.vBgLeftIcon);
						json.put("vBgRightIcon", this.vBgRightIcon);
						json.put("vDeltaExp", this.vDeltaExp);
						json.put("vRechargeTips", this.vRechargeTips);

						// Written only when the list has entries. An empty list therefore comes
						// back from decoding as null, not as an empty list.
						if (this.nextPrivileges != null && !this.nextPrivileges.isEmpty()) {
								JSONArray privilegeJsonArr = new JSONArray();
								for (CardVipLevelInnerBean bean : nextPrivileges) {
										JSONObject privilegeJson = bean.toJson();
										privilegeJsonArr.put(privilegeJson);
								}
								json.put("vPrivileges", privilegeJsonArr);
						}

						JSONArray vPrivilegeArray = json.optJSONArray("vPrivileges");


						json.put("vCardLevelTitle", this.vCardLevelTitle);
						json.put("vCardLevelUrl", this.vCardLevelUrl);
						json.put("vCardPrivilegelHint", this.vCardPrivilegelHint);
						json.put("vCradTopUrl", this.vCradTopUrl);
						json.put("vCardColorLine", this.vCardColorLine);

						// When currentPrivileges is null the key is omitted. The decoder then
						// still produces an empty list.
						if(currentPrivileges != null){
								Gson gson = new Gson();
								// Gson serializes the whole list, which is then put under
								// "vCardPrivileges" as a nested JSONArray, like "vPrivileges".
								json.put("vCardPrivileges", new JSONArray(gson.toJson(currentPrivileges)));
						}

						//***************Common**********************
						writeCommonDataToJson(json);
				}catch (JSONException e) {
						e.getMessage();
				}

				// Runs even after a JSONException above, so the bytes hold every key put before
				// the failure. UTF-8 is a charset Java always supports.
				try {
						return json.toString().getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
				}
				return null;
		}

		@Override
		public String toString() {
				// Labels values with field names, not JSON keys, so minLevel shows here where the
				// wire carries vCardMinLevel.
				return "VipLevelUpdateContentMsg{" +
						"vipUrl='" + vipUrl + '\'' +
						", vipColorStart='" + vipColorStart + '\'' +
						", vipColorEnd='" + vipColorEnd + '\'' +
						", vipBoderColor='" + vipBoderColor + '\'' +
						", vipLevel=" + vipLevel +
						", vipType=" + vipType +
						", vipPageUrl='" + vipPageUrl + '\'' +
						", isUpgrade='" + isUpgrade + '\'' +
						", uid='" + uid + '\'' +
						", minLevel=" + minLevel +
						", maxLevel=" + maxLevel +
						", vCardMaxLevelIsSvip=" + vCardMaxLevelIsSvip +
						", vCardColorStart='" + vCardColorStart + '\'' +
						", vCardColorEnd='" + vCardColorEnd + '\'' +
						", vMsgBorderColor='" + vMsgBorderColor + '\'' +
						", vBorder='" + vBorder + '\'' +
						", vExp=" + vExp +
						", vNextTotalExp=" + vNextTotalExp +
						", vBgColor='" + vBgColor + '\'' +
						", vBgLeftIcon='" + vBgLeftIcon + '\'' +
						", vBgRightIcon='" + vBgRightIcon + '\'' +
						", vDeltaExp='" + vDeltaExp + '\'' +
						", vRechargeTips='" + vRechargeTips + '\'' +
						", nextPrivileges=" + nextPrivileges +
						", vCardLevelTitle='" + vCardLevelTitle + '\'' +
						", vCardLevelUrl='" + vCardLevelUrl + '\'' +
						", vCardPrivilegelHint='" + vCardPrivilegelHint + '\'' +
						", vCradTopUrl='" + vCradTopUrl + '\'' +
						", vCardColorLine='" + vCardColorLine + '\'' +
						", currentPrivileges=" + currentPrivileges +
						'}';
		}

		/**
		 * Returns 1.0 for every usageType, so this message is never thinned out by chance.
		 */
		@Override
		public double probabilityOfSend(int usageType) {
				return 1.0D;
		}

		@Override
		public double probabilityOfShow(int usageType) {
				// Likewise 1.0 whatever usageType is passed.
				return 1.0D;
		}

		/**
		 * The write order and types must match the Parcel constructor exactly. writeTypedList
		 * writes a null list as a marker that createTypedArrayList reads back as null.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(vipUrl);
				dest.writeString(vipColorStart);
				dest.writeString(vipColorEnd);
				dest.writeString(vipBoderColor);
				dest.writeInt(vipLevel);
				dest.writeInt(vipType);
				dest.writeString(vipPageUrl);
				dest.writeString(isUpgrade);
				dest.writeString(uid);
				dest.writeInt(minLevel);
				dest.writeInt(maxLevel);
				dest.writeInt(vCardMaxLevelIsSvip);
				dest.writeString(vCardColorStart);
				dest.writeString(vCardColorEnd);
				dest.writeString(vMsgBorderColor);
				dest.writeString(vBorder);
				dest.writeInt(vExp);
				dest.writeInt(vNextTotalExp);
				dest.writeString(vBgColor);
				dest.writeString(vBgLeftIcon);
				dest.writeString(vBgRightIcon);
				dest.writeString(vDeltaExp);
				dest.writeString(vRechargeTips);
				dest.writeTypedList(nextPrivileges);
				dest.writeString(vCardLevelTitle);
				dest.writeString(vCardLevelUrl);
				dest.writeString(vCardPrivilegelHint);
				dest.writeString(vCradTopUrl);
				dest.writeString(vCardColorLine);
				dest.writeTypedList(currentPrivileges);

				writeCommonDataToParcel(dest);
		}

		/**
		 * Decodes the JSON produced by encode(). A null array throws from the String constructor.
		 * A parse failure stops at the failing statement: earlier fields keep their decoded
		 * values, and later ones keep their defaults.
		 */
		public VipLevelUpdateContentMsg(byte[] data) {
				String gifJson = null;
				try {
						gifJson = new String(data, "UTF-8");
						String str = "VipLevelUpdateContentMsg==========" + gifJson;
				}catch (UnsupportedEncodingException e) {
						e.printStackTrace();
				}
				try {
						JSONObject json = new JSONObject(gifJson);
						// optString returns "" for a missing key, so decoded String fields are
						// empty rather than null.
						this.vipUrl = json.optString("vipUrl");
						this.vipColorStart = json.optString("vipColorStart");
						this.vipColorEnd = json.optString("vipColorEnd");
						this.vipBoderColor = json.optString("vipBoderColor");
						// optInt gives 0 for a missing or non-numeric value and converts numeric
						// strings, so "5" becomes 5.
						this.vipLevel = json.optInt("vipLevel");
						this.vipType = json.optInt("vipType");
						this.vipPageUrl = json.optString("vipPageUrl");
						this.isUpgrade = json.optString("isUpgrade");
						this.uid = json.optString("uid");

						this.minLevel = json.optInt("vCardMinLevel");
						this.maxLevel = json.optInt("vCardMaxLevel");
						this.vCardMaxLevelIsSvip = json.optInt("vCardMaxLevelIsSvip");
						this.vCardColorStart = json.optString("vCardColorStart");
						this.vCardColorEnd = json.optString("vCardColorEnd");
						this.vMsgBorderColor = json.optString("vMsgBorderColor");
						this.vBorder = json.optString("vBorder");
						this.vExp = json.optInt("vOverExp");
						this.vNextTotalExp = json.optInt("vCardTotalExp");
						this.vBgColor = json.optString("vBgColor");
						this.vBgLeftIcon = json.optString("vBgLeftIcon");
						this.vBgRightIcon = json.optString("vBgRightIcon");
						this.vDeltaExp = json.optString("vDeltaExp");
						this.vRechargeTips = json.optString("vRechargeTips");

						JSONArray vPrivilegeArray = json.optJSONArray("vPrivileges");
						// The list is created only for a non-empty array, which matches encode()
						// skipping an empty list.
						if (vPrivilegeArray != null && vPrivilegeArray.length() > 0) {
								nextPrivileges = new ArrayList<>();
								for (int i = 0; i < vPrivilegeArray.length(); i++) {
										// getJSONObject throws when an element is not an object.
										// That jumps to the catch and skips everything after it,
										// including the card title fields and the common data.
										JSONObject obj = vPrivilegeArray.getJSONObject(i);
										CardVipLevelInnerBean cardVipLevelInnerBean = new CardVipLevelInnerBean(obj);
										nextPrivileges.add(cardVipLevelInnerBean);
								}
						}

						this.vCardLevelTitle = json.optString("vCardLevelTitle");
						this.vCardLevelUrl = json.optString("vCardLevelUrl");
						this.vCardPrivilegelHint = json.optString("vCardPrivilegelHint");
						this.vCradTopUrl = json.optString("vCradTopUrl");
						this.vCardColorLine = json.optString("vCardColorLine");

						// Allocated before the array is looked up, so this list is never null once
						// decoding gets this far.
						currentPrivileges = new ArrayList<>();
						JSONArray vCardPrivileges = json.optJSONArray("vCardPrivileges");
						if (null != vCardPrivileges) {
								for (int i = 0; i < vCardPrivileges.length(); i++) {
										// Unlike the vPrivileges loop, optJSONObject skips
										// non-object entries here instead of aborting.
										JSONObject one = vCardPrivileges.optJSONObject(i);
										if (null != one) {
												CardVipLevelInnerBean cardVipLevelInnerBean = new CardVipLevelInnerBean(one);
												currentPrivileges.add(cardVipLevelInnerBean);
										}
								}
						}

						// optJSONObject yields null when "marquee" is missing or not an object,
						// and that null is what fromJson receives.
						marquee = AccountHolder.MarqueeInfo.fromJson(json.optJSONObject("marquee"));
						//***************Common**********************
						readCommonDataFromJson(json);
				} catch (JSONException e) {
						e.getMessage();
				}
		}

		/**
		 * Must read in exactly the order and with exactly the types writeToParcel uses. One
		 * mismatch shifts every later value.
		 */
		public VipLevelUpdateContentMsg(Parcel in) {
				vipUrl = in.readString();
				vipColorStart = in.readString();
				vipColorEnd = in.readString();
				vipBoderColor = in.readString();
				vipLevel = in.readInt();
				vipType = in.readInt();
				vipPageUrl = in.readString();
				isUpgrade = in.readString();
				uid = in.readString();
				minLevel = in.readInt();
				maxLevel = in.readInt();
				vCardMaxLevelIsSvip = in.readInt();
				vCardColorStart = in.readString();
				vCardColorEnd = in.readString();
				vMsgBorderColor = in.readString();
				vBorder = in.readString();
				vExp = in.readInt();
				vNextTotalExp = in.readInt();
				vBgColor = in.readString();
				vBgLeftIcon = in.readString();
				vBgRightIcon = in.readString();
				vDeltaExp = in.readString();
				vRechargeTips = in.readString();
				nextPrivileges =  in.createTypedArrayList(CardVipLevelInnerBean.CREATOR);
				vCardLevelTitle =  in.readString();
				vCardLevelUrl =  in.readString();
				vCardPrivilegelHint =  in.readString();
				vCradTopUrl =  in.readString();
				vCardColorLine =  in.readString();
				currentPrivileges =  in.createTypedArrayList(CardVipLevelInnerBean.CREATOR);

				//***************Common**********************
				readCommonDataFromParcel(in);
		}

		/**
		 * Android uses this to rebuild instances from a Parcel, through the Parcel constructor.
		 */
		public static final Parcelable.Creator<VipLevelUpdateContentMsg> CREATOR = new Parcelable.Creator<VipLevelUpdateContentMsg>() {
				@Override
				public VipLevelUpdateContentMsg createFromParcel(Parcel in) {
						return new VipLevelUpdateContentMsg(in);
				}

				@Override
				public VipLevelUpdateContentMsg[] newArray(int size) {
						return new VipLevelUpdateContentMsg[size];
				}
		};

		/**
		 * 0 means the parcel holds no file descriptors.
		 */
		@Override
		public int describeContents() {
				return 0;
		}
}
