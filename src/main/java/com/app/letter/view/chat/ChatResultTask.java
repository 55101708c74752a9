/*
 * Applies the outcome of a chat message action. Code 1 rewrites the action JSON in the message's
 * extra1 with a new status, saves the message and refreshes the list. Code 2 reports the failure
 * with a toast and a debug log. Any other code changes no message, and the adapter's pending
 * request is then cleared.
 */
package com.app.letter.view.chat;

import android.text.TextUtils;

import com.app.chatview.R;
import com.ralviria.recordlib.service.util.LogHelper;

import app.context.AppState;
import app.live.config.ToastUtils;
import app.letter.dispatch.ChatModelHolder;
import app.letter.chat.MessageJsonUtil;

public class ChatResultTask implements Runnable {
    public final ChatResultCallback callback;
    public final int code;
    public final Object data;
    public ChatResultTask(ChatResultCallback callback, int code, Object data) {
        this.callback = callback;
        this.code = code;
        this.data = data;
    }

    @Override
    public void run() {
        if (code == 1) {
            MessageJsonUtil.ActionMessage action = MessageJsonUtil.parseActionMessage(callback.info.extra1);
            // If extra1 does not parse as an action message, nothing is saved or refreshed.
            if (action == null) {
                return;
            }
            // The flag picks the new status: true gives 2 and false gives 1. For example, a
            // callback built with flag true marks the action with status 2.
            action.status = callback.flag ? 2 : 1;
            callback.info.extra1 = MessageJsonUtil.buildActionMessageJson(action);
            ChatModelHolder.getInstance().getModel().onParcelableSaved(callback.info, 69);
            callback.adapter.notifyDataSetChanged();
        } else if (code == 2) {
            // Data that is not a String is treated as an empty string, so parseServerStatus is
            // never given null.
            String msg = null;
            if (data instanceof String) {
                msg = (String) data;
            } else {
                msg = "";
            }
            MessageJsonUtil.ServerStatus status = MessageJsonUtil.parseServerStatus(msg);
            // When parsing fails, the generic operate_failed toast is shown and the raw text goes
            // to the debug log.
            if (status == null) {
                ToastUtils.showToastFromRes(AppState.getAppContext(), R.string.operate_failed, 0);
                LogHelper.d("LetterChatAdapter", "network error " + msg);
            } else {
                // A message sent by the server is shown as it is. Without one, the generic failure
                // string is shown and the numeric status goes only to the log.
                if (!TextUtils.isEmpty(status.msg)) {
                    ToastUtils.showToastFromText(AppState.getAppContext(), status.msg, 0);
                } else {
                    String error = "Guild opt failure status=" + status.status;
                    ToastUtils.showToastFromRes(AppState.getAppContext(), R.string.operate_failed, 0);
                    LogHelper.d("LetterChatAdapter", error);
                }
            }
        }
        // This also runs for codes other than 1 and 2.
        LetterChatAdapter.setPendingRequest(callback.adapter, null);
    }
}
