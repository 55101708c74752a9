/*
 * Runs on the main thread after a follow request returns and posts a FollowResultEvent carrying
 * the followed user's uid and nickname, but only when success is true.
 */
package com.app.game.pk.rendabex_team;

import com.torrovex.video.chat.activity.IMStateMachine;

import events.dispatch.core.EventDispatcher;

public class FollowEventPoster implements Runnable {

    public final FollowActionCallback owner;
    public final boolean success;

    public FollowEventPoster(FollowActionCallback owner, boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public void run() {
        if (success) {
            EventDispatcher.getInstance().post(new IMStateMachine.FollowResultEvent(success, owner.user.getUid(), owner.user.getNickName()));
        }
    }
}
