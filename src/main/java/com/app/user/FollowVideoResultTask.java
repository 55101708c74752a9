/*
 * Runs on the handler's thread: it parses the follow result under key "10", tags it with the
 * callback's step type, and sends it back to the same handler as message 101.
 */
package com.app.user;

import android.os.Message;

public class FollowVideoResultTask implements Runnable {
  final FollowVideoInfoCallback callback;
  final Object result;
  final int code;

  public FollowVideoResultTask(FollowVideoInfoCallback c, Object r, int code) {
    this.callback = c; this.result = r; this.code = code;
  }

  @Override
  public void run() {
    VideoListDownloadWrapper.MsgResultInfo resultInfo = this.callback.wrapper.parseResult("10", this.callback.flag, this.result, this.code);
    Message msg = this.callback.handler.obtainMessage();
    msg.what = 101;
    msg.obj = resultInfo;

    // This is set before sendMessage, so the receiver always sees the step type.
    resultInfo.steptype = this.callback.stepType;

    this.callback.handler.sendMessage(msg);
  }
}
