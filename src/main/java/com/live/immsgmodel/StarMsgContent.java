/*
 * Carries a gift-sending message: sender, optional receiver, gift, star counts and display
 * styling. It comes in through a field constructor, UTF-8 JSON bytes or a Parcel, and goes out
 * through encode (JSON bytes) or writeToParcel. The JSON keys and the Parcel slot order are
 * mirrored between the paired readers and writers, so a field added to one side must be added to
 * the other at the matching place. The gift type travels as a key string and is turned back into a
 * GiftType by getGiftTypeByKey on each decode. probabilityOfSend and probabilityOfShow return
 * weights that depend on a show count.
 */
package com.live.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.live.utils.CommonsSDK;

import app.live.config.StringUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:starmsgcontent", flag = MessageTag.ISCOUNTED)
public class StarMsgContent extends BaseContent {

    /**
     * Rebuilds instances through the Parcel constructor, which must read values in the order
     * writeToParcel wrote them.
     */
    public static final Parcelable.Creator<StarMsgContent> CREATOR = new Parcelable.Creator<StarMsgContent>() {
        @Override
        public StarMsgContent createFromParcel(Parcel inParcel) {
            return new StarMsgContent(inParcel);
        }

        @Override
        public StarMsgContent[] newArray(int size) {
            return new StarMsgContent[size];
        }
    };

    public static final int TYPE_STAR = 0x104;
    private String sUid = "";
    private String sLogo = "";
    private String sMyName = "";

    /**
     * Star amount kept as text. It starts as "0", but the JSON and Parcel constructors overwrite
     * it, and a missing JSON key gives "".
     */
    private String mStar = "0";

    /**
     * Raw gift-type key as received; giftType holds its parsed form, and encode writes the key
     * taken from giftType, not this field.
     */
    public String trans = "";

    private String orderStamp;
    private int giftCount;
    private String mGiftUrl;
    private int animationType;
    private String totalStar;
    /**
     * As the field constructor and toString show, param1 holds the gift icon URL and param2 the
     * gift name.
     */
    private String param1;
    private String param2;
    private String giftImage;
    private int isRecharge;
    private String rUid;
    private String rName;
    private String rLogo;

    /**
     * Null unless set by a setter or a decode. The field constructor leaves it unset, so such an
     * object encodes an empty trans key.
     */
    private CommonsSDK.GiftType giftType;

    /**
     * 转换礼物类型
     *
     * @param type
     * @return GiftType
     */
    public CommonsSDK.GiftType getGiftTypeByKey(String type) {
        // Compares type with each known key while ignoring case, RENDABEX first and then VCALL, so
        // a key that differs only in letter case still matches.
        if (!StringUtils.isEmpty(type) && type.equalsIgnoreCase(CommonsSDK.GiftType.RENDABEX.getKey()))
            return CommonsSDK.GiftType.RENDABEX;

        if (!StringUtils.isEmpty(type) && type.equalsIgnoreCase(CommonsSDK.GiftType.VCALL.getKey()))
            return CommonsSDK.GiftType.VCALL;

        // Anything else, including an empty key or one that matches neither, falls back to COMMON,
        // so this method never returns null.
        return CommonsSDK.GiftType.COMMON;
    }

    public CommonsSDK.GiftType getGiftType() {
        return giftType;
    }

    public void setGiftType(CommonsSDK.GiftType giftType) {
        this.giftType = giftType;
    }

    public String getrUid() {
        return rUid;
    }

    public void setrUid(String rUid) {
        this.rUid = rUid;
    }

    public String getrName() {
        return rName;
    }

    public void setrName(String rName) {
        this.rName = rName;
    }

    public String getrLogo() {
        return rLogo;
    }

    public void setrLogo(String rLogo) {
        this.rLogo = rLogo;
    }

    public int getIsRecharge() {
        return isRecharge;
    }

    public void setIsRecharge(int isRecharge) {
        this.isRecharge = isRecharge;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    public String getOrderStamp() {
        return orderStamp;
    }

    public String getUid() {
        return sUid;
    }

    public void setUid(String sUid) {
        this.sUid = sUid;
    }

    public String getTrans() {
        return trans;
    }

    public void setTrans(String trans) {
        this.trans = trans;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public String getLogo() {
        return sLogo;
    }

    public String getMyName() {
        return sMyName;
    }

    public String getStar() {
        return mStar;
    }

    public void setStar(String star) {
        this.mStar = star;
    }

    public String getTotalStar() {
        return totalStar;
    }

    public void setTotalStar(String totalStar) {
        this.totalStar = totalStar;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public int getAnimationType() {
        return animationType;
    }

    public void setOrderStamp(String orderStamp) {
        this.orderStamp = orderStamp;
    }

    private int gradeCount = 0;

    public int getGradeCount() {
        return gradeCount;
    }

    public void setGradeCount(int count) {
        this.gradeCount = count;
    }

    /**
     * A grade gift is one with gradeCount above zero. Both decoders give 0 when the value is
     * absent, so such messages count as ordinary gifts.
     */
    public boolean isGradeGift() {
        return this.getGradeCount() > 0;
    }

    private int panelStyle;

    public int getPanelStyle() {
        return panelStyle;
    }

    public void setPanelStyle(int style) {
        this.panelStyle = style;
    }

    private int comboStyle;

    public int getComboStyle() {
        return comboStyle;
    }

    public void setComboStyle(int style) {
        this.comboStyle = style;
    }

    /**
     * -1 is the default both here and in the JSON decoder when originPrice is missing, which keeps
     * it distinct from an explicit 0.
     */
    private int originPrice = -1;

    public int getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }

    /**
     * Same -1 default as originPrice, applied both at construction and when the JSON key is
     * absent.
     */
    private int expAdd = -1;

    public int getExpAdd() {
        return expAdd;
    }

    public void setExpAdd(int expAdd) {
        this.expAdd = expAdd;
    }

    private int lockType;

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    private String showContent;
    private String showLogo;
    private String showContentBg;
    private String showTxtColor;
    private String showHeadBg;

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }

    public String getShowContent() {
        return showContent;
    }

    public void setShowLogo(String showLogo) {
        this.showLogo = showLogo;
    }

    public String getShowLogo() {
        return showLogo;
    }

    public void setShowContentBg(String showContentBg) {
        this.showContentBg = showContentBg;
    }

    public String getShowContentBg() {
        return showContentBg;
    }

    public String getShowTxtColor() {
        return showTxtColor;
    }

    public void setShowTxtColor(String showTxtColor) {
        this.showTxtColor = showTxtColor;
    }

    public void setShowHeadBg(String showHeadBg) {
        this.showHeadBg = showHeadBg;
    }

    public String getShowHeadBg() {
        return showHeadBg;
    }

    /**
     * True only when giftType is RENDABEX; a null giftType gives false.
     */
    public boolean isPkOtherGift() {
        return giftType != null && giftType == CommonsSDK.GiftType.RENDABEX;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("StarMsgContent giftName=").append(param2)
                .append(" fromUser=").append(sMyName)
                .append(" fromUserId=").append(sUid)
                .append(" mStar=").append(mStar)
                .append(" orderstamp=").append(orderStamp)
                .append(" giftCount=").append(giftCount)
                .append(" animationType=").append(animationType)
                .append(" lastContribute=")
                .append(" totalStar=").append(totalStar)
                .append(" commonData=").append(commonData.toJson())
                .append(" downloaduri=").append(mGiftUrl)
                .append(" isMine= ").append(getIsMine())
                .append(" iconUrl= ").append(param1).append(" giftImage= ").append(giftImage)
                .append(", showContent=").append(showContent)
                .append(", showLogo=").append(showLogo)
                .append(", showContentBg=").append(showContentBg)
                .append(", showTxtColor=").append(showTxtColor)
                .append(", showHeadBg=").append(showHeadBg);
        return sb.toString();
    }

    /**
     * Fills fields from values the caller already has. The argument order puts name before logo,
     * while encode and the Parcel write logo first. Fields not listed keep their initial values:
     * originPrice and expAdd stay -1 and giftType stays null.
     */
    public StarMsgContent(String name, String logo, String uid, String iconUrl, String giftName, String giftImage,
                          String orderstamp, int giftCount, String downloaduri, int animationType,
                          String star, String totalStar, int isRecharge) {
        this.sLogo = logo;
        this.sMyName = name;
        this.sUid = uid;
        this.param1 = iconUrl;
        this.param2 = giftName;
        this.giftImage = giftImage;
        this.orderStamp = orderstamp;
        this.giftCount = giftCount;
        this.mGiftUrl = downloaduri;
        this.animationType = animationType;
        this.mStar = star;
        this.totalStar = totalStar;
        this.isRecharge = isRecharge;
    }

    /**
     * Decodes bytes produced by encode: UTF-8 text, then JSON keys read back into the same fields.
     * Missing string keys become "" and missing ints 0, except originPrice and expAdd, which fall
     * back to -1. If building the JSONObject fails, every field keeps its initial value.
     */
    @SuppressWarnings("ConstantConditions")
    public StarMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            // UTF-8 is a charset every Java platform must provide, so this catch is not expected
            // to run; if it did, jsonStr would stay null.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            this.setLogo(jsonObj.optString("logo"));
            this.setMyName(jsonObj.optString("name"));
            this.setUid(jsonObj.optString("uid"));
            this.setParam1(jsonObj.optString("param1"));
            this.setParam2(jsonObj.optString("param2"));
            this.setGiftImage(jsonObj.optString("giftImage"));
            this.setOrderStamp(jsonObj.optString("orderstamp"));
            this.setGiftCount(jsonObj.optInt("giftcount"));
            this.setGiftUrl(jsonObj.optString("downloaduri"));
            this.setAnimationType(jsonObj.optInt("animationType"));
            this.setStar(jsonObj.optString("star"));
            this.setTotalStar(jsonObj.optString("totalStar"));

            // Common base-class data is read in the middle of the key list; for JSON the position
            // does not matter, unlike on the Parcel path.
            this.readCommonDataFromJson(jsonObj);

            this.setrUid(jsonObj.optString("rUid"));
            this.setrName(jsonObj.optString("rName"));
            this.setrLogo(jsonObj.optString("rLogo"));
            this.setIsRecharge(jsonObj.optInt("isRecharge", 0));
            // trans is read as text and then mapped to giftType, so a missing key gives "" here
            // and COMMON as the type.
            this.trans = jsonObj.optString("trans");
            this.setGiftType(getGiftTypeByKey(this.trans));
            this.setGradeCount(jsonObj.optInt("gradeCount"));
            this.setPanelStyle(jsonObj.optInt("panelStyle"));
            this.setComboStyle(jsonObj.optInt("comboStyle"));
            this.setOriginPrice(jsonObj.optInt("originPrice", -1));
            this.setExpAdd(jsonObj.optInt("expAdd", -1));
            this.setLockType(jsonObj.optInt("lockType", 0));

            this.setShowContent(jsonObj.optString("showContent"));
            this.setShowLogo(jsonObj.optString("showLogo"));
            this.setShowContentBg(jsonObj.optString("showContentBg"));
            this.setShowTxtColor(jsonObj.optString("showTxtColor"));
            this.setShowHeadBg(jsonObj.optString("showHeadBg"));

        } catch (JSONException e) {
            e.getMessage();
        }

    }

    /**
     * Reads slots strictly in the order writeToParcel writes them: twelve gift and sender values,
     * the common data, isRecharge, trans, then the receiver fields in logo, name, uid order, the
     * gift-type key, and the remaining ints and display strings. Reordering, adding or removing a
     * read here without the matching write shifts every later value into the wrong field.
     */
    public StarMsgContent(Parcel in) {
        this.setLogo(ParcelUtils.readFromParcel(in));
        this.setMyName(ParcelUtils.readFromParcel(in));
        this.setUid(ParcelUtils.readFromParcel(in));
        this.setParam1(ParcelUtils.readFromParcel(in));
        this.setParam2(ParcelUtils.readFromParcel(in));
        this.setGiftImage(ParcelUtils.readFromParcel(in));
        this.setOrderStamp(ParcelUtils.readFromParcel(in));
        this.setGiftCount(ParcelUtils.readIntFromParcel(in));
        this.setGiftUrl(ParcelUtils.readFromParcel(in));
        this.setAnimationType(ParcelUtils.readIntFromParcel(in));
        this.setStar(ParcelUtils.readFromParcel(in));
        this.setTotalStar(ParcelUtils.readFromParcel(in));
        this.readCommonDataFromParcel(in);
        this.setIsRecharge(ParcelUtils.readIntFromParcel(in));
        this.trans = ParcelUtils.readFromParcel(in);

        this.setrLogo(ParcelUtils.readFromParcel(in));
        this.setrName(ParcelUtils.readFromParcel(in));
        this.setrUid(ParcelUtils.readFromParcel(in));
        // This slot holds giftType's key, or "" when it was null. It is written separately from
        // trans, so the type survives even when trans was never set.
        this.setGiftType(getGiftTypeByKey(ParcelUtils.readFromParcel(in)));
        this.setGradeCount(ParcelUtils.readIntFromParcel(in));
        this.setPanelStyle(ParcelUtils.readIntFromParcel(in));
        this.setComboStyle(ParcelUtils.readIntFromParcel(in));

        this.setOriginPrice(ParcelUtils.readIntFromParcel(in));
        this.setExpAdd(ParcelUtils.readIntFromParcel(in));
        this.setLockType(ParcelUtils.readIntFromParcel(in));

        this.setShowContent(ParcelUtils.readFromParcel(in));
        this.setShowLogo(ParcelUtils.readFromParcel(in));
        this.setShowContentBg(ParcelUtils.readFromParcel(in));
        this.setShowTxtColor(ParcelUtils.readFromParcel(in));
        this.setShowHeadBg(ParcelUtils.readFromParcel(in));
    }

    public String getParam1() {
        return param1;
    }


    public void setParam1(String param1) {
        this.param1 = param1;
    }


    public String getParam2() {
        return param2;
    }


    public void setParam2(String param2) {
        this.param2 = param2;
    }


    public void setMyName(String sMyName) {
        this.sMyName = sMyName;
    }

    public String getGiftUrl() {
        return mGiftUrl;
    }

    public void setGiftUrl(String iconurl) {
        this.mGiftUrl = iconurl;
    }

    public void setLogo(String logo) {
        this.sLogo = logo;
    }

    /**
     * Serialises to UTF-8 JSON under the same keys the byte constructor reads, with common data
     * added last through writeCommonDataToJson. For org.json, put with a null value removes the
     * key, so null string fields are left out and decode back as "".
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("logo", sLogo);
            jsonObj.put("name", sMyName);
            jsonObj.put("uid", sUid);
            jsonObj.put("param1", param1);
            jsonObj.put("param2", param2);
            jsonObj.put("giftImage", giftImage);
            jsonObj.put("orderstamp", orderStamp);
            jsonObj.put("giftcount", giftCount);
            jsonObj.put("downloaduri", mGiftUrl);
            jsonObj.put("animationType", animationType);
            jsonObj.put("star", mStar);
            jsonObj.put("totalStar", totalStar);

            jsonObj.put("rUid", rUid);
            jsonObj.put("rName", rName);
            jsonObj.put("rLogo", rLogo);
            jsonObj.put("isRecharge", isRecharge);
            // The key comes from giftType, not the trans field; a null giftType writes "", which
            // the decoder maps to COMMON.
            jsonObj.put("trans", giftType != null ? giftType.getKey() : "");
            jsonObj.put("gradeCount", gradeCount);
            jsonObj.put("panelStyle", panelStyle);
            jsonObj.put("comboStyle", comboStyle);

            jsonObj.put("originPrice", originPrice);
            jsonObj.put("expAdd", expAdd);
            jsonObj.put("lockType", lockType);

            jsonObj.put("showContent", showContent);
            jsonObj.put("showLogo", showLogo);
            jsonObj.put("showContentBg", showContentBg);
            jsonObj.put("showTxtColor", showTxtColor);
            jsonObj.put("showHeadBg", showHeadBg);

            this.writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }
        byte[] data = null;
        try {
            // data stays null only if the UTF-8 lookup throws.
            data = jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, sLogo);
        ParcelUtils.writeToParcel(dest, sMyName);
        ParcelUtils.writeToParcel(dest, sUid);
        ParcelUtils.writeToParcel(dest, param1);
        ParcelUtils.writeToParcel(dest, param2);
        ParcelUtils.writeToParcel(dest, giftImage);

        ParcelUtils.writeToParcel(dest, orderStamp);
        ParcelUtils.writeToParcel(dest, giftCount);
        ParcelUtils.writeToParcel(dest, mGiftUrl);
        ParcelUtils.writeToParcel(dest, animationType);

        ParcelUtils.writeToParcel(dest, mStar);
        ParcelUtils.writeToParcel(dest, totalStar);

        this.writeCommonDataToParcel(dest);
        ParcelUtils.writeToParcel(dest, isRecharge);
        ParcelUtils.writeToParcel(dest, trans);

        ParcelUtils.writeToParcel(dest, rLogo);
        ParcelUtils.writeToParcel(dest, rName);
        ParcelUtils.writeToParcel(dest, rUid);
        // A null giftType is written as "" so the slot is always present; on read it maps to
        // COMMON.
        ParcelUtils.writeToParcel(dest, this.giftType == null ? "" : this.giftType.getKey());
        ParcelUtils.writeToParcel(dest, gradeCount);
        ParcelUtils.writeToParcel(dest, panelStyle);
        ParcelUtils.writeToParcel(dest, comboStyle);

        ParcelUtils.writeToParcel(dest, originPrice);
        ParcelUtils.writeToParcel(dest, expAdd);

        ParcelUtils.writeToParcel(dest, lockType);
        ParcelUtils.writeToParcel(dest, showContent);
        ParcelUtils.writeToParcel(dest, showLogo);
        ParcelUtils.writeToParcel(dest, showContentBg);
        ParcelUtils.writeToParcel(dest, showTxtColor);
        ParcelUtils.writeToParcel(dest, showHeadBg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public double probabilityOfSend(int showNum) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int showNum) {
        double probability = 1;
        if (showNum > 0) {

            if (this.getGiftCount() > 1) {
                return probability *= 0.0;
            }

            if (!this.getIsMine()) {
                probability *= 0.0001 * showNum;
            }
        }
        return probability;
    }
}
