/*
 * Receives the page 32 recent-video response and runs it on the main thread as a PushSkipTask,
 * holding the activity and the prepared intent that the task needs. onJsonResult does nothing, so
 * only onResult carries the answer.
 */
package com.app.notification;

import android.content.Intent;

import app.net.callback.JsonCallback;
import app.common.thread.MainThreadExecutor;

import org.json.JSONObject;

public class ResultCallback implements JsonCallback {

    public final Intent intent;

    public final NotificationCommonAct act;

    public ResultCallback(NotificationCommonAct act, Intent intent) {
        this.act = act;
        this.intent = intent;
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
    }

    @Override
    public void onResult(final int errno, final Object data) {
        // The hop is needed because the task calls startActivityForResult, which must run on the
        // main thread.
        MainThreadExecutor.runOnMain(new PushSkipTask(this, errno, data));
    }
}
