/*
 * Fetches user info for anchor dialogs and converts account data into AnchorFriend records. Each
 * query builds a fresh UserInfoData holding the uid, the manager's current videoId and a request
 * type, queues the caller's callback on it and starts the request at once. requestInfo picks the
 * anchor range query for TYPE_DEFAULT and the account request for any other type. The handler and
 * the query callback objects are given the UserInfoData and can reach its handler and queued
 * callbacks through the static accessors.
 */
package com.cmcm.user.dialog;

import android.os.Handler;

import androidx.annotation.NonNull;

import app.callback.user.dialog.ProfileQueryCallback;
import app.callback.user.dialog.UserInfoHandler;
import app.callback.user.dialog.UserInfoQueryCallback;

import com.cmcm.user.account.AccountActionSdkUtil;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AnchorFriend;

import java.util.LinkedList;

public class AnchorDialogQueryManager {
    /**
     * Has no initializer, so it is 0. Because that differs from TYPE_DEFAULT (1), queryProfile
     * requests go down the account-request branch of requestInfo.
     */
    public static int TYPE_PROFILE;
    public static int TYPE_DEFAULT = 1;
    public String extraParam;
    public String videoId = "";

    public interface UserInfoCallBack {
        void error();

        void onSuccess(Object obj);
    }

    /**
     * Returns null for null input. Otherwise each account field is tested by an AccountInfo helper
     * and mapped: isRelation to state 1 or 0, blockState to 257 or 258, isAdmin to followState 1
     * or 0, and forbidAdmin to fansState 1 or 0.
     */
    public static AnchorFriend buildAnchorFriend(AccountInfo accountInfo) {
        AnchorFriend anchorFriend = null;
        if (accountInfo != null) {
            anchorFriend = new AnchorFriend();
            anchorFriend.account = accountInfo;
            if (AccountInfo.isSpecialCode(anchorFriend.account.isRelation)) {
                anchorFriend.state = 1;
            } else {
                anchorFriend.state = 0;
            }
            if (AccountInfo.isTypeOne(anchorFriend.account.blockState)) {
                anchorFriend.blockState = 257;
            } else {
                anchorFriend.blockState = 258;
            }
            if (AccountInfo.isTypeOneAlt(anchorFriend.account.isAdmin)) {
                anchorFriend.followState = 1;
            } else {
                anchorFriend.followState = 0;
            }
            if (AccountInfo.isTypeOneAlt2(anchorFriend.account.forbidAdmin)) {
                anchorFriend.fansState = 1;
            } else {
                anchorFriend.fansState = 0;
            }
        }
        return anchorFriend;
    }

    public static AnchorFriend createAnchorFriend(AccountInfo accountInfo) {
        return buildAnchorFriend(accountInfo);
    }

    public void setVideoId(String str) {
        this.videoId = str;
    }

    public void setExtraParam(String str) {
        this.extraParam = str;
    }

    public void queryUserInfo(String uid, @NonNull UserInfoCallBack userInfoCallBack) {
        queryUserInfoWithType(uid, userInfoCallBack, TYPE_DEFAULT);
    }

    public void queryProfile(String uid, @NonNull UserInfoCallBack userInfoCallBack) {
        queryUserInfoWithType(uid, userInfoCallBack, TYPE_PROFILE);
    }

    public final void queryUserInfoWithType(String uid, UserInfoCallBack userInfoCallBack, int i) {
        // Every call creates its own UserInfoData, so separate queries never share a callback
        // list. videoId and extraParam are read at call time, so setVideoId and setExtraParam only
        // affect queries started after them.
        UserInfoData userInfoData = new UserInfoData(this, uid, this.videoId);
        userInfoData.setType(i);
        userInfoData.addCallback(userInfoCallBack);
        userInfoData.requestInfo(this.extraParam);
    }

    public void clear() {
    }

    public static class UserInfoData {
        public int type = 1;
        /**
         * Built during field initialization with a reference to this object, before the
         * constructor body runs.
         */
        public Handler mHandler = new UserInfoHandler(this);
        public LinkedList<UserInfoCallBack> callbacks = null;
        public AnchorDialogQueryManager queryManager = null;
        public String mUid = "";
        public String videoId = "";

        public UserInfoData(AnchorDialogQueryManager anchorDialogQueryManager, String uid, String videoId) {
            // Rejects a null manager before any field is assigned.
            if (anchorDialogQueryManager == null) {
                throw new RuntimeException("AnchorDialogQueryManager is null");
            }
            this.queryManager = anchorDialogQueryManager;
            this.mUid = uid;
            this.videoId = videoId;
            this.callbacks = new LinkedList<>();
        }

        // Static accessors used by the handler and callback classes.
        public static void accessRequestInfo(UserInfoData data, String extraParam) {
            data.requestInfo(extraParam);
        }

        public static Handler accessHandler(UserInfoData data) {
            return data.mHandler;
        }

        public static LinkedList<UserInfoCallBack> accessCallbacks(UserInfoData data) {
            return data.callbacks;
        }

        public final void requestInfo(String str) {
            // Only an exact TYPE_DEFAULT match uses the range query, which is the only branch that
            // passes the extra parameter on; every other type calls postAccountRequest without it.
            if (this.type == AnchorDialogQueryManager.TYPE_DEFAULT) {
                AccountActionSdkUtil.queryAnchorInfoByRange(this.mUid, this.videoId, 0, new UserInfoQueryCallback(this), str);
            } else {
                AccountActionSdkUtil.postAccountRequest(this.mUid, this.videoId, 0, new ProfileQueryCallback(this));
            }
        }

        public void setType(int i) {
            this.type = i;
        }

        public void addCallback(UserInfoCallBack userInfoCallBack) {
            // Locks the list itself, so appends and any reader that locks the same list do not
            // interleave; offer adds to the tail, keeping the callbacks in FIFO order.
            synchronized (this.callbacks) {
                if (this.callbacks == null) {
                    this.callbacks = new LinkedList<>();
                }
                this.callbacks.offer(userInfoCallBack);
            }
        }
    }
}
