/*
 * Stores an index, two required values, two optional extras and a code, then writes them into a
 * fresh JSON object on each toJson call. Each optional field has its own "absent" value, and a
 * constant tag is added at the end.
 */
package cn.zenbedex.android.core.collector;

import org.json.JSONException;
import org.json.JSONObject;

public class InputEvent extends TrackedEvent {
    public final EventTracker tracker;
    private int index;
    private int primary;
    private int secondary;
    private int firstExtra;
    private int secondExtra;
    private int code;

    public InputEvent(EventTracker eventTracker, int index, int primary, int secondary, int firstExtra, int secondExtra, int code) {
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
            // -1 means there is no index, while 0 is a real index and is written.
            if (this.index != -1) {
                json.put(EventTracker.decodeString("", 75), this.index);
            }
            json.put(EventTracker.decodeString("", 107), this.primary);
            json.put(EventTracker.decodeString("", 18), this.secondary);
            // Zero counts as unset for both extras, so a true zero is never sent.
            if (this.firstExtra != 0) {
                json.put(EventTracker.decodeString("", 61), this.firstExtra);
            }
            if (this.secondExtra != 0) {
                json.put(EventTracker.decodeString("", 80), this.secondExtra);
            }
            // Integer.MIN_VALUE is the marker for a missing code.
            if (this.code != Integer.MIN_VALUE) {
                json.put(EventTracker.decodeString("", 55), this.code);
            }
            // The constant tag closes every successful result.
            json.put(EventTracker.decodeString("", 101), EventTracker.decodeString("", 26));
            return json;
        } catch (JSONException e) {
            // Callers get null instead of a half-filled object when any put fails.
            return null;
        }
    }
}
