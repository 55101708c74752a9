/*
 * Stores six touch coordinates and writes them into a new JSON object on each toJson call. Each
 * coordinate that is written is compared against its own sentinel, so which fields appear depends
 * on the values given, and a fixed tag entry is added last.
 */
package cn.zenbedex.android.core.collector;

import org.json.JSONException;
import org.json.JSONObject;

public class TouchEvent extends TrackedEvent {
    public final EventTracker tracker;

    private int downX;
    private int downY;
    private int moveX;
    private int moveY;
    private int upX;
    private int upY;

    public TouchEvent(EventTracker eventTracker, int downX, int downY, int moveX, int moveY, int upX, int upY) {
        super(eventTracker);
        this.tracker = eventTracker;
        this.downX = downX;
        this.downY = downY;
        this.moveX = moveX;
        this.moveY = moveY;
        this.upX = upX;
        this.upY = upY;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // downX is skipped when it is -1.
            if (this.downX != -1) {
                json.put(EventTracker.decodeString("", 107), this.downX);
            }
            // downY and moveX are skipped only when they are Integer.MAX_VALUE, so -1 or 0 are
            // still written.
            if (this.downY != Integer.MAX_VALUE) {
                json.put(EventTracker.decodeString("", 56), this.downY);
            }
            if (this.moveX != Integer.MAX_VALUE) {
                json.put(EventTracker.decodeString("", 39), this.moveX);
            }
            // moveY uses 0 as its absent value.
            if (this.moveY != 0) {
                json.put(EventTracker.decodeString("", 35), this.moveY);
            }
            // upY is left out only when it is Integer.MIN_VALUE.
            if (this.upY != Integer.MIN_VALUE) {
                json.put(EventTracker.decodeString("", 11), this.upY);
            }
            // The tag entry is written on every successful call.
            json.put(EventTracker.decodeString("", 18), EventTracker.decodeString("", 77));
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

}
