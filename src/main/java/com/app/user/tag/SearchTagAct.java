/*
 * Shows the videos found for one hashtag, pages them into a list, and offers a button to start a
 * live stream with that tag. The intent extras are turned into a '#'-prefixed tag name and its
 * URL-encoded keyword. That keyword keys both the adapter's registration with the download wrapper
 * and the paging count kept by HomePageDataMgr. loadTagVideos asks the wrapper for a page, and the
 * reply comes back to messageHandler as message 201, which fills the description header, the
 * adapter state, the go-live bubble and analytics. The loading flag stops a second request while
 * one is pending, and onDestroy unregisters the adapter and clears the keyword's data once no
 * adapter remains.
 */
package com.app.user.tag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.NetVideoStatUtils;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsVideoListAdapter;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.uicommon.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.VideoListDownloadWrapperImpl;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrovex.tasksystem.banner.BannerItemData;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.context.AppState;
import app.core.GotoNavigator;
import app.home.request.NetworkToastHelper;
import app.jump.source.BannerGotoSource;
import app.jump.source.SplashGotoSource;
import app.model.codename.CodeNamePair;
import app.user.session.LiveApi;
import app.user.session.UserSession;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own back tap through onClick and the live button's touches through onTouch; the
 * scroll, last-item and video-item listeners are anonymous objects created in initView and as
 * fields.
 */
public class SearchTagAct extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Starts as a new VideoListDownloadWrapperImpl and is replaced in onCreate when the intent
     * carries a marshalled wrapper; every page request and adapter registration goes through it.
     */
    public VideoListDownloadWrapper videoListWrapper;
    public boolean loading = false; // 是否正在更新数据
    public boolean isFirstPage = true;// 是否是第一页

    /**
     * Holds the UTF-8 URL-encoded form of the '#'-prefixed tag name, for example "#music" becomes
     * "%23music"; it is empty if encoding fails.
     */
    public String keyword; // 查询的关键字
    public TagInfo tagInfo ;  // 标签信息
    /**
     * Launch source from the "skip" extra, reported as "resource" in every analytics event of this
     * screen.
     */
    public int skip;
    public TagSearchResultAdapter adapter;
    public PullToRefreshListView listView;
    public View noResultView;
    public View progressView;
    public View descHeaderView;
    public TextView descTextView;
    public View bubbleRootView;
    public TextView bubbleTextView;
    public ImageView liveButton = null;
    public PopupWindow popupWindow = null;
    public boolean showBubble = true;
    /**
     * Becomes true the first time the list settles after scrolling and is never reset; events
     * report it as roll 1, otherwise 2.
     */
    public boolean userScrolled = false;
    /**
     * True when the last successful response had count 1; refreshAdapterState uses it to pick load
     * status 0 instead of 1.
     */
    public boolean hasLive = false;
    /**
     * Set by buildLinkedText when at least one span was placed, cleared when the description is
     * hidden; reported as "link".
     */
    public boolean hasClickableTags = false;
    /**
     * Set just before a link event is built, so those events report link 1; TagLinkSpan.onClick
     * clears it again at its end.
     */
    public boolean clicking = false;

    /**
     * Does nothing without a context or a tag name. The wrapper travels as the int from marshall()
     * and is rebuilt in onCreate.
     */
    public static void start(Context context, TagInfo tagInfo, int skip, VideoListDownloadWrapper wrapper) {
        if (context == null || tagInfo == null || TextUtils.isEmpty(tagInfo.name)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, SearchTagAct.class);
        intent.putExtra("skip", skip);
        intent.putExtra("taginfo", tagInfo);
        if (wrapper != null) {
            intent.putExtra("wrapper", wrapper.marshall());
        }
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_tag);

        videoListWrapper = new VideoListDownloadWrapperImpl();
        // A missing extra reads as 0; when unMarshall gives null the fresh implementation above is
        // kept.
        VideoListDownloadWrapper wrapper = VideoListDownloadWrapper.unMarshall(
                getIntent().getIntExtra("wrapper", 0));
        if (wrapper != null) {
            videoListWrapper = wrapper;
        }

        // Order matters: initParams sets tagInfo and keyword, which initTile shows and initView
        // uses to register the adapter, before initData loads the first page.
        initParams();
        initTile();
        initView();
        initData();
    }


    @Override
    public void onDestroy() {
        if (videoListWrapper != null) {
            // The adapter is removed first, so the null check below sees only adapters of other
            // screens showing the same keyword.
            videoListWrapper.removeAdapter(keyword, adapter);
            // Only when no adapter is left for the keyword are its cached videos cleared, and the
            // adapter is then told its data changed.
            if (VideoListDownloadWrapper.getAdapters(keyword) == null) {
                // if no other activity is working with keyword, it will clear out.
                HomePageDataMgr.getInstance().clearAll(keyword);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                String log = "SearchTagAct :: onDestroy() params:  keyword = "
                        + keyword +" ---> clear";
            }
        }
        super.onDestroy();
    }

    public final void initParams() {
        Intent intent = getIntent();
        if (intent != null) {
            tagInfo = intent.getParcelableExtra("taginfo");
            skip = intent.getIntExtra("skip",0);
        }
        // Falls back to an empty TagInfo so later code that reads tagInfo does not meet a null
        // reference.
        if(tagInfo == null){
            tagInfo = new TagInfo();
        }

        // Prefixes '#' once, so both "music" and "#music" become "#music".
        if (!TextUtils.isEmpty(tagInfo.name) && ! tagInfo.name.startsWith("#")) {
            tagInfo.name = "#" + tagInfo.name;
        }
        try {
            // The trimmed name is encoded, so "#music " gives "%23music". An empty keyword makes
            // clickListener ignore every video tap.
            keyword = URLEncoder.encode(tagInfo.name.trim(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            keyword = "";
        }
    }

    public final void initTile() {
        findViewById(R.id.title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        findViewById(R.id.left_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the centred title remains visible; the back text and right button are hidden, and
        // going back is handled by left_area.
        TextView backImg = (TextView) findViewById(R.id.title_left);
        backImg.setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setVisibility(View.VISIBLE);
        title.setText(tagInfo.name);
        title.setTextColor(Color.WHITE);
        View rightButton = findViewById(R.id.title_right);
        rightButton.setVisibility(View.GONE);
    }

    public final void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.search_video_info);
        // A list coming to rest counts as a user scroll for analytics; any scroll state change
        // also closes the popup.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == SCROLL_STATE_IDLE) {
                    userScrolled = true;
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        // Pull-to-refresh gestures are off; more pages load only through the last-item listener
        // below.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new TagSearchResultAdapter(this, tagInfo.name);
        adapter.setListener(clickListener);
        adapter.setDownloadWrapper(videoListWrapper);
        // Inflated with the application context and no parent; it can later be removed again by
        // showTagDescription.
        descHeaderView = LayoutInflater.from(AppState.getApplication()).inflate(R.layout.tag_desc_header, null);
        descTextView = (TextView) descHeaderView.findViewById(R.id.tag_desc_tv);
        // The header is added before setAdapter, which older ListView versions require for headers
        // to show.
        listView.getRefreshableView().addHeaderView(descHeaderView);
        // Registered under the keyword so the wrapper can feed this adapter and onDestroy can
        // remove it.
        videoListWrapper.addAdapter(keyword, adapter);
        listView.setAdapter(adapter);
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Called each time the end becomes visible; the loading flag drops calls made
                // while a page is still pending.
                loadTagVideos();
            }
        });
        noResultView = findViewById(R.id.search_no_result);
        progressView = findViewById(R.id.progress_wait);

        // 设置直播按钮
        liveButton = (ImageView)findViewById(R.id.btn_to_live);
        liveButton.setImageResource(R.drawable.bg_live_button_red);
        // Press and release are handled in onTouch, which dims the button and starts the live
        // flow.
        liveButton.setOnTouchListener(this);

        bubbleRootView = findViewById(R.id.bubble_tag_root);
        bubbleTextView = (TextView) findViewById(R.id.bubble_tag);
    }

    public final void initData() {
        if (tagInfo != null) {
            // tagInfo is never null here after initParams, so this guard only skips loading when
            // neither a name nor an id exists.
            if (TextUtils.isEmpty(tagInfo.name) && TextUtils.isEmpty(tagInfo.id)) {
                return;
            }
            loadTagVideos();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {
            finish();
        }
    }

    /**
     * Created on the main thread, so replies from the wrapper are handled there; messages after
     * the activity starts finishing are ignored.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (msg == null) {
                return;
            }
            // Only 201 is handled; arg1 1 means success with a TopicVideoResult in obj, any other
            // arg1 means failure.
            if (msg.what != 201) {
                return;
            }
            String cursor = "";
            // Clearing loading here lets the next last-item event request another page.
            loading = false;
            listView.onRefreshComplete();
            progressView.setVisibility(View.GONE);
            if (msg.arg1 == 1) {
                LiveApi.TopicVideoResult result;
                // A missing or wrongly typed payload is treated as an empty result rather than a
                // failure.
                if (msg.obj != null && msg.obj instanceof LiveApi.TopicVideoResult) {
                    result = (LiveApi.TopicVideoResult) msg.obj;
                } else {
                    result = new LiveApi.TopicVideoResult();
                }
                // The cursor carries the tag's description text; an empty one means no description
                // and is reported as tagdes 2.
                cursor = result.cursor == null ? "" : result.cursor;
                hasLive = result.count == 1;
                showTagDescription(result);
                refreshAdapterState(result);
            } else {
                // Load status 2 marks failure in the adapter; the network toast appears only when
                // the first page fails.
                adapter.setLoadStatus(2);
                if (isFirstPage) {
                    NetworkToastHelper.showNetworkError("SearchTagAct");
                }
            }
            // The show event is reported once per first page, with live and replay counts taken
            // from the adapter after it was updated.
            if (isFirstPage) {
                EventBuilder event = new ClientEvent("kewl_tag_show");
                event.putInt("resource", skip);
                event.putInt("type1", 0);
                event.putInt("count1", adapter.countLiveItems());
                event.putInt("count2", adapter.countReplayItems());
                event.putString("keyword", tagInfo.name);
                event.putInt("tagdes", "".equals(cursor) ? 2 : 1);
                event.putInt("link", hasClickableTags ? 1 : 2);
                event.report();
            }
        }
    };

    /**
     * A non-empty cursor fills the header with linked text; otherwise the header is hidden and
     * taken out of the list.
     */
    public final void showTagDescription(LiveApi.TopicVideoResult result) {
        if (result != null && !TextUtils.isEmpty(result.cursor)) {
            descHeaderView.setVisibility(View.VISIBLE);
            SpannableString ss = buildLinkedText(result.cursor, result.users);
            descTextView.setText(ss);
            // LinkMovementMethod is needed for taps on the TagLinkSpan ranges to reach their
            // onClick.
            descTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            hasClickableTags = false;
            descHeaderView.setVisibility(View.GONE);
            listView.getRefreshableView().removeHeaderView(descHeaderView);
        }
    }

    /**
     * Inner class, so it reads skip, tagInfo, userScrolled and clicking of the activity; it keeps
     * the activity only weakly.
     */
    public class TagLinkSpan extends ClickableSpan {
        public WeakReference<Activity> activityRef;
        public LiveApi.TopicUser itemData;
        public int linkType;
        public String linkName;
        public String videoId;
        public String linkUrl;

        /**
         * Copies fields from the TopicUser: uid becomes the profile target, count the link type,
         * face the URL.
         */
        public TagLinkSpan(LiveApi.TopicUser user, Activity activity) {
            activityRef = new WeakReference<>(activity);
            itemData = user;
            linkName = user.uid;
            videoId = user.videoId;
            linkType = user.count;
            linkUrl = user.face;
        }

        @Override
        public void onClick(View widget) {
            // Type -1 marks text that is shown as a link but does nothing when tapped.
            if (linkType == -1) {
                clicking = false;
                return;
            }
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            final Activity act = activityRef.get();
            if (act.isFinishing() || act.isDestroyed()) {
                return;
            }
            String uid = UserSession.getInstance().getUserId();
            // A profile link pointing at the signed-in user is switched to type 2 for good, so
            // this and later taps take the case 2 route.
            if (linkType == 5 && uid.equals(linkName)) {
                linkType = 2;
            }
            EventBuilder event;
            switch (linkType) {
                case 2:
                    clicking = true;
                    event = new ClientEvent("kewl_tag_click");
                    event.putInt("resource", skip);
                    event.putInt("type1", 0);
                    event.putInt("place", 0);
                    event.putInt("roll", userScrolled ? 1 : 2);
                    event.putString("keyword", tagInfo.name);
                    // 01 and 02 are octal literals with values 1 and 2; since clicking was just
                    // set, this reports 1.
                    event.putInt("link", clicking ? 01 : 02);
                    event.report();
                    CodeNamePair codeName_live = new CodeNamePair(2, "");
                    SplashGotoSource source_live = new SplashGotoSource(codeName_live);
                    GotoNavigator.getInstance().navigate(act, source_live, null);
                    break;

                case 5:
                    // A single space in the target field means no target; the tap then does
                    // nothing apart from resetting clicking.
                    if (" ".equals(linkName)) {
                        break;
                    }
                    clicking = true;
                    event = new ClientEvent("kewl_tag_click");
                    event.putInt("resource", skip);
                    event.putInt("type1", 0);
                    event.putInt("place", 0);
                    event.putInt("roll", userScrolled ? 1 : 2);
                    event.putString("keyword", tagInfo.name);
                    event.putInt("link", clicking ? 01 : 02);
                    event.report();
                    CodeNamePair codeName_uinfo = new CodeNamePair(1, linkName);
                    SplashGotoSource source_uinfo = new SplashGotoSource(codeName_uinfo);
                    GotoNavigator.getInstance().navigate(act, source_uinfo, codeName_uinfo);
                    break;

                case 6:
                    if (" ".equals(videoId)) {
                        break;
                    }
                    // The video's state is looked up first; its result chooses between the replay
                    // route and the live player.
                    NetVideoStatUtils.IQueryVideoCallback2 listener = new NetVideoStatUtils.IQueryVideoCallback2() {
                        @Override
                        public void onGetVideoSuccess(NetVideoStatUtils.VideoQueryResult result) {
                            if (act == null || act.isFinishing() || act.isDestroyed()) {
                                return;
                            }
                            BannerItemData data = new BannerItemData();
                            data.type = "2";
                            data.url = "6";
                            data.title = videoId;
                            // Status zero opens the video through a banner item of type "2";
                            // status one starts LiveVideoPlayerActivity with the video id; status
                            // two opens nothing.
                            if (result.videoInfo.isStatusZero()) {
                                GotoNavigator.getInstance().navigate(act,
                                        new BannerGotoSource(data), data);
                            } else if (result.videoInfo.isStatusOne()) {
                                Intent intent = new Intent();
                                LiveVideoPlayerFragment.putWatchExtras(intent, data.title,
                                        8, false);
                                intent.setClass(act, LiveVideoPlayerActivity.class);
                                act.startActivity(intent);
                            } else if (result.videoInfo.isStatusTwo()) {
                            }
                            // This event is built after navigating, and type1 reports 1 for status
                            // zero and 2 otherwise; a failed lookup reports nothing.
                            clicking = true;
                            EventBuilder videoEvent = new ClientEvent("kewl_tag_click");
                            videoEvent.putInt("resource", skip);
                            videoEvent.putInt("type1", result.videoInfo.isStatusZero() ? 1 : 2);
                            videoEvent.putInt("place", 0);
                            videoEvent.putInt("roll", userScrolled ? 1 : 2);
                            videoEvent.putString("keyword", tagInfo.name);
                            videoEvent.putInt("link", clicking ? 01 : 02);
                            videoEvent.report();
                        }

                        @Override
                        public void onGetVideoFailed(Exception ex) {
                        }
                    };
                    NetVideoStatUtils.asyncQueryVideoState2(
                            videoId, 0, listener, null);
                    break;

                case 7:
                    if (" ".equals(linkUrl)) {
                        break;
                    }
                    clicking = true;
                    event = new ClientEvent("kewl_tag_click");
                    event.putInt("resource", skip);
                    event.putInt("type1", 0);
                    event.putInt("place", 0);
                    event.putInt("roll", userScrolled ? 1 : 2);
                    event.putString("keyword", tagInfo.name);
                    event.putInt("link", clicking ? 01 : 02);
                    event.report();
                    // Type 7 hands the URL to the navigator with code 0.
                    CodeNamePair codeName_other = new CodeNamePair(0, linkUrl);
                    SplashGotoSource source_other = new SplashGotoSource(codeName_other);
                    GotoNavigator.getInstance().navigate(act, source_other, codeName_other);
                    break;

                case 13:
                    if (" ".equals(linkUrl)) {
                        break;
                    }
                    clicking = true;
                    event = new ClientEvent("kewl_tag_click");
                    event.putInt("resource", skip);
                    event.putInt("type1", 0);
                    event.putInt("place", 0);
                    event.putInt("roll", userScrolled ? 1 : 2);
                    event.putString("keyword", tagInfo.name);
                    event.putInt("link", clicking ? 01 : 02);
                    event.report();
                    // Type 13 opens the URL as a banner item of type "1".
                    BannerItemData item = new BannerItemData();
                    item.type = "1";
                    item.url = linkUrl;
                    GotoNavigator.getInstance().navigate(act,
                            new BannerGotoSource(item), item);
                    break;
            }
            // Runs right after the switch, before the async lookup of case 6 has answered.
            clicking = false;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.WHITE);
        }
    }

    /**
     * Returns the decoded description with a TagLinkSpan over the last occurrence of each user's
     * decoded sign. If decoding raises an encoding exception, the raw content is returned without
     * links.
     */
    public final SpannableString buildLinkedText(String content, List<LiveApi.TopicUser> hotUsers) {
        try {
            String text = URLDecoder.decode(content, "UTF-8");
            SpannableString ss = new SpannableString(text);
            // Compares the still-encoded content, so only a content of exactly one space returns
            // early.
            if (" ".equals(content)) {
                return ss;
            }
            if (hotUsers == null) {
                return ss;
            }
            if (hotUsers.size() == 0) {
                return ss;
            }
            int linkNums = 0;
            for (int i = 0; i < hotUsers.size(); i++) {
                LiveApi.TopicUser item = hotUsers.get(i);
                // Signs arrive URL-encoded as well and are decoded so they can be matched against
                // the decoded text.
                String name = URLDecoder.decode(item.sign, "UTF-8");
                if (" ".equals(name)) {
                    continue;
                }
                // Positions are searched in the decoded text. The first
                // sign that is not found ends the loop, so spans set for earlier users stay and
                // later users get none.
                int pos = lastIndexOfMatch(name, text);
                if (pos == -1) {
                    break;
                }
                linkNums += 1;
                // Each span has its own TopicUser, so several signs in one text lead to different
                // targets.
                TagLinkSpan span = new TagLinkSpan(item, this);
                ss.setSpan(span, pos, pos + name.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Never sets the flag back to false; that happens only in showTagDescription when
            // there is no description.
            if (linkNums > 0) {
                hasClickableTags = true;
            }
            return ss;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return new SpannableString(content);
        }
    }

    /**
     * Tries every start position and keeps the last one that matches. For key "ab" in "ab ab",
     * matches at 0 and 3 give 3. A key longer than the text gives -1.
     */
    public final int lastIndexOfMatch(String key, String all) {
        int pos = -1;
        boolean match = false;
        // The bound keeps the substring inside the text.
        for (int i = 0; (i + key.length()) <= all.length(); i++) {
            String sub = all.substring(i, i + key.length());
            if (key.equals(sub)) {
                match = true;
                pos = i;
            }
        }
        return match ? pos : -1;
    }

    /**
     * Changes the adapter's load status only for a response with total 2 whose message equals the
     * current tag name, so a reply for another tag leaves it alone.
     */
    public final void refreshAdapterState(LiveApi.TopicVideoResult result) {
        if (result != null && result.total == 2
                && TextUtils.equals(tagInfo.name, result.message)) {
            adapter.setLoadStatus(!hasLive ? 1 : 0);
            adapter.notifyDataSetChanged();
        }
        // The go-live bubble is offered when the list has no items after this response.
        updateBubbleVisibility(adapter.getCount() == 0);
    }

    /**
     * The flag is stored even when the screen is finishing; the view is changed only while it is
     * live.
     */
    public final void updateBubbleVisibility(boolean show) {
        showBubble = show;
        if (isFinish2() || liveButton == null) {
            return;
        }
        // A false value leaves the bubble's current visibility unchanged; this only shows it, with
        // the tag name in the text.
        if (showBubble) {
            bubbleRootView.setVisibility(View.VISIBLE);
            bubbleTextView.setText(getString(R.string.go_live, tagInfo.name));
        }
    }

    /**
     * Asks for the next page of 10 for the keyword through the wrapper; the reply goes to
     * messageHandler.
     */
    public final void loadTagVideos() {
        if (loading) {
            return;
        }
        loading = true;
        int count = HomePageDataMgr.getInstance().getCountOf(keyword);
        // isFirstPage is true only when HomePageDataMgr reports 1 for the keyword; it controls the
        // first-page error toast and show event.
        isFirstPage = (count == 1);
        videoListWrapper.searchTagVideo(messageHandler, isFirstPage, keyword,
                count, 10);
    }

    /**
     * Opens a tapped video in the player with this keyword and the shared wrapper, then reports
     * the tap.
     */
    public AbsVideoListAdapter.VideoItemClickListener clickListener =
            new AbsVideoListAdapter.VideoItemClickListener() {
        @Override
        public void onItemClick(VideoDataInfo videoInfo, Bitmap coverBitmap, int position) {

            if (popupWindow != null) {
                popupWindow.dismiss();
            }

            // Videos without a source are ignored, as are all taps while the keyword is empty.
            if (TextUtils.isEmpty(videoInfo.getVideoSource())
                    || TextUtils.isEmpty(keyword)) {
                return;
            }

            LiveVideoPlayerFragment.startVideoWithKeyword(
                    SearchTagAct.this, videoInfo, videoListWrapper,
                    coverBitmap, 6, keyword);
            // roll: 1 - list was scrolled, 2 - not scrolled
            EventBuilder event = new ClientEvent("kewl_tag_click");
            event.putInt("resource", skip);
            event.putInt("type1", videoInfo.isStatusZero() ? 1 : 2);
            // Place counts from 1: the item at adapter position 0 is reported as place 1.
            event.putInt("place", position + 1);
            event.putInt("roll", userScrolled ? 1 : 2);
            event.putString("keyword", tagInfo.name);
            // List taps always report link 2, unlike description links.
            event.putInt("link", 02);
            event.report();
        }
    };

    /**
     * Handles presses on the live button and consumes every touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = true;
        if (v.getId() == R.id.btn_to_live) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (liveButton.getVisibility() == View.VISIBLE) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        // Dimming to 0.8 on press gives feedback; the release below restores full
                        // opacity.
                        liveButton.setAlpha(0.8f);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (liveButton.getVisibility() == View.VISIBLE) {
                        liveButton.setAlpha(1f);
                        // The live flow starts on release only while the button is visible.
                        goLive();
                    }
                    break;
                default:
                    break;
            }
        }
        return consumed;
    }

    /**
     * Opens the live setup with a one-element tag list holding the '#'-prefixed name.
     */
    public final void goLive() {
        ArrayList<String> tags = new ArrayList<>();
        tags.add(tagInfo.name);
        UpLiveActivity.startLive(this, tags, 1);
    }

}
