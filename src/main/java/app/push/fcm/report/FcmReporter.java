/*
 * Sends FCM reports to the server. reportRegId posts the current token as a RegReportRequest and,
 * on the reply, updates the report state saved by FcmManager. reportAction posts an
 * ActionReportRequest for one push message and passes the outcome to onReportResult. Both report
 * methods are synchronized on the shared instance, but the lock covers only building and sending;
 * the callbacks run later, when the HTTP layer delivers the reply.
 */
package app.push.fcm.report;

import android.text.TextUtils;

import com.app.common.http.HttpManager;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.push.common.bean.PushMessage;

import analytics.event.PushLogUtil;
import app.net.callback.ResultCallback;
import app.live.config.HandlerPool;
import app.push.model.PushModelBase;
import app.push.util.PushKeys;
import app.push.fcm.FcmManager;

public class FcmReporter extends PushModelBase {
    public static FcmReporter getInstance() {
        return FcmReporter.SingletonHolder.getInstance();
    }

    public FcmReporter() {
    }

    public String getFcmToken() {
        return FcmManager.getInstance().fetchTokenFromFcm();
    }

    /**
     * Empty hook called with the action outcome; its token argument receives the push id from
     * reportAction.
     */
    public void onReportResult(final boolean success, final int type, final String token) {
    }

    public void updateRegStatus(boolean success, int type, String token) {
        FcmManager fcmManager = FcmManager.getInstance();
        if (fcmManager != null) {
            // Only a successful registration resets the push service, and it does so before the
            // new state is saved.
            if (success) {
                fcmManager.resetPushService();
            }
            fcmManager.setFcmReportParams(success, token, type);
        }
    }

    /**
     * Returns without sending when the message is null or carries no push id; a missing msg id is
     * allowed and is simply left out of the request.
     */
    public synchronized void reportAction(final int type, final PushMessage message, final int status, final int code, final String extra) {
        if (message == null) {
            LogHelper.d("FcmPushReport", "reportAction ->message = null");
            return;
        } else {
            final String pushId = message.getExtra(PushKeys.pushIdKey);
            final String msgId = message.getExtra(PushKeys.msgIdKey);
            if (TextUtils.isEmpty(pushId)) {
                LogHelper.d("FcmPushReport", "reportAction ->pushId = null");
                return;
            } else {

                ((HandlerPool) null).post(new Runnable() {
                    @Override
                    public void run() {
                        ((PushLogUtil) null).reportPushEvent(type, message, "fcm", code, extra);
                    }
                });

                try {
                    // type goes in as the action code, and both source and platform are fcm.
                    ActionReportRequest msg = new ActionReportRequest(type, pushId, msgId, "fcm", "fcm", new ResultCallback() {
                        @Override
                        public void onResult(int result, Object objParam) {
                            // 1 is success as decided by ActionReportRequest.onRawResultContent;
                            // any other value counts as failure.
                            if (result == 1) {
                                onReportResult(true, type, pushId);
                                LogHelper.d("FcmPushReport", "reportAction:uploadData ->success: pushId = " + pushId);
                            } else {
                                onReportResult(false, type, pushId);
                                LogHelper.d("FcmPushReport", "reportAction:uploadData ->fail: pushId = " + pushId);
                            }
                        }
                    });
                    HttpManager.getInstance().send(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public synchronized void reportRegId(final int pushType, final String token, int regType) {
        // An empty token is only logged, and push types other than 1 are ignored without a log.
        if (TextUtils.isEmpty(token)) {
            LogHelper.d("FcmPushReport", "reportRegId ->fcm_token = null|kong");
        } else {
            if (pushType == 1) {
                try {
                    // regType arrives as the request's reason, and the fixed 5 selects the branch
                    // that sends the FCM register time and the saved getui id.
                    RegReportRequest request = new RegReportRequest(pushType, token, regType, "fcm", 5, new ResultCallback() {
                        @Override
                        public void onResult(int result, Object objParam) {
                            // Either result updates the state saved by FcmManager; a failure
                            // clears it.
                            if (result == 1) {
                                updateRegStatus(true, pushType, token);
                                LogHelper.d("FcmPushReport", "reportRegId:onResult ->success:fcmRegId = " + token + ";objParam= " + objParam.toString());
                            } else {
                                updateRegStatus(false, pushType, token);
                                LogHelper.d("FcmPushReport", "reportRegId:onResult                                                                                                   ->fail:fcmRegId = " + token + ";objParam= " + objParam.toString());
                            }
                        }
                    });
                    HttpManager.getInstance().send(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static class SingletonHolder {
        public static final FcmReporter INSTANCE = new FcmReporter();

        public static FcmReporter getInstance() {
            return FcmReporter.SingletonHolder.INSTANCE;
        }
    }
}
