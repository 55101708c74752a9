/*
 * Builds the class-level intro page URL: the H5 base URL plus a fixed path, then "/?uid=" and the
 * user id, all after the "#" fragment marker.
 */
package com.app.util;

import app.config.ServerUrls;

public class ClassLevelUtil {
    public static String getClassLevelIntroUrl(String userId) {
        String url = CLASS_LEVEL_INTRO_URL();
        url = url + "/?uid=" + userId;
        return url;
    }

    public static String CLASS_LEVEL_INTRO_URL() {
        return ServerUrls.h5BaseUrl() + "/app/star/dist/index.html#/index";
    }
}
