/*
 * Shows the users returned by InviteRecentMessage for invitation in a single list. onCreateView
 * inflates the layout once, sets up a RecyclerView with a VcallInviteAdapter in mode 1, shows the
 * loading view and sends one request for the current page. RecentRequestCallback and RecentHandler
 * receive the reply and reach the adapter, the empty view and the list through the static
 * accessors. No scroll listener is attached here, so this class requests no further pages.
 */
package com.torrovex.video.chat.sevencontrol.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.video.chat.sevencontrol.ui.helper.RecentHandler;
import com.video.chat.sevencontrol.ui.helper.RecentRequestCallback;

import com.app.common.http.HttpManager;
import com.app.user.fra.BaseFra;
import com.cmcm.chatcommon.R;
import com.torrovex.video.chat.sevencontrol.invite.InviteRecentMessage;

public class VcallInviteRecentFra extends BaseFra {

    public String vid;
    public View mView;
    public View loadingView;
    public View emptyView;
    public RecyclerView mRecyclerView;
    public VcallInviteAdapter mAdapter;
    public VcallInviteDialog.OnSelectCallBack mCallBack;
    /**
     * The page number sent with the request; nothing in this class changes it from 1.
     */
    public int page = 1;
    /**
     * Built with this fragment as its target when the fragment object is created.
     */
    public Handler mHandler = new RecentHandler(this);

    // Static accessors used by the fragment's helper classes.
    public static VcallInviteDialog.OnSelectCallBack getCallBack(VcallInviteRecentFra fra) {
        return fra.mCallBack;
    }

    public static int getPage(VcallInviteRecentFra fra) {
        return fra.page;
    }

    public static RecyclerView getRecyclerView(VcallInviteRecentFra fra) {
        return fra.mRecyclerView;
    }

    public static View getEmptyView(VcallInviteRecentFra fra) {
        return fra.emptyView;
    }

    public static VcallInviteAdapter getAdapter(VcallInviteRecentFra fra) {
        return fra.mAdapter;
    }

    public static Handler getHandler(VcallInviteRecentFra fra) {
        return fra.mHandler;
    }

    public static VcallInviteRecentFra newInstance(String vid, VcallInviteDialog.OnSelectCallBack callBack) {
        VcallInviteRecentFra fragment = new VcallInviteRecentFra();
        fragment.mCallBack = callBack;
        fragment.vid = vid;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Cached view: later calls return the same view without sending a new request.
        if(mView == null) {
            mView = inflater.inflate(R.layout.fra_vcall_invite_recent, container, false);
            initView();
            initData();
        }
        return mView;
    }

    public final void initView() {
        loadingView = mView.findViewById(R.id.layout_loading);
        emptyView = mView.findViewById(R.id.layout_empty);

        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_recent);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Mode 1 sets this list apart from the fans list, which uses mode 2.
        mAdapter = new VcallInviteAdapter(getActivity(), 1, mCallBack);
        mRecyclerView.setAdapter(mAdapter);
    }

    public final void initData() {
        // The loading view is shown before the request; this class leaves hiding it to later
        // showLoading calls.
        showLoading(true);
        requestRecent();
    }

    public final void requestRecent() {
        // Each request gets its own RecentRequestCallback bound to this fragment.
        InviteRecentMessage message = new InviteRecentMessage(page, vid,
                new RecentRequestCallback(this));
        HttpManager.getInstance().send(message);
    }

    public void filter(String key) {
        mAdapter.filter(key);
    }

    public void showLoading(boolean isShow) {
        loadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

}
