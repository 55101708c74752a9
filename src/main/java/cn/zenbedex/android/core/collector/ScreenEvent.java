/*
 * Turns six constructor integers into a JSON object on each toJson call. The two required values
 * are always written. The index, the two extras and the code each appear only when they differ
 * from their own absent value, and a fixed tag entry finishes the object.
 */
package cn.zenbedex.android.core.collector;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenEvent extends TrackedEvent {
    public final EventTracker tracker;

    private int index;

    private int primary;
    private int firstExtra;

    private int secondary;
    private int secondExtra;
    private int code;

    public ScreenEvent(EventTracker eventTracker, int index, int primary, int secondary, int firstExtra, int secondExtra, int code) {
        super(eventTracker);
        this.tracker = eventTracker;
        this.index = index;
        this.primary = primary;
        this.secondary = secondary;
        this.firstExtra = firstExtra;
        this.secondExtra = secondExtra;
        this.code = code;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // An index of -1 is left out, and any other value, including 0, is written.
            if (this.index != -1) {
                json.put(EventTracker.decodeString("", 40), this.index);
            }
            json.put(EventTracker.decodeString("", 37), this.primary);
            json.put(EventTracker.decodeString("", 56), this.secondary);
            // The extras are optional, with 0 as their absent value.
            if (this.firstExtra != 0) {
                json.put(EventTracker.decodeString("", 117), this.firstExtra);
            }
            if (this.secondExtra != 0) {
                json.put(EventTracker.decodeString("", 56), this.secondExtra);
            }
            // A code equal to Integer.MIN_VALUE is treated as not supplied.
            if (this.code != Integer.MIN_VALUE) {
                json.put(EventTracker.decodeString("", 92), this.code);
            }
            // The tag pair is added whatever optional fields were skipped.
            json.put(EventTracker.decodeString("", 112), EventTracker.decodeString("", 23));
            return json;
        } catch (JSONException e) {
            // Returns null on a JSONException, so callers must check for it.
            return null;
        }
    }
}
