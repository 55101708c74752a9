/*
 * Receives Firebase messages and passes the "msg" data value to FcmManager, tagged with "FCM" as
 * its source. Messages with no data, messages without a "msg" key, and any exception are reported
 * through PushLogUtil with codes 21, 23 and 24. New tokens are passed on to FcmManager for
 * reporting.
 */
package com.torrovex.push.fcmpush.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralviria.recordlib.service.util.LogHelper;

import analytics.event.PushLogUtil;
import app.push.fcm.FcmManager;

import java.util.Map;

public class FcmPushService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage){
        try{
            String text = "fcm消息已到达：" + System.currentTimeMillis();
            LogHelper.d("FcmPushService", "onMessageReceived -> remoteMessage =" + remoteMessage);
            // A null message, null data map or empty map are all treated alike and reported with
            // code 21.
            if(remoteMessage == null || remoteMessage.getData() == null || remoteMessage.getData().size()<=0){
                PushLogUtil.reportIllegalFcm(21, "FcmPushService => remoteMessage.getData() = null");
                return;
            }
            Map<String, String> data = remoteMessage.getData();
            // Data messages without "msg" are not handled and are reported with their message id.
            if(data.containsKey("msg")){
                LogHelper.d("FcmPushService", "onMessageReceived -> message from FCM");
                String msg = data.get("msg");
                FcmManager.getInstance().dispatchMessage(msg, "FCM");
            }else{
                PushLogUtil.reportIllegalFcm(23, "FcmPushService => 不是我们的消息 msgId ="+remoteMessage.getMessageId());
            }
        }catch(Throwable throwable){
            PushLogUtil.reportIllegalFcm(24, "FcmPushService => 有异常");
            LogHelper.d("FcmPushService", "onMessageReceived -> catch =" + remoteMessage);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Every new token is reported at once, after the superclass handling.
        FcmManager.getInstance().forceReportToken(token);
    }
}
