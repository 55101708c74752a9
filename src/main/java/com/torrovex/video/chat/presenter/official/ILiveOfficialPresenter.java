/*
 * Presenter contract for official channel live rooms: it joins the view-presenter contract with
 * the official live callbacks and adds calls to show end results, load programme info, close the
 * channel popup and subscribe, with destroy bound to ON_DESTROY.
 */
package com.torrovex.video.chat.presenter.official;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.IViewPresenter;

import app.live.official.OfficialLiveListener;

public interface ILiveOfficialPresenter extends IViewPresenter, OfficialLiveListener {
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

    void showEndResult();

    void fetchOfficialListInfo(String programmeId, boolean isOld, boolean isFromLive);

    void dismissChannelPopup();

    void subscribeOfficialChannel();
}
