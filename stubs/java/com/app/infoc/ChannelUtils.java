package com.app.infoc;

import com.app.livesdk.DefaultInfoCommonImpl;

/*
 * Stand-in for the infoc reporting library's channel reader (the library isn't had): the install
 * channel id, from the setting "channel" in the app's preferences "kinfoc_control" (0 when unset).
 */
public class ChannelUtils {

    public static int getId() {
        return DefaultInfoCommonImpl.sApplication.getSharedPreferences("kinfoc_control", 0).getInt("channel", 0);
    }
}
