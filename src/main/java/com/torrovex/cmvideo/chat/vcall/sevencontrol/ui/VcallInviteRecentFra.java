/*
 * Invite tab that lists recently contacted users for the call identified by vid. The view is
 * inflated once and kept in mView; the first inflate builds a VcallInviteAdapter over the
 * RecyclerView, shows loading, and sends an InviteRecentMessage for the current page. Unlike the
 * fans tab, this tab adds no scroll listener. The response goes to RecentInviteCallback, and the
 * constructor creates a RecentInviteHandler; both are given this fragment and its public fields.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.video.app.chat.vcall.seven.support.RecentInviteCallback;
import com.video.app.chat.vcall.seven.support.RecentInviteHandler;

import com.cm.common.http.HttpManager;
import com.cmcm.chatcommon.R;
import com.cmcm.user.fra.BaseFra;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.invite.InviteRecentMessage;

public class VcallInviteRecentFra extends BaseFra {

    public View mView;
    public View loadingView;
    public View emptyView;
    public RecyclerView mRecyclerView;
    public VcallInviteAdapter mAdapter;
    public Handler mHandler;

    /**
     * Sent in every InviteRecentMessage; it starts at 1.
     */
    public int page = 1;
    public VcallInviteDialog.OnSelectCallBack selectCallBack;
    public String vid;

    public VcallInviteRecentFra()
    {
        // Created in the constructor, so it is ready before the first request is sent.
        mHandler = new RecentInviteHandler(this);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing mView means a later onCreateView returns the same list without sending another
        // request.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fra_vcall_invite_recent, container, false);
            initView();
            showLoadingAndRequest();
        }
        return mView;
    }

    public final void showLoadingAndRequest() {
        setLoadingVisible(true);
        requestRecent();
    }

    public void setKeyword(String keyword) {
        // Works only after onCreateView, since mAdapter is created in initView.
        mAdapter.setKeyword(keyword);
    }

    public final void initView() {
        loadingView = mView.findViewById(R.id.layout_loading);
        emptyView = mView.findViewById(R.id.layout_empty);
        mRecyclerView = mView.findViewById(R.id.recycler_recent);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // selectCallBack is read once here, so newInstance must set it before the view is created.
        mAdapter = new VcallInviteAdapter(getActivity(), 1, selectCallBack);
        mRecyclerView.setAdapter(mAdapter);
    }

    public final void requestRecent() {
        // Unlike requestFans, this sends no requesting flag or offset; only the page number and
        // vid.
        InviteRecentMessage message = new InviteRecentMessage(page, vid, new RecentInviteCallback(this));
        HttpManager.getInstance().sendRequest(message);
    }

    public void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static VcallInviteRecentFra newInstance(String vid, VcallInviteDialog.OnSelectCallBack selectCallBack) {
        VcallInviteRecentFra fra = new VcallInviteRecentFra();
        fra.selectCallBack = selectCallBack;
        fra.vid = vid;
        return fra;
    }
}
