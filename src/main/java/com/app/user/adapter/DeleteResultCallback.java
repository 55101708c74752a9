/*
 * Takes the delete request's result and reposts its success code onto the adapter's Handler, so
 * that DeleteResultRunnable updates the list and the loading state there.
 */
package com.app.user.adapter;

import app.net.callback.ResultCallback;

public class DeleteResultCallback implements ResultCallback {

    public final DeleteClickListener clickListener;

    public DeleteResultCallback(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResult(int succType, Object dataCookie) {
        LiveReplayAdapter.getHandler(clickListener.adapter).post(new DeleteResultRunnable(this, succType));
    }
}
