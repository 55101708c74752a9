/*
 * Loads, page by page, the fans that can be invited into a VcallInviteAdapter of type 2, which
 * shows friend markers and adds no placeholder row. requestFans sends a NiceFriendsTask, and its
 * result comes back as a message to the handler. The handler updates the loading, empty and list
 * views, reports the remaining count, and stores the cursor for the next page. Scrolling to the
 * bottom while idle asks for the next page, and refreshIfNeeded restarts from the first one.
 */
package com.torrovex.video.chat.vcall.sevencontrol.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;

import app.net.callback.ResultCallback;
import app.live.vcall.invite.NiceFriendsTask;

public class VcallInviteFansFra extends BaseFra {
    public View rootView;
    public ShareVideoFragment.InviteSelectListener listener;
    public View loadingView, emptyView;
    public RecyclerView recyclerView;
    public VcallInviteAdapter adapter;

    // Paging state
    public int page = 1;
    /**
     * True while the last response reported more data; it gates the scroll-triggered request.
     */
    public boolean loadingMore = false;
    /**
     * Set from the moment a request is sent until its message is handled, so only one page is in
     * flight.
     */
    public boolean requesting = false;
    /**
     * listType and statusFlag start at "1" and "0", and each response's role and offset replace
     * them, so the next request continues where the last page ended.
     */
    public String sourceId, listType = "1", statusFlag = "0";
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Results that arrive after the activity is gone are dropped.
            if (!isActivityAlive()) {
                return;
            }
            if (msg.what == 1) {
                setLoadingVisible(false);
                requesting = false;
                // arg1 carries the task's result code; only code 1 with a NiceFriendsResult counts
                // as success.
                if (msg.arg1 == 1 && msg.obj != null
                        && msg.obj instanceof NiceFriendsTask.NiceFriendsResult) {
                    NiceFriendsTask.NiceFriendsResult result = (NiceFriendsTask.NiceFriendsResult) msg.obj;
                    // The remaining count is reported on every successful page, including an empty
                    // first page.
                    listener.onPositionChanged(result.remainCount);
                    // An empty first page shows the empty view and stops paging; an empty later
                    // page appends nothing.
                    if (page == 1 && result.list.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        loadingMore = false;
                        return;
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                    loadingMore = result.hasNext;
                    // The first page replaces the rows and later pages append to them, with the
                    // adapter skipping uid duplicates.
                    if (page == 1) {
                        adapter.setUsers(result.list);
                    } else {
                        adapter.addUsers(result.list);
                    }
                    listType = result.role;
                    statusFlag = result.offset;
                } else {
                    // A failure on the first page swaps the list for the empty view.
                    if (page == 1) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    public static VcallInviteFansFra newInstance(String sourceId, ShareVideoFragment.InviteSelectListener listener) {
        VcallInviteFansFra fra = new VcallInviteFansFra();
        fra.listener = listener;
        fra.sourceId = sourceId;
        return fra;
    }

    public final void initData() {
        setLoadingVisible(true);
        requestFans();
    }

    public final void initView() {
        loadingView = rootView.findViewById(R.id.layout_loading);
        emptyView = rootView.findViewById(R.id.layout_empty);
        recyclerView = rootView.findViewById(R.id.recycler_fans);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Type 2 turns on the friend marker in the adapter.
        adapter = new VcallInviteAdapter(getActivity(), 2, listener);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastIndex = manager.findLastVisibleItemPosition();
                // Load the next page once scrolling stops at the last item
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastIndex == recyclerView.getLayoutManager().getItemCount() - 1
                        && !requesting && loadingMore) {
                    // page only separates the first response from later ones; where the server
                    // continues is set by the stored listType and statusFlag.
                    page++;
                    requestFans();
                }
            }
        });
    }

    public void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public final void requestFans() {
        requesting = true;
        // The callback does no UI work itself; it hands the code and result to the handler as a
        // what 1 message.
        NiceFriendsTask task = new NiceFriendsTask(sourceId, listType, statusFlag, new ResultCallback() {
            @Override
            public void onResult(int code, Object result) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.arg1 = code;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
        HttpManager.getInstance().send(task);
    }

    /**
     * Skipped while the loading view is visible or a request is running; otherwise restarts from page 1, and setUsers
     * replaces the rows.
     */
    public void refreshIfNeeded() {
        // A null loadingView means the view is not built yet, so nothing is requested.
        if (loadingView != null && loadingView.getVisibility() != View.VISIBLE && !requesting) {
            resetPaging();
            initData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built and loaded once; later calls return the same view without requesting
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_vcall_invite_fans, container, false);
            initView();
            initData();
        }
        return rootView;
    }

    /**
     * Restores the first-page cursor that matches the field initializers.
     */
    public void resetPaging() {
        page = 1;
        statusFlag = "0";
        listType = "1";
    }

    /**
     * Flips the row's selection without calling the listener, unlike a tap.
     */
    public void updateSelection(String uid) {
        adapter.toggleSelect(uid);
    }
}
