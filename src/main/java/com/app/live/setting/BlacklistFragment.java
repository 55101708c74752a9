/*
 * Shows one pull-to-refresh page of listed users, loaded page by page from BlacklistManager: the
 * blacklist for type 1, the banner list for type 3. Views and data are set up lazily in setView,
 * either from onCreateView when needsView was set or by a later call, and viewInitialized limits
 * that to once per view. Load, refresh and removal results come back through callback objects and
 * a handler that are given this fragment; the static accessors expose its page index, querying
 * flag, adapter and views outside the class.
 */
package com.app.live.setting;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.common.runtime.ApplicationDelegate;
import com.app.letter.util.BlacklistManager;
import com.app.live.activity.BaseActivity;
import com.app.matchui.R;
import com.app.setting.callback.BlacklistBannerLoadCallback;
import com.app.setting.callback.BlacklistFragmentHandler;
import com.app.setting.callback.BlacklistLoadCallback;
import com.app.setting.callback.BlacklistRefreshListener;
import com.app.setting.callback.ForbidSpeakCallback;
import com.app.setting.callback.RemoveBlacklistCallback;
import com.app.setting.callback.StopRefreshRunnable;
import com.app.user.admin.AdminManager;
import com.app.user.fra.BaseFra;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 黑名单fragment
 */

public class BlacklistFragment extends BaseFra implements BlacklistAdapter.OnBlacklistChangeListener, BlacklistAdapter.OnDialogChangeListener {

    public PullToRefreshListView pullToRefreshView;
    public ListView listView;
    public View overlayView;

    public BlacklistAdapter mAdapter;
    /**
     * Set when a load starts so overlapping loads are dropped; nothing in this class clears it, so
     * setQuerying has to reset it before another load can run.
     */
    public boolean isQuerying = false;
    /**
     * Page number for the next load: 0 on a new fragment, set to 1 by each onResume.
     */
    public int pageIndex = 0;

    public View mRootView;
    public Handler mHandler;
    public boolean viewInitialized = false;
    /**
     * Set before onCreateView so the page builds its views and starts loading at once.
     */
    public boolean needsView = false;

    // 1-blacklist 3-banner
    public int pageType;

    public BlacklistFragment() {
        mHandler = new BlacklistFragmentHandler(this);
    }

    public static int getPageIndex(BlacklistFragment fragment) {
        return fragment.pageIndex;
    }

    /**
     * Pre-increment, so an index of 1 becomes 2 and 2 is returned.
     */
    public static int incrementPageIndex(BlacklistFragment fragment) {
        return ++fragment.pageIndex;
    }

    public static int setPageIndex(BlacklistFragment fragment, int pageIndex) {
        fragment.pageIndex = pageIndex;
        return pageIndex;
    }

    public static Handler getHandler(BlacklistFragment fragment) {
        return fragment.mHandler;
    }

    public static PullToRefreshListView getPullToRefreshView(BlacklistFragment fragment) {
        return fragment.pullToRefreshView;
    }

    public static BlacklistAdapter getAdapter(BlacklistFragment fragment) {
        return fragment.mAdapter;
    }

    public static void refreshEmptyState(BlacklistFragment fragment) {
        fragment.updateEmptyState();
    }

    public static void requestPage(BlacklistFragment fragment, int pageIndex) {
        fragment.loadPage(pageIndex);
    }

    public static boolean setQuerying(BlacklistFragment fragment, boolean isQuerying) {
        fragment.isQuerying = isQuerying;
        return isQuerying;
    }

    public void setNeedsView(boolean needsView) {
        this.needsView = needsView;
    }

    public final void loadPage(int pageIndex) {
        // With a live activity and no network, a running pull refresh is stopped after a delay and
        // nothing is requested; a missing or finishing activity skips this check. The host has to
        // be a BaseActivity for the cast.
        if (getActivity() != null && !getActivity().isFinishing() && !((BaseActivity) getActivity()).checkNetwork()) {
            stopRefreshDelayed();
            return;
        }
        if (isQuerying) {
            return;
        }
        isQuerying = true;
        Log.d("BlacklistFragment", "pageIndex = " + pageIndex);
        // The loading indicator appears only for the first page, 0 or 1, not when loading more.
        if (pageIndex == 1 || pageIndex == 0) {
            showLoading();
        }
        if (pageType == 1) {
            BlacklistManager.getInstance().getBlacklist(pageIndex, new BlacklistLoadCallback(this));
        } else if (pageType == 3) {
            BlacklistManager.getInstance().getBannerList(pageIndex, new BlacklistBannerLoadCallback(this));
        }
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    @Override
    public void onShow() {
        if (overlayView != null) {
            overlayView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDismiss() {
        if (overlayView != null) {
            overlayView.setVisibility(View.GONE);
        }
    }

    public final void initData() {
        // The adapter gets the host activity, this page's type and this fragment as its action and
        // dialog listener; listView must already exist, so initView runs first.
        mAdapter = new BlacklistAdapter(getActivity());
        mAdapter.setPageType(pageType);
        mAdapter.setBlacklistChangeListener(this);
        mAdapter.setDialogChangeListener(this);
        listView.setAdapter(mAdapter);
        updateEmptyState();
        // The first load uses the current pageIndex, which is 0 when reached from onCreateView of
        // a new fragment since onResume runs later.
        loadPage(pageIndex);
    }

    public final void initView() {
        overlayView = mRootView.findViewById(R.id.overlay);
        pullToRefreshView = (PullToRefreshListView) mRootView.findViewById(R.id.listView);
        // BOTH allows pulling from the top and the bottom, and both go to
        // BlacklistRefreshListener.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshView.setOnRefreshListener(new BlacklistRefreshListener(this));
        listView = pullToRefreshView.getRefreshableView();
        // A fully transparent selector hides the ListView's default press highlight.
        listView.setSelector(new ColorDrawable(0x00000000));
        TextView descTv = (TextView) mRootView.findViewById(R.id.desc);
        if (pageType == 1) {
            descTv.setText(R.string.blacklist_desc);
        } else if (pageType == 3) {
            descTv.setText(R.string.banner_desc);
        }
    }

    public final void updateEmptyState() {

    }

    public final void stopRefreshDelayed() {
        // Acts only while a refresh is showing, posting StopRefreshRunnable to run 1000 ms later.
        if (pullToRefreshView.isRefreshing()) {
            pullToRefreshView.postDelayed(new StopRefreshRunnable(this), 1000);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with the application context and no parent; viewInitialized is reset because
        // this new root has no bound views yet.
        mRootView = View.inflate(ApplicationDelegate.getApplicationContext(), R.layout.fragment_blacklist, null);
        viewInitialized = false;
        if (needsView) {
            setView();
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        pageIndex = 1;
    }

    @Override
    public void onDestroy() {
        // Drops the adapter's rows and every pending handler message so queued results do not
        // reach the destroyed fragment.
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        viewInitialized = false;
    }

    /**
     * Runs for a confirmed row action. Without network it returns quietly; otherwise type 1
     * removes the uid from the blacklist and type 3 calls AdminManager.forbidSpeak, both reporting
     * back through callbacks that carry the ClickItem.
     */
    @Override
    public void onItemAction(BlacklistAdapter.ClickItem item) {
        if (item == null || item.userInfo == null) {
            return;
        }
        if (getActivity() != null && !getActivity().isFinishing() && !((BaseActivity) getActivity()).checkNetwork()) {
            return;
        }
        showLoading();
        if (pageType == 1) {
            BlacklistManager.getInstance().removeFromBlacklist(item.userInfo.getUid(), new RemoveBlacklistCallback(this, item));
        } else if (pageType == 3) {
            AdminManager.getInstance().forbidSpeak(item.userInfo.getUid(), "", 2, new ForbidSpeakCallback(this, item));
        }
    }

    /**
     * initView and initData run only the first time after each onCreateView, as onCreateView and
     * onDestroy reset the flag.
     */
    public void setView() {
        if (!viewInitialized) {
            initView();
            initData();
            viewInitialized = true;
        }
    }
}
