/*
 * Applies a delete result on the adapter's Handler. Code 1 removes the row at the listener's
 * stored position, and any other code shows a network error. In both cases the loading indicator
 * shown by DeleteClickListener is hidden.
 */
package com.app.user.adapter;

import com.app.live.activity.BaseActivity;

import app.home.request.NetworkToastHelper;

public class DeleteResultRunnable implements Runnable {

    public final DeleteResultCallback callback;
    public final int succType;

    public DeleteResultRunnable(DeleteResultCallback callback, int succType) {
        this.callback = callback;
        this.succType = succType;
    }

    @Override
    public void run() {
        if (succType == 1) {
            LiveReplayAdapter.removeVideoAt(callback.clickListener.adapter, callback.clickListener.position);
        } else {
            NetworkToastHelper.showNetworkError("LiveReplayAdapter");
        }
        ((BaseActivity) LiveReplayAdapter.getActivity(callback.clickListener.adapter)).hideLoading();
    }
}
