/*
 * Routes incoming deep-link URIs to app actions and sends payment-progress tracking events.
 * dispatchUri checks the host: an openapp link for page_6 that carries a vid starts a live stream,
 * and a privatechatroom link goes to openPrivateChat. openPrivateChat parses two JSON query
 * parameters into a UserInfo, picks a message type, and opens the chat screen only when an account
 * is logged in. A link that fails any check is dropped without feedback.
 */
package com.cmcm.livesdk;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.cm.kinfoc.base.DualTracerImpl;
import com.cmcm.letter.Presenter.MsgPresenter;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.view.chat.LetterChatAct;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;

import org.json.JSONObject;

public class MatchUriUtils {
    public static void dispatchUri(Activity activity, Uri data) {
        if (data == null) {
            return;
        }
        String host = data.getHost();
        if (TextUtils.isEmpty(host)) {
            return;
        }
        // A missing path is treated as empty, so only an exact /page_6 path matches below.
        String path = data.getPath();
        if (path == null) {
            path = "";
        }
        // An openapp link without a vid is ignored; it never falls through to the privatechatroom
        // check.
        if (host.equals("openapp") && TextUtils.equals(path, "/page_6")) {
            String vid = data.getQueryParameter("vid");
            if (!TextUtils.isEmpty(vid)) {
                CalvaTraClient.getInstance().startWatchLive(activity, vid);
                return;
            }
            return;
        }
        if (host.equals("privatechatroom")) {
            openPrivateChat(activity, data);
        }
    }

    /**
     * Step 8 with an addGold of 0 is skipped; any other call sends one event with the current
     * account uid, sent directly with the hive channel turned off.
     */
    public static void reportPayProcess(int srcType, int step, String orderId, int gold, int addGold) {
        if (step == 8 && addGold == 0) {
            return;
        }
        new DualTracerImpl("kewl_twoo_payprocess").setHiveEnabled(false).setDirectEnabled(true).putString("pay_operator", AccountManager.getInstance().getUid()).putInt("pay_srctype", srcType).putInt("pay_step", step).putString("twoo_orderid", orderId).putInt("gold", gold).putInt("add_gold", addGold).report();
    }

    /**
     * Needs both rc and appData to be non-empty. rc must be JSON whose cType is PR and whose oName
     * is non-empty, and appData must be JSON holding the sender's fields.
     */
    public static void openPrivateChat(Activity activity, Uri data) {
        String rc = data.getQueryParameter("rc");
        if (!TextUtils.isEmpty(rc)) {
            String appData = data.getQueryParameter("appData");
            if (!TextUtils.isEmpty(appData)) {
                UserInfo fromUser = new UserInfo();
                int msgType;
                try {
                    JSONObject routerJson = new JSONObject(rc);
                    String cType = routerJson.optString("cType");
                    if (!TextUtils.isEmpty(cType)) {
                        if (!cType.equals("PR")) {
                            return;
                        }
                        String oName = routerJson.optString("oName");
                        if (!TextUtils.isEmpty(oName)) {
                            // Missing keys fall back to optString's empty string or optInt's 0, so
                            // a sparse appData still builds a UserInfo.
                            JSONObject dataJson = new JSONObject(appData);
                            fromUser.userNickName = dataJson.optString("uname");
                            fromUser.icon = dataJson.optString("face");
                            fromUser.level = dataJson.optInt("level");
                            fromUser.userSex = dataJson.optInt("sex");
                            fromUser.userType = dataJson.optInt("type");
                            fromUser.userId = dataJson.optString("sid");
                            fromUser.followStatus = dataJson.optInt("relation");
                            fromUser.verifyType = dataJson.optInt("verify");
                            // The type read from appData is always overwritten. For example, oName
                            // app:lettersysmsgcontent gives userType 2 and msgType 17; any other
                            // oName gives userType 1, and msgType 18 if relation or verify is a
                            // special code, otherwise 22.
                            if (oName.equals("app:lettersysmsgcontent")) {
                                fromUser.userType = 2;
                                msgType = 17;
                            } else {
                                fromUser.userType = 1;
                                if (AccountInfo.isSpecialCode(fromUser.followStatus) || AccountInfo.isSpecialCode(fromUser.verifyType)) {
                                    msgType = 18;
                                } else {
                                    msgType = 22;
                                }
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
                if (AccountManager.getInstance().isLoggedIn()) {
                    LetterChatAct.launch(activity, msgType, fromUser, 2);
                    // The tracking code follows msgType: 17 reports 5, 18 reports 2, and 22
                    // reports 3.
                    MsgPresenter.getInstance().reportMessageTracking(fromUser.userId, msgType == 17 ? 5 : msgType == 18 ? 2 : 3, 2);
                }
            }
        }
    }
}
