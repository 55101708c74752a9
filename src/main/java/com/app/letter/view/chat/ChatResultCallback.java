/*
 * Receives a network result and posts a ChatResultTask through MainThreadExecutor. The task
 * carries the code and data together with the adapter, message and flag given to this callback
 * when it was built.
 */
package com.app.letter.view.chat;

import app.net.callback.ResultCallback;
import app.common.thread.MainThreadExecutor;

public class ChatResultCallback implements ResultCallback {
    public final LetterChatAdapter adapter;
    public final LetterChatInfo info;
    public final boolean flag;
    public ChatResultCallback(LetterChatAdapter adapter, LetterChatInfo info, boolean flag) {
        this.adapter = adapter;
        this.info = info;
        this.flag = flag;
    }

    @Override
    public void onResult(int code, Object data) {
        MainThreadExecutor.post(new ChatResultTask(this, code, data));
    }
}
