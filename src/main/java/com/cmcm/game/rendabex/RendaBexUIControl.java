/*
 * Drives the views of a two-sided PK match: the local user's "s" side and the opponent's "y" side.
 * It binds views from a root layout once, then handles the video frames, score bar, countdowns,
 * result badges, rank flippers, top-contributor avatars, strike timer and gift progress. initView
 * must run before nearly every other method, because most fields it fills are dereferenced without
 * null checks. Per-frame and end behaviour of the animations lives in listener and runnable
 * classes that receive this instance and reach back in through the static accessors at the bottom.
 * Those callbacks share state with this class, such as countDown, diamondShowing and
 * progressWidth. resetAll takes the match display back down, releasing the follow controller,
 * strike timer, rank flippers and vibrator.
 */
package com.cmcm.game.rendabex;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import live.pkgame.ui.callback.DiamondUpdateListener;
import live.pkgame.ui.callback.DiamondAnimListener;
import live.pkgame.ui.callback.DiamondMoveListener;
import live.pkgame.ui.callback.DiamondMoveEndListener;
import live.pkgame.ui.callback.HostRankRunnable;
import live.pkgame.ui.callback.StrikeTimerListener;
import live.pkgame.ui.callback.PunishGiftCallback;
import live.pkgame.ui.callback.ProgressLayoutChangeListener;
import live.pkgame.ui.callback.PkImageAnimListener;
import live.pkgame.ui.callback.HideAudienceGuideRunnable;
import live.pkgame.ui.callback.ResultFadeUpdateListener;
import live.pkgame.ui.callback.ResultAnimEndListener;
import live.pkgame.ui.callback.CountDownAnimListener;
import live.pkgame.ui.callback.CountDownUpdateListener;
import live.pkgame.ui.callback.WinCountUpdateListener;
import live.pkgame.ui.callback.DelayedDiamondRunnable;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.StringUtil;
import com.cmcm.game.rendabex.data.RendaBexUserData;
import com.cmcm.game.rendabex.data.PKPunishGift;
import com.cmcm.game.rendabex.data.TopUserInfo;
import com.cmcm.game.rendabex.message.RendaBexHostRankContent;
import com.cmcm.game.vidcon.ActivityCountDownView;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.MyCountDownTimer;
import com.cmcm.vcall.dimensutils.PkDimensUtils;
import com.cmcm.view.LowMemImageView;
import com.cmcm.view.MarqueeText;
import com.cmcm.view.ServerImageView;
import com.torrovex.cmvideo.chat.util.LiveCommonReport;
import com.torrovex.cmvideo.chat.view.StrokeTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Managed all UI control in PK game module.
 */
public class RendaBexUIControl {
    /**
     * Created by addFollowView; resetAll and clearFollowController release it and set it back to
     * null.
     */
    public PkFollowController followController;
    /**
     * Decides whether startCountDownAnim plays the 3-2-1 image countdown (anchor) or goes straight
     * to the PK image, and whether updateAudienceGuide does anything at all (it is skipped for the
     * anchor).
     */
    public boolean isAnchor;
    public ViewGroup mRootView;
    public FrameLayout sUserWindow;
    public TextView pkTimeText;
    public FrameLayout pkTimeBg;
    public Context context;
    public LowMemImageView pkImage;
    public View audienceGuideLayout;
    public View audienceGuideText;
    /**
     * Marquee line; initView hides it and showMarquee shows it, starting the scroll only when it
     * was hidden before.
     */
    public MarqueeText cutDownText;

    public View.OnClickListener onClickListener;
    /**
     * Receives the delayed audience-guide hide and the host-rank runnable; callbacks obtain it
     * through getHandler.
     */
    public Handler handler;

    /**
     * Only stores its arguments; no view is looked up until initView is called on the same root.
     */
    public RendaBexUIControl(boolean isAnchor, ViewGroup rootView, Context context, Handler handler,
                           View.OnClickListener onClickListener){
         this.isAnchor = isAnchor;
         mRootView = rootView;
         this.context = context;
         this.onClickListener = onClickListener;
         this.handler = handler;
    }

    public ImageView getPreviewImage() {
        return previewImage;
    }

    public View getRootView() {
        return mRootView;
    }

    /**
     * The follow layout is inflated with attachToRoot false and then added explicitly to the
     * opponent frame. clearFollowController later empties that frame.
     */
    public void addFollowView(String snuid, String ynuid) {
        View followView = LayoutInflater.from(context).inflate(R.layout.layout_pk_follow, yUserDisplayer, false);
        yUserDisplayer.addView(followView);
        followController = new PkFollowController(followView, snuid, ynuid);
    }

    /**
     * pkBottomY is the bottom edge of the self frame as computed by layoutUsers. Before that it is
     * 0, and 0 is returned unchanged. Otherwise 15 dp of spacing is added, so a bottom of 600 px
     * on a 3x screen gives 645.
     */
    public int getPkBottomY() {
        if (pkBottomY != 0) {
            return pkBottomY + DimenUtils.dp2px(15);
        }
        return pkBottomY;
    }

    /**
     * Hides the gift bar and zeroes both its progress and its "count/max" label. Only the layout
     * is null-checked, so the progress bar and text are assumed to be bound alongside it.
     */
    public void resetSendGift() {
        if (sendGiftLayout != null) {
            sendGiftLayout.setVisibility(View.GONE);
            sendGiftProgress.setProgress(0);
            sendGiftText.setText("0/0");
        }
    }

    /**
     * Must run once on the inflated root before the other methods. Every view field below is
     * filled here, and only clearAnimation, resetSendGift and a few setters guard against a
     * missing view.
     */
    public void initView() {
        previewImage = (ImageView) mRootView.findViewById(R.id.pk_preview);
        progressLayout = (LinearLayout) mRootView.findViewById(R.id.pk_progress);
        sProText = (TextView) mRootView.findViewById(R.id.s_pro_tv);
        yProText = (TextView) mRootView.findViewById(R.id.y_pro_tv);
        sNum = (TextView) mRootView.findViewById(R.id.pk_snum);
        yNum = (TextView) mRootView.findViewById(R.id.pk_ynum);
        playTypeText = (TextView) mRootView.findViewById(R.id.pk_playtype_tv);
        countDownImage = (LowMemImageView) mRootView.findViewById(R.id.count_down);
        sResultImg = (LowMemImageView) mRootView.findViewById(R.id.s_result_img);
        yResultImg = (LowMemImageView) mRootView.findViewById(R.id.y_result_img);
        sResult = (LowMemImageView) mRootView.findViewById(R.id.s_result);
        yResult = (ServerImageView) mRootView.findViewById(R.id.y_result);
        winCountText = (StrokeTextView) mRootView.findViewById(R.id.tvWinCount);
        diamondLayout = mRootView.findViewById(R.id.layout_diamond);
        diamondText = (TextView) mRootView.findViewById(R.id.tv_diamond);

        sUserInfoLayout = (RelativeLayout) mRootView.findViewById(R.id.pk_suserinfo_lin);
        sUserHead = (RoundImageView) mRootView.findViewById(R.id.pk_suserinfo_head);
        sUserName = (TextView) mRootView.findViewById(R.id.pk_suserinfo_name);

        sUserHead.setBorder(1, ApplicationDelegate.getApplication().getResources().getColor(R.color.color_theme_ff));
        yUserInfoLayout = (RelativeLayout) mRootView.findViewById(R.id.pk_yuserinfo_lin);
        yUserHead = (RoundImageView) mRootView.findViewById(R.id.pk_yuserinfo_head);
        yUserName = (TextView) mRootView.findViewById(R.id.pk_yuserinfo_neam);
        yUserHead.setBorder(1, Color.parseColor("#FF00FDFF"));
        loadingImage = (LowMemImageView) mRootView.findViewById(R.id.loading_image);
        // Every clickable region shares the one listener given to the constructor: both info
        // strips, both video frames, both rank badges, the audience guide, all six top avatars and
        // the gift bar.
        sUserInfoLayout.setOnClickListener(onClickListener);
        yUserInfoLayout.setOnClickListener(onClickListener);
        sUserWindow = (FrameLayout) mRootView.findViewById(R.id.pk_user_windown);
        sUserDisplayer = (FrameLayout) mRootView.findViewById(R.id.pk_suserinfo_displayer);
        yUserDisplayer = (FrameLayout) mRootView.findViewById(R.id.pk_yuserinfo_displayer);
        sUserDisplayer.setOnClickListener(onClickListener);
        yUserDisplayer.setOnClickListener(onClickListener);

        cutDownText = (MarqueeText) mRootView.findViewById(R.id.pk_cutdown);
        cutDownText.setVisibility(View.GONE);
        countDownView = (ActivityCountDownView) mRootView.findViewById(R.id.vidcon_count_down_tv);
        // The start margin is scaled from screen width, multiplying before the integer division to
        // keep precision. A 1080 px screen gives 1080*6/239 = 27 px.
        if (countDownView.getLayoutParams() != null && countDownView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) countDownView.getLayoutParams();
            params.setMarginStart(DimenUtils.getScreenWidth() * 6 / 239);
            countDownView.setLayoutParams(params);
        }
        rankLeft = (ViewGroup) mRootView.findViewById(R.id.pk_rank_left);
        rankRight = (ViewGroup) mRootView.findViewById(R.id.pk_rank_right);
        // Both flippers use the same id inside different parents, so each lookup must be scoped to
        // its own rank layout rather than to the root.
        rankLeftFlipper = (ViewFlipper) rankLeft.findViewById(R.id.pk_rank_vf);
        rankRightFlipper = (ViewFlipper) rankRight.findViewById(R.id.pk_rank_vf);
        rankLeft.setOnClickListener(onClickListener);
        rankLeft.setBackgroundResource(R.drawable.bg_pk_rank_left);
        // Both rank badges start hidden; only showRankFlipper makes one visible, after filling it.
        rankLeft.setVisibility(View.GONE);
        rankRight.setOnClickListener(onClickListener);
        rankRight.setBackgroundResource(R.drawable.bg_pk_rank_right);
        rankRight.setVisibility(View.GONE);

        pkTimeText = (TextView) mRootView.findViewById(R.id.pktime);
        pkTimeBg = (FrameLayout) mRootView.findViewById(R.id.pk_time_bg);

        pkImage = (LowMemImageView) mRootView.findViewById(R.id.pk_img);

        audienceGuideText = mRootView.findViewById(R.id.txt_audience_first_guide);
        audienceGuideLayout = mRootView.findViewById(R.id.layout_audience_first_guide);
        audienceGuideLayout.setOnClickListener(onClickListener);

        sTop1Head = (RoundImageView) mRootView.findViewById(R.id.stoplist_top1);
        sTop2Head = (RoundImageView) mRootView.findViewById(R.id.stoplist_top2);
        sTop3Head = (RoundImageView) mRootView.findViewById(R.id.stoplist_top3);

        yTop1Head = (RoundImageView) mRootView.findViewById(R.id.ytoplist_top1);
        yTop2Head = (RoundImageView) mRootView.findViewById(R.id.ytoplist_top2);
        yTop3Head = (RoundImageView) mRootView.findViewById(R.id.ytoplist_top3);

        strikeFrame = (FrameLayout) mRootView.findViewById(R.id.strike_frame);
        strikeTimeNum = (TextView) mRootView.findViewById(R.id.strike_time_num);
        strikeProgress = (ProgressBar) mRootView.findViewById(R.id.strike_prograss);
        strikeTimeText = (TextView) mRootView.findViewById(R.id.strike_time_tv);

        sendGiftProgress = (ProgressBar) mRootView.findViewById(R.id.sendgift_progress);
        sendGiftLayout = (FrameLayout) mRootView.findViewById(R.id.pk_sendgift_fra);
        giftIcon = (LowMemImageView) mRootView.findViewById(R.id.gift_icon);
        sendGiftText = (TextView) mRootView.findViewById(R.id.sendgift_text);

        sTop1Head.setBorder(1, Color.parseColor("#FFFF00FF"));
        sTop2Head.setBorder(1, Color.parseColor("#FFFF00FF"));
        sTop3Head.setBorder(1, Color.parseColor("#FFFF00FF"));

        yTop1Head.setBorder(1, Color.parseColor("#FF00FDFF"));
        yTop2Head.setBorder(1, Color.parseColor("#FF00FDFF"));
        yTop3Head.setBorder(1, Color.parseColor("#FF00FDFF"));

        sTop1Head.setOnClickListener(onClickListener);
        sTop2Head.setOnClickListener(onClickListener);
        sTop3Head.setOnClickListener(onClickListener);

        yTop1Head.setOnClickListener(onClickListener);
        yTop2Head.setOnClickListener(onClickListener);
        yTop3Head.setOnClickListener(onClickListener);

        sendGiftLayout.setOnClickListener(onClickListener);
        // Layout changes of the score bar are handed to ProgressLayoutChangeListener with this
        // instance; setProgressWidth is the accessor available to it for writing progressWidth.
        progressLayout.addOnLayoutChangeListener(new ProgressLayoutChangeListener(this));
    }

    /**
     * Updates are dropped while the gift bar is hidden, so a count arriving before the bar is
     * shown is lost. The bar's maximum is not set here.
     */
    public void updateSendGiftProgress(int count, int maxCount) {
        if (sendGiftProgress != null && sendGiftLayout != null && sendGiftLayout.getVisibility() == View.VISIBLE) {
            sendGiftProgress.setProgress(count);
            sendGiftText.setText(count + "/" + maxCount);
        }
    }

    /**
     * Splits progressWidth between the self bar (sProText) and the opponent bar (yProText) in
     * proportion to the scores. It then moves loadingImage to sit on the split point xLeft.
     */
    public void updateScore(final int snum, final int ynum) {
        sNum.setText("" + snum);
        yNum.setText("" + ynum);
        // With no width reported yet, falls back to the screen width minus 18 dp. The value is
        // cached, so later calls reuse it.
        if (progressWidth == 0) {
            progressWidth = DimenUtils.getScreenWidth() - DimenUtils.dp2px(18);
        }
        int xLeft = 0;
        // A zero or negative total would make the ratio undefined, so both bars take half the
        // width and the split sits at the centre.
        if (snum + ynum <= 0) {
            LinearLayout.LayoutParams sParams = (LinearLayout.LayoutParams) sProText.getLayoutParams();
            sParams.width = progressWidth / 2;
            xLeft = progressWidth / 2;
            sParams.height = DimenUtils.dp2px(20);
            sProText.setLayoutParams(sParams);

            LinearLayout.LayoutParams yParams = (LinearLayout.LayoutParams) yProText.getLayoutParams();
            yParams.width = progressWidth / 2;
            yParams.height = DimenUtils.dp2px(20);
            yProText.setLayoutParams(yParams);
        } else {
            //主播数字的宽度所占的比例
            float sRate = (float) snum / (ynum + (float) snum);
            final int scopeWidth = progressWidth;
            xLeft = (int) (scopeWidth * sRate);
            // Upper clamp first, leaving at least 80 px for the opponent's side. A 95:5 split of
            // 1000 gives 950, which becomes 920.
            xLeft = xLeft >= scopeWidth - 80 ? scopeWidth - 80 : xLeft;
            //主播数字的实际宽度
            LinearLayout.LayoutParams sParams = (LinearLayout.LayoutParams) sProText.getLayoutParams();
            // Lower clamp to 80 px so a tiny or zero self score still shows a readable bar. It is
            // applied after the upper clamp, so it wins when the width is under 160.
            xLeft = xLeft < 80 ? 80 : xLeft;
            sParams.width = xLeft;
            sParams.height = DimenUtils.dp2px(20);
            sProText.setLayoutParams(sParams);

            LinearLayout.LayoutParams yParams = (LinearLayout.LayoutParams) yProText.getLayoutParams();
            // The opponent bar gets the rest, minus an 8 dp gap, and never less than 80 px. Near
            // the extremes the two bars can therefore add up to slightly more than progressWidth.
            yParams.width = (scopeWidth - xLeft - DimenUtils.dp2px(8)) >= 80 ? (scopeWidth - xLeft - DimenUtils
                    .dp2px(8)) : 80;
            yParams.height = DimenUtils.dp2px(20);
            yProText.setLayoutParams(yParams);
        }
        // The loading marker is centred 35 dp left of the split point. Both the left margin and
        // the start margin are set so the position holds in either layout direction.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) loadingImage.getLayoutParams();
        layoutParams.setMargins(xLeft - DimenUtils.dp2px(35), 0, 0, 0);
        layoutParams.setMarginStart(xLeft - DimenUtils.dp2px(35));
        layoutParams.setMarginEnd(0);
        loadingImage.setLayoutParams(layoutParams);
    }

    /**
     * Only positive increments animate, each over its own side's video frame; zero or negative
     * deltas are ignored.
     */
    public void playScoreIncAnim(int sInc, int yInc) {
        if (sInc > 0) {
            PkSourceIncAnimHelper.INSTANCE.showIncrementAnim(sUserDisplayer, sInc,
                    ApplicationDelegate.getApplication().getResources().getColor(R.color.color_theme_ff));
        }
        if (yInc > 0) {
            PkSourceIncAnimHelper.INSTANCE.showIncrementAnim(yUserDisplayer, yInc, Color.parseColor("#FF00FDFF"));
        }
    }

    /**
     * Above 5 s the timer shows minutes:seconds on its background, or hides the background if the
     * formatter returns an empty string. From 5 s down to 1 ms it shows whole seconds, so 4999
     * shows "4" and 999 shows "0", and restarts the pulse animation on each call. At zero or below
     * it shows "0" and stops animating. The last two branches leave pkTimeBg's visibility as it
     * was.
     */
    public void updateCountDown(long milliSeconds) {
        if (milliSeconds > 5000) {
            String time = MyCountDownTimer.formatMinuteSecond(milliSeconds);
            if (!StringUtil.isEmpty(time)) {
                pkTimeBg.setVisibility(View.VISIBLE);
                pkTimeText.setText(time);
            } else {
                pkTimeBg.setVisibility(View.GONE);
            }
        } else if (milliSeconds <= 5000 && milliSeconds > 0) {
            pkTimeText.setText("" + milliSeconds / 1000);
            // Clears any running pulse first, so repeated ticks restart the animation instead of
            // stacking on it.
            pkTimeText.clearAnimation();
            AnimationSet countdownAnim = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim
                    .pk_brironor_pk_cutdown);
            countdownAnim.setRepeatCount(2);
            pkTimeText.startAnimation(countdownAnim);
        } else {
            pkTimeText.setText("0");
            pkTimeText.clearAnimation();
        }
    }

    /**
     * The self side is filled from the logged-in account and the opponent side from data. Both
     * frames are sized to the fixed PK rectangles 0 and 1 from PkDimensUtils. Result badges and
     * the win count are hidden, and enterUserInfo then starts the entrance and countdown sequence.
     */
    public final void setUserInfo(RendaBexUserData data) {
        sUserHead.displayImage(AccountManager.getInstance().getCurrentAccount().headUrl, R.drawable.default_icon);
        sUserName.setText(AccountManager.getInstance().getCurrentAccount().nickName);
        yUserHead.displayImage(data.getHeadurl(), R.drawable.default_icon);
        yUserName.setText("" + data.getNickname());
        yResult.setVisibility(View.GONE);
        sResult.setVisibility(View.GONE);
        winCountText.setVisibility(View.GONE);
        FrameLayout.LayoutParams ssParams = (FrameLayout.LayoutParams) sUserDisplayer.getLayoutParams();
        ssParams.height = PkDimensUtils.getPkRect(0, ApplicationDelegate.getApplication()).height();
        ssParams.width = PkDimensUtils.getPkRect(0, ApplicationDelegate.getApplication()).width();
        ssParams.setMargins(PkDimensUtils.getPkRect(0, ApplicationDelegate.getApplication()).left, PkDimensUtils.getPkRect(0, ApplicationDelegate.getApplication()).top, 0, 0);
        ssParams.setMarginStart(PkDimensUtils.getPkRect(0, ApplicationDelegate.getApplication()).left);
        ssParams.setMarginEnd(0);
        sUserDisplayer.setLayoutParams(ssParams);
        FrameLayout.LayoutParams yyparams = (FrameLayout.LayoutParams) yUserDisplayer.getLayoutParams();
        yyparams.height = PkDimensUtils.getPkRect(1, ApplicationDelegate.getApplication()).height();
        yyparams.width = PkDimensUtils.getPkRect(1, ApplicationDelegate.getApplication()).width();
        yyparams.setMargins(PkDimensUtils.getPkRect(1, ApplicationDelegate.getApplication()).left, PkDimensUtils.getPkRect(1, ApplicationDelegate.getApplication()).top, 0, 0);
        yyparams.setMarginStart(PkDimensUtils.getPkRect(1, ApplicationDelegate.getApplication()).left);
        yyparams.setMarginEnd(0);
        yUserDisplayer.setLayoutParams(yyparams);
        enterUserInfo();
    }

    /**
     * 显示PK结果
     */
    public void showBattleResult(boolean isWin, boolean isLose, int count) {
        if (isWin == isLose) {
            sResult.setImageResource(R.drawable.rendabex_draw);
            yResult.setImageResource(R.drawable.rendabex_draw);
        } else if (isWin) {
            sResult.setImageResource(R.drawable.rendabex_win);
            yResult.setImageResource(R.drawable.rendabex_lose);
        } else if (isLose) {
            sResult.setImageResource(R.drawable.rendabex_lose);
            yResult.setImageResource(R.drawable.rendabex_win);
        }
        loadingImage.setVisibility(View.GONE);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
        animator.addUpdateListener(new ResultFadeUpdateListener(this));
        animator.addListener(new ResultAnimEndListener(this, count, isWin));
        animator.setDuration(400);
        animator.start();
        showResultImages(isWin, isLose);
    }

    /**
     * 更新PK指引状态
     */
    public void updateAudienceGuide(int sscore, int yscore, boolean isVisible) {
        if (!isAnchor) {
            if (sscore == 0 && yscore == 0) {
                if (isVisible) {
                    audienceGuideLayout.setVisibility(View.VISIBLE);
                    handler.postDelayed(new HideAudienceGuideRunnable(this), 5000L);
                    LiveCommonReport.report(16, 0, "", 0);
                }
            } else {
                audienceGuideLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same win/lose/draw mapping as showBattleResult, applied to the second pair of result images,
     * which are then both made visible.
     */
    public void showResultImages(boolean isWin, boolean isLose) {
        if (isWin == isLose) {
            sResultImg.setImageResource(R.drawable.rendabex_draw);
            yResultImg.setImageResource(R.drawable.rendabex_draw);
        } else if (isWin) {
            sResultImg.setImageResource(R.drawable.rendabex_win);
            yResultImg.setImageResource(R.drawable.rendabex_lose);
        } else if (isLose) {
            sResultImg.setImageResource(R.drawable.rendabex_lose);
            yResultImg.setImageResource(R.drawable.rendabex_win);
        }
        sResultImg.setVisibility(View.VISIBLE);
        yResultImg.setVisibility(View.VISIBLE);
    }

    public LinearLayout progressLayout;
    /**
     * Width is rewritten by updateScore to the self side's share of progressWidth.
     */
    public TextView sProText = null;
    public TextView yProText = null;

    public TextView sNum;
    public TextView yNum;
    public TextView playTypeText;
    public LowMemImageView countDownImage;
    public LowMemImageView sResultImg;
    public LowMemImageView yResultImg;
    public LowMemImageView sResult;
    public ServerImageView yResult;
    public StrokeTextView winCountText;

    public FrameLayout sUserDisplayer;
    public FrameLayout yUserDisplayer;

    public RoundImageView sUserHead;
    public TextView sUserName;
    public RoundImageView yUserHead;
    public TextView yUserName;
    public RelativeLayout yUserInfoLayout;
    public RelativeLayout sUserInfoLayout;
    public LowMemImageView loadingImage;

    public View diamondLayout;
    public TextView diamondText;

    /**
     * 0 means no width is known yet; updateScore then falls back to a screen-based width, and
     * callbacks can overwrite it through setProgressWidth.
     */
    public int progressWidth = 0;

    public ViewGroup rankLeft;
    public ViewGroup rankRight;

    public ViewFlipper rankLeftFlipper;
    public ViewFlipper rankRightFlipper;

    public ActivityCountDownView countDownView;
    public RoundImageView sTop1Head;
    public RoundImageView sTop2Head;
    public RoundImageView sTop3Head;
    public RoundImageView yTop1Head;
    public RoundImageView yTop2Head;
    public RoundImageView yTop3Head;

    public FrameLayout strikeFrame;
    public TextView strikeTimeNum;
    public ProgressBar strikeProgress;
    public TextView strikeTimeText;
    /**
     * At most one strike timer at a time; showStrikeTime cancels the previous one before creating
     * a new one.
     */
    public MyCountDownTimer countDownTimer;

    /**
     * Reset to 3 by enterUserInfo before each countdown; callbacks read it with getCountDown and
     * step it with decrementCountDown.
     */
    public int countDown = 3;

    public FrameLayout sendGiftLayout;
    public LowMemImageView giftIcon;
    public TextView sendGiftText;
    public ProgressBar sendGiftProgress;
    public ImageView previewImage;
    /**
     * Set at the start of showDiamondAnim and cleared by callbacks through setDiamondShowing;
     * while true, showDiamond defers new diamonds.
     */
    public boolean diamondShowing = false;

    /**
     * Released by cancelVibrator, which cancels it and drops the reference.
     */
    public Vibrator vibrator;
    /**
     * Bottom of the self frame in pixels, set only by layoutUsers; 0 until then, which
     * getPkBottomY passes through.
     */
    public int pkBottomY = 0;

    /**
     * The order matters. Hiding cutDownText first means showMarquee sees it as GONE and may start
     * scrolling. updateScore(0, 0) resets both bars to equal halves. setUserInfo ends by starting
     * the entrance animation and countdown, and only then is the root made visible.
     */
    public void setupPk(RendaBexUserData initUser, String mUserMoneyFromSever) {
        cutDownText.setVisibility(View.GONE);
        pkTimeBg.setVisibility(View.GONE);
        updateScore(0, 0);
        showMarquee(mUserMoneyFromSever);
        setPlayType(ApplicationDelegate.getApplication().getString(R.string.pk_live_pk_type));

        setUserInfo(initUser);

        sResultImg.setVisibility(View.GONE);
        yResultImg.setVisibility(View.GONE);
        loadingImage.setVisibility(View.VISIBLE);
        mRootView.setVisibility(View.VISIBLE);
    }

    /**
     * Each entry whose uid equals selfUid, ignoring case, is laid out on the self side and every
     * other entry on the opponent side. With more than two entries, a later entry overwrites an
     * earlier one on the same side. An empty list changes no frame or score but still calls
     * enterUserInfo.
     */
    public void layoutUsers(List<RendaBexUserData> initUserData, final String selfUid, boolean isVisible,
                            final int padding, final int topBarHeight, boolean isAvatarDefaultRect) {
        sResultImg.setVisibility(View.GONE);
        yResultImg.setVisibility(View.GONE);
        yResult.setVisibility(View.GONE);
        sResult.setVisibility(View.GONE);
        winCountText.setVisibility(View.GONE);
        int sscore = 0;
        int yscore = 0;
        for (int i = 0; i < initUserData.size(); i++) {
            if (initUserData.get(i).getUid().equalsIgnoreCase(selfUid)) {
                RendaBexUserData sUser = initUserData.get(i);
                // The rectangle is computed for every entry, though it is only used when
                // isAvatarDefaultRect is false.
                Rect rect = PkDimensUtils.adjustRect(sUser.getInterviewY(), sUser.getInterviewX(), sUser.getInterviewWidth(), sUser
                        .getInterviewHeight(), sUser.getStreamWidth(), sUser.getStreamHeight(), padding, topBarHeight);
                FrameLayout.LayoutParams ssParams = (FrameLayout.LayoutParams) sUserDisplayer.getLayoutParams();
                // Default-rect mode ignores the stream geometry and uses fixed PK rectangle 0.
                // pkBottomY then becomes that rectangle's top plus height.
                if (isAvatarDefaultRect) {
                    ssParams.height = PkDimensUtils.getPkRect(0, ApplicationDelegate
                            .getApplication()).height();
                    ssParams.width = PkDimensUtils.getPkRect(0, ApplicationDelegate
                            .getApplication()).width();
                    ssParams.setMargins(PkDimensUtils.getPkRect(0, ApplicationDelegate
                            .getApplication()).left, PkDimensUtils.getPkRect(0,
                            ApplicationDelegate
                                    .getApplication()).top, 0, 0);
                    ssParams.setMarginStart(PkDimensUtils.getPkRect(0, ApplicationDelegate
                            .getApplication()).left);
                    ssParams.setMarginEnd(0);
                    pkBottomY = PkDimensUtils.getPkRect(0, ApplicationDelegate
                            .getApplication()).top + PkDimensUtils.getPkRect(0, ApplicationDelegate
                            .getApplication()).height();
                } else {
                    ssParams.height = rect.height();
                    ssParams.width = rect.width();
                    ssParams.setMargins(rect.left, rect.top, 0, 0);
                    ssParams.setMarginStart(rect.left);
                    ssParams.setMarginEnd(0);
                    // pkBottomY follows the self frame only; the opponent branch never changes it.
                    pkBottomY = rect.top + rect.height();
                }
                sUserDisplayer.setLayoutParams(ssParams);
                sUserHead.displayImage(sUser.getHeadurl(), R.drawable.default_icon);
                sUserName.setText(sUser.getNickname());
                sscore = sUser.getMark();
            } else {
                RendaBexUserData yUser = initUserData.get(i);
                Rect rect = PkDimensUtils.adjustRect(yUser.getInterviewY(), yUser.getInterviewX(), yUser.getInterviewWidth(), yUser
                        .getInterviewHeight(), yUser.getStreamWidth(), yUser.getStreamHeight(), padding, topBarHeight);
                FrameLayout.LayoutParams yyparams = (FrameLayout.LayoutParams) yUserDisplayer.getLayoutParams();
                if (isAvatarDefaultRect) {
                    yyparams.height = PkDimensUtils.getPkRect(1, ApplicationDelegate
                            .getApplication()).height();
                    yyparams.width = PkDimensUtils.getPkRect(1, ApplicationDelegate
                            .getApplication()).width();
                    yyparams.setMargins(PkDimensUtils.getPkRect(1, ApplicationDelegate
                            .getApplication()).left, PkDimensUtils.getPkRect(1,
                            ApplicationDelegate
                                    .getApplication()).top, 0, 0);
                    yyparams.setMarginStart(PkDimensUtils.getPkRect(1, ApplicationDelegate
                            .getApplication()).left);
                    yyparams.setMarginEnd(0);
                } else {
                    yyparams.height = rect.height();
                    yyparams.width = rect.width();
                    yyparams.setMargins(rect.left, rect.top, 0, 0);
                    yyparams.setMarginStart(rect.left);
                    yyparams.setMarginEnd(0);
                }
                yUserDisplayer.setLayoutParams(yyparams);
                yUserHead.displayImage(yUser.getHeadurl(), R.drawable.default_icon);
                yUserName.setText("" + yUser.getNickname());
                yscore = yUser.getMark();
            }
            // Runs after each entry, so after the first entry only one side's score is known. The
            // call after the last entry sees both scores.
            updateScore(sscore, yscore);
            updateAudienceGuide(sscore, yscore, isVisible);
            loadingImage.setVisibility(View.VISIBLE);
        }
        enterUserInfo();
    }

    /**
     * Hides the strike frame and cancels its timer first. It then starts the two info-strip
     * entrance animations and resets countDown to 3 before startCountDownAnim, so the callbacks
     * count down from 3 on every entry.
     */
    public final void enterUserInfo() {
        hideStrikeFrame();
        AnimationSet sUserInfoAnim = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim
                .pk_brironor_s_userinfo);
        sUserInfoLayout.startAnimation(sUserInfoAnim);
        AnimationSet yUserInfoAnim = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim
                .pk_brironor_y_userinfo);
        yUserInfoLayout.startAnimation(yUserInfoAnim);
        countDown = 3;
        startCountDownAnim();
    }

    public void hideAudienceGuide() {
        audienceGuideLayout.setVisibility(View.GONE);
    }

    /**
     * Audience members skip the numeric countdown and get the PK image immediately. For the
     * anchor, the "3" image is shown. An 800 ms animator with repeat count 2 then runs three
     * cycles, 2.4 s in total, matching the three steps that countDown starts from.
     * CountDownAnimListener and CountDownUpdateListener receive this instance and have accessors
     * for countDown, countDownImage and runPkImageAnim.
     */
    public void startCountDownAnim() {
        if (!isAnchor) {     // 观众直接显示PK动画
            countDownImage.setVisibility(View.GONE);
            playPkImageAnim();
            return;
        }
        countDownImage.setVisibility(View.VISIBLE);
        countDownImage.setImageResource(R.drawable.icon_uplive_count_3);
        ValueAnimator textAnimator = ValueAnimator.ofFloat(0f, 1f);
        textAnimator.setTarget(countDownImage);
        textAnimator.setRepeatCount(2);
        textAnimator.setDuration(800);
        textAnimator.setInterpolator(new DecelerateInterpolator());
        textAnimator.addListener(new CountDownAnimListener(this));
        textAnimator.addUpdateListener(new CountDownUpdateListener(this));
        textAnimator.start();
    }

    /**
     * Calling it again is harmless, because the reference is nulled after cancelling.
     */
    public final void cancelVibrator() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    public void setPlayType(String type) {
        if (playTypeText != null) {
            playTypeText.setText(type);
        }
    }

    /**
     * The text is always replaced. Scrolling is started only when the view was hidden and the text
     * needs more than 200 dp, so calls while it is visible update the text without restarting the
     * scroll.
     */
    public void showMarquee(String datas) {
        cutDownText.setText(datas);
        if (cutDownText.getVisibility() == View.GONE) {
            if (cutDownText.needMarquee(DimenUtils.dp2px(200f))) {
                cutDownText.startFor0(3, DimenUtils.dp2px(200f));
            }
        }
        cutDownText.setVisibility(View.VISIBLE);
    }

    /**
     * While a diamond animation is running, the new score is retried 1.5 s later on the main
     * thread through DelayedDiamondRunnable. Each busy call schedules its own retry.
     */
    public void showDiamond(int score) {
        if (!diamondShowing) {
            showDiamondAnim(score);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedDiamondRunnable(this, score), 1500L);
        }
    }

    /**
     * The flag is raised before anything else so that overlapping calls to showDiamond are
     * deferred. The animator waits 500 ms and then runs 500 ms, with DiamondUpdateListener and
     * DiamondAnimListener handling frames and the end.
     */
    public final void showDiamondAnim(int addScore) {
        diamondShowing = true;
        diamondText.setText("+" + addScore);
        diamondLayout.setVisibility(View.VISIBLE);
        ValueAnimator textAnimator = ValueAnimator.ofFloat(0f, 1f);
        textAnimator.addUpdateListener(new DiamondUpdateListener(this));
        textAnimator.addListener(new DiamondAnimListener(this));
        textAnimator.setDuration(500);
        textAnimator.setStartDelay(500);
        textAnimator.start();
    }

    /**
     * Shows "×count", so 4 gives "×4". The animator runs from 3 down to 1 over 500 ms, and
     * WinCountUpdateListener applies each value through getWinCountText.
     */
    public final void showWinCount(int count) {
        winCountText.setText("×" + count);
        winCountText.setVisibility(View.VISIBLE);
        ValueAnimator textAnimator = ValueAnimator.ofFloat(3f, 1f);
        textAnimator.addUpdateListener(new WinCountUpdateListener(this));
        textAnimator.setDuration(500);
        textAnimator.start();
    }

    /**
     * Rebuilds one rank badge. Nothing happens if any argument is null. The badge is hidden while
     * its flipper is emptied and refilled with two lines that alternate every 12 s: the rank and
     * the formatted score.
     */
    public final void showRankFlipper(RendaBexHostRankContent.Info hostRankInfo, ViewFlipper rankFlipper, ViewGroup rankLayout) {
        if (hostRankInfo == null || rankFlipper == null || rankLayout == null) {
            return;
        }
        rankLayout.setVisibility(View.GONE);
        rankFlipper.removeAllViews();
        TextView rankText = new TextView(ApplicationDelegate.getApplication().getApplicationContext());
        rankText.setTextSize(10);
        rankText.setTextColor(Color.WHITE);
        String rankStr;
        // Only ranks 1 to 100 are shown as numbers; 0, negatives and anything above 100 show
        // "100+". For example 37 gives "37" and 150 gives "100+".
        if (hostRankInfo.rank > 0 && hostRankInfo.rank <= 100) {
            rankStr = "" + hostRankInfo.rank;
        } else {
            rankStr = "100+";
        }
        rankText.setText(ApplicationDelegate.getApplication().getString(R.string.planet_rank, rankStr));
        rankText.setGravity(Gravity.CENTER_VERTICAL);
        TextView scoreText = new TextView(ApplicationDelegate
                .getApplication().getApplicationContext());
        scoreText.setTextSize(10);
        scoreText.setMaxLines(1);
        scoreText.setSingleLine(true);
        scoreText.setTextColor(Color.WHITE);
        Drawable tmpIcon = ApplicationDelegate.getApplication().getResources()
                .getDrawable(R.drawable.rendabex_rank_score_icon);
        int dx = DimenUtils.sp2px(10);
        // The score icon is drawn as a 10 sp square in front of the text; setCompoundDrawables
        // uses these explicit bounds.
        tmpIcon.setBounds(0, 0, dx, dx);
        scoreText.setCompoundDrawables(tmpIcon, null, null, null);

        scoreText.setText(" " + CommonsSDK.formatCount(hostRankInfo.mark));
        scoreText.setGravity(Gravity.CENTER_VERTICAL);
        rankFlipper.addView(rankText);
        rankFlipper.addView(scoreText);
        rankFlipper.setInAnimation(ApplicationDelegate.getApplication(), R.anim.voice_vote_in);
        rankFlipper.setOutAnimation(ApplicationDelegate.getApplication(), R.anim.voice_vote_out);
        rankFlipper.setFlipInterval(12 * 1000);
        // Stopping before starting restarts the flip cycle when the badge is refreshed while it is
        // already flipping.
        if (rankFlipper != null && rankFlipper.isFlipping()) {
            rankFlipper.stopFlipping();
        }
        rankFlipper.startFlipping();
        // The info object is stored as the badge's tag, and the badge is shown only once fully
        // populated.
        rankLayout.setTag(hostRankInfo);
        rankLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The work is posted to the handler rather than done inline. HostRankRunnable receives this
     * instance, uid and the content, and has accessors for both flippers and badges plus
     * runRankFlipper.
     */
    public void showHostRank(RendaBexHostRankContent hostRank, String uid) {
        handler.post(new HostRankRunnable(this, hostRank, uid));
    }

    /**
     * The cast applies before the division: (int) countTime, then / 1000. So 30000 ms gives 30 for
     * the bar maximum, the progress and the label, and a value above Integer.MAX_VALUE wraps
     * before dividing. The previous timer is cancelled first. The new one ticks every 1000 ms and
     * reports to StrikeTimerListener, which is also given countTime.
     */
    public void showStrikeTime(long countTime, String num) {
        strikeFrame.setVisibility(View.VISIBLE);
        strikeTimeNum.setText(ApplicationDelegate.getApplication().getString(R.string.pk_strike_tv, num));
        strikeProgress.setMax((int) countTime / 1000);
        strikeProgress.setProgress((int) countTime / 1000);
        strikeTimeText.setText("" + (int) countTime / 1000);
        cancelStrikeTimer();
        countDownTimer = new MyCountDownTimer(countTime, 1000);
        countDownTimer.setListener(new StrikeTimerListener(this, countTime));
        countDownTimer.start();
    }

    /**
     * Hides the strike bar and stops its timer together, so no tick keeps running behind a hidden
     * frame.
     */
    public void hideStrikeFrame() {
        strikeFrame.setVisibility(View.GONE);
        cancelStrikeTimer();
    }

    /**
     * Cancels the timer, detaches its listener and forgets it, so the next showStrikeTime starts
     * fresh.
     */
    private void cancelStrikeTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.setListener((MyCountDownTimer.CountDownLitener) null);
            countDownTimer = null;
        }
    }

    /**
     * A null gift does nothing. Otherwise the gift image is loaded asynchronously, and
     * PunishGiftCallback receives both scores, with accessors available for the gift icon, bar,
     * progress and text.
     */
    public void showPunishGift(final int sscore, final int yscore, final PKPunishGift info) {
        if (info == null) {
            return;
        }
        CommonsSDK.loadImageSimple(info.getGiftUrl(), new PunishGiftCallback(this, sscore, yscore));
    }

    /**
     * The null checks let this run before initView has bound these views. The countdown and PK
     * images are also hidden, not just stopped.
     */
    public final void clearAnimation() {
        if (sUserInfoLayout != null) {
            sUserInfoLayout.clearAnimation();
        }
        if (yUserInfoLayout != null) {
            yUserInfoLayout.clearAnimation();
        }
        if (countDownImage != null) {
            countDownImage.clearAnimation();
            countDownImage.setVisibility(View.GONE);
        }
        if (pkImage != null) {
            pkImage.clearAnimation();
            pkImage.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the match UI to its idle state. It stops the marquee, releases the follow
     * controller, empties and hides the gift bar, stops and hides both rank badges, restores the
     * idle play-type label and hides all six top avatars. It then stops the strike timer,
     * animations, guide and vibrator. The avatar fields are used without null checks, so initView
     * must have run.
     */
    public void resetAll() {
        if (cutDownText != null) {
            cutDownText.stopScroll();
            cutDownText.setVisibility(View.GONE);
        }
        if (followController != null) {
            followController.release();
            followController = null;
        }

        resetSendGift();

        if (countDownView != null) {
            countDownView.setVisibility(View.GONE);
            // The reference is dropped after hiding, so the countdown view is only available again
            // after a fresh initView.
            countDownView = null;
        }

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

        if (rankLeft != null) {
            rankLeft.setVisibility(View.GONE);
        }
        if (rankRight != null) {
            rankRight.setVisibility(View.GONE);
        }

        if (playTypeText != null) {
            playTypeText.setText(R.string.rendabex_live_rendabex_countdown);
        }
        sTop3Head.setVisibility(View.GONE);
        sTop2Head.setVisibility(View.GONE);
        sTop1Head.setVisibility(View.GONE);

        yTop3Head.setVisibility(View.GONE);
        yTop2Head.setVisibility(View.GONE);
        yTop1Head.setVisibility(View.GONE);
        hideStrikeFrame();
        clearAnimation();
        hideAudienceGuide();
        cancelVibrator();
    }

    /**
     * Removes every child of the opponent frame, not only the follow view, before releasing the
     * controller.
     */
    public void clearFollowController() {
        yUserDisplayer.removeAllViews();
        if (followController != null) {
            followController.release();
            followController = null;
        }
    }

    /**
     * Re-positions both frames from the stream geometry only. Unlike layoutUsers, it never uses
     * the default rectangles and leaves names, avatars, scores, pkBottomY and animations
     * untouched.
     */
    public void layoutUserFrames(List<RendaBexUserData> initUserData, final String selfUid, final int padding,
                                 final int topBarHeight) {
        for (int i = 0; i < initUserData.size(); i++) {
            if (initUserData.get(i).getUid().equalsIgnoreCase(selfUid)) {
                RendaBexUserData sUser = initUserData.get(i);
                Rect rect = PkDimensUtils.adjustRect(sUser.getInterviewY(), sUser.getInterviewX(), sUser.getInterviewWidth(), sUser
                        .getInterviewHeight(), sUser.getStreamWidth(), sUser.getStreamHeight(), padding, topBarHeight);
                FrameLayout.LayoutParams ssParams = (FrameLayout.LayoutParams) sUserDisplayer.getLayoutParams();
                ssParams.height = rect.height();
                ssParams.width = rect.width();
                ssParams.setMargins(rect.left, rect.top, 0, 0);
                ssParams.setMarginStart(rect.left);
                ssParams.setMarginEnd(0);
                sUserDisplayer.setLayoutParams(ssParams);
            } else {
                RendaBexUserData yUser = initUserData.get(i);
                Rect rect = PkDimensUtils.adjustRect(yUser.getInterviewY(), yUser.getInterviewX(), yUser.getInterviewWidth(), yUser
                        .getInterviewHeight(), yUser.getStreamWidth(), yUser.getStreamHeight(), padding, topBarHeight);
                FrameLayout.LayoutParams yyparams = (FrameLayout.LayoutParams) yUserDisplayer.getLayoutParams();
                yyparams.height = rect.height();
                yyparams.width = rect.width();
                yyparams.setMargins(rect.left, rect.top, 0, 0);
                yyparams.setMarginStart(rect.left);
                yyparams.setMarginEnd(0);
                yUserDisplayer.setLayoutParams(yyparams);
            }
        }
    }

    /**
     * Slots fill from the third avatar downward. Three entries map indices 0, 1 and 2 to slots 1,
     * 2 and 3. Two entries fill slots 2 and 3, and one entry fills slot 3 only. Null, empty, or
     * more than three entries hide all three slots on that side. Concatenating with "" turns a
     * null headUrl into the text "null".
     */
    public void showTopList(ArrayList<TopUserInfo> infos, boolean isS) {
        if (infos != null && infos.size() > 0) {
            switch (infos.size()) {
                case 3:
                    if (isS) {
                        sTop3Head.setVisibility(View.VISIBLE);
                        sTop2Head.setVisibility(View.VISIBLE);
                        sTop1Head.setVisibility(View.VISIBLE);
                        sTop3Head.loadImage("" + infos.get(2).headUrl, R.drawable.default_icon);
                        sTop2Head.loadImage("" + infos.get(1).headUrl, R.drawable.default_icon);
                        sTop1Head.loadImage("" + infos.get(0).headUrl, R.drawable.default_icon);
                    } else {
                        yTop3Head.setVisibility(View.VISIBLE);
                        yTop2Head.setVisibility(View.VISIBLE);
                        yTop1Head.setVisibility(View.VISIBLE);
                        yTop3Head.loadImage("" + infos.get(2).headUrl, R.drawable.default_icon);
                        yTop2Head.loadImage("" + infos.get(1).headUrl, R.drawable.default_icon);
                        yTop1Head.loadImage("" + infos.get(0).headUrl, R.drawable.default_icon);
                    }
                    break;
                case 2:
                    if (isS) {
                        sTop1Head.setVisibility(View.GONE);
                        sTop2Head.setVisibility(View.VISIBLE);
                        sTop3Head.setVisibility(View.VISIBLE);
                        sTop2Head.loadImage("" + infos.get(0).headUrl, R.drawable.default_icon);
                        sTop3Head.loadImage("" + infos.get(1).headUrl, R.drawable.default_icon);
                    } else {
                        yTop1Head.setVisibility(View.GONE);
                        yTop2Head.setVisibility(View.VISIBLE);
                        yTop3Head.setVisibility(View.VISIBLE);
                        yTop2Head.loadImage("" + infos.get(0).headUrl, R.drawable.default_icon);
                        yTop3Head.loadImage("" + infos.get(1).headUrl, R.drawable.default_icon);
                    }
                    break;
                case 1:
                    if (isS) {
                        sTop1Head.setVisibility(View.GONE);
                        sTop2Head.setVisibility(View.GONE);
                        sTop3Head.setVisibility(View.VISIBLE);
                        sTop3Head.loadImage("" + infos.get(0).headUrl, R.drawable.default_icon);
                    } else {
                        yTop1Head.setVisibility(View.GONE);
                        yTop2Head.setVisibility(View.GONE);
                        yTop3Head.setVisibility(View.VISIBLE);
                        yTop3Head.loadImage("" + infos.get(0).headUrl, R.drawable.default_icon);
                    }
                    break;
                default:
                    if (isS) {
                        sTop3Head.setVisibility(View.GONE);
                        sTop2Head.setVisibility(View.GONE);
                        sTop1Head.setVisibility(View.GONE);
                    } else {
                        yTop3Head.setVisibility(View.GONE);
                        yTop2Head.setVisibility(View.GONE);
                        yTop1Head.setVisibility(View.GONE);
                    }
                    break;
            }
        } else if (isS) {
            sTop3Head.setVisibility(View.GONE);
            sTop2Head.setVisibility(View.GONE);
            sTop1Head.setVisibility(View.GONE);
        } else {
            yTop3Head.setVisibility(View.GONE);
            yTop2Head.setVisibility(View.GONE);
            yTop1Head.setVisibility(View.GONE);
        }
    }

    // Accessors used by the animation and callback classes.
    public static int setProgressWidth(RendaBexUIControl control, int width) {
        control.progressWidth = width;
        return width;
    }

    public static StrokeTextView getWinCountText(RendaBexUIControl control) {
        return control.winCountText;
    }

    public static View getDiamondLayout(RendaBexUIControl control) {
        return control.diamondLayout;
    }

    public static void runDiamondUp(RendaBexUIControl control) {
        control.animateDiamondUp();
    }

    public static ViewFlipper getRankLeftFlipper(RendaBexUIControl control) {
        return control.rankLeftFlipper;
    }

    public static ViewGroup getRankLeft(RendaBexUIControl control) {
        return control.rankLeft;
    }

    public static ViewFlipper getRankRightFlipper(RendaBexUIControl control) {
        return control.rankRightFlipper;
    }

    public static ViewGroup getRankRight(RendaBexUIControl control) {
        return control.rankRight;
    }

    public static Handler getHandler(RendaBexUIControl control) {
        return control.handler;
    }

    public static ProgressBar getStrikeProgress(RendaBexUIControl control) {
        return control.strikeProgress;
    }

    public static TextView getStrikeTimeText(RendaBexUIControl control) {
        return control.strikeTimeText;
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

    public static View getAudienceGuideText(RendaBexUIControl control) {
        return control.audienceGuideText;
    }

    public static ServerImageView getYResult(RendaBexUIControl control) {
        return control.yResult;
    }

    public static LowMemImageView getSResult(RendaBexUIControl control) {
        return control.sResult;
    }

    public static LowMemImageView getCountDownImage(RendaBexUIControl control) {
        return control.countDownImage;
    }

    public static void runPkImageAnim(RendaBexUIControl control) {
        control.playPkImageAnim();
    }

    public static int getCountDown(RendaBexUIControl control) {
        return control.countDown;
    }

    // Returns the value before decrementing.
    public static int decrementCountDown(RendaBexUIControl control) {
        return control.countDown--;
    }

    public static LowMemImageView getPkImage(RendaBexUIControl control) {
        return control.pkImage;
    }

    public static void runDiamondAnim(RendaBexUIControl control, int addScore) {
        control.showDiamondAnim(addScore);
    }

    public static void runWinCount(RendaBexUIControl control, int count) {
        control.showWinCount(count);
    }

    public static boolean setDiamondShowing(RendaBexUIControl control, boolean showing) {
        control.diamondShowing = showing;
        return showing;
    }

    public static void runRankFlipper(RendaBexUIControl control, RendaBexHostRankContent.Info hostRankInfo,
                                      ViewFlipper rankFlipper, ViewGroup rankLayout) {
        control.showRankFlipper(hostRankInfo, rankFlipper, rankLayout);
    }

    /**
     * Moves the diamond badge up over 1.5 s. DiamondMoveListener is given 0.6 times and the full
     * -180 dp offset, so on a 3x screen these are -324 and -540 px. DiamondMoveEndListener handles
     * the end.
     */
    public final void animateDiamondUp() {
        diamondLayout.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        final float offset = -DimenUtils.dp2px(180f);
        animator.addUpdateListener(new DiamondMoveListener(this, 0.6f * offset, offset));
        animator.addListener(new DiamondMoveEndListener(this));
        animator.setDuration(1500L);
        animator.start();
    }

    /**
     * Shows the PK image and plays its animation set. PkImageAnimListener receives this instance
     * and can reach the image through getPkImage.
     */
    public final void playPkImageAnim() {
        pkImage.setVisibility(View.VISIBLE);
        AnimationSet pkImageAnimationSet = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim
                .pk_brironor_pk_image);
        pkImageAnimationSet.setAnimationListener(new PkImageAnimListener(this));
        pkImage.startAnimation(pkImageAnimationSet);
    }
}
