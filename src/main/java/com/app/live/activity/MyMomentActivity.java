/*
 * Shows the signed-in user's own feed entries as a grid of three cards per row, and tracks one
 * short video through generation, upload and publishing. Pages are requested through
 * VideoListDownloadWrapper with the activity's Handler. The data lands in HomePageDataMgr under
 * anchorPageKey(userId, activity hashCode), and MomentAdapter rebuilds its list from that store
 * rather than from the reply message. The adapter builds the same key from context.hashCode(),
 * which matches only because the activity passes itself as the context. ShortVideoGenerateManager
 * callbacks and FeedBO events from EventDispatcher change the matching cards' FeedBO objects and
 * then ask the adapter to redraw; both registrations are added during creation and removed in
 * onDestroy.
 */
package com.app.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.LikeBO;
import com.app.dynamic.view.activity.DynamicDetailActivity;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.CircularProgress;
import com.app.live.uicommon.R;
import com.app.shortvideo.ShortVideoGenerateManager;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.VideoListDownloadWrapperImpl;
import com.app.user.account.AccountInfo;
import com.app.user.login.view.ui.ActCustomTitleLayout;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralviria.recordlib.service.util.LogHelper;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.context.AppState;
import app.net.callback.DensityUtil;
import app.prefs.AppVersion;
import app.dynamic.feed.request.FeedListResult;
import app.refresh.index.VideoListItem;
import app.home.request.NetworkToastHelper;
import app.user.session.UserSession;
import event.dispatch.core.EventDispatcher;

import java.util.ArrayList;
import java.util.List;

public class MyMomentActivity extends BaseActivity {
    private static final String TAG = MyMomentActivity.class.getCanonicalName();
    private PullToRefreshListView momentList;
    private MomentAdapter momentAdapter;
    /**
     * Mirrors FeedListResult.hasNext from the last successful page; a null result counts as false.
     * onActivityResult reloads only while this is true.
     */
    private boolean hasMore = false;
    /**
     * Set when a page query is sent and cleared when the handler gets its reply. The pull-up
     * listener ignores pulls while it is set, so queries never overlap.
     */
    private boolean requesting;
    /**
     * Shared with the adapter, which passes it on to the video player when a video card is opened.
     */
    private VideoListDownloadWrapper videoDownloader = new VideoListDownloadWrapperImpl();
    /**
     * Reassigned from the store's item count by loadFeed before every query, and advanced by one
     * after each successful reply.
     */
    private int pageIndex = 1;
    /**
     * Number of entries asked for in each queryPersonalFeed call.
     */
    private static final int pageSize = 5;
    /**
     * Read from the "extra_pagefrom" extra and -1 when that extra is absent; only the value 2
     * changes what happens on back.
     */
    private int fromPage = -1;
    private List<String> feedList; // frame list when uploading
    private int publishState; // generate/upload state of the short video in progress
    private boolean shortVideoEnabled; // whether the generated video is added to the list as a new feed
    private boolean pendingPublish; // set while a short video task is being published
    /**
     * Checked and cleared by the UI runnable in onTaskChanged; while it is set, that runnable
     * keeps the previous publishState instead of writing 1.
     */
    private boolean refreshing;
    private ActCustomTitleLayout titleLayout;

    /**
     * A null activity is ignored. Because finish() always sets RESULT_OK, the caller gets OK back
     * however this screen closes.
     */
    public static void startForResult(Activity context, int requestCode) {
        if (context == null)
            return;
        Intent intent = new Intent(context, MyMomentActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Sets the page-origin extra that onCreate reads into fromPage; a null activity is ignored.
     */
    public static void startFromPage(Activity context, int pageFrom) {
        if (context == null)
            return;
        Intent intent = new Intent(context, MyMomentActivity.class);
        intent.putExtra("extra_pagefrom", pageFrom);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromPage = getIntent().getIntExtra("extra_pagefrom", -1);
        setContentView(R.layout.act_my_moment);
        EventDispatcher.getInstance().register(this);
        // initView has to run before initData, because initData attaches the adapter to the list
        // view that initView looks up.
        initView();
        initData();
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
        // Removing the task callback and the event registration here means the manager and
        // dispatcher no longer call into this destroyed activity.
        ShortVideoGenerateManager.getInstance().removeTaskCallback(generateListener);
        EventDispatcher.getInstance().unregister(this);
        clearFrescoMemory();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Returning to the screen rebuilds the adapter's list from the store, so entries added or
        // changed while it was stopped show up.
        if (momentAdapter != null) {
            momentAdapter.refreshItems();
            momentAdapter.notifyDataSetChanged();
        }
        // When the store holds more items than pageIndex, another page is queried. loadFeed sets
        // pageIndex from the stored count itself, so the incremented value assigned here is
        // replaced before the query goes out; pageIndex 2 with 5 stored items becomes 6 here and
        // then 5 in loadFeed.
        int size = HomePageDataMgr.getInstance().getCountOf(HomePageDataMgr.anchorPageKey(UserSession.getInstance().getUserId(), hashCode()));
        if (pageIndex < size) {
            size++;
            pageIndex = size;
            loadFeed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {
        // The adapter is built from whatever the store already holds for this screen, so cached
        // entries show before the first reply arrives.
        momentAdapter = new MomentAdapter(this, videoDownloader);
        momentList.setAdapter(momentAdapter);
        loadFeed();
        // Registered after the first query is sent; the matching removal is in onDestroy.
        ShortVideoGenerateManager.getInstance().addTaskCallback(generateListener);

    }

    private void initView() {
        titleLayout = (ActCustomTitleLayout) findViewById(R.id.layout_title);
        titleLayout.withTitleBack();
        titleLayout.withTitleText();
        titleLayout.setTitleText(getString(R.string.moment));

        titleLayout.setOnComponentClicked(new ActCustomTitleLayout.ComponentClickListener() {
            @Override
            public void onComponentClicked(View view, byte id) {
                // Title component id 2 acts as the back button.
                if (id == 2) {
                    onBackPressed();
                }
            }
        });
        momentList = (PullToRefreshListView) findViewById(R.id.layout_moments);
        // Only pulling up from the end of the list fires onPullUpToRefresh, which loads the next
        // page; the pull-down handler does nothing.
        momentList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        momentList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull while a query is still outstanding is dropped instead of queued.
                if (requesting)
                    return;
                loadFeed();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    @Override
    public void finish() {
        // Every exit, including back, hands RESULT_OK to an activity that used startForResult.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload from the first page happens only when the child screen returned OK, more pages
        // exist and the store holds no items for this screen; data is read only after these checks
        // pass.
        if (resultCode == RESULT_OK && hasMore && hasNoLocalFeed()) {
            boolean deleteLastData = false;
            // Request codes 101, 102 and 103 all read the same "delect_last_data" flag. 102 is the
            // code openFeed uses when it opens an image entry in DynamicDetailActivity.
            if (requestCode == 101) {
                deleteLastData = data.getBooleanExtra("delect_last_data", false);
            } else if (requestCode == 102) {
                deleteLastData = data.getBooleanExtra("delect_last_data", false);
            } else if (requestCode == 103) {
                deleteLastData = data.getBooleanExtra("delect_last_data", false);
            }
            if (deleteLastData) {
                // The reset to 1 is replaced by loadFeed, which takes pageIndex from the stored
                // count.
                pageIndex = 1;
                loadFeed();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened with page origin 2, the video list screen is started before
        // this one closes.
        if(fromPage == 2){
            AppState.getActions().startVideoListActivty(this, 4);
        }
        super.onBackPressed();
    }

    private boolean hasNoLocalFeed() {
        // True when the store returns null or an empty list for this screen's key.
        ArrayList<VideoListItem> items = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, HomePageDataMgr.anchorPageKey(UserSession.getInstance().getUserId(), hashCode()));
        return items == null || items.isEmpty() || items.size() <= 0;
    }

    private void loadFeed() {
        int count = HomePageDataMgr.getInstance().getCountOf(HomePageDataMgr.anchorPageKey(UserSession.getInstance().getUserId(), hashCode()));
        // The request position comes from how many items the store already holds, not from
        // counting replies; with 10 cached items the query is sent with 10. The reply arrives
        // later through handler, which clears requesting.
        pageIndex = count;
        videoDownloader.queryPersonalFeed(handler, pageIndex, UserSession.getInstance().getUserId(), 1, pageSize, hashCode());
        requesting = true;
    }

    /**
     * Created during construction on the main thread, so replies are handled there. Only what 1 is
     * handled; it carries a MsgResultInfo, and any other code is ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // personal feed query finished
                    // Cleared before the null check, so even a reply without a result object lets
                    // pull-up loading run again.
                    requesting = false;
                    momentList.w();
                    VideoListDownloadWrapper.MsgResultInfo resultInfo = (VideoListDownloadWrapper.MsgResultInfo) msg.obj;
                    if (resultInfo != null) {
                        FeedListResult data = (FeedListResult) resultInfo.object;
                        if (resultInfo.result == 1) {
                            // The recording entry is turned on once the server reports no further
                            // page, so it appears after the last real entry. An empty first page
                            // also forces it on.
                            momentAdapter.showAddEntry = !resultInfo.mHasMoreData;
                            if (pageIndex == 0 && !resultInfo.mHasData) {// 本地无数据
                                momentAdapter.showAddEntry = true;
                            }
                            LogHelper.d(TAG, "result_ok" + " showAddBo = " + momentAdapter.showAddEntry + ", index = " + pageIndex + ", has data = " + resultInfo.mHasData + ", has next = " + resultInfo.mHasMoreData);
                            // Advanced only on success; a failed reply leaves pageIndex as it was.
                            pageIndex++;
                            // The adapter takes its entries from the store rather than from the
                            // reply object, then redraws.
                            momentAdapter.refreshItems();
                            momentAdapter.notifyDataSetChanged();
                            updateHasMore(data);
                        } else {
                            if (pageIndex == 0 && !resultInfo.mHasData) {// 本地无数据
                                momentAdapter.showAddEntry = true;
                            }
                            LogHelper.d(TAG, "result_failed" + " showAddBo = " + momentAdapter.showAddEntry + ", index = " + pageIndex + ", has data = " + resultInfo.mHasData + ", has next = " + resultInfo.mHasMoreData);
                            // On failure the list is redrawn with its current entries and a
                            // network error toast is shown; hasMore is left unchanged.
                            momentAdapter.notifyDataSetChanged();
                            NetworkToastHelper.showNetworkError(TAG);
                        }
                    }
                    break;
            }
        }
    };

    private void updateHasMore(FeedListResult data) {
        if (data != null && data.hasNext) {
            hasMore = true;
        } else {
            hasMore = false;
        }
    }

    /**
     * Lays entries out three per row: row i shows items 3i, 3i+1 and 3i+2, and cells past the end
     * are hidden. The recording entry addEntry is always the last element of items, with stored
     * entries before it in store order.
     */
    public static final class MomentAdapter extends BaseAdapter {
        private List<VideoListItem> items;
        private Context context;
        private VideoListDownloadWrapper videoDownloader;
        VideoListItem addEntry = new VideoListItem(); // 录视频的model
        private boolean showAddEntry = false; // 是否显示录视频的入口
        /**
         * One animation and one bitmap list serve the whole adapter. When another card with frames
         * binds, the previous animation is stopped and its bitmaps are recycled.
         */
        private AnimationDrawable frameAnimation = new AnimationDrawable();
        private List<Bitmap> frameBitmaps = new ArrayList<Bitmap>(6);

        public MomentAdapter(Context context, VideoListDownloadWrapper videoDownloader) {
            this.context = context;
            this.videoDownloader = videoDownloader;
            // Being selected is how bindItem and the click handler tell the recording entry from
            // real entries. Typing its FeedBO as SHORT_VIDEO lets it pass the FeedBO check in
            // bindItem.
            addEntry.selected = true;
            FeedBO bo = new FeedBO();
            bo.setType(FeedBO.FeedType.SHORT_VIDEO);
            addEntry.extra = bo;

            items = new ArrayList<VideoListItem>();
            items.add(addEntry);
            List<VideoListItem> tempItems = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, HomePageDataMgr.anchorPageKey(UserSession.getInstance().getUserId(), context.hashCode()));
            if (tempItems != null && tempItems.size() > 0) {
                // Inserting at index 0 keeps addEntry last: with 4 stored entries, items holds
                // those 4 and then addEntry at index 4.
                items.addAll(0, tempItems);
            }
        }

        public int getCount() {
            // Rows are the item count divided by three, rounded up: 6 items give 2 rows, 7 give 3.
            return items.size() % 3 == 0 ? items.size() / 3 : items.size() / 3 + 1;
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        public View getView(int i, View convertView, ViewGroup parent) {
            View view;
            ItemHolder holder;
            // The views of all three cells are looked up once per inflated row and kept in the
            // ItemHolder tag for recycled rows. Cell n pairs with the loading, progress and fail
            // views numbered n+1.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_moment, null);
                holder = new ItemHolder();
                holder.layoutItem0 = (FrameLayout) view.findViewById(R.id.layout_item0);
                holder.cover0 = (FrescoImageWarpper) view.findViewById(R.id.img_cover0);
                holder.watermark0 = (LowMemImageView) view.findViewById(R.id.img_ins_watermark0);
                holder.video0 = (LowMemImageView) view.findViewById(R.id.img_ins_video0);
                holder.likeIcon0 = (ImageView) view.findViewById(R.id.img_like0);
                holder.likeNum0 = (TextView) view.findViewById(R.id.like_num0);
                holder.shadow0 = (FrameLayout) view.findViewById(R.id.frame_moment_shadow0);
                holder.cameraIcon0 = (ImageView) view.findViewById(R.id.iv_camera0);
                holder.addVideo0 = (TextView) view.findViewById(R.id.tv_addVideo0);
                holder.feature0 = (TextView) view.findViewById(R.id.tv_feature_0);

                holder.loading1 = (RelativeLayout) view.findViewById(R.id.video_short_loading1);
                holder.progress1 = (CircularProgress) view.findViewById(R.id.video_short_progress1);
                holder.failImage1 = (ImageView) view.findViewById(R.id.video_short_fail_image1);

                holder.layoutItem1 = (FrameLayout) view.findViewById(R.id.layout_item1);
                holder.cover1 = (FrescoImageWarpper) view.findViewById(R.id.img_cover1);
                holder.watermark1 = (LowMemImageView) view.findViewById(R.id.img_ins_watermark1);
                holder.video1 = (LowMemImageView) view.findViewById(R.id.img_ins_video1);
                holder.likeIcon1 = (ImageView) view.findViewById(R.id.img_like1);
                holder.likeNum1 = (TextView) view.findViewById(R.id.like_num1);
                holder.shadow1 = (FrameLayout) view.findViewById(R.id.frame_moment_shadow1);
                holder.cameraIcon1 = (ImageView) view.findViewById(R.id.iv_camera1);
                holder.addVideo1 = (TextView) view.findViewById(R.id.tv_addVideo1);
                holder.feature1 = (TextView) view.findViewById(R.id.tv_feature_1);

                holder.loading2 = (RelativeLayout) view.findViewById(R.id.video_short_loading2);
                holder.progress2 = (CircularProgress) view.findViewById(R.id.video_short_progress2);
                holder.failImage2 = (ImageView) view.findViewById(R.id.video_short_fail_image2);

                holder.layoutItem2 = (FrameLayout) view.findViewById(R.id.layout_item2);
                holder.cover2 = (FrescoImageWarpper) view.findViewById(R.id.img_cover2);
                holder.watermark2 = (LowMemImageView) view.findViewById(R.id.img_ins_watermark2);
                holder.video2 = (LowMemImageView) view.findViewById(R.id.img_ins_video2);
                holder.likeIcon2 = (ImageView) view.findViewById(R.id.img_like2);
                holder.likeNum2 = (TextView) view.findViewById(R.id.like_num2);
                holder.shadow2 = (FrameLayout) view.findViewById(R.id.frame_moment_shadow2);
                holder.cameraIcon2 = (ImageView) view.findViewById(R.id.iv_camera2);
                holder.addVideo2 = (TextView) view.findViewById(R.id.tv_addVideo2);
                holder.feature2 = (TextView) view.findViewById(R.id.tv_feature_2);

                holder.loading3 = (RelativeLayout) view.findViewById(R.id.video_short_loading3);
                holder.progress3 = (CircularProgress) view.findViewById(R.id.video_short_progress3);
                holder.failImage3 = (ImageView) view.findViewById(R.id.video_short_fail_image3);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ItemHolder) view.getTag();
            }
            // Cell width is AppState.firstLaunchTime minus 20dp in pixels, split three ways, and
            // height is 1.2 times the width. With a value of 1080 and 20dp at 60px, each cell is
            // 340 by 408. All three cells share one LayoutParams object.
            int margin = (int) ((AppState.firstLaunchTime - DensityUtil.dpToPx(20.0F)) / 3L);
            ViewGroup.LayoutParams param = holder.layoutItem0.getLayoutParams();
            param.width = margin;
            param.height = (int) (1.2f * margin);
            holder.layoutItem0.setLayoutParams(param);
            holder.layoutItem1.setLayoutParams(param);
            holder.layoutItem2.setLayoutParams(param);

            // Slots with no item stay null and bindItem hides them; with 7 items, row 2 gets only
            // item 6.
            VideoListItem data0 = null, data1 = null, data2 = null;
            if (i * 3 < items.size()) {
                data0 = items.get(i * 3);
            }
            if (i * 3 + 1 < items.size()) {
                data1 = items.get(i * 3 + 1);
            }
            if (i * 3 + 2 < items.size()) {
                data2 = items.get(i * 3 + 2);
            }
            bindItem(data0, holder.layoutItem0, holder.cover0, holder.likeNum0, holder.watermark0, holder.video0, holder.likeIcon0,
                    holder.shadow0, holder.cameraIcon0, holder.addVideo0, holder.feature0, holder.loading1, holder.progress1, holder.failImage1);
            bindItem(data1, holder.layoutItem1, holder.cover1, holder.likeNum1, holder.watermark1, holder.video1, holder.likeIcon1,
                    holder.shadow1, holder.cameraIcon1, holder.addVideo1, holder.feature1, holder.loading2, holder.progress2, holder.failImage2);
            bindItem(data2, holder.layoutItem2, holder.cover2, holder.likeNum2, holder.watermark2, holder.video2, holder.likeIcon2,
                    holder.shadow2, holder.cameraIcon2, holder.addVideo2, holder.feature2, holder.loading3, holder.progress3, holder.failImage3);
            return view;
        }

        /**
         * Sets up one cell. It hides empty slots, picks a cover URL, shows either the recording
         * entry or a regular entry with likes, overlays the upload state from FeedBO.getState,
         * plays frames when the FeedBO has them, and wires the click.
         */
        private void bindItem(final VideoListItem item, FrameLayout frame, final FrescoImageWarpper cover, final TextView likeNum, LowMemImageView watermark, LowMemImageView videoIcon, ImageView likeIconView, FrameLayout shadow, ImageView cameraIcon, TextView addVideoText, TextView feature, RelativeLayout loading, CircularProgress progress, ImageView failImage) {
            // Empty trailing slots and items whose extra is not a FeedBO are hidden and get no
            // click handler.
            if (item == null || item.extra == null || !(item.extra instanceof FeedBO)) {
                frame.setVisibility(View.GONE);
                return;
            }

            final FeedBO bo = (FeedBO) item.extra;
            // A tap event with action 1 is reported every time a cell binds, including rebinds of
            // the same row and the recording entry.
            MyMomentActivity.reportFeedTap(bo);

            final Uri uri;
            String url = "";
            // Video types prefer the video URL and fall back to the cover when it is null or
            // empty. REPLAY and INS_IMAGE use the cover, and any other type keeps an empty URL.
            switch (bo.getType()) {
                case REPLAY:
                    url = bo.getCoverUrl();
                    break;
                case SHORT_VIDEO:
                    url = bo.getVideoUrl();
                    if (url == null || url.isEmpty()) {
                        url = bo.getCoverUrl();
                    }
                    break;
                case INS_VIDEO:
                    url = bo.getVideoUrl();
                    if (url == null || url.isEmpty()) {
                        url = bo.getCoverUrl();
                    }
                    break;
                case INS_IMAGE:
                    url = bo.getCoverUrl();
                    break;
                default:
                    break;
            }
            if (item.selected) {
                LogHelper.d(TAG, "showAddBo = " + showAddEntry + ", magic = " + AppState.getActions().showShortVideo());
            }
            // The recording entry shows a local drawable with the camera icon and the add-video
            // text. It is laid out only while showAddEntry is set, and it is visible only when
            // showShortVideo allows it.
            if (item.selected && showAddEntry) {
                // The URI is built from AppVersion.getChannel() and the bg_video drawable id, not
                // from the feed URL.
                uri = Uri.parse("res://" + AppVersion.getChannel() + "/" + R.drawable.bg_video);
                likeNum.setVisibility(View.GONE);
                likeIconView.setVisibility(View.GONE);
                shadow.setVisibility(View.GONE);
                cameraIcon.setVisibility(View.VISIBLE);
                feature.setVisibility(View.GONE);
                addVideoText.setVisibility(View.VISIBLE);
                // Reported on each bind of the entry, even when the frame ends up hidden.
                EventBuilder builder = new ClientEvent("kewl_profile_action");
                builder.putInt("action", 1);
                builder.report();
                if (!AppState.getActions().showShortVideo()) {
                    frame.setVisibility(View.GONE);
                } else {
                    frame.setVisibility(View.VISIBLE);
                }
            } else if (item.selected) {
                frame.setVisibility(View.GONE);
                return;
            } else {
                // Regular entries show the chosen URL with like count, like icon and shadow, and
                // hide the recording controls.
                uri = Uri.parse(url);
                likeNum.setVisibility(View.VISIBLE);
                frame.setVisibility(View.VISIBLE);
                likeIconView.setVisibility(View.VISIBLE);
                shadow.setVisibility(View.VISIBLE);
                cameraIcon.setVisibility(View.GONE);
                addVideoText.setVisibility(View.GONE);
            }
            // The state codes match the values generateListener writes: 1 from onTaskChanged, 2 on
            // progress, 4 on upload, 8 on publish and 16 on a state change. Progress outside 0 to
            // 100 is not applied, so the ring keeps its previous value. States not listed leave
            // these views as the recycled row last set them.
            if (bo.getState() == 2) {
                if (bo.getProgress() >= 0 && bo.getProgress() <= 100) {
                    progress.setProgress(bo.getProgress());
                }
                loading.setVisibility(View.VISIBLE);
                progress.setVisibility(View.VISIBLE);
                failImage.setVisibility(View.GONE);
            } else if (bo.getState() == 1) {
                loading.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                progress.setProgress(0);
            } else if (bo.getState() == 4) {
                loading.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                progress.setProgress(100);
            } else if (bo.getState() == 8) {
                loading.setVisibility(View.GONE);
                progress.setProgress(0);
            } else if (bo.getState() == 16) {
                loading.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                failImage.setVisibility(View.VISIBLE);
                progress.setProgress(0);
            }
            // The listener is set on every bind whatever the state, so it is ready whenever the
            // icon is made visible.
            failImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShortVideoGenerateManager.getInstance().resumeUpload();
                }
            });
            // Shown or hidden on every bind, so a recycled row does not keep the previous card's
            // setting.
            if (bo.isShowAddVideo()) {
                feature.setVisibility(View.VISIBLE);
            }else {
                feature.setVisibility(View.GONE);
            }
            // Frames are image file paths, such as the upload bitmap urls a short video task
            // supplies in onTaskChanged.
            final List<String> frames = bo.getFrames();
            if (frames != null && !frames.isEmpty()) {
                recycleFrames();
                // Frame playback is used on API 18 and later. Older versions show only the first
                // path, which BitmapDrawable(Resources, String) decodes as a file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    playFrames(cover, frames);
                } else {
                    cover.setImageDrawable(new BitmapDrawable(context.getResources(), frames.get(0)));
                }
            } else {
                // The drawing cache is enabled so the click handler can pass getDrawingCache() to
                // the player as a preview bitmap.
                cover.setDrawingCacheEnabled(true);
                cover.setAnimationController(uri, null);
            }
            // The recording entry never gets a like count; regular entries show the number as
            // text.
            if (!item.selected) {
                likeNum.setText(bo.getLikeNum() + "");
            }
            // Set on each bind so the listener captures this cell's current item, FeedBO and cover
            // view.
            frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.selected) {
                        openRecorder();
                        EventBuilder builder = new ClientEvent("kewl_profile_action");
                        builder.putInt("action", 2);
                        builder.report();
                    } else {
                        openFeed(bo, cover.getDrawingCache());
                    }
                }
            });
            updateLikeIcons(bo, watermark, videoIcon);
        }

        private void openRecorder() {
            ShortVideoRecorderActivity.startRecorder((Activity) this.context, 1, 0, "");
        }

        /**
         * Opens a video entry in the player, or an image entry in DynamicDetailActivity with
         * request code 102, then reports a tap with action 2. Type codes are 3 for INS_VIDEO, 2
         * for INS_IMAGE and 1 for SHORT_VIDEO, the same as in reportFeedTap. Any other type opens
         * nothing and reports an empty id with type 0.
         */
        private void openFeed(FeedBO bo, Bitmap cache) {
            String id = "";
            int feedType = 0;
            if (bo.getType() == FeedBO.FeedType.INS_VIDEO) {
                id = bo.getId();
                feedType = 3;
                VideoDataInfo dataInfo = FeedBO.toVideoDataInfo(null, bo);
                Intent intent = new Intent();
                intent.putExtra("extra_dynamic_comment_like", 0);
                LiveVideoPlayerFragment.startVideoFromIntentSimple(this.context, intent, dataInfo, this.videoDownloader,
                        cache, 29, HomePageDataMgr.shortVideoKey(HomePageDataMgr.anchorPageKey(UserSession.getInstance().getUserId(), context.hashCode())));
            } else if (bo.getType() == FeedBO.FeedType.INS_IMAGE) {
                id = bo.getId();
                feedType = 2;
                DynamicDetailActivity.startForResult(this.context, bo, 3, HomePageDataMgr.anchorPageKey(UserSession.getInstance().getUserId(), context.hashCode()), 102);
            } else if (bo.getType() == FeedBO.FeedType.SHORT_VIDEO) {
                id = bo.getShortVideoId();
                feedType = 1;
                VideoDataInfo dataInfo = FeedBO.toVideoDataInfo(null, bo);
                Intent intent = new Intent();
                intent.putExtra("extra_dynamic_comment_like", 0);
                LiveVideoPlayerFragment.startVideoFromIntentSimple(this.context, intent, dataInfo, this.videoDownloader,
                        cache, 29, HomePageDataMgr.shortVideoKey(HomePageDataMgr.anchorPageKey(UserSession.getInstance().getUserId(), context.hashCode())));
            }
            sendProfileEvent(id, 2, feedType);
        }

        /**
         * Decodes every path into a bitmap and adds it as a looping 120 ms frame, so 6 frames make
         * a 720 ms cycle. The bitmaps are kept in frameBitmaps so recycleFrames can free them
         * later.
         */
        private void playFrames(ImageView window, List<String> frames) {
            // recycleFrames sets the field to null, so a fresh animation is created here for each
            // new set of frames.
            if (frameAnimation == null) {
                frameAnimation = new AnimationDrawable();
            }
            for (int i = 0; i < frames.size(); i++) {
                Bitmap bitmap = BitmapFactory.decodeFile(frames.get(i));
                frameBitmaps.add(bitmap);
                frameAnimation.addFrame(new BitmapDrawable(bitmap), 120);
            }
            frameAnimation.setOneShot(false);
            window.setImageDrawable(frameAnimation);
            frameAnimation.start();
        }

        /**
         * Stops and drops the current animation, then recycles each bitmap in frameBitmaps that
         * has not been recycled yet.
         */
        private void recycleFrames() {
            if (frameAnimation != null) {
                frameAnimation.stop();
                frameAnimation = null;
            }
            for (Bitmap bitmap : frameBitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }

        /**
         * Rebuilds from the store with the same key as the constructor, with addEntry last again.
         * The caller must call notifyDataSetChanged afterwards for the change to show.
         */
        public void refreshItems() {
            items.clear();
            items.add(addEntry);
            List<VideoListItem> tempItems = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, HomePageDataMgr.anchorPageKey(UserSession.getInstance().getUserId(), context.hashCode()));
            if (tempItems != null && tempItems.size() > 0) {
                items.addAll(0, tempItems);
            }
        }

        /**
         * Both INS types get the watermark, only INS_VIDEO also gets the video icon, and every
         * other type gets neither.
         */
        private void updateLikeIcons(FeedBO bo, LowMemImageView watermark, LowMemImageView video) {
            if (bo.getType() == FeedBO.FeedType.INS_VIDEO) {
                watermark.setVisibility(View.VISIBLE);
                video.setVisibility(View.VISIBLE);
            } else if (bo.getType() == FeedBO.FeedType.INS_IMAGE) {
                watermark.setVisibility(View.VISIBLE);
                video.setVisibility(View.GONE);
            } else {
                watermark.setVisibility(View.GONE);
                video.setVisibility(View.GONE);
            }
        }

        /**
         * Copies published values into the FeedBO at index. A negative or too-large index, a null
         * item or a null extra returns with no change.
         */
        public void updateFeed(int index, String id, String authorAvatarUrl, String shortVideoUrl, String authorName, String authorAvatar, String locale, String tag, long publishDate, long timestamp, String shareUrl, String coverUrl) {
            if (index >= items.size() || index < 0) {
                return;
            }
            VideoListItem item = items.get(index);
            if (item == null) {
                return;
            }
            FeedBO bo = (FeedBO) item.extra;
            if (bo == null) {
                return;
            }
            // Parameters map to setters by position, not by name: the second sets the author name,
            // the third the cover URL and the last the extra. onTaskPublished passes its values in
            // that same setter order.
            bo.setId(id);
            bo.setAuthorName(authorAvatarUrl);
            bo.setCoverUrl(shortVideoUrl);
            bo.setNickname(authorName);
            bo.setAvatarUrl(authorAvatar);
            bo.setLocation(locale);
            bo.setTitle(tag);
            bo.setAddTime(publishDate);
            bo.setTimestamp(timestamp);
            bo.setShareUrl(shareUrl);
            bo.setExtra(coverUrl);
        }

        /**
         * Same bounds and null checks as updateFeed. The stored progress is applied by bindItem
         * only when it falls between 0 and 100.
         */
        public void setFeedProgress(int index, int progress) {
            if (index >= items.size() || index < 0) {
                return;
            }
            VideoListItem item = items.get(index);
            if (item == null) {
                return;
            }
            FeedBO bo = (FeedBO) item.extra;
            if (bo == null) {
                return;
            }
            bo.setProgress(progress);
        }

        /**
         * Same checks as updateFeed. The stored state code takes effect at the next redraw, so
         * callers follow it with notifyDataSetChanged.
         */
        public void setFeedState(int index, int state) {
            if (index >= items.size() || index < 0) {
                return;
            }
            VideoListItem item = items.get(index);
            if (item == null) {
                return;
            }
            FeedBO bo = (FeedBO) item.extra;
            if (bo == null) {
                return;
            }
            bo.setState(state);
        }

        /**
         * Keeps the views of the three cells in one row.
         */
        public static final class ItemHolder {
            private FrameLayout layoutItem0;
            private FrescoImageWarpper cover0;
            private LowMemImageView watermark0;
            private LowMemImageView video0;
            private ImageView likeIcon0;
            private TextView likeNum0;
            private FrameLayout shadow0;
            private ImageView cameraIcon0;
            private TextView addVideo0;
            private TextView feature0;
            private RelativeLayout loading1;
            private CircularProgress progress1;
            private ImageView failImage1;

            private FrameLayout layoutItem1;
            private FrescoImageWarpper cover1;
            private LowMemImageView watermark1;
            private LowMemImageView video1;
            private ImageView likeIcon1;
            private TextView likeNum1;
            private FrameLayout shadow1;
            private ImageView cameraIcon1;
            private TextView addVideo1;
            private TextView feature1;
            private RelativeLayout loading2;
            private CircularProgress progress2;
            private ImageView failImage2;

            private FrameLayout layoutItem2;
            private FrescoImageWarpper cover2;
            private LowMemImageView watermark2;
            private LowMemImageView video2;
            private ImageView likeIcon2;
            private TextView likeNum2;
            private FrameLayout shadow2;
            private ImageView cameraIcon2;
            private TextView addVideo2;
            private TextView feature2;
            private RelativeLayout loading3;
            private CircularProgress progress3;
            private ImageView failImage3;
        }
    }

    /**
     * Reports a kewl_profilevideo_list event with action 1. Short videos send their short video
     * id, and both INS types send their feed id. A null FeedBO reports nothing, and other types
     * send an empty id with type 0.
     */
    public static void reportFeedTap(FeedBO bo) {
        String id = "";
        int feedType = 0;
        if (bo == null) {
            return;
        }
        FeedBO.FeedType type = bo.getType();
        if (type == FeedBO.FeedType.INS_IMAGE) {
            id = bo.getId();
            feedType = 2;
        } else if (type == FeedBO.FeedType.INS_VIDEO) {
            id = bo.getId();
            feedType = 3;
        } else if (type == FeedBO.FeedType.SHORT_VIDEO) {
            id = bo.getShortVideoId();
            feedType = 1;
        }
        sendProfileEvent(id, 1, feedType);
    }

    /**
     * Shared by the tap report and the open report; source is always 1.
     */
    private static void sendProfileEvent(String id, int action, int feedType) {
        EventBuilder builder = new ClientEvent("kewl_profilevideo_list");
        builder.putString("vid", id);
        builder.putInt("action", action);
        builder.putInt("source", 1);
        builder.putInt("kid", feedType);
        builder.report();
    }

    /**
     * Applies a changed FeedBO to this screen's stored entry with the same id. It copies the like
     * state, puts the first incoming comment at the front and adds or removes the current user in
     * the likes. Nothing happens while the activity is finishing or destroyed.
     */
    public void onEventMainThread(FeedBO bo) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (bo == null) {
            return;
        }
        ArrayList<VideoListItem> items = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, HomePageDataMgr.anchorPageKey(UserSession.getInstance().getUserId(), hashCode()));
        if (items == null || items.isEmpty()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            VideoListItem ilm = items.get(i);
            if (ilm == null || ilm.extra == null || !(ilm.extra instanceof FeedBO)) {
                continue;
            }
            FeedBO tempBO = (FeedBO) ilm.extra;
            // TextUtils.equals counts two null ids as equal, so a FeedBO with no id matches the
            // first stored entry that also has none.
            if (TextUtils.equals(tempBO.getId(), bo.getId())) {
                tempBO.setLikedFlag(bo.isLikedFlag());
                tempBO.setLikeNum(bo.getLikeNum());
                tempBO.setLikedByMe(bo.isLikedByMe());

                // Keeps at most two comments, newest first: stored [a, b] with incoming [c, ...]
                // becomes [c, a, b] and is then cut to [c, a]. Incoming comments after the first
                // are ignored.
                List originComments = tempBO.getComments();
                List comments = bo.getComments();
                if (comments != null && comments.size() > 0) {
                    originComments.add(0, comments.get(0));
                    if (originComments.size() > 2) {
                        for (int j = originComments.size() - 1; j >= 2; j--) {
                            originComments.remove(j);
                        }
                    }
                }

                List<LikeBO> likes = tempBO.getLikes();
                if (bo.isLikedByMe()) {
                    LikeBO like = new LikeBO();
                    boolean added = false;
                    // The current user is added only once; a like whose user id matches, ignoring
                    // case, counts as already added. Nothing is added when there is no current
                    // account.
                    for (int j = 0; j < likes.size(); j++) {
                        if (likes.get(j).userId.equalsIgnoreCase(UserSession.getInstance().getUserId())) {
                            added = true;
                            break;
                        }
                    }
                    AccountInfo account = UserSession.getInstance().getCurrentAccount();
                    if (!added && account != null) {
                        like.userId = account.uid;
                        like.setVerified(account.isVerified);
                        like.setFace(account.face);
                        likes.add(0, like);
                    }
                } else {
                    // Walking backwards removes every matching like without skipping the element
                    // that follows a removal.
                    for (int j = likes.size() - 1; j >= 0; j--) {
                        if (likes.get(j).userId.equalsIgnoreCase(UserSession.getInstance().getUserId())) {
                            likes.remove(j);
                        }
                    }
                }
                // Stops at the first match once the adapter is told to redraw; when there is no
                // adapter, the loop keeps scanning.
                if (momentAdapter != null) {
                    momentAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Each callback moves to the main thread through runOnUiThread before it touches the adapter.
     * There it sets publishState to the stage code, asks the store for the short video card's
     * index and writes that state into the adapter item at the same index. The indices line up
     * because refreshItems places stored entries first.
     */
    private ShortVideoGenerateManager.TaskCallback generateListener = new ShortVideoGenerateManager.TaskCallback() {

        @Override
        public void onTaskProgress(final int progress) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    publishState = 2;
                    int pos = HomePageDataMgr.getInstance().indexOfShortVideoCard(HomePageDataMgr.anchorPageKey(UserSession.getInstance().getUserId(), MyMomentActivity.this.hashCode()));
                    momentAdapter.setFeedState(pos, publishState);
                    momentAdapter.setFeedProgress(pos, progress);
                    momentAdapter.notifyDataSetChanged();
                }
            });

        }

        @Override
        public void onTaskPublished(final FeedBO bo) {
            // Runs on the thread the manager calls from: the frame paths saved by onTaskChanged
            // are attached to the published FeedBO and then released.
            pendingPublish = false;
            bo.setFrames(feedList);
            bo.setState(8);
            feedList = null;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    publishState = 8;
                    int pos = HomePageDataMgr.getInstance().indexOfShortVideoCard(HomePageDataMgr.anchorPageKey(UserSession.getInstance().getUserId(), MyMomentActivity.this.hashCode()));
                    momentAdapter.updateFeed(pos, bo.getId(), bo.getAuthorName(), bo.getCoverUrl(), bo.getNickname(),
                            bo.getAvatarUrl(), bo.getLocation(), bo.getTitle(), bo.getCreateTime(),
                            bo.getTimestamp(), bo.getShareUrl(), bo.getExtra());
                    momentAdapter.setFeedState(pos, publishState);
                    momentAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onTaskUploaded() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    publishState = 4;
                    int pos = HomePageDataMgr.getInstance().indexOfShortVideoCard(HomePageDataMgr.anchorPageKey(UserSession.getInstance().getUserId(), MyMomentActivity.this.hashCode()));
                    momentAdapter.setFeedState(pos, publishState);
                    momentAdapter.notifyDataSetChanged();
                }
            });
        }

        // For a new or changed task, a fresh SHORT_VIDEO FeedBO is built from the task's upload
        // bitmap frames and title. Nothing happens when the task has no upload bitmap, although
        // pendingPublish is still set.
        @Override
        public void onTaskChanged(ShortVideoGenerateManager.GenerateTask task) {
            pendingPublish = true;
            final FeedBO bo = new FeedBO();
            if (task.getUploadBitmap() != null) {
                feedList = task.getUploadBitmap().urls;
                bo.setFrames(task.getUploadBitmap().urls);
                bo.setTitle(task.getTitle());
                bo.setType(FeedBO.FeedType.SHORT_VIDEO);
                bo.setProgress(0);

                // Only a task whose state is not 8 is added to the store as the first short video
                // card.
                if (task.getState() != 8)
                    shortVideoEnabled = true;
                else
                    shortVideoEnabled = false;
                if (shortVideoEnabled)
                    HomePageDataMgr.getInstance().addFirstShortVideo(HomePageDataMgr.anchorPageKey(UserSession.getInstance().getUserId(), MyMomentActivity.this.hashCode()), bo);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // publishState becomes 1 unless refreshing is set, and refreshing is
                        // cleared on every run.
                        if (!refreshing)
                            publishState = 1;
                        refreshing = false;
                        // The state is written into the adapter's current list before refreshItems
                        // reloads the list from the store.
                        int pos = HomePageDataMgr.getInstance().indexOfShortVideoCard(HomePageDataMgr.anchorPageKey(UserSession.getInstance().getUserId(), MyMomentActivity.this.hashCode()));
                        momentAdapter.setFeedState(pos, publishState);
                        momentAdapter.refreshItems();
                        momentAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

        // The state argument is not read: any call marks the card 16, which bindItem shows as the
        // fail icon with retry on tap.
        @Override
        public void onTaskStateChanged(int state) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    publishState = 16;
                    int pos = HomePageDataMgr.getInstance().indexOfShortVideoCard(HomePageDataMgr.anchorPageKey(UserSession.getInstance().getUserId(), MyMomentActivity.this.hashCode()));
                    momentAdapter.setFeedState(pos, publishState);
                    momentAdapter.notifyDataSetChanged();
                }
            });
        }
    };
}
