/*
 * Holds one panel item: an id, a sort order, a region that picks the list it lives in, the item's
 * view, a style, and visible and highlighted flags. Entries compare by order alone, and the
 * factory builds them while the controller stores and toggles them.
 */
package app.live.room.seat;

import android.view.View;

import androidx.annotation.NonNull;

public class ConfigEntry implements Comparable<ConfigEntry> {

    /**
     * PanelController stores entries keyed by this id, so a second entry with the same id in the
     * same region list is dropped.
     */
    public int id = 0;

    /**
     * Only used for sorting. Entries may share an order value, which then compare as equal.
     */
    public int order;

    /**
     * Left at 0, the entry is rejected by PanelController.addItem, which keeps only regions 1 to
     * 4.
     */
    public int region = 0;

    public View view;

    /**
     * The factory sets 1 or 2 here. Nothing in this code branches on it.
     */
    public int style;

    /**
     * The controller's visibility pass asks its VisibilityListener instead of reading this flag,
     * so only callers of isVisible see it.
     */
    public boolean visible = true;

    public boolean highlighted;

    /**
     * Orders 3 and 5 give -1 and orders 5 and 5 give 0. It compares with > and < rather than
     * subtracting, so extreme int values cannot overflow.
     */
    @Override
    public int compareTo(@NonNull ConfigEntry entry) {
        if (this.order > entry.order) {
            return 1;
        } else if (this.order < entry.order) {
            return -1;
        }

        return 0;
    }

    public View getView() {
        return view;
    }

    public int getStyle() {
        return style;
    }

    public int getId() {
        return id;
    }

    public int getRegion() {
        return region;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public String toString() {
        return "ConfigEntry{" +
                "id=" + id +
                ", order=" + order +
                ", region=" + region +
                '}';
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setRegion(int region) {
        this.region = region;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}
