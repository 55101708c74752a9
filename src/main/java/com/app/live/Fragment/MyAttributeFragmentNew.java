/*
 * Runs the signed-in user's own profile screen: a RecyclerView whose adapter gets a list of
 * content holders built from menu entries, plus a visitor overlay inflated from a ViewStub and a
 * level-rating widget. refreshData is the central entry point. It updates the visitor overlay and
 * then, depending on its flags, starts decoration, account, feed, auth-token and activity-status
 * requests; it also asks for guard rank and top contributors on every call. Results return in two
 * ways: through the shared handler into handleAccountMessage, keyed by the message codes below, or
 * through onEventMainThread callbacks, which are registered in onCreate and unregistered in
 * onDestroy. The adapter and the download wrapper are tied together by a key built from the user
 * id and this fragment's hashCode, and that key must match in initData, refreshFeed, the FeedBO
 * handler and onDestroy.
 */
package com.app.live.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.LikeBO;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.PersonalFixedItemCard;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.fragment.DirectShareUIFragment;
import com.app.live.uicommon.R;
import com.app.livesdk.LinkliveSDK;
import com.app.notification.ActivityAct;
import com.app.pay.base.PayMager;
import com.app.pay.listener.UICallback;
import com.app.user.AnchorAct;
import com.app.user.FavorActivity;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.VideoListDownloadWrapperImpl;
import com.app.user.account.AccountInfo;
import com.app.user.badge.activity.BadgeWallActivity;
import com.app.user.checkin.presenter.utils.CheckInUtil;
import com.app.user.dialog.VisitorPasswordDialog;
import com.app.user.guardin.message.GuardInfos;
import com.app.user.guardin.message.GuardRequest;
import com.app.user.levelrating.LevelRatingManager;
import com.app.user.personal.fragment.MyAttributeBaseFragment;
import com.app.util.HomeUtil;
import com.app.util.LogUtils;
import com.app.util.MonitorManager;
import com.app.util.PostALGDataUtil;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.request.param.RequestTopContributeList;
import com.torrovex.video.chat.request.result.IconListResult;

import app.global.LiveFlavor;
import analytics.ClientEvent;
import analytics.EventBuilder;
import core.app.common.callback.AsyncResultCallback;
import app.context.AppState;
import app.linkv.activity.FollowUserItem;
import app.linkv.activity.MyPersonActivityManager;
import app.linkv.activity.NewUserShowRequest;
import app.live.request.ConfigPlaceholder;
import app.config.PayUrlUtils;
import app.homepage.cache.EmptyCacheMarker;
import app.homepage.cache.HomePageCache;
import app.refresh.index.VideoListItem;
import app.http.request.ResultCallback;
import app.message.ResultRelay;
import app.prefs.AppPreferences;
import app.recharge.UserInfoEvent;
import app.bgm.UploadUtils;
import app.config.pref.ConfigPrefs;
import app.live.accountdecor.placeholder.UnusedPlaceholder;
import app.live.accountdecor.model.ContentHolder;
import app.live.accountdecor.model.ItemListData;
import app.live.accountdecor.model.ListContentHolder;
import app.live.accountdecor.model.MenuItem2;
import app.live.accountdecor.model.MixedContentHolder;
import app.live.accountdecor.model.ObjectContentHolder;
import app.user.session.EmptyHolder2;
import app.user.session.Placeholder;
import app.user.session.SessionManager;
import app.user.session.UserSession;
import app.recharge2.RechargeStatus;
import app.live.gift2.PayResult;
import event.bus.core.EventCenter;
import support.ui.widget.cleanup.DetachHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener for the toolbar, the adapter and the visitor overlay. It
 * registers as a monitor for TYPE_UP_LIVE_FINISH only between onStart and onStop.
 */
public class MyAttributeFragmentNew extends MyAttributeBaseFragment implements MonitorManager.IMonitor, View.OnClickListener, UICallback {


    private static final String TAG = "MyAttributeFragmentNew";

    /**
     * Message codes that the requests hand to the handler and that handleAccountMessage switches
     * on. Codes 200 and 202 are matched there as literals, so a new code must not reuse anything
     * in the range 200 to 204.
     */
    private static final int MSG_GET_IS_FOLLOW = 201;

    private static final int MSG_REFRESH_TOPINFO = 203;
    private static final int MSG_REFRESH_ACTIVITY_GUIDE = 204;

    public RecyclerView recyclerView;

    public ImageView qrImage;
    public ImageView feedbackImage;
    public ImageView settingImage;
    public Activity activity;
    public PayMager payManager;
    public MyAttributeAdapter adapter;
    /**
     * Receives the adapter in initData under the anchor page key and gives it up in onDestroy
     * under the same key.
     */
    public VideoListDownloadWrapper downloadWrapper = new VideoListDownloadWrapperImpl();
    /**
     * Collected follow data that is uploaded and cleared in onStop. It is cleared only when an
     * upload actually happens; otherwise its entries carry over to the next stop.
     */
    public HashMap<String, Integer> followMap = new HashMap<>();
    /**
     * While true, refreshFeed returns at once without touching the cache or starting a feed load.
     */
    public boolean requesting2;
    /**
     * Set in onStart and consumed by the next successful account message (code 200), so the menu
     * list is rebuilt once per start instead of on every account update.
     */
    public boolean needsRefresh = false;

    //LevelRating
    public ViewStub levelRatingStub;
    /**
     * Created lazily in updateLevelRating, and only when the host activity is a BaseActivity. It
     * is released and set to null in onDestroy, and the scroll listener checks for null before
     * forwarding.
     */
    public LevelRatingManager levelRatingManager;

    /**
     * The visitor views below stay null until initVisitorView inflates this stub, so every use of
     * them depends on that call having succeeded.
     */
    public ViewStub visitorStub;
    public View visitorBackground;
    public LowMemImageView visitorHeadImage;
    public TextView visitorNameText;
    public TextView visitorIdText;
    public View visitorLoginView;
    public View visitorPasswordLayout;
    public View visitorCoinsLayout;
    public TextView visitorCoinsText;
    public View visitorLevelLayout;
    //密码遮罩层弹窗
    public VisitorPasswordDialog visitorPasswordDialog;

    //是否有活动入口
    public boolean hasActivityEntry = false;


    /**
     * Performs a full reload by calling refreshData with every flag set. onCreateView and several
     * event handlers reuse it as their "reload everything" path.
     */
    @Override
    public void onCheckInSuccess() {
        super.onCheckInSuccess();
        refreshData(
                true,
                true,
                true,
                true,
                true,
                true
        );
    }

    @Override
    public void setWaitScreen(boolean wait, String msgType) {

    }

    @Override
    public void onRefreshCurrentGold(String msgTyep, int count) {

    }

    @Override
    public void onNotifyResult(boolean payOK, PayResult result, int rechargeType, String goodId, RechargeStatus status) {

    }

    @Override
    public void onServerOrderCompleted(boolean isShowToast, boolean isPayOK, String msgType) {

    }

    @Override
    public void initFinished(boolean paySdkInited, int googleCode, int amazonCode, String message) {

    }

    @Override
    public boolean hasNetRequest() {
        return true;
    }

    /**
     * Clears the weak follow guide preference. openEditAttrib calls it after the edit screen has
     * been opened.
     */
    public final void clearNotifyBadge() {
        AppPreferences preferences = AppPreferences.initInstance(AppState.getApplication());
        preferences.setWeakFollowGuide(false);
    }

    /**
     * Fetches the guard ranking for the current user with the arguments 1 and 3. The callback can
     * arrive after the host has gone, so it checks isActivityAlive first. It updates the adapter
     * only when the code is 1 and the fans list is non-empty, so a failed or empty reply leaves
     * the previously shown fans in place.
     */
    public final void requestGuardRank() {
        GuardRequest.INSTANCE.rankList(UserSession.getInstance().getUserId(), 1, 3, new ResultCallback<GuardInfos>() {
            @Override
            public void onResult(int code, GuardInfos guardInfos) {
                if (!isActivityAlive()) {
                    return;
                }
                if (adapter != null && code == 1 && guardInfos != null
                        && guardInfos.getFansInfos() != null && !guardInfos.getFansInfos().isEmpty()) {
                    adapter.updateGuardFans(guardInfos.getFansInfos());
                }
            }
        });
    }

    public final void requestFollowState() {
        AppPreferences preferences = AppPreferences.initInstance(AppState.getApplication());
        preferences.isWeakChatGuide();
    }

    /**
     * Hands the handler to the relay; the top-contributor result comes back as MSG_REFRESH_TOPINFO
     * with arg1 and obj filled in.
     */
    public final void initTopFans() {
        ResultRelay.relayAsyncResult(UserSession.getInstance().getUserId(), handler, MSG_REFRESH_TOPINFO);
    }

    /**
     * Must run after mRootView is inflated and before initData, because initData attaches the
     * adapter to recyclerView. initVisitorView runs last because it installs a touch listener on
     * recyclerView.
     */
    public final void initView() {
        activity = getActivity();
        qrImage = (ImageView) mRootView.findViewById(R.id.personal_qr);
        feedbackImage = (ImageView) mRootView.findViewById(R.id.feedback);
        settingImage = (ImageView) mRootView.findViewById(R.id.setting_img);
        TextView textView = (TextView) mRootView.findViewById(R.id.personal_title_name_tv);

        qrImage.setOnClickListener(this);
        feedbackImage.setOnClickListener(this);
        settingImage.setOnClickListener(this);

        recyclerView = (RecyclerView) mRootView.findViewById(R.id.personal_list);
        // With no item animator, the frequent notifyDataSetChanged calls in this class redraw rows
        // without running change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Forwards only the horizontal delta to the level-rating widget, passing zeros for the
            // remaining arguments. It does nothing until updateLevelRating has created the
            // manager.
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (levelRatingManager != null) {
                    levelRatingManager.onScrolled(recyclerView, dx, 0, 0);
                }
            }

        });
        // The stub is only stored here; LevelRatingManager receives it later, when the first
        // account info arrives.
        levelRatingStub = mRootView.findViewById(R.id.level_rating_vs);

        initVisitorView();
    }

    /**
     * Builds the first item list from buildItems. It then registers the adapter with the download
     * wrapper under anchorPageKey(userId, hashCode()), which is the key used later by refreshFeed,
     * loadPersonalFeed's results, the FeedBO handler and onDestroy.
     */
    public final void initData() {
        adapter = new MyAttributeAdapter(activity, hashCode(), downloadWrapper, buildItems());
        downloadWrapper.addAdapter(
                HomePageDataMgr.anchorPageKey(UserSession.getInstance().getUserId(), hashCode()),
                adapter
        );
        adapter.setClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Adds the entry (1008, 0) to the home page cache under this fragment's key if it differs from
     * what is there, redraws the list, and then starts the personal feed query. The result arrives
     * as MSG_GET_IS_FOLLOW.
     */
    public final void refreshFeed() {
        if (requesting2)
            return;

        String key = HomePageDataMgr.anchorPageKey(UserSession.getInstance().getUserId(), hashCode());
        HomePageCache.getInstance().addIfDifferent(key, 1008, 0);
        adapter.notifyDataSetChanged();

        loadPersonalFeed();
    }

    @Override
    public void openEditAttrib() {
        super.openEditAttrib();
        clearNotifyBadge();
    }

    /**
     * Code 200 carries a fresh AccountInfo when arg1 is 1. Whatever the arg1 value, it first calls
     * onNetRequestEnd, which balances the onNetRequestStart call made in refreshData.
     */
    @Override
    public void handleAccountMessage(Message msg) {
        switch (msg.what) {
            case 200:
                onNetRequestEnd();
                if (msg.arg1 == 1) {
                    AccountInfo info = (AccountInfo) msg.obj;
                    if (info != null) {
                        // Copies the login type and last-login details from the current account
                        // onto the new info before replacing it, so updateAccount keeps those
                        // session values instead of taking whatever the reply holds.
                        info.loginType.value = UserSession.getInstance().getCurrentAccount().loginType.value;
                        info.loginType.thirdPartyLogin = UserSession.getInstance().getCurrentAccount().loginType.thirdPartyLogin;
                        info.setLastLoginInfo(UserSession.getInstance().getCurrentAccount().getLastLoginInfo());
                        UserSession.getInstance().updateAccount(info);
                        if (adapter != null) {
                            // The divider is shown only for accounts that are not VIP-black.
                            adapter.setShowDivider(!info.isVipBlack());
                        }
                        if (needsRefresh) {
                            if (adapter != null) {
                                adapter.setData(buildItems());
                            }
                            needsRefresh = false;
                        }
                    }

                    // The level rating is updated in both branches; only the visitor overlay
                    // depends on the login state, getting null when the user is logged out.
                    if (UserSession.getInstance().isLoggedIn()) {
                        updateVisitorInfo(UserSession.getInstance().getCurrentAccount());
                        updateLevelRating(info);
                    } else {
                        updateVisitorInfo(null);
                        updateLevelRating(info);
                    }
                }
                break;


            // Reply to loadPersonalFeed. It sets the static PersonalFixedItemCard.featureEnabled
            // flag, which is shared by every card instance, and then redraws the whole list.
            case MSG_GET_IS_FOLLOW:
                PersonalFixedItemCard.featureEnabled = true;
                adapter.notifyDataSetChanged();
                return;
            case MSG_REFRESH_TOPINFO:
                // The instanceof check also rules out a null obj. The reply is applied only when
                // arg1 is 1.
                if (adapter != null && msg.arg1 == 1 && msg.obj != null && msg.obj instanceof RequestTopContributeList.Result) {
                    IconListResult response = (RequestTopContributeList.Result) msg.obj;
                    if (response != null) {
                        adapter.updateIconList(response.data);
                    }
                }
                break;
            // Posted by queryActivityStatus with a Boolean in obj. The list is rebuilt even when
            // obj is not a Boolean, in which case the previous hasActivityEntry value is kept.
            case MSG_REFRESH_ACTIVITY_GUIDE:
                if (adapter != null) {
                    Object obj = msg.obj;
                    if (obj instanceof Boolean) {
                        hasActivityEntry = (boolean) msg.obj;
                    }
                    adapter.setData(buildItems());
                    adapter.notifyDataSetChanged();
                }
                break;
            // Code 202 refreshes only the visitor overlay, passing null when the user is logged
            // out.
            case 202:
                if (UserSession.getInstance().isLoggedIn()) {
                    updateVisitorInfo(UserSession.getInstance().getCurrentAccount());
                } else {
                    updateVisitorInfo(null);
                }
                break;
            default:
                break;

        }
    }


    /**
     * Request code 703 with RESULT_OK reloads the feed. Among results that are not OK, 259 reloads
     * only decoration and 260 reloads only the account, and 258 does nothing. Each refreshData
     * call still updates the visitor overlay, guard rank, follow state and top fans.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 703:
                    loadPersonalFeed();
                    break;

                default:
                    break;
            }
        } else {
            switch (requestCode) {
                case 258:
                    break;
                case 259:
                    refreshData(
                            false,
                            true,
                            false,
                            false,
                            false,
                            false
                    );
                    break;
                case 260:
                    refreshData(
                            false,
                            false,
                            true,
                            false,
                            false,
                            false
                    );
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * A single dispatcher for views in the fragment, the adapter rows and the visitor overlay. It
     * ignores clicks once the activity is finishing or destroyed, because every branch starts an
     * activity or a dialog.
     */
    @Override
    public void onClick(View v) {
        if (v != null && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            int id = v.getId();
            if (id == R.id.diamond_tv || id == R.id.diamond_tv_text) {
                openH5Activity();
            } else if (id == R.id.gold_tv || id == R.id.gold_tv_text || id == R.id.layout_visitor_coins) {
                openRecharge();
                ConfigPrefs.getInstance().setFreeMineShow(false);
                EventBuilder clientEvent = new ClientEvent("kewl_freecoins_homepage");
                clientEvent.putInt("action", 2);
                clientEvent.putString("userid2", UserSession.getInstance().getUserId());
                clientEvent.send();
                EventBuilder clientEvent_1 = new ClientEvent("kewl_160001");
                clientEvent_1.putInt("kid", 1);
                clientEvent_1.putString("userid2", UserSession.getInstance().getUserId());
                clientEvent_1.putInt("source", 1);
                clientEvent_1.send();
            } else if (id == R.id.txt_level) {
                openLevel();
            } else if (id == R.id.edit_iv) {
                // After the edit screen opens, the adapter is marked ready and fully redrawn.
                openEditAttrib();
                if (adapter != null) {
                    adapter.markReady();
                    adapter.notifyDataSetChanged();
                }
            } else if (id == R.id.fans_tv || id == R.id.fans_tv_text || id == R.id.personal_followers_new_tag_tv) {
                openFavorPage();
            } else if (id == R.id.follow_tv || id == R.id.follow_tv_text) {
                openFavor();
            } else if (id == R.id.head_icon) {
                openAnchorPage();
            } else if (id == R.id.setting_img) {
                openSetting();
            } else if (id == R.id.personal_qr) {
                // Posts function code 1505 first. It then opens the QR screen and reports a share
                // from the QR source, but only while the activity is not finishing.
                PostALGDataUtil.postLmFunction(1505);
                if (getActivity() != null && !getActivity().isFinishing()) {
                    AppState.getActions().startQRCodeAct(getActivity());
                    LinkliveSDK.getInstance().getLinkVPrivateInterface().shareLive(DirectShareUIFragment.FromType.FROM_QR, 1, 0, 0);
                }
            } else if (id == R.id.feedback) {
                if (getContext() != null) {
                    AppState.getActions().jumpToFeedbackPage(getContext(), 1);
                    PostALGDataUtil.postLmFunction(2037);
                }
            } else if (id == R.id.layout_visitor_password) {
                showPasswordDialog();
                PostALGDataUtil.postLmFunction(2036);
            } else if (id == R.id.txt_visitor_login) {
                LinkliveSDK.getInstance().getLinkVPrivateInterface().toLoginFromVisitor(activity, "0");
                LinkliveSDK.getInstance().getLinkVPrivateInterface().reportVisitorEvent(12, 3);
            } else if (id == R.id.personal_group || id == R.id.ll_class_level) {
                PostALGDataUtil.postLmFunction(1521);
                ActivityAct.launchH5Activity(activity, getClassLevelIntroUrl(), "", true);
                ConfigPrefs.getInstance().setClassLevelChange(0);
                EventCenter.getInstance().post(CheckInUtil.CheckInStatus.SUCCESS);
            } else if (id == R.id.vip_view) {
                AccountInfo info = UserSession.getInstance().getCurrentAccount();
                if (!info.isVipBlack()) {
                    return;
                }
                if (info.getVipInfo() != null && info.getVipInfo().getVipPageUrl() != null) {
                    String url = PayUrlUtils.appendPaySrcType(info.getVipInfo().getVipPageUrl(), 2009);
                    ActivityAct.launchH5Activity(getActivity(), url, true);
                }

            }


        }
    }

    /**
     * Registration here is paired with unregister in onDestroy, so the onEventMainThread handlers
     * are live for the whole fragment lifetime and not only while the fragment is visible.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventCenter.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused when the view is recreated, so initView and
        // initData run once per fragment instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_my_attribute_neww, container, false);
            initView();
            initData();
        }

        // Runs on every onCreateView, so each time the view is recreated the screen does a full
        // reload.
        onCheckInSuccess();

        return mRootView;
    }


    /**
     * Clears the cached list stored under this fragment's key and redraws the adapter. It then
     * detaches the adapter from the download wrapper using the same key, unregisters from events
     * and releases the level-rating manager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        HomePageDataMgr.getInstance().clearAll(HomePageDataMgr.anchorPageKey(UserSession.getInstance().getUserId(), hashCode()));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        downloadWrapper.removeAdapter(
                HomePageDataMgr.anchorPageKey(UserSession.getInstance().getUserId(), hashCode()),
                adapter
        );
        EventCenter.getInstance().unregister(this);
        if (levelRatingManager != null) {
            levelRatingManager.release();
            levelRatingManager = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        DetachHelper.release();
    }

    public void onEventMainThread(EmptyCacheMarker cacheMarker) {
    }

    /**
     * A non-null Placeholder event reloads the feed through refreshFeed, which also respects the
     * requesting2 guard.
     */
    public void onEventMainThread(Placeholder placeholder) {
        if (placeholder == null) return;
        refreshFeed();
    }

    /**
     * Updates the overlay only for logged-in users; the logged-out case is handled in refreshData.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (UserSession.getInstance().isLoggedIn()) {
            updateVisitorInfo(UserSession.getInstance().getCurrentAccount());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Arms the one-time menu rebuild that the next account message (code 200) performs.
        needsRefresh = true;
        MonitorManager.getInstance().addMonitor(MonitorManager.TYPE_UP_LIVE_FINISH, this);
    }

    /**
     * Destroys the pay manager, if one exists, and uploads collected follow data under the
     * "follow" tag. The upload happens only when both the joined keys and values are non-empty.
     */
    @Override
    public void onStop() {
        super.onStop();
        MonitorManager.getInstance().removeMonitor(MonitorManager.TYPE_UP_LIVE_FINISH, this);
        if (payManager != null) {
            payManager.onDestroy();
        }

        UploadUtils.KeyValues kv = UploadUtils.join(followMap);
        if (kv != null && !TextUtils.isEmpty(kv.keys) && !TextUtils.isEmpty(kv.values)) {
            UploadUtils.upload(kv.keys, kv.values, "follow");
            followMap.clear();
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Always starts with an ObjectContentHolder at index 0. Entries are filtered first: 1012 is
     * kept only for VIP-black accounts, 3009 is dropped when isUnionAdmin is -1, and 3008 is kept
     * only when isSigner is 1. Entries with an icon become separate MixedContentHolders in order.
     * Example: A(icon), B(no icon), C(icon), D(no icon) gives [Object, A, C], then [Object,
     * List(B,D), A, C], then the activity card at index 2 gives [Object, List, Card, A, C].
     */
    public final ArrayList<ContentHolder> buildItems() {
        ArrayList<MenuItem2> entries = (ArrayList<MenuItem2>) LiveFlavor.createSession(activity, 1).getItems();
        ArrayList<ContentHolder> contentHolders = new ArrayList<>();
        ListContentHolder listContent = null;
        AccountInfo accountInfo = UserSession.getInstance().getCurrentAccount();
        contentHolders.add(new ObjectContentHolder());
        // menuItems of mine
        if (entries != null && !entries.isEmpty()) {
            for (MenuItem2 menuItem : entries) {
                if (menuItem == null) {
                    continue;
                }
                if ((!accountInfo.isVipBlack()) && menuItem.getActionCode() == 1012) {
                    continue;
                }
                if (menuItem.getActionCode() == 3009) {
                    if (accountInfo.getIsUnionAdmin() == -1) {
                        continue;
                    }

                }
                if (menuItem.getActionCode() == 3008) {
                    if (accountInfo.getIsSigner() != 1) {
                        continue;
                    }
                }

                // entries without an icon are grouped into one list holder
                if (menuItem.getIconResId() == 0) {
                    if (listContent == null) {
                        listContent = new ListContentHolder();
                    }
                    listContent.addItem(menuItem);
                } else {
                    MixedContentHolder mixed = new MixedContentHolder();
                    mixed.content = menuItem;
                    contentHolders.add(mixed);
                }
            }
        }
        if (listContent != null && listContent.hasContent()) {
            contentHolders.add(1, listContent);
        }

        //activity card
        List<FollowUserItem> activityEntries = MyPersonActivityManager.getActivityEntries(hasActivityEntry);
        // add(2, ...) needs at least two holders. With no surviving menu entries, only the
        // ObjectContentHolder exists and the activity card is left out.
        if (activityEntries != null && !activityEntries.isEmpty() && contentHolders.size() >= 2) {
            contentHolders.add(2, new ItemListData(activityEntries));
        }
        return contentHolders;
    }

    public final void onPlaceholderRefresh() {
    }

    public void onEventMainThread(UnusedPlaceholder event) {
        if (event == null) return;
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Does a full reload, but only while the host activity is alive.
     */
    public void onEventMainThread(ConfigPlaceholder event) {
        if (!isActivityAlive()) {
            return;
        }
        onCheckInSuccess();
    }


    public void onEventMainThread(EmptyHolder2 holder) {
        if (!isActivityAlive()) {
            return;
        }
        if (holder == null) return;
        if (adapter != null) adapter.notifyDataSetChanged();

    }

    @Override
    public int monitorNotify(int monitorType, Object actionObject, Object listener) {
        return 0;
    }

    @Override
    public String getDescription() {
        return "home_me";
    }


    /**
     * Builds the visitor overlay only for valid members. After the first inflate, the ViewStub is
     * removed from the hierarchy and findViewById returns null, so later calls stop at the null
     * check.
     */
    public final void initVisitorView() {
        if (!UserSession.getInstance().isMemberValid()) return;

        visitorStub = mRootView.findViewById(R.id.viewstub_visitor);
        if (visitorStub == null) return;
        visitorStub.inflate();
        visitorLoginView = mRootView.findViewById(R.id.txt_visitor_login);
        visitorHeadImage = (LowMemImageView) mRootView.findViewById(R.id.img_head_visitor);
        visitorNameText = (TextView) mRootView.findViewById(R.id.txt_name_visitor);
        visitorIdText = (TextView) mRootView.findViewById(R.id.txt_id_visitor);
        visitorBackground = mRootView.findViewById(R.id.bg_visitor);
        // Both touch listeners return true and so consume every touch. The overlay background and
        // the list underneath it stop reacting to gestures, and the list stays that way for the
        // rest of the fragment's life.
        visitorBackground.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        visitorLoginView.setOnClickListener(this);
        visitorBackground.setClickable(false);
        visitorPasswordLayout = mRootView.findViewById(R.id.layout_visitor_password);
        visitorPasswordLayout.setOnClickListener(this);
        visitorCoinsLayout = mRootView.findViewById(R.id.layout_visitor_coins);
        visitorCoinsLayout.setOnClickListener(this);
        visitorCoinsText = (TextView) mRootView.findViewById(R.id.txt_visitor_coins);
        visitorLevelLayout = mRootView.findViewById(R.id.layout_visitor_level);
        visitorLevelLayout.setOnClickListener(this);
        // Reports visitor event (12, 1) once, when the overlay is first built.
        LinkliveSDK.getInstance().getLinkVPrivateInterface().reportVisitorEvent(12, 1);
    }

    /**
     * A null info leaves the overlay untouched but still redraws the adapter. For a valid member,
     * the overlay is built on demand and filled with the nickname, face, short id and gold. For
     * anyone else, an existing overlay is hidden.
     */
    public final void updateVisitorInfo(AccountInfo info) {
        if (!isActivityAlive()) {
            return;
        }
        if (info != null) {
            if (UserSession.getInstance().isMemberValid()) {
                if (visitorBackground == null) {
                    initVisitorView();
                }
                visitorBackground.setVisibility(View.VISIBLE);
                visitorNameText.setText(info.nickname);
                visitorHeadImage.displayImage(info.bigFace, R.drawable.bg_anchor_new_cover);
                visitorIdText.setText(AppState.getApplication().getString(R.string.short_id, info.shortId));
                visitorCoinsText.setText(String.valueOf(info.gold));
            } else {
                if (visitorBackground != null) {
                    visitorBackground.setVisibility(View.GONE);
                }
            }

        }

        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Opens the followers list. The "kewl_40020" event is sent only when the new-follower delta is
     * positive, and it carries the current follower count and that delta. HomeUtil.refreshFans
     * then runs in every case.
     */
    public void openFavorPage() {
        FavorActivity.startFollowers(activity, 2);
        int newFollowerDeltaCount = MyAttributeBaseFragment.getNewFollowerDeltaCount();
        if (newFollowerDeltaCount > 0) {
            EventBuilder clientEvent = new ClientEvent("kewl_40020");
            clientEvent.putInt("followers", UserSession.getInstance().getCurrentAccount().followerCount);
            clientEvent.putInt("gap", newFollowerDeltaCount);
            clientEvent.send();
        }
        HomeUtil.refreshFans();
    }

    /**
     * The query gets the handler, MSG_GET_IS_FOLLOW and this fragment's hashCode, so its result
     * returns to handleAccountMessage and is stored under the same anchor page key.
     */
    public final void loadPersonalFeed() {
        downloadWrapper.queryPersonalFeed(
                handler,
                1,
                UserSession.getInstance().getUserId(),
                MSG_GET_IS_FOLLOW,
                5,
                hashCode()
        );
    }

    /**
     * Does nothing while a dialog from an earlier click is still showing; otherwise it creates and
     * shows a new one.
     */
    public final void showPasswordDialog() {
        if (visitorPasswordDialog != null && visitorPasswordDialog.isShowing()) return;
        visitorPasswordDialog = new VisitorPasswordDialog(getActivity());
        visitorPasswordDialog.showDialog();
    }

    /**
     * Any status other than 1, or a payload that is not an Integer, counts as "no entry". The
     * message is still sent, so the card is removed rather than left stale. Sending it through the
     * handler keeps the adapter update inside handleAccountMessage.
     */
    public final void queryActivityStatus() {
        NewUserShowRequest request = new NewUserShowRequest(new AsyncResultCallback() {
            @Override
            public void onResult(int status, Object objParam) {

                LogUtils.d(TAG, "queryActivity result = " + status + " objParam = " + objParam);
                boolean hasEntry = false;
                if (status == 1 && objParam instanceof Integer) {
                    hasEntry = NewUserShowRequest.isShown((Integer) objParam);
                }

                Message msg = handler.obtainMessage(MSG_REFRESH_ACTIVITY_GUIDE);
                msg.obj = hasEntry;
                handler.sendMessage(msg);

            }
        });
        HttpManager.getInstance().send(request);

    }

    /**
     * Returns at once if the host activity is not alive. Otherwise it calls onNetRequestStart,
     * refreshes the visitor overlay and starts the requests whose flags are set. Guard rank,
     * follow state and top contributors are requested on every call, whatever the flags.
     */
    public void refreshData(
            boolean allPlaceholders,
            boolean refreshDecoration,
            boolean refreshUserInfo,
            boolean refreshMoImages,
            boolean refreshPlayAuth,
            boolean refreshMake
    ) {
        if (!isActivityAlive()) {
            return;
        }

        onNetRequestStart();

        if (UserSession.getInstance().isLoggedIn()) {
            updateVisitorInfo(UserSession.getInstance().getCurrentAccount());
        } else {
            updateVisitorInfo(null);
        }

        if (refreshDecoration) {
            loadDecoration();
        }
        if (refreshUserInfo) {
            refreshAccount();
        }
        if (refreshMoImages) {
            refreshFeed();
        }
        if (refreshPlayAuth) {
            SessionManager.getInstance().requestAuthToken(null);
        }

        if (refreshMake) {
            queryActivityStatus();
        }

        requestGuardRank();
        requestFollowState();

        initTopFans();

    }

    /**
     * Ignores null info. The manager is created from the stored stub on first use, and only when
     * the host is a BaseActivity; otherwise no rating is shown.
     */
    public final void updateLevelRating(AccountInfo info) {
        if (info != null) {
            if (levelRatingManager == null && getActivity() instanceof BaseActivity) {
                levelRatingManager = new LevelRatingManager(
                        levelRatingStub,
                        (BaseActivity) getActivity()
                );
            }
            if (levelRatingManager != null) {
                levelRatingManager.bindRating(info.getRating());
            }
        }
    }

    /**
     * A holder with non-null text causes a full reload.
     */
    public void onEventMainThread(AnchorAct.TextHolder holder) {
        if (holder != null && holder.text != null) {
            onCheckInSuccess();
        }
    }


    /**
     * A badge refresh event with a non-empty user id causes a full reload.
     */
    public void onEventMainThread(BadgeWallActivity.BadgeRefreshEvent event) {
        if (event != null && !TextUtils.isEmpty(event.getUserId())) {
            onCheckInSuccess();
        }
    }

    public void onEventMainThread(UserInfoEvent event) {
        // Reacts only to info events for the signed-in user's own uid.
        if (event != null && TextUtils.equals(UserSession.getInstance().getUserId(), event.getUid())) {
            onPlaceholderRefresh();
        }
    }

    /**
     * Copies a like or comment change into the cached feed item that has the same feed id, then
     * redraws the list. It returns after the first match, provided the adapter exists.
     */
    public void onEventMainThread(FeedBO feedBO) {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed() || feedBO == null)
            return;
        ArrayList<VideoListItem> datas = HomePageDataMgr.getInstance().getListFor(
                HomePageDataMgr.DataType.HOME_PAGE,
                HomePageDataMgr.anchorPageKey(
                        UserSession.getInstance().getUserId(),
                        hashCode()
                )
        );
        if (datas == null || datas.isEmpty()) return;
        for (int i = 0; i < datas.size(); i++) {
            VideoListItem videoItem = datas.get(i);
            if (videoItem != null && videoItem.extra != null && videoItem.extra instanceof FeedBO) {
                FeedBO _feedBO = (FeedBO) videoItem.extra;
                if (TextUtils.equals(_feedBO.getFeedId(), feedBO.getFeedId())) {
                    _feedBO.setLikeCount(feedBO.getLikeCount());
                    _feedBO.setCommentCount(feedBO.getCommentCount());
                    _feedBO.setLiked(feedBO.isLiked());
                    List comments = _feedBO.getComments();
                    List mineCommentbo = feedBO.getComments();
                    // put the newest comment first and keep at most two
                    if (mineCommentbo != null && mineCommentbo.size() > 0) {
                        comments.add(0, mineCommentbo.get(0));
                        if (comments.size() > 2) {
                            for (int n = comments.size() - 1; n >= 2; n--) {
                                comments.remove(n);
                            }
                        }
                    }
                    List<LikeBO> likes = _feedBO.getLikes();
                    boolean found = false;
                    // When liked, a LikeBO for the current user (uid, verified flag, face) is
                    // prepended, unless a like with a case-insensitively equal user id is already
                    // present.
                    if (feedBO.isLiked()) {
                        LikeBO like = new LikeBO();
                        for (int j = 0; j < likes.size(); j++) {
                            if (likes.get(j).getUserId().equalsIgnoreCase(UserSession.getInstance().getUserId())) {
                                found = true;
                                break;
                            }
                        }
                        AccountInfo me = UserSession.getInstance().getCurrentAccount();
                        if (!found && me != null) {
                            like.setUserId(me.uid);
                            like.setVerified(me.isVerified);
                            like.setFace(me.face);
                            likes.add(0, like);
                        }
                    } else {
                        // Walks backwards so that removing an element does not shift the indexes
                        // still to be checked; every like by the current user is removed.
                        for (int j = likes.size() - 1; j >= 0; j--) {
                            if (likes.get(j).getUserId().equalsIgnoreCase(UserSession.getInstance().getUserId())) {
                                likes.remove(j);
                            }
                        }
                    }

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }


    }
}
