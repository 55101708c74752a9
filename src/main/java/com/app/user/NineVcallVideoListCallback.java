/*
 * Stores the context of a list request, including the message code to send, and posts a
 * NineVcallVideoResultRunnable to the handler on each result. A JSON reply is not parsed but
 * logged and passed on as result 5 with null data.
 */
package com.app.user;

import android.os.Handler;

import com.app.homepage.IDataRequestCallback;
import com.ralviria.recordlib.service.util.LogHelper;

import app.net.callback.JsonCallback;

import org.json.JSONObject;

final class NineVcallVideoListCallback implements JsonCallback {
    final IDataRequestCallback callback;
    final String code;
    final Handler handler;
    /**
     * Used as the outgoing message's what, so the caller rather than this class picks the message
     * code the receiver will see.
     */
    final int messageWhat;
    final boolean refresh;
    final VideoListDownloadWrapper wrapper;

    NineVcallVideoListCallback(VideoListDownloadWrapper wrapper, Handler handler, IDataRequestCallback callback, String code, boolean refresh, int messageWhat) {
        this.wrapper = wrapper;
        this.handler = handler;
        this.callback = callback;
        this.code = code;
        this.refresh = refresh;
        this.messageWhat = messageWhat;
    }

    @Override
    public void onJsonResult(JSONObject result) {
        LogHelper.d("VideoListDownload", "queryNineVcallVideoList onCancel");
        onResult(5, null);
    }

    @Override
    public void onResult(int result, Object data) {
        if (this.handler != null) {
            this.handler.post(new NineVcallVideoResultRunnable(this, data, result));
        }
    }
}
