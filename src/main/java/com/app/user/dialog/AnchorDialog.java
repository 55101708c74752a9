/*
 * Builds and drives a profile card dialog for one user in a live room. It sits at the bottom of
 * the screen and spans its full width. The constructor creates the window and looks up every view
 * once. Each getAnchorDialog overload then stores the target uid, room ids and role flags and
 * calls bindDialogState. bindDialogState picks the dialog type, which sets manageMode and the
 * report/manage button. It then shows the preview name and avatar, binds any cached account,
 * starts the profile request and creates a new report manager. When the profile arrives,
 * setAccountInfo fills in the rest of the card, and taps in onClick pass through checkCanInteract
 * or checkCanManage before navigating.
 */
package com.app.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.Group;

import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.ToastUtils;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.presenter.bo.CardDataBO;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.live.activity.VideoDataInfo;
import com.app.live.contributation.TopContributionAct;
import com.app.live.otherperson.BaseAnchorAct;
import com.app.live.personal.activity.FavorActivity;
import com.app.live.utils.CommonsSDK;
import com.app.matchui.R;
import com.app.notification.ActivityAct;
import com.app.user.LevelActivity;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.bag.view.LevelHeadView;
import com.app.user.hostTag.HostTagListActivity;
import com.app.user.view.AnchorDialogBottomView;
import com.app.user.view.GenderAgeView;
import com.app.user.view.RoundImageView;
import com.app.util.ClassLevelUtil;
import com.app.util.HandlerUtils;
import com.app.util.PostALGDataUtil;
import com.app.util.UserUtils;
import com.app.view.FlashNameLayout;
import com.app.view.LowMemImageView;
import com.live.security.util.MemoryDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * One dialog window serves every user shown by this object. Each getAnchorDialog call rebinds it
 * rather than building a new window, so any field an overload does not assign keeps its value from
 * the previous call.
 */
public class AnchorDialog extends AnchorBaseDialog implements View.OnClickListener {
    public LinearLayout tag_list;
    public Group addressGroup;
    public AnchorDialogBottomView mBottomView;

    /**
     * Read only in updateDialogType. A broadcaster card reports a forbidden event and gets
     * manageMode 2 only when this is true.
     */
    public boolean isVideoRoom;
    public RoundImageView blackLogoView;
    public TextView blackNameText;
    public ViewGroup blackRoot;
    /**
     * Flips between its children every 5 seconds, but only while the loaded profile has a
     * guarantor; otherwise bindLevelInfo keeps it stopped.
     */
    public ViewFlipper userLevelFlipper;
    public DismissListener dismissListener;
    /**
     * Must be set before bindDialogState runs, because initData calls it for the profile request
     * without a null check.
     */
    public AnchorDialogQueryManager mAnchorDialogQueryManager;
    /**
     * Profile of the user on the card. It is null until a cached profile is adopted or the request
     * succeeds, and both tap checks refuse every gated tap while it is null.
     */
    public AccountInfo mAccountInfo;
    public Handler mBaseHandler = null;
    public Activity mCtx;
    /**
     * One-shot hand-off: bindDialogState moves it into mAccountInfo and clears it, so a cached
     * profile applies to a single binding only.
     */
    public AccountInfo cachedAccountInfo;
    public AnchorBaseDialog.Callback mCallBack;
    public FlashNameLayout mNickName;
    public LowMemImageView reportManageImage;
    public TextView reportManageText;
    public TextView signatureText;
    public TextView fansNumText;
    public TextView followerNumText;
    public TextView sendNumText;
    public TextView diamondNumText;
    public GenderAgeView genderAgeView;
    public TextView locationText;
    public ImageView levelImage;
    public LinearLayout tagListLayout;
    public TextView tagText;
    public View classLevelLayout;
    public ImageView classLevelImage;
    public TextView classLevelNameText;
    public LevelHeadView levelHeadView;
    public ProgressBar mProgress;
    public View followerView;
    public View fansView;
    public View sendView;
    public View diamondView;
    public TextView mShortIdView;

    public OnAnchorDialogListener dialogListener;
    public FollowStatusCallback followStatusCallback = null;
    /**
     * Reset to false by every bindDialogState call.
     */
    public volatile boolean mFollowed = false;

    public String mUid;
    public String bozhuUid;// 房间当前主播uid
    public String mVideoId;
    public String mName;
    public String mLogo;
    public VideoDataInfo videoDataInfo;
    public AnchorEffectManager effectManager;
    public String reportSource;
    public AnchorCardReportManager reportManager;
    /**
     * Set by updateDialogType and handed to the report manager when bindDialogState creates it.
     */
    public AnchorBaseDialog.AnchorDialogType dialogType;
    public boolean isInCall;
    /**
     * 是否是自己的名片
     */
    public boolean isSelf;
    /**
     * 是否是主播
     */
    public boolean isBoZhu;
    public boolean isAdmin;
    /**
     * Starts true and only the overload with isOperate assigns it, so a false value stays in force
     * across later calls to the other overloads.
     */
    public boolean canOperate = true;
    /**
     * Assigned only by the overload that takes a fromType. When it equals 28 and a uid is set,
     * bindDialogState replaces videoDataInfo with one built from the home page cache.
     */
    public int mFromType;

    /**
     * Shared by checkCanInteract and checkCanManage, so a tap on any gated view also debounces a
     * quick tap on a different gated view.
     */
    public long mLastClickTsMs;

    // Nickname tap counter used to copy the user info to the clipboard
    public int clickCount = 0;
    /**
     * Start time of the current nickname tap window; 0 means no window is open.
     */
    public long firstClickTs = 0L;

    public List<GroupDetailBo> groupList = new ArrayList<>();

    /**
     * Creates the window and all view references right away, so the Activity must be usable here.
     * Every getAnchorDialog call later reuses these views.
     */
    public AnchorDialog(Activity context, Callback callback) {
        mCtx = context;
        mCallBack = callback;
        initDialog();
    }

    @Override
    public Dialog getAnchorDialog(AnchorDialogQueryManager accountManager
            , String uid
            , String videoId
            , String bozhuUid
            , boolean isBoZhu
            , boolean isSelf
            , boolean isInCall
            , OnAnchorDialogListener dialogListener) {
        // Same as the overload below with isAdmin passed as false.
        return getAnchorDialog(accountManager, uid, videoId, bozhuUid, isBoZhu, isSelf, false, isInCall,
                dialogListener);
    }

    /**
     * Unlike the other overloads, this one takes isSelf from the caller instead of comparing uid
     * with the current user id. When isSelf is true, it uses the logged-in account as the cached
     * profile, so the card fills in without waiting for the request. mName and mLogo are not
     * assigned here, so bindPreviewInfo shows whatever the previous call left. The listener is set
     * after bindDialogState, so any callback fired during binding sees the old listener.
     */
    public final Dialog getAnchorDialog(AnchorDialogQueryManager accountManager
            , String uid
            , String videoId
            , String bozhuUid
            , boolean isBoZhu
            , boolean isSelf
            , boolean isAdmin
            , boolean isInCall
            , OnAnchorDialogListener dialogListener) {
        this.mAnchorDialogQueryManager = accountManager;
        this.bozhuUid = bozhuUid;
        mUid = uid;
        mVideoId = videoId;
        this.isBoZhu = isBoZhu;
        this.isSelf = isSelf;
        this.isAdmin = isAdmin;
        this.isInCall = isInCall;
        if (isSelf) {
            AccountInfo info = AccountManager.getInst().getAccountInfo();
            if (info != null) {
                cachedAccountInfo = info;
            }
        }
        bindDialogState(isBoZhu,isSelf,isAdmin);
        setDialogListener(dialogListener);
        return mDialog;
    }

    @Override
    public Dialog getAnchorDialog(AnchorDialogQueryManager accountManager,
                                  String uid, String videoId, String bozhuUid
            , String anchorName, String logo, boolean isBoZhu, boolean isVideo) {
        // Delegates with isAdmin false.
        return this.getAnchorDialog(accountManager, uid, videoId, bozhuUid, anchorName,
                logo, isBoZhu, isVideo, false);
    }

    @Override
    public Dialog getAnchorDialog(AnchorDialogQueryManager accountManager,
                                  String uid, String videoId, String bozhuUid
            , String anchorName, String logo, boolean isBoZhu, boolean isVideo, boolean isAdmin) {
        // Delegates with an empty report source, isInCall false and no listener.
        return getAnchorDialog(accountManager, uid, videoId, bozhuUid, anchorName, logo,
                isBoZhu, isVideo, isAdmin, "", false, null);
    }

    @Override
    public Dialog getAnchorDialog(AnchorDialogQueryManager accountManager
            , String uid
            , String videoId
            , String bozhuUid
            , String anchorName
            , String logo
            , boolean isBoZhu
            , boolean isVideo
            , boolean isAdmin
            , String source
            , boolean isInCall
            , AnchorBaseDialog.OnAnchorDialogListener listener) {
        this.mAnchorDialogQueryManager = accountManager;
        this.bozhuUid = bozhuUid;
        mUid = uid;
        mVideoId = videoId;
        mName = anchorName;
        mLogo = logo;
        this.isVideoRoom = isVideo;
        this.isBoZhu = isBoZhu;
        this.isAdmin = isAdmin;
        this.reportSource = source;
        this.isInCall = isInCall;
        // isSelf is worked out here and passed on to bindDialogState below.
        this.isSelf = AccountManager.getInst().getCurrentUserId().equals(mUid);

        // The listener is set before binding here, so callbacks fired from bindDialogState reach
        // the new listener.
        setDialogListener(listener);
        bindDialogState(isBoZhu, isSelf, isAdmin);
        return mDialog;
    }

    @Override
    public Dialog getAnchorDialog(AnchorDialogQueryManager accountManager
            , String uid
            , String videoId
            , String bozhuUid
            , String anchorName
            , String logo
            , boolean isBoZhu
            , boolean isVideo
            , boolean isAdmin
            , String source
            , boolean isInCall
            , AnchorBaseDialog.OnAnchorDialogListener listener
            , boolean isOperate) {
        // Apart from this flag, this overload behaves the same as the one above.
        this.canOperate = isOperate;
        this.mAnchorDialogQueryManager = accountManager;
        this.bozhuUid = bozhuUid;
        mUid = uid;
        mVideoId = videoId;
        mName = anchorName;
        mLogo = logo;
        this.isVideoRoom = isVideo;
        this.isBoZhu = isBoZhu;
        this.isAdmin = isAdmin;
        this.reportSource = source;
        this.isInCall = isInCall;
        this.isSelf = AccountManager.getInst().getCurrentUserId().equals(mUid);

        setDialogListener(listener);
        bindDialogState(isBoZhu, isSelf, isAdmin);
        return mDialog;
    }

    @Override
    public Dialog getAnchorDialog(AnchorDialogQueryManager accountManager
            , String uid
            , String videoId
            , String bozhuUid
            , boolean isBoZhu
            , boolean isVideoRpom
            , Callback callback
            , VideoDataInfo videoDataInfo
            , AccountInfo info
            , int fromType
            , boolean isInCall
            , OnAnchorDialogListener dialogListener) {
        this.mAnchorDialogQueryManager = accountManager;
        this.bozhuUid = bozhuUid;
        mUid = uid;
        mVideoId = videoId;
        // Replaces the callback given to the constructor.
        mCallBack = callback;
        this.isVideoRoom = isVideoRpom;
        this.isBoZhu = isBoZhu;
        this.videoDataInfo = videoDataInfo;
        this.mFromType = fromType;
        this.isInCall = isInCall;
        this.isSelf = AccountManager.getInst().getCurrentUserId().equals(mUid);
        // May be null, in which case only the preview and the network profile are shown.
        this.cachedAccountInfo = info;
        setDialogListener(dialogListener);
        // Admin rights are never taken from this overload, so a non-self, non-broadcaster card
        // always binds as AUDIENCE.
        bindDialogState(isBoZhu, isSelf, false);
        return mDialog;
    }

    @Override
    public Dialog getAnchorDialog(AnchorDialogQueryManager accountManager, String uid, String anchorName
            , FollowStatusCallback callback) {
        // Minimal binding with every role flag false, so the card binds as AUDIENCE even for the
        // current user's own uid. mVideoId, mLogo and the listener keep their earlier values.
        mAnchorDialogQueryManager = accountManager;
        followStatusCallback = callback;
        mUid = uid;
        mName = anchorName;
        bindDialogState(false, false, false);
        return mDialog;
    }

    @Override
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * The call order matters. The window feature must be requested before setContentView, because
     * Android rejects it once content is added. initView must run after setContentView, or
     * findViewById finds nothing.
     */
    public final void initDialog() {
        mBaseHandler = HandlerUtils.getBaseHandlerForContext(mCtx);
        mDialog = new MemoryDialog(mCtx, R.style.anchorDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.anchor_dialog_anim);
        mDialog.setCanceledOnTouchOutside(true);
        // Gravity BOTTOM plus a MATCH_PARENT width turn the dialog into a full-width sheet at the
        // bottom of the screen.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        mDialog.onWindowAttributesChanged(lp);
        mDialog.setContentView(R.layout.dialog_anchor_type_new);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // reportManager is null before the first bind. After that, each bind replaces it,
                // so only the latest instance is cancelled.
                if (reportManager != null) {
                    reportManager.cancel();
                }
            }
        });
        initView();
    }

    /**
     * Runs once from the constructor, before any user is bound. Every view is looked up and given
     * its listener here.
     */
    public final void initView() {

        reportManageImage = mDialog.findViewById(R.id.img_report_manage);
        reportManageImage.setOnClickListener(this);
        reportManageText = mDialog.findViewById(R.id.txt_report_manage);
        reportManageText.setOnClickListener(this);
        addressGroup = mDialog.findViewById(R.id.group_address);
        addressGroup.setOnClickListener(this);
        locationText = mDialog.findViewById(R.id.txt_location);
        genderAgeView = mDialog.findViewById(R.id.view_gender_age);
        levelHeadView = mDialog.findViewById(R.id.layout_head);
        levelHeadView.setOnClickListener(this);
        signatureText = mDialog.findViewById(R.id.user_personality_signature);
        signatureText.setOnClickListener(this);
        mNickName = (FlashNameLayout) mDialog.findViewById(R.id.user_name);
        mNickName.getTextView().setTextSize(18);
        mNickName.getTextView().setTypeface(null, Typeface.BOLD);
        mNickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tapping at 0 s opens the window with count 1, and taps at 1, 2, 3 and 4
                // s raise the count to 5. That fifth tap shows the verified flag and uid as a
                // toast and copies them. A tap arriving 5 s or more after the first tap is not
                // counted; it only resets the counter, and the next tap opens a new window.
                if (firstClickTs == 0) {
                    firstClickTs = System.currentTimeMillis();
                    clickCount++;
                }else {
                    if (System.currentTimeMillis() - firstClickTs < 5000) {
                        clickCount++;
                        if (clickCount >= 5) {
                            // The counter resets after five taps even when no profile is loaded,
                            // so nothing is copied in that case.
                            if (mCtx != null && mAccountInfo != null) {
                                String nicknameInfo = String.valueOf(mAccountInfo.isVerified) + "\n" + String.valueOf(mAccountInfo.uid);
                                ToastUtils.showToast(mCtx, nicknameInfo, 0);
                                ClipboardManager cmb = (ClipboardManager) mCtx.getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setPrimaryClip(ClipData.newPlainText("user_info", nicknameInfo));
                            }
                            firstClickTs = 0;
                            clickCount = 0;
                        }
                    }else {
                        firstClickTs = 0;
                        clickCount = 0;
                    }
                }
            }
        });
        fansNumText = mDialog.findViewById(R.id.txt_fans_num);
        fansNumText.setOnClickListener(this);
        followerNumText = mDialog.findViewById(R.id.txt_follower_num);
        followerNumText.setOnClickListener(this);
        sendNumText = mDialog.findViewById(R.id.txt_send_num);
        sendNumText.setOnClickListener(this);
        // Hidden until bindAccountInfo finds a positive totalgold.
        sendNumText.setVisibility(View.GONE);
        diamondNumText = mDialog.findViewById(R.id.txt_diamond_num);
        diamondNumText.setOnClickListener(this);
        fansView = mDialog.findViewById(R.id.txt_fans);
        fansView.setOnClickListener(this);
        followerView = mDialog.findViewById(R.id.txt_follower);
        followerView.setOnClickListener(this);
        sendView = mDialog.findViewById(R.id.txt_send);
        sendView.setOnClickListener(this);
        sendView.setVisibility(View.GONE);
        diamondView = mDialog.findViewById(R.id.txt_diamond);
        diamondView.setOnClickListener(this);
        levelImage = (ImageView) mDialog.findViewById(R.id.levelRl);
        levelImage.setOnClickListener(this);
        classLevelLayout = mDialog.findViewById(R.id.ll_class_level);
        classLevelImage = (ImageView) mDialog.findViewById(R.id.personal_class_img);
        classLevelNameText = (TextView) mDialog.findViewById(R.id.personal_class_name_tv);
        classLevelLayout.setOnClickListener(this);
        tagListLayout = (LinearLayout) mDialog.findViewById(R.id.user_tag_list_lin);
        tag_list = (LinearLayout) mDialog.findViewById(R.id.user_tag_list);
        tagText = (TextView) mDialog.findViewById(R.id.user_tag_tv);
        tagListLayout.setOnClickListener(this);
        mProgress = (ProgressBar) mDialog.findViewById(R.id.progress_wait);
        mProgress.setVisibility(View.GONE);
        mShortIdView = (TextView) mDialog.findViewById(R.id.shortid_iv);
        // INVISIBLE keeps the space in the layout. bindAccountInfo sets this view's text but never
        // its visibility.
        mShortIdView.setVisibility(View.INVISIBLE);
        effectManager = new AnchorEffectManager(mDialog.getWindow());
        initBlackViews();

        mBottomView = mDialog.findViewById(R.id.anchor_bottom_view);
        mBottomView.setActivity(mCtx);
        // dialogListener is read when the button is clicked, so a listener set by a later
        // getAnchorDialog call still receives bottom button clicks.
        mBottomView.setCallBack(new AnchorDialogBottomView.BtnCallBack() {
            @Override
            public void onBtnClick(View v) {
                if (dialogListener != null){
                    dialogListener.onClickBottomBtn(v.getId());
                }
            }
        });
        // isSelf is still false when the constructor runs this method, so the GONE branch only
        // applies if initView runs again after a bind.
        if (isSelf){
            mBottomView.setVisibility(View.GONE);
        }else {
            mBottomView.setVisibility(View.INVISIBLE);
        }

    }

    public final void initBlackViews() {
        userLevelFlipper = (ViewFlipper) mDialog.findViewById(R.id.user_level_vf);
        userLevelFlipper.setInAnimation(ApplicationDelegate.getApplication(), R.anim.voice_vote_in);
        userLevelFlipper.setOutAnimation(ApplicationDelegate.getApplication(), R.anim.voice_vote_out);
        // Flipping stays off here; bindLevelInfo starts it only for profiles with a guarantor.
        userLevelFlipper.setFlipInterval(5 * 1000);
        userLevelFlipper.stopFlipping();
        blackRoot = (ViewGroup) mDialog.findViewById(R.id.black_root);
        blackNameText = (TextView) mDialog.findViewById(R.id.black_name);
        blackLogoView = (RoundImageView) mDialog.findViewById(R.id.black_logo);
    }

    /**
     * Runs at the start of initData, before the profile request is sent.
     */
    public final void loadEffects() {
        effectManager.ja(mUid, bozhuUid);
        effectManager.fi();
    }

    /**
     * Role priority is self, then broadcaster, then admin, then audience. For example, isSelf and
     * isBoZhu both true gives ME and manageMode 0. The preview is shown first, then any cached
     * profile, and then the request starts. A new report manager is built at the end for the
     * chosen type, so report listeners must be attached after this method returns.
     */
    public final void bindDialogState(boolean isBoZhu, boolean isSelf, boolean isAdmin) {
        Log.d("anchor", "dialog uid = " + mUid);
        // Clearing the profile keeps the previous user's data off the card. The VIP check in
        // updateDialogType sees only a cached profile, because the type is not re-evaluated when
        // the request returns.
        mAccountInfo = null;
        if (cachedAccountInfo != null) {
            mAccountInfo = cachedAccountInfo;
            cachedAccountInfo = null;
        }

        mFollowed = false;
        this.isSelf = isSelf;
        if (isSelf) {
            setDialogType(AnchorDialogType.ME);
        } else if (isBoZhu) {
            setDialogType(AnchorDialogType.BOZHU);
        } else if (isAdmin) {
            setDialogType(AnchorDialogType.ADMIN);
        } else {
            setDialogType(AnchorDialogType.AUDIENCE);
        }
        if (!TextUtils.isEmpty(mUid) && mFromType == 28) {
            videoDataInfo = loadVideoDataInfo();
        }

        bindPreviewInfo();
        bindAccountInfo();
        initData();

        // Built after the dialog type is chosen, so it receives the type of this binding.
        reportManager = new AnchorCardReportManager(mCtx, mUid, mVideoId, dialogType, new AnchorCardReportManager.IReportCallBack() {
            @Override
            public void onBlackSuccess(boolean isBlack) {
                if (dialogListener != null) {
                    dialogListener.onBlackUserRes(isBlack, mAccountInfo);
                }
            }

            @Override
            public void onDeleteLiveUser() {
                if (dialogListener != null) {
                    dialogListener.onDeleteLiveUser();
                }
            }
        });
        reportManager.setAnchorId(reportSource);
        reportManager.setVideoDataInfo(videoDataInfo);
    }

    /**
     * Works this out from the two uids, separately from the isBoZhu field that the tap checks
     * read.
     */
    public final boolean isBoZhu() {
        return TextUtils.equals(mUid, bozhuUid);
    }

    /**
     * Takes the first card of the home page list stored under the uid's tab key and converts it.
     * It returns null when that list is missing or empty. The card's object must be a FeedBO, or
     * the cast throws.
     */
    public final VideoDataInfo loadVideoDataInfo() {
        VideoDataInfo info = null;
        String key = HomePageDataMgr.getInstance().tabKey(mUid);
        ArrayList<CardDataBO> datas = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, key);
        if (datas != null && datas.size() > 0) {
            FeedBO feedBO = (FeedBO) datas.get(0).object;
            info = FeedBO.convertFeedBo2VideoDataInfo(null, feedBO);
            info.reload();
        }
        return info;
    }

    public final void initData() {
        loadEffects();
        // Progress is shown when the request starts and hidden when it ends. The effect manager gets
        // the profile only when the card is the room broadcaster's.
        mAnchorDialogQueryManager.getAccountProfile(mUid, new AnchorDialogQueryManager.ReqCallback<AccountInfo>() {
            @Override
            public void onStart() {
                setProgressVisible(true);
            }

            // Progress is hidden even when info is null, and in that case the card keeps its
            // preview or cached data.
            @Override
            public void onSuccess(AccountInfo info) {
                setProgressVisible(false);
                if (info != null) {
                    if (TextUtils.equals(info.uid, bozhuUid)) {
                        effectManager.onAccountInfoResponse(info);
                    }
                    setAccountInfo(info);
                    if (dialogListener != null) {
                        dialogListener.getAccountSuccess(info);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // The server message is shown as is. mAccountInfo keeps any cached profile, so
                // taps still work if one was bound.
                setProgressVisible(false);
                ToastUtils.showToast(mCtx, msg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * The double-tap check runs first, and the timestamp is recorded before the other checks, so
     * even a refused tap starts a new debounce window. For example, a broadcaster viewing their
     * own card, with isBoZhu true, is refused here with a toast, while checkCanManage lets the
     * same tap through.
     */
    public final boolean checkCanInteract() {
        if (CommonsSDK.isQuickDoubleClick(mLastClickTsMs)) {
            return false;
        }
        mLastClickTsMs = System.currentTimeMillis();
        if (isInCall) {
            ToastUtils.showToast(mCtx, R.string.beam_leave_warning, Toast.LENGTH_SHORT);
            return false;
        }
        if (isBoZhu){
            ToastUtils.showToast(mCtx, R.string.live_leave_warning, Toast.LENGTH_SHORT);
            return false;
        }
        if (!canOperate){
            return false;
        }

        if (mAccountInfo != null) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean checkCanManage() {
        if (CommonsSDK.isQuickDoubleClick(mLastClickTsMs)) {
            return false;
        }
        mLastClickTsMs = System.currentTimeMillis();
        if (isInCall) {
            ToastUtils.showToast(mCtx, R.string.beam_leave_warning, Toast.LENGTH_SHORT);
            return false;
        }
        // Unlike checkCanInteract, a broadcaster may act on their own card here.
        if (isBoZhu&&!isSelf){
            ToastUtils.showToast(mCtx, R.string.live_leave_warning, Toast.LENGTH_SHORT);
            return false;
        }

        if (!canOperate){
            return false;
        }

        if (mAccountInfo != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the caller's name and logo so the card has content before the profile request returns.
     * No badge is passed at this stage.
     */
    public final void bindPreviewInfo() {
        mNickName.getTextView().setText(mName);
        levelHeadView.showHead(mLogo, R.drawable.default_icon, true,null);
    }

    /**
     * Does nothing while no profile is loaded. A negative diamond count is shown as 0, and the tag
     * list is hidden after every bind.
     */
    public final void bindAccountInfo() {
        if (mAccountInfo != null) {
            levelHeadView.showHead(mAccountInfo.face, R.drawable.default_icon, true ,mAccountInfo.wornBadge);
            mNickName.getTextView().setText(mAccountInfo.nickname);
            // The flash animation runs only when the profile has optional rights with the flash
            // name flag set.
            mNickName.setAnimatorState(mAccountInfo.getOptionalRight() != null && mAccountInfo.getOptionalRight().isFlashName(), 0xfff4c471, 0xff000000);

            signatureText.setText(AccountInfo.getSignFormat(mCtx, mAccountInfo.signature,
                    ApplicationDelegate.getApplication().getString(R.string.sign_default)));
            mShortIdView.setText(ApplicationDelegate.getApplication().getString(R.string.short_id, mAccountInfo.shortId));
            bindLocation();
            bindLevelInfo();
            followerNumText.setText(String.valueOf(mAccountInfo.followingCount));
            fansNumText.setText(String.valueOf(mAccountInfo.followerCount));
            diamondNumText.setText(UserUtils.followNumFormat(mAccountInfo.diamond < 0 ? 0 : mAccountInfo.diamond));
            if (mAccountInfo.totalgold > 0){
                sendNumText.setVisibility(View.VISIBLE);
                sendView.setVisibility(View.VISIBLE);
                sendNumText.setText(UserUtils.followNumFormat(mAccountInfo.totalgold));
            }else {
                sendNumText.setVisibility(View.GONE);
                sendView.setVisibility(View.GONE);
            }
            tagListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requires mAccountInfo to be non-null, which bindAccountInfo checks before calling this.
     * Example: a 20-character city shows its first 15 characters plus "...", 18 characters in all.
     */
    public final void bindLocation() {
        if (mAccountInfo.isHideLocation || TextUtils.isEmpty(mAccountInfo.city)) {
            locationText
                    .setText(ApplicationDelegate.getApplication().getString(R.string.nearby_header_location_unknown));
        } else {
            StringBuffer sb = new StringBuffer();
            if (mAccountInfo.city.length() > 15) {
                sb.append(mAccountInfo.city.substring(0, 15) + "...");
            } else {
                sb.append(mAccountInfo.city);
            }
            locationText.setText(sb);
        }
        // The address row is shown after every bind, including when the location is unknown.
        addressGroup.setVisibility(View.VISIBLE);
    }

    /**
     * 0 hides the report/manage button. 1 labels it "report" and onClick calls onClickReport. Any
     * other value labels it "manage" and opens the manage dialog.
     */
    public int manageMode = 0;
    /**
     * Starts false. updateManageButtons hides the button whenever this is false, whatever
     * manageMode holds.
     */
    public boolean hasManagePermission = false;

    public final void updateManageButtons() {
        if (manageMode != 0&&hasManagePermission) {
            if (manageMode == 1) {
                reportManageText.setVisibility(View.VISIBLE);
                reportManageImage.setVisibility(View.VISIBLE);
                reportManageText.setText(R.string.report);
            } else {
                reportManageText.setVisibility(View.VISIBLE);
                reportManageImage.setVisibility(View.VISIBLE);
                reportManageText.setText(R.string.anchor_dialog_manage);
            }
        } else {
            reportManageText.setVisibility(View.GONE);
            reportManageImage.setVisibility(View.GONE);
        }
    }


    /**
     * The user level is cast to int for the bitmap lookup. The class level badge, background and
     * name all come from anchorLevel.
     */
    public final void bindLevelInfo() {
        genderAgeView.setAge(mAccountInfo.age);
        genderAgeView.setGender(mAccountInfo.gender);
        levelImage.setImageBitmap(UserUtils
                .getUserLevelBitMap((int) mAccountInfo.level));
        //展示主播级别名片
        classLevelLayout.setBackgroundResource(UserUtils.getUserClassLevelBgResId(mAccountInfo.anchorLevel));
        classLevelLayout.setVisibility(View.VISIBLE);
        classLevelImage.setImageResource(UserUtils.getUserClassLevelResId(mAccountInfo.anchorLevel, 1));
        classLevelNameText.setText(UserUtils.getUserClassLevelNameResId(mAccountInfo.anchorLevel));

        if (userLevelFlipper != null) {
            // The guarantor name and avatar are filled in only when blackRoot was found in the
            // layout.
            if (mAccountInfo.hasGuarantor()) {
                if (blackRoot != null) {
                    blackNameText.setText(ApplicationDelegate.getApplication().getResources().getString(R.string.guarantor_name, mAccountInfo.getOptionalRight().getGuarantor().getName()));
                    blackLogoView.displayImage(mAccountInfo.getOptionalRight().getGuarantor().getAvatar(), R.drawable.default_icon);
                    if (!userLevelFlipper.isFlipping())
                        userLevelFlipper.startFlipping();
                }
            } else {
                if (userLevelFlipper.isFlipping()) {
                    userLevelFlipper.stopFlipping();
                }
                // A card without a guarantor is left on the flipper's second child.
                if (userLevelFlipper.getDisplayedChild() == 0) {
                    userLevelFlipper.showNext();
                }
            }
            userLevelFlipper.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    /**
     * 设置关注按钮回调
     */
    @Override
    public void setFollowStatusCallBack(FollowStatusCallback callback) {
        followStatusCallback = callback;
    }

    @Override
    public void setOverRoomType(int type) {
        this.overRoomType = type;
    }

    public int overRoomType = 0;

    /**
     * The tag list and report/manage taps skip the tap checks. The diamond count uses
     * checkCanManage, and the other navigation taps use checkCanInteract, which also guarantees
     * mAccountInfo is non-null before it is read.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.user_tag_list_lin) { //标签
            HostTagListActivity.start(mCtx, mUid, mVideoId);
            PostALGDataUtil.postLmFunction(2012);
        } else if (viewId == R.id.txt_report_manage||viewId == R.id.img_report_manage) {
            // Branches on the same manageMode that chose the button label in updateManageButtons.
            if (manageMode == 1) {
                reportManager.onClickReport();
            } else {
                reportManager.showManageDialog();
            }
        } else if (viewId == R.id.layout_head){
            if (!checkCanInteract()) {
                return;
            }
            openAnchorPage();
            PostALGDataUtil.postLmFunction(2004);
        }else if (viewId == R.id.levelRl){  //点击等级进入界面列表
            if (!checkCanInteract()) {
                return;
            }
            LevelActivity.openLevelAct(mCtx, (byte) 3);
            PostALGDataUtil.postLmFunction(2006);
        } else if (viewId == R.id.user_personality_signature){
            if (!checkCanInteract()) {
                return;
            }
            openAnchorPage();
        }  else if (viewId == R.id.txt_follower_num||viewId == R.id.txt_follower){
            //点击关注人数，进入关注列表
            if (!checkCanInteract()) {
                return;
            }
            FavorActivity.launchOtherFollowing(mCtx,mAccountInfo);
            PostALGDataUtil.postLmFunction(2009);
        }else if (viewId == R.id.txt_fans_num||viewId == R.id.txt_fans){
            //点击粉丝人数，进入粉丝列表
            if (!checkCanInteract()) {
                return;
            }
            FavorActivity.launchOtherFollowers(mCtx,mAccountInfo);
            PostALGDataUtil.postLmFunction(2010);
        } else if (viewId == R.id.ll_class_level){
            //主播等级
            if (!checkCanInteract()) {
                return;
            }
            ActivityAct.launchH5Activity(mCtx,ClassLevelUtil.getClassLevelIntroUrl(mAccountInfo.uid),"",true);
            PostALGDataUtil.postLmFunction(2007);
        } else if (viewId == R.id.txt_diamond_num){
            if (!checkCanManage()) {
                return;
            }
            // Non-short-circuit OR of two booleans, so the flag is true when the viewer is in a
            // call or is the broadcaster.
            TopContributionAct.start(mCtx,mUid,mAccountInfo.nickname,mAccountInfo.wornBadge, isInCall|isBoZhu);
        }


    }

    /**
     * Requires a loaded profile. It changes the fans count by one and redraws only that text.
     */
    public final void updateFollowerCount(boolean isAdd) {
        if (isAdd){
            mAccountInfo.followerCount ++;
        } else {
            mAccountInfo.followerCount --;
        }
        fansNumText.setText(String.valueOf(mAccountInfo.followerCount));
    }

    /**
     * Shows a toast and returns while in a call. The own-uid branch passes 1 as the mode, with the
     * last flag false only for a short video. Other users get mode 2 and true. Nothing opens while
     * no profile is loaded.
     */
    public final void openAnchorPage() {
        if (isInCall) {
            ToastUtils.showToast(mCtx, R.string.vcall_hint, Toast.LENGTH_SHORT);
            return;
        }
        if (!TextUtils.isEmpty(mUid) && TextUtils.equals(mUid,
                AccountManager.getInst().getCurrentUserId())) {
            if (videoDataInfo != null && videoDataInfo.isShortVideo()) {
                if (mAccountInfo != null)
                    BaseAnchorAct.startAnchorPage(mCtx, mAccountInfo.uid, videoDataInfo,
                            null, 1, false, mAccountInfo);
            } else {
                if (mAccountInfo != null)
                    BaseAnchorAct.startAnchorPage(mCtx, mAccountInfo.uid, videoDataInfo,
                            null, 1,true, mAccountInfo);
            }
        } else {
            if (mAccountInfo != null)
                BaseAnchorAct.startAnchorPage(mCtx, mAccountInfo.uid, videoDataInfo,
                        null, 2,true, mAccountInfo);
        }
    }

    /**
     * 设置dialog回调
     */
    public final void setDialogListener(OnAnchorDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * 设置举报回调
     */
    @Override
    public void setReportListener(OnReportListener listener) {
        if (reportManager != null) {
            reportManager.setReportListener(listener);
        }
    }

    public final void setProgressVisible(boolean isVisible) {
        mProgress.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public final void setAccountInfo(AccountInfo info) {
        this.mAccountInfo = info;
        bindAccountInfo();
    }

    /**
     * With UNKNOWN as the old type, an ADMIN card gets manageMode 1 only when mUid equals
     * bozhuUid, and 0 otherwise.
     */
    public final void setDialogType(AnchorDialogType type) {
        updateDialogType(type, AnchorDialogType.UNKNOWN);
    }

    /**
     * Each case sets manageMode from the new type and, for ADMIN, the old type. A BOZHU card
     * outside a video room keeps whatever manageMode it had before. A VIP server account then
     * forces 0, and the button is refreshed.
     */
    public final void updateDialogType(AnchorDialogType type, AnchorDialogType oldType) {
        dialogType = type;
        switch (dialogType) {
            case BOZHU:
                if (isVideoRoom) {
                    AnchorCardReportManager.reportForbiddenEvent(1, mVideoId, 1, 1,
                            mUid);
                    manageMode = 2;
                }
                break;
            case ME:
                manageMode = 0;
                break;
            case ADMIN:
                if (oldType == AnchorDialogType.BOZHU ||
                        oldType == AnchorDialogType.ADMIN ||
                        TextUtils.equals(mUid, bozhuUid)) {
                    manageMode = 1;
                } else if (oldType == AnchorDialogType.AUDIENCE) {
                    //被管理
                    manageMode = 2;
                    AnchorCardReportManager.reportForbiddenEvent(2, mVideoId, 1, 1, mUid);
                } else {
                    manageMode = 0;
                }
                break;
            case AUDIENCE:
                manageMode = 1;
                break;
            default:
                break;
        }
        if (mAccountInfo != null && mAccountInfo.isVIPServer())
            manageMode = 0;
        updateManageButtons();
    }

}
