package com.app.follow.fragment;

import androidx.annotation.Nullable;

import com.app.follow.bean.DynamicBean;
import com.app.follow.bean.UserInfo;

import app.user.follow.ResponseCallback;

/**
 * Both outcomes end the loading state that followUser started. On success, paramBoolean is taken
 * as the new follow state.
 * Sent from DynamicChildFragment (fragment, with the row's position and bean) or from
 * VideoDynamicFragment (videoFragment).
 */
public class FollowCallback implements ResponseCallback {
    public final UserInfo user;
    public final DynamicBean bean;
    public final int position;
    public final DynamicChildFragment fragment;
    public final VideoDynamicFragment videoFragment;
    public FollowCallback(DynamicChildFragment dynamicChildFragment, UserInfo userInfo, int position, DynamicBean dynamicBean) {
        fragment = dynamicChildFragment;
        videoFragment = null;
        user = userInfo;
        this.position = position;
        bean = dynamicBean;
    }

    public FollowCallback(VideoDynamicFragment videoDynamicFragment,
                   UserInfo userInfo) {
        fragment = null;
        videoFragment = videoDynamicFragment;
        user = userInfo;
        position = -1;
        bean = null;
    }

    @Override
    public void onFailure(@Nullable Object paramObject, boolean paramBoolean) {
        if (videoFragment != null) {
            // Failures arrive on the network thread, so the loading view is hidden on the UI thread.
            videoFragment.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoFragment.hideLoading();
                }
            });
            return;
        }
        fragment.runOnUiThread(new HideLoadingTask(this));
    }

    @Override
    public void onSuccess(Object paramObject, boolean paramBoolean) {
        if (videoFragment != null) {
            // The follow state changes views, so the update is posted to the UI thread.
            videoFragment.runOnUiThread(new FollowUpdateTask(this, paramBoolean));
            return;
        }
        fragment.runOnUiThread(new FollowStateUpdater(this, paramBoolean));
    }
}
