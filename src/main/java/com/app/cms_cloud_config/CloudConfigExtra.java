/*
 * Static facade over the CmsPullManager singleton. init hands the manager the application context,
 * initLog routes CloudLog output into a BaseLog, and loadDataFromNet and loadDataFromFile tell the
 * manager to load config data from the network or from a config object. Each getter looks a value
 * up by key and name, then converts the raw Object with ValueCoercion. When no manager instance
 * exists, each getter returns the caller's default.
 */
package com.app.cms_cloud_config;

import android.content.Context;

import com.app.cms_cloud_config.base.BaseLog;
import com.app.cms_cloud_config.base.BaseParamsConfig;

import app.pelreto.manager.CmsPullManager;
import cms.cloud.util.CloudLog;
import cms.cloud.util.ValueCoercion;

/**
 * Static entry point over the cloud config manager (CmsPullManager, as PelreTo). Every getter
 * returns defaultValue when no manager instance exists.
 */
public class CloudConfigExtra {

    /**
     * 获取int值
     */
    public static int getIntValue(Integer projectId, String key, String name, int defaultValue) {
        // The result starts as the default, so a null manager leaves it unchanged.
        int result = defaultValue;
        CmsPullManager manager = CmsPullManager.getInstance();
        if (manager != null) {
            // The same default is handed both to the manager lookup and to the coercion step that
            // follows.
            Object value = manager.getValue(key, name, defaultValue);
            // ValueCoercion turns the returned Object into an int and is given defaultValue as its
            // fallback.
            result = ValueCoercion.toInt(value, defaultValue);
        }
        return result;
    }

    /**
     * 获取Long值
     */
    public static long getLongValue(Integer projectId, String key, String name, long defaultValue) {
        long result = defaultValue;
        CmsPullManager manager = CmsPullManager.getInstance();
        if (manager != null) {
            Object value = manager.getValue(key, name, defaultValue);
            result = ValueCoercion.toLong(value, defaultValue);
        }
        return result;
    }

    /**
     * 获取String值
     */
    public static String getStringValue(Integer projectId, String key, String name, String defaultValue) {
        String result = defaultValue;
        CmsPullManager manager = CmsPullManager.getInstance();
        if (manager != null) {
            Object value = manager.getValue(key, name, defaultValue);
            result = ValueCoercion.toStr(value, defaultValue);
        }
        return result;
    }

    /**
     * Follows the same lookup and coercion steps as the other getters, producing a double.
     */
    public static double getDoubleValue(Integer projectId, String key, String name, double defaultValue) {
        double result = defaultValue;
        CmsPullManager manager = CmsPullManager.getInstance();
        if (manager != null) {
            Object value = manager.getValue(key, name, defaultValue);
            result = ValueCoercion.toDouble(value, defaultValue);
        }
        return result;
    }

    /**
     * Follows the same lookup and coercion steps as the other getters, producing a boolean.
     */
    public static boolean getBooleanValue(Integer projectId, String key, String name, boolean defaultValue) {
        boolean result = defaultValue;
        CmsPullManager manager = CmsPullManager.getInstance();
        if (manager != null) {
            Object value = manager.getValue(key, name, defaultValue);
            result = ValueCoercion.toBoolean(value, defaultValue);
        }
        return result;
    }

    /**
     * 初始化
     */
    public static void init(Context context, boolean isDebugMode, boolean hasEncryptSp) {
        if (context != null) {
            // Only the application context is passed on, so the manager holds no reference to a
            // short-lived context such as an Activity. A null context does nothing.
            CmsPullManager.initContext(context.getApplicationContext(), isDebugMode, hasEncryptSp);
        }
    }

    /**
     * 设置日志打印
     *
     * @param logger 打印日志的方式
     */
    public static void initLog(BaseLog logger) {
        if (logger != null) {
            // The method reference makes CloudLog send every tag and message to this logger. A
            // null logger leaves the current sink in place.
            CloudLog.sink = logger::log;
        }
    }

    /**
     * 从网络获取Config数据
     */
    public static void loadDataFromNet() {
        // The network fetch is left entirely to the manager's singleton instance.
        CmsPullManager.getInstance().loadDataFromNet();
    }

    /**
     * 从config对象加载数据
     *
     * @param config 数据源
     */
    public static void loadDataFromFile(BaseParamsConfig config) {
        // The config object is passed to the manager as it is, to serve as the data source.
        CmsPullManager.getInstance().loadDataFromFile(config);
    }
}
