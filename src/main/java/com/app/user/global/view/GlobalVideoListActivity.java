/*
 * Shows a two-column grid of videos for the one country passed in the launch intent, with
 * pull-to-refresh, paging on scroll and an all/female/male filter. Requests go through a
 * VideoListDownloadWrapper with handler6 as the reply target. handleQueryResult then updates the
 * loading and noMoreData flags, the footer status and the empty view when each reply arrives. The
 * loading flag allows one request in flight at a time. A gender change made during a request is
 * remembered in pendingGenderRefresh and replayed as a first-page reload once the reply lands.
 * Video clicks, scroll state and lifecycle events also feed impression, swipe and search-source
 * logging.
 */
package com.app.user.global.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.common.util.NetworkUtil;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.VideoSelectGenderCard;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.NearbyItemOffsetDecoration;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.activity.fragment.PostALGBaseActivity;
import com.app.live.uicommon.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.VideoListDownloadWrapperImpl;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.dialog.WatchAlertDialog;
import com.app.user.global.adapter.VideoGlobalAdapter;
import com.app.user.global.presenter.bo.CountryBo;
import com.app.util.PostALGDataUtil;
import app.refresh.index.VideoListItem;
import app.homepage.card.ItemActionListener;
import app.home.request.NetworkToastHelper;
import app.search.log.SearchLogger;
import app.prefs.AppPreferences;
import app.context.AppState;

/**
 * Activity that presents a list of videos from a country.
 */
public class GlobalVideoListActivity extends PostALGBaseActivity {
    /**
     * Number of live instances. onCreate increments it, even when the activity then finishes for a
     * missing country, and onDestroy decrements it; onDestroy clears the shared adapter only when
     * it reaches 0.
     */
    public static int sSelfCount = 0;

    public ImageView backButton;

    public TextView titleView;

    public RecyclerView recyclerView;

    public VideoGlobalAdapter adapter;

    public SwipeRefreshLayout refreshLayout;

    /**
     * Current filter. label holds the gender code "-1", "0" or "1" and value holds the localized
     * text. initGenderCard creates it; while it is null, loadVideos sends "1".
     */
    public VideoSelectGenderCard.GenderOption genderState;

    /**
     * True while a query is in flight; loadVideos drops new calls until handleQueryResult clears
     * it.
     */
    public boolean loading = false;

    /**
     * Set from the last successful reply and stops scroll-to-bottom paging; loadFirstPage resets
     * it.
     */
    public boolean noMoreData = false;

    /**
     * Set when the gender changes mid-request, so the reload runs after the current reply instead
     * of being dropped by the loading guard.
     */
    private boolean pendingGenderRefresh = false;

    /**
     * Start of the visible span measured in onStop; each resume resets it only when mPageFrom is
     * 1.
     */
    public long resumeTime = System.currentTimeMillis();

    public CountryBo country;

    public LinearLayout emptyLayout;

    public VideoListDownloadWrapper downloadWrapper;

    /**
     * Created on the thread that builds the activity, so it uses that thread's looper. Replies
     * with what 1 go to handleQueryResult and other values are ignored.
     */
    public Handler handler6 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    handleQueryResult(msg);
                    break;
            }
        }
    };

    /**
     * Last RecyclerView scroll state, passed to the logging calls in onDataUtilReady.
     */
    public int scrollState;

    /**
     * Cleared once the user confirms the alert, so later clicks in this instance play straight
     * away.
     */
    public boolean watchAlertEnabled = true;

    public AbsRecyclerViewAdapter.VideoItemListener videoClickListener = new AbsRecyclerViewAdapter.VideoItemListener() {
        @Override
        public void onItemClick(VideoDataInfo info, Bitmap bitmap, int position) {
            // With the alert still enabled and a network type of 0, the dialog is shown and
            // playback waits for the user's choice; otherwise playback starts at once.
            if (watchAlertEnabled && NetworkUtil.getNetworkType(AppState.getApplication()) == 0) {
                final WatchAlertDialog dialog = new WatchAlertDialog(GlobalVideoListActivity.this);
                dialog.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Any clicked view other than cancel or close counts as confirmation.
                        if (view.getId() != R.id.txt_cancel && view.getId() != R.id.img_close) {
                            dialog.dismiss();
                            watchAlertEnabled = false;
                            playVideo(info, bitmap);
                            return;
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                playVideo(info, bitmap);
            }
            // Swipe data is posted on every click with non-null info, even if the user then
            // cancels the dialog.
            if (info != null) {
                byte liveType = getDataUtil().getLiveType(info, (byte) 0);
                getDataUtil().addAndPostSwipeData("GlobalVideoListActivity", 10, info.getVid(), info.getUserId(), PostALGDataUtil.getVideoPosition("16", position), (byte) 2, PostALGDataUtil.getLabelId(info), PostALGDataUtil.getLabelName(info), liveType, (byte) 2);
            }
        }
    };

    /**
     * Called once the logging helper exists. The null checks skip posting if it arrives before
     * initView has built the list; otherwise impression and swipe data for what is on screen are
     * posted.
     */
    @Override
    public void onDataUtilReady(PostALGDataUtil dataUtil) {
        if (recyclerView != null && adapter != null) {
            dataUtil.addImpInfo2Post(scrollState, recyclerView, adapter.getData(), "GlobalVideoListActivity");
            dataUtil.addSwipeData2Post((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, "16", scrollState, recyclerView, adapter.getData(), 10, (byte) 0, "GlobalVideoListActivity", false, (short) -1);
        }
    }

    /**
     * Rebinds every item so cards redraw with the new configuration's resources.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sSelfCount++;
        setContentView(R.layout.activity_global_video_list);
        parseIntent();
        // Read after parseIntent. A missing country finishes the activity before any view is set
        // up, since initView and loadVideos dereference it.
        country = getIntent().getParcelableExtra("country");

        if (country == null) {
            finish();
            return;
        }

        downloadWrapper = new VideoListDownloadWrapperImpl();

        initView();
        initData();

        // The country is reported as a search source only when opened with mPageFrom 1 and the
        // country has a name.
        if (mPageFrom == 1 && !TextUtils.isEmpty(country.getCountryName())) {
            SearchLogger.reportSearchSource(1, country.getCountryName(), "", "");
        }

    }

    public final void initView() {
        backButton = findViewById(R.id.global_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleView = findViewById(R.id.global_title);
        titleView.setText(country.getCountryName());

        refreshLayout = findViewById(R.id.swipe_refresh);
        // Only the MySwipeRefreshLayout subclass has refresh explicitly enabled; a plain
        // SwipeRefreshLayout is used as is.
        if (refreshLayout instanceof MySwipeRefreshLayout) {
            MySwipeRefreshLayout smartRefreshLayout = (MySwipeRefreshLayout) refreshLayout;
            smartRefreshLayout.setRefreshEnable(true);
            smartRefreshLayout.setEnabled(true);
        }
        // set listener to refresh
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        recyclerView = findViewById(R.id.recycler_view);

        adapter = new VideoGlobalAdapter(GlobalVideoListActivity.this);
        adapter.setCardListener(new ItemActionListener() {
            @Override
            public void onItemEvent(byte event, Object obj, int index) {
                // events 28..30 select all, female and male respectively
                switch (event) {
                    case 28:
                        selectGender("-1");
                        break;
                    case 29:
                        selectGender("0");
                        break;
                    case 30:
                        selectGender("1");
                        break;
                }
            }

            @Override
            public void onItemUpdated(int index, VideoListItem item) {

            }
        });
        adapter.setVideoAdapterListener(videoClickListener);

        // 把自己添加到下载队列
        downloadWrapper.addAdapter("16", adapter);

        // Two columns; item animations are off so notifyDataSetChanged redraws without animating
        // every cell.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new NearbyItemOffsetDecoration());
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);

        // Deferred through the view's queue so the spinner and the first load start after onCreate
        // returns rather than during view setup.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                refresh();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // loading>是否在加载数据的标志 没有更多数据的时候不再去请求数据
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Paging happens only when the scroll stops with the last item visible; for
                    // example, with 30 items, position 29 must be showing. The next page starts at
                    // the count already held under "16".
                    if (layoutManager.findLastVisibleItemPosition() == recyclerView.getLayoutManager().getItemCount() - 1) {
                        if (!noMoreData) {
                            // Footer status 0 is set before a page request; handleQueryResult
                            // later sets 1 on success or 2 on failure.
                            adapter.setBottomStatus(0);
                            adapter.notifyDataSetChanged();
                            loadVideos(false, HomePageDataMgr.getInstance().getCountOf("16"), 30);
                        }
                    }
                    // An idle list passes true to the inherited logging scheduler; a moving list
                    // passes false.
                    scheduleDataPost(true);
                } else {
                    scheduleDataPost(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        emptyLayout = findViewById(R.id.global_no_live_layout);
    }

    public final void initData() {
        initGenderCard();

        // Without a network the footer shows the failure status right away, though the posted
        // refresh still starts the first load.
        if (!checkNetwork()) {
            adapter.setBottomStatus(2);
        }
    }

    public final void refresh() {
        loadFirstPage();
    }

    /**
     * A pull or a gender change restarts at position 1 and clears noMoreData, so paging works
     * again after a list that had ended.
     */
    public final void loadFirstPage() {
        noMoreData = false;
        HomePageDataMgr.getInstance().setPosition("16", 1);
        loadVideos(true, HomePageDataMgr.getInstance().getCountOf("16"), 30);
    }

    /**
     * fromHead is true for a first-page load and comes back in the reply, where it decides whether
     * a failure shows a toast.
     */
    public void loadVideos(boolean fromHead, int countHasRequest, int countRequest) {
        if (loading) {
            return;
        }
        loading = true;
        // A null genderState sends "1", the same code that toGenderQueryCode gives for "-1" or any
        // unknown label.
        if (genderState != null) {
            downloadWrapper.queryGlobalVideoInfo(handler6, fromHead, countHasRequest, countRequest, country.getCountryCode(), toGenderQueryCode(genderState.label), mPageFrom);
        } else {
            downloadWrapper.queryGlobalVideoInfo(handler6, fromHead, countHasRequest, countRequest, country.getCountryCode(), "1", mPageFrom);
        }
    }

    /**
     * Maps the filter label to the query code: "1" gives "2", "0" gives "3", and anything else,
     * including "-1" and null, gives "1".
     */
    public final String toGenderQueryCode(String gender) {
        String result = "1";
        if ("1".equals(gender)) {
            result = "2";
        } else if ("0".equals(gender)) {
            result = "3";
        }
        return result;
    }

    /**
     * Same branching for display text: "1" gives the male label, "0" the female label, and
     * anything else the all label.
     */
    public final String getGenderLabel(String gender) {
        //默认显示全部
        String result = AppState.getApplication().getString(R.string.nearby_selected_ll_all_str);
        if ("1".equals(gender)) {
            result = AppState.getApplication().getString(R.string.nearby_selected_ll_male_str);
        } else if ("0".equals(gender)) {
            result = AppState.getApplication().getString(R.string.nearby_selected_ll_female_str);
        }
        return result;
    }

    public final void selectGender(String gender) {
        // genderState is set in initGenderCard during onCreate. If a load is already running, the
        // list is reloaded from the first page once that load finishes.
        genderState.label = gender;
        genderState.value = getGenderLabel(gender);

        // While a load runs, only the spinner is turned on now. When no load runs but the spinner
        // is already showing, no request is started here.
        if (loading) {
            pendingGenderRefresh = true;
            refreshLayout.setRefreshing(true);
        } else if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
            refresh();
        }
    }

    /**
     * Runs through handler6 after each query. In MsgResultInfo, result 1 means success and any
     * other value failure. It updates flags, footer and empty view, not the list contents.
     */
    public final void handleQueryResult(Message msg) {
        if (msg != null && msg.obj != null) {
            final VideoListDownloadWrapper.MsgResultInfo info = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;

            if (info.object == null) {
                loading = false;
            }

            if (info.result == 1) {
                // For example, mHasMoreData false sets noMoreData, so the next scroll to the
                // bottom sends no request.
                noMoreData = !info.mHasMoreData;
                adapter.setBottomStatus(1);
                adapter.notifyDataSetChanged();
                loading = false;
                refreshLayout.setRefreshing(false);
                scheduleDataPost(true);
            } else {
                adapter.setBottomStatus(2);
                adapter.notifyDataSetChanged();
                // Only first-page failures show a toast; a failed page at the bottom just shows
                // footer status 2.
                if (info.fromHead) {
                    NetworkToastHelper.showNetworkError("GlobalVideoListActivity");
                }
                loading = false;
                refreshLayout.setRefreshing(false);
            }

            // Checked after both outcomes, so a failed first load with no items also shows the
            // empty layout.
            if (adapter.getItemCount() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }

            // Replays a gender change made during the request. loading is already false at this
            // point, so refresh is not dropped.
            if (pendingGenderRefresh) {
                pendingGenderRefresh = false;
                refreshLayout.setRefreshing(true);
                refresh();
            }
        }
    }

    /**
     * Sets genderState only while it is still null. The starting filter comes from the saved
     * preference, and its label drives both the query code and the display text.
     */
    public final void initGenderCard() {
        if (genderState == null) {
            genderState = new VideoSelectGenderCard.GenderOption();
            getString(R.string.tip_new_title_str);
            String selectGender = AppPreferences.initInstance(AppState.getApplication()).getVideoNewSelect();
            genderState.label = selectGender;
            genderState.value = getGenderLabel(selectGender);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added because Android requires it when an activity is started from
     * a non-Activity context such as the application context.
     */
    public static void start(Context context, CountryBo country) {
        if (context == null || country == null) {
            return;
        }
        Intent intent = new Intent(context, GlobalVideoListActivity.class);
        intent.putExtra("country", country);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Builds the intent through BaseActivity.getBaseIntent with the page type and adds the start
     * page as the lm_view_start_page extra; a null context or country is ignored, as in start.
     */
    public static void startWithType(Context context, CountryBo country, int pageType, byte viewStartPage) {
        if (context == null || country == null) {
            return;
        }
        Intent intent = BaseActivity.getBaseIntent(context, GlobalVideoListActivity.class, (byte) pageType);
        intent.putExtra("country", country);
        intent.putExtra("lm_view_start_page", viewStartPage);
        context.startActivity(intent);
    }

    /**
     * Launches the player only when the video has a source. The filter is passed as an integer:
     * for example, label "0" becomes code "3" and then 3.
     */
    public final void playVideo(VideoDataInfo info, Bitmap bitmap) {
        if (!TextUtils.isEmpty(info.getVideoSource())) {
            LiveVideoPlayerFragment.launchPlayer(this, info, downloadWrapper, bitmap,
                    16, Integer.valueOf(toGenderQueryCode(genderState.label)));
        }
        // The search-source report runs even when no player launched, as long as the page, country
        // name, vid and user id checks all pass.
        if (mPageFrom == 1 && country != null && !TextUtils.isEmpty(country.getCountryName())
                && !TextUtils.isEmpty(info.getVid()) && !TextUtils.isEmpty(info.getUserId())) {
            SearchLogger.reportSearchSource(2, country.getCountryName(), info.getVid(), info.getUserId());
        }
    }

    @Override
    public void initData2() {
        // Tag used by the inherited logging.
        postParams = "GlobalVideoListActivity";
    }

    /**
     * Unregisters this adapter under "16". The adapter is cleared only when no adapters remain
     * there and this was the last live instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        sSelfCount--;
        if (downloadWrapper != null) {
            downloadWrapper.removeAdapter("16", adapter);
            if (VideoListDownloadWrapper.getAdapters("16") == null) {
                String destroyInfo = "GlobalVideoListActivity :: onDestroy() params:  hashcode = " + hashCode() + " sSelfCount = " + sSelfCount;
                if (adapter != null && sSelfCount == 0) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPageFrom == 1) {
            resumeTime = System.currentTimeMillis();
        }
    }

    /**
     * Visible time since the last resume, or since construction, is reported only for mPageFrom 1
     * and only when it is positive.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mPageFrom == 1) {
            long time = System.currentTimeMillis() - resumeTime;
            if (time > 0) {
                SearchLogger.reportSearchTime(9, time);
            }
        }
    }
}
