/*
 * Runs the client side of a timed, level-based live-stream game as a state machine over DISABLED,
 * WAITING, PLAYING and DYING. Server status results and chat messages enter through
 * dispatchMessage and dispatchInfo. These post them as numbered messages to a private
 * HandlerThread, and WorkerHandler routes each number to onStatusReady, onStartMessage,
 * onGiftSent, onStarRefresh, the countdown tick or the timeout check. Those handlers change the
 * shared game fields on the worker thread and pass UI work to the main handler as task objects.
 * Level count, thresholds, progress direction and timings are read from LevelTempletSrcManager;
 * the constructor calls init, and stop ends the worker thread.
 */
package com.cmcm.game.leveltemplet;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import app.live.game.callbacks.CountdownListener;
import app.live.game.callbacks.CountdownTickTask;
import app.live.game.callbacks.DyingTask;
import app.live.game.callbacks.FinishGameTask;
import app.live.game.callbacks.GiftTask;
import app.live.game.callbacks.PlayingStartTask;
import app.live.game.callbacks.StarRefreshTask;
import app.live.game.callbacks.StatusReadyTask;
import app.live.game.callbacks.StopGameTask;

import com.cmcm.game.leveltemplet.message.LevelTempletMessage;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.user.account.AccountManager;
import com.cmcm.util.MyCountDownTimer;
import com.torrovex.cmvideo.chat.msgcontent.LevelTempletGiftMsgContent;
import com.torrovex.cmvideo.chat.msgcontent.LevelTempletStarRefreshMsgContent;
import com.torrovex.cmvideo.chat.msgcontent.LevelTempletStartMsgContent;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class LevelTempletGame {

    /**
     * Static, so all instances share it, and each loadLevels call replaces it; checkProgress
     * indexes it with the level minus one.
     */
    public static int[] levelThresholds;
    public State mState = State.DISABLED;
    /**
     * Guards init and stop against running twice, and WorkerHandler drops every message while it
     * is false.
     */
    public AtomicBoolean mStarted = new AtomicBoolean(false);
    public HandlerThread mWorkerThread;
    public Handler mMainHandler;
    public Handler mHandler;
    public MyCountDownTimer countdownTimer;
    public MyCountDownTimer.CountDownLitener countdownListener = new CountdownListener(this);
    public Delegate mDelegate;
    public String liveId;
    public String gameId;
    /**
     * Copied from the status result's hasActive flag; while false, ticks, waits, gifts and star
     * refreshes do nothing.
     */
    public boolean active = false;
    public int interval = 0;

    // 游戏进行信息
    public int level;
    public int levelCount;
    public int life;
    public boolean timeUp;
    /**
     * Makes sure a single delayed timeout check (message 7) is scheduled per wait; enterPlaying
     * clears it for the next wait.
     */
    public boolean timeoutSent = false;
    /**
     * elapsedRealtime baseline that each tick subtracts from, so the countdown follows real
     * elapsed time rather than the tick count.
     */
    public long lastTickMillis;
    public int countdownSeconds;
    /**
     * Milliseconds left in the current wait, set from a leftTime in seconds times 1000, so 12
     * seconds becomes 12000.
     */
    public int mLeftTime;
    /**
     * Seconds used for the rank countdown, taken from starLeftTime, rankRefreshSeconds or
     * countdownSeconds depending on the event.
     */
    public int waitSeconds;
    public int anchorRank;
    public int rankRefreshSeconds;
    public int rankTotal;
    public int topOneGold; // 第一名的打赏金额
    public int myGold;
    public String hostId;
    public StarInfo starInfo;
    public boolean ready;

    /**
     * Because init runs here, the worker thread and its handler exist as soon as the object is
     * built.
     */
    public LevelTempletGame(String liveId, Delegate delegate, Handler mainHandler, String hostId) {
        this.liveId = liveId;
        mDelegate = delegate;
        mMainHandler = mainHandler;
        this.hostId = hostId;
        init();
    }

    /**
     * Static accessors and dispatch helpers that take the game as an argument; each reads one
     * field or forwards to the matching instance method.
     */
    public static Delegate getDelegate(LevelTempletGame game) {
        return game.mDelegate;
    }

    public static boolean isActive(LevelTempletGame game) {
        return game.active;
    }

    public static int getTopOneGold(LevelTempletGame game) {
        return game.topOneGold;
    }

    public static int getMyGold(LevelTempletGame game) {
        return game.myGold;
    }

    public static int getWaitSeconds(LevelTempletGame game) {
        return game.waitSeconds;
    }

    public static State getGameState(LevelTempletGame game) {
        return game.mState;
    }

    public static Handler getMainHandler(LevelTempletGame game) {
        return game.mMainHandler;
    }

    public static AtomicBoolean getStarted(LevelTempletGame game) {
        return game.mStarted;
    }

    public static void dispatchFinish(LevelTempletGame game) {
        game.finishGame();
    }

    public static void dispatchTick(LevelTempletGame game) {
        game.tickCountdown();
    }

    public static String getGameId(LevelTempletGame game) {
        return game.gameId;
    }

    public static void dispatchTimeUp(LevelTempletGame game) {
        game.notifyTimeUp();
    }

    public static int getLeftTime(LevelTempletGame game) {
        return game.mLeftTime;
    }

    public static int getLife(LevelTempletGame game) {
        return game.life;
    }

    public static int getLevel(LevelTempletGame game) {
        return game.level;
    }

    public static int getAnchorRank(LevelTempletGame game) {
        return game.anchorRank;
    }

    public static int getRankTotal(LevelTempletGame game) {
        return game.rankTotal;
    }

    public static StarInfo getStarInfo(LevelTempletGame game) {
        return game.starInfo;
    }

    /**
     * Stores the value and returns the same number of seconds that was passed in.
     */
    public static int setCountdownSeconds(LevelTempletGame game, int seconds) {
        game.countdownSeconds = seconds;
        return seconds;
    }

    public static void dispatchRecheck(LevelTempletGame game, LevelTempletMessage.Result status) {
        game.onRecheckStatus(status);
    }

    public static void dispatchStatusReady(LevelTempletGame game, LevelTempletMessage.Result status) {
        game.onStatusReady(status);
    }

    public static boolean isLevelReached(LevelTempletGame game, int life) {
        return game.checkLevelReached(life);
    }

    public static void dispatchStart(LevelTempletGame game, LevelTempletStartMsgContent pMsg) {
        game.onStartMessage(pMsg);
    }

    public static void dispatchGift(LevelTempletGame game, LevelTempletGiftMsgContent pMsg) {
        game.onGiftSent(pMsg);
    }

    public static void dispatchStarRefresh(LevelTempletGame game,
            LevelTempletStarRefreshMsgContent pMsg) {
        game.onStarRefresh(pMsg);
    }

    /**
     * Clearing ready means a later start message with zero time left will not move the game into
     * PLAYING.
     */
    public final void finishGame() {
        ready = false;
        CommonsSDK.runOnUiThread(mMainHandler, new FinishGameTask(this));
        requestStop();
    }

    /**
     * Does nothing if already PLAYING, so repeated calls do not restart the countdown or repost
     * PlayingStartTask. With the rank shown and waitSeconds 30, it starts a 30000 ms timer.
     */
    public final void enterPlaying() {
        if (mState != State.PLAYING) {
            mState = State.PLAYING;
            timeoutSent = false;
            if (isRankShown()) {
                startCountdown(waitSeconds * 1000);
            }
            CommonsSDK.runOnUiThread(mMainHandler, new PlayingStartTask(this));
        }
    }

    /**
     * Compares the configured active id with gameId; TextUtils.equals counts two nulls as equal.
     */
    public final boolean isGameMatched() {
        return TextUtils.equals(LevelTempletSrcManager.getInstance().getStringValue("activevid"),
                gameId);
    }

    public State getState() {
        return mState;
    }

    /**
     * The array is sized from the "levels" setting and filled only when the "levelValues" list has
     * the same length; otherwise every threshold stays 0. For example, levels 3 with values [100,
     * 200, 300] gives thresholds 100, 200, 300 for levels 1 to 3.
     */
    public final void loadLevels() {
        levelCount = LevelTempletSrcManager.getInstance().getIntValue("levels");
        levelThresholds = new int[levelCount];
        ArrayList<Integer> values =
                LevelTempletSrcManager.getInstance().getListValue("levelValues");
        if (levelCount == values.size()) {
            for (int i = 0; i < levelCount; i++) {
                levelThresholds[i] = values.get(i).intValue();
            }
        }
    }

    /**
     * Only checks progress at the last level. With levelCount 5, level 5 goes on to checkProgress,
     * and levels 1 to 4 return false.
     */
    public final boolean checkLevelReached(int life) {
        if (levelCount == level) {
            return checkProgress(life, level);
        }
        return false;
    }

    /**
     * Runs on the worker thread as a loop that repeats itself through message 4 about every 500
     * ms. It stops once the game is inactive or leaves WAITING, because this early return then
     * sends nothing more.
     */
    public final void tickCountdown() {
        if (!active || mState != State.WAITING) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // The long difference is cast back to int by the compound assignment; a 503 ms gap takes
        // 503 off mLeftTime.
        mLeftTime -= (now - lastTickMillis);
        lastTickMillis = now;
        if (mLeftTime < 0) {
            mLeftTime = 0;
            if (!timeoutSent) {
                timeoutSent = true;
                if (isWorkerAlive()) {
                    // Waits between 10000 and 29999 ms, because nextInt(20000) returns 0 to 19999,
                    // before message 7 calls notifyTimeUp.
                    int delay = 10000;
                    delay += (new Random()).nextInt(20000);
                    mHandler.sendEmptyMessageDelayed(7, delay);
                }
            }
        }
        CommonsSDK.runOnUiThread(mMainHandler, new CountdownTickTask(this));
        if (isWorkerAlive()) {
            // Aims the next tick at 500 ms after this one began. If the UI post took 20 ms, the
            // delay is 480; it is never below 0.
            long nextTime = now + 500;
            long delay = Math.max(nextTime - SystemClock.elapsedRealtime(), 0L);
            mHandler.sendEmptyMessageDelayed(4, delay);
        }
    }

    /**
     * Runs after the random delay, so it checks the conditions again. The delegate is copied to a
     * local because stop can set mDelegate to null on another thread.
     */
    public final void notifyTimeUp() {
        Delegate delegate = mDelegate;
        if (active && timeoutSent && mState == State.WAITING && delegate != null) {
            delegate.onWaitTimeout();
        }
    }

    /**
     * With no time left it goes straight to playing. Otherwise it sends message 4 only on the
     * switch into WAITING, so a second call during the same wait does not start a second tick
     * loop.
     */
    public final void enterWaiting() {
        if (!active) {
            return;
        }
        if (mLeftTime == 0) {
            enterPlaying();
        } else if (mState != State.WAITING) {
            mState = State.WAITING;
            if (isWorkerAlive()) {
                mHandler.sendEmptyMessage(4);
            }
        }
    }

    /**
     * A progressDirection of 1 means life counts down and the goal is reached at 0 or less. Any
     * other value means life counts up to that level's threshold: with thresholds [100, 250],
     * level 2 and life 260, it returns true.
     */
    public final boolean checkProgress(int life, int playingLevel) {
        if (playingLevel <= levelCount) {
            int dir = LevelTempletSrcManager.getInstance().getIntValue("progressDirection");
            if (dir == 1) {
                return life <= 0;
            } else {
                return life >= levelThresholds[playingLevel - 1];
            }
        }
        return false;
    }

    /**
     * Only compares messages for the same level. With direction 1, a life higher than the stored
     * one counts as going backwards; otherwise a lower one does. For example, direction 0, stored
     * 120 and incoming 110 returns true, and onGiftSent drops the message.
     */
    public final boolean isLifeLost(int preLevel, int curLevel, int curLife) {
        if (preLevel != curLevel) {
            return false;
        }
        int dir = LevelTempletSrcManager.getInstance().getIntValue("progressDirection");
        if (dir == 1) {
            return curLife > life;
        } else {
            return curLife < life;
        }
    }

    public final void requestStop() {
        mMainHandler.post(new StopGameTask(this));
    }

    /**
     * The old timer's listener is removed before it is cancelled, so that timer cannot call back
     * after being replaced. countdownSeconds keeps whole seconds, so 2500 ms gives 2.
     */
    public final void startCountdown(long countdownMilli) {
        if (countdownTimer != null) {
            countdownTimer.setListener(null);
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTimer = new MyCountDownTimer(countdownMilli, 1000);
        countdownSeconds = (int) (countdownMilli / 1000);
        countdownTimer.setListener(countdownListener);
        countdownTimer.start();
    }

    public boolean isRankShown() {
        return LevelTempletSrcManager.getInstance().getIntValue("showRankAndTopone") == 1;
    }

    public int getInterval() {
        return interval;
    }

    /**
     * Every send to the worker checks this first, because stop sets mWorkerThread to null and
     * quits its looper.
     */
    private boolean isWorkerAlive() {
        HandlerThread worker = mWorkerThread;
        return mHandler != null && worker != null && worker.isAlive();
    }

    /**
     * Does nothing while already started; otherwise it resets the flags and the state, creates a
     * fresh StarInfo, and starts a new worker thread with a handler bound to its looper.
     */
    public final void init() {
        if (mStarted.get()) {
            return;
        }
        Log.d("LevelTemplet", "start");
        mStarted.set(true);
        ready = false;
        timeUp = false;
        mState = State.DISABLED;

        starInfo = new StarInfo();
        mWorkerThread = new HandlerThread("LevelTemplet.Thread");
        mWorkerThread.start();
        mHandler = new WorkerHandler(mWorkerThread.getLooper());
    }

    public String getStarId() {
        if (starInfo == null) {
            return "";
        }
        return starInfo.starId;
    }

    /**
     * After quitSafely the thread may still hand over messages that are already due, but
     * WorkerHandler ignores them because mStarted is already false. State, active and the game
     * data are left as they are.
     */
    public void stop() {
        if (!mStarted.get()) {
            return;
        }
        Log.d("LevelTemplet", "stop");
        mStarted.set(false);
        ready = false;
        timeUp = false;
        if (mWorkerThread != null) {
            mWorkerThread.quitSafely();
        }
        mWorkerThread = null;
        mDelegate = null;
        if (countdownTimer != null) {
            countdownTimer.setListener(null);
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * A code of 1 with a status Result becomes message 2 for onStatusReady. Every other code or
     * payload, null included, becomes message 3, which finishes the game.
     */
    public void dispatchMessage(int what, Object object) {
        if (what == 1 && object != null && object instanceof LevelTempletMessage.Result) {
            if (isWorkerAlive()) {
                mHandler.sendMessage(mHandler.obtainMessage(2, object));
            }
        } else {
            if (isWorkerAlive()) {
                mHandler.sendMessage(mHandler.obtainMessage(3, object));
            }
        }
    }

    /**
     * Gift and star-refresh payloads are type-checked before they are queued. GAME_START is queued
     * even with a null payload, which onStartMessage then ignores.
     */
    public void dispatchInfo(InfoType pInfoType, int pInt1, int pInt2, Object pObject) {
        switch (pInfoType) {
            case GIFT_SENT:
                if (isWorkerAlive()) {
                    if (pObject != null && pObject instanceof LevelTempletGiftMsgContent) {
                        mHandler.sendMessage(mHandler.obtainMessage(6, pObject));
                    }
                }
                break;
            case GAME_START:
                if (isWorkerAlive()) {
                    mHandler.sendMessage(mHandler.obtainMessage(5, pObject));
                }
                break;
            case STAR_REFRESH:
                if (isWorkerAlive()) {
                    if (pObject != null && pObject instanceof LevelTempletStarRefreshMsgContent) {
                        mHandler.sendMessage(mHandler.obtainMessage(9, pObject));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * When active, it loads the level settings and copies the status into the fields. A gameId
     * that does not match the configured active id finishes the game and returns before
     * StatusReadyTask is posted.
     */
    public final void onStatusReady(LevelTempletMessage.Result status) {
        Log.d("LevelTemplet", "onStatusReady " + status.hasActive);
        int sort = status.sort;
        int showTime = status.showTime;
        active = status.hasActive;
        if (active) {
            ready = true;
            loadLevels();
            rankRefreshSeconds =
                    LevelTempletSrcManager.getInstance().getIntValue("rankRefreshTime");
            interval = LevelTempletSrcManager.getInstance().getIntValue("interval");

            gameId = status.activeId;
            life = status.curLife;
            level = status.curLevel;
            anchorRank = status.anchorRank;
            rankTotal = status.rankTotal;
            waitSeconds = status.starLeftTime;
            topOneGold = status.topOneGold;
            myGold = status.myGold;
            starInfo.starId = status.starId;
            starInfo.starName = status.starName;
            starInfo.starLogo = status.starLogo;

            if (!isGameMatched()) {
                finishGame();
                return;
            }
        }

        CommonsSDK.runOnUiThread(mMainHandler, new StatusReadyTask(this, sort, showTime));

        if (active) {
            // timeUp is true when a start message with zero time left arrived before this status,
            // so the wait is skipped. Otherwise leftTime 12 becomes 12000 ms and the countdown
            // starts from now.
            if (timeUp) {
                mLeftTime = 0;
                enterPlaying();
            } else {
                mLeftTime = status.leftTime * 1000;
                lastTickMillis = SystemClock.elapsedRealtime();
                enterWaiting();
            }
        } else {
            requestStop();
        }
    }

    /**
     * Only acts after a timeout check was scheduled and the game is still WAITING. It moves to
     * playing only when the new status is active with no time left; any other result leaves the
     * wait as it was.
     */
    public final void onRecheckStatus(LevelTempletMessage.Result status) {
        Log.d("LevelTemplet", "onRecheckStatusReady");
        if (active && timeoutSent && mState == State.WAITING) {
            if (status.hasActive && status.leftTime == 0) {
                mLeftTime = 0;
                gameId = status.activeId;
                life = status.curLife;
                level = status.curLevel;
                waitSeconds = status.starLeftTime;
                anchorRank = status.anchorRank;
                rankTotal = status.rankTotal;
                topOneGold = status.topOneGold;
                myGold = status.myGold;
                starInfo.starId = status.starId;
                starInfo.starName = status.starName;
                starInfo.starLogo = status.starLogo;
                if (!isGameMatched()) {
                    finishGame();
                    return;
                }
                enterPlaying();
            }
        }
    }

    /**
     * A zero-time message while already PLAYING is ignored, so repeated start messages do not
     * reset life or level.
     */
    public final void onStartMessage(LevelTempletStartMsgContent pMsg) {
        if (pMsg == null) {
            return;
        }
        int leftTime = pMsg.getLeftTime();
        if (mState == State.PLAYING && leftTime == 0) {
            return;
        }

        life = pMsg.getCurLife();
        level = pMsg.getCurLevel();
        anchorRank = pMsg.getmAnchorRank();
        rankTotal = pMsg.getRankTotal();

        // Zero time left means the round has begun. It only enters playing once a status has
        // arrived (ready); in both cases timeUp is recorded so that a later onStatusReady goes
        // straight to playing.
        if (leftTime == 0) {
            if (ready) {
                enterPlaying();
            }
            timeUp = true;
            return;
        }

        // A gameEnd of 1 marks the end of a round. If the game was PLAYING it is moved to DYING
        // and DyingTask is posted, then the star and gold values are reset and a new wait begins
        // with rankRefreshSeconds.
        boolean clear = pMsg.getGameEnd() == 1;

        if (clear) {
            if (mState == State.PLAYING && leftTime > 0) {
                mState = State.DYING;
                CommonsSDK.runOnUiThread(mMainHandler, new DyingTask(this));
            }
            mLeftTime = leftTime * 1000;
            lastTickMillis = SystemClock.elapsedRealtime();
            starInfo.clear();
            topOneGold = 0;
            myGold = 0;
            waitSeconds = rankRefreshSeconds;
            enterWaiting();
        } else {
            // While already WAITING, the local countdown is left running, so repeated start
            // messages do not reset mLeftTime or the baseline.
            if (mState != State.WAITING) {
                mLeftTime = leftTime * 1000;
                lastTickMillis = SystemClock.elapsedRealtime();
                waitSeconds = countdownSeconds;
            }
            enterWaiting();
        }
    }

    /**
     * Ignored unless active and PLAYING, so gifts arriving in WAITING or DYING change nothing.
     */
    public final void onGiftSent(LevelTempletGiftMsgContent pMsg) {
        if (!active) {
            return;
        }
        if (mState != State.PLAYING) {
            return;
        }
        int curLife = pMsg.getCurLife();
        int curLevel = pMsg.getCurLevel();
        int preLevel = level;

        // A life of -1, or a same-level life that moves backwards, drops the message before any
        // field is changed.
        if (curLife == -1 || isLifeLost(preLevel, curLevel, curLife)) {
            return;
        }

        life = curLife;
        level = curLevel;
        topOneGold = pMsg.getTopOneGold();
        boolean fromMe = false;
        // myGold is updated only when the sender's uid equals the signed-in account's uid, and
        // that case is flagged to GiftTask as the user's own gift.
        if (!TextUtils.isEmpty(pMsg.getsUid()) && pMsg.getsUid()
                .equals(AccountManager.getInstance().getUid())) {
            myGold = pMsg.getMyGold();
            fromMe = true;
        }

        // Final copies hand GiftTask the values as of this gift; levelUp is true when the gift
        // changed the level.
        final int eLife = life;
        final int eLevel = level;
        boolean levelUp = preLevel != eLevel;

        // Reaching the goal at the last level switches to DYING, which makes later gifts and star
        // refreshes return early.
        if (checkLevelReached(eLife)) {
            mState = State.DYING;
        }

        CommonsSDK.runOnUiThread(mMainHandler,
                new GiftTask(this, levelUp, eLevel, eLife, fromMe));
    }

    /**
     * Only acts while active, PLAYING and with the rank shown. It replaces the rank and star data,
     * resets both gold amounts, and restarts the countdown at rankRefreshSeconds.
     */
    public final void onStarRefresh(LevelTempletStarRefreshMsgContent STARREFRESH) {
        if (!active) {
            return;
        }
        if (mState != State.PLAYING) {
            return;
        }
        if (isRankShown()) {
            anchorRank = STARREFRESH.getAnchorRank();
            rankTotal = STARREFRESH.getRankTotal();
            starInfo.starId = STARREFRESH.getStarId();
            starInfo.starName = STARREFRESH.getStarName();
            starInfo.starLogo = STARREFRESH.getStarLogo();
            topOneGold = 0;
            myGold = 0;
            mMainHandler.post(new StarRefreshTask(this));
            waitSeconds = rankRefreshSeconds;
            startCountdown(waitSeconds * 1000);
        }
    }

    /**
     * DYING is set when the goal is reached at the last level, or when a round ends while PLAYING.
     */
    public enum State {
        DISABLED, // 不可用或者未知（默认值）
        WAITING, // 倒计时等待
        PLAYING, // 游戏进行阶段
        DYING
    }

    /**
     * dispatchInfo maps GAME_START, GIFT_SENT and STAR_REFRESH to worker messages 5, 6 and 9.
     */
    public enum InfoType {
        GAME_START, GIFT_SENT, STAR_REFRESH,
    }

    /**
     * Of these callbacks, this class calls only onWaitTimeout itself, from notifyTimeUp on the
     * worker thread.
     */
    public interface Delegate {
        void onStatusChanged(boolean active, String activeId, int level, int life);

        void onGameStatusUpdate(int level, int life, int waitSeconds, int waitSecondsTotal,
                StarInfo starInfo, int rank, int rankTotal, String hostId);

        void onCountdownTick(int waitSeconds);

        void onWaitTimeout();

        void onRankRefresh(int rank);

        void onStarInfoUpdate(int rank, int rankTotal, StarInfo starInfo);

        void onGiftReceived(int level, int life, boolean mine);

        void onGameStopped();

        void onPlayerEvent(String id, int score, int pos);
    }

    /**
     * clear sets every field to an empty string, not null.
     */
    public static class StarInfo {
        public String starId;
        public String starName;
        public String starLogo;

        public void clear() {
            starId = "";
            starName = "";
            starLogo = "";
        }
    }

    /**
     * Bound to the worker looper, so every handler it calls runs on that one thread in the order
     * the messages were queued.
     */
    private class WorkerHandler extends Handler {
        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // stop clears mStarted before quitting the looper, so messages still queued after a
            // stop are dropped here.
            if (!mStarted.get()) {
                return;
            }
            switch (msg.what) {
                case 2:
                    dispatchStatusReady(LevelTempletGame.this,
                            (LevelTempletMessage.Result) msg.obj);
                    break;
                case 3:
                    dispatchFinish(LevelTempletGame.this);
                    break;
                case 4:
                    dispatchTick(LevelTempletGame.this);
                    break;
                case 5:
                    LevelTempletStartMsgContent levelTempletStartMsgContent =
                            (LevelTempletStartMsgContent) msg.obj;
                    dispatchStart(LevelTempletGame.this, levelTempletStartMsgContent);
                    break;
                case 6:
                    LevelTempletGiftMsgContent levelTempletGiftMsgContent =
                            (LevelTempletGiftMsgContent) msg.obj;
                    dispatchGift(LevelTempletGame.this, levelTempletGiftMsgContent);
                    break;
                case 7:
                    dispatchTimeUp(LevelTempletGame.this);
                    break;
                case 8:
                    dispatchRecheck(LevelTempletGame.this,
                            (LevelTempletMessage.Result) msg.obj);
                    break;
                case 9:
                    LevelTempletStarRefreshMsgContent levelTempletStarRefreshMsgContent =
                            (LevelTempletStarRefreshMsgContent) msg.obj;
                    dispatchStarRefresh(LevelTempletGame.this, levelTempletStarRefreshMsgContent);
                    break;
                default:
                    break;
            }
        }
    }
}
