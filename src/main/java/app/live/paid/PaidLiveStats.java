/*
 * Sends every paid-live-room analytics record as one "kewl_payliveroom" ClientEvent built in
 * report, with the three public shortcuts fixing the act, result and clktype values. report fills
 * userid2 from the current account, or with "" when no account is present. Its userId argument
 * goes into the vid field.
 */
package app.live.paid;

import com.app.user.account.BasicUserInfo;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.user.session.UserSession;

public class PaidLiveStats {
    public static void reportPaidClick(int gold, byte videoType, String uid, byte subAction,
                                       String paySrc) {
        // Fixes act 2 and result 0; the caller's uid lands in report's vid field.
        report((byte) 2, videoType, gold, (byte) 0, uid, subAction, paySrc);
    }

    public static void reportPayOutcome(int gold, byte videoType, byte result, String vid, String paySrc) {
        report((byte) 2, videoType, gold, result, vid, (byte) 2, paySrc);
    }

    public static void report(byte act, byte types, int gold, byte result, String userId,
                              byte subAction, String paySrc) {
        BasicUserInfo info = UserSession.getInstance().getCurrentAccount();
        String uid = "";
        if (null != info) {
            uid = info.uid;
        }
        EventBuilder ev = new ClientEvent("kewl_payliveroom");
        ev.putByte("act", act);
        ev.putByte("types", types);
        ev.putInt("gold", gold);
        ev.putByte("result", result);
        ev.putString("userid2", uid);
        ev.putString("vid", userId);
        ev.putByte("clktype", subAction);
        ev.putString("bid", paySrc);
        ev.report();
    }

    public static void reportEntry(byte videoType, String uid, int gold, String bid) {
        // act 1 with clktype 0 sets entry reports apart from the act 2 reports sent by the other
        // two shortcuts.
        report((byte) 1, videoType, gold, (byte) 0, uid, (byte) 0, bid);
    }
}
