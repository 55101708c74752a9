/*
 * Forwards a result to the handler's thread as an AvailableCheckResultRunnable. This happens only
 * when a handler exists and, if an availability check was given, that check reports available when
 * the result arrives.
 */
package com.app.user;

import android.os.Handler;

import app.home.request.AvailabilityCheck;
import app.net.callback.ResultCallback;

public class GatedResultListener implements ResultCallback {
  final int requestType;
  final boolean flag;
  final Handler handler;
  final AvailabilityCheck availability;
  final int stepType;
  final VideoListDownloadWrapper wrapper;

  public GatedResultListener(VideoListDownloadWrapper w, Handler h, AvailabilityCheck av, int requestType, boolean flag, int i) {
    this.wrapper = w; this.handler = h; this.availability = av;
    this.requestType = requestType; this.flag = flag; this.stepType = i;
  }

  @Override
  public void onResult(int result, Object object) {
    boolean sendResult = false;
    if(handler != null) {
      // A null check means no gate. Otherwise a result that arrives while the check is unavailable
      // is discarded, not queued for later.
      if(availability != null) {
        if(availability != null && availability.isAvailable()) {
          sendResult = true;
        }
      } else {
        sendResult = true;
      }
    }
    if(sendResult) {
      handler.post(new AvailableCheckResultRunnable(this, object, result));
    }
  }
}
