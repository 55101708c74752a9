/*
 * Posts world rank list results to the handler's thread as WorldRankResultRunnable instances that
 * carry the caller's code. A JSON reply is not read but logged and turned into result 5 with null
 * data.
 */
package com.app.user;

import android.os.Handler;

import com.ralviria.recordlib.service.util.LogHelper;

import app.net.callback.JsonCallback;

import org.json.JSONObject;

final class WorldRankListCallback implements JsonCallback {
    final String code;
    final Handler handler;
    final VideoListDownloadWrapper wrapper;

    WorldRankListCallback(VideoListDownloadWrapper wrapper, Handler handler, String code) {
        this.wrapper = wrapper;
        this.handler = handler;
        this.code = code;
    }

    @Override
    public void onJsonResult(JSONObject result) {
        LogHelper.d("VideoListDownload", "continueQueryWorldCurrentRankList onCancel");
        onResult(5, null);
    }

    @Override
    public void onResult(int result, Object data) {
        if (this.handler != null) {
            this.handler.post(new WorldRankResultRunnable(this, data, result));
        }
    }
}
