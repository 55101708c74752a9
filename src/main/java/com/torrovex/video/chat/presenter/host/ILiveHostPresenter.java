/*
 * Declares what a live-room host presenter offers on top of the view-presenter contract, covering
 * the host header, the host's views and follow state.
 */
package com.torrovex.video.chat.presenter.host;

import android.app.Dialog;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.IViewPresenter;

import app.live.official.model.OfficialLiveRoom;

/**
 * 直播间主播信息、关注
 */

public interface ILiveHostPresenter extends IViewPresenter {

    boolean isLiveStarted();

    Dialog getDialog();

    View getPrimaryView();

    View getBottomView();

    void showToast(String text);

    void refreshHeader();

    void hideBottomBar();

    void onFollowClick();

    void updateGuardState(boolean visible, boolean alive);

    void updateOfficialFollowState(OfficialLiveRoom liveRoom);

    /**
     * Bound to ON_DESTROY, so an observer implementation is torn down with its lifecycle owner.
     */
    @Override
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    void destroy();
}
