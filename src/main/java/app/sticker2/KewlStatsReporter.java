/*
 * Sends analytics batch events for beauty, face, filter and sticker taps. Each method creates a
 * named BatchEvent and tags it with the session user ID as "userid2" and the live ID as "liveid2".
 * It then adds the tap-specific integers and sends the event at once. No state is kept between
 * calls.
 */
package app.sticker2;

import android.text.TextUtils;

import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.user.session.UserSession;

public class KewlStatsReporter {
    /**
     * These constants are public but not final, so any code can reassign them.
     */
    public static int SOURCE_LIVE = 1;
    public static int SOURCE_REPLAY = 2;
    public static int STICKER_TYPE_DEFAULT = 1;
    public static int STICKER_TYPE_EXTRA = 2;
    public static int CLICK_TYPE_DEFAULT = 1;

    /**
     * The four beauty settings are forwarded exactly as given, each under its own beauty_set_ key,
     * with no range check.
     */
    public static void reportBeautyClick(String liveId, int source, int buffing, int whitening, int eyes, int face){
        EventBuilder eventBuilder = BatchEvent.createBatchEvent("kewl_beauty_click");
        eventBuilder.putString("userid2", UserSession.getInstance().getUserId());
        eventBuilder.putString("liveid2", liveId);
        eventBuilder.putInt("source", source);
        eventBuilder.putInt("beauty_set_buffing", buffing);
        eventBuilder.putInt("beauty_set_whitening", whitening);
        eventBuilder.putInt("beauty_set_eyes", eyes);
        eventBuilder.putInt("beauty_set_face", face);
        eventBuilder.send();
    }

    public static void reportFaceClick(String liveId, int source, int clickType){
        EventBuilder eventBuilder = BatchEvent.createBatchEvent("kewl_face_click");
        eventBuilder.putString("userid2", UserSession.getInstance().getUserId());
        eventBuilder.putString("liveid2", liveId);
        eventBuilder.putInt("source", source);
        eventBuilder.putInt("click_type", clickType);
        // act is fixed at 2 for every face-click event; callers choose only the source and
        // click_type.
        eventBuilder.putInt("act", 2);
        eventBuilder.send();
    }

    public static void reportFiltersClick(String liveId, int source, int stickerType, int stickerId){
        EventBuilder eventBuilder = BatchEvent.createBatchEvent("kewl_filters_click");
        eventBuilder.putString("userid2", UserSession.getInstance().getUserId());
        eventBuilder.putString("liveid2", liveId);
        eventBuilder.putInt("source", source);
        eventBuilder.putInt("sticker_type", stickerType);
        eventBuilder.putInt("stickerid", stickerId);
        eventBuilder.send();
    }

    /**
     * kid is sent twice, as the integer "kid" and as its decimal string "newid". So kid 42 yields
     * kid=42 and newid="42".
     */
    public static void reportStickerClick(int kid, int download, long length, String liveId, int source, int stickerType){
        // The country code falls back to the empty string when the account's code is null or
        // empty, so "stickerarea" gets "" rather than null.
        String countryCode = "";
        if(!TextUtils.isEmpty(UserSession.getInstance().getCurrentAccount().countryCode)) {
            countryCode = UserSession.getInstance().getCurrentAccount().countryCode;
        }
        EventBuilder eventBuilder = BatchEvent.createBatchEvent("kewl_sticker_click");
        eventBuilder.putInt("kid", kid);
        eventBuilder.putInt("download", download);
        eventBuilder.putLong("length", length);
        eventBuilder.putString("userid2", UserSession.getInstance().getUserId());
        eventBuilder.putString("liveid2", liveId);
        eventBuilder.putInt("source", source);
        eventBuilder.putInt("sticker_type", stickerType);
        eventBuilder.putString("newid", "" + kid);
        eventBuilder.putString("stickerarea", countryCode);
        eventBuilder.send();
    }
}
