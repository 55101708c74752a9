/*
 * Plain data holder for one check-in cell: its left, top, right and bottom bounds, a type code, a
 * time and a count. Subclasses add child items or special data.
 */
package app.checkin.popup;

public class CheckInItem {

    public long time;
    public int count;
    public int type;
    public int right;
    public int left;
    public int bottom;
    public int top;

    /**
     * Leaves every field at 0.
     */
    public CheckInItem() {}

    /**
     * Sets the four bounds and the type. time and count stay 0 until their setters run.
     */
    public CheckInItem(int left, int top, int right, int bottom, int type) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public int getCount() {
        return count;
    }

    public int getRight() {
        return right;
    }

    public int getLeft() {
        return left;
    }

    public int getBottom() {
        return bottom;
    }

    public int getTop() {
        return top;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * bottom is the only bound with a setter. The other three come from the constructor or direct
     * field access.
     */
    public void setBottom(int bottom) {
        this.bottom = bottom;
    }
}
