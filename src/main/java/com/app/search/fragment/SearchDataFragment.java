/*
 * Shows search results in a three-column grid. The first page loads through SearchDataManager on
 * pull-to-refresh, and that result is appended into HomePageCache by item type. Later pages are
 * requested through the download wrapper and reported back as message 1792 on messageHandler.
 * Every list, count and cache call uses the key "50". The isQuerying flag lets only one load run
 * at a time, and hasMoreData, set from each result, decides whether reaching the end of the grid
 * asks for another page. Visible videos and clicks are posted through the base class's post util,
 * and the static counter decides at destroy whether the adapter is cleared.
 */
package com.app.search.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.NewItemOffsetDecoration;
import com.app.live.activity.VideoDataInfo;
import com.app.live.uicommon.R;
import com.app.search.activity.SearchActivity;
import com.app.search.adapter.SearchDataAdapter;
import com.app.search.view.SearchCommonVideoListView;
import com.app.search.view.SearchGameView;
import com.app.search.view.SearchSwipeRefreshLayout;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.VideoListDownloadWrapperImpl;
import com.app.util.PostALGDataUtil;
import com.torrovex.video.chat.activity.PostALGBaseFrag;

import app.homepage.cache.HomePageCache;
import app.refresh.index.VideoListItem;
import app.search.log.SearchDataManager;
import app.search.listener.SearchItemsListener;
import app.search.listener.SearchVideoListener;
import app.search.model.CountryList;
import app.search.model.SearchInterest;
import app.search.model.SearchResult;
import app.home.request.VisibleItemCollector;
import app.topic.util.TopicUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchDataFragment extends PostALGBaseFrag {
    /**
     * Shared by all instances: onCreate adds one and onDestroy subtracts one. onDestroy clears the
     * adapter only when this count reaches zero and no adapters remain registered for "50".
     */
    protected static int activeFragmentCount = 0;
    private RecyclerView recyclerView;
    private SearchDataAdapter adapter;

    /**
     * Starts true so the first scroll to the end can ask for a page. Each refresh or page result
     * overwrites it.
     */
    private boolean hasMoreData = true;

    /**
     * Set when a refresh or page request starts and cleared when its result is handled.
     * pullToRefresh and continueQuery both return early while it is set.
     */
    private boolean isQuerying;
    private SearchDataManager searchDataLoader;

    private SearchSwipeRefreshLayout refreshLayout;

    private VideoListDownloadWrapper downloadWrapper =
            new VideoListDownloadWrapperImpl();
    protected Handler messageHandler;

    private View emptyView;

    /**
     * Both stay 0 unless the host is SearchActivity, in which case onCreate sets them to 9.
     * onCreate runs before onCreateView, so initView already hands the final values to the
     * adapter.
     */
    private byte listType;
    private byte subType;

    public SearchDataFragment() {
        // The no-argument Handler binds to the looper of the thread that constructs the fragment,
        // so replies are handled on that thread.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages that arrive after the activity is gone are dropped, so no view is
                // touched.
                if (msg == null || !isActivityAlive()) {
                    return;
                }

                switch (msg.what) {
                    // result of querySearchInterestVideo in continueQuery()
                    case 1792:
                        // 1792 is the reply code that continueQuery passes to the page query.
                        handleSearchResult(msg);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable
            ViewGroup container, @Nullable
                                     Bundle savedInstanceState) {
        // The root view is reused, so initView runs only once per root. initData runs on every
        // call, so each new view starts a fresh refresh.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_search_content,
                    container, false);
            initView();
        }
        initData();
        return mRootView;
    }

    private void initView() {
        emptyView = mRootView.findViewById(R.id.search_no_content);
        refreshLayout =
                (SearchSwipeRefreshLayout) mRootView.findViewById(R.id.search_content_refresh);
        refreshLayout.setRefreshEnable(true);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullToRefresh();
            }
        });
        recyclerView =
                (RecyclerView) mRootView.findViewById(R.id.content_recycler_view);
        // Three spans per row.
        GridLayoutManager layoutManager = new GridLayoutManager(act, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new NewItemOffsetDecoration());
        // With no item animator, the frequent notifyDataSetChanged calls redraw the grid without
        // change animations.
        recyclerView.setItemAnimator(null);

        adapter = new SearchDataAdapter(this.getActivity(), downloadWrapper);
        adapter.setPageAndSourceIds(listType, subType);
        recyclerView.setAdapter(adapter);
        // Registers the adapter under the same key the page query, the data manager count and the
        // cache use. onDestroy removes it again.
        this.downloadWrapper.addAdapter("50", adapter);
        adapter.setOnVideoClickListener(new SearchVideoListener() {
            @Override
            public void onVideoResult(VideoDataInfo v, int pos) {
                // Clicks are posted with info type 2; the visible-item reports in reportVideoList
                // use 1.
                addVideoToSwipeData(v, (short) pos, (byte) 2);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    GridLayoutManager layoutManager =
                            (GridLayoutManager) recyclerView.getLayoutManager();
                    int lastVisible =
                            layoutManager.findLastVisibleItemPosition();
                    // This is the index of the last item. With 30 items it is 29, so paging fires
                    // only once position 29 is visible. With no items, both values are -1 and
                    // paging fires as well.
                    int itemCount = recyclerView.getLayoutManager().getItemCount() - 1;
                    // load the next page once the last item is visible
                    if (lastVisible == itemCount) {
                        if (!isQuerying && hasMoreData) {
                            // The bottom status is set to 0 before the request and returns to 1
                            // when a page or refresh result is handled.
                            adapter.setBottomStatus(0);
                            adapter.notifyDataSetChanged();
                            continueQuery();
                        }
                    }
                    // Passes true once scrolling stops and false while the list moves.
                    setHandler2Post(true);
                } else {
                    setHandler2Post(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView,
                                   int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * Adds the video to the swipe data and posts it.
     */
    private void addVideoToSwipeData(VideoDataInfo vInfo, short posIndex,
                                     byte infoType) {
        // A null video is ignored.
        if (vInfo != null) {
            // The live type is derived from the video, with 0 passed as the fallback.
            byte liveType = getmPostUtil().getLiveType(vInfo,
                    (byte) 0);
            getmPostUtil().addAndPostSwipeData("SearchDataFragment",
                    11,
                    vInfo.getVid(), vInfo.getUserId(),
                    posIndex, (byte) 3,
                    PostALGDataUtil.getLabelId(vInfo),
                    PostALGDataUtil.getLabelName(vInfo),
                    liveType, infoType);
        }
    }

    private void initData() {
        // Posting defers the call until the layout has been attached, so the spinner can show
        // before the load starts.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                pullToRefresh();
            }
        });
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Handles the result of a follow-up page query.
     */
    private void handleSearchResult(Message msg) {
        // Only the flag, the bottom status and hasMoreData are updated here. hasMoreData comes
        // from the MsgResultInfo carried in msg.obj.
        isQuerying = false;
        adapter.setBottomStatus(1);
        adapter.notifyDataSetChanged();
        hasMoreData =
                ((VideoListDownloadWrapper.MsgResultInfo) msg.obj).mHasMoreData;

    }

    private void continueQuery() {
        String logMsg = "SearchDataFragment :: continueQuery() mIsQuerying: " + isQuerying;
        if (isQuerying)
            return;
        isQuerying = true;
        // The next page starts at the count currently held for "50". The reply goes to
        // messageHandler as message 1792.
        int  lastPos = HomePageDataMgr.getInstance().getCountOf("50");
        downloadWrapper.querySearchInterestVideo("50", false,
                messageHandler,
                1792, lastPos,
                9, 1);

    }

    private void pullToRefresh() {
        String logMsg = "SearchDataFragment :: pullToRefresh() mIsQuerying: " + isQuerying;
        if (isQuerying) {
            // A swipe during a running load only stops the spinner, so no second request is sent.
            refreshLayout.setRefreshing(false);
            return;
        }
        isQuerying = true;
        // The listener below handles the result: it fills the cache, resets the state and toggles
        // the empty view.
        searchDataLoader.pullToRefresh3(mBaseHandler, new SearchItemsListener() {
            @Override
            public void onItemsLoaded(ArrayList<VideoListItem> list) {
                if (!isActivityAlive()) {
                    return;
                }
                String resultMsg = "SearchDataFragment :: onSearchDataResult()" + " params" +
                        ": list.size" +
                        " = [" + list.size() + "]";

                // The count for "50" is read before the adapter is cleared and then stored back as
                // the position for that key.
                int lastPos = HomePageDataMgr.getInstance().getCountOf("50");
                adapter.clear();
                HomePageDataMgr.getInstance().setPosition("50", lastPos);
                ArrayList<VideoListItem> tmpItems = new ArrayList<>();
                tmpItems.addAll(list);
                // Each non-null item is routed into HomePageCache under "50" by its type, and its
                // extra is cast to the class that type expects. Types not listed are skipped. Type
                // 1050 also triggers a topic report.
                for (int i = 0; i < tmpItems.size(); i++) {
                    VideoListItem rItem = tmpItems.get(i);
                    if (rItem != null) {
                        if(rItem.type == 1060){
                            HomePageCache.getInstance().appendRecord("50", rItem.extra);
                        } else if(rItem.type == 1038){
                            HomePageCache.getInstance().appendBanner("50", (CountryList) rItem.extra);
                        } else if(rItem.type == 1039){
                            HomePageCache.getInstance().appendLiveCardA("50",(SearchResult) rItem.extra);
                        } else if(rItem.type == 1040){
                            HomePageCache.getInstance().appendLiveCardD("50",(SearchResult) rItem.extra);
                        } else if(rItem.type == 1041){
                            HomePageCache.getInstance().appendLiveCardC("50",(SearchResult) rItem.extra);
                        } else if(rItem.type == 1042){
                            HomePageCache.getInstance().appendLiveCardE("50",(SearchResult) rItem.extra);
                        } else if(rItem.type == 1045){
                            HomePageCache.getInstance().appendLiveCardB("50",(SearchResult) rItem.extra);
                        } else if(rItem.type == 1043){
                            HomePageCache.getInstance().appendPromo("50",(SearchInterest) rItem.extra);
                        }
                        else if (rItem.type == 1) {
                            HomePageCache.getInstance().notifyHomePageItem("50", rItem);
                        } else if (rItem.type == 1050) {
                            HomePageCache.getInstance().restoreItem("50", rItem);
                            reportTopicFlow(rItem);
                        }

                    }

                    }

                isQuerying = false;
                refreshLayout.setRefreshing(false);
                // Taken from the loader after its refresh, so scroll paging stops when the loader
                // reports no more data.
                hasMoreData = searchDataLoader.mHasMore;
                adapter.setBottomStatus(1);
                adapter.notifyDataSetChanged();
                // After a refresh with no items, the empty view replaces the grid.
                if (adapter.getItemCount() == 0) {
                    showEmptyView();
                } else {
                    hideEmptyView();
                }
                setHandler2Post(true);
            }


        });
    }

    private void reportTopicFlow(VideoListItem videoItem) {
        if (videoItem != null && videoItem.extra != null) {
            // The extra is treated as a list of topics. If the joined id string is empty, nothing
            // is reported.
            String topicsIds = TopicUtils.joinTopicIds((ArrayList) videoItem.extra);
            if (!TextUtils.isEmpty(topicsIds)) {
                TopicUtils.reportTopicAction(1, 101, topicsIds
                        , "0", 0, 0, "0");
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader is created here, before onCreateView, so initData can use it.
        activeFragmentCount += 1;
        searchDataLoader = new SearchDataManager();
        if (getActivity() instanceof SearchActivity) {
            listType = 9;
            subType = 9;
        }
    }

    @Override
    public void setmTagInfoClassName() {
        mTagInfoClassName = "SearchDataFragment";
    }

    @Override
    public void onStartPostALGData(PostALGDataUtil postUtil) {
        // Called when the base class starts posting; it reports what is currently on screen.
        reportVisibleVideos();
    }

    private void reportVisibleVideos() {
        if (!isActivityAlive()) {
            return;
        }
        // Nothing is collected while the grid is empty.
        if (adapter.getItemCount() == 0) {
            return;
        }
        ArrayList<VideoDataInfo> videoInfoList = collectVisibleVideos();
        reportVideoList(videoInfoList);
    }

    /**
     * Game cards and common video list rows each add their own on-screen videos, and then
     * VisibleItemCollector adds the plain items from the adapter data. Any exception is printed,
     * and the videos gathered so far are returned. Returns null if the activity is gone;
     * reportVideoList accepts null.
     */
    private ArrayList<VideoDataInfo> collectVisibleVideos() {
        if (!isActivityAlive()) {
            return null;
        }
        ArrayList<VideoDataInfo> videoInfoList = new ArrayList<>();
        try {
            RecyclerView.LayoutManager temp = recyclerView.getLayoutManager();
            if (temp instanceof GridLayoutManager) {

                List<VideoDataInfo> cardList;
                GridLayoutManager layoutManager = (GridLayoutManager) temp;

                int start = layoutManager.findFirstVisibleItemPosition();
                int end = layoutManager.findLastVisibleItemPosition();

                // The first position is -1 when nothing is laid out, and in that case an empty
                // list is returned.
                if (start < 0 || start > end) {
                    return videoInfoList;
                }

                for (int i = start; i <= end; i++) {
                    View view = layoutManager.findViewByPosition(i);
                    if (view != null) {
                        if (view instanceof SearchGameView) {
                            cardList = ((SearchGameView) view).getLiveInScreen();
                            if (cardList != null) {
                                videoInfoList.addAll(cardList);
                            }
                        } else if (view instanceof SearchCommonVideoListView) {
                            cardList = ((SearchCommonVideoListView) view).getLiveInScreen();
                            if (cardList != null) {
                                videoInfoList.addAll(cardList);
                            }
                        }

                    }
                }

                List<VideoDataInfo> commonList =
                        VisibleItemCollector.collectVisibleVideos(recyclerView, adapter.getData(), 0, 1);
                if (commonList != null) {
                    videoInfoList.addAll(commonList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoInfoList;
    }

    private void reportVideoList(ArrayList<VideoDataInfo> videoInfoList) {
        if (videoInfoList != null) {
            for (int i = 0; i < videoInfoList.size(); i++) {
                VideoDataInfo videoDataInfo = videoInfoList.get(i);
                if (videoDataInfo != null) {
                    // The index is the video's place in the collected list, not its adapter
                    // position. For example, the third collected video is posted with index 2.
                    addVideoToSwipeData(videoDataInfo, (short) i, (byte) 1);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The adapter is null if no view was ever created.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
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
    public void onDestroy() {
        super.onDestroy();
        // This decrement pairs with the increment in onCreate.
        activeFragmentCount -= 1;
        if (downloadWrapper != null) {
            downloadWrapper.removeAdapter("50", adapter);
            // The adapter is cleared only when no adapters remain registered for "50" and this was
            // the last live instance.
            if (VideoListDownloadWrapper.getAdapters("50") == null) {
                if (adapter != null) {
                    if (activeFragmentCount == 0) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
        if (searchDataLoader != null) {
            // Detaches the refresh listener from the loader.
            searchDataLoader.clearListener();
        }
        if (messageHandler != null) {
            // Drops a pending 1792 reply so it is not handled after destroy.
            messageHandler.removeCallbacksAndMessages(null);
        }
    }


}
