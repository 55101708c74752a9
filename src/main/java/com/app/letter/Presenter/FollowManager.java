package com.app.letter.Presenter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.letter.data.DataController;
import com.app.letter.data.UserInfo;
import com.app.letter.message.FollowingMemberGetMessage;
import com.app.user.account.AccountManager;

import core.chat.letter.presenter.FollowByNameCallback;
import core.chat.letter.presenter.FollowPageCallback;
import core.chat.letter.presenter.FollowingListCallback;
import core.chat.letter.presenter.FollowManagerHandler;

import java.util.List;

/**
 * Singleton that serves followed users page by page. It first fetches from the network, then reads
 * pages from the database. mQueryState moves 1 to 2 on fetch start and 2 to 3 (or back to 1) when
 * the fetch ends.
 */
public class FollowManager {

    public static int PAGE_SIZE = 30;
    public int mQueryState  = 1; // Request status: 1 idle, 2 querying from the network, 3 reading pages from the database
    public QueryFollowCallBack mCallBack;
    public int mPageNum;
    public int mPageSize;
    public boolean mPendingRefresh = false;
    public Handler mHandler;
    public FollowingMemberGetMessage.TimeUserBo mTimeUser;
    public int mFlag = 1;

    private static class InstanceHolder{
        public static final FollowManager INSTANCE = new FollowManager();
    };

    public static FollowManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public FollowManager(){
        // Bound to the main looper, so this handler's messages run on the UI thread.
        mHandler = new FollowManagerHandler(this, Looper.getMainLooper());
    }

    public static Handler getHandler(FollowManager manager) {
        return manager.mHandler;
    }

    public static FollowingMemberGetMessage.TimeUserBo getTimeUser(FollowManager manager) {
        return manager.mTimeUser;
    }

    /**
     * Returns the value it stored, so a caller can assign and use it in one expression.
     */
    public static FollowingMemberGetMessage.TimeUserBo setTimeUser(FollowManager manager,
                                                                   FollowingMemberGetMessage.TimeUserBo timeUser) {
        manager.mTimeUser = timeUser;
        return timeUser;
    }

    public static void notifyQueryEnd(FollowManager manager) {
        manager.onQueryFromNetEnd();
    }

    public static void resumeQuery(FollowManager manager) {
        manager.continueQuery();
    }

    /**
     * Drops the registered callback
     */
    public void clear(){
        mCallBack = null;
    }


    public void queryFollowByName(String name,QueryFollowCallBack callBack){
        DataController.getInstance().queryFollowInfoByName(name,new FollowByNameCallback(this,callBack));
    }

    /**
     * Queries followed users by page
     * @param pageNum Current page number
     * @param pageSize Number of items per page
     */
    public void queryFollow(int pageNum,int pageSize,QueryFollowCallBack callBack){
        // While a fetch is running, the latest request's page, size and callback replace earlier
        // ones. The caller gets code 2 now, and that page is delivered when the fetch ends.
        if (mQueryState == 2){
            mCallBack = callBack;
            mPageSize = pageSize;
            mPageNum = pageNum;
            callBack.onFollowResult(mQueryState,null);
            return;
        }
        if (mQueryState == 1) {
            mCallBack = callBack;
            mPageSize = pageSize;
            mPageNum = pageNum;
            // startQueryFromNet sets the state to 2 before the callback runs, so the caller sees
            // 2, not 1.
            startQueryFromNet();
            callBack.onFollowResult(mQueryState,null);
            return;
        }
        // Once network data is in the database, pages are read from it directly.
        if (mQueryState == 3){
            queryFollowPage(pageNum,pageSize,callBack);
            return;
        }
    }

    /**
     * Continue querying data from the network
     */
    public final void continueQuery(){
        // Requires mTimeUser; startQueryFromNet creates it before the first call.
        GroupPresenter.getInstance().getFollowingList(AccountManager.getInst().getCurrentUserId(), mTimeUser.from,
                PAGE_SIZE, new FollowingListCallback(this));
    }

    public void requestRefresh(){
        // Once synced, a refresh just returns to idle, so the next queryFollow fetches again. While
        // a fetch runs the refresh is held until it ends.
        if (mQueryState == 3){
            mQueryState = 1;
            return;
        }
        if (mQueryState == 2){
            mPendingRefresh = true;
        }
    }

    public void startQueryFromNet() {
        if (mQueryState == 2){
            return;
        }
        Log.i("wwx", "startQueryFollowFromNet");
        // Only the first fetch starts from the stored page time. Later fetches reuse mTimeUser, so
        // its from value carries over.
        if (mTimeUser == null){
            mTimeUser = new FollowingMemberGetMessage.TimeUserBo();
            mTimeUser.from = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).getFollowingPageTime();
        }
        mQueryState = 2;
        continueQuery();
    }

    /**
     * Query followed users stored in the database by page
     * @param pageNum Current page number
     * @param pageSize Number of items per page
     * @param callBack
     */
    public final void queryFollowPage(int pageNum, int pageSize, QueryFollowCallBack callBack){
        // pageNum is 1-based and the offset is (pageNum - 1) * pageSize, e.g. page 3 of 30 skips
        // 60 rows.
        DataController.getInstance().queryFollowInfosPage(pageSize,(pageNum - 1) * pageSize,
                new FollowPageCallback(this,callBack));
    }

    public final void onQueryFromNetEnd(){
        Log.i("wwx","query from net end");
        // A refresh requested during the fetch returns the state to idle so the next queryFollow
        // fetches again. Otherwise later queries read the database.
        if (mPendingRefresh) {
            mQueryState = 1;
            mPendingRefresh = false;
        }else{
            mQueryState = 3;
        }
        // Delivers the page for the last parameters stored by queryFollow. After clear() nothing
        // is delivered.
        if (mCallBack != null){
            queryFollowPage(mPageNum,mPageSize,mCallBack);
        }
    }

    /**
     * The callback interface for querying followed users
     */
    public interface QueryFollowCallBack{
        /**
         * A callback for querying followed users
         * @param code
         * @param attentions
         */
        void onFollowResult(int code, List<UserInfo> attentions);
    }
}
