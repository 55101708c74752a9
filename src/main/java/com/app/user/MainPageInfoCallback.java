/*
 * Carries the context of a main-page request, including a step type. Each result is logged and
 * posted as a MainPageResultRunnable to the handler; a JSON reply is logged and folded into result
 * 5 with null data.
 */
package com.app.user;

import android.os.Handler;

import com.app.homepage.IDataRequestCallback;
import com.ralviria.recordlib.service.util.LogHelper;

import app.net.callback.JsonCallback;

import org.json.JSONObject;

final class MainPageInfoCallback implements JsonCallback {
    final IDataRequestCallback callback;
    final Handler handler;
    final boolean refresh;
    final VideoListDownloadWrapper wrapper;
    /**
     * Copied onto the parsed info's steptype, so whoever handles the message can read which step
     * produced it.
     */
    final int stepType;

    MainPageInfoCallback(VideoListDownloadWrapper wrapper, Handler handler, boolean refresh, IDataRequestCallback callback, int stepType) {
        this.wrapper = wrapper;
        this.handler = handler;
        this.refresh = refresh;
        this.callback = callback;
        this.stepType = stepType;
    }

    @Override
    public void onJsonResult(JSONObject result) {
        LogHelper.d("VideoListDownload", "queryMainPageInfo onCancel");
        onResult(5, null);
    }

    @Override
    public void onResult(int result, Object data) {
        // Logged before the handler check, so the result code is recorded even when there is no
        // handler and the result is dropped.
        LogHelper.d("VideoListDownload", "queryMainPageInfo result = " + result);
        if (this.handler != null) {
            this.handler.post(new MainPageResultRunnable(this, data, result));
        }
    }
}
