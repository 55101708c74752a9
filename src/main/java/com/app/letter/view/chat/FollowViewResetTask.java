/*
 * Runs on the adapter's handler after a follow request succeeds. It re-enables the button, if
 * there is one, and passes the message to the listener without changing its follow type.
 */
package com.app.letter.view.chat;

public class FollowViewResetTask implements Runnable {
    public final FollowStatusCallback callback;
    public FollowViewResetTask(FollowStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.button != null) {
            callback.button.setEnabled(true);
        }
        if (callback.adapter.listener != null) {
            callback.adapter.listener.onMessageClick(callback.info);
        }
    }
}
