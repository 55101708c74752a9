/*
 * Holds the context of a PK video list request, including the parse code and the message code. On
 * each result it posts a PkVideoResultRunnable to the handler; a JSON reply is ignored apart from
 * a log line and becomes result 5 with null data.
 */
package com.app.user;

import android.os.Handler;

import com.app.homepage.IDataRequestCallback;
import com.ralviria.recordlib.service.util.LogHelper;

import app.net.callback.JsonCallback;

import org.json.JSONObject;

final class PkVideoListCallback implements JsonCallback {
    final String code;
    final IDataRequestCallback callback;
    final Handler handler;
    /**
     * Becomes the what of the message built from the parsed result, so different callers can
     * listen for different codes.
     */
    final int messageWhat;
    final boolean refresh;
    final VideoListDownloadWrapper wrapper;

    PkVideoListCallback(VideoListDownloadWrapper wrapper, Handler handler, boolean refresh, IDataRequestCallback callback, String code, int messageWhat) {
        this.wrapper = wrapper;
        this.handler = handler;
        this.refresh = refresh;
        this.callback = callback;
        this.code = code;
        this.messageWhat = messageWhat;
    }

    @Override
    public void onJsonResult(JSONObject result) {
        LogHelper.d("VideoListDownload", "queryPKVideoList onCancel");
        onResult(5, null);
    }

    @Override
    public void onResult(int result, Object data) {
        if (this.handler != null) {
            this.handler.post(new PkVideoResultRunnable(this, data, result));
        }
    }
}
