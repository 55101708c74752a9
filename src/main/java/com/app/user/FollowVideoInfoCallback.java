/*
 * Receives the follow video list response and posts it, with its result code, to the handler's
 * thread as a FollowVideoResultTask that reads this callback's fields; when the handler is null
 * the result is dropped.
 */
package com.app.user;

import android.os.Handler;

import app.net.callback.JsonCallback;

import com.ralviria.recordlib.service.util.LogHelper;

import org.json.JSONObject;

public class FollowVideoInfoCallback implements JsonCallback {
  final VideoListDownloadWrapper wrapper; final Handler handler; final boolean flag; final int stepType;

  public FollowVideoInfoCallback(VideoListDownloadWrapper w, Handler h, boolean flag, int i) {
    this.wrapper = w; this.handler = h; this.flag = flag; this.stepType = i;
  }

  @Override
  public void onJsonResult(JSONObject jsonObject) {
    LogHelper.d("VideoListDownload", "queryFollowVideoInfo onCancel");
    // Any JSON delivered here is not used: it is logged as a cancel and reported as code 5 with no
    // payload.
    onResult(5, null);
  }

  @Override
  public void onResult(int code, Object object) {
    if(handler != null) {
      handler.post(new FollowVideoResultTask(this, object, code));
    }
  }
}
