/*
 * Receives the hot new live list response and posts it, with its code, to the handler's thread as
 * a HotNewLiveResultTask that reads this callback's flag and listener.
 */
package com.app.user;

import android.os.Handler;

import app.net.callback.JsonCallback;

import com.app.homepage.IDataRequestCallback;
import com.ralviria.recordlib.service.util.LogHelper;

import org.json.JSONObject;

public class HotNewLiveInfoCallback implements JsonCallback {
  final VideoListDownloadWrapper wrapper; final Handler handler; final boolean flag;
  final IDataRequestCallback listener;

  public HotNewLiveInfoCallback(VideoListDownloadWrapper w, Handler h, boolean flag, IDataRequestCallback b) {
    this.wrapper = w; this.handler = h; this.flag = flag; this.listener = b;
  }

  @Override
  public void onJsonResult(JSONObject jsonObject) {
    // The JSON is not used: it is logged as a cancel and passed on as code 5 with no payload, so
    // the task still runs and the listener is still notified.
    LogHelper.d("VideoListDownload", "queryHotNewLive onCancel");
    onResult(5, null);
  }

  @Override
  public void onResult(int code, Object object) {
    if(handler != null) {
      handler.post(new HotNewLiveResultTask(this, object, code));
    }
  }
}
