/*
 * Shows a full-screen daily check-in dialog with a reward list and a seven-day timeline, and lets
 * the user confirm today's check-in. onCreate sets the layout and window size, then initView finds
 * the views and binds checkInInfo. The confirm button calls CheckInPresenter behind a loading
 * overlay. On success, showCheckInResult opens a CheckInResultDialog under the exclusive dialog
 * lock when there are no videos, or else starts the player with the first video. For mainland
 * users who have not yet seen it, a guide overlay fades in. On dismissal the countdown stops, the
 * lock is released unless a result dialog still holds it, and mListener is told the outcome.
 */
package com.cmcm.user.task;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.cmlive.activity.CMVideoPlayerFragment;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.livesdk.R;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.user.checkin.presenter.CheckInPresenter;
import com.cmcm.user.checkin.presenter.info.CheckInInfo;
import com.cmcm.user.checkin.presenter.info.CheckInItem;
import com.cmcm.user.checkin.presenter.info.CheckInResult;
import com.cmcm.user.task.adapter.CheckInAdapterForAR;
import com.cmcm.util.MyCountDownTimer;
import com.cmcm.view.ServerImageView;
import com.live.security.util.MemoryDialog;
import com.torrovex.cmvideo.chat.util.ExclusiveDialogBaseManager;

import java.util.ArrayList;

/**
 * 每日签到弹窗（AR 版）
 */
public class DailyCheckInDialogForAR extends MemoryDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    /**
     * Seven labels read from application resources when the class loads; the timeline's item count
     * is this length and each cell indexes it by position.
     */
    public static final String[] dayLabels = new String[]{
            ApplicationDelegate.getApplication().getString(R.string.check_in_day_1),
            ApplicationDelegate.getApplication().getString(R.string.check_in_day_2),
            ApplicationDelegate.getApplication().getString(R.string.check_in_day_3),
            ApplicationDelegate.getApplication().getString(R.string.check_in_day_4),
            ApplicationDelegate.getApplication().getString(R.string.check_in_day_5),
            ApplicationDelegate.getApplication().getString(R.string.check_in_day_6),
            ApplicationDelegate.getApplication().getString(R.string.check_in_day_7),
    };

    public Context mContext;
    /**
     * Called from onDismiss, when not null, with the dialog, checkInSuccess and showGuide.
     */
    public DailyCheckInDialog.OnDismissListener mListener;
    /**
     * The guide shadow's click handler clears every pending message and callback on this handler
     * before starting the gift fade.
     */
    public Handler mBaseHandler;

    public ConstraintLayout contentRoot;
    public ImageView closeButton;
    public TextView titleView;
    public TextView descView;

    /**
     * Confirm button; the guide's check view forwards to it through performClick.
     */
    public TextView positiveButton;

    public RecyclerView detailList;
    public RecyclerView timelineList;

    /**
     * Key passed to dialogLock by both tryLock and unlockDialog, so the same object must be in
     * place for both calls.
     */
    public Object mTarget;
    /**
     * Set to true by the confirm success callback and to false on failure, then reported to
     * mListener on dismiss.
     */
    public boolean checkInSuccess;

    public CheckInAdapterForAR detailAdapter;
    public MyCountDownTimer countDownTimer;

    //倒计时回调
    public DailyCheckInCountDownCallBack countDownCallback;
    /**
     * Must be set before onCreate, because initView binds this field; bindCheckInInfo replaces it
     * only when the new data passes its checks.
     */
    public CheckInInfo checkInInfo;
    /**
     * When this is null, tryLock returns false, so a result with no videos shows nothing.
     */
    public ExclusiveDialogBaseManager.ExclusiveDialogLock dialogLock;
    /**
     * Not null while the result dialog is open; onDismiss uses this to decide whether to release
     * the lock itself.
     */
    public CheckInResultDialog resultDialog;
    /**
     * Not null only while the gift fade runs, and it also guards against starting a second fade.
     */
    public ObjectAnimator giftAnimator;
    public View loadingRoot;
    public View layout_progress;

    /**
     * 是否显示引导页
     */
    public boolean showGuide;
    /**
     * 引导页动画时是否消费事件
     */
    public boolean animating;

    public ImageView guideShadow;
    public ConstraintLayout guideLayout1;
    public TextView guideBg1;
    public ImageView guideImg1;
    public TextView guideText1;
    public ConstraintLayout guideLayout2;
    public TextView guideBg2;
    public ImageView guideImg2;
    public TextView guideText2;
    public ConstraintLayout guideLayout3;
    public ImageView guideImg3;
    public TextView guideText3;
    public TextView guideCheck;
    public RecyclerView guideDetailList;
    public RecyclerView guideTimelineList;

    /**
     * Runs from onCreate after setContentView, so each lookup resolves in dialog_check_in_for_ar.
     * It configures both horizontal lists and the two buttons, and binds checkInInfo last, once
     * the views exist.
     */
    public final void initView() {
        contentRoot = findViewById(R.id.content_root);
        closeButton = findViewById(R.id.checkin_ar_close);
        titleView = findViewById(R.id.checkin_ar_title);
        descView = findViewById(R.id.checkin_ar_desc);
        detailList = findViewById(R.id.checkin_ar_detaillist);
        timelineList = findViewById(R.id.checkin_ar_timeline);
        positiveButton = findViewById(R.id.checkin_ar_positive);
        loadingRoot = findViewById(R.id.checin_ar_loading_root);
        layout_progress = findViewById(R.id.checin_ar_layout_progress);

        // Returning true consumes every touch on the progress view, so taps don't reach the views
        // behind it while loading.
        layout_progress.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        LinearLayoutManager detailLayout = new LinearLayoutManager(mContext);
        detailLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        detailList.setLayoutManager(detailLayout);
        // Spacing is 12dp at the outer edges and 3dp on each inner side, so neighbours sit 6dp
        // apart. A single item takes the first branch: 12dp left and 3dp right.
        detailList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                RecyclerView.Adapter adapter = parent.getAdapter();
                if (adapter != null) {
                    int itemCount = adapter.getItemCount();
                    // A view with no adapter position yields -1, which falls to the middle branch
                    // unless the adapter is empty.
                    int pos = parent.getChildAdapterPosition(view);
                    if (pos == 0) {
                        outRect.left = dpToPx(parent, 12);
                        outRect.right = dpToPx(parent, 3);
                    } else if (pos == itemCount - 1) {
                        outRect.left = dpToPx(parent, 3);
                        outRect.right = dpToPx(parent, 12);
                    } else {
                        outRect.left = outRect.right = dpToPx(parent, 3);
                    }
                }
            }
        });

        LinearLayoutManager timeLayout = new LinearLayoutManager(mContext);
        timeLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        timelineList.setLayoutManager(timeLayout);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //确认按钮
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击后请求签到
                Window window = getWindow();
                if (window != null) {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    window.setGravity(Gravity.CENTER);
                    lp.x = 0;
                    lp.y = 0;
                    lp.width = -1;
                    lp.height = -1;
                    window.setWindowAnimations(0);//不显示动画
                    window.setAttributes(lp);
                }
                requestCheckIn();
            }
        });
        bindCheckInInfo(checkInInfo);
    }

    // dp 转 px
    private static int dpToPx(View view, int dp) {
        return Math.round(dp * view.getResources().getDisplayMetrics().density);
    }

    /**
     * Shows the overlay, then the callback records the outcome, hides the overlay and passes a
     * non-null result on. A failure leaves this dialog open with no message.
     */
    public final void requestCheckIn() {
        showLoading();
        CheckInPresenter.getInstance().confirmCheckIn(new CheckInPresenter.CheckInCallback() {
            @Override
            public void onSuccess(CheckInResult result) {
                checkInSuccess = true;
                hideLoading();
                if (result != null) {
                    showCheckInResult(result);
                }
            }

            @Override
            public void onFailed() {
                checkInSuccess = false;
                hideLoading();
            }
        });
    }

    /**
     * Acts only when initView found both overlay views; it sets loadingRoot to GONE.
     */
    public final void hideLoading() {
        if (loadingRoot != null && layout_progress != null) {
            loadingRoot.setVisibility(View.GONE);
            loadingRoot.setVisibility(View.GONE);
        }
    }

    /**
     * The null guard makes calls before initView do nothing.
     */
    public final void showLoading() {
        if (loadingRoot != null && layout_progress != null) {
            loadingRoot.setVisibility(View.VISIBLE);
            layout_progress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only for a BaseActivity context that is neither finishing nor destroyed; a null context
     * or any other context type gives false.
     */
    public final boolean isActivityAlive() {
        if (mContext == null) {
            return false;
        }
        if (mContext instanceof BaseActivity) {
            return !((BaseActivity) mContext).isFinishing()
                    && !((BaseActivity) mContext).isDestroyed();
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before the window is sized and before initView looks up views.
        setContentView(R.layout.dialog_check_in_for_ar);
        //充满
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            lp.x = 0;
            lp.y = 0;
            // -1 is MATCH_PARENT, so with centre gravity and zero offsets the dialog fills the
            // screen.
            lp.width = -1;
            lp.height = -1;
            window.setWindowAnimations(R.style.check_in_dialog_anim);//显示动画
            window.setAttributes(lp);
        }
        initView();
    }

    /**
     * The listener ignores ticks and the finish, so this only keeps a timer alive until
     * cancelCountDown.
     */
    public final void startCountDown(Long time) {
        startCountDown(time, new MyCountDownTimer.CountDownLitener() {
            @Override
            public void onCountDown(long ms) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Seconds become milliseconds with 1-second ticks, e.g. 90 becomes 90000 ms. Any earlier timer
     * is cancelled first so only one runs, and a null time throws on unboxing.
     */
    public final void startCountDown(Long time, MyCountDownTimer.CountDownLitener listener) {
        cancelCountDown();
        countDownTimer = new MyCountDownTimer(time * 1000, 1000);
        countDownTimer.setListener(listener);
        countDownTimer.start();
    }

    /**
     * Detaches the listener before cancelling and drops the reference; a second call does nothing.
     */
    public final void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.setListener(null);
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public final void showCheckInResult(CheckInResult result) {
        if (result == null) {
            return;
        }
        ArrayList<VideoDataInfo> videos = result.videoInfoList;

        // With no videos the result shows in its own dialog, but only if the exclusive lock is
        // acquired. Otherwise the method returns and nothing appears.
        if (videos == null || videos.size() == 0) {
            if (!tryLock()) {
                return;
            }
            resultDialog = new CheckInResultDialog(mContext);
            resultDialog.setResult(result, ApplicationDelegate.getCommonInfo().isMainland(), null, 2);
            // The reference is cleared before unlocking so that this dialog's onDismiss, if it
            // runs later, does not unlock a second time.
            resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    resultDialog = null;
                    unlockDialog();
                }
            });
            resultDialog.show();
            return;
        }

        int length = videos.size();

        HomePageDataMgr mgr = HomePageDataMgr.getInstance();
        // The refresh and every lookup use the same card key string; the lookup results are not
        // used here.
        mgr.refreshCards("111");
        for (int i = 0; i < length; i++) {
            mgr.findLiveVideoIndex("111", videos.get(i));
        }

        VideoListDownloadWrapper wrapper = new VideoListDownloadWrapper();
        // The list is non-empty here because the empty case returned above, so index 0 exists.
        VideoDataInfo videoInfo = videos.get(0);

        CMVideoPlayerFragment.startPlayerWithCheckIn(mContext, videoInfo, wrapper, result, 111, (byte) 111);
    }

    /**
     * Clears the guide shadow, stops the timer, releases the lock and cancels a running gift fade,
     * then notifies the listener.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        //引导页去除遮罩
        if (showGuide && guideShadow != null) {
            guideShadow.setBackgroundColor(Color.TRANSPARENT);
        }
        cancelCountDown();
        //释放弹窗管理
        if (resultDialog == null) {
            unlockDialog();
        }
        // Only a running animator is cancelled; its cancel listener also nulls the field.
        if (giftAnimator != null && giftAnimator.isRunning()) {
            giftAnimator.cancel();
            giftAnimator = null;
        }
        if (mListener != null) {
            mListener.onDismissed(dialog, checkInSuccess, showGuide);
        }
    }

    /**
     * Returns false when no lock manager is set, which blocks the result-dialog path.
     */
    public final boolean tryLock() {
        if (dialogLock != null) {
            return dialogLock.tryLock(mTarget);
        }
        return false;
    }

    public final void unlockDialog() {
        if (dialogLock != null) {
            dialogLock.unlock(mTarget);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }

    /**
     * Draws one cell per day label. Cells up to day are marked received, the cell at day is
     * highlighted, and the last cell shows the big gift.
     */
    class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.TimelineViewHolder> {
        public int day;
        public boolean showArrow;

        public TimelineAdapter() {
        }

        @Override
        public TimelineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = View.inflate(mContext, R.layout.item_checkin_ar_timeline, null);
            return new TimelineViewHolder(rootView);
        }

        /**
         * Example with day=2: cells 0 to 2 get #9D1DFF lines and the received icon. Cell 2 then
         * gets the big received icon, a #ECECEC right line, coloured text and the arrow if
         * showArrow. Cell 6 hides its right line and shows the big pending icon. With day=6, the
         * last check shows the big received icon.
         */
        @Override
        public void onBindViewHolder(TimelineViewHolder holder, int position) {
            holder.arrow.setVisibility(View.GONE);
            if (position <= day) {
                holder.leftLine.setBackgroundColor(Color.parseColor("#9D1DFF"));
                holder.rightLine.setBackgroundColor(Color.parseColor("#9D1DFF"));
                holder.giftBox.displayImageByTag("ic_checkin_ar_gift_receive.webp");
            }
            // The first cell has no left connector.
            if (position == 0) {
                holder.leftLine.setVisibility(View.GONE);
            } else {
                holder.leftLine.setVisibility(View.VISIBLE);
            }
            if (position == day) {
                holder.arrow.setVisibility(View.VISIBLE);
                holder.giftBox.displayImageByTag("ic_checkin_ar_gift_receive_big.webp");
                holder.rightLine.setBackgroundColor(Color.parseColor("#ECECEC"));
                holder.giftDay.setTextColor(Color.parseColor("#9D1DFF"));
            }
            if (position == getItemCount() - 1) {
                holder.rightLine.setVisibility(View.GONE);
                holder.giftBox.displayImageByTag("ic_checkin_ar_big_gift_pending.webp");
            }
            if (position == getItemCount() - 1 && position == day) {
                holder.giftBox.displayImageByTag("ic_checkin_ar_big_gift_receive.webp");
            }
            if (!showArrow) {
                holder.arrow.setVisibility(View.GONE);
            }
            // Position stays in range because getItemCount is exactly dayLabels.length.
            holder.giftDay.setText(dayLabels[position]);
        }

        @Override
        public int getItemCount() {
            return dayLabels.length;
        }

        /**
         * Zero-based timeline index, derived from sec in bindCheckInInfo.
         */
        public void setDay(int currentDay) {
            this.day = currentDay;
        }

        public void setShowArrow(boolean showArrow) {
            this.showArrow = showArrow;
        }

        class TimelineViewHolder extends RecyclerView.ViewHolder {
            public ServerImageView arrow;
            public View leftLine;
            public View rightLine;
            public ServerImageView giftBox;
            public TextView giftDay;

            public TimelineViewHolder(View rootView) {
                super(rootView);
                arrow = rootView.findViewById(R.id.checkin_arrow);
                leftLine = rootView.findViewById(R.id.checkin_left_line);
                rightLine = rootView.findViewById(R.id.checkin_right_line);
                giftBox = rootView.findViewById(R.id.checkin_gift_box);
                giftDay = rootView.findViewById(R.id.checkin_gift_day);
            }
        }
    }

    /**
     * 绑定签到数据
     */
    public void bindCheckInInfo(CheckInInfo checkInInfo) {
        // Returns early on missing or empty data, or when closeButton is null because views aren't
        // found yet; an early return leaves the field unchanged.
        if (checkInInfo == null || checkInInfo.vec == null || checkInInfo.vec.isEmpty() || closeButton == null) {
            return;
        }

        this.checkInInfo = checkInInfo;
        titleView.setText(checkInInfo.title);

        descView.setText(checkInInfo.subtitle);
        // A sec of 7 maps to the last entry; otherwise sec is used directly as the index. With 7
        // entries, sec=7 gives 6 and sec=3 gives 3. Any other value outside 0 to size-1 throws.
        int day = checkInInfo.sec == 7 ? checkInInfo.vec.size() - 1 : checkInInfo.sec;
        CheckInItem currentDetail = checkInInfo.vec.get(day);

        detailAdapter = new CheckInAdapterForAR(mContext, currentDetail.rewards);

        detailList.setAdapter(detailAdapter);

        TimelineAdapter timelineAdapter = new TimelineAdapter();
        timelineAdapter.setDay(day);
        timelineAdapter.setShowArrow(true);
        timelineList.setAdapter(timelineAdapter);

        // Remaining time in seconds; zero or negative starts no timer.
        long remainTime = this.checkInInfo.remainTime;
        if (remainTime > 0) {
            startCountDown(remainTime);
        }

        //引导页未显示过时显示引导页
        if (ApplicationDelegate.getCommonInfo().isMainland() && !CheckInPresenter.getInstance().isArGuideShown()) {
            Window window = getWindow();
            if (window != null) {
                window.setDimAmount(0);
            }
            showGuide = true;
            initGuideViews();
        }
    }

    /**
     * Passes null to MemoryDialog and sets no fields.
     */
    protected DailyCheckInDialogForAR() {
        super(null);
    }

    /**
     * Needs checkInInfo with a non-empty vec, which bindCheckInInfo ensures before calling this.
     */
    public final void initGuideViews() {
        guideShadow = findViewById(R.id.guide_checkin_ar_shadow);
        guideLayout1 = findViewById(R.id.guide_checkin_ar_layout1);
        guideBg1 = findViewById(R.id.guide_checkin_ar_bg1);
        guideDetailList = findViewById(R.id.guide_checkin_detail_list);
        guideTimelineList = findViewById(R.id.guide_checkin_timeline_list);
        guideImg1 = findViewById(R.id.guide_checkin_ar_img1);
        guideText1 = findViewById(R.id.guide_checkin_ar_txt1);
        guideLayout2 = findViewById(R.id.guide_checkin_ar_layout2);
        guideBg2 = findViewById(R.id.guide_checkin_ar_bg2);
        guideImg2 = findViewById(R.id.guide_checkin_ar_img2);
        guideText2 = findViewById(R.id.guide_checkin_ar_txt2);
        guideLayout3 = findViewById(R.id.guide_checkin_ar_layout3);
        guideCheck = findViewById(R.id.guide_checkin_ar_check);
        guideImg3 = findViewById(R.id.guide_checkin_ar_img3);
        guideText3 = findViewById(R.id.guide_checkin_ar_txt3);
        LinearLayoutManager detailLayout = new LinearLayoutManager(mContext);
        detailLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        guideDetailList.setLayoutManager(detailLayout);
        // Same edge rule as the main list, but with 10dp inner gaps, so neighbours sit 20dp apart.
        guideDetailList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                RecyclerView.Adapter adapter = parent.getAdapter();
                if (adapter != null) {
                    int itemCount = adapter.getItemCount();
                    int pos = parent.getChildAdapterPosition(view);
                    if (pos == 0) {
                        outRect.left = dpToPx(parent, 12);
                        outRect.right = dpToPx(parent, 10);
                    } else if (pos == itemCount - 1) {
                        outRect.left = dpToPx(parent, 10);
                        outRect.right = dpToPx(parent, 12);
                    } else {
                        outRect.left = outRect.right = dpToPx(parent, 10);
                    }
                }
            }
        });
        //ar引导页进行数据展示
        int guideDay = checkInInfo.sec == 7 ? checkInInfo.vec.size() - 1 : checkInInfo.sec;
        CheckInItem currentDetail = checkInInfo.vec.get(guideDay);
        CheckInAdapterForAR adapter = new CheckInAdapterForAR(mContext, currentDetail.rewards);
        //引导页使用不显示领取
        adapter.setGiftsVisible(false);
        guideDetailList.setAdapter(adapter);

        LinearLayoutManager timeLayout = new LinearLayoutManager(mContext);
        timeLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        guideTimelineList.setLayoutManager(timeLayout);
        TimelineAdapter timelineAdapter = new TimelineAdapter();
        timelineAdapter.setDay(guideDay);
        // The guide timeline hides the arrow.
        timelineAdapter.setShowArrow(false);
        guideTimelineList.setAdapter(timelineAdapter);

        guideShadow.setVisibility(View.VISIBLE);
        guideLayout1.setVisibility(View.VISIBLE);
        guideLayout2.setVisibility(View.VISIBLE);
        // Taps are ignored while the intro fades run; after that each tap clears the handler and
        // fades in the third image.
        guideShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //动画过程中禁止操作
                if (animating) {
                    return;
                }
                // removeCallbacksAndMessages(null) also removes what=1, so the line before adds
                // nothing to it.
                mBaseHandler.removeMessages(1);
                mBaseHandler.removeCallbacksAndMessages(null);
                startGiftAnimation();
            }
        });
        guideCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //动作同确认按钮
                positiveButton.performClick();
            }
        });
        startGuideAnimations();
    }

    /**
     * animating stays true until guideImg2's fade ends at 2100 + 300 = 2400 ms, blocking shadow
     * taps. guideImg1 fades from 500 to 800 ms.
     */
    public final void startGuideAnimations() {
        if (!showGuide) return;
        if (guideImg1 == null || guideText1 == null || guideImg2 == null || guideText2 == null || guideImg3 == null || guideText3 == null) {
            return;
        }
        animating = true;
        guideImg1.animate().alpha(1f).setDuration(300).setStartDelay(500).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();
        guideImg2.animate().alpha(1f).setDuration(300).setStartDelay(2100).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();
    }

    /**
     * A non-null giftAnimator means a fade is running, so repeated taps don't restart it. The
     * field is nulled on end or cancel so a later tap can run again.
     */
    public final void startGiftAnimation() {
        if (guideLayout1 == null || guideLayout2 == null || guideLayout3 == null || guideImg3 == null || guideText3 == null) {
            return;
        }
        if (giftAnimator != null) {
            return;
        }
        // Fades guideImg3 from transparent to opaque over 300 ms.
        giftAnimator = ObjectAnimator.ofFloat(guideImg3, View.ALPHA, 0f, 1f);
        giftAnimator.setDuration(300);
        giftAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                giftAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                giftAnimator = null;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        giftAnimator.start();
    }
}
