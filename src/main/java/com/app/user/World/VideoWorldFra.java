/*
 * Shows a two-column grid of live video entries for one country inside a home tab. It reloads the
 * grid on pull, tab double-tap, gender change, cache expiry and country selection, and adds more
 * entries as the list nears its end. pullToRefresh picks a country code and hands a listener to
 * WorldDataManager. That listener clears and refills the shared HomePageDataMgr store under key
 * "106", which the adapter reads, then keeps the server's current country in COUNTRY_CODE for
 * later reloads. A reload asked for while one is spinning is queued in isHaveLastGender and
 * replayed by handlePendingGender when the running result arrives. In the Welvarex flavor a
 * horizontal country strip and a country dialog both lead to selectCountry, which saves the choice
 * and reloads.
 */
package com.app.user.World;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.LinkliveSDK;
import com.app.user.GenderSelectDialog;
import com.app.user.HomePageFra;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.World.adapter.WelvarexCountryHorizontalAdapter;
import com.app.user.World.adapter.VideoWorldAdapter;
import com.app.user.World.bean.CountryBean;
import com.app.user.World.bean.WorldListParameter;
import com.app.user.World.widget.WorldItemDecoration;
import com.app.user.WorldCountryListVM;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.dialog.IDialogDismissListener;
import com.app.user.dialog.IWorldCountryListDialog;
import com.app.user.fra.HomeTabBaseFragment;
import com.app.util.LoaderMoreHelper;
import com.app.util.PostALGDataUtil;
import com.app.view.CommonEmptyLayout;
import com.app.view.RTLPopupWindow;
import com.ralviria.recordlib.service.util.LogHelper;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.live.gender.LiveGenderHelper;
import app.live.gender.TextHolder;
import app.live.gender.map.GenderMapSetter;
import app.homepage.card.ItemActionListener;
import app.gate.GateManager;
import app.refresh.index.VideoListItem;
import app.prefs.AppPreferences;
import app.search.listener.SearchVideoListener;
import app.user.session.UserSession;
import app.world.country.CountryListManager;
import app.world.request.CountryResponse;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;

/**
 * Extends HomeTabBaseFragment, which supplies the fields used here but not declared here, such as
 * mRootView, act, mbQuerying, mHasMoreData, isVisibleToUser, isPausing, mBaseHandler and
 * mDataRequestCallback.
 */
public class VideoWorldFra extends HomeTabBaseFragment {
    /**
     * Message code that mHandler routes to handleUIChange; every other code is ignored.
     */
    public static final int MSG_QUERY_AROUND = 101;
    public static String TAG = "VideoWorldFra";
    private WorldDataManager dataManager;
    private VideoWorldAdapter mAdapter;
    private CommonEmptyLayout mEmptyLayout;
    private RecyclerView mWorldList;
    private MySwipeRefreshLayout mRefreshLayout;
    /**
     * Shared with VideoWorldAdapter; the adapter is registered with it under key "106" in initView
     * and removed in onDestroy.
     */
    private VideoListDownloadWrapper mVideoListWrapper = new VideoListDownloadWrapper();
    /**
     * Set by createPopup and set back to null by the popup's dismiss listener, so a non-null value
     * means a popup object exists.
     */
    private PopupWindow mPreviewPopup;
    /**
     * Starts empty, which makes pullToRefresh fall back through its chain of stored codes; each
     * result that carries a current country overwrites it, and most later reloads pass it back in.
     */
    private String COUNTRY_CODE = "";
    /**
     * Set from outside through setIsRefreshGender; onResume reloads while it is true, and
     * handlePendingGender clears it and reports false to mHomeRefreshStateCallBack.
     */
    private boolean isRefreshGender = false;
    /**
     * Records that a reload was asked for while the spinner was already running;
     * handlePendingGender consumes it by starting one more reload.
     */
    private boolean isHaveLastGender = false;
    private GenderMapSetter mHomeRefreshStateCallBack;

    private RecyclerView mWelvarexCountryListView;
    private WelvarexCountryHorizontalAdapter mWelvarexCountryAdapter;
    private CountryListManager mWelvarexCountryListController;
    private ImageView mCountryArrow;
    /**
     * Kept so dismissCountryDialog can hide the open dialog; null when no dialog has been created
     * or after it was dismissed.
     */
    private IWorldCountryListDialog mCountryDialog;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * fragment. Besides messages, it runs the load-more task and the delayed popup show and hide,
     * and onDestroy removes all of them.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are dropped once the host activity is no longer alive.
            if (null != msg)
                if (isActivityAlive()) {
                    switch (msg.what) {
                        case MSG_QUERY_AROUND:
                            handleUIChange(msg);
                            break;
                        default:
                            break;
                    }
                }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, so every pullToRefresh call finds a manager.
        dataManager = new WorldDataManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept and returned again when the view is recreated, so initView
        // runs once per fragment instance and its listeners and decorations are not added twice.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fra_video_world, container, false);
            initView();
        }
        return mRootView;
    }

    @Override
    public void setmTagInfoClassName() {
        mTagInfoClassName = "VideoWorldFra";
    }

    @Override
    public void onDataRestore() {
        super.onDataRestore();
        
        // Restore Welvarex country list
        if (CommonsSDK.isWelvarexFlavor()) {
            // The response saved by the last successful result is applied to the country strip
            // before any new request is made.
            CountryResponse cachedBean = WorldListParameter.getInstance().getWorldCountryBean();
            if (cachedBean != null) {
                notifyCountryListChange(cachedBean);
            }
        }
    }

    @Override
    public void requestDataAfterRestore() {
        LogHelper.d(TAG, "requestDataAfterRestore");
        // Reloads through initData, so the user's saved country is used.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When a gender reload is flagged, reload now. If a reload is already spinning,
        // isHaveLastGender queues one more that starts after the current result.
        if (isRefreshGender) {
            if (mRefreshLayout != null) {
                if (!mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(true);
                    pullToRefresh(COUNTRY_CODE);
                } else {
                    isHaveLastGender = true;
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoListWrapper != null) {
            // The adapter is removed first. Its items are cleared only when getAdapters("106")
            // then returns null and no instance state was saved, so saved state keeps its items.
            mVideoListWrapper.removeAdapter("106", mAdapter);
            if (VideoListDownloadWrapper.getAdapters("106") == null && mAdapter != null && !hasSaveInstanceState) {
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
            }
        }
        if (mHandler != null) {
            // A null token removes every pending message and runnable, so load-more, popup show
            // and popup hide do not run after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mPreviewPopup != null) {
            mPreviewPopup.dismiss();
        }
        dismissCountryDialog();
    }

    @Override
    public void onMainTabDoubleClicked(boolean isShowRecommend) {
        LogHelper.d(TAG, "initData onMainTabDoubleClicked scrollToTop = " + isShowRecommend + ", isVisibleToUser = " + isVisibleToUser);
        // Ignored before the views exist or while a reload is already spinning.
        if (mWorldList == null || mRefreshLayout == null || mRefreshLayout.isRefreshing()) {
            return;
        }
        if (isShowRecommend) {
            mWorldList.scrollToPosition(0);
        }
        // The spinner starts even when the tab is hidden, but a request is sent only while
        // isVisibleToUser is true.
        mRefreshLayout.setRefreshing(true);
        if (isVisibleToUser) {
            pullToRefresh(COUNTRY_CODE);
        }
    }

    public void notifyRefresh() {
        // initData touches mRefreshLayout, so it is only called once the fragment is attached.
        if (isAdded()) {
            initData();
        }
    }

    private void initData() {
        LogHelper.d(TAG, "initData");
        // Deferred through the refresh layout's message queue. The user's saved selection wins
        // over COUNTRY_CODE: a saved code is requested directly, while an empty saved value passes
        // COUNTRY_CODE on for pullToRefresh to resolve.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                LogHelper.d(TAG, "initData run");
                mRefreshLayout.setRefreshing(true);
                String countryCode = AppPreferences.initInstance(AppState.getApplication()).getWorldSelectPopup(UserSession.getInstance().getUserId());
                if (TextUtils.isEmpty(countryCode)) {
                    pullToRefresh(COUNTRY_CODE);
                } else {
                    pullToRefresh(countryCode);
                }
            }
        });
    }

    @Override
    public void onGenderChanged(GenderSelectDialog.GENDER selcetedGender) {
        super.onGenderChanged(selcetedGender);
        LogHelper.d(TAG, "onGenderChanged gender = " + selcetedGender + getThreadInfo());
        // The choice is stored in LiveGenderHelper before the reload starts, and the reload is
        // queued if one is already spinning.
        LiveGenderHelper.setSelectedLiveGender(selcetedGender);
        if (mRefreshLayout != null) {
            if (!mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(true);
                pullToRefresh(COUNTRY_CODE);
            } else {
                isHaveLastGender = true;
            }
        }
        // Other subscribers receive this TextHolder; this fragment's own onEventMainThread skips
        // holders whose value equals TAG.
        EventBus.getDefault().post(new TextHolder(TAG, 10001));
    }

    private void initView() {
        // These views exist only in the Welvarex flavor. In other flavors they stay null and
        // notifyCountryListChange returns early.
        if (CommonsSDK.isWelvarexFlavor()) {
            mCountryArrow = mRootView.findViewById(R.id.country_select_arrow);
            mCountryArrow.setOnClickListener(this::onCountryArrowClick);
            
            mWelvarexCountryListView = mRootView.findViewById(R.id.country_list);

            mWelvarexCountryListView.setLayoutManager(new LinearLayoutManager(act, LinearLayoutManager.HORIZONTAL, false));
            mWelvarexCountryAdapter = new WelvarexCountryHorizontalAdapter(act);
            // CountryListManager holds the strip's countries and selection; the adapter reads from
            // it, while notifyCountryListChange and selectCountry write to it.
            mWelvarexCountryListController = new CountryListManager(mWelvarexCountryListView);
            mWelvarexCountryAdapter.setCountryData(mWelvarexCountryListController);
            mWelvarexCountryAdapter.setOnCountryClickListener(this::onCountryItemSelected);
            mWelvarexCountryListView.setAdapter(mWelvarexCountryAdapter);
        }

        mRefreshLayout = (MySwipeRefreshLayout) mRootView.findViewById(R.id.swipe_refresh);
        mWorldList = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        mEmptyLayout = (CommonEmptyLayout) mRootView.findViewById(R.id.empty_layout);

        // 配置下拉刷新器
        mRefreshLayout.setRefreshEnable(true);
        mRefreshLayout.setEnabled(true);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullToRefresh(COUNTRY_CODE);
            }
        });
        // Two columns, matching the span count passed to WorldItemDecoration below.
        mWorldList.setLayoutManager(new GridLayoutManager(act, 2));
        // The top gap is 16dp in the Welvarex flavor and the common item space otherwise. The span
        // count 2 matches the grid layout manager.
        int topPadding = DensityUtil.dpToPx(CommonsSDK.isWelvarexFlavor() ? 16.0F : LinkliveSDK.getInstance().getCalvaTraInterface().getCommonItemSpace());
        // Item spacing uses the common item space in both flavors; only the top gap differs.
        mWorldList.addItemDecoration(new WorldItemDecoration(2, DensityUtil.dpToPx(LinkliveSDK.getInstance().getCalvaTraInterface().getCommonItemSpace()), topPadding));
        mWorldList.setItemAnimator(null);
        mAdapter = new VideoWorldAdapter(getActivity(), mVideoListWrapper);
        mAdapter.setPageShowListener(mPageShowListener);
        mWorldList.setAdapter(mAdapter);
        // Registered under "106", the same key used for the HomePageDataMgr store and removed
        // again in onDestroy.
        mVideoListWrapper.addAdapter("106", mAdapter);
        mWorldList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load-more starts only when no query is running, the last result reported a next
                // page, and LoaderMoreHelper says the end is near. The adapter change and query
                // are posted to mHandler so they run after the scroll callback returns.
                if (!mbQuerying && mHasMoreData && LoaderMoreHelper.isTimeToLoadMore(mWorldList)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The bottom row is set to status 0 before the query; results that
                            // refill the list set it to 1.
                            mAdapter.setBottomStatus(0);
                            mAdapter.notifyDataSetChanged();
                            continueQuery();
                        }
                    });
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // setHandler2Post is turned on when scrolling stops and off during drags and
                // flings.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    setHandler2Post(true);
                } else {
                    setHandler2Post(false);
                }
            }
        });

        mAdapter.setCardListener(new ItemActionListener() {
            @Override
            public void onItemEvent(byte eventId, Object info, int postion) {
                LogHelper.d(TAG, "onCardClick: componentId = " + eventId + " thread = " + Thread.currentThread().getName() + ", mbQuerying = " + mbQuerying + ", isActivityAlive = " + isActivityAlive());
                // Events that arrive after the activity is gone are ignored.
                if (!isActivityAlive()) {
                    return;
                }

                switch (eventId) {
                    // Logs action 706 and then requests the code "GLOBAL" directly instead of
                    // COUNTRY_CODE. Nothing is requested while mbQuerying is set.
                    case 36:
                        PostALGDataUtil.postLmFunction(706);

                        if (mbQuerying)
                            return;
                        if (mRefreshLayout != null)
                            mRefreshLayout.setRefreshing(true);

                        pullToRefresh("GLOBAL");
                        break;

                    // Skipped while the fragment is pausing or a query is running; otherwise
                    // reloads the current country.
                    case 35:
                        if (isPausing)
                            return;
                        if (mbQuerying)
                            return;
                        if (mRefreshLayout != null)
                            mRefreshLayout.setRefreshing(true);
                        LogHelper.d(TAG, "ID_WORLD_CUT_DOWN" + Thread.currentThread().getName());
                        pullToRefresh(COUNTRY_CODE);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onItemUpdated(int position, VideoListItem videoListItem) {

            }
        });

        mAdapter.setOnVideoClickListener(new SearchVideoListener() {
            @Override
            public void onVideoResult(VideoDataInfo extra, int position) {
            }
        });
    }

    @Override
    public void handleUIChange(Message msg) {
        super.handleUIChange(msg);
    }

    private void continueQuery() {
        LogHelper.d(TAG, "continueQuery mbQuerying = " + mbQuerying);
        // Paging is not attempted without a logged-in session.
        if (!checkLoginStatus()) {
            return;
        }
        if (mbQuerying)
            return;
        // Set before the request so the scroll listener does not start a second page load
        // meanwhile.
        mbQuerying = true;

        // The current entry count in the "106" store and the paging parameters kept in
        // WorldListParameter tell the wrapper where to continue; mHandler is handed to the wrapper
        // as well.
        int count = HomePageDataMgr.getInstance().getCountOf("106");
        WorldListParameter.Parameter parameter = WorldListParameter.getInstance().getParameter();
        mVideoListWrapper.continueQueryWorldCurrentRankList(mHandler, count, parameter.listKey,
                parameter.currentNum, parameter.supplement, parameter.originalPage);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    /**
     * Country order is: a non-empty argument, then WorldListParameter's code, then the user's
     * saved selection, then the account country. For example, with an empty argument, no parameter
     * code and a saved code, the saved code is requested.
     */
    private void pullToRefresh(final String countryCode) {
        LogHelper.d(TAG, "pullToRefresh: code = " + countryCode + " thread = " + Thread.currentThread().getName() + ". mbQuerying = " + mbQuerying + ", isActivityAlive = " + isActivityAlive());
        // Without a logged-in session the empty view is shown and nothing is requested.
        if (!checkLoginStatus()) {
            showEmptyView();
            return;
        }

        String requestCountry;
        if (!TextUtils.isEmpty(countryCode)) {
            requestCountry = countryCode;
        } else {
            requestCountry = WorldListParameter.getInstance().getCountryCode();
            if (TextUtils.isEmpty(requestCountry)) {
                requestCountry = AppPreferences.initInstance(AppState.getApplication()).getWorldSelectPopup(UserSession.getInstance().getUserId());
                if (TextUtils.isEmpty(requestCountry)) {
                    requestCountry = UserSession.getInstance().getCurrentAccount().countryCode;
                }
            }
        }

        // Set before the request; the listener clears it in both result branches.
        mbQuerying = true;
        WorldDataManager.WorldListListener listener = new WorldDataManager.WorldListListener() {
            @Override
            public void onWorldListResult(ArrayList<VideoListItem> items, CountryResponse bean, boolean fromCache) {
                LogHelper.d(TAG, "pullToRefresh onResult size = " + items.size() + ", isActivityAlive = " + isActivityAlive());
                // A result that arrives after the activity is gone is dropped without touching the
                // views.
                if (!isActivityAlive()) {
                    return;
                }
                
                // The "106" store is cleared before either branch refills it, so an empty result
                // leaves it empty. The response is also kept in WorldListParameter, which
                // onDataRestore reads.
                notifyCountryListChange(bean);
                HomePageDataMgr.getInstance().clearAll("106");
                WorldListParameter.getInstance().setWorldCountryBean(bean);

                // The bottom status is set to 1 and the empty view shown, and pending gender work
                // is still handled in this branch.
                if (items.size() == 0) {
                    mbQuerying = false;
                    mRefreshLayout.setRefreshing(false);

                    // Even on an empty result, the server's current country becomes COUNTRY_CODE
                    // and the parent tab's title.
                    if (bean != null) {
                        CountryBean currentCountry = bean.getCurrentCountry();
                        if (currentCountry != null) {
                            COUNTRY_CODE = currentCountry.getCountryCode();
                            String name = currentCountry.getCountryName();

                            // 更新Tab的名称
                            if (getParentFragment() instanceof HomePageFra)
                                ((HomePageFra) getParentFragment()).updateTabName(name);
                        }
                    }

                    mAdapter.setBottomStatus(1);
                    mAdapter.notifyDataSetChanged();
                    showEmptyView();

                    handlePendingGender();

                } else {
                    // Each item goes into the "106" store by its type, and types not listed here
                    // are skipped. A 1066 item also adds its first video, if any, as a live video.
                    for (int i = 0; i < items.size(); ++i) {
                        VideoListItem item = items.get(i);
                        int type = item.type;
                        if (type == 1064) {
                            HomePageDataMgr.getInstance().addEntry1064("106", item.extra);
                        } else if (type == 1066) {
                            HomePageDataMgr.getInstance().addEntry1066("106", item);
                            ArrayList<VideoDataInfo> videos = item.videos;
                            if (videos != null && !videos.isEmpty()) {
                                VideoDataInfo video = videos.get(0);
                                HomePageDataMgr.getInstance().addLiveVideo("106", video);
                            }
                        } else if (type == 1) {
                            HomePageDataMgr.getInstance().updateLiveBlock("106", item);
                        } else if (type == 1074) {
                            HomePageDataMgr.getInstance().addEntry1074("106", item.extra);
                        } else if (type == 1067) {
                            HomePageDataMgr.getInstance().addEntry1067IfAbsent("106", item.extra);
                        } else if (type == 1078) {
                            HomePageDataMgr.getInstance().updateLiveBlock("106", item);
                        } else if (type == 1076) {
                            HomePageDataMgr.getInstance().addEntry1076("106", item.extra);
                        }
                    }
                    // Called after all items are added.
                    HomePageDataMgr.getInstance().removeGameEntry("106");
                    if (bean != null) {
                        WorldListParameter.getInstance().setWorldCountryBean(bean);
                        CountryBean currentCountry = bean.getCurrentCountry();
                        if (currentCountry != null) {
                            COUNTRY_CODE = currentCountry.getCountryCode();
                            String name = currentCountry.getCountryName();

                            // 更新Tab的名称
                            if (getParentFragment() instanceof HomePageFra)
                                ((HomePageFra) getParentFragment()).updateTabName(name);
                        }
                    }

                    mbQuerying = false;
                    mRefreshLayout.setRefreshing(false);
                    // The paging flag comes from dataManager.hasNextPage. The stored position is
                    // the entry count plus one when more pages exist: 20 entries with a next page
                    // give 21, and 20 without give 20.
                    mHasMoreData = dataManager.hasNextPage;
                    int count = HomePageDataMgr.getInstance().getCountOf("106");
                    if (mHasMoreData) {
                        ++count;
                    }
                    HomePageDataMgr.getInstance().setPosition("106", count);
                    mAdapter.setBottomStatus(1);
                    mAdapter.notifyDataSetChanged();
                    // The country hint is shown 500 ms later through mHandler, so onDestroy can
                    // cancel it.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showPopup();
                        }
                    }, 500);
                    // The empty view is hidden only when the adapter actually has items.
                    if (mAdapter.getItemCount() != 0) {
                        hideEmptyView();
                    }
                    // For cached results, checkCacheValid may start a fresh initData reload right
                    // away.
                    if (fromCache)
                        checkCacheValid();
                    if (isVisibleToUser)
                        setHandler2Post(true);

                    // A null response returns here, so a queued gender reload waits for a later
                    // result that carries a response.
                    if (bean == null)
                        return;
                    handlePendingGender();
                }
            }
        };
        // The resolved code is set on the manager just before the request; mBaseHandler and
        // mDataRequestCallback come from the base class.
        dataManager.setCountryCode(requestCountry);
        dataManager.pullToRefresh(mBaseHandler, mDataRequestCallback, listener);
    }

    /**
     * A queued reload comes first: it starts another request and leaves isRefreshGender set until
     * that one finishes. With nothing queued, a pending gender flag is cleared and false is
     * reported to the callback.
     */
    private void handlePendingGender() {
        if (isHaveLastGender) {
            isHaveLastGender = false;
            mRefreshLayout.setRefreshing(true);
            pullToRefresh(COUNTRY_CODE);
        } else if (isRefreshGender) {
            isRefreshGender = false;
            if (mHomeRefreshStateCallBack != null)
                mHomeRefreshStateCallBack.setMapIsRefreshGender(TAG, false);
        }
    }

    private void showEmptyView() {
        // The grid and the empty view are switched together, so only one of them is visible.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mWorldList.setVisibility(View.GONE);
    }

    private void hideEmptyView() {
        mEmptyLayout.setVisibility(View.GONE);
        mWorldList.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleEmptyViewShow() {
    }

    /**
     * Read by onResume and handlePendingGender.
     */
    public void setIsRefreshGender(boolean isRefreshGender) {
        this.isRefreshGender = isRefreshGender;
    }

    public void setHomeRefreshStateCallBack(GenderMapSetter homeRefreshStateCallBack) {
        mHomeRefreshStateCallBack = homeRefreshStateCallBack;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void checkCacheValid() {
        // initData reloads when the preload helper for the current gender parameter reports that
        // its cache is out of date.
        if (HomePageDataMgr.getInstance().getPreloadDataHelper(LiveGenderHelper.getLiveGenderSexParameter()).isCacheOutOfDate()
) {
            initData();
        }
    }

    /**
     * EventBus delivers TextHolder events to this method on the main thread. Holders whose value
     * is this TAG are ignored; others reload or queue a reload, as onGenderChanged does.
     */
    public void onEventMainThread(TextHolder holder) {
        if (null != holder && !VideoWorldFra.TAG.equals(holder.getValue())) {
            if (mRefreshLayout != null) {
                if (!mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(true);
                    pullToRefresh(COUNTRY_CODE);
                } else {
                    isHaveLastGender = true;
                }
            }
        }
    }

    @Override
    public void setBottomLoadingStatus(int status) {
        // Null before initView has created the adapter.
        if (mAdapter != null) {
            mAdapter.setBottomStatus(status);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStartPostALGData(PostALGDataUtil postALGDataUtil) {
        // Both calls need the list and the adapter data, so nothing is posted before initView
        // runs.
        if (mWorldList != null && mAdapter != null) {
            postALGDataUtil.addImpInfo2Post(mWorldList.getScrollState(), mWorldList, mAdapter.getData(), TAG);
            postALGDataUtil.addSwipeData2Post((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, "106", mWorldList.getScrollState(), mWorldList, mAdapter.getData(), 106, (byte) 0, TAG, false, (short) -1);
        }
    }

    private void createPopup() {
        // Inflated with the application context and no parent, so the layout does not depend on
        // the activity.
        View container = LayoutInflater.from(AppState.getApplication()).inflate(R.layout.world_select_popup, null);
        if (container == null) {
            return;
        }
        // Full width and content height. The popup is display-only because it takes neither
        // touches nor focus.
        mPreviewPopup = new RTLPopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPreviewPopup.setTouchable(false);
        mPreviewPopup.setFocusable(false);
        mPreviewPopup.setOutsideTouchable(true);
        mPreviewPopup.setBackgroundDrawable(new BitmapDrawable());
        mPreviewPopup.setAnimationStyle(R.style.game_popupwindow_anim_style);
        mPreviewPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Clearing the field lets showPopup, the auto-hide task and onDestroy see that no
                // popup is open.
                mPreviewPopup = null;
            }
        });
    }

    private void showPopup() {
        // The hint is not shown when GateManager.isAllowed(9) returns true.
        if (GateManager.getInstance().isAllowed(9)) {
            return;
        }

        // The hint appears at most once, because the "world_select_popup" flag is written right
        // after it is shown.
        boolean isShowPopup = AppPreferences.initInstance(AppState.getApplication()).getBoolean("world_select_popup", false);
        if (isShowPopup) {
            return;
        }
        if (getParentFragment() instanceof HomePageFra) {
            HomePageFra fra = (HomePageFra) getParentFragment();
            Fragment fragment = fra.getCurrentFragment();
            // The hint is shown only while this fragment is the parent's current tab.
            if (!(fragment instanceof VideoWorldFra)) {
                return;
            }
            createPopup();
            if (mPreviewPopup != null) {
                TextView textView = fra.getWorldTitleTextView();
                if (textView == null) {
                    return;
                }
                int[] location = new int[2];
                textView.getLocationOnScreen(location);
                // Placed 40 dp below the top of the parent's world title. For example, a title at
                // screen y 200 px on a density-3 screen puts the popup at y 320.
                mPreviewPopup.showAtLocation(textView, Gravity.TOP, 0, location[1] + DensityUtil.dpToPx(40.0F));
                AppPreferences.initInstance(AppState.getApplication()).putBoolean("world_select_popup", true);
                // Hides the hint after 5 seconds if it is still showing.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mPreviewPopup != null && mPreviewPopup.isShowing()) {
                            mPreviewPopup.dismiss();
                        }
                    }
                }, 5000);
            }
        }
    }

    /**
     * Handle country arrow click to show dialog
     */
    private void onCountryArrowClick(View view) {
        // Opens the dialog, then flips the arrow and logs action 704.
        showCountryDialog();
        // The arrow points up while the dialog is open, and dismissListener turns it back down in
        // the Welvarex flavor.
        mCountryArrow.setImageResource(R.drawable.country_arrow_up);
        PostALGDataUtil.postLmFunction(704);
    }

    public void showCountryDialog() {
        // No dialog is created once the activity is gone.
        if (!isActivityAlive()) {
            return;
        }
        
        // Dismiss any existing dialog
        dismissCountryDialog();
        
        // Get dialog instance from SDK
        mCountryDialog = LinkliveSDK.getInstance().getCalvaTraInterface().getWorldCountryListDialogInstance(getChildFragmentManager());
        
        // Set country select listener
        mCountryDialog.setOnCountrySelectListener(countrySelectListener);

        // Set dismiss listener
        mCountryDialog.setOnDialogDismissListener(dismissListener);
        
        // The dialog is shown only while the fragment's state is not saved; otherwise it is
        // created and wired but not displayed.
        if (!isStateSaved()) {
            mCountryDialog.show(mCountryArrow);
        }
    }

    /**
     * Dismiss country dialog
     */
    private void dismissCountryDialog() {
        // Hiding and clearing the field makes this safe to call repeatedly, as showCountryDialog
        // and onDestroy do.
        if (mCountryDialog != null) {
            mCountryDialog.hide();
            mCountryDialog = null;
        }
    }

    /**
     * Dialog selections take the same path as strip selections.
     */
    private WorldCountryListVM.CountrySelectListener countrySelectListener = new WorldCountryListVM.CountrySelectListener() {
        @Override
        public void onCountrySelected(CountryBean countryBean) {
            selectCountry(countryBean);
        }
    };

    /**
     * Only resets the arrow image; the dialog field is cleared by dismissCountryDialog, not here.
     */
    private IDialogDismissListener dismissListener = new IDialogDismissListener() {
        @Override
        public void onDismiss() {
            if (CommonsSDK.isWelvarexFlavor() && mCountryArrow != null) {
                mCountryArrow.setImageResource(R.drawable.country_arrow_down);
            }
        }
    };

    /**
     * Handle country selection
     */
    private void selectCountry(CountryBean countryBean) {
        // The dialog closes even when a query is running; in that case the selection is dropped
        // without being saved or requested.
        String countryCode = countryBean.getCountryCode();
        String countryName = countryBean.getCountryName();
        
        dismissCountryDialog();
        
        if (mbQuerying)
            return;

        if (mRefreshLayout != null)
            mRefreshLayout.setRefreshing(true);
        
        // Save preference
        AppPreferences.initInstance(getContext()).setWorldSelectCountry(UserSession.getInstance().getUserId(), countryName);
        
        // Update world list parameter
        WorldListParameter.getInstance().setCountryCode(countryCode);
        // This saved code is what initData and pullToRefresh read back as the user's selection, so
        // later reloads keep this country.
        AppPreferences.initInstance(AppState.getApplication()).setWorldSelectPopup(UserSession.getInstance().getUserId(), countryCode);
        
        // Refresh content with selected country
        pullToRefresh(countryCode);
        
        // Update list selection state
        if (CommonsSDK.isWelvarexFlavor() && mWelvarexCountryListController != null && mWelvarexCountryAdapter != null) {
            // The strip's selection is updated after the request starts, and the strip is redrawn
            // in full.
            mWelvarexCountryListController.selectCountry(countryBean);
            mWelvarexCountryAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Handle horizontal country list item selection
     *
     * @param position Selected item position
     * @param countryBean Selected country
     */
    private void onCountryItemSelected(int position, CountryBean countryBean) {
        // The position is not used; only the country is passed on.
        selectCountry(countryBean);
    }

    /**
     * Notify country change from server response
     * Updates: arrow visibility, country list only (horizontal list)
     * Note: Does NOT update COUNTRY_CODE or tab name
     *
     * @param response The country response from server
     */
    private void notifyCountryListChange(CountryResponse response) {
        // Other flavors have no country strip, so nothing is updated.
        if (!CommonsSDK.isWelvarexFlavor()) {
            return;
        }
        
        // In the Welvarex flavor, initView sets mCountryArrow together with these views, so it is not
        // checked separately.
        if (response == null || mWelvarexCountryAdapter == null || mWelvarexCountryListController == null || mWelvarexCountryListView == null) {
            return;
        }
        
        // With no hot countries, both the strip and the arrow are hidden and the stored list is
        // left unchanged.
        ArrayList<CountryBean> listCountries = response.getHotCountries();
        if (listCountries == null || listCountries.isEmpty()) {
            mCountryArrow.setVisibility(View.GONE);
            mWelvarexCountryListView.setVisibility(View.GONE);
            return;
        }
        
        // The new list goes into the shared controller before the adapter is told to redraw.
        mWelvarexCountryListController.setCountries(listCountries);
        mWelvarexCountryAdapter.notifyDataSetChanged();
        mCountryArrow.setVisibility(View.VISIBLE);
        mWelvarexCountryListView.setVisibility(View.VISIBLE);
    }

}
