/*
 * Shows the home tab's video list for channel 108 in a two-column grid with pull-to-refresh and
 * paging. Video pages come from VideoListDownloadWrapper, which has the adapter registered as this
 * channel's data listener. The wrapper is handed mHandler, whose messages go to handleVideoResult.
 * Banners are fetched alongside with QueryChannelBannerMessage and only trigger a redraw. The
 * isLoading and bannerLoading flags allow one request of each kind at a time, and hasMore stops
 * paging once a result reports no next page. Visible cards are reported through PostALGDataUtil.
 */
package com.cmcm.homepage.fragment;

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

import com.cm.common.http.HttpManager;
import com.cm.util.PostALGDataUtil;
import com.cmcm.cmlive.activity.FeatureItemOffsetDecoration;
import com.cmcm.cmlive.activity.adapter.AbsRecyclerViewAdapter;
import com.cmcm.homepage.adapter.GenderVideoListAdapter;
import com.cmcm.homepage.bo.HomePageBannerBo;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.NetworkToastHelper;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.user.account.MySwipeRefreshLayout;
import com.cmcm.user.fra.HomeTabBaseFragment;
import com.cmcm.user.message.QueryChannelBannerMessage;

import java.util.List;

public class VideoGirlFragment extends HomeTabBaseFragment {

    public SwipeRefreshLayout refreshLayout;
    public GenderVideoListAdapter mAdapter;
    public RecyclerView mRecyclerView;
    /**
     * Its listener key is the channel id as a string. onDestroy uses the same key to unregister
     * the adapter.
     */
    public VideoListDownloadWrapper downloadWrapper = new VideoListDownloadWrapper();

    public TextView mEmptyView;
    public boolean hasMore = true;
    /**
     * This id is used as the wrapper key, the config-position key and the request channel.
     */
    public int channelId = 108;
    public int mScrollState;
    public boolean isLoading = false;
    public boolean bannerLoading = false;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated only once and reused when the view is created again, so
        // initView and its listeners are not set up twice.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fra_video_girl, container, false);
            initView();
        }
        return mRootView;
    }

    public final void initView() {
        refreshLayout = mRootView.findViewById(R.id.swipe_refresh);
        if (refreshLayout instanceof MySwipeRefreshLayout) {
            ((MySwipeRefreshLayout) refreshLayout).setEnabled(true);
            ((MySwipeRefreshLayout) refreshLayout).setRefreshEnable(true);
        }
        refreshLayout.setOnRefreshListener(new RefreshListener());
        mRecyclerView = mRootView.findViewById(R.id.recycler_view);
        mAdapter = new GenderVideoListAdapter(attachedActivity, channelId);
        mAdapter.setPageShowListener(pageShowListener);
        mAdapter.setVideoAdapterListener(videoListener);
        downloadWrapper.addDataChangedListener("" + channelId, mAdapter);

        GridLayoutManager layoutManager = new GridLayoutManager(attachedActivity, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        // The decoration's span count of 2 matches the grid's two columns.
        mRecyclerView.addItemDecoration(new FeatureItemOffsetDecoration(2, DimenUtils.dp2px(9)));
        // Item animations are off, so notifyDataSetChanged redraws the list without animating each
        // change.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                mScrollState = newState;
                if (!hasMore) {
                    return;
                }

                // load the next page once the list has been scrolled to its end
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // canScrollVertically(1) is false only at the bottom edge. The isLoading check
                    // skips the call while a request is pending; loadVideos checks the same flag
                    // again.
                    if (!recyclerView.canScrollVertically(1) && !isLoading) {
                        loadVideos(false);
                    }
                }

            }
        });

        mEmptyView = mRootView.findViewById(R.id.video_new_on_result);

    }

    public AbsRecyclerViewAdapter.VideoAdapterListener videoListener = new AbsRecyclerViewAdapter.VideoAdapterListener() {
        @Override
        public void clearHistory() {
            refreshData();
        }

        @Override
        public void showNoMore() {
        }

        @Override
        public void saveIds(List<String> ids) {

        }
    };

    /**
     * Posted to the refresh layout so that the spinner is set and the reload starts on the view's
     * message queue. showEmptyView goes through this path.
     */
    public final void postRefresh() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                reloadVideos();
            }
        });
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void showEmptyView() {
        postRefresh();
    }

    public final void refreshData() {
        reloadVideos();
    }

    public final void reloadVideos() {
        loadVideos(true);
        loadBanner();
    }

    /**
     * A head load resets the channel's config position to 1 before the card count is read. That
     * count is passed as the request position, along with 30. isLoading stays true until
     * handleVideoResult clears it, so calls made in between are dropped.
     */
    public final void loadVideos(boolean isFromHead) {
        if (isLoading) return;

        isLoading = true;

        if (isFromHead) {
            HomePageDataMgr.getInstance().setConfigPosition(channelId + "", 1);
        }
        int position = HomePageDataMgr.getInstance().getCardCount(channelId + "");

        downloadWrapper.queryGirlVideoList(mHandler, isFromHead, position, 30, 0, channelId + "");
    }

    /**
     * bannerLoading is cleared when banners arrive. The redraw is posted to mBaseHandler and
     * skipped if the activity is gone or finishing.
     */
    public final void loadBanner() {
        if (bannerLoading)
            return;
        bannerLoading = true;
        QueryChannelBannerMessage msg = new QueryChannelBannerMessage(6, new QueryChannelBannerMessage.SyncResponseListenerEx() {
            @Override
            public void onBannerChanged(List<HomePageBannerBo> banners) {
                bannerLoading = false;
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (attachedActivity == null || attachedActivity.isFinishing()) {
                            return;
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        HttpManager.getInstance().sendRequest(msg);
    }

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleVideoResult(msg);
        }
    };

    /**
     * Runs for every result, including empty messages. It clears isLoading and stops the refresh
     * spinner before any check, so a null message or null payload does not leave paging blocked.
     */
    public final void handleVideoResult(Message msg) {
        //handle返回的结果
        beginStartup();
        isLoading = false;
        refreshLayout.setRefreshing(false);
        if (msg == null || msg.obj == null) {
            return;
        }
        VideoListDownloadWrapper.MsgResultInfo info = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;
        // Result 1 means success: the adapter gets span size 1, and hasMore follows the result's
        // next-page flag. On failure the adapter gets span size 2, and only a failed head load
        // shows a network toast.
        if (info.result == 1) {
            mAdapter.setSpanSize(1);
            hasMore = info.hasNextPage;
            mAdapter.notifyDataSetChanged();
            scheduleReport(true);
        } else {
            if (info.fromHead) {
                NetworkToastHelper.getInstance().showNetworkErrorToast();
            }
            mAdapter.setSpanSize(2);
            mAdapter.notifyDataSetChanged();
        }

        // The empty view shows when there are no items, or when the only item is a card with mType
        // 1020. For example, a list holding just that one card still counts as empty.
        if (mAdapter.getItemCount() == 0 || (mAdapter.getItemCount() == 1 && mAdapter.getData().size() > 0 && ((CardDataBO) mAdapter.getData().get(0)).mType == 1020)) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }

        if (isVisibleToUser) {
            scheduleReport(true);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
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
    public void onStop() {
        super.onStop();
    }

    /**
     * Unregisters the adapter. If the wrapper then returns null for this channel's listeners and
     * no saved state is kept, the adapter's data is cleared. Pending handler messages are removed
     * so that no late result reaches handleVideoResult after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != downloadWrapper) {
            downloadWrapper.removeDataChangedListener("" + channelId, mAdapter);
            if (downloadWrapper.getDataChangedListeners("" + channelId) == null) {
                if (mAdapter != null && !hasSavedInstanceState) {
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void showContent(int spanSize) {
        if (mAdapter != null) {
            mAdapter.setSpanSize(spanSize);
        }
    }

    @Override
    public void onInitData() {
        pageKey = "VideoGirlFragment";
    }

    /**
     * Reports only once the list and adapter exist. Both report calls read the current scroll
     * state and the adapter's data under the VideoGirlFragment key.
     */
    @Override
    public void setDataUtil(PostALGDataUtil util) {
        if (mRecyclerView != null && mAdapter != null) {
            util.reportVisibleCards(mScrollState, mRecyclerView, mAdapter.getData(), "VideoGirlFragment");
            util.reportCards((byte) 1
                    , HomePageDataMgr.DataType.HOME_PAGE
                    , "" + channelId
                    , mScrollState
                    , mRecyclerView
                    , mAdapter.getData()
                    , 108
                    , (byte) 0
                    , "VideoGirlFragment"
                    , true
                    , (short) -1);
        }
    }

    @Override
    public String getDescription() {
        return "home_girl";
    }

    /**
     * Returns true; handleVideoResult calls beginStartup each time a video result arrives.
     */
    @Override
    public boolean shouldDelayStartup() {
        return true;
    }

    /**
     * A pull-to-refresh reloads from the head, requesting the first page and the banners again.
     */
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            refreshData();
        }
    }

}
