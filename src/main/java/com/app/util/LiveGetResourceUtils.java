/*
 * Looks up string resources by name in the app's own package through the application context,
 * returning either the text or the resource id and printing any lookup failure instead of
 * throwing.
 */
package com.app.util;

import android.content.Context;

import app.context.AppState;

public class LiveGetResourceUtils {
    private static final String TAG = "LiveGetResourceUtils";

    /**
     * 通过资源名在当前包中查找 string 资源并返回其值，找不到时返回空字符串
     *
     * @param StringName 字符串资源名
     * @return 字符串资源值
     */
    public static String getString(String StringName) {

        String str = "";
        try {
            Context c = AppState.getAppContext();
            // getIdentifier yields 0 for an unknown name, so getString then throws, the catch
            // prints it, and str keeps its initial value.
            str = c.getString(c.getResources().getIdentifier(
                    StringName, "string", c.getPackageName()));
        } catch (Exception e) {
            e.printStackTrace(); // "字符串没找到资源"；
        }
        String message = "String =====" + str;
        return str;
    }

    public static int getStringId(String StringName) {

        int id = -1;
        try {
            Context c = AppState.getAppContext();
            // An unknown name gives 0 here, not -1; -1 comes back only when an exception is thrown
            // before the assignment.
            id = c.getResources().getIdentifier(StringName, "string", c.getPackageName());
        } catch (Exception e) {
            e.printStackTrace(); // "字符串没找到资源"；
        }
        return id;
    }
}
