package com.quarenor.model.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One tracked event waiting to be logged: its action and its arguments (sent as the "stats.log"
 * call's params).
 */
public class Tracking implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String action;
    private final HashMap<String, Object> args = new HashMap<String, Object>();

    public Tracking(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void putArgs(Map<String, Object> map) {
        args.putAll(map);
    }

    public Map<String, Object> getArgs() {
        return args;
    }

    // A generic event's fields (Tracker.trackEvent(category, action, label, value)), as A's
    // LogStatsExecutor sends them.
    public Object getCategory() {
        return args.get("type");
    }

    public Object getLabel() {
        return args.get("subaction");
    }

    public Object getValue() {
        return args.get("value");
    }

    public Object getTimestamp() {
        return args.get("timestamp");
    }
}
