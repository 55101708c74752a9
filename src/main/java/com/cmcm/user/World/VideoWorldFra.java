/*
 * Home-tab fragment that shows the video-world feed in a three-column grid with pull-to-refresh. A
 * full refresh goes through requestData, which asks WorldDataManager for the whole card set and
 * receives it through a VideoWorldCardsCallback. Paging goes through fetchPage, which asks the
 * VideoListDownloadWrapper for more items under key "72" and hands it mHandler for the reply. The
 * loading flag stops page requests from overlapping and is cleared in onLoadResult, which also
 * copies hasNextPage into hasMore. The static accessors give the separate handler and listener
 * classes access to this fragment's state and methods.
 */
package com.cmcm.user.World;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.user.internal.world.VideoWorldCardListener;
import app.user.internal.world.VideoWorldCardsCallback;
import app.user.internal.world.VideoWorldHandler;
import app.user.internal.world.VideoWorldRefreshListener;
import app.user.internal.world.VideoWorldRefreshRunnable;
import app.user.internal.world.VideoWorldScrollListener;
import app.user.internal.world.VideoWorldVideoClickListener;

import com.cm.util.PostALGDataUtil;
import com.cmcm.cmlive.activity.NewItemOffsetDecoration;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.livesdk.R;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.user.World.widget.VideoWorldGridLayout;
import com.cmcm.user.account.MySwipeRefreshLayout;
import com.cmcm.user.adapter.VideoWorldAdapter;
import com.cmcm.user.fra.HomeTabBaseFragment;
import com.cmcm.util.MonitorManager;
import com.ralviria.recordlib.service.util.LogHelper;

/**
 * 视频世界 fragment
 */

public class VideoWorldFra extends HomeTabBaseFragment implements MonitorManager.IMonitor {
    /**
     * Used as the log tag in handle and as the report tag in setDataUtil.
     */
    public static String TAG = "VideoWorldFra";
    public MySwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public VideoWorldAdapter mAdapter;
    public VideoListDownloadWrapper downloadWrapper = new VideoListDownloadWrapper();
    public LinearLayout emptyView;
    /**
     * Set true by fetchPage and cleared only by onLoadResult; while it is true, fetchPage returns
     * without sending a request.
     */
    public boolean loading;
    /**
     * Starts true so the first page is never blocked. It is overwritten from each page result's
     * hasNextPage, or through setHasMore.
     */
    public boolean hasMore = true;
    /**
     * Created in onCreate, so requestData must not run before onCreate.
     */
    public WorldDataManager worldDataManager;


    public VideoWorldFra(){

    }

    // Accessors used by the handler and listener classes of this fragment.
    public static void dispatchLoadResult(VideoWorldFra fra, Message message) {
        fra.onLoadResult(message);
    }

    public static void hideEmptyViewOf(VideoWorldFra fra) {
        fra.hideEmptyView();
    }

    public static void refreshIfNeededOf(VideoWorldFra fra) {
        fra.refreshIfNeeded();
    }

    public static boolean isFragmentVisible(VideoWorldFra fra) {
        return fra.isVisibleToUser;
    }

    public static RecyclerView getRecyclerView(VideoWorldFra fra) {
        return fra.recyclerView;
    }

    public static boolean isLoading(VideoWorldFra fra) {
        return fra.loading;
    }

    public static boolean canLoadMore(VideoWorldFra fra) {
        return fra.hasMore;
    }

    public static VideoWorldAdapter getVideoAdapter(VideoWorldFra fra) {
        return fra.mAdapter;
    }

    public static void fetchPageOf(VideoWorldFra fra) {
        fra.fetchPage();
    }

    public static MySwipeRefreshLayout getRefreshLayout(VideoWorldFra fra) {
        return fra.swipeRefreshLayout;
    }

    public static void showEmptyViewOf(VideoWorldFra fra) {
        fra.showEmptyView2();
    }

    public static WorldDataManager getWorldDataManager(VideoWorldFra fra) {
        return fra.worldDataManager;
    }

    public static void requestDataOf(VideoWorldFra fra) {
        fra.requestData();
    }

    /**
     * Returns the value it stored, so a caller can assign and test in one expression.
     */
    public static boolean setHasMore(VideoWorldFra fra, boolean hasMore) {
        fra.hasMore = hasMore;
        return hasMore;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and initView runs only once. On later calls the existing root is
        // returned, so listeners and the adapter are not attached a second time.
        if(mRootView == null) {
            mRootView = inflater.inflate(R.layout.fra_video_world, container, false);
            initView();
        }
        return mRootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        worldDataManager = new WorldDataManager();
    }

    public final void initView() {
        swipeRefreshLayout = (MySwipeRefreshLayout) mRootView.findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        emptyView = (LinearLayout) mRootView.findViewById(R.id.empty_view);
        swipeRefreshLayout.setRefreshEnable(true);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new VideoWorldRefreshListener(this));


        // The grid uses three columns. Removing the item animator means the frequent
        // notifyDataSetChanged calls redraw the list without change animations.
        VideoWorldGridLayout layout = new VideoWorldGridLayout(getContext(),3);
        recyclerView.setLayoutManager(layout);
        recyclerView.addItemDecoration(new NewItemOffsetDecoration());
        recyclerView.setItemAnimator(null);

        mAdapter = new VideoWorldAdapter(getActivity(), downloadWrapper);
        mAdapter.setPageShowListener(pageShowListener);
        recyclerView.setAdapter(mAdapter);

        // Subscribes the adapter to wrapper data changes under key "72". onDestroy removes it
        // using the same key.
        downloadWrapper.addDataChangedListener("72", mAdapter);

        recyclerView.addOnScrollListener(new VideoWorldScrollListener(this));

        mAdapter.setCardListener(new VideoWorldCardListener(this));

        mAdapter.setOnVideoClickListener(new VideoWorldVideoClickListener(this));

    }

    public final void refreshIfNeeded(){
        // Refreshes only when the shared preload helper reports that a refresh is due.
        if (HomePageDataMgr.getInstance().getPreloadHelper().shouldRefresh()) {
            postRefresh();
        }
    }

    public final void postRefresh(){
        // View.post runs the refresh runnable later on the UI thread, not inside the current call.
        swipeRefreshLayout.post(new VideoWorldRefreshRunnable(this));
    }
    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public void showEmptyView() {
        // The base-class empty-view hook is redirected to trigger a refresh. The real empty layout
        // is shown by showEmptyView2.
        postRefresh();
    }

    public final void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    public final void showEmptyView2() {
        emptyView.setVisibility(View.VISIBLE);
    }

    public void refresh(boolean autoRefresh) {
        // Skipped when the views do not exist yet or a refresh is already running, so repeated
        // triggers do not stack requests. An automatic refresh first jumps back to the first item.
        if (recyclerView != null && swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
            if (autoRefresh) {
                recyclerView.scrollToPosition(0);
            }
            swipeRefreshLayout.setRefreshing(true);

            requestData();
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    public final void fetchPage() {
        if (loading) {
            return;
        }

        loading = true;

        // The current card count for "72" is sent with the page query; the result is delivered
        // through mHandler.
        int cardCount = HomePageDataMgr.getInstance().getCardCount("72");
        downloadWrapper.queryWorldList(mHandler,cardCount);
    }

    public final void requestData() {
        // mBaseHandler is the thread the manager posts cached results to. dataRequestCallback is
        // told when the request finishes, and the built cards come back through
        // VideoWorldCardsCallback.
        worldDataManager.load(mBaseHandler, dataRequestCallback, new VideoWorldCardsCallback(this));
    }

    /**
     * Initialized during construction, so the handler already exists before any fetchPage call.
     */
    public Handler mHandler = new VideoWorldHandler(this);


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadWrapper != null) {
            // The adapter is cleared only when no listener remains registered for "72" and this
            // fragment's state was not saved. Shared data that another page still uses is kept.
            downloadWrapper.removeDataChangedListener("72", mAdapter);

            // 当前列表最后一个页面取消订阅和当前页面没有被保存才clear()
            if (VideoListDownloadWrapper.getDataChangedListeners("72") == null) {
                if (mAdapter != null && !hasSavedInstanceState) {
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
        if (mHandler != null) {
            // Passing null drops every pending callback and message, so no result reaches this
            // fragment after it is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Clears loading first so the next scroll can request another page. msg.obj must be a
     * MsgResultInfo, or the cast throws.
     */
    public final void onLoadResult(Message msg) {
        loading = false;
        mAdapter.setTopOffset(1);
        mAdapter.notifyDataSetChanged();
        VideoListDownloadWrapper.MsgResultInfo result = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;
        hasMore = result.hasNextPage;
    }

    @Override
    public void onInitData() {
        // Sets the page key this fragment reports under.
        pageKey = "VideoWorldFra";
    }

    @Override
    public void showContent(int position) {
        // Has no effect before the adapter exists.
        if (mAdapter != null) {
            mAdapter.setTopOffset(position);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setDataUtil(PostALGDataUtil dataUtil) {
        // Reports only once the list and adapter exist: first the cards currently visible, then
        // all cards under "72".
        if (recyclerView != null && mAdapter != null) {
            dataUtil.reportVisibleCards(recyclerView.getScrollState(), recyclerView, mAdapter.getData(), TAG);
            dataUtil.reportCards((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, "72",  recyclerView.getScrollState(), this.recyclerView,
                    mAdapter.getData(), 0, (byte) 0
                    , TAG, false, (short) -1);
        }

    }

    @Override
    public int handle(int messageType, Object p, Object p1) {
        // Reacts only to typeOne messages whose payload is the Integer 102, which is logged as the
        // auto-refresh-leave event; such a message causes refresh(true). Every call returns 0.
        if (messageType == MonitorManager.typeOne) {
            if (p instanceof Integer) {
                if ((int) p == 102) {
                    LogHelper.d(TAG, "monitorNotify TYPE_HOME_AUTO_REFRESH_LEAVE");
                    refresh(true);
                }
            }
        }
        return 0;
    }
}
