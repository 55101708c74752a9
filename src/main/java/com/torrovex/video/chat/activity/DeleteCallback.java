/*
 * Receives the result of a delete request made from the delete dialog. Code 1 posts
 * DeleteSuccessTask, any other code DeleteFailTask, both to the fragment's mBaseHandler so their
 * view work runs on that handler.
 */
package com.torrovex.video.chat.activity;

import com.app.live.activity.fragment.LiveVideoPlayerActivity;

import app.net.callback.ResultCallback;

public class DeleteCallback implements ResultCallback {
    public final ChatFraShortVideo fragment;
    public final LiveVideoPlayerActivity activity;

    public DeleteCallback(ChatFraShortVideo chatFraShortVideo, LiveVideoPlayerActivity liveVideoPlayerActivity) {
        this.fragment = chatFraShortVideo;
        this.activity = liveVideoPlayerActivity;
    }

    @Override
    public void onResult(int i, Object obj) {
        if (i == 1) {
            ChatFraShortVideo.getBaseHandler(this.fragment).post(new DeleteSuccessTask(this));
        } else {
            ChatFraShortVideo.getBaseHandler(this.fragment).post(new DeleteFailTask(this));
        }
    }
}
