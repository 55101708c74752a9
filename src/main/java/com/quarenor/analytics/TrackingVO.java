package com.quarenor.analytics;

import java.io.Serializable;
import java.util.Map;

/**
 * One tracking event for the host API's statistics log: its action and parameters.
 */
public class TrackingVO implements Serializable {
    private String action;
    private Map<String, Object> params;

    public TrackingVO(String action, Map<String, Object> params) {
        this.action = action;
        this.params = params;
    }

    public String getAction() {
        return action;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
