/*
 * Shows a two-column, paged grid of videos for one channel, with pull-to-refresh and a scroll
 * listener handled by helper classes that reach back in through the static accessors. loadData
 * sends a query through VideoListDownloadWrapper with mHandler as the reply target. onLoadResult,
 * reached through handleMessage2 or dispatchLoadResult, then updates the paging state, the adapter
 * and the empty view. The loading flag keeps requests from overlapping: loadData sets it and only
 * onLoadResult clears it. The adapter is registered as a data-changed listener under the channel
 * id as a string. onDestroy unregisters it and may clear the adapter.
 */
package com.cmcm.user.social.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cmcm.user.social.callback.MultiBeamAdapterListener;
import com.cmcm.user.social.callback.MultiBeamHandler;
import com.cmcm.user.social.callback.MultiBeamRefreshListener;
import com.cmcm.user.social.callback.MultiBeamRefreshRunnable;
import com.cmcm.user.social.callback.MultiBeamScrollListener;

import com.cm.common.util.ToastUtils;
import com.cm.util.PostALGDataUtil;
import com.cmcm.cmlive.activity.FeatureItemOffsetDecoration;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.user.fra.HomeTabChildBaseFragment;
import com.cmcm.user.social.adapter.SocialBeamVideoAdapter;

public class MultiBeamListFra extends HomeTabChildBaseFragment {
    /**
     * The count is static, so all live instances share it. onDestroy clears the adapter only when
     * it drops to zero.
     */
    public static int activeCount = 0;// 用于统计当前存活的Fragment数量

    public RecyclerView videoList;
    public TextView emptyView;

    public VideoListDownloadWrapper downloadWrapper;
    public SwipeRefreshLayout refreshLayout;
    public SocialBeamVideoAdapter mAdapter;
    /**
     * Set in loadData and cleared only in onLoadResult. While it is true, further load requests
     * are dropped.
     */
    public boolean loading = false;
    /**
     * Taken from the last successful result's hasNextPage and read by helpers through hasMore().
     * It starts true so the first page can load.
     */
    public boolean hasMore = true;
    /**
     * Used as a string key, channelId + "", for listener registration, HomePageDataMgr positions,
     * the query and reports.
     */
    public int channelId = 70;
    /**
     * Stamped when each request is sent and not read in this class.
     */
    public long lastLoadTime2;
    /**
     * Created with the fragment, before any view exists, so loadData always has a reply target.
     * onDestroy drains it.
     */
    public Handler mHandler = new MultiBeamHandler(this);

    // Accessors used by the helper classes of this fragment
    public static VideoListDownloadWrapper getDownloadWrapper(MultiBeamListFra fra) {
        return fra.downloadWrapper;
    }

    public static int getChannelId(MultiBeamListFra fra) {
        return fra.channelId;
    }

    public static void triggerRefresh(MultiBeamListFra fra) {
        fra.refresh();
    }

    public static boolean isLoading(MultiBeamListFra fra) {
        return fra.loading;
    }

    public static boolean hasMore(MultiBeamListFra fra) {
        return fra.hasMore;
    }

    public static SocialBeamVideoAdapter getVideoAdapter(MultiBeamListFra fra) {
        return fra.mAdapter;
    }

    public static SwipeRefreshLayout getRefreshLayout(MultiBeamListFra fra) {
        return fra.refreshLayout;
    }

    public final void refresh() {
        loadData(true);
    }

    /**
     * Posting to refreshLayout's queue runs the refresh after the current frame's work. It needs
     * initViews to have run first, or refreshLayout is null.
     */
    public final void scheduleRefresh() {
        refreshLayout.post(new MultiBeamRefreshRunnable(this));
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return refreshLayout;
    }

    /**
     * Instead of showing an empty state, it schedules a reload.
     */
    @Override
    public void showEmptyView() {

        this.scheduleRefresh();
    }

    /**
     * Runs on every onCreateView, even when the root view is reused, so it rebuilds the adapter
     * and wrapper each time.
     */
    public final void initViews(View view) {
        videoList = (RecyclerView) view.findViewById(R.id.pk_video_list);
        emptyView = (TextView) view.findViewById(R.id.pk_video_empty);
        refreshLayout = view.findViewById(R.id.pk_video_refresh);

        // The previous adapter is unregistered from the channel's listener registry before a new
        // one replaces it.
        if (downloadWrapper != null) {
            downloadWrapper.removeDataChangedListener(channelId + "", mAdapter);
        }
        mAdapter = new SocialBeamVideoAdapter(getContext());
        mAdapter.setPageShowListener(pageShowListener);
        mAdapter.setVideoAdapterListener(new MultiBeamAdapterListener(this));

        downloadWrapper = new VideoListDownloadWrapper();
        downloadWrapper.addDataChangedListener(channelId + "", mAdapter);

        GridLayoutManager lm = new GridLayoutManager(getActivity(), 2);
        videoList.setLayoutManager(lm);

        // No item animator, so the full notifyDataSetChanged rebinds in onLoadResult don't
        // animate.
        videoList.setItemAnimator(null);
        // The RecyclerView can survive view recreation through the reused root. Adding the 9dp
        // offset decoration only once keeps the gaps from stacking on each initViews call.
        if (videoList.getItemDecorationCount() == 0) {
            videoList.addItemDecoration(new FeatureItemOffsetDecoration(2, DimenUtils.dp2px(9.f)));
        }
        videoList.setAdapter(mAdapter);

        refreshLayout.setOnRefreshListener(new MultiBeamRefreshListener(this));
        videoList.addOnScrollListener(new MultiBeamScrollListener(this));
    }

    /**
     * A refresh first resets the channel's config position to 1. The start offset is then read
     * from HomePageDataMgr's card count for the channel and passed to queryNineVideoList with the
     * handler and dataRequestCallback.
     */
    public final void loadData(boolean isRefresh) {
        // A request made while one is pending is dropped, not queued.
        if(loading) {
            return;
        }
        loading = true;
        if (isRefresh) {
            HomePageDataMgr.getInstance().setConfigPosition(channelId + "", 1);
        }
        int pos = HomePageDataMgr.getInstance().getCardCount(channelId + "");
        downloadWrapper.queryNineVideoList(
                2,
                mHandler, isRefresh, pos,
                30, channelId + "", 101,
                dataRequestCallback);
        lastLoadTime2 = System.currentTimeMillis();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activeCount++;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused. initViews still runs each time to rebind the
        // fresh views' adapter and listeners.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fra_pkvideo_layout, container, false);
        }
        initViews(mRootView);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activeCount--;
        if (downloadWrapper != null) {
            downloadWrapper.removeDataChangedListener(channelId + "", mAdapter);
            // Runs after this adapter's own removal. The adapter is cleared only when no listener
            // remains for the channel, no other instance is alive and no instance state was saved.
            if (VideoListDownloadWrapper.getDataChangedListeners(channelId + "") == null) {
                if (mAdapter != null && activeCount == 0 && !hasSavedInstanceState) {
                  mAdapter.clear();
                  mAdapter.notifyDataSetChanged();
                }
            }
        }
        if (mHandler != null) {
            // A null token removes every pending callback and message, so no load result reaches a
            // destroyed fragment.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Success is result == 1: page offset 1, hasMore updated and a full rebind. Any other result
     * shows a network toast, sets page offset 2 and leaves hasMore as it was. The empty view
     * depends only on the item count afterwards, so a failed load over already-loaded items keeps
     * the list visible.
     */
    public final void onLoadResult(Message msg) {
        refreshLayout.setRefreshing(false);
        loading = false;
        VideoListDownloadWrapper.MsgResultInfo msgInfo = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;
        if (msgInfo.result == 1) {
            mAdapter.setPageOffset(1);
            hasMore = msgInfo.hasNextPage;
            mAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.showToast(getContext(), R.string.network_unstable,
                    Toast.LENGTH_SHORT);
            mAdapter.setPageOffset(2);
            mAdapter.notifyDataSetChanged();
        }
        if (mAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // Reporting is scheduled only while the page is visible.
        if (isVisibleToUser) {
            scheduleReport(true);
        }
    }

    @Override
    public void showContent(int type) {
        if (mAdapter != null) {
            mAdapter.setPageOffset(type);
        }
    }

    @Override
    public void onInitData() {
        pageKey = "MultiBeamListFra";
    }

    public static void requestData(MultiBeamListFra fra, boolean isRefresh) {
        fra.loadData(isRefresh);
    }

    /**
     * Every message that reaches here after the superclass is treated as a load result, and its
     * obj is cast to MsgResultInfo.
     */
    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        onLoadResult(msg);
    }

    public static void dispatchLoadResult(MultiBeamListFra fra, Message msg) {
        fra.onLoadResult(msg);
    }

    /**
     * Skipped until initViews has created the list and adapter. Otherwise it reports the visible
     * cards and then the channel's cards, using the list's current scroll state.
     */
    @Override
    public void setDataUtil(PostALGDataUtil postALGDataUtil) {
        if (videoList != null && mAdapter != null) {
            postALGDataUtil.reportVisibleCards(videoList.getScrollState(),
                        videoList, mAdapter.getData(), "MultiBeamListFra");
            postALGDataUtil.reportCards((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, channelId + "", videoList.getScrollState(), videoList,
                    mAdapter.getData(), 102,
                    (byte) 0,
                    "MultiBeamListFra", false, (short) -1);
        }
    }
}
