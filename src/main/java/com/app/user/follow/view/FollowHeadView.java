/*
 * Shows a horizontal list of followed-user short-video heads, plus an auto-play button. init
 * inflates the layout, hooks the adapter to a VideoListDownloadWrapper under key "36" and adds a
 * scroll listener. Data comes in two ways. onCardDataLoaded replaces the "36" lists in
 * HomePageDataMgr with a feed result and saves the paging cursor. loadFollowHead asks the wrapper
 * for the next page, and the reply reaches processQueryResult through FollowHeadHandler. The flags
 * mIsLoading and mHasMoreData are shared with the handler and the scroll listener through the
 * static accessors.
 */
package com.app.user.follow.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dynamic.model.FeedMessage;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.UserBO;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.presenter.bo.CardDataBO;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.LVVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.adapter.VideoFollowHeadAdapter;

import java.util.ArrayList;
import java.util.List;

public class FollowHeadView extends FrameLayout {
    public Context mContext;
    public RecyclerView mRecyclerView;
    public VideoFollowHeadAdapter mAdapter;
    /**
     * Passed to queryFollowHeadData as the target for replies. It is created during field
     * initialization, before any constructor body runs.
     */
    public Handler mHandler = new FollowHeadHandler(this);
    public VideoListDownloadWrapper mVideoListWrapper;

    public View mAutoPlayBtn;
    /**
     * Only the three-argument constructor sets these; the other constructors leave them at 0.
     */
    public byte mStartWatchPage;
    public byte mStartWatchSource;

    /**
     * mIsLoading is set by loadFollowHead and cleared by processQueryResult. mHasMoreData is set
     * from each result.
     */
    public boolean mIsLoading;
    public boolean mHasMoreData;


    public FollowHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FollowHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FollowHeadView(@NonNull Context context, byte startPage, byte startSource) {
        super(context);
        // Assigned before init because init passes them to the adapter's setPageAndSource.
        this.mStartWatchPage = startPage;
        this.mStartWatchSource = startSource;
        init(context);
    }

    // Accessors used by the handler and the scroll listener
    public static boolean isHostAlive(FollowHeadView view) {
        return view.isActivityAlive();
    }

    public static Context contextOf(FollowHeadView view) {
        return view.mContext;
    }

    public static VideoListDownloadWrapper videoListWrapperOf(FollowHeadView view) {
        return view.mVideoListWrapper;
    }

    public static byte startWatchPageOf(FollowHeadView view) {
        return view.mStartWatchPage;
    }

    public static byte startWatchSourceOf(FollowHeadView view) {
        return view.mStartWatchSource;
    }

    public static boolean isLoading(FollowHeadView view) {
        return view.mIsLoading;
    }

    public static boolean hasMoreData(FollowHeadView view) {
        return view.mHasMoreData;
    }

    /**
     * Sets mIsLoading without checking it first, so the caller must skip this while a load is
     * running or when there is no more data.
     */
    public static void loadMore(FollowHeadView view) {
        view.loadFollowHead();
    }

    public static void handleQueryResult(FollowHeadView view, Message msg) {
        view.processQueryResult(msg);
    }

    public final void init(Context context) {
        // The wrapper is created first because both the adapter and the auto-play click handler
        // use it.
        mVideoListWrapper = new VideoListDownloadWrapper();
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.item_follow_user_head, this);
        mAutoPlayBtn = findViewById(R.id.auto_play_btn);
        mAutoPlayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the first video of the first LIVE_ROOM card under the "36" short-video
                // key. If that list or its video list is empty, the click does nothing.
                List<CardDataBO> list =
                        HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.LIVE_ROOM,
                                HomePageDataMgr.shortVideoKey("36"));
                if (null != list && list.size() > 0) {
                    CardDataBO cardDataBO = list.get(0);
                    if (null != cardDataBO && cardDataBO.videos.size() > 0) {
                        VideoDataInfo videoInfo = cardDataBO.videos.get(0);
                        if (null != videoInfo) {
                            Intent intent = new Intent();
                            intent.putExtra("extra_short_video_auto_play", true);
                            LVVideoPlayerFragment.startShortVideo(mContext, intent, videoInfo,
                                    mVideoListWrapper, null,
                                    36,
                                    HomePageDataMgr.shortVideoKey("36")
                                    , mStartWatchPage, mStartWatchSource,
                                    6);
                        }
                    }
                }

            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.rl_head_video);
        // Turns off nested scrolling and item animations and sets the layout to horizontal before
        // the adapter is attached.
        mRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(null);
        mAdapter = new VideoFollowHeadAdapter(mContext, mVideoListWrapper);
        mAdapter.setPageAndSource(mStartWatchPage, mStartWatchSource);
        // The adapter is registered under "36", the same key that onCardDataLoaded and
        // processQueryResult use with HomePageDataMgr.
        mVideoListWrapper.addAdapter("36"
                , mAdapter);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new FollowHeadScrollListener(this));
    }

    public final boolean isActivityAlive() {
        // Only a BaseActivity context can count as alive. Any other context, such as a wrapped
        // one, gives false, as does a finishing or destroyed activity.
        if (mContext instanceof BaseActivity) {
            Activity activity = (BaseActivity) mContext;
            return !(activity.isFinishing() || activity.isDestroyed());
        }
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public final void processQueryResult(Message msg) {
        // mIsLoading is cleared on every path, through finally or the else branch. This happens
        // even for a null message or an object of the wrong type, so scrolling can start a new
        // load.
        if (null != msg && msg.obj != null) {
            try {
                VideoListDownloadWrapper.MsgResultInfo resultInfo = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;
                if (resultInfo.mHasData) {
                    mRecyclerView.setVisibility(VISIBLE);
                    mHasMoreData = resultInfo.mHasMoreData;
                    mAdapter.dataChanged();
                } else {
                    List<CardDataBO> dataBOS = HomePageDataMgr.getInstance()
                            .getListFor(HomePageDataMgr.DataType.HOME_PAGE,
                                    "36");
                    if (null == dataBOS || dataBOS.size() <= 0) {
                        mRecyclerView.setVisibility(GONE);
                    }
                    mHasMoreData = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mIsLoading = false;
            }
        } else {
            mIsLoading = false;
        }
    }

    public final void loadFollowHead() {
        mIsLoading = true;
        // The cursor comes from HomePageDataMgr. onCardDataLoaded sets it to the result's
        // lastTime, and the FollowBatchMessage constructor resets it to "0".
        mVideoListWrapper.queryFollowHeadData(mHandler, HomePageDataMgr.getInstance().getLastCursor());
    }

    /**
     * Replaces the data rather than appending to it: clearAll("36") runs before the feeds and
     * users are added, and only then is the adapter refreshed. Both lists in the result must be
     * non-null.
     */
    public void onCardDataLoaded(CardDataBO cardDataBO) {
        if (cardDataBO != null && cardDataBO.object != null) {
            FeedMessage.Result result = (FeedMessage.Result) cardDataBO.object;
            List<FeedBO> fboList = result.mFeedBoList;
            List<UserBO> userBOList = result.mUserBoList;
            mHasMoreData = result.hasNext;
            HomePageDataMgr.getInstance().setLastCursor(result.lastTime);
            HomePageDataMgr.getInstance().clearAll(String.valueOf(
                    36));
            if (!fboList.isEmpty()) {
                for (FeedBO fb : fboList) {
                    HomePageDataMgr.getInstance().addShortVideoInternal(
                            String.valueOf(36),
                            fb, false, -1);
                }
            }
            if (!userBOList.isEmpty()) {
                for (UserBO userBO : userBOList) {
                    HomePageDataMgr.getInstance().addFollowHeadUserBoData(
                            String.valueOf(36),
                            userBO);
                }
            }
            mAdapter.dataChanged();
            List<CardDataBO> list =
                    HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.LIVE_ROOM,
                            HomePageDataMgr.shortVideoKey("36"));
            // The button is shown only when the list its click handler reads has at least one
            // card.
            if (null != list && list.size() > 0) {
                mAutoPlayBtn.setVisibility(VISIBLE);
            } else {
                mAutoPlayBtn.setVisibility(GONE);
            }
        }
    }

}
