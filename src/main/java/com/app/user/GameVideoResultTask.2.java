package com.app.user;

import android.os.Message;

import com.app.game.request.GameTypeCode;

/**
 * The store key is the string form of GameTypeCode.codeOf(gameType). The result is sent as message
 * 105.
 */
class GameVideoResultTask implements Runnable {

    private final GameVideoCallback callback;
    private final Object object;
    private final int result;

    GameVideoResultTask(GameVideoCallback callback, Object object, int result) {
        this.callback = callback;
        this.object = object;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.callback.handler != null) {
            VideoListDownloadWrapper.MsgResultInfo parse = this.callback.wrapper.parseResult("" + GameTypeCode.codeOf(this.callback.gameType),
                    this.callback.fromHead, this.object, this.result);
            Message m = this.callback.handler.obtainMessage();
            m.what = 105;
            m.obj = parse;
            // stepType is attached before sending so the receiver always gets it.
            parse.steptype = this.callback.stepType;
            this.callback.handler.sendMessage(m);
        }
    }
}
