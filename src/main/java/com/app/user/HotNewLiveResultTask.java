/*
 * On the handler's thread, parses the hot new live result under key "13" and delivers it as
 * message 102, either to the listener or back to the handler.
 */
package com.app.user;

import android.os.Message;

public class HotNewLiveResultTask implements Runnable {
  final HotNewLiveInfoCallback callback;
  final Object result;
  final int code;

  public HotNewLiveResultTask(HotNewLiveInfoCallback c, Object r, int code) {
    this.callback = c; this.result = r; this.code = code;
  }

  @Override
  public void run() {
    if(this.callback.handler != null) {
      // onRequestFinished is called before parsing and only when flag is set; with flag false the
      // listener gets only onProcessFinished.
      if(this.callback.flag && this.callback.listener != null) {
        this.callback.listener.onRequestFinished();
      }

      VideoListDownloadWrapper.MsgResultInfo resultInfo = this.callback.wrapper.parseResult("13", this.callback.flag, this.result, this.code);
      Message msg = this.callback.handler.obtainMessage();
      msg.what = 102;
      msg.obj = resultInfo;
      // When a listener is present it takes over delivery and the message never goes through the
      // handler.
      if(null != this.callback.listener) {
        this.callback.listener.onProcessFinished(msg);
      } else {
        this.callback.handler.sendMessage(msg);
      }
    }
  }
}
