/*
 * Carries one item record as public mutable fields with plain getters and setters, plus static
 * checks that sort integer type codes into groups and helpers that turn a remaining time in
 * seconds into display text. The value -1 is a sentinel in two fields: duration -1 means permanent
 * and limit -1 means unlimited. formatCountdown tests isPermanent before it calls formatDuration,
 * so that sentinel never reaches the arithmetic. Labels come from LiveGetResourceUtils and the
 * layout direction from LanguageUtil.
 */
package app.effect.model;

import app.galbetix.model.GalbeTixInfo;
import com.app.util.LanguageUtil;
import com.app.util.LiveGetResourceUtils;

import java.util.Locale;

public class BagItem {
    public int category;
    public String description;
    /**
     * Remaining time in seconds as formatCountdown reads it; -1 marks a permanent item, which
     * isPermanent detects.
     */
    public int duration;
    public long endTime;
    public String extra;
    public GalbeTixInfo target;
    public int type;
    public int status;
    public String name;
    public String label;
    public int order;
    public String owner;
    public String subtitle;
    public String title;
    /**
     * A value of -1 makes isUnlimited return true; any other value, 0 included, counts as limited.
     */
    public int limit;
    public Object payload;
    public int count;
    public int level;
    public boolean active = false;
    /**
     * Defaults to 1, so a new item reports isDefaultMode() as true until setMode stores another
     * value.
     */
    public int mode = 1;

    /**
     * Splits a second count into whole days and an hours:minutes:seconds remainder, and adds a
     * localized day label only when at least one full day is left.
     */
    public static String formatDuration(long duration) {
        StringBuffer showTime = new StringBuffer();
        // Each unit takes what is left after the larger ones: 90061 seconds gives 1 day, 1 hour, 1
        // minute and 1 second, shown left to right as "1 <days label> 01:01:01".
        long day = (duration / 86400);
        long hour = (duration - 86400 * day) / 3600;
        long min = (duration - 86400 * day - 3600 * hour) / 60;
        long sec = duration - 86400 * day - 3600 * hour - 60 * min;
        // Fetched even when day is 0, though it is appended only for positive days.
        String days = LiveGetResourceUtils.getString("guard_days");
        // In right-to-left layout the day label comes before the number, and the time fields keep
        // hours first. 3725 seconds therefore gives "01:02:05".
        if (LanguageUtil.isLayoutRTL()) {
            if (day > 0) {
                showTime.append(days);
                showTime.append(day);
                showTime.append(" ");
            }
        } else {
            if (day > 0) {
                showTime.append(day);
                showTime.append(" ");
                showTime.append(days);
                showTime.append(" ");
            }
        }
        // Locale.US keeps the digits ASCII whatever the device locale is; %02d pads each field to
        // two places, and for a non-negative input hours stay below 24 because full days were
        // taken out first.
        showTime.append(String.format(Locale.US, "%02d:%02d:%02d", new Object[]{hour,
                min, sec}));
        return showTime.toString();
    }

    /**
     * Returns "" for a null item and the permanent label when duration is -1; otherwise it widens
     * the item's duration to long and formats it through formatDuration.
     */
    public static String formatCountdown(BagItem effect) {
        if (effect == null) {
            return "";
        } else if (effect.isPermanent()) {
            return LiveGetResourceUtils.getString("bag_countdown_permanent");
        } else {
            return formatDuration((long) effect.getDuration());
        }
    }

    /**
     * Null counts as not unlimited, so callers need no separate null check.
     */
    public static boolean isUnlimited(BagItem e) {
        if (e == null) {
            return false;
        }
        if (e.getLimit() == -1) {
            return true;
        }
        return false;
    }

    /**
     * Instance counterpart of isType2, reading this item's own type field.
     */
    public boolean isTypeTwo() {
        if (this.type == 2) {
            return true;
        }
        return false;
    }

    public static boolean isType20Or30(int type) {
        if (type == 20 || type == 30) {
            return true;
        }
        return false;
    }

    public static boolean isType13(int type) {
        if (type == 13) {
            return true;
        }
        return false;
    }

    public static boolean isType24(int type) {
        if (type == 24) {
            return true;
        }
        return false;
    }

    /**
     * Gives the same result as isType13(type) || isType24(type).
     */
    public static boolean isType13Or24(int type) {
        if (type == 13 || type == 24) {
            return true;
        }
        return false;
    }

    public boolean isPermanent() {
        if (this.duration == -1) {
            return true;
        }
        return false;
    }

    public boolean isActive() {
        return this.active;
    }

    public boolean isDefaultMode() {
        if (this.mode == 1) {
            return true;
        }
        return false;
    }

    public void ignoreValue(int value) {
    }

    public void ignoreText(String text) {
    }

    public static boolean isType25(int type) {
        if (type == 25) {
            return true;
        }
        return false;
    }

    public static boolean isType2(int type) {
        if (type == 2) {
            return true;
        }
        return false;
    }

    public static boolean isTypeInList(int type) {
        if (type == 0 || type == 2 || type == 6 || type == 22) {
            return true;
        }
        return false;
    }

    /**
     * Zero counts as non-negative, so a level of 0 returns true.
     */
    public static boolean isNonNegative(int level) {
        if (level >= 0) {
            return true;
        }
        return false;
    }

    public static boolean isType0(int type) {
        if (type == 0) {
            return true;
        }
        return false;
    }

    public static boolean isSpecialType(int type) {
        if (type == 5 || type == 4 || type == 10 || type == 26 || type == 21 || type == 28 || type ==
                31 || type == 32) {
            return true;
        }
        return false;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getLimit() {
        return this.limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getCategory() {
        return this.category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public GalbeTixInfo getTarget() {
        return this.target;
    }

    public void setTarget(GalbeTixInfo target) {
        this.target = target;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getOrder() {
        return this.order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getOwner() {
        return this.owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Joins count and name with no separator, so count 3 and name "ab" give "3ab"; a null name is
     * written as "null" by string concatenation.
     */
    public String getCountLabel() {
        return "" + this.count + this.name;
    }

    public boolean isTypeOne() {
        return this.type == 1;
    }

    public boolean isStatusOne() {
        return this.status == 1;
    }

    public boolean isCountTwenty() {
        return this.count == 20;
    }

    public static class Detail {
    }
}
