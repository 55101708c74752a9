/*
 * Builds a bottom-anchored, full-width profile card dialog for one user and fills it with that
 * user's avatar, name, signature, location, levels, follow counts, diamonds, gifted gold and an
 * optional guarantor. The constructor builds the dialog and finds every view once. Each show
 * method stores the uid, flags and listener in fields, then calls setupDialog. setupDialog shows
 * any info already at hand, picks a dialog type that decides the report or manage button, and asks
 * the query manager for fresh info, which setInfo binds again. Taps go through onClick, and most
 * of them first pass canOperateNormal or canOperateLive, which throttle repeated taps and block
 * navigation while in a beam or live session.
 */
package com.cmcm.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.ToastUtils;
import com.cm.util.PostALGDataUtil;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.calvatra.contributation.TopContributionAct;
import com.cmcm.calvatra.otherperson.BaseAnchorAct;
import com.cmcm.calvatra.personal.activity.FavorActivity;
import com.cmcm.matchui.R;
import com.cmcm.notification.ActivityAct;
import com.cmcm.user.LevelActivity;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.bag.view.LevelHeadView;
import com.cmcm.user.hostTag.HostTagListActivity;
import com.cmcm.user.view.AnchorDialogBottomView;
import com.cmcm.user.view.GenderAgeView;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.ClassLevelUtil;
import com.cmcm.util.HandlerUtils;
import com.cmcm.util.UserUtils;
import com.cmcm.view.FlashNameLayout;
import com.cmcm.view.LowMemImageView;
import com.live.security.util.MemoryDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances are reused: every show call overwrites the per-user fields and rebinds the same views
 * instead of building a new dialog.
 */
public class AnchorDialog extends AnchorBaseDialog implements View.OnClickListener {
    public Handler mBaseHandler = null;
    public Activity activity;
    public ImageView levelIcon;
    public View classLevelLayout;
    public ImageView classLevelIcon;
    public TextView classLevelName;
    public RoundImageView blackLogo;
    public TextView blackName;
    public ViewGroup blackRoot;
    public TextView sendNumText;
    public ViewFlipper userLevelFlipper;
    public AccountInfo info;
    /**
     * Info handed in before showing; setupDialog moves it into info once and clears it, so it is
     * never applied to a later show.
     */
    public AccountInfo pendingInfo;
    public FlashNameLayout mNickName;
    public TextView signature;
    public TextView shortId;
    public LevelHeadView levelHead;
    public TextView fansNum;
    public TextView diamondNumText;
    public TextView followerNum;
    public String selfUid;
    public AnchorEffectManager effectManager;
    public GenderAgeView genderAge;
    public Group addressGroup;
    public TextView locationText;
    public LinearLayout tagListLayout;
    public LinearLayout tag_list;
    public TextView tagText;
    public ProgressBar mProgress;
    public View fansLayout;
    public View followerLayout;
    public View sendLayout;
    public View diamondLayout;
    /**
     * Start time and tap count of the five-tap gesture on the name; both go back to zero when the
     * gesture completes or times out.
     */
    public long firstClickTime = 0L;
    public int clickCount = 0;
    public AnchorDialogBottomView bottomView;
    public int overRoomType = 0;
    public Callback callback;
    public boolean canOperate = true;
    /**
     * 0 hides the report/manage button, 1 shows it as "report", any other value (2 here) shows it
     * as "manage"; set by setDialogType.
     */
    public int reportMode = 0;
    /**
     * updateReportButton shows the button only while this is true, whatever reportMode says.
     */
    public boolean canManage = false;

    public LowMemImageView reportManageIcon;
    public TextView reportManageText;
    public AnchorCardReportManager cardReportManager;

    public volatile boolean requesting = false;

    public boolean adminFlag;
    public String extraText;
    public FollowStatusCallback followCallback = null;

    public AnchorDialog(Activity activity, Callback callback) {
        this.callback = callback;
        this.activity = activity;
        this.createDialog();
    }

    public boolean isSelf;
    public List<GroupDetailBo> groupList = new ArrayList<>();
    public DismissListener dismissListener;
    public String mName;
    public String mLogo;

    public AnchorDialogType dialogType;
    public boolean inBeam;
    public String reportSource;

    public AnchorDialogQueryManager queryManager;


    public boolean inLive;
    public VideoDataInfo videoInfo;
    public int sourceType;

    /**
     * Time of the last tap accepted by canOperateNormal or canOperateLive, used to drop taps that
     * come too soon after it.
     */
    public long lastClickTime;
    /**
     * Runs from the constructor, so the views exist before any show call binds data into them.
     */
    public final void createDialog() {
        mBaseHandler = HandlerUtils.getHandlerFor(activity);
        mDialog = new MemoryDialog(activity, R.style.anchorDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = mDialog.getWindow();
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setWindowAnimations(R.style.anchor_dialog_anim);
        mDialog.setCanceledOnTouchOutside(true);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The width change takes effect only once it is pushed back to the dialog here, so the
        // card spans the screen.
        mDialog.onWindowAttributesChanged(lp);
        mDialog.setContentView(R.layout.dialog_anchor_type_new);

        // The listener reads the dismissListener field only when the dialog closes, so
        // setDismissListener may be called at any time before that.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });

        // Must follow setContentView, because initView finds every view inside that layout.
        this.initView();
    }

    public boolean anchorFlag;

    public final void initView() {
        this.reportManageIcon = (LowMemImageView) mDialog.findViewById(R.id.img_report_manage);
        this.reportManageIcon.setOnClickListener(this);
        this.reportManageText = (TextView) mDialog.findViewById(R.id.txt_report_manage);
        this.reportManageText.setOnClickListener(this);

        this.addressGroup = (Group) mDialog.findViewById(R.id.group_address);
        addressGroup.setOnClickListener(this);
        this.locationText = (TextView) mDialog.findViewById(R.id.txt_location);
        this.genderAge = mDialog.findViewById(R.id.view_gender_age);


        this.levelHead = (LevelHeadView) mDialog.findViewById(R.id.layout_head);
        levelHead.setOnClickListener(this);

        this.signature = (TextView) mDialog.findViewById(R.id.user_personality_signature);
        signature.setOnClickListener(this);

        this.mNickName = (FlashNameLayout) mDialog.findViewById(R.id.user_name);
        mNickName.getTextView().setTextSize(18);
        mNickName.getTextView().setTypeface(null, Typeface.BOLD);
        // Five taps on the name within five seconds show and copy the user's verification state and uid
        mNickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: the first tap records the time and makes the count 1; taps two to five
                // within 5000 ms raise it to 5 and fire the toast. A tap after 5000 ms only resets
                // the state, so the next tap starts a new gesture.
                if (firstClickTime == 0L) {
                    firstClickTime = System.currentTimeMillis() ;
                    clickCount ++;
                } else {
                    if (System.currentTimeMillis() - firstClickTime < 5000) {
                        clickCount++;
                        if (clickCount >= 5) {
                            if (activity != null && info != null) {
                                String numStr = info.is_verified + "\n" + info.uid;
                                ToastUtils.showToastText(activity, numStr, 0);
                                ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                manager.setPrimaryClip(ClipData.newPlainText("user_info", numStr));
                            }
                            firstClickTime = 0L;
                            clickCount = 0;
                        }
                    } else {
                        firstClickTime = 0L;
                        clickCount = 0;
                    }
                }
            }
        });

        this.fansNum = (TextView) mDialog.findViewById(R.id.txt_fans_num);
        this.fansNum.setOnClickListener(this);
        this.followerNum = (TextView) mDialog.findViewById(R.id.txt_follower_num);
        this.followerNum.setOnClickListener(this);

        this.sendNumText = (TextView) mDialog.findViewById(R.id.txt_send_num);
        this.sendNumText.setOnClickListener(this);
        // The gold sent row starts hidden; bindInfo shows it only when totalGold is above zero.
        this.sendNumText.setVisibility(View.GONE);
        this.diamondNumText = (TextView) mDialog.findViewById(R.id.txt_diamond_num);
        this.diamondNumText.setOnClickListener(this);

        fansLayout = mDialog.findViewById(R.id.txt_fans);
        fansLayout.setOnClickListener(this);
        followerLayout = mDialog.findViewById(R.id.txt_follower);
        followerLayout.setOnClickListener(this);
        sendLayout = mDialog.findViewById(R.id.txt_send);
        sendLayout.setOnClickListener(this);
        sendLayout.setVisibility(View.GONE);
        diamondLayout = mDialog.findViewById(R.id.txt_diamond);
        diamondLayout.setOnClickListener(this);
        levelIcon = (ImageView) mDialog.findViewById(R.id.levelRl);
        levelIcon.setOnClickListener(this);
        classLevelLayout = mDialog.findViewById(R.id.ll_class_level);
        classLevelIcon = (ImageView) mDialog.findViewById(R.id.personal_class_img);
        classLevelName = (TextView) mDialog.findViewById(R.id.personal_class_name_tv);
        classLevelLayout.setOnClickListener(this);

        this.tagListLayout = (LinearLayout) mDialog.findViewById(R.id.user_tag_list_lin);
        this.tag_list = (LinearLayout) mDialog.findViewById(R.id.user_tag_list);
        this.tagText = (TextView) mDialog.findViewById(R.id.user_tag_tv);
        tagListLayout.setOnClickListener(this);


        mProgress = (ProgressBar) mDialog.findViewById(R.id.progress_wait);
        mProgress.setVisibility(View.GONE);
        shortId = (TextView) mDialog.findViewById(R.id.shortid_iv);
        // INVISIBLE keeps the id's space in the layout; bindInfo sets its text but does not change
        // its visibility.
        shortId.setVisibility(View.INVISIBLE);

        effectManager = new AnchorEffectManager(mDialog.getWindow());

        initFlipperAndGuarantor();

        bottomView = mDialog.findViewById(R.id.anchor_bottom_view);
        bottomView.setActivity(activity);
        bottomView.setCallBack(new AnchorDialogBottomView.CallBack() {
            @Override
            public void onFollowChanged(boolean followed) {
                // Keeps the fan count in step with the follow button without fetching info again.
                updateFollowerCount(followed);
                if (followCallback != null) {
                    followCallback.onFollowStatusChanged(followed);
                }
            }
        });

        // During construction isSelf still holds its default false, so this call leaves the bottom
        // view INVISIBLE.
        if (isSelf){
            bottomView.setVisibility(View.GONE);
        }else{
            bottomView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The flipper rotates every 5000 ms between its children once started; it stays stopped until
     * bindLevels finds a guarantor.
     */
    public final void initFlipperAndGuarantor() {
        userLevelFlipper = (ViewFlipper) mDialog.findViewById(R.id.user_level_vf);
        userLevelFlipper.setInAnimation(ApplicationDelegate.getApplication(), R.anim.voice_vote_in);
        userLevelFlipper.setOutAnimation(ApplicationDelegate.getApplication(), R.anim.voice_vote_out);
        userLevelFlipper.setFlipInterval(5000);
        userLevelFlipper.stopFlipping();

        blackRoot = (ViewGroup) mDialog.findViewById(R.id.black_root);
        blackName = (TextView) mDialog.findViewById(R.id.black_name);
        blackLogo = (RoundImageView) mDialog.findViewById(R.id.black_logo);
    }

    @Override
    public void dismiss() {
        if (null != this.mDialog) {
            this.mDialog.dismiss();
            this.mDialog = null;
        }
    }

    public final void setProgressVisible(boolean visible) {
        this.mProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setInfo(AccountInfo info) {
        this.info = info;
        bindInfo();
    }

    /**
     * Needs info to be non-null. Example: follower 10 and a follow gives 11 on the fans counter;
     * an unfollow gives 9. Only the local copy changes.
     */
    public final void updateFollowerCount(boolean increase) {
        if (increase) {
            info.follower += 1;
        } else {
            info.follower -= 1;
        }

        fansNum.setText(String.valueOf(info.follower));
    }

    /**
     * Shows the name and logo passed to the show method, so the card has content before the info
     * request returns.
     */
    public final void applyLogo() {
        mNickName.getTextView().setText(mName);
        levelHead.setHeadInfo(mLogo, R.drawable.default_icon, true, null);
    }

    public final boolean isSelfUser() {
        // TextUtils.equals also counts two null uids as equal.
        return TextUtils.equals(mUid, selfUid);
    }

    public final void updateEffect() {
        effectManager.setUids(mUid, selfUid);
        effectManager.loadEffect();
    }

    /**
     * The effect is loaded once with the current uids and again after the response. Exceptions
     * while binding the response are logged, not thrown, and the show flag is not used.
     */
    public final void requestAnchorInfo() {
        updateEffect();
        queryManager.queryAnchorInfo(mUid, new AnchorDialogQueryManager.AnchorInfoListener() {
            @Override
            public void onAnchorInfoResponse(AccountInfo info, boolean show) {
                try {
                    setInfo(info);
                    updateEffect();
                } catch (Exception e1) {
                    Log.e("concatException", "Exception", e1);
                }
            }
        });
    }

    /**
     * Does nothing when info is null, so views keep whatever applyLogo or an earlier bind put
     * there.
     */
    public final void bindInfo() {
        if (info != null) {
            levelHead.setHeadInfo(info.logoUrl, R.drawable.default_icon, true, info.badgeUrl);
            mNickName.getTextView().setText(info.nickName);
            // The flashing name animation runs only when the optional rights exist and enable it.
            mNickName.setAnimatorState(info.getOptionalRight() != null && info.getOptionalRight().isFlashNameEnabled(), 0xFFF4C471, Color.BLACK);
            signature.setText(AccountInfo.getSignText(activity, info.sign, ApplicationDelegate.getApplication().getString(R.string.sign_default)));
            shortId.setText(ApplicationDelegate.getApplication().getString(R.string.short_id, info.short_id));
            bindLocation();
            bindLevels();
            followerNum.setText(String.valueOf(info.following));
            fansNum.setText(String.valueOf(info.follower));
            // Negative diamond counts are shown as 0, e.g. -5 displays "0".
            int count = info.diamond < 0 ? 0 : info.diamond;
            diamondNumText.setText(UserUtils.formatCount(count));

            if (info.totalGold > 0) {
                sendNumText.setVisibility(View.VISIBLE);
                sendLayout.setVisibility(View.VISIBLE);
                sendNumText.setText(UserUtils.formatCount(info.totalGold));
            } else {
                sendNumText.setVisibility(View.GONE);
                sendLayout.setVisibility(View.GONE);
            }
            // The tag list is hidden on every bind, so its click handler cannot be reached through
            // this method's output.
            tagListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads info without a null check; bindInfo is the caller that guards it.
     */
    public final void bindLocation() {
        // The city is shown only when the user does not share distance and the city is non-empty;
        // otherwise the unknown-location text is shown.
        if (!info.showDistance && !TextUtils.isEmpty(info.city)) {
            StringBuffer sb = new StringBuffer();
            // Example: a 20-character city becomes its first 15 characters plus "...", while a
            // 15-character city is shown whole.
            if (info.city.length() > 15) {
                sb.append(info.city.substring(0, 15) + "...");
            }else {
                sb.append(info.city);
            }
            locationText.setText(sb);

        } else {
            locationText.setText(ApplicationDelegate.getApplication().getString(R.string.nearby_header_location_unknown));
        }
        addressGroup.setVisibility(View.VISIBLE);
    }

    public final void updateReportButton() {
        // canManage is checked together with the mode, so reportMode 1 or 2 still hides the button
        // while canManage is false.
        if (this.reportMode == 0 || !canManage) {
            this.reportManageText.setVisibility(View.GONE);
            reportManageIcon.setVisibility(View.GONE);
        } else {
            if (this.reportMode == 1) {
                this.reportManageText.setVisibility(View.VISIBLE);
                this.reportManageIcon.setVisibility(View.VISIBLE);
                this.reportManageText.setText(R.string.report);
            } else {
                this.reportManageText.setVisibility(View.VISIBLE);
                this.reportManageIcon.setVisibility(View.VISIBLE);
                this.reportManageText.setText(R.string.anchor_dialog_manage);
            }
        }
    }

    /**
     * Reads info without a null check; call only after info is set.
     */
    public final void bindLevels() {
        genderAge.setAge(info.age);
        genderAge.setGender(info.gender);
        levelIcon.setImageBitmap(UserUtils.createMessageIcon((int) info.mUserLevel));

        classLevelLayout.setBackgroundResource(UserUtils.getAnchorLevelBgIcon(info.anchor_level));
        classLevelLayout.setVisibility(View.VISIBLE);
        classLevelIcon.setImageResource(UserUtils.getAnchorLevelIcon(info.anchor_level, 1));
        classLevelName.setText(UserUtils.formatLevelLabel(info.anchor_level));

        // With a guarantor the flipper starts rotating, and startFlipping is skipped if it is
        // already running.
        if (info.hasGuarantor()) {
            if (blackRoot != null) {
                blackName.setText(ApplicationDelegate.getApplication().getResources().getString(R.string.guarantor_name, info.getOptionalRight().getGuarantor().getName()));
                blackLogo.displayImage(info.getOptionalRight().getGuarantor().getAvatar(), R.drawable.default_icon);
                if (!userLevelFlipper.isFlipping()) {
                    userLevelFlipper.startFlipping();
                }
            }
        } else {
            if (userLevelFlipper != null) {
                if (userLevelFlipper.isFlipping()) {
                    userLevelFlipper.stopFlipping();
                }
                // Without a guarantor the flipper is stopped and moved off child 0 to the next
                // child, where it stays.
                if (userLevelFlipper.getDisplayedChild() == 0) {
                    userLevelFlipper.showNext();
                }
            }
        }

        if (userLevelFlipper != null) {
            userLevelFlipper.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same checks as canOperateNormal except that a live session blocks only users other than the
     * viewer themself.
     */
    public final boolean canOperateLive() {

        if(CommonsSDK.isRecentEvent(this.lastClickTime)) {
            return false;
        }
        // The time is recorded before the other checks, so a tap rejected by them still starts the
        // throttle window.
        this.lastClickTime = System.currentTimeMillis();
        if (inBeam) {
            ToastUtils.showToast(activity, R.string.beam_leave_warning, Toast.LENGTH_SHORT);
            return false;
        }
        if (inLive && !isSelf) {
            ToastUtils.showToast(activity, R.string.live_leave_warning, Toast.LENGTH_SHORT);
            return false;
        }

        if (!canOperate) {
            return false;
        }

        // Passing every check still fails when no info has been bound yet.
        return info != null;
    }

    /**
     * Used by every gated tap except the diamond count; any live session blocks it.
     */
    public final boolean canOperateNormal() {

        if(CommonsSDK.isRecentEvent(this.lastClickTime)) {
            return false;
        }
        this.lastClickTime = System.currentTimeMillis();
        if (inBeam) {
            ToastUtils.showToast(activity, R.string.beam_leave_warning, Toast.LENGTH_SHORT);
            return false;
        }
        if (inLive) {
            ToastUtils.showToast(activity, R.string.live_leave_warning, Toast.LENGTH_SHORT);
            return false;
        }

        if (!canOperate) {
            return false;
        }

        return info != null;
    }

    /**
     * Shows a hint and opens nothing while in a beam.
     */
    public final void openProfile() {
        if (inBeam) {
            ToastUtils.showToast(activity, R.string.vcall_hint, Toast.LENGTH_SHORT);
            return;
        }


        // For the logged-in user, mode 1 is used; the flag passed is false only when the video
        // info allows live. Other users get mode 2 with the flag true.
        if (!TextUtils.isEmpty(mUid) && TextUtils.equals(mUid, AccountManager.getInstance().getUid())) {
            if (videoInfo != null && videoInfo.isLiveAllowed()) {
                if(info != null){
                    BaseAnchorAct.startAnchorActivity(activity, info.uid, videoInfo, null, 1, false, info);
                    return;
                }
            }
            // Reached when video info is missing or does not allow live; no screen opens while
            // info is null.
            if(info != null){
                BaseAnchorAct.startAnchorActivity(activity, info.uid, videoInfo, null, 1, true, info);
            }
        } else {
            if(info != null){
                BaseAnchorAct.startAnchorActivity(activity, info.uid, videoInfo, null, 2, true, info);
            }
        }
    }

    @Override
    public void setOverRoomType(int type) {
        this.overRoomType = type;
    }

    @Override
    public void onClick(View v) {
        // The tag list and report/manage taps skip the operate checks; the other gated branches
        // each log a function code after navigating.
        int id = v.getId();
        if (id == R.id.user_tag_list_lin) {
            HostTagListActivity.start(activity, mUid, reportSource);
            PostALGDataUtil.postLmFunction(2012);
        }else if (id ==R.id.txt_report_manage||id==R.id.img_report_manage){
            // Mode 1 opens the report dialog; any other mode opens the manage dialog. Both rely on
            // the report manager built in setupDialog.
            if (reportMode==1){
                cardReportManager.showReportDialog();
            }else {
                cardReportManager.showManageDialog();
            }
        }else if (id == R.id.layout_head) {
            if (!canOperateNormal()) {
                return;
            }
            openProfile();
            PostALGDataUtil.postLmFunction(2004);
        } else if (id == R.id.levelRl) {
            if(!canOperateNormal()){
                return;
            }
            LevelActivity.openLevelPage(activity, (byte) 3);
            PostALGDataUtil.postLmFunction(2006);
        }  else if (id == R.id.user_personality_signature) {
            if(!canOperateNormal()){
                return;
            }
            openProfile();
        } else if (id == R.id.txt_follower_num || id == R.id.txt_follower) {
            if(!canOperateNormal()){
                return;
            }
            FavorActivity.openFollowingOfAnchor(activity, info);
            PostALGDataUtil.postLmFunction(2009);
        } else if (id == R.id.txt_fans_num || id == R.id.txt_fans) {
            if(!canOperateNormal()){
                return;
            }
            FavorActivity.openFollowersOfAnchor(activity, info);
            PostALGDataUtil.postLmFunction(2010);
        } else if (id == R.id.ll_class_level) {
            if(!canOperateNormal()){
                return;
            }
            // The level page URL is built from info.uid; canOperateNormal has already made sure
            // info is set.
            ActivityAct.launchH5ActivityWithCloseBar(activity, ClassLevelUtil.getStarPageUrlForUid(info.uid), "", true);
            PostALGDataUtil.postLmFunction(2007);
        } else if (id == R.id.txt_diamond_num) {
            if(!canOperateLive()){
                return;
            }
            // inBeam | inLive is a boolean OR of the two flags without short-circuiting.
            TopContributionAct.start(activity, mUid, info.nickName, info.badgeUrl, inBeam | inLive);
        }

    }

    /**
     * Shared last step of every show method: reset per-user state, pick the dialog type, bind what
     * is known, request fresh info and rebuild the report manager.
     */
    public final void setupDialog(boolean isInLive, boolean isSelf, boolean adminFlag) {
        Log.d("anchor", "dialog uid = " + mUid);
        // Clearing info first keeps the previous user's data from being shown or used by
        // setDialogType.
        this.info = null;
        if (pendingInfo != null) {
            info = pendingInfo;
            pendingInfo = null;
        }

        this.requesting = false;
        this.isSelf = isSelf;
        // Order decides precedence: self, then live, then admin, then audience. Example: not self,
        // isInLive true and adminFlag true gives BOZHU.
        if (isSelf) {
            setDialogTypeOnly(AnchorBaseDialog.AnchorDialogType.ME);
        } else if (isInLive) {
            setDialogTypeOnly(AnchorBaseDialog.AnchorDialogType.BOZHU);
        } else if (adminFlag) {
            setDialogTypeOnly(AnchorBaseDialog.AnchorDialogType.ADMIN);
        } else {
            setDialogTypeOnly(AnchorBaseDialog.AnchorDialogType.AUDIENCE);
        }

        // Source type 28 replaces any passed video info with the one built from the cached home
        // page card, which may be null.
        if (!TextUtils.isEmpty(mUid) && sourceType == 28) {
            videoInfo = getVideoDataInfo();
        }

        // The type and report mode were picked above using only pending info; setInfo after the
        // request does not pick them again.
        applyLogo();
        bindInfo();
        requestAnchorInfo();
        // A new manager is built on every show with the current uid, source and type; its
        // callbacks read anchorDialogListener when they fire, not when built.
        cardReportManager = new AnchorCardReportManager(activity, mUid, reportSource, dialogType, new AnchorCardReportManager.ReportListener() {
            @Override
            public void onReport(String uid, int what) {
                if (anchorDialogListener != null) {
                    anchorDialogListener.onReport(uid, what);
                }
            }

            @Override
            public void onManagerChanged(boolean isBecome) {
                if (anchorDialogListener != null) {
                    anchorDialogListener.onManageChange(mUid, isBecome);
                }
            }

        });
        cardReportManager.setExtraText(extraText);
        cardReportManager.setVideoDataInfo(videoInfo);
    }

    @Override
    public Dialog showDialog(AnchorDialogQueryManager queryManager, String uid, String reportSource,
                            String selfUid, boolean isInLive, boolean isSelf, boolean isInBeam, OnAnchorDialogListener listener) {
        // Passes false for the admin flag, so this path never yields the ADMIN type.
        return showAnchorDialog(queryManager, uid, reportSource, selfUid, isInLive, isSelf, false, isInBeam, listener);
    }

    @Override
    public Dialog showDialogWithVideo(AnchorDialogQueryManager queryManager, String uid, String reportSource, String selfUid, boolean isInLive, boolean isSelf, Callback callback, VideoDataInfo videoInfo, AccountInfo pendingInfo, int sourceType, boolean isInBeam, OnAnchorDialogListener listener) {

        this.queryManager = queryManager;
        this.selfUid = selfUid;
        this.mUid = uid;
        this.reportSource = reportSource;
        this.callback = callback;
        this.anchorFlag = isSelf;
        this.inLive = isInLive;
        this.videoInfo = videoInfo;
        this.sourceType = sourceType;
        this.inBeam = isInBeam;
        // Self-ness is taken from the logged-in uid, not the isSelf argument, which is kept only
        // as anchorFlag for the BOZHU case.
        this.isSelf = AccountManager.getInstance().getUid().equals(this.mUid);
        // This info is bound right away by setupDialog before the query returns.
        this.pendingInfo = pendingInfo;
        setAnchorDialogListener(listener);

        setupDialog(isInLive, this.isSelf, false);
        return mDialog;
    }

    @Override
    public Dialog showDialogWithName(AnchorDialogQueryManager queryManager, String uid, String reportSource,
                            String selfUid, String name, String log, boolean isInLive, boolean isSelf) {
        // Same as the admin variant with the admin flag false.
        return showDialogWithAdmin(queryManager, uid, reportSource, selfUid, name, log, isInLive, isSelf, false);
    }

    @Override
    public Dialog showDialogWithAdmin(AnchorDialogQueryManager queryManager, String uid, String reportSource,
                            String selfUid, String name, String log, boolean isInLive, boolean isSelf, boolean adminFlag) {
        // Passes no extra text, not in beam and a null listener, so any listener set earlier is
        // cleared.
        showDialogWithExtra( queryManager,  uid,  reportSource,
                 selfUid,  name,  log,  isInLive,  isSelf,  adminFlag,  "",  false,  null) ;
        return mDialog;
    }

    @Override
    public Dialog showDialogWithExtra(AnchorDialogQueryManager queryManager, String uid, String reportSource,
                            String selfUid, String name, String log, boolean isInLive, boolean isSelf, boolean adminFlag, String pExtraText, boolean isInBeam, OnAnchorDialogListener listener) {
        // Unlike showAnchorDialog, this path stores name and logo for applyLogo and sets
        // anchorFlag.
        this.queryManager = queryManager;
        this.selfUid = selfUid;
        this.mUid = uid;
        this.reportSource = reportSource;
        this.mName = name;
        this.mLogo = log;
        this.anchorFlag = isSelf;
        this.inLive = isInLive;
        this.adminFlag = adminFlag;
        this.extraText = pExtraText;
        this.inBeam = isInBeam;
        // As in showDialogWithVideo, the isSelf argument is overridden by comparing the uid with
        // the logged-in account.
        this.isSelf = AccountManager.getInstance().getUid().equals(this.mUid);
        setAnchorDialogListener(listener);

        setupDialog(isInLive, this.isSelf, adminFlag);
        return mDialog;
    }

    public OnAnchorDialogListener anchorDialogListener;

    /**
     * Trusts the caller's isSelf and does not touch anchorFlag, which keeps whatever an earlier
     * show call set.
     */
    private Dialog showAnchorDialog(AnchorDialogQueryManager queryManager, String uid, String reportSource, String selfUid,
                                           boolean isInLive, boolean isSelf, boolean noMng, boolean isInBeam, OnAnchorDialogListener listener) {
        this.queryManager = queryManager;
        this.selfUid = selfUid;
        this.mUid = uid;
        this.reportSource = reportSource;
        this.inLive = isInLive;
        this.isSelf = isSelf;
        this.adminFlag = noMng;
        this.inBeam = isInBeam;

        // For the viewer's own card the cached current account is shown at once, before the query
        // returns.
        if (isSelf) {
            AccountInfo info = AccountManager.getInstance().getCurrentAccount();
            if (info != null) {
                pendingInfo = info;
            }
        }
        setupDialog(isInLive, isSelf, noMng);
        // Set after setupDialog, yet the report manager's callbacks still reach it because they
        // read the field when they fire.
        setAnchorDialogListener(listener);

        return mDialog;
    }

    public final void setAnchorDialogListener(OnAnchorDialogListener listener) {
        anchorDialogListener = listener;
    }

    /**
     * Uses the first card cached for this uid on the home page and casts it to a feed; returns
     * null when nothing is cached.
     */
    public final VideoDataInfo getVideoDataInfo() {
        String key = HomePageDataMgr.getInstance().toDataKey(mUid);
        ArrayList cardLists = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, key);
        VideoDataInfo videoInfo = null;
        if (cardLists != null && cardLists.size() > 0) {
            FeedBO feedBO = (FeedBO) ((CardDataBO) cardLists.get(0)).object;
            videoInfo = FeedBO.toVideoDataInfo(null, feedBO);
            videoInfo.build();
        }
        return videoInfo;
    }

    @Override
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Passes UNKNOWN as the entry type; for ADMIN this gives mode 1 only when the shown uid equals
     * selfUid, otherwise mode 0.
     */
    public final void setDialogTypeOnly(AnchorDialogType type) {
        setDialogType(type, AnchorDialogType.UNKNOWN);
    }

    public final void setDialogType(AnchorDialogType dialogType, AnchorDialogType enterType) {
        this.dialogType = dialogType;

        // A type without a case here, such as UNKNOWN, leaves reportMode as it was.
        switch (this.dialogType) {
            case ME:
                this.reportMode = 0;
                break;
            case ADMIN:
                // Entering from a host or admin card, or viewing oneself, gives report mode.
                // Entering as audience gives manage mode and logs a card show.
                if (enterType == AnchorDialogType.BOZHU ||
                        enterType == AnchorDialogType.ADMIN ||
                        TextUtils.equals(mUid, selfUid)) {
                    this.reportMode = 1;
                } else if (enterType == AnchorDialogType.AUDIENCE) {
                    this.reportMode = 2;
                    AnchorCardReportManager.reportCardShow(2, reportSource, 1,
                            1, mUid);
                } else {
                    this.reportMode = 0;
                }
                break;
            // When anchorFlag is false, reportMode is 0, as on a fresh instance.
            case BOZHU:
                if (anchorFlag) {
                    AnchorCardReportManager.reportCardShow(1, reportSource, 1,
                            1, mUid);
                    this.reportMode = 2;
                } else {
                    this.reportMode = 0;
                }
                break;
            case AUDIENCE:
                this.reportMode = 1;
                break;
        }

        // Runs after the switch, so any type is forced to 0 when the bound info has the service
        // flag on.
        if (info != null && info.isServiceEnabled()) {
            this.reportMode = 0;
        }

        // Refreshes the button at once so it matches the new mode.
        updateReportButton();
    }

    @Override
    public void setOnReportListener(OnReportListener listener) {
        // Only reaches a report manager that setupDialog has built; a call before the first show
        // is dropped.
        if (cardReportManager != null) {
            cardReportManager.setReportListener(listener);
        }
    }

    @Override
    public void setFollowStatusCallback(FollowStatusCallback followCallback) {
        // Called by the bottom view's follow callback after the fan count is updated.
        this.followCallback = followCallback;
    }

}
