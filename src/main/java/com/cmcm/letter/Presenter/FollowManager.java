/*
 * Tracks loading of the user's following list with three states: uninitialized, querying and
 * loaded. queryFollow starts a network fetch, remembers the caller while a fetch runs, or reads a
 * page from DataController once loaded. Network pages go through GroupPresenter, and
 * onQueryFinished sets the new state and replays the stored page request. markRefreshNeeded resets
 * a loaded list, or flags a running fetch so that it finishes as uninitialized.
 */
package com.cmcm.letter.Presenter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cmcm.letter.support.FollowHandler;
import com.cmcm.letter.support.FollowMembersCallback;
import com.cmcm.letter.support.FollowPageCallback;
import com.cmcm.letter.support.UserQueryCallback;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.letter.data.DataController;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.message.FollowingMemberGetMessage;
import com.cmcm.user.account.AccountManager;

import java.util.List;

public class FollowManager {
    /**
     * Limit sent with each network request. It is separate from the pageSize that callers pass to
     * queryFollow.
     */
    public static int PAGE_SIZE = 30;

    private static final int TYPE_UNINITIALIZED = 1;
    private static final int TYPE_QUERYING = 2;
    private static final int TYPE_LOADED = 3;

    public int state = TYPE_UNINITIALIZED;

    /**
     * Set when a refresh is asked for during a fetch. onQueryFinished then goes back to
     * uninitialized instead of loaded, so the next queryFollow fetches again.
     */
    public boolean pendingRefresh = false;

    public Handler mHandler;

    /**
     * Carries the from value sent with each network request. It is created on the first
     * startQueryFromNet and can be replaced through setTimeUser.
     */
    public FollowingMemberGetMessage.TimeUserBo timeUser;

    public int pageNum = 1; // 第几页从1开始

    public static FollowManager getInstance() {
        return FollowManagerHolder.INSTANCE;
    }

    // 懒加载
    private static class FollowManagerHolder {
        public static final FollowManager INSTANCE = new FollowManager();
    }

    public FollowManager() {
        // The handler is bound to the main looper, so the messages it handles run on the main
        // thread.
        mHandler = new FollowHandler(this, Looper.getMainLooper());
    }

    public static Handler getHandler(FollowManager manager) {
        return manager.mHandler;
    }

    public static FollowingMemberGetMessage.TimeUserBo getTimeUser(FollowManager manager) {
        return manager.timeUser;
    }

    public static void finishQuery(FollowManager manager) {
        manager.onQueryFinished();
    }

    public static void requestMembers(FollowManager manager) {
        manager.queryMembers();
    }

    public static FollowingMemberGetMessage.TimeUserBo setTimeUser(FollowManager manager, FollowingMemberGetMessage.TimeUserBo timeUser) {
        manager.timeUser = timeUser;
        return timeUser;
    }

    /**
     * Drops the stored callback so a fetch that finishes later replays nothing. State and page
     * fields are left as they are.
     */
    public void clear() {
        callback = null;
    }

    public final void onQueryFinished() {
        Log.i("wwx", "query from net end");

        if (pendingRefresh) {
            state = TYPE_UNINITIALIZED;
            pendingRefresh = false;
        } else {
            state = TYPE_LOADED;
        }

        // The replay reaches only the last callback stored by queryFollow, and it runs even when a
        // pending refresh has just reset the state.
        if (callback != null)
            // query from data controller
            queryFromDataController(queryPage, queryPageSize, callback);
    }

    public final void queryMembers() {
        // timeUser must be non-null here. startQueryFromNet creates it before its first call.
        GroupPresenter.getInstance().getFollowingMembers(AccountManager.getInstance().getUid(), timeUser.from, PAGE_SIZE, new FollowMembersCallback(this));
    }

    public void markRefreshNeeded() {
        if (state == TYPE_LOADED) {
            state = TYPE_UNINITIALIZED;
        } else if (state == TYPE_QUERYING) {
            pendingRefresh = true;
        }
    }

    public void startQueryFromNet() {
        if (state == TYPE_QUERYING)
            return;
        Log.i("wwx", "startQueryFollowFromNet");
        if (timeUser == null) {
            timeUser = new FollowingMemberGetMessage.TimeUserBo();
            timeUser.from = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getQueryFollowingType();
        }
        // start request
        state = TYPE_QUERYING;
        queryMembers();
    }

    public QueryFollowCallBack callback;
    public int queryPageSize;
    public int queryPage;

    public final void queryFromDataController(int page, int pageSize, QueryFollowCallBack callBack) {
        // Pages start at 1. For example, page 3 with pageSize 20 asks for 20 rows starting at
        // offset 40.
        DataController.getInstance().requestPageList(pageSize, (page - 1) * pageSize,new FollowPageCallback(this, callBack));
    }

    public void queryFollowByUser(String uid, QueryFollowCallBack callback) {
        DataController.getInstance().requestUserByKey(uid, new UserQueryCallback(this,callback));
    }

    public void queryFollow(int page, int pageSize, QueryFollowCallBack callback) {
        // The caller gets the current state with a null list right away, and the page itself
        // arrives later through the stored callback. A second caller during the same fetch
        // overwrites the first.
        if (state == TYPE_UNINITIALIZED) {
            this.callback = callback;
            queryPageSize = pageSize;
            queryPage = page;
            startQueryFromNet();
            callback.onFollowResult(state, null);
        } else if( state == TYPE_QUERYING ){
            this.callback = callback;
            queryPageSize = pageSize;
            queryPage = page;
            callback.onFollowResult(state, null);
        }else if (state == TYPE_LOADED) {
            queryFromDataController(page, pageSize, callback);
        }

    }
    public interface QueryFollowCallBack {
        /**
         * In the calls shown here, queryState is the manager's state value, and result is null
         * while the list is not loaded.
         */
        void onFollowResult(int queryState, List<UserInfo> result);
    }
}
