package app.family.data;

import gift.model.Gift;

/**
 * Plain mutable holder. Every field is public, so a setter call and a direct field write have the
 * same effect.
 */
public class ConvState {

    public int count;

    /**
     * enabled starts as true, while all other booleans start as false.
     */
    public boolean enabled = true;

    public String title;

    public String subtitle;

    public int position;

    public int lastIndex;

    public boolean visible;

    public boolean pinned;

    /**
     * Holds the Gift reference as passed in; it is not copied.
     */
    public Gift groupExtra;

    public String avatar;

    public int state = 0;

    public int priority;

    public int extraValue;

    public boolean muted;

    /**
     * Gives 1 when muted and 0 otherwise. The argument must not be null.
     */
    public static int mutedAsInt(ConvState convState) {
        return convState.isMuted() ? 1 : 0;
    }

    public boolean selected;

    /**
     * Gives 1 when selected and 0 otherwise. The argument must not be null.
     */
    public static int selectedAsInt(ConvState convState) {
        return convState.isSelected() ? 1 : 0;
    }

    public void setReserved(String title) {
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public int getState() {
        return state;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setGroupExtra(Gift groupExtra) {
        this.groupExtra = groupExtra;
    }

    public int getPosition() {
        return position;
    }

    public Gift getGroupExtra() {
        return groupExtra;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public int getCount() {
        return count;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isMuted() {
        return muted;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isSelected() {
        return selected;
    }
}
