/*
 * Shows a two-column staggered grid of short videos for the tag passed in the intent, loading
 * pages of 20 through VideoListDownloadWrapper, whose results come back through handler to
 * handleDownloadResult. onCreate runs parseIntent before initData and initView because both read
 * the values it sets: tagTitle, isHotTag and encodedTag. initView then posts the first refresh.
 * HomePageDataMgr stores the list under encodedTag+"_"+hashCode(), and the adapter, refresh,
 * scroll paging and the like-sync event handler all use that same key. The loading flag keeps at
 * most one request in flight and is cleared only when a result arrives.
 */
package com.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.ShareDialogFragment;
import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.adapter.VideoShortTagAdapter;
import com.app.util.LoaderMoreHelper;
import com.app.util.TagMatcher;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.config.ServerUrls;
import app.context.AppState;
import app.dynamic.feed.detail.FeedActionSender;
import app.dynamic.feed.request.FeedListResult;
import app.home.request.NetworkToastHelper;
import app.homepage.card.ItemActionListener;
import app.refresh.index.VideoListItem;
import de.greenrobot.event.EventBus;
import tags.HotTagManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VideoTagActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Posting this on the default EventBus makes each registered instance call
	 * notifyDataSetChanged on its adapter.
	 */
	public static class RefreshEvent {

	}
	/**
	 * Intent extra keys; the title is read by parseIntent and initTile, and EXTRA_FROM is read as
	 * an int that defaults to 0.
	 */
	public static String EXTRA_TAG_TITLE = "tag_title";
	public static String EXTRA_FROM = "from";
	public String tagTitle;//tag to search for
	private ImageView recordButton;//video record button
	private RecyclerView recyclerView;
	private VideoShortTagAdapter adapter;
	private TextView noResultText;
	private SwipeRefreshLayout swipeRefreshLayout;
	private StaggeredGridLayoutManager layoutManager;
	/**
	 * loading is true from requestTagVideos until handleDownloadResult runs; noMoreData holds the
	 * last page's has-more flag inverted, blocks scroll paging and is cleared by refresh.
	 */
	private boolean loading = false;
	private boolean noMoreData = false;
	/**
	 * Rebuilt after each page with result 1; while it is null, showShareDialog does nothing.
	 */
	private VideoDataInfo shareInfo;
	/**
	 * One wrapper per activity; initView registers the adapter on it under key "34" and onDestroy
	 * removes it with the same key.
	 */
	private VideoListDownloadWrapper downloadWrapper = new VideoListDownloadWrapperImpl();
	public String encodedTag;//UTF-8 encoded tag name, as the server expects it
	/**
	 * The handler is created while the activity is constructed on the main thread, so results
	 * posted to it run there; only messages with what 337 are acted on.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 337) {
				handleDownloadResult(msg);
			}
		}
	};
	/**
	 * Set only for hot tags, by loadTopFeed, and passed with every request.
	 */
	private FeedBO topFeed; //feed placed at the top of the list
	private boolean isHotTag;
	private ImageView shareButton;
	private ShareDialogFragment shareDialog;
	/**
	 * cardClicked and selectedFeedId are written by the card listener set in initListeners.
	 */
	private boolean cardClicked;
	private String selectedFeedId;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_tag_2);
		EventBus.getDefault().register(this);
		parseIntent();
		initData();
		initTile();
		initView();
		initListeners();
	}

	/**
	 * The title shows the raw EXTRA_TAG_TITLE; the share button stays hidden until
	 * handleDownloadResult finds a share URL, and its clicks go to onClick.
	 */
	private void initTile() {
		findViewById(R.id.img_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.title_left).setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setVisibility(View.VISIBLE);
		title.setText(getIntent().getStringExtra(EXTRA_TAG_TITLE));
		findViewById(R.id.title_right).setVisibility(View.GONE);
		shareButton = (ImageView) findViewById(R.id.title_right_img);
		shareButton.setImageResource(R.drawable.tag_share_black);
		shareButton.setVisibility(View.GONE);
		shareButton.setOnClickListener(this);
	}

	private void initView() {
		swipeRefreshLayout = findViewById(R.id.swipe_refresh);
		// Only a MySwipeRefreshLayout gets the extra refresh-enable flag.
		if (swipeRefreshLayout instanceof MySwipeRefreshLayout) {
			((MySwipeRefreshLayout) swipeRefreshLayout).setEnabled(true);
			((MySwipeRefreshLayout) swipeRefreshLayout).setRefreshEnable(true);
		}
		recyclerView = findViewById(R.id.recycler_view);
		noResultText = findViewById(R.id.video_tag_on_result);
		recordButton = findViewById(R.id.video_tag_record);
		if(AppState.getActions().showShortVideo()){
			recordButton.setVisibility(View.VISIBLE);
		}else{
			recordButton.setVisibility(View.GONE);
		}

		// Appending this activity's hashCode keys the stored list to this instance, and the same
		// key string is rebuilt everywhere the list is read or paged.
		adapter = new VideoShortTagAdapter(this, downloadWrapper, encodedTag+"_"+hashCode(), encodedTag);
		this.downloadWrapper.addAdapter("34", adapter);

		// GAP_HANDLING_NONE stops the manager from moving items to close gaps on its own, so the
		// scroll listener below calls invalidateSpanAssignments near the top instead.
		layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
		recyclerView.setLayoutManager(layoutManager);
		// With no animator, the full-range notifyItemRangeChanged calls made throughout this class
		// redraw items without change animations.
		recyclerView.setItemAnimator(null);
		recyclerView.setAdapter(adapter);
		// posted so that the refresh indicator is shown
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
				doRefresh();
			}
		});
	}

	private void initListeners() {
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				doRefresh();
			}
		});
		recordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the recorder with this tag and logs action 1; onBackPressed logs action 2
				// under the same event name.
				ShortVideoRecorderActivity.startRecorderWithList(VideoTagActivity.this, 1, 0, null, tagTitle);
				EventBuilder builder = new ClientEvent("kewl_videotag_action");
				builder.putString("tagname", tagTitle);
				builder.putInt("action", 1);
				builder.send();
			}
		});
		adapter.setCardListener(new ItemActionListener(){

			@Override
			public void onItemEvent(byte type, Object object, int position) {
				// cardClicked is set for any item event, but selectedFeedId only changes when the
				// object is a FeedBO.
				cardClicked = true;
				if(object != null && object instanceof FeedBO){
					FeedBO bo = (FeedBO)object;
					selectedFeedId = bo.getFeedId();
				}
			}

			@Override
			public void onItemUpdated(int index, VideoListItem videoListItem) {
			}
		});
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// When scrolling stops with item 0 or 1 first in the first column, spans are
				// reassigned so gaps at the top of the grid get closed.
				if(newState == RecyclerView.SCROLL_STATE_IDLE){
					StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
					int[] positions = new int[2];
					lm.findFirstVisibleItemPositions(positions);
					if(positions[0] == 0 || positions[0] == 1){
						layoutManager.invalidateSpanAssignments();
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// No paging while a request is in flight or after the last page reported no more
				// data.
				if (loading || noMoreData)
					return;
				if (LoaderMoreHelper.isTimeToLoadMore(VideoTagActivity.this.recyclerView)) {
					// load more data
					adapter.setBottomStatus(0);
					adapter.notifyItemRangeChanged(0, adapter.getItemCount());
					// The offset is HomePageDataMgr's count for this list key, and the page size
					// is 20.
					requestTagVideos(false, HomePageDataMgr.getInstance().getCountOf(encodedTag+"_"+VideoTagActivity.this.hashCode()), 20,encodedTag);
				}
			}

		});
	}

	/**
	 * Only hot tags get a top feed, and it has to be set before the first request that initView
	 * posts.
	 */
	private void initData(){
		if (isHotTag) {
			loadTopFeed();
		}
	}

	/**
	 * A null result object ends loading and shows a throttled network toast only for a head
	 * refresh, but the result code is still checked afterwards. Result 1 updates paging state and
	 * rebuilds share info, and any other code sets bottom status 2. Each path clears loading and
	 * the refresh spinner. The empty text then follows the adapter's item count.
	 */
	private void handleDownloadResult(Message msg) {
		if (msg == null || msg.obj == null) {
			return;
		}
		VideoListDownloadWrapper.MsgResultInfo msgInfo = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;
		if (msgInfo.object == null) {
			if (msgInfo.fromHead) {
				NetworkToastHelper.getInstance().showNetworkErrorThrottled("VideoTagActivity","0");
			}
			loading = false;
			swipeRefreshLayout.setRefreshing(false);
		}
		if (msgInfo.result == 1) {
			if (!handleLoadedPage(msgInfo.fromHead, msgInfo)) {
				adapter.setBottomStatus(2);
				adapter.notifyItemRangeChanged(0, adapter.getItemCount());
				if (msgInfo.fromHead) {
					NetworkToastHelper.getInstance().showNetworkErrorThrottled("VideoTagActivity","1");
				}
			}
			loading = false;
			swipeRefreshLayout.setRefreshing(false);
			// Share data comes from the result's extra JSON (uid and url), a logo under the h5
			// base URL and a title string holding the tag. Any exception, including one from a
			// null object or a non-JSON extra, leaves shareInfo null.
			shareInfo = new VideoDataInfo("");
			try{
				FeedListResult result = (FeedListResult) msgInfo.object;
				JSONObject object = (JSONObject) result.extra;
				if(object != null){
					shareInfo.proxy.access_userid(object.optString("uid"),2);
					shareInfo.proxy.access_videocapture(ServerUrls.h5BaseUrl() + "/images/logo.jpg",2);
					shareInfo.proxy.access_title(getResources().getString(R.string.short_video_tag_first,tagTitle),2);
					shareInfo.proxy.access_shareurl(object.optString("url"),2);
					shareInfo.reload();
					shareInfo.setMirror(true);
					// The button shows only outside the SDK flavor and only when the share URL is
					// non-empty.
					if(CommonsSDK.isSdkFlavor()) {
						shareButton.setVisibility(View.GONE);
					}else if(TextUtils.isEmpty(shareInfo.getShareUrl())){
						shareButton.setVisibility(View.GONE);
					}else{
						shareButton.setVisibility(View.VISIBLE);
					}
				}else {
					shareInfo = null;
				}
			}catch (Exception e){
				e.printStackTrace();
				shareInfo = null;
			}
		} else {
			adapter.setBottomStatus(2);
			adapter.notifyItemRangeChanged(0, adapter.getItemCount());
			if (msgInfo.fromHead) {
				NetworkToastHelper.getInstance().showNetworkErrorThrottled("VideoTagActivity","2");
			}
			loading = false;
			swipeRefreshLayout.setRefreshing(false);
		}

		if (adapter.getItemCount() == 0) {
			noResultText.setVisibility(View.VISIBLE);
		} else {
			noResultText.setVisibility(View.GONE);
		}
	}

	/**
	 * Scans the home page list stored under "22" and takes the first item of type 1026, casting
	 * its extra to FeedBO; a missing or empty list leaves topFeed null.
	 */
	private void loadTopFeed() {
		ArrayList<VideoListItem> data = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "22");
		if( data == null|| data.size() <= 0){
			return;
		}else{
			for(int i = 0; i < data.size(); i++){
				VideoListItem item = data.get(i);
				if( item.type == 1026){
					topFeed = (FeedBO)item.extra;
					break;
				}
			}
		}
	}

	/**
	 * Copies the has-more flag and sets bottom status 1, then returns true; only a
	 * ClassCastException makes it return false, which the caller treats as a failed page.
	 */
	private boolean handleLoadedPage(boolean fromHead, VideoListDownloadWrapper.MsgResultInfo resultInfo) {

		try {
			noMoreData = !resultInfo.mHasMoreData;
			adapter.setBottomStatus(1);
			adapter.notifyItemRangeChanged(0, adapter.getItemCount());
			return true;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Both the initial posted load and pull-to-refresh go through here.
	 */
	private void doRefresh() {
		refresh();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		EventBuilder builder = new ClientEvent("kewl_videotag_action");
		builder.putString("tagname", tagTitle);
		builder.putInt("action", 2);
		builder.send();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Seen IDs are reported before adapter.clear() because reportShownTags reads them from the
		// adapter.
		EventBus.getDefault().unregister(this);
		reportShownTags();
		if (adapter != null) {
			adapter.clear();
		}
		if(downloadWrapper != null){
			downloadWrapper.removeAdapter("34", adapter);
		}
	}

	/**
	 * Joins with commas the IDs whose count is still 0 and raises each to 1 so later calls skip
	 * them. For example, {a=0, b=1, c=0} sends "a,c" and leaves {a=1, b=1, c=1}. Nothing is sent
	 * when no ID is at 0.
	 */
	private void reportShownTags() {
		if (adapter != null) {
			LinkedHashMap<String, Integer> seenIds = adapter.getSeenIds();
			Iterator<Map.Entry<String, Integer>> iterator = seenIds.entrySet().iterator();
			StringBuilder stringBuilder = new StringBuilder();
			while (iterator.hasNext()) {
				Map.Entry<String, Integer> entry = iterator.next();
				String id = entry.getKey();
				Integer value = entry.getValue();
				if (value == 0) {
					if(stringBuilder.length() > 0){
						stringBuilder.append(",");
					}
					stringBuilder.append(id);
					seenIds.put(id,value+1);
				}
			}
			if(!TextUtils.isEmpty(stringBuilder.toString())) {
				FeedActionSender.sendAction("", "", "", stringBuilder.toString(), "");
			}
		}
	}

	/**
	 * Called by refresh after the old list's IDs were reported, so the new list starts with no
	 * seen IDs.
	 */
	private void resetAdapter() {
		if (adapter != null) {
			adapter.clearSeenIds();
		}
	}

	@Override
	public boolean parseIntent() {
		// Runs only when the base class accepts the intent. isHotTag is set when the title exactly
		// equals a hot tag's content. The tag is trimmed and URL-encoded as UTF-8, so " a b"
		// becomes "a+b"; if encoding fails, encodedTag is left as an empty string.
		if (super.parseIntent()) {
			tagTitle = getIntent().getStringExtra(EXTRA_TAG_TITLE);
			int pageFrom =getIntent().getIntExtra(EXTRA_FROM, 0);
			List<TagMatcher.Tag> tagList = HotTagManager.getInstance().getHotTags();
			if(tagList!=null && tagTitle!=null){
				for (int i = 0 ; i< tagList.size(); i++){
					TagMatcher.Tag tag = tagList.get(i);
					if(tagTitle.equals(tag.content)){
						isHotTag = true;
					}
				}
			}
			try {
				encodedTag = URLEncoder.encode(tagTitle.trim(),"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				encodedTag = "";
			}
		}
		return false;
	}

	/***
	 * Reloads the list from the first page.
	 */
	public void refresh() {
		// Ignored while a request is running. Otherwise it clears noMoreData, sets the list key's
		// position to 1 and sends a head request, then reports and clears the seen IDs of the old
		// list.
		if(loading)
			return;
		noMoreData = false;
		HomePageDataMgr.getInstance().setPosition(encodedTag+"_"+hashCode(),
				1);
		requestTagVideos(true, HomePageDataMgr.getInstance().getCountOf(encodedTag+"_"+hashCode()), 20,
				encodedTag);
		reportShownTags();
		resetAdapter();
	}

	public void requestTagVideos(boolean fromHead, int offset, int count,String tag) {
		if(loading)
			return;
		// Set before the query so any call made before the result arrives returns early.
		loading = true;
		// The result reaches handler; tag+"_"+hashCode() is the list key, and topFeed goes with
		// every request.
		downloadWrapper.queryTagShortVideo(handler, fromHead, offset, count, tag,tag+"_"+hashCode(), topFeed, true);
	}

	/**
	 * EventBus delivers onEventMainThread methods on the main thread, matched by parameter type.
	 */
	public void onEventMainThread(RefreshEvent event) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void onEventMainThread(FeedBO feedBO) {
		if (isFinishing() || feedBO == null) {
			return;
		}
		// The event is ignored while finishing or when it is null; only the list stored under this
		// activity's key is searched.
		ArrayList<VideoListItem> feeds = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, encodedTag+"_"+hashCode());
		if (feeds == null || feeds.isEmpty()) {
			return;
		}
		int size = feeds.size();
		for (int i = 0; i < size; i++) {
			VideoListItem item = feeds.get(i);
			// Items without a FeedBO extra are skipped.
			if (item == null || item.extra == null || !(item.extra instanceof FeedBO)) {
				continue;
			}
			FeedBO oldFeedBO = (FeedBO) item.extra;
			// Feeds are matched on their id. The like flag and count are copied only when the flags differ. The
			// adapter is refreshed and the scan stops at the first match, but only when an adapter
			// exists.
			if (TextUtils.equals(oldFeedBO.getFeedId(), feedBO.getFeedId())) {
				if(feedBO.isLiked()) {
					if (!oldFeedBO.isLiked()) {
						oldFeedBO.setLiked(true);
						oldFeedBO.setLikeNum(feedBO.getLikeNum());
					}
				}else {
					if (oldFeedBO.isLiked()) {
						oldFeedBO.setLiked(false);
						oldFeedBO.setLikeNum(feedBO.getLikeNum());
					}
				}
				if(adapter != null) {
					adapter.notifyItemRangeChanged(0, adapter.getItemCount());
					break;
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		long currTime = System.currentTimeMillis();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Only the title's share image is handled.
		if(v.getId() == R.id.title_right_img) {
			showShareDialog();
		}
	}

	private void showShareDialog(){
		// Returns if the dialog is already added, so repeated taps don't show a second one, and
		// also when there is no share info.
		if(shareDialog != null && shareDialog.isAdded()){
			return;
		}
		if(shareInfo == null){
			return;
		}
		if(shareDialog == null){
			// Created once and reused, each time given type 214, mode 0 and the latest shareInfo.
			shareDialog = ShareDialogFragment.newInstance(214);
		}else{
			getSupportFragmentManager().beginTransaction().remove(shareDialog);
		}
		shareDialog.withType(214);
		shareDialog.withMode(0);
		shareDialog.withVideoInfo(shareInfo);
		shareDialog.show(getSupportFragmentManager(),"ShareDialog");
	}
}
