/*
 * Lists notices held in a MsgData and requested through the shared MsgPresenter, whose greet
 * listener this page registers when its view is created and clears when it is destroyed. Loading
 * is lazy and one-time: loadIfReady runs only once the view exists and the page is visible. It
 * empties the held data, shows loading and asks the presenter for data. Destroying the view also
 * stores the current time as the greet message show time in ServiceConfigManager.
 */
package com.cmcm.dynamic.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.feed.notice.view.fragment.FollowGreetRefreshCallback;
import app.feed.notice.view.fragment.FollowNoticeHandler;
import app.feed.notice.view.fragment.FollowRefreshListener;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.chatview.R;
import com.cmcm.dynamic.view.adapter.LetterNoticeFollowAdapter;
import com.cmcm.letter.Presenter.MsgPresenter;
import com.cmcm.letter.view.BO.MsgData;
import com.cmcm.live.utils.CommonConflict;
import com.cmcm.user.fra.BaseFra;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class LetterNoticeFollowFra extends BaseFra {

    public PullToRefreshListView listView;
    public LetterNoticeFollowAdapter mAdapter;
    public FrameLayout emptyLayout;
    public TextView tv_empty_show;

    public boolean viewCreated;
    public boolean userVisible;
    public boolean dataLoaded;

    public MsgPresenter presenter;
    /**
     * Data held by this page; emptied by clearData before the first request.
     */
    public MsgData data = new MsgData();
    /**
     * Passed as the first argument of ignoreEvent; it starts at 0 and nothing in this class
     * changes it.
     */
    public int offset = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and initView run only for the first view of this instance; a recreated view
        // reuses the same root.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_notice_like, container, false);
            initView();
        }
        return mRootView;
    }

    public final void initView() {
        emptyLayout = (FrameLayout) mRootView.findViewById(R.id.notice_no_layout);
        tv_empty_show = (TextView) mRootView.findViewById(R.id.tv_empty_show);
        // The empty text is set in code because the layout is fragment_notice_like, the same one
        // the like page inflates.
        tv_empty_show.setText(getString(R.string.notice_no_new_fans));
        listView = (PullToRefreshListView) mRootView.findViewById(R.id.like_list);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new FollowRefreshListener(this));

        mAdapter = new LetterNoticeFollowAdapter(getActivity());
        listView.setAdapter(mAdapter);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    	// Flag and presenter are set before loading because loadData calls the presenter.
    	// greetRefreshListener is already non-null here, since field initializers run at
    	// construction.
    	viewCreated = true;
        presenter = MsgPresenter.getInstance();
        presenter.setGreetListener(greetRefreshListener);
        if (getUserVisibleHint()) {
            loadIfReady();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        loadIfReady();
    }

    public final void loadData() {
    	// When mainThreadCheckEnabled is set the last argument is 2, otherwise 30; offset and 1
    	// are passed unchanged either way.
    	if (CommonConflict.mainThreadCheckEnabled)
            presenter.ignoreEvent(offset, 1, 2);
        else
            presenter.ignoreEvent(offset, 1, 30);
    }

    public final void showEmptyView(final boolean showFlag) {
        if (showFlag) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    public Handler mHandler = new FollowNoticeHandler(this);

    /**
     * The adapter exists only after initView, so a call before the view is created does nothing.
     */
    public void updateAdapterState(boolean forceHide) {
        if (mAdapter != null)
            mAdapter.refresh(forceHide);
    }

    public final void clearData() {
    	data.removeAll();
    }

    public void loadIfReady() {
    	if (viewCreated && userVisible && !dataLoaded) {
    		// Held data is emptied before the request is made, so the load starts from an empty
    		// MsgData.
    		clearData();
    		showLoading();
    		loadData();
    		dataLoaded = true;
    	}
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again the adapter redraws its current rows; no new request is
        // made.
        if (!hidden && mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ServiceConfigManager svrMgr = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication());
        // Recorded every time the view is destroyed, whether or not data was ever loaded.
        svrMgr.setGreetMsgShowTime(System.currentTimeMillis());
        // Clears the listener on the shared presenter so it stops calling into this fragment once
        // its view is gone.
        presenter.setGreetListener(null);
    }

    public MsgPresenter.OnGreetRefreshListener greetRefreshListener = new FollowGreetRefreshCallback(this);


}
