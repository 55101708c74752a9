/*
 * Base message content that carries per-sender display data (CommonData) next to the message
 * itself. CommonData, with its nested TagBean and VipLevelInfo, is turned into one JSON string.
 * That string is stored under "commonData" in a JSON object, or as a single string in a Parcel,
 * and CommonData.fromJson parses it back. VipLevelInfo also has its own JSON and Parcelable forms,
 * and each must read fields in the order and under the keys its writer uses. The class's own
 * encode and writeToParcel produce no payload. Subclasses call the read/write helpers themselves.
 */
package com.live.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.user.vip.CardVipLevelInnerBean;

import app.user.session.UserSession;

import im.api.MessageProbabilityProvider;

import io.rong.common.ParcelUtils;
import io.linkv.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseContent extends MessageContent implements MessageProbabilityProvider {

    /**
     * Marks the local user as the sender. Setting it to true also copies the current account's
     * level into commonData.
     */
    private boolean isMine = false;//是否是自己发的
    public int userNameColor = 0;//用户名颜色
    /**
     * Replaced as a whole, never merged, by setCommonData and the read helpers. Those paths never
     * store null: setCommonData ignores null and fromJson always returns an object.
     */
    public CommonData commonData = new CommonData();
    /**
     * Stays null until getCUUIDFromJson is given a non-null object.
     */
    public String _cuuid_ = null;

    public BaseContent() {
        super();
    }

    /**
     * The byte array is not read, so the content starts with default CommonData.
     */
    public BaseContent(byte[] content) {
        super();
    }

    @Override
    public byte[] encode() {
        return new byte[0];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public boolean getIsMine() {
        return isMine;
    }

    /**
     * Only a true value copies the level, which requires a current account in UserSession. Setting
     * false leaves the previously stamped level in commonData.
     */
    public void setIsMine(boolean isMine) {
        this.isMine = isMine;
        if (isMine) {
            this.commonData.userLevel = UserSession.getInstance().getCurrentAccount().getUserLevel();
        }
    }

    public CommonData getCommonData() {
        return commonData;
    }

    /**
     * A null argument is ignored, so the current data stays in place.
     */
    public void setCommonData(CommonData commonData) {
        if (commonData != null) {
            this.commonData = commonData;
        }
    }

    /**
     * optString yields an empty string for a missing key, so after any non-null object _cuuid_ is
     * non-null. A null object leaves it unchanged.
     */
    public void getCUUIDFromJson(JSONObject obj) {
        if (obj != null) {
            _cuuid_ = obj.optString("_cuuid_");
        }
    }

    /**
     * A missing "commonData" key gives an empty string, which fromJson turns into defaults such as
     * userLevel 1. Either way the existing commonData is discarded.
     */
    public void readCommonDataFromJson(JSONObject obj) {
        String commonDataString = obj.optString("commonData", "");
        CommonData d = CommonData.fromJson(commonDataString);
        commonData = d;
    }


    /**
     * Stores the serialized string, not a nested object. A JSONException from put is ignored, and
     * the key is then absent.
     */
    public void writeCommonDataToJson(JSONObject obj) {
        try {
            obj.put("commonData", commonData.toJson());
        } catch (JSONException e) {
        }
    }

    /**
     * Must read at the same Parcel position where writeCommonDataToParcel wrote its string, or
     * later reads shift.
     */
    public void readCommonDataFromParcel(Parcel dest) {
        String dataString = ParcelUtils.readFromParcel(dest);
        CommonData d = CommonData.fromJson(dataString);
        commonData = d;
    }

    public void writeCommonDataToParcel(Parcel dest) {
        String commonDataString = commonData.toJson();
        ParcelUtils.writeToParcel(dest, commonDataString);
    }

    /**
     * Only the value 1 counts as new. Any other value, such as 2, gives false.
     */
    public boolean isNewUser() {
        return commonData.isNewUser == 1;
    }

    public void setIsNewUser(int isNewUser) {
        commonData.isNewUser = isNewUser;
    }

    public void setFamilyBadgeUrl(String familyBadgeUrl) {
        commonData.familyBadgeUrl = familyBadgeUrl;
    }

    public void setIdScore(String idScore) {
        commonData.idScore = idScore;
    }

    public void setFanLevel(int level) {
        commonData.fanLevel = level;
    }

    public void setGuardType(int type) {
        commonData.guardType = type;
    }

    public void setUserId(String userId) {
        commonData.userId = userId;
    }

    public void setAdmin(int adminType) {
        commonData.adminType = adminType;
    }

    public int getAdmin() {
        return commonData.adminType;
    }

    public void setWatchSource(int watchSource) {
        commonData.watchSource = watchSource;
    }

    public void setWatchSource2(int watchSource) {
        commonData.watchSource2 = watchSource;
    }

    public void setTagBean(TagBean tagBean) {
        commonData.tagBean = tagBean;
    }

    public void setPrerogative(String prerogative) {
        commonData.prerogative = prerogative;
    }

    public void setRewardRight(String rewardRight) {
        commonData.rewardRight = rewardRight;
    }


    /**
     * Stores by reference. Passing null removes VIP data, so toJson then writes no "vipBean" key.
     */
    public void setVipLevelInfo(VipLevelInfo vipLevelInfo) {
        CommonData.assignVipLevelInfo(commonData, vipLevelInfo);
    }

    public static class VerifyData {
        public String prerogative;
        public String verifiedInfo;
        public int level;
        public int verifiedType;
    }

    /**
     * Tag display data. The static xxxOf and assignXxx helpers read and write the same fields as
     * the getters and setters, and each assign returns the value it stored. CommonData uses them
     * to map fields to its "tag"-prefixed JSON keys.
     */
    public static class TagBean {
        public String uid;
        public String url;
        public String colorStart;
        public String colorEnd;
        public String boderColor;
        public String txt;
        public int level;

        /**
         * The static helpers dereference tagBean directly, so it must not be null.
         */
        public static String uidOf(TagBean tagBean) {
            return tagBean.uid;
        }

        public static String assignUid(TagBean tagBean, String uid) {
            tagBean.uid = uid;
            return uid;
        }

        public static String urlOf(TagBean tagBean) {
            return tagBean.url;
        }

        public static String assignUrl(TagBean tagBean, String url) {
            tagBean.url = url;
            return url;
        }

        public static String colorStartOf(TagBean tagBean) {
            return tagBean.colorStart;
        }

        public static String assignColorStart(TagBean tagBean, String colorStart) {
            tagBean.colorStart = colorStart;
            return colorStart;
        }

        public static String colorEndOf(TagBean tagBean) {
            return tagBean.colorEnd;
        }

        public static String assignColorEnd(TagBean tagBean, String colorEnd) {
            tagBean.colorEnd = colorEnd;
            return colorEnd;
        }

        public static String boderColorOf(TagBean tagBean) {
            return tagBean.boderColor;
        }

        public static String assignBoderColor(TagBean tagBean, String boderColor) {
            tagBean.boderColor = boderColor;
            return boderColor;
        }

        public static String txtOf(TagBean tagBean) {
            return tagBean.txt;
        }

        public static String assignTxt(TagBean tagBean, String txt) {
            tagBean.txt = txt;
            return txt;
        }

        public static int levelOf(TagBean tagBean) {
            return tagBean.level;
        }

        public static int assignLevel(TagBean tagBean, int level) {
            tagBean.level = level;
            return level;
        }

        public String getBoderColor() {
            return boderColor;
        }

        public String getColorEnd() {
            return colorEnd;
        }

        public String getColorStart() {
            return colorStart;
        }

        public int getLevel() {
            return level;
        }

        public String getTxt() {
            return txt;
        }

        public String getUid() {
            return uid;
        }

        public String getUrl() {
            return url;
        }

        public void setBoderColor(String boderColor) {
            this.boderColor = boderColor;
        }

        public void setColorEnd(String colorEnd) {
            this.colorEnd = colorEnd;
        }

        public void setColorStart(String colorStart) {
            this.colorStart = colorStart;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Defaults: userLevel 1, familyBadgeUrl an empty string, other numbers 0, and other references
     * null. fromJson reproduces these for missing keys, except that missing strings become empty
     * rather than null.
     */
    public static class CommonData {
        public long userLevel = 1;
        public int watchSource = 0;
        public int watchSource2 = 0;
        public String idScore;
        public String prerogative;
        public String rewardRight;
        public int fanLevel = 0;
        public int guardType = 0;
        public String familyBadgeUrl = "";
        public String userId;
        public TagBean tagBean;
        public int isNewUser = 0;
        public int adminType = 0;
        public VipLevelInfo vipLevelInfo;

        public VipLevelInfo getVipLevelInfo() {
            return vipLevelInfo;
        }

        public void setVipLevelInfo(VipLevelInfo vipLevelInfo) {
            this.vipLevelInfo = vipLevelInfo;
        }

        /**
         * Returns "{}" if any put throws, discarding fields already added. Android's
         * JSONObject.put with a null value stores no key, so null fields such as prerogative or
         * userId are left out.
         */
        public String toJson() {
            String dataString = "{}";
            try {
                JSONObject obj = new JSONObject();
                obj.put("userLevel", userLevel);
                obj.put("watchSource", watchSource);
                obj.put("watchSource2", watchSource2);
                // Written only when non-empty, under the lowercase key "idscore", which fromJson
                // reads back.
                if (!TextUtils.isEmpty(idScore))
                    obj.put("idscore", idScore);
                obj.put("prerogative", prerogative);
                obj.put("rewardRight", rewardRight);
                obj.put("fanLevel", fanLevel);
                obj.put("guardType", guardType);
                obj.put("is_new_user", isNewUser);
                obj.put("adminType", adminType);
                obj.put("familyBadgeUrl", familyBadgeUrl);
                obj.put("uid", userId);

                // 动态标签
                if(tagBean != null){
                    JSONObject tagBeanObj = new JSONObject();
                    tagBeanObj.put("tagUid", TagBean.uidOf(tagBean));
                    tagBeanObj.put("tagUrl", TagBean.urlOf(tagBean));
                    tagBeanObj.put("tagColorStart", TagBean.colorStartOf(tagBean));
                    tagBeanObj.put("tagColorEnd", TagBean.colorEndOf(tagBean));
                    tagBeanObj.put("tagBoderColor", TagBean.boderColorOf(tagBean));
                    tagBeanObj.put("tagTxt", TagBean.txtOf(tagBean));
                    tagBeanObj.put("tagLevel", TagBean.levelOf(tagBean));
                    obj.put("TagBean", tagBeanObj);
                }

                // Built inline with the same keys as VipLevelInfo.toJson, plus a flat
                // "vip_downgrade_notice" key. The VipLevelInfo(JSONObject) constructor reads the
                // downgrade value only from the nested "notice_remind_data" object.
                if(vipLevelInfo != null) {
                    JSONObject vipBean = new JSONObject();
                    vipBean.put("vipUrl", vipLevelInfo.getVipUrl());
                    vipBean.put("vipColorStart", vipLevelInfo.getVipColorStart());
                    vipBean.put("vipColorEnd", vipLevelInfo.getVipColorEnd());
                    vipBean.put("vipBoderColor", vipLevelInfo.getVipBorderColor());
                    vipBean.put("vipLevel", vipLevelInfo.getVipLevel());
                    vipBean.put("vipType", vipLevelInfo.getVipType());
                    vipBean.put("vipPageUrl", vipLevelInfo.getVipPageUrl());
                    vipBean.put("vOverExp", vipLevelInfo.getCurrentExp());
                    vipBean.put("vCardTotalExp", vipLevelInfo.getTotalExp());
                    vipBean.put("vCardMinLevel", vipLevelInfo.getMinLevel());
                    vipBean.put("vCardMaxLevel", vipLevelInfo.getMaxLevel());
                    vipBean.put("vCardMaxLevelIsSvip", vipLevelInfo.getMaxLevelIsSvip());
                    vipBean.put("vCardColorStart", vipLevelInfo.getCardColorStart());
                    vipBean.put("vCardColorEnd", vipLevelInfo.getCardColorEnd());
                    vipBean.put("vMsgBorderColor", vipLevelInfo.getMsgBorderColor());
                    vipBean.put("vBorder", vipLevelInfo.getVipBorder());
                    vipBean.put("vBgColor", vipLevelInfo.getRechargeBgColor());
                    vipBean.put("vBgLeftIcon", vipLevelInfo.getRechargeBgLeftIcon());
                    vipBean.put("vBgRightIcon", vipLevelInfo.getRechargeBgRightIcon());
                    vipBean.put("vDeltaExp", vipLevelInfo.getDeltaExp());
                    vipBean.put("vRechargeTips", vipLevelInfo.getPrivilegeTips());
                    vipBean.put("vip_downgrade_notice", vipLevelInfo.getDowngradeNotice());
                    JSONObject noticeData = new JSONObject();
                    noticeData.put("vip_downgrade_notice", vipLevelInfo.getDowngradeNotice());
                    vipBean.put("notice_remind_data", noticeData);

                    // An empty list writes no "vPrivileges" key, so it reads back as a null list.
                    if(vipLevelInfo.getPrivileges() != null && !vipLevelInfo.getPrivileges().isEmpty()){
                        JSONArray jsonArray = new JSONArray();
                        for (CardVipLevelInnerBean cardVipLevelInnerBean : vipLevelInfo.getPrivileges()) {
                            jsonArray.put(cardVipLevelInnerBean.toJson());
                        }
                        vipBean.put("vPrivileges", jsonArray);
                    }
                    obj.put("vipBean", vipBean);
                }

                dataString = obj.toString();
            } catch (JSONException e) {
            }
            return dataString;
        }

        public static VipLevelInfo assignVipLevelInfo(CommonData commonData, VipLevelInfo vipLevelInfo) {
            commonData.vipLevelInfo = vipLevelInfo;
            return vipLevelInfo;
        }

        /**
         * Null or empty input becomes "{}", so every field takes its default. Malformed text makes
         * the JSONObject constructor throw, and the default object is still returned, because the
         * opt calls after it do not throw. Example: "{\"userLevel\":5}" gives userLevel 5,
         * watchSource 0, idScore "" and a null tagBean.
         */
        public static CommonData fromJson(String dataString) {
            CommonData data = new CommonData();
            if (TextUtils.isEmpty(dataString)) {
                dataString = "{}";
            }
            try {
                JSONObject obj = new JSONObject(dataString);
                data.userLevel = obj.optLong("userLevel", 1);
                data.watchSource = obj.optInt("watchSource", 0);
                data.watchSource2 = obj.optInt("watchSource2", 0);
                data.idScore = obj.optString("idscore", "");
                data.prerogative = obj.optString("prerogative", "");
                data.rewardRight = obj.optString("rewardRight", "");
                data.fanLevel = obj.optInt("fanLevel", 0);
                data.guardType = obj.optInt("guardType", 0);
                data.isNewUser = obj.optInt("is_new_user", 0);
                data.adminType = obj.optInt("adminType", 0);
                data.familyBadgeUrl = obj.optString("familyBadgeUrl");
                data.userId = obj.optString("uid");
                // optJSONObject returns null when the key is missing or holds a non-object value,
                // and then no TagBean is created. A missing "tagLevel" reads as 0.
                String objStr = "TagBean";
                if (obj.optJSONObject(objStr) != null) {
                    TagBean tagBean = new TagBean();
                    TagBean.assignUid(tagBean, obj.optJSONObject(objStr).optString("tagUid"));
                    TagBean.assignUrl(tagBean, obj.optJSONObject(objStr).optString("tagUrl"));
                    TagBean.assignColorStart(tagBean, obj.optJSONObject(objStr).optString("tagColorStart"));
                    TagBean.assignColorEnd(tagBean, obj.optJSONObject(objStr).optString("tagColorEnd"));
                    TagBean.assignBoderColor(tagBean, obj.optJSONObject(objStr).optString("tagBoderColor"));
                    TagBean.assignTxt(tagBean, obj.optJSONObject(objStr).optString("tagTxt"));
                    TagBean.assignLevel(tagBean, obj.optJSONObject(objStr).optInt("tagLevel"));
                    data.tagBean = tagBean;
                }

                // Same null rule as TagBean. When present, the VipLevelInfo JSON constructor
                // parses every VIP field.
                JSONObject vipBean = obj.optJSONObject("vipBean");
                if(vipBean != null){
                    VipLevelInfo vipLevelInfo = new VipLevelInfo(vipBean);
                    data.setVipLevelInfo(vipLevelInfo);
                }

            } catch (JSONException e) {
            }

            return data;
        }

        /**
         * nextInt(11) gives values from 0 to 10 inclusive for both watch sources. The three
         * strings are set to empty rather than null, and every other field keeps its default.
         */
        public static CommonData createRandom() {
            CommonData data = new CommonData();
            Random rand = new Random();
            int watchSource = rand.nextInt(11);
            data.watchSource = watchSource;
            int watchSource2 = rand.nextInt(11);
            data.watchSource2 = watchSource2;

            data.idScore = "";
            data.prerogative = "";
            data.rewardRight = "";
            return data;
        }
    }

    /**
     * rewardRight is a string of '0' and '1' characters, one per index, and only the character at
     * index changes. Examples: empty, index 3, true gives "0001". "10", index 4, false gives
     * "10000". "101", index 1, true gives "111". A negative index stores an empty string when
     * rewardRight is empty, and throws ArrayIndexOutOfBoundsException otherwise.
     */
    public void setRewardRightByIndex(int index, boolean isOrNot) {
        char[] charrs;
        if (TextUtils.isEmpty(commonData.rewardRight)) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < index + 1; i++) {
                builder.append(index == i ? (isOrNot ? "1" : "0") : "0");
            }
            commonData.rewardRight = builder.toString();
        } else {
            charrs = commonData.rewardRight.toCharArray();
            // Growth path: existing characters keep their places, new gaps are padded with '0',
            // and the string length becomes index + 1.
            if (charrs == null || index >= charrs.length) {
                // 扩展到 index + 1 位，保留原有的位
                char[] expanded = new char[index + 1];
                for (int ii = 0; ii < expanded.length; ii++) {
                    if (index == ii) {
                        expanded[ii] = isOrNot ? '1' : '0';
                    } else if (ii < charrs.length) {
                        expanded[ii] = charrs[ii];
                    } else {
                        expanded[ii] = '0';
                    }
                }
                commonData.rewardRight = new String(expanded);
            } else {
                charrs[index] = isOrNot ? '1' : '0';
                commonData.rewardRight = new String(charrs);
            }
        }
    }

    /**
     * VIP display data with two serial forms: the JSON constructor paired with toJson, and the
     * Parcel constructor paired with writeToParcel. Adding a field means changing both halves of
     * each pair in step.
     */
    public static class VipLevelInfo implements Parcelable{
        public String vipUrl;
        public String vipColorStart;
        public String vipColorEnd;
        public String vipBorderColor;
        public int vipLevel;
        public int vipType;
        public String vipPageUrl;

        public void setCardColorEnd(String cardColorEnd) {
            this.cardColorEnd = cardColorEnd;
        }

        public void setCardColorStart(String cardColorStart) {
            this.cardColorStart = cardColorStart;
        }

        public void setCurrentExp(long currentExp) {
            this.currentExp = currentExp;
        }

        public void setDeltaExp(String deltaExp) {
            this.deltaExp = deltaExp;
        }

        public void setDowngradeNotice(int downgradeNotice) {
            this.downgradeNotice = downgradeNotice;
        }

        public void setMaxLevel(int maxLevel) {
            this.maxLevel = maxLevel;
        }

        public void setMinLevel(int minLevel) {
            this.minLevel = minLevel;
        }

        public void setMsgBorderColor(String msgBorderColor) {
            this.msgBorderColor = msgBorderColor;
        }

        public void setPrivileges(ArrayList<CardVipLevelInnerBean> privileges) {
            this.privileges = privileges;
        }

        public void setPrivilegeTips(String privilegeTips) {
            this.privilegeTips = privilegeTips;
        }

        public void setRechargeBgColor(String rechargeBgColor) {
            this.rechargeBgColor = rechargeBgColor;
        }

        public void setRechargeBgLeftIcon(String rechargeBgLeftIcon) {
            this.rechargeBgLeftIcon = rechargeBgLeftIcon;
        }

        public void setRechargeBgRightIcon(String rechargeBgRightIcon) {
            this.rechargeBgRightIcon = rechargeBgRightIcon;
        }

        public void setTotalExp(long totalExp) {
            this.totalExp = totalExp;
        }

        public void setVipBorderColor(String vipBorderColor) {
            this.vipBorderColor = vipBorderColor;
        }

        public void setVipBorder(String vipBorder) {
            this.vipBorder = vipBorder;
        }

        public void setVipColorEnd(String vipColorEnd) {
            this.vipColorEnd = vipColorEnd;
        }

        public void setVipColorStart(String vipColorStart) {
            this.vipColorStart = vipColorStart;
        }

        public void setVipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
        }

        public void setVipPageUrl(String vipPageUrl) {
            this.vipPageUrl = vipPageUrl;
        }

        public void setVipType(int vipType) {
            this.vipType = vipType;
        }

        public void setVipUrl(String vipUrl) {
            this.vipUrl = vipUrl;
        }

        public void setMaxLevelIsSvip(int maxLevelIsSvip) {
            this.maxLevelIsSvip = maxLevelIsSvip;
        }

        public String getCardColorEnd() {
            return cardColorEnd;
        }

        public String getCardColorStart() {
            return cardColorStart;
        }

        public long getCurrentExp() {
            return currentExp;
        }

        public String getDeltaExp() {
            return deltaExp;
        }

        public int getDowngradeNotice() {
            return downgradeNotice;
        }

        public int getMaxLevel() {
            return maxLevel;
        }

        public int getMinLevel() {
            return minLevel;
        }

        public String getMsgBorderColor() {
            return msgBorderColor;
        }

        /**
         * The cast holds for every list stored by setPrivileges, the JSON constructor (ArrayList)
         * and createTypedArrayList.
         */
        public ArrayList<CardVipLevelInnerBean> getPrivileges() {
            return (ArrayList<CardVipLevelInnerBean>) privileges;
        }

        public String getPrivilegeTips() {
            return privilegeTips;
        }

        public String getRechargeBgColor() {
            return rechargeBgColor;
        }

        public String getRechargeBgLeftIcon() {
            return rechargeBgLeftIcon;
        }

        public String getRechargeBgRightIcon() {
            return rechargeBgRightIcon;
        }

        public long getTotalExp() {
            return totalExp;
        }

        public String getVipBorderColor() {
            return vipBorderColor;
        }

        public String getVipBorder() {
            return vipBorder;
        }

        public String getVipColorEnd() {
            return vipColorEnd;
        }

        public String getVipColorStart() {
            return vipColorStart;
        }

        public int getVipLevel() {
            return vipLevel;
        }

        // 当前exp/总共exp
        public long currentExp = 0;
        public long totalExp = 0;

        // vip等级区间
        public int minLevel;
        public int maxLevel;
        public int maxLevelIsSvip;

        // 各种颜色和边框
        public String cardColorStart;
        public String cardColorEnd;
        public String msgBorderColor;
        public String vipBorder;

        // 充值提示相关
        public String rechargeBgColor;
        public String rechargeBgLeftIcon;
        public String rechargeBgRightIcon;
        public String deltaExp;
        public String privilegeTips;
        public int downgradeNotice;

        // 特权列表
        public List<CardVipLevelInnerBean> privileges;


        public VipLevelInfo() {
        }

        /**
         * A null object leaves all defaults. The border color is read from the key
         * "vipBoderColor". Missing strings become empty, missing numbers 0. privileges stays null
         * when the array is missing or empty.
         */
        public VipLevelInfo(JSONObject obj) {
            if (obj == null) {
                return;
            }

            vipUrl = obj.optString("vipUrl");
            vipColorStart = obj.optString("vipColorStart");
            vipColorEnd = obj.optString("vipColorEnd");
            vipBorderColor = obj.optString("vipBoderColor");
            vipLevel = obj.optInt("vipLevel");
            vipType = obj.optInt("vipType");
            vipPageUrl = obj.optString("vipPageUrl");
            currentExp = obj.optLong("vOverExp", 0);
            totalExp = obj.optLong("vCardTotalExp", 0);
            minLevel = obj.optInt("vCardMinLevel", 0);
            maxLevel = obj.optInt("vCardMaxLevel", 0);
            maxLevelIsSvip = obj.optInt("vCardMaxLevelIsSvip", 0);
            cardColorStart = obj.optString("vCardColorStart", "");
            cardColorEnd = obj.optString("vCardColorEnd", "");
            msgBorderColor = obj.optString("vMsgBorderColor", "");
            vipBorder = obj.optString("vBorder", "");
            rechargeBgColor = obj.optString("vBgColor", "");
            rechargeBgLeftIcon = obj.optString("vBgLeftIcon", "");
            rechargeBgRightIcon = obj.optString("vBgRightIcon", "");
            deltaExp = obj.optString("vDeltaExp", "");
            privilegeTips = obj.optString("vRechargeTips", "");
            String pj = "notice_remind_data";
            if(obj.optJSONObject(pj) != null) {
                // Read only from the nested object. When it is missing, downgradeNotice keeps 0.
                downgradeNotice = obj.optJSONObject(pj).optInt("vip_downgrade_notice", 0);
            }

            String po = "vPrivileges";
            JSONArray privilegesArray = obj.optJSONArray(po);
            // An entry that is not a JSON object makes getJSONObject throw. The exception is
            // printed, that entry is skipped, and the loop continues. For example, [obj, 5, obj]
            // yields two privileges.
            if (privilegesArray != null && privilegesArray.length() > 0) {
                privileges = new ArrayList<>();
                for (int i = 0; i < privilegesArray.length(); i++) {
                    try {
                        JSONObject jsonObject = privilegesArray.getJSONObject(i);
                        if (jsonObject == null) {
                            continue;
                        }
                        CardVipLevelInnerBean privilegeItem = new CardVipLevelInnerBean(jsonObject);
                        privileges.add(privilegeItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        /**
         * Reads in exactly writeToParcel's order. Any mismatch in order or type corrupts every
         * later field.
         */
        public VipLevelInfo(Parcel in) {
            vipUrl = in.readString();
            vipColorStart = in.readString();
            vipColorEnd = in.readString();
            vipBorderColor = in.readString();
            vipLevel = in.readInt();
            vipType = in.readInt();
            vipPageUrl = in.readString();
            currentExp = in.readLong();
            totalExp = in.readLong();
            minLevel = in.readInt();
            maxLevel = in.readInt();
            maxLevelIsSvip = in.readInt();
            cardColorStart = in.readString();
            cardColorEnd = in.readString();
            msgBorderColor = in.readString();
            vipBorder = in.readString();
            rechargeBgColor = in.readString();
            rechargeBgLeftIcon = in.readString();
            rechargeBgRightIcon = in.readString();
            deltaExp = in.readString();
            privilegeTips = in.readString();
            downgradeNotice = in.readInt();
            // When a null list was written, writeTypedList stores a -1 marker and this returns
            // null, so null round-trips.
            privileges = in.createTypedArrayList(CardVipLevelInnerBean.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(vipUrl);
            parcel.writeString(vipColorStart);
            parcel.writeString(vipColorEnd);
            parcel.writeString(vipBorderColor);
            parcel.writeInt(vipLevel);
            parcel.writeInt(vipType);
            parcel.writeString(vipPageUrl);
            parcel.writeLong(currentExp);
            parcel.writeLong(totalExp);
            parcel.writeInt(minLevel);
            parcel.writeInt(maxLevel);
            parcel.writeInt(maxLevelIsSvip);
            parcel.writeString(cardColorStart);
            parcel.writeString(cardColorEnd);
            parcel.writeString(msgBorderColor);
            parcel.writeString(vipBorder);
            parcel.writeString(rechargeBgColor);
            parcel.writeString(rechargeBgLeftIcon);
            parcel.writeString(rechargeBgRightIcon);
            parcel.writeString(deltaExp);
            parcel.writeString(privilegeTips);
            parcel.writeInt(downgradeNotice);
            parcel.writeTypedList(privileges);
        }

        /**
         * Required by Parcelable. It rebuilds instances through the Parcel constructor.
         */
        public static final Creator<VipLevelInfo> CREATOR = new Creator<VipLevelInfo>() {
            @Override
            public VipLevelInfo createFromParcel(Parcel in) {
                return new VipLevelInfo(in);
            }

            @Override
            public VipLevelInfo[] newArray(int size) {
                return new VipLevelInfo[size];
            }
        };

        @Override
        public String toString() {
            // Several labels differ from field names, for example "vCardMaxLevelIsSvip" for
            // maxLevelIsSvip and "nextPrivileges" for privileges.
            return "VipLevelInfo{" +
                    "vipUrl='" + vipUrl + '\'' +
                    ", vipColorStart='" + vipColorStart + '\'' +
                    ", vipColorEnd='" + vipColorEnd + '\'' +
                    ", vipBoderColor='" + vipBorderColor + '\'' +
                    ", vipLevel=" + vipLevel +
                    ", vipType=" + vipType +
                    ", vipPageUrl='" + vipPageUrl + '\'' +
                    ", currentExp=" + currentExp +
                    ", totalExp=" + totalExp +
                    ", minLevel=" + minLevel +
                    ", maxLevel=" + maxLevel +
                    ", vCardMaxLevelIsSvip=" + maxLevelIsSvip +
                    ", cardColorStart='" + cardColorStart + '\'' +
                    ", cardColorEnd='" + cardColorEnd + '\'' +
                    ", msgBorderColor='" + msgBorderColor + '\'' +
                    ", vipBorder='" + vipBorder + '\'' +
                    ", rechargeBGColor='" + rechargeBgColor + '\'' +
                    ", rechargeBGLeftIcon='" + rechargeBgLeftIcon + '\'' +
                    ", rechargeBGRightIcon='" + rechargeBgRightIcon + '\'' +
                    ", deltaExp='" + deltaExp + '\'' +
                    ", privilegeTips='" + privilegeTips + '\'' +
                    ", isVIPDowngrade='" + downgradeNotice + '\'' +
                    ", nextPrivileges=" + privileges +
                    '}';
        }

        public String getVipPageUrl() {
            return vipPageUrl;
        }

        public int getVipType() {
            return vipType;
        }

        public String getVipUrl() {
            return vipUrl;
        }

        /**
         * Output is what the JSON constructor reads. Null strings are left out by put, so a null
         * vipUrl reads back as an empty string. A JSONException is printed, and the partly filled
         * object is returned.
         */
        public JSONObject toJson() {
            JSONObject vipBean = new JSONObject();
            try {
                vipBean.put("vipUrl", vipUrl);
                vipBean.put("vipColorStart", vipColorStart);
                vipBean.put("vipColorEnd", vipColorEnd);
                vipBean.put("vipBoderColor", vipBorderColor);
                vipBean.put("vipLevel", vipLevel);
                vipBean.put("vipType", vipType);
                vipBean.put("vipPageUrl", vipPageUrl);
                vipBean.put("vOverExp", currentExp);
                vipBean.put("vCardTotalExp", totalExp);
                vipBean.put("vCardMinLevel", minLevel);
                vipBean.put("vCardMaxLevel", maxLevel);
                vipBean.put("vCardMaxLevelIsSvip", maxLevelIsSvip);
                vipBean.put("vCardColorStart", cardColorStart);
                vipBean.put("vCardColorEnd", cardColorEnd);
                vipBean.put("vMsgBorderColor", msgBorderColor);
                vipBean.put("vBorder", vipBorder);
                vipBean.put("vBgColor", rechargeBgColor);
                vipBean.put("vBgLeftIcon", rechargeBgLeftIcon);
                vipBean.put("vBgRightIcon", rechargeBgRightIcon);
                vipBean.put("vDeltaExp", deltaExp);
                vipBean.put("vRechargeTips", privilegeTips);
                JSONObject noticeData = new JSONObject();
                noticeData.put("vip_downgrade_notice", downgradeNotice);
                vipBean.put("notice_remind_data", noticeData);

                if(privileges != null && !privileges.isEmpty()){
                    JSONArray privilegesArray = new JSONArray();
                    for (CardVipLevelInnerBean cardVipLevelInnerBean : privileges) {
                        privilegesArray.put(cardVipLevelInnerBean.toJson());
                    }
                    vipBean.put("vPrivileges", privilegesArray);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return vipBean;
        }

        public int getMaxLevelIsSvip() {
            return maxLevelIsSvip;
        }

        public boolean isSpecialType() {
            // True only when vipType equals 2.
            return vipType == 2;
        }
    }

    /**
     * Replaces the whole commonData, so userId, tag and VIP data are dropped and userLevel returns
     * to 1.
     */
    public void setRandomCommonDataForTest() {
        CommonData data = CommonData.createRandom();
        setCommonData(data);
    }

    /**
     * Each subclass supplies the rule. AbsBaseMsgContent returns 1 only for a non-positive length.
     */
    @Override
    public abstract double probabilityOfShow(int totalLength);

    @Override
    public abstract double probabilityOfSend(int totalLength);
}
