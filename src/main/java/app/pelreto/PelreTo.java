/*
 * Static entry point to CmsPullManager, and init must run first. It stores the application context
 * and flags. After that, setParams loads the cached config from file, refresh fetches it from the
 * network, and the typed getters read values. Before init, every method does nothing or returns
 * the caller's default, because CmsPullManager.getInstance returns null until then.
 */
package app.pelreto;

import android.content.Context;

import com.app.cms_cloud_config.base.BaseParamsConfig;

import app.pelreto.manager.CmsPullManager;
import cms.cloud.util.ValueCoercion;

public class PelreTo {

    /**
     * isUiProcess becomes the manager's delay-task mode, which decides which receivers it
     * registers and whether refresh may fetch. isForceRefresh is handed to the network loader. A
     * null context is ignored, which leaves the library uninitialised.
     */
    public static void init(Context context, boolean isUiProcess, boolean isForceRefresh) {
        if (context != null) {
            CmsPullManager.initContext(context.getApplicationContext(), isUiProcess, isForceRefresh);
        }
    }

    public static void setParams(BaseParamsConfig baseParams) {
        final CmsPullManager manager = CmsPullManager.getInstance();
        if (manager != null) {
            manager.loadDataFromFile(baseParams);
        }
    }

    public static void refresh() {
        final CmsPullManager manager = CmsPullManager.getInstance();
        if (manager != null) {
            manager.loadDataFromNet();
        }
    }

    /**
     * Each getter fetches the raw JSON value, such as a Boolean or a String, and lets
     * ValueCoercion convert it. defValue serves both as the lookup default and as the coercion
     * fallback.
     */
    public static boolean getBoolean(final Integer type, final String key, final String subKey, final boolean defValue) {
        final CmsPullManager manager = CmsPullManager.getInstance();
        if (manager != null) {
            return ValueCoercion.toBoolean(manager.getValue(key, subKey, defValue), defValue);
        }
        return defValue;
    }

    public static double getDouble(final Integer type, final String key, final String subKey, final double defValue) {
        final CmsPullManager manager = CmsPullManager.getInstance();
        if (manager != null) {
            return ValueCoercion.toDouble(manager.getValue(key, subKey, defValue), defValue);
        }
        return defValue;
    }

    public static int getInt(final Integer type, final String key, final String subKey, final int defValue) {
        final CmsPullManager manager = CmsPullManager.getInstance();
        if (manager != null) {
            return ValueCoercion.toInt(manager.getValue(key, subKey, defValue), defValue);
        }
        return defValue;
    }

    public static long getLong(final Integer type, final String key, final String subKey, final long defValue) {
        final CmsPullManager manager = CmsPullManager.getInstance();
        if (manager != null) {
            return ValueCoercion.toLong(manager.getValue(key, subKey, defValue), defValue);
        }
        return defValue;
    }


    public static String getString(final Integer type, final String key, final String subKey, final String defValue) {
        final CmsPullManager manager = CmsPullManager.getInstance();
        if (manager != null) {
            return ValueCoercion.toStr(manager.getValue(key, subKey, defValue), defValue);
        }
        return defValue;
    }

}
