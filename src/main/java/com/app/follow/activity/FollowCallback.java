/*
 * Receives the result of a follow or unfollow request made from Viewpager2VideoActivity. On
 * success it hands the new follow state to a FollowUpdateTask, which runs on the activity's UI
 * thread. The failure handler is empty, so a failed request leaves the bean and UI as they were.
 */
package com.app.follow.activity;

import androidx.annotation.Nullable;

import com.app.follow.bean.DynamicBean;
import com.app.follow.bean.UserInfo;

import app.user.follow.ResponseCallback;

public class FollowCallback implements ResponseCallback {
    public final Viewpager2VideoActivity activity;
    public final UserInfo user;
    public final DynamicBean bean;
    /**
     * Adapter index of the item whose author was followed, used for the targeted item refresh.
     */
    public final int position;
    public FollowCallback(Viewpager2VideoActivity act, UserInfo usr, DynamicBean bn, int pos){
        activity = act;
        user = usr;
        bean = bn;
        position = pos;
    }
    @Override
    public void onSuccess(Object data, boolean isFollowed) {
        // Adapter and LiveData updates must happen on the main thread, so the work is posted
        // rather than done in this callback.
        activity.runOnUiThread(new FollowUpdateTask(this, isFollowed));
    }

    @Override
    public void onFailure(@Nullable Object data, boolean isFollowed) {

    }
}
