/*
 * Mutable point whose coordinates live in a final PointF that the setters write into, plus an
 * owner string. Both constructors copy the values rather than keep the caller's PointF.
 * JalviVelData sets the owner to its uid whenever it creates or clones a point.
 */
package app.gift.draw;

import android.graphics.PointF;

public class GiftPoint {
    public final PointF point = new PointF();
    /**
     * This holds the uid of the JalviVelData that created the point.
     */
    public String owner;

    public String getOwner() {
        return owner;
    }

    public float getX() {
        return point.x;
    }

    public float getY() {
        return point.y;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setX(float x) {
        point.x = x;
    }

    public void setY(float y) {
        point.y = y;
    }

    public GiftPoint(PointF point) {
        this.point.x = point.x;
        this.point.y = point.y;
    }

    public GiftPoint(float x, float y) {
        this.point.x = x;
        this.point.y = y;
    }

}
