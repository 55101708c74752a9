/*
 * Shows one user's moment feed as a three-column grid with pull-to-refresh and load-more paging. A
 * load starts once the fragment is both visible and has a view. continueQueryFeed asks the
 * download wrapper for a page, and the result comes back through handler into handleFeedResult,
 * which resets the loading state and toggles the empty views. Feed items live in HomePageDataMgr
 * under anchorPageKey(uid, hashCode()), the same key used to register and remove the adapter, so
 * each fragment instance has its own list. Like and comment changes arrive as FeedBO events on
 * EventBus and are patched into matching items in place.
 */
package com.app.user.anchorpage.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.LikeBO;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.uicommon.R;
import com.app.user.AnchorAct;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.VideoListDownloadWrapperImpl;
import com.app.user.account.AccountInfo;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.anchorpage.adapter.MomontAdapter;
import com.app.util.PostALGDataUtil;
import com.app.view.ServerFrescoImage;
import com.torrovex.video.chat.activity.PostALGBaseFrag;

import app.net.callback.DensityUtil;
import app.dynamic.feed.request.FeedListResult;
import app.refresh.index.VideoListItem;
import app.user.session.UserSession;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MomentFra extends PostALGBaseFrag {
    public String uid;
    public boolean viewCreated;
    /**
     * Set once the first load is started so later visibility changes don't reload; nothing in this
     * class resets it.
     */
    public boolean dataRequested;
    public MySwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public MomontAdapter adapter;
    public VideoListDownloadWrapper downloadWrapper = new VideoListDownloadWrapperImpl();
    public View progressBar;
    /**
     * True while a query is outstanding; it guards both refresh and load-more against overlapping
     * requests and is cleared only in handleFeedResult.
     */
    public boolean loading;
    public int page = 1;
    /**
     * Taken from the last result's hasNext; load-more on scroll fires only while this is true.
     */
    public boolean hasMore = false;
    public TextView noResultView;
    public ServerFrescoImage starLogo;
    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * creates the fragment; results are dropped once the activity is gone because handleFeedResult
     * touches views.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isActivityAlive()) {
                return;
            }
            handleFeedResult(msg);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing argument bundle leaves uid null, which is still passed into the data key and
        // the feed query.
        uid = getArguments() != null ? getArguments().getString("uid" ) : null;
        // Paired with the unregister in onDestroy; onEventMainThread receives FeedBO updates on
        // the main thread.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view re-creation, so initView and the adapter registration
        // inside it run once per fragment instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fra_moment_page, container, false);
            initView();
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // One of the two callers of initData; the other is setUserVisibleHint, and whichever
        // condition becomes true last starts the load.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadWrapper != null) {
            // Uses the same key as addAdapter in initView so the same registration is removed.
            downloadWrapper.removeAdapter(HomePageDataMgr.anchorPageKey(uid, hashCode()), adapter);
        }
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(FeedBO bo) {

        if (!isActivityAlive()) {
            return;
        }

        if (bo == null) {
            return;
        }
        // Only the list for this fragment's key is searched; events for feeds not shown here
        // change nothing.
        ArrayList<VideoListItem> list = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, HomePageDataMgr.anchorPageKey(uid, hashCode()));
        if (list == null || list.isEmpty()) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            VideoListItem item = list.get(i);
            if (item == null) {
                continue;
            }
            if (item.extra == null || !(item.extra instanceof FeedBO)) {
                continue;
            }

            FeedBO feedBO = (FeedBO) item.extra;
            // Counts and liked state are copied from the event, while the preview and like lists
            // are merged below rather than replaced.
            if (TextUtils.equals(feedBO.getFeedId(), bo.getFeedId())) {
                // update
                feedBO.setLikeCount(bo.getLikeCount());

                feedBO.setCommentCount(bo.getCommentCount());

                feedBO.setLiked(bo.isLiked());

                List favorBOs = feedBO.getFavorPreviews();
                List favorBOsCopy = bo.getFavorPreviews();
                // Only the event's first preview is prepended, then the list is cut back to two
                // entries; for example previews [a, b] with an incoming [c] become [c, a, b] and
                // then [c, a].
                if (favorBOsCopy != null && favorBOsCopy.size() > 0) {
                    favorBOs.add(0, favorBOsCopy.get(0));
                    if (favorBOs.size() > 2) {
                        for (int k = favorBOs.size() - 1; k >= 2; k--) {
                            favorBOs.remove(k);
                        }
                    }
                }

                List<LikeBO> favorList = feedBO.getFavorList();
                // When liked, the current user is added at the front only if no entry already has
                // their id (compared ignoring case) and an account is signed in, so repeated
                // events don't add duplicates.
                if (bo.isLiked()) {
                    LikeBO like = new LikeBO();
                    boolean empty = true;
                    for (int k = 0; k < favorList.size(); k++) {
                        if (favorList.get(k).getUserId().equalsIgnoreCase(UserSession.getInstance().getUserId())) {
                            empty = false;
                            break;
                        }
                    }
                    AccountInfo info = UserSession.getInstance().getCurrentAccount();
                    if (empty && info != null) {
                        like.setUserId(info.uid);
                        like.setVerified(info.isVerified);
                        like.setFace(info.face);
                        favorList.add(0, like);
                    }
                }
                else {
                    // When unliked, every entry with the current user's id is removed, walking
                    // backwards so removals don't shift indices still to be visited.
                    for (int k = favorList.size() - 1; k >= 0; k--) {
                        LikeBO like = favorList.get(k);
                        if (like.getUserId().equalsIgnoreCase(UserSession.getInstance().getUserId())) {
                            favorList.remove(k);
                        }
                    }
                }

                if (adapter != null) {
                    // Stops after the first matching feed is refreshed.
                    adapter.dataChanged();
                    return;
                }
            }
        }
    }

    public final void pullToRefresh() {
        restartQueryFeed();
    }

    /**
     * Ignored while a request is in flight, so a pull during load-more doesn't start a second
     * query.
     */
    public void restartQueryFeed() {
        if (loading) {
            return;
        }

        page = 1;
        continueQueryFeed();
    }

    public final void handleFeedResult(Message msg) {
        if (!(msg.obj instanceof VideoListDownloadWrapper.MsgResultInfo)) {
            return;
        }
        VideoListDownloadWrapper.MsgResultInfo resultInfo = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;
        FeedListResult result = (FeedListResult) resultInfo.object;
        // A null result counts as having no further pages.
        hasMore = result != null && result.hasNext;
        // Loading flag, refresh spinner and progress bar are cleared whatever the outcome, so a
        // failed request can be retried by pulling or scrolling.
        loading = false;
        swipeRefresh.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
        adapter.setBottomStatus(1);
        adapter.dataChanged();
        if (msg.obj == null) {
            return;
        }
        // The page counter advances only on a result code of 1 that carried data.
        if (resultInfo.result == 1 && resultInfo.mHasData) {
            page ++;
        }
        // The empty-state logo and text show when the adapter reports at most one item.
        if(adapter.getItemCount() > 1){
            starLogo.setVisibility(View.GONE);
            noResultView.setVisibility(View.GONE);
        } else {
            starLogo.setVisibility(View.VISIBLE);
            noResultView.setVisibility(View.VISIBLE);
        }
    }

    public void continueQueryFeed() {
        if (loading) {
            return;
        }
        loading = true;

        // The page sent is the count HomePageDataMgr holds for this fragment's key, so it follows
        // the data already stored rather than the local counter.
        page = HomePageDataMgr.getInstance().getCountOf(HomePageDataMgr.anchorPageKey(uid, hashCode()));
        downloadWrapper.queryPersonalFeed(handler, page, uid, 1, 3, hashCode());
    }

    public final void initView() {
        progressBar = mRootView.findViewById(R.id.progress_bar);
        swipeRefresh = (MySwipeRefreshLayout) mRootView.findViewById(R.id.moment_swipe_refresh);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.moment_recycler_view);
        noResultView = (TextView) mRootView.findViewById(R.id.moment_no_result);
        starLogo = (ServerFrescoImage) mRootView.findViewById(R.id.star_logo);
        swipeRefresh.setEnabled(true);
        swipeRefresh.setRefreshEnable(true);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullToRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Load-more is checked only when scrolling settles and the last adapter position
                // is visible; the cast holds because GridLayoutManager extends
                // LinearLayoutManager.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    boolean loadMore = (lastVisibleItem == totalItemCount - 1);
                    if (loadMore && hasMore) {
                        adapter.setBottomStatus(0);
                        adapter.notifyDataSetChanged();
                        continueQueryFeed();
                    }
                    // setHandler2Post is switched on while the list is idle and off while it
                    // moves.
                    setHandler2Post(true);
                }
                else {
                    setHandler2Post(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Downward scrolls ask an AnchorAct host to show its tab divider; nothing in this
                // class hides it again.
                if (dy > 0) {
                    if (getActivity() instanceof AnchorAct) {
                        ((AnchorAct) getActivity()).setTabDividerVisible(true);
                    }
                }
            }
        });
        adapter = new MomontAdapter(act, downloadWrapper, hashCode(), uid);
        recyclerView.setLayoutManager(new GridLayoutManager(act, 3));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
                    return;
                }
                int position = parent.getChildAdapterPosition(view);
                // Positions 0 to 2 form the first row of the three-column grid, so only that row
                // gets a 9dp top gap.
                if (position < 3) {
                    outRect.top = DensityUtil.dp2px(9.0F);
                }
            }
        });

        // With no item animator, data changes are applied without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        // Registers the adapter under the fragment's key so downloaded items reach it; onDestroy
        // removes it with the same key.
        downloadWrapper.addAdapter(HomePageDataMgr.anchorPageKey(uid, hashCode()), adapter);
    }

    @Override
    public void onStartPostALGData(PostALGDataUtil postALGDataUtil) {

    }

    @Override
    public void setmTagInfoClassName() {

    }

    public final void initData() {
        // Needs the user-visible hint, a created view and no earlier request, so a hidden tab
        // doesn't fetch and a repeat call does nothing.
        if (getUserVisibleHint() && viewCreated && !dataRequested) {
            progressBar.setVisibility(View.VISIBLE);
            pullToRefresh();
            dataRequested = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Becoming visible may be the last condition initData waits for; turning invisible does
        // nothing.
        if (isVisibleToUser) {
            initData();
        }
    }
}
