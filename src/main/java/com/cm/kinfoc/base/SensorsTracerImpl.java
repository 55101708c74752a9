/*
 * Wraps the SensorsDataAPI singleton. Static methods configure it and set the login and anonymous
 * identity. Instances collect event properties in a JSONObject and either track them as a named
 * event or register them as super properties. init must run before the other calls, since they use
 * the no-argument sharedInstance that init's three-argument call sets up. The put methods chain by
 * returning this.
 */
package com.cm.kinfoc.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.http.check.HostDefine;
import com.cmcm.live.utils.CommonConflict;
import com.cmcm.live.utils.CommonsSDK;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsTracerImpl {

    /**
     * Static and shared by all callers; init rewrites it and always leaves it at DEBUG_OFF.
     */
    public static SensorsDataAPI.DebugMode mDebugMode = SensorsDataAPI.DebugMode.DEBUG_AND_TRACK;
    public String name;
    public JSONObject jsonObject;

    public SensorsTracerImpl(String name) {
        jsonObject = new JSONObject();
        this.name = name;
    }

    /**
     * A non-null map replaces the empty object with a JSONObject built from the map's entries,
     * while a null map leaves the event empty.
     */
    public SensorsTracerImpl(String name, Map map) {
        jsonObject = new JSONObject();
        this.name = name;
        if (map != null) {
            jsonObject = new JSONObject(map);
        }
    }

    public static void login(String uId) {
        SensorsDataAPI.sharedInstance().login(uId);
    }

    // For Test
    public static String getDefaultServerUrl() {
        // Test project; the host goes through HostDefine.resolveHost before the project path is
        // appended.
        final String TEST_URL = "https://analytics.example";
        return HostDefine.resolveHost(TEST_URL) + "/sa?project=default";
    }

    public static String getProductionServerUrl() {
        final String LIVE_URL = "https://analytics.example"; //产中地址
        return HostDefine.resolveHost(LIVE_URL) + "/sa?project=production";
    }

    public static void identify(String androidId) {
        // Null or empty ids are ignored rather than set as the identity.
        if (TextUtils.isEmpty(androidId)) return;
        SensorsDataAPI.sharedInstance().identify(androidId);
    }

    public static void init(Context context) {

        String sa_server_url;

        // This flag ends up choosing only the server: the test project when set, production
        // otherwise.
        if (CommonConflict.mainThreadCheckEnabled) { // Debug
            mDebugMode = SensorsDataAPI.DebugMode.DEBUG_AND_TRACK;
            sa_server_url = getDefaultServerUrl();
        } else {
            mDebugMode = SensorsDataAPI.DebugMode.DEBUG_OFF;
            sa_server_url = getProductionServerUrl();
        }

        // Debug mode survives this check only when the sensor debug switch in the service config
        // is on, but the assignment right after forces DEBUG_OFF in every case.
        if (mDebugMode != SensorsDataAPI.DebugMode.DEBUG_OFF &&
                !ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).isSensorDebugSwitch()) {
            mDebugMode = SensorsDataAPI.DebugMode.DEBUG_OFF;
            Log.d("Sensor", "DebugMode : " + mDebugMode.name());
        }

        // Very important : force config.
        mDebugMode = SensorsDataAPI.DebugMode.DEBUG_OFF;

        // init SensorsData
        SensorsDataAPI.sharedInstance(context, sa_server_url, mDebugMode);

        // core : identify phone
        identify(CommonsSDK.getAndroidId(ApplicationDelegate.getApplication()));

    }

    public SensorsTracerImpl putString(String key, String value) {

        try {
            // A JSONException is printed and swallowed, so a failed put still returns this and the
            // event goes out without that key.
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public SensorsTracerImpl putByte(String key, byte value) {

        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public SensorsTracerImpl putInt(String key, int value) {

        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public SensorsTracerImpl putLong(String key, long value) {

        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public void report() {
        // Silently skips the event when either the name or the properties are null.
        if (jsonObject != null && name != null) {
            SensorsDataAPI.sharedInstance().track(name, jsonObject);
        }
    }

    /**
     * Same as report, but then asks the SDK to send its queued events immediately.
     */
    public void track2() {
        if (jsonObject != null && name != null) {
            SensorsDataAPI.sharedInstance().track(name, jsonObject);
            SensorsDataAPI.sharedInstance().flush();
        }
    }

    public void registerSuperProperties2() {
        // Ignores name; the properties are merged into every event tracked afterwards.
        if (jsonObject == null) return;
        SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject);
    }
}
