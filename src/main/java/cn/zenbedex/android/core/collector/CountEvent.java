/*
 * Stores six integers at construction and turns them into a new JSON object each time toJson is
 * called. Sentinel values keep unset fields out of the output, and a constant tag entry is always
 * added last.
 */
package cn.zenbedex.android.core.collector;

import org.json.JSONException;
import org.json.JSONObject;

public class CountEvent extends TrackedEvent {
    /**
     * Holds the same reference that the superclass constructor stores.
     */
    public final EventTracker tracker;
    private int first;
    private int second;
    private int third;
    private int pairFirst;
    private int pairSecond;
    private int code;

    public CountEvent(EventTracker eventTracker, int first, int second, int third, int pairFirst, int pairSecond, int code) {
        super(eventTracker);
        this.tracker = eventTracker;
        this.first = first;
        this.second = second;
        this.third = third;
        this.pairFirst = pairFirst;
        this.pairSecond = pairSecond;
        this.code = code;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(EventTracker.decodeString("", 20), this.first);
            json.put(EventTracker.decodeString("", 44), this.second);
            json.put(EventTracker.decodeString("", 113), this.third);
            int pairValue = this.pairFirst;
            // The pair is only written when both values are set
            if (!(pairValue == Integer.MAX_VALUE || this.pairSecond == Integer.MAX_VALUE)) {
                json.put(EventTracker.decodeString("", 11), pairValue);
                json.put(EventTracker.decodeString("", 31), this.pairSecond);
            }
            int codeValue = this.code;
            // Integer.MIN_VALUE means there is no code, so any other value, even a negative one,
            // is written.
            if (codeValue != Integer.MIN_VALUE) {
                json.put(EventTracker.decodeString("", 109), codeValue);
            }
            // Written after the optional fields, so every object that returns successfully carries
            // this tag.
            json.put(EventTracker.decodeString("", 71), EventTracker.decodeString("", 92));
            return json;
        } catch (JSONException e) {
            // A failed put returns null rather than a partial object.
            return null;
        }
    }
}
