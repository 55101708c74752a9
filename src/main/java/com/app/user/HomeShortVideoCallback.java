/*
 * Holds the context of a home short-video request and moves its outcome onto the handler's thread
 * by posting a HomeShortVideoResultRunnable. A JSON reply is not parsed here but becomes result
 * code 5 with null data.
 */
package com.app.user;

import android.os.Handler;

import com.app.homepage.IDataRequestCallback;
import com.ralviria.recordlib.service.util.LogHelper;

import app.net.callback.JsonCallback;

import org.json.JSONObject;

final class HomeShortVideoCallback implements JsonCallback {
    /**
     * Optional. When present, it is told when a refresh finishes and receives the built message in
     * place of the handler.
     */
    final IDataRequestCallback callback;
    final Handler handler;
    final boolean refresh;
    final VideoListDownloadWrapper wrapper;

    HomeShortVideoCallback(VideoListDownloadWrapper wrapper, Handler handler, boolean refresh, IDataRequestCallback callback) {
        this.wrapper = wrapper;
        this.handler = handler;
        this.refresh = refresh;
        this.callback = callback;
    }

    @Override
    public void onJsonResult(JSONObject result) {
        LogHelper.d("VideoListDownload", "queryHomeShortVideo onCancel");
        onResult(5, null);
    }

    @Override
    public void onResult(int result, Object data) {
        if (this.handler != null) {
            this.handler.post(new HomeShortVideoResultRunnable(this, result, data));
        }
    }
}
