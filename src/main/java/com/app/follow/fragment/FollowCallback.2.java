package com.app.follow.fragment;

import androidx.annotation.Nullable;

import com.app.follow.bean.UserInfo;

import app.user.follow.ResponseCallback;

public class FollowCallback implements ResponseCallback {
    public final VideoDynamicFragment fragment;
    public final UserInfo user;

    public FollowCallback(VideoDynamicFragment videoDynamicFragment,
                   UserInfo userInfo) {
        fragment = videoDynamicFragment;
        user = userInfo;
    }

    @Override
    public void onFailure(@Nullable Object result, boolean followed) {
        fragment.hideLoading();
    }

    @Override
    public void onSuccess(Object user, boolean followed) {
        // The follow state changes views, so the update is posted to the UI thread.
        fragment.runOnUiThread(new FollowUpdateTask(this, followed));
    }
}
