/*
 * Treats a call within 800 ms of the last accepted call as a fast double click; rejected calls
 * leave the shared timestamp unchanged.
 */
package com.app.dynamic.presenter.util;

public class ClickUtil {
    public static long lastClickTime;
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
