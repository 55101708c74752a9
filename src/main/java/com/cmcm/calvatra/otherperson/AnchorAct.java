/*
 * Shows a user's profile page, including the viewer's own, on top of BaseAnchorAct. onCreate sets
 * the layout, reads where the page was opened from, builds the views (the PersonalFra fragment,
 * the header, the title buttons), then runs initData. initData creates AnchorHandler, queues
 * message 1 when accountInfo is already known, and starts the decoration request. Message 1 binds
 * the account into the views and refreshes the fans list, which queues message 18 after 150 ms to
 * pass accountInfo to the fragment. Message 4 delivers the linked-account list. Scroll position
 * drives the title bar style. Follow clicks flip the local state before calling
 * FollowCommonManager.
 */
package com.cmcm.calvatra.otherperson;

import android.graphics.Color;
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

import app.calvatra.ui.otherperson.BlockadeCallback;
import app.calvatra.ui.otherperson.DecorationCallback;
import app.calvatra.ui.otherperson.FollowCallback;
import app.calvatra.ui.otherperson.ScrollListener;
import app.calvatra.ui.otherperson.VideoStatCallback;

import com.cm.util.PostALGDataUtil;
import com.cmcm.cmlive.activity.NetVideoStatUtils;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.letter.Presenter.MsgPresenter;
import com.cmcm.letter.util.BlockadeDialog;
import com.cmcm.letter.view.chat.LetterChatAct;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.calvatra.personal.VideoListDownloadWrapperImpl;
import com.cmcm.calvatra.personal.fragment.FollowFra;
import com.cmcm.calvatra.personal.levelrating.LevelRatingManager;
import com.cmcm.matchui.R;
import com.cmcm.skinengine.view.SkinImageView;
import com.cmcm.user.BO.SnsAccountBO;
import com.cmcm.user.MsgSessionHelper;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.user.account.AccountActionUtil;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.dialog.FollowCommonManager;
import com.cmcm.user.guardin.GuardinManager;
import com.cmcm.user.view.AnchorBottomLayout;
import com.cmcm.user.view.AnchorHeaderLayout;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.CloudConfigDefine;
import com.cmcm.view.FlashNameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AnchorAct extends BaseAnchorAct
        implements View.OnClickListener, FollowFra.FollowCallBack, AnchorBottomLayout.OnAnchorBottomListener,GuardinManager.GuardinInterface {

    public static final String TAG = AnchorAct.class.getName();

    /**
     * Created in initData; refreshFansList posts to it, so that method must not run before
     * initData.
     */
    public AnchorHandler mHandler = null;
    public AnchorHeaderLayout mHeaderView = null;
    public SkinImageView decorationBar;
    public FlashNameLayout nameLayout = null;
    public TextView userNumText = null;

    public FrameLayout topLayout;
    public NestedScrollView mScrollView;
    public ImageView backButton = null;
    public ImageView menuButton = null;
    public ImageView shareButton = null;
    /**
     * Zero until the first scroll, when it is set lazily to 375dp in pixels; it is the scroll
     * distance over which the title background fades in.
     */
    public int maxHeaderHeight;
    public RoundImageView verifyImage = null;
    public ImageView bgTitleImage = null;
    /**
     * Set in bindAccountInfo to 17, 18 or 19 by comparing both users' levels with levelThreshold.
     */
    public int levelType = 17;
    /**
     * The starting value of 3 is replaced in initData by the value from
     * CloudConfigDefine.getInboxLevel().
     */
    public int levelThreshold = 3;

    //level rating
    public ViewStub levelRatingStub;
    public LevelRatingManager levelRatingManager;
    public VideoDataInfo videoInfo = null;

    public PersonalFra personalFragment;

    public ArrayList<SnsAccountBO> snsAccounts = null;
    public SnsBindPresenter snsPresenter = null;

    public VideoListDownloadWrapper downloadWrapper = new VideoListDownloadWrapperImpl();

    /**
     * Set true when the decoration request starts; refreshIfNeeded hides the loading dialog only
     * while this is false.
     */
    public boolean decorationLoaded = false;

    public final void refreshFansList() {
        // A null list is replaced with an empty one, so the fragment never receives null.
        if (null == snsAccounts) {
            snsAccounts = new ArrayList<SnsAccountBO>();
        }
        if (null != personalFragment) {
            personalFragment.refreshData(snsAccounts, accountInfo);
        }
        // Message 18 runs refreshPersonalFragment about 150 ms later, pushing the current
        // accountInfo into the fragment a second time.
        mHandler.sendEmptyMessageDelayed(18, 150);
    }

    public final void refreshPersonalFragment() {
        if(personalFragment != null) {
            personalFragment.setAccountInfo(accountInfo);
        }
    }

    @Override
    public void onMessageClicked() {
        if (accountInfo == null) {
            return;
        }
        LetterChatAct.b(this, 101, accountInfo, 3);
        // The second argument is 2 when AccountInfo.isSpecialCode(isRelation) holds, which is the
        // same test bindAccountInfo uses for isFollowed, and 3 otherwise.
        MsgPresenter.getInstance().reportMessageTracking(accountInfo.uid, AccountInfo.isSpecialCode(accountInfo.isRelation) ? 2 : 3, 3);
    }

    public final void setSnsAccountsData(Object object) {
        // Unchecked cast of message 4's payload: it must be an ArrayList or null, or this throws
        // ClassCastException.
        snsAccounts = (ArrayList<SnsAccountBO>) object;
        if (null == snsAccounts) {
            snsAccounts = new ArrayList<SnsAccountBO>();
        }
        if (null != personalFragment) {
            personalFragment.refreshData(snsAccounts, accountInfo);
        }
    }

    @Override
    public void initData() {
        super.initData();

        // The handler is created after initView has run, so the bind queued below always finds its
        // views in place.
        mHandler = new AnchorHandler(this);
        if (null != accountInfo) {
            // Only when BaseAnchorAct already has the account. The bind is posted rather than
            // called directly, so it runs on a later pass of the main loop.
            Message msg = Message.obtain(mHandler, 1);
            msg.sendToTarget();
        }

        levelThreshold = CloudConfigDefine.getInboxLevel();
        snsPresenter = SnsBindPresenter.getInstance();

        // On the viewer's own profile the follow/message bar is hidden.
        if (mUid != null && mUid.equals(AccountManager.getInstance().getUid())) {
            anchorBottomLayout.setVisibility(View.GONE);
        }

        loadAnchorData();
    }

    public final void loadAnchorData() {
        // A tag unique to this activity instance brackets the decoration request between addTag
        // and flushTag.
        String tag = hashCode() + "";
        MsgSessionHelper.getInstance().addTag(tag);
        requestDecoration();
        MsgSessionHelper.getInstance().flushTag(tag);
    }

    public final void addPersonalFragment() {
        AccountInfo info = accountInfo;
        // Without loaded account data, a placeholder carrying only the uid lets the fragment be
        // created immediately.
        if(info == null) {
            info = new AccountInfo();
            info.uid = mUid;
        }
        personalFragment = PersonalFra.newInstance(mUid, info, snsAccounts);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, personalFragment);
        transaction.commitAllowingStateLoss();
    }

    public final void bindAccountInfo() {
        if (null != accountInfo) {
            if (!TextUtils.isEmpty(accountInfo.getVideoid())) {
                loadVideoStat(accountInfo.getVideoid());
            }

            // Only blockState 1 counts as blocked; any other value clears the flag.
            if (accountInfo.blockState == 1) {
                blocked = true;
            } else {
                blocked = false;
            }

            if (!TextUtils.isEmpty(accountInfo.nickName)) {
                nameLayout.setEnabled(true);
                nameLayout.getTextView().setText(accountInfo.nickName);
                // The flash-name animation uses 0xfff4c471 with white here, while the scrolled
                // header in updateHeaderStyle uses the same color with black.
                nameLayout.setAnimatorState(accountInfo.getOptionalRight() != null && accountInfo.getOptionalRight().hasFlashName(), 0xfff4c471, Color.WHITE);
            }

            if (!TextUtils.isEmpty(accountInfo.badgeUrl)) {
                // Without a badge URL the badge view is removed from layout; updateHeaderStyle
                // later toggles it only between VISIBLE and INVISIBLE.
                verifyImage.displayImage(accountInfo.badgeUrl, 0);
            } else {
                verifyImage.setVisibility(View.GONE);
            }

            // Menu and share stay disabled from initView until account data arrives here.
            menuButton.setEnabled(true);
            shareButton.setEnabled(true);

            // Threshold 3 as an example: owner level 5 and viewer level 4 give 17; viewer level 2
            // gives 18 whatever the owner's level; owner level 1 and viewer level 4 give 19. Every
            // combination reaches one branch.
            if (accountInfo.mUserLevel >= levelThreshold && (int)AccountManager.getInstance().getCurrentAccount().mUserLevel >= levelThreshold) {
                levelType = 17;
            } else if (AccountManager.getInstance().getCurrentAccount().mUserLevel < levelThreshold) {
                levelType = 18;
            } else if (accountInfo.mUserLevel < levelThreshold) {
                levelType = 19;
            }

            if (TextUtils.equals(mUid, AccountManager.getInstance().getUid())) {
                //隐藏菜单按钮
                menuButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                anchorBottomLayout.setOnAnchorBottomListener(this);
            } else {

                // Service-enabled accounts hide the menu and set the share button's end margin to
                // 5dp. Otherwise 45dp leaves space for the visible menu.
                if(accountInfo.isServiceEnabled()) {
                    menuButton.setVisibility(View.GONE);
                    FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams)shareButton.getLayoutParams();
                    layout.setMarginEnd(DimenUtils.dp2px(5));
                    shareButton.setLayoutParams(layout);
                }
                else {
                    menuButton.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams)shareButton.getLayoutParams();
                    layout.setMarginEnd(DimenUtils.dp2px(45));
                    shareButton.setLayoutParams(layout);
                }
                shareButton.setVisibility(View.GONE);

                // Follow state comes from the relation code, and the bottom bar's follow and
                // message states both mirror it.
                isFollowed = AccountInfo.isSpecialCode(accountInfo.isRelation);
                accountInfo.isFollow = isFollowed;
                anchorBottomLayout.setVisibility(View.VISIBLE);

                if(isFollowed) {
                    anchorBottomLayout.setFollowStatus(true);
                    anchorBottomLayout.setMessageStatus(true);
                }
                else {
                    anchorBottomLayout.setFollowStatus(false);
                    anchorBottomLayout.setMessageStatus(false);
                }

                anchorBottomLayout.setOnAnchorBottomListener(this);
            }

            mHeaderView.bindUser(accountInfo, mUid);
        }


        // Gender is treated as male unless it is exactly "0"; an empty gender also counts as male.
        if (blocked) {
            boolean isMen = TextUtils.isEmpty(accountInfo.gender) ? true : !accountInfo.gender.equals("0");
            new BlockadeDialog(this, BlockadeDialog.STATUS_BLOCKING_OTHER, accountInfo.uid, isMen, 8, new BlockadeCallback(this)).show();
            BlockadeDialog.reportBlockade(8, 1, 1);
        }
    }

    public final void requestDecoration() {
        // The dialog opens and the flag is set before the request goes out, so refreshIfNeeded
        // keeps the dialog up until the flag is cleared.
        showLoadingDialog();
        decorationLoaded = true;
        AccountActionUtil.getProfileWithApp(mUid, 2, "personal_page_decoration", "3", new DecorationCallback(this));
    }

    public void refreshIfNeeded() {
        boolean needWait = decorationLoaded;

        if(!needWait) {
            hideLoadingDialog();
        }
    }

    public final void loadVideoStat(String videoId) {
        NetVideoStatUtils.queryVideo(videoId, 0, new VideoStatCallback(this), null);
    }

    public final void updateFollowerCount() {
        if(accountInfo != null) {
            // Adjusts by one according to the already toggled isFollowed, so it belongs after
            // toggleFollow has flipped the state.
            if (isFollowed) {
                accountInfo.follower += 1;
            } else {
                accountInfo.follower -= 1;
            }

            mHeaderView.updateFollowCounts(accountInfo);
        }
    }

    public final void updateHeaderStyle(int scrollY) {
        shareButton.setImageResource(R.drawable.ic_anchor_share_black);
        backButton.setImageResource(R.drawable.new_anchor_back_black);
        menuButton.setImageResource(R.drawable.ic_anchor_more_black);
        nameLayout.setVisibility(View.VISIBLE);

        if (maxHeaderHeight == 0) {
            maxHeaderHeight = DimenUtils.dp2px(375);
        }
        // Alpha is scrollY divided by maxHeaderHeight, capped at 1. For example, if 375dp is
        // 1000px, a scroll of 250 gives 0.25 and 1200 gives 1.0.
        float alpha = scrollY < maxHeaderHeight ? (scrollY * 1.0f / maxHeaderHeight):1.0f;
        bgTitleImage.setAlpha(alpha);
        if(accountInfo != null && !TextUtils.isEmpty(accountInfo.badgeUrl)) {
            verifyImage.setVisibility(View.VISIBLE);
        }
        else {
            verifyImage.setVisibility(View.INVISIBLE);
        }

        // accountInfo may still be null while scrolling before data loads, so the flash-name check
        // guards each step.
        nameLayout.setAnimatorState(accountInfo != null && accountInfo.getOptionalRight() != null && accountInfo.getOptionalRight().hasFlashName(), 0xfff4c471, Color.BLACK);

        if(levelRatingManager != null) {
            levelRatingManager.hide();
        }
    }

    public final void resetHeaderStyle() {
        shareButton.setImageResource(R.drawable.ic_anchor_share_white);
        backButton.setImageResource(R.drawable.new_anchor_back_white);
        menuButton.setImageResource(R.drawable.ic_anchor_more_white);
        nameLayout.setVisibility(View.INVISIBLE);
        verifyImage.setVisibility(View.INVISIBLE);
        bgTitleImage.setAlpha(0.0f);
        if(levelRatingManager != null) {
            levelRatingManager.show();
        }
    }

    public final void updateHeaderAlpha(int scrollY) {
        // Any positive scroll switches to the dark title style; zero restores the transparent one.
        if (scrollY > 0) {
            updateHeaderStyle(scrollY);
        } else {
            resetHeaderStyle();
        }

    }

    public final void updateVideoInfo(VideoDataInfo info) {
        if(mHeaderView != null) {
            mHeaderView.setVideoDataInfo(info);
        }
    }

    public final void initView() {
        // The fragment is added first, and fields are assigned before resetHeaderStyle at the end,
        // which touches the buttons, name, badge and title background.
        addPersonalFragment();

        mScrollView = (NestedScrollView)findViewById(R.id.scroll_view);
        mScrollView.setOnScrollChangeListener(new ScrollListener(this));

        topLayout = (FrameLayout) findViewById(R.id.top_layout);
        mHeaderView = new AnchorHeaderLayout(this, mUid);
        // The header receives pushState and blockState, which BaseAnchorAct fills before initView
        // runs.
        mHeaderView.setPlayParams(pushState, blockState);
        topLayout.addView(mHeaderView);

        decorationBar = mHeaderView.findViewById(R.id.decoration_horizontal_bar);
        anchorBottomLayout = (AnchorBottomLayout) findViewById(R.id.layout_anchor_bottom);
        bgTitleImage = (ImageView) findViewById(R.id.img_bg_anchor_title);
        userNumText = (TextView) mHeaderView.findViewById(R.id.tv_user_num);
        backButton = (ImageView) findViewById(R.id.img_back);

        backButton.setOnClickListener(this);
        nameLayout = (FlashNameLayout)findViewById(R.id.txt_name);
        // The name starts disabled and only becomes enabled in bindAccountInfo once a nickname
        // exists.
        nameLayout.getTextView().setTextSize(20);
        nameLayout.getTextView().setMaxWidth(DimenUtils.dp2px(120));
        nameLayout.setEnabled(false);
        nameLayout.setOnClickListener(this);
        verifyImage = (RoundImageView) findViewById(R.id.img_verify_info);
        menuButton = (ImageView) findViewById(R.id.img_menu);
        menuButton.setEnabled(false);
        menuButton.setOnClickListener(this);
        shareButton = (ImageView) findViewById(R.id.img_share);
        shareButton.setEnabled(false);
        shareButton.setOnClickListener(this);
        levelRatingStub = findViewById(R.id.level_rating_vs);

        resetHeaderStyle();
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks once the activity is finishing or destroyed, so no dialog opens on a dead
        // window.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.img_menu) {
            showChoseDialog();
            PostALGDataUtil.postLmFunction(4002);
        } else if (id == R.id.img_back) {
            // Returns result code 257 to the caller before closing.
            setResult(257);
            finish();
            PostALGDataUtil.postLmFunction(4003);
        } else if (id == R.id.img_share) {
            showShareDialog();
            PostALGDataUtil.postLmFunction(4001);
        } else if (id == R.id.txt_name) {
            handleSecretClick();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_page);
        // Reads where the page was opened from before building views and data, since later steps
        // can depend on it.
        readPageFrom();
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != mHeaderView) {
            mHeaderView.release();
        }

        if (null != mHandler) {
            // Drops any pending 1, 4 or 18 messages so none of them touches views after
            // destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (null != nameLayout) {
            nameLayout.destroyAnim();
        }
        if (null != levelRatingManager) {
            levelRatingManager.recycle();
            levelRatingManager = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mHeaderView) {
            mHeaderView.pauseBanner();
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
     * Holds the activity only weakly, so queued messages do not keep a finished page in memory.
     * Each message is skipped once the activity is gone, finishing or destroyed.
     */
    public static class AnchorHandler extends Handler {

        public WeakReference<AnchorAct> activityRef = null;

        public AnchorHandler(AnchorAct act) {
            activityRef = new WeakReference<AnchorAct>(act);
        }

        @Override
        public void handleMessage(Message msg) {

            if(activityRef == null) {
                return;
            }

            AnchorAct act = activityRef.get();
            if(act != null) {
                if(act.isFinishing() || act.isDestroyed()) {
                    return;
                }

                // 1 binds account data and refreshes the fans list, 4 stores the linked-account
                // list from msg.obj, and 18 refreshes the fragment's account info; other codes are
                // ignored.
                switch (msg.what) {
                    case 1:
                        act.bindAccountInfo();
                        act.refreshFansList();
                        break;
                    case 4:
                        act.setSnsAccountsData(msg.obj);
                        break;
                    case 18:
                        act.refreshPersonalFragment();
                        break;
                    default:
                        break;
                }

            }
            else {
                Log.w(TAG, "WeakReference of AnchorAct Lost.");
            }
        }
    }

    public final void toggleFollow() {
        if (accountInfo != null) {
            // The state flips before the server call, so the UI reflects the new value right away
            // and the callback receives the flipped value.
            isFollowed = !isFollowed;
            accountInfo.isFollow = isFollowed;

            // The follow source defaults to 5, becomes 12 when the page came from 23, and becomes
            // 13 when it came from 24.
            int followFrom = 5;

            if (mFrom == 23) {
                followFrom = 12;
            } else if (mFrom == 24) {
                followFrom = 13;
            }

            boolean isFollowed = accountInfo.isFollow;
            FollowCommonManager.followWithSource(mUid, this.isFollowed, followFrom, new FollowCallback(this));
        }
    }

    @Override
    public void onFollowClicked() {
        // Does nothing for logged-out users. Otherwise it shows the loading dialog and disables
        // the bottom bar before the follow request.
        if (AccountManager.getInstance().isLoggedIn()) {
            showLoadingDialog();
            anchorBottomLayout.setEnabled(false);
            toggleFollow();
        }
    }

    /**
     * Carries a uid and its new favored state.
     */
    public static class AnchorActdoFavorEvent {
        public String uid;
        public boolean favored;
        public AnchorActdoFavorEvent(String uid, boolean favored) {
            this.uid = uid;
            this.favored = favored;
        }
    }
}
