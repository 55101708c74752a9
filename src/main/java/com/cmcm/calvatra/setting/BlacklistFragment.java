/*
 * One page of the blacklist screen, showing the dislike list or the banner list according to
 * tabType, which must be set before the views are built. setView builds the views and adapter
 * lazily: inside onCreateView when needsSetup is set, or later when the host calls it. viewsReady
 * limits this to once per root view. loadData asks BlacklistManager for a page, using callback
 * objects that receive this fragment. The fragment also listens to its adapter: it shows an
 * overlay while a confirmation dialog is open and sends unblock or unban requests when one is
 * confirmed.
 */
package com.cmcm.calvatra.setting;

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

import com.app.setting.listener.BannerLoadCallback;
import com.app.setting.listener.BlacklistHandler;
import com.app.setting.listener.BlacklistLoadCallback;
import com.app.setting.listener.BlacklistRefreshListener;
import com.app.setting.listener.RefreshCompleteRunnable;
import com.app.setting.listener.UnbanCallback;
import com.app.setting.listener.UnblockCallback;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.letter.util.BlacklistManager;
import com.cmcm.matchui.R;
import com.cmcm.user.admin.AdminManager;
import com.cmcm.user.fra.BaseFra;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class BlacklistFragment extends BaseFra implements
        BlacklistAdapter
                .OnBlacklistChangeListener,
        BlacklistAdapter
                .OnDialogChangeListener {

    public View mRootView;
    public View overlayView;
    public PullToRefreshListView pullList;
    public ListView listView;
    public BlacklistAdapter mAdapter;
    /**
     * Set when a request starts. loadData ignores calls while it is true, and it is cleared
     * through setLoading.
     */
    public boolean loading = false;
    /**
     * Page to request. onResume resets it to 1, and incrementPageIndex advances it.
     */
    public int pageIndex = 0;
    public int tabType;
    /**
     * True once initView and setupAdapter have run for the current root view. Reset when a new
     * view is created or the fragment is destroyed.
     */
    public boolean viewsReady = false;
    public boolean needsSetup = false;
    private static final String TAG = "BlacklistFragment";

    /**
     * Tab types, also passed to the adapter as its mode.
     */
    public static final int DISLIKES = 1;
    public static final int BANNER = 3;

    /**
     * onDestroy drops this handler's pending callbacks and messages.
     */
    public Handler mHandler = new BlacklistHandler(this);

    /**
     * Static accessors for the fragment's state and actions, for the listener and callback classes
     * that receive the fragment.
     */
    public static int getPageIndex(BlacklistFragment fragment) {
        return fragment.pageIndex;
    }

    public static int incrementPageIndex(BlacklistFragment fragment) {
        return ++fragment.pageIndex;
    }

    public static Handler getHandler(BlacklistFragment fragment) {
        return fragment.mHandler;
    }

    public static PullToRefreshListView getPullList(BlacklistFragment fragment) {
        return fragment.pullList;
    }

    public static BlacklistAdapter getAdapter(BlacklistFragment fragment) {
        return fragment.mAdapter;
    }

    public static void reload(BlacklistFragment fragment) {
        fragment.reload();
    }

    public static int setPageIndex(BlacklistFragment fragment, int pageIndex) {
        fragment.pageIndex = pageIndex;
        return pageIndex;
    }

    public static void loadData(BlacklistFragment fragment, int pageIndex) {
        fragment.loadData(pageIndex);
    }

    public static boolean setLoading(BlacklistFragment fragment, boolean loading) {
        fragment.loading = loading;
        return loading;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable
                                     Bundle savedInstanceState) {
        mRootView = View.inflate(ApplicationDelegate.getApplicationContext(), R.layout
                .fragment_blacklist, null);
        // A new root view has no bound widgets yet, so setup must run again for it.
        viewsReady = false;
        // Only the page the host flagged builds right away. Other pages wait for setView.
        if (needsSetup) {
            setView();
        }
        return mRootView;
    }

    public void setView() {
        if (!viewsReady) {
            initView();
            setupAdapter();
            viewsReady = true;
        }
    }

    public final void initView() {
        overlayView = mRootView.findViewById(R.id.overlay);
        pullList = (PullToRefreshListView) mRootView.findViewById(R.id.listView);
        // BOTH enables pulling from the top and from the bottom, both handled by
        // BlacklistRefreshListener.
        pullList.setMode(PullToRefreshBase.Mode.BOTH);
        pullList.setOnRefreshListener(new BlacklistRefreshListener(this));
        listView = pullList.getRefreshableView();
        // A transparent drawable (color 0) hides the row highlight.
        listView.setSelector(new ColorDrawable(0));
        TextView descTv = (TextView) mRootView.findViewById(R.id.desc);
        if (tabType == DISLIKES) {
            descTv.setText(R.string.blacklist_desc);
        } else if (tabType == BANNER) {
            descTv.setText(R.string.banner_desc);
        }
    }

    public void setTabType(int type) {
        this.tabType = type;
    }

    public final void setupAdapter() {
        // Each setup creates a new adapter that replaces the list's previous one.
        mAdapter = new BlacklistAdapter(this.getActivity());
        mAdapter.setMode(tabType);
        mAdapter.setBlacklistListener(this);
        mAdapter.setDialogListener(this);
        listView.setAdapter(mAdapter);
        reload();
        // Uses the current pageIndex: 0 if setup runs during onCreateView before the first
        // onResume, otherwise whatever onResume or paging left.
        loadData(pageIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        if (mHandler != null) {
            // A null token removes every pending callback and message, so none reach the destroyed
            // fragment.
            mHandler.removeCallbacksAndMessages(null);
        }
        viewsReady = false;
    }

    @Override
    public void onShow() {
        // show overlay
        if (overlayView != null) {
            overlayView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume resets paging to the first page without reloading.
        pageIndex = 1;
    }

    @Override
    public void onDismiss() {
        if (overlayView != null) {
            overlayView.setVisibility(View.GONE);
        }
    }

    public final void reload() {
    }

    public final void loadData(int pageIndex) {
        // The network check is skipped when there is no live activity. With no network, only a
        // running pull-to-refresh is ended later, and the loading flag is left as it was.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (!((BaseActivity) getActivity()).checkNetworkAvailable()) {
                finishRefreshLater();
                return;
            }
        }

        if (loading) {
            return;
        }
        loading = true;

        Log.d(TAG, "pageIndex = " + pageIndex);
        // The full loading indicator shows only for the first page, numbered 0 or 1.
        if (pageIndex == 1 || pageIndex == 0) {
            showLoading();
        }
        if (tabType == DISLIKES) {
            BlacklistManager.getInstance().requestBlacklist(pageIndex, new BlacklistLoadCallback(this));
        } else if (tabType == BANNER) {
            BlacklistManager.getInstance().requestBanner(pageIndex, new BannerLoadCallback(this));
        }
    }

    @Override
    public void onUnblock(BlacklistAdapter.ClickItem information) {
        // Ignores an item that has no user.
        if (information == null || information.user == null) {
            return;
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (!((BaseActivity) getActivity()).checkNetworkAvailable()) {
                return;
            }
        }
        // Loading shows before the request, and the callback receives the clicked item.
        showLoading();
        if (tabType == DISLIKES) {
            BlacklistManager.getInstance().removeFromBlacklist(information.user.getUid(), new UnblockCallback(this, information));
        } else if (tabType == BANNER) {
            // Banner entries go through AdminManager.forbidSpeak with an empty string and 2 as
            // given here.
            AdminManager.getInstance().forbidSpeak(information.user.getUid(), "", 2, new UnbanCallback(this,
                    information));
        }
    }

    public final void finishRefreshLater() {
        // Acts only while a refresh is running. Completion is posted on the list view 1000 ms
        // later.
        if (pullList.isRefreshing()) {
            pullList.postDelayed(new RefreshCompleteRunnable(
                    this), 1000);
        }
    }

    public void setNeedsSetup(boolean ready) {
        this.needsSetup = ready;
    }
}
