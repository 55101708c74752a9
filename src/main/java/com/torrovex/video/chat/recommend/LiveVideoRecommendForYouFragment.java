/*
 * Shows a pull-to-refresh list of recommended live rooms for one chosen video, loading them
 * through the shared VideoListDownloadWrapper under tab "82" and drawing them with
 * RecommendForYouAdapter, whose rows come from HomePageDataMgr. onViewCreated builds the list,
 * registers the adapter with the wrapper and starts the first head query. Pull-down queries with
 * true and 1, while pull-up queries with false and the current count for "82". Each result comes
 * back through onProcessFinished to handleResultMessage, which ends the refresh, redraws, may
 * reload an expired cache and reports the selected position to the host. Item clicks go to the
 * host and are posted as swipe data, and the resume time lets a close report how long the page was
 * open.
 */
package com.torrovex.video.chat.recommend;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.IDataRequestCallback;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;
import com.app.livesdk.databinding.RecommentForyouFragmentBinding;
import com.app.user.VideoListDownloadWrapper;
import com.app.util.PostALGDataUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torrovex.video.chat.activity.PostALGBaseFrag;

import app.live.gender.LiveGenderHelper;
import app.live.stats2.PageStayTracker;

public class LiveVideoRecommendForYouFragment extends PostALGBaseFrag
        implements IDataRequestCallback, PullToRefreshBase.OnRefreshListener2<RecyclerView>,
        AbsRecyclerViewAdapter.VideoItemListener {

    /**
     * Created in onViewCreated and null before it, which is why callers check it.
     */
    public RecommendForYouAdapter adapter;
    /**
     * Set only by newInstance and used without a null check by both refresh callbacks and
     * onViewCreated, so it must be non-null before the view is created.
     */
    public VideoListDownloadWrapper downloadWrapper;
    /**
     * Host listener that receives each click after this fragment has seen it in onItemClick.
     */
    public AbsRecyclerViewAdapter.VideoItemListener adapterListener;

    /**
     * Assigned in onCreateView; every method that touches it assumes the view exists.
     */
    public RecommentForyouFragmentBinding binding;

    /**
     * Host callbacks: onPositionSelected after head loads and onClose from the close button.
     */
    public RecommendFragmentListener fragmentListener;

    /**
     * 点击的视频id
     */
    public String userId;
    /**
     * 点击的直播间id
     */
    public String roomId;
    /**
     * Set in each onResume; reportStay measures elapsed time from it.
     */
    public long resumeTime = 0;


    /**
     * Passes its dependencies through fields instead of arguments; with a null selectedInfo,
     * userId and roomId stay null and are sent as null in every query.
     */
    public static LiveVideoRecommendForYouFragment newInstance(VideoDataInfo selectedInfo,
                                                               VideoListDownloadWrapper wrapper,
                                                               AbsRecyclerViewAdapter.VideoItemListener listener,
                                                               RecommendFragmentListener fragmentListener) {
        LiveVideoRecommendForYouFragment fragment = new LiveVideoRecommendForYouFragment();
        fragment.downloadWrapper = wrapper;
        fragment.adapterListener = listener;
        fragment.fragmentListener = fragmentListener;
        if (selectedInfo != null) {
            fragment.userId = selectedInfo.getVid();
            fragment.roomId = selectedInfo.getUserId();
        }
        return fragment;
    }


    /**
     * Updates the adapter's highlight first, then scrolls the list so the row at position is
     * visible; binding must already be inflated.
     */
    public void selectItem(VideoDataInfo info, int position) {
        if (adapter != null) {
            adapter.select(info, position);
        }
        binding.refreshRecyclerView.getRefreshableView().scrollToPosition(position);
    }

    /**
     * Runs for every result Message: it ends the request state, stops the refresh view and redraws
     * before looking at the result. For example, result 1 with isFromCache and fromHead set runs
     * checkCacheValid and then reports the adapter's selected position.
     */
    public final void handleResultMessage(Message message) {
        onNetRequestEnd();
        // Called here and in onRequestFinished before any early return, so the refresh view is
        // stopped even for results that are ignored below.
        binding.refreshRecyclerView.w();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (message != null) {
            Object obj = message.obj;
            if (!(obj instanceof VideoListDownloadWrapper.MsgResultInfo)) {
                return;
            }
            VideoListDownloadWrapper.MsgResultInfo resultInfo = (VideoListDownloadWrapper.MsgResultInfo) obj;
            // Result 5 skips both the cache check and the position callback.
            if (resultInfo.result == 5) {
                return;
            }
            // Only a successful load from cache checks expiry, and that check may start a fresh
            // head reload.
            if (resultInfo.result == 1 && resultInfo.isFromCache) {
                checkCacheValid();
            }
            // Only head loads report a position; without an adapter, 0 is sent.
            if (resultInfo.fromHead && fragmentListener != null) {
                fragmentListener.onPositionSelected(adapter == null ? 0 : adapter.getSelectedPosition());
            }
        }
    }

    /**
     * Notifies the host before reporting the stay with close type 4.
     */
    public final void onCloseClicked(View view) {
        if (fragmentListener != null) {
            fragmentListener.onClose();
        }
        reportStay(4);
    }


    /**
     * Expiry is read for the current gender parameter. When the data has expired, the refresh
     * indicator is shown and onPullDownToRefresh reloads from the head.
     */
    public void checkCacheValid() {
        if (HomePageDataMgr.getInstance()
                .getTipsManager(LiveGenderHelper.getLiveGenderSexParameter()).isExpired()) {
            binding.refreshRecyclerView.setRefreshing(true);
            onPullDownToRefresh(binding.refreshRecyclerView);
        }
    }

    /**
     * Elapsed milliseconds since the last onResume; for example, a resume at 10000 and a close at
     * 25000 reports 15000 with the given close type.
     */
    public void reportStay(int closeType) {
        long t = System.currentTimeMillis() - resumeTime;
        PageStayTracker.INSTANCE.reportStay(t, closeType);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        onNetRequestStart();
        int count = HomePageDataMgr.getInstance().getCountOf("82");
        downloadWrapper.queryRecommentForYouList(mBaseHandler, userId, roomId, "82", false, count, 30, this);
    }


    /**
     * Handles clicks from the adapter: the host is told first, then a swipe record is posted with
     * the clicked item's vid, user id, gift count, labels and live type.
     */
    @Override
    public void onItemClick(@Nullable VideoDataInfo videoDataInfo,
                            @Nullable Bitmap bitmap, int position) {
        if (adapterListener != null) {
            adapterListener.onItemClick(videoDataInfo, bitmap, position);
        }

        // Live type is taken from the item, falling back to 0.
        byte liveType = getmPostUtil().getLiveType(videoDataInfo, (byte) 0);
        getmPostUtil().addAndPostSwipeData("LiveVideoRecommendForYouFragment",
                23, videoDataInfo.getVid(), videoDataInfo.getUserId(),
                (short) videoDataInfo.getGiftCount(),
                (byte) 1,
                PostALGDataUtil.getLabelId(videoDataInfo),
                PostALGDataUtil.getLabelName(videoDataInfo),
                liveType, (byte) 2);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment machinery adds the returned root.
        binding = DataBindingUtil.inflate(inflater, R.layout.recomment_foryou_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //防止穿透整块点击
        binding.contentLayout.setOnClickListener((v)->{
        });
        // Gives the rows a vertical linear layout.
        binding.refreshRecyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.refreshRecyclerView.setOnRefreshListener(this);
        // BOTH turns on both pull directions, so both onPullDownToRefresh and onPullUpToRefresh
        // can fire.
        binding.refreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);

        binding.refreshRecyclerView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Posting is enabled only while the list is idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    setHandler2Post(true);
                } else {
                    setHandler2Post(false);
                }
            }
        });
        binding.closeButton.setOnClickListener(this::onCloseClicked);
        adapter = new RecommendForYouAdapter();
        // The fragment is the adapter's listener, so clicks pass through onItemClick (analytics)
        // before they reach adapterListener.
        adapter.setVideoAdapterListener(this);
        binding.refreshRecyclerView.getRefreshableView().setAdapter(adapter);
        // The adapter is created and registered under "82" before the initial onPullDownToRefresh query below.
        downloadWrapper.addAdapter("82", adapter);
        onPullDownToRefresh(binding.refreshRecyclerView);
    }


    /**
     * Uses the same name string as the impression and swipe posts in this class.
     */
    @Override
    public void setmTagInfoClassName() {
        mTagInfoClassName = "LiveVideoRecommendForYouFragment";
    }

    /**
     * Head reload with true and 1, using the same ids and tab as the pull-up query; also called by
     * checkCacheValid and onViewCreated.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

        onNetRequestStart();
        downloadWrapper.queryRecommentForYouList(mBaseHandler, userId, roomId, "82", true, 1, 30, this);
    }

    @Override
    public void onStartPostALGData(PostALGDataUtil util) {
        // Posts nothing until onViewCreated has set up the adapter.
        if (binding.refreshRecyclerView.getRefreshableView() == null || adapter == null) {
            return;
        }
        // Both posts read the list's current scroll state and the adapter's shared sections list
        // for "82".
        util.addImpInfo2Post(binding.refreshRecyclerView.getRefreshableView().getScrollState(),
                binding.refreshRecyclerView.getRefreshableView(),
                adapter.getSections(),
                "LiveVideoRecommendForYouFragment");
        util.addSwipeData2Post((byte) 1,
                HomePageDataMgr.DataType.LIVE_ROOM,
                "82",
                binding.refreshRecyclerView.getRefreshableView().getScrollState(),
                binding.refreshRecyclerView.getRefreshableView(),
                adapter.getSections(), 23, (byte) 0,
                "LiveVideoRecommendForYouFragment", false, (short) -1);
    }

    @Override
    public void onProcessFinished(Object obj) {
        // Results that arrive after the host activity is gone are dropped, so views are not
        // touched.
        if (!isActivityAlive()) {
            return;
        }
        // Only Message payloads carry a result that handleResultMessage can read.
        if (!(obj instanceof Message)) {
            return;
        }
        handleResultMessage((Message) obj);
    }

    @Override
    public void onRequestFinished() {
        if (!isActivityAlive()) {
            return;
        }
        // Only ends the refresh indicator; the data and the selection are left unchanged.
        binding.refreshRecyclerView.w();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
        if (mBaseHandler != null) {
            // Posts an impression and swipe snapshot 1000 ms after each resume, using a new
            // PostALGDataUtil; skipped when there is no handler.
            mBaseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onStartPostALGData(new PostALGDataUtil());
                }
            }, 1000);
        }
    }

    /**
     * Implemented by the host that creates the fragment through newInstance.
     */
    public interface RecommendFragmentListener {
        void onPositionSelected(int position);

        void onClose();
    }
}
