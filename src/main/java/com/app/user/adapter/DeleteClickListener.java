/*
 * Confirms the deletion of one replay. When the dialog button is pressed, it shows the activity's
 * loading indicator and asks the server to delete the video at the stored position. A
 * DeleteResultCallback carries the outcome back.
 */
package com.app.user.adapter;

import android.content.DialogInterface;

import com.app.live.activity.BaseActivity;
import com.app.live.activity.VideoDataInfo;

import app.user.session.LiveApi;

public class DeleteClickListener implements DialogInterface.OnClickListener {

    public final LiveReplayAdapter adapter;
    public final int position;

    public DeleteClickListener(LiveReplayAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((BaseActivity) LiveReplayAdapter.getActivity(adapter)).showLoading();
        // The list may have shrunk since the dialog opened, so an out-of-range position only
        // clears the loading indicator.
        if (position < LiveReplayAdapter.getVideos(adapter).size()) {
            LiveApi.deleteVideo(((VideoDataInfo) LiveReplayAdapter.getVideos(adapter).get(position)).getVid(), new DeleteResultCallback(this));
        } else {
            ((BaseActivity) LiveReplayAdapter.getActivity(adapter)).hideLoading();
        }
    }
}
