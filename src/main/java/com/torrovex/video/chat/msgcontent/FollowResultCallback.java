/*
 * Receives the result of the follow request sent by FollowClickListener. On success it posts a
 * FollowRequestEvent with the follow state, host id and name to the default EventBus, leaving the
 * bubble in its followed state; on failure it posts a FollowRefreshTask to the controller's UI
 * handler to restore the follow button.
 */
package com.torrovex.video.chat.msgcontent;

import com.torrovex.video.chat.activity.IMStateMachine;

import app.user.follow.ResponseCallback;

import de.greenrobot.event.EventBus;

public class FollowResultCallback implements ResponseCallback {
    public final FollowClickListener listener;

    public FollowResultCallback(FollowClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object object, boolean isFollow) {
        EventBus.getDefault().post(
                new IMStateMachine.FollowRequestEvent(
                        isFollow,
                        this.listener.content.getHostId(),
                        this.listener.content.getName()
                )
        );
    }

    @Override
    public void onFailure(Object object, boolean isFollow) {
        ChatMessageListController.getUiHandler(
                this.listener.holder.controller
        ).post(
                new FollowRefreshTask(this)
        );
    }
}
