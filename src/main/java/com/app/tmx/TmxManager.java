/*
 * Static entry points that forward initialisation and profile-id lookup unchanged to FlavorUtils.
 */
package com.app.tmx;

import android.content.Context;

import com.app.util.FlavorUtils;

public class TmxManager {

    public static void init(Context context) {
        FlavorUtils.initTmx(context);
    }

    public static String getProfileId(boolean isPost) {
        return FlavorUtils.getProfileId(isPost);
    }
}
