/*
 * Maps integer notification type codes to a delivery-mode string and to a NotiTypeConfig constant,
 * and builds default per-type list maps for records and shown notifications. Both lookups accept
 * any int: unknown codes fall back to "event" and to GCM_MSG. PlayerActivityService passes the
 * result of getDeliveryMode as a notification channel id.
 */
package com.app.notification;

import app.live.push.NotiIdManager;
import app.pelreto.PelreTo;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NotiShowConfig {
    /**
     * The last argument, 1, is passed to PelreTo as the default channel value.
     */
    public static int getDefaultChannel() {
        return PelreTo.getInt(2, "inbox", "bar", 1);
    }

    /**
     * Codes 0, 7 and 9 give broadcast, and 1, 2, 4 and 5 give direct. Every other code, such as 3,
     * 6, 8 or a negative one, gives event.
     */
    public static String getDeliveryMode(int i) {
        if (i == 0) {
            return "broadcast";
        }
        if (i == 1 || i == 2 || i == 4 || i == 5) {
            return "direct";
        }
        if (!(i == 7 || i == 9)) {
            return "event";
        }
        return "broadcast";
    }

    public static NotiTypeConfig getTypeConfig(int i) {
        if (i == 0) {
            return NotiTypeConfig.GCM_MSG;
        }
        if (i == 1) {
            return NotiTypeConfig.LETTER_SYSTEM_MSG;
        }
        if (i == 2) {
            return NotiTypeConfig.LETTER_CHAT_MSG;
        }
        if (i == 3) {
            return NotiTypeConfig.LOCAL_MSG;
        }
        if (i == 4) {
            return NotiTypeConfig.LETTER_GROUP_MSG;
        }
        if (i == 5) {
            return NotiTypeConfig.LETTER_GROUP_MANAGER_MSG;
        }
        // Code 7 is the only remaining code with its own constant; 6, 8, 9 and any other unlisted
        // code fall back to GCM_MSG, the same as 0.
        if (i != 7) {
            return NotiTypeConfig.GCM_MSG;
        }
        return NotiTypeConfig.GCM_SHORT_VIDEO_MSG;
    }

    public static Map<Integer, ArrayList<NotiIdManager.NotiRecord>> ensureRecordMap(Map<Integer, ArrayList<NotiIdManager.NotiRecord>> map) {
        // A null map is replaced by a ConcurrentHashMap with empty lists under keys 0, 1, 2, 3, 4
        // and 7. A non-null map is returned as is, with no missing keys added.
        if (map == null) {
            map = new ConcurrentHashMap<>();
            map.put(0, new ArrayList<>());
            map.put(1, new ArrayList<>());
            map.put(2, new ArrayList<>());
            map.put(3, new ArrayList<>());
            map.put(4, new ArrayList<>());
            map.put(7, new ArrayList<>());
        }
        return map;
    }

    /**
     * The same for NotifiShowManager's lists of shown notifications.
     */
    public static Map<Integer, ArrayList<NotifiShowManager.NotiCommInfo>> createDefaultMap(Map<Integer, ArrayList<NotifiShowManager.NotiCommInfo>> map) {
        // Same six keys as ensureRecordMap; a passed-in map is returned without any keys added.
        if (map == null) {
            map = new ConcurrentHashMap<>();
            map.put(0, new ArrayList<>());
            map.put(1, new ArrayList<>());
            map.put(2, new ArrayList<>());
            map.put(3, new ArrayList<>());
            map.put(4, new ArrayList<>());
            map.put(7, new ArrayList<>());
        }
        return map;
    }

    /**
     * In every constant, the range from startIndex to maxValue inclusive holds exactly maxNum
     * values: GCM_MSG's 1000..1004 is 5 values and LETTER_CHAT_MSG's 3003..3102 is 100. Each type
     * equals the code that getTypeConfig maps to that constant.
     */
    public enum NotiTypeConfig {
        GCM_MSG(0, 5, 1000, 1004),
        GCM_SHORT_VIDEO_MSG(7, 3, 1100, 1102),
        LETTER_SYSTEM_MSG(1, 100, 2000, 2099),
        LETTER_CHAT_MSG(2, 100, 3003, 3102),
        LOCAL_MSG(3, 100, 4003, 4102),
        LETTER_GROUP_MSG(4, 100, 5000, 5099),
        LETTER_GROUP_MANAGER_MSG(5, 100, 6000, 6099);

        private int maxNum;
        private int maxValue;
        private int startIndex;
        private int type;

        /**
         * Arguments come in the order type, maxNum, startIndex, maxValue, which is not the order
         * the fields are declared in.
         */
        private NotiTypeConfig(int i, int i2, int i3, int i4) {
            this.type = i;
            this.maxNum = i2;
            this.startIndex = i3;
            this.maxValue = i4;
        }

        public int getMaxNum() {
            return this.maxNum;
        }

        public int getMaxValue() {
            return this.maxValue;
        }

        public int getStartIndex() {
            return this.startIndex;
        }

        public int getType() {
            return this.type;
        }
    }
}
