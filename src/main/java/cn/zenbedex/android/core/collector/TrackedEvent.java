/*
 * Base class for every event type here: it keeps the tracker passed in and requires each subclass
 * to produce its own JSON form.
 */
package cn.zenbedex.android.core.collector;

import org.json.JSONObject;

public abstract class TrackedEvent {

    public final EventTracker tracker;

    public TrackedEvent(EventTracker eventTracker) {
        this.tracker = eventTracker;
    }

    public abstract JSONObject toJson();
}
