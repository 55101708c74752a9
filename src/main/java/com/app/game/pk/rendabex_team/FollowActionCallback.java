/*
 * Receives the result of a follow request for one team user. On success it hands a
 * FollowEventPoster to the main thread; on failure it runs an empty task, so nothing is shown.
 */
package com.app.game.pk.rendabex_team;

import app.common.thread.MainThreadExecutor;
import app.pk.team.control.BrabeZaInfoData;
import app.user.follow.ResponseCallback;

public class FollowActionCallback implements ResponseCallback {
    public final BrabeZaInfoData.TeamUserInfo user;

    public FollowActionCallback(UiEventHandler owner, BrabeZaInfoData.TeamUserInfo user) {
        this.user = user;
    }

    @Override
    public void onFailure(Object obj, boolean r) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 失败时不弹任何dialog
            }
        });

    }

    @Override
    public void onSuccess(Object obj, boolean r) {
        // The r flag becomes the poster's success value, which decides whether an event is posted.
        MainThreadExecutor.execute(new FollowEventPoster(this, r));
    }
}
