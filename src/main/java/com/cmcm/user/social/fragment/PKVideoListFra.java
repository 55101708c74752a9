/*
 * Shows a single-column, paged list of videos for one channel, with pull-to-refresh and a scroll
 * listener handled by helper classes through the static accessors. loadData sends queryPkVideoList
 * through VideoListDownloadWrapper with mHandler as the reply target. onLoadResult, reached
 * through handleMessage2 or dispatchLoadResult, clears the loading flag, stores hasMore, sets the
 * adapter's page offset and toggles the empty view. The adapter listens for data changes under the
 * channel id string. onDestroy unregisters it, may clear it and drains the handler.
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

import com.cmcm.user.social.callback.PKAdapterListener;
import com.cmcm.user.social.callback.PKHandler;
import com.cmcm.user.social.callback.PKRefreshListener;
import com.cmcm.user.social.callback.PKRefreshRunnable;
import com.cmcm.user.social.callback.PKScrollListener;

import com.cm.common.util.ToastUtils;
import com.cm.util.PostALGDataUtil;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.livesdk.R;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.user.fra.HomeTabChildBaseFragment;
import com.cmcm.user.social.adapter.SocialPKVideoAdapter;

public class PKVideoListFra extends HomeTabChildBaseFragment {
    /**
     * Static, so all instances share it. It goes up in onCreate and down in onDestroy, and the
     * adapter is cleared only when it reaches zero.
     */
    public static int activeCount = 0;

    public RecyclerView videoList;
    public TextView emptyView;

    public VideoListDownloadWrapper downloadWrapper;
    public SwipeRefreshLayout refreshLayout;
    public SocialPKVideoAdapter mAdapter;
    /**
     * Set when a request goes out and cleared only in onLoadResult. While it is true, further
     * loadData calls return at once.
     */
    public boolean loading = false;
    /**
     * Refreshed from each successful result's hasNextPage. It starts true so the first page can be
     * requested.
     */
    public boolean hasMore = true;
    /**
     * Turned into a string for every listener, HomePageDataMgr, query and report call.
     */
    public int channelId = 69;
    /**
     * Updated on each request and not read in this class.
     */
    public long lastLoadTime3;
    /**
     * Built with the fragment, so it exists before loadData can run. onDestroy removes everything
     * queued on it.
     */
    public Handler mHandler = new PKHandler(this);

    // Accessors used by the helper classes of this fragment
    public static VideoListDownloadWrapper getDownloadWrapper(PKVideoListFra fra) {
        return fra.downloadWrapper;
    }

    public static int getChannelId(PKVideoListFra fra) {
        return fra.channelId;
    }

    public static void triggerRefresh(PKVideoListFra fra) {
        fra.refresh();
    }

    public static boolean isLoading(PKVideoListFra fra) {
        return fra.loading;
    }

    public static boolean hasMore(PKVideoListFra fra) {
        return fra.hasMore;
    }

    public static SocialPKVideoAdapter getVideoAdapter(PKVideoListFra fra) {
        return fra.mAdapter;
    }

    public static SwipeRefreshLayout getRefreshLayout(PKVideoListFra fra) {
        return fra.refreshLayout;
    }

    public final void refresh() {
        loadData(true);
    }

    /**
     * Posts to refreshLayout's queue so the reload runs after the current frame's work.
     * refreshLayout must already be set by initViews.
     */
    public final void scheduleRefresh() {
        refreshLayout.post(new PKRefreshRunnable(this));
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return refreshLayout;
    }

    /**
     * Triggers a deferred reload rather than showing an empty state.
     */
    @Override
    public void showEmptyView() {
        this.scheduleRefresh();
    }

    /**
     * Called on every onCreateView, so each view creation gets a new adapter, wrapper and
     * listeners. The new adapter is registered for the channel's data changes.
     */
    public final void initViews(View view) {
        videoList = (RecyclerView) view.findViewById(R.id.pk_video_list);
        emptyView = (TextView) view.findViewById(R.id.pk_video_empty);
        refreshLayout = view.findViewById(R.id.pk_video_refresh);

        mAdapter = new SocialPKVideoAdapter(getActivity());
        mAdapter.setPageShowListener(pageShowListener);
        mAdapter.setVideoAdapterListener(new PKAdapterListener(this));

        downloadWrapper = new VideoListDownloadWrapper();
        downloadWrapper.addDataChangedListener(channelId + "", mAdapter);

        GridLayoutManager lm = new GridLayoutManager(getActivity(), 1);
        videoList.setLayoutManager(lm);
        // With no item animator, the notifyDataSetChanged rebinds from onLoadResult apply without
        // change animations.
        videoList.setItemAnimator(null);
        videoList.setAdapter(mAdapter);

        refreshLayout.setOnRefreshListener(new PKRefreshListener(this));
        videoList.addOnScrollListener(new PKScrollListener(this));
    }

    /**
     * On refresh, the channel's config position is reset to 1 before the start offset is read from
     * HomePageDataMgr's card count. The offset then goes to queryPkVideoList with the handler and
     * dataRequestCallback.
     */
    public final void loadData(boolean isRefresh) {
        // A call made while a request is pending is dropped, not queued.
        if(loading) {
            return;
        }
        loading = true;
        if (isRefresh) {
            HomePageDataMgr.getInstance().setConfigPosition(channelId + "", 1);
        }
        int pos = HomePageDataMgr.getInstance().getCardCount(channelId + "");
        downloadWrapper.queryPkVideoList(2,
                mHandler, isRefresh, pos,
                30, channelId + "", 101,
                dataRequestCallback);
        lastLoadTime3 = System.currentTimeMillis();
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
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The root view is inflated only once. initViews runs on every call to rebind the views to
        // fresh helpers.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fra_pkvideo_layout,
                    container, false);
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
            // Checked after removing this adapter. The adapter is cleared only if the channel has
            // no listener left, no other instance is alive and no instance state was saved.
            if (VideoListDownloadWrapper.getDataChangedListeners(channelId + "") == null) {
                if (mAdapter != null && activeCount == 0 && !hasSavedInstanceState) {
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
        if (mHandler != null) {
            // The null token drops every queued message and callback, so no result is handled
            // after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * result == 1 counts as success: page offset 1, a new hasMore and a rebind. Any other value
     * shows a network toast, sets page offset 2 and keeps the old hasMore. The empty view follows
     * the item count after either branch, so items loaded earlier stay visible after a failure.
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
        // Reports are scheduled only while the page is visible.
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
        pageKey = "PKVideoListFra";
    }

    public static void requestData(PKVideoListFra fra, boolean isRefresh) {
        fra.loadData(isRefresh);
    }

    /**
     * After the superclass runs, every message is handled as a load result, with obj cast to
     * MsgResultInfo.
     */
    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        onLoadResult(msg);
    }

    public static void dispatchLoadResult(PKVideoListFra fra, Message msg) {
        fra.onLoadResult(msg);
    }

    /**
     * Does nothing until initViews has run. It then reports the visible cards and the channel's
     * cards, with the list's current scroll state.
     */
    @Override
    public void setDataUtil(PostALGDataUtil postALGDataUtil) {
        if (videoList != null && mAdapter != null) {
            postALGDataUtil.reportVisibleCards(videoList.getScrollState(),
                    videoList, mAdapter.getData(), "PKVideoListFra");
            postALGDataUtil.reportCards(
                (byte) 1, HomePageDataMgr.DataType.HOME_PAGE, channelId
                    + "",
                    videoList.getScrollState(),
                    videoList, mAdapter.getData(),
                    105,
                    (byte) 0,
                    "PKVideoListFra", false, (short) -1);
        }
    }
}
