/*
 * Holds the state for a user's anchor page. On construction, it sets initial values and the
 * derived streams, then asks AccountDecorationPresenter to fill accountLiveData and statusLiveData
 * for this user id. showAnchorFrom is derived from the account and from whether the page belongs
 * to the signed-in user. Instances come from the nested Factory, which passes the application and
 * user id into the constructor.
 */
package com.app.user.personal.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.app.live.uicommon.R;
import com.app.user.BaseAnchorAct;
import com.app.user.account.AccountInfo;
import com.app.util.CloudConfigDefine;
import com.app.util.UserUtils;

import app.user.session.UserSession;
import app.live.accountdecor.AccountDecorationPresenter;
import app.live.accountdecor.model.EmptyMenuItem;
import app.context.AppState;

public class AnchorPageViewModel extends AndroidViewModel {
    public MutableLiveData<AccountInfo> accountLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> isFollowAllowed = new MutableLiveData<>();
    public MutableLiveData<EmptyMenuItem> statusLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> countLiveData = new MutableLiveData<>();
    public AccountDecorationPresenter pageRepo;
    public String userId;
    public LiveData<Boolean> showAnchorFrom;
    public AnchorPageViewModel(@NonNull Application application, String userId) {
        super(application);
        this.userId = userId;
        pageRepo = new AccountDecorationPresenter(userId);
        // Derived streams are set up before the presenter is asked to load, so they exist before
        // any account value can arrive.
        setupTransformations();
        bindAccountData();
    }

    public final void bindAccountData() {
        pageRepo.loadPersonalDecoration(accountLiveData, statusLiveData);
    }

    public final void setupTransformations() {
        // Starts the count at 0 and following as not allowed, so observers see defined values
        // before any load finishes.
        countLiveData.setValue(0);
        isFollowAllowed.setValue(false);
        Transformations.map(accountLiveData, new Function<AccountInfo, String>() {
            @Override
            public String apply(AccountInfo input) {
                return BaseAnchorAct.getLocationText(accountLiveData.getValue());
            }
        });
        // True when viewing one's own page or when needsProfileSetup holds for the account. Like
        // every Transformations.map, it computes only while it has an active observer, and only
        // for values set on accountLiveData.
        showAnchorFrom = Transformations.map(accountLiveData, new Function<AccountInfo, Boolean>() {
            @Override
            public Boolean apply(AccountInfo input) {
                return isSelf() || needsProfileSetup(input);
            }
        });
        Transformations.map(showAnchorFrom, new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean input) {
                return !input && CloudConfigDefine.isShowAnchorFrom();
            }
        });

        Transformations.map(accountLiveData, new Function<AccountInfo, Boolean>() {
            @Override
            public Boolean apply(AccountInfo input) {
                return !isSelf() && accountLiveData.getValue()!=null;
            }
        });
        Transformations.map(accountLiveData, new Function<AccountInfo, String>() {
            @Override
            public String apply(AccountInfo input) {
                return AppState.getApplication().getString(R.string.short_id, input.shortId);
            }
        });
        Transformations.map(accountLiveData, new Function<AccountInfo, String>() {
            @Override
            public String apply(AccountInfo input) {
                return UserUtils.followNumFormat(input.followerCount);
            }
        });
        Transformations.map(accountLiveData, new Function<AccountInfo, String>() {
            @Override
            public String apply(AccountInfo input) {
                return UserUtils.followNumFormat(input.followingCount);
            }
        });
        Transformations.map(accountLiveData, new Function<AccountInfo, String>() {
            @Override
            public String apply(AccountInfo input) {
                return UserUtils.followNumFormat(input.friendsCount);
            }
        });

        Transformations.map(accountLiveData, new Function<AccountInfo, String>() {
            @Override
            public String apply(AccountInfo input) {
                return AccountInfo.getValueOrFallback(input.signature, AppState.getApplication().getString(R.string.sign_default));
            }
        });
    }

    /**
     * Compares the signed-in user id with this page's id; TextUtils.equals treats two nulls as
     * equal and never throws.
     */
    public boolean isSelf() {
        return TextUtils.equals(UserSession.getInstance().getUserId(), userId);
    }

    /**
     * True when isShowOff is exactly 1 or project is null or empty. The account must be non-null.
     */
    public static boolean needsProfileSetup(AccountInfo accountInfo) {
        return accountInfo.isShowOff == 1 || TextUtils.isEmpty(accountInfo.project);
    }

    /**
     * application and userId must be assigned before create is called. The requested class is not
     * checked, so the result is always this view model.
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        @NonNull
        public Application application;
        public String userId;

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new AnchorPageViewModel(application, userId);
        }
    }
}
