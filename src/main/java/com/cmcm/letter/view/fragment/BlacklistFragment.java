/*
 * Shows a pull-to-refresh, paged list of either blacklisted users (listType 1) or banned users
 * (listType 3) and lets an entry be lifted. The host sets the list type first, and the view is
 * then built lazily. onCreateView inflates a fresh root, and if setViewRequested(true) came
 * earlier, setView runs initView and setupAdapter once per inflation. setupAdapter then triggers
 * the first loadPage. Page and unban results arrive in separate callback objects holding this
 * fragment, and the static accessors expose its page, handler, list, adapter and loading state.
 */
package com.cmcm.letter.view.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cmcm.letter.view.callback.AdminUnbanCallback;
import com.cmcm.letter.view.callback.BannedPageCallback;
import com.cmcm.letter.view.callback.BlacklistHandler;
import com.cmcm.letter.view.callback.BlacklistPageCallback;
import com.cmcm.letter.view.callback.BlacklistRefreshListener;
import com.cmcm.letter.view.callback.BlacklistUnbanCallback;
import com.cmcm.letter.view.callback.DelayedRefreshTask;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatview.R;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.letter.util.BlacklistManager;
import com.cmcm.letter.view.adapter.BlacklistAdapter;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.user.admin.AdminManager;
import com.cmcm.user.fra.BaseFra;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 用户的管理
 * <p>黑名单
 * <p>禁言
 */
public class BlacklistFragment extends BaseFra
    implements BlacklistAdapter.OnBlacklistChangeListener,
    BlacklistAdapter.OnDialogChangeListener {
    public Handler mHandler;
    public View mRootView;
    public int listType;
    public PullToRefreshListView pullToRefreshList;
    public ListView listView;
    public BlacklistAdapter mAdapter;
    public View footerView;
    public View overlay;
    public boolean loading = false;
    /**
     * Starts at 0 and is reset to 1 on every onResume. incrementAndGetPage advances before
     * returning, so from 1 it returns 2.
     */
    public int page = 0;
    /**
     * Tracks whether initView and setupAdapter have run for the current root view. It is cleared
     * whenever a new root is inflated and on destroy.
     */
    public boolean viewInitialized = false;
    public boolean viewRequested = false;

    public BlacklistFragment() {
        mHandler = new BlacklistHandler(this);
    }

    public static int getPage(BlacklistFragment fragment) {
        return fragment.page;
    }

    public static int incrementAndGetPage(BlacklistFragment fragment) {
        return ++fragment.page;
    }

    public static Handler getHandler(BlacklistFragment fragment) {
        return fragment.mHandler;
    }

    public static PullToRefreshListView getPullToRefreshList(BlacklistFragment fragment) {
        return fragment.pullToRefreshList;
    }

    public static BlacklistAdapter getAdapter(BlacklistFragment fragment) {
        return fragment.mAdapter;
    }

    public static void refreshEmptyView(BlacklistFragment fragment) {
        fragment.updateEmptyView();
    }

    public static int setPage(BlacklistFragment fragment, int page) {
        fragment.page = page;
        return page;
    }

    public static void requestPage(BlacklistFragment fragment, int p) {
        fragment.loadPage(p);
    }

    public static boolean setLoading(BlacklistFragment fragment, boolean loading) {
        fragment.loading = loading;
        return loading;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Every call inflates a new root with the application context and no parent, so the built
        // flag is cleared and the list must be set up again.
        mRootView = View.inflate(
            ApplicationDelegate.getApplication().getApplicationContext(),
            R.layout.fragment_blacklist, null);
        viewInitialized = false;
        // Setup waits until the host has asked for the view through setViewRequested; otherwise
        // setView must be called later.
        if (viewRequested) {
            setView();
        }
        return mRootView;
    }

    public final void initView() {
        overlay = mRootView.findViewById(R.id.overlay);
        pullToRefreshList = mRootView.findViewById(R.id.listView);
        pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshList.setOnRefreshListener(
            new BlacklistRefreshListener(this));
        listView = pullToRefreshList.getRefreshableView();
        footerView = new View(getActivity());
        footerView.setLayoutParams(
            new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DimenUtils.dp2px(1.0F)));
        footerView.setBackgroundColor(Color.parseColor("#FFE0E0E0"));
        listView.addFooterView(footerView);
        // Color 0 is fully transparent, so pressed rows draw no selector highlight.
        listView.setSelector(new ColorDrawable(0));

        TextView desc = mRootView.findViewById(R.id.desc);
        // Any other list type keeps the text that the layout defines.
        if (listType == 1) {
            desc.setText(R.string.blacklist_desc);
        } else if (listType == 3) {
            desc.setText(R.string.banner_desc);
        }
    }

    public final void setupAdapter() {
        mAdapter = new BlacklistAdapter(getActivity());
        mAdapter.setType(listType);
        mAdapter.setOnBlacklistChangeListener(this);
        mAdapter.setOnDialogChangeListener(this);
        listView.setAdapter(mAdapter);
        updateEmptyView();
        // Loads whatever page is current, which is 0 if no onResume has run yet.
        loadPage(page);
    }

    public final void loadPage(int p) {
        // The request goes ahead when there is no live activity or when checkNetworkAvailable
        // returns true. Otherwise the method only schedules a retry through retryRefresh.
        if (null == getActivity() || getActivity().isFinishing() ||
            ((BaseActivity) getActivity()).checkNetworkAvailable()) {
            // Repeat calls are dropped while a page is in flight. The flag must be cleared when
            // the response is handled, or no further pages load.
            if (loading) {
                return;
            }
            loading = true;
            Log.d("BlacklistFragment", "pageIndex = " + p);
            // Only the first page (0 or 1) shows the loading indicator; later pages do not.
            if (p == 1 || p == 0) {
                showLoading();
            }
            if (listType == 1) {
                BlacklistManager.getInstance().requestBlacklist(p,
                    new BlacklistPageCallback(this));
            } else if (listType == 3) {
                BlacklistManager.getInstance().requestBanner(p,
                    new BannedPageCallback(this));
            }
        } else {
            retryRefresh();
        }
    }

    public final void retryRefresh() {
        // A retry is queued only while a pull is in progress, and DelayedRefreshTask runs one
        // second later.
        if (pullToRefreshList.isRefreshing()) {
            pullToRefreshList.postDelayed(
                new DelayedRefreshTask(this),
                1000L);
        }
    }

    /**
     * Despite its name, it toggles only the 1dp footer line. The line is shown when the adapter
     * has at least one row and hidden at zero rows, and nothing happens until both adapter and
     * footer exist.
     */
    public final void updateEmptyView() {
        if (null != mAdapter && footerView != null) {
            int count = mAdapter.getCount();
            if (count > 0) {
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        if (mHandler != null) {
            // A null token removes every pending callback and message, so nothing queued runs
            // against the destroyed fragment.
            mHandler.removeCallbacksAndMessages(null);
        }
        viewInitialized = false;
    }

    public void setListType(int type) {
        listType = type;
    }

    @Override
    public void onResume() {
        super.onResume();
        page = 1;
    }

    public void setViewRequested(boolean b) {
        viewRequested = b;
    }

    public void setView() {
        if (!viewInitialized) {
            initView();
            setupAdapter();
            viewInitialized = true;
        }
    }

    @Override
    public void onShow() {
        // overlay is found only by initView, hence the null checks in both dialog callbacks.
        if (overlay != null) {
            overlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDismiss() {
        if (overlay != null) {
            overlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBlacklistItemChanged(BlacklistAdapter.ClickItem item) {
        // Clicks are ignored when the item carries no user info.
        if (null != item && null != item.blackUserInfo) {
            if (null == getActivity() || getActivity().isFinishing() ||
                ((BaseActivity) getActivity()).checkNetworkAvailable()) {
                showLoading();
                if (listType == 1) {
                    BlacklistManager.getInstance().removeFromBlacklist(item.blackUserInfo.getUid(),
                        new BlacklistUnbanCallback(this, item));
                } else if (listType == 3) {
                    // Banned users are lifted through forbidSpeak with an empty vid and the value
                    // 2, unlike the blacklist path, which calls removeFromBlacklist.
                    AdminManager.getInstance().forbidSpeak(item.blackUserInfo.getUid(),
                        "", 2, new AdminUnbanCallback(this, item));
                }
            }
        }
    }
}
