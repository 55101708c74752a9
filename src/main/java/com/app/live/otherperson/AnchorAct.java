/*
 * Shows a user's profile page. onCreate sets the layout, reads the intent, builds the views and
 * the profile fragment, then initData queues a handler message that binds any account info already
 * present and starts a profile query. AnchorHandler turns message codes back into calls on the
 * activity. 1 binds the account and refreshes the fragment, 4 stores the social account list, and
 * 18 pushes account info into the fragment. All of them are skipped once the activity is finishing
 * or destroyed. Scroll offsets switch the title bar between a transparent white-icon state and a
 * fading black-icon state. Follow taps flip the follow flag locally before sending it through
 * FollowCommonManager.
 */
package com.app.live.otherperson;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import com.app.letter.Presenter.MsgPresenter;
import com.app.letter.util.BlockadeDialog;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.activity.NetVideoStatUtils;
import com.app.live.activity.VideoDataInfo;
import com.app.live.personal.VideoListDownloadWrapperImpl;
import com.app.live.personal.fragment.FollowFra;
import com.app.live.personal.levelrating.LevelRatingManager;
import com.app.live.setting.SettingAct;
import com.app.live.utils.DimenUtils;
import com.app.matchui.R;
import com.app.skinengine.view.SkinImageView;
import com.app.user.BO.SnsAccountBO;
import com.app.user.MsgSessionHelper;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.AccountActionUtil;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.dialog.FollowCommonManager;
import com.app.user.guardin.GuardinInfoMessage;
import com.app.user.guardin.GuardinManager;
import com.app.user.view.AnchorBottomLayout;
import com.app.user.view.AnchorHeaderLayout;
import com.app.user.view.RoundImageView;
import com.app.util.CloudConfigDefine;
import com.app.util.PostALGDataUtil;
import com.app.view.FlashNameLayout;
import com.app.view.LowMemImageView;
import com.live.immsgmodel.GuardinMsgContent;

import com.app.anchorpage.callback.AnchorProfileQueryCallback;
import com.app.anchorpage.callback.AnchorScrollChangeListener;
import com.app.anchorpage.callback.BlockadeDialogCallback;
import com.app.anchorpage.callback.FollowActionCallback;
import com.app.anchorpage.callback.VideoStateQueryCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AnchorAct extends BaseAnchorAct implements View.OnClickListener, FollowFra.FollowCallBack, AnchorBottomLayout.OnAnchorBottomListener,
        GuardinManager.GuardinInterface {
    /**
     * Used as the log tag when the handler finds its activity already collected.
     */
    public static final String TAG = "com.app.live.otherperson.AnchorAct";

    public AnchorHeaderLayout mHeaderView = null;
    public NestedScrollView mScrollView;
    public FrameLayout topLayout;
    public FlashNameLayout nameLayout = null;
    public TextView userNumView = null;
    public ImageView backButton = null;
    public ImageView menuButton = null;
    public ImageView shareButton = null;
    public LowMemImageView editButton = null;
    public RoundImageView verifyIcon = null;
    public ImageView titleBackground = null;


    /**
     * Set in bindAccountInfo: 17 when both users are at or above messageLevel, 19 when only the
     * viewed user is below it, 18 when the current user is below it.
     */
    public int levelCode = 17;
    /**
     * The default 3 is replaced in initData by the cloud-config value before any account binding
     * runs.
     */
    public int messageLevel = 3;
    public AnchorHandler mHandler = null;
    public VideoDataInfo videoInfo = null;
    public PersonalFra personalFragment;
    public SkinImageView decorationBar;
    /**
     * Pixel distance over which the title background fades in; filled lazily in fadeHeader when
     * still zero.
     */
    public int scrollThreshold;
    public ViewStub levelRatingStub;
    public LevelRatingManager levelRatingManager;

    public ArrayList<SnsAccountBO> snsAccounts = null;
    public SnsBindPresenter snsBindPresenter = null;
    public VideoListDownloadWrapper mVideoListWrapper = new VideoListDownloadWrapperImpl();

    /**
     * Switches the header to black icons and shows the name, with background alpha = offset /
     * scrollThreshold capped at 1. For example, with a threshold of 1000px an offset of 250 gives
     * alpha 0.25, and an offset of 1200 gives 1.
     */
    public final void fadeHeader(int i) {
        shareButton.setImageResource(R.drawable.ic_anchor_share_black);
        editButton.setImageResource(R.drawable.mine_editor_black);
        backButton.setImageResource(R.drawable.new_anchor_back_black);
        menuButton.setImageResource(R.drawable.ic_anchor_more_black);
        nameLayout.setVisibility(View.VISIBLE);

        if (scrollThreshold == 0) {
            scrollThreshold = DimenUtils.dp2px(375);
        }
        float alpha = 1;
        if (i < scrollThreshold) {
            alpha = i * 1.0f / scrollThreshold;
        }
        titleBackground.setAlpha(alpha);
        // Re-evaluated on every scroll, because resetHeaderViews always hides the verify icon.
        if (mAccountInfo != null && !TextUtils.isEmpty(mAccountInfo.badgeUrl)) {
            verifyIcon.setVisibility(View.VISIBLE);
        } else {
            verifyIcon.setVisibility(View.INVISIBLE);
        }

        // Same animation call as in bindAccountInfo, but with black as the second colour instead
        // of white.
        nameLayout.setAnimatorState(mAccountInfo != null && mAccountInfo.getOptionalRight() != null && mAccountInfo.getOptionalRight().isFlashName(), 0xfff4c471, 0xff000000);
        // Expands the level rating panel while scrolled; resetHeaderViews folds it again. It is
        // skipped after onDestroy has cleared the manager.
        if (levelRatingManager != null)
            levelRatingManager.unfold();
    }

    /**
     * Any positive offset fades the header in; zero or negative restores the fully transparent
     * state.
     */
    public final void onScrollOffset(int i) {
        if (i > 0) {
            fadeHeader(i);
        } else {
            resetHeaderViews();
        }
    }

    /**
     * Does nothing unless someone is logged in. Otherwise it shows loading and disables the bottom
     * layout before toggling, and nothing here re-enables the layout.
     */
    @Override
    public void onFollowClick() {
        if (AccountManager.getInst().isAccountLogIn()) {
            showLoading();
            mBottomLayout.setEnabled(false);
            onFollowClicked();
        }
    }

    /**
     * Flips mIsFollowed and mirrors it into mAccountInfo before the request is made, so the UI
     * state leads the server.
     */
    public final void onFollowClicked() {
        if (mAccountInfo != null) {
            mIsFollowed = !mIsFollowed;
            mAccountInfo.isFollow = mIsFollowed;
            // favorType defaults to 5. It becomes 12 when mFrom is 23 and 13 when mFrom is 24, so
            // mFrom 23 sends 12.
            int i = 5;
            if (mFrom == 23) {
                i = 12;
            } else if (mFrom == 24) {
                i = 13;
            }
            int favorType = i;

            // Analytics follow or unfollow reports are sent only when mAlgPostInfo is present; the
            // favor request below goes out regardless.
            if (mAccountInfo.isFollow) {
                if (mAlgPostInfo != null) {
                    PostALGDataUtil postALGDataUtil = new PostALGDataUtil();
                    postALGDataUtil.postFollow(mAlgPostInfo.getC(), mAlgPostInfo.getUserId());
                }
            } else {
                if (mAlgPostInfo != null) {
                    PostALGDataUtil postALGDataUtil = new PostALGDataUtil();
                    postALGDataUtil.postUnFollow(mAlgPostInfo.getC(), mAlgPostInfo.getUserId());

                }
            }
            // Sends the new state; the outcome is delivered to a FollowActionCallback wrapping
            // this activity.
            FollowCommonManager.doFavor(mUid, mIsFollowed, favorType, new FollowActionCallback(this));
        }
    }

    /**
     * Runs after initView, because it touches mBottomLayout, which initView assigns.
     */
    @Override
    public void initData() {
        super.initData();
        mHandler = new AnchorHandler(this);
        if (mAccountInfo != null) {
            // Queued rather than called directly, so bindAccountInfo runs only after onCreate has
            // returned. This happens only when account info already exists at this point.
            Message message = Message.obtain(mHandler, 1);
            message.sendToTarget();
        }

        // Read here so the later queued bind compares levels against the configured value, not the
        // default.
        messageLevel = CloudConfigDefine.getLevelToMessage();
        snsBindPresenter = SnsBindPresenter.getInstance();
        // Viewing one's own profile hides the follow and message bar.
        if (mUid != null && mUid.equals(AccountManager.getInst().getCurrentUserId())) {
            mBottomLayout.setVisibility(View.GONE);
        }
        startProfileSession();
    }

    /**
     * Needs mUid already parsed, since the header and fragment are built with it. Menu, share and
     * edit start disabled until bindAccountInfo enables them.
     */
    public final void initView() {
        initFragment();
        mScrollView = findViewById(R.id.scroll_view);
        mScrollView.setOnScrollChangeListener(new AnchorScrollChangeListener(this));
        topLayout = findViewById(R.id.top_layout);
        mHeaderView = new AnchorHeaderLayout(this, mUid);
        mHeaderView.setPageAndSource(mStartWatchPage, mStartWatchSource);
        topLayout.addView(mHeaderView);
        decorationBar = mHeaderView.findViewById(R.id.decoration_horizontal_bar);
        mBottomLayout = findViewById(R.id.layout_anchor_bottom);
        titleBackground = findViewById(R.id.img_bg_anchor_title);
        userNumView = mHeaderView.findViewById(R.id.tv_user_num);
        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(this);
        nameLayout = findViewById(R.id.txt_name);
        nameLayout.getTextView().setTextSize(20);
        nameLayout.getTextView().setMaxWidth(DimenUtils.dp2px(120));
        nameLayout.setEnabled(false);
        nameLayout.setOnClickListener(this);
        verifyIcon = findViewById(R.id.img_verify_info);
        menuButton = findViewById(R.id.img_menu);
        menuButton.setEnabled(false);
        menuButton.setOnClickListener(this);
        shareButton = findViewById(R.id.img_share);
        shareButton.setEnabled(false);
        shareButton.setOnClickListener(this);
        editButton = findViewById(R.id.img_edit);
        editButton.setEnabled(false);
        editButton.setOnClickListener(this);
        levelRatingStub = findViewById(R.id.level_rating_vs);
        // Must come after every header view is assigned, because it dereferences all of them.
        resetHeaderViews();
    }


    /**
     * Keeps the loading indicator up while loadingProfile is still true; queryAnchorProfile sets
     * that flag.
     */
    public void hideLoadingIfReady() {
        if (!loadingProfile) {
            hideLoading();
        }
    }

    /**
     * With no account info yet, the fragment gets a placeholder AccountInfo holding only the uid.
     * snsAccounts is still null when this is reached from onCreate.
     */
    public final void initFragment() {
        AccountInfo accountInfo = mAccountInfo;
        if (accountInfo == null) {
            accountInfo = new AccountInfo();
            accountInfo.uid = mUid;
        }
        personalFragment = PersonalFra.newInstance(mUid, accountInfo, snsAccounts);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, personalFragment);
        // Allows commit after state save, at the cost that the add can be lost if state is
        // restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void openSettings() {
        // The event is reported before the lifecycle check, so it is logged even when the settings
        // screen is not opened.
        PostALGDataUtil.postLmFunction(2050);
        if (isFinish2() || isDestroyed() || isFinishing()) {
            return;
        }
        startActivity(new Intent(this, SettingAct.class));
    }

    /**
     * True from the start of queryAnchorProfile; hideLoadingIfReady keeps the loading view until
     * it is cleared.
     */
    public boolean loadingProfile = false;

    public final void queryAnchorProfile() {
        showLoading();
        loadingProfile = true;
        // The result is handled by an AnchorProfileQueryCallback wrapping this activity.
        AccountActionUtil.queryProfileAnchorInfo(mUid, 2, "personal_page_decoration", "3", new AnchorProfileQueryCallback(this));
    }

    public final void startProfileSession() {
        // The session key is this instance's hash code as a decimal string. Begin and commit
        // bracket the profile query call under that key.
        String key = "" + hashCode();
        MsgSessionHelper.getInstance().beginSession(key);
        queryAnchorProfile();

        MsgSessionHelper.getInstance().commitSession(key);
    }

    /**
     * Transparent title state: white icons, name and verify icon hidden, background alpha 0,
     * rating panel folded.
     */
    public final void resetHeaderViews() {
        shareButton.setImageResource(R.drawable.ic_anchor_share_white);
        editButton.setImageResource(R.drawable.mine_editor_white);
        backButton.setImageResource(R.drawable.new_anchor_back_white);
        menuButton.setImageResource(R.drawable.ic_anchor_more_white);
        nameLayout.setVisibility(View.INVISIBLE);
        verifyIcon.setVisibility(View.INVISIBLE);
        titleBackground.setAlpha(0f);
        if (levelRatingManager != null) {
            levelRatingManager.fold();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks arriving while finishing or destroyed are dropped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        int iD = v.getId();
        if (iD == R.id.img_menu) {
            showBlockMenu();
            PostALGDataUtil.postLmFunction(4002);
        } else if (iD == R.id.img_back) {
            // Result code 257 is set before finish so it reaches the caller.
            setResult(257);
            finish();
            PostALGDataUtil.postLmFunction(4003);
        } else if (iD == R.id.img_share) {
            showShareDialog();
            PostALGDataUtil.postLmFunction(4001);
        } else if (iD == R.id.txt_name) {
            onInfoTap();
        } else if (iD == R.id.img_edit) {
            openSettings();
        }

    }


    @Override
    public void onClickGuardHead(String userId, String nick) {
        // Empty user ids are ignored; otherwise another profile page is opened for the tapped
        // user.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (!isFinishing()) {
            BaseAnchorAct.startAnchorPage(this, userId, null, 16, true, -1);
        }
    }

    @Override
    public void onBuyGold() {

    }

    @Override
    public void onNeedShowGuardinAnim(GuardinMsgContent guardinMsgContent) {

    }

    @Override
    public void onNewGuardinCome(GuardinMsgContent guardinMsgContent) {

    }

    @Override
    public void onGuardinInfoChange(GuardinInfoMessage.GuardInfoBean guardInfoBean) {

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_anchor_page);
        parseIntent();
        initView();
        // The order matters: parseIntent fills mUid, initView builds the views initData uses, and
        // initData queues the binding.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHeaderView != null) {
            mHeaderView.release();
        }
        if (mHandler != null) {
            // Drops pending 1/4/18 messages so none run against torn-down views.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (nameLayout != null) {
            nameLayout.destroyAnim();
        }
        if (levelRatingManager != null) {
            levelRatingManager.recycle();
            // Nulled so later fold/unfold calls from scroll handling are skipped.
            levelRatingManager = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHeaderView != null) {
            mHeaderView.pause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Applies mAccountInfo to the page. It queries video state when a video id exists and derives
     * mIsBlocked from blockState == 1. It fills the name and badge, enables the menu, share and
     * edit buttons, computes levelCode, then lays out the own-profile or other-profile variant.
     * The blocked dialog check sits outside the null guard, so with no account info mIsBlocked
     * keeps its earlier value.
     */
    public final void bindAccountInfo() {
        if (mAccountInfo != null) {
            if (!TextUtils.isEmpty(mAccountInfo.getVideoId())) {
                queryVideoState(mAccountInfo.getVideoId());
            }
            if (mAccountInfo.blockState == 1) {
                mIsBlocked = true;

            } else {
                mIsBlocked = false;
            }

            if (!TextUtils.isEmpty(mAccountInfo.nickname)) {
                nameLayout.setEnabled(true);
                nameLayout.getTextView().setText(mAccountInfo.nickname);
                nameLayout.setAnimatorState(mAccountInfo.getOptionalRight() != null && mAccountInfo.getOptionalRight().isFlashName(), 0xfff4c471, 0xffffffff);
            }
            if (!TextUtils.isEmpty(mAccountInfo.badgeUrl)) {
                verifyIcon.displayImage(mAccountInfo.badgeUrl, 0);
            } else {
                verifyIcon.setVisibility(View.GONE);
            }

            menuButton.setEnabled(true);
            shareButton.setEnabled(true);
            editButton.setEnabled(true);
            // With messageLevel 3, a viewed user at level 2 and the current user at 5 gives 19. If
            // both are at 2, the second check overwrites it to 18.
            if (mAccountInfo.mUserLevel < messageLevel || AccountManager.getInst().getAccountInfo().mUserLevel < messageLevel) {
                if (mAccountInfo.mUserLevel < messageLevel) {
                    levelCode = 19;
                }
                if (AccountManager.getInst().getAccountInfo().mUserLevel < messageLevel) {
                    levelCode = 18;
                }
            } else {
                levelCode = 17;
            }

            //个人页
            if (TextUtils.equals(mUid, AccountManager.getInst().getCurrentUserId())) {
                menuButton.setVisibility(View.GONE); // 举报,屏蔽不用显示
                shareButton.setVisibility(View.GONE); // 分享,先隐藏
                editButton.setVisibility(View.VISIBLE); // 设置
                mBottomLayout.setOnAnchorBottomListener(this);
            } else {
                // The share button's end margin is 5dp when the menu is hidden for VIP-server
                // accounts and 45dp when the menu shows beside it.
                if (mAccountInfo.isVIPServer()) {
                    menuButton.setVisibility(View.GONE);
                    editButton.setVisibility(View.GONE);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shareButton.getLayoutParams();
                    params.setMarginEnd(DimenUtils.dp2px(5));
                    shareButton.setLayoutParams(params);
                } else {
                    menuButton.setVisibility(View.VISIBLE);
                    editButton.setVisibility(View.GONE);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shareButton.getLayoutParams();
                    params.setMarginEnd(DimenUtils.dp2px(45));
                    shareButton.setLayoutParams(params);
                }
                shareButton.setVisibility(View.GONE); // 分享,先隐藏
                // Follow state is rederived from isRelation here, overriding any earlier local
                // toggle. The message button status always matches it.
                mIsFollowed = AccountInfo.isRoomModeA(mAccountInfo.isRelation);
                mAccountInfo.isFollow = mIsFollowed;

                mBottomLayout.setVisibility(View.VISIBLE);
                if (mIsFollowed) {
                    mBottomLayout.setFollowStatus(true);
                    mBottomLayout.setMessageStatus(true);
                } else {
                    mBottomLayout.setFollowStatus(false);
                    mBottomLayout.setMessageStatus(false);
                }
                mBottomLayout.setOnAnchorBottomListener(this);
            }
            mHeaderView.setAccountInfo(mAccountInfo, mUid);
        }
        if (mIsBlocked) {
            boolean z;
            // An empty gender passes true; otherwise the flag is true for any value other than
            // "0".
            if (TextUtils.isEmpty(mAccountInfo.gender)) {
                z = true;
            } else {
                z = !mAccountInfo.gender.equals("0");
            }

            // The dialog's result goes to a BlockadeDialogCallback. The report call runs right
            // after show, without waiting for the user.
            new BlockadeDialog(this, BlockadeDialog.STATUS_BLOCKADE_OTHER, mAccountInfo.uid, z, 8, new BlockadeDialogCallback(this)).show();
            BlockadeDialog.reportBlockade(8, 1, 1);
        }
    }

    /**
     * Pairs a uid with its new favored state.
     */
    public static class AnchorActdoFavorEvent {
        public String uid;
        public boolean favored;

        public AnchorActdoFavorEvent(String str, boolean z) {
            uid = str;
            favored = z;
        }
    }

    /**
     * Adjusts the count by one in the direction of the current mIsFollowed, so it must run after
     * the flag has flipped. For example, 10 followers after a follow becomes 11. Calling it twice
     * for one toggle double-counts.
     */
    public final void updateFollowerCount() {
        if (mAccountInfo != null) {
            if (mIsFollowed) {
                mAccountInfo.followerCount++;
            } else {
                mAccountInfo.followerCount--;
            }
            mHeaderView.refreshFollowerCount(mAccountInfo);
        }

    }

    /**
     * Guarantees the fragment gets a non-null list. Message 18 follows 150ms later to push account
     * info again. Needs mHandler, which initData creates.
     */
    public final void reloadFragmentData() {
        if (snsAccounts == null) {
            snsAccounts = new ArrayList<>();
        }
        if (personalFragment != null) {
            personalFragment.updateData(snsAccounts, mAccountInfo);
        }
        mHandler.sendEmptyMessageDelayed(18, 150);
    }

    public final void updateFragmentAccount() {
        if (personalFragment != null) {
            personalFragment.setAccountInfo(mAccountInfo);
        }
    }

    public final void queryVideoState(String videoId) {
        // The state result is delivered to a VideoStateQueryCallback wrapping this activity.
        NetVideoStatUtils.asyncQueryVideoState(videoId, 0, new VideoStateQueryCallback(this), null);
    }


    @Override
    public void onMessageClick() {
        if (mAccountInfo != null) {
            LetterChatAct.startChat(this, 101, com.app.letter.data.UserInfo.fromAccount(mAccountInfo), 3);
            // The report value is 2 when isRoomModeA(isRelation) is true, otherwise 3.
            int r = AccountInfo.isRoomModeA(mAccountInfo.isRelation) ? 2 : 3;
            MsgPresenter.getInstance().collectDataReport(mAccountInfo.uid, r, 3);
        }
    }


    public final void setHeaderVideoInfo(VideoDataInfo videoDataInfo) {
        if (mHeaderView != null) {
            mHeaderView.setVideoDataInfo(videoDataInfo);
        }
    }


    public final void setSnsAccountList(Object obj) {
        // Unchecked cast of the handler message payload. A null payload becomes an empty list, so
        // the fragment never receives null.
        snsAccounts = (ArrayList<SnsAccountBO>) obj;
        if (snsAccounts == null) {
            snsAccounts = new ArrayList<>();
        }
        if (personalFragment != null) {
            personalFragment.updateData(snsAccounts, mAccountInfo);
        }
    }

    /**
     * Holds the activity weakly, so queued messages do not keep a closed page in memory.
     */
    public static class AnchorHandler extends Handler {
        public WeakReference<AnchorAct> actRef = null;

        public AnchorHandler(AnchorAct activity) {
            actRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            if (actRef == null) {
                return;
            }

            AnchorAct activity = actRef.get();
            if (activity != null) {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // 1: 绑定账号信息, 4: 社交账号列表, 18: 刷新fragment账号信息
                    int i = message.what;
                    // Codes other than 1, 4 and 18 are ignored.
                    if (i != 1) {
                        if (i != 4) {
                            if (i == 18) {
                                activity.updateFragmentAccount();
                            }
                        } else {
                            activity.setSnsAccountList(message.obj);
                        }
                    } else {
                        activity.bindAccountInfo();
                        activity.reloadFragmentData();
                    }
                }
            } else {
                Log.w(AnchorAct.TAG, "WeakReference of AnchorAct Lost.");
            }
        }
    }

}
