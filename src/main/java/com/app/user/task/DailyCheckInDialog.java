/*
 * Shows a daily check-in dialog. It binds a CheckInInfo into a four-column grid, sets title and
 * description text and can run a countdown. The positive button makes the window full-screen and
 * asks CheckInPresenter to confirm the check-in, with the reply going to a CheckInDataCallback. A
 * result then appears either as a CheckInResultDialog, opened only when an exclusive lock is
 * taken, or by opening the video player on the result's videos. For a newly registered user who
 * has not seen the guide, a guide overlay with a rotating light and fading images is shown. Static
 * accessors expose fields and steps to listener classes in another package, and dismissal stops
 * the timer, cancels animations, releases the lock unless a result dialog exists, and notifies the
 * dismiss listener.
 */
package com.app.user.task;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.runtime.ApplicationDelegate;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.LVVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.checkin.CheckInReport;
import com.app.user.checkin.presenter.CheckInPresenter;
import com.app.user.checkin.presenter.info.CheckInInfo;
import com.app.user.checkin.presenter.info.CheckInResult;
import com.app.user.task.adapter.CheckInListAdapter;
import com.app.util.MyCountDownTimer;
import com.app.view.LowMemImageView;
import com.app.view.ServerImageView;
import com.torrovex.lvvideo.chat.util.ExclusiveDialogBaseManager;
import com.live.security.util.MemoryDialog;

import dialog.checkin.task.listener.GuideImageOneAnimListener;
import dialog.checkin.task.listener.GuideImageTwoAnimListener;
import dialog.checkin.task.listener.ProgressTouchListener;
import dialog.checkin.task.listener.GridSpacingDecoration;
import dialog.checkin.task.listener.CountDownEndListener;
import dialog.checkin.task.listener.CheckInDataCallback;
import dialog.checkin.task.listener.ResultDialogDismissListener;

import java.util.ArrayList;

/**
 * The dialog implements its own dismiss and show callbacks; onDismiss does all the teardown.
 */
public class DailyCheckInDialog extends MemoryDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    public Context mContext;
    /**
     * Key passed to both tryLock and unLock on dialogLock.
     */
    public Object mTarget;
    public Handler mBaseHandler;
    /**
     * Told on dismiss whether a result was shown and whether the guide was active.
     */
    public OnDismissListener mListener;
    public CheckInInfo checkInInfo;
    /**
     * Infinite rotation of guideLight; it is cancelled in onDismiss and before showGuide starts a
     * new one.
     */
    public ObjectAnimator animator;

    /**
     * isGuide is set by bindData when the guide overlay is built, and onShow and onDismiss branch
     * on it; resultShown changes only through accessSetResultShown.
     */
    public boolean isGuide, resultShown;

    public CheckInListAdapter adapter;

    public ImageView closeButton, guideImage1, guideImage2, guideBg, guideListShadow;
    public LowMemImageView guideListImage;
    public TextView positiveButton, titleText, descText, timerText, guideText1, guideText2, guideOkButton, guideListTitle, guideListDesc;
    public View loadingGroup, shadowGroup;
    public RecyclerView listView;
    public int currentDay;

    /**
     * When null, tryLock always fails, so the plain result dialog never opens.
     */
    public ExclusiveDialogBaseManager.ExclusiveDialogLock dialogLock;
    public DailyCheckInCountDownCallBack countDownCallBack;
    public ServerImageView guideLight;
    /**
     * Non-null only while a countdown runs; stopCountDown resets it to null.
     */
    public MyCountDownTimer countDownTimer;
    /**
     * Once set, onDismiss leaves the lock held instead of releasing it.
     */
    public CheckInResultDialog resultDialog;

    /**
     * Passes null to MemoryDialog and sets no fields; until mContext is assigned, isActivityValid2
     * returns false.
     */
    protected DailyCheckInDialog() {
        super(null);
    }

    // Static accessors used by the listener classes
    public static CheckInInfo accessCheckInInfo(DailyCheckInDialog dialog) {
        return dialog.checkInInfo;
    }

    public static void accessLoadCheckInData(DailyCheckInDialog dialog) {
        dialog.loadCheckInData();
    }

    public static Context accessContext(DailyCheckInDialog dialog) {
        return dialog.mContext;
    }

    public static TextView accessGuideText1(DailyCheckInDialog dialog) {
        return dialog.guideText1;
    }

    public static TextView accessGuideText2(DailyCheckInDialog dialog) {
        return dialog.guideText2;
    }

    public static int accessCurrentDay(DailyCheckInDialog dialog) {
        return dialog.currentDay;
    }

    public static TextView accessPositiveButton(DailyCheckInDialog dialog) {
        return dialog.positiveButton;
    }

    public static void accessStopCountDown(DailyCheckInDialog dialog) {
        dialog.stopCountDown();
    }

    public static TextView accessTimerText(DailyCheckInDialog dialog) {
        return dialog.timerText;
    }

    public static DailyCheckInCountDownCallBack accessCountDownCallBack(DailyCheckInDialog dialog) {
        return dialog.countDownCallBack;
    }

    public static boolean accessIsActivityValid(DailyCheckInDialog dialog) {
        return dialog.isActivityValid2();
    }

    public static void accessHideLoading(DailyCheckInDialog dialog) {
        dialog.hideLoading();
    }

    public static void accessReleaseLock(DailyCheckInDialog dialog) {
        dialog.releaseLock();
    }

    /**
     * Returns the value it stored, so a caller can assign and test in one expression.
     */
    public static boolean accessSetResultShown(DailyCheckInDialog dialog, boolean resultShown) {
        dialog.resultShown = resultShown;
        return resultShown;
    }

    public static void accessShowResult(DailyCheckInDialog dialog, CheckInResult result) {
        dialog.showResult(result);
    }

    /**
     * Returns the dialog it stored, for the same inline use.
     */
    public static CheckInResultDialog accessSetResultDialog(DailyCheckInDialog dialog, CheckInResultDialog resultDialog) {
        dialog.resultDialog = resultDialog;
        return resultDialog;
    }

    /**
     * Does nothing without a lock; it uses the same mTarget key as tryLock.
     */
    public final void releaseLock() {
        if (dialogLock != null)
            dialogLock.unLock(mTarget);
    }

    /**
     * The listener is detached before cancel so the old timer stops reporting to this dialog, and
     * the field is cleared so a new countdown starts fresh.
     */
    public final void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.setCountDownListener(null);
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public final void hideLoading() {
        if (loadingGroup != null)
            loadingGroup.setVisibility(View.GONE);
    }

    /**
     * Must run after setContentView, because every lookup here reads the inflated layout.
     */
    public final void initView() {
        closeButton = (ImageView) findViewById(R.id.check_in_close);
        descText = (TextView) findViewById(R.id.check_in_desc);
        timerText = (TextView) findViewById(R.id.check_in_timer);
        titleText = (TextView) findViewById(R.id.check_in_title);
        listView = (RecyclerView) findViewById(R.id.check_in_list);
        positiveButton = (TextView) findViewById(R.id.check_in_positive);
        loadingGroup = findViewById(R.id.loading_group);

        View layout_progress = findViewById(R.id.layout_progress);
        layout_progress.setOnTouchListener(new ProgressTouchListener(this));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (checkInInfo != null) {
                    // Reports count + 1, the day being checked in; with count 2 it reports 3.
                    CheckInReport.postLmFunction(checkInInfo.count + 1, 4, 3, 0);
                }

            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before loading, the window is reset to centred full-screen with no window
                // animation, replacing the animation style set in onCreate.
                Window window = getWindow();
                if (window != null) {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    window.setGravity(Gravity.CENTER);
                    {
                        lp.x = 0;// 新位置X坐标
                        lp.y = 0; // 新位置Y坐标
                        lp.width = FrameLayout.LayoutParams.MATCH_PARENT; // 宽度
                        lp.height = FrameLayout.LayoutParams.MATCH_PARENT; // 高度
                        window.setWindowAnimations(0);
                        window.setAttributes(lp);
                    }
                }

                loadCheckInData();
            }
        });

        // A null item animator means adapter updates appear without change animations.
        listView.setLayoutManager(new GridLayoutManager(mContext, 4));
        listView.setItemAnimator(null);
        listView.addItemDecoration(new GridSpacingDecoration(this));

        adapter = new CheckInListAdapter(mContext);
        // Data stored by an earlier bindData call is bound now, before the adapter is attached, so
        // the grid has its items when first laid out.
        bindData(checkInInfo);
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView looks up views.
        setContentView(R.layout.dialog_check_in);

        Window window = getWindow();
        if (window != null) {
            android.view.WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            {
                lp.x = 0;// 新位置X坐标
                lp.y = 0; // 新位置Y坐标
                lp.width = FrameLayout.LayoutParams.MATCH_PARENT; // 宽度
                lp.height = FrameLayout.LayoutParams.MATCH_PARENT; // 高度
                // Uses the dialog's own animation style for showing, unlike the positive button
                // path, which turns animations off.
                window.setWindowAnimations(R.style.check_in_dialog_anim);
                window.setAttributes(lp);
            }
        }

        initView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // In guide mode the window dim is zero and guideBg serves as the backdrop, so its colour
        // is cleared on dismiss.
        if (isGuide && guideBg != null) {
            guideBg.setBackgroundColor(Color.TRANSPARENT);
        }

        stopCountDown();

        // A created result dialog means the lock stays held here.
        if (resultDialog == null)
            releaseLock();

        if (mListener != null) {
            mListener.onCheckInDismiss(dialog, resultShown, isGuide);
        }

        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (adapter != null) {
            // This local shadows the field; it cancels the adapter's own animator, not the guide
            // rotation.
            ObjectAnimator animator = adapter.getAnimator();
            if (animator != null) {
                animator.cancel();
            }
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The guide views exist only after showGuide, so these checks skip the animation when no
        // guide was built.
        if (isGuide && guideImage1 != null && guideText1 != null && guideImage2 != null && guideText2 != null) {
            // Image one fades in from 500 ms to 800 ms; image two starts at 2100 ms, 1300 ms after
            // image one finishes.
            guideImage1.animate().alpha(1.0f).setDuration(300).setStartDelay(500).setListener(new GuideImageOneAnimListener(this)).start();
            guideImage2.animate().alpha(1.0f).setDuration(300).setStartDelay(2100).setListener(new GuideImageTwoAnimListener(this)).start();
        }
    }

    public final void showLoading() {
        if (loadingGroup != null)
            loadingGroup.setVisibility(View.VISIBLE);
    }

    /**
     * False without a lock, so callers treat a missing lock as a refusal.
     */
    public final boolean tryLock() {
        if (dialogLock != null)
            return dialogLock.tryLock(mTarget);
        else
            return false;
    }

    /**
     * Only a BaseActivity that is neither finishing nor destroyed counts; an application context
     * or any other Context gives false.
     */
    public final boolean isActivityValid2() {
        if (mContext == null) {
            return false;
        }
        return mContext instanceof BaseActivity && !((BaseActivity) mContext).isFinishing() && !((BaseActivity) mContext).isDestroyed();
    }

    /**
     * Loading is shown before the request; CheckInDataCallback can hide it through
     * accessHideLoading.
     */
    public final void loadCheckInData() {
        showLoading();
        CheckInPresenter.getInstance().requestCheckInConfirm(new CheckInDataCallback(this));
    }

    /**
     * Looks up guide views only here, so guide fields stay null unless bindData enters guide mode.
     */
    public final void showGuide() {
        shadowGroup = findViewById(R.id.check_in_shadow_group);
        shadowGroup.setVisibility(View.VISIBLE);
        guideImage1 = (ImageView) findViewById(R.id.check_in_guide_img1);
        guideImage2 = (ImageView) findViewById(R.id.check_in_guide_img2);
        guideText1 = (TextView) findViewById(R.id.check_in_guide_txt1);
        guideText2 = (TextView) findViewById(R.id.check_in_guide_txt2);
        guideOkButton = (TextView) findViewById(R.id.check_in_guide_ok);
        guideBg = (ImageView) findViewById(R.id.check_in_guide_bg);

        View guideLayout = findViewById(R.id.check_in_guide_layout);

        guideListTitle = (TextView) guideLayout.findViewById(R.id.check_in_list_title);
        guideListImage = (LowMemImageView) guideLayout.findViewById(R.id.check_in_list_img);
        guideListDesc = (TextView) guideLayout.findViewById(R.id.check_in_list_desc);
        guideListShadow = (ImageView) guideLayout.findViewById(R.id.check_in_list_shadow);
        guideLight = (ServerImageView) guideLayout.findViewById(R.id.check_in_light);
        guideLight.setVisibility(View.VISIBLE);

        guideListTitle.setBackgroundResource(R.drawable.bg_check_in_title);
        guideListTitle.setText(R.string.check_in_day_1);
        guideListTitle.setEnabled(true);
        guideListDesc.setEnabled(true);

        // An empty click listener makes the backdrop clickable, so taps on it are consumed instead
        // of reaching views underneath.
        guideBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The OK button reuses the positive button's click, so confirming the guide also
        // full-screens the window and loads data.
        guideOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveButton != null)
                    positiveButton.performClick();
            }
        });

        // Cancelling first keeps repeated showGuide calls from leaving an earlier infinite
        // animator running.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        // Turns 359 degrees in 16000 ms, about 22.4 degrees per second, at constant speed because
        // the interpolator is linear.
        animator = ObjectAnimator.ofFloat(guideLight, "rotation", 0, 359);
        // 设置动画重复次数
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // 设置动画时长
        animator.setDuration(16000);
        // 设置动画插值器
        animator.setInterpolator(new LinearInterpolator());
        // 动画播放
        animator.start();
    }


    public void bindData(CheckInInfo data) {
        // Nothing is bound unless there is at least one item. Before initView runs, the data is
        // only stored, and initView binds it.
        if (data != null && data.items != null && !data.items.isEmpty()) {
            this.checkInInfo = data;
            if (descText == null) {
                return;
            }
            // A broken streak takes the "miss" text; otherwise a count from 0 to 6 picks a
            // resource by name, so count 2 gives check_in_dialog_desc_3. A count outside that
            // range leaves the text unchanged.
            if (data.isDiscontinuous()) {
                descText.setText(R.string.check_in_dialog_desc_miss);
            } else if (data.count >= 0 && data.count < 7) {
                String str = "check_in_dialog_desc_" + (data.count + 1);
                Resources resources = ApplicationDelegate.getApplication().getResources();
                int id = resources.getIdentifier(str, "string", ApplicationDelegate.getApplication().getPackageName());
                descText.setText(id);
            }

            // A non-empty subtitle from the data replaces whichever description was just chosen.
            if (!TextUtils.isEmpty(data.subtitle)) {
                descText.setText(data.subtitle);
            }
            if (!TextUtils.isEmpty(data.title)) {
                titleText.setText(data.title);
            }
            if (adapter != null) {
                adapter.setData(data.items, data.count);
            }


            // remainTime is in seconds; zero or less starts no timer and leaves any running timer
            // alone.
            if (data.remainTime > 0) {
                startCountDown(data.remainTime);
            }


            // The guide appears only for a newly registered user whose normal check-in guide has
            // not been shown; the window dim is removed for it.
            if (ApplicationDelegate.getCommonInfo().isNewRegisterUser() && !CheckInPresenter.getInstance().isNormalCheckInGuideShown()) {
                Window window = getWindow();
                if (window != null) {
                    window.setDimAmount(0);
                }
                isGuide = true;
                showGuide();
                // bind guide list Data
                if (guideListImage != null && guideListDesc != null && data.items != null && !data.items.isEmpty()) {
                    // The guide preview shows the first item's image and text.
                    guideListImage.displayImage(data.items.get(0).image, 0);
                    guideListDesc.setText(data.items.get(0).text);
                }
                guideOkButton.setText(R.string.check_in_newuser_check);
            }
        }
    }

    /**
     * Ends through CountDownEndListener, which reaches this dialog via the static accessors.
     */
    public final void startCountDown(final Long remainTime) {
        startCountDown(remainTime, new CountDownEndListener(this));
    }

    /**
     * The value is in seconds despite the parameter name, and it must be non-null because it is
     * unboxed. A value of 90 gives a 90000 ms timer that ticks every 1000 ms, and any earlier
     * timer is stopped first.
     */
    public final void startCountDown(Long timeMillis, MyCountDownTimer.CountDownLitener countDownLitener) {
        stopCountDown();
        countDownTimer = new MyCountDownTimer(timeMillis * 1000, 1000);
        countDownTimer.setCountDownListener(countDownLitener);
        countDownTimer.start();
    }

    /**
     * A null result shows nothing.
     */
    public final void showResult(CheckInResult data) {
        if (data == null)
            return;
        ArrayList<VideoDataInfo> videoList = data.videoInfos;
        // 如果视频为空，就显示普通的提示
        if (videoList == null || videoList.size() == 0) {
            // Without the lock no result is shown, and the dialog reference stays unset, so
            // onDismiss releases the lock.
            if (tryLock()) {
                resultDialog = new CheckInResultDialog(mContext);
                resultDialog.showResult(data, ApplicationDelegate.getCommonInfo().isNewRegisterUser(), null, 1);
                resultDialog.setDismissListener(new ResultDialogDismissListener(this));
                resultDialog.showDialog();
            }
            return;
        }
        // The list is cleared before filling so it holds only this result's videos, in order.
        HomePageDataMgr.getInstance().clearLists("111");
        for (int i = 0; i < videoList.size(); i++) {
            HomePageDataMgr.getInstance().addLiveVideo("111", videoList.get(i));
        }

        VideoListDownloadWrapper downloadWrapper = new VideoListDownloadWrapper();
        VideoDataInfo tmpVideoData = videoList.get(0);
        // The player opens on the first video and also receives the whole result.
        LVVideoPlayerFragment.startCheckin(mContext, tmpVideoData, downloadWrapper, data, 111, (byte) 111);
    }

    /**
     * Implemented by whoever owns the dialog; it is called once from onDismiss.
     */
    public interface OnDismissListener {
        void onCheckInDismiss(DialogInterface dialog, boolean resultShown, boolean isGuide);
    }

}
