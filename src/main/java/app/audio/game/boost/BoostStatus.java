/*
 * Holds the state of one button: whether it is enabled, locked, joined or selected, plus a rank
 * and a maximum count set by the constructor. canStart combines enabled and locked. selected
 * starts false and is the only field that has a setter.
 */
package app.audio.game.boost;

/**
 * 加速状态(按钮)
 */

public class BoostStatus {

    public boolean joined = false;
    public boolean selected = false;

    public boolean enabled;
    public int rank; //等级


    public int maxCount;
    public boolean locked = false;

    public BoostStatus(boolean enabled, int role, boolean joined, int maxJoinLimit, boolean locked) {
        this.enabled = enabled;
        // The role argument is stored as rank.
        this.rank = role;
        this.joined = joined;
        this.maxCount = maxJoinLimit;
        this.locked = locked;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getRank() {
        return rank;
    }

    //有入口且未锁定
    public boolean canStart() {
        // Locking wins over enabling, so a locked but enabled button cannot start.
        return !locked && enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isJoined() {
        return joined;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
