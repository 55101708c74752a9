package com.app.user;

import android.os.Message;

import com.app.game.GameType;

/**
 * Result of a game video list request, run on the requester's handler. From a
 * GameVideoInfoCallback (callback) the store key is the home game-video tag of the step type and
 * the result is message 101; from a GameVideoCallback (gameCallback) the store key is the game-video
 * tag of gameType and the result is sent as message 105.
 */
public class GameVideoResultTask implements Runnable {
  final GameVideoInfoCallback callback;
  final GameVideoCallback gameCallback;
  final Object result;
  final int code;

  public GameVideoResultTask(GameVideoInfoCallback c, Object r, int code) {
    this.callback = c; this.gameCallback = null; this.result = r; this.code = code;
  }

  GameVideoResultTask(GameVideoCallback callback, Object object, int result) {
    this.callback = null;
    this.gameCallback = callback;
    this.result = object;
    this.code = result;
  }

  @Override
  public void run() {
    if (gameCallback != null) {
      runGameType();
      return;
    }
    if(this.callback.handler != null) {
      if(callback.flag && this.callback.listener != null) {
        this.callback.listener.onRequestFinished();
      }

      VideoListDownloadWrapper.MsgResultInfo _resultInfo = this.callback.wrapper.parseHomeGameVideoListResult(GameType.getHomeVideoTagName(this.callback.stepType), this.callback.flag, this.result, this.code);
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

  private void runGameType() {
    if (this.gameCallback.handler != null) {
      VideoListDownloadWrapper.MsgResultInfo parse = this.gameCallback.wrapper.parseResult(GameType.getVideoTagName(this.gameCallback.gameType),
              this.gameCallback.fromHead, this.result, this.code);
      Message m = this.gameCallback.handler.obtainMessage();
      m.what = 105;
      m.obj = parse;
      // stepType is attached before sending so the receiver always gets it.
      parse.steptype = this.gameCallback.stepType;
      this.gameCallback.handler.sendMessage(m);
    }
  }
}
