/*
 * Forwards payment log lines to one pluggable sink kept in the static mWrapper field. Every level
 * method prepends the GPBLOGGER tag and a space, and discards the message while no sink is set.
 */
package com.zentetec.basepaylibrary.pay.utils;

import androidx.annotation.Keep;

@Keep
public class PayLogger {
    public static LogSink mWrapper;
    public static final String LOGTAG = "GPBLOGGER";

    public static void d(String msg) {
        if (mWrapper != null) {
            // The level is not part of the text: d("start") and e("start") both deliver "GPBLOGGER
            // start", so the sink receives identical strings for every level.
            mWrapper.log(LOGTAG + " " + msg);
        }
    }

    public static void e(String msg) {
        if (mWrapper != null) {
            mWrapper.log(LOGTAG + " " + msg);
        }
    }

    public static void i(String msg) {
        if (mWrapper != null) {
            mWrapper.log(LOGTAG + " " + msg);
        }
    }

    public static void v(String msg) {
        if (mWrapper != null) {
            mWrapper.log(LOGTAG + " " + msg);
        }
    }

    public static void w(String msg) {
        if (mWrapper != null) {
            mWrapper.log(LOGTAG + " " + msg);
        }
    }

    public interface LogSink {
        /**
         * Receives a tagged log message.
         */
        void log(String message);
    }
}
