/*
 * Looks up share texts in the "share_txt" section of the PelreTo config, with one key per sharing
 * situation. Most getters fall back to a bundled string resource when the config has no value.
 */
package com.app.util;

import android.app.Application;

import com.app.livesdk.R;

import app.pelreto.PelreTo;
import app.context.AppState;

public class ShareContentUtil {


    public final static String SHARE_SECTION = "share_txt";
    public final static String SHARE_HOST_PREPARE_LIVE = "share_1";
    public final static String SHARE_SELF_REPLAY = "share_2";
    public final static String SHARE_WATCH_LIVE = "share_3";
    public final static String SHARE_OTHER_REPLAY = "share_4";
    public final static String SHARE_SCREEN_RECORD = "share_5";
    public final static String SHARE_VOICE_USER = "voiceanchor";


    /**
     * Accepts any key in the section. It has no resource fallback, and the default passed is
     * empty.
     */
    public static String getHostShareContent(String type) {
        return PelreTo.getString(2,SHARE_SECTION,type,"");
    }

    public static String getShareHostContent() {
        // The resource string is loaded on every call before the config is read, even when the
        // config has a value. AppState.getApplication() must return non-null here.
        Application app = AppState.getApplication();
        return PelreTo.getString(2,SHARE_SECTION,SHARE_HOST_PREPARE_LIVE,app.getString(R.string.share_info_from_self_live));
    }

    public static String getShareSelfReplay() {
        Application app = AppState.getApplication();
        return PelreTo.getString(2,SHARE_SECTION,SHARE_SELF_REPLAY,app.getString(R.string.share_info_from_self_replay));
    }

    public static String getShareWatchLiveContent() {
        Application app = AppState.getApplication();
        return PelreTo.getString(2,SHARE_SECTION,SHARE_WATCH_LIVE,app.getString(R.string.share_info_from_watch_live));
    }

    public static String getShareOtherReplay() {
        Application app = AppState.getApplication();
        return PelreTo.getString(2,SHARE_SECTION,SHARE_OTHER_REPLAY,app.getString(R.string.share_info_from_watch_replay));
    }

    public static String getShareRecordContent() {
        Application app = AppState.getApplication();
        return PelreTo.getString(2,SHARE_SECTION,SHARE_SCREEN_RECORD,app.getString(R.string.screen_record_share));
    }

    /**
     * Like getHostShareContent, this has no resource fallback.
     */
    public static String getVoiceShareUser() {
        return PelreTo.getString(2,SHARE_SECTION,
                SHARE_VOICE_USER,"");
    }

}
