/*
 * A CheckInItem with fixed bounds and type that adds an enabled flag, a CheckInPair of stats and
 * string labels keyed by int.
 */
package app.checkin.popup;

import android.util.SparseArray;

import app.checkin.stats2.CheckInPair;

public class CheckInSpecialItem extends CheckInItem {
    public boolean enabled;
    public CheckInPair stats;
    public SparseArray<String> labels;

    public CheckInSpecialItem(boolean enabled, CheckInPair stats, SparseArray<String> labels) {
        // Every special item gets left 8 and 0 for the other three bounds and for the type.
        super(8, 0, 0, 0, 0);
        this.enabled = enabled;
        this.stats = stats;
        this.labels = labels;
    }

    public SparseArray<String> getLabels() {
        return labels;
    }

    public CheckInPair getStats() {
        return stats;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
