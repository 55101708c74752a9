/*
 * Builds "kewl_flowcard" analytics events for sending and using fan cards, and starts the use-card
 * server call. Both report methods fill the same eleven fields, take the user id and verifiedInfo
 * from the current UserSession, and end with report(). reportCardUse fixes card_type, liveid2,
 * source and appointment, which reportCardSend takes from its arguments.
 */
package app.galbetix.action;

import com.app.common.http.HttpManager;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.galbetix.request.UseGalbeTixRequest;
import app.net.callback.ResultCallback;
import app.user.session.UserSession;

public class GalbeTixStats {

    /**
     * 粉丝卡使用上报
     */
    public static void reportCardUse(int acState, int type, String cardId, int cardSn, int result) {
        EventBuilder e = new ClientEvent("kewl_flowcard");
        e.addInt("card_type",  2);    // 1:送卡 2:用卡
        e.addString("userid2",    UserSession.getInstance().getUserId());
        e.addString("identity",   UserSession.getInstance().getCurrentAccount().verifiedInfo);
        // Use events carry no live id, so a fixed "0" is sent; appointment is likewise sent as the
        // int 0, while reportCardSend adds it as a string.
        e.addString("liveid2",    "0");
        e.addInt("act",        acState);
        e.addInt("source",     2);
        e.addInt("types",      type);
        e.addString("cardid",     cardId);
        e.addInt("sn",         cardSn);
        e.addInt("appointment",0);
        e.addInt("result",     result);
        e.report();
    }

    /**
     * 粉丝卡送出上报
     */
    public static void reportCardSend(int source, String liveId, int acState, int payType, String cardId, int cardSn, String appointmentId, int result) {
        EventBuilder e = new ClientEvent("kewl_flowcard");
        e.addInt("card_type",  1); // 1:送卡 2:用卡
        e.addString("userid2",    UserSession.getInstance().getUserId());
        e.addString("identity",   UserSession.getInstance().getCurrentAccount().verifiedInfo);
        e.addString("liveid2",    liveId);
        e.addInt("act",        acState);
        e.addInt("source",     source);
        e.addInt("types",      payType);
        e.addString("cardid",     cardId);
        e.addInt("sn",         cardSn);
        e.addString("appointment",  appointmentId);
        e.addInt("result",     result);
        e.report();
    }



    /**
     * The constructor already calls build(), so the request is handed to HttpManager as is;
     * callback is attached to the request, and this method returns nothing.
     */
    public static void useGalbeTix(String fansId, int cardType, ResultCallback callback) {
        UseGalbeTixRequest req = new UseGalbeTixRequest(fansId, cardType, callback);
        HttpManager.getInstance().send(req);
    }

    /**
     * Maps 2 to 22 and 1 to 21; any other value, such as 0 or 3, gives 0.
     */
    public static int mapCardSource(int source) {
        switch (source) {
            case 2:
                return 22;
            case 1:
                return 21;
        }
        return 0;
    }
}
