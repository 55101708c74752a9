/*
 * Base class for home tab pages. It records when a page is left (ViewPager switch, home page
 * hidden, pause) and, when the page returns, decides whether to reload its data using a 60-second
 * threshold. Leave times and page-back listeners live in static maps keyed by the class's simple
 * name plus getExtendPageInfo, so they outlive a fragment instance and are shared by instances
 * with the same key. Subclasses supply the adapter, empty-view handling, the reload request and
 * the bottom loading status. handleUIChange and mDataRequestCallback end a request by stopping the
 * refresh spinner, updating the adapter and recording the time. MonitorManager events are received
 * only between onStart and onStop.
 */
package com.app.user.fra;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.app.homepage.IDataRequestCallback;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.LinkliveSDK;
import com.app.user.GenderSelectDialog;
import com.app.user.VideoListDownloadWrapper;
import com.app.util.MonitorManager;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.activity.PostALGBaseFrag;

import app.homepage.card.CardCondition;
import app.home.request.NetworkToastHelper;

import java.util.HashMap;

public abstract class HomeTabBaseFragment extends PostALGBaseFrag implements MonitorManager.IMonitor {
    private static final String TAG = "HomeTabBaseFragment";

    public static final String ARGS_SHOW_POSITION = "show_position";
    /**
     * 底部Tab显示
     */
    public static final int SHOW_POSITION_BOTTOM = 0;
    /**
     * 顶部Tab显示
     */
    public static final int SHOW_POSITION_TOP = 1;

    /**
     * Leave codes are handed to PageBackListener.onPageLeave. The back codes also choose which
     * stored time notifyPageBackListener measures from.
     */
    public static final int PAGE_LEAVE_VIEW_PAGER_SWITCH = 1;
    public static final int PAGE_LEAVE_HIDDEN_CHANGE = 2;
    public static final int PAGE_LEAVE_PAUSE = 3;

    public static final int PAGE_BACK_VIEW_PAGER_SWITCH = 1;
    public static final int PAGE_BACK_HIDDEN_CHANGE = 2;
    public static final int PAGE_BACK_RESUME = 3;

    /**
     * 60 * 1000 ms = 60 seconds, the age after which a page's data counts as stale.
     */
    public static final long THRESHOLD_TIME_REFRESH = 60 * 1000;
    /**
     * Static, so one hide time is shared by every home tab instance; set when the home page is
     * hidden.
     */
    public static long mLastHiddenTime = 0;

    /**
     * 页面离开的时间戳
     */
    private static HashMap<String, Long> sPageLeaveTimeStampMap = new HashMap<>();
    /**
     * At most one listener per page name; registering again under the same name replaces the
     * earlier one.
     */
    private static HashMap<String, PageBackListener> sPageBackListenerMap = new HashMap<>();

    public int mShowPosition;
    /**
     * 判断Fragment是否处于暂停状态
     */
    public boolean isPausing;
    /**
     * Set in onPause and used as the start time for PAGE_BACK_RESUME intervals.
     */
    public long mLastPauseTime;

    public boolean hasSaveInstanceState;
    /**
     * setUserVisibleHint can arrive before onCreate; until this flag is set, it only records
     * visibility.
     */
    public boolean hasOnCreated = false;
    public boolean isVisibleToUser = false;

    public boolean isHomePageHidden = false;

    /**
     * Cleared in handleUIChange; mHasMoreData is only updated from results with code 1.
     */
    public boolean mbQuerying = false;
    public boolean mHasMoreData = true;

    public abstract RecyclerView.Adapter getAdapter();

    public abstract void handleEmptyViewShow();

    public PagerAdapter getPagerAdapter() {
        return null;
    }

    public abstract void onMainTabDoubleClicked(boolean doubleClicked);

    public abstract void requestDataAfterRestore();

    public abstract void setBottomLoadingStatus(final int status);

    /**
     * Evaluates currentTabShowing at each check, not once at construction.
     */
    public CardCondition mPageShowListener = new CardCondition() {
        @Override
        public boolean check() {
            return currentTabShowing();
        }
    };

    /**
     * Both callbacks do nothing once the activity is gone. onRequestFinished stamps the leave
     * time, so freshly fetched data counts as current: a loadData within 60 seconds reuses the
     * adapter contents instead of requesting again.
     */
    public IDataRequestCallback mDataRequestCallback = new IDataRequestCallback() {
        @Override
        public void onProcessFinished(Object obj) {
            if (!isActivityAlive()) {
                return;
            }

            if (obj instanceof Message) {
                onDataProcessFinished((Message) obj);
            }
        }

        @Override
        public void onRequestFinished() {
            if(!isActivityAlive()){
                return;
            }
            SwipeRefreshLayout refreshLayout = getRefreshLayout();
            if(refreshLayout != null)refreshLayout.setRefreshing(false);
            putLeaveTimeStamp();
        }
    };

    /**
     * Returns 0 when the page has never stamped a time, so needReloadData is true on the first
     * visit.
     */
    private long getLeaveTimeStamp() {
        Long timeStamp = sPageLeaveTimeStampMap.get(getPageName());
        if (timeStamp == null) return 0;
        return timeStamp;
    }

    /**
     * For example, a subclass Foo whose getExtendPageInfo returns "" uses the key "Foo";
     * subclasses can return extra text to keep several instances of one class apart.
     */
    private String getPageName() {
        return getClass().getSimpleName() + getExtendPageInfo();
    }

    /**
     * For example, if the page was stamped at 100000 ms, a check at 150000 gives 50000 < 60000 (no
     * reload), and a check at 160000 gives 60000 (reload).
     */
    private boolean needReloadData() {
        return System.currentTimeMillis() - getLeaveTimeStamp() >= THRESHOLD_TIME_REFRESH;
    }

    private void putLeaveTimeStamp() {
        sPageLeaveTimeStampMap.put(getPageName(), System.currentTimeMillis());
    }

    public String getExtendPageInfo() {
        return "";
    }

    /**
     * When the account is not logged in, the refresh spinner is stopped before returning false.
     */
    public boolean checkLoginStatus() {
        boolean accountLogin = isAccountLogin();
        LogHelper.d(TAG, "checkLoginStatus pageName: " + getPageName() + ", accountLogin = " + accountLogin + ", isVisitorMode = " + isVisitorMode());
        if (!accountLogin) {
            SwipeRefreshLayout refreshLayout = getRefreshLayout();
            if (refreshLayout != null) refreshLayout.setRefreshing(false);
        }
        return accountLogin;
    }

    public void checkCacheValid() {

    }

    /**
     * @return true-显示当前Fragment, false-不显示
     */
    public boolean currentTabShowing() {
        // Asks the SDK's interface, passing the host activity and the concrete subclass.
        return LinkliveSDK.getInstance().getCalvaTraInterface().currentTabShowing(getActivity(), getClass());

    }

    public SwipeRefreshLayout getRefreshLayout() {
        return null;
    }

    /**
     * Resets the query state, marks the bottom status as 1 and refreshes the adapter for any
     * message. Only messages carrying a MsgResultInfo go on to the result handling below.
     */
    public void handleUIChange(Message msg) {
        LogHelper.d(TAG, "handleUIChange pageName = " + getPageName() + ", message = " + msg + ", hash = " + hashCode());
        onNetRequestEnd();
        mbQuerying = false;
        SwipeRefreshLayout refreshLayout = getRefreshLayout();
        if(refreshLayout != null) refreshLayout.setRefreshing(false);

        RecyclerView.Adapter adapter = getAdapter();
        boolean isAbsAdapter = adapter instanceof AbsRecyclerViewAdapter;
        if(isAbsAdapter) {
            AbsRecyclerViewAdapter adp = (AbsRecyclerViewAdapter) adapter;
            adp.setBottomStatus(1);
        }

        if (adapter != null) adapter.notifyDataSetChanged();

        if (msg != null && msg.obj instanceof VideoListDownloadWrapper.MsgResultInfo) {
            VideoListDownloadWrapper.MsgResultInfo info = (VideoListDownloadWrapper.MsgResultInfo) (msg.obj);
            // Code 5 returns right after the reset, 1 takes the success path, and every other code
            // is handled as a failure that sets bottom status 2 and shows a throttled network
            // toast.
            if (info.result == 5) {
                return;
            } else if (info.result == 1) {
                mHasMoreData = info.mHasMoreData;
                if(info.isFromCache) {
                    checkCacheValid();
                }
            } else {
                if(isAbsAdapter) {
                    AbsRecyclerViewAdapter adp = (AbsRecyclerViewAdapter) adapter;
                    adp.setBottomStatus(2);
                }
                if (adapter != null) adapter.notifyDataSetChanged();
                showNetworkErrorToast();
            }
            // Reached for every result code except 5.
            handleEmptyViewShow();
            if (currentTabShowing()) {
                setHandler2Post(true);
            }
        }
    }

    public boolean hasSubFragment() {
        return false;
    }

    public boolean isShowCurrPage() {
        return isVisibleToUser;
    }

    /**
     * If 60 seconds have passed since the leave stamp, it always requests again. Otherwise it
     * reuses existing content: the RecyclerView adapter for plain pages, or the pager adapter for
     * pages with sub-fragments. It requests only when that adapter is missing or empty. For
     * example, a page left 30 seconds ago with 10 items gets bottom status 1, a redraw and
     * onDataRestore, and no request.
     */
    public void loadData() {
        RecyclerView.Adapter adapter = getAdapter();
        PagerAdapter pagerAdapter = getPagerAdapter();
        boolean needReloadData = needReloadData();
        LogHelper.d(TAG, "loadData pageName = " + getPageName() + ", hasSubFragment = "
                + hasSubFragment() + ", needReloadData = " + needReloadData + ", adapter.getItemCount = "
                + (adapter == null? "null" : adapter.getItemCount()) + ", pagerAdapter.getCount = "
                + (pagerAdapter == null? "null" : pagerAdapter.getCount()));
        if (needReloadData) {
            requestDataAfterRestore();
        } else if (!hasSubFragment()) {
            if (adapter != null && adapter.getItemCount() > 0) {
                setBottomLoadingStatus(1);
                adapter.notifyDataSetChanged();
                onDataRestore();
            } else {
                requestDataAfterRestore();
            }
        } else {
            if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
               pagerAdapter.notifyDataSetChanged();
            } else {
                requestDataAfterRestore();
            }
        }
    }

    public void onDataRestore() {

    }

    public void onDataProcessFinished(Message message) {

    }

    @Override
    public int monitorNotify(final int type, Object param1, Object param2) {
        // Handles only TYPE_UP_LIVE_FINISH events with an Integer payload; the return value is 0
        // in every case.
        if (type != MonitorManager.TYPE_UP_LIVE_FINISH || !(param1 instanceof Integer)) {
            return 0;
        }
        Integer code = (Integer) param1;
        // These codes trigger the same refresh entry point that setHomePageHidden uses for stale
        // data, but only while this tab is showing.
        if ((code == 102 || code == 103) && currentTabShowing()) {
            LogHelper.d(TAG, "monitorNotify pageName: " + getPageName() + ", tabShowing = true, param1 = " + param1);
            onMainTabDoubleClicked(false);
        }
        return 0;
    }

    /**
     * Sent only while the activity is alive and this tab is showing. The interval runs from the
     * stamp that matches the type; for example, a pause at 1000 ms and a resume at 6000 ms give
     * 5000. An unrecognised type leaves the interval at 0.
     */
    public void notifyPageBackListener(final int type) {
        if (!isActivityAlive()) return;
        if (!currentTabShowing()) {
            return;
        }
        PageBackListener pageBackListener = sPageBackListenerMap.get(getPageName());
        long timeInterval = 0;
        switch (type) {
            case PAGE_BACK_VIEW_PAGER_SWITCH:
                //切换tab上一次切换时间
                timeInterval = System.currentTimeMillis() - getLeaveTimeStamp();
                break;
            case PAGE_BACK_HIDDEN_CHANGE:
                //隐藏上次隐藏时间
                timeInterval = System.currentTimeMillis() - mLastHiddenTime;
                break;
            case PAGE_BACK_RESUME:
                //上次退到后台时间
                timeInterval = System.currentTimeMillis() - mLastPauseTime;
                break;
        }
        if (pageBackListener != null) {
            pageBackListener.onPageBack(type, timeInterval);
            LogHelper.d(TAG, "notifyPageBackListener page = " + getPageName() + ", type = " + type + ", time = " + timeInterval + "(ms)");

        }
    }

    /**
     * Unlike back events, leave events are sent even when the tab is not showing.
     */
    public void notifyPageLeaveListener(final int type) {
        if (!isActivityAlive()) return;
        PageBackListener pageBackListener = sPageBackListenerMap.get(getPageName());
        if (pageBackListener != null) {
            pageBackListener.onPageLeave(type);
            LogHelper.d(TAG, "notifyPageLeaveListener page = " + getPageName() + ", type = " + type);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The field is stored before the hasOnCreated check, so isShowCurrPage is right even for early
     * calls. Becoming hidden stamps the leave time that a later needReloadData compares against.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogHelper.d(TAG, "setUserVisibleHint() pageName = " + getPageName() + ", isVisibleToUser = ["
                + isVisibleToUser + "], hasOnCreated = " + hasOnCreated + ", hash = " + hashCode() + getThreadInfo());
        this.isVisibleToUser = isVisibleToUser;
        if(!hasOnCreated){
            return ;
        }
        if (isVisibleToUser) {
            loadData();
            notifyPageBackListener(PAGE_BACK_VIEW_PAGER_SWITCH);
        } else {
            putLeaveTimeStamp();
            notifyPageLeaveListener(PAGE_LEAVE_VIEW_PAGER_SWITCH);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasOnCreated = true;
        LogHelper.d(TAG, "onCreate() pageName: " + getPageName() + ", savedInstanceState = " + savedInstanceState + ", hash = " + hashCode());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps hasSaveInstanceState true only when state was saved and the activity is still
        // live, not when the activity is finishing or destroyed.
        if (act == null || act.isFinishing() || act.isDestroyed()) {
            hasSaveInstanceState = false;
        }
        LogHelper.d(TAG, "onDestroy() pageName: " + getPageName() + "  hasSaveInstanceState = "
                + hasSaveInstanceState + ", hash = " + hashCode());
    }

    public void onGenderChanged(GenderSelectDialog.GENDER gender) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // isPausing lets onResume tell a return from a real pause apart from the first resume,
        // which sends no back event.
        isPausing = true;
        mLastPauseTime = System.currentTimeMillis();
        notifyPageLeaveListener(PAGE_LEAVE_PAUSE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPausing) {
            notifyPageBackListener(PAGE_BACK_RESUME);
            isPausing = false;
        }
    }

    //系统保存状态
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        hasSaveInstanceState = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Started again, so any earlier saved state no longer applies.
        hasSaveInstanceState = false;
        // Paired with the removal in onStop, so monitorNotify arrives only while the fragment is
        // started.
        MonitorManager.getInstance().addMonitor(MonitorManager.TYPE_UP_LIVE_FINISH, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MonitorManager.getInstance().removeMonitor(MonitorManager.TYPE_UP_LIVE_FINISH, this);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        boolean tabShowing = currentTabShowing();
        LogHelper.d(TAG, "onViewStateRestored pageName = " + getPageName() + ", savedInstanceState = "
                + savedInstanceState + ", tabShowing = " + tabShowing + ", hash = " + hashCode() + getThreadInfo());
        // A restored view reloads or reuses its data only if its tab is currently showing.
        if (!tabShowing) {
            return;
        }

        loadData();
    }

    /**
     * Keyed by page name, so this replaces any listener another instance registered under the same
     * name.
     */
    public void registerPageBackListener(PageBackListener pageBackListener) {
        sPageBackListenerMap.put(getPageName(), pageBackListener);
    }

    /**
     * Hiding stamps the shared mLastHiddenTime. Showing calls onMainTabDoubleClicked(false) when
     * at least 60 seconds have passed since that stamp. Because the stamp starts at 0, the first
     * show with no earlier hide always refreshes. For example, a hide at 10000 ms and a show at
     * 80000 ms give 70000 ≥ 60000, so it refreshes.
     */
    public void setHomePageHidden(boolean isHomePageHidden) {
        if (!isHomePageHidden) {
            boolean needRefresh = System.currentTimeMillis() - mLastHiddenTime >= THRESHOLD_TIME_REFRESH;
            LogHelper.d(TAG, "setHomePageHidden pageName: " + getPageName() + ", needRefresh = " + needRefresh);
            if (needRefresh) {
                onMainTabDoubleClicked(false);
            }
            notifyPageBackListener(PAGE_BACK_HIDDEN_CHANGE);
        } else {

            mLastHiddenTime = System.currentTimeMillis();
            notifyPageLeaveListener(PAGE_LEAVE_HIDDEN_CHANGE);
        }
        if (this.isHomePageHidden != isHomePageHidden) {
            this.isHomePageHidden = isHomePageHidden;
        }
    }

    public void showNetworkErrorToast() {
        NetworkToastHelper.getInstance().showNetworkErrorThrottled(getClass().getSimpleName());
    }

    /**
     * Removes by page name, so it also drops a listener another instance registered under the same
     * key.
     */
    public void unRegisterPageBackListener() {
        sPageBackListenerMap.remove(getPageName());
    }

    /**
     * onPageLeave receives a PAGE_LEAVE code; onPageBack receives a PAGE_BACK code and the
     * milliseconds since the matching leave time.
     */
    public interface PageBackListener {
        void onPageLeave(int type);

        void onPageBack(int type, long durationMs);

    }
}
