/*
 * Applies a finished song-list load to the fragment on its handler. When the activity is alive, it
 * hides the loading view and redraws the list. On a reset in select mode it first pads the list
 * with a blank top item. Result codes 1 and 2 can show the load-error toast.
 */
package com.app.live.activity.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import app.live.config.ToastUtils;
import com.app.live.uicommon.R;
import app.resource.model.ResourceItem;

public class LoadResultTask implements Runnable {
    public final LoadResultCallback callback;
    public final int resultCode;

    public LoadResultTask(LoadResultCallback callback, int resultCode) {
        this.callback = callback;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        if (callback.fragment.isActivityAlive()) {
            callback.fragment.hideLoading();
            callback.fragment.listView.w();
            // On a fresh load in select mode, make sure the list starts with an empty entry
            if (callback.reset && callback.fragment.mode == SongSelectFra.TYPE_SELECT) {
                // An empty list, or one whose first song has a local path, gets a blank item at
                // the top. A first item with an empty local path is taken as the blank already
                // there, so a repeated reset does not stack blanks.
                if (callback.fragment.adapter.getSongs().isEmpty()) {
                    callback.fragment.adapter.addSongAtTop(new ResourceItem());
                } else {
                    if(!TextUtils.isEmpty(callback.fragment.adapter.getSongs().get(0).localPath)) {
                        callback.fragment.adapter.addSongAtTop(new ResourceItem());
                    }
                }
            }

            callback.fragment.adapter.notifyDataSetChanged();

            if (resultCode == 1) {
                callback.fragment.adapter.initSelectedSong();
                if (callback.fragment.adapter.getCount() == 1) {
                    ToastUtils.showToastFromText(callback.fragment.act, callback.fragment.getString(R.string.data_load_error), Toast.LENGTH_SHORT);
                }
            } else if (resultCode == 2) {
                ToastUtils.showToastFromText(callback.fragment.act, callback.fragment.getString(R.string.data_load_error), Toast.LENGTH_SHORT);
            }
        }
        // Cleared outside the alive check, so a finished activity cannot leave loading stuck at
        // true, which would make every later pull-up be refused.
        callback.fragment.loading = false;
    }
}
