/*
 * Determines the operator name, operator code and country ISO of the SIM behind the current mobile
 * data connection, and caches the first non-null result. getSimInfo lazily calls
 * getCurrentSimInfo, which checks the READ_PHONE_STATE permission and the active network. It then
 * reads the default TelephonyManager when one SIM is in play or the device runs below API 23. With
 * two active subscriptions, it matches the connection subtype against each slot's network type and
 * reads that slot through the reflective helpers getSimStateBySlotIdx, getSubIdBySlotId and
 * getSimByMethod. Exceptions are swallowed at each level, so callers get null or a partly filled
 * SimInfo instead of an error.
 */
package com.app.util;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.ralviria.recordlib.service.util.NetworkMonitor;

import app.live.config.UIUtils;

public class SimCardUtil {
    private static final String SIM_COUNTRY_ISO = "getSimCountryIso";
    private static final String SIM_NETWORK_TYPE = "getNetworkType";
    private static final String SIM_OPERATOR = "getSimOperator";
    private static final String SIM_OPERATOR_NAME = "getSimOperatorName";
    private static final String SIM_STATE = "getSimState";
    /**
     * Result cache for getSimInfo. It remains null while no SIM info could be read, so each call
     * retries until a lookup succeeds.
     */
    private static SimInfo mSimInfo;

    /**
     * Any field can be null when its reflective read failed or when an exception stopped filling
     * before that field was reached.
     */
    public static class SimInfo {
        public String simCountryIso;
        public String simOperator;
        public String simOperatorName;
    }

    /**
     * Returns null without READ_PHONE_STATE, without an active network, or when the active network
     * is not mobile. In the dual-SIM path it also returns null when no ready slot matches.
     */
    private static SimInfo getCurrentSimInfo(Context context) {
        SimInfo simInfo = null;
        try {
            if (PermissionUtil.lacksPermission(Manifest.permission.READ_PHONE_STATE)) {
                return null;
            }
            NetworkInfo networkInfo = NetworkMonitor.getNetworkInfo();
            if (networkInfo == null) {
                return null;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Only a mobile connection yields SIM info. Wi-Fi or any other transport returns null.
            if (telephonyManager == null || networkInfo == null || networkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
                return null;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // At most one phone slot or one active subscription means the default
                // TelephonyManager reads describe the SIM in use. For example, a dual-slot phone
                // with one SIM inserted reports one active subscription and takes this branch.
                if (telephonyManager.getPhoneCount() <= 1 || SubscriptionManager.from(context).getActiveSubscriptionInfoCount() <= 1) {
                    simInfo = new SimInfo();
                    try {
                        simInfo.simOperatorName = telephonyManager.getSimOperatorName();
                        simInfo.simOperator = telephonyManager.getSimOperator();
                        simInfo.simCountryIso = telephonyManager.getSimCountryIso();
                        return simInfo;
                    } catch (Exception e) {
                        // Fields read before the exception stay set, so a failure in
                        // getSimOperator returns an info holding only the operator name.
                        return simInfo;
                    }
                }
                // Dual SIM: pick the slot whose network type matches the active mobile connection
                int simNetworkType = getSimNetworkType(context, 0);
                int simNetworkType1 = getSimNetworkType(context, 1);
                // Slot 0 is tried first, unless both types match and slot 1 holds the default data
                // subscription. If slot 0's network type matches but the slot is not ready,
                // slot 1 is never tried and the result is null. If neither slot matches, the
                // result is also null.
                if (networkInfo.getSubtype() == simNetworkType && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && networkInfo.getSubtype() == simNetworkType1
                        && getSubIdBySlotId(context, 1) == SubscriptionManager.getDefaultDataSubscriptionId())) {
                    // Below API 24 the default data check is skipped, so when both slots report
                    // the same type as the connection, slot 0 is used.
                    if (getSimStateBySlotIdx(context, 0)) {
                        int subIdBySlotId = getSubIdBySlotId(context, 0);
                        simInfo = new SimInfo();
                        try {
                            // getSimByMethod catches its own failures and yields null. A
                            // non-String result, however, throws ClassCastException in the
                            // helper's cast, which the empty catch absorbs, leaving the later
                            // fields null.
                            simInfo.simOperatorName = getSimOperatorName(context, subIdBySlotId);
                            simInfo.simOperator = getSimOperator(context, subIdBySlotId);
                            simInfo.simCountryIso = getSimCountryIso(context, subIdBySlotId);
                        } catch (Exception e2) {
                        }
                    }
                } else if (networkInfo.getSubtype() == simNetworkType1 && getSimStateBySlotIdx(context, 1)) {
                    int subIdBySlotId2 = getSubIdBySlotId(context, 1);
                    simInfo = new SimInfo();
                    try {
                        simInfo.simOperatorName = getSimOperatorName(context, subIdBySlotId2);
                        simInfo.simOperator = getSimOperator(context, subIdBySlotId2);
                        simInfo.simCountryIso = getSimCountryIso(context, subIdBySlotId2);
                    } catch (Exception e3) {
                    }
                }
            } else {
                // Before API 23 there is no per-slot lookup. An exception here reaches the outer
                // catch, which returns whatever fields were already set.
                simInfo = new SimInfo();
                simInfo.simOperatorName = telephonyManager.getSimOperatorName();
                simInfo.simOperator = telephonyManager.getSimOperator();
                simInfo.simCountryIso = telephonyManager.getSimCountryIso();
            }
            return simInfo;
        } catch (Exception e4) {
        }
        return simInfo;
    }

    // Calls a TelephonyManager method taking an int argument (slot or subscription id) via reflection
    public static Object getSimByMethod(Context context, String method, int subIdBySlotId) {
        Object invoke;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // The method is looked up by name, with a single int parameter, on the runtime class
            // of the service object. A missing method, a failed invocation or a null service is
            // caught, printed and turned into null.
            invoke = Class.forName(telephonyManager.getClass().getName()).getMethod(method, new Class[]{Integer.TYPE}).invoke(telephonyManager, new Object[]{Integer.valueOf(subIdBySlotId)});
            if (invoke != null) {
                return invoke;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getSimCountryIso(Context context, int subIdBySlotId) {
        return (String) getSimByMethod(context, "getSimCountryIso", subIdBySlotId);
    }

    /**
     * A first call over Wi-Fi returns null without caching, and a later call on mobile data fills
     * the cache. Once cached, the info is not refreshed when the SIM or the connection changes.
     */
    public static SimInfo getSimInfo() {
        if (mSimInfo == null) {
            mSimInfo = getCurrentSimInfo(UIUtils.getAppContext());
        }
        return mSimInfo;
    }

    public static int getSimNetworkType(Context context, int slotId) {
        // A slot that is not ready reports NETWORK_TYPE_UNKNOWN (0), so it matches only a
        // connection subtype of 0.
        Object networkType = getSimStateBySlotIdx(context, slotId) ? getSimByMethod(context, "getNetworkType", getSubIdBySlotId(context, slotId)) : null;
        return networkType instanceof Integer ? ((Integer) networkType).intValue() : TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }

    private static String getSimOperator(Context context, int subIdBySlotId) {
        return (String) getSimByMethod(context, "getSimOperator", subIdBySlotId);
    }

    private static String getSimOperatorName(Context context, int subIdBySlotId) {
        return (String) getSimByMethod(context, "getSimOperatorName", subIdBySlotId);
    }

    public static boolean getSimStateBySlotIdx(Context context, int slotId) {
        // getSimState is called with the slot index itself, not a subscription id, and a failed
        // call counts as no SIM.
        Object simByMethod = getSimByMethod(context, "getSimState", slotId);
        if (simByMethod == null) {
            return false;
        }
        // parseInt throws NumberFormatException for a non-numeric result. It is not caught here
        // and propagates to the caller, where getCurrentSimInfo's outer catch ends up handling it.
        int parseInt = Integer.parseInt(simByMethod.toString());
        // Unknown and absent states count as no SIM. Every other state, including locked
        // ones, counts as present.
        return (parseInt == TelephonyManager.SIM_STATE_ABSENT || parseInt == TelephonyManager.SIM_STATE_UNKNOWN) ? false : true;
    }

    /**
     * Returns the first subscription id that the hidden getSubId reports for the slot, or -1 below
     * API 22 or on any failure. An empty array throws inside the try and also yields -1.
     */
    public static int getSubIdBySlotId(Context context, int slotId) {
        Object invoke;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return -1;
        }
        SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        try {
            invoke = Class.forName(subscriptionManager.getClass().getName()).getMethod("getSubId", new Class[]{Integer.TYPE}).invoke(subscriptionManager, new Object[]{Integer.valueOf(slotId)});
            if (invoke != null) {
                return ((int[]) invoke)[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
