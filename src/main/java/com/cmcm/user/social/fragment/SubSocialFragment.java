/*
 * Shows a two-column grid of social video cards with pull-to-refresh, fetching the list through a
 * VideoListDownloadWrapper and a channel banner through an HTTP message. Two flags, loading and
 * bannerQuerying, allow at most one feed request and one banner request at a time, and reload
 * starts both. Messages arriving through handleMessage2, or forwarded by dispatchRefreshMessage,
 * go to handleRefreshMessage, which clears loading, stops the spinner, redraws the adapter and,
 * when the page is visible, schedules a card report. The static accessors expose fields and
 * actions to the listener and task objects created here, each of which receives this fragment.
 * onAttach must run before onCreateView, because initView builds the adapter and layout manager
 * from the stored activity.
 */
package com.cmcm.user.social.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cmcm.user.social.callback.BannerCallback;
import com.cmcm.user.social.callback.MessageHandler;
import com.cmcm.user.social.callback.PKClickListener;
import com.cmcm.user.social.callback.RefreshListener;
import com.cmcm.user.social.callback.RefreshTask;
import com.cmcm.user.social.callback.ScrollListener;
import com.cmcm.user.social.callback.VideoItemListener;

import com.cm.common.http.HttpManager;
import com.cm.util.PostALGDataUtil;
import com.cmcm.cmlive.activity.FeatureItemOffsetDecoration;
import com.cmcm.cmlive.activity.adapter.AbsRecyclerViewAdapter;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.user.account.MySwipeRefreshLayout;
import com.cmcm.user.fra.HomeTabChildBaseFragment;
import com.cmcm.user.message.QueryChannelBannerMessage;
import com.cmcm.user.social.adapter.SubSocialFragmentAdapter;
import com.cmcm.user.social.listener.PKVideoClickListener;

public class SubSocialFragment extends HomeTabChildBaseFragment {
	/**
	 * Set when a feed request starts and cleared only in handleRefreshMessage; while it is true,
	 * requestData and loadDataIfIdle do nothing.
	 */
	public boolean loading = false;
	/**
	 * Set by queryBanner; within this class only setBannerQuerying can clear it, so no further
	 * banner query is sent until that is called.
	 */
	public boolean bannerQuerying = false;
	public Activity mAct;
	public VideoListDownloadWrapper downloadWrapper = new VideoListDownloadWrapper();
	public Handler mHandler = new MessageHandler(this);
	public SwipeRefreshLayout swipeRefresh;
	public RecyclerView mRecyclerView;
	public SubSocialFragmentAdapter mAdapter;

	public AbsRecyclerViewAdapter.VideoAdapterListener videoItemListener = new VideoItemListener(this);
	public PKVideoClickListener pkClickListener = new PKClickListener(this);

	// Accessors used by the helper callbacks
	public static void dispatchRefreshMessage(SubSocialFragment fragment, Message message) {
		fragment.handleRefreshMessage(message);
	}

	public static Activity getAttachedActivity(SubSocialFragment fragment) {
		return fragment.mAct;
	}

	public static VideoListDownloadWrapper getDownloadWrapper(SubSocialFragment fragment) {
		return fragment.downloadWrapper;
	}

	public static SwipeRefreshLayout getSwipeRefresh(SubSocialFragment fragment) {
		return fragment.swipeRefresh;
	}

	public static SubSocialFragmentAdapter getSocialAdapter(SubSocialFragment fragment) {
		return fragment.mAdapter;
	}

	public static Handler getBaseHandler(SubSocialFragment fragment) {
		return fragment.mBaseHandler;
	}

	public static void triggerReload(SubSocialFragment fragment) {
		fragment.reload();
	}

	public static boolean setBannerQuerying(SubSocialFragment fragment, boolean bannerQuerying) {
		fragment.bannerQuerying = bannerQuerying;
		return bannerQuerying;
	}

	/**
	 * Guards on loading so a second call sends nothing before a message reaches
	 * handleRefreshMessage; the flag stays true until then.
	 */
	public void requestData() {
		if (loading) {
			return;
		}
		loading = true;
		downloadWrapper.querySocialInfo(mHandler, dataRequestCallback);
	}

	public void loadDataIfIdle() {
		if (loading) {
			return;
		}
		requestData();
	}

	/**
	 * Needs initView to have run, since it posts on swipeRefresh; the RefreshTask runs later on
	 * the UI thread rather than inside the caller.
	 */
	public final void postRefresh() {
		swipeRefresh.post(new RefreshTask(this));
	}

	@Override
	public SwipeRefreshLayout getSwipeRefreshLayout() {
		return swipeRefresh;
	}

	@Override
	public void showEmptyView() {
		postRefresh();
	}

	@Override
	public RecyclerView.Adapter getAdapter() {
		return mAdapter;
	}

	/**
	 * channel 11
	 */
	public final void queryBanner() {
		if (bannerQuerying) {
			return;
		}
		bannerQuerying = true;

		QueryChannelBannerMessage msg = new QueryChannelBannerMessage(11, new BannerCallback(this));
		HttpManager.getInstance().send(msg);
	}


	public final void initView() {
		// Expects mRootView to be inflated already; only onCreateView calls this, and only when
		// the root was null, so listeners and decorations are added once per root view.
		swipeRefresh = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_refresh);
		if (swipeRefresh instanceof MySwipeRefreshLayout) {
			((MySwipeRefreshLayout) swipeRefresh).setRefreshEnable(true);
			swipeRefresh.setEnabled(true);
		}
		swipeRefresh.setOnRefreshListener(new RefreshListener(this));

		mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
		// The decoration's span of 2 matches the two-column grid set below; the spacing is 9 dp
		// converted to pixels.
		mRecyclerView.addItemDecoration(new FeatureItemOffsetDecoration(2, DimenUtils.dp2px(9.0F)));
		mRecyclerView.setLayoutManager(new GridLayoutManager(mAct, 2));
		mRecyclerView.setItemAnimator(null);


		mAdapter = new SubSocialFragmentAdapter(mAct);
		mAdapter.setPageShowListener(pageShowListener);
		mAdapter.setVideoAdapterListener(videoItemListener);
		mAdapter.setPkVideoClickListener(pkClickListener);

		mRecyclerView.setAdapter(mAdapter);
		// Registered under key "71" with the adapter; onDestroy removes the same pair, so the key
		// must stay the same in both places.
		downloadWrapper.addDataChangedListener("71", mAdapter);

		mRecyclerView.addOnScrollListener(new ScrollListener(this));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mAct = activity;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Reuses an existing root view, so a recreated view keeps its adapter and scroll listener
		// instead of building new ones.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fra_sub_social, container, false);
			initView();
		}
		return mRootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (downloadWrapper != null) {
			downloadWrapper.removeDataChangedListener("71", mAdapter);
		}

		// The adapter is cleared only when hasSavedInstanceState is false.
		if (mAdapter != null && !hasSavedInstanceState) {
			mAdapter.clear();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void handleMessage2(Message msg) {
		super.handleMessage2(msg);
		handleRefreshMessage(msg);
	}

	/**
	 * Does not inspect msg: any message reaching here clears loading, stops the spinner, sets view
	 * mode 1 and redraws all items, and a visible page then schedules a report.
	 */
	public final void handleRefreshMessage(Message msg) {
		loading = false;
		swipeRefresh.setRefreshing(false);
		mAdapter.setViewMode(1);
		mAdapter.notifyDataSetChanged();
		if (isVisibleToUser) {
			scheduleReport(true);
		}
	}

	@Override
	public void showContent(int pos) {
		if (mAdapter != null) {
			mAdapter.setViewMode(pos);
		}
	}

    @Override
    public void onInitData() {
        pageKey = "SubSocialFragment";
    }

	/**
	 * 重新拉取数据
	 */
	public final void reload() {
		// Feed and banner queries are guarded separately, so either can start while the other is
		// still pending.
		loadDataIfIdle();
		queryBanner();
	}

    @Override
    public void setDataUtil(PostALGDataUtil param) {
        //上报可见视图
        if (mRecyclerView != null && mAdapter != null) {
            // Nothing is reported before initView has created the list and adapter; both calls
            // read the same scroll state and data list.
            param.reportVisibleCards(mRecyclerView.getScrollState(), mRecyclerView, mAdapter.getData(), "SubSocialFragment");
            //社交Tab页的pageKey是SubSocialFragment，因此取这个作为参数
            param.reportCards((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, "71", mRecyclerView.getScrollState(), mRecyclerView, mAdapter.getData(), 0, (byte) 0, "SubSocialFragment", false,(short) -1);
        }
    }
}
