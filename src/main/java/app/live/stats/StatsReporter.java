/*
 * Sends one-off analytics events about the current user and live broadcasts. Four of the reporting
 * methods build a BatchEvent set to report at once without queueing, fill it from the session, and
 * send it. reportLiveClick and reportLiveInfo instead pass their values on to other reporters.
 */
package app.live.stats;

import android.text.TextUtils;

import com.app.live.activity.UpLiveActivity;
import com.app.user.account.AccountInfo;
import com.app.user.account.BasicUserInfo;
import com.torrovex.video.chat.activity.IMStateMachine;

import analytics.event.BatchEvent;
import app.live.kewl.LiveStatsReporter;
import app.user.session.EventReporter;
import app.user.session.UserSession;

public class StatsReporter {
    // Maps the account's gender string to the byte code used in reports.
    public static byte genderCode(String str) {
        // For example, "0" gives 1 and "1" gives 2, while any other value, null included, gives 0.
        if (TextUtils.equals(str, "0")) {
            return (byte) 1;
        }
        if (TextUtils.equals(str, "1")) {
            return (byte) 2;
        }
        return TextUtils.equals(str, "-1") ? (byte) 0 : (byte) 0;
    }

    public static void reportClickFraction(String str) {
        // The current account's fields are read directly, so a session account must exist before
        // this is called.
        AccountInfo currentAccount = UserSession.getInstance().getCurrentAccount();
        BatchEvent batchEvent = new BatchEvent("kewl_zbxy_client_click");
        batchEvent.setReportNow(true);
        batchEvent.setEnqueue(false);
        batchEvent.put("userid2", currentAccount.uid);
        batchEvent.put("level", String.valueOf(currentAccount.anchorLevel));
        batchEvent.put("fraction", str);
        batchEvent.putByte("sex", genderCode(currentAccount.gender));
        batchEvent.putInt("source", 2);
        batchEvent.send();
    }

    public static void reportLiveClick(short s, int i, int i2, boolean z, String str, UpLiveActivity upLiveActivity, boolean z2) {
        if (upLiveActivity == null) {
            return;
        }
        byte mapSourceType = EventReporter.mapSourceType(upLiveActivity.getLiveMode(), upLiveActivity.getVideoCodec(), upLiveActivity.isLinkingMode());
        IMStateMachine imStateMachine = upLiveActivity.getStateMachine();

        // When the activity has no state machine, the guest count and the shared-video count are
        // both reported as 0.
        long j = 0;
        long guestCount = imStateMachine != null ? imStateMachine.getGuestCount() : 0L;
        if (imStateMachine != null) {
            j = imStateMachine.getShareVideoCount();
        }
        // A true z2 replaces the mapped source type with the fixed code 30. An active activity is
        // sent as 2 and an inactive one as 1, and an empty str becomes "C". The live duration and
        // the share count are narrowed to int.
        EventReporter.reportBroadcastEnd(s, z2 ? (byte) 30 : mapSourceType, upLiveActivity.getLiveId(), upLiveActivity.isActive() ? (byte) 2 : (byte) 1, (int) upLiveActivity.getLiveDuration(), upLiveActivity.getVideoId(), TextUtils.isEmpty(str) ? "C" : str, guestCount, i, i2, (int) j, upLiveActivity.getPausedDuration(), upLiveActivity.getRecordedDuration(), z);
    }

    public static void reportSetTime(long j) {
        BasicUserInfo currentAccount = UserSession.getInstance().getCurrentAccount();
        BatchEvent batchEvent = new BatchEvent("kewl_set_time");
        batchEvent.setEnqueue(false);
        batchEvent.setReportNow(true);
        batchEvent.put("uid", currentAccount.uid);
        // Narrowing to int keeps only the low 32 bits, so values beyond the int range wrap.
        batchEvent.putInt("set_time", (int) j);
        batchEvent.putByte("source", (byte) 1);
        batchEvent.send();
    }

    public static void reportPageStay(long j) {
        BatchEvent batchEvent = new BatchEvent("kewl_pagestay_length");
        batchEvent.setEnqueue(false);
        batchEvent.setReportNow(true);
        batchEvent.put("uid", UserSession.getInstance().getUserId());
        // Page and act are fixed for this event, and only the length varies.
        batchEvent.putByte("page", (byte) 115);
        batchEvent.putInt("length", (int) j);
        batchEvent.putInt("act", 4);
        batchEvent.send();
    }

    public static void reportKidEvent(byte b) {
        AccountInfo currentAccount = UserSession.getInstance().getCurrentAccount();
        BatchEvent batchEvent = new BatchEvent("kewl_80008");
        batchEvent.setReportNow(true);
        batchEvent.setEnqueue(false);
        batchEvent.put("userid2", currentAccount.uid);
        batchEvent.put("liveid2", currentAccount.getVideoId());
        batchEvent.putByte("kid", b);
        batchEvent.put("level", String.valueOf(currentAccount.anchorLevel));
        batchEvent.send();
    }

    public static void reportLiveInfo(byte b, byte b2, String str) {
        AccountInfo currentAccount = UserSession.getInstance().getCurrentAccount();
        // Each byte is widened to int before concatenation, so it goes out as a signed decimal
        // string; for example, b = -3 gives "-3".
        LiveStatsReporter.reportLiveEndStatsFlagged(false, 1, currentAccount.getVideoId(), "" + ((int) b), "" + ((int) b2), currentAccount.uid, 0, currentAccount.anchorLevel, str, 0, 0);
    }
}
