/*
 * A header view with a horizontal list of short-video cards stored under key "36" in
 * HomePageDataMgr, plus a button that opens the first video with auto-play. Data comes in two
 * ways. bindFeedData replaces the stored cards with those from a feed result. loadVideoList asks
 * downloadWrapper for more, and the reply reaches mHandler, which passes it to
 * handleVideoListResult. The handler and scroll listener read and drive isLoading, hasMore and the
 * loading calls through the static access methods. loadVideoList sets isLoading, and
 * handleVideoListResult clears it on every path. The adapter is registered on the same wrapper
 * under "36", so it is notified of data changes there.
 */
package com.cmcm.user.follow.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import live.user.follow.view.helper.FollowHeadHandler;
import live.user.follow.view.helper.FollowHeadScrollListener;

import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.cmlive.activity.CMVideoPlayerFragment;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.dynamic.model.FeedMessage;
import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.cmcm.dynamic.presenter.bo.UserBO;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.livesdk.R;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.user.adapter.VideoFollowHeadAdapter;

import java.util.ArrayList;
import java.util.List;

public class FollowHeadView extends FrameLayout {
    public Context mContext;
    public RecyclerView mRecyclerView;
    public VideoFollowHeadAdapter mAdapter;

    /**
     * True from loadVideoList until handleVideoListResult runs; the scroll listener can read it
     * through accessIsLoading.
     */
    public boolean isLoading;
    /**
     * Set from the server's next-page flag by both bindFeedData and handleVideoListResult, and
     * forced to false when a query brings no new data.
     */
    public boolean hasMore;

    public VideoListDownloadWrapper downloadWrapper;
    public byte pageSource;
    public byte pageFrom;

    /**
     * Created at field initialization, before the constructor body, and handed this view.
     */
    public Handler mHandler = new FollowHeadHandler(this);
    public View autoPlayBtn;

    /**
     * False for any context that is not a BaseActivity, and also once that activity is finishing
     * or destroyed.
     */
    public final boolean isActivityAlive() {
        return (this.mContext instanceof BaseActivity) && !((BaseActivity) this.mContext).isFinishing()
                && !((BaseActivity) this.mContext).isDestroyed();
    }

    public FollowHeadView(@NonNull Context context, byte pageSource, byte pageFrom) {
        super(context);
        this.pageSource = pageSource;
        this.pageFrom = pageFrom;
        // pageSource and pageFrom are assigned before init, because init passes them to the
        // adapter's setItemPadding.
        init(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public final void init(Context context) {
        this.downloadWrapper = new VideoListDownloadWrapper();
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.item_follow_user_head, this);

        autoPlayBtn = findViewById(R.id.auto_play_btn);
        autoPlayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the same LIVE_ROOM list under the short-video key "36" that bindFeedData
                // checks when deciding whether to show this button.
                ArrayList<CardDataBO> list = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.LIVE_ROOM, HomePageDataMgr.toShortVideoKey("36"));
                if (list != null && list.size() > 0) {
                    CardDataBO cardDataBO = list.get(0);
                    // Nothing happens unless the first card exists and has at least one video;
                    // only that first video is opened.
                    if (cardDataBO != null && cardDataBO.videos.size() > 0) {
                        VideoDataInfo data = list.get(0).videos.get(0);
                        if (data != null) {
                            Intent intent = new Intent();
                            intent.putExtra("extra_short_video_auto_play", true);
                            CMVideoPlayerFragment.startPlayerInIntent(mContext, intent, data, downloadWrapper, null, 36,
                                    HomePageDataMgr.toShortVideoKey("36"), pageSource, pageFrom, 6);
                        }
                    }
                }
            }
        });

        this.mRecyclerView = (RecyclerView) findViewById(R.id.rl_head_video);
        this.mRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.mContext);
        // 0 is LinearLayoutManager.HORIZONTAL, so items scroll sideways.
        mLayoutManager.setOrientation(0);
        this.mRecyclerView.setLayoutManager(mLayoutManager);
        // With no item animator, dataChanged redraws items without change animations.
        this.mRecyclerView.setItemAnimator(null);
        this.mAdapter = new VideoFollowHeadAdapter(this.mContext, this.downloadWrapper);
        this.mAdapter.setItemPadding(this.pageSource, this.pageFrom);
        // Registered under "36", the adapter hears about data changes from queries made through
        // this wrapper.
        this.downloadWrapper.addDataChangedListener("36", this.mAdapter);
        this.mRecyclerView.setAdapter(this.mAdapter);
        this.mRecyclerView.addOnScrollListener(new FollowHeadScrollListener(this));
    }

    public final void loadVideoList() {
        this.isLoading = true;
        // The cursor is the last time stored in HomePageDataMgr, which bindFeedData sets from
        // result.resourceId.
        this.downloadWrapper.queryFollowShortVideoHead(this.mHandler, HomePageDataMgr.getInstance().getLastTime());
    }

    public final void handleVideoListResult(Message msg) {
        // A missing message or payload only clears isLoading.
        if (msg != null && msg.obj != null) {
            try {
                VideoListDownloadWrapper.MsgResultInfo resultInfo = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;
                if (resultInfo.hasNewData) {
                    this.mRecyclerView.setVisibility(View.VISIBLE);
                    this.hasMore = resultInfo.hasNextPage;
                    this.mAdapter.dataChanged();
                } else {
                    // With no new data, the list is hidden only if the HOME_PAGE cards for "36"
                    // are empty, and paging stops.
                    ArrayList<CardDataBO> list = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE,
                            String.valueOf(36));
                    if (list == null || list.size() <= 0) {
                        this.mRecyclerView.setVisibility(View.GONE);
                    }
                    this.hasMore = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.isLoading = false;
            }
        } else {
            this.isLoading = false;
        }
    }

    public void bindFeedData(CardDataBO data) {
        if (data != null && data.object != null) {
            FeedMessage.Result result = (FeedMessage.Result) data.object;
            List<FeedBO> feedBOList = result.feedList;
            List<UserBO> userList = result.userList;
            this.hasMore = result.hasNext;
            // Saves resourceId as the cursor for the next loadVideoList call.
            HomePageDataMgr.getInstance().setLastTime(result.resourceId);
            // Old cards for "36" are cleared first, so this call replaces the data rather than
            // appending to it; feed cards are added before user cards.
            HomePageDataMgr.getInstance().clear(String.valueOf(36));
            // feedList and userList must be non-null, because isEmpty is called on them directly.
            if (!feedBOList.isEmpty()) {
                for (FeedBO feed : feedBOList) {
                    HomePageDataMgr.getInstance().addShortVideoCard(String.valueOf(36), feed, false, -1);
                }
            }
            if (!userList.isEmpty()) {
                for (UserBO user : userList) {
                    HomePageDataMgr.getInstance().addUserCard(String.valueOf(36), user);
                }
            }
            this.mAdapter.dataChanged();
            ArrayList<CardDataBO> list = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.LIVE_ROOM,
                    HomePageDataMgr.toShortVideoKey("36"));
            // 8 is View.GONE and 0 is View.VISIBLE, so the auto-play button shows only when there
            // is a card it could open.
            if (list == null || list.size() <= 0) {
                this.autoPlayBtn.setVisibility(8);
            } else {
                this.autoPlayBtn.setVisibility(0);
            }
        }
    }

    // Accessors used by the handler and the scroll listener.
    public static boolean accessIsActivityAlive(FollowHeadView followHeadView) {
        return followHeadView.isActivityAlive();
    }

    public static Context accessContext(FollowHeadView followHeadView) {
        return followHeadView.mContext;
    }

    public static VideoListDownloadWrapper accessDownloadWrapper(FollowHeadView followHeadView) {
        return followHeadView.downloadWrapper;
    }

    public static byte accessPageSource(FollowHeadView followHeadView) {
        return followHeadView.pageSource;
    }

    public static byte accessPageFrom(FollowHeadView followHeadView) {
        return followHeadView.pageFrom;
    }

    public static boolean accessIsLoading(FollowHeadView followHeadView) {
        return followHeadView.isLoading;
    }

    public static boolean accessHasMore(FollowHeadView followHeadView) {
        return followHeadView.hasMore;
    }

    public static void accessLoadVideoList(FollowHeadView followHeadView) {
        followHeadView.loadVideoList();
    }

    public static void accessHandleVideoListResult(FollowHeadView followHeadView, Message message) {
        followHeadView.handleVideoListResult(message);
    }
}
