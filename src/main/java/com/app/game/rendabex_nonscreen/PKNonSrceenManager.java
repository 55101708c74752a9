/*
 * Runs a small two-player PK score card that is not shown full screen. bindPkData stores the match
 * data, starts a per-second countdown, puts the opening animation view into animContainer and
 * starts the animator with this object as its listener. When the animator ends, a posted runnable
 * marks the match as started, removes the animation view and attaches the card root to
 * mParentView. From then on, countdown ticks, score refreshes and strike windows are passed to the
 * PKNonSrceenUIControl. pkState and isStarted gate this work. finishPk (run on an end message) and
 * destroy tear down in the same order: end the animator, reset state, then drop the pending
 * reattach runnable.
 */
package com.app.game.rendabex_nonscreen;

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

import com.app.common.run.MainThreadHandler;
import com.app.common.runtime.ApplicationDelegate;
import com.app.game.rendabex.RendaBexReportControl;
import com.app.game.rendabex.data.RendaBexInfoData;
import com.app.game.pkgame.data.RendaBexUserData;
import com.app.game.rendabex.data.PKStrikeInfoData;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.util.MyCountDownTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * 非全屏pk
 */
public class PKNonSrceenManager implements Animator.AnimatorListener {


    /**
     * pkState only ever holds these two values: bindPkData sets STATE_PK and resetState puts back
     * STATE_NONE.
     */
    public static  final int STATE_NONE = 4;//无pk 状态
    public static  final int STATE_PK = 5;//pking 状态

    /**
     * Read by isInPkState, bindPkData (a second bind is ignored while in PK) and refreshScores
     * (messages are dropped outside PK).
     */
    public int pkState = STATE_NONE;

    public Context mContext;
    public ViewGroup mParentView;

    /**
     * Created once in the constructor from two freshly inflated layouts; it owns both the card
     * views and the opening animation views.
     */
    public PKNonSrceenUIControl uiControl;

    public Handler mHandler;

    /**
     * 开场动画是否已结束
     */
    public boolean isStarted;
    /**
     * 是否主播
     */
    public boolean mIsHost;

    /**
     * Kept here as given; the UI control gets its own copy and uses it to tell the host entry from
     * the competitor.
     */
    public String hostid;

    public List<RendaBexUserData> pkUserList;
    /**
     * pkInfoCopy is set together with rendaBexInfo, but resetState clears only rendaBexInfo.
     * reattachView binds from pkInfoCopy.
     */
    public RendaBexInfoData rendaBexInfo,pkInfoCopy;

    /**
     * Set by bindPkData and compared with each refresh message's game id, so refreshes for another
     * game are ignored.
     */
    public String gameId;
    /**
     * Seconds; startCountDown multiplies by 1000 for the timer.
     */
    public long pkTime;
    /**
     * Seconds; showStrikeAt measures every strike window from this total rather than from pkTime.
     */
    public long totalTime;

    //pk倒计时
    public MyCountDownTimer countDownTimer;

    public PkCountDownListener countDownListener;

    /**
     * Owned by the caller; holds the animation root only while the opening animation runs.
     */
    public ViewGroup animContainer;

    /**
     * Filled from rendaBexInfo on each strike check and cleared by resetState.
     */
    public ArrayList<PKStrikeInfoData> strikeInfoList;

    /**
     * Gets start at the end of bindPkData and stop from finishPk through stop(); destroy does not
     * notify it.
     */
    public PkNonSrceenListener pkListener;


    /**
     * These three hold the strike entry last examined by showStrikeAt and are overwritten on every
     * loop pass.
     */
    public String strikeRation;
    public int strikeStartTime;
    public int duration; //暴击时长


    /**
     * context must be an Activity, because it is cast to one to get a layout inflater; any other
     * Context throws ClassCastException here.
     */
    public PKNonSrceenManager(ViewGroup parentView, Context context, boolean isHost, String hostId, ViewGroup animContainer) {
        mHandler = MainThreadHandler.getUiThreadHandler();
        // Both layouts are inflated with no parent, so their roots carry no layout params until
        // they are added to a ViewGroup.
        uiControl = new PKNonSrceenUIControl(context, (ViewGroup) ((Activity) context).getLayoutInflater().inflate(R.layout.non_srceen_pk_uplive_layout, null),
                isHost,hostId,mHandler, (ViewGroup) ((Activity) context).getLayoutInflater().inflate(R.layout.non_srceen_pk_uplive_ani_layout, null));
        mParentView = parentView;
        mContext = context;
        mIsHost = isHost;
        hostid = hostId;
        this.animContainer = animContainer;
    }




    /**
     * Example: pkTime 180 gives a 180000 ms timer that ticks every 1000 ms. Any earlier timer has
     * already been cancelled by resetState, because bindPkData only reaches this call outside PK
     * state.
     */
    public final void startCountDown(long pkTime) {
        countDownTimer = new MyCountDownTimer(pkTime * 1000, 1000);
        countDownListener = new PkCountDownListener();
        countDownTimer.setCountDownListener(countDownListener);
        countDownTimer.start();
    }



    //--------------------动画相关于的回调---------------start

    @Override
    public void onAnimationStart(Animator animation) {

    }


    @Override
    public void onAnimationEnd(Animator animation) {
        // Runs on the UI handler. isStarted must be set before reattachView, because reattachView
        // does nothing while it is false. destroy and finishPk remove this runnable, which drops
        // this post if teardown comes first.
        mHandler.post(reattachRunnable);

    }

    /**
     * A single instance is kept so that removeCallbacks(reattachRunnable) can find and drop a post
     * made by onAnimationEnd.
     */
    private final Runnable reattachRunnable = new Runnable() {
        @Override
        public void run() {
            isStarted(PKNonSrceenManager.this, true);
            removeAnimViewStatic(PKNonSrceenManager.this);
            reattachViewStatic(PKNonSrceenManager.this);
        }
    };

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Moves the card root into mParentView; does nothing after destroy has nulled mParentView.
     */
    public final void attachToParent() {
        if (mParentView != null) {
            mParentView.removeAllViews();
            ViewGroup pkControlView = uiControl.getRootView();
            if (pkControlView != null) {
                // addView throws IllegalStateException for a child that still has a parent, so the
                // root's current parent is emptied first.
                ViewParent parent = pkControlView.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) parent;
                    viewGroup.removeAllViews();
                }

            }
            mParentView.addView(pkControlView);
            // Must follow addView: the root was inflated without layout params, and only addView
            // gives it default ones, which applyLayoutParams copies.
            applyLayoutParams(isStarted, pkControlView);

        }
    }

    /**
     * Puts the animation root into animContainer, first removing just that view from any earlier
     * parent so repeated binds do not throw.
     */
    public final void attachAnimView() {
        if (animContainer != null) {
            ViewGroup viewGroup = uiControl.getAniRootView();
            if (viewGroup != null) {
                ViewParent parent = viewGroup.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) parent;
                    group.removeView(viewGroup);
                }
            }
            animContainer.addView(viewGroup);
        }

    }

    public final void stop() {
        if (pkListener != null) {
            pkListener.stop();
        }
    }


    /**
     * 是否处于pk状态
     */
    public boolean isInPkState(){
        return pkState == STATE_PK;
    }


    /**
     * 供外部调用销毁pk
     */
    public void destroy() {
        // The report is sent only when destroy interrupts a PK that is still running.
        if(isInPkState()){
            RendaBexReportControl.reportPlaying(3,3,"",gameId,0,0,0,"",0,0,0,"","",0,0);
        }
        // Order matters. removeAnimView ends the animator, and that posts onAnimationEnd's
        // runnable. Removing that runnable last drops that post so the card is not reattached after
        // destroy.
        isStarted = false;
        removeAnimView();
        resetState();
        // From here on attachToParent and resetState no longer touch any parent view.
        mParentView = null;
        mHandler.removeCallbacks(reattachRunnable);
    }

    /**
     * cancelAnimator ends the set rather than cancelling it, so onAnimationEnd fires and posts a
     * reattach. Callers remove that post afterwards.
     */
    public final void removeAnimView() {
        // The root is fetched before ending the animator so that it can still be removed from
        // animContainer afterwards.
        ViewGroup animView = uiControl.getAniRootView();
        uiControl.cancelAnimator();
        if (animContainer != null) {
            animContainer.removeView(animView);
        }
    }

    /**
     * Only after the opening animation. It binds from pkInfoCopy because resetState nulls
     * rendaBexInfo.
     */
    public final void reattachView() {
        // A reattach before the opening animation ends would show the card under the animation, so
        // it waits for isStarted.
        if (isStarted) {
         attachToParent();
            uiControl.bindPlayers(pkUserList,pkInfoCopy);
        }

    }

    //----------------pk逻辑的处理

    public final void finishPk() {
        // Same order as destroy: the runnable is removed after removeAnimView so the post triggered
        // by ending the animator never runs.
        removeAnimView();
        resetState();
        // stop runs after resetState, so the listener sees the manager already back in STATE_NONE.
        stop();
        mHandler.removeCallbacks(reattachRunnable);
    }


    /**
     * Clears per-match data but leaves isStarted, gameId, totalTime and pkInfoCopy untouched; the
     * STATE_NONE check in refreshScores is what blocks late messages.
     */
    public final void resetState() {
        pkState = STATE_NONE;
        if (mParentView != null) {
            mParentView.removeAllViews();
        }
        if (uiControl != null) {
            uiControl.resetView();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // These are nulled only after the timer is cancelled above, so no later tick reaches a
        // listener with cleared data.
        pkUserList = null;
        rendaBexInfo = null;
        countDownListener = null;
        countDownTimer = null;
        strikeInfoList = null;
    }


    /**
     * Gives the card a fixed 92 x 123 dp size with zero margins, whatever the isLand argument.
     */
    public final void applyLayoutParams(boolean isLand, View pkControlView) {
        if (pkControlView == null) {
            return;
        }
        // Copies the params that addView assigned; if the view had no layout params this copy
        // would throw, which is why attachToParent calls this after addView.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(pkControlView.getLayoutParams());
        Display display = ApplicationDelegate.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        params.setMargins(0, 0, 0, 0);
        display.getMetrics(dm);
        FrameLayout.LayoutParams frameLayout = new FrameLayout.LayoutParams(params);
        frameLayout.width = DimenUtils.dp2px(92);
        frameLayout.height = DimenUtils.dp2px(123);
        pkControlView.setLayoutParams(frameLayout);
    }




    /**
     * Receives ticks from the main PK countdown; it reaches the manager's fields through the outer
     * instance.
     */
    class PkCountDownListener implements MyCountDownTimer.CountDownLitener {


        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks during the opening animation are dropped, but the timer has been running since
            // bindPkData, so the first shown value already counts the animation time.
            if (isStarted) {
                if (uiControl == null) {
                    return;
                }
                uiControl.updateCountdownText(millisUntilFinished);
                // Strikes are checked only in NORMAL_STATE. Only resetView sets the UI back to
                // NORMAL_STATE, so once a strike is shown no further entries are checked in this
                // match.
                if (uiControl != null && uiControl.getUiState() == PKNonSrceenUIControl.NORMAL_STATE) {
                    updateStrikeAt(PKNonSrceenManager.this, millisUntilFinished);
                }

            }
        }

        @Override
        public void onFinish() {
            // Cancels the timer and writes 0 so that the last shown value is not left at the final
            // tick.
            if (isStarted) {
                if (countDownTimer != null && uiControl != null) {
                    countDownTimer.cancel();
                    uiControl.updateCountdownText(0);
                }
            }
        }
    }



    /**
     * 显示暴击时长
     *
     * @param millisUntilFinished
     */
    public final void showStrikeAt(long millisUntilFinished) {
        // The size check dereferences the strike list, so rendaBexInfo must supply a non-null
        // list.
        if (rendaBexInfo != null && rendaBexInfo.getStrikeInfoList().size() > 0) {
            strikeInfoList = rendaBexInfo.getStrikeInfoList();
            for (int i = 0; i < strikeInfoList.size(); i++) {
                strikeStartTime = strikeInfoList.get(i).getStartTime() * 1000;//单位毫秒
                duration = strikeInfoList.get(i).getDuration() * 1000;
                strikeRation = strikeInfoList.get(i).getRatio();
                // The window is (end - duration, end], where end = totalTime*1000 -
                // startTime*1000. Example: totalTime 300, startTime 60, duration 30 gives (210000,
                // 240000]; a tick at 225000 matches and calls showCritical(30000, 240000, 225000,
                // ratio).
                if (millisUntilFinished <= (totalTime * 1000) - strikeStartTime &&
                        millisUntilFinished > ((totalTime * 1000) - strikeStartTime - duration)) {
                    uiControl.showCritical(duration, (totalTime * 1000) - strikeStartTime, millisUntilFinished, strikeRation);
                    // Only the first matching entry is shown, even when windows overlap.
                    return;
                }
            }
        }
    }




    /**
     * Static forwarders used by the inner runnable and listener to reach this instance.
     */
    public static void updateStrikeAt(PKNonSrceenManager pkNonSrceenManager, long millisUntilFinished) {
        pkNonSrceenManager.showStrikeAt(millisUntilFinished);
    }

    public static boolean isStarted(PKNonSrceenManager pkNonSrceenManager) {
        return pkNonSrceenManager.isStarted;
    }

    public static MyCountDownTimer getCountDownTimer(PKNonSrceenManager pkNonSrceenManager) {
        return pkNonSrceenManager.countDownTimer;
    }

    public static PKNonSrceenUIControl getUiControl(PKNonSrceenManager pkNonSrceenManager) {
        return pkNonSrceenManager.uiControl;
    }

    public static void removeAnimViewStatic(PKNonSrceenManager pkNonSrceenManager) {
        pkNonSrceenManager.removeAnimView();
    }

    /**
     * Setter overload of isStarted: it stores the flag and returns the value passed in.
     */
    public static boolean isStarted(PKNonSrceenManager pkNonSrceenManager, boolean isStarted) {
        pkNonSrceenManager.isStarted = isStarted;
        return isStarted;
    }

    public static void reattachViewStatic(PKNonSrceenManager pkNonSrceenManager){
        pkNonSrceenManager.reattachView();
    }


    /**
     * pk接口类
     */
    public interface PkNonSrceenListener {
        /**
         * Called once per bind, after the opening animator has started.
         */
        void start();
        /**
         * Called from stop(), after finishPk has already reset the state.
         */
        void stop();
    }

    /**
     * 设置参数
     *
     * @param rendaBexInfo
     * @param pkUserList
     */
    public void bindPkData(List<RendaBexUserData> pkUserList, RendaBexInfoData rendaBexInfo) {
        // A missing list, info or UI control leaves the state untouched, so a later bind can still
        // start the match.
        if (uiControl == null || pkUserList == null || rendaBexInfo == null) {
            return;
        }
        // While a match is running any further bind is ignored until finishPk or destroy resets
        // pkState.
        if (pkState == STATE_PK) {
            return;
        }
        this.pkUserList = pkUserList;
        this.rendaBexInfo = rendaBexInfo;
        this.gameId = rendaBexInfo.getGameId();
        this.pkTime = rendaBexInfo.getPkTime();
        this.pkInfoCopy = rendaBexInfo;
        // Stays false until the animator ends, so ticks, strike checks and score refreshes are
        // dropped during the opening animation.
        isStarted = false;
        totalTime = rendaBexInfo.getTotalTime();
        pkState = STATE_PK;
        // The countdown starts before the animation, so the animation time counts against the
        // match.
        startCountDown(pkTime);
        attachAnimView();
        uiControl.setPkStarted(isStarted);
        // The listener must be set before startAnimator, because startAnimator attaches it only
        // when the set is created.
        uiControl.setAnimatorListener(PKNonSrceenManager.this);
        uiControl.bindPlayers(pkUserList, rendaBexInfo);
        // Players are bound first so that the animation shows the heads and names.
        uiControl.startAnimator();
        if (pkListener != null) {
            pkListener.start();
        }
    }

    public void setListener(PkNonSrceenListener listener) {
        pkListener = listener;
    }
    /**
     * 服务器消息 刷新票数
     * @param msg
     */
    public void onRefreshMsg(PKNonscreenRefreshMsgContent msg) {
        refreshScores(msg);
    }

    /**
     * 结束pk
     * @param msg
     */
    public void onEndMsg(PKNonscreenEndMsgContent msg) {

        // The message content is not read: any end message finishes the current match.
        finishPk();
    }

    public final void refreshScores(PKNonscreenRefreshMsgContent msgContent) {
        if(uiControl==null){
            return ;
        }
        // Refreshes are dropped when no game was bound or no match is running.
        if(TextUtils.isEmpty(gameId) || STATE_PK!=pkState){
            return ;
        }
        if(gameId.equals(msgContent.getGameid())){
            // Updates that arrive during the opening animation are dropped, not queued; the card
            // shows the bound marks until the next refresh.
            if(isStarted){
                uiControl.updateScores(msgContent.getmPkListData());
            }
        }
    }

}
