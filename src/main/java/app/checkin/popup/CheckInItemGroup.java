/*
 * A CheckInItem that also carries a list of child items. The list reference is stored exactly as
 * passed, so it may be null or shared with the caller.
 */
package app.checkin.popup;

import java.util.ArrayList;

public class CheckInItemGroup extends CheckInItem {
    public ArrayList<CheckInItem> items;

    public CheckInItemGroup(int left, int top, int right, int bottom, int type, ArrayList<CheckInItem> items) {
        super(left, top, right, bottom, type);
        this.items = items;
    }
    public ArrayList<CheckInItem> getItems() {
        return items;
    }
}
