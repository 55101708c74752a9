/*
 * Looks up share texts in cloud config group 2, section share_txt, each getter under its own key.
 * The five role-specific getters (share_1 to share_5) pass a localized string resource as the
 * fallback. The voice anchor getter and the generic lookup pass an empty string instead.
 */
package com.cmcm.util;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatcommon.R;
import com.cmcm.cms_cloud_config.CloudConfigExtra;

public class ShareContentUtil {
    //主播直播的时候
	public static String getSelfLiveShareText() {
        // The resource string is resolved on every call, before the config lookup, so the fallback
        // follows the current app language.
        String defaultString = ApplicationDelegate.getApplication().getResources()
                .getString(R.string.share_info_from_self_live);
		String stringValue = CloudConfigExtra.getString(Integer.valueOf(2),
				"share_txt", "share_1", defaultString);
		return stringValue;
	}

     //主播回放的时候
	public static String getSelfReplayShareText() {
        String defaultString = ApplicationDelegate.getApplication().getResources()
                .getString(R.string.share_info_from_self_replay);
         String stringValue = CloudConfigExtra.getString(Integer.valueOf(2),
				"share_txt", "share_2", defaultString);
		return stringValue;
	}

      //观众直播的时候
	public static String getWatchLiveShareText() {
		String defaultString = ApplicationDelegate.getApplication().getResources()
                .getString(R.string.share_info_from_watch_live);
        String stringValue = CloudConfigExtra.getString(Integer.valueOf(2),
                "share_txt", "share_3", defaultString);
		return stringValue;
	}

     //观众回放的时候
	public static String getWatchReplayShareText() {
		String defaultString = ApplicationDelegate.getApplication().getResources()
                .getString(R.string.share_info_from_watch_replay);
		String stringValue = CloudConfigExtra.getString(Integer.valueOf(2),
                "share_txt", "share_4", defaultString);
		return stringValue;
	}

     //录屏分享
	public static String getScreenRecordShareText() {
		String defaultString = ApplicationDelegate.getApplication().getResources()
                .getString(R.string.screen_record_share);
        String stringValue = CloudConfigExtra.getString(Integer.valueOf(2),
                "share_txt", "share_5", defaultString);
		return stringValue;
	}

	public static String getVoiceAnchorShareText() {
		// There is no bundled text here, so the caller receives whatever the config returns for
		// the empty fallback and must handle an empty share text.
		String defaultString = "";
		String stringValue = CloudConfigExtra.getString(Integer.valueOf(2),
				"share_txt", "voiceanchor", defaultString);
		return stringValue;
	}

    /**
     * Generic lookup for any key in the share_txt section, using the same empty-string fallback as
     * the voice anchor getter.
     */
    public static String getShareText(String SHARE_KEY) {
		String defaultString = "";
		String stringValue = CloudConfigExtra.getString(Integer.valueOf(2),
				"share_txt", SHARE_KEY, defaultString);
		return stringValue;
	}
}
