package com.live.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.live.utils.CommonsSDK;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A gift sent in a live room ("app:giftmsgcontent"): sender, gift (param1 icon, param2 name,
 * giftImage, downloaduri zip), gold, count and combo, receiver and display data. The JSON keys are
 * the ones of the room's chat-history records; the Parcel keeps the same field order both ways.
 */
@MessageTag(value = "app:giftmsgcontent", flag = MessageTag.ISCOUNTED)
public class GiftMsgContent extends BaseContent {

    public static final Parcelable.Creator<GiftMsgContent> CREATOR = new Parcelable.Creator<GiftMsgContent>() {
        @Override
        public GiftMsgContent createFromParcel(Parcel in) {
            return new GiftMsgContent(in);
        }

        @Override
        public GiftMsgContent[] newArray(int size) {
            return new GiftMsgContent[size];
        }
    };

    private String name;
    private String logo;
    private String uid;
    private String param1;
    private String param2;
    private String giftImage;
    private int display = 1;
    private String gold;
    private String orderStamp;
    private int giftCount;
    private int verifyType;
    private int isRecharge;
    private int animationType;
    private String trans = "";
    private String giftUrl;
    private int curLife = -1;
    private int tryCount;
    private String giftId;
    private String rUid;
    private String rName;
    private String rLogo;
    private String receiverName;
    private int voteCnt;
    private String fuid;
    private int gradeCount;
    private int panelStyle;
    private int comboStyle;
    private int originPrice = -1;
    private int expAdd = -1;
    private int lockType;
    private int price;
    private String showContent;
    private String showLogo;
    private String showContentBg;
    private String showTxtColor;
    private String showHeadBg;
    private String extra;
    private String eggIconUrl;
    private boolean eggRewardGiftMsg;
    private String eggName;
    private int eggCount;
    private int eggType;
    private boolean randomGift;
    private boolean highFive;
    private int highFiveFromFlag;
    private int newUserGiftStep;
    private int newUserSendGiftGuideType;
    private String textShadowColor;
    private CommonsSDK.GiftType giftType;
    private List<GiftMsgContent> eggGiftList;
    /** Display tier the chat layer sets for the message list (257-259 by the sender's count, 264-276, 512). */
    public int mCountType;
    /** Gift value in the host's currency (gold times the room's coin rate), set by the chat layer. */
    public int mGiftKValue;
    /** The receiver's co-host standing after this gift (the seat controls read them): its share of the room's diamonds and top 3 contributors' avatars. */
    public long group_divide_diamond;
    public List<String> contribution_top3 = new ArrayList<>();

    public GiftMsgContent() {
    }

    public GiftMsgContent(String name, String logo, String uid, String param1, String param2, String giftImage,
                          int display, int animationType, String orderStamp, int giftCount, String giftUrl) {
        this.name = name;
        this.logo = logo;
        this.uid = uid;
        this.param1 = param1;
        this.param2 = param2;
        this.giftImage = giftImage;
        this.display = display;
        this.animationType = animationType;
        this.orderStamp = orderStamp;
        this.giftCount = giftCount;
        this.giftUrl = giftUrl;
    }

    public GiftMsgContent(String name, String logo, String uid, String param1, String param2, String giftImage,
                          int display, String gold, String orderStamp, int giftCount, int verifyType, int isRecharge,
                          int animationType, String trans, String giftUrl, int curLife, int tryCount) {
        this(name, logo, uid, param1, param2, giftImage, display, animationType, orderStamp, giftCount, giftUrl);
        this.gold = gold;
        this.verifyType = verifyType;
        this.isRecharge = isRecharge;
        this.trans = trans;
        this.giftType = getGiftTypeByKey(trans);
        this.curLife = curLife;
        this.tryCount = tryCount;
    }

    public GiftMsgContent(byte[] data) {
        try {
            readJson(new JSONObject(new String(data, "UTF-8")));
        } catch (JSONException | UnsupportedEncodingException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /** One gift of a list inside another message (the golden egg's rewards). */
    public static GiftMsgContent parseGiftMsgContent(JSONObject obj) {
        GiftMsgContent content = new GiftMsgContent();
        if (obj != null) {
            content.readJson(obj);
        }
        return content;
    }

    /** Matches the key ignoring case; null, empty or unknown keys give COMMON. */
    public static CommonsSDK.GiftType getGiftTypeByKey(String key) {
        if (key != null && key.equalsIgnoreCase(CommonsSDK.GiftType.RENDABEX.getKey())) {
            return CommonsSDK.GiftType.RENDABEX;
        }
        if (key != null && key.equalsIgnoreCase(CommonsSDK.GiftType.VCALL.getKey())) {
            return CommonsSDK.GiftType.VCALL;
        }
        return CommonsSDK.GiftType.COMMON;
    }

    private void readJson(JSONObject obj) {
        name = obj.optString("name");
        logo = obj.optString("logo");
        uid = obj.optString("uid");
        param1 = obj.optString("param1");
        param2 = obj.optString("param2");
        giftImage = obj.optString("giftImage");
        display = obj.optInt("display", 1);
        gold = obj.optString("gold");
        orderStamp = obj.optString("orderstamp");
        giftCount = obj.optInt("giftcount");
        verifyType = obj.optInt("verifyType");
        isRecharge = obj.optInt("isRecharge");
        animationType = obj.optInt("animationType");
        trans = obj.optString("trans", "");
        giftUrl = obj.optString("downloaduri");
        curLife = obj.optInt("curLife", -1);
        tryCount = obj.optInt("tryCount");
        giftId = obj.optString("giftId");
        rUid = obj.optString("rUid");
        rName = obj.optString("rName");
        rLogo = obj.optString("rLogo");
        receiverName = obj.optString("receiverName");
        voteCnt = obj.optInt("voteCnt");
        fuid = obj.optString("fuid");
        gradeCount = obj.optInt("gradeCount");
        panelStyle = obj.optInt("panelStyle");
        comboStyle = obj.optInt("comboStyle");
        originPrice = obj.optInt("originPrice", -1);
        expAdd = obj.optInt("expAdd", -1);
        lockType = obj.optInt("lockType");
        price = obj.optInt("price");
        showContent = obj.optString("showContent");
        showLogo = obj.optString("showLogo");
        showContentBg = obj.optString("showContentBg");
        showTxtColor = obj.optString("showTxtColor");
        showHeadBg = obj.optString("showHeadBg");
        extra = obj.optString("extra");
        eggIconUrl = obj.optString("eggIconUrl");
        eggRewardGiftMsg = obj.optBoolean("isEggRewardGiftMsg");
        eggName = obj.optString("eggName");
        eggCount = obj.optInt("eggCount");
        eggType = obj.optInt("eggType");
        randomGift = obj.optBoolean("isRandomGift");
        highFive = obj.optBoolean("isHighFive");
        highFiveFromFlag = obj.optInt("highFiveFromFlag");
        newUserGiftStep = obj.optInt("newUserGiftStep");
        newUserSendGiftGuideType = obj.optInt("newUserSendGiftGuideType");
        textShadowColor = obj.optString("textShadowColor");
        giftType = getGiftTypeByKey(trans);
        group_divide_diamond = obj.optLong("group_divide_coin");
        JSONArray top3 = obj.optJSONArray("contribution_top3");
        for (int i = 0; top3 != null && i < top3.length(); i++) {
            contribution_top3.add(top3.optString(i));
        }
        JSONArray list = obj.optJSONArray("giftList");
        if (list != null) {
            eggGiftList = new ArrayList<>(list.length());
            for (int i = 0; i < list.length(); i++) {
                eggGiftList.add(parseGiftMsgContent(list.optJSONObject(i)));
            }
        }
        readCommonDataFromJson(obj);
    }

    private JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("name", name);
        obj.put("logo", logo);
        obj.put("uid", uid);
        obj.put("param1", param1);
        obj.put("param2", param2);
        obj.put("giftImage", giftImage);
        obj.put("display", display);
        obj.put("gold", gold);
        obj.put("orderstamp", orderStamp);
        obj.put("giftcount", giftCount);
        obj.put("verifyType", verifyType);
        obj.put("isRecharge", isRecharge);
        obj.put("animationType", animationType);
        obj.put("trans", giftType != null ? giftType.getKey() : trans);
        obj.put("downloaduri", giftUrl);
        obj.put("curLife", curLife);
        obj.put("tryCount", tryCount);
        obj.put("giftId", giftId);
        obj.put("rUid", rUid);
        obj.put("rName", rName);
        obj.put("rLogo", rLogo);
        obj.put("receiverName", receiverName);
        obj.put("voteCnt", voteCnt);
        obj.put("fuid", fuid);
        obj.put("gradeCount", gradeCount);
        obj.put("panelStyle", panelStyle);
        obj.put("comboStyle", comboStyle);
        obj.put("originPrice", originPrice);
        obj.put("expAdd", expAdd);
        obj.put("lockType", lockType);
        obj.put("price", price);
        obj.put("showContent", showContent);
        obj.put("showLogo", showLogo);
        obj.put("showContentBg", showContentBg);
        obj.put("showTxtColor", showTxtColor);
        obj.put("showHeadBg", showHeadBg);
        obj.put("extra", extra);
        obj.put("eggIconUrl", eggIconUrl);
        obj.put("isEggRewardGiftMsg", eggRewardGiftMsg);
        obj.put("eggName", eggName);
        obj.put("eggCount", eggCount);
        obj.put("eggType", eggType);
        obj.put("isRandomGift", randomGift);
        obj.put("isHighFive", highFive);
        obj.put("highFiveFromFlag", highFiveFromFlag);
        obj.put("newUserGiftStep", newUserGiftStep);
        obj.put("newUserSendGiftGuideType", newUserSendGiftGuideType);
        obj.put("textShadowColor", textShadowColor);
        if (eggGiftList != null) {
            JSONArray list = new JSONArray();
            for (GiftMsgContent gift : eggGiftList) {
                list.put(gift.toJson());
            }
            obj.put("giftList", list);
        }
        writeCommonDataToJson(obj);
        return obj;
    }

    @Override
    public byte[] encode() {
        try {
            return toJson().toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public GiftMsgContent(Parcel in) {
        name = ParcelUtils.readFromParcel(in);
        logo = ParcelUtils.readFromParcel(in);
        uid = ParcelUtils.readFromParcel(in);
        param1 = ParcelUtils.readFromParcel(in);
        param2 = ParcelUtils.readFromParcel(in);
        giftImage = ParcelUtils.readFromParcel(in);
        display = ParcelUtils.readIntFromParcel(in);
        gold = ParcelUtils.readFromParcel(in);
        orderStamp = ParcelUtils.readFromParcel(in);
        giftCount = ParcelUtils.readIntFromParcel(in);
        verifyType = ParcelUtils.readIntFromParcel(in);
        isRecharge = ParcelUtils.readIntFromParcel(in);
        animationType = ParcelUtils.readIntFromParcel(in);
        trans = ParcelUtils.readFromParcel(in);
        giftUrl = ParcelUtils.readFromParcel(in);
        curLife = ParcelUtils.readIntFromParcel(in);
        tryCount = ParcelUtils.readIntFromParcel(in);
        giftId = ParcelUtils.readFromParcel(in);
        rUid = ParcelUtils.readFromParcel(in);
        rName = ParcelUtils.readFromParcel(in);
        rLogo = ParcelUtils.readFromParcel(in);
        receiverName = ParcelUtils.readFromParcel(in);
        voteCnt = ParcelUtils.readIntFromParcel(in);
        fuid = ParcelUtils.readFromParcel(in);
        gradeCount = ParcelUtils.readIntFromParcel(in);
        panelStyle = ParcelUtils.readIntFromParcel(in);
        comboStyle = ParcelUtils.readIntFromParcel(in);
        originPrice = ParcelUtils.readIntFromParcel(in);
        expAdd = ParcelUtils.readIntFromParcel(in);
        lockType = ParcelUtils.readIntFromParcel(in);
        price = ParcelUtils.readIntFromParcel(in);
        showContent = ParcelUtils.readFromParcel(in);
        showLogo = ParcelUtils.readFromParcel(in);
        showContentBg = ParcelUtils.readFromParcel(in);
        showTxtColor = ParcelUtils.readFromParcel(in);
        showHeadBg = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        eggIconUrl = ParcelUtils.readFromParcel(in);
        eggRewardGiftMsg = ParcelUtils.readIntFromParcel(in) == 1;
        eggName = ParcelUtils.readFromParcel(in);
        eggCount = ParcelUtils.readIntFromParcel(in);
        eggType = ParcelUtils.readIntFromParcel(in);
        randomGift = ParcelUtils.readIntFromParcel(in) == 1;
        highFive = ParcelUtils.readIntFromParcel(in) == 1;
        highFiveFromFlag = ParcelUtils.readIntFromParcel(in);
        newUserGiftStep = ParcelUtils.readIntFromParcel(in);
        newUserSendGiftGuideType = ParcelUtils.readIntFromParcel(in);
        textShadowColor = ParcelUtils.readFromParcel(in);
        giftType = getGiftTypeByKey(ParcelUtils.readFromParcel(in));
        setIsMine(ParcelUtils.readIntFromParcel(in) == 1);
        eggGiftList = in.createTypedArrayList(CREATOR);
        readCommonDataFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, name);
        ParcelUtils.writeToParcel(dest, logo);
        ParcelUtils.writeToParcel(dest, uid);
        ParcelUtils.writeToParcel(dest, param1);
        ParcelUtils.writeToParcel(dest, param2);
        ParcelUtils.writeToParcel(dest, giftImage);
        ParcelUtils.writeToParcel(dest, display);
        ParcelUtils.writeToParcel(dest, gold);
        ParcelUtils.writeToParcel(dest, orderStamp);
        ParcelUtils.writeToParcel(dest, giftCount);
        ParcelUtils.writeToParcel(dest, verifyType);
        ParcelUtils.writeToParcel(dest, isRecharge);
        ParcelUtils.writeToParcel(dest, animationType);
        ParcelUtils.writeToParcel(dest, trans);
        ParcelUtils.writeToParcel(dest, giftUrl);
        ParcelUtils.writeToParcel(dest, curLife);
        ParcelUtils.writeToParcel(dest, tryCount);
        ParcelUtils.writeToParcel(dest, giftId);
        ParcelUtils.writeToParcel(dest, rUid);
        ParcelUtils.writeToParcel(dest, rName);
        ParcelUtils.writeToParcel(dest, rLogo);
        ParcelUtils.writeToParcel(dest, receiverName);
        ParcelUtils.writeToParcel(dest, voteCnt);
        ParcelUtils.writeToParcel(dest, fuid);
        ParcelUtils.writeToParcel(dest, gradeCount);
        ParcelUtils.writeToParcel(dest, panelStyle);
        ParcelUtils.writeToParcel(dest, comboStyle);
        ParcelUtils.writeToParcel(dest, originPrice);
        ParcelUtils.writeToParcel(dest, expAdd);
        ParcelUtils.writeToParcel(dest, lockType);
        ParcelUtils.writeToParcel(dest, price);
        ParcelUtils.writeToParcel(dest, showContent);
        ParcelUtils.writeToParcel(dest, showLogo);
        ParcelUtils.writeToParcel(dest, showContentBg);
        ParcelUtils.writeToParcel(dest, showTxtColor);
        ParcelUtils.writeToParcel(dest, showHeadBg);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, eggIconUrl);
        ParcelUtils.writeToParcel(dest, eggRewardGiftMsg ? 1 : 0);
        ParcelUtils.writeToParcel(dest, eggName);
        ParcelUtils.writeToParcel(dest, eggCount);
        ParcelUtils.writeToParcel(dest, eggType);
        ParcelUtils.writeToParcel(dest, randomGift ? 1 : 0);
        ParcelUtils.writeToParcel(dest, highFive ? 1 : 0);
        ParcelUtils.writeToParcel(dest, highFiveFromFlag);
        ParcelUtils.writeToParcel(dest, newUserGiftStep);
        ParcelUtils.writeToParcel(dest, newUserSendGiftGuideType);
        ParcelUtils.writeToParcel(dest, textShadowColor);
        ParcelUtils.writeToParcel(dest, giftType == null ? "" : giftType.getKey());
        ParcelUtils.writeToParcel(dest, getIsMine() ? 1 : 0);
        dest.writeTypedList(eggGiftList);
        writeCommonDataToParcel(dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public double probabilityOfSend(int showNum) {
        return 1.0;
    }

    /** Multi-count gifts are not shown while others are on screen; others' gifts scale with load. */
    @Override
    public double probabilityOfShow(int showNum) {
        double probability = 1;
        if (showNum > 0) {
            if (giftCount > 1) {
                return 0.0;
            }
            if (!getIsMine()) {
                probability *= 0.0001 * showNum;
            }
        }
        return probability;
    }

    public boolean isGradeGift() {
        return gradeCount > 0;
    }

    public boolean isPkOtherGift() {
        return giftType != null && giftType == CommonsSDK.GiftType.RENDABEX;
    }


    public CommonsSDK.GiftType getGiftType() {
        return giftType;
    }

    public void setGiftType(CommonsSDK.GiftType giftType) {
        this.giftType = giftType;
    }

    public List<GiftMsgContent> getEggGiftList() {
        return eggGiftList;
    }

    public void setEggGiftList(List<GiftMsgContent> eggGiftList) {
        this.eggGiftList = eggGiftList;
    }

    /** The message type tag of the class. */
    public String getMessageType() {
        MessageTag tag = getClass().getAnnotation(MessageTag.class);
        return tag != null ? tag.value() : null;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getGiftImage() {
        return giftImage;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getOrderStamp() {
        return orderStamp;
    }

    public void setOrderStamp(String orderStamp) {
        this.orderStamp = orderStamp;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public int getIsRecharge() {
        return isRecharge;
    }

    public void setIsRecharge(int isRecharge) {
        this.isRecharge = isRecharge;
    }

    public int getAnimationType() {
        return animationType;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public String getTrans() {
        return trans;
    }

    public void setTrans(String trans) {
        this.trans = trans;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public int getCurLife() {
        return curLife;
    }

    public void setCurLife(int curLife) {
        this.curLife = curLife;
    }

    public int getTryCount() {
        return tryCount;
    }

    public void setTryCount(int tryCount) {
        this.tryCount = tryCount;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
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

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public int getVoteCnt() {
        return voteCnt;
    }

    public void setVoteCnt(int voteCnt) {
        this.voteCnt = voteCnt;
    }

    public String getFuid() {
        return fuid;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }

    public int getGradeCount() {
        return gradeCount;
    }

    public void setGradeCount(int gradeCount) {
        this.gradeCount = gradeCount;
    }

    public int getPanelStyle() {
        return panelStyle;
    }

    public void setPanelStyle(int panelStyle) {
        this.panelStyle = panelStyle;
    }

    public int getComboStyle() {
        return comboStyle;
    }

    public void setComboStyle(int comboStyle) {
        this.comboStyle = comboStyle;
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }

    public int getExpAdd() {
        return expAdd;
    }

    public void setExpAdd(int expAdd) {
        this.expAdd = expAdd;
    }

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getShowContent() {
        return showContent;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }

    public String getShowLogo() {
        return showLogo;
    }

    public void setShowLogo(String showLogo) {
        this.showLogo = showLogo;
    }

    public String getShowContentBg() {
        return showContentBg;
    }

    public void setShowContentBg(String showContentBg) {
        this.showContentBg = showContentBg;
    }

    public String getShowTxtColor() {
        return showTxtColor;
    }

    public void setShowTxtColor(String showTxtColor) {
        this.showTxtColor = showTxtColor;
    }

    public String getShowHeadBg() {
        return showHeadBg;
    }

    public void setShowHeadBg(String showHeadBg) {
        this.showHeadBg = showHeadBg;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getEggIconUrl() {
        return eggIconUrl;
    }

    public void setEggIconUrl(String eggIconUrl) {
        this.eggIconUrl = eggIconUrl;
    }

    public boolean isEggRewardGiftMsg() {
        return eggRewardGiftMsg;
    }

    public void setEggRewardGiftMsg(boolean eggRewardGiftMsg) {
        this.eggRewardGiftMsg = eggRewardGiftMsg;
    }

    public String getEggName() {
        return eggName;
    }

    public void setEggName(String eggName) {
        this.eggName = eggName;
    }

    public int getEggCount() {
        return eggCount;
    }

    public void setEggCount(int eggCount) {
        this.eggCount = eggCount;
    }

    public int getEggType() {
        return eggType;
    }

    public void setEggType(int eggType) {
        this.eggType = eggType;
    }

    public boolean isRandomGift() {
        return randomGift;
    }

    public void setRandomGift(boolean randomGift) {
        this.randomGift = randomGift;
    }

    public boolean isHighFive() {
        return highFive;
    }

    public void setHighFive(boolean highFive) {
        this.highFive = highFive;
    }

    public int getHighFiveFromFlag() {
        return highFiveFromFlag;
    }

    public void setHighFiveFromFlag(int highFiveFromFlag) {
        this.highFiveFromFlag = highFiveFromFlag;
    }

    public int getNewUserGiftStep() {
        return newUserGiftStep;
    }

    public void setNewUserGiftStep(int newUserGiftStep) {
        this.newUserGiftStep = newUserGiftStep;
    }

    public int getNewUserSendGiftGuideType() {
        return newUserSendGiftGuideType;
    }

    public void setNewUserSendGiftGuideType(int newUserSendGiftGuideType) {
        this.newUserSendGiftGuideType = newUserSendGiftGuideType;
    }

    public String getTextShadowColor() {
        return textShadowColor;
    }

    public void setTextShadowColor(String textShadowColor) {
        this.textShadowColor = textShadowColor;
    }

    @Override
    public String toString() {
        return "GiftMsgContent uid=" + uid + " name=" + name + " gift=" + param2 + " giftId=" + giftId
                + " gold=" + gold + " count=" + giftCount + " orderstamp=" + orderStamp + " rUid=" + rUid
                + " isMine=" + getIsMine();
    }
}
