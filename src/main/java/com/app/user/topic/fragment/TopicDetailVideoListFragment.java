/*
 * Shows one topic's videos in a two-column grid, loads them page by page through a download
 * wrapper, and sends click, impression and visibility reports. onCreate reads the arguments and
 * builds adapterKey; onCreateView inflates the view once and initView wires the adapter, the
 * pull-to-refresh and the scroll listener, then posts the first refresh. continueQuery asks the
 * wrapper for data, and the wrapper answers by sending message 111 to handler, which calls
 * handleQueryResult. The queryRunning flag stops requests from overlapping, and adapterKey ties
 * this adapter to the shared list state in HomePageDataMgr and in the wrapper.
 */
package com.app.user.topic.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.FeatureItemOffsetDecoration;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.uicommon.R;
import com.app.livesdk.LinkliveSDK;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.VideoListDownloadWrapperImpl;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.topic.activity.TopicDetailActivity;
import com.app.user.topic.adapter.TopicDetailVideoListAdapter;
import com.app.util.PostALGDataUtil;
import com.torrovex.video.chat.activity.PostALGBaseFrag;

import app.search.log.SearchLogger;
import app.net.callback.DensityUtil;
import app.topic.listener.TopicSelectListener;
import app.live.model.LiveItem;
import app.live.model.TopicItem;
import app.topic.util.TopicUtils;

import java.util.Map;

public class TopicDetailVideoListFragment extends PostALGBaseFrag {
    public String topicId;
    public String topicName;
    public int pageType;
    public RecyclerView recyclerView;
    public byte pageFrom;
    public TextView emptyView;
    public TopicDetailVideoListAdapter adapter;
    /**
     * Set by continueQuery and cleared only in handleQueryResult, so while a request is pending,
     * every refresh or load-more call is ignored.
     */
    public boolean queryRunning;
    /**
     * Starts false and changes only on a successful result, so scrolling to the bottom loads
     * nothing more until a page has reported that more data exists.
     */
    public boolean hasMoreData;
    /**
     * Built in onCreate as topicId + "_" + hashCode(). For example, topic "42" in an instance
     * whose hash is 12345 gives "42_12345", so two fragments for the same topic keep separate
     * lists.
     */
    public String adapterKey;

    public SwipeRefreshLayout refreshLayout;

    public VideoListDownloadWrapper downloadWrapper = new VideoListDownloadWrapperImpl();

    /**
     * Handler() binds to the Looper of the thread that builds the fragment. Once the activity is
     * gone, messages are dropped so that no views are touched.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null || !isActivityAlive()) {
                return;
            }
            // 111: video list query finished
            if (msg.what == 111) {
                handleQueryResult(msg);
            }
        }
    };

    /**
     * Read from the hosting TopicDetailActivity's intent and passed on to the video player when an
     * item is clicked.
     */
    public byte startPage;

    /**
     * setUserVisibleHint can run before onCreate, so this flag keeps the visibility report from
     * firing before the arguments have been read.
     */
    public boolean created = false;
    public TopicSelectListener activityListener;

    /**
     * Puts the values into the arguments Bundle under the same keys that onCreate reads back, so
     * they survive when the fragment is recreated.
     */
    public static TopicDetailVideoListFragment newInstance(int pageType, String topicId, String topicName, byte pageFrom) {
        TopicDetailVideoListFragment fragment = new TopicDetailVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page_type", pageType);
        bundle.putString("topic_id", topicId);
        bundle.putString("topic_name", topicName);
        bundle.putByte("page_from", pageFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * On a refresh, the position for adapterKey is set to 1 before the current count is read, and
     * that count is passed to the wrapper with the refresh flag. The result does not come back
     * here; it arrives later in handleQueryResult.
     */
    public final void continueQuery(boolean isRefresh) {
        if (queryRunning) {
            return;
        }
        queryRunning = true;
        if (isRefresh) {
            HomePageDataMgr.getInstance().setPosition(adapterKey, 1);
        }
        int nCurCounts = HomePageDataMgr.getInstance().getCountOf(adapterKey);
        downloadWrapper.queryTopicDetailVideoList(handler, isRefresh, topicId, nCurCounts, pageType, adapterKey);
    }

    /**
     * Needs mRootView to be inflated already and is called only once, from onCreateView.
     */
    public final void initView() {
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.topic_recylerview);
        adapter = new TopicDetailVideoListAdapter(act, adapterKey);
        adapter.setVideoAdapterListener(new AbsRecyclerViewAdapter.VideoItemListener() {
            @Override
            public void onItemClick(VideoDataInfo videoDataInfo, Bitmap bitmap, int position) {
                // The player gets the same wrapper and adapterKey that this list uses.
                LiveVideoPlayerFragment.startVideoWithKeywordAndSource(act, videoDataInfo,
                        downloadWrapper, bitmap, 60, adapterKey,
                        startPage, (byte) 22);
                // 上报
                int interfaceId = 0;
                int opcode = 0;
                // pageType 1 selects interface id 14 and opcode 205; any other value selects 15
                // and 207. The opcode goes to the topic report and the interface id goes to the
                // swipe data.
                if (pageType == 1) {
                    interfaceId = 14;
                    opcode = 205;
                } else {
                    interfaceId = 15;
                    opcode = 207;
                }
                TopicUtils.reportTopicDetails(opcode, topicId, videoDataInfo.getVid(), position, 0, videoDataInfo.getUserId(), pageFrom);
                // 日志上报
                if (pageFrom == 1 && !TextUtils.isEmpty(topicName)) {
                    SearchLogger.reportSearchSource(2, topicName, videoDataInfo.getVid(), videoDataInfo.getUserId());
                }
                byte type = getmPostUtil().getLiveType(videoDataInfo, (byte) 0);
                getmPostUtil().addAndPostSwipeData("TopicDetailVideoListFra", interfaceId,
                        videoDataInfo.getVid(), videoDataInfo.getUserId(),
                        PostALGDataUtil.getVideoPosition("" + adapterKey, position),
                        (byte) 2, PostALGDataUtil.getLabelId(videoDataInfo), PostALGDataUtil.getLabelName(videoDataInfo),
                        type, (byte) 2);
            }
        });
        // Registers the adapter under its key so the wrapper can fill it. onDestroy removes it
        // again.
        downloadWrapper.addAdapter("" + adapterKey, adapter);
        // Two columns here must match the span count of 2 given to the item decoration. The
        // spacing is converted from dp to pixels.
        GridLayoutManager layoutManager = new GridLayoutManager(act, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        FeatureItemOffsetDecoration itemDecoration = new FeatureItemOffsetDecoration(2, DensityUtil.dip2px(LinkliveSDK.getInstance().getCalvaTraInterface().getCommonItemSpace()));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        refreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.refresh_layout);
        // Refreshing is switched on only when the layout is the custom subclass.
        if (refreshLayout instanceof MySwipeRefreshLayout) {
            ((MySwipeRefreshLayout) refreshLayout).setRefreshEnable(true);
            refreshLayout.setEnabled(true);
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startQuery();
            }
        });
        // post delays the first refresh until the layout has been attached to its window.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                startQuery();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Loads more only when scrolling stops with the last item showing. For example,
                // with 20 items, a last visible position of 19 starts a load. The cast holds
                // because initView set a GridLayoutManager.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
                    int totalItemCount = gridLayoutManager.getItemCount();
                    if (lastVisibleItem == (totalItemCount - 1)) {
                        if (queryRunning) {
                            return;
                        }
                        if (hasMoreData) {
                            // Bottom status 0 is set before the request; handleQueryResult then
                            // replaces it with 1 on success or 2 otherwise.
                            adapter.setBottomStatus(0);
                            adapter.notifyDataSetChanged();
                            continueQuery(false);
                        }
                    }
                }
            }
        });
        emptyView = (TextView) mRootView.findViewById(R.id.video_empty);
    }

    public final void handleQueryResult(Message msg) {
        queryRunning = false;
        refreshLayout.setRefreshing(false);

        VideoListDownloadWrapper.MsgResultInfo info = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;
        // On failure hasMoreData keeps its earlier value, so scrolling to the bottom again can
        // retry the load.
        if (info.result == 1) {
            adapter.setBottomStatus(1);
            this.hasMoreData = info.mHasMoreData;
        } else {
            adapter.setBottomStatus(2);
        }
        adapter.notifyDataSetChanged();

        // The activity is told about the topic only for results marked fromHead: it gets the
        // TopicItem if one came back, otherwise null. The instanceof check already rules out null.
        if (info.object != null && info.object instanceof TopicItem) {
            if (activityListener != null && info.fromHead) {
                activityListener.onTopicSelected((TopicItem) info.object);
            }
        } else {
            if (activityListener != null && info.fromHead) {
                activityListener.onTopicSelected(null);
            }
        }

        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // For pageType 1, opcode 102 is reported after every result, whether it succeeded or
        // failed.
        if (pageType == 1) {
            TopicUtils.reportTopicDetails(102, topicId, "0", 0, 0, "0", pageFrom);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the activity does not implement the listener, it stays null and the topic callbacks
        // are skipped.
        if (activity instanceof TopicSelectListener) {
            this.activityListener = (TopicSelectListener) activity;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageType = bundle.getInt("page_type");
            topicId = bundle.getString("topic_id");
            topicName = bundle.getString("topic_name");
            pageFrom = bundle.getByte("page_from");
            adapterKey = topicId + "_" + hashCode();
        }
        Activity activity = getActivity();
        // When the fragment is hosted elsewhere, startPage keeps its default of 0.
        if (activity != null && activity instanceof TopicDetailActivity) {
            Intent intent = activity.getIntent();
            startPage = intent.getByteExtra("lm_view_start_page", (byte) 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is reused, so initView and its listeners are set up only once per
        // instance, even if onCreateView runs again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_topic_video, container, false);
            initView();
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cached items are reported before the adapter is removed. Only if no other adapter
        // remains under the key is the shared adapter cleared. Pending handler messages are then
        // removed so that no result is handled after destroy.
        reportVisibleVideo();
        if (downloadWrapper != null) {
            downloadWrapper.removeAdapter(adapterKey, adapter);
            if (VideoListDownloadWrapper.getAdapters(adapterKey) == null && adapter != null) {
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStartPostALGData(PostALGDataUtil algDataUtil) {
        if (recyclerView != null && adapter != null) {
            int fromType = 0;
            // Uses the same split as the click report: 14 for pageType 1 and 15 otherwise.
            if (pageType == 1) {
                fromType = 14;
            } else {
                fromType = 15;
            }
            int state = recyclerView.getScrollState();
            algDataUtil.addImpInfo2Post(state, recyclerView, adapter.getData(),
                    "TopicDetailVideoListFra");
            algDataUtil.addSwipeData2Post((byte) 1, HomePageDataMgr.DataType.HOME_PAGE,
                    "" + adapterKey, state, recyclerView,
                    adapter.getData(), fromType, (byte) 0, "TopicDetailVideoListFra", false, (short) -1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final void reportVisibleVideo() {
        if (adapter != null) {
            // The snapshot maps an adapter position to its LiveItem. For pageType 1, each item
            // with a non-empty name is reported with opcode 104, using name as the label, desc as
            // the label id and count as the reason.
            for (Map.Entry<Integer, LiveItem> entry : adapter.getCacheSnapshot().entrySet()) {
                Integer position = entry.getKey();
                LiveItem liveItem = entry.getValue();
                String labelName = liveItem.name;
                String labelId = liveItem.desc;
                int recomReson = liveItem.count;
                if (pageType == 1 && !TextUtils.isEmpty(labelName)) {
                    TopicUtils.reportTopicDetails(104, topicId, labelName, position, recomReson, labelId, pageFrom);
                }
            }
        }
    }

    /**
     * Clears the cache that reportVisibleVideo reads, so the next report starts from an empty
     * record.
     */
    public final void resetRecordMap() {
        if (adapter != null) {
            adapter.clearCache();
        }
    }

    public void setRefreshEnable(boolean enable) {
        // Calls that arrive while a refresh is showing are ignored, so the refresh in progress is
        // not disabled partway through.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.setEnabled(enable);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!created) {
            return;
        }
        if (isVisibleToUser) {
            // The visibility report, opcode 103, is sent only for pageType 2 and only after
            // onCreate has run.
            if (pageType == 2) {
                TopicUtils.reportTopicDetails(103, topicId, "0", 0, 0, "0", pageFrom);
            }
        }
    }

    /**
     * The order matters: the cached items are reported before the cache is cleared, or they would
     * be lost. If a request is already running, continueQuery does nothing, but the report and the
     * clearing still happen.
     */
    public final void startQuery() {
        continueQuery(true);
        reportVisibleVideo();
        resetRecordMap();
    }

    @Override
    public void setmTagInfoClassName() {
        // Matches the tag string passed in this fragment's own reports.
        mTagInfoClassName = "TopicDetailVideoListFra";
    }
}
