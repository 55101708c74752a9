/*
 * Builds the profile header for one user: a photo banner, the name, follower, following, diamond
 * and sent-gold counts, gender, age, level and VIP badges, the location, and a strip about the
 * user's live or next broadcast. The constructor inflates and wires the views through initView and
 * initLevelView before any data arrives. bindUser and updateFollowCounts then fill them from an
 * AccountInfo, and setVideoDataInfo or bindUser re-run updateNextLive to choose the strip's state.
 * One onClick routes taps to the matching screen, dialog or page and reports analytics events.
 * AnchorRecyclerView calls onHeaderResized while the list is stretched, and release or detaching
 * stops the banner, the flipper and the title animation.
 */
package com.cmcm.user.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.profile.anchor.header.HeaderHandler;
import app.profile.anchor.header.ProfileCallback;
import app.profile.anchor.header.TimeSelectedCallback;
import app.profile.anchor.header.TitleAnimatorListener;
import app.profile.anchor.header.TitleUpdateListener;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.ToastUtils;
import com.cm.kinfoc.BaseTracerImpl;
import com.cm.util.PostALGDataUtil;
import com.cmcm.CalvaTraCommonFlavor;
import com.cmcm.cmlive.activity.CMVideoPlayerFragment;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.calvatra.contributation.TopContributionAct;
import com.cmcm.calvatra.otherperson.DateTimePickerDialog;
import com.cmcm.calvatra.otherperson.SnsBindPresenter;
import com.cmcm.calvatra.otherperson.TransferUtil;
import com.cmcm.calvatra.personal.activity.FavorActivity;
import com.cmcm.calvatra.util.MatchUIUtil;
import com.cmcm.matchui.R;
import com.cmcm.notification.ActivityAct;
import com.cmcm.user.account.AccountActionUtil;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.BasicUserInfo;
import com.cmcm.user.anchorpage.LiveFlashLayout;
import com.cmcm.util.CloudConfigDefine;
import com.cmcm.util.LanguageUtil;
import com.cmcm.util.UIUtil;
import com.cmcm.util.UserUtils;
import com.cmcm.view.AutoRtlImageView;
import com.cmcm.view.FlashNameLayout;

import java.util.List;

/**
 * 主播头部信息
 */
public class AnchorHeaderLayout extends FrameLayout implements View.OnClickListener, AnchorRecyclerView.ScrollReseSize{
    /**
     * Used for resource lookups, clipboard access and launching screens; openFansList and
     * openFollowingList cast it to Activity, so those taps need the layout to be built with an
     * Activity context.
     */
    public Context mContext = null;
    /**
     * Inflated root of the header and the only child added to this FrameLayout, so findViewById on
     * this layout also reaches its descendants.
     */
    public ViewGroup mRootView = null;

    public PhotoBanner photoBanner;
    public TextView tv_user_num;
    public TextView txt_address = null;
    public View address_layout = null;

    public View genderAgeLayout; // 性别 年龄布局

    public FlashNameLayout nameLayout;
    public RoundImageView badgeImage;
    public TextView fansNumText;
    public TextView followingNumText;
    public TextView diamondNumText;
    public TextView sendNumText;
    public TextView sendDescText;
    public TextView nextBroadcastDetailText;
    /**
     * Set by bindUser or updateFollowCounts; click handlers and updateNextLive read it, and
     * several of them do nothing while it is null.
     */
    public AccountInfo accountInfo = null;
    /**
     * Non-null means the user has a playable video, which makes the strip show the live state and
     * lets a tap on it open the player.
     */
    public VideoDataInfo videoDataInfo = null;
    public SnsBindPresenter snsBindPresenter = null;
    /**
     * Uid of the profile shown; updateNextLive compares it with the signed-in uid to decide
     * whether the strip offers to set a broadcast time.
     */
    public String mUid = null;
    /**
     * Collapse animation for the next-broadcast title, kept so that onDetachedFromWindow can
     * cancel it.
     */
    public ValueAnimator titleAnimator;

    public List<GroupDetailBo> groupList = null;
    /**
     * Passed unchanged, together with playIndex, to the video player when the strip is tapped.
     */
    public byte playType;
    public byte playIndex;

    public LiveFlashLayout nextLiveLayout; // 下场直播倒计时布局
    public TextView nextLiveTitle; // 下场直播标题
    public AutoRtlImageView nextLiveIcon; // 下场直播图标
    public TextView nextLiveTime; // 倒计时或者时间
    public LivingView mNextAnim; // 下场直播跳动标志

    /**
     * 头像上面类别标签
     */
    public ViewFlipper levelFlipper;
    public ViewGroup levelItemView;
    /**
     * 性别
     */
    public ImageView genderImage;
    /**
     * 年龄
     */
    public TextView ageText;
    //主播等级
    public ViewGroup classLevelLayout;
    public ImageView classImage;
    public TextView classNameText;

    /**
     * 用户等级
     */
    public TextView levelText;
    public LayoutInflater inflater;

    /**
     * 是否vip
     */
    public ImageView anchor_vip_img = null;
    /**
     * 记录点击三次
     */
    public int tapCount = 0;
    /**
     * Time of the first tap in the current series, in milliseconds; 0 means no series is open.
     */
    public long firstTapTime = 0L;

    public boolean titleCollapsed = false;

    @SuppressLint("HandlerLeak")
    public Handler handler = new HeaderHandler(this);

    /**
     * Views are built before the presenter is fetched, and initPresenter depends on the mUid
     * assigned just above.
     */
    public AnchorHeaderLayout(Context context, String uid) {
        super(context);
        mContext = context;
        mUid = uid;
        initView();
        initPresenter();
    }

    public void setGroupList(List<GroupDetailBo> list) {
        this.groupList = list;
    }

    /**
     * Setting the video re-evaluates the strip at once, so passing null moves it back to the
     * scheduled-time or set-time states.
     */
    public void setVideoDataInfo(VideoDataInfo info){
        this.videoDataInfo = info;
        updateNextLive();
    }

    /**
     * Refreshes only the two follow counts and ignores a null info; unlike bindUser it leaves
     * every other view as it was, although it does replace accountInfo.
     */
    public void updateFollowCounts(AccountInfo accountInfo) {
        if(accountInfo == null){
            return;
        }
        this.accountInfo = accountInfo;
        if(followingNumText != null && fansNumText != null){
            followingNumText.setText(UserUtils.formatCount(accountInfo.following));
            fansNumText.setText(UserUtils.formatCount(accountInfo.follower));
        }
    }

    public void setPlayParams(byte playtype, byte index) {
        this.playType = playtype;
        this.playIndex = index;
    }

    public final void initPresenter() {
        // The presenter singleton is taken only when a uid was given; with a null uid
        // snsBindPresenter stays null.
        if(mUid != null){
            snsBindPresenter = SnsBindPresenter.getInstance();
        }
    }

    /**
     * Counts taps on the user number and copies the short id after three taps within five seconds
     * of the first tap. Taps at 0, 1200 and 3000 ms give counts 1, 2 and 3, so the id is shown as
     * a toast, put on the clipboard, and the series resets. The gap is measured from the first
     * tap, not from the previous one, so taps at 0, 4000 and 5100 ms reset on the third tap
     * instead of copying, and that third tap is not counted.
     */
    public final void copyShortIdOnTap() {
        if(firstTapTime == 0) {
            firstTapTime = System.currentTimeMillis();
            tapCount++;
            return;
        }

        long gap = System.currentTimeMillis() - firstTapTime;
        if(gap < 5000) {
            tapCount++;
            if(tapCount >= 3) {
                // With no account bound, the third tap still resets the series but copies nothing.
                if (accountInfo != null) {
                    String shortId = accountInfo.short_id;
                    ToastUtils.showToast(mContext, shortId, Toast.LENGTH_SHORT);
                    ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("short_id", shortId);
                    clipboardManager.setPrimaryClip(clipData);
                }
                firstTapTime = 0;
                tapCount = 0;
            }
        } else {
            firstTapTime = 0;
            tapCount = 0;
        }
    }

    /**
     * Shrinks the title's width from its measured size to 0 over 250 ms at a constant speed. The
     * title's ConstraintLayout params go to the update listener, and the end of the run is handled
     * by TitleAnimatorListener.
     */
    public final void animateTitleCollapse() {
        if(nextLiveLayout == null) return;
        int width = nextLiveTitle.getMeasuredWidth();
        // A title that has not been measured yet (width 0) cannot be animated, so it is hidden
        // outright.
        if(width <= 0){
            if(nextLiveTitle != null) {
                nextLiveTitle.setVisibility(GONE);
            }
            return;
        }
        final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) nextLiveTitle.getLayoutParams();
        titleAnimator = ValueAnimator.ofInt(width, 0);
        titleAnimator.setDuration(250);
        titleAnimator.setInterpolator(new LinearInterpolator());
        titleAnimator.addUpdateListener(new TitleUpdateListener(this, params));
        titleAnimator.addListener(new TitleAnimatorListener(this));
        titleAnimator.start();
    }

    /**
     * Inflation must come first because every later lookup searches the inflated tree; the user
     * number, the broadcast detail, the about-me section and the expand arrow all start hidden.
     */
    public final void initView() {
        inflater = LayoutInflater.from(mContext);
        // The root is inflated with no parent and then added, so it gets this FrameLayout's
        // default layout params, whose height onHeaderResized later rewrites.
        mRootView = (ViewGroup)inflater.inflate(R.layout.layout_anchor_header, null);
        addView(mRootView);

        photoBanner = (PhotoBanner)mRootView.findViewById(R.id.banner_photo);

        tv_user_num = (TextView)this.mRootView.findViewById(R.id.tv_user_num);
        tv_user_num.setVisibility(View.GONE);
        tv_user_num.setOnClickListener(this);
        address_layout = this.mRootView.findViewById(R.id.address_layout);
        txt_address = (TextView)this.mRootView.findViewById(R.id.txt_address);

        // findViewById on this layout finds these views only because mRootView was added just
        // above.
        nameLayout = (FlashNameLayout)findViewById(R.id.other_person_name);
        badgeImage = (RoundImageView)findViewById(R.id.img_badge);
        nameLayout.getTextView().setTextSize(24);
        // The name stays disabled until bindUser has real data to show.
        nameLayout.setEnabled(false);
        fansNumText = (TextView)findViewById(R.id.txt_fans_num);
        followingNumText = (TextView)findViewById(R.id.txt_following_num);
        diamondNumText = (TextView)findViewById(R.id.txt_diamond_num);
        sendNumText = (TextView)findViewById(R.id.txt_send_num);
        sendDescText = (TextView)findViewById(R.id.txt_send_desc);
        fansNumText.setOnClickListener(this);
        followingNumText.setOnClickListener(this);
        diamondNumText.setOnClickListener(this);
        nextBroadcastDetailText = (TextView)findViewById(R.id.next_broadcast_detail);
        nextBroadcastDetailText.setVisibility(GONE);

        ImageView expandText = (ImageView)findViewById(R.id.expand_txt);

        findViewById(R.id.about_me).setVisibility(GONE);
        expandText.setVisibility(GONE);
        nextLiveLayout = (LiveFlashLayout) findViewById(R.id.next_live_layout);
        nextLiveTitle = (TextView) findViewById(R.id.next_live_title);
        nextLiveIcon = (AutoRtlImageView) findViewById(R.id.next_live_icon);
        nextLiveTime = (TextView) findViewById(R.id.next_live_time);
        mNextAnim = (LivingView) findViewById(R.id.next_live_anim);
        nextLiveLayout.setOnClickListener(this);
        // Runs last because it reuses the inflater set at the start of this method.
        initLevelView();
    }

    /**
     * Builds the single item shown in the level flipper. The item is inflated with the flipper as
     * its parent only for layout params and is not attached, because bindUser clears the flipper
     * and adds the item itself.
     */
    public final void initLevelView() {
        levelFlipper = (ViewFlipper) mRootView.findViewById(R.id.user_level_vf);

        levelItemView = (ViewGroup) inflater.inflate(R.layout.item_user_level, levelFlipper, false);
        levelText = (TextView) levelItemView.findViewById(R.id.txt_level);
        levelText.setOnClickListener(this);
        levelText.setVisibility(GONE);
        genderAgeLayout = levelItemView.findViewById(R.id.ll_gender_age);
        genderImage = (ImageView) levelItemView.findViewById(R.id.img_gender);
        ageText = (TextView) levelItemView.findViewById(R.id.txt_age);
        anchor_vip_img = (ImageView) levelItemView.findViewById(R.id.anchor_vip_img);
        memberContainer = (LinearLayout) levelItemView.findViewById(R.id.ll_member_main_container);
        memberIcon = (RoundImageView) levelItemView.findViewById(R.id.img_member_main_icon);
        memberNameText = (TextView) levelItemView.findViewById(R.id.txt_member_main_name);
        // Gives the member icon a border one unit wide in a fixed color.
        memberIcon.setBorder(1, Color.parseColor("#FFD59E"));

        anchor_vip_img.setOnClickListener(this);

        classLevelLayout = (ViewGroup) levelItemView.findViewById(R.id.ll_class_level);
        classLevelLayout.setOnClickListener(this);
        classImage = (ImageView) levelItemView.findViewById(R.id.personal_class_img);
        classNameText = (TextView) levelItemView.findViewById(R.id.personal_class_name_tv);
    }


    /**
     * 显示下场直播倒计时
     */
    public final void updateNextLive() {
        // For the Product.Match flavor the strip is left untouched when the viewer owns the
        // profile or when there is no video, so only the live state can appear there. Otherwise
        // three states are tried in order: live video, then a future scheduled time, then the
        // owner's set-time prompt. Other viewers who match none of these see no strip.
        if (CalvaTraCommonFlavor.getProduct() == CalvaTraCommonFlavor.Product.Match) {
            if (TextUtils.equals(AccountManager.getInstance().getUid(), mUid)
                    || videoDataInfo == null) {
                return;
            }
        }
        if (videoDataInfo != null) {
            // Live state: transparent background, no title, the follow tip as text, the pulsing
            // marker in place of the icon, and flashing turned on.
            nextLiveLayout.setVisibility(View.VISIBLE);
            nextLiveLayout.setBackgroundResource(R.drawable.transparent_drawable);
            nextLiveTitle.setVisibility(View.GONE);
            nextLiveTime.setText(R.string.home_follow_item_tip);
            nextLiveTime.setVisibility(VISIBLE);
            mNextAnim.setVisibility(View.VISIBLE);
            nextLiveIcon.setVisibility(View.INVISIBLE);
            nextLiveLayout.setFlashed(true);
        } else if (accountInfo != null && accountInfo.getLiveTime() > 0
                && System.currentTimeMillis() / 1000 < accountInfo.getLiveTime()) {
            // getLiveTime is in seconds (it is compared above with the clock divided by 1000), so
            // it is scaled to milliseconds for formatting; for example, 90 becomes 90000.
            String timeString = DateTimePickerDialog.formatTime(accountInfo.getLiveTime() * 1000);
            timeString = DateTimePickerDialog.formatDisplayTime(timeString);
            showNextBroadcast(timeString);
        } else {
            // No video and no future time: the profile owner is invited to set a broadcast time,
            // and the background is chosen by layout direction.
            if (TextUtils.equals(mUid, AccountManager.getInstance().getUid())) {
                nextLiveLayout.setVisibility(View.VISIBLE);
                nextLiveLayout.setFlashed(false);
                nextLiveLayout.setBackgroundResource(R.drawable.transparent_drawable);
                nextLiveTitle.setVisibility(View.VISIBLE);
                nextLiveTitle.setText(ApplicationDelegate.getApplication().getString(R.string.other_page_set_time_title));
                nextLiveIcon.setImageResource(R.drawable.ic_anchor_arrow_right_white);
                if (LanguageUtil.isLayoutRTL()) {
                    nextLiveLayout.setBackgroundResource(R.drawable.others_page_broadcast_rtl);
                } else {
                    nextLiveLayout.setBackgroundResource(R.drawable.others_page_broadcast_ltr);
                }
            } else {
                // Viewers of someone else's profile with nothing scheduled see no strip.
                nextLiveLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the scheduled state with the given display time and a clock icon, and logs event 4016
     * each time; nothing happens if the strip view is missing.
     */
    public final void showNextBroadcast(String timeString) {
        if (nextLiveLayout != null) {
            PostALGDataUtil.postFunctionEvent(4016);
            nextLiveLayout.setVisibility(View.VISIBLE);
            nextLiveLayout.setFlashed(false);
            if (LanguageUtil.isLayoutRTL()) {
                nextLiveLayout.setBackgroundResource(R.drawable.others_page_broadcast_rtl);
            } else {
                nextLiveLayout.setBackgroundResource(R.drawable.others_page_broadcast_ltr);
            }
            nextLiveTitle.setVisibility(VISIBLE);
            nextLiveTitle.setText(ApplicationDelegate.getApplication().getString(R.string.other_page_next_broadcast));
            nextLiveIcon.setImageResource(R.drawable.others_page_live_clock_ico);
            nextLiveTime.setText(timeString);
            nextLiveTime.setVisibility(VISIBLE);
            // HeaderHandler receives message 0 three seconds later; each call queues another
            // message, so repeated calls leave several pending.
            handler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    /**
     * Calls refresh on the banner, the same call that onDetachedFromWindow makes.
     */
    public void pauseBanner(){
        if(photoBanner != null){
            photoBanner.refresh();
        }
    }

    public final void refreshAccountInfo() {
        // Fetches the profile again for the bound account; the result goes to a ProfileCallback
        // that holds this header.
        AccountActionUtil.fetchAccountInfo(accountInfo, new ProfileCallback(this));
    }

    /**
     * Stores info and uid, then fills every data view from info. A null info only clears the
     * stored account and leaves the views showing what they had.
     */
    public void bindUser(AccountInfo info, String uid){
        this.accountInfo = info;
        this.mUid = uid;
        if(info != null){
            if (!TextUtils.isEmpty(info.badgeUrl)) {
                badgeImage.setVisibility(VISIBLE);
                badgeImage.displayImage(info.badgeUrl, 0);
            } else {
                badgeImage.setVisibility(GONE);
            }
            nameLayout.setEnabled(true);
            nameLayout.getTextView().setText(info.nickName);
            // The name animates only when the user's optional rights include a name effect; the
            // two colors are passed to FlashNameLayout as given.
            boolean needAnimator = info.getOptionalRight() != null && info.getOptionalRight().hasNameEffect();
            nameLayout.setAnimatorState(needAnimator, 0xFFF4C471, Color.parseColor("#FF171717"));

            fansNumText.setText(UserUtils.formatCount(info.follower));
            followingNumText.setText(UserUtils.formatCount(info.following));
            // The sent count and its label appear together only for a positive total, so a zero
            // total hides both.
            if(info.totalGold > 0) {
                sendNumText.setVisibility(VISIBLE);
                sendDescText.setVisibility(VISIBLE);
                sendNumText.setText(UserUtils.formatCount(info.totalGold));
            } else {
                sendNumText.setVisibility(GONE);
                sendDescText.setVisibility(GONE);
            }
            int bean = 0;
            // Negative diamond values are shown as 0.
            if (info.diamond >= 0) {
                bean = info.diamond;
            }
            diamondNumText.setText(UserUtils.formatCount(bean));
            // Runs after accountInfo is replaced, so the strip reflects the new live time.
            updateNextLive();
            if (photoBanner != null) {
                photoBanner.setData(info.posters);
            }
            int iconId = AccountInfo.getGenderIcon(info.getGender(), 3);
            // getGenderIcon returns -1 when this gender has no icon, and the image is then hidden.
            if (iconId != -1) {

                genderImage.setVisibility(VISIBLE);
                genderImage.setImageResource(iconId);
            } else {
                genderImage.setVisibility(GONE);
            }
            UIUtil.applyGenderStyle(genderAgeLayout, info.getGender());
            // An empty age leaves the previous text in place.
            if (info.age != null && !TextUtils.isEmpty(info.age)) {
                ageText.setText(info.age);
            }

            // An anchor level of -1 hides the class badge; any other value picks the badge's
            // background, icon and label.
            if (info.anchor_level != -1) {
                classLevelLayout.setVisibility(VISIBLE);
                classLevelLayout.setBackgroundResource(UserUtils.getAnchorLevelBgIcon(info.anchor_level));
                classImage.setImageResource(UserUtils.getAnchorLevelIcon(info.anchor_level, 1));
                classNameText.setText(UserUtils.formatLevelLabel(info.anchor_level));
            } else {
                classLevelLayout.setVisibility(GONE);
            }
            // 用户位置信息
            if (info.showDistance) {
                // When showDistance is set, the location reads as unknown whatever the city is.
                address_layout.setVisibility(View.VISIBLE);
                txt_address.setText(mContext.getString(R.string.nearby_header_location_unknown));

            } else {
                StringBuffer address = new StringBuffer();
                if (info.city != null && !TextUtils.isEmpty(info.city)) {
                    // Long cities are cut: a 20-character name becomes its first 15 characters
                    // plus "...", 18 characters in all.
                    if (info.city.length() > 15) {
                        address.append(info.city.substring(0, 15));
                        address.append("...");
                    } else {
                        address.append(info.city);
                    }
                } else {
                    address.append(mContext.getString(R.string.nearby_header_location_unknown));
                }
                if (address.length() > 0) {
                    address_layout.setVisibility(View.VISIBLE);
                    txt_address.setText(address);
                }
            }

            levelText.setVisibility(View.VISIBLE);
            // The level number is drawn into a bitmap that serves as the background, so the text
            // itself is cleared.
            levelText.setBackground(new BitmapDrawable(ApplicationDelegate.getApplication().getResources(),
                    UserUtils.createMessageIcon((int)info.mUserLevel)));
            levelText.setText("");

            // The VIP image needs both a user flag of 1 and the cloud switch.
            if (info.isVip == 1 && CloudConfigDefine.isVipEnabled()) {
                anchor_vip_img.setVisibility(View.VISIBLE);
            }  else {
                anchor_vip_img.setVisibility(View.GONE);
            }
            if (levelFlipper != null) {
                // The flipper is rebuilt to hold only levelItemView; removing the views first
                // keeps the same child from being added twice, which ViewGroup rejects.
                if (levelFlipper.isFlipping()) {
                    levelFlipper.stopFlipping();
                }
                levelFlipper.removeAllViews();
                levelFlipper.addView(levelItemView);
                levelFlipper.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The social icons keep their link in the view tag;
        // each one logs a tracer event with its own kid, opens that link in an H5 page titled with
        // TransferUtil's name for its code, and then posts event 4004.
        int i = v.getId();
        if (i == R.id.img_facebook) {
            (new BaseTracerImpl("kewl_broadcast_profileother")).putInt("kid", 8).report();
            ActivityAct.launchH5ActivityWithTitle(mContext, (String) v.getTag(), TransferUtil.codeToSnsName("101"));
            reportClick();
        } else if (i == R.id.img_youtube) {
            (new BaseTracerImpl("kewl_broadcast_profileother")).putInt("kid", 4).report();
            ActivityAct.launchH5ActivityWithTitle(mContext, (String) v.getTag(), TransferUtil.codeToSnsName("102"));
            reportClick();
        } else if (i == R.id.img_twitter) {
            (new BaseTracerImpl("kewl_broadcast_profileother")).putInt("kid", 6).report();
            ActivityAct.launchH5ActivityWithTitle(mContext, (String) v.getTag(), TransferUtil.codeToSnsName("103"));
            reportClick();
        } else if (i == R.id.img_ins) {
            (new BaseTracerImpl("kewl_broadcast_profileother")).putInt("kid", 2).report();
            ActivityAct.launchH5ActivityWithTitle(mContext, (String) v.getTag(), TransferUtil.codeToSnsName("105"));
            reportClick();
        } else if (i == R.id.ll_class_level) {
            // Opens the anchor level page for the bound account's uid.
            MatchUIUtil.openH5AnchorLevelPage(mContext,accountInfo.uid);
        } else if (i == R.id.anchor_vip_img) {
            // 无操作
        } else if (i == R.id.tv_user_num) {
            // A tap on the user number counts toward the three-tap copy of the short id.
            copyShortIdOnTap();
        } else if (i == R.id.next_live_layout) {
            // A live video opens the player with the stored play type and index. Without one, only
            // the account owner gets the time picker (checked by accountInfo.uid, not mUid), and
            // taps from others do nothing.
            if (videoDataInfo != null) {
                CMVideoPlayerFragment.startVideoActivity(mContext, videoDataInfo, null, null, 2, -1, playType, playIndex);
            } else if (accountInfo != null && TextUtils.equals(accountInfo.uid, AccountManager.getInstance().getUid())) {
                showTimePicker();
            }
        } else if (i == R.id.txt_fans_num) {
            openFansList();
        } else if (i == R.id.txt_following_num) {
            openFollowingList();
        } else if (i == R.id.txt_diamond_num) {
            // Logs event 4019 before opening the top contributors.
            PostALGDataUtil.postFunctionEvent(4019);
            openTopContributors();
        } else if (i == R.id.txt_level) {
            MatchUIUtil.openH5UserLevelPage(mContext,accountInfo.uid);
        }
    }

    public final void openFansList(){
        // mContext must be an Activity here; any other Context makes this cast throw
        // ClassCastException.
        FavorActivity.openFollowersOfAnchor((Activity) mContext, accountInfo);
    }

    public final void openFollowingList(){
        (new BaseTracerImpl("kewl_40007")).report();
        FavorActivity.openFollowingOfAnchor((Activity) mContext, accountInfo);
    }

    public final void openTopContributors(){
        // Read through the BasicUserInfo type; with no account bound, nothing opens and nothing is
        // reported.
        BasicUserInfo info = accountInfo;
        if (info != null) {
            TopContributionAct.start(mContext, info.uid, info.nickName, info.avatar,false);

            (new BaseTracerImpl("kewl_topfans_show")).putString("hostid", accountInfo.uid).putInt("kid", 2).report();
        }
    }

    /**
     * 上报点击索引
     */
    public final void reportClick(){
        PostALGDataUtil.postFunctionEvent(4004);
    }

    /**
     * 显示预约时间选项
     */
    public final void showTimePicker() {
        // The picked time comes back to a TimeSelectedCallback that holds this header; event 4017
        // is posted once the dialog is shown.
        DateTimePickerDialog dialog = DateTimePickerDialog.getInstance(mContext);
        dialog.setOnTimeSelectedListener(new TimeSelectedCallback(this));
        dialog.show();
        PostALGDataUtil.postFunctionEvent(4017);
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the banner and cancels the title collapse so the animator no longer drives a
        // detached view; the animator is dropped, so the next collapse creates a new one.
        super.onDetachedFromWindow();
        if (photoBanner != null) {
            photoBanner.refresh();
        }
        if(titleAnimator != null){
            titleAnimator.cancel();
            titleAnimator = null;
        }
    }

    /**
     * Frees the banner, stops the flipper and drops both references; bindUser, pauseBanner and
     * onHeaderResized check for null and then skip these views.
     */
    public void release() {
        if (photoBanner != null) {
            photoBanner.release();
            photoBanner = null;
        }
        if (levelFlipper != null) {
            if (levelFlipper.isFlipping()) {
                levelFlipper.stopFlipping();
            }
            levelFlipper = null;
        }
    }

    /**
     * Member badge views, looked up in initLevelView inside the level item.
     */
    public LinearLayout memberContainer;
    public RoundImageView memberIcon;
    public TextView memberNameText;

    /**
     * Called by AnchorRecyclerView while the list is stretched. The whole header takes viewHeight
     * and the banner takes viewHeight minus the third argument, so with 900 and 30 the banner
     * becomes 870 pixels tall and its pager is resized to match.
     */
    @Override
    public void onHeaderResized(int viewWidth, int viewHeight, int oneItemCheight) {
        if(mRootView != null){
            mRootView.getLayoutParams().height = viewHeight;
            // Writing the params height alone does not trigger a new measure, so a layout pass is
            // requested.
            mRootView.requestLayout();
        }
        if(photoBanner != null){
            photoBanner.getLayoutParams().height = viewHeight - oneItemCheight;
            photoBanner.setViewPagerHeight(photoBanner.getLayoutParams().height);
        }
    }
}
