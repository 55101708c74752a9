/*
 * Reports the operator code, operator name and country ISO of the SIM that carries the active
 * mobile data connection. It returns null without READ_PHONE_STATE or when the active network is
 * not mobile. On API 23+ with two phone slots and more than one active subscription, it finds the
 * data SIM by matching the active network subtype against each slot's network type. It then reads
 * that subscription's values through reflective TelephonyManager calls; otherwise it uses the
 * default TelephonyManager getters.
 */
package com.cmcm.util;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.cm.common.util.UIUtils;

import java.lang.reflect.Method;

public class SimCardUtil {

	public static class SimInfo {
		public String operator;
		public String operatorName;
		public String countryIso;
	}

	/**
	 * Filled by getCachedSimInfo; a null lookup result is not remembered, so the lookup runs again
	 * on the next call until it yields an object.
	 */
	public static SimInfo cachedSimInfo = null;

	public static SimInfo getSimInfo(Context context) {
		SimInfo info = null;
		// With useSubId left false, the default TelephonyManager getters are used rather than
		// per-subscription ones.
		int subId = -1;
		boolean useSubId = false;
		try {
			if(PermissionUtil.isPermissionMissing(Manifest.permission.READ_PHONE_STATE)){
				return info;
			}

			ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(mgr == null) {
				return info;
			}
			NetworkInfo activeNetwork = mgr.getActiveNetworkInfo();
			TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Wi-Fi, no connection or a missing telephony service all give null, so the info
			// always describes a SIM currently used for mobile data.
			if (tManager == null || activeNetwork == null ||
					activeNetwork.getType() != ConnectivityManager.TYPE_MOBILE) {
				return info;
			}

			if (Build.VERSION.SDK_INT >= 23) {
				// The dual-SIM path is taken only when both conditions hold; a second slot with a
				// single active subscription uses the default getters.
				if (tManager.getPhoneCount() > 1
						&& SubscriptionManager.from(context).getActiveSubscriptionInfoCount() > 1) {
					// A slot that is not ready reports type 0, and such a match is then rejected
					// by the isSimReady check inside the branch.
					int networkType0 = getNetworkType(context, 0);
					int networkType1 = getNetworkType(context, 1);
					// Slot 0 is tested first, so when both slots report the same type, slot 0
					// wins unless slot 1 holds the default data subscription.
					if (activeNetwork.getSubtype() == networkType0 && !(Build.VERSION.SDK_INT >= 24 && activeNetwork.getSubtype() == networkType1
							&& getSubId(context, 1) == SubscriptionManager.getDefaultDataSubscriptionId())) {
						if (isSimReady(context, 0)) {
							subId = getSubId(context, 0);
							useSubId = true;
							info = new SimInfo();
						} else {
							// The matching slot's SIM is absent or in an unknown state, so no info
							// is produced.
							return info;
						}
					} else if (activeNetwork.getSubtype() == networkType1) {
						if (isSimReady(context, 1)) {
							subId = getSubId(context, 1);
							useSubId = true;
							info = new SimInfo();
						} else {
							return info;
						}
					} else {
						// Neither slot's network type equals the active subtype, so the data SIM
						// cannot be identified and null is returned.
						return info;
					}
				} else {
					info = new SimInfo();
				}
			} else {
				info = new SimInfo();
			}
			if (useSubId) {
				info.operatorName = getSimOperatorName(context, subId);
				info.operator = getSimOperator(context, subId);
				info.countryIso = getSimCountryIso(context, subId);
			} else {
				info.operatorName = tManager.getSimOperatorName();
				info.operator = tManager.getSimOperator();
				info.countryIso = tManager.getSimCountryIso();
			}
		} catch (Exception e) {
			// return whatever has been collected so far
		}

		return info;

	}

	public static SimInfo getCachedSimInfo() {
		if (cachedSimInfo == null) {
			cachedSimInfo = getSimInfo(UIUtils.getContext());
		}

		return cachedSimInfo;
	}

	/**
	 * Finds a public method with one int parameter by name on the runtime class of the
	 * TelephonyManager and invokes it. A missing method, an access failure or a throwing call is
	 * logged and yields null, as does a null result.
	 */
	public static Object invokeTelephonyMethod(Context context, String methodName, int subId) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			Class<?> c = Class.forName(telephonyManager.getClass().getName());
			Method m = c.getMethod(methodName, int.class);
			Object result = m.invoke(telephonyManager, subId);
			if (result != null) {
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getSimCountryIso(Context context, int subId) {
		Object result = invokeTelephonyMethod(context, "getSimCountryIso", subId);
		if (result != null) {
			return (String) result;
		}
		return null;
	}

	/**
	 * Returns 0 when the slot is not ready or the lookup fails.
	 */
	public static int getNetworkType(Context context, int slotId) {
		if (isSimReady(context, slotId)) {
			Object networkType = invokeTelephonyMethod(context, "getNetworkType", getSubId(context, slotId));
			return networkType instanceof Integer ? (Integer) networkType : 0;
		}
		return 0;
	}

	public static String getSimOperator(Context context, int subId) {
		Object result = invokeTelephonyMethod(context, "getSimOperator", subId);
		if (result != null) {
			return (String) result;
		}
		return null;
	}

	public static String getSimOperatorName(Context context, int subId) {
		Object result = invokeTelephonyMethod(context, "getSimOperatorName", subId);

		if (result != null) {
			return (String) result;
		}
		return null;
	}

	public static boolean isSimReady(Context context, int slotId) {
		// getSimState is called with the slot index, not a subscription id, unlike the other
		// reflective getters.
		Object result = invokeTelephonyMethod(context, "getSimState", slotId);
		if (result != null) {
			int status = Integer.parseInt(result.toString());
			// Any state other than ABSENT or UNKNOWN counts as ready, so a SIM that is locked or
			// waiting for a PIN still passes.
			if (status != TelephonyManager.SIM_STATE_ABSENT && status != TelephonyManager.SIM_STATE_UNKNOWN) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Resolves a slot index to a subscription id through SubscriptionManager.getSubId, which
	 * returns an int array; only its first element is used. Below API 22, on any reflection
	 * failure or on an empty array (the index error is caught), the result is -1.
	 */
	public static int getSubId(Context context, int slotId) {
		if (Build.VERSION.SDK_INT >= 22) {
			SubscriptionManager subscriptionManager = (SubscriptionManager) context
					.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
			try {
				Class<?> c = Class.forName(subscriptionManager.getClass().getName());
				Method m = c.getMethod("getSubId", int.class);
				Object result = m.invoke(subscriptionManager, slotId);
				if (result != null) {
					return ((int[]) result)[0];
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

}
