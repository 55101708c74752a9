/*
 * Sends analytics events for check-in tasks and check-in pushes, reading the current user id from
 * UserSession for each event. The task report sends one BatchEvent. Each push report sends a
 * ClientEvent and a BatchEvent for the same push id, both tagged with push type 10, with the
 * remaining descriptive fields set to empty strings.
 */
package app.checkin.stats;

import analytics.ClientEvent;
import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.user.session.UserSession;

public class PushStats {

    /**
     * clickCount is reported under "day" and taskCount under "kid", while coins and exp are always
     * sent as 0.
     */
    public static void reportTaskDetail(int clickCount, int taskCount, int act, int bubbles) {
        String message = "postLmFunction...and act = " + act;

        BatchEvent batchEvent = new BatchEvent("kewl_task_detail");
        // Both flags are set before any field is added; the push reports set the same two flags in
        // the opposite order.
        batchEvent.setEnqueue(false);
        batchEvent.setReportNow(true);
        batchEvent.putString("userid2", UserSession.getInstance().getUserId());
        batchEvent.putInt("day", clickCount);
        batchEvent.putInt("kid", taskCount);
        batchEvent.putInt("getcoins", 0);
        batchEvent.putInt("getexp", 0);
        batchEvent.putInt("act", act);
        batchEvent.putInt("bubbles", bubbles);

        batchEvent.send();
    }
	/**
	 * The ClientEvent carries the user id as "userid2" and the BatchEvent as "uid"; both take
	 * pushId as "notifyid".
	 */
	public static void reportPushClick(int pushId){

        //  2.文本点击 150002
        EventBuilder clientEvent = new ClientEvent("kewl_150002");
        clientEvent.putString("kid", "");
        clientEvent.putInt("notifyid", pushId);
        clientEvent.putInt("pushtype", 10);
        clientEvent.putString("beuserid", "");
        clientEvent.putString("wenan", "");
        clientEvent.putString("userid2", UserSession.getInstance().getUserId());
        clientEvent.putString("f_userid", "");
        clientEvent.putString("liveid2", "");
        clientEvent.putString("source", "");
        clientEvent.putString("pform", "");
        // passthrough is fixed at 1 here; the receive event leaves it out, along with kid,
        // beuserid, liveid2 and source.
        clientEvent.putInt("passthrough", 1);
        clientEvent.send();

        BatchEvent batchEvent = new BatchEvent("lm_push_click");
        batchEvent.setReportNow(true);
        batchEvent.setEnqueue(false);
        batchEvent.putString("object", "");
        batchEvent.putInt("notifyid", pushId);
        batchEvent.putInt("pushtype", 10);
        batchEvent.putString("picurl", "");
        batchEvent.putString("text", "");
        batchEvent.putString("b_uid", "");
        batchEvent.putString("uid", UserSession.getInstance().getUserId());
        batchEvent.putString("inapp", "");
        batchEvent.putString("vid", "");
        batchEvent.putString("pform", "");
        batchEvent.putString("length", "");
        batchEvent.putString("code", "");
        batchEvent.putString("reason", "");
        batchEvent.send();
	}
	
	/**
	 * Mirrors reportPushClick with the arrival event names and a smaller set of ClientEvent
	 * fields.
	 */
	public static void reportPushReceive(int pushId){
        // 1. 文本抵达 150001
        EventBuilder clientEvent = new ClientEvent("kewl_150001");
        clientEvent.putInt("notifyid", pushId);
        clientEvent.putInt("pushtype", 10);
        clientEvent.putString("wenan", "");
        clientEvent.putString("userid2", UserSession.getInstance().getUserId());
        clientEvent.putString("f_userid", "");
        clientEvent.putString("pform", "");
        clientEvent.send();


        // These BatchEvent fields match the click report's BatchEvent exactly; only the event name
        // differs.
        BatchEvent batchEvent = new BatchEvent("lm_push_receive");
        batchEvent.setReportNow(true);
        batchEvent.setEnqueue(false);
        batchEvent.putString("object", "");
        batchEvent.putInt("notifyid", pushId);
        batchEvent.putInt("pushtype", 10);
        batchEvent.putString("picurl", "");
        batchEvent.putString("text", "");
        batchEvent.putString("b_uid", "");
        batchEvent.putString("uid", UserSession.getInstance().getUserId());
        batchEvent.putString("inapp", "");
        batchEvent.putString("vid", "");
        batchEvent.putString("pform", "");
        batchEvent.putString("length", "");
        batchEvent.putString("code", "");
        batchEvent.putString("reason", "");
        batchEvent.send();
	}
}
