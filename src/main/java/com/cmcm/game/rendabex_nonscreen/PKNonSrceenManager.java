/*
 * Runs one non-fullscreen PK round. startPk stores the players and game data, starts a one-second
 * countdown, places the intro layout into animContainer and plays the intro through
 * PKNonSrceenUIControl. When the intro ends, a runnable posted on the main handler marks the round
 * active, removes the intro layout and attaches the score panel to the parent view. Countdown
 * ticks and score refreshes do nothing until then; after that, ticks update the timer and start
 * strike phases. finishPk and destroy tear the round down through resetState and remove the
 * pending panel post last.
 */
package com.cmcm.game.rendabex_nonscreen;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.cm.common.run.MainThreadHandler;
import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.game.rendabex.RendaBexReportControl;
import com.cmcm.game.rendabex.data.RendaBexInfoData;
import com.cmcm.game.rendabex.data.RendaBexUserData;
import com.cmcm.game.rendabex.data.PKStrikeInfoData;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.util.MyCountDownTimer;
import com.torrovex.cmvideo.chat.util.LiveCommonReport;

import java.util.ArrayList;
import java.util.List;

/**
 * 非全屏PK控制中心
 */
public class PKNonSrceenManager implements Animator.AnimatorListener {

    public PKNonSrceenUIControl uiControl;

    public ViewGroup mParentView;

    public ViewGroup animContainer;

    public Context mContext;

    public Handler mHandler;

    // 4 表示没有PK，5 表示PK进行中
    public int pkState = 4;

    public MyCountDownTimer countDownTimer;

    public CountDownCallback countDownCallback;

    public List<RendaBexUserData> userList;

    public RendaBexInfoData gameInfo;

    public boolean mIsHost;

    public String hostid;

    public long countdownSeconds;

    /**
     * False while the intro plays and true once showPanelRunnable has run; tick and refresh
     * handling skip their work while it is false.
     */
    public boolean isActive;

    /**
     * Round length in seconds from the game data; showStrikeForTime multiplies it by 1000 to
     * compare it with the countdown's milliseconds.
     */
    public long totalTime;

    public String gameId;

    public PkNonSrceenListener listener;

    /**
     * Game data used to rebind the panel when it is shown; startPk sets it and resetState leaves
     * it in place.
     */
    public RendaBexInfoData latestGameInfo;

    public ArrayList<PKStrikeInfoData> strikeInfoList;

    /**
     * Scratch values of the strike entry last examined by showStrikeForTime, in milliseconds and
     * text; each loop step overwrites them.
     */
    public int strikeOffset;
    public int duration;
    public String strikeText;

    /**
     * Held as a single instance so that removeCallbacks can cancel a post made by onAnimationEnd.
     */
    private final Runnable showPanelRunnable = new Runnable() {
        @Override
        public void run() {
            // 开场动画结束后显示PK面板
            isActive = true;
            detachAnimView();
            showRootView();
        }
    };

    /**
     * The context must be an Activity, because both layouts are inflated through its inflater with
     * no parent, and the UI controller looks up its child views in them right away.
     */
    public PKNonSrceenManager(ViewGroup container, Context context, boolean isHost, String uid, ViewGroup animContainer) {
        mHandler = MainThreadHandler.getMainHandler();
        uiControl = new PKNonSrceenUIControl(context, (ViewGroup) ((Activity) context).getLayoutInflater()
                .inflate(R.layout.non_srceen_pk_uplive_layout, null), isHost, uid, mHandler, (ViewGroup) ((Activity) context).getLayoutInflater().inflate(R.layout.non_srceen_pk_uplive_ani_layout, null));
        mParentView = container;
        mContext = context;
        mIsHost = isHost;
        hostid = uid;
        this.animContainer = animContainer;
    }

    public boolean isPkRunning() {
        return pkState == 5;
    }

    /**
     * Does nothing when any argument is null or a round is already running. isActive starts false,
     * so the countdown runs silently during the intro; because the countdown starts before the
     * intro, the intro's time counts against the round.
     */
    public void startPk(List<RendaBexUserData> userData, RendaBexInfoData gameInfo) {
        if (uiControl == null || userData == null || gameInfo == null) {
            return;
        }
        if (pkState == 5) { // 有PK正在进行，直接返回
            return;
        }
        this.userList = userData;
        this.gameInfo = gameInfo;
        gameId = gameInfo.getGameid();
        countdownSeconds = gameInfo.getCountdownSeconds();
        this.latestGameInfo = gameInfo;
        isActive = false;
        totalTime = gameInfo.getTotalTime();

        pkState = 5;

        startCountDown(countdownSeconds);
        attachAnimView();
        // Users are bound now so the intro shows names and heads; showRootView binds them again
        // for the panel.
        uiControl.setRunning(isActive);
        uiControl.setAnimatorListener(this);
        uiControl.bindUsers(userData, gameInfo);
        uiControl.startAnimator();

        if (listener != null) {
            listener.start();
        }
    }

    /**
     * Creates a new timer that ticks every second over countdownSeconds*1000 ms; for example, 180
     * s gives 180000 ms.
     */
    public final void startCountDown(long countdownSeconds) {
        countDownTimer = new MyCountDownTimer(countdownSeconds * 1000, 1000);
        countDownCallback = new CountDownCallback();
        countDownTimer.setListener(countDownCallback);
        countDownTimer.start();
    }

    public final void stop() {
        if (listener != null) {
            listener.stop();
        }
    }

    /**
     * Unlike finishPk, this also clears mParentView, so later attachRootView calls do nothing, and
     * it does not call the listener's stop.
     */
    public void destroy() {
        // 如果是PK结束而丢弃pk控制器的情况，需要上报
        if (isPkRunning()) {
            RendaBexReportControl.reportPlaying(3, 3,
                    "", gameId, 0, 0, 0, "", 0, 0, 0, "", "", 0, 0);
        }
        isActive = false;
        detachAnimView();
        resetState();
        mParentView = null;
        // This must come after detachAnimView. Ending a running intro fires onAnimationEnd, which
        // posts the panel-showing runnable, and removing that runnable drops that post.
        mHandler.removeCallbacks(showPanelRunnable);
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The view changes are deferred to the main handler so they run outside the animator's own
        // callback. finishPk and destroy cancel the post by removing the runnable.
        mHandler.post(showPanelRunnable);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    /**
     * addView throws if the view already has a parent, so the panel is first taken from its
     * previous parent, whose children are all removed. The panel is then sized to 92 by 123 dp.
     */
    public final void attachRootView() {
        if (mParentView == null) {
            return;
        }
        mParentView.removeAllViews();

        ViewGroup rootView = uiControl.getRootView();
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup parentViewGroup = (ViewGroup) parent;
                parentViewGroup.removeAllViews();
            }
        }
        mParentView.addView(rootView);
        resizeView(isActive, rootView);
    }

    /**
     * Moves the intro layout into animContainer, removing only that layout from any earlier
     * parent.
     */
    public final void attachAnimView() {
        if (animContainer == null) {
            return;
        }
        ViewGroup rootView = uiControl.getAnimLayout();
        if (rootView != null) {

            ViewParent parent = rootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup parentViewGroup = (ViewGroup) parent;
                parentViewGroup.removeView(rootView);
            }
        }
        animContainer.addView(rootView);
    }

    /**
     * Ends the intro before removing its layout. Ending a running AnimatorSet jumps it to its
     * final values and fires onAnimationEnd, which is why callers remove showPanelRunnable
     * afterwards.
     */
    public final void detachAnimView() {
        ViewGroup rootView = uiControl.getAnimLayout();
        uiControl.cancelAnimator();
        if (animContainer != null) {
            animContainer.removeView(rootView);
        }
    }

    /**
     * Does nothing until showPanelRunnable has set isActive. Rebinding with latestGameInfo fills
     * the freshly attached panel with the stored users and scores.
     */
    public final void showRootView() {
        if (isActive) {
            attachRootView();
            uiControl.bindUsers(userList, latestGameInfo);
        }
    }

    public void setListener(PkNonSrceenListener listener) {
        this.listener = listener;
    }

    public void onRefreshMsg(PKNonscreenRefreshMsgContent refreshMsg) {
        refreshScores(refreshMsg);
        LiveCommonReport.reportRefreshMsg(refreshMsg);
        // 更新分数不修改状态
    }

    public void onEndMsg(PKNonscreenEndMsgContent endMsg) {
        LiveCommonReport.reportEndMsg(endMsg);
        finishPk();
    }

    public final void finishPk() {
        detachAnimView();
        resetState();
        stop();
        // This must stay last. detachAnimView ends a running intro, which fires onAnimationEnd and
        // posts the runnable that shows the panel. Removing that runnable here drops that post.
        mHandler.removeCallbacks(showPanelRunnable);
    }

    /**
     * Returns to idle state 4. It clears the panel from the parent, puts the UI back into normal
     * score mode with its strike timer cancelled, and cancels the round countdown. gameId,
     * isActive and latestGameInfo are left as they are.
     */
    public final void resetState() {
        pkState = 4;
        if (mParentView != null) {
            mParentView.removeAllViews();
        }
        if (uiControl != null) {
            uiControl.resetView();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        userList = null;
        gameInfo = null;

        countDownCallback = null;
        countDownTimer = null;
        strikeInfoList = null;
    }

    /**
     * A refresh is applied only while a round runs, its game id matches the one from startPk, and
     * the intro is over. Messages for another game, or messages that arrive during the intro, are
     * dropped rather than queued.
     */
    public final void refreshScores(PKNonscreenRefreshMsgContent refreshMsg) {
        if (uiControl == null || TextUtils.isEmpty(gameId) || pkState != 5) {
            return;
        }
        if (!gameId.equals(refreshMsg.getGameid())) {
            return;
        }
        if (!isActive) {
            return;
        }
        uiControl.updateScores(refreshMsg.getmPkListData());
    }

    /**
     * Copies the current layout params with zero margins into FrameLayout params of 92 by 123 dp.
     */
    public final void resizeView(boolean isHost, View resizeView) {
        if (resizeView == null) {
            return;
        }
        ViewGroup.LayoutParams oriLayoutParams = resizeView.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(oriLayoutParams);
        Display display = ApplicationDelegate.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        marginLayoutParams.setMargins(0, 0, 0, 0);
        display.getMetrics(displayMetrics);
        FrameLayout.LayoutParams targetParams = new FrameLayout.LayoutParams(marginLayoutParams);
        targetParams.width = DimenUtils.dp2px(92f);
        targetParams.height = DimenUtils.dp2px(123f);
        resizeView.setLayoutParams(targetParams);
    }

    public final void showStrikeForTime(long timeLeft) {
        if (gameInfo == null || gameInfo.getStrikeInfoList().size() <= 0) {
            return;
        }
        strikeInfoList = gameInfo.getStrikeInfoList();

        // Each entry's start and duration are in seconds from the round start. An entry is active
        // while timeLeft lies in (total-start-duration, total-start] ms. For example, total 300,
        // start 60 and duration 30 give (210000, 240000], so a timeLeft of 230000 shows that
        // strike. Only the first matching entry is shown.
        for (int i = 0; i < strikeInfoList.size(); i++) {
            strikeOffset = strikeInfoList.get(i).getStartTime() * 1000;
            duration = strikeInfoList.get(i).getDuration() * 1000;
            strikeText = strikeInfoList.get(i).getRatio();
            if (timeLeft <= totalTime * 1000 - strikeOffset && timeLeft > totalTime * 1000 - strikeOffset - duration) {
                uiControl.showCritical(duration, totalTime * 1000 - strikeOffset, timeLeft, strikeText);
                break;
            }
        }
    }

    /**
     * Receives milliseconds left. Strikes are checked only in the normal view state, so a strike
     * that is already showing is not restarted on each tick.
     */
    class CountDownCallback implements MyCountDownTimer.CountDownLitener {

        @Override
        public void onTick(long timeLeft) {
            if (!isActive) {
                return;
            }
            if (uiControl == null) {
                return;
            }
            uiControl.setTimeText(timeLeft);
            if (uiControl.getState() == PKNonSrceenUIControl.VIEW_NORMAL_STATE) {
                showStrikeForTime(timeLeft);
            }
        }

        @Override
        public void onFinish() {
            if (!isActive) {
                return;
            }
            if (countDownTimer == null) {
                return;
            }
            if (uiControl == null) {
                return;
            }
            countDownTimer.cancel();

            uiControl.setTimeText(0);
        }
    }

    /**
     * start is called at the end of startPk, and stop is called by finishPk after the state is
     * reset.
     */
    public interface PkNonSrceenListener {
        void start();

        void stop();
    }
}
