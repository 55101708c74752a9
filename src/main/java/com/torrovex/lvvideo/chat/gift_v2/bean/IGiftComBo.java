/*
 * Declares the gift accessors GiftV2 implements: price as a string, icon, name, id, level,
 * animation type, the category checks, and a timestamp setter.
 */
package com.torrovex.lvvideo.chat.gift_v2.bean;

public interface IGiftComBo {

    int getAnimationType();
    String getGold();
    String getIconUrl();
    int getLevelRequired();
    String getName();
    void setTimeStamp(String timeStamp);
    String getId();
    boolean isFansGift();
    boolean isVipGift();
    boolean isGuardianGift();
    boolean isGuardianHeightGift();
    boolean isStarGift();
    boolean isFentetraGift();
}
