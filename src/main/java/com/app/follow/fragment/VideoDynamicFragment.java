/*
 * Shows a two-column staggered grid of feed cards fetched page by page from feedUrl, with a
 * LoadMoreBinder.LoadState footer kept after the cards. loadData sends a DynamicListRequest and,
 * on the UI thread, either replaces the list (while refreshing) or inserts the new page before the
 * footer. lastId and page carry the paging cursor between calls. Pull-to-refresh, a
 * ConfigPlaceholder event and scrolling to the end all go through loadData, gated by the
 * refreshing and loading flags. Like and follow taps send requests whose callbacks update the
 * cards, and the shared DynamicViewModel pushes edits made in other screens back into the list at
 * selectedPosition.
 */
package com.app.follow.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.common.http.HttpManager;
import com.app.follow.DynamicType;
import com.app.follow.activity.MomentDetaileActivity;
import com.app.follow.activity.Viewpager2VideoActivity;
import com.app.follow.adapter.SpacesItemDecoration;
import com.app.follow.bean.DynamicBean;
import com.app.follow.bean.EmptyBean;
import com.app.follow.bean.UserInfo;
import com.app.follow.card.StaggeredVideoProvider;
import com.app.follow.impl.LoadMoreListener;
import com.app.follow.impl.livedata.DynamicViewModel;
import com.app.follow.recyadapter.DynamicRecyclerAdapter;
import com.app.homepage.R;
import com.app.live.view.OnLoadMoreListListener;
import com.app.livesdk.LinkliveSDK;
import com.app.user.fra.BaseFra;
import com.app.util.PostALGDataUtil;
import com.app.view.EmptyLayout;

import app.net.callback.ResultCallback;
import app.feed.api.DynamicListRequest;
import app.feed.api.FeedLikeRequest;
import app.recycler.binder.BinderRegistryImpl;
import app.recycler.binder.ItemClickListener;
import app.recycler.binder.LoadMoreBinder;
import feed.events.MomentActionListener;
import feed.events.MomentReporter;
import app.live.request.ConfigPlaceholder;
import app.user.follow.FollowHelper;

import lib.event.bus.EventDispatcher;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class VideoDynamicFragment extends BaseFra implements ItemClickListener {
    /**
     * Read from the FEED_URL argument in onCreateView and used as the URL of every list request.
     */
    public String feedUrl;

    public RecyclerView recyclerView;

    public SwipeRefreshLayout refreshLayout;

    public EmptyLayout emptyLayout;

    public StaggeredGridLayoutManager layoutManager;

    /**
     * Items given to the adapter. After a successful refresh with cards, the last element is a
     * LoadState footer, which is why several loops and copies stop at size - 1.
     */
    public final LinkedList<Object> items = new LinkedList<>();

    public LoadMoreBinder loadMoreFooter;

    public DynamicRecyclerAdapter adapter;

    /**
     * Paging cursor from the last reply. Empty means start from the first page. Any reply with an
     * error or with code 4 resets it to empty, which also stops loadMore.
     */
    public String lastId = "";

    /**
     * Holds the reply's hasMore value. loadMore only fires when it is 1, and failed replies set it
     * to 0.
     */
    public int page;

    /**
     * Index of the last card opened through onItemClick. The view-model observer uses it to find
     * which card another screen changed. It stays -1 until a card is opened.
     */
    public int selectedPosition = -1;

    /**
     * True while a full reload is in flight. It tells the reply handler to clear items before
     * adding the new page.
     */
    public boolean refreshing;

    /**
     * True from loadData until its reply is handled. It blocks pull-to-refresh and loadMore from
     * starting a second request.
     */
    public boolean loading;

    /**
     * Set by toggleLike. While it is true, further like taps are ignored.
     */
    public boolean liking;

    public DynamicViewModel viewModel;

    /**
     * Start of the current visible span in epoch milliseconds. 0 means no span is open, and
     * reportViewDuration then reports nothing.
     */
    public long visibleStartTime;

    public boolean visible;

    /**
     * Shared with LikeUpdateTask, which posts like events through it.
     */
    public PostALGDataUtil algDataUtil = new PostALGDataUtil();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider is given this fragment, so the view model is scoped to the fragment rather
        // than to the activity.
        if (null == viewModel) {
            viewModel = new ViewModelProvider(this).get(DynamicViewModel.class);
        }
        // Lets onEventMainThread receive ConfigPlaceholder events. It is paired with unregister in
        // onDestroy.
        EventDispatcher.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.dynamic_video_fragment, container, false);
        // feedUrl must be set before initView, because initView starts the first loadData. The
        // arguments exist when the fragment was built through newInstance.
        feedUrl = getArguments().getString("FEED_URL");
        initView();
        observeViewModel();
        return mRootView;
    }

    public static VideoDynamicFragment newInstance(String feedUrl, int type) {
        Bundle args = new Bundle();
        VideoDynamicFragment fragment = new VideoDynamicFragment();
        args.putString("FEED_URL", feedUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventDispatcher.getDefault().unregister(this);

    }

    public final void initView() {
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.dynamic_recyclerview);
        // Two columns, laid out vertically, so cards of different heights pack into staggered
        // rows.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        int margin = (int) getResources().getDimension(R.dimen.margin_9);
        recyclerView.addItemDecoration(new SpacesItemDecoration(0, margin, 0, margin));

        adapter = new DynamicRecyclerAdapter();
        BinderRegistryImpl binderRegistry = new BinderRegistryImpl();
        StaggeredVideoProvider videoProvider = new StaggeredVideoProvider(act);
        loadMoreFooter = new LoadMoreBinder();
        // Binders are chosen by the item's class. The footer object renders LoadState rows, and
        // the video provider renders DynamicBean cards.
        binderRegistry.registerDefault(LoadMoreBinder.LoadState.class, loadMoreFooter);
        binderRegistry.registerDefault(DynamicBean.class, videoProvider);
        adapter.registerAll(binderRegistry);

        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        videoProvider.setItemListener(this);
        videoProvider.setUserListener(new MomentActionListener() {
            @Override
            public void onOpen(int position) {

            }

            @Override
            public void onLike(int position) {
                // Like taps on a card go through toggleLike with the card's adapter position.
                toggleLike(position);
            }

            @Override
            public void onShare(int position) {

            }

            @Override
            public void onDelete(int position) {  //关注按钮点击
                toggleFollow(position);
            }

            @Override
            public void onComment(int position) {

            }

            @Override
            public void onTag(String tag) {
                LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(act, tag, null, 0, true, -1);
            }
        });

        adapter.setItemClickListener(this);
        emptyLayout = (EmptyLayout) mRootView.findViewById(R.id.dynamic_erro_layout);
        emptyLayout.setTipText(getResources().getString(R.string.dynamic_no_yet));
        refreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.dynamic_refresh);
        // Starts in the refreshing state, so the spinner shows during the first load and its reply
        // replaces the list.
        refreshing = true;
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull while any load is running is refused and the spinner is turned off at
                // once, so pull-to-refresh never overlaps another request.
                if (!refreshing && !loading) {
                    refreshing = true;
                    // Drops item animations before a full reload. Nothing in this class turns them
                    // back on.
                    recyclerView.setItemAnimator(null);
                    lastId = "";
                    loadData(lastId);
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        // First load, sent with the empty cursor, so it fetches from the start.
        loadData(lastId);

        initScrollListeners();
    }

    /**
     * Called through EventDispatcher for ConfigPlaceholder events. It empties the grid at once and
     * reloads from the first page, and unlike a pull it does not check whether a load is running.
     */
    public void onEventMainThread(ConfigPlaceholder event) {
        if (!isActivityAlive()) {
            return;
        }
        items.clear();
        adapter.notifyDataSetChanged();
        refreshing = true;
        refreshLayout.setRefreshing(true);
        lastId = "";
        loadData(lastId);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment restarts the timer. Hiding it reports the time since the last start
        // and clears the start.
        if (!hidden) {
            //页面显示，开始计时
            visibleStartTime = System.currentTimeMillis();
        } else if (hidden) {
            reportViewDuration();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Ignores positions past the end, such as a click that arrives after the list shrank.
        if (items == null || position >= items.size()) {
            return;
        }
        if (items.get(position) instanceof DynamicBean) {
            selectedPosition = position;
            DynamicBean bean = (DynamicBean) items.get(position);
            //视频类型的打开Viewpager2VideoActivity
            if (bean.getType() == DynamicType.VIDEO.getVal()) {
                // Copies every item except the last, which is taken to be the footer. With [A, B,
                // footer], the video screen gets [A, B], and the tapped position still points at
                // the same card. The cursor and page go along as well.
                ArrayList dynamicBeans = new ArrayList<>(items.subList(0, items.size()-1));
                Viewpager2VideoActivity.launchList(act,dynamicBeans, position, 2, lastId, page);
            } else {
                // Cards that are not video open the detail screen by feed id.
                MomentDetaileActivity.startWithFeedId(act, bean.getFeed_id(), 2);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the visible span on every resume. onStop reports it.
        visibleStartTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // A hidden fragment already reported when it was hidden, and setVisible(false) has already
        // cleared the start time, so only a shown, visible fragment reports here.
        if (!isHidden() && visible) {
            reportViewDuration();
        }
    }

    public final void toggleFollow(int position) {
        // The cast assumes position points at a card, not at the footer.
        DynamicBean bean = (DynamicBean) items.get(position);
        UserInfo userInfo = bean.getUser();
        if (userInfo == null) {
            return;
        }
        // follow is true when the user is not followed yet (flag 0), so the request flips the
        // current state. FollowCallback gets the same UserInfo object.
        boolean follow = userInfo.getIs_follow() == 0;
        // FollowUpdateTask hides this indicator once the reply is applied.
        showLoading();
        FollowHelper.requestFollowSimple(userInfo.getUid(), follow, new FollowCallback(this, userInfo));
    }

    public final void updateFollowStatus(String uid, int followStatus) {
        // Stops before the last item, which is taken to be the footer, so the cast never reaches a
        // LoadState. Every card by the same uid gets the new flag; for example, two cards from one
        // author flip together. An empty list makes the bound -1, so the loop does nothing.
        for (int i = 0; i < items.size() - 1; i++) {
            DynamicBean bean = (DynamicBean) items.get(i);
            UserInfo userInfo = bean.getUser();
            if (userInfo == null) {
                continue;
            }
            if (TextUtils.equals(userInfo.getUid(), uid)) {
                userInfo.setIs_follow(followStatus);
            }
        }
        // A full rebind is used because any number of rows may have changed.
        adapter.notifyDataSetChanged();
    }

    public final void initScrollListeners() {
        recyclerView.addOnScrollListener(new OnLoadMoreListListener() {
            @Override
            public void loadMore() {
                // Fetches another page only when the last reply reported more (page == 1), a
                // cursor exists and no load is running.
                if (page == 1
                        && !TextUtils.isEmpty(lastId)
                        && !loading) {
                    //加载更多
                    loadMoreFooter.setLoadState(0);
                    loadData(lastId);
                }
            }
        });

        // A second scroll listener, used for per-card exposure reporting as cards scroll into
        // view.
        recyclerView.addOnScrollListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onItemVisible(int position) {
                super.onItemVisible(position);
                // Skips the footer and any position beyond the list, so only cards are reported.
                if (items != null && position < items.size() && items.get(position) instanceof DynamicBean) {
                    DynamicBean bean = (DynamicBean) items.get(position);
                    MomentReporter.getInstance().reportMomentAction(bean, 1, 2, 0);
                    new PostALGDataUtil().dynamicDataPost(bean.getFeed_id(), bean.getUser_id(), bean.getC(), bean.getD(),
                            "DynamicChildFragment", 14, false);
                }
            }
        });
    }

    public void setVisible(boolean visible) {
        // Opening a span records the start time. Closing one clears it without reporting, so time
        // spent before setVisible(false) is lost unless reportViewDuration ran first.
        this.visible = visible;
        if (this.visible) {
            visibleStartTime = System.currentTimeMillis();
        } else {
            visibleStartTime = 0;
        }
    }

    public final void toggleLike(final int position) {
        // Drops the tap when the activity is gone or a like request is already pending.
        if (!isActivityAlive() || liking) {
            return;
        }
        liking = true;
        DynamicBean bean = (DynamicBean) items.get(position);
        // Sends the card's current liked flag. LikeUpdateTask then sets the flag from the reply,
        // shifts the count and redraws this position.
        FeedLikeRequest like = new FeedLikeRequest(bean.getFeed_id(), bean.getIs_liked(), new LikeCallback(this, bean, position));
        HttpManager.getInstance().send(like);
    }

    @SuppressLint("FragmentLiveDataObserve")
    public final void observeViewModel() {
        if (viewModel == null) {
            return;
        }
        // Observes with the fragment as the lifecycle owner, not its view; the lint suppression is
        // for that choice.
        viewModel.getLiveData().observe(this, new Observer<DynamicBean>() {
            @Override
            public void onChanged(@Nullable DynamicBean bean) {
                if (bean == null) {
                    return;
                }

                if (items == null) {
                    return;
                }

                // Acts only while the parent DynamicFragment's current tab is 2. The cast throws
                // if the parent is missing or of another type.
                if (((DynamicFragment) getParentFragment()).getCurrentTab() != 2) {
                    return;
                }

                // A card created locally goes to the top whatever is selected, and its flag is
                // cleared so it is inserted only once.
                if (bean.isLocalAdd()) {//发布的动态添加到最前
                    bean.setLocalAdd(false);
                    // An empty list, or one holding only an EmptyBean, is replaced by a lone footer,
                    // so the new card gets inserted ahead of a footer as the other code expects.
                    if (items.isEmpty() || (items.size() == 1 && items.get(0) instanceof EmptyBean)) {
                        items.clear();
                        items.add(new LoadMoreBinder.LoadState());
                    }
                    items.add(0, bean);
                    adapter.notifyDataSetChanged();
                    return;
                }
                // Updates from other screens need a prior onItemClick that still points at a card.
                if (selectedPosition == -1 || selectedPosition >= items.size() || !(items.get(selectedPosition) instanceof DynamicBean)) {
                    return;
                }
                DynamicBean tempBean = (DynamicBean) items.get(selectedPosition);
                if (bean.getDelete() == 1) {  //删除了
                    if (selectedPosition < items.size()) {
                        // After removal, tempBean still refers to the removed card, and
                        // notifyItemChanged below targets whatever item now sits at
                        // selectedPosition.
                        items.remove(selectedPosition);
                        adapter.notifyItemRemoved(selectedPosition);
                    }
                } else {
                    // Like and comment counts are copied only when the feed ids match, so a reply
                    // about a different card leaves the selected card as it is.
                    if (TextUtils.equals(tempBean.getFeed_id(), bean.getFeed_id())) {  //点赞了
                        tempBean.setLike_count(bean.getLike_count());
                        tempBean.setComment_count(bean.getComment_count());
                        tempBean.setIs_liked(bean.getIs_liked());
                    }
                }

                if (bean.getUser() != null && tempBean.getUser() != null
                        && TextUtils.equals(tempBean.getFeed_id(), bean.getFeed_id())) { //关注了
                    tempBean.getUser().setIs_follow(bean.getUser().getIs_follow());
                    // Spreads the new follow flag to every other card by the same author.
                    updateFollowStatus(tempBean.getUser().getUid(), tempBean.getUser().getIs_follow());
                }
                adapter.notifyItemChanged(selectedPosition);
            }
        });
    }

    public final void loadData(final String lastId) {
        // Set before sending, so scroll and pull handlers see the request as in flight until its
        // reply clears the flag.
        loading = true;
        DynamicListRequest detailRequest = new DynamicListRequest(feedUrl, "", lastId,
                new ResultCallback() {
                    @Override
                    public void onResult(final int code, final Object result) {
                        // The reply is handled through runOnUiThread, so all changes to the list
                        // and views happen there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setRefreshing(false);
                                if (code == 1 && result instanceof DynamicListRequest.DynamicListResult) {
                                    // A refresh resets the list and cursor before reading the
                                    // reply. For example, 10 cards, lastId "x" and hasMore 1 give
                                    // 10 cards plus a footer and enable loadMore.
                                    if (refreshing) {
                                        emptyLayout.setVisibility(View.GONE);
                                        items.clear();
                                        VideoDynamicFragment.this.lastId = "";
                                        page = 0;
                                    }
                                    DynamicListRequest.DynamicListResult dynamicListResult = (DynamicListRequest.DynamicListResult) result;
                                    VideoDynamicFragment.this.lastId = dynamicListResult.lastId;
                                    page = dynamicListResult.hasMore;
                                    List<DynamicBean> list = dynamicListResult.dynamics;
                                    if (refreshing) {
                                        items.clear();
                                        // A successful but empty refresh shows the empty layout
                                        // and adds no footer.
                                        if (list.size() > 0) {
                                            items.addAll(list);
                                            items.add(new LoadMoreBinder.LoadState());
                                        } else {
                                            emptyLayout.setVisibility(View.VISIBLE);
                                        }
                                    } else if (items.size() > 0) {
                                        items.addAll(items.size() - 1, list);
                                    }
                                    adapter.notifyDataSetChanged();
                                } else if (code == 4) {
                                    if (refreshing) {
                                        emptyLayout.setVisibility(View.GONE);
                                        items.clear();
                                        VideoDynamicFragment.this.lastId = "";
                                        page = 0;
                                    }
                                    if (items.size() == 0) {
                                        emptyLayout.setVisibility(View.VISIBLE);
                                    }
                                    VideoDynamicFragment.this.lastId = "";
                                    page = 0;
                                } else {
                                    // Any other code keeps the current cards but stops paging. The
                                    // empty layout appears only if the list has no items.
                                    if (refreshing) {
                                        emptyLayout.setVisibility(View.GONE);
                                    }
                                    if (items.size() == 0) {
                                        emptyLayout.setVisibility(View.VISIBLE);
                                    }
                                    VideoDynamicFragment.this.lastId = "";
                                    page = 0;
                                }
                                // The footer returns to state 1 after every outcome, success or
                                // failure.
                                if (loadMoreFooter != null)
                                    loadMoreFooter.setLoadState(1);
                                // Both flags are cleared last, so the next pull or loadMore can
                                // only start after this reply is fully applied.
                                loading = false;
                                refreshing = false;
                            }
                        });
                    }
                });

        HttpManager.getInstance().send(detailRequest);
    }

    // 上报页面可见时长
    public void reportViewDuration() {
        // Reports the span from the start time to now, then clears the start so a second call
        // cannot count the same time twice.
        if (visibleStartTime != 0) {
            MomentReporter.getInstance().mMomentDuration(visibleStartTime, System.currentTimeMillis(), 1, 2);
        }
        visibleStartTime = 0;
    }

}
