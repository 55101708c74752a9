/*
 * Runs a level-based gift game for a live room, driven by messages that are handled one at a time
 * on a worker looper taken from the CPU handler pool. sendStatus and sendInfo wrap status and
 * server payloads as Messages, and LevelMessageHandler dispatches them to the handle methods,
 * which update the shared public fields and the State. Once a status-ready message sets ready, a
 * WAITING phase ticks leftTimeMs down every 500 ms and then asks for a start after a random delay.
 * PLAYING applies gift progress and star refreshes and runs an optional countdown. UI
 * notifications go to GameCallback through uiHandler, and release stops dispatch and drops the
 * callback.
 */
package com.app.game.leveltemplet;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.app.live.utils.CommonsSDK;
import com.app.util.MyCountDownTimer;
import com.torrovex.lvvideo.chat.msgcontent.LevelTempletGiftMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.LevelTempletStarRefreshMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.LevelTempletStartMsgContent;

import app.game.imagecache.TemplateImageManager;
import app.game.star.parse.StarInfoParser;
import app.live.config.HandlerPool;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class LevelTempletGame {

    /**
     * The lifecycle runs DISABLED until a ready status, then WAITING while the pre-game countdown
     * ticks, then PLAYING. DYING is set when the last level completes or a game-end start message
     * arrives during play, and enterWaiting moves it back to WAITING.
     */
    public enum State {
        DISABLED,
        WAITING,
        PLAYING,
        DYING
    }
    public State state = State.DISABLED;

    /**
     * The star shown in the UI; handleStatusReady, handleInitialStatus and handleStarRefresh fill
     * it, and a game end empties it.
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
     * Guards init and release against running twice, and gates every send and every dispatched
     * message. Atomic because it is read on the worker looper and written from uiHandler's thread
     * through postReset.
     */
    public AtomicBoolean running = new AtomicBoolean(false);
    /**
     * 是否满足游戏的使用条件，对应状态接口中的hasActive
     */
    public boolean ready = false;
    /**
     * 当前所处的关卡
     */
    public int curLevel;
    /**
     * Loaded from the template key "interval" when the status becomes ready; nothing here reads it
     * except getInterval.
     */
    public int interval = 0;
    /**
     * The number of levels from the template; isLevelComplete treats curLevel equal to this as the
     * final level.
     */
    public int levelCount;
    /**
     * In seconds; becomes the countdown length after each star refresh and after a game end.
     */
    public int rankRefreshTime;
    /**
     * 当前活动的vid
     */
    public String activeVid;
    /**
     * 已收到就绪状态
     */
    public boolean started;
    /**
     * 游戏即将进入PLAYING状态
     */
    public boolean pendingPlaying;
    /**
     * 是否已发起开始请求
     */
    public boolean startRequested = false;
    
    /**
     * Static, so the per-level targets are shared by every instance, and each loadLevelValues call
     * replaces them.
     */
    public static int[] levelValues;

    public int curLife;
    public StarInfo starInfo;
    // 主播排名
    public int anchorRank;
    // 排名总数
    public int rankTotal;
    /** 剩余时间，单位是毫秒 */
    public int leftTimeMs;
    /**
     * elapsedRealtime of the last tick. tick subtracts only the time since this mark, so
     * wall-clock changes do not move the countdown.
     */
    public long lastTickTime;
    /**
     * Whole seconds left on the play countdown. handleStart reuses it as phaseDuration when a
     * non-end start message arrives outside WAITING.
     */
    public int countdownSeconds;
    public int topOneGold;
    public int myGold;

    public MyCountDownTimer countDownTimer;
    /**
     * Length of the play countdown in seconds; startPlaying and handleStarRefresh multiply it by
     * 1000 for the timer.
     */
    public int phaseDuration;
    /**
     * Timer events are posted to uiHandler and take effect only while ready and PLAYING, so a late
     * tick after a state change or release (callback null) changes nothing.
     */
    public MyCountDownTimer.CountDownLitener countDownListener = new MyCountDownTimer.CountDownLitener() {
        @Override
        public void onFinish() {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null && ready && state == State.PLAYING) {
                        countdownSeconds = 0;
                        callback.showCountdown("00:00", topOneGold, myGold);
                    }
                }
            });
        }

        @Override
        public void onTick(long remain) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null && ready && state == State.PLAYING) {
                        // Truncates rather than rounds, for example remain 59400 gives 59.
                        countdownSeconds = (int) (remain / 1000);
                        callback.showCountdown(MyCountDownTimer.formatTime2(remain, false), topOneGold, myGold);
                    }
                }
            });
        }
    };

    /**
     * Bound to the worker looper created in init; all game logic runs in its messages.
     */
    public Handler messageHandler;
    public Handler uiHandler;
    public GameCallback callback;

    /**
     * Only the callback and the UI handler are kept; init then builds the worker handler.
     */
    public LevelTempletGame(String starId, GameCallback callback, Handler handler, String updateText) {
        this.callback = callback;
        uiHandler = handler;
        init();
    }

    public State getState() {
        return state;
    }
    public int getInterval() {
        return interval;
    }
    public String getStarId() {
        if(starInfo == null) {
            return "";
        }
        return starInfo.starId;
    }

    /**
     * A no-op while already running; after release it can run again and builds a fresh message
     * handler with the state reset to DISABLED.
     */
    public final void init() {
        if(running.get()) {
            return;
        }
        running.set(true);
        started = false;
        pendingPlaying = false;
        state = State.DISABLED;
        starInfo = new StarInfo();
        messageHandler = new LevelMessageHandler(HandlerPool.getCpuHandler().getLooper());
    }

    /**
     * Entries are cast straight to int, so the template list must hold Integers. If the list is
     * missing or its size differs from levelCount, every target stays 0.
     */
    public final void loadLevelValues() {
        levelCount = TemplateImageManager.getInstance().getInt("levels");
        levelValues = new int[levelCount];
        ArrayList arrayList = TemplateImageManager.getInstance().getArrayList("levelValues");
        if(arrayList != null && levelCount == arrayList.size()) {
            for (int i = 0; i < levelCount; i++) {
                levelValues[i] = (int)arrayList.get(i);
            }
        }
    }

    /**
     * Only the final level can complete. For example, with levelCount 3 and curLevel 2 this is
     * false whatever the life.
     */
    public final boolean isLevelComplete(int curlife) {
        if(levelCount == curLevel) {
            int value = curlife;
            int curLevel = this.curLevel;
            return checkLevelProgress(value, curLevel);
        }
        return false;
    }


    /**
     * 检查关卡完成进度
     * @param curlife 当前进度
     * @param level   当前是第几关
     * @return boolean
     */
    public final boolean checkLevelProgress(int curlife, int level) {

        // Indexes levelValues[level - 1], so level must be at least 1 here.
        if(level > levelCount) {
            return false;
        }

        // Direction 1 means life counts down to 0. Otherwise life climbs to the level's target,
        // for example target 500 with life 520 gives true.
        int progressDirection = TemplateImageManager.getInstance().getInt("progressDirection");
        if(progressDirection == 1) {
            return curlife <= 0;
        } else {
            return curlife >= levelValues[level - 1];
        }
    }
    /**
     * 前进和掉血的失败判定
     * @param level 当前是第几关
     * @param life 当前血量
     */
    public final boolean isLifeDecreased(int preLevel, int level, int life) {
        // A level change is always accepted as progress, so only same-level updates are checked.
        if(preLevel != level) {
            return false;
        }
        int progressDirection = TemplateImageManager.getInstance().getInt("progressDirection");
        // With direction 1, local life 40 and an incoming 55, the message is older than what is
        // already shown and is dropped.
        if(progressDirection == 1) {
            return life > curLife; //本次传过来血量仍然大于本地血量，则为失败
        } else {
            return life < curLife;
        }
    }
    /**
     * 游戏信息发送到Game的Handler处理
     */
    public void sendInfo(InfoType type, int arg1, int arg2, Object obj) {
        // Only GIFT_SENT and STAR_REFRESH check the payload type; handleStart copes with a null
        // GAME_START payload itself.
        switch(type) {
            case GAME_START:
                if(messageHandler != null && running.get()) {
                    Message msg = messageHandler.obtainMessage(MSG_GAME_START, obj);
                    messageHandler.sendMessage(msg);
                }
                break;
            case GIFT_SENT:
                if(messageHandler != null && running.get() && obj != null && obj instanceof LevelTempletGiftMsgContent) {
                    Message msg = messageHandler.obtainMessage(MSG_GIFT_SENT, obj);
                    messageHandler.sendMessage(msg);
                }
                break;
            case STAR_REFRESH:
                if(messageHandler != null && running.get() && obj != null && obj instanceof LevelTempletStarRefreshMsgContent) {
                    Message msg = messageHandler.obtainMessage(MSG_STAR_REFRESH, obj);
                    messageHandler.sendMessage(msg);
                }
                break;
            default:
                break;
        }
    }
    /**
     * 游戏状态发送到Game的Handler处理
     * @param type 状态码
     * @param obj 负载对象，对应不同状态
     */
    public void sendStatus(int type, Object obj) {

        // Any other code, or a payload that is not a StarInfo, is treated as not ready and ends in
        // a reset.
        if(type == 1 &&
           obj != null &&
           obj instanceof StarInfoParser.StarInfo )
        {
            if (messageHandler != null && running.get()) {
                Message msg = messageHandler.obtainMessage(MSG_STATUS_READY, obj);
                messageHandler.sendMessage(msg);
            }
        } else {
            if (messageHandler != null && running.get()) {
                Message msg = messageHandler.obtainMessage(MSG_STATUS_NOT_READY, obj);
                messageHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Applies a gift update only while ready and PLAYING. It drops life -1 and updates that would
     * move life backwards on the same level.
     */
    public final void handleGift(LevelTempletGiftMsgContent msgContent) {

        if(!ready) {
            return;
        }
        if(state != State.PLAYING) {
            return;
        }
        int lifeNew = msgContent.getCurLife();
        int levelNew = msgContent.getCurLevel();
        // 记录本次升级之前的关卡
        int levelOld = curLevel;

        if(lifeNew == -1 || isLifeDecreased(levelOld, levelNew, lifeNew)) {
            return;
        }

        curLife = lifeNew;
        curLevel = levelNew;
        topOneGold = msgContent.getTopOneGold();
        boolean isme = false;
        // myGold changes only when the gift's sender is the logged-in user; other senders update
        // topOneGold alone.
        if(!TextUtils.isEmpty(msgContent.getsUid()) && msgContent.getsUid().equals(UserSession.getInstance().getUserId())) {
            myGold = msgContent.getMyGold();
            isme = true;
        }

        // Values are copied into finals so the UI runnable shows this update even if later
        // messages change the fields first.
        final int _life = curLife;
        final int _level = curLevel;
        boolean levelChanged = levelOld != _level;
        boolean finalIsme = isme;

        // The state becomes DYING on the worker, so any further gifts are ignored before the UI
        // hears of it.
        if(isLevelComplete(_life)) {
            state = State.DYING;
        }

        CommonsSDK.runOnMainThread(uiHandler, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    if(levelChanged) {
                        callback.onLevelChanged(_level);
                    }
                    callback.onLevelProgress(_life, _level, finalIsme);
                    // Re-checked when the runnable runs, using curLevel as it stands then.
                    if(isLevelComplete(_life)) {
                        callback.onDying();
                    }
                }
            }
        });
    }

    /**
     * Handles the server's start message: leftTime 0 means play now, and any other value means a
     * waiting phase of that many seconds.
     */
    public final void handleStart(LevelTempletStartMsgContent msgContent) {
        if(msgContent == null) {
            return;
        }
        final int leftTime = msgContent.getLeftTime();
        // A zero-time start while already playing repeats the current round and is ignored.
        if (state == State.PLAYING && leftTime == 0 ) {
            //ignore
            return;
        }

        curLife = msgContent.getCurLife();
        curLevel = msgContent.getCurLevel();
        anchorRank = msgContent.getmAnchorRank();
        rankTotal = msgContent.getRankTotal();

        // Before the ready status arrives (started false) the game only remembers the start.
        if(leftTime == 0) {
            //状态就绪后才开始，否则先记录待开始
            if(started) {
                startPlaying();
            }
            // Set in both branches, so a later handleStatusReady skips waiting and plays at once.
            pendingPlaying = true;
        } else {
            // leftTime != 0
            boolean gameEnd = (msgContent.getGameEnd() == 1);
            if(gameEnd) {
                // Only a round in progress is told it is dying. Then the round data is wiped and
                // the next wait uses the new leftTime.
                if(state == State.PLAYING && leftTime > 0) {
                    state = State.DYING;
                    CommonsSDK.runOnMainThread(uiHandler, new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDying();
                            }
                        }
                    });
                }
                // For example, leftTime 15 gives 15000 ms, measured from this moment.
                this.leftTimeMs = MS * leftTime;
                lastTickTime = SystemClock.elapsedRealtime();

                starInfo.clear();
                topOneGold = 0;
                myGold = 0;
                phaseDuration = rankRefreshTime;
                enterWaiting();
            } else {
                // An ongoing wait keeps its own countdown; only a fresh wait takes the server's
                // time and the remaining play seconds.
                if(state != State.WAITING) {
                    this.leftTimeMs = MS * leftTime;
                    lastTickTime = SystemClock.elapsedRealtime();
                    phaseDuration = countdownSeconds;
                }
                enterWaiting();
            }
        }
    }

    /**
     * 开始请求后收到的游戏状态
     * @param msgContent 消息内容
     */
    public final void handleInitialStatus(StarInfoParser.StarInfo msgContent) {
        // Accepted only after tick has asked for a start and only while still WAITING with the
        // server reporting an active round at zero time; otherwise nothing changes.
        if(ready && startRequested) {
            if(state == State.WAITING && msgContent.hasActive && msgContent.leftTime == 0) {
                leftTimeMs = 0;
                activeVid = msgContent.activeId;
                curLife = msgContent.curLife;
                curLevel = msgContent.curLevel;
                phaseDuration = msgContent.starLeftTime;
                anchorRank = msgContent.anchorRank;
                rankTotal = msgContent.anchorTotal;
                topOneGold = msgContent.topOneGold;
                myGold = msgContent.myGold;
                starInfo.starId = msgContent.starId;
                starInfo.starName = msgContent.starName;
                starInfo.starLogo = msgContent.starLogo;
                // The server's active id must match the template's "activevid"; a mismatch resets
                // the game.
                if(!isActiveVid()) {
                    onNotReady();
                    return;
                }
                startPlaying();
            }
        }
    }

    /**
     * Star refreshes matter only while playing with the rank shown; they reset both gold counters
     * and restart the countdown at rankRefreshTime.
     */
    public final void handleStarRefresh(LevelTempletStarRefreshMsgContent msgContent) {
        if(ready && state == State.PLAYING) {
            if(isRankShown()) {
                anchorRank = msgContent.getAnchorRank();
                rankTotal = msgContent.getRankTotal();
                starInfo.starId = msgContent.getStarId();
                starInfo.starName = msgContent.getStarName();
                starInfo.starLogo = msgContent.getStarLogo();
                topOneGold = 0;
                myGold = 0;
                // The runnable reads the fields when it runs and passes starInfo itself, so the UI
                // sees the latest values.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onRankRefresh(anchorRank, rankTotal, starInfo);
                        }
                    }
                });
                phaseDuration = rankRefreshTime;
                startCountDown(1000 * phaseDuration);
            }
        }
    }


    /**
     * Runs when the delayed start request fires. The callback is invoked directly on the worker
     * thread, not through uiHandler.
     */
    public final void requestStart() {
        if( !ready || !startRequested) {
            return;
        }

        if(state != State.WAITING) {
            return;
        }

        if(callback != null) {
            callback.onRequestStart();
        }
    }

    /**
     * One step of the waiting countdown. It reschedules itself while the state stays WAITING, so
     * leaving WAITING ends the chain.
     */
    public final void tick() {
        if(!ready || state != State.WAITING) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // For example, leftTimeMs 3000 with 520 ms since the last tick gives 2480.
        leftTimeMs -= (int)(now - lastTickTime);
        lastTickTime = now;

        // Only a negative remainder triggers the start request; startRequested keeps it to one
        // request per waiting phase.
        if (leftTimeMs < 0) {
            leftTimeMs = 0;

            if (!startRequested) {
                startRequested = true;
                //随机延迟后触发开始请求
                if (messageHandler != null && running.get()) {
                    // Random delay of 10000 to 29999 ms before requestStart runs.
                    long sendMillis = (new Random()).nextInt(20000) + 10000;
                    messageHandler.sendEmptyMessageDelayed(MSG_START_REQUEST, sendMillis);
                }
            }
        }

        CommonsSDK.runOnMainThread(uiHandler, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // Rounded to the nearest second, read when the runnable runs; 2499 ms shows 2
                    // and 2500 shows 3.
                    final int sec = (int)Math.round(leftTimeMs / 1000.0);
                    callback.onCountdownTick(sec);
                }
            }
        });
        if (messageHandler != null && running.get()) {
            long diff = SystemClock.elapsedRealtime();
            // Subtracts the time this tick took so ticks stay 500 ms apart. If the work took 30 ms
            // the next tick comes in 470 ms, never below 0.
            long sendMillis = Math.max(TICK_INTERVAL + now - diff, 0);
            messageHandler.sendEmptyMessageDelayed(MSG_TICK, sendMillis);
        }
    }

    /**
     * Tells the UI the game is unavailable, then tears the game down through postReset.
     */
    public final void onNotReady() {
        started = false;
        CommonsSDK.runOnMainThread(uiHandler, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStatusUpdate(false, null, 0, 0);
                }
            }
        });
        postReset();
    }

    /**
     * Handles a ready status. With an active round it loads template settings and copies the round
     * data. It then reports the status and either plays at once, because a zero-time start came
     * earlier, or waits for msgContent.leftTime seconds.
     */
    public final void handleStatusReady(StarInfoParser.StarInfo msgContent) {
        final int sort = msgContent.sort;
        final int showTime = msgContent.showTime;
        //获取当前的游戏状态
        ready = msgContent.hasActive;
        // started lets a later zero-time handleStart begin play directly.
        if(ready) {
            started = true;
            loadLevelValues();
            rankRefreshTime = TemplateImageManager.getInstance().getInt("rankRefreshTime");
            interval = TemplateImageManager.getInstance().getInt("interval");

            activeVid = msgContent.activeId;

            curLife = msgContent.curLife;
            curLevel = msgContent.curLevel;
            anchorRank = msgContent.anchorRank;
            rankTotal = msgContent.anchorTotal;
            phaseDuration = msgContent.starLeftTime;

            topOneGold = msgContent.topOneGold;
            myGold = msgContent.myGold;
            starInfo.starId = msgContent.starId;
            starInfo.starName = msgContent.starName;
            starInfo.starLogo = msgContent.starLogo;

            // On a mismatch, onNotReady reports not-ready and resets, and no ready status is sent.
            if(!isActiveVid()) {
                onNotReady();
                return;
            }
        }
        // {@link onStatusUpdate}
        CommonsSDK.runOnMainThread(uiHandler, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // ready and activeVid are read when this runs, not when it was posted.
                    callback.onStatusUpdate(ready, activeVid, sort, showTime);
                }
            }
        });

        // Not ready ends in release on uiHandler, after status updates already posted there.
        if(ready) {
            if(pendingPlaying) {
                this.leftTimeMs = 0;
                startPlaying();
            } else {
                this.leftTimeMs = MS * msgContent.leftTime;
                lastTickTime = SystemClock.elapsedRealtime();
                enterWaiting();
            }
        } else {
            postReset();
        }
    }

    /**
     * TextUtils.equals also counts two nulls as a match.
     */
    public final boolean isActiveVid() {
        String imageRtid = TemplateImageManager.getInstance().getString("activevid");
        if (TextUtils.equals(imageRtid, activeVid)) {
            return true;
        }
        return false;
    }

    /**
     * Also decides whether startPlaying starts a countdown and whether star refreshes are applied.
     */
    public boolean isRankShown() {
        // 0隐藏，1为显示
        return TemplateImageManager.getInstance().getInt("showRankAndTopone") == 1;
    }

    /**
     * The argument is in milliseconds.
     */
    public final void startCountDown(long phaseDuration) {
        if (countDownTimer != null) {
            // The listener is detached before cancel so the old timer cannot report into the new
            // phase.
            countDownTimer.setCountDownListener(null);
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new MyCountDownTimer(phaseDuration, 1000);
        countdownSeconds = (int) (phaseDuration / 1000);
        countDownTimer.setCountDownListener(countDownListener);
        countDownTimer.start();
    }

    /**
     * Does nothing if already playing. Clearing startRequested lets the next waiting phase ask for
     * a start again.
     */
    public final void startPlaying() {
        if (state != State.PLAYING) {
            state = State.PLAYING;
            startRequested = false;

            if(isRankShown()) {
                startCountDown(phaseDuration * 1000);
            }
            CommonsSDK.runOnMainThread(uiHandler, new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        // No start notice if the final level is already complete.
                        if(!isLevelComplete(curLife)) {
                            callback.onPlayingStart(curLife, curLevel, anchorRank, rankTotal, starInfo,
                                    topOneGold, myGold, MyCountDownTimer.formatString(phaseDuration));
                        }
                    }
                }
            });
        }
    }

    /**
     * Zero time left skips waiting.
     */
    public final void enterWaiting() {
        if (!ready) {
            return;
        }
        // A phase that is already waiting keeps its running tick chain, so a second chain is never
        // started.
        if (this.leftTimeMs == 0) {
            startPlaying();
        } else if (state != State.WAITING) {
            state = State.WAITING;
            if (messageHandler != null && running.get()) {
                messageHandler.sendEmptyMessage(MSG_TICK);
            }
        }
    }

    /**
     * Message codes read by LevelMessageHandler; sendInfo, sendStatus, tick and enterWaiting send
     * them.
     */
    final static private int MSG_STATUS_READY = 2;
    final static private int MSG_STATUS_NOT_READY = 3;
    final static private int MSG_TICK = 4;
    final static private int MSG_START_REQUEST = 7;
    final static private int MSG_GAME_START = 5;
    final static private int MSG_GIFT_SENT = 6;
    final static private int MSG_STAR_REFRESH = 9;

    /**
     * Runs on the worker looper, so the handle methods never run at the same time as each other.
     */
    public class LevelMessageHandler extends Handler{
        public LevelMessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // After release, queued and delayed messages, including pending ticks and start
            // requests, are dropped here.
            if(!running.get()) {
                return;
            }
            switch (msg.what) {
                case MSG_STATUS_READY:
                    handleStatusReady((StarInfoParser.StarInfo) msg.obj);
                    break;
                case MSG_STATUS_NOT_READY:
                    onNotReady();
                    break;
                case MSG_TICK:
                    tick();
                    break;
                case MSG_START_REQUEST:
                    requestStart();
                    break;
                case MSG_GAME_START:
                    handleStart((LevelTempletStartMsgContent) msg.obj);
                    break;
                case MSG_GIFT_SENT:
                    handleGift((LevelTempletGiftMsgContent) msg.obj);
                    break;
                // Message code 8 goes to handleInitialStatus.
                case 8:
                    handleInitialStatus((StarInfoParser.StarInfo) msg.obj);
                    break;
                case MSG_STAR_REFRESH:
                    handleStarRefresh((LevelTempletStarRefreshMsgContent) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Spacing of waiting-phase ticks in milliseconds.
     */
    final static private long TICK_INTERVAL = 500;
    final static public int MS = 1000;

    /**
     * Runs once per init. Clearing the callback turns runnables that are still pending into
     * no-ops, since each checks callback first.
     */
    public void release() {
        if(!running.get()) {
            return;
        }
        running.set(false);

        started = false;
        pendingPlaying = false;

        callback = null;

        if (countDownTimer != null) {
            countDownTimer.setCountDownListener(null);
            countDownTimer.cancel();
            countDownTimer = null;
        }

    }

    /**
     * Posted rather than called, so release runs on uiHandler's thread after runnables already
     * queued there.
     */
    public final void postReset() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                release();
            }
        });
    }
    /**
     * UI-side receiver; calls come through uiHandler except onRequestStart, which comes from the
     * worker thread.
     */
    public interface GameCallback {
        void onStatusUpdate(boolean ready, String activeId, int sort, int showTime);
        void onRankRefresh(int anchorRank, int rankTotal, StarInfo star);
        void onPlayingStart(int curLife, int curLevel, int anchorRank, int rankTotal, StarInfo star, int topOneGold, int myGold, String remaintime);
        void showCountdown(String remaintime, int topOneGold, int myGold);
        void onLevelProgress(int curLife, int curLevel, boolean isme);
        void onLevelChanged(int curLevel);
        void onCountdownTick(int leftTime);
        void onRequestStart();
        void onDying();
    }

    /**
     * Types accepted by sendInfo; each maps to one worker message code.
     */
    public enum InfoType {
        GAME_START,
        GIFT_SENT,
        STAR_REFRESH
    }
}
