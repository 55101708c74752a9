/*
 * Defines the processor contract as a Frame listener, with nested QoS types, an error callback
 * interface and enums for units, actions and endpoints. QosData keeps its values in an Android
 * Bundle under keys built by defineLongProp, so "tick_start" becomes "l_tick_start".
 */
package com.lanvitor.rtc.internal.base;

import android.os.Bundle;

public interface Processor extends Frame.Listener {

    class QosData implements QosStats {
        public static final String PROP_TICK_START = defineLongProp("tick_start");
        public static final String PROP_TICK_END = defineLongProp("tick_end");

        public Bundle mData = new Bundle();

        public static String defineLongProp(String key) {
            return "l_" + key;
        }
    }

    class QosManager {

        public interface StatsInfoListener {

        }
    }

    interface InfoListener {
        void onProcessorError(int errorCode, String desc);
    }

    interface QosStats {
        enum Unit {
            FRAME, BYTE
        }

        enum Action {
            KEEP, DROP
        }

        enum Endpoint {
            INPUT, OUTPUT
        }
    }


}
