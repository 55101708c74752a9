/*
 * Result callback for a GarteVia status request. It posts each result to the fragment's
 * mBaseHandler as a task and carries the luckyEnabled choice made when the callback was created.
 */
package com.torrovex.video.chat.activity;

import app.net.callback.ResultCallback;

public class ChatFraBase$GarteViaCallback implements ResultCallback {


    public final ChatFraBase base;

    public final boolean luckyEnabled;

    public ChatFraBase$GarteViaCallback(ChatFraBase outerClass,boolean luckyEnabled) {
        this.base = outerClass;
        this.luckyEnabled = luckyEnabled;
    }

    @Override
    public void onResult(final int result, final Object objParam) {
        base.mBaseHandler.post(new ChatFraBase$GarteViaCallback$GarteViaResultTask(this, result, objParam));
    }

}
