/*
 * Builds analytics events and content uploads for the live room. Each report method fills an
 * EventBuilder, batch or client, with named fields, adds the current user id from UserSession and
 * calls report. uploadContent and uploadTags instead send HTTP requests through HttpManager, and
 * only when FeatureFlags.enabledA is on, the argument is non-null and the matching preference is
 * set. The integer constants are codes for callers to pass; the first two groups are public and
 * not final, so they can be reassigned.
 */
package app.chatroom;

import com.app.common.http.HttpManager;
import com.live.immsgmodel.BaseContent;

import java.util.List;
import java.util.Map;

import analytics.ClientEvent;
import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.chat.messagestyle.MessageStreamRequest;
import app.config.FeatureFlags;
import app.context.AppState;
import com.app.game.pkgame.net.ReportMessage;
import app.prefs.AppPreferences;
import app.user.session.UserSession;

public class LiveStatistics {
    /**
     * Content category codes, kept as mutable statics.
     */
    public static int A_ILLEGALITY = 0x64;
    public static int B_SENSITIVE = 0xC8;
    public static int C_SEXUAL = 0x12C;
    public static int D_COLVULSIONS = 0x190;
    public static int E_MALEVOLENT = 0x1F4;
    public static int F_YELLOW_GAMBLING = 0x258;

    /**
     * Action codes, also mutable statics.
     */
    public static int a_C_SAY = 0x1;
    public static int b_P_SAY = 0x2;
    public static int g_SHIELD = 0xD;
    public static int h_WARN = 0x10;
    public static int i_HATE = 0x12;
    public static int j_SHUT_UP = 0x13;
    public static int k_NOVICE = 0x14;

    /**
     * Start-up steps (tStep of reportStartup): start tapped, a check stopped the start, the
     * permissions passed, the live info handed on. Error codes: none, permission missing, then the
     * prepare screen's own refusals (no beam seat, no topic or chatroom, cover not allowed).
     */
    public static final int codeA = 1;
    public static final int codeB = 2;
    public static final int codeC = 3;
    public static final int codeD = 4;
    public static final int codeG = 0;
    public static final int codeH = 1;
    public static final int codeI = 2;
    public static final int codeL = 5;
    public static final int codeM = 6;

    public static void reportClick(int p_id, int a_id, String live_id, int own_live_show) {
        // clicktype carries own_live_show, and userid2 is the current user's own id.
        EventBuilder eventBuilder = BatchEvent.createBatchEvent("kewl_live_click_show_reportsingle");
        eventBuilder.putInt("pagetype", p_id);
        eventBuilder.putInt("action", a_id);
        eventBuilder.putInt("clicktype", own_live_show);
        eventBuilder.putString("userid2", UserSession.getInstance().getUserId());
        eventBuilder.putString("liveid2", live_id);
        eventBuilder.report();
    }

    public static void reportPageShow(int p_id, int act) {
        // A ClientEvent rather than a batch event, unlike the other reports.
        EventBuilder eventBuilder = new ClientEvent("kewl_page_show");
        eventBuilder.putInt("pagetype", p_id);
        eventBuilder.putInt("source", act);
        eventBuilder.putString("userid2", UserSession.getInstance().getUserId());
        eventBuilder.report();
    }

    public static void uploadContent(BaseContent baseContent) {
        // All three conditions must hold; otherwise nothing is sent and no error is raised.
        if (FeatureFlags.enabledA && baseContent != null && AppPreferences.initInstance(AppState.getApplication()).isRongyunMsgReport()) {
            ReportMessage request = new ReportMessage(baseContent);
            HttpManager.getInstance().send(request);
        }
    }

    public static void uploadTags(List<Map.Entry<String, Integer>> tagArray) {
        if (FeatureFlags.enabledA && tagArray != null && AppPreferences.initInstance(AppState.getApplication()).isRongyunMsgReport()) {
            // Same gate as uploadContent; the entries go to MessageStreamRequest as given.
            MessageStreamRequest request = new MessageStreamRequest(tagArray);
            HttpManager.getInstance().send(request);
        }
    }


    public static void reportStartup(String live_id, int type, int tStep, int errorCode, String errorMsg, int tcline) {
        EventBuilder eventBuilder_startup = BatchEvent.createBatch("lm_startup_live");
        // Appending "" turns a null live_id into the text "null" instead of failing; errormsg
        // below is handled the same way.
        eventBuilder_startup.putString("vid", live_id + "");
        eventBuilder_startup.putInt("vtype", type);

        eventBuilder_startup.putInt("k_tstep", tStep);
        eventBuilder_startup.putInt("errorcode", errorCode);
        eventBuilder_startup.putString("errormsg", errorMsg + "");
        eventBuilder_startup.putInt("istcline", tcline);
        eventBuilder_startup.report();
    }

    public static void reportQuality(int joinId, int quitId, int total_recvsize, String live_id, String userid2, int room_type, int sdk_type) {
        EventBuilder eventBuilder = BatchEvent.createBatch("kewl_mliveroom_quality");
        eventBuilder.putString("start_time", joinId + "");
        eventBuilder.putString("end_time", quitId + "");
        // Duration is the difference of the two ids, clamped at zero: join 100 with quit 160 gives
        // 60, and with quit 90 gives 0.
        int tmpTime = quitId - joinId;
        eventBuilder.putInt("duration", tmpTime < 0 ? 0 : tmpTime);
        eventBuilder.putInt("total_recvsize", total_recvsize);
        eventBuilder.putString("liveid2", live_id);
        // userid1 is the current user, and userid2 is the one passed in.
        eventBuilder.putString("userid1", UserSession.getInstance().getUserId());
        eventBuilder.putString("userid2", userid2);
        eventBuilder.putInt("room_type", room_type);
        eventBuilder.putInt("sdk_type", sdk_type);
        eventBuilder.report();
    }
}
