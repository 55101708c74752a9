/*
 * Carries the share-count response for the item at one list position. It clears the fragment's
 * shared loading flag and hands the result to ShareCountUpdater on the UI thread.
 */
package com.app.follow.fragment;

import app.net.callback.ResultCallback;

public class ShareCallback implements ResultCallback {
    public final Object item;
    public final int position;
    public final DynamicChildFragment fragment;
    public ShareCallback(DynamicChildFragment dynamicChildFragment,
                         Object a, int position) {
        fragment = dynamicChildFragment;
        this.position = position;
        this.item = a;
    }

    @Override
    public void onResult(int code, Object data) {
        fragment.loading = false;
        fragment.runOnUiThread(new ShareCountUpdater(ShareCallback.this, code, data));
    }
}
