/*
 * Static helpers that check incoming deep-link URIs and send one recharge-step analytics event
 * immediately.
 */
package com.app.livesdk;

import android.net.Uri;
import android.text.TextUtils;

import analytics.event.BatchEvent;
import app.user.session.UserSession;

public class MatchUriUtils {

    private static final String TO_WATCH_LIVE = "/page_6";

    /**
     * Matches only the exact path "/page_6": "/page_6" passes, while "/page_6/" or an empty path
     * fails.
     */
    public static boolean isToWatchLive(Uri data) {
        String path = data.getPath();
        if(TextUtils.isEmpty(path) || !TextUtils.equals(path, TO_WATCH_LIVE)) {
            return false;
        }
        return true;
    }

    /**
     * Needs a non-empty host, a non-empty path and a non-empty vid query parameter, but does not
     * check the path's value; Uri.getQueryParameter throws UnsupportedOperationException for
     * opaque URIs such as mailto:.
     */
    public static boolean isValidUri(Uri data){
        String host = data.getHost();
        String path = data.getPath();
        String vid = data.getQueryParameter("vid");

        if(TextUtils.isEmpty(host) || TextUtils.isEmpty(path)
                || TextUtils.isEmpty(vid)){
            return false;
        }else{
            return true;
        }
    }

    public static void reportRecharge(int srcType, int step, String orderId, String chosen, String toGive) {
        BatchEvent report = new BatchEvent("kewl_twoo_payprocess");
        // With queuing off and immediate reporting on, each call sends its event right away; the
        // user id is read at call time.
        report.setEnqueue(false);
        report.setReportNow(true);
        report.putString("pay_operator", UserSession.getInstance().getUserId()); //充值用户
        report.putInt("pay_srctype", srcType);//充值来源
        report.putInt("pay_step", step);//充值阶段

        report.putString("twoo_orderid", orderId);//服务器订单号
        report.putString("gold", chosen);
        report.putString("add_gold", toGive);
        report.send();
    }
}
