/*
 * Holds two network-backed LiveData streams of ResponseContext, activeData and recentData, in a
 * ViewModel for observers to share.
 */
package com.torrovex.video.chat.presenter.act.viewmodel;

import androidx.lifecycle.ViewModel;

import app.net.ResponseContext;

import com.app.network.NetworkLiveData;

public class ActViewModel extends ViewModel {
    public NetworkLiveData<ResponseContext> activeData = new NetworkLiveData<>();
    public NetworkLiveData<ResponseContext> recentData = new NetworkLiveData<>();

}
