/*
 * Drives a per-video level game. start posts message 1 to a BreakGameHandler, and the static
 * helpers give outside code access to getStatus, destroy, onStatusReady and applyRefresh. A status
 * reply sets the thresholds, life, icons and link. When the reply is active it creates the game
 * view and starts play; otherwise it stops. Live updates from onRefresh are posted as message 4
 * and applied only while playing, raising life and level until the last threshold moves the state
 * to DYING. The level thresholds are static, so every manager shares the values from the latest
 * active reply.
 */
package com.app.game.breakgame;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.app.common.http.HttpManager;
import com.app.report.AppActivityReport;

import java.util.concurrent.atomic.AtomicBoolean;

public class BreakGameManager implements BreakGameView.IBreakGameViewDelegate {
    public String mVideoId;
    public BreakGameView gameView;
    /**
     * The state is IDLE until play starts and PLAYING while updates apply. It becomes DYING once
     * life reaches level3Threshold, after which applyRefresh ignores updates.
     */
    public enum State {IDLE, PLAYING, DYING}
    public State mState = State.IDLE;
    public Handler mHandler;
    /**
     * Guards start and stop so that each acts only once per switch.
     */
    public AtomicBoolean mStarted = new AtomicBoolean(false);
    public ViewGroup viewRoot;
    public String gameIcon1;
    public String gameIcon2;
    public String gameIcon3;
    public boolean active = false;
    public String detailUrl;
    public boolean endShow = false;
    public int curLife;

    /**
     * Static and cumulative, so each active status reply overwrites them for every instance.
     */
    public static int level1Threshold = 500;
    public static int level2Threshold = 1500;
    public static int level3Threshold = 4500;
    public int currentLevel = 1;

    public interface Delegate {
        void openUrl(String url);
    }

    public Delegate mDelegate;

    public BreakGameManager(String videoId, ViewGroup viewParent, Delegate delegate) {
        mHandler = new BreakGameHandler(this);
        mVideoId = videoId;
        viewRoot = viewParent;
        mDelegate = delegate;
    }

    // Accessors used by the handler and the status callback.
    public static Handler getHandler(BreakGameManager manager) {
        return manager.mHandler;
    }

    public static void requestStatus(BreakGameManager manager) {
        manager.getStatus();
    }

    public static void destroyManager(BreakGameManager manager) {
        manager.destroy();
    }

    public static void dispatchStatusReady(BreakGameManager manager, BreakGameMessage.Result result) {
        manager.onStatusReady(result);
    }

    public static void dispatchRefresh(BreakGameManager manager, BreakGameRefreshMsgContent content) {
        manager.applyRefresh(content);
    }

    /**
     * Does nothing if already started; otherwise it resets the state and posts message 1.
     */
    public void start() {
        if (mStarted.get()) {
            return;
        }
        Log.d("BreakGameManager", "start");

        mStarted.set(true);
        mState = State.IDLE;
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Clears every pending handler message and drops the delegate. start does not set the delegate
     * again, so clicks after a restart open nothing unless mDelegate is reassigned.
     */
    public void stop() {
        if (!mStarted.get()) {
            return;
        }
        Log.d("BreakGameManager", "stop");

        mStarted.set(false);
        mState = State.IDLE;
        mHandler.removeCallbacksAndMessages(null);
        mDelegate = null;
        if (gameView != null){
            gameView.onDestroy();
        }
    }

    public final void destroy() {
        operateView(false);
        stop();
    }

    public final void getStatus() {
        // The request carries a BreakGameStatusCallback bound to this manager.
        BreakGameMessage message = new BreakGameMessage(mVideoId, new BreakGameStatusCallback(this));
        HttpManager.getInstance().send(message);
    }

    public final void onStatusReady(BreakGameMessage.Result result) {
        Log.d("BreakGameManager", "onStatusReady "+result.hasActive);

        active = result.hasActive;
        if (active) {
            // The reply gives per-level increments, which are summed into thresholds: 500, 1000
            // and 3000 become 500, 1500 and 4500.
            level1Threshold = result.level1;
            level2Threshold = level1Threshold + result.level2;
            level3Threshold = level2Threshold + result.level3;

            curLife = result.curLife;
            currentLevel = getCurLevel();
            gameIcon1 = result.gameIcon1;
            gameIcon2 = result.gameIcon2;
            gameIcon3 = result.gameIcon3;
            detailUrl = result.detailUrl;
            endShow = result.endShow;
        }
        // The view is created before startPlaying because startGame does nothing without it.
        operateView(active);
        if (active) {
            startPlaying();
        } else {
            stop();
        }
    }

    public final void startPlaying() {
        // The state check makes repeated active replies start the game only once.
        if (mState != State.PLAYING) {
            mState = State.PLAYING;
            Log.d("BreakGameManager", "onGameStart: mCurrentLevel="+currentLevel+", cur="+curLife);
            startGame(gameIcon1, gameIcon2, gameIcon3, endShow, curLife, currentLevel);
        }
    }

    public void onRefresh(BreakGameRefreshMsgContent msgContent) {
        // The content is dropped when the manager is inactive or the content is null. Otherwise it
        // goes to the handler as message 4 with the content attached.
        if (mHandler != null && active && msgContent != null) {
            mHandler.sendMessage(mHandler.obtainMessage(4, msgContent));
        }
    }

    @Override
    public void onBreakViewClick(View view) {
        if (gameView == null) {
            return;
        }
        // Opens and reports the link only when a delegate is set and the link is non-empty.
        if (mDelegate != null) {
            if (!TextUtils.isEmpty(detailUrl)) {
                mDelegate.openUrl(detailUrl);
                AppActivityReport.reportActivity(detailUrl, "", 5, 1, "", "");
            }
        }
    }

    public final void operateView(boolean needCreate) {
        // Each true call builds a new view on viewRoot and replaces the reference; false does
        // nothing.
        if (needCreate) {
            gameView = new BreakGameView(viewRoot, this);
        }
    }

    public final void onLifeChanged(int cur, int level) {
        if (gameView == null) {
            return;
        }
        gameView.updateProgress(cur, level);
    }

    public final void onLevelChanged(int level) {
        if (gameView == null) {
            return;
        }
        gameView.setLevelImage(level);
    }

    public final void startGame(String icon1, String icon2, String icon3, boolean end, int cur, int level) {
        if (gameView == null) {
            return;
        }
        AppActivityReport.reportActivity(detailUrl, "", 5, 2, String.valueOf(level), "");
        gameView.setGameData(icon1, icon2, icon3, end, cur, level);
    }

    public final void applyRefresh(BreakGameRefreshMsgContent msgContent) {
        // Updates count only while active and playing, so nothing changes after DYING.
        if (!active || mState != State.PLAYING) {
            return;
        }
        int cur = msgContent.getCurLife();
        // -1 means the message had no curLife. Lower or equal values are ignored, so life only
        // grows.
        if (cur != -1) {
            if (cur > curLife) {
                //记录当前阶段
                int preLevel = currentLevel;
                curLife = cur;
                endShow = msgContent.isEndShow();
                currentLevel = getCurLevel();

                // The progress update gets the level from before this change. Going from 1400 to
                // 1600 with 500/1500/4500, it receives level 2, then onLevelChanged shows level 3.
                onLifeChanged(curLife, preLevel);

                // Reaching the last threshold ends play and passes the message's endShow flag to
                // showEnd.
                if (curLife >= level3Threshold) {
                    mState = State.DYING;
                    setViewVisibility(endShow);
                }

                if (preLevel != currentLevel) {
                    onLevelChanged(currentLevel);
                }

            }
        }
    }

    /**
     * The levels are [0, l1) for 1, [l1, l2) for 2 and l2 or more for 3; anything else
     * is 1. With 500/1500/4500: 499 gives 1, 500 gives 2, 4500 gives 3, 4501 gives 3.
     */
    public final int getCurLevel() {
        if (curLife >= 0 && curLife < level1Threshold) {
            return 1;
        }
        if (curLife >= level1Threshold && curLife < level2Threshold) {
            return 2;
        }
        if (curLife >= level2Threshold) {
            return 3;
        }
        return 1;
    }

    public final void setViewVisibility(boolean visible) {
        if (gameView == null) {
            return;
        }
        gameView.showEnd(visible);

    }


}
