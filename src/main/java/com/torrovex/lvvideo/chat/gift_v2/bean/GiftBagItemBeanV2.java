/*
 * Plain data holder for one bag item's display and gifting attributes, such as images, gold
 * amount, limits, level and VIP requirements, and click style and effect. Every field is public
 * and each accessor only reads or writes its field, so direct field access and the accessors see
 * the same state. Fields that are never set keep Java defaults: null, 0 or false.
 */
package com.torrovex.lvvideo.chat.gift_v2.bean;

public class GiftBagItemBeanV2 {
    /**
     * String identifier, separate from the int giftId field; nothing here keeps the two in step.
     */
    public String id;
    public String name;
    /**
     * img, giftImage and giftImg are three independent fields, so setting one does not change the
     * others.
     */
    public String img;
    public int gold;
    public int limit;
    public int type;
    public String previewUrl;
    public String sticker;
    public String giftImage;
    public int tab;
    /**
     * chosen and vip are stored as ints rather than booleans, and no setter checks their range.
     */
    public int chosen;
    public int expAdd;
    public String tipContent;
    public int vip;
    public String giftImg;
    public String pieceImg;
    public String giftName;
    public int levelRequired;
    public int clickStyle;
    public int effect;
    public int giftId;
    public boolean rain;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getSticker() {
        return sticker;
    }

    public void setSticker(String sticker) {
        this.sticker = sticker;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    public int getTab() {
        return tab;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    public int getChosen() {
        return chosen;
    }

    public void setChosen(int chosen) {
        this.chosen = chosen;
    }

    public int getExpAdd() {
        return expAdd;
    }

    public void setExpAdd(int expAdd) {
        this.expAdd = expAdd;
    }

    public String getTipContent() {
        return tipContent;
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    /**
     * The underscore-style accessor names map onto camelCase fields: getGift_img reads giftImg,
     * and the same holds for piece_img, gift_id and gift_name.
     */
    public String getGift_img() {
        return giftImg;
    }

    public void setGift_img(String giftImg) {
        this.giftImg = giftImg;
    }

    public String getPiece_img() {
        return pieceImg;
    }

    public void setPiece_img(String pieceImg) {
        this.pieceImg = pieceImg;
    }

    /**
     * Returns the int giftId, not the String id that getId returns.
     */
    public int getGift_id() {
        return giftId;
    }

    public void setGift_id(int giftId) {
        this.giftId = giftId;
    }

    public String getGift_name() {
        return giftName;
    }

    public void setGift_name(String giftName) {
        this.giftName = giftName;
    }

    public int getLevelRequired() {
        return levelRequired;
    }

    public void setLevelRequired(int levelRequired) {
        this.levelRequired = levelRequired;
    }

    /**
     * rain is a plain boolean and stays false until setRain(true) is called.
     */
    public boolean isRain() {
        return rain;
    }

    public void setRain(boolean rain) {
        this.rain = rain;
    }

    public int getClickStyle() {
        return clickStyle;
    }

    public void setClickStyle(int clickStyle) {
        this.clickStyle = clickStyle;
    }

    public int getEffect() {
        return effect;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }
}
