/*
 * Marks destroy to run on the lifecycle ON_DESTROY event and hands it to the interface's default
 * destroy, adding nothing of its own.
 */
package com.torrovex.video.chat.presenter.treasurebox.rank;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

public class RankTreasureBoxPresenter implements IRankTreasureBoxPresenter {

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        IRankTreasureBoxPresenter.super.destroy();
    }
}
