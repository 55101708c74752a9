/*
 * Home tab that shows a two-span grid of videos for a fixed feed type, backed by the shared
 * HomePageDataMgr entries under that feed's string key. A pull gesture, a double tap on the main
 * tab and initData all go through pullToRefresh, which starts a fresh list query and a banner
 * request together, and scrolling calls continueQuery to fetch more when LoaderMoreHelper says it
 * is time. The list query is given handler, whose messages reach handleUIChange, while the banner
 * reply writes to the data manager and redraws the adapter. The mbQuerying and bannerRequesting
 * flags make a new request of either kind return early while one is pending.
 */
package com.app.homepage.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.common.http.HttpManager;
import com.app.homepage.R;
import com.app.homepage.adapter.GenderVideoListAdapter;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.FeatureItemOffsetDecoration;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import app.live.request2.BannerListRequest;
import com.app.livesdk.LinkliveSDK;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.fra.HomeTabBaseFragment;
import com.app.util.LoaderMoreHelper;
import com.app.util.PostALGDataUtil;
import com.app.widget.banner.RecyclerViewBanner;
import com.torrovex.tasksystem.banner.BannerData;

public class VideoGirlFragment extends HomeTabBaseFragment {
	public SwipeRefreshLayout refreshLayout;
	public RecyclerView recyclerView;
	public GenderVideoListAdapter adapter;
	public TextView emptyView;
	/**
	 * Last RecyclerView scroll state, passed to the impression and swipe data posting.
	 */
	public int scrollState;
	/**
	 * The adapter is registered with this downloader under the feed key in initView and removed in
	 * onDestroy.
	 */
	public VideoListDownloadWrapper videoDownloader = new VideoListDownloadWrapper();
	/**
	 * Its decimal string is the key for the data manager, the downloader and the analytics calls.
	 */
	public int feedType = 108;
	public boolean bannerRequesting = false;

	public final void requestBanner() {
		// A second call while a banner request is pending returns without sending.
		if (bannerRequesting) {
			return;
		}
		bannerRequesting = true;
		BannerListRequest request = new BannerListRequest(6, new ResultCallback() {
			@Override
			public void onResult(final int code, final Object data) {
				// The flag is cleared on the callback's thread before any UI check, so a new
				// request is allowed even if the activity has gone.
				bannerRequesting = false;
				// The data and adapter changes are posted to mBaseHandler rather than done on the
				// callback's thread.
				mBaseHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!isActivityAlive()) {
							return;
						}
						// Only code 1 with a BannerData payload counts as success; any other reply
						// changes nothing and sends no report.
						if (code == 1 && data != null && (data instanceof BannerData)) {
							BannerData bannerData = (BannerData) data;
							if (bannerData.data != null && !bannerData.data.isEmpty()) {
								// A non-empty banner list is stored; an empty or null one removes
								// the banner entry of type 1020 instead.
								HomePageDataMgr.getInstance().setBannerData("" + feedType, bannerData);
							} else {
								HomePageDataMgr.getInstance().removeEntry1020("" + feedType);
							}
							adapter.notifyDataSetChanged();
							RecyclerViewBanner.reportBannerEvent(6, 1, "");
						}
					}
				});
			}
		});
		HttpManager.getInstance().send(request);
	}

	public AbsRecyclerViewAdapter.VideoItemListener videoListener = new AbsRecyclerViewAdapter.VideoItemListener() {
		@Override
		public void onItemClick(VideoDataInfo vdi, Bitmap bitmap, int position) {
			// Playback starts first; the analytics post below needs vdi for its ids.
			LiveVideoPlayerFragment.startWatchVideoWithBytes(act, vdi, videoDownloader, bitmap, feedType, -1,
					(byte) 108, (byte) 108);
			if (vdi != null) {
				byte liveType = getmPostUtil().getLiveType(vdi, (byte) 0);
				getmPostUtil().addAndPostSwipeData("VideoGirlFragment", 108, vdi.getVid(), vdi.getUserId(),
						PostALGDataUtil.getVideoPosition(feedType + "", position), (byte) 2,
						PostALGDataUtil.getLabelId(vdi), PostALGDataUtil.getLabelName(vdi), liveType,
						(byte) 2);
			}
		}
	};

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages that arrive after the activity is gone are dropped.
			if (!isActivityAlive()) {
				return;
			}
			if (msg.what == 101) {
				handleUIChange(msg);
			}
		}
	};

	@Override
	public String getDescription() {
		return "home_girl";
	}

	@Override
	public boolean hasNetRequest() {
		return true;
	}

	@Override
	public void requestDataAfterRestore() {
		initData();
	}

	@Override
	public RecyclerView.Adapter getAdapter() {
		return adapter;
	}

	// The empty hint is also shown when the only item left is the banner.
	@Override
	public void handleEmptyViewShow() {
		// For example, a list holding one item of type 1020 gives a count of 1 and a first item of
		// type 1020, so the hint is shown.
		if (adapter.getItemCount() == 0
			|| (adapter.getItemCount() == 1 && adapter.getData().size() > 0
			&& adapter.getData().get(0).type == 1020)) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void handleUIChange(Message msg) {
		super.handleUIChange(msg);
	}

	@Override
	public SwipeRefreshLayout getRefreshLayout() {
		return refreshLayout;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// The root view is built and initView runs only once; later calls return the cached view.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fra_video_girl, container, false);
			initView();
		}
		return mRootView;
	}

	public final void initView() {
		refreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_refresh);
		if (refreshLayout instanceof MySwipeRefreshLayout) {
			((MySwipeRefreshLayout) refreshLayout).setEnabled(true);
			((MySwipeRefreshLayout) refreshLayout).setRefreshEnable(true);
		}

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pullToRefresh();
			}
		});
		recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
		// The adapter is registered with the downloader under the feed key so the downloader can
		// reach it.
		this.adapter = new GenderVideoListAdapter(act, feedType);
		this.adapter.setPageShowListener(mPageShowListener);
		this.adapter.setVideoAdapterListener(videoListener);
		videoDownloader.addAdapter("" + feedType, adapter);

		// The grid has 2 spans, and the offset decoration below is given the same 2 columns.
		GridLayoutManager layoutManager = new GridLayoutManager(act, 2);
		recyclerView.setLayoutManager(layoutManager);

		recyclerView.addItemDecoration(new FeatureItemOffsetDecoration(2,
				DensityUtil.dpToPx(LinkliveSDK.getInstance().getCalvaTraInterface().getCommonItemSpace())));

		recyclerView.setItemAnimator(null);
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				scrollState = newState;
				// Posting is turned on only while the list is idle and off during any drag or
				// fling.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					setHandler2Post(true);
				} else {
					setHandler2Post(false);
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Loading more is skipped while a query is running or when no more data is
				// expected.
				if (!mbQuerying && mHasMoreData) {
					if (LoaderMoreHelper.isTimeToLoadMore(VideoGirlFragment.this.recyclerView)) {
						// The bottom status goes back to 0 and the list is redrawn before the next
						// page is queried.
						adapter.setBottomStatus(0);
						adapter.notifyDataSetChanged();
						continueQuery(false);
					}
				}
			}
		});
		emptyView = (TextView) mRootView.findViewById(R.id.video_new_on_result);
	}

	public final void initData() {
		// Posting to refreshLayout runs the refresh on the UI thread once the view can handle it.
		refreshLayout.post(new Runnable() {
			@Override
			public void run() {
				onNetRequestStart();
				refreshLayout.setRefreshing(true);
				pullToRefresh();
			}
		});
	}

	@Override
	public void onStartPostALGData(PostALGDataUtil mPostMgr) {
		if (recyclerView != null && adapter != null) { {
			// Impressions and swipe data are both posted with the current scroll state and the
			// adapter's list.
			mPostMgr.addImpInfo2Post(scrollState, recyclerView, adapter.getData(), "VideoGirlFragment");
			mPostMgr.addSwipeData2Post((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, feedType + "", scrollState, recyclerView, adapter.getData(),
					108, (byte) 0, "VideoGirlFragment", true, (short) -1);
		}
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (videoDownloader != null) {
			// The adapter is unregistered first so getAdapters shows whether any other adapter
			// still uses this feed key.
			videoDownloader.removeAdapter("" + feedType, adapter);
			// Shared data is cleared only when no adapter remains for the key and no instance
			// state was saved, so a restored fragment keeps its list.
			if (VideoListDownloadWrapper.getAdapters("" + feedType) == null && adapter != null
					&& !hasSaveInstanceState) {
				adapter.clear();
				adapter.notifyDataSetChanged();
			}
		}
		if (handler != null) {
			// Pending messages are removed so none reach handleUIChange after destruction.
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void setBottomLoadingStatus(int status) {
		if (adapter != null) {
			adapter.setBottomStatus(status);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void setmTagInfoClassName() {
		mTagInfoClassName = "VideoGirlFragment";
	}

	@Override
	public void onMainTabDoubleClicked(boolean needScroll2Top) {
		// A double tap during a refresh is ignored, so no second refresh starts.
		if (recyclerView != null && refreshLayout != null && !refreshLayout.isRefreshing()) {
			if (needScroll2Top) {
				recyclerView.scrollToPosition(0);
			}
			refreshLayout.setRefreshing(true);
			pullToRefresh();
		}
	}

	public final void pullToRefresh() {
		startQuery();
	}

	public final void startQuery() {
		// The list query and the banner request run side by side; neither waits for the other.
		continueQuery(true);
		requestBanner();
	}

	public final void continueQuery(boolean isRefresh) {
		if (!checkLoginStatus()) {
			return;
		}
		// Only one list query is allowed at a time; the flag is set here before sending.
		if (mbQuerying) {
			return;
		}
		mbQuerying = true;
		if (isRefresh) {
			// A refresh resets the stored position for this feed to 1 before the count is read.
			HomePageDataMgr.getInstance().setPosition(feedType + "", 1);
		}
		// The number of items already held for this feed is passed to the downloader with the
		// refresh flag.
		int prevCount = HomePageDataMgr.getInstance().getCountOf(feedType + "");
		videoDownloader.queryGirlVideoList(handler, isRefresh,
				prevCount, 30, 0, feedType + "");
	}
}
