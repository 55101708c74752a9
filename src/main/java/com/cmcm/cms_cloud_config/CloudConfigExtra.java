/*
 * Static front for the cloud config puller. init must run first with a context, and it passes the
 * application context on; setParams then supplies the request parameters and pullConfig starts a
 * network load. Each typed getter reads a value by module and key from the manager and converts it
 * with JSON. The caller's default is used both as the lookup fallback and as the conversion
 * fallback, and is returned directly when the manager is null.
 */
package com.cmcm.cms_cloud_config;

import android.content.Context;

import com.cmcm.cms_cloud_config.base.BaseParamsConfig;
import com.cmcm.cms_cloud_config.pull.CmsPullManager;
import com.cmcm.cms_cloud_config.util.JSON;

public class CloudConfigExtra {

    public static void pullConfig(){
        CmsPullManager.getInstance().loadDataFromNet();
    }

    public static void init(Context context, boolean debug, boolean needSign) {
        // A null context skips the init call without any error.
        if (null != context)
            CmsPullManager.init(context.getApplicationContext(), debug, needSign);
    }

    public static void setParams(BaseParamsConfig params) {
        CmsPullManager.getInstance().setParams(params);
    }

    /**
     * For example, getString(null, "m", "k", "x") passes "x" to getValue as the fallback and again
     * to JSON.toString.
     */
    public static String getString(Integer max, String module, String key, String defaultValue) {
        CmsPullManager handler = CmsPullManager.getInstance();
        // Only the getters check for a null manager; pullConfig and setParams call the manager
        // without such a check.
        if (null != handler) {
            return JSON.toString(handler.getValue(module, key, defaultValue), defaultValue);
        } else {
            return defaultValue;
        }
    }

    public static int getInt(Integer max, String module, String key, int defaultValue) {
        CmsPullManager handler = CmsPullManager.getInstance();
        if (null != handler) {
            return JSON.toInt(handler.getValue(module, key, defaultValue), defaultValue);
        } else {
            return defaultValue;
        }
    }

    public static long getLong(Integer max, String module, String key, long defaultValue) {
        CmsPullManager handler = CmsPullManager.getInstance();
        if (null != handler) {
            return JSON.toLong(handler.getValue(module, key, defaultValue), defaultValue);
        } else {
            return defaultValue;
        }
    }

    public static double getDouble(Integer max, String module, String key, double defaultValue) {
        CmsPullManager handler = CmsPullManager.getInstance();
        if (null != handler) {
            return JSON.toDouble(handler.getValue(module, key, defaultValue), defaultValue);
        } else {
            return defaultValue;
        }
    }

    public static boolean getBoolean(Integer max, String module, String key, boolean defaultValue) {
        CmsPullManager handler = CmsPullManager.getInstance();
        if (null != handler) {
            return JSON.toBoolean(handler.getValue(module, key, defaultValue), defaultValue);
        } else {
            return defaultValue;
        }
    }
}
