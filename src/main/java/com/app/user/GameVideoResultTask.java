package com.app.user;

import android.os.Message;

import app.global.common.identity.AppIdentity;

public class GameVideoResultTask implements Runnable {
  final GameVideoInfoCallback callback;
  final Object result;
  final int code;

  public GameVideoResultTask(GameVideoInfoCallback c, Object r, int code) {
    this.callback = c; this.result = r; this.code = code;
  }

  @Override
  public void run() {
    if(this.callback.handler != null) {
      if(callback.flag && this.callback.listener != null) {
        this.callback.listener.onRequestFinished();
      }

      VideoListDownloadWrapper.MsgResultInfo _resultInfo = this.callback.wrapper.parseHomeGameVideoListResult("" + AppIdentity.getTag(this.callback.stepType), this.callback.flag, this.result, this.code);
      Message msg = this.callback.handler.obtainMessage();
      msg.what = 101;
      msg.obj = _resultInfo;
      if(null != this.callback.listener) {
        this.callback.listener.onProcessFinished(msg);
      } else {
        this.callback.handler.sendMessage(msg);
      }
    }
  }
}
