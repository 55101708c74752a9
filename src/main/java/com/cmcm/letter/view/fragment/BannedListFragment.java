/*
 * Shows one of three user lists for a given vid in a RecyclerView and lets each entry be removed.
 * Type 2 loads the blacklist, type 1 the banner list, and any other type the admin list.
 * newInstance sets vid and type, and onCreateView inflates once, wires the adapter and scroll
 * listener, and starts the first page load. Requests and removals finish in separate callback
 * objects that receive this fragment. The static accessors let other objects read and update its
 * views, adapter, page and loading state.
 */
package com.cmcm.letter.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.letter.view.callback.AdminKickCallback;
import com.cmcm.letter.view.callback.AdminListCallback;
import com.cmcm.letter.view.callback.AdminQueryCallback;
import com.cmcm.letter.view.callback.AdminRemoveCallback;
import com.cmcm.letter.view.callback.BannedAdapterCallback;
import com.cmcm.letter.view.callback.BannedListHandler;
import com.cmcm.letter.view.callback.BannedScrollListener;
import com.cmcm.letter.view.callback.BlacklistQueryCallback;
import com.cmcm.letter.view.callback.BlacklistRemoveCallback;

import com.cmcm.letter.util.BlacklistManager;
import com.cmcm.letter.view.adapter.BannedAdapter;
import com.cmcm.livesdk.R;
import com.cmcm.user.admin.AdminManager;
import com.cmcm.user.fra.BaseFra;

public class BannedListFragment extends BaseFra {
    public View mView;
    public RecyclerView recyclerView;
    public View loadingView;
    public View emptyView;
    public int type;
    /**
     * Paging starts at 1. getAndIncrementPage returns the current value and then advances it, so
     * from 1 it returns 1 and leaves 2.
     */
    public int page = 1;
    public BannedAdapter mAdapter;
    public boolean loading = false;
    public String vid = "";
    /**
     * Built at field initialization with this fragment, so it exists before any view is created.
     */
    public Handler mHandler = new BannedListHandler(this);

    public static View getLoadingView(BannedListFragment fragment) {
        return fragment.loadingView;
    }

    public static BannedAdapter getAdapter(BannedListFragment fragment) {
        return fragment.mAdapter;
    }

    public static RecyclerView getRecyclerView(BannedListFragment fragment) {
        return fragment.recyclerView;
    }

    public static View getEmptyView(BannedListFragment fragment) {
        return fragment.emptyView;
    }

    public static boolean isLoading(BannedListFragment fragment) {
        return fragment.loading;
    }

    public static int getPage(BannedListFragment fragment) {
        return fragment.page;
    }

    public static int getAndIncrementPage(BannedListFragment fragment) {
        return fragment.page++;
    }

    public static String getVid(BannedListFragment fragment) {
        return fragment.vid;
    }

    public static int getType(BannedListFragment fragment) {
        return fragment.type;
    }

    public static void requestPage(BannedListFragment fragment) {
        fragment.loadPage();
    }

    /**
     * Returns the value it stored, so a caller can set and test the flag in one expression.
     */
    public static boolean setLoading(BannedListFragment fragment, boolean loading) {
        fragment.loading = loading;
        return loading;
    }

    public static void requestRemoveUser(BannedListFragment fragment, String uid) {
        fragment.removeUser(uid);
    }

    public final void initView() {
        recyclerView = mView.findViewById(R.id.recycler_banned);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
            RecyclerView.VERTICAL, false));
        loadingView = mView.findViewById(R.id.layout_loading);
        emptyView = mView.findViewById(R.id.layout_empty);
        // newInstance must already have set vid and type, because the adapter receives them at
        // construction.
        mAdapter = new BannedAdapter(getActivity(), vid, type,
            new BannedAdapterCallback(this));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new BannedScrollListener(this));
    }

    /**
     * The loading view is made visible before the request is sent.
     */
    public final void showLoading2() {
        loadingView.setVisibility(View.VISIBLE);
        loadPage();
    }

    public final void loadPage() {
        // Sets the flag without testing it first. The page number is sent for the blacklist and
        // banner lists, but the admin list request takes no page argument.
        loading = true;
        if (type == 2) {
            BlacklistManager.getInstance().requestBlacklist(page,
                new BlacklistQueryCallback(this));
        } else if (type == 1) {
            BlacklistManager.getInstance().requestBanner(page,
                new AdminQueryCallback(this));
        } else {
            AdminManager.getInstance().requestAdminList(
                new AdminListCallback(this));
        }
    }

    public final void removeUser(String uid) {
        // Shows the loading view, then dispatches the removal by type, and each callback is given
        // the uid being removed.
        loadingView.setVisibility(View.VISIBLE);
        if (type == 2) {
            BlacklistManager.getInstance().removeFromBlacklist(uid,
                new BlacklistRemoveCallback(this, uid));
        } else if (type == 1) {
            // For type 1 the uid goes to forbidSpeak together with this fragment's vid and the
            // value 2.
            AdminManager.getInstance().forbidSpeak(uid, vid, 2,
                new AdminRemoveCallback(this, uid));
        } else {
            AdminManager.getInstance().removeAdmin(uid, vid,
                new AdminKickCallback(this, uid));
        }
    }

    /** 创建 管理的 列表 */
    public static BannedListFragment newInstance(String vid, int type) {
        BannedListFragment fragment = new BannedListFragment();
        fragment.type = type;
        fragment.vid = vid;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, and initView and the first page
        // load run only when it is first inflated.
        if (null == mView) {
            mView = inflater.inflate(
                R.layout.fra_user_banned, container, false);
            initView();
            showLoading2();
        }
        return mView;
    }
}
