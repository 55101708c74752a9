/*
 * Describes one menu entry: a label given as text or as a resource, an icon, a badge count, an
 * enabled flag, a click listener and an integer action code. Each is...Item check compares
 * actionCode with its own distinct value, so at most one of them is true for an item. For example,
 * actionCode 1012 makes isFollowItem true and every other check false. The plain getters and
 * setters add no logic.
 */
package app.live.accountdecor.model;

import android.view.View;

public class MenuItem2 {
    public boolean enabled;
    public int actionCode;
    public int iconResId;
    public String label;
    public int labelRes;

    public int badgeCount;
    public View.OnClickListener clickListener;

    public int getIconResId() {
        return iconResId;
    }

    public int getActionCode() {
        return actionCode;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public String getLabel() {
        return label;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public int getLabelRes() {
        return labelRes;
    }

    public boolean isRetryItem() {
        return 99998 == actionCode;
    }

    public boolean isSeniorItem() {
        return actionCode == 3011;
    }

    public boolean isEnabled() {
        return enabled;
    }


    public boolean isEmptyItem() {
        return 99997 == actionCode;
    }

    public boolean isErrorItem() {
        return 99996 == actionCode;
    }

    public boolean isAnchorItem() {
        return actionCode == 1010;
    }

    public boolean isFollowItem() {
        return actionCode == 1012;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
