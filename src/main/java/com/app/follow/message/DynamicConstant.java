/*
 * Lists the server paths for four feed lists, maps a path string back to its constant, and builds
 * the rules page address from the H5 base URL.
 */
package com.app.follow.message;

import app.config.ServerUrls;

public enum DynamicConstant {

    FOLLOW_LIST_URL("feed/followlist"),
    MY_DYNAMIC_URL("user/feedlist"),
    HOT_DYNAMIC_URL("feed/hotlist"),
    VIDEO_DYNAMIC_URL("feed/videolist");

    private String val;
    public static final String URL_RULES = ServerUrls.h5BaseUrl() + "/app/square/dist/rule.html";//动态规则说明页

    DynamicConstant(String val) {
        this.val = val;
    }

    /**
     * Linear scan over values(); returns null when no constant's path equals s, which includes a
     * null argument.
     */
    public static DynamicConstant getValOf(String s) {
        for (DynamicConstant o : DynamicConstant.values()) {
            if (o.getVal().equals(s)) {
                return o;
            }
        }
        return null;
    }

    public String getVal() {
        return val;
    }
}
