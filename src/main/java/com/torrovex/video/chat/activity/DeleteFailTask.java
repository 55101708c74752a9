/*
 * Runs on the fragment's handler after a failed delete: shows the network error toast tagged with
 * the fragment's name, then closes the delete dialog if one exists.
 */
package com.torrovex.video.chat.activity;

import app.home.request.NetworkToastHelper;

public class DeleteFailTask implements Runnable {
    public final DeleteCallback callback;

    public DeleteFailTask(DeleteCallback deleteCallback) {
        this.callback = deleteCallback;
    }

    @Override
    public void run() {
        NetworkToastHelper.showNetworkError("ChatFraShortVideo");
        if (this.callback.fragment.deleteDialog != null) {
            this.callback.fragment.deleteDialog.dismiss();
        }
    }
}
