/*
 * Shows a two-column staggered grid of playground entries stored under the list key "42", filled
 * by two paths: a GameListRequest whose games replace the cached list in HomePageCache, and a
 * paged query through the download wrapper whose answer returns to the handler as message 106. The
 * loading flag makes queryPlaygroundInfo ignore calls until handleMessageResult clears it, so
 * refresh, first load and scroll-to-bottom loads never overlap. onCreate runs initView before
 * initData because both data paths notify the adapter that initView creates. Finished loads and
 * scroll changes call scheduleDataPost, and onDataUtilReady adds impression and swipe data for the
 * visible items.
 */
package com.app.live.activity;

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

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.common.http.HttpManager;
import com.app.game.playground.PlaygroundAdapter;
import com.app.game.playground.PlaygroundItemOffsetDecoration;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.activity.fragment.PostALGBaseActivity;
import com.app.live.uicommon.R;
import com.app.notification.TransparentActivityAct;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.VideoListDownloadWrapperImpl;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.util.LoaderMoreHelper;
import com.app.util.PostALGDataUtil;
import com.app.view.AutoRtlImageView;
import com.app.view.LowMemImageView;

import app.homepage.cache.HomePageCache;
import app.user.session.UserSession;
import app.config.AppDiagnostics;
import analytics.ClientEvent;
import analytics.EventBuilder;
import app.net.callback.ResultCallback;
import app.playground.data.GameListRequest;
import app.search.log.SearchLogger;
import app.home.request.NetworkToastHelper;
import app.chatroom.LiveStatistics;

public class PlaygroundActivity
  extends PostALGBaseActivity
  implements View.OnClickListener
{
  public AutoRtlImageView backButton;
  public PlaygroundAdapter adapter;
  public StaggeredGridLayoutManager layoutManager;
  /**
   * Registered with the adapter under "42" in initView and unregistered in onDestroy.
   */
  public VideoListDownloadWrapper downloadWrapper = new VideoListDownloadWrapperImpl();
  public RecyclerView recyclerView;
  public LowMemImageView rankButton;
  public SwipeRefreshLayout swipeRefreshLayout;
  /**
   * Set by queryPlaygroundInfo and cleared on every path of handleMessageResult; while true,
   * refresh, loadPage and scroll loads do nothing.
   */
  public boolean loading = false;
  /**
   * Blocks scroll-triggered loads once a result reports no more data; only loadPageInternal resets
   * it.
   */
  public boolean noMoreData = false;
  /**
   * onStop measures time on the page from this value, and onResume resets it when mPageFrom is 1.
   */
  public long startTime = System.currentTimeMillis();
  /**
   * Read from the intent extra in onCreate and handed to the video player on click.
   */
  public byte startPage;
  // Playground list query results arrive as message 106.
  public Handler handler = new Handler()
  {
    @Override
    public void handleMessage(Message msg)
    {
      super.handleMessage(msg);
      if (msg.what == 106) {
        // Drops results that arrive after the activity is finishing or destroyed, so the views and
        // adapter are not touched.
        if (!PlaygroundActivity.this.checkNotFinished()) {
          return;
        }
        PlaygroundActivity.this.handleMessageResult(msg);
      }
    }
  };
  public AbsRecyclerViewAdapter.VideoItemListener videoAdapterListener = new AbsRecyclerViewAdapter.VideoItemListener()
  {
    @Override
    public void onItemClick(VideoDataInfo data, Bitmap previewBitmap, int position)
    {
      PlaygroundActivity.this.onVideoClick(data, previewBitmap, position);
    }
  };
  
  /**
   * pageFrom is narrowed to a byte for the base intent, so values outside the byte range wrap.
   */
  public static void start(Context context, int pageFrom, byte startPage)
  {
    if (context == null) {
      return;
    }
    Intent intent = BaseActivity.getBaseIntent(context, PlaygroundActivity.class, (byte)pageFrom);
    if (!(context instanceof Activity)) {
      // FLAG_ACTIVITY_NEW_TASK when started outside an activity
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    intent.putExtra("lm_view_start_page", startPage);
    context.startActivity(intent);
  }
  
  @Override
  public void onDataUtilReady(PostALGDataUtil dataUtil)
  {
    // Data may be ready before initView has built the list; there is nothing to report until then.
    if ((this.recyclerView == null) || (this.adapter == null)) {
      return;
    }
    dataUtil.addImpInfo2Post(this.recyclerView.getScrollState(), this.recyclerView, this.adapter.getData(), "PlaygroundActivity");
    
    dataUtil.addSwipeData2Post((byte)1, HomePageDataMgr.DataType.HOME_PAGE, "42", this.recyclerView.getScrollState(), this.recyclerView, this.adapter.getData(), 22, (byte)0, "PlaygroundActivity", false, (short)-1);
  }
  
  @Override
  public void initData2()
  {
    this.postParams = "PlaygroundActivity";
  }
  
  /**
   * The wrapper posts its answer to handler as message 106; loading stays true until
   * handleMessageResult runs, so a second call in between is dropped, not queued.
   */
  public void queryPlaygroundInfo(boolean fromHead, int offset, int index, int source)
  {
    if (this.loading) {
      return;
    }
    this.loading = true;
    this.downloadWrapper.queryPlaygroundInfo(this.handler, fromHead, offset, index, source);
  }
  
  public final void requestPlaygroundData()
  {
    // The callback posts to handler, which was created on the activity's thread, so the cache
    // write and notifyDataSetChanged run on the UI thread. Only status 1 with a non-empty game
    // list replaces list "42"; any other answer leaves the grid unchanged.
    GameListRequest request = new GameListRequest(new ResultCallback()
    {

      @Override
      public void onResult(final int status, final Object data)
      {
        // Checked only before posting; the runnable itself runs without a second check.
        if (!PlaygroundActivity.this.checkNotFinished()) {
          return;
        }
        PlaygroundActivity.this.handler.post(new Runnable()
        {
          @Override
          public void run()
          {
            if (status == 1)
            {
              if ((data != null) && ((data instanceof GameListRequest.GameListResult)))
              {
                GameListRequest.GameListResult result = (GameListRequest.GameListResult)data;
       
                if ((result.games != null) && (result.games.size() > 0))
                {
                  HomePageCache.getInstance().setItemList("42", result.games);
                  PlaygroundActivity.this.adapter.notifyDataSetChanged();
                }
              }
            }
          }
        });
      }
    });
    HttpManager.getInstance().send(request);
  }
  
  public final boolean checkNotFinished()
  {
    return (!isFinishing()) && (!isDestroyed());
  }
  
  public final void handleMessageResult(Message msg)
  {
    // A missing message or payload ends the load without calling scheduleDataPost.
    if ((msg == null) || (msg.obj == null))
    {
      this.loading = false;
      this.swipeRefreshLayout.setRefreshing(false);
      return;
    }
    VideoListDownloadWrapper.MsgResultInfo result = (VideoListDownloadWrapper.MsgResultInfo)msg.obj;
    // A null object does not return: the result code is still examined, so a head load with a null
    // object and result 0 shows error "0" and then error "2".
    if (result.object == null)
    {
      if (result.fromHead) {
        NetworkToastHelper.showNetworkError("PlaygroundActivity", "0");
      }
      this.loading = false;
    }
    if (result.result == 1)
    {
      // applyResult fails only on a ClassCastException; then the footer shows status 2 instead of
      // 1.
      if (!applyResult(result.fromHead, result))
      {
        this.adapter.setBottomStatus(2);
        this.adapter.notifyDataSetChanged();
        if (result.fromHead) {
          NetworkToastHelper.showNetworkError("PlaygroundActivity", "1");
        }
      }
      this.loading = false;
    }
    else
    {
      this.adapter.setBottomStatus(2);
      this.adapter.notifyDataSetChanged();
      if (result.fromHead) {
        NetworkToastHelper.showNetworkError("PlaygroundActivity", "2");
      }
      this.loading = false;
    }
    this.swipeRefreshLayout.setRefreshing(false);
    scheduleDataPost(true);
  }
  
  /**
   * noMoreData is the inverse of mHasMoreData; e.g. mHasMoreData false stops further scroll loads
   * until the next loadPageInternal.
   */
  public final boolean applyResult(boolean fromHead, VideoListDownloadWrapper.MsgResultInfo result)
  {
    try
    {
      this.noMoreData = (!result.mHasMoreData);
      this.adapter.setBottomStatus(1);
      this.adapter.notifyDataSetChanged();
      return true;
    }
    catch (ClassCastException e)
    {
      e.printStackTrace();
    }
    return false;
  }
  
  public final void refresh()
  {
    // Goes through queryPlaygroundInfo(true, offset, 30, 1), so it is ignored while a load is
    // running.
    loadPage(1);
  }
  
  public final void reportStat(int location, int jumpsource, int pregame, int duringgame, int posgame)
  {
    EventBuilder eventBuilder = new ClientEvent("kewl_palygroup_page");
    eventBuilder.putString("userid2", UserSession.getInstance().getUserId());
    eventBuilder.putInt("logs", location);
    eventBuilder.putInt("pagebutton", jumpsource);
    eventBuilder.putInt("trivias", pregame);
    eventBuilder.putInt("mealtimes", duringgame);
    eventBuilder.putInt("guess", posgame);
    eventBuilder.send();
  }
  
  /**
   * The player opens only when the item has a video source, but swipe data and the click statistic
   * are sent either way.
   */
  public void onVideoClick(VideoDataInfo dataInfo, Bitmap previewBitmap, int position)
  {
    if (dataInfo == null) {
      return;
    }
    
    if (!TextUtils.isEmpty(dataInfo.getVideoSource())) {
      LiveVideoPlayerFragment.startWatchVideoWithBytes(this, dataInfo, this.downloadWrapper, previewBitmap, 42, -1, this.startPage, (byte)10);
    }
    byte liveType = getDataUtil().getLiveType(dataInfo, (byte)0);
    getDataUtil().addAndPostSwipeData("PlaygroundActivity", 22, dataInfo.getVid(), dataInfo.getUserId(), PostALGDataUtil.getVideoPosition("42", position), (byte)2, PostALGDataUtil.getLabelId(dataInfo), PostALGDataUtil.getLabelName(dataInfo), liveType, (byte)2);
    
    reportStat(2, 4, 999999999, 999999999, 999999999);
    // The search source is reported only for mPageFrom 1 and when both the video id and user id
    // are non-empty.
    if ((this.mPageFrom == 1) && (!TextUtils.isEmpty(dataInfo.getVid())) && (!TextUtils.isEmpty(dataInfo.getUserId()))) {
      SearchLogger.reportSearchSource(2, "1", dataInfo.getVid(), dataInfo.getUserId());
    }
  }
  
  public void loadPage(int page)
  {
    loadPageInternal(page, false);
  }
  
  public void loadPageInternal(int page, boolean needLoadDiscovery)
  {
    // A busy call returns before noMoreData is reset, so the flag keeps its old value.
    if (this.loading) {
      return;
    }
    this.noMoreData = false;
   
    // Position of list "42" goes back to 1 and the offset is the count already held, then a head
    // query is sent.
    HomePageDataMgr.getInstance().setPosition("42", 1);
    int offset = HomePageDataMgr.getInstance().getCountOf("42");
    queryPlaygroundInfo(true, offset, 30, page);
  }
  
  public final void initData()
  {
    // Both requests start together; the game list and the paged query update the same adapter
    // independently.
    requestPlaygroundData();
    loadPage(0);
  }
  
  public final void initView()
  {
    this.backButton = ((AutoRtlImageView)findViewById(R.id.iv_back));
    this.backButton.setOnClickListener(this);
    this.rankButton = ((LowMemImageView)findViewById(R.id.iv_rank));
    this.rankButton.setOnClickListener(this);
    
    // Empties list "42" before the adapter is bound, so the grid and later offsets start from an
    // empty list.
    HomePageDataMgr.getInstance().clearAll("42");
    this.adapter = new PlaygroundAdapter(this);
    this.adapter.setVideoAdapterListener(this.videoAdapterListener);
    this.downloadWrapper.addAdapter("42", this.adapter);
    this.recyclerView = ((RecyclerView)findViewById(R.id.recycler_view));
    // Two spans in vertical orientation with gap handling off; spans are re-balanced only by the
    // scroll listener below.
    this.layoutManager = new StaggeredGridLayoutManager(2, 1);
    this.layoutManager.setGapStrategy(0);
    this.recyclerView.setLayoutManager(this.layoutManager);
    PlaygroundItemOffsetDecoration mPlaygroundItemOffsetDecoration = new PlaygroundItemOffsetDecoration();
    this.recyclerView.addItemDecoration(mPlaygroundItemOffsetDecoration);
    // No item animator, so the frequent notify calls redraw without change animations.
    this.recyclerView.setItemAnimator(null);
    
    this.recyclerView.setAdapter(this.adapter);
    
    this.swipeRefreshLayout = ((SwipeRefreshLayout)findViewById(R.id.swipe_refresh));
    if ((this.swipeRefreshLayout instanceof MySwipeRefreshLayout))
    {
      ((MySwipeRefreshLayout)this.swipeRefreshLayout).setRefreshEnable(true);
      this.swipeRefreshLayout.setEnabled(true);
    }
    this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
    {
      @Override
      public void onRefresh()
      {
        // If a load is already running, refresh is ignored but the spinner stays on until that
        // load's handleMessageResult turns it off.
        PlaygroundActivity.this.swipeRefreshLayout.setRefreshing(true);
        PlaygroundActivity.this.refresh();
      }
    });
    this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
    {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState)
      {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE)
        {
          StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager)recyclerView.getLayoutManager();
          // Sized to the two spans set on the layout manager, one first-visible position per span.
          int[] positions = new int[2];
          layoutManager.findFirstVisibleItemPositions(positions);
          // Re-balance the spans once scrolled back to the top
          if ((positions[0] == 0) || (positions[0] == 1)) {
            PlaygroundActivity.this.layoutManager.invalidateSpanAssignments();
          }
        }
        // Idle scroll state passes true to scheduleDataPost; dragging or settling passes false.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          PlaygroundActivity.this.scheduleDataPost(true);
        } else {
          PlaygroundActivity.this.scheduleDataPost(false);
        }
      }
      
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy)
      {
        super.onScrolled(recyclerView, dx, dy);
        if ((!PlaygroundActivity.this.loading) && (!PlaygroundActivity.this.noMoreData) && 
      
          (LoaderMoreHelper.isTimeToLoadMore(PlaygroundActivity.this.recyclerView)))
        {
          // Footer status 0 is shown and every item is rebound before the next page is requested
          // with source 4, starting at the current count.
          PlaygroundActivity.this.adapter.setBottomStatus(0);
          PlaygroundActivity.this.adapter.notifyItemRangeChanged(0, PlaygroundActivity.this.adapter.getItemCount());
          
          int offset = HomePageDataMgr.getInstance().getCountOf("42");
          PlaygroundActivity.this.queryPlaygroundInfo(false, offset, 30, 4);
        }
      }
    });
  }
  
  @Override
  public void onClick(View v)
  {
    if (v == this.backButton) {
      finish();
    } else if (v == this.rankButton) {
      // Opens the transparent activity with the encoded face value of the current account.
      TransparentActivityAct.launch(this, AppDiagnostics.encodeUrlParam(UserSession.getInstance().getCurrentAccount().face), false);
    }
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    if (this.adapter != null) {
      // Rebinds every item so the grid is laid out again for the new configuration.
      this.adapter.notifyDataSetChanged();
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_playground);
    parseIntent();
    initView();
    initData();
    if (this.mPageFrom == 1) {
      SearchLogger.reportSearchSource(1, "1", "", "");
    }
    this.startPage = getIntent().getByteExtra("lm_view_start_page", (byte)0);
    LiveStatistics.reportPageShow(1, this.mPageFrom);
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Removes pending 106 messages and posted runnables so none run against the cleared adapter.
    this.handler.removeCallbacksAndMessages(null);
    if (this.adapter != null)
    {
      this.adapter.clear();
      this.adapter.notifyDataSetChanged();
    }
    if (this.downloadWrapper != null) {
      this.downloadWrapper.removeAdapter("42", this.adapter);
    }
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    // Each resume sends a page-view statistic with location 1.
    reportStat(1, 999999999, 999999999, 999999999, 999999999);
    if (this.mPageFrom == 1) {
      this.startTime = System.currentTimeMillis();
    }
  }
  
  @Override
  public void onStop()
  {
    super.onStop();
    if (this.mPageFrom == 1)
    {
      long end = System.currentTimeMillis();
      long duration = end - this.startTime;
      // Only a positive duration is reported, so a clock moving backwards sends nothing.
      if (duration > 0L) {
        SearchLogger.reportSearchTime(2, duration);
      }
    }
  }
}
