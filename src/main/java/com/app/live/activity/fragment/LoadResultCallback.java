/*
 * Forwards each song-list request result to the fragment's handler as a LoadResultTask that
 * carries the reset flag and the result code; the data argument is dropped.
 */
package com.app.live.activity.fragment;

import app.net.callback.ResultCallback;

public class LoadResultCallback implements ResultCallback {
    public final SongSelectFra fragment;
    public final boolean reset;
    public LoadResultCallback(SongSelectFra songSelectFra, boolean reset) {
        this.fragment = songSelectFra;
        this.reset = reset;
    }
    @Override
    public void onResult(int resultCode, Object data) {
        fragment.mBaseHandler.post(new LoadResultTask(this, resultCode));
    }
}
