/*
 * Holds one gift's data and exposes it through the IGiftComBo and
 * GiftDisplayObservable.IGiftDisplay views. A gift is built either from a JSON object by parseJson
 * or as a copy of another gift by clone. Fields are public and also have getters and setters:
 * parsing writes the fields directly, while clone goes through the accessors. The gift's category
 * comes from lockType, compared against the list-type constants, and from finanType for the star
 * check. Send-count grades from send_num are kept in sendGradeList, while the chosen grade and
 * click count are held separately in giftGrade and clickCount.
 */
package com.torrovex.lvvideo.chat.gift_v2.bean;

import com.torrovex.lvvideo.chat.gift_v2.GiftDisplayObservable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftV2  implements GiftDisplayObservable.IGiftDisplay, IGiftComBo {
    /**
     * Set from the JSON "rain" int, where any non-zero value counts as true; it is kept apart from
     * clickStyle, which has its own CLICK_STYLE_RAIN value.
     */
    public boolean rain;
    public int clickStyle;
    public String tagUrl;
    public String tagContent;
    /**
     * Read from "originPrice"; getPresentPrice returns gold instead, so the two prices are
     * separate fields.
     */
    public int originPrice;

    /**
     * Not read by parseJson or copied by clone; it is set only through setMaxCount.
     */
    public int maxCount;
    /**
     * Null unless the JSON has a send_num array; an empty array gives an empty list.
     */
    public List<SendGrade> sendGradeList;
    public boolean guideShike = false; // 默认第一次都为false
    /**
     * Not parsed or cloned; it changes only through its setter.
     */
    public boolean giftActivityFakeGift;

    public int sceneType;
    public int sourceType;
    /**
     * Values matched against lockType by the is...Gift predicates; the numbers are not contiguous,
     * so compare by constant and not by range.
     */
    public static final int GIFT_LIST_TYPE_VIP = 2;
    public static final int GIFT_LIST_TYPE_GUARDIAN = 3;
    public static final int GIFT_LIST_TYPE_GUARDIAN_HEIGHT = 4;
    public static final int GIFT_LIST_TYPE_FANS = 5;
    public static final int GIFT_LIST_TYPE_EATGAME = 6;
    public static final int GIFT_LIST_TYPE_FENTETRA = 10;
    public static final int GIFT_LIST_TYPE_VALUE_1_GOLD = 9; // 价值为1金币的礼物LockType
    public static final int GIFT_LIST_TYPE_FAMILY = 12;
    public static final int GIFT_LIST_TYPE_FLOWER = 13;
    public static final int GIFT_LIST_TYPE_EGG = 14;
    /**
     * isStarGift compares finanType against GIFT_TYPE_STAR, so these values belong to finanType
     * and not to lockType.
     */
    public static final int GIFT_TYPE_COIN = 101;
    public static final int GIFT_TYPE_STAR = 102;

    /**
     * Values for clickStyle, which is read from JSON "clickStyle" and copied by clone.
     */
    public static final int CLICK_STYLE_NONE = 0;
    public static final int CLICK_STYLE_SCALE = 1;
    public static final int CLICK_STYLE_RAIN = 2;
    public static final int CLICK_STYLE_POPUP = 3;


    /**
     * Always returns a new GiftV2, never null; a null argument yields a default gift. Gold goes
     * through getGold's string form and back, e.g. 520 to "520" to 520. Only the fields set below
     * are copied, so sendGradeList, maxCount, clickCount, giftGrade, selectedLocalStatus,
     * guideShike, redPacket and giftActivityFakeGift keep their defaults in the copy.
     */
    public static GiftV2 clone(GiftV2 gift) {
        GiftV2 newGift = new GiftV2();
        if (gift == null) {
            return newGift;
        }
        newGift.setAnimationType(gift.getAnimationType());
        newGift.setClickStyle(gift.getClickStyle());
        newGift.setDiamondAdd(gift.getDiamondAdd());
        newGift.setExpAdd(gift.getExpAdd());
        newGift.setGiftImage(gift.getGiftImage());
        newGift.setGold(Integer.parseInt(gift.getGold()));
        newGift.setId(gift.getId());
        newGift.setImg(gift.getImg());
        newGift.setLevelRequired(gift.getLevelRequired());
        newGift.setLockType(gift.getLockType());
        newGift.setName(gift.getName());
        newGift.setPreviewUrl(gift.getPreviewUrl());
        newGift.setResourceUrl(gift.getResourceUrl());
        newGift.setTagContent(gift.getTagContent());
        newGift.setTagUrl(gift.getTagUrl());
        newGift.setTimeStamp(gift.getTimeStamp());
        newGift.setTipContent(gift.getTipContent());
        newGift.setFinanType(gift.getFinanType());
        newGift.setSceneType(gift.getSceneType());
        newGift.setSourceType(gift.getSourceType());
        newGift.setRain(gift.isRain());
        newGift.setOriginPrice(gift.getOriginPrice());
        return newGift;
    }

   /**
    * Builds a gift from one JSON object; a null object gives a default gift. Missing keys fall
    * back to the opt* defaults, so int fields read 0 and expAdd reads NaN.
    */
   public static GiftV2 parseJson(JSONObject json) {
       GiftV2 gv2 = new GiftV2();
       if (json == null) {
           return gv2;
       }

       // Only getJSONObject in the send_num loop can throw here; if it does, the fields already
       // read stay set and sendGradeList keeps the grades added before the bad element.
       try {
           gv2.giftId = json.optString("id");
           gv2.giftName = json.optString("name");
           gv2.gold = json.optInt("gold");
           gv2.img = json.optString("img");
           gv2.animationType = json.optInt("animationType");
           gv2.levelRequired = json.optInt("levelRequired");
           gv2.lockType = json.optInt("lockType");

           gv2.sceneType = json.optInt("sceneType");
           gv2.finanType = json.optInt("finanType");
           gv2.sourceType = json.optInt("sourceType");

           gv2.giftImage = json.optString("giftImage");
           gv2.previewUrl = json.optString("previewUrl");
           gv2.tipContent = json.optString("tipContent");
           gv2.resourceUrl = json.optString("resourceUrl");

           gv2.expAdd = json.optDouble("expAdd");
           gv2.diamondAdd = json.optInt("diamondAdd");
           gv2.clickStyle = json.optInt("clickStyle");
           gv2.tagUrl = json.optString("tagUrl");
           gv2.tagContent = json.optString("tagContent");
           // Any non-zero int, e.g. 1 or 2, makes rain true; a missing key or 0 gives false.
           int rain = json.optInt("rain");
           gv2.rain = (rain != 0);
           gv2.originPrice =  json.optInt("originPrice");

           // Example: send_num [{"count":1},{"count":10}] gives two SendGrade entries with counts
           // 1 and 10, and an element without count gives a grade of 0. Without the key the list
           // stays null.
           JSONArray send_nums = json.optJSONArray("send_num");
           if (send_nums != null) {
               gv2.sendGradeList = new ArrayList<>();
               for (int i = 0; i < send_nums.length(); i ++) {
                   JSONObject obj = send_nums.getJSONObject(i);
                   gv2.sendGradeList.add(new SendGrade(obj.optInt("count")));
               }
           }
       } catch (JSONException e) {
           e.printStackTrace();
       }

       return gv2;
   }

    public String giftId;
    public String giftName;
    public String giftImage;

    /**
     * img is what getIconUrl returns; giftImage is a separate value read from "giftImage".
     */
    public String img;
    /**
     * Stored as an int, but getGold exposes it as a String and getPresentPrice as an int.
     */
    public int gold;

    public String previewUrl;
    public String tipContent;
    public int levelRequired;

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getTipContent() {
        return tipContent;
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }

    @Override
    public int getLevelRequired() {
        return levelRequired;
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


    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }



    public void setGuideShike(boolean guideShike) {
        this.guideShike = guideShike;
    }

    public boolean isGuideShike() {
        return guideShike;
    }

    public int animationType;

    @Override
    public int getAnimationType() {
        return animationType;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }


    public String resourceUrl;

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }



    public double expAdd;
    public int diamondAdd;
    /**
     * clickCount and selectedLocalStatus are neither read from JSON nor copied by clone; timeStamp
     * is copied by clone but not parsed.
     */
    public int clickCount;
    public String timeStamp;
    public boolean selectedLocalStatus;

    public double getExpAdd() {
        return expAdd;
    }

    public void setExpAdd(double expAdd) {
        this.expAdd = expAdd;
    }

    public int getDiamondAdd() {
        return diamondAdd;
    }

    public void setDiamondAdd(int diamondAdd) {
        this.diamondAdd = diamondAdd;
    }

    public int getClickStyle() {
        return clickStyle;
    }

    public void setClickStyle(int clickStyle) {
        this.clickStyle = clickStyle;
    }

    @Override
    public int getClickCount() {
        return clickCount;
    }

    @Override
    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    @Override
    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public boolean isSelectedLocalStatus() {
        return selectedLocalStatus;
    }

    @Override
    public void setSelectedLocalStatus(boolean selectedLocalStatus) {
        this.selectedLocalStatus = selectedLocalStatus;
    }

    public String getTagUrl() {
        return tagUrl;
    }

    public void setTagUrl(String tagUrl) {
        this.tagUrl = tagUrl;
    }

    public String getTagContent() {
        return tagContent;
    }

    public void setTagContent(String tagContent) {
        this.tagContent = tagContent;
    }

    public boolean isRain() {
        return rain;
    }

    public void setRain(boolean rain) {
        this.rain = rain;
    }

    /**
     * A single chosen grade, held apart from sendGradeList and not set by parseJson or clone.
     */
    public SendGrade giftGrade;
    @Override
    public SendGrade getGiftGrade() {
        return giftGrade;
    }

    @Override
    public void setGiftGrade(SendGrade grade) {
        giftGrade = grade;
    }

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public int lockType;

    public void setFinanType(int type) {
        finanType = type;
    }

    public int getFinanType() {
        return finanType;
    }

    public int finanType;

    public int getOriginPrice() {
        return originPrice;
    }

    /**
     * The present price is gold itself, so it equals getGold's number in int form.
     */
    public int getPresentPrice() {
        return gold;
    }

    public void setOriginPrice(int price) {
        originPrice = price;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public List<SendGrade> getSendGradeList() {
        return sendGradeList;
    }

    public void setSendGradeList(List<SendGrade> sendGradeList) {
        this.sendGradeList = sendGradeList;
    }

    public boolean isGiftActivityFakeGift() {
        return giftActivityFakeGift;
    }

    public void setGiftActivityFakeGift(boolean giftActivityFakeGift) {
        this.giftActivityFakeGift = giftActivityFakeGift;
    }

    /**
     * Not parsed or cloned; it changes only through setRedPacket.
     */
    public boolean redPacket;

    public boolean isRedPacket() {
        return redPacket;
    }

    public void setRedPacket(boolean redPacket) {
        this.redPacket = redPacket;
    }

    /**
     * getGiftId and getId both return giftId, so either can be used to compare gifts.
     */
    @Override
    public String getGiftId() {
        return giftId;
    }

    @Override
    public String getName() {
        return giftName;
    }

    public void setName(String name) {
        giftName = name;
    }

    /**
     * Returns img, not giftImage.
     */
    @Override
    public String getIconUrl() {
        return img;
    }

    /**
     * Converts the int price to text, e.g. gold 520 gives "520"; clone parses this string back
     * into an int.
     */
    @Override
    public String getGold() {
        return String.valueOf(gold);
    }

    @Override
    public String getId() {
        return giftId;
    }

    public void setId(String id) {
        giftId = id;
    }

    /**
     * Checks lockType 9 and not the price, so a gift with gold 1 and a different lockType returns
     * false.
     */
    public boolean isValue1GoldGift() {
        return lockType == GIFT_LIST_TYPE_VALUE_1_GOLD;
    }

    @Override
    public boolean isFentetraGift() {
        return lockType == GIFT_LIST_TYPE_FENTETRA;
    }

    public boolean isEatGameGift() {
        return lockType == GIFT_LIST_TYPE_EATGAME;
    }

    @Override
    public boolean isVipGift() {
        return lockType == GIFT_LIST_TYPE_VIP;
    }

    @Override
    public boolean isFansGift() {
        return lockType == GIFT_LIST_TYPE_FANS;
    }

    /**
     * The only predicate that reads finanType; it is true for finanType 102 whatever lockType
     * holds.
     */
    @Override
    public boolean isStarGift() {
        return finanType == GIFT_TYPE_STAR;
    }

    @Override
    public boolean isGuardianGift() {
        return lockType == GIFT_LIST_TYPE_GUARDIAN;
    }

    @Override
    public boolean isGuardianHeightGift() {
        return lockType == GIFT_LIST_TYPE_GUARDIAN_HEIGHT;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

}
