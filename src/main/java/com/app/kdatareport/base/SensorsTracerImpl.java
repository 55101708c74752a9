/*
 * Builds named analytics events and sends them through the Sensors Analytics SDK. init creates the
 * SDK's shared instance from a context, a server URL and a debug mode, and identifies the user by
 * Android ID. The other static methods and the instance methods use the no-argument
 * sharedInstance(), so init is expected to run before them. An instance gathers key-value
 * properties into jsonObject through chained setV and setByte calls. report or trackAndFlush then
 * sends them as one event, or registerSuperProperties2 makes them global.
 */
package com.app.kdatareport.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.app.check.HostDefine;
import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.live.utils.CommonConflict;
import com.app.live.utils.CommonsSDK;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsTracerImpl {
    public String name;
    public JSONObject jsonObject = new JSONObject();

    /**
     * Static and shared by all instances; init overwrites it each time it runs.
     */
    public static SensorsDataAPI.DebugMode debugMode = SensorsDataAPI.DebugMode.DEBUG_AND_TRACK;

    /**
     * With null params the empty JSONObject from the field initializer stays, so the setV calls
     * still work on it.
     */
    public SensorsTracerImpl(String name, Map params) {
        this.name = name;
        if (params != null) {
            jsonObject = new JSONObject(params);
        }
    }

    public static void init(Context context) {
        String serverUrl;
        // The debug-server flag chooses between the production project URL and the default project
        // URL.
        if (!CommonConflict.DEBUG_SERVER_ENV) {
            debugMode = SensorsDataAPI.DebugMode.DEBUG_OFF;
            serverUrl = getProductionServerUrl();
        } else {
            debugMode = SensorsDataAPI.DebugMode.DEBUG_AND_TRACK;
            serverUrl = getDefaultServerUrl();
        }

        // 服务端配置未开启 sensor debug 时关闭 debug 模式
        if (debugMode != SensorsDataAPI.DebugMode.DEBUG_OFF && !ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).isSensorDebug()) {
            debugMode = SensorsDataAPI.DebugMode.DEBUG_OFF;
            Log.d("Sensor", "DebugMode : " + debugMode.name());
        }
        // 最终始终以 DEBUG_OFF 初始化
        debugMode = SensorsDataAPI.DebugMode.DEBUG_OFF;
        // Whatever the branches above chose, debugMode is DEBUG_OFF here, so only serverUrl
        // differs between debug and production setups.
        SensorsDataAPI.sharedInstance(context, serverUrl, debugMode);
        // 用Android ID作为当前用户的唯一标识
        identify(CommonsSDK.getAndroidIDstring(ApplicationDelegate.getApplication()));
    }

    /**
     * The default and production URLs share one host and differ only in the project query
     * parameter.
     */
    public static String getDefaultServerUrl() {
        return HostDefine.hostLivemesensorLinkVCom() + "/sa?project=default";
    }

    public static String getProductionServerUrl() {
        return HostDefine.hostLivemesensorLinkVCom() + "/sa?project=production";
    }

    /**
     * 设置用户标识，为空时忽略
     */
    /**
     * The super properties registered with the SDK, which every tracked event carries.
     */
    public static Map<String, Object> getProperties() {
        // Copies each key of the SDK's super-properties JSON into a new HashMap through opt, so
        // values keep their JSON types; with no super properties the map is empty, and putting
        // into it does not change the registered properties.
        Map<String, Object> map = new HashMap<String, Object>();
        JSONObject props = SensorsDataAPI.sharedInstance().getSuperProperties();
        Iterator<String> keys = props.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, props.opt(key));
        }
        return map;
    }

    /**
     * A null or empty ID returns before any SDK call, so init skips identify when the Android ID
     * is missing.
     */
    public static void identify(String identifyId) {
        if (TextUtils.isEmpty(identifyId)) return;
        SensorsDataAPI.sharedInstance().identify(identifyId);
    }

    /**
     * 以登录 ID 标记当前用户
     */
    public static void login(String loginId) {
        // Unlike identify, loginId is passed on without an emptiness check.
        SensorsDataAPI.sharedInstance().login(loginId);
    }

    public SensorsTracerImpl(String name) {
        this.name = name;
    }

    /**
     * The put replaces any earlier value under the same key; a JSONException is only printed, and
     * the chain still returns this.
     */
    public SensorsTracerImpl setV(String k, String v) {
        try {
            jsonObject.put(k, v);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public SensorsTracerImpl setV(String k, int v) {
        try {
            jsonObject.put(k, v);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * This overload keeps long values whole instead of narrowing them to int.
     */
    public SensorsTracerImpl setV(String k, long v) {
        try {
            jsonObject.put(k, v);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * JSONObject has no byte overload, so v widens to int; for example, (byte) -1 is stored as the
     * number -1.
     */
    public SensorsTracerImpl setByte(String k, byte v) {
        try {
            jsonObject.put(k, v);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 将以上数据上报。
     */
    public void report() {
        // With a null name, which the constructors allow, nothing is sent.
        if (jsonObject != null && name != null) {
            SensorsDataAPI.sharedInstance().track(name, jsonObject);
        }
    }

    public void trackAndFlush() {
        if (jsonObject != null && name != null) {
            // This sends the same event as report, then flush asks the SDK to upload the events it
            // has queued right away.
            SensorsDataAPI.sharedInstance().track(name, jsonObject);
            SensorsDataAPI.sharedInstance().flush();
        }
    }

    /**
     * 将当前属性设置为全局属性，之后每次的事件 track 都会包含这些属性的 key-value。
     */
    public void registerSuperProperties2() {
        if (jsonObject == null) {
            return;
        }
        // These properties are added to every event tracked after this call, not only to events
        // from this instance.
        SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject);
    }
}
