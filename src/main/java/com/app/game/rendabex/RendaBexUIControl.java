/*
 * Drives the widgets of a two-sided PK battle overlay. The code binds views from a root layout,
 * places the self and opponent info panels over the video, sizes the score bars by the two marks,
 * and plays the countdown, result, diamond and win-count animations. It also runs a timed
 * punishment countdown and fills the rank flippers and top-three contributor avatars. Call
 * initView once before anything else, because most methods use the view fields without null
 * checks. Then showPkStart or layoutPkUsers sets up a round through bindUserData or startPkLayout,
 * showPkResult ends it, and resetPkViews clears it. inStrikeMode and savedPlayType decide which
 * play-type text is shown, and giftPending keeps diamond animations from overlapping.
 */
package com.app.game.rendabex;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.StringUtil;
import com.app.game.pkgame.data.RendaBexUserData;
import com.app.game.rendabex.data.PKPunishGift;
import com.app.game.rendabex.data.TopUserInfo;
import com.app.game.rendabex.message.RendaBexHostRankContent;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.user.dialog.AnchorDialogQueryManager;
import com.app.user.view.RoundImageView;
import com.app.util.MyCountDownTimer;
import com.app.util.UserUtils;
import com.app.util.configManager.LVConfigManager;
import com.app.vcall.dimensutils.PkDimensUtils;
import com.app.view.LowMemImageView;
import com.app.view.PressAlphaImageView;
import com.app.view.ServerImageView;
import com.torrovex.lvvideo.chat.util.LiveCommonReport;
import com.torrovex.lvvideo.chat.view.StrokeTextView;

import game.pk.ui.listener.CountDownUpdateListener;
import game.pk.ui.listener.WinCountUpdateListener;
import game.pk.ui.listener.DelayedDiamondRunnable;
import game.pk.ui.listener.DiamondUpdateListener;
import game.pk.ui.listener.DiamondAnimListener;
import game.pk.ui.listener.DiamondFloatUpdateListener;
import game.pk.ui.listener.DiamondFloatAnimListener;
import game.pk.ui.listener.HostRankRunnable;
import game.pk.ui.listener.PunishCountDownListener;
import game.pk.ui.listener.PunishGiftLoadCallback;
import game.pk.ui.listener.ShowPkImageAnimListener;
import game.pk.ui.listener.HidePkImageAnimListener;
import game.pk.ui.listener.SelfAccountInfoCallback;
import game.pk.ui.listener.OpponentAccountInfoCallback;
import game.pk.ui.listener.ProgressLayoutChangeListener;
import game.pk.ui.listener.AudienceGuideHideRunnable;
import game.pk.ui.listener.ResultUpdateListener;
import game.pk.ui.listener.ResultAnimListener;
import game.pk.ui.listener.CountDownAnimListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Views whose names start with s belong to the user whose uid equals the uid passed to the layout
 * methods. Views starting with y belong to the other user. Listener objects get this control and
 * read or drive it through the static helpers below.
 */
public class RendaBexUIControl {
    public View audienceGuideLayout;

    public LowMemImageView countDownImage;
    public ImageView previewImage;
    public TextView sNumText;
    public TextView yNumText;
    public TextView playTypeText;
    public TextView sProgressText = null;
    public TextView yProgressText = null;
    /**
     * Width in pixels available to the two progress bars. While it is 0, updateProgressBars does
     * not size the bars and waits for a layout change instead.
     */
    public int containerWidth = 0;
    public LowMemImageView sResultImage;
    public ServerImageView yResultImage;
    public View diamondLayout;
    public TextView diamondText;
    public PressAlphaImageView yInviteButton;
    public com.app.view.LowMemImageView loadingImage;
    public LinearLayout progressLayout;
    public MyCountDownTimer countDownTimer;
    /**
     * Digit counter for the host's 3-2-1 intro. startPkLayout sets it back to 3 before each new
     * countdown.
     */
    public int countDown = 3;
    public FrameLayout userWindow;
    public FrameLayout sUserInfoDisplayer;
    public FrameLayout yUserInfoDisplayer;
    public RelativeLayout stopListLayout;
    public RelativeLayout yTopListLayout;
    public LowMemImageView topListImage;
    public LowMemImageView pkImage;
    public View audienceGuideText;
    public TextView pkTimeText;
    public LinearLayout timeBgLayout;
    public TextView myWinNumberText;
    public TextView otherWinNumberText;
    public LowMemImageView myWinNumberImage;
    public LowMemImageView otherWinNumberImage;
    public RoundImageView stopTop1Avatar;
    public RoundImageView stopTop2Avatar;
    public RoundImageView stopTop3Avatar;
    public RoundImageView yTop1Avatar;
    public RoundImageView yTop2Avatar;
    public RoundImageView yTop3Avatar;
    public TextView stop1MaskText;
    public TextView stop2MaskText;
    public TextView stop3MaskText;
    public TextView yTop1MaskText;
    public TextView yTop2MaskText;
    public TextView yTop3MaskText;
    public ViewGroup rankLeftLayout;
    public ViewGroup rankRightLayout;
    public ViewFlipper rankLeftFlipper;
    public ViewFlipper rankRightFlipper;
    /**
     * Set to true whenever a diamond animation starts. While it stays true, showDiamondGain delays
     * new gains instead of starting another animation at once.
     */
    public boolean giftPending = false;
    public FrameLayout sendGiftLayout;
    public ProgressBar sendGiftProgress;
    public LowMemImageView giftIcon;
    public TextView sendGiftText;
    public View.OnClickListener onClickListener;
    public Context context;
    public ViewGroup mRootView;
    public boolean isHost;
    public PkFollowController followController;
    public Handler handler;
    /**
     * Bottom edge in pixels of the self panel's video area, taken from the last layout pass. 0
     * means no layout has set it yet, and getInterviewBottomOffset then returns 0.
     */
    public int interviewBottom = 0;

    public StrokeTextView winCountText;

    /**
     * Only stores its arguments. Every view field stays null until initView runs.
     */
    public RendaBexUIControl(boolean isHost, ViewGroup rootView, Context context, Handler handler,
			   View.OnClickListener onClickListener) {
	this.isHost = isHost;
	this.mRootView = rootView;
	this.context = context;
	this.onClickListener = onClickListener;
	this.handler = handler;
    }

    // Accessors used by the listener classes.
    public static void runHidePkImageAnim(RendaBexUIControl control) {
	control.hidePkImageAnim();
    }

    public static LowMemImageView getPkImage(RendaBexUIControl control) {
	return control.pkImage;
    }

    public static LowMemImageView getCountDownImage(RendaBexUIControl control) {
	return control.countDownImage;
    }

    public static void runShowPkImageAnim(RendaBexUIControl control) {
	control.showPkImageAnim();
    }

    public static int getCountDown(RendaBexUIControl control) {
	return control.countDown;
    }

    /**
     * Post-decrement, so the caller gets the value before the change. With countDown at 3 this
     * returns 3 and leaves 2.
     */
    public static int decrementCountDown(RendaBexUIControl control) {
	return control.countDown--;
    }

    public static StrokeTextView getWinCountText(RendaBexUIControl control) {
	return control.winCountText;
    }

    public static View getDiamondLayout(RendaBexUIControl control) {
	return control.diamondLayout;
    }

    public static void runDiamondFloatAnim(RendaBexUIControl control) {
	control.showDiamondFloatAnim();
    }

    public static ViewFlipper getRankLeftFlipper(RendaBexUIControl control) {
	return control.rankLeftFlipper;
    }

    public static ViewGroup getRankLeftLayout(RendaBexUIControl control) {
	return control.rankLeftLayout;
    }

    public static LowMemImageView getTopListImage(RendaBexUIControl control) {
	return control.topListImage;
    }

    public static ViewFlipper getRankRightFlipper(RendaBexUIControl control) {
	return control.rankRightFlipper;
    }

    public static ViewGroup getRankRightLayout(RendaBexUIControl control) {
	return control.rankRightLayout;
    }

    public static ProgressBar getSendGiftProgress(RendaBexUIControl control) {
	return control.sendGiftProgress;
    }

    public static FrameLayout getSendGiftLayout(RendaBexUIControl control) {
	return control.sendGiftLayout;
    }

    public static TextView getSendGiftText(RendaBexUIControl control) {
	return control.sendGiftText;
    }

    public static LowMemImageView getGiftIcon(RendaBexUIControl control) {
	return control.giftIcon;
    }

    public static PressAlphaImageView getInviteButton(RendaBexUIControl control) {
	return control.yInviteButton;
    }

    public static LinearLayout getProgressLayout(RendaBexUIControl control) {
	return control.progressLayout;
    }

    public static View getAudienceGuideText(RendaBexUIControl control) {
	return control.audienceGuideText;
    }

    public static ServerImageView getYResultImage(RendaBexUIControl control) {
	return control.yResultImage;
    }

    public static LowMemImageView getSResultImage(RendaBexUIControl control) {
	return control.sResultImage;
    }

    public static void runShowDiamondAnim(RendaBexUIControl control, int diamondAdded) {
	control.showDiamondAnim(diamondAdded);
    }

    /**
     * Returns the width it stored so a caller can use the assignment inline.
     */
    public static int setContainerWidth(RendaBexUIControl control, int width) {
	control.containerWidth = width;
	return width;
    }

    public static void runShowWinCountAnim(RendaBexUIControl control, int winCount) {
	control.showWinCountAnim(winCount);
    }

    /**
     * Returns the flag it stored so a caller can use the assignment inline.
     */
    public static boolean setGiftPending(RendaBexUIControl control, boolean pending) {
	control.giftPending = pending;
	return pending;
    }

    public static void runBuildRankFlipper(RendaBexUIControl control, RendaBexHostRankContent.Info rankInfo,
					   ViewFlipper flipper, ViewGroup rankLayout) {
	control.buildRankFlipper(rankInfo, flipper, rankLayout);
    }

    /**
     * Looks up every view in mRootView and wires the shared click listener onto the clickable
     * ones. It must run before the other methods because most of them dereference these fields
     * directly.
     */
    public void initView() {
	previewImage = mRootView.findViewById(R.id.pk_preview);
	progressLayout = mRootView
		.findViewById(R.id.pk_progress);
	sProgressText = mRootView.findViewById(R.id.s_pro_tv);
	yProgressText = mRootView.findViewById(R.id.y_pro_tv);
	sNumText = mRootView.findViewById(R.id.pk_snum);
	yNumText = mRootView.findViewById(R.id.pk_ynum);
	playTypeText = mRootView.findViewById(R.id.pk_playtype_tv);
	countDownImage = mRootView.findViewById(R.id.count_down);
	sResultImage = mRootView.findViewById(R.id.s_result);
	yResultImage = mRootView.findViewById(R.id.y_result);
	winCountText = mRootView.findViewById(R.id.tvWinCount);
	diamondLayout = mRootView.findViewById(R.id.layout_diamond);
	diamondText = mRootView.findViewById(R.id.tv_diamond);
	yUserNameText = mRootView.findViewById(R.id.pk_yuserinfo_neam);
	yInviteButton = mRootView.findViewById(R.id.pk_yuserinfo_invite);
	yInviteButton.setOnClickListener(onClickListener);
	loadingImage = mRootView.findViewById(R.id.loading_image);
	yUserNameText.setOnClickListener(onClickListener);
	userWindow = mRootView.findViewById(R.id.pk_user_windown);
	sUserInfoDisplayer = mRootView
		.findViewById(R.id.pk_suserinfo_displayer);
	yUserInfoDisplayer = mRootView
		.findViewById(R.id.pk_yuserinfo_displayer);
	sUserInfoDisplayer.setOnClickListener(onClickListener);
	yUserInfoDisplayer.setOnClickListener(onClickListener);
	stopListLayout = mRootView.findViewById(R.id.pk_stop_re);
	yTopListLayout = mRootView.findViewById(R.id.pk_ytop_re);
	topListImage = mRootView.findViewById(R.id.toplist_pk);
	myWinNumberImage = mRootView
		.findViewById(R.id.pk_winnumber_my_img);
	otherWinNumberImage = mRootView
		.findViewById(R.id.pk_winnumber_other_img);
	myWinNumberText = mRootView.findViewById(R.id.pk_winnumber_my_tv);
	otherWinNumberText = mRootView
		.findViewById(R.id.pk_winnumber_other_tv);
	rankLeftLayout = mRootView.findViewById(R.id.pk_rank_left);
	rankRightLayout = mRootView.findViewById(R.id.pk_rank_right);
	// Both flippers share the id pk_rank_vf. Each is found inside its own rank layout, so the left
	// and right sides get separate flippers.
	rankLeftFlipper = rankLeftLayout
		.findViewById(R.id.pk_rank_vf);
	rankRightFlipper = rankRightLayout
		.findViewById(R.id.pk_rank_vf);
	// The rank layouts start hidden; buildRankFlipper makes one visible once it has rank data for
	// that side.
	rankLeftLayout.setOnClickListener(onClickListener);
	rankLeftLayout.setBackgroundResource(R.drawable.bg_pk_rank_left);
	rankLeftLayout.setVisibility(View.GONE);
	rankRightLayout.setOnClickListener(onClickListener);
	rankRightLayout.setBackgroundResource(R.drawable.bg_pk_rank_right);
	rankRightLayout.setVisibility(View.GONE);
	pkTimeText = mRootView.findViewById(R.id.pktime);
	timeBgLayout = mRootView.findViewById(R.id.pk_time_bg);
	pkImage = mRootView.findViewById(R.id.pk_img);
	audienceGuideText = mRootView
		.findViewById(R.id.txt_audience_first_guide);
	audienceGuideLayout = mRootView
		.findViewById(R.id.layout_audience_first_guide);
	audienceGuideLayout.setOnClickListener(onClickListener);
	stopTop1Avatar = mRootView.findViewById(R.id.stoplist_top1);
	stopTop2Avatar = mRootView.findViewById(R.id.stoplist_top2);
	stopTop3Avatar = mRootView.findViewById(R.id.stoplist_top3);
	yTop1Avatar = mRootView.findViewById(R.id.ytoplist_top1);
	yTop2Avatar = mRootView.findViewById(R.id.ytoplist_top2);
	yTop3Avatar = mRootView.findViewById(R.id.ytoplist_top3);
	myLoadingLayout = mRootView
		.findViewById(R.id.pk_my_loading);
	otherLoadingLayout = mRootView
		.findViewById(R.id.pk_other_loading);
	stop1MaskText = mRootView.findViewById(R.id.stop1_mask);
	stop2MaskText = mRootView.findViewById(R.id.stop2_mask);
	stop3MaskText = mRootView.findViewById(R.id.stop3_mask);
	yTop1MaskText = mRootView.findViewById(R.id.ytop1_mask);
	yTop2MaskText = mRootView.findViewById(R.id.ytop2_mask);
	yTop3MaskText = mRootView.findViewById(R.id.ytop3_mask);
	sendGiftProgress = mRootView
		.findViewById(R.id.sendgift_progress);
	sendGiftLayout = mRootView
		.findViewById(R.id.pk_sendgift_fra);
	giftIcon = mRootView.findViewById(R.id.gift_icon);
	sendGiftText = mRootView.findViewById(R.id.sendgift_text);
	sendGiftLayout.setOnClickListener(onClickListener);

	// When the follow feature is off in the config, the invite button is hidden here.
	// setInviteVisible checks the same flag, so the button stays hidden later too.
	if (!LVConfigManager.configEnable.is_live_follow) {
	    yInviteButton.setVisibility(View.GONE);
	}
    }

    /**
     * The host sees a 3-2-1 image countdown and the audience skips it. The animator runs 800 ms
     * and repeats twice, so it plays three passes, about 2400 ms in all, one per digit. Its
     * listeners get this control, which they reach through the digit counter and image accessors.
     * Audience members go straight to the PK image animation.
     */
    public void startCountDownAnim() {
	if (isHost) {
	    countDownImage.setVisibility(View.VISIBLE);
	    countDownImage.setImageResource(R.drawable.icon_uplive_count_3);
	    ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
	    animator.setTarget(countDownImage);
	    animator.setRepeatCount(2);
	    animator.setDuration(800);
	    animator.setInterpolator(new DecelerateInterpolator());
	    animator.addListener(new CountDownAnimListener(this));
	    animator.addUpdateListener(new CountDownUpdateListener(this));
	    animator.start();
	} else {
	    countDownImage.setVisibility(View.GONE);
	    showPkImageAnim();
	}

    }

    /**
     * Shows the PK badge and plays its entry animation. The animation listener gets this control,
     * through which runHidePkImageAnim can start the exit animation.
     */
    public final void showPkImageAnim() {
	pkImage.setVisibility(View.VISIBLE);
	AnimationSet as = (AnimationSet) AnimationUtils.loadAnimation(context,
		R.anim.pk_brironor_pk_image);
	as.setAnimationListener(new ShowPkImageAnimListener(this));
	pkImage.startAnimation(as);
    }

    /**
     * Plays the exit animation on the PK badge. The listener gets this control, so the view can be
     * updated when the animation finishes.
     */
    public final void hidePkImageAnim() {
	AnimationSet as = (AnimationSet) AnimationUtils.loadAnimation(context,
		R.anim.pk_brironor_pk_to_bottom);
	as.setAnimationListener(new HidePkImageAnimListener(this));
	pkImage.startAnimation(as);
    }

    /**
     * Walks all users. The user whose uid matches (ignoring case) sizes the self panel, and every
     * other user sizes the opponent panel, so with several non-matching users the last one wins.
     * Each panel is as tall as its video rect scaled to width x height and half the window wide.
     * For a 1080 px window both panels are 540 wide, and the opponent panel starts at 540. Only
     * the self pass updates interviewBottom.
     */
    public void layoutUsersByUid(List<RendaBexUserData> users, String uid, int width, int height) {
	int size = users.size();
	for (int i = 0; i < size; i++) {
	    if (users.get(i).getUid().equalsIgnoreCase(uid)) {
		RendaBexUserData sUser = users.get(i);
		Rect sRect = PkDimensUtils.scaleRectToScreen(
			sUser.getInterviewY(), sUser.getInterviewX(),
			sUser.getInterviewWidth(), sUser.getInterviewHeight(),
			sUser.getStreamWidth(), sUser.getStreamHeight(),
			width, height);
		FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) sUserInfoDisplayer
			.getLayoutParams();
		params1.height = sRect.height();
		params1.width = DimenUtils.getWindowWidth() / 2;
		params1.setMargins(0, sRect.top, 0, 0);
		params1.setMarginStart(0);
		params1.setMarginEnd(0);
		sUserInfoDisplayer.setLayoutParams(params1);
		interviewBottom = sRect.top + sRect.height();
	    } else {
		RendaBexUserData yUser = users.get(i);
		Rect yRect = PkDimensUtils.scaleRectToScreen(
			yUser.getInterviewY(), yUser.getInterviewX(),
			yUser.getInterviewWidth(), yUser.getInterviewHeight(),
			yUser.getStreamWidth(), yUser.getStreamHeight(),
			width, height);
		FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) yUserInfoDisplayer
			.getLayoutParams();
		params1.height = yRect.height();
		params1.width = DimenUtils.getWindowWidth() / 2;
		params1.setMargins(
			DimenUtils
				.getWindowWidth() / 2, yRect.top, 0,
			0);
		params1.setMarginStart(
			DimenUtils
				.getWindowWidth() / 2);
		params1.setMarginEnd(0);
		yUserInfoDisplayer.setLayoutParams(params1);
	    }
	}

	// Video positions are known at this point, so both loading placeholders are hidden.
	hideLoadingLayouts();
    }

    /**
     * A null or empty list changes nothing. One or two entries fill only the first slots and leave
     * the others as they were. A list longer than three shows only its first three entries.
     * isSrcTop picks the self avatars and mask texts, or the opponent's.
     */
    public void updateTopList(ArrayList<TopUserInfo> topUserInfos,
			      boolean isSrcTop) {
	if (topUserInfos == null || topUserInfos.size() <= 0) {
	    return;
	}

	if (topUserInfos.size() == 1) {
	    bindTopUser(isSrcTop == true ? stopTop1Avatar : yTop1Avatar,
		    isSrcTop == true ? stop1MaskText : yTop1MaskText,
		    topUserInfos.get(0), R.drawable.default_icon);
	} else if (topUserInfos.size() == 2) {
	    bindTopUser(isSrcTop == true ? stopTop1Avatar : yTop1Avatar,
		    isSrcTop == true ? stop1MaskText : yTop1MaskText,
		    topUserInfos.get(0), R.drawable.default_icon);
	    bindTopUser(isSrcTop == true ? stopTop2Avatar : yTop2Avatar,
		    isSrcTop == true ? stop2MaskText : yTop2MaskText,
		    topUserInfos.get(1), R.drawable.default_icon);
	} else {
	    bindTopUser(isSrcTop == true ? stopTop1Avatar : yTop1Avatar,
		    isSrcTop == true ? stop1MaskText : yTop1MaskText,
		    topUserInfos.get(0), R.drawable.default_icon);
	    bindTopUser(isSrcTop == true ? stopTop2Avatar : yTop2Avatar,
		    isSrcTop == true ? stop2MaskText : yTop2MaskText,
		    topUserInfos.get(1), R.drawable.default_icon);
	    bindTopUser(isSrcTop == true ? stopTop3Avatar : yTop3Avatar,
		    isSrcTop == true ? stop3MaskText : yTop3MaskText,
		    topUserInfos.get(2), R.drawable.default_icon);
	}
	// The click listener is attached to a side's three avatars only once. resetTopLists clears the
	// flag, so the next update attaches it again.
	if (isSrcTop == true && sTopClickBound == false) {
	    sTopClickBound = true;
	    stopTop1Avatar.setOnClickListener(onClickListener);
	    stopTop2Avatar.setOnClickListener(onClickListener);
	    stopTop3Avatar.setOnClickListener(onClickListener);
	}

	if (isSrcTop == false && yTopClickBound == false) {
	    yTopClickBound = true;
	    yTop1Avatar.setOnClickListener(onClickListener);
	    yTop2Avatar.setOnClickListener(onClickListener);
	    yTop3Avatar.setOnClickListener(onClickListener);
	}
    }

    /**
     * One flag per side: true once that side's avatars carry the click listener.
     */
    public boolean sTopClickBound = false;
    public boolean yTopClickBound = false;

    /**
     * Puts the overlay back to its idle state between rounds. Each view is null-checked because
     * this can run before initView.
     */
    public void resetPkViews() {
	if (followController != null) {
	    followController.release();
	    followController = null;
	}
	hideSendGift();
	hideLoadingLayouts();
	if (sendGiftLayout != null) {
	    sendGiftLayout.setVisibility(View.GONE);
	}
	if (sendGiftProgress != null) {
	    sendGiftProgress.setProgress(0);
	}

	if (rankLeftFlipper != null && rankLeftFlipper.isFlipping()) {
	    rankLeftFlipper.stopFlipping();
	}

	if (rankRightFlipper != null && rankRightFlipper.isFlipping()) {
	    rankRightFlipper.stopFlipping();
	}
	if (rankLeftLayout != null) {
	    rankLeftLayout.setVisibility(View.GONE);
	}

	if (rankRightLayout != null) {
	    rankRightLayout.setVisibility(View.GONE);
	}
	if (playTypeText != null) {
	    playTypeText.setText(R.string.rendabex_live_rendabex_countdown);
	}
	if (countDownImage != null) {
	    countDownImage.clearAnimation();
	    countDownImage.setVisibility(View.GONE);
	}
	if (pkImage != null) {
	    pkImage.clearAnimation();
	    pkImage.setVisibility(View.GONE);
	}
	// resetTopLists dereferences all twelve avatar and mask views without checks, so the first
	// avatar stands in as a sign that initView has run.
	if (stopTop1Avatar != null) {
	    resetTopLists();
	}
	// Leaves strike mode, restores any saved play type and cancels the punishment timer.
	stopCountDown();
	// hideGift has no null check of its own, so the guide layout is checked here first.
	if (audienceGuideLayout != null) {
	    hideGift();
	}
    }

    /**
     * Blanks both top-three lists with pink placeholders on the self side, blue ones on the
     * opponent side, and "0" scores. It also removes the avatar click listeners and clears both
     * bound flags, so the next updateTopList attaches them again.
     */
    public final void resetTopLists() {
	stopTop1Avatar.setImageURL("", R.drawable.pk_blank_pink);
	stopTop2Avatar.setImageURL("", R.drawable.pk_blank_pink);
	stopTop3Avatar.setImageURL("", R.drawable.pk_blank_pink);
	yTop1Avatar.setImageURL("", R.drawable.pk_blank_blue);
	yTop2Avatar.setImageURL("", R.drawable.pk_blank_blue);
	yTop3Avatar.setImageURL("", R.drawable.pk_blank_blue);
	stop1MaskText.setText("0");
	stop2MaskText.setText("0");
	stop3MaskText.setText("0");
	yTop1MaskText.setText("0");
	yTop2MaskText.setText("0");
	yTop3MaskText.setText("0");
	stopTop1Avatar.setOnClickListener(null);
	stopTop2Avatar.setOnClickListener(null);
	stopTop3Avatar.setOnClickListener(null);
	yTop1Avatar.setOnClickListener(null);
	yTop2Avatar.setOnClickListener(null);
	yTop3Avatar.setOnClickListener(null);
	yTopClickBound = false;
	sTopClickBound = false;
    }

    /**
     * Starts the visible PK phase: hides the top-list image, slides both top-list layouts in, and
     * starts the intro countdown.
     */
    public final void startPkLayout() {
	topListImage.setVisibility(View.GONE);
	stopCountDown();// 已经进入pk开始状态，这时停止掉倒计时
	AnimationSet as = (AnimationSet) AnimationUtils.loadAnimation(context,
		R.anim.pk_brironor_s_userinfo);
	stopListLayout.startAnimation(as);
	AnimationSet as2 = (AnimationSet) AnimationUtils.loadAnimation(context,
		R.anim.pk_brironor_y_userinfo);
	yTopListLayout.startAnimation(as2);
	// Must be reset before startCountDownAnim, because the countdown listeners read and decrement
	// this value.
	countDown = 3;
	startCountDownAnim();
    }


    public TextView yUserNameText;

    /**
     * Sets the opponent name, hides earlier result and win-count views, and clears the top lists.
     * It then places both panels on fixed slot rects 0 and 1 from PkDimensUtils rather than on
     * stream geometry, and finally starts the PK layout.
     */
    public final void bindUserData(RendaBexUserData userData) {
	yUserNameText.setText("" + userData.getNickname());
	yResultImage.setVisibility(View.GONE);
	sResultImage.setVisibility(View.GONE);
	winCountText.setVisibility(View.GONE);
	resetTopLists();

	FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sUserInfoDisplayer
		.getLayoutParams();
	layoutParams.height = PkDimensUtils.getIndexRect(0,
		ApplicationDelegate.getApplication()).height();
	layoutParams.width = PkDimensUtils.getIndexRect(0,
		ApplicationDelegate.getApplication()).width();
	layoutParams.setMargins(
		PkDimensUtils.getIndexRect(0,
			ApplicationDelegate.getApplication()).left,
		PkDimensUtils.getIndexRect(0,
			ApplicationDelegate.getApplication()).top, 0, 0);
	layoutParams.setMarginStart(
		PkDimensUtils.getIndexRect(0,
			ApplicationDelegate.getApplication()).left);
	layoutParams.setMarginEnd(0);
	sUserInfoDisplayer.setLayoutParams(layoutParams);
	FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) yUserInfoDisplayer
		.getLayoutParams();
	layoutParams2.height = PkDimensUtils.getIndexRect(1,
		ApplicationDelegate.getApplication()).height();
	layoutParams2.width = PkDimensUtils.getIndexRect(1,
		ApplicationDelegate.getApplication()).width();
	layoutParams2.setMargins(
		PkDimensUtils.getIndexRect(1,
			ApplicationDelegate.getApplication()).left,
		PkDimensUtils.getIndexRect(1,
			ApplicationDelegate.getApplication()).top, 0, 0);
	layoutParams2.setMarginStart(
		PkDimensUtils.getIndexRect(1,
			ApplicationDelegate.getApplication()).left);
	layoutParams2.setMarginEnd(0);
	yUserInfoDisplayer.setLayoutParams(layoutParams2);
	startPkLayout();
    }

    public LinearLayout myLoadingLayout;
    public LinearLayout otherLoadingLayout;

    /**
     * The target layout is chosen first, but the method returns if either layout is missing, even
     * when the target itself exists.
     */
    public void setLoadingVisible(boolean isOther, boolean isVisible) {
	LinearLayout targetLayout = isOther == true ? otherLoadingLayout
		: myLoadingLayout;
	if (otherLoadingLayout == null || myLoadingLayout == null) {
	    return;
	}
	targetLayout.setVisibility(isVisible == true ? View.VISIBLE : View.GONE);
    }

    public void hideLoadingLayouts() {
	if (otherLoadingLayout != null) {
	    otherLoadingLayout.setVisibility(View.GONE);
	}

	if (myLoadingLayout != null) {
	    myLoadingLayout.setVisibility(View.GONE);
	}

    }

    /**
     * Sets up the start of a match against ydata. It leaves strike mode first so the default play
     * type set here is shown directly. Zero marks give two equal bars. The self win badge comes
     * from winandcontinusReset, the opponent badge from ydata's streak. An account lookup for
     * ydata's uid then reports to SelfAccountInfoCallback.
     */
    public void showPkStart(RendaBexUserData ydata, String uid,
			    int winandcontinusReset) {
	inStrikeMode = false;
	timeBgLayout.setVisibility(View.GONE);
	updateProgressBars(0, 0);
	String playType = ApplicationDelegate.getApplication().getString(
		R.string.pk_live_pk_type);
	setPlayType(playType, false);
	bindUserData(ydata);
	loadingImage.setVisibility(View.VISIBLE);
	mRootView.setVisibility(View.VISIBLE);
	if (winandcontinusReset <= 0) {
	    myWinNumberText.setVisibility(View.GONE);
	    myWinNumberImage.setImageResource(R.drawable.pk_winnumber_zero_ico);
	} else {
	    myWinNumberText.setVisibility(View.VISIBLE);
	    myWinNumberImage.setImageResource(R.drawable.pk_winnumber_ohter_ico);
	    myWinNumberText.setText("" + winandcontinusReset);
	}
	if (ydata.getWinStreakCount() <= 0) {
	    otherWinNumberText.setVisibility(View.GONE);
	    otherWinNumberImage
		    .setImageResource(R.drawable.pk_winnumber_zero_ico);
	} else {
	    otherWinNumberText.setVisibility(View.VISIBLE);
	    otherWinNumberImage.setImageResource(R.drawable.pk_winnumber_my_ico);
	    otherWinNumberText.setText("" + ydata.getWinStreakCount());
	}
	AnchorDialogQueryManager anchorDialogQueryManager = new AnchorDialogQueryManager();
	anchorDialogQueryManager.getAccountInfo(ydata.getUid(),
		new SelfAccountInfoCallback(RendaBexUIControl.this));
    }


    /**
     * Finds the self user (uid match, ignoring case) and the opponent (last non-matching user). If
     * either is missing it returns after hiding only the result and win-count views. In horizontal
     * mode the panels use fixed slot rects; otherwise they use each user's video rect scaled to
     * width x height. It then sets the win badges, name, score bars and audience guide, and starts
     * the PK layout.
     */
    public void layoutPkUsers(List<RendaBexUserData> users, String uid,
			      boolean isShowAudience, int width, int height,
			      boolean isHorizontal) {
	inStrikeMode = false;
	RendaBexUserData sUser = null;
	RendaBexUserData yUser = null;
	yResultImage.setVisibility(View.GONE);
	sResultImage.setVisibility(View.GONE);
	winCountText.setVisibility(View.GONE);

	int size = users.size();
	for (int i = 0; i < size; i++) {
	    if (users.get(i).getUid().equalsIgnoreCase(uid)) {
		sUser = users.get(i);
	    } else {
		yUser = users.get(i);
	    }
	}
	if (sUser == null || yUser == null) {
	    return;
	}

	FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) sUserInfoDisplayer
		.getLayoutParams();

	if (isHorizontal) {
	    params1.height = PkDimensUtils.getIndexRect(0,
		    ApplicationDelegate.getApplication()).height();
	    params1.width = PkDimensUtils.getIndexRect(0,
		    ApplicationDelegate.getApplication()).width();
	    params1.setMargins(
		    PkDimensUtils.getIndexRect(0,
			    ApplicationDelegate.getApplication()).left,
		    PkDimensUtils.getIndexRect(0,
			    ApplicationDelegate.getApplication()).top, 0, 0);
	    params1.setMarginStart(
		    PkDimensUtils.getIndexRect(0,
			    ApplicationDelegate.getApplication()).left);
	    params1.setMarginEnd(0);
	    sUserInfoDisplayer.setLayoutParams(params1);
	    // Bottom of slot 0, used by getInterviewBottomOffset to place content below the self
	    // video.
	    interviewBottom = PkDimensUtils.getIndexRect(0,
		    ApplicationDelegate.getApplication()).top
		    + PkDimensUtils.getIndexRect(0,
			    ApplicationDelegate.getApplication()).height();
	} else {
	    Rect sRect = PkDimensUtils.scaleRectToScreen(sUser.getInterviewY(),
		    sUser.getInterviewX(), sUser.getInterviewWidth(),
		    sUser.getInterviewHeight(), sUser.getStreamWidth(),
		    sUser.getStreamHeight(), width, height);
	    params1.height = sRect.height();
	    params1.width = DimenUtils.getWindowWidth() / 2;
	    params1.setMargins(0, sRect.top, 0, 0);
	    params1.setMarginStart(0);
	    params1.setMarginEnd(0);
	    sUserInfoDisplayer.setLayoutParams(params1);
	    interviewBottom = sRect.top + sRect.height();
	}

	if (sUser.getWinStreakCount() <= 0) {
	    myWinNumberText.setVisibility(View.GONE);
	    myWinNumberImage.setImageResource(R.drawable.pk_winnumber_zero_ico);
	} else {
	    myWinNumberText.setVisibility(View.VISIBLE);
	    myWinNumberImage.setImageResource(R.drawable.pk_winnumber_ohter_ico);
	    myWinNumberText.setText("" + sUser.getWinStreakCount());
	}
	int sMark = sUser.getMark();
	FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) yUserInfoDisplayer
		.getLayoutParams();
	if (isHorizontal) {
	    params2.height = PkDimensUtils.getIndexRect(1,
		    ApplicationDelegate.getApplication()).height();
	    params2.width = PkDimensUtils.getIndexRect(1,
		    ApplicationDelegate.getApplication()).width();
	    params2.setMargins(
		    PkDimensUtils.getIndexRect(1,
			    ApplicationDelegate.getApplication()).left,
		    PkDimensUtils.getIndexRect(1,
			    ApplicationDelegate.getApplication()).top, 0, 0);
	    params2.setMarginStart(
		    PkDimensUtils.getIndexRect(1,
			    ApplicationDelegate.getApplication()).left);
	    params2.setMarginEnd(0);

	} else {
	    Rect yRect = PkDimensUtils.scaleRectToScreen(yUser.getInterviewY(),
		    yUser.getInterviewX(), yUser.getInterviewWidth(),
		    yUser.getInterviewHeight(), yUser.getStreamWidth(),
		    yUser.getStreamHeight(), width, height);
	    params2.height = yRect.height();
	    // With rotation enabled on a tablet, the opponent panel width is half the landscape width
	    // or half the screen width. Its start margin below is still half the window width.
	    if (LVConfigManager.configEnable.is_rotation) {
		if (CommonsSDK.isTabletDevice(context)) {
		    int phoneType = context.getResources()
			    .getConfiguration().orientation;
		    if (phoneType == Configuration.ORIENTATION_LANDSCAPE) {
			params2.width = DimenUtils.getLenovoWidth(
				context) / 2;
		    } else {
			params2.width = DimenUtils.getScreenWidth() / 2;
		    }

		} else {
		    params2.width = DimenUtils.getWindowWidth() / 2;
		}

	    } else {
		params2.width = DimenUtils.getWindowWidth() / 2;
	    }

	    params2.setMargins(
		    DimenUtils
			    .getWindowWidth() / 2, yRect.top, 0,
		    0);
	    params2.setMarginStart(
		    DimenUtils
			    .getWindowWidth() / 2);
	    params2.setMarginEnd(0);
	}
	if (yUser.getWinStreakCount() <= 0) {
	    otherWinNumberText.setVisibility(View.GONE);
	    otherWinNumberImage
		    .setImageResource(R.drawable.pk_winnumber_zero_ico);
	} else {
	    otherWinNumberText.setVisibility(View.VISIBLE);
	    otherWinNumberImage.setImageResource(R.drawable.pk_winnumber_my_ico);
	    otherWinNumberText.setText("" + yUser.getWinStreakCount());
	}

	// The opponent layout params are applied here, after the win badges, for both the horizontal
	// and the scaled branch.
	yUserInfoDisplayer.setLayoutParams(params2);
	yUserNameText.setText("" + yUser.getNickname());
	int yMark = yUser.getMark();
	AnchorDialogQueryManager anchorDialogQueryManager = new AnchorDialogQueryManager();
	anchorDialogQueryManager.getAccountInfo(yUser.getUid(),
		new OpponentAccountInfoCallback(RendaBexUIControl.this));
	// The marks read earlier size the score bars and decide whether the audience guide may show.
	updateProgressBars(sMark, yMark);
	showAudienceGuide(sMark, yMark, isShowAudience);
	loadingImage.setVisibility(View.VISIBLE);

	startPkLayout();
    }

    /**
     * When the container width is still unknown (0), a ProgressLayoutChangeListener holding the
     * marks is registered and the bars are left unsized for now. Each such call adds another
     * listener.
     */
    public void updateProgressBars(int sMark, int yMark) {
	if (containerWidth == 0) {
	    progressLayout
		    .addOnLayoutChangeListener(
			    new ProgressLayoutChangeListener(this, sMark,
				    yMark));
	    return;
	}
	layoutProgressBars(sMark, yMark);
    }

    /**
     * Splits containerWidth between the two bars in proportion to the marks, clamped to 80 px at
     * each end. Example: width 1000, marks 300 and 100 give w = 750, and at density 3 the opponent
     * bar is 1000 - 750 - 12 = 238. Marks 1 and 999 give w = 1, raised to 80. Marks 999 and 1 give
     * w = 999, capped at 920, and the opponent bar's 68 is raised to 80.
     */
    public void layoutProgressBars(int sMark, int yMark) {
	sNumText.setText("" + sMark);
	yNumText.setText("" + yMark);
	LinearLayout.LayoutParams param;
	int w;
	// If neither side has scored, each bar gets half the width, so w is containerWidth / 2.
	if (sMark + yMark <= 0) {
	    param = (LinearLayout.LayoutParams) sProgressText.getLayoutParams();
	    w = containerWidth / 2;
	    param.width = w;
	    param.height = DimenUtils.dp2px(20);
	    sProgressText.setLayoutParams(param);
	    param = (LinearLayout.LayoutParams) yProgressText.getLayoutParams();
	    param.width = containerWidth / 2;
	    param.height = DimenUtils.dp2px(20);
	    yProgressText.setLayoutParams(param);
	} else {
	    w = (int) (containerWidth * ((float) sMark / (yMark + (float) sMark)));
	    if (w >= (containerWidth - 80)) {
		w = containerWidth - 80;
	    }
	    param = (LinearLayout.LayoutParams) sProgressText.getLayoutParams();
	    if (w < 80) {
		w = 80;
	    }
	    param.width = w;
	    param.height = DimenUtils.dp2px(20);
	    sProgressText.setLayoutParams(param);
	    param = (LinearLayout.LayoutParams) yProgressText.getLayoutParams();
	    param.width = containerWidth - w - DimenUtils.dp2px(4) < 80 ? 80
		    : containerWidth - w - DimenUtils.dp2px(4);
	    param.height = DimenUtils.dp2px(20);
	    yProgressText.setLayoutParams(param);
	}
	// Puts the loading image near the split point between the bars: w plus 40 dp minus 35 dp,
	// about w + 15 px at density 3.
	FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) loadingImage
		.getLayoutParams();
	p.setMargins(w + DimenUtils.dp2px(40) - DimenUtils.dp2px(35), 0, 0, 0);
	p.setMarginStart(
		w + DimenUtils.dp2px(40) - DimenUtils.dp2px(35));
	p.setMarginEnd(0);
	loadingImage.setLayoutParams(p);
    }

    /**
     * b says which countdown is sending the tick. Ticks whose mode does not match inStrikeMode are
     * dropped, so an old timer cannot overwrite the current text. Seconds use integer division, so
     * 14999 ms shows "14s".
     */
    public void updateCountDownText(long millisUntilFinished, boolean b) {
	if (inStrikeMode != b) {
	    return;
	}
	pkTimeText.setTextColor(Color.parseColor("#FFF4BB00"));
	// From 15 s up, the time background is shown with plain text. Below 15 s the text pulses: the
	// animation restarts on every tick when enableAnimatorUpdate is set.
	if (millisUntilFinished >= 15000) {
	    timeBgLayout.setVisibility(View.VISIBLE);
	    pkTimeText.setText("" + millisUntilFinished / 1000 + "s");
	} else if (millisUntilFinished > 0) {
	    pkTimeText.setText("" + millisUntilFinished / 1000 + "s");
	    if (enableAnimatorUpdate) {
		pkTimeText.clearAnimation();
		AnimationSet as = (AnimationSet) AnimationUtils.loadAnimation(
			context, R.anim.pk_brironor_pk_cutdown);
		as.setRepeatCount(2);
		pkTimeText.startAnimation(as);
	    }
	} else {
	    pkTimeText.setText("" + 0 + "s");
	    pkTimeText.clearAnimation();
	}
    }

    /**
     * Text for the mode that is currently active is shown at once. Text for the other mode goes
     * into savedPlayType. For example, a normal play type sent during strike mode is held until
     * stopCountDown restores it.
     */
    public void setPlayType(String text, boolean b) {
	if (inStrikeMode == b) {
	    if (playTypeText != null) {
		playTypeText.setText(text);
	    }
	} else {
	    savedPlayType = text;
	}

    }

    /**
     * true while a punishment countdown is running.
     */
    public boolean inStrikeMode = false;
    /**
     * Play-type text held back while the other mode is active. It is empty when nothing is saved.
     */
    public String savedPlayType = "";

    /**
     * Equal flags, whether both true or both false, show a draw on both sides. Otherwise the
     * winning side gets the win image. addRank becomes the opponent's win badge number. A 400 ms
     * animator then drives the result reveal through listeners that receive the self streak and
     * the self-win flag.
     */
    public void showPkResult(boolean isSWin, boolean isYWin,
			     int winandcontinusReset, int addRank) {
	if (isSWin == isYWin) {
	    sResultImage.setImageResource(R.drawable.rendabex_draw);
	    yResultImage.setImageResource(R.drawable.rendabex_draw);
	} else {
	    if (isSWin) {
		sResultImage.setImageResource(R.drawable.rendabex_win);
		yResultImage.setImageResource(R.drawable.rendabex_lose);
	    } else if (isYWin) {
		sResultImage.setImageResource(R.drawable.rendabex_lose);
		yResultImage.setImageResource(R.drawable.rendabex_win);
	    }
	}
	updateWinNumbers(winandcontinusReset, addRank);
	loadingImage.setVisibility(View.GONE);
	ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
	animator.addUpdateListener(new ResultUpdateListener(this));
	animator.addListener(new ResultAnimListener(this, winandcontinusReset, isSWin));
	animator.setDuration(400);
	animator.start();
    }


    /**
     * r is the self streak and y the opponent streak. A value of 0 or less hides the number and
     * shows the zero icon. The icon choice per side matches showPkStart and layoutPkUsers.
     */
    public final void updateWinNumbers(int r, int y) {
	if (r <= 0) {
	    myWinNumberText.setVisibility(View.GONE);
	    myWinNumberImage.setImageResource(R.drawable.pk_winnumber_zero_ico);
	} else {
	    myWinNumberText.setVisibility(View.VISIBLE);
	    myWinNumberImage.setImageResource(R.drawable.pk_winnumber_ohter_ico);
	    myWinNumberText.setText("" + r);
	}
	if (y <= 0) {
	    otherWinNumberText.setVisibility(View.GONE);
	    otherWinNumberImage
		    .setImageResource(R.drawable.pk_winnumber_zero_ico);
	} else {
	    otherWinNumberText.setVisibility(View.VISIBLE);
	    otherWinNumberImage.setImageResource(R.drawable.pk_winnumber_my_ico);
	    otherWinNumberText.setText("" + y);
	}
    }

    /**
     * Never shown to the host. For the audience it shows only before either side has scored and
     * only when isShowAudience allows it. It is hidden again at once when follow is disabled, but
     * the 5 s hide runnable is still posted and the report is still sent. Any non-zero mark hides
     * it.
     */
    public void showAudienceGuide(int sMark, int yMark,
				  boolean isShowAudience) {
	if (isHost) {
	    return;
	}
	if (sMark == 0 && yMark == 0) {
	    if (isShowAudience) {
		audienceGuideLayout.setVisibility(View.VISIBLE);
		if (!LVConfigManager.configEnable.is_live_follow) {
		    audienceGuideLayout.setVisibility(View.GONE);
		}
		handler.postDelayed(new AudienceGuideHideRunnable(this), 5000);
		LiveCommonReport.LiveClickOrShowReport(16, 0, "", 0);
	    }
	} else {
	    audienceGuideLayout.setVisibility(View.GONE);
	}
    }


    /**
     * While another diamond animation is pending, the gain is retried after 1500 ms on a new
     * main-thread Handler rather than the stored one. Each deferred gain is retried separately,
     * with no queue.
     */
    public void showDiamondGain(int diamondAdded) {
	if (giftPending) {
	    new Handler(Looper.getMainLooper()).postDelayed(new DelayedDiamondRunnable(this, diamondAdded), 1500);
	} else {
	    showDiamondAnim(diamondAdded);
	}
    }

    /**
     * Marks an animation as pending, shows "+N", and runs a 500 ms animator after a 500 ms delay.
     * Its listeners get this control and can chain into the float animation through
     * runDiamondFloatAnim.
     */
    public final void showDiamondAnim(int diamondAdded) {
	giftPending = true;
	diamondText.setText("+" + diamondAdded);
	diamondLayout.setVisibility(View.VISIBLE);
	ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
	animator.addUpdateListener(new DiamondUpdateListener(this));
	animator.addListener(new DiamondAnimListener(this));
	animator.setDuration(500);
	animator.setStartDelay(500);
	animator.start();
    }

    // Moves the diamond layout upwards by 180dp.
    public final void showDiamondFloatAnim() {
	diamondLayout.setVisibility(View.VISIBLE);
	ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
	// A negative offset in pixels means upward movement. At density 3 this is -540, and the
	// listener also gets 0.6 of it, -324, as an intermediate value for the 1500 ms float.
	float endOffset = -DimenUtils.dp2px(180.0F);
	animator.addUpdateListener(new DiamondFloatUpdateListener(this, 0.6F * endOffset, endOffset));
	animator.addListener(new DiamondFloatAnimListener(this));
	animator.setDuration(1500);
	animator.start();
    }

    /**
     * Shows "×N" and animates a value from 3 down to 1 over 500 ms, which the update listener
     * applies to the text.
     */
    public final void showWinCountAnim(int winCount) {
	winCountText.setText("\u00d7" + winCount);
	winCountText.setVisibility(View.VISIBLE);
	ValueAnimator animator = ValueAnimator.ofFloat(3.0F, 1.0F);
	animator.addUpdateListener(new WinCountUpdateListener(this));
	animator.setDuration(500);
	animator.start();
    }

    /**
     * Strike mode is set first so that setPlayType with true shows the strike title at once. The
     * current non-empty play type is kept in savedPlayType for stopCountDown to restore. The full
     * time is shown straight away, any earlier timer is cancelled, and a new timer ticks every
     * second.
     */
    public void startPunishCountDown(long time, String title) {
	inStrikeMode = true;
	if (!StringUtil.isEmpty(playTypeText.getText().toString())) {
	    savedPlayType = playTypeText.getText().toString();
	}
	setPlayType(
		ApplicationDelegate.getApplication().getString(R.string.pk_strike_tv, title),
		true);
	updateCountDownText(time, true);
	cancelCountDownTimer();
	countDownTimer = new MyCountDownTimer(time, 1000);
	countDownTimer.setCountDownListener(new PunishCountDownListener(this));
	countDownTimer.start();
    }

    /**
     * inStrikeMode is cleared before the saved text is restored, so setPlayType with false shows
     * it directly rather than saving it again.
     */
    public void stopCountDown() {
	inStrikeMode = false;
	if (!StringUtil.isEmpty(savedPlayType)) {
	    setPlayType(savedPlayType, false);
	    savedPlayType = "";
	}
	cancelCountDownTimer();
    }

    /**
     * Also clears the listener and the field, so the cancelled timer no longer points back at this
     * control and a later start builds a new one.
     */
    private void cancelCountDownTimer() {
	if (countDownTimer != null) {
	    countDownTimer.cancel();
	    countDownTimer.setCountDownListener(null);
	    countDownTimer = null;
	}
    }

    /**
     * Rank updates are posted to the stored handler, so HostRankRunnable applies the content and
     * uid on that handler's thread.
     */
    public void updateHostRank(
	    RendaBexHostRankContent rankContent, String uid) {
	handler.post(new HostRankRunnable(this, rankContent, uid));
    }


    /**
     * Only controls whether the countdown text pulses during its final 15 seconds.
     */
    public boolean enableAnimatorUpdate = true;

    /**
     * A null gift does nothing. Otherwise the gift image is loaded through CommonsSDK, and both
     * punish counts are handed to the load callback.
     */
    public void loadPunishGift(int yPunishCount, int sPunishCount, PKPunishGift pkPunishGift) {
	if (pkPunishGift == null) {
	    return;
	}
	CommonsSDK.loadImage(
		pkPunishGift.getGiftUrl(),
		new PunishGiftLoadCallback(this, yPunishCount, sPunishCount)
	);
    }

    /**
     * Only positive increments play a floating score over their panel, each side in its own color.
     * Zero or negative values show nothing.
     */
    public void playScoreIncAnim(int sScoreAdd, int yScoreAdd) {
	if (sScoreAdd > 0) {
	    PkSourceIncAnimHelper.INSTANCE.showAnim(sUserInfoDisplayer,
		    sScoreAdd, Color.parseColor("#FFff42ff"));
	}
	if (yScoreAdd > 0) {
	    PkSourceIncAnimHelper.INSTANCE.showAnim(yUserInfoDisplayer,
		    yScoreAdd, Color.parseColor("#FF00FDFF"));
	}
    }

    /**
     * The config check runs after the requested state, so a disabled follow feature keeps the
     * button hidden even when visible is true.
     */
    public void setInviteVisible(boolean visible) {
	if (yInviteButton == null) {
	    return;
	}
	yInviteButton.setVisibility(visible == true ? View.VISIBLE : View.GONE);
	if (!LVConfigManager.configEnable.is_live_follow) {
	    yInviteButton.setVisibility(View.GONE);
	}
    }

    public void setAnimEnabled(boolean enabled) {
	this.enableAnimatorUpdate = enabled;
    }

    public ImageView getPreviewImage() {
	return previewImage;
    }

    public View getRootView() {
	return mRootView;
    }

    /**
     * Returns 0 until a layout has set interviewBottom. After that it returns the bottom plus 86
     * dp, for example 800 + 258 = 1058 px at density 3.
     */
    public int getInterviewBottomOffset() {
	return interviewBottom == 0 ? 0 : interviewBottom
		+ DimenUtils.dp2px(56 + 30);
    }

    /**
     * Updates are ignored while the send-gift layout is hidden, so progress only moves after
     * something else has shown it.
     */
    public void updateSendGiftProgress(int progress, int targetProgress) {
	if (sendGiftProgress == null || sendGiftLayout == null) {
	    return;
	}
	if (sendGiftLayout.getVisibility() != View.VISIBLE) {
	    return;
	}

	sendGiftProgress.setProgress(progress);
	sendGiftText.setText(progress + "/" + targetProgress);
    }

    /**
     * Also resets the bar and the "0/0" label. Only the layout is null-checked, so the progress
     * bar and text are expected to exist whenever it does.
     */
    public void hideSendGift() {
	if (sendGiftLayout != null) {
	    sendGiftLayout.setVisibility(View.GONE);
	    sendGiftProgress.setProgress(0);
	    sendGiftText.setText("" + 0 + "/" + 0);
	}
    }

    /**
     * Hides only the audience guide layout. It has no null check, so initView must have run.
     */
    public void hideGift() {
	audienceGuideLayout.setVisibility(View.GONE);
    }

    /**
     * An entry with a null or empty uid is skipped, so that slot keeps its previous avatar and
     * score.
     */
    public final void bindTopUser(RoundImageView view, TextView mask,
			     TopUserInfo userInfo, int defaultIcon) {
	if (userInfo == null || StringUtil.isEmpty(userInfo.uid)) {
	    return;
	}

	view.setImageURL(userInfo.headUrl, defaultIcon);
	mask.setText("" + UserUtils.followNumFormat(userInfo.getScore()));
    }

    /**
     * Rebuilds one side's rank flipper from rankInfo, with the layout hidden during the rebuild.
     * Two pages are added: the rank line and the score with its icon. A null argument leaves
     * everything unchanged.
     */
    public final void buildRankFlipper(RendaBexHostRankContent.Info rankInfo,
				  ViewFlipper flipper, ViewGroup rankLayout) {
	if (rankInfo == null || flipper == null || rankLayout == null) {
	    return;
	}
	rankLayout.setVisibility(View.GONE);
	flipper.removeAllViews();
	TextView rankText = new TextView(ApplicationDelegate
		.getApplication().getApplicationContext());
	rankText.setTextSize(10);
	rankText.setTextColor(Color.WHITE);

	String rank;
	// A rate from 1 to 100 is shown as a number, for example 57. Anything else, including 0 and
	// negatives, shows "100+".
	if (rankInfo.rate > 0 && rankInfo.rate <= 100) {
	    rank = "" + rankInfo.rate;
	} else {
	    rank = "100+";
	}

	rankText.setText(ApplicationDelegate.getApplication().getString(R.string.planet_rank,
		rank));
	rankText.setGravity(Gravity.CENTER_VERTICAL);

	TextView markText = new TextView(ApplicationDelegate
		.getApplication().getApplicationContext());

	markText.setTextSize(10);
	markText.setMaxLines(1);
	markText.setSingleLine(true);
	markText.setTextColor(Color.WHITE);
	Drawable drawable = ApplicationDelegate.getApplication().getResources().getDrawable(R.drawable.rendabex_rank_score_icon);
	// The score icon is sized to a square 10 sp on each side so it matches the 10 sp text.
	int size = DimenUtils.spToPx(10);
	drawable.setBounds(0, 0, size, size);
	markText.setCompoundDrawables(drawable, null, null, null);
	markText.setText(" " +
		CommonsSDK.formatCount(rankInfo.mark));
	markText.setGravity(Gravity.CENTER_VERTICAL);

	flipper.addView(rankText);
	flipper.addView(markText);

	flipper.setInAnimation(ApplicationDelegate.getApplication(), R.anim.voice_vote_in);
	flipper.setOutAnimation(ApplicationDelegate.getApplication(), R.anim.voice_vote_out);
	flipper.setFlipInterval(12000);
	// Any flipping in progress is stopped first, so startFlipping restarts the 12 s cycle on the
	// new pages.
	if (flipper != null && flipper.isFlipping()) {
	    flipper.stopFlipping();
	}
	flipper.startFlipping();
	// The rank data is stored on the clickable layout, so the shared click listener can read it
	// from the view.
	rankLayout.setTag(rankInfo);
	rankLayout.setVisibility(View.VISIBLE);
    }

    public void release() {
    }

}
