/*
 * Wraps the Sensors Analytics SDK. The static methods set up the shared SDK instance and identify
 * the user, while each instance collects properties in a JSONObject and tracks them under its
 * event name. The other calls use the no-argument sharedInstance(), so they rely on the setup done
 * in initSdk.
 */
package analytics.event;

import android.content.Context;
import android.text.TextUtils;

import com.app.live.utils.CommonsSDK;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import app.context.AppState;
import app.config.FeatureFlags;
import app.hostcheck.HostUrls;
import app.prefs.AppPreferences;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsTracker {

    public JSONObject properties = new JSONObject();
    public String eventName;

    /**
     * Starts as DEBUG_AND_TRACK and is replaced in initSdk.
     */
    public static SensorsDataAPI.DebugMode debugMode = SensorsDataAPI.DebugMode.DEBUG_AND_TRACK;

    public static String getDebugUrl() {
        return HostUrls.getSensorUrl() + "/sa?project=default";
    }

    public static String getProductionUrl() {
        return HostUrls.getSensorUrl() + "/sa?project=production";
    }

    public static void loginUser(String uid) {
        SensorsDataAPI.sharedInstance().login(uid);
    }

    public static void identifyUser(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        SensorsDataAPI.sharedInstance().identify(id);
    }

    /**
     * With debugReportEnabled, the default-project URL is used and debug mode stays on unless the
     * stored sensor debug switch is off. That switch turns the mode off but keeps the debug URL.
     * Otherwise the production URL is used with debug off.
     */
    public static void initSdk(Context context) {
        String url = null;
        if (FeatureFlags.debugReportEnabled) {
            debugMode = SensorsDataAPI.DebugMode.DEBUG_AND_TRACK;
            url = getDebugUrl();
        } else {
            debugMode = SensorsDataAPI.DebugMode.DEBUG_OFF;
            url = getProductionUrl();
        }

        //允许手动关闭debugMode
        if (debugMode != SensorsDataAPI.DebugMode.DEBUG_OFF) {
            boolean flag = AppPreferences.initInstance(AppState.getApplication()).isSensorDebugSwitch();
            if (!flag) {
                debugMode = SensorsDataAPI.DebugMode.DEBUG_OFF;
                String message = "DebugMode : " + debugMode.name();
            }
        }

        SensorsDataAPI.sharedInstance(context, url, debugMode);
        // After setup, the device is identified by its Android id. identifyUser skips an empty id.
        String id = CommonsSDK.getAndroidId(AppState.getApplication());
        identifyUser(id);
    }

    public SensorsTracker(String eventName) {
        this.eventName = eventName;
    }

    /**
     * A null map leaves the empty properties object in place. Otherwise the map's entries become
     * the properties.
     */
    public SensorsTracker(String eventName, Map<String, Object> contentValues) {
        this.eventName = eventName;
        if (null != contentValues) {
            properties = new JSONObject(contentValues);
        }
    }

    /**
     * A JSONException is printed and swallowed, and the tracker is returned either way so calls
     * can still be chained.
     */
    public SensorsTracker putInt(String name, int intValue) {
        try {
            properties.put(name, intValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public SensorsTracker putString(String name, String strValue) {
        try {
            properties.put(name, strValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public SensorsTracker putLong(String name, long longValue) {
        try {
            properties.put(name, longValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Registers the collected properties as super properties on the shared instance. The event
     * name plays no part here.
     */
    public void registerSuperProperties2() {
        if (null == properties) {
            return;
        }
        SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
    }

    /**
     * Tracks the event and then flushes the SDK's pending data at once, while track2 only tracks.
     * Both do nothing if the properties or the event name are null.
     */
    public void trackAndFlush() {
        if (null == properties || null == eventName) {
            return;
        }
        SensorsDataAPI.sharedInstance().track(eventName, properties);
        SensorsDataAPI.sharedInstance().flush();
    }

    public void track2() {
        if (null == properties || null == eventName) {
            return;
        }
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }

}
