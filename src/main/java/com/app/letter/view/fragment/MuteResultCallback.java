/*
 * Receives the result of a type 1 setGag call and posts it to the fragment's handler as a
 * MuteResultRunnable, keeping the affected user id.
 */
package com.app.letter.view.fragment;

import app.net.callback.ResultCallback;

public class MuteResultCallback implements ResultCallback {
    public final BannedListFragment fragment;
    public final String userId;

    public MuteResultCallback(BannedListFragment fragment, String userId) {
        this.fragment = fragment;
        this.userId = userId;
    }

    @Override
    public void onResult(int responseCode, Object obj) {
        fragment.handler.post(new MuteResultRunnable(this, responseCode));
    }
}
