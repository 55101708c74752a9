/*
 * Mutable data holder describing one gift as shown in chat: the sender, the gift, its price and
 * gold values, display styling, animation settings and receiver details. Callers fill it through
 * the setters, reset its per-item state with clear or init before reuse, and duplicate it with the
 * copy constructor, which copies most fields but forces protocolVersion to 161. Several int fields
 * start at -1 while they are unset, and the counters displayTimes, playCount and multiplier start
 * at 1.
 */
package com.torrovex.lvvideo.chat.gift;

import android.text.TextUtils;

import com.app.live.utils.CommonsSDK;
import com.app.view.ServerImageUtils;

public class GiftShowItemBean
{
    /**
     * Both default backgrounds are built once, at class load, from the server base that
     * ServerImageUtils returns. showContentBg and showHeadBg start with these values and keep them
     * until a setter replaces them.
     */
    public static final String defaultContentBgUrl = ServerImageUtils.DEFAULT_SERVER_NEW() + "giftinfo_bg_default.png.png";
    public static final String defaultHeadBgUrl = ServerImageUtils.DEFAULT_SERVER_NEW() + "giftinfo_head_default.png";
    public final Object lock = new Object();
    public int animationType;
    /**
     * displayTimes, playCount and multiplier default to 1. clear and init put displayTimes and
     * multiplier back to 1 but leave playCount as it is.
     */
    public int displayTimes = 1;
    public String familyIcon;
    public String giftIcon;
    public String giftId;
    public boolean giftOnFailed = false;
    public int playCount = 1;
    public int gradeCount = 0;
    public boolean isMine = false;
    public int itemGold;
    /**
     * itemId and itemStatus use -1 while unset. init writes itemId, and both clear and init put
     * itemStatus back to -1.
     */
    public int itemId = -1;
    public int itemStatus = -1;
    public int lockType = 0;
    public int multiplier = 1;
    public String msgContentGold;
    public boolean needConfirm = false;
    public int retryCount = 0;
    public String showContent;
    public String showContentBg = defaultContentBgUrl;
    public String showHeadBg = defaultHeadBgUrl;
    public String showLogo;
    /**
     * Colour strings use the #AARRGGBB form, with alpha first.
     */
    public String showTxtColor = "#ffffde00";
    public boolean showing;
    public int sortOrder = 1;
    public String userId;
    public String userItemKey;
    public String userLogo;
    public String userName;
    public int userVerifyType;
    /**
     * Starts as an empty string, not null, and is reached through getZipUrl and setZipUrl rather
     * than by its own name.
     */
    public String mZipUrl = "";

    public GiftShowItemBean()
    {
    }

    /**
     * Builds a one-line dump of most fields for logging. It leaves out itemId, itemStatus,
     * playCount, multiplier, displayTimes, sortOrder, needConfirm, showing, state, enabled, the
     * prices, expAdd, protocolVersion and lockLogo. It calls giftType.getKey(), so giftType must
     * be non-null here.
     */
    @Override
    public String toString()
    {
        return "userId= " + userId + " userName= " + userName + " userLogo= " + userLogo
                + " userVerifyType= " + userVerifyType + " giftUrl= " + giftUrl + " giftIcon= " + giftIcon
                + " giftId= " + giftId + " giftName= " + giftName + " msgContentGold= " + msgContentGold
                + " mZipUrl= " + mZipUrl + " animationType= " + animationType + " isMine= " + isMine
                + " userItemKey= " + userItemKey + " itemGold= " + itemGold + " rUid= " + rUid
                + " rName= " + rName + " rLogo= " + rLogo + " giftOnFailed= " + giftOnFailed
                + " giftType= " + giftType.getKey() + " gradeCount= " + gradeCount
                + " messageType= " + messageType + " lockType= " + lockType + " familyIcon= " + familyIcon
                + " showContent= " + showContent + " showLogo= " + showLogo
                + " showContentBg= " + showContentBg + " showTxtColor= " + showTxtColor
                + " showHeadBg= " + showHeadBg + " retryCount= " + retryCount;
    }

    /**
     * expAdd, onePrice and originPrice read back as -1 until a setter or the copy constructor
     * writes them.
     */
    public int expAdd = -1;
    public String giftName;
    /**
     * giftType starts as COMMON rather than null, which keeps getKey in toString from failing on a
     * fresh bean.
     */
    public CommonsSDK.GiftType giftType = CommonsSDK.GiftType.COMMON;
    public String giftUrl;
    /**
     * messageType starts empty, so isStarGift is false until it is set to StarMsgContent.
     */
    public String messageType = "";
    public int onePrice = -1;
    public boolean enabled = true;
    public int originPrice = -1;
    public int protocolVersion;
    /**
     * Receiver fields start as empty strings, not null, so a bean never given receiver details
     * still prints and copies empty values.
     */
    public String rLogo = "";
    public String rName = "";
    public String rUid = "";
    public int state = 0;

    public int getSortOrder()
    {
        return sortOrder;
    }

    public int getPlayCount()
    {
        return playCount;
    }

    public String getFamilyIcon()
    {
        return familyIcon;
    }

    public int getMultiplier()
    {
        return multiplier;
    }

    public int getItemGold()
    {
        return itemGold;
    }

    public String getMsgContentGold()
    {
        return msgContentGold;
    }

    public int getOnePrice()
    {
        return onePrice;
    }

    public int getItemStatus()
    {
        return itemStatus;
    }

    public String getUserItemKey()
    {
        return userItemKey;
    }

    public int getProtocolVersion()
    {
        return protocolVersion;
    }

    public boolean isGiftOnFailed()
    {
        return giftOnFailed;
    }

    public boolean isNeedConfirm()
    {
        return needConfirm;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public boolean isShowing()
    {
        return showing;
    }

    public void setGiftOnFailed(boolean giftOnFailed)
    {
        this.giftOnFailed = giftOnFailed;
    }

    public void setMine(boolean isMine)
    {
        this.isMine = isMine;
    }

    public void setNeedConfirm(boolean needConfirm)
    {
        this.needConfirm = needConfirm;
    }

    public void setMsgContentGold(String msgContentGold)
    {
        this.msgContentGold = msgContentGold;
    }

    public void setShowing(boolean showing)
    {
        this.showing = showing;
    }

    public void setSortOrder(int sortOrder)
    {
        this.sortOrder = sortOrder;
    }

    public void setPlayCount(int playCount)
    {
        this.playCount = playCount;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    /**
     * Resets per-item display state for reuse and keeps the sender, gift and receiver fields.
     * Unlike init, it sets sortOrder to 1, also resets gradeCount, lockType and familyIcon, and
     * leaves itemId untouched. For example, a graded bean with gradeCount 3 reports isGradeGift
     * false after clear.
     */
    public void clear()
    {
        itemStatus = -1;
        userItemKey = "";
        this.gradeCount = 0;
        this.displayTimes = 1;
        this.sortOrder = 1;
        this.multiplier = 1;
        this.animationType = 0;
        this.lockType = 0;
        this.familyIcon = "";
    }

    public void setMultiplier(int multiplier)
    {
        this.multiplier = multiplier;
    }

    public void setDisplayTimes(int displayTimes)
    {
        this.displayTimes = displayTimes;
    }

    public void setItemGold(int itemGold)
    {
        this.itemGold = itemGold;
    }

    public int getAnimationType()
    {
        return this.animationType;
    }

    public int getExpAdd()
    {
        return this.expAdd;
    }

    public String getGiftIcon()
    {
        return this.giftIcon;
    }

    public String getGiftId()
    {
        return this.giftId;
    }

    public String getGiftName()
    {
        return this.giftName;
    }

    public CommonsSDK.GiftType getGiftType()
    {
        return this.giftType;
    }

    public String getGiftUrl()
    {
        return this.giftUrl;
    }

    public int getGradeCount()
    {
        return this.gradeCount;
    }

    // The logo a lock-type 12 gift shows in place of the receiver's.
    public String lockLogo;

    public String getLockLogo()
    {
        return this.lockLogo;
    }

    public int getLockType()
    {
        return this.lockType;
    }

    public String getMessageType()
    {
        return this.messageType;
    }

    public int getOriginPrice()
    {
        return this.originPrice;
    }

    public int getRetryCount()
    {
        return this.retryCount;
    }

    public String getShowContent()
    {
        return this.showContent;
    }

    public String getShowContentBg()
    {
        return this.showContentBg;
    }

    public String getShowHeadBg()
    {
        return this.showHeadBg;
    }

    public String getShowLogo()
    {
        return this.showLogo;
    }

    public String getShowTxtColor()
    {
        return this.showTxtColor;
    }

    public String getUserId()
    {
        return this.userId;
    }

    public String getUserLogo()
    {
        return this.userLogo;
    }

    public String getUserName()
    {
        return this.userName;
    }

    public int getUserVerifyType()
    {
        return this.userVerifyType;
    }

    public String getZipUrl()
    {
        return this.mZipUrl;
    }

    public String getrLogo()
    {
        return this.rLogo;
    }

    public String getrName()
    {
        return this.rName;
    }

    public String getrUid()
    {
        return this.rUid;
    }

    public void setItemId(int itemId)
    {
        this.itemId = itemId;
    }

    public void setOnePrice(int onePrice)
    {
        this.onePrice = onePrice;
    }

    public void setItemStatus(int itemStatus)
    {
        this.itemStatus = itemStatus;
    }

    /**
     * Prepares the bean for a new item id. Like clear, it resets itemStatus, userItemKey,
     * displayTimes, multiplier and animationType. It sets sortOrder to 0 rather than 1 and keeps
     * gradeCount, lockType and familyIcon as they were.
     */
    public void init(int itemId)
    {
        this.itemStatus = -1;
        this.itemId = itemId;
        this.userItemKey = "";
        this.displayTimes = 1;
        this.sortOrder = 0;
        this.multiplier = 1;
        this.animationType = 0;
    }

    /**
     * Any gradeCount above zero counts as a grade gift, so 0 or a negative count yields false.
     */
    public boolean isGradeGift()
    {
        return this.gradeCount > 0;
    }

    public boolean isMine()
    {
        return this.isMine;
    }

    /**
     * TextUtils.equals accepts null, so a null messageType gives false instead of throwing.
     */
    public boolean isStarGift()
    {
        return TextUtils.equals(this.messageType, "StarMsgContent");
    }

    public void setProtocolVersion(int protocolVersion)
    {
        this.protocolVersion = protocolVersion;
    }

    public void setAnimationType(int animationType)
    {
        this.animationType = animationType;
    }

    public void setExpAdd(int expAdd)
    {
        this.expAdd = expAdd;
    }

    public void setGiftIcon(String giftIcon)
    {
        this.giftIcon = giftIcon;
    }

    public void setFamilyIcon(String familyIcon)
    {
        this.familyIcon = familyIcon;
    }

    public void setGiftId(String giftId)
    {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName)
    {
        this.giftName = giftName;
    }

    public void setGiftType(CommonsSDK.GiftType giftType)
    {
        this.giftType = giftType;
    }

    public void setGiftUrl(String giftUrl)
    {
        this.giftUrl = giftUrl;
    }

    public void setGradeCount(int gradeCount)
    {
        this.gradeCount = gradeCount;
    }

    public void setLockType(int lockType)
    {
        this.lockType = lockType;
    }

    public void setMessageType(String messageType)
    {
        this.messageType = messageType;
    }

    public void setOriginPrice(int originPrice)
    {
        this.originPrice = originPrice;
    }

    public void setRetryCount(int retryCount)
    {
        this.retryCount = retryCount;
    }

    public void setShowContent(String showContent)
    {
        this.showContent = showContent;
    }

    public void setShowContentBg(String showContentBg)
    {
        this.showContentBg = showContentBg;
    }

    public void setShowHeadBg(String showHeadBg)
    {
        this.showHeadBg = showHeadBg;
    }

    public void setShowLogo(String showLogo)
    {
        this.showLogo = showLogo;
    }

    public void setShowTxtColor(String showTxtColor)
    {
        this.showTxtColor = showTxtColor;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setUserLogo(String userLogo)
    {
        this.userLogo = userLogo;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public void setUserVerifyType(int userVerifyType)
    {
        this.userVerifyType = userVerifyType;
    }

    public void setUserItemKey(String userItemKey)
    {
        this.userItemKey = userItemKey;
    }

    public void setZipUrl(String zipUrl)
    {
        this.mZipUrl = zipUrl;
    }

    public void setrLogo(String rLogo)
    {
        this.rLogo = rLogo;
    }

    public void setrName(String rName)
    {
        this.rName = rName;
    }

    public void setrUid(String rUid)
    {
        this.rUid = rUid;
    }

    /**
     * Field-by-field copy of another bean, and a null argument throws NullPointerException on the
     * first getter. Strings and the enum are shared by reference, which is harmless since both are
     * immutable. itemId, itemStatus, playCount, needConfirm, showing, state, enabled and lockLogo
     * are not copied and keep their declared defaults. For example, a source with playCount 3 and
     * itemId 7 yields a copy with playCount 1 and itemId -1.
     */
    public GiftShowItemBean(GiftShowItemBean bean)
    {
        this.userId = bean.getUserId();
        this.userName = bean.getUserName();
        this.userLogo = bean.getUserLogo();
        this.userVerifyType = bean.getUserVerifyType();
        this.giftUrl = bean.getGiftUrl();
        this.giftIcon = bean.getGiftIcon();
        this.giftId = bean.getGiftId();
        this.giftName = bean.getGiftName();
        this.msgContentGold = bean.getMsgContentGold();
        this.mZipUrl = bean.getZipUrl();
        this.animationType = bean.getAnimationType();
        this.isMine = bean.isMine();
        this.gradeCount = bean.gradeCount;
        this.multiplier = bean.multiplier;
        this.displayTimes = bean.displayTimes;
        this.sortOrder = bean.sortOrder;
        this.userItemKey = bean.getUserItemKey();
        this.itemGold = bean.getItemGold();
        // Every copy gets protocolVersion 161, whatever the source bean held.
        this.protocolVersion = 161;
        this.rUid = bean.getrUid();
        this.rName = bean.getrName();
        this.rLogo = bean.getrLogo();
        this.giftType = bean.getGiftType();
        this.giftOnFailed = bean.giftOnFailed;
        this.retryCount = bean.getRetryCount();
        this.messageType = bean.messageType;
        this.onePrice = bean.getOnePrice();
        this.originPrice = bean.getOriginPrice();
        this.expAdd = bean.getExpAdd();
        this.lockType = bean.getLockType();
        this.familyIcon = bean.getFamilyIcon();
        this.showContent = bean.getShowContent();
        this.showLogo = bean.getShowLogo();
        this.showContentBg = bean.getShowContentBg();
        this.showTxtColor = bean.getShowTxtColor();
        this.showHeadBg = bean.getShowHeadBg();
    }
}
