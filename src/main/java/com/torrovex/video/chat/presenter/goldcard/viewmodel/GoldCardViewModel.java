/*
 * Sends the gold card requests through the shared HttpManager. Each request is bound to its own
 * live data before sending: the status request reports into cardListData and the open request
 * reports into cardDetailData.
 */
package com.torrovex.video.chat.presenter.goldcard.viewmodel;

import androidx.lifecycle.ViewModel;

import com.app.common.http.HttpManager;
import com.app.network.NetworkLiveData;

import app.net.ResponseContext;
import app.video.topic.GoldCardOpenRequest;
import app.video.topic.GoldCardStatusRequest;

public class GoldCardViewModel extends ViewModel {
    public NetworkLiveData<ResponseContext> cardListData = new NetworkLiveData<>();
    public NetworkLiveData<ResponseContext> cardDetailData = new NetworkLiveData<>();

    public void requestCardList() {
        GoldCardStatusRequest request = new GoldCardStatusRequest();
        // Binding the live data before send is what routes this response to observers of
        // cardListData.
        request.setNetworkLiveData(cardListData);
        HttpManager.getInstance().send(request);
    }

    public void requestCardDetail() {
        GoldCardOpenRequest request = new GoldCardOpenRequest();
        request.setNetworkLiveData(cardDetailData);
        HttpManager.getInstance().send(request);
    }
}
