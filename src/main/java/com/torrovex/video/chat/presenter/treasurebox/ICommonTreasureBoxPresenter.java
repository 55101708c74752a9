/*
 * Contract for a treasure-box presenter: show or hide its dialog, load and read the sponsor list,
 * and release resources, with destroy bound to the lifecycle ON_DESTROY event.
 */
package com.torrovex.video.chat.presenter.treasurebox;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torrovex.video.chat.presenter.IViewPresenter;

import app.live.redpacket.SponsorRequest;

public interface ICommonTreasureBoxPresenter extends IViewPresenter {

    void showDialog();

    void hideDialog();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();


    void loadNamedList();

    SponsorRequest.Sponsor getNamedList();


}
