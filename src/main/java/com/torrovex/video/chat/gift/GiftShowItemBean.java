/*
 * Holds the data for one gift message as it is queued and played on screen: sender, receiver, gift
 * art and animation package, combo counters, custom styling, and the animator's slot state. The
 * fields are public and mutable, with plain accessors. The copy constructor builds a new item from
 * an existing one. reset and resetPartial return the slot and combo fields to starting values so
 * an instance can be reused while its identity fields stay. The accessors after the animator
 * comment read and write the same fields under other names, so a write through either name is seen
 * through both.
 */
package com.torrovex.video.chat.gift;

import android.graphics.Rect;
import android.text.TextUtils;

import com.app.live.utils.CommonsSDK;
import com.app.view.ServerImageUtils;

import app.bonus2.GiftImageItem;

import java.util.List;

public class GiftShowItemBean {

    /**
     * Both defaults are built once, when the class loads, from the server prefix that
     * ServerImageUtils returns. showContentBg and showHeadBg start from them, so an item with no
     * custom style still has a background and a head image.
     */
    public static final String DEFAULT_GIFT_BG_URL =
            ServerImageUtils.DEFAULT_SERVER_NEW() + "giftinfo_bg_default.png.png";
    public static final String DEFAULT_GIFT_HEAD_URL =
            ServerImageUtils.DEFAULT_SERVER_NEW() + "giftinfo_head_default.png";

    /**
     * -1 means no slot is assigned. Both resets restore -1, and setSlotIndex writes this same
     * field.
     */
    public int position = -1;

    /**
     * Only a value above zero makes hasGrades and isBatch true. reset clears it to 0, but
     * resetPartial leaves it.
     */
    public int gradeCount = 0;
    public int priority = 1;
    public boolean hidden = false;

    /**
     * Combo
     */
    public int repeatCount = 1;
    /**
     * comboCount is also read and written as the total count, and comboIndex as the hit count.
     * reset puts both back to 1, while resetPartial sets comboIndex to 0.
     */
    public int comboCount = 1;
    public int comboIndex = 1;

    public String userId;
    public String userName, userLogo;
    public int userVerifyType;


    public String giftUrl;
    public String giftIcon;
    public String giftName;
    public String giftId;

    public boolean isMine = false;

    /**
     * Starts as an empty string rather than null, so toString and copies carry "" until setZipUrl
     * runs.
     */
    public String zipUrl = "";

    public String msgContentGold;
    public int animationType;

    public String userItemKey;
    public int itemGold;

    public boolean showable = true;

    /**
     * The receiver fields default to "" rather than null, and getReceiverId and getReceiverFace
     * read the same fields.
     */
    public String receiverUid = "";
    public String receiverName = "";
    public String receiverLogo = "";

    /**
     * The copy constructor copies this count and neither reset clears it, so a count survives
     * reuse of the item.
     */
    public int retryCount;

    /**
     * toString calls getKey on this value, so it expects a non-null type. The default is COMMON.
     */
    public CommonsSDK.GiftType giftType = CommonsSDK.GiftType.COMMON;
    public boolean giftOnFailed = false;
    public String messageType = "";
    /**
     * -1 marks an unset start point. The copy constructor copies both coordinates and the resets
     * leave them alone. getOriginalPrice also returns startY.
     */
    public int startX = -1;
    public int startY = -1;
    public int sortRank = -1;
    /**
     * Compared in isFentetraGift and returned by getGiftSource. reset clears it to 0, while
     * resetPartial keeps it.
     */
    public int lockType = 0;
    public String familyIcon;

    public String showContent;
    public String showLogo;
    public String showContentBg = DEFAULT_GIFT_BG_URL;
    public String showTxtColor = "#ffffde00";
    public String showHeadBg = DEFAULT_GIFT_HEAD_URL;

    public int ruleId = 0;

    public boolean bonusEnabled = false;

    /**
     * These are set only through their setters and are not copied by the copy constructor.
     * getDiscountPrice returns layoutMode.
     */
    public int rank, layoutMode;
    /**
     * Held by reference and not copied by the copy constructor. Both resets set it to null, and
     * getTargetRect and setTargetRect use this same field.
     */
    public Rect bounds;
    public boolean visible;
    public String badgeText;

    public VideoAnimType animType = VideoAnimType.OLD;

    public Object getPayload() {
        return payload;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    /** The lucky-plate gift: the lock type its gift carries (GiftV2's GIFT_LIST_TYPE_FENTETRA). */
    public boolean isFentetraGift() {
        return lockType == com.torrovex.lvvideo.chat.gift_v2.bean.GiftV2.GIFT_LIST_TYPE_FENTETRA;
    }

    public String getShowContent() {
        return showContent;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getShowContentBg() {
        return showContentBg;
    }

    public void setMine(boolean c) {
        isMine = c;
    }

    public String getShowHeadBg() {
        return showHeadBg;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getShowLogo() {
        return showLogo;
    }

    public void setMsgContentGold(String msgContentGold) {
        this.msgContentGold = msgContentGold;

    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getShowTxtColor() {
        return showTxtColor;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public String getBadgeText() {
        return badgeText;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getUserId() {
        return userId;
    }

    public void setStartX(int value) {
        startX = value;
    }

    public String getUserItemKey() {
        return userItemKey;
    }

    public void setStartY(int val) {
        startY = val;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public String getUserName() {
        return userName;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public int getUserVerifyType() {
        return userVerifyType;
    }

    public void setRetryCount(int i) {
        retryCount = i;
    }

    public enum VideoAnimType {
        OLD,
        V2
    }

    public VideoAnimType getAnimType() {
        return animType;
    }

    public void setAnimType(VideoAnimType type) {
        animType = type;
    }

    /**
     * Carries only a numeric id. getSenderId returns the userId string instead and never reads
     * this object.
     */
    public static class GiftSender {
        public int senderId;
    }

    public String remark;

    public int slot;
    public String tag;
    /**
     * The copy constructor assigns the same list reference, so a copy and its source see the same
     * list contents.
     */
    public List<GiftImageItem> entries;

    public String extra;
    public GiftSender sender;

    /**
     * An opaque object that the copy constructor copies by reference and both resets set to null.
     */
    public Object payload;

    public GiftShowItemBean() {
    }

    /**
     * Copies the identity, gift, combo, receiver, styling and animation fields from the source.
     * Fields it does not assign keep their declaration defaults, among them position, priority,
     * hidden, rank, layoutMode, bounds, visible, sender, state, level and animId. For example, a
     * copy of an item in slot 2 with state 2 starts with position -1 and state 0.
     */
    public GiftShowItemBean(GiftShowItemBean gift) {
        this.userId = gift.getUserId();
        this.userName = gift.getUserName();
        this.userLogo = gift.getUserLogo();
        this.userVerifyType = gift.getUserVerifyType();

        this.giftUrl = gift.getGiftUrl();
        this.giftIcon = gift.getGiftIcon();
        this.giftName = gift.getGiftName();
        this.giftId = gift.getGiftId();

        this.msgContentGold = gift.getMsgContentGold();
        this.zipUrl = gift.getZipUrl();
        this.animationType = gift.getAnimationType();
        this.isMine = gift.isMine();
        this.gradeCount = gift.gradeCount;
        this.repeatCount = gift.repeatCount;
        this.comboCount = gift.comboCount;
        this.comboIndex = gift.comboIndex;
        this.userItemKey = gift.getUserItemKey();
        this.itemGold = gift.getItemGold();

        this.receiverUid = gift.getReceiverUid();
        this.receiverName = gift.getReceiverName();
        this.receiverLogo = gift.getReceiverLogo();
        this.giftType = gift.getGiftType();
        this.giftOnFailed = gift.giftOnFailed;
        this.retryCount = gift.getRetryCount();
        this.messageType = gift.messageType;
        this.startX = gift.getStartX();
        this.startY = gift.getStartY();
        this.sortRank = gift.getSortRank();
        this.lockType = gift.getLockType();
        this.familyIcon = gift.getFamilyIcon();

        this.showContent = gift.getShowContent();
        this.showLogo = gift.getShowLogo();
        this.showContentBg = gift.getShowContentBg();
        this.showTxtColor = gift.getShowTxtColor();
        this.showHeadBg = gift.getShowHeadBg();

        this.payload = gift.getPayload();

        this.slot = gift.slot;
        this.tag = gift.tag;
        this.remark = gift.remark;
        this.entries = gift.entries;

        this.animType = gift.animType;
        this.ruleId = gift.ruleId;
        this.extra = gift.extra;
    }

    public void setSlot(int i) {
        this.slot = i;
    }

    /**
     * Restores position -1, state -1, an empty userItemKey and counters of 1. It also clears
     * lockType, familyIcon, payload and bounds. User, gift, receiver and retry fields stay, so the
     * same item can be played again.
     */
    public void reset() {
        position = -1;
        state = -1;
        userItemKey = "";
        gradeCount = 0;
        comboCount = 1;
        comboIndex = 1;
        repeatCount = 1;
        animationType = 0;
        lockType = 0;
        familyIcon = "";
        payload = null;
        bounds = null;
    }

    /**
     * Works like reset except that it keeps gradeCount, lockType and familyIcon, and it sets
     * comboIndex to 0 instead of 1.
     */
    public void resetPartial(int ignored) {
        position = -1;
        state = -1;
        userItemKey = "";
        comboCount = 1;
        comboIndex = 0;
        repeatCount = 1;
        animationType = 0;
        payload = null;
        bounds = null;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setUserId(String d) {
        this.userId = d;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public GiftSender getSender() {
        return sender;
    }

    public int getAnimationType() {
        return animationType;
    }

    public void setUserItemKey(String d) {
        this.userItemKey = d;
    }

    public String getReceiverLogo() {
        return receiverLogo;
    }

    public void setGiftOnFailed(boolean a) {
        this.giftOnFailed = a;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setGiftUrl(String d) {
        this.giftUrl = d;
    }

    public String getMsgContentGold() {
        return msgContentGold;
    }

    public String getReceiverUid() {
        return receiverUid;
    }

    public void setZipUrl(String b) {
        this.zipUrl = b;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String b) {
        this.giftIcon = b;
    }

    public int getGradeCount() {
        return gradeCount;
    }

    public void setUserName(String b) {
        this.userName = b;
    }

    public int getComboIndex() {
        return comboIndex;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public int getRuleId() {
        return ruleId;
    }


    public void setUserVerifyType(int e) {
        this.userVerifyType = e;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setItemGold(int i) {
        this.itemGold = i;
    }

    @Override
    public String toString() {
        // Joins the main fields into one line. It calls giftType.getKey(), so it needs a non-null
        // giftType.
        return "userId= " + this.userId + " userName= " + this.userName
                + " userLogo= " + this.userLogo + " userVerifyType= " + this.userVerifyType + " giftUrl= " + this.giftUrl
                + " giftIcon= " + this.giftIcon + " giftId= " + this.giftId + " giftName= " + this.giftName
                + " msgContentGold= " + this.msgContentGold + " mZipUrl= " + this.zipUrl + " animationType= " + this.animationType
                + " isMine= " + this.isMine + " userItemKey= " + this.userItemKey + " itemGold= " + this.itemGold
                + " rUid= " + this.receiverUid + " rName= " + this.receiverName + " rLogo= " + this.receiverLogo
                + " giftOnFailed= " + giftOnFailed + " giftType= " + this.giftType.getKey() + " gradeCount= " + this.gradeCount
                + " messageType= " + this.messageType + " lockType= " + this.lockType + " familyIcon= " + this.familyIcon
                + " showContent= " + this.showContent + " showLogo= " + this.showLogo + " showContentBg= " + this.showContentBg
                + " showTxtColor= " + this.showTxtColor + " showHeadBg= " + this.showHeadBg + " retryCount= " + this.retryCount + " extra = " + this.extra;
    }

    public int getRank() {
        return rank;
    }

    public void setGradeCount(int gradeCount) {
        this.gradeCount = gradeCount;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public int getStartY() {
        return startY;
    }

    public Rect getBounds() {
        return bounds;
    }

    public boolean isMine() {
        return isMine;
    }

    public int getSortRank() {
        return sortRank;
    }

    /**
     * Zero and negative counts both return false, and isBatch delegates here.
     */
    public boolean hasGrades() {
        return gradeCount > 0;
    }


    public void setComboIndex(int i) {
        comboIndex = i;
    }

    public void setComboCount(int i) {
        comboCount = i;
    }

    public CommonsSDK.GiftType getGiftType() {
        return giftType;
    }

    public void ignoreSlot(int n) {
        // no-op
    }

    public void ignoreLevel(int level) {
        // no-op
    }

    public int getItemGold() {
        return itemGold;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isBonusEnabled() {
        return bonusEnabled;
    }

    public String getFamilyIcon() {
        return familyIcon;
    }

    public void setBonusEnabled(boolean e) {
        bonusEnabled = e;
    }

    public void setBadgeText(String text) {
        this.badgeText = text;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setTag(String tag2) {
        tag = tag2;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isStarMessage() {
        // TextUtils.equals accepts null. A null messageType or the default "" therefore returns
        // false rather than throwing.
        return TextUtils.equals(messageType, "StarMsgContent");
    }

    public String getMessageType() {
        return messageType;
    }

    public int getStartX() {
        return startX;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSender(GiftSender sender) {
        this.sender = sender;
    }

    public String getTag() {
        return tag;
    }

    public int getLockType() {
        return lockType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSortRank(int rank) {
        sortRank = rank;
    }

    public void setRepeatCount(int i) {
        repeatCount = i;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public void setGiftName(String gifName) {
        this.giftName = gifName;
    }

    public void setReceiverUid(String receiverUid) {
        this.receiverUid = receiverUid;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverLogo(String receiverLogo) {
        this.receiverLogo = receiverLogo;
    }

    public boolean isShowable() {
        return this.showable;
    }

    public void setEntries(List<GiftImageItem> entries2) {
        this.entries = entries2;
    }

    public List<GiftImageItem> getEntries() {
        return entries;
    }

    public int getPriority() {
        return priority;
    }

    public String getExtra() {
        return extra;
    }

    public void setFamilyIcon(String familyIcon) {
        this.familyIcon = familyIcon;
    }

    public boolean isGiftOnFailed() {
        return this.giftOnFailed;
    }

    public void setGiftType(CommonsSDK.GiftType giftType) {
        this.giftType = giftType;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }

    public void setShowLogo(String showLogo) {
        this.showLogo = showLogo;
    }

    public void setShowContentBg(String showContentBg) {
        this.showContentBg = showContentBg;
    }

    public void setShowTxtColor(String showTxtColor) {
        this.showTxtColor = showTxtColor;
    }

    public void setShowHeadBg(String showHeadBg) {
        this.showHeadBg = showHeadBg;
    }


    /**
     * The animator's names for the fields above, as the message converters fill them: the sender
     * is the user, the key the user item key, the image the gift URL, the value the content gold,
     * the source the lock type, total and hit counts the combo count and index, the batch the
     * grade count, the group count the repeat count, the target the bounds, the slot index the
     * position, the custom style the show fields, the prices the layout mode and start Y.
     * Slot state (0 entering .. 2 shown, 3 leaving, -1 done), display level, group, official and
     * combo flags are the animator's own.
     */
    public int state = 0;
    /**
     * level starts at -1 and is only changed through setLevel. The copy constructor does not copy
     * it.
     */
    public int level = -1;
    public boolean groupMessage = false;
    public boolean officialGift = false;
    public boolean comboEnabled = true;
    /** An engine gift's "slot,type" id. */
    public String animId;

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public boolean isGroupMessage() { return groupMessage; }
    public boolean isOfficialGift() { return officialGift; }
    public boolean isComboEnabled() { return comboEnabled; }
    public String getAnimId() { return animId; }
    /**
     * Returns giftOnFailed, so only an item marked as failed reports itself retryable.
     */
    public boolean isRetryable() { return giftOnFailed; }
    /**
     * Returns the userId string, not the numeric id held in sender.
     */
    public String getSenderId() { return userId; }
    public String getSenderName() { return userName; }
    public String getSenderFace() { return userLogo; }
    public int getVerifiedType() { return userVerifyType; }
    public String getReceiverId() { return receiverUid; }
    public String getReceiverFace() { return receiverLogo; }
    public String getGiftKey() { return userItemKey; }
    public String getGiftImage() { return giftUrl; }
    public String getGiftValue() { return msgContentGold; }
    public int getGiftSource() { return lockType; }
    public String getContentType() { return messageType; }
    public int getTotalCount() { return comboCount; }
    public void setTotalCount(int count) { comboCount = count; }
    public int getHitCount() { return comboIndex; }
    public void setHitCount(int count) { comboIndex = count; }
    public int getBatchCount() { return gradeCount; }
    public boolean isBatch() { return hasGrades(); }
    /**
     * Writes the count directly, so passing 0 or less makes isBatch false.
     */
    public void setBatchFlag(int batch) { gradeCount = batch; }
    public void setGroupCount(int count) { repeatCount = count; }
    public Rect getTargetRect() { return bounds; }
    public void setTargetRect(Rect rect) { bounds = rect; }
    public void setSlotIndex(int index) { position = index; }
    public String getCustomContent() { return showContent; }
    public String getCustomHead() { return showLogo; }
    /**
     * Returns showLogo, the same value that getCustomHead returns.
     */
    public String getCustomImage() { return showLogo; }
    public String getCustomColor() { return showTxtColor; }
    public String getCustomContentBg() { return showContentBg; }
    public String getCustomHeadBg() { return showHeadBg; }
    public int getDiscountPrice() { return layoutMode; }
    public int getOriginalPrice() { return startY; }
}
