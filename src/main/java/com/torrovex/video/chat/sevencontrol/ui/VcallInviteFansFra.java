/*
 * Lists users returned by InviteFansMessage for invitation and fetches more of them as the list
 * scrolls. onCreateView inflates the layout once, sets up a RecyclerView with a VcallInviteAdapter
 * in mode 2 and a FansScrollListener, and then sends the first request. Replies go to
 * FansRequestCallback and FansHandler, which work through the static accessors to update the
 * adapter, the empty view, the role and offset cursor and the isLoading and isEnd flags.
 * requestMore starts the next request. filter narrows the shown rows through the adapter.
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

import com.video.chat.sevencontrol.ui.helper.FansHandler;
import com.video.chat.sevencontrol.ui.helper.FansRequestCallback;
import com.video.chat.sevencontrol.ui.helper.FansScrollListener;

import com.app.common.http.HttpManager;
import com.app.user.fra.BaseFra;
import com.cmcm.chatcommon.R;
import com.torrovex.video.chat.sevencontrol.invite.InviteFansMessage;

public class VcallInviteFansFra extends BaseFra {

    public String vid;
    public View mView;
    public View loadingView;
    public View emptyView;
    public RecyclerView mRecyclerView;
    public VcallInviteAdapter mAdapter;
    public VcallInviteDialog.OnSelectCallBack mCallBack;
    /**
     * Starts at 1 and moves forward through incrementPage; the request itself is keyed by role and
     * offset, not by page.
     */
    public int page = 1;
    /**
     * Changed from outside through setEnd and setLoading; requestFans also sets isLoading itself.
     */
    public boolean isEnd = false;
    public boolean isLoading = false;
    /**
     * The cursor sent with each request starts at role "1" and offset "0" and is replaced through
     * setRole and setOffset.
     */
    public String role = "1";
    public String offset = "0";
    /**
     * Created together with the fragment object, so it exists before any view or request.
     */
    public Handler mHandler = new FansHandler(this);

    // Static accessors used by the fragment's helper classes.
    public static boolean isLoading(VcallInviteFansFra fra) {
        return fra.isLoading;
    }

    public static VcallInviteDialog.OnSelectCallBack getCallBack(VcallInviteFansFra fra) {
        return fra.mCallBack;
    }

    public static void requestMore(VcallInviteFansFra fra) {
        fra.requestFans();
    }

    public static int getPage(VcallInviteFansFra fra) {
        return fra.page;
    }

    /**
     * Post-increment: it returns the page before the step, so it returns 1 while page becomes 2.
     */
    public static int incrementPage(VcallInviteFansFra fra) {
        return fra.page++;
    }

    public static RecyclerView getRecyclerView(VcallInviteFansFra fra) {
        return fra.mRecyclerView;
    }

    public static View getEmptyView(VcallInviteFansFra fra) {
        return fra.emptyView;
    }

    public static boolean isEnd(VcallInviteFansFra fra) {
        return fra.isEnd;
    }

    public static VcallInviteAdapter getAdapter(VcallInviteFansFra fra) {
        return fra.mAdapter;
    }

    public static Handler getHandler(VcallInviteFansFra fra) {
        return fra.mHandler;
    }

    public static boolean setLoading(VcallInviteFansFra fra, boolean isLoading) {
        fra.isLoading = isLoading;
        return isLoading;
    }

    public static boolean setEnd(VcallInviteFansFra fra, boolean isEnd) {
        fra.isEnd = isEnd;
        return isEnd;
    }

    public static String setRole(VcallInviteFansFra fra, String role) {
        fra.role = role;
        return role;
    }

    public static String setOffset(VcallInviteFansFra fra, String offset) {
        fra.offset = offset;
        return offset;
    }

    public static VcallInviteFansFra newInstance(String vid, VcallInviteDialog.OnSelectCallBack callBack) {
        VcallInviteFansFra fragment = new VcallInviteFansFra();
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
        // The view is cached: only the first call inflates the layout and requests data, so a
        // later call gets back the loaded list and paging state.
        if(mView == null) {
            mView = inflater.inflate(R.layout.fra_vcall_invite_fans, container, false);
            initView();
            initData();
        }
        return mView;
    }

    public final void initView() {
        loadingView = mView.findViewById(R.id.layout_loading);
        emptyView = mView.findViewById(R.id.layout_empty);

        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_fans);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Mode 2 of the shared adapter; the recent list uses mode 1.
        mAdapter = new VcallInviteAdapter(getActivity(), 2, mCallBack);
        mRecyclerView.setAdapter(mAdapter);
        // Scroll events drive the requests for further data.
        mRecyclerView.addOnScrollListener(new FansScrollListener(this));
    }

    public final void initData() {
        showLoading(true);
        requestFans();
    }

    public final void requestFans() {
        // The fragment is marked busy before sending; resetting the flag is left to setLoading.
        isLoading = true;
        InviteFansMessage message = new InviteFansMessage(vid, role, offset,
                new FansRequestCallback(this));
        HttpManager.getInstance().send(message);
    }

    public void filter(String key) {
        mAdapter.filter(key);
    }

    public void showLoading(boolean isShow) {
        loadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

}
