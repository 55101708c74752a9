/*
 * Holds a debug-server flag and a list of URL prefixes; recognizeUrl returns true when the url
 * starts with any prefix and false when the list is empty.
 */
package com.app.common.util;

import java.util.ArrayList;

public class NetworkConfig {
    public static boolean DEBUG_SERVER_ENV = false;
    public static ArrayList <String> sDebugUrls = new ArrayList <String>();


    public static boolean recognizeUrl(String url) {
        for (int i = 0; i < sDebugUrls.size(); i++) {
            if (url.startsWith(sDebugUrls.get(i))) {
                return true;
            }
        }
        return false;
    }
}
