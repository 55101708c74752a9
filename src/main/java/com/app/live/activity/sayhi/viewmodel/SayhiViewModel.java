/*
 * Drives the say-hi screen: each public method asks the shared SayHiRepository to run a request
 * that posts a ResponseContext into one of four NetworkLiveData sources. Each source is mapped
 * through switchMap into a typed result LiveData for the UI to observe. The list request also
 * keeps a page counter across calls.
 */
package com.app.live.activity.sayhi.viewmodel;

import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.app.live.activity.sayhi.bean.SayHiRespone;
import com.app.network.NetworkLiveData;

import app.sayhi.repo.SayHiRepository;
import app.net.ResponseContext;

public class SayhiViewModel extends ViewModel {
    public NetworkLiveData<ResponseContext> sayHiList = new NetworkLiveData<>();
    public NetworkLiveData<ResponseContext> replyRequest = new NetworkLiveData<>();
    public NetworkLiveData<ResponseContext> greetRequest = new NetworkLiveData<>();
    public NetworkLiveData<ResponseContext> checkRequest = new NetworkLiveData<>();
    /**
     * Holds the next page the list request will ask for; paging starts at 1.
     */
    public int page = 1;//一页从1开始
    /**
     * On resultCode 1 with a payload, the payload is cast to the pair as it is; otherwise
     * observers get false with an empty response, so this never emits null. The mapping only runs
     * while the result has an active observer.
     */
    public LiveData<Pair<Boolean, SayHiRespone>> sayHiListData = Transformations.switchMap(sayHiList, input -> {
        if (input.resultCode == 1 && input.resultObj != null) {
            return new MutableLiveData<>((Pair<Boolean, SayHiRespone>)input.resultObj);
        } else {
            return new MutableLiveData<>(new Pair<>(false, new SayHiRespone()));
        }
    });
    /**
     * Emits null on failure or a missing payload, so observers must null-check before reading the
     * pair.
     */
    public LiveData<Pair<String, Integer>> replyResult = Transformations.switchMap(replyRequest, input -> {
        if (input.resultCode == 1 && input.resultObj != null) {
            return new MutableLiveData<>((Pair<String, Integer>) input.resultObj);
        } else {
            return new MutableLiveData<>(null);
        }
    });
    /**
     * Same rule as replyResult: null on failure or a missing payload.
     */
    public LiveData<Pair<String, Integer>> greetResult = Transformations.switchMap(greetRequest, input -> {
        if (input.resultCode == 1 && input.resultObj != null) {
            return new MutableLiveData<>((Pair<String, Integer>) input.resultObj);
        } else {
            return new MutableLiveData<>(null);
        }
    });
    /**
     * Only resultCode decides here and resultObj is not read; any code other than 1 gives false.
     */
    public LiveData<Boolean> checkResult = Transformations.switchMap(checkRequest, input -> {
        if (input.resultCode == 1) {
            return new MutableLiveData<>(true);
        } else {
            return new MutableLiveData<>(false);
        }
    });

    public void loadSayHiList(String identity) {
        // Post-increment sends the current page and then advances it, e.g. page 1 is requested
        // with 20 items and page becomes 2.
        SayHiRepository.INSTANCE.fetchNewUserList(sayHiList, identity, page++, 20);
    }

    public void sendGreeting(String greetContent, String masterId, boolean suc) {
        SayHiRepository.INSTANCE.fetchSayHiState(greetRequest, greetContent, masterId, suc);
    }

    public void loadSayHiPage(String identity, int pageNumber) {
        // Sets page without advancing it, so a following loadSayHiList asks for pageNumber again
        // before moving on.
        page = pageNumber;
        SayHiRepository.INSTANCE.fetchNewUserList(sayHiList, identity, page, 20);
    }

    public void sendReply(String identity, String announcer_user_id) {
        SayHiRepository.INSTANCE.sendNewUserSayHi(replyRequest, identity, announcer_user_id);
    }

    public void checkStatus(String identity) {
        SayHiRepository.INSTANCE.sendSayHiCall(checkRequest, identity);
    }

}
