/*
 * Invite tab that lists fans from the server for the call identified by vid. The view is inflated
 * once and kept in mView, so the list is not reloaded when the fragment is attached again. The
 * first inflate wires a VcallInviteAdapter and a FansScrollListener, then shows loading and sends
 * an InviteFansMessage. The scroll listener, FansInviteCallback and FansInviteHandler each receive
 * this fragment, so its public paging fields are the state they share with it.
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

import com.video.app.chat.vcall.seven.support.FansInviteCallback;
import com.video.app.chat.vcall.seven.support.FansInviteHandler;
import com.video.app.chat.vcall.seven.support.FansScrollListener;

import com.cm.common.http.HttpManager;
import com.cmcm.chatcommon.R;
import com.cmcm.user.fra.BaseFra;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.invite.InviteFansMessage;

public class VcallInviteFansFra extends BaseFra {

    public View mView;
    public View loadingView;
    public View emptyView;
    public RecyclerView mRecyclerView;
    public VcallInviteAdapter mAdapter;

    public int page = 1;
    public boolean endReached = false;
    /**
     * Set to true by requestFans as soon as a request is sent.
     */
    public boolean requesting = false;


    public Handler mHandler;
    public VcallInviteDialog.OnSelectCallBack selectCallBack;
    /**
     * Both values are sent as strings in every request, and offset starts at "0" for the first
     * load.
     */
    public String role = "1";
    public String offset = "0";
    public String vid;

    public VcallInviteFansFra()
    {
        // Created in the constructor, so it exists before any view is built or any request is
        // sent.
        mHandler = new FansInviteHandler(this);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The null check keeps a later onCreateView call from inflating again or sending a second
        // initial request.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fra_vcall_invite_fans, container, false);
            initView();
            showLoadingAndRequest();
        }
        return mView;
    }

    public final void showLoadingAndRequest() {
        setLoadingVisible(true);
        requestFans();
    }

    public void setKeyword(String keyword) {
        // mAdapter is created in initView, so calling this before the first onCreateView throws
        // NullPointerException.
        mAdapter.setKeyword(keyword);
    }

    public final void initView() {
        loadingView = mView.findViewById(R.id.layout_loading);
        emptyView = mView.findViewById(R.id.layout_empty);
        mRecyclerView = mView.findViewById(R.id.recycler_fans);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter takes selectCallBack once, at creation, so newInstance must set it before
        // the view is built.
        mAdapter = new VcallInviteAdapter(getActivity(),2, selectCallBack);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new FansScrollListener(this));
    }

    public final void requestFans() {
        requesting = true;
        InviteFansMessage message = new InviteFansMessage(vid, role, offset, new FansInviteCallback(this));
        HttpManager.getInstance().sendRequest(message);
    }

    public void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static VcallInviteFansFra newInstance(String vid, VcallInviteDialog.OnSelectCallBack selectCallBack) {
        VcallInviteFansFra fra = new VcallInviteFansFra();
        fra.selectCallBack = selectCallBack;
        fra.vid = vid;
        return fra;
    }
}
