package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the Sensors Analytics client (not served by the registry; its collecting server
 * can't be had). Tracked events, with the registered super properties and the login/anonymous id,
 * wait in an in-memory queue; flush hands the queue over (drops it), as the upload would.
 */
public class SensorsDataAPI {

    public enum DebugMode { DEBUG_OFF, DEBUG_ONLY, DEBUG_AND_TRACK }

    private static SensorsDataAPI instance;

    private final String serverUrl;
    private final DebugMode debugMode;
    private final JSONObject superProperties = new JSONObject();
    private final List<JSONObject> queue = new ArrayList<JSONObject>();
    private String loginId;
    private String anonymousId;

    private SensorsDataAPI(String serverUrl, DebugMode debugMode) {
        this.serverUrl = serverUrl;
        this.debugMode = debugMode;
    }

    public static synchronized SensorsDataAPI sharedInstance(Context context, String serverUrl, DebugMode debugMode) {
        if (instance == null) instance = new SensorsDataAPI(serverUrl, debugMode);
        return instance;
    }

    /**
     * Before sharedInstance(context, ...) a client that sends nowhere, as the real one does; it is
     * not kept, so the set-up's sharedInstance(context, ...) still makes the sending client.
     */
    public static synchronized SensorsDataAPI sharedInstance() {
        return instance != null ? instance : new SensorsDataAPI(null, DebugMode.DEBUG_OFF);
    }

    public synchronized void login(String loginId) {
        this.loginId = loginId;
    }

    public synchronized void identify(String distinctId) {
        this.anonymousId = distinctId;
    }

    public synchronized JSONObject getSuperProperties() {
        try {
            return new JSONObject(superProperties.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public synchronized void registerSuperProperties(JSONObject properties) {
        if (properties == null) return;
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                superProperties.put(key, properties.get(key));
            } catch (JSONException e) {
            }
        }
    }

    public synchronized void track(String eventName, JSONObject properties) {
        if (serverUrl == null || debugMode == DebugMode.DEBUG_ONLY) return;
        JSONObject event = new JSONObject();
        try {
            JSONObject all = new JSONObject(superProperties.toString());
            if (properties != null) {
                Iterator<String> keys = properties.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    all.put(key, properties.get(key));
                }
            }
            event.put("event", eventName);
            event.put("distinct_id", loginId != null ? loginId : anonymousId);
            event.put("time", System.currentTimeMillis());
            event.put("properties", all);
        } catch (JSONException e) {
            return;
        }
        queue.add(event);
    }

    public synchronized void flush() {
        queue.clear();
    }
}
