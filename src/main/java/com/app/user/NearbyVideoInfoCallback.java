/*
 * Receives the nearby video list response and posts it, with its code, to the handler's thread as
 * a NearbyVideoResultTask carrying this callback's flag, listener and step type.
 */
package com.app.user;

import android.os.Handler;

import app.net.callback.JsonCallback;

import com.app.homepage.IDataRequestCallback;
import com.ralviria.recordlib.service.util.LogHelper;

import org.json.JSONObject;

public class NearbyVideoInfoCallback implements JsonCallback {
  final VideoListDownloadWrapper wrapper; final Handler handler; final boolean flag;
  final IDataRequestCallback listener;
  final int stepType;

  public NearbyVideoInfoCallback(VideoListDownloadWrapper w, Handler h, boolean flag, IDataRequestCallback b, int stepType) {
    this.wrapper = w; this.handler = h; this.flag = flag; this.listener = b; this.stepType = stepType;
  }

  @Override
  public void onJsonResult(JSONObject jsonObject) {
    LogHelper.d("VideoListDownload", "queryNearbyVideoInfo onCancel");
    // The JSON is ignored and treated as a cancel: code 5 with a null payload still goes through
    // the normal result path.
    onResult(5, null);
  }

  @Override
  public void onResult(int code, Object object) {
    // Without a handler nothing is posted, so neither the handler nor the listener hears of this
    // result.
    if(handler != null) {
      handler.post(new NearbyVideoResultTask(this, object, code));
    }
  }
}
