/*
 * Holds static notification display settings: a default map of lists keyed by type, a
 * cloud-configured inbox bar switch, a mapping from message type to category name, and a per-type
 * enum of counts and index ranges.
 */
package com.cmcm.notification;

import com.cmcm.cms_cloud_config.CloudConfigExtra;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NotiShowConfig {

	/**
	 * Only a null map gets replaced, with a concurrent map holding empty lists under keys 0–4 and
	 * 7. A non-null map is returned unchanged, even if keys are missing.
	 */
	public static Map<Integer, ArrayList<NotifiShowManager.NotiCommInfo>> ensureConfigMap(Map<Integer, ArrayList<NotifiShowManager.NotiCommInfo>> configMap) {
		if (null == configMap) {
			configMap = new ConcurrentHashMap<Integer, ArrayList<NotifiShowManager.NotiCommInfo>>();
			configMap.put(0, new ArrayList<NotifiShowManager.NotiCommInfo>());
			configMap.put(1, new ArrayList<NotifiShowManager.NotiCommInfo>());
			configMap.put(2, new ArrayList<NotifiShowManager.NotiCommInfo>());
			configMap.put(3, new ArrayList<NotifiShowManager.NotiCommInfo>());
			configMap.put(4, new ArrayList<NotifiShowManager.NotiCommInfo>());
			configMap.put(7, new ArrayList<NotifiShowManager.NotiCommInfo>());
		}
		return configMap;
	}

	public static int getInboxBarSwitch() {
		// Falls back to 1 when the cloud config has no value.
		return CloudConfigExtra.getInt(2, "inbox", "bar", 1);
	}

	/**
	 * Types 0, 7 and 9 give "broadcast" and 1, 2, 4 and 5 give "direct". Any other value, e.g. 3,
	 * gives "event".
	 */
	public static String getMsgCategory(int msgType) {
		switch (msgType) {
			case 0:
				return "broadcast";
			case 5:
			case 4:
			case 2:
			case 1:
				return "direct";
			case 7:
			case 9:
				return "broadcast";
			default:
				return "event";
		}
	}

	/**
	 * In every constant maxValue - startIndex + 1 equals maxNum, e.g. 1004 - 1000 + 1 = 5 for
	 * GCM_MSG.
	 */
	public enum NotiTypeConfig {
		GCM_MSG(0, 5, 1000, 1004),
		GCM_SHORT_VIDEO_MSG(7, 3, 1100, 1102),
		LETTER_SYSTEM_MSG(1, 100, 2000, 2099),
		LETTER_CHAT_MSG(2, 100, 3003, 3102),
		LOCAL_MSG(3, 100, 4003, 4102),
		LETTER_GROUP_MSG(4, 100, 5000, 5099),
		LETTER_GROUP_MANAGER_MSG(5, 100, 6000, 6099);

		public int type;
		public int maxNum;
		public int startIndex;
		public int maxValue;

		NotiTypeConfig(int type, int maxNum, int start, int maxValue) {
			this.type = type;
			this.maxNum = maxNum;
			this.startIndex = start;
			this.maxValue = maxValue;
		}
	}
}
