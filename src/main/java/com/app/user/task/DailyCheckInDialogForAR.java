/*
 * Shows a full-screen daily check-in dialog with a horizontal list of one day's rewards, a
 * seven-step day timeline, a countdown and a button that requests check-in. onCreate sizes the
 * window and calls initView, which binds the views and then calls bindCheckInInfo. That method
 * picks the day index, fills both lists, starts the countdown and, for a new user who has not seen
 * it, builds the guide overlay. The positive button runs requestCheckIn, and results reach
 * showCheckInResult through deliverCheckInResult. showCheckInResult either launches video playback
 * or opens a result dialog under the exclusive-dialog lock, and the static accessors at the end
 * expose this state to the separate listener classes.
 */
package com.app.user.task;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.runtime.ApplicationDelegate;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.LVVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.checkin.presenter.CheckInPresenter;
import com.app.user.checkin.presenter.info.CheckInInfo;
import com.app.user.checkin.presenter.info.CheckInItem;
import com.app.user.checkin.presenter.info.CheckInResult;
import com.app.user.task.adapter.CheckInAdapterForAR;
import com.app.util.MyCountDownTimer;
import com.app.view.ServerImageView;
import com.torrovex.lvvideo.chat.util.ExclusiveDialogBaseManager;
import com.live.security.util.MemoryDialog;

import task.checkin.dialog.listener.ResultDismissListener;
import task.checkin.dialog.listener.TouchConsumeListener;
import task.checkin.dialog.listener.DetailItemDecoration;
import task.checkin.dialog.listener.GuideItemDecoration;
import task.checkin.dialog.listener.GuideFadeListener;
import task.checkin.dialog.listener.SecondGuideFadeListener;
import task.checkin.dialog.listener.GiftFadeListener;
import task.checkin.dialog.listener.CountDownFinishListener;
import task.checkin.dialog.listener.CheckInCallback;

import java.util.ArrayList;

public class DailyCheckInDialogForAR extends MemoryDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    public ConstraintLayout contentRoot;
    public ImageView closeButton;
    public TextView titleText;
    public TextView descText;
    public RecyclerView detailList;
    public CheckInAdapterForAR detailAdapter;
    public RecyclerView timelineList;
    public TextView positiveButton;
    public View loadingRoot;
    public View layout_progress;

    /**
     * Seven day labels, read from application resources when the class is initialised; their count
     * sets the timeline's item count, so the timeline always has seven cells.
     */
    public static final String[] dayNames = {
            ApplicationDelegate.getApplication().getString(R.string.check_in_day_1),
            ApplicationDelegate.getApplication().getString(R.string.check_in_day_2),
            ApplicationDelegate.getApplication().getString(R.string.check_in_day_3),
            ApplicationDelegate.getApplication().getString(R.string.check_in_day_4),
            ApplicationDelegate.getApplication().getString(R.string.check_in_day_5),
            ApplicationDelegate.getApplication().getString(R.string.check_in_day_6),
            ApplicationDelegate.getApplication().getString(R.string.check_in_day_7)
    };
    /**
     * Current timer; each startCountDownWithListener call replaces it and cancelCountDown sets it
     * to null.
     */
    public MyCountDownTimer countDownTimer;
    public DailyCheckInCountDownCallBack countDownCallback;
    public Context mContext;
    public CheckInInfo checkInInfo;
    public Handler mBaseHandler;
    /**
     * Set only when showCheckInResult takes the lock and opens a result dialog; onDismiss releases
     * the lock itself only while this is null.
     */
    public CheckInResultDialog resultDialog;
    /**
     * Fade-in for the third guide image; while this is non-null, animateGuideImage3 does nothing,
     * so the fade cannot be restarted until the field is cleared.
     */
    public ObjectAnimator imageAnimator;
    /**
     * 是否进入新手引导
     */
    public boolean isGuide;
    /**
     * Set to true by playGuideEntrance and changed afterwards only through setAnimating; the guide
     * shadow ignores clicks while it is true.
     */
    public boolean isAnimating;
    public ImageView guideShadow;
    public ConstraintLayout guideLayout1;
    public TextView guideBg1;
    public RecyclerView guideDetailList;
    public RecyclerView guideTimelineList;
    public ImageView guideImage1;
    public TextView guideText1;
    public ConstraintLayout guideLayout2;
    public TextView guideBg2;
    public ImageView guideImage2;
    public TextView guideText2;
    public ConstraintLayout guideLayout3;
    public TextView guideCheckButton;
    public ImageView guideImage3;
    public TextView guideText3;
    /**
     * Owner object passed to the exclusive-dialog lock on both tryLock and unLock, so both calls
     * must see the same object.
     */
    public Object mTarget;
    public ExclusiveDialogBaseManager.ExclusiveDialogLock dialogLock;
    /**
     * Written only through setCheckedIn and reported to mListener when the dialog is dismissed.
     */
    public boolean isCheckedIn;
    public DailyCheckInDialog.OnDismissListener mListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_in_for_ar);
        // Centres the window and stretches it to fill the screen with the check-in animation
        // style; all of this is skipped when there is no window.
        Window win = getWindow();
        if (win != null) {
            WindowManager.LayoutParams lp = win.getAttributes();
            win.setGravity(Gravity.CENTER);
            lp.x = 0;
            lp.y = 0;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            win.setWindowAnimations(R.style.check_in_dialog_anim);
            win.setAttributes(lp);
        }
        // initView looks views up by id, so it must run after setContentView above.
        initView();
    }

    public final void initView() {
        contentRoot = (ConstraintLayout) findViewById(R.id.content_root);
        closeButton = (ImageView) findViewById(R.id.checkin_ar_close);
        titleText = (TextView) findViewById(R.id.checkin_ar_title);
        descText = (TextView) findViewById(R.id.checkin_ar_desc);
        detailList = (RecyclerView) findViewById(R.id.checkin_ar_detaillist);
        timelineList = (RecyclerView) findViewById(R.id.checkin_ar_timeline);
        positiveButton = (TextView) findViewById(R.id.checkin_ar_positive);
        loadingRoot = findViewById(R.id.checin_ar_loading_root);
        layout_progress =findViewById(R.id.checin_ar_layout_progress);
        layout_progress.setOnTouchListener(new TouchConsumeListener(this));

        // Both lists scroll horizontally; only the reward list gets an item decoration.
        LinearLayoutManager detailLayoutManager = new LinearLayoutManager(mContext);
        detailLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        detailList.setLayoutManager(detailLayoutManager);
        detailList.addItemDecoration(new DetailItemDecoration(this));
        LinearLayoutManager timelineLayoutManager = new LinearLayoutManager(mContext);
        timelineLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        timelineList.setLayoutManager(timelineLayoutManager);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the request, the window is reset to full screen and its animation style
                // is cleared to 0, so no custom window animation is used from here on.
                Window win = getWindow();
                if (win != null) {
                    WindowManager.LayoutParams lp = win.getAttributes();
                    win.setGravity(Gravity.CENTER);
                    lp.x = 0;
                    lp.y = 0;
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    win.setWindowAnimations(0);
                    win.setAttributes(lp);
                }
                requestCheckIn();
            }
        });
        // Binds whatever checkInInfo was stored before the views existed; bindCheckInInfo returns
        // early if it is null or has no items.
        bindCheckInInfo(checkInInfo);
    }

    public final void requestCheckIn() {
        // The loading overlay is shown first; dismissLoading is the accessor that hides it again.
        showLoading();
        CheckInPresenter.getInstance().requestCheckInConfirm(new CheckInCallback(this));
    }

    public final void showLoading() {
        // Both views are null until initView runs, so an earlier call does nothing; hideLoading
        // follows the same rule.
        if (loadingRoot == null || layout_progress == null) {
            return;
        }
        loadingRoot.setVisibility(View.VISIBLE);
        layout_progress.setVisibility(View.VISIBLE);
    }

    public final void hideLoading() {
        if (loadingRoot == null || layout_progress == null) {
            return;
        }
        loadingRoot.setVisibility(View.GONE);
        layout_progress.setVisibility(View.GONE);
    }

    public final boolean tryLock() {
        // With no lock object this reports failure, which in showCheckInResult means no result
        // dialog opens.
        boolean lockSuccess = false;
        if (dialogLock != null) {
            lockSuccess = dialogLock.tryLock(mTarget);
        }
        return lockSuccess;
    }

    public final void unlockDialog() {
        if (dialogLock != null) {
            dialogLock.unLock(mTarget);
        }
    }

    protected DailyCheckInDialogForAR() {
        super(null);
    }

    public void bindCheckInInfo(CheckInInfo checkInInfo) {
        // A null closeButton means initView has not bound the views yet; such a call, or one with
        // no items, leaves the stored info and the views untouched.
        if (checkInInfo == null || checkInInfo.items == null || checkInInfo.items.isEmpty() || closeButton == null) {
            return;
        }
        this.checkInInfo = checkInInfo;
        titleText.setText(checkInInfo.title);
        descText.setText(checkInInfo.subtitle);
        // Example: count 3 selects items[3] and highlights day 3 on the timeline, while count 7
        // selects the last item.
        int index = itemIndex(checkInInfo);
        CheckInItem item = checkInInfo.items.get(index);
        detailAdapter = new CheckInAdapterForAR(mContext, item.rewards);
        detailList.setAdapter(detailAdapter);
        TimelineAdapter timelineAdapter = new TimelineAdapter();
        timelineAdapter.setDay(index);
        timelineAdapter.setShowing(true);
        timelineList.setAdapter(timelineAdapter);
        // remainTime is in seconds, since startCountDownWithListener multiplies it by 1000; a
        // value of zero or less starts nothing and leaves any running timer alone.
        long time = this.checkInInfo.remainTime;
        if (time > 0) {
            startCountDown(Long.valueOf(time));
        }
        // The guide appears only for a new user who has not seen it; the window dim is set to 0
        // because the guide shows its own shadow view.
        boolean isNewRegisterUser = ApplicationDelegate.getCommonInfo().isNewRegisterUser();
        if (isNewRegisterUser && !CheckInPresenter.getInstance().isArCheckInGuideShown()) {
            Window win = getWindow();
            if (win != null) {
                win.setDimAmount(0);
            }
            isGuide = true;
            initGuideViews();
        }
    }

    /**
     * Maps the check-in count to an item index: a count of 7 maps to the last item and any other
     * count is used as is, so the items list must be longer than that count.
     */
    private static int itemIndex(CheckInInfo checkInInfo) {
        if (checkInInfo.count == 7) {
            return checkInInfo.items.size() - 1;
        }
        return checkInInfo.count;
    }

    /**
     * Draws one cell per day label; day is the index to highlight, and isShow decides whether that
     * day's arrow may appear.
     */
    class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.TimelineViewHolder> {

        public int day;
        public boolean isShow;

        public TimelineAdapter() {
        }

        public void setDay(int day) {
            this.day = day;
        }

        @Override
        public TimelineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = View.inflate(getHostContext(DailyCheckInDialogForAR.this), R.layout.item_checkin_ar_timeline, null);
            return new TimelineViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(TimelineViewHolder holder, int position) {
            // The arrow is hidden first and shown again only for the current day, and then only
            // when isShow is true.
            TimelineViewHolder.getArrowImage(holder).setVisibility(View.GONE);
            // Days up to and including the current day get theme-coloured lines and the received
            // gift icon.
            if (position <= day) {
                holder.getLeftLine(holder).setBackgroundColor(getContext().getResources().getColor(R.color.color_theme_ff));
                holder.getRightLine(holder).setBackgroundColor(getContext().getResources().getColor(R.color.color_theme_ff));
                TimelineViewHolder.getGiftBox(holder).displayImageByTag("ic_checkin_ar_gift_receive.webp");
            }
            if (position == 0) {
                holder.getLeftLine(holder).setVisibility(View.GONE);
            } else {
                holder.getLeftLine(holder).setVisibility(View.VISIBLE);
            }
            // The current day then overrides those settings with the arrow, the larger received
            // icon, a grey right line and a theme-coloured label.
            if (position == day) {
                TimelineViewHolder.getArrowImage(holder).setVisibility(View.VISIBLE);
                holder.getGiftBox(holder).displayImageByTag("ic_checkin_ar_gift_receive_big.webp");
                holder.getRightLine(holder).setBackgroundColor(Color.parseColor("#ECECEC"));
                holder.getGiftDayText(holder).setTextColor(getContext().getResources().getColor(R.color.color_theme_ff));
            }
            // The last cell always shows the big pending gift and overrides the icons set above;
            // the next check restores the big received gift when the last day is also the current
            // one, for example day 6 of 7.
            if (position == getItemCount() - 1) {
                holder.getRightLine(holder).setVisibility(View.GONE);
                holder.getGiftBox(holder).displayImageByTag("ic_checkin_ar_big_gift_pending.webp");
            }
            if (position == getItemCount() - 1 && position == day) {
                holder.getGiftBox(holder).displayImageByTag("ic_checkin_ar_big_gift_receive.webp");
            }
            if (!isShow) {
                TimelineViewHolder.getArrowImage(holder).setVisibility(View.GONE);
            }
            // position indexes dayNames directly, which stays in range because getItemCount is
            // that array's length.
            holder.getGiftDayText(holder).setText(getDayNames()[position]);
        }

        public void setShowing(boolean show) {
            this.isShow = show;
        }

        @Override
        public int getItemCount() {
            return getDayNames().length;
        }

        /**
         * Holds the five views of one timeline cell; onBindViewHolder also calls its static
         * getters through instances.
         */
        class TimelineViewHolder extends RecyclerView.ViewHolder {

            public ServerImageView arrowImage;
            public View leftLine;
            public View rightLine;
            public ServerImageView giftBox;
            public TextView giftDayText;

            public TimelineViewHolder(View itemView) {
                super(itemView);
                arrowImage = (ServerImageView) itemView.findViewById(R.id.checkin_arrow);
                leftLine = itemView.findViewById(R.id.checkin_left_line);
                rightLine = itemView.findViewById(R.id.checkin_right_line);
                giftBox = (ServerImageView) itemView.findViewById(R.id.checkin_gift_box);
                giftDayText = (TextView) itemView.findViewById(R.id.checkin_gift_day);
            }

            public static ServerImageView getArrowImage(TimelineViewHolder holder) {
                return holder.arrowImage;
            }

            public static ServerImageView getGiftBox(TimelineViewHolder holder) {
                return holder.giftBox;
            }

            public static View getLeftLine(TimelineViewHolder holder) {
                return holder.leftLine;
            }

            public static View getRightLine(TimelineViewHolder holder) {
                return holder.rightLine;
            }

            public static TextView getGiftDayText(TimelineViewHolder holder) {
                return holder.giftDayText;
            }
        }
    }

    public final void showCheckInResult(CheckInResult result) {
        if (result == null) {
            return;
        }
        // When the result carries videos, list "111" in HomePageDataMgr is replaced by them and
        // playback opens at the first video with the result passed along; this path uses neither
        // the lock nor a result dialog.
        ArrayList<VideoDataInfo> videoList = result.videoInfos;
        if (videoList != null && videoList.size() != 0) {
            HomePageDataMgr.getInstance().clearLists("111");
            for (int i = 0; i < videoList.size(); i++) {
                HomePageDataMgr.getInstance().addLiveVideo("111", videoList.get(i));
            }
            VideoListDownloadWrapper downloadWrapper = new VideoListDownloadWrapper();
            VideoDataInfo videoInfo = videoList.get(0);
            LVVideoPlayerFragment.startCheckin(mContext, videoInfo, downloadWrapper, result, 111, (byte) 111);
        } else if (!tryLock()) {
        } else {
            resultDialog = new CheckInResultDialog(mContext);
            resultDialog.showResult(result, ApplicationDelegate.getCommonInfo().isNewRegisterUser(), null, 2);
            resultDialog.setDismissListener(new ResultDismissListener(this));
            resultDialog.showDialog();
        }
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The guide shadow's background is cleared only when the guide views were built.
        if (isGuide && guideShadow != null) {
            guideShadow.setBackgroundColor(Color.TRANSPARENT);
        }
        // Stops the timer and detaches its listener from this dialog.
        cancelCountDown();
        // If a result dialog was opened, the lock stays held here; releaseLock is the accessor
        // that frees it.
        if (resultDialog == null) {
            unlockDialog();
        }
        // Only a running animator is cancelled and cleared; a finished one stays set, which keeps
        // animateGuideImage3 from running again.
        if (imageAnimator != null && imageAnimator.isRunning()) {
            imageAnimator.cancel();
            imageAnimator = null;
        }
        // The listener learns whether check-in succeeded and whether the guide was active.
        if (mListener != null) {
            mListener.onCheckInDismiss(dialogInterface, isCheckedIn, isGuide);
        }
    }

    public final void startCountDown(Long seconds) {
        startCountDownWithListener(seconds, new CountDownFinishListener(this));
    }

    public final void startCountDownWithListener(Long seconds, MyCountDownTimer.CountDownLitener litener) {
        // Any previous timer is cancelled first so that only one runs. For example, 90 seconds
        // gives a 90000 ms timer that ticks every 1000 ms, and a null value fails when it is
        // unboxed.
        cancelCountDown();
        countDownTimer = new MyCountDownTimer(seconds * 1000, 1000L);
        countDownTimer.setCountDownListener(litener);
        countDownTimer.start();
    }

    public final void cancelCountDown() {
        if (countDownTimer != null) {
            // The listener is detached before cancel, so the old timer no longer holds a reference
            // to it.
            countDownTimer.setCountDownListener((MyCountDownTimer.CountDownLitener) null);
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Requires checkInInfo with items, which bindCheckInInfo stores just before it calls this
     * method.
     */
    public final void initGuideViews() {
        this.guideShadow = (ImageView) findViewById(R.id.guide_checkin_ar_shadow);
        this.guideLayout1 = (ConstraintLayout) findViewById(R.id.guide_checkin_ar_layout1);
        this.guideBg1 = (TextView) findViewById(R.id.guide_checkin_ar_bg1);
        this.guideDetailList = (RecyclerView) findViewById(R.id.guide_checkin_detail_list);
        this.guideTimelineList = (RecyclerView) findViewById(R.id.guide_checkin_timeline_list);
        this.guideImage1 = (ImageView) findViewById(R.id.guide_checkin_ar_img1);
        this.guideText1 = (TextView) findViewById(R.id.guide_checkin_ar_txt1);
        this.guideLayout2 = (ConstraintLayout) findViewById(R.id.guide_checkin_ar_layout2);
        this.guideBg2 = (TextView) findViewById(R.id.guide_checkin_ar_bg2);
        this.guideImage2 = (ImageView) findViewById(R.id.guide_checkin_ar_img2);
        this.guideText2 = (TextView) findViewById(R.id.guide_checkin_ar_txt2);
        this.guideLayout3 = (ConstraintLayout) findViewById(R.id.guide_checkin_ar_layout3);
        this.guideCheckButton = (TextView) findViewById(R.id.guide_checkin_ar_check);
        this.guideImage3 = (ImageView) findViewById(R.id.guide_checkin_ar_img3);
        this.guideText3 = (TextView) findViewById(R.id.guide_checkin_ar_txt3);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.guideDetailList.setLayoutManager(layoutManager);
        this.guideDetailList.addItemDecoration(new GuideItemDecoration(this));
        // Uses the same clamped index as bindCheckInInfo as both the item index and the timeline day.
        int guideIndex = itemIndex(checkInInfo);
        CheckInItem guideItem = checkInInfo.items.get(guideIndex);
        CheckInAdapterForAR checkInAdapterForAR = new CheckInAdapterForAR(mContext, guideItem.rewards);
        // The guide's copies of both lists are built with showing turned off, so the guide
        // timeline hides its arrow.
        checkInAdapterForAR.setShowing(false);
        this.guideDetailList.setAdapter(checkInAdapterForAR);
        LinearLayoutManager timelineLayoutManager = new LinearLayoutManager(mContext);
        timelineLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.guideTimelineList.setLayoutManager(timelineLayoutManager);
        TimelineAdapter guideAdapter = new TimelineAdapter();
        guideAdapter.setDay(guideIndex);
        guideAdapter.setShowing(false);
        this.guideTimelineList.setAdapter(guideAdapter);
        // Only the shadow and the first two guide layouts are made visible here; layout 3 is not.
        guideShadow.setVisibility(View.VISIBLE);
        guideLayout1.setVisibility(View.VISIBLE);
        guideLayout2.setVisibility(View.VISIBLE);
        this.guideShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps during the entrance animation are ignored; otherwise all pending handler
                // work is cleared and the third guide image fades in.
                if (isAnimating) {
                    return;
                }
                mBaseHandler.removeMessages(1);
                mBaseHandler.removeCallbacksAndMessages(null);
                startStepThreeAnimation(DailyCheckInDialogForAR.this);
            }
        });
        this.guideCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guide's check button reuses the positive button's click, so both run the
                // same window reset and check-in request.
                getPositiveButton(DailyCheckInDialogForAR.this).performClick();
            }
        });
        playGuideEntrance();
    }

    public final void playGuideEntrance() {
        // Runs only in guide mode and only when all six guide image and text views are bound.
        if (!isGuide || guideImage1 == null || guideText1 == null || guideImage2 == null || guideText2 == null ||
                guideImage3 == null || guideText3 == null) {
            return;
        }
        this.isAnimating = true;
        // Image 1 fades in over 300 ms after a 500 ms delay and image 2 over 300 ms after 2100 ms,
        // so the second fade starts 1300 ms after the first ends (500 + 300 = 800).
        guideImage1.animate().alpha(1).setDuration(300).setStartDelay(500).setListener(new GuideFadeListener(this)).start();
        guideImage2.animate().alpha(1).setDuration(300).setStartDelay(2100).setListener(new SecondGuideFadeListener(this)).start();
    }

    public final void animateGuideImage3() {
        if (guideLayout1 == null || guideLayout2 == null || guideLayout3 == null || guideImage3 == null ||
                guideText3 == null) {
            return;
        }
        if (imageAnimator != null) {
            return;
        }
        // Fades image 3 from transparent to opaque over 300 ms, and GiftFadeListener receives the
        // animator's events.
        imageAnimator = ObjectAnimator.ofFloat(guideImage3, View.ALPHA, 0, 1);
        imageAnimator.setDuration(300);
        imageAnimator.addListener(new GiftFadeListener(this));
        imageAnimator.start();
    }

    /**
     * Whether the host context is an activity that is neither finishing nor destroyed.
     */
    public final boolean isContextAlive() {
        if (mContext == null) {
            return false;
        }
        // Any context that is not a BaseActivity counts as not alive.
        return mContext instanceof BaseActivity && !((BaseActivity) mContext).isFinishing()
                && !((BaseActivity) mContext).isDestroyed();
    }

    // Accessors used by the dialog's listener classes.

    public static String[] getDayNames() {
        return dayNames;
    }

    public static void startStepThreeAnimation(DailyCheckInDialogForAR dialog) {
        dialog.animateGuideImage3();
    }

    public static void startCheckIn(DailyCheckInDialogForAR dialog) {
        dialog.requestCheckIn();
    }

    public static void stopCountDown(DailyCheckInDialogForAR dialog) {
        dialog.cancelCountDown();
    }

    public static DailyCheckInCountDownCallBack getCountDownCallback(DailyCheckInDialogForAR dialog) {
        return dialog.countDownCallback;
    }

    public static boolean isHostAlive(DailyCheckInDialogForAR dialog) {
        return dialog.isContextAlive();
    }

    public static void dismissLoading(DailyCheckInDialogForAR dialog) {
        dialog.hideLoading();
    }

    public static void releaseLock(DailyCheckInDialogForAR dialog) {
        dialog.unlockDialog();
    }

    public static Context getHostContext(DailyCheckInDialogForAR dialog) {
        return dialog.mContext;
    }

    public static CheckInInfo getCheckInInfo(DailyCheckInDialogForAR dialog) {
        return dialog.checkInInfo;
    }

    public static boolean isGuideAnimating(DailyCheckInDialogForAR dialog) {
        return dialog.isAnimating;
    }

    public static TextView getPositiveButton(DailyCheckInDialogForAR dialog) {
        return dialog.positiveButton;
    }

    public static TextView getGuideText1(DailyCheckInDialogForAR dialog) {
        return dialog.guideText1;
    }

    public static TextView getGuideText2(DailyCheckInDialogForAR dialog) {
        return dialog.guideText2;
    }

    public static TextView getGuideText3(DailyCheckInDialogForAR dialog) {
        return dialog.guideText3;
    }

    public static ConstraintLayout getGuideLayout1(DailyCheckInDialogForAR dialog) {
        return dialog.guideLayout1;
    }

    public static ConstraintLayout getGuideLayout2(DailyCheckInDialogForAR dialog) {
        return dialog.guideLayout2;
    }

    public static ConstraintLayout getGuideLayout3(DailyCheckInDialogForAR dialog) {
        return dialog.guideLayout3;
    }

    /**
     * Returns the value it stores, so a caller can assign and test it in one expression;
     * setAnimating and setResultDialog work the same way.
     */
    public static boolean setCheckedIn(DailyCheckInDialogForAR dialog, boolean checkedIn) {
        dialog.isCheckedIn = checkedIn;
        return checkedIn;
    }

    public static boolean setAnimating(DailyCheckInDialogForAR dialog, boolean animating) {
        dialog.isAnimating = animating;
        return animating;
    }

    public static void deliverCheckInResult(DailyCheckInDialogForAR dialog, CheckInResult result) {
        dialog.showCheckInResult(result);
    }

    public static CheckInResultDialog setResultDialog(DailyCheckInDialogForAR dialog, CheckInResultDialog resultDialog) {
        dialog.resultDialog = resultDialog;
        return resultDialog;
    }
}
