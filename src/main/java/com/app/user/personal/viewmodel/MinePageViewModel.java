/*
 * Turns the current account in accountLiveData into four display strings: a short id label and
 * formatted follower, following and friend counts. Each derived stream is a Transformations.map of
 * the same source, so setting one account updates all four for active observers. The mapping
 * functions read fields from the input directly, so accountLiveData must only ever be set to a
 * non-null account.
 */
package com.app.user.personal.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.app.live.uicommon.R;
import com.app.user.account.AccountInfo;
import com.app.util.UserUtils;

import app.context.AppState;

public class MinePageViewModel extends ViewModel {
    public MutableLiveData<AccountInfo> accountLiveData = new MutableLiveData<>();
    public final LiveData<String> shortIdLiveData;
    public final LiveData<String> followerCountLiveData;
    public final LiveData<String> followingCountLiveData;
    public final LiveData<String> friendsCountLiveData;


    public MinePageViewModel() {
        // The short id is inserted into the short_id string resource as its format argument.
        shortIdLiveData = Transformations.map(accountLiveData, new Function<AccountInfo, String>() {
            @Override
            public String apply(AccountInfo input) {
                return AppState.getApplication().getString(R.string.short_id, input.shortId);
            }
        });
        // The three count streams pass the raw numbers through UserUtils.followNumFormat, so they
        // all use the same display format.
        followerCountLiveData = Transformations.map(accountLiveData, new Function<AccountInfo, String>() {
            @Override
            public String apply(AccountInfo input) {
                return UserUtils.followNumFormat(input.followerCount);
            }
        });
        followingCountLiveData = Transformations.map(accountLiveData, new Function<AccountInfo, String>() {
            @Override
            public String apply(AccountInfo input) {
                return UserUtils.followNumFormat(input.followingCount);
            }
        });
        friendsCountLiveData = Transformations.map(accountLiveData, new Function<AccountInfo, String>() {
            @Override
            public String apply(AccountInfo input) {
                return UserUtils.followNumFormat(input.friendsCount);
            }
        });
    }
}
