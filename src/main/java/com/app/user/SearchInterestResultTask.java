/*
 * Parses an interest search response with parseSearchInterestResult and sends the MsgResultInfo to
 * the handler with the caller's message code.
 */
package com.app.user;

import android.os.Message;

class SearchInterestResultTask implements Runnable {

    private final SearchInterestCallback callback;
    private final Object object;
    private final int result;

    SearchInterestResultTask(SearchInterestCallback callback, Object object, int result) {
        this.callback = callback;
        this.object = object;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.callback.handler != null) {
            VideoListDownloadWrapper.MsgResultInfo parse = this.callback.wrapper.parseSearchInterestResult(this.callback.key,
                    this.callback.fromHead, this.object, this.result);
            // The message comes from the global pool via Message.obtain rather than from the
            // handler; Handler.sendMessage sets its target when it is queued.
            Message m = Message.obtain();
            m.what = this.callback.messageWhat;
            m.obj = parse;
            this.callback.handler.sendMessage(m);
        }
    }
}
