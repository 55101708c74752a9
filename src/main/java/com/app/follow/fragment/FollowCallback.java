package com.app.follow.fragment;

import androidx.annotation.Nullable;

import com.app.follow.bean.DynamicBean;
import com.app.follow.bean.UserInfo;

import app.user.follow.ResponseCallback;

/**
 * Both outcomes end the loading state that followUser started. On success, paramBoolean is taken
 * as the new follow state.
 */
public class FollowCallback implements ResponseCallback {
    public final UserInfo user;
    public final DynamicBean bean;
    public final int position;
    public final DynamicChildFragment fragment;
    public FollowCallback(DynamicChildFragment dynamicChildFragment, UserInfo userInfo, int position, DynamicBean dynamicBean) {
        fragment = dynamicChildFragment;
        user = userInfo;
        this.position = position;
        bean = dynamicBean;
    }

    @Override
    public void onFailure(@Nullable Object paramObject, boolean paramBoolean) {
        fragment.runOnUiThread(new HideLoadingTask(this));
    }

    @Override
    public void onSuccess(Object paramObject, boolean paramBoolean) {
        fragment.runOnUiThread(new FollowStateUpdater(this, paramBoolean));
    }
}
