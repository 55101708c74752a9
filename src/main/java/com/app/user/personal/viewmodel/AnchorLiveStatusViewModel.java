/*
 * A lifecycle-aware view model that re-queries an anchor's account details through
 * AccountDecorationPresenter whenever the observed lifecycle resumes. The query is skipped until
 * accountLiveData exists and already holds an account. Instances are built through the nested
 * Factory, whose fields supply the application and user id.
 */
package com.app.user.personal.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.app.user.account.AccountInfo;

import app.live.accountdecor.AccountDecorationPresenter;

public class AnchorLiveStatusViewModel extends AndroidViewModel implements LifecycleObserver {

    public MutableLiveData<AccountInfo> accountLiveData;
    public AccountDecorationPresenter liveStatusRepo;

    public AnchorLiveStatusViewModel(@NonNull Application application, String userId) {
        super(application);
        new MutableLiveData<>();
        new MutableLiveData<>();
        liveStatusRepo = new AccountDecorationPresenter(userId);
    }

    /**
     * Runs on each ON_RESUME of a lifecycle this object is registered with.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void queryLiveStatus() {
        if (accountLiveData != null && accountLiveData.getValue() != null) {
            liveStatusRepo.refreshAccountInfo(accountLiveData);
        }
    }


    /**
     * Both public fields must be set before the provider calls create. The requested class is not
     * checked, so the factory always builds this view model.
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        @NonNull
        public Application application;
        public String userId;

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new AnchorLiveStatusViewModel(application, userId);
        }
    }
}
