/*
 * Builds star-page web addresses from the server web base URL; for uid "42" the result ends with
 * "/app/star/dist/index.html#/index/?uid=42".
 */
package com.cmcm.util;

import com.cmcm.live.utils.ServerAddressUtils;

/**
 * 贵族辅助工具
 */

public class ClassLevelUtil {

    public static String getStarPageUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(ServerAddressUtils.getWebBaseUrl());
        sb.append("/app/star/dist/index.html#/index");

        return sb.toString();
    }

    /**
     * 获取用户贵族主页Url
     */
    public static String getStarPageUrlForUid(String uid) {
        StringBuilder sb = new StringBuilder();
        sb.append(getStarPageUrl()).append("/?uid=");
        // The uid is appended without any encoding.
        sb.append(uid);
        return sb.toString();
    }


}
