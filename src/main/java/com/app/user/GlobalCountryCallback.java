/*
 * Bridges the response of the CountryVideoThreeRequest sent by queryGlobalCountry to a
 * GlobalCountryResultTask on the caller's handler, keeping the clear flag and a caller-chosen
 * message code.
 */
package com.app.user;

import android.os.Handler;

import app.net.callback.ResultCallback;

class GlobalCountryCallback
        implements ResultCallback {

    final VideoListDownloadWrapperImpl wrapper;
    final Handler handler;
    final boolean fromHead;
    /**
     * Unlike most callbacks here, the reply's message code comes from the caller rather than being
     * fixed in the task.
     */
    final int messageWhat;

    GlobalCountryCallback(VideoListDownloadWrapperImpl wrapperImpl, Handler handler, boolean loadMore, int messageType) {
        this.wrapper = wrapperImpl;
        this.handler = handler;
        this.fromHead = loadMore;
        this.messageWhat = messageType;
    }

    @Override
    public void onResult(int resultCode, final Object result) {
        if (this.handler != null) {
            this.handler.post(new GlobalCountryResultTask(this, result, resultCode));
        }
    }
}
