/*
 * Routes one push message: its channel extra picks a PushFunctionHandler from PushHandlerRegistry,
 * and PushMessageDbHelper.load checks its push id. A known id triggers onDuplicate, while a new
 * one goes to handle and then onHandled. A null message, a missing registry or a channel without a
 * handler ends processing with no callback at all.
 */
package app.push.handler;

import com.torrovex.push.common.bean.PushMessage;

import app.context.AppState;
import app.push.db.PushMessageDbHelper;
import app.push.util.PushHandlerRegistry;
import app.push.util.PushKeys;
import app.push.util.PushTracer;

import java.util.List;

public abstract class AbstractPushMessageHandler {
    public abstract void handleData(Object data);

    public abstract void onHandled(PushMessage msg);

    public abstract void onDuplicate(PushMessage msg);

    public void processMsg2(PushMessage pushMsg) {
        String log = "AbstractPushMessageHandler :: processMsg() params: pushMsg = [" + pushMsg + "]";
        PushTracer.getInstance().trace("process pipe msg");
        if (pushMsg == null) {
            return;
        }

        PushHandlerRegistry pushHandlerRegistry = PushHandlerRegistry.getInstance(AppState.getAppContext());
        if (pushHandlerRegistry == null) {
            return;
        }

        String channel = pushMsg.getExtra(PushKeys.channelKey);
        PushFunctionHandler pushHandler = pushHandlerRegistry.getHandlerByName(channel);
        if (pushHandler != null) {
            PushTracer.getInstance().trace("process function handler.");
            // load stores a first-seen message, so only a repeat of its push id returns rows; a
            // message without a push id yields null and is always handled.
            List<PushMessage> pushMsgList = PushMessageDbHelper.getInstance(AppState.getAppContext()).load(pushMsg);
            if (pushMsgList != null && pushMsgList.size() > 0) {
                PushTracer.getInstance().trace("the same push msg id=" + pushMsgList.toString());
                onDuplicate(pushMsg);
                return;
            }

            pushHandler.handle(pushMsg);
            onHandled(pushMsg);
        }
    }
}
