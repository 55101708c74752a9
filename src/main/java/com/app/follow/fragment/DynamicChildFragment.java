/*
 * Shows a paged feed of moments in a RecyclerView, with pull-to-refresh, cursor-based load-more,
 * autoplay of the centered video card, and like, share, follow and detail actions on each row.
 * Pages come from DynamicListRequest through requestFeed. Its UI-thread handler appends them to
 * feedList ahead of one load-more sentinel row and hands the list to the adapter. Like and share
 * requests share the loading flag with feed requests, so only one of them is in flight at a time,
 * and their callback classes update rows on the UI thread. Changes made in the detail screen or by
 * a like come back through the view model's live data and are applied to the row at clickPosition.
 * Visible time is measured from when the fragment becomes visible and reported when it is hidden
 * or stopped.
 */
package com.app.follow.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.common.http.HttpManager;
import com.app.common.util.NetworkUtil;
import com.app.follow.activity.MomentDetaileActivity;
import com.app.follow.activity.MyDynamicActivity;
import com.app.follow.activity.Viewpager2VideoActivity;
import com.app.follow.adapter.DynamicAdapter;
import com.app.follow.bean.DynamicBean;
import com.app.follow.bean.UserInfo;
import com.app.follow.bean.VideoInfo;
import com.app.follow.card.DynamicVideoCard;
import com.app.follow.impl.VideoLoadMoreListener;
import com.app.follow.impl.livedata.DynamicViewModel;
import com.app.homepage.R;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.livesdk.LinkliveSDK;
import com.app.user.fra.BaseFra;
import com.app.util.PostALGDataUtil;
import com.app.view.DetachedImageView;
import com.app.view.EmptyLayout;

import lib.event.bus.EventDispatcher;
import app.net.callback.ResultCallback;
import app.feed.api.DynamicListRequest;
import app.feed.api.FeedLikeRequest;
import app.feed.api.FeedShareCountRequest;
import feed.events.MomentReporter;
import feed.events.PlaybackCallback;
import feed.events.StateCallback;
import feed.events.VolumeObserver;
import app.live.request.ConfigPlaceholder;
import media.player.MuteListener;
import media.player.PlayerEventListener;
import app.core.SuccessCallback;
import app.user.follow.FollowHelper;
import app.user.follow.ResponseCallback;
import app.user.session.EventReporter;
import app.user.session.UserSession;

import java.util.LinkedList;
import java.util.List;

/**
 * Listens for device volume changes through VolumeObserver, so turning the volume to zero or up
 * toggles the feed's sound.
 */
public class DynamicChildFragment extends BaseFra
        implements VolumeObserver.VolumeListener {
    /**
     * Also passed as the source tag on exposure and algorithm reports.
     */
    public static String TAG = "DynamicChildFragment";
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public DynamicAdapter adapter;
    public String feedUrl;
    public String userUid;
    public DynamicViewModel viewModel;
    /**
     * Rows given to the adapter. After a non-empty page the final entry is loadMoreItem, a
     * sentinel row, so several handlers drop or skip the last index.
     */
    public final LinkedList<DynamicBean> feedList = new LinkedList<>();
    public SwipeRefreshLayout refreshLayout;
    /**
     * Shared busy flag for feed, like and share requests. Each checks it before sending and then
     * sets it, and their callbacks clear it, so at most one of these requests is in flight.
     */
    public boolean loading;
    /**
     * Screen source read from the arguments. Value 5 is passed on as 6 to reports and launched
     * screens, and values 5 and 7 also change the empty-state view.
     */
    public int fromType = -1;
    /**
     * One reusable sentinel row that sits at the end of feedList; it is marked with type 90 before
     * each append.
     */
    public DynamicBean loadMoreItem = new DynamicBean();
    /**
     * Single player shared by all video cards; it is created on the first playVideo and set back
     * to null by releaseVideoHolder.
     */
    public KewlPlayerVideoHolder videoHolder;
    /**
     * Row whose detail or video screen was last opened; the live-data observer applies returned
     * changes to this row, and -1 means none.
     */
    public int clickPosition = -1;//点击的位置

    /**
     * Copy of the last response's hasMore; load-more runs only while it is 1.
     */
    public int page = 0;
    /**
     * True while the next feed response should replace the list rather than extend it. It starts
     * true, so the first load from initView counts as a refresh.
     */
    public boolean refreshing = true;
    /**
     * Cursor taken from the last response's lastId and sent as lastFeedId on load-more.
     */
    public String nextCursor;
    public EmptyLayout emptyLayout;
    public PostALGDataUtil algDataUtil = new PostALGDataUtil();

    /**
     * Factory without a user uid, so USER_UID reads back as null in onCreateView.
     */
    public static DynamicChildFragment newInstance(String url, int currentIndex) {
        DynamicChildFragment dynamicChildFragment = new DynamicChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("FEED_URL", url);
        bundle.putInt("FROM_MYDYNAMIC_ACT", currentIndex);
        dynamicChildFragment.setArguments(bundle);
        return dynamicChildFragment;
    }

    /**
     * Factory that also stores USER_UID, which is then sent with every feed request.
     */
    public static DynamicChildFragment newInstance(String url, String useruid, int currentIndex) {
        DynamicChildFragment dynamicChildFragment = new DynamicChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("FEED_URL", url);
        bundle.putString("USER_UID", useruid);
        bundle.putInt("FROM_MYDYNAMIC_ACT", currentIndex);
        dynamicChildFragment.setArguments(bundle);
        return dynamicChildFragment;
    }

    /**
     * Reports the moments of the given page that are currently visible in the RecyclerView, tagged
     * with this fragment's source.
     */
    public final void trackFeedExposure(List<DynamicBean> list) {
        MomentReporter.getInstance().reportVisibleMoments(TAG, fromType, recyclerView, list);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.dynamic_child_fragment, container, false);
        // Arguments are read without a null check, so the fragment must be built through a
        // newInstance factory; a missing FROM_MYDYNAMIC_ACT reads as 0.
        Bundle bundle = getArguments();
        feedUrl = bundle.getString("FEED_URL");
        fromType = bundle.getInt("FROM_MYDYNAMIC_ACT");
        userUid = bundle.getString("USER_UID");
        initView();

        // Runs after initView because the observer touches feedList, adapter and recyclerView.
        // viewModel was already set in onCreate, which runs before this.
        observeFeedChanges();
        return mRootView;

    }

    /**
     * Shows or hides the empty layout. For source 7 the bottom view of the hosting
     * MyDynamicActivity takes the same visibility, and for source 5 the layout's retry control
     * does too.
     */
    public final void setLoadingVisibility(int value) {
        emptyLayout.setVisibility(value);
        if (fromType == 7) {
            if (act instanceof MyDynamicActivity) {
                ((MyDynamicActivity) act).setBottomVisibility(value);
            }
        }
        if (fromType == 5) {
            emptyLayout.setErrorTryVisible(value);
        }

    }

    public final void initView() {
        recyclerView = mRootView.findViewById(R.id.dynamic_recyclerview);
        layoutManager = new LinearLayoutManager(act);
        recyclerView.setLayoutManager(layoutManager);
        emptyLayout = mRootView.findViewById(R.id.dynamic_erro_layout);
        // Source 5 gets its own empty-state tip text; all other sources share the no-content text.
        if (fromType == 5) {
            emptyLayout.setTipText(getResources().getString(R.string.mine_other_dynamic_post));
        } else {
            emptyLayout.setTipText(getResources().getString(R.string.dynamic_no_yet));
        }

        emptyLayout.setTryErrorClick(new EmptyLayout.TryErrorClick() {
            @Override
            public void onclick() {
                // Tapping the empty layout's action posts a function event and opens the publish
                // screen.
                PostALGDataUtil.postLmFunction(11208);
                LinkliveSDK.getInstance().getCalvaTraInterface().openDynamicPublishActivity(act, 6, 513);
            }
        });


        refreshLayout = mRootView.findViewById(R.id.dynamic_refresh);
        // The spinner starts on, matching refreshing being true for the first load.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe while any request is in flight just drops the spinner. A swipe while a
                // refresh is still pending is ignored and leaves its spinner running.
                if (loading) {
                    refreshLayout.setRefreshing(false);

                    return;
                }
                if (refreshing) {
                    return;
                }
                refreshing = true;
                recyclerView.setItemAnimator(null);
                if (videoHolder != null) {
                    videoHolder.release();
                }

                // An empty cursor asks for the first page, and refreshing=true makes the response
                // replace the current rows.
                requestFeed("");
            }
        });
        adapter = new DynamicAdapter(act, fromType);
        recyclerView.setAdapter(adapter);

        // The adapter reports row actions by position. onStart sends a like, onPause opens sharing
        // and onResume follows the author. onTitle and onSeek open a user page, and onStop,
        // onError and onProgress open the detail screen.
        adapter.setListener(new PlaybackCallback() {
            @Override
            public void onStart(int position) {
                likeFeed(position);
            }

            @Override
            public void onStop(int position) {
                // Stored before opening detail so that changes sent back through live data land on
                // this row.
                clickPosition = position;
                DynamicBean bean = feedList.get(position);
                // Source 5 is reported with action 2 and launched as 6; other sources pass
                // fromType unchanged.
                if (fromType == 5) {
                    MomentReporter.getInstance().reportMomentAction(bean, 2,
                            6, 0);
                    MomentDetaileActivity.startWithBean(act, bean, 6);

                } else {
                    MomentReporter.getInstance().reportMomentAction(bean, 2,
                            fromType, 0);
                    MomentDetaileActivity.startWithBean(act, bean, fromType);
                }
                // Posts algorithm event 15 for the opened moment.
                algDataUtil.dynamicDataPost(bean.getFeed_id(), bean.getUser_id(), bean.getC(),
                        bean.getD(), TAG, 15,
                        true);
            }

            @Override
            public void onPause(int position) {
                DynamicBean bean = feedList.get(position);
                if (fromType == 5) {
                    MomentReporter.getInstance().reportMomentAction(bean, 6,
                            6, 0);
                } else {
                    MomentReporter.getInstance().reportMomentAction(bean, 6,
                            fromType, 0);
                }
                algDataUtil.dynamicDataPost(bean.getFeed_id(), bean.getUser_id(), bean.getC(),
                        bean.getD(), TAG, 18,
                        true);

                // After the share dialog reports success, shareFeed fetches the new share count
                // for this row.
                LinkliveSDK.getInstance().getCalvaTraInterface().openFeedShareDialog(bean.buildToJsonObject(), act, new SuccessCallback() {
                    @Override
                    public void onSuccess() {
                        shareFeed(position);
                    }
                });

            }

            @Override
            public void onResume(int position) {
                followUser(position);
            }

            @Override
            public void onTitle(String uid) {
                if (TextUtils.isEmpty(uid)) {
                    return;
                }
                LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(act, uid, null, 0, true, -1);
            }

            @Override
            public void onSeek(int position) {
                // Opens the page of the row's author when the row has a user object.
                if (feedList != null && feedList.size() >= position && feedList.get(position).getUser() != null) {
                    LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(act, feedList.get(position).getUser().getUid(), null, 0, true, -1);
                }
            }

            @Override
            public void onProgress(int position) {
                clickPosition = position;
                DynamicBean bean = feedList.get(position);
                // Unlike the other detail entries, this one always reports and launches with 12,
                // whatever fromType is.
                MomentReporter.getInstance().reportMomentAction(bean, 2,
                        12, 0);
                MomentDetaileActivity.startWithBean(act, bean, 12);
                algDataUtil.dynamicDataPost(bean.getFeed_id(), bean.getUser_id(), bean.getC(),
                        bean.getD(), TAG, 15,
                        true);
            }

            @Override
            public void onError(int position) {
                clickPosition = position;
                DynamicBean bean = feedList.get(position);
                if (fromType == 5) {
                    MomentReporter.getInstance().reportMomentAction(bean, 2,
                            6, 0);
                    MomentDetaileActivity.startWithBean(act, bean, 6);

                } else {
                    MomentReporter.getInstance().reportMomentAction(bean, 2,
                            fromType, 0);
                    MomentDetaileActivity.startWithBean(act, bean, fromType);
                }
                algDataUtil.dynamicDataPost(bean.getFeed_id(), bean.getUser_id(), bean.getC(),
                        bean.getD(), TAG, 15,
                        true);
            }
        });
        // Second set of row actions. onFirst opens detail without a moment report, onSecond opens
        // the swipeable video screen, and onThird applies one row's voice flag to the whole list.
        adapter.setActionHandler(new StateCallback() {
            @Override
            public void onFirst(int position) {
                clickPosition = position;
                DynamicBean bean = feedList.get(position);
                if (fromType == 5) {
                    MomentDetaileActivity.startWithBean(act, bean, 6);
                } else {
                    MomentDetaileActivity.startWithBean(act, bean, fromType);
                }
                algDataUtil.dynamicDataPost(bean.getFeed_id(), bean.getUser_id(), bean.getC(),
                        bean.getD(), TAG, 15,
                        true);
            }

            @Override
            public void onSecond(int position) {
                clickPosition = position;
                DynamicBean bean = feedList.get(position);
                algDataUtil.dynamicDataPost(bean.getFeed_id(), bean.getUser_id(), bean.getC(),
                        bean.getD(), TAG, 15,
                        true);
                if (fromType == 5) {
                    Viewpager2VideoActivity.launch(act, bean, 6);
                } else {
                    Viewpager2VideoActivity.launch(act, bean, fromType);
                }
            }

            @Override
            public void onThird(int position) {
                Object obj = feedList.get(position);
                if (obj instanceof DynamicBean) {
                    // The tapped row's voice flag becomes the fragment-wide state, so every row
                    // and the player follow it.
                    applyVoiceState(((DynamicBean) obj).isHaveVoice());
                }
            }
        });
        // The first page is requested here, before the scroll listener is attached.
        requestFeed("");
        addScrollListener();
    }

    /**
     * Sends a like or unlike for the row; it is skipped while another request holds loading or the
     * activity is gone.
     */
    public final void likeFeed(int position) {
        if (!isActivityAlive() || loading) {
            return;
        }
        loading = true;
        DynamicBean bean = feedList.get(position);
        ResultCallback callback = new LikeCallback(DynamicChildFragment.this, bean);
        // The bean's current is_liked goes with the request. LikeCallback clears loading, and
        // LikeStateUpdater writes the new flag and count on the UI thread.
        FeedLikeRequest request = new FeedLikeRequest(bean.getFeed_id(), bean.getIs_liked(),
                callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * Whether feed audio is on; also sent with each feed request.
     */
    public boolean haveVoice = false;

    /**
     * Sets the voice state on the fragment and on every row bean, sets the shared player to 0.5 or
     * 0 on both channels, then redraws all rows. The volume is only changed when the list holds at
     * least one bean.
     */
    public final void applyVoiceState(boolean newState) {
        haveVoice = newState;
        for (int i = 0; i < feedList.size(); i++) {
            Object item = feedList.get(i);
            if (item instanceof DynamicBean) {
                if (haveVoice && videoHolder != null) {
                    videoHolder.setVolume(0.5f, 0.5f);
                } else {
                    if (videoHolder != null) {
                        videoHolder.setVolume(0.0f, 0.0f);
                    }
                }
                ((DynamicBean) item).setHaveVoice(haveVoice);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Start of the current visible interval in milliseconds; 0 means no interval is pending.
     */
    public long visibleStartTime;
    /**
     * Last value passed to setVisibleState; onStop reports duration only when it is true.
     */
    public boolean visibleState;

    public final void shareFeed(int position) {
        if (!isActivityAlive() || loading) {
            return;
        }
        // Out-of-range positions and non-bean items are rejected before loading is taken, so these
        // returns leave the flag clear.
        if (feedList == null || position >= feedList.size()) {
            return;
        }
        Object obj = feedList.get(position);
        if (!(obj instanceof DynamicBean)) {
            return;
        }
        loading = true;
        // ShareCallback keeps the item and position so that ShareCountUpdater can update this row.
        ResultCallback callback = new ShareCallback(DynamicChildFragment.this, obj, position);
        FeedShareCountRequest request = new FeedShareCountRequest(((DynamicBean) obj).getFeed_id(), callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * Sends a follow request for the row's author; rows without a user do nothing.
     */
    public final void followUser(int position) {
        DynamicBean bean = feedList.get(position);
        UserInfo userInfo = bean.getUser();
        if (userInfo == null) {
            return;
        }
        // isFollow is true only when is_follow is 0, so the request carries the negation of the
        // current state.
        boolean isFollow = userInfo.getIs_follow() == 0;
        EventReporter.reportFollow(1, FollowHelper.requestCodeB,
                userInfo.getUid(),
                UserSession.getInstance().getCurrentAccount().uid);
        // The loading view shown here is hidden by FollowStateUpdater on success or by
        // HideLoadingTask on failure.
        showLoading();
        ResponseCallback callback = new FollowCallback(DynamicChildFragment.this, userInfo, position, bean);
        FollowHelper.requestFollowSimple(userInfo.getUid(), isFollow, callback);
    }

    /**
     * Moves the shared player into a video card. It hides the cover image, shows the progress bar,
     * loads the url and applies the voice setting.
     */
    public final void playVideo(final ViewGroup videoContainer,
                           final DetachedImageView view, final ProgressBar bar,
                           String url, boolean voiceEnable) {
        if (videoHolder == null) {
            videoHolder = new KewlPlayerVideoHolder(act, null, true, true);
        }
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        if (bar != null) {
            bar.setVisibility(View.VISIBLE);
        }
        // With an empty url the player keeps its previous path; after a path is loaded the player
        // is left paused.
        if (!TextUtils.isEmpty(url)) {
            videoHolder.setVideoPath(url);
            videoHolder.pause();
        }
        if (voiceEnable) {
            videoHolder.setVolume(0.5f, 0.5f);
        } else {
            videoHolder.setVolume(0.0f, 0.0f);
        }
        // The player is attached to this card's container; with one shared holder, centering
        // another card moves it there.
        videoHolder.setParentView(videoContainer);
        videoHolder.setLoadingCallback(new MuteListener() {
			@Override
			public void setMuted(boolean muted) {
			}
		});
        videoHolder.setCallback(new PlayerEventListener() {
            @Override
            public void onPlayerPrepared() {
                // Prepared events are reposted to the fragment's handler before any views are
                // changed.
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bar != null) {
                            bar.setVisibility(View.GONE);
                        }
                        if (view != null) {
                            view.setVisibility(View.GONE);
                            videoContainer.setFocusable(false);
                        }

                    }
                });

            }

            @Override
            public void onPlayerInfo(int i, int i1) {

            }

            @Override
            public void onPlayerError(int i, int i1) {

            }

            @Override
            public void onPlayerEnd() {
                // Restarting at the end makes the video loop.
                if (videoHolder != null) {
                    videoHolder.start();
                }
            }

            @Override
            public void onPlayerPlayingTick(long currentPosition, long tickDuration) {

                String str = currentPosition + "";
            }
        });

    }


    /**
     * Callbacks are detached before release, and the field is nulled so that the next playVideo
     * builds a new player.
     */
    public final void releaseVideoHolder() {
        if (videoHolder != null) {
            videoHolder.setLoadingCallback(null);
            videoHolder.setCallback(null);
            videoHolder.release();
            videoHolder = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The volume observer is created once and registered again on each resume, since onPause
        // unregisters it.
        if (playerHelper != null) {
            // Make sure we're listening for volume events.
            playerHelper.setListener(this);
            playerHelper.register();
        } else {
            // Initialize the observer and add a listener.
            playerHelper = new VolumeObserver(act);
            playerHelper.setListener(this);
            playerHelper.register();
        }
        // Each resume starts a new visible interval.
        setVisibleState(true);
        
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing keeps the player; onStop is what releases it.
        if (videoHolder != null) {
            videoHolder.pause();
        }
        if (playerHelper != null) {
            // Disconnect the volume listener.
            playerHelper.unregister();
        }
    }

    public VolumeObserver playerHelper;

    /**
     * Matches the voice state to the device volume while the fragment is visible. Volume 0 turns
     * voice off, any other value turns it on, and a call that matches the current state does
     * nothing. For example, dropping to 0 with haveVoice true calls applyVoiceState(false).
     */
    @Override
    public void onVolumeChanged(int i) {
        if (!isActivityAlive() || !isVisible()) {
            return;
        }
        if (i == 0) {
            if (haveVoice) {
                applyVoiceState(!haveVoice);
            }
        } else {
            if (!haveVoice) {
                applyVoiceState(!haveVoice);
            }
        }
    }

    /**
     * Hooks load-more, video reporting, autoplay and exposure events onto the list's scrolling.
     */
    public final void addScrollListener() {

        recyclerView.addOnScrollListener(new VideoLoadMoreListener(act) {
            @Override
            public void onLoadMore() {
                // Load-more needs hasMore 1, a non-empty cursor and no request or refresh pending.
                // The bottom row is set to status 0 while the page loads, and the response sets it
                // back to 1.
                if (page == 1 && !TextUtils.isEmpty(nextCursor) && !loading && !refreshing) {
                    adapter.setBottomStatus(0);
                    requestFeed(nextCursor);
                }

            }

            @Override
            public void onItemScrolledAway(int position) {
                super.onItemScrolledAway(position);

                // The last row is the sentinel, so it is skipped whenever the list has more than
                // one entry.
                if (feedList.size() > 1 && position >= feedList.size() - 1) {
                    return;
                }
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(position);
                final DynamicBean bean = feedList.get(position);
                if (!(viewHolder instanceof DynamicVideoCard.ViewHolder)) {
                    return;
                }
                // Reports the shared player's position with the video's duration string; the
                // position is 0 when no player exists.
                int currentTime = videoHolder != null ? (int) videoHolder.getCurrentTime() : 0;
                if (bean != null && bean.getContent() != null && bean.getContent().getVideo() != null) {
                    final String duaration = bean.getContent().getVideo().getDuration();
                    if (fromType == 5) {
                        MomentReporter.getInstance().reportMomentShare(bean, duaration, currentTime,
                                1, 6, 0);
                    } else {
                        MomentReporter.getInstance().reportMomentShare(bean, duaration, currentTime,
                                1, fromType, 0);
                    }

                }
            }

            @Override
            public void onItemCentered(int position) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(position);
                // Autoplay runs only when NetworkUtil reports type 1, and only for video cards
                // whose bean has video content.
                if (NetworkUtil.getNetworkType(act) == 1) {
                    if (viewHolder instanceof DynamicVideoCard.ViewHolder) {
                        DynamicVideoCard.ViewHolder holder = (DynamicVideoCard.ViewHolder) viewHolder;
                        // 判断条件，防空，只能是视频
                        if (feedList != null && feedList.get(position) != null
                                && feedList.get(position).getContent() != null
                                && feedList.get(position).getContent().getVideo() != null) {
                            VideoInfo videoInfo = feedList.get(position).getContent().getVideo();
                            playVideo(holder.videoContainer, holder.resumeImage,
                                    holder.loadProgress, videoInfo.getVideo_url(),
                                    haveVoice);
                        }
                    }

                }


            }

            @Override
            public void onItemTopVisible(int position) {
                super.onItemTopVisible(position);
                // The last index is the sentinel, so it gets no exposure event.
                if (position >= feedList.size() - 1) {
                    return;
                }
                DynamicBean bean = feedList.get(position);
                // Exposure is posted as algorithm event 14 with the flag false; non-video cards
                // also get moment action 1.
                PostALGDataUtil algDataUtil = new PostALGDataUtil();
                algDataUtil.dynamicDataPost(bean.getFeed_id(), bean.getUser_id(), bean.getC(),
                        bean.getD(), TAG, 14,
                        false);
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(position);
                if (!(viewHolder instanceof DynamicVideoCard.ViewHolder)) {
                    if (fromType == 5) {
                        MomentReporter.getInstance().reportMomentAction(bean, 1,
                                6, 0);
                    } else {
                        MomentReporter.getInstance().reportMomentAction(bean, 1,
                                fromType, 0);
                    }
                }

            }


        });
    }


    /**
     * Writes a follow state into every row whose user uid matches, then redraws the list. The loop
     * stops before the last index, the sentinel: with three moments plus the sentinel it checks
     * indexes 0 to 2.
     */
    public final void updateFollowStateLocal(String pswd, int is_follow) {
        for (int i = 0; i < feedList.size() - 1; i++) {
            UserInfo userInfo = feedList.get(i).getUser();
            if (userInfo != null && TextUtils.equals(userInfo.getUid(), pswd)) {
                userInfo.setIs_follow(is_follow);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Records whether the fragment is visible and either starts or clears the interval start time.
     */
    public void setVisibleState(boolean userVisibleState) {

        visibleState = userVisibleState;
        if (userVisibleState) {
            //进入
            visibleStartTime = System.currentTimeMillis();
        } else {
            visibleStartTime = 0;
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible starts an interval; becoming hidden reports the one in progress.
        if (isVisibleToUser) {
            //设为可见时启动定时时间
            setVisibleState(true);
        } else {
            reportWatchDuration();
        }
    }

    /**
     * Reports the interval from visibleStartTime to now, with source 5 sent as 6. It then zeroes
     * the start, so a second call reports nothing.
     */
    public void reportWatchDuration() {
        if (visibleStartTime != 0) {
            if (fromType == 5) {
                MomentReporter.getInstance().mMomentDuration(visibleStartTime, System.currentTimeMillis(),
                        1, 6);
            } else {
                MomentReporter.getInstance().mMomentDuration(visibleStartTime, System.currentTimeMillis()
                        , 1, fromType);
            }
        }
        visibleStartTime = 0;
    }


    /**
     * Applies beans published through the view model's live data, with this fragment as lifecycle
     * owner. New local posts go to the top, and other beans update or remove the row at
     * clickPosition.
     */
    @SuppressLint("FragmentLiveDataObserve")
    public final void observeFeedChanges() {
        // viewModel is set in onCreate, so this guard only matters if the method is called before
        // that.
        if (viewModel == null) {
            return;
        }
        viewModel.getLiveData().observe(this, new Observer<DynamicBean>() {
            @Override
            public void onChanged(@Nullable DynamicBean dynamicBean) {
                if (dynamicBean == null) {
                    return;
                }
                if (feedList == null) {
                    return;
                }
                if (!DynamicChildFragment.this.isActivityAlive())
                    return;
                if (dynamicBean.isLocalAdd()) {
                    // A local post is taken by sources 5 and 7, or when fromType equals the
                    // current tab of the parent DynamicFragment. The parent is cast to
                    // DynamicFragment whenever it exists.
                    if (fromType == 5 ||
                            fromType == 7 ||
                            (getParentFragment() != null &&
                                    fromType == ((DynamicFragment) getParentFragment()).getCurrentTab()
                            )) {
                        // Clearing the flag on the shared bean means a later delivery of the same
                        // bean takes the update branch instead of being inserted again.
                        dynamicBean.setLocalAdd(false);
                        feedList.add(0, dynamicBean);
                        setLoadingVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // An empty list grows to one entry here and gets the sentinel appended, so
                        // [] becomes [post, sentinel].
                        if (feedList.size() == 1) {
                            loadMoreItem.setType(90);
                            feedList.add(loadMoreItem);
                            adapter.setBottomStatus(1);
                            adapter.setBeans(feedList);
                        }
                        adapter.notifyDataSetChanged();
                    }


                } else {
                    // Only positions still inside the list are updated.
                    if (clickPosition != -1 && clickPosition < feedList.size()) {
                        DynamicBean old = feedList.get(clickPosition);
                        // A delete flag of 1 removes the row. If only the sentinel is left, the
                        // list is cleared and the empty layout is shown.
                        if (dynamicBean.getDelete() == 1) {
                            if (clickPosition < feedList.size()) {
                                feedList.remove(clickPosition);
                                adapter.notifyItemRemoved(clickPosition);
                                if (feedList.size() == 1) {
                                    feedList.clear();
                                    setLoadingVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        } else {
                            // Counts and liked state are copied only when the feed ids match, so a
                            // clickPosition now holding a different moment is not overwritten.
                            if (TextUtils.equals(old.getFeed_id(), dynamicBean.getFeed_id())) {
                                old.setShare_count(dynamicBean.getShare_count());//分享数
                                old.setLike_count(dynamicBean.getLike_count());//点赞数
                                old.setComment_count(dynamicBean.getComment_count());//评论数
                                old.setIs_liked(dynamicBean.getIs_liked());//是否点赞
                            }
                        }
                        // The follow state is copied for the same moment and then spread to every
                        // row by the same user.
                        if (dynamicBean.getUser() != null && old.getUser() != null &&
                                TextUtils.equals(old.getFeed_id(), dynamicBean.getFeed_id())) {
                            UserInfo userInfo = old.getUser();
                            userInfo.setIs_follow(dynamicBean.getUser().getIs_follow());//用户是否关注
                            updateFollowStateLocal(old.getUser().getUid(), old.getUser().getIs_follow());

                        }
                        adapter.notifyItemChanged(clickPosition);
                    }

                }
            }
        });
    }

    /**
     * Sends one page request; an empty lastFeedId asks for the first page. The result handler runs
     * on the UI thread and either replaces or extends feedList, depending on refreshing.
     */
    public final void requestFeed(String lastFeedId) {

        if (!isActivityAlive() || loading) {
            return;
        }

        loading = true;
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int code, final Object paramObject) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // loading is cleared and the spinner stopped for every result code.
                        loading = false;
                        refreshLayout.setRefreshing(false);
                        if (code == 1) {
                            DynamicListRequest.DynamicListResult result = (DynamicListRequest.DynamicListResult) paramObject;
                            final List<DynamicBean> dynamics = result.dynamics;
                            // On a refresh, paging state is reset and the adapter cleared before
                            // this page is added. A report of this page's visible moments is
                            // posted for one second later.
                            if ((refreshing)) {
                                refreshing = false;
                                page = 0;
                                nextCursor = "";
                                adapter.clearBeans();
                                mBaseHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        trackFeedExposure(dynamics);
                                    }
                                }, 1000);
                            }

                            // hasMore and lastId drive the next load-more.
                            page = result.hasMore;
                            nextCursor = result.lastId;
                            if (dynamics != null && dynamics.size() > 0) {
                                loadMoreItem.setType(90);
                                // The old sentinel is dropped, the page appended and the sentinel
                                // added back, so [a, b, S] plus [c] becomes [a, b, c, S].
                                if (feedList.size() > 0) {
                                    feedList.remove(feedList.size() - 1);
                                }

                                feedList.addAll(dynamics);
                                feedList.add(loadMoreItem);
                            }
                            recyclerView.setVisibility(View.VISIBLE);
                            setLoadingVisibility(View.GONE);
                            // An empty page shows the empty layout only when no rows are held;
                            // otherwise it just resets the bottom row.
                            if (dynamics.size() == 0) {
                                if (feedList == null || feedList.size() == 0) {
                                    setLoadingVisibility(View.VISIBLE);
                                } else {
                                    adapter.setBottomStatus(1);
                                }
                            } else {
                                adapter.setBottomStatus(1);
                                adapter.setBeans(feedList);

                            }
                        } else if (code == 4) {
                            if (refreshing) {
                                refreshing = false;
                                page = 0;
                                nextCursor = "";
                                adapter.clearBeans();
                            }
                            hideLoading();
                            if (feedList == null || feedList.size() == 0) {
                                setLoadingVisibility(View.VISIBLE);
                            } else {
                                adapter.setBottomStatus(1);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            if ((refreshing)) {
                                refreshing = false;
                            }
                            if (feedList == null || feedList.size() == 0) {
                                setLoadingVisibility(View.VISIBLE);
                            } else {
                                adapter.setBottomStatus(1);
                            }

                        }
                    }
                });
            }
        };
        // The request carries the feed url, the optional user uid, the cursor and the current
        // voice flag.
        DynamicListRequest request = new DynamicListRequest(feedUrl, userUid, lastFeedId, haveVoice, callback);
        HttpManager.getInstance().send(request);


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is scoped to this fragment; the event bus registration made here is
        // undone in onDestroy.
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this).get(DynamicViewModel.class);
        }
        EventDispatcher.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventDispatcher.getDefault().unregister(this);
    }

    /**
     * A ConfigPlaceholder event forces a full reload: it clears the adapter, sets refreshing and
     * asks for the first page.
     */
    public void onEventMainThread(ConfigPlaceholder message) {
        if (!isActivityAlive()) {
            return;
        }
        adapter.clearBeans();
        refreshing = true;
        refreshLayout.setRefreshing(true);
        requestFeed("");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Unhiding starts a visible interval; hiding reports the current one.
        if (!hidden) {
            setVisibleState(true);
        } else {
            reportWatchDuration();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping releases the player fully. The interval is reported only if the fragment was
        // visible and not hidden.
        if (videoHolder != null) {
            videoHolder.pause();
            releaseVideoHolder();
        }
        if (!isHidden() && visibleState) {
            reportWatchDuration();
        }
    }
}
