/*
 * Routes a girl-video list response to the handler's thread. Both a plain result and a JSON reply
 * (turned into result 5 with null data) are posted as a GirlVideoResultRunnable carrying the code
 * and refresh flag.
 */
package com.app.user;

import android.os.Handler;

import com.ralviria.recordlib.service.util.LogHelper;

import app.net.callback.JsonCallback;

import org.json.JSONObject;

final class GirlVideoListCallback implements JsonCallback {
    final String code;
    final Handler handler;
    final boolean refresh;
    final VideoListDownloadWrapper wrapper;

    GirlVideoListCallback(VideoListDownloadWrapper wrapper, Handler handler, String code, boolean refresh) {
        this.wrapper = wrapper;
        this.handler = handler;
        this.code = code;
        this.refresh = refresh;
    }

    @Override
    public void onJsonResult(JSONObject result) {
        // The JSONObject is ignored; only the log line and the fixed code 5 reach the parser.
        LogHelper.d("VideoListDownload", "queryGirlVideoList onCancel");
        onResult(5, null);
    }

    @Override
    public void onResult(int result, Object data) {
        if (this.handler != null) {
            this.handler.post(new GirlVideoResultRunnable(this, data, result));
        }
    }
}
