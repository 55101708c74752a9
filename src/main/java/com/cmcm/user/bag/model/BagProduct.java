/*
 * Mutable record for one item in the user's bag, with static helpers that sort integer type codes
 * into fixed groups and build a localized countdown label. Time state is read from remainingTime,
 * where -1 means permanent, from status, where 1 is active and 2 is expired, and from validPeriod,
 * where -1 means forever. getCountdownText turns this state into display text, using
 * formatDuration for right-to-left layouts.
 */
package com.cmcm.user.bag.model;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatcommon.R;
import com.cmcm.user.fanscard.bean.FansCardInfo;
import com.cmcm.util.LanguageUtil;
import com.cmcm.util.MyCountDownTimer;

import java.util.Locale;

public class BagProduct {
    public String badgeText;
    public String bgColor;
    public String content;
    // default enabled
    public int enabled = 1;
    public FansCardInfo fansCardInfo;
    public String id;
    public String img;
    public String name;
    public boolean checked = false;
    public long timestamp = 0;
    public int type;
    public String url;
    public Object extra;
    public int level = 0;
    public int effect = 0;
    public int quantity = 0;
    public int status = 0;
    public int validPeriod = 0;
    public int remainingTime = 0;
    public int visible = 0;
    /**
     * Has a setter but no getter in this class.
     */
    public int pendingCount = 0;

    public static class ProductFragmentData {
        public int maxCount = 0;
    }

    public static class ProductSrcBean {
        public String name = "";
        public String imageUrl = "";
        public int sortIndex = 0;
        public int sourceType = 0;
        public String linkUrl = "";
        public String description = "";
        public int duration = 0;
        public int amount = 0;
        public String iconUrl = "";
    }

    /**
     * A null product returns false. Note that this checks validPeriod, while isPermanent checks
     * remainingTime.
     */
    public static boolean isForever(BagProduct bagProduct) {
        if (null == bagProduct) {
            return false;
        }
        return bagProduct.getValidPeriod() == -1;
    }

    /**
     * Zero counts as non-negative.
     */
    public static boolean isNonNegative(int type) {
        return type >= 0;
    }

    /**
     * Membership is a fixed list of codes, so adding a code means editing the expression.
     */
    public static boolean isFirstGroup(int type) {
        return type == 5 ||
                type == 4 ||
                type == 10 ||
                type == 26 ||
                type == 21;
    }

    public static boolean isSecondGroup(int type) {
        return type == 13 ||
                type == 24;
    }

    public static boolean isThirdGroup(int type) {
        return type == 0 ||
                type == 2 ||
                type == 6 ||
                type == 22;
    }

    public static boolean isTypeTwentyFive(int type) {
        return type == 25;
    }

    public static boolean isTypeTwenty(int type) {
        return type == 20;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public int getEffect() {
        return effect;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setBadgeText(String badgeText) {
        this.badgeText = badgeText;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getId() {
        return id;
    }

    /**
     * Concatenates the type and id with no separator, so type 5 with id "12" gives "512".
     */
    public String getUniqueId() {
        return type + id;
    }

    public String getImg() {
        return img;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBgColor() {
        return bgColor;
    }

    public int getType() {
        return type;
    }

    /**
     * Only the value 1 counts as enabled, and the field defaults to 1.
     */
    public boolean isEnabled() {
        return enabled == 1;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setFansCardInfo(FansCardInfo fansCardInfo) {
        this.fansCardInfo = fansCardInfo;
    }

    public FansCardInfo getFansCardInfo() {
        return fansCardInfo;
    }

    /**
     * The permanent check runs before the expired check, so a product that has remainingTime -1
     * and status 2 gets the permanent text. With at least one day left, the day count is paired
     * with the guard_days string, placed after the number in left-to-right layouts and before it,
     * with a trailing space, in right-to-left ones. Under a day, right-to-left layouts use
     * formatDuration and left-to-right ones use MyCountDownTimer.formatSeconds.
     */
    public static String getCountdownText(BagProduct bagProduct) {
        if (null == bagProduct) {
            return "";
        }
        if (bagProduct.isPermanent()) {
            return ApplicationDelegate.getApplication().getString(R.string.bag_countdown_permanent);
        } else if (bagProduct.isExpired()) {
            return ApplicationDelegate.getApplication().getString(R.string.bag_countdown_valid);
        } else {
            long day = MyCountDownTimer.getDays(bagProduct.getRemainingTime());
            if (day > 0) {
                if (LanguageUtil.isLayoutRTL()) {
                    return ApplicationDelegate.getApplication().getResources().getString(R.string.guard_days)
                            + day + " ";
                } else {
                    return day + " "
                            + ApplicationDelegate.getApplication().getResources().getString(R.string.guard_days);
                }
            }
            if (LanguageUtil.isLayoutRTL()) {
                return formatDuration(bagProduct.getRemainingTime());
            }
            return MyCountDownTimer.formatSeconds(bagProduct.getRemainingTime());
        }
    }

    // Fields in reverse order (seconds first), used for right-to-left layouts
    public static String formatDuration(int duration) {
        int hour = 0;
        int min = 0;
        int second = 0;
        // A negative duration leaves all parts at zero and gives "00:00:".
        if (duration >= 0) {
            hour = duration / (60 * 60);
            duration -= hour * (60 * 60);
            min = duration / 60;
            second = duration % 60;
        }

        // For example, 3725 seconds splits into 1 h, 2 min and 5 s and gives "05:02:01". 125
        // seconds gives "05:02:", with a trailing colon and no hour part.
        String time = String.format(Locale.US,"%02d:%02d:", second,min);
        if (hour > 0)
            time += String.format(Locale.US,"%02d", hour);

        return time;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public void setValidPeriod(int validPeriod) {
        this.validPeriod = validPeriod;
    }

    public int getValidPeriod() {
        return validPeriod;
    }

    /**
     * Tests the same code as isTypeTwenty.
     */
    public boolean isSpecialType() {
        return type == 20;
    }

    public boolean isPermanent() {
        return remainingTime == -1;
    }

    public boolean isActive() {
        return status == 1;
    }

    public boolean isExpired() {
        return status == 2;
    }

    /**
     * visible defaults to 0, so a product counts as hidden until it is set to 1.
     */
    public boolean isVisible() {
        return visible == 1;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }
}
