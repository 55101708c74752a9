/*
 * Shows a user's profile page: onCreate builds the header, title bar, bottom bar and a tabbed
 * pager of moment, profile and replay pages, then requests the profile, linked social accounts and
 * group list. Network callbacks reach the main thread through AnchorHandler messages or runnables
 * posted on it, and the handler and most runnables return early once the activity is finishing or
 * destroyed. The loaded accountInfo is the shared state: refreshAnchorInfo uses it to decide which
 * buttons show, whether the page is the viewer's own, the chat gate and the follow state, and
 * reloadPersonalPage passes it to the profile page. The app-bar offset listener and
 * dispatchTouchEvent swap the title bar between its light and dark looks, and toggleFollow flips
 * the follow state at once and reverts it if the request fails.
 */
package com.app.user;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.CalvaTraCommonFlavor;
import com.app.common.util.NetworkUtil;
import com.app.follow.fragment.DynamicChildFragment;
import com.app.follow.message.DynamicConstant;
import com.app.common.http.HttpManager;
import com.app.letter.data.DataController;
import com.app.letter.message.UserInGroupListMessage;

import com.app.letter.util.BlockadeDialog;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.NetVideoStatUtils;
import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.LinkliveSDK;
import com.app.record.game.smarttablayout.SmartTabLayout;
import com.app.skinengine.view.SkinImageView;
import com.app.user.account.AccountInfo;
import com.app.user.account.BasicUserInfo;
import com.app.user.account.EditAttribActivity;
import com.app.user.BO.SnsAccountBO;
import com.app.user.anchorpage.adapter.AnchorPagerAdapter;
import com.app.user.anchorpage.fragment.MomentFra;
import com.app.user.anchorpage.fragment.PersonalFra;
import com.app.user.dialog.DialogSdkUtil;
import com.app.user.dialog.DialogUtils;
import com.app.user.dialog.WatchAlertDialog;
import com.app.user.fra.LiveRecordFragment;
import com.app.user.levelrating.LevelRatingManager;
import com.app.user.view.AnchorBottomLayout;
import com.app.user.view.AnchorHeaderLayout;
import com.app.user.view.RoundImageView;
import com.app.util.CloudConfigDefine;
import com.app.util.PostALGDataUtil;
import com.app.util.ShareContentUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.view.FlashNameLayout;
import com.app.view.LowMemImageView;
import com.app.view.RtlViewPager;
import com.google.android.material.appbar.AppBarLayout;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.core.ShareParams;
import app.core.SuccessCallback;
import app.letter.dispatch.SimpleCallback;
import app.group.GroupApi;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.prefs.AppPreferences;
import app.home.request.BatchRequestManager;
import app.home.request.NetworkToastHelper;
import app.user.follow.FollowHelper;
import app.user.follow.ResponseCallback;
import app.live.statusservice.LiveRequests;
import app.user.session.LiveApi;
import app.user.session.UserSession;
import app.share.ShareStrings;

import de.greenrobot.event.EventBus;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for view clicks, the bottom bar's follow, message and upload buttons,
 * and the replay page's thumbnail callback.
 */
public class AnchorAct extends BaseAnchorAct implements View.OnClickListener, AnchorBottomLayout.OnAnchorBottomListener, DataController.UserChangeListener, LiveRecordFragment.RecordListener {

    public AnchorHeaderLayout headerLayout = null;
    public FlashNameLayout nameLayout = null;
    public FrameLayout topLayout;
    public ImageView backButton = null;
    public ImageView menuButton = null;
    public ImageView shareButton = null;
    public LowMemImageView editButton = null;
    public RoundImageView verifyImage = null;
    public ImageView titleBgImage = null;
    /**
     * Chat gate set in refreshAnchorInfo: with 17, onMessageClicked opens the chat directly; any
     * other value is passed to the level warning dialog instead.
     */
    public int dialogType = 17;
    /**
     * Minimum level that both the viewer and the profile owner need before chat opens directly;
     * initData replaces the default 3 with the cloud config value.
     */
    public int levelThreshold = 3;
    /**
     * Created in initData on the main thread, so every message and runnable posted to it runs
     * there; it must exist before any network callback fires.
     */
    public AnchorAct.AnchorHandler handler = null;
    public AppBarLayout appBarLayout;
    public SmartTabLayout tabLayout;
    public RtlViewPager viewPager;
    public PersonalFra personalFragment; // 个人主页
    public DynamicChildFragment dynamicFragment; // 动态
    public LiveRecordFragment liveRecordFragment; // 直播记录
    public SkinImageView decorationBar;
    public ViewStub levelRatingStub;
    public LevelRatingManager levelRatingManager;
    /**
     * Static, so it is shared by every instance: once the user accepts the mobile-data warning in
     * onThumbnailReady, later pages in the same process play videos without asking again.
     */
    public static boolean showWatchAlert = true;

    /**
     * Stays null until loadSnsAccounts succeeds; applySnsAccounts and reloadPersonalPage both turn
     * null into an empty list before handing it to the profile page.
     */
    public ArrayList<SnsAccountBO> snsAccounts = null;
    public LiveRequests dataLoader;
    public View tabDivider;

    public View visitorBg;
    public View visitorLoginText;
    public View visitorCloseImage;
    /**
     * Y position of the last ACTION_DOWN; dispatchTouchEvent subtracts the current y from it to
     * measure how far the finger has moved up.
     */
    public float touchDownY;

    public AnchorAct() {
        new VideoListDownloadWrapperImpl();
    }

    /**
     * Posted on EventBus after a follow request succeeds, carrying the profile's user id and the
     * follow state the server returned.
     */
    public static class FollowEvent{
        public FollowEvent(String userId, boolean follow){
            this.userId = userId;
            this.follow = follow;
        }
        public String userId;
        public boolean follow;
    }

    /**
     * Shows the visitor overlay at most once: a call while it is already visible returns at once,
     * so the listeners and the visitor report are not repeated.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void showVisitorOverlay() {
        if (visitorBg.getVisibility() == View.VISIBLE) {
            return;
        }
        visitorBg.setVisibility(View.VISIBLE);
        // Consuming every touch on the background keeps taps from reaching the page underneath,
        // while the login and close views still get their own clicks.
        visitorBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        visitorLoginText.setOnClickListener(this);
        visitorCloseImage.setOnClickListener(this);
        visitorBg.setClickable(false);
        // The cast assumes the app bar sits in a CoordinatorLayout with an AppBarLayout.Behavior;
        // refusing drags stops the header from being scrolled by touches on the app bar itself.
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return false;
            }
        });
        LinkliveSDK.getInstance().getLinkVPrivateInterface().reportVisitorEvent(11, 1);
    }

    /**
     * Opens the edit screen under request code 260, but only while the activity is still alive.
     */
    public void openEditProfile(){
        if (!isFinish2() && !this.isDestroyed() && !isFinishing()){
            Intent editAttribIntent = new Intent(this, EditAttribActivity.class);
            startActivityForResult(editAttribIntent, 260);
        }
    }

    /**
     * Order matters: parseIntent runs before initView because the header and pages are built with
     * userId, and initView must create the views before initData queues refreshes and starts the
     * requests whose callbacks touch them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        setContentView(R.layout.activity_anchor_page);
        parseIntent();
        initView();
        initData();
        reportEnterEvent(sourceType, userId, 0);
    }

    /**
     * Clearing every callback and message on the handler drops pending refreshes and the delayed
     * follow-status runnable so they cannot run on a destroyed page.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (headerLayout != null) {
            headerLayout.releaseResources();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (nameLayout != null) {
            nameLayout.destroyAnim();
        }
        if (levelRatingManager != null) {
            levelRatingManager.release();
            levelRatingManager = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (headerLayout != null) {
            // Stops the header's photo banner while the page is not in the foreground.
            headerLayout.stopPhotoBanner();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the owner's video state is requested again whenever the user
        // comes back to the page.
        loadVideoForAnchor();
    }

    public void playVideo(VideoDataInfo videoData, Bitmap bitmap) {
        LiveVideoPlayerFragment.startWatchVideo(this, videoData, bitmap, 2);
    }


    /**
     * Leaves the spinner up while the profile request from loadAccountInfo is still pending; that
     * request's callback decides when to hide it.
     */
    public void hideLoadingIfIdle(){
        if (!decorationLoading){
            hideLoading();
        }
    }

    /**
     * When accountInfo is still null, the pages get a placeholder AccountInfo that carries only
     * userId.
     */
    public final void initTabsAndPages() {
        tabLayout = findViewById(R.id.tabs_layout);
        viewPager = findViewById(R.id.anchor_view_pager);
        AccountInfo info = accountInfo;
        if (info == null) {
            info = new AccountInfo();
            info.uid = userId;
        }
        personalFragment = PersonalFra.newInstance(userId, info, snsAccounts);
        // The moment list is created with mode 5 on the viewer's own page and 6 on anyone else's.
        if (TextUtils.equals(userId, UserSession.getInstance().getCurrentAccount().uid)) {
            dynamicFragment = DynamicChildFragment.newInstance(DynamicConstant.MY_DYNAMIC_URL.getVal(), userId, 5);
        } else {
            dynamicFragment = DynamicChildFragment.newInstance(DynamicConstant.MY_DYNAMIC_URL.getVal(), userId, 6);
        }
        liveRecordFragment = LiveRecordFragment.newInstance(userId, info);
        liveRecordFragment.setListener(this);
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Which tabs exist depends on config: moments come first when supported and this is not
        // the Frill flavor, then the profile, then replays unless isToB. Positions therefore
        // shift; with moments off, the profile is at position 0.
        if (!CommonsSDK.isFrillFlavor() && LVConfigManager.configEnable.is_support_moment){
            titles.add(AppState.getApplication().getString(R.string.moment));
            fragments.add(dynamicFragment);
        }
        titles.add(AppState.getApplication().getString(R.string.other_tab_profile));
        fragments.add(personalFragment);
        if (!LVConfigManager.configEnable.isToB){
            titles.add(AppState.getApplication().getString(R.string.replay));
            fragments.add(liveRecordFragment);
        }
        AnchorPagerAdapter adapter = new AnchorPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // A limit of 2 keeps up to three pages alive, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabClickListener(new SmartTabLayout.TabClickListener() {
            @Override
            public void onTabClick(int index) {
                // Statistics go by position only (0 posts 4022, 1 posts 4023, any other 4025), so
                // the reported page depends on which tabs were added.
                if (index == 0){
                    PostALGDataUtil.postLmFunction(4022);
                }
                else if (index == 1){
                    PostALGDataUtil.postLmFunction(4023);
                }
                else {
                    PostALGDataUtil.postLmFunction(4025);
                }
            }
        });
        // The strip starts hidden; setTabsVisible shows it after the profile has loaded, depending
        // on the push-tip message.
        tabLayout.setVisibility(View.GONE);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) { /* no op */ }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) { /* no op */ }

            @Override
            public void onPageSelected(int index) {
                // 只有自己的个人主页才允许上传
                if (!TextUtils.equals(userId, UserSession.getInstance().getUserId())) {
                    return;
                }
                // The upload bar appears only when the selected page is a MomentFra; every other
                // page hides the whole bottom bar.
                Fragment fragment = fragments.get(index);
                if (fragment instanceof MomentFra){
                    if (bottomLayout != null){
                        bottomLayout.setUploadVisible(true);
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    if (bottomLayout != null){
                        bottomLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * A null argument is passed on as well; onGetVideoFailed uses this to clear the header's
     * video.
     */
    public final void applyVideoInfo(VideoDataInfo videoData) {
        if (null != headerLayout) {
            headerLayout.setVideoDataInfo(videoData);
        }
    }

    /**
     * If accountInfo is already set here, a header refresh is queued at once instead of waiting
     * for the network; it runs only after the current main-thread work, so initData finishes
     * first.
     */
    @Override
    public void initData() {
        super.initData();
        dataLoader = new LiveRequests();
        handler = new AnchorHandler(this);
        if (accountInfo != null) {
            Message msg = Message.obtain(handler, MSG_REFRESH_ANCHOR);
            msg.sendToTarget();
        }

        levelThreshold = CloudConfigDefine.getLevelToMessage();

        // The viewer's own page has no follow or message bar; refreshAnchorInfo only shows the
        // bottom bar for other users.
        if(userId != null && userId.equals(UserSession.getInstance().getUserId())){
            bottomLayout.setVisibility(View.GONE);
        }
        loadAllData();
    }

    public final void initView() {

        // Runs first so that viewPager and the pages exist before refreshAnchorInfo changes their
        // layout.
        initTabsAndPages();

        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(offsetListener);

        topLayout = (FrameLayout) findViewById(R.id.top_layout);
        // The header is built in code and added to top_layout, which is why the decoration bar and
        // the id text are looked up inside it.
        headerLayout = new AnchorHeaderLayout(this, userId);
        headerLayout.setEntrySource(pushTipLevel, pushTipStatus);
        topLayout.addView(headerLayout);

        decorationBar = headerLayout.findViewById(R.id.decoration_horizontal_bar);

        bottomLayout = findViewById(R.id.layout_anchor_bottom);
        titleBgImage = findViewById(R.id.img_bg_anchor_title);

        // 主播id
        TextView chatIdView = headerLayout.findViewById(R.id.tv_user_num);

        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(this);

        nameLayout = findViewById(R.id.txt_name);
        // Name text is 20sp and at most 120dp wide; it stays disabled, so taps do nothing, until
        // refreshAnchorInfo sets a nickname.
        nameLayout.getTextView().setTextSize(20);
        nameLayout.getTextView().setMaxWidth(DensityUtil.dp2px(120.f));
        nameLayout.setEnabled(false);
        nameLayout.setOnClickListener(this);

        verifyImage = findViewById(R.id.img_verify_info);

        tabDivider = findViewById(R.id.tab_divider);

        menuButton = findViewById(R.id.img_menu);
        // Menu, share and edit start disabled, so their click listeners do not fire until
        // refreshAnchorInfo enables them once a profile is present.
        menuButton.setEnabled(false);
        menuButton.setOnClickListener(this);

        shareButton = findViewById(R.id.img_share);
        shareButton.setEnabled(false);
        shareButton.setOnClickListener(this);

        editButton = findViewById(R.id.img_edit);
        editButton.setEnabled(false);
        editButton.setOnClickListener(this);

        levelRatingStub = findViewById(R.id.level_rating_vs);

        visitorBg = findViewById(R.id.bg_visitor);
        visitorLoginText = findViewById(R.id.txt_visitor_login);
        visitorCloseImage= findViewById(R.id.img_close_visitor);
        // A true isMemberValid shows the visitor overlay here, and the same flag makes loadAllData
        // skip the social account and group requests.
        if (UserSession.getInstance().isMemberValid()) {
            showVisitorOverlay();
        }
    }

    public void setTabDividerVisible(boolean visible) {
        if (tabDivider != null) {
            tabDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Maps the app-bar offset to three states. For example, with a total scroll range of 300, an
     * offset of 0 means EXPANDED, -300 means COLLAPSED and -120 means IDLE. Icons and visibility
     * change only when the state differs from the previous call.
     */
    public AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (verticalOffset == 0) {
                if (panelState != BaseAnchorAct.State.EXPANDED) {
                    // Cleared so the next upward drag in dispatchTouchEvent can darken the icons
                    // again.
                    barIconsSwitched = false;
                    shareButton.setImageResource(R.drawable.ic_anchor_share_white);
                    backButton.setImageResource(R.drawable.new_anchor_back_white);
                    menuButton.setImageResource(R.drawable.ic_anchor_more_white);
                    editButton.setImageResource(R.drawable.mine_editor_white);
                    nameLayout.setVisibility(View.INVISIBLE);
                    verifyImage.setVisibility(View.INVISIBLE);
                    titleBgImage.setAlpha(0.0f);
                    if (levelRatingManager != null) {
                        levelRatingManager.show();
                    }
                }
                panelState = BaseAnchorAct.State.EXPANDED;
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                if (panelState != BaseAnchorAct.State.COLLAPSED) {
                    shareButton.setImageResource(R.drawable.ic_anchor_share_black);
                    backButton.setImageResource(R.drawable.new_anchor_back_black);
                    menuButton.setImageResource(R.drawable.ic_anchor_more_black);
                    editButton.setImageResource(R.drawable.mine_editor_black);
                    nameLayout.setVisibility(View.VISIBLE);
                    titleBgImage.setAlpha(1.0f);
                    // The badge image shows in the collapsed bar only when the profile has a worn
                    // badge; otherwise it is made invisible.
                    if (accountInfo != null && !TextUtils.isEmpty(accountInfo.wornBadge)) {
                        verifyImage.setVisibility(View.VISIBLE);
                    } else {
                        verifyImage.setVisibility(View.INVISIBLE);
                    }
                    // The marquee animation runs only when the common extension exists and is
                    // active; the name is black here on the light bar, while refreshAnchorInfo
                    // uses white.
                    nameLayout.setAnimatorState(accountInfo != null && accountInfo.getCommonExt() != null && accountInfo.getCommonExt().isActive(),
                            -736143, Color.BLACK,
                            accountInfo != null && accountInfo.getCommonExt() != null ? accountInfo.getCommonExt().getMarquee() : null);
                    if (levelRatingManager != null) {
                        levelRatingManager.hide();
                    }
                }
                panelState = BaseAnchorAct.State.COLLAPSED;
            } else {
                if (panelState != BaseAnchorAct.State.IDLE) {
                    setTabDividerVisible(false);
                }
                panelState = BaseAnchorAct.State.IDLE;
            }

            if (liveRecordFragment != null) {
                // Pull-to-refresh on the replay page is allowed only while the header is fully
                // expanded, so it cannot fight the app bar's collapse.
                liveRecordFragment.setRefreshEnable(verticalOffset == 0);
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Clicks that arrive while the page is closing are ignored.
        if(isFinishing() || this.isDestroyed()) {
            return;
        }

        int id = view.getId();
        if (id == R.id.img_menu) { // 更多设置
            showPushSettingDialog();
            PostALGDataUtil.postLmFunction(4002);
        }
        else if(id == R.id.img_edit){ //编辑按钮
            openEditProfile();
        }
        else if (id == R.id.img_back) { // 返回键
            setResult(257);
            finish();
            PostALGDataUtil.postLmFunction(4003);
        }
        else if (id == R.id.img_share) { // 分享
            // The custom share path reads fields of accountInfo, so it returns without sharing or
            // reporting until the profile has loaded; the built-in dialog is used otherwise.
            if(LVConfigManager.configEnable.is_custom_share){
                if(accountInfo == null) {
                    return;
                }
                shareAnchorPage();
            }
            else{
                showShareDialog();
            }
            PostALGDataUtil.postLmFunction(4001);
        }
        else if(id == R.id.txt_name){
            onRapidTapCopyUid();
        }
        else if (id == R.id.txt_visitor_login) {
            LinkliveSDK.getInstance().getLinkVPrivateInterface().reportVisitorEvent(11, 3);
            LinkliveSDK.getInstance().getLinkVPrivateInterface().toLoginFromVisitor(this, "0");
        } else if (id == R.id.img_close_visitor) {
            finish();
        }
    }

    /**
     * Returns "" before a profile exists. With an empty configured text 6, the result is the
     * watch-live text, a space, the nickname, a colon, defaultShareText and a trailing space, for
     * example "<watch text> Ann:Hi "; otherwise the configured text is returned alone and
     * defaultShareText is ignored.
     */
    public final String buildShareText(String defaultShareText) {
        BasicUserInfo accountInfo = this.accountInfo;
        if (accountInfo == null) {
            return "";
        }
        String nickName = accountInfo.nickname;
        String desc = ShareStrings.getShareText(6);
        return TextUtils.isEmpty(desc) ? ShareContentUtil.getShareWatchLiveContent()
                + " " + nickName + ":" + defaultShareText + " " : desc;
    }

    public final void loadAllData() {
        // 为加载日志打点统计，放同一个box
        final String boxName = this.hashCode() + "";
        BatchRequestManager.getInstance().registerSession(boxName);

        loadAccountInfo();
        if (!UserSession.getInstance().isMemberValid()) {
            loadSnsAccounts();
            loadGroupList();
        }

        BatchRequestManager.getInstance().unregisterSession(boxName);
    }

    /**
     * True from the moment the profile request is sent until its callback runs; hideLoadingIfIdle
     * reads it to keep the spinner up meanwhile.
     */
    public boolean decorationLoading = false;
    public final void loadAccountInfo() {
        // The spinner is shown only when no profile is on screen yet, so a reload with data
        // already displayed does not block the page.
        if (accountInfo == null) {
            showLoading();
        }
        decorationLoading = true;
        LiveApi.getProfileWithScene(userId,2, "personal_page_decoration", CalvaTraCommonFlavor.getDeviceId(), new ResultCallback() {
            @Override
            public void onResult(final int code, final Object data) {
                // Posting to the handler moves all UI work onto the main thread; this depends on
                // initData creating the handler before loadAllData runs.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        decorationLoading = false;
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // The spinner is hidden only if the profile page is not still loading its
                        // own data.
                        if (personalFragment != null && !personalFragment.isLoading()) {
                            hideLoading();
                        }
                        // Code 1 carries an AccountInfo in data; code 12 shows the visitor
                        // overlay; any other code shows a network error toast.
                        if (code == 1) {
                            AccountInfo info = (AccountInfo) data;
                            accountInfo = info;
                            liveRecordFragment.setAccountInfo(accountInfo);
                            // The push-tip message passes true when the user function switch is
                            // off and false when it is on; setTabsVisible treats true as hiding
                            // the tabs.
                            if(!AppPreferences.initInstance(getApplicationContext()).isUserFunctionSwitchOn(UserSession.getInstance().getUserId())){
                                Message msg = Message.obtain(handler, MSG_IF_NEED_PUSH_TIP);
                                msg.obj = true;
                                msg.sendToTarget();
                            }
                            else {
                                Message msg = Message.obtain(handler, MSG_IF_NEED_PUSH_TIP);
                                msg.obj = false;
                                msg.sendToTarget();
                            }
                            // isShow 0 continues with the normal page. Values 1 and 2 end in a
                            // blockade dialog or a toast and close, and any other value always
                            // closes with the banned toast. Every case except 0 returns, so the
                            // rating bind and the header refresh below are skipped.
                            switch (info.isShow) {
                                case 0:
                                    break;
                                case 1:
                                    isBlocked = info.blockState == 1;
                                    showBlockadeDialog(true, false, 8);
                                    return;
                                case 2:
                                    if (AccountInfo.isRoomModeA(info.isRelation)) {
                                        showBlockadeDialog(false, true, 7);
                                    } else {
                                        String text = getString(R.string.banned_by_system);
                                        showToast(text);
                                        finishActWithAnim();
                                    }
                                    return;
                                default:
                                    String text = getString(R.string.banned_by_system);
                                    showToast(text);
                                    finishActWithAnim();
                                    return;
                            }
                            // Created once and kept for later reloads; onDestroy releases it.
                            if (levelRatingManager == null) {
                                levelRatingManager = new LevelRatingManager(levelRatingStub, AnchorAct.this);
                            }
                            if (accountInfo != null) {
                                levelRatingManager.bindRating(accountInfo.getRating());

                                if (decorationBar != null && accountInfo.getThemeInfo() != null && accountInfo.getThemeInfo().isValid()) {
                                    decorationBar.applySkinEvent(accountInfo.getThemeInfo());
                                }
                            }
                            // The header refresh is queued instead of called directly, so it runs
                            // after this runnable and after the push-tip message queued above.
                            Message.obtain(handler, MSG_REFRESH_ANCHOR).sendToTarget();
                        } else if (code == 12) {
                            showVisitorOverlay();
                        } else {
                            decorationLoading = false;
                            NetworkToastHelper.showNetworkError("AnchorAct");
                        }
                    }
                });
            }
        });
    }

    /**
     * A true argument hides the tab strip and disables paging; false shows the strip and enables
     * paging. Nothing happens before both views exist.
     */
    public void setTabsVisible(boolean visible) {
        if (visible) {
            if (tabLayout != null && viewPager != null) {
                tabLayout.setVisibility(View.GONE);
                viewPager.setPagingEnabled(false);
            }
        } else {
            if (tabLayout != null && viewPager != null) {
                tabLayout.setVisibility(View.VISIBLE);
                viewPager.setPagingEnabled(true);
            }
        }
    }

    public final void refreshAnchorInfo() {
        final AccountInfo info = accountInfo;
        if (info != null) {
            // Both video ids may be present, but the queryingVideo guard makes the second call
            // return at once while the first query is pending, so then only getVideoId is queried.
            if (!TextUtils.isEmpty(info.getVideoId())) {
                queryVideoState(accountInfo.getVideoId());
            }
            if (!TextUtils.isEmpty(info.getHostVid())) {
                queryVideoState(accountInfo.getHostVid());
            }

            isBlocked = accountInfo.blockState == 1;

            if (!TextUtils.isEmpty(accountInfo.nickname)) {
                nameLayout.setEnabled(true);
                nameLayout.getTextView().setText(accountInfo.nickname);
                nameLayout.setAnimatorState(accountInfo.getCommonExt() != null && accountInfo.getCommonExt().isActive(),
                        -736143, Color.WHITE,
                        accountInfo.getCommonExt() != null ? accountInfo.getCommonExt().getMarquee(): null);
            }

            if (!TextUtils.isEmpty(accountInfo.wornBadge)) {
                verifyImage.displayImage(accountInfo.wornBadge,0);
            } else {
                verifyImage.setVisibility(View.GONE);
            }

            menuButton.setEnabled(true);
            shareButton.setEnabled(true);
            editButton.setEnabled(true);

            // Worked example with threshold 3: owner level 2 and viewer level 5 gives 19; owner 5
            // and viewer 2 gives 18; both below 3 gives 18, because the viewer check runs second
            // and overwrites the value. Outside dark mode the gate is always 17.
            if(CalvaTraCommonFlavor.isDarkMode()){
                if (info.level < levelThreshold || (int)UserSession.getInstance().getCurrentAccount().level < levelThreshold) {
                    if (info.level < levelThreshold) {
                        dialogType = 19;
                    }

                    if (UserSession.getInstance().getCurrentAccount().level < levelThreshold) {
                        dialogType = 18;
                    }
                } else {
                    dialogType = 17;
                }
            } else {
                dialogType = 17;
            }

            // On the viewer's own page the menu is hidden, the edit button shows, and share
            // depends only on the config and flavor.
            if (TextUtils.equals(userId, UserSession.getInstance().getUserId())) {
                menuButton.setVisibility(View.GONE);
                if(!LVConfigManager.configEnable.is_support_share || CommonsSDK.isTwooFlavor()) {
                    shareButton.setVisibility(View.GONE);
                }
                else {
                    shareButton.setVisibility(View.VISIBLE);
                }
                editButton.setVisibility(View.VISIBLE);
                bottomLayout.setOnAnchorBottomListener(this);
            } else {
                if(info.isServiceUser()){
                    menuButton.setVisibility(View.GONE);
                    editButton.setVisibility(View.GONE);
                    // Service accounts have no menu, so share moves to a 5dp end margin; for other
                    // users a 45dp margin leaves room for the menu button.
                    FrameLayout.LayoutParams layoutParam =  (FrameLayout.LayoutParams) shareButton.getLayoutParams();
                    layoutParam.setMarginEnd(DensityUtil.dp2px(5.f));
                    shareButton.setLayoutParams(layoutParam);
                }
                else {
                    menuButton.setVisibility(View.VISIBLE);
                    editButton.setVisibility(View.GONE);
                    FrameLayout.LayoutParams layoutParam =  (FrameLayout.LayoutParams) shareButton.getLayoutParams();
                    layoutParam.setMarginEnd(DensityUtil.dp2px(45.f));
                    shareButton.setLayoutParams(layoutParam);
                }
                if(!LVConfigManager.configEnable.is_support_share || CommonsSDK.isTwooFlavor()) {
                    shareButton.setVisibility(View.GONE);
                }
                else {
                    shareButton.setVisibility(View.VISIBLE);
                }
                // The follow state comes from the relation value and is copied into
                // info.isBlocked, which toggleFollow also keeps in step.
                followed = AccountInfo.isRoomModeA(info.isRelation);
                info.isBlocked = followed;
                bottomLayout.setVisibility(View.VISIBLE);
                // Both the follow and message buttons follow the follow state; an unfollowed
                // profile is also reported through reportFollowAll.
                if (followed) {
                    bottomLayout.setFollowStatus(true);
                    bottomLayout.setMessageStatus(true);
                } else {
                    bottomLayout.setFollowStatus(false);
                    bottomLayout.setMessageStatus(false);
                    AppState.getActions().reportFollowAll(false, 5, accountInfo.uid);
                }
                bottomLayout.setOnAnchorBottomListener(this);
            }
            headerLayout.bindAccountInfo(accountInfo, userId);
        }
        // isBlocked comes from the profile's blockState, and the dialog closes the page when it
        // completes.
        if (isBlocked) {
            new BlockadeDialog(AnchorAct.this, BlockadeDialog.STATE_OTHER, accountInfo.uid, 8, new SimpleCallback() {
                @Override
                public void onComplete() {
                    finishActWithAnim();
                }
            }).show();
            BlockadeDialog.reportBlockEvent(8, 1, 1);
        }

        // While the bottom bar is visible, the pager gets a 110dp bottom margin so its last rows
        // are not hidden behind the bar.
        if (bottomLayout != null && bottomLayout.getVisibility() == View.VISIBLE){
            CoordinatorLayout.LayoutParams coordinatorLayoutParams = (CoordinatorLayout.LayoutParams) viewPager.getLayoutParams();
            if (coordinatorLayoutParams == null){
                coordinatorLayoutParams = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT,CoordinatorLayout.LayoutParams.MATCH_PARENT);
            }
            coordinatorLayoutParams.bottomMargin = DensityUtil.dp2px(110.f);
            viewPager.setLayoutParams(coordinatorLayoutParams);
        }
    }

    /**
     * Uses the follow state after the toggle: a follow adds one and an unfollow removes one, for
     * example 10 becomes 11 after following. The header is then redrawn with the new counts.
     */
    public final void updateFollowerCount() {
        final AccountInfo info = accountInfo;
        if (info != null) {
            if (followed) {
                info.followerCount++;
            } else {
                info.followerCount--;
            }
            headerLayout.updateFollowCounts(info);
        }
    }

    /**
     * Asks for the owner's current video only when viewing someone else's page; the result goes
     * through videoQueryCallback.
     */
    public final void loadVideoForAnchor() {
        if (!TextUtils.isEmpty(userId)) {
            if (!TextUtils.equals(userId, UserSession.getInstance().getUserId())) {
                if (dataLoader != null) {
                    dataLoader.fetchVideoInfo(userId, 1, videoQueryCallback);
                }
            }
        }
    }

    /**
     * True while a video state query is pending; queryVideoState refuses new queries until a
     * callback clears it.
     */
    public boolean  queryingVideo;
    public final void queryVideoState(String videoId) {
        // 保护，避免重复查询
        if (queryingVideo) {
            return;
        }

        queryingVideo = true;
        NetVideoStatUtils.asyncQueryVideoState2(videoId, 0, new NetVideoStatUtils.IQueryVideoCallback2() {
            @Override
            public void onGetVideoSuccess(final NetVideoStatUtils.VideoQueryResult videoInfo) {

                if (isFinishing() || isDestroyed()) {
                    return ;
                }
                // The guard is cleared only after the liveness check, and the result then goes to
                // the header.
                queryingVideo = false;

                ClientEvent clientEvent = new ClientEvent("kewl_110010");
                clientEvent.report();

                applyVideoInfo(videoInfo.videoInfo);
            }

            @Override
            public void onGetVideoFailed(Exception e) {
                if (isFinishing() || isDestroyed()) {
                    return ;
                }

                queryingVideo = false;
                ClientEvent clientEvent = new ClientEvent("kewl_110010");
                clientEvent.report();
                // Failure clears the header's video by passing null.
                applyVideoInfo(null);
            }
        }, null);
    }

    @Override
    public void onMessageClicked() {
        // Gate 17 opens the chat directly; otherwise a level warning dialog of that type is shown,
        // which needs accountInfo for the nickname.
        if (dialogType == 17) {
            super.openChat(accountInfo);
        } else {
            Dialog dialog = DialogUtils.showLevelWarningDialog(this, dialogType, accountInfo.nickname, DialogSdkUtil.FROM_ANCHOR);
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    @Override
    public void onFollowClicked() {
        // Logged-out users are sent to login; otherwise the bottom bar stays disabled until a
        // follow callback enables it again, which blocks double taps.
        if (!UserSession.getInstance().isLoggedIn()) {
            LinkliveSDK.getInstance().getCalvaTraInterface().startLogin(AppState.getApplication(), 2, 4);
        } else {
            showLoading();
            bottomLayout.setEnabled(false);
            toggleFollow();
        }
    }

    @Override
    public void onUploadClicked() {
        PostALGDataUtil.postLmFunction(4024);
        EventBuilder event = new ClientEvent("kewl_prodfile_videomoment");
        event.put("types",2);
        event.put("action",3);
        event.report();
        // Opens the short-video recorder for a result after posting the upload statistics.
        ShortVideoRecorderActivity.startRecorderForResult(this,1,1);
    }

    public ResultCallback videoQueryCallback = new ResultCallback() {
        @Override
        public void onResult(final int code, final Object data) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()|| isDestroyed())
                        return;

                    // Only code 1 with a VideoDataInfo is used: an empty vid clears the header
                    // video, and other codes leave it as it is.
                    if (code == 1 && data instanceof VideoDataInfo) {
                        String vid = ((VideoDataInfo)data).getVid();
                        if (!TextUtils.isEmpty(vid)) {
                            queryVideoState(vid);
                        } else {
                            applyVideoInfo(null);
                        }
                    }
                }
            });
        }
    };

    public final void loadGroupList() {
        // Every result is forwarded, including failures; the handler turns anything other than
        // code 1 with a List into an empty group list.
        HttpManager.getInstance().send(new UserInGroupListMessage(userId, new ResultCallback() {

            @Override
            public void onResult(int code, Object data) {
                Message msg = Message.obtain();
                msg.what = MSG_REFRESH_GROUP_DETAILS;
                msg.obj = data;
                msg.arg1 = code;
                handler.sendMessage(msg);
            }
        }));
    }

    public final void loadSnsAccounts() {
        AccountInfo info = new AccountInfo();
        info.uid = userId;
        LinkliveSDK.getInstance().getLinkVPrivateInterface().fetchSnsAccounts(info, new ResultCallback() {

            @Override
            public void onResult(int code, Object data) {
                // Only successful results are forwarded; on failure snsAccounts stays null, which
                // reloadPersonalPage treats as an empty list.
                if (code == 1) {
                    Message.obtain(handler, MSG_REFRESH_SOCIAL_ACCOUNTS, data).sendToTarget();
                }
            }
        });
    }

    /**
     * The what codes that AnchorHandler handles; any other value is ignored.
     */
    private static final int MSG_REFRESH_ANCHOR = 1;
    private static final int MSG_REFRESH_SOCIAL_ACCOUNTS = 4;
    private static final int MSG_REFRESH_GROUP_DETAILS = 7;
    private static final int MSG_IF_NEED_PUSH_TIP = 17;
    private static final int MSG_REFRESH_PERSONAL_INFO = 18;
    public static class TextHolder {
        public String text;
    }

    /**
     * Holds the activity only through a weak reference and drops messages once the activity is
     * gone or finishing.
     */
    public class AnchorHandler extends Handler {

        public WeakReference<AnchorAct> activityRef = null;

        public AnchorHandler(AnchorAct activity) {
            activityRef = new WeakReference<AnchorAct>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef == null) {
                return;
            }

            AnchorAct activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if(activity.isFinishing()){
                return ;
            }

            switch (msg.what) {
                case MSG_IF_NEED_PUSH_TIP: {
                    // The cast holds because both MSG_IF_NEED_PUSH_TIP senders in loadAccountInfo
                    // set a Boolean obj.
                    activity.setTabsVisible((Boolean) msg.obj);
                }
                break;
                case MSG_REFRESH_GROUP_DETAILS: {
                    if (msg.arg1 == 1 && msg.obj instanceof List) {
                        activity.applyGroupList((List<GroupDetailBo>) msg.obj);
                    } else {
                        activity.applyGroupList(new ArrayList<GroupDetailBo>());
                    }
                }
                break;
                case MSG_REFRESH_SOCIAL_ACCOUNTS: {
                    activity.applySnsAccounts(msg.obj);
                }
                break;
                case MSG_REFRESH_ANCHOR: {
                    // Refreshes the header and buttons first, then hands the current data to the
                    // profile page.
                    if(!isFinish2() && !isDestroyed()) {
                        activity.refreshAnchorInfo();
                        activity.reloadPersonalPage();
                    }
                }
                break;
                case MSG_REFRESH_PERSONAL_INFO: {
                    activity.refreshPersonalInfo();
                }
                break;
            }
        }
    }

    public final void applySnsAccounts(Object data) {
        // The untyped cast trusts the callback to deliver an ArrayList of SnsAccountBO; null
        // becomes an empty list so the page always gets a non-null list.
        snsAccounts = (ArrayList) data;
        if(snsAccounts == null){
            snsAccounts = new ArrayList<>();
        }
        if (personalFragment != null) {
            personalFragment.setData(snsAccounts, accountInfo);
        }
    }

    public final void applyGroupList(List<GroupDetailBo> data) {
        List<GroupDetailBo> groupList = data;
        if (headerLayout != null) {
            headerLayout.setGroupList(groupList);
        }
    }

    public void onVideoSelected(final VideoDataInfo video) {
    }

    public void onCountLoaded(int count) {
    }

    @Override
    public void onThumbnailReady(final VideoDataInfo video, final Bitmap bmp) {
        if (video == null || this.isFinishing() || this.isDestroyed()) {
            return;
        }
        // On network type 0 with the warning still on, the user is asked before playing; otherwise
        // the video plays at once.
        if(showWatchAlert && NetworkUtil.getNetworkType(getApplicationContext()) == 0){
            final WatchAlertDialog alert = new WatchAlertDialog(this);
            alert.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    // Cancel and close only dismiss. Any other button accepts, turns the warning
                    // off for the process and plays the video.
                    if (id == R.id.txt_cancel || id == R.id.img_close) {
                        alert.dismiss();
                        return;
                    }
                    alert.dismiss();
                    showWatchAlert = false;
                    playVideo(video, bmp);
                }
            });
            alert.show();
            return;
        }
        playVideo(video, bmp);
    }

    /**
     * Reads accountInfo without a null check; the share click handler returns before calling this
     * when no profile is loaded.
     */
    public final void shareAnchorPage(){
        ShareParams params = new ShareParams();
        String shareUrl = accountInfo.shareUrl;
        String shareImg = accountInfo.bigFace;
        String shareText = ShareStrings.getShareText(4);
        // The configured text 4 is used as the share text; when it is empty, the share board title
        // is used instead, and buildShareText builds the description from it.
        if(TextUtils.isEmpty(shareText)){
            shareText = AppState.getApplication().getString(com.app.livesdk.R.string.other_shareboard_title);
        }
        String shareDesc = buildShareText(shareText);
        String shareTitle = accountInfo.nickname;

        params.setShareUrl(shareUrl);
        params.setShareImg(shareImg);
        params.setShareText(shareText);
        params.setShareDesc(shareDesc);
        params.setShareMode(2);
        params.setUserName(shareTitle);

        LinkliveSDK.getInstance().getCalvaTraInterface().shareWithContent(this, params, new SuccessCallback() {
            @Override
            public void onSuccess() {
            }
        });
    }

    public final void toggleFollow() {
        if (accountInfo != null) {
            // The state flips before the request is sent, and onFailure flips it back.
            followed = !followed;
            accountInfo.isBlocked = followed;
            // Event code 5 by default, 12 when the page was opened from source 23 and 13 from
            // source 24.
            int eventCode = 5;
            if(sourceType == 23){
                eventCode = 12;
            }
            else if(sourceType == 24){
                eventCode = 13;
            }
            if (followed) {
                // Reports action 2 for a follow and 3 for an unfollow, with the same event code
                // sent to the server below.
                AppState.getActions().reportFollowAll(2, eventCode, accountInfo.uid, UserSession.getInstance().getUserId(), 0);
            } else {
                AppState.getActions().reportFollowAll(3, eventCode, accountInfo.uid, UserSession.getInstance().getUserId(), 0);
            }

            FollowHelper.requestFollowWithScene(
                    userId,
                    followed,
                    eventCode,
                    new ResponseCallback() {
                        @Override
                        public void onFailure(Object data, boolean followResult) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Reverts the flip and re-enables the bar; the buttons are
                                    // redrawn 500ms later from the reverted state.
                                    followed = !followed;
                                    final AccountInfo info = accountInfo;
                                    if(info != null) {
                                        info.isBlocked = followed;
                                    }
                                    updateFollowerCount();
                                    hideLoading();
                                    bottomLayout.setEnabled(true);
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (followed) {
                                                bottomLayout.setFollowStatus(true);
                                                bottomLayout.setMessageStatus(true);
                                            } else {
                                                bottomLayout.setFollowStatus(false);
                                                bottomLayout.setMessageStatus(false);
                                            }
                                        }
                                    }, 500);
                                }
                            });
                        }

                        @Override
                        public void onSuccess(Object data, final boolean followResult) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(isFinishing() || isDestroyed()){
                                        return ;
                                    }
                                    hideLoading();
                                    bottomLayout.setEnabled(true);
                                    // A successful follow clears the profile-close flag for this
                                    // user and, if a push tip manager exists, checks whether
                                    // notifications are enabled.
                                    if (followResult){
                                        AppPreferences.initInstance(AppState.getApplication()).setProfileClose(userId, false);
                                        if(pushTipManager != null){
                                            pushTipManager.checkNotificationSettingEnable(AnchorAct.this);
                                        }
                                    }
                                    updateFollowerCount();
                                    // Posted on every success with the server's result, so other
                                    // screens can update their follow state.
                                    EventBus.getDefault().post(new FollowEvent(userId, followResult));
                                }
                            });
                        }
                    });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Example: touch down at y 400, move to y 340 gives a distance of 60, which is above 50,
        // so the icons turn dark once; barIconsSwitched blocks repeats until the header is fully
        // expanded again.
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dist = touchDownY - ev.getY();
                if (dist > 50.0f && !barIconsSwitched) {
                    if (titleBgImage == null || shareButton == null || backButton == null || menuButton == null) {
                        break;
                    }
                    barIconsSwitched = true;
                    shareButton.setImageResource(R.drawable.ic_anchor_share_black);
                    backButton.setImageResource(R.drawable.new_anchor_back_black);
                    menuButton.setImageResource(R.drawable.ic_anchor_more_black);
                    editButton.setImageResource(R.drawable.mine_editor_black);
                    titleBgImage.setAlpha(0.5f);
                }
                break;
            default:
                break;
        }
        // The event is always passed on, so this watching never consumes touches.
        return super.dispatchTouchEvent(ev);
    }

    public final void reloadPersonalPage() {
        // The profile page gets the data at once, then a second, fuller update 150ms later through
        // MSG_REFRESH_PERSONAL_INFO.
        if(snsAccounts == null) {
            snsAccounts = new ArrayList<>();
        }
        if (personalFragment != null) {
            personalFragment.setData(snsAccounts, accountInfo);
        }
        handler.sendEmptyMessageDelayed(MSG_REFRESH_PERSONAL_INFO, 150);
    }

    public final void refreshPersonalInfo() {
        if (personalFragment != null) {
            personalFragment.updateAccountInfo(accountInfo);
        }
    }

    /**
     * Set when an upward drag has darkened the icons; the offset listener clears it when the
     * header is expanded again.
     */
    public boolean barIconsSwitched = false;
}
