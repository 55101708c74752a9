/*
 * Config entry that holds a layout resource instead of a view; its view stays null until
 * inflateLayoutEntries inflates that resource.
 */
package app.live.room.seat;

import androidx.annotation.LayoutRes;

public class LayoutEntry extends ConfigEntry {

    @LayoutRes
    public int layoutRes; //inflate Item View Layout

    public int getLayoutRes() {
        return layoutRes;
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }
}
