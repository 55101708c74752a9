/*
 * Shows the signed-in user's own profile page: a header with nickname, short id, level badges, age
 * and gender, social counts and diamonds, above a list holding the user's personal feed.
 * onCreateView inflates the root once, builds the header and list, then calls refreshData.
 * loadData binds the cached session account right away and starts network requests. Their
 * callbacks post messages 200 and 202 to handler, which rebinds the views on the handler's thread.
 * Header clicks open other pages; results from the edit and diamond pages come back through
 * onActivityResult, which reloads only the affected part. Feed rows live in the shared
 * HomePageDataMgr and FeedCache under a key built from the user id and this instance's hashCode.
 */
package com.app.live.personal.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.CalvaTraCommonFlavor;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.LikeBO;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.BaseActivity;
import com.app.live.setting.SettingActNew;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.MatchUriUtils;
import com.app.matchui.R;
import com.app.notification.ActivityAct;
import com.app.pay.base.PayMager;
import com.app.pay.listener.UICallback;
import com.app.skinengine.view.SkinImageView;
import com.app.user.BaseAnchorAct;
import com.app.user.FavorActivity;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.AccountInfo;
import com.app.user.account.EditAttribActivity;
import com.app.user.checkin.presenter.utils.CheckInUtil;
import com.app.user.fra.BaseFra;
import com.app.user.levelrating.LevelRatingManager;
import com.app.user.personal.activity.MyFriendActivity;
import com.app.user.view.RoundImageView;
import com.app.util.MonitorManager;
import com.app.util.PostALGDataUtil;
import com.app.util.UIUtil;
import com.app.util.UserUtils;
import com.app.util.configManager.LVConfigManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralviria.recordlib.service.util.LogHelper;

import analytics.ClientEvent;
import app.user.feed.presenter.PersonalFeedWrapper;
import app.user.feed.presenter.FeedCache;
import app.home.adapter.HomePageAdapter;
import app.config.MatchUiUtil;
import app.config.ServerUrls;
import app.config.pref.ConfigPrefs;
import app.homepage.card.ItemActionListener;
import app.user.session.UserSession;
import app.user.session.SessionManager;
import app.user.session.LiveApi;
import app.context.AppState;
import app.net.callback.ResultCallback;
import app.bgm.UploadUtils;
import app.refresh.index.VideoListItem;
import app.recharge2.RechargeStatus;
import app.live.gift2.PayResult;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered as a MonitorManager monitor between onStart and onStop; monitorNotify and every
 * UICallback method here have no effect.
 */
public class MyAttributeFragment extends BaseFra implements MonitorManager.IMonitor, View.OnClickListener, UICallback {


    /**
     * Bound to the looper of the thread that constructs the fragment; network callbacks are
     * funnelled through it so view updates happen on that thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Drops messages once isActivityAlive reports false, because handleUserMessage touches
            // header views.
            if (!isActivityAlive()) {
                return;
            }

            if (msg == null) {
                return;
            }

            handleUserMessage(msg);
        }
    };
    public RoundImageView avatarView;
    public TextView nicknameText;
    public TextView shortIdText;
    public TextView userLevelView;
    public View anchorLevelLayout;
    public TextView anchorLevelText;
    public ImageView anchorLevelIcon;
    public View ageLayout;
    public TextView ageText;
    public ImageView sexIcon;

    public TextView friendsCountText;
    public TextView fansCountText;
    public TextView followingCountText;
    public TextView diamondCountText;
    public View diamondLayout;
    public ImageView backImage;
    public ImageView settingImage;
    public PullToRefreshListView listView;
    public HomePageAdapter feedAdapter;
    public ImageView editImage;
    public View headerView;
    public SkinImageView avatarFrameView;
    /**
     * Assigned in initHeaderView and null before it; several click targets launch from it.
     */
    public Activity activity;
    /**
     * refreshFeed returns without requesting anything while this is true.
     */
    public boolean isRefreshing;
    public VideoListDownloadWrapper downloadWrapper = new PersonalFeedWrapper();
    /**
     * Joined and uploaded with the "follow" tag in onStop; cleared only after an upload was sent.
     */
    public HashMap<String, Integer> pendingFollowTags = new HashMap<>();
    /**
     * Created lazily by updateLevelRating and released and nulled in onDestroy; the scroll
     * listener checks it for null.
     */
    public LevelRatingManager levelRatingManager;
    public ViewStub levelRatingStub;
    /**
     * Checked by requestAccountInfo to skip a new request; the profile callback resets it to
     * false.
     */
    public boolean isRequestingAccount = false;
    public PayMager payManager;

    public static MyAttributeFragment newInstance() {
        return new MyAttributeFragment();
    }

    /**
     * Builds the H5 diamond page URL from the H5 base, the uid, token and Android id, the shared
     * H5 request params, and the "#/index" route.
     */
    public static String buildDiamondUrl(boolean switchOpen) {
        String url = ServerUrls.h5BaseUrl()
                + "/app/neww/dist/index.html?"
                + String.format("uid=%s&token=%s&deviceid=%s",
                UserSession.getInstance().getUserId(),
                SessionManager.getInstance().getToken(),
                CommonsSDK.getAndroidId(AppState.getApplication()))
                + "&" + UserUtils.getH5RequestParams()
                + "#/index";
        // The token value is masked before logging: everything after "token=" up to the next '&'
        // becomes "***", so "uid=7&token=abc&deviceid=x" logs as "uid=7&token=***&deviceid=x".
        LogHelper.d("钻石入口:", "钻石入口URL" + url.replaceAll("token=[^&]*", "token=***"));
        return url;
    }

    /**
     * Must run before initListView, which adds headerView to the list; the header is inflated with
     * no parent, so it gets no layout params from a container.
     */
    public final void initHeaderView() {
        this.activity = getActivity();
        this.headerView = LayoutInflater.from(this.activity).inflate(R.layout.layout_my_attribute_header_new_match, null);
        this.nicknameText = (TextView) this.headerView.findViewById(R.id.tv_personal_nickname);
        this.shortIdText = (TextView) this.headerView.findViewById(R.id.short_id);
        if (LVConfigManager.configEnable.isToB) {
            this.shortIdText.setVisibility(View.GONE);
        } else {
            this.shortIdText.setVisibility(View.VISIBLE);
        }
        this.avatarView = (RoundImageView) this.headerView.findViewById(R.id.img_personal_avatar);
        this.userLevelView = (TextView) this.headerView.findViewById(R.id.txt_person_tag_user_level);
        this.anchorLevelLayout = this.headerView.findViewById(R.id.ll_person_tag_anchor_level);
        this.anchorLevelText = (TextView) this.headerView.findViewById(R.id.txt_person_tag_anchor_level);
        this.anchorLevelIcon = (ImageView) this.headerView.findViewById(R.id.iv_person_tag_anchor_level_icon);
        this.ageLayout = this.headerView.findViewById(R.id.ll_person_tag_age);
        this.ageText = (TextView) this.headerView.findViewById(R.id.txt_personal_age_name);
        this.sexIcon = (ImageView) this.headerView.findViewById(R.id.iv_person_tag_sex_icon);
        this.friendsCountText = (TextView) this.headerView.findViewById(R.id.txt_personl_friends);
        this.fansCountText = (TextView) this.headerView.findViewById(R.id.txt_personl_fans);
        this.followingCountText = (TextView) this.headerView.findViewById(R.id.txt_personl_following);
        this.diamondCountText = (TextView) this.headerView.findViewById(R.id.txt_personl_diamond);
        this.diamondLayout = this.headerView.findViewById(R.id.ll_personl_diamond);
        this.friendsCountText.setOnClickListener(this);
        this.diamondLayout.setOnClickListener(this);
        this.userLevelView.setOnClickListener(this);
        this.anchorLevelLayout.setOnClickListener(this);
        // The age tag gets this listener, but onClick has no action for its id.
        this.ageLayout.setOnClickListener(this);
        this.headerView.findViewById(R.id.layout_my_attribute_header_child_info).setOnClickListener(this);
        this.headerView.findViewById(R.id.ll_personl_fans).setOnClickListener(this);
        this.headerView.findViewById(R.id.ll_personl_friends).setOnClickListener(this);
        this.headerView.findViewById(R.id.ll_personl_following).setOnClickListener(this);
    }

    /**
     * Needs mRootView already inflated and headerView already built.
     */
    public final void initListView() {

        this.backImage = (ImageView) this.mRootView.findViewById(R.id.back_img);
        this.backImage.setOnClickListener(this);

        this.editImage = (ImageView) this.mRootView.findViewById(R.id.personal_edit_img);
        this.editImage.setOnClickListener(this);

        this.settingImage = (ImageView) this.mRootView.findViewById(R.id.setting_img);
        this.settingImage.setOnClickListener(this);

        this.listView = (PullToRefreshListView) this.mRootView.findViewById(R.id.personal_listView);
        // Pull-to-refresh is turned off, and both refresh callbacks are empty.
        this.listView.setMode(PullToRefreshBase.Mode.DISABLED);
        this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        // The header is added before setAdapter, which ListView requires on older Android
        // releases.
        this.listView.getRefreshableView().addHeaderView(this.headerView);
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Forwards scroll positions so the level-rating view can react to scrolling once
                // its manager exists.
                if (levelRatingManager != null) {
                    levelRatingManager.onScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });

        // The key combines user id and hashCode so each fragment instance gets its own feed slot;
        // refreshFeed, onDestroy and the FeedBO event handler rebuild the same key.
        String pageKey = HomePageDataMgr.anchorPageKey(UserSession.getInstance().getUserId(), hashCode());
        // Seeds the cache under that key with the same 1008 and 0 arguments that refreshFeed uses.
        FeedCache.getInstance().addItem(pageKey, 1008, 0);

        this.feedAdapter = new HomePageAdapter(this.activity, hashCode());
        this.feedAdapter.setListener(new ItemActionListener() {
            @Override
            public void onItemUpdated(int position, VideoListItem item) {
            }

            @Override
            public void onItemEvent(byte event, Object data, int position) {
                // Only item event 14 redraws the list; every other event is ignored.
                if (event == 14) {
                    feedAdapter.notifyDataSetChanged();
                }
            }
        });

        this.listView.setAdapter(this.feedAdapter);

        // 初始化等级奖励奖励的ViewStub
        levelRatingStub = (ViewStub) mRootView.findViewById(R.id.level_rating_vs);

    }

    /**
     * The analytics post comes before the double-click check, so ignored taps are reported too;
     * mLastClickTsMs moves only when a tap passes.
     */
    public final void openAnchorCenter(boolean isAnchor) {

        PostALGDataUtil.postLmFunction(1501);
        if (CommonsSDK.isFastDoubleClick(mLastClickTsMs)) {
            return;
        }
        mLastClickTsMs = System.currentTimeMillis();

        AccountInfo accountInfo = UserSession.getInstance().getCurrentAccount();
        // The anchor page opens only for true; the only call, from onClick, passes true.
        if (isAnchor) {
            BaseAnchorAct.openAnchorPageFull(activity, UserSession.getInstance().getUserId(), null, null, 0, false, accountInfo);
        }
    }

    public final void openDiamondPage() {

        // The switch is read once and feeds both the URL builder and, negated, the third launch
        // argument; request code 259 makes onActivityResult reload only the decoration data.
        boolean withDrawSwitchOpen = UserUtils.usWithDrawSwitch();
        String url = buildDiamondUrl(withDrawSwitchOpen);
        ActivityAct.launchH5ActivityForResult(this.activity, url, !withDrawSwitchOpen, 259);
    }

    public final void openFansPage() {
        FavorActivity.startFollowers(activity, 2);
        // Stores the follower count seen at the time the followers page opened.
        ConfigPrefs.getInstance().putInt("last_followers_tag", UserSession.getInstance().getCurrentAccount().followerCount);
    }

    public final void openFollowingPage() {
        new ClientEvent("kewl_40007").report();
        FavorActivity.startFollowing(activity, 2);
    }

    public final void initView() {
        initHeaderView();
        initListView();
    }

    public final void openFriendsPage() {
        // Starts from act rather than the activity field.
        MyFriendActivity.start(act);
    }

    public final void openEditProfile() {
        Activity activity = getActivity();
        // Skips the launch when the fragment or its host is finishing; request code 260 makes
        // onActivityResult reload only the profile.
        if (activity == null || isFinish2() || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, EditAttribActivity.class);

        startActivityForResult(intent, 260);
    }

    public final void openSettings() {
        // getContext is null while detached, so nothing opens then.
        Context context = getContext();
        if (context != null) {
            SettingActNew.launch(context);
        }
    }

    /**
     * Message 200 carries the decoration result from loadData, with the callback event in arg1 (1
     * is success) and the result in obj; message 202 means requestAccountInfo already updated the
     * session.
     */
    public void handleUserMessage(android.os.Message msg) {

        if (msg.what == 200) {
            // Ends the busy state started in loadData, whether or not the request succeeded.
            onNetRequestEnd();
            if (msg.arg1 == 1) {
                AccountInfo accountInfo = (AccountInfo) msg.obj;
                if (accountInfo != null) {
                    // Keeps the login type from the session account, so updateAccount doesn't
                    // replace it with whatever the response carried.
                    accountInfo.loginType.value = UserSession.getInstance().getCurrentAccount().loginType.value;
                    accountInfo.loginType.thirdPartyLogin = UserSession.getInstance().getCurrentAccount().loginType.thirdPartyLogin;
                    UserSession.getInstance().updateAccount(accountInfo);
                }
                // Binds from the session after the update instead of from msg.obj;
                // updateLevelRating gets the raw object in both branches and ignores null.
                if (UserSession.getInstance().isLoggedIn()) {
                    bindUserInfo(UserSession.getInstance().getCurrentAccount());
                    updateLevelRating(accountInfo);
                } else {
                    bindUserInfo(null);
                    updateLevelRating(accountInfo);
                }

                if (this.feedAdapter != null)
                    this.feedAdapter.notifyDataSetChanged();
            }
        } else if (msg.what == 202) {
            // The session was updated in the profile callback, so only rebinding and a redraw are
            // needed.
            if (UserSession.getInstance().isLoggedIn()) {
                bindUserInfo(UserSession.getInstance().getCurrentAccount());
            }
            if (this.feedAdapter != null)
                this.feedAdapter.notifyDataSetChanged();
        }
    }

    public final void requestPersonalFeed() {

        // Passes handler so the wrapper can reply to this fragment; hashCode matches the one used
        // in the page key.
        downloadWrapper.queryPersonalFeed(handler, 1, UserSession.getInstance().getUserId(), 201, 5, hashCode());
    }

    /**
     * Profile loading is posted to handler, so it starts after the current message finishes; on
     * success the callback updates the session and sends 202.
     */
    public final void requestAccountInfo() {

        if (isRequestingAccount) {
            return;
        }

        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    LiveApi.getProfile(UserSession.getInstance().getUserId(), 1, new ResultCallback() {

                        @Override
                        public void onResult(int events, Object result) {
                            isRequestingAccount = false;
                            // A failed event or a null result leaves the current binding as it
                            // was.
                            if (events == 1) {
                                AccountInfo accountInfo = (AccountInfo) result;
                                if (accountInfo != null) {
                                    accountInfo.loginType.value = UserSession.getInstance().getCurrentAccount().loginType.value;
                                    accountInfo.loginType.thirdPartyLogin = UserSession.getInstance().getCurrentAccount().loginType.thirdPartyLogin;
                                    UserSession.getInstance().updateAccount(accountInfo);
                                    handler.sendEmptyMessage(202);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes route to partial reloads: 258 does nothing, 259 reloads decoration, 260
        // reloads the profile, and 1001 reports the recharge before reloading decoration.
        LogHelper.d("MyAttributeFragment", "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 258) {

        } else if (requestCode == 259) {
            loadData(false, true, false, false, false);
        } else if (requestCode == 260) {
            loadData(false, false, true, false, false);
        } else if (requestCode == 1001) {
            // Runs before loadData, so the reported difference uses the gold cached before any
            // reload.
            handleRechargeResult(data);
            loadData(false, true, false, false, false);
        }
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.personal_edit_img) {
            openEditProfile();
        } else if (id == R.id.setting_img) {
            openSettings();
        } else if (id == R.id.ll_personl_fans) {
            openFansPage();
        } else if (id == R.id.ll_personl_following) {
            openFollowingPage();
        } else if (id == R.id.ll_personl_diamond) {
            openDiamondPage();
        } else if (id == R.id.ll_personl_friends) {
            openFriendsPage();
        } else if (id == R.id.layout_my_attribute_header_child_info) {
            openAnchorCenter(true);
        } else if (id == R.id.txt_person_tag_user_level) {
            MatchUiUtil.openH5UserLevelPage(activity, UserSession.getInstance().getUserId());
        } else if (id == R.id.ll_person_tag_anchor_level) {
            MatchUiUtil.openH5AnchorLevelPage(activity, UserSession.getInstance().getUserId());
        } else if (id != R.id.ll_person_tag_age) {
            if (id == R.id.back_img) {
                if (act != null) {
                    act.finish();
                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is inflated only once and kept in mRootView, so a recreated view reuses
        // the same widgets; refreshData still runs every time.
        if (this.mRootView == null) {
            this.mRootView = inflater.inflate(R.layout.fragment_my_attribute_new, container, false);
            initView();
        }

        refreshData();
        return this.mRootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered from onCreate to onDestroy, so events can arrive while no view exists;
        // both event handlers check state first.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        if (this.listView != null && this.listView.isRefreshing()) {
            this.listView.w();
        }

        // Clears the feed stored under this instance's key, redraws the adapter so it doesn't show
        // rows that are gone, then detaches the adapter from the wrapper using the same key.
        HomePageDataMgr.getInstance().clearAll(HomePageDataMgr.anchorPageKey(UserSession.getInstance().getUserId(), hashCode()));
        if (this.feedAdapter != null) {
            this.feedAdapter.notifyDataSetChanged();
        }

        downloadWrapper.removeAdapter(HomePageDataMgr.anchorPageKey(UserSession.getInstance().getUserId(), hashCode()), this.feedAdapter);

        EventBus.getDefault().unregister(this);
        // Nulled after release so the scroll listener stops forwarding to it.
        if (levelRatingManager != null) {
            levelRatingManager.release();
            levelRatingManager = null;
        }
    }

    @Override
    public void onDetach() {

        super.onDetach();
        l.c.a.a.PhotoCropHelper.clearCache();
    }

    /**
     * Only a successful check-in triggers a full reload.
     */
    public void onEventMainThread(CheckInUtil.CheckInStatus status) {
        if (status == CheckInUtil.CheckInStatus.SUCCESS) {
            refreshData();
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // feedAdapter is non-null here because onCreateView ran initListView before resume.
        if (UserSession.getInstance().isLoggedIn()) {
            bindUserInfo(UserSession.getInstance().getCurrentAccount());
            feedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {

        super.onStart();
        MonitorManager.getInstance().addMonitor(MonitorManager.TYPE_UP_LIVE_FINISH, this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Paired with the addMonitor in onStart.
        MonitorManager.getInstance().removeMonitor(MonitorManager.TYPE_UP_LIVE_FINISH, this);

        // The pay manager is torn down on stop, not on destroy.
        if (this.payManager != null) {
            this.payManager.onDestroy();
        }

        // Nothing is uploaded, and the map is kept, when the joined keys or values come out empty.
        UploadUtils.KeyValues pairs = UploadUtils.join(pendingFollowTags);
        if (pairs != null && !TextUtils.isEmpty(pairs.keys) && !TextUtils.isEmpty(pairs.values)) {
            UploadUtils.upload(pairs.keys, pairs.values, "follow");
            pendingFollowTags.clear();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean hasNetRequest() {
        return true;
    }


    @Override
    public String getDescription() {
        return "home_me";
    }

    public void refreshData() {
        // A full reload: refresh plus all four request kinds.
        loadData(true, true, true, true, true);
    }

    /**
     * The flags pick which requests start; the cached account is bound first so the screen shows
     * data before any reply arrives.
     */
    public void loadData(boolean refresh, boolean requestDecoration, boolean requestProfile, boolean requestFeed, boolean requestToken) {
        if (!isActivityAlive()) {
            return;
        }
        // Start is paired with the onNetRequestEnd in message 200, so both happen only when
        // decoration is requested.
        if (requestDecoration) {
            onNetRequestStart();
        }
        if (UserSession.getInstance().isLoggedIn()) {
            bindUserInfo(UserSession.getInstance().getCurrentAccount());
        } else {
            bindUserInfo(null);
        }
        if (requestDecoration) {
            // The callback copies the event into arg1 and the result into obj and hands them to
            // handler, so UI work runs on the handler's thread.
            LiveApi.fetchVideoList(UserSession.getInstance().getUserId(), "personal_page_decoration", CalvaTraCommonFlavor.getDeviceId(), new ResultCallback() {

                @Override
                public void onResult(int events, Object result) {
                    if (handler == null) {
                        return;
                    }

                    Message msg = handler.obtainMessage();
                    msg.what = 200;
                    msg.arg1 = events;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            }, null);
        }
        if (requestProfile) {
            requestAccountInfo();
        }
        if (requestFeed) {
            refreshFeed();
        }
        if (requestToken) {
            // Refreshes the auth token with no callback; nothing here waits on it.
            SessionManager.getInstance().requestAuthToken(null);
        }
    }

    /**
     * A null account does nothing; the manager is created on the first non-null account, and only
     * when the host is a BaseActivity, otherwise no rating is bound.
     */
    public final void updateLevelRating(AccountInfo accountInfo) {
        if (accountInfo != null) {
            if (levelRatingManager == null && getActivity() instanceof BaseActivity) {
                levelRatingManager = new LevelRatingManager(levelRatingStub, (BaseActivity) getActivity());
            }
            if (levelRatingManager != null) {
                levelRatingManager.bindRating(accountInfo.getRating());
            }
            if (avatarFrameView != null && accountInfo.getThemeInfo() != null) {
                // The avatar frame skin is applied only when the theme info reports itself valid.
                if (accountInfo.getThemeInfo().isValid()) {
                    avatarFrameView.applySkinEvent(accountInfo.getThemeInfo());
                }
            }
        }
    }

    /**
     * Reports the new balance and the difference from the gold cached on the account. For example,
     * totalGold 150 with cached gold "100" reports "150.0" and "50.0". The host's paywall
     * (PaywallModule) hands the total as an int.
     */
    public final void handleRechargeResult(Intent data) {
        if (data == null) {
            return;
        }

        // The extra is read as an int and then turned into a string; when it is absent, current
        // stays 0, so cached gold "100" reports "0.0" and "-100.0".
        String totalGold = data.hasExtra("totalGold") ? String.valueOf(data.getIntExtra("totalGold", 0)) : null;
        String orderId = data.getStringExtra("orderId");
        double current = 0;
        double cost = 0;
        if (!TextUtils.isEmpty(totalGold)) {
            current = Double.parseDouble(totalGold);
        }

        if (!TextUtils.isEmpty(UserSession.getInstance().getCurrentAccount().gold)) {
            // A cached gold string that isn't numeric makes parseDouble throw
            // NumberFormatException.
            cost = Double.parseDouble(UserSession.getInstance().getCurrentAccount().gold);
        }

        LogHelper.d("MyAttributeFragment", " totalGold : " + current);
        MatchUriUtils.reportRecharge(201, 8, orderId, String.valueOf(current), String.valueOf(current - cost));
    }

    /**
     * Returns without change for a null account or a dead activity, so loadData can pass null when
     * logged out.
     */
    public final void bindUserInfo(AccountInfo accountInfo) {
        if (!isActivityAlive() || accountInfo == null) {
            return;
        }

        this.nicknameText.setText(accountInfo.nickname);
        this.shortIdText.setText(AppState.getApplication().getString(com.app.live.uicommon.R.string.short_id, accountInfo.shortId));

        this.userLevelView.setVisibility(View.VISIBLE);
        // The user level is shown as a generated bitmap background with level cast to int, and the
        // text is cleared so only the bitmap shows.
        this.userLevelView.setBackground(new BitmapDrawable(AppState.getApplication().getResources(), UserUtils.getUserLevelBitMap((int) accountInfo.level)));
        this.userLevelView.setText("");

        // anchorLevel -1 hides the anchor badge; any other value picks background, icon and name
        // from it.
        if (accountInfo.anchorLevel != -1) {
            this.anchorLevelLayout.setVisibility(View.VISIBLE);
            this.anchorLevelLayout.setBackgroundResource(UserUtils.getUserClassLevelBgResId(accountInfo.anchorLevel));
            this.anchorLevelIcon.setImageResource(UserUtils.getUserClassLevelResId(accountInfo.anchorLevel));
            this.anchorLevelText.setText(UserUtils.getUserClassLevelNameResId(accountInfo.anchorLevel));
        } else {
            this.anchorLevelLayout.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(accountInfo.age)) {
            this.ageText.setText("");
        } else {
            this.ageText.setText(accountInfo.age);
        }
        UIUtil.setGenderBackground(this.ageLayout, accountInfo.getGender());

        // -1 from getGenderIcon means no icon, so the sex icon is hidden.
        int sexIconResId = AccountInfo.getGenderIcon(accountInfo.getGender(), 3);
        if (sexIconResId != -1) {
            this.sexIcon.setVisibility(View.VISIBLE);
            this.sexIcon.setImageResource(sexIconResId);
        } else {
            this.sexIcon.setVisibility(View.GONE);
        }

        // An empty face URL keeps whatever avatar was shown before.
        if (!TextUtils.isEmpty(accountInfo.face)) {
            this.avatarView.displayImage(accountInfo.face, 0);
        }

        // Each count becomes a string first, then is formatted by formatStringNumber.
        this.friendsCountText.setText(UserUtils.formatStringNumber(String.valueOf(accountInfo.friendsCount)));
        this.fansCountText.setText(UserUtils.formatStringNumber(String.valueOf(accountInfo.followerCount)));
        this.followingCountText.setText(UserUtils.formatStringNumber(String.valueOf(accountInfo.followingCount)));
        this.diamondCountText.setText(UserUtils.formatStringNumber(String.valueOf(accountInfo.diamond)));
    }

    @Override
    public int monitorNotify(int type, Object item, Object message) {
        return 0;
    }

    /**
     * Seeds the cache entry again and redraws before requesting, so the list reflects the reset
     * while the request runs.
     */
    public final void refreshFeed() {
        if (this.isRefreshing) {
            return;
        }
        String pageKey = HomePageDataMgr.anchorPageKey(UserSession.getInstance().getUserId(), hashCode());
        FeedCache.getInstance().addItem(pageKey, 1008, 0);
        feedAdapter.notifyDataSetChanged();
        requestPersonalFeed();
    }


    /**
     * Merges counts, the newest comment and the current user's like state from an event into the
     * matching feed already in this page's list, then redraws.
     */
    public void onEventMainThread(FeedBO feedBO) {

        if (getActivity() == null
                || getActivity().isFinishing()
                || getActivity().isDestroyed()) {
            return;
        }

        if (feedBO == null) {
            return;
        }

        String pageKey = HomePageDataMgr.anchorPageKey(UserSession.getInstance().getUserId(), hashCode());
        // Reads the HOME_PAGE list stored under this instance's key; an empty or missing list
        // means nothing to update.
        ArrayList<VideoListItem> items = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, pageKey);
        if (items == null
                || items.isEmpty()) {
            return;
        }

        int itemCount = items.size();
        for (int i = 0; i < itemCount; i++) {
            VideoListItem item = items.get(i);
            if (item == null) {
                continue;
            }
            Object extra = item.extra;
            if (extra == null || !(extra instanceof FeedBO)) {
                continue;
            }

            FeedBO newFeedBO = (FeedBO) extra;
            // Matches by feed id; TextUtils.equals treats two null ids as equal.
            if (!TextUtils.equals(newFeedBO.getFeedId(), feedBO.getFeedId())) {
                continue;
            }
            newFeedBO.setCommentCount(feedBO.getCommentCount());
            newFeedBO.setLikeCount(feedBO.getLikeCount());
            newFeedBO.setLiked(feedBO.isLiked());

            // newest comment goes first, at most two are kept
            List commentsList = newFeedBO.getComments();
            List list = feedBO.getComments();
            // Only the event's first comment is taken: cached [a, b] plus event [c, d] gives [c,
            // a, b], trimmed from the end to [c, a].
            if (list != null && list.size() > 0) {
                commentsList.add(0, list.get(0));
                if (commentsList.size() > 2) {
                    for (int j = commentsList.size() - 1; j >= 2; j--) {
                        commentsList.remove(j);
                    }
                }
            }

            List<LikeBO> likesList = newFeedBO.getLikes();

            // On like, the current user is prepended unless an entry with the same id, ignoring
            // case, exists; on unlike, every such entry is removed.
            if (feedBO.isLiked()) {
                LikeBO likeBO = new LikeBO();

                boolean isExist = false;
                for (int j = 0; j < likesList.size(); j++) {
                    if (likesList.get(j).getUserId().equalsIgnoreCase(UserSession.getInstance().getUserId())) {
                        isExist = true;
                        break;
                    }
                }
                AccountInfo accountInfo = UserSession.getInstance().getCurrentAccount();
                if (!isExist && accountInfo != null) {
                    likeBO.setUserId(accountInfo.uid);
                    likeBO.setUserName(accountInfo.displayName);
                    likeBO.setFace(accountInfo.face);
                    likesList.add(0, likeBO);
                }
            } else {
                // Walks backwards so a removal never shifts entries not yet visited.
                for (int j = likesList.size() - 1; j >= 0; j--) {
                    if (likesList.get(j).getUserId().equalsIgnoreCase(UserSession.getInstance().getUserId())) {
                        likesList.remove(j);
                    }
                }
            }
            // Stops after the first matching feed once it is redrawn; with no adapter the loop
            // goes on to later items.
            if (feedAdapter != null) {
                feedAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Payment callbacks from UICallback are accepted but change nothing on this screen.
     */
    @Override
    public void setWaitScreen(boolean show, String result) {

    }

    @Override
    public void onServerOrderCompleted(boolean serverSendGp, boolean b, String s) {

    }

    @Override
    public void onNotifyResult(boolean b, PayResult result, int i, String s, RechargeStatus status) {

    }

    @Override
    public void onRefreshCurrentGold(String s, int i) {

    }

    @Override
    public void initFinished(boolean success, int code, int extra, String message) {

    }

}
