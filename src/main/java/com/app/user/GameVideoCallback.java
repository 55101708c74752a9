/*
 * Holds the handler, room type, clear flag and step type of a queryGameVideoInfo call, and on a
 * result posts a GameVideoResultTask carrying itself and the payload to the handler.
 */
package com.app.user;

import android.os.Handler;

import app.net.callback.ResultCallback;

class GameVideoCallback
        implements ResultCallback {

    final VideoListDownloadWrapperImpl wrapper;
    final Handler handler;
    final int gameType;
    final boolean fromHead;
    /**
     * stepType is carried only in this callback; the GameVideoListMessage request is built without
     * it.
     */
    final int stepType;

    GameVideoCallback(VideoListDownloadWrapperImpl wrapperImpl, Handler handler, int roomType, boolean loadMore, int type) {
        this.wrapper = wrapperImpl;
        this.handler = handler;
        this.gameType = roomType;
        this.fromHead = loadMore;
        this.stepType = type;
    }

    @Override
    public void onResult(int resultCode, final Object result) {
        if (this.handler != null) {
            this.handler.post(new GameVideoResultTask(this, result, resultCode));
        }
    }
}
