/*
 * Drives a follow prompt on a video page. For accounts reported as new it sends one status-check
 * request, and it schedules a guide dialog after a delay. When the dialog is tapped, it animates
 * the follow button over to the followed icon. All timers run on a main-looper Handler.
 * bindRoomState links the dialog to a gift guide, so that the end of that guide reschedules the
 * dialog and the start of its first stage cancels a pending show. release() clears the callback,
 * the pending posts and the animators; after it, scheduleShowGuide returns at once.
 */
package app.video.feed.follow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.app.common.http.HttpManager;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.user.guide.NewUserGuideDialog;
import com.app.util.CloudConfigDefine;
import com.app.view.PressAlphaImageView;

import app.context.AppState;
import app.prefs.AppPreferences;
import app.user.session.UserSession;
import app.chatroom.DialogLocks;
import app.newuser.guide.NewUserSendGiftGuide;
import app.newuser.guide.NewUserGuideListenerAdapter;
import app.net.callback.ResultCallback;
import app.follow.recommend.NewUserGuidePresenter;
import app.follow.recommend.StatusCheckRequest;

/**
 * FollowInviteGuide - 关注引导管理类
 * 
 * 包括：
 * - 延迟发送guide请求
 * - 关注按钮动画
 * - 引导弹窗展示
 * - roomState冲突处理
 */
public class FollowInviteGuide {

    /**
     * requestSent limits sendGuideRequest to one request per instance. dialogShowing is only ever
     * set to true, so each instance shows the dialog at most once.
     */
    public boolean requestSent = false;
    public boolean dialogShowing = false;
    /**
     * A number of seconds read once, when the class loads, and used as the dialog delay for users
     * who are not new.
     */
    public final static int guideDialogTime = CloudConfigDefine.getGuideFollowDialogTime();
    
    public Context context;
    public AnimatorSet hideAnimator;
    public AnimatorSet showAnimator;
    public AnimatorSet idleAnimator;
    public PressAlphaImageView inviteView;
    public VideoDataInfo video;
    public NewUserSendGiftGuide roomState;
    /**
     * The main looper makes delayed runnables run on the UI thread, where the dialog, views and
     * animators are touched.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public GuideCallback callback;
    public DialogLocks.DialogLock dialogParams;

    public interface GuideCallback {
        boolean isGuideFinished();
        void onGuideShowing();
        void onGuideHidden();
        boolean isActivityAlive();
    }

    public FollowInviteGuide(Context context, VideoDataInfo video, DialogLocks.DialogLock dialogParams,
                             GuideCallback callback) {
        this.callback = callback;
        this.context = context;
        this.video = video;
        this.dialogParams = dialogParams;
    }

    /**
     * 判断是否为新用户
     */
    public final boolean isNewUser2() {
        return UserSession.getInstance().getCurrentAccount().isNewUser();
    }

    /**
     * 启动30秒后发送guide请求的定时器
     */
    public void scheduleGuide() {
        if (!isNewUser2()) {
            return;
        }
        // Only a newUserState of 1 or less lets the request be scheduled.
        if (UserSession.getInstance().getCurrentAccount().newUserState > 1) {
            return;
        }

        // Waits 30 * 1000 = 30000 ms; sendGuideRequest repeats these checks plus requestSent when
        // it runs, so repeated scheduling still sends at most one request.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendGuideRequest();
            }
        }, 30 * 1000);
    }

    /**
     * 请求guide接口
     */
    public void requestGuide() {
        // Skips the delay but still goes through every check in sendGuideRequest.
        sendGuideRequest();
    }

    /**
     * 调度显示guide弹窗
     */
    public void scheduleShowGuide() {
        if (callback == null) return;
        if (callback.isGuideFinished()) return;

        // Skips the dialog if a preference keyed by this video's vid records a tap on the follow
        // button.
        if (AppPreferences.initInstance(AppState.getApplication()).isUserClickLiveFollowBtn(video.getVid())) {
            return;
        }
        // New users wait 1 * 60 * 1000 = 60000 ms, and others wait guideDialogTime * 1000, so 15
        // gives 15000 ms. Repeat calls post the runnable again, but its dialogShowing check stops
        // a second dialog.
        int delay = isNewUser2() ? (1 * 60 * 1000) : (guideDialogTime * 1000);
        handler.postDelayed(showGuideRunnable, delay);
    }

    /**
     * Every condition is checked again at run time, because the user, the Activity or the gift
     * guide may have changed during the delay.
     */
    public Runnable showGuideRunnable = new Runnable() {
        @Override
        public void run() {
            if (dialogShowing) {
                return;
            }
            if (callback == null) {
                return;
            }
            if (callback.isGuideFinished()) {
                return;
            }
            if (!callback.isActivityAlive()) {
                return;
            }
            if (AppPreferences.initInstance(AppState.getApplication()).isUserClickLiveFollowBtn(video.getVid())) {
                return;
            }
            // 检查roomState冲突
            if (roomState != null && roomState.isInFirstStageRange()) {
                return;
            }
            // Set before the presenter shows, so later posts and gift-guide end events do nothing.
            dialogShowing = true;
            callback.onGuideShowing();

            NewUserGuidePresenter guidePresenter = new NewUserGuidePresenter(context, video, dialogParams, callback);
            guidePresenter.setSource(0);
            guidePresenter.setClickListener(new NewUserGuideDialog.OnGuideClickListener() {
                @Override
                public void onClick() {
                    playFollowAnimation();
                }
            });
            guidePresenter.showGuide();
        }
    };

    /**
     * 播放关注按钮动画
     */
    public final void playFollowAnimation() {
        // Does nothing unless bindView has found the button.
        if (inviteView != null) {
            ObjectAnimator scaleXHide = ObjectAnimator.ofFloat(inviteView, View.SCALE_X, 1.0F, 0.0F);
            ObjectAnimator scaleYHide = ObjectAnimator.ofFloat(inviteView, View.SCALE_Y, 1.0F, 0.0F);
            ObjectAnimator alphaHide = ObjectAnimator.ofFloat(inviteView, View.ALPHA, 1.0F, 0.0F);
            ObjectAnimator scaleXShow = ObjectAnimator.ofFloat(inviteView, View.SCALE_X, 0.0F, 1.0F);
            ObjectAnimator scaleYShow = ObjectAnimator.ofFloat(inviteView, View.SCALE_Y, 0.0F, 1.0F);
            ObjectAnimator alphaShow = ObjectAnimator.ofFloat(inviteView, View.ALPHA, 0.0F, 1.0F);
            ObjectAnimator rotationShow = ObjectAnimator.ofFloat(inviteView, "rotation", -90.0F, 0.0F);

            // The button shrinks and fades out over 250 ms; when that ends the icon switches to
            // the followed image, then it grows, fades in and turns from -90 degrees over another
            // 250 ms, after which onGuideHidden fires, about 500 ms in all.
            hideAnimator = new AnimatorSet();
            hideAnimator.setDuration(250);
            hideAnimator.playTogether(scaleXHide, scaleYHide, alphaHide);
            showAnimator = new AnimatorSet();
            showAnimator.setDuration(250L);
            showAnimator.playTogether(scaleXShow, scaleYShow, alphaShow, rotationShow);
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    inviteView.setImageResource(R.drawable.icon_followed_purple);
                    if (showAnimator != null) {
                        showAnimator.start();
                    }
                }
            });
            hideAnimator.start();
            // Adding this listener after hideAnimator.start() still works, because showAnimator
            // starts only from the hide set's onAnimationEnd.
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (callback != null) {
                        callback.onGuideHidden();
                    }
                }
            });
        }
    }

    /**
     * 注册到roomState，监听guide状态
     */
    public void bindRoomState(NewUserSendGiftGuide roomState) {
        this.roomState = roomState;
        if (roomState != null) {
            // A new observer is registered on every call; the end of the gift guide reschedules
            // the dialog unless it is already showing, and the start of its first stage removes a
            // pending show.
            roomState.registerObserver(new NewUserGuideListenerAdapter() {
                @Override
                public void onNewUserSendGiftGuideEnd(int stage) {
                    if (!dialogShowing) {
                        scheduleShowGuide();
                    }
                }

                @Override
                public void onFirstStageGuideStart(int stage) {
                    handler.removeCallbacks(showGuideRunnable);
                }
            });
        }
    }


    /**
     * 释放资源
     */
    public void release() {
        callback = null;
        // A null token removes every pending post, covering both the delayed guide request and
        // showGuideRunnable.
        handler.removeCallbacksAndMessages(null);
        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }
        if (idleAnimator != null) {
            idleAnimator.cancel();
            idleAnimator = null;
        }
    }

    /**
     * Applies the same new-user gates as scheduleGuide. requestSent is set before sending, so a
     * failed request is never retried, and its result is ignored.
     */
    public final void sendGuideRequest() {
        if (!isNewUser2()) {
            return;
        }
        if (UserSession.getInstance().getCurrentAccount().newUserState > 1) {
            return;
        }
        if (requestSent) {
            return;
        }
        requestSent = true;
        StatusCheckRequest request = new StatusCheckRequest(new ResultCallback() {
            @Override
            public void onResult(int code, Object object) {
            }
        });
        HttpManager.getInstance().send(request);
    }

    public void bindView(View rootView) {
        // The cast requires img_invite to be a PressAlphaImageView in the bound layout.
        inviteView = (PressAlphaImageView) rootView.findViewById(R.id.img_invite);
    }
}
