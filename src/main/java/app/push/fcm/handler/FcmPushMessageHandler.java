/*
 * Handles one FCM payload on the wake-lock thread: it parses the payload into a PushMessage,
 * clears its display flag and passes it to processMsg2 from the base class. Parse failures,
 * duplicate push ids and handled messages are reported through the logging and reporting helpers.
 */
package app.push.fcm.handler;

import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.push.common.bean.PushMessage;

import analytics.event.PushLogUtil;
import app.live.push.NotificationHelper;
import app.push.handler.AbstractPushMessageHandler;
import app.push.util.PushKeys;
import app.push.parser.FcmPushMessageParser;
import app.push.fcm.report.FcmReporter;

/**
 * Push消息处理器
 */
public class FcmPushMessageHandler extends AbstractPushMessageHandler {
    @Override
    public void handleData(Object msg) {
        if (msg != null) {
            LogHelper.d("FcmPushMessageHandler", "onMsgReceive -> msg = " + msg);
            FcmPushMessageParser parser = new FcmPushMessageParser();
            PushMessage pushMessage = parser.parseMessage(msg);
            // A payload the parser cannot turn into a PushMessage is reported with code 20 instead
            // of being processed.
            if (pushMessage != null) {
                pushMessage.setDisplayFlag(0);
                processMsg2(pushMessage);
            } else {
                PushLogUtil.reportIllegalFcm(20, "FcmPushMessageHandler:解析msg失败");
            }
        }
    }

    @Override
    public void onDuplicate(PushMessage pushMessage) {
        // Logs the skipped duplicate with action -1 and the push id taken from the message extras.
        NotificationHelper.reportMsgAction2(pushMessage.getExtra(PushKeys.pushIdKey), -1, pushMessage.getPriority(), pushMessage, 1, "push id 相同不展示");
    }

    @Override
    public void onHandled(PushMessage pushMessage) {
        FcmReporter.getInstance().reportAction(1, pushMessage, 100, 0, "");
    }
}
