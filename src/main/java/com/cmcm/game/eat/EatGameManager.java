/*
 * Runs a camera-overlay eating game: it schedules food entities, feeds them into a shared render
 * list, compares the detector's mouth point with each food to score bites, and draws the
 * count-down, score and result boards as bitmaps in the same list. Most public entry points
 * (initGame, startRound, endRound, release, offerFood, notifyReady and the face callbacks from the
 * record client) post runnables to the record client's render handler rather than acting directly.
 * mStatus starts at -1, becomes end through initGame or reset, gaming through startRound, end
 * again through endRound, and release through release. startRound accepts only the end state.
 * renderBeans is handed to the render dispatcher by startGame, and beans leave the dispatcher
 * through its remove keys.
 */
package com.cmcm.game.eat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import game.eat.round.callback.BiteAnimationEndCallback;
import game.eat.round.callback.FoodArrivalCallback;
import game.eat.round.callback.ScoreBoardEntity;
import game.eat.round.callback.ResultBoardEntity;
import game.eat.round.callback.RecordFileCallback;
import game.eat.round.callback.VidInfoCallback;
import game.eat.round.callback.TickRunnable;
import game.eat.round.callback.FaceDataRunnable;
import game.eat.round.callback.EventCallbackImpl;
import game.eat.round.callback.InitRunnable;
import game.eat.round.callback.StartRoundRunnable;
import game.eat.round.callback.EndRoundRunnable;
import game.eat.round.callback.RoundTimeoutRunnable;
import game.eat.round.callback.OfferFoodRunnable;
import game.eat.round.callback.ReleaseRunnable;
import game.eat.round.callback.ReadyRunnable;
import game.eat.round.callback.FaceStateRunnable;
import game.eat.round.callback.BiteDelayRunnable;

import com.cm.common.common.BaseUtils;
import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.download.Mp3DownloadMgr;
import com.cmcm.game.animation.AlphaAnimation;
import com.cmcm.game.animation.ScaleAnimation;
import com.cmcm.game.animation.renderer.BaseRenderBean;
import com.cmcm.game.animation.renderer.RenderDispatchImpl;
import com.cmcm.live.utils.CommonConflict;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.shortvideo.presenter.VidInfo;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.glrecoder.CameraEncoder2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;

public class EatGameManager implements IEatGameControl, CameraEncoder2.FaceDetectListener {

    public IEatDetector mDetector = new EatDetector();
    public IEatGameControl.OnEatGameListener mListener;

    /**
     * Names fetched once when the class loads; loadSounds keys the loaded sound ids by these same
     * strings, and playSound looks them up.
     */
    public static final String[] soundNames = Mp3DownloadMgr.INSTANCE.getEatGameSounds();
    public SoundPool soundPool;
    /**
     * Maps a sound name to its SoundPool id; filled by loadSounds and emptied by releaseSounds
     * after each id is unloaded.
     */
    public Map<String, LoadedSound> loadedSounds = new HashMap<>();
    private static class LoadedSound {
        public int soundId;
        public String soundName = "";
    }

    public Handler handler;
    public KsyRecordClient recordClient;
    public VideoDataInfo videoInfo;
    public VidInfo vidInfo;
    public RoundEnv roundEnv;
    public RenderDispatchImpl renderDispatch;

    private static final int STATE_END = 0;
    private static final int STATE_GAMING = 1;
    private static final int STATE_RELEASE = 2;
    /**
     * Volatile because it is written by callers of startRound, endRound and release and read by
     * isPlaying from posted work. The value -1 matches none of the three constants, so startRound
     * refuses to run until initGame or reset has set the end state.
     */
    public volatile int mStatus = -1;

    /**
     * Foods built ahead of time by spawnFoods, in rising start-time order; trySpawnFood takes the
     * head only once its start time is due.
     */
    public final Queue<FoodEntity> foodQueue = new LinkedList<>();
    /**
     * Second source for trySpawnFood, used only when no scheduled food is due; a food taken from
     * here gets its start time stamped at the moment it is taken.
     */
    public final Queue<FoodEntity> receivedFoods = new LinkedList<>();

    /**
     * One list holds every drawable: count-down digits, foods, score board and result board.
     * trySpawnFood counts all of them against the spawn limit, not only the foods.
     */
    public final List<BaseRenderBean> renderBeans = new LinkedList<>();
    public Random random = new Random();
    public boolean mGameFinished;

    public View scoreBoardView;
    public TextView scoreText;
    public TextView countDownText;
    /**
     * Concatenation of score, minutes and seconds from the last score-board redraw;
     * updateScoreBoard skips the redraw while this key is unchanged.
     */
    public String lastScoreKey = "";
    public BaseRenderBean scoreBoardBean;

    public View resultBoardView;

    public Runnable tickRunnable = new TickRunnable(this);

    /**
     * Hooks this object up as the recorder's face listener, turns on eat detection and output
     * mirroring off, empties the previous round's beans, hands the list to the dispatcher, stops
     * the detector and loads sounds. The detector is started again by onFaceNotTracked.
     */
    public final void startGame() {
        if (recordClient != null) {
            recordClient.setFaceDetectListener(this);
            recordClient.controlEatDetect(true);
            recordClient.controlOutputMirror(false);
        }

        clearData();

        mGameFinished = false;
        if (renderDispatch != null) {
            renderDispatch.setRenderBeans(renderBeans);
        }

        mDetector.stop();

        loadSounds();
    }

    /**
     * Moves to the end state before releasing, so startRound is accepted again afterwards.
     */
    public final void reset() {
        mStatus = STATE_END;
        releaseRes();
    }

    /**
     * Undoes startGame in reverse: the listener is detached, eat detection is turned off and
     * mirroring back on, the dispatch texture is destroyed, and shared static state in FoodEntity
     * and EatGameUtil is released.
     */
    public final void releaseRes() {
        if (recordClient != null) {
            recordClient.setFaceDetectListener(null);
            recordClient.controlEatDetect(false);
            recordClient.controlOutputMirror(true);
            recordClient.destroyDispatchTexture();
        }

        if (mDetector != null) {
            mDetector.reset();
        }

        clearData();

        releaseSounds();

        FoodEntity.releaseStatic();

        EatGameUtil.release();
    }

    /**
     * Empties the queues and the render list and drops the cached board views, so the next
     * updateScoreBoard call inflates a fresh view and creates a new score bean.
     */
    public final void clearData() {
        renderBeans.clear();
        foodQueue.clear();
        receivedFoods.clear();

        resultBoardView = null;
        scoreBoardView = null;
        scoreBoardBean = null;
    }

    /**
     * Builds the pool only when none exists, so repeated startGame calls reuse it. Up to three
     * sounds can play at once on the music stream.
     */
    public final void loadSounds() {
        if (soundPool != null) {
            return;
        }
        // SoundPool.Builder and AudioAttributes exist only from Lollipop on; older systems use the
        // deprecated constructor with the same three streams.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(3);

            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);

            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        }

        // If the sound archive is not on disk, the download is started and the method returns with
        // an empty pool. Because the pool is now non-null, later calls return at the first check
        // until releaseSounds sets it back to null.
        if (!Mp3DownloadMgr.INSTANCE.hasZipSoundsExist("eat_game_mp3.zip")) {
            // 开始下载音频;
            Mp3DownloadMgr.INSTANCE.downloadZipIfNeeded("eat_game_mp3.zip");
            return;
        }

        if (soundNames.length == 0) {
            return;
        }

        for (String soundName : soundNames) {
            // A file that fails to prepare or load is logged and skipped; the other sounds still
            // load.
            try {
                String filePathName = Mp3DownloadMgr.INSTANCE.prepareSoundFile(soundName).getAbsolutePath();
                int soundID = soundPool.load(filePathName, 1);
                LoadedSound sound = new LoadedSound();
                sound.soundName = soundName;
                sound.soundId = soundID;
                loadedSounds.put(sound.soundName, sound);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each loaded id is unloaded before the pool is released. Setting the field to null lets the
     * next loadSounds build a fresh pool.
     */
    public final void releaseSounds() {
        if (soundPool == null) {
            return;
        }

        if (loadedSounds.size() != 0) {
            for (Map.Entry<String, LoadedSound> item : loadedSounds.entrySet()) {
                soundPool.unload(item.getValue().soundId);
            }
            loadedSounds.clear();
        }
        soundPool.release();

        soundPool = null;
    }

    /**
     * Names that were never loaded, or a missing pool, are ignored. A hit plays at full volume on
     * both channels, with priority 0, no loop and normal rate.
     */
    public final void playSound(String soundName) {
        Log.w("SOUND", soundName);
        if (soundPool == null) {
            return;
        }
        LoadedSound sound = loadedSounds.get(soundName);
        if (sound != null) {
            try {
                soundPool.play(sound.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isPlaying() {
            return mStatus == STATE_GAMING;
    }

    @Override
    public void onFaceDataAvailable(RectF faceBounds, PointF[] points) {
        if (handler != null) {
            handler.post(new FaceDataRunnable(this, faceBounds, points));
        }
    }

    @Override
    public void onFaceNotTracked() {
        mDetector.start();
        if (mListener != null && roundEnv.getStartTime() > roundEnv.getStartOffset()
                && roundEnv.getStartTime() < roundEnv.getStartOffset() + roundEnv.getDuration()
                && isPlaying()) {
            mListener.onGameStarted(false);
        }
    }


    /**
     * Queues the face-state change on the render handler; it is dropped when no handler is set
     * yet.
     */
    public void postFaceState(boolean isNormal) {
        if (handler != null) {
            handler.post(new FaceStateRunnable(this, isNormal));
        }
    }

    /**
     * 布置倒计时动画
     */
    public final void addCountDown() {
        // Both animation instances are shared by all four digit beans, with the same values,
        // duration and start of 300.
        ScaleAnimation scale = (ScaleAnimation) new ScaleAnimation().setValues(new float[]{1.f, 1.5f}).setDuration(.7f).start(300L);
        AlphaAnimation alpha = (AlphaAnimation) new AlphaAnimation().setValues(new float[]{1.f, 0.f}).setDuration(.7f).start(300L);

        BaseRenderBean counter3 = new CountDownEntity(callback);
        Bitmap bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.count_down_three);
        // Centered horizontally. The top is placed halfway between midY and hitY, then raised by
        // half the bitmap height so that the image sits centered on that midpoint.
        counter3.setup(DimenUtils.getScreenWidth()/2F, (roundEnv.getMidY() + roundEnv.getHitY())/2F - bitmap.getHeight()/2, bitmap, bitmap.getHeight());
        counter3.setTag("count_down_three");
        // The beans start at 0, 1000, 2000 and 3000 and each lasts 1000, so "3", "2", "1" and the
        // start image follow one another without overlap over four seconds.
        counter3.setStartTime(0L);
        counter3.setState(1);
        counter3.setDuration(1000F);
        counter3.setScale(EatGameUtil.screenScale);
        counter3.addAnimation(scale);
        counter3.addAnimation(alpha);

        BaseRenderBean counter2 = new CountDownEntity(callback);
        bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.count_down_two);
        counter2.setup(DimenUtils.getScreenWidth()/2F, (roundEnv.getMidY() + roundEnv.getHitY())/2F - bitmap.getHeight()/2, bitmap, bitmap.getHeight());
        counter2.setTag("count_down_two");
        counter2.setStartTime(1000L);
        counter2.setState(2);
        counter2.setDuration(1000F);
        counter2.setScale(EatGameUtil.screenScale);
        counter2.addAnimation(scale);
        counter2.addAnimation(alpha);

        BaseRenderBean counter1 = new CountDownEntity(callback);
        bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.count_down_one);
        counter1.setup(DimenUtils.getScreenWidth()/2F, (roundEnv.getMidY() + roundEnv.getHitY())/2F - bitmap.getHeight()/2, bitmap, bitmap.getHeight());
        counter1.setTag("count_down_one");
        counter1.setStartTime(2000L);
        counter1.setState(2);
        counter1.setDuration(1000F);
        counter1.setScale(EatGameUtil.screenScale);
        counter1.addAnimation(scale);
        counter1.addAnimation(alpha);

        // Only the final image gets a null callback; the three digits report through the shared
        // event callback.
        BaseRenderBean counterGo = new CountDownEntity(null);
        bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.count_down_start);
        counterGo.setup(DimenUtils.getScreenWidth()/2F, (roundEnv.getMidY() + roundEnv.getHitY())/2F - bitmap.getHeight()/2, bitmap, bitmap.getHeight());
        counterGo.setTag("count_down_start");
        counterGo.setStartTime(3000L);
        counterGo.setState(2);
        counterGo.setDuration(1000F);
        counterGo.setScale(EatGameUtil.screenScale);
        counterGo.addAnimation(scale);
        counterGo.addAnimation(alpha);

        renderBeans.add(counter3);
        renderBeans.add(counter2);
        renderBeans.add(counter1);
        renderBeans.add(counterGo);
    }

    /**
     * Inflates the result layout, writes the score into it, and renders it into a bitmap through
     * the view's drawing cache at 226 by 177 dp. If no cache bitmap is produced, no result bean is
     * added.
     */
    public final void showResultBoard(boolean isWithAnim) {
        resultBoardView = LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_result_board, null);
        TextView resultView = resultBoardView.findViewById(R.id.tv_result_score);
        resultView.setText(ApplicationDelegate.getApplication().getString(R.string.score, roundEnv.getIndex()));

        int width = DimenUtils.dp2px(226f);
        int height = DimenUtils.dp2px(177f);

        resultBoardView.setDrawingCacheEnabled(true);
        resultBoardView.measure(width, height);
        resultBoardView.layout(0, 0, width, height);
        resultBoardView.buildDrawingCache();
        Bitmap cacheBitmap = resultBoardView.getDrawingCache();
        if (cacheBitmap == null) {
            return;
        }

        // The cache bitmap belongs to the view and is destroyed on the next line, so a copy is
        // made first and that copy is given to the bean.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        resultBoardView.destroyDrawingCache();
        resultBoardView.setDrawingCacheEnabled(false);

        BaseRenderBean resultBean = new ResultBoardEntity(this);
        resultBean.setMovable(false);
        // With animation the board appears at the current round time; without it, the board
        // appears at the round's end time, startOffset plus duration. It stays for one spawn
        // interval, the same delay endRound uses before posting the timeout runnable.
        resultBean.setStartTime(isWithAnim ? roundEnv.getStartTime() : roundEnv.getStartOffset() + roundEnv.getDuration());
        resultBean.setDuration(roundEnv.getSpawnInterval());
        resultBean.setState(1);
        // Centered on the recording surface: half the surface height minus half the bitmap height
        // gives the top.
        resultBean.setup(DimenUtils.getScreenWidth()/2, recordClient.getSurfaceHeight()/2 - bitmap.getHeight()/2, bitmap, bitmap.getHeight());
        resultBean.setTag("result board, score : " + roundEnv.getIndex());
        resultBean.setSticky(true);

        renderBeans.add(resultBean);
    }

    /**
     * Redraws the score and remaining-time board into a bitmap, but only when the displayed score
     * or second has changed. Nothing is drawn before the round clock reaches startOffset.
     */
    public final void updateScoreBoard() {
        if (scoreBoardView == null) {
            scoreBoardView = LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_score_board, null);
            scoreText = scoreBoardView.findViewById(R.id.tv_score);
            countDownText = scoreBoardView.findViewById(R.id.tv_countdown);
        }

        long endTime = roundEnv.getDuration() + roundEnv.getStartOffset();
        long startTime = roundEnv.getStartTime();
        if (startTime < roundEnv.getStartOffset()) {
            return;
        }

        // Worked example: duration 60000, startOffset 3000, round time 10500 gives 52500 ms left,
        // 52 whole seconds, 0 minutes and 52 seconds, shown as "00 : 52".
        long countDown = endTime - startTime;
        long countDownSec = countDown/1000L;
        long min = countDownSec/60L;
        long sec = countDownSec%60L;
        String cur = "" + roundEnv.getIndex() + min + sec;
        if (TextUtils.equals(lastScoreKey, cur)) {
            return;
        }

        String minStr = "" + min;
        if (min < 10L) {
            minStr = "0" + min;
        }
        String secStr = "" + sec;
        if (sec < 10L) {
            secStr = "0" + sec;
        }

        lastScoreKey = cur;
        scoreText.setText(ApplicationDelegate.getApplication().getString(R.string.score, roundEnv.getIndex()));
        countDownText.setText(minStr + " : " + secStr);

        int width = DimenUtils.dp2px(80f);
        int height = DimenUtils.dp2px(45f);

        scoreBoardView.setDrawingCacheEnabled(true);
        scoreBoardView.measure(width, height);
        scoreBoardView.layout(0, 0, width, height);
        scoreBoardView.buildDrawingCache();

        Bitmap bitmap = scoreBoardView.getDrawingCache();
        if (bitmap == null) {
            return;
        }

        // A copy is taken because the cache bitmap is destroyed just below.
        bitmap = Bitmap.createBitmap(bitmap);
        if (bitmap == null) {
            return;
        }

        scoreBoardView.destroyDrawingCache();
        scoreBoardView.setDrawingCacheEnabled(false);
        // On the first call the bean is created for the whole round window, from startOffset for
        // duration. On later calls the old dispatcher entry is queued for removal, the bean is
        // marked not loaded, and the new bitmap replaces the old one.
        if (scoreBoardBean == null) {
            scoreBoardBean = new ScoreBoardEntity(this);
            scoreBoardBean.setMovable(false);
            scoreBoardBean.setStartTime(roundEnv.getStartOffset());
            scoreBoardBean.setDuration(roundEnv.getDuration());
            scoreBoardBean.setState(1);
            scoreBoardBean.setup(DimenUtils.getScreenWidth()/2, roundEnv.getMidY(), bitmap, bitmap.getHeight());
            scoreBoardBean.setTag("score board, score : " + roundEnv.getIndex() + ", count down : " + countDown);
            renderBeans.add(scoreBoardBean);
        } else {
            renderDispatch.addNeedRemoveKey(scoreBoardBean.getKey());
            scoreBoardBean.setLoaded(false);
            scoreBoardBean.setBitmap(bitmap);
            scoreBoardBean.setTag("score board, score : " + roundEnv.getIndex() + ", count down : " + countDown);
        }
    }

    /**
     * Picks the speed from the time band that startTime falls in, checked from the latest band
     * down: after lateTime, range/3; after midTime, range/2; after earlyTime, range/3; after
     * startOffsetMs, range/4. Each value is negated. Before startOffsetMs the speed is left
     * unchanged.
     */
    public final void updateSpeed(long startTime) {
        if (startTime > roundEnv.getLateTime()) {
            roundEnv.setSpeed(-roundEnv.getRange()/3.0F);
        } else if (startTime > roundEnv.getMidTime()) {
            roundEnv.setSpeed(-roundEnv.getRange()/2.0F);
        } else if (startTime > roundEnv.getEarlyTime()) {
            roundEnv.setSpeed(-roundEnv.getRange()/3.0F);
        } else if (startTime > roundEnv.getStartOffsetMs()) {
            roundEnv.setSpeed(-roundEnv.getRange()/4.0F);
        }
    }


    /**
     * 移除不需要的对象，并处理相关逻辑
     */
    public final void removeExpiredBeans() {
        // Beans are collected first and removed after the loop, because renderBeans cannot be
        // changed while it is being iterated.
        List<BaseRenderBean> removeList = new ArrayList<>();
        for (BaseRenderBean bean : renderBeans) {
            long startTime = roundEnv.getStartTime();
            int beanState = bean.updateState(startTime);

            // State 1 keeps the bean, and its elapsed time is set to the round time minus its own
            // start time.
            if (beanState == 1) {
                bean.setElapsed((long) (startTime - bean.getStartTime()));
                continue;
            }

            // Beans that are no longer in state 1 stay in the list until the round clock passes
            // startOffset, so nothing is removed during the count-down.
            if (startTime > roundEnv.getStartOffset()) {
                removeList.add(bean);
            }
        }
        if (removeList.size() != 0) {
            renderBeans.removeAll(removeList);

            // A bean already marked removed is taken off the list without queueing its key again.
            for (int i = 0; i < removeList.size(); i++) {
                BaseRenderBean bean = removeList.get(i);
                if (!bean.isRemoved()) {
                    renderDispatch.addNeedRemoveKey(bean.getKey());
                }
            }
        }
    }

    /**
     * Releases at most one food per call. Scheduled foods come first, then received ones. Spawning
     * waits while the list is at the spawn limit, or while any food's offsetY is still below midY
     * minus minY, which keeps new food from crowding the newest one.
     */
    public final void trySpawnFood() throws IllegalStateException {
        int spawnCount = roundEnv.getSpawnCount();

        // 当前有效食物数量已达上限，返回
        if (renderBeans.size() >= spawnCount) {
            return;
        }

        // With no food on screen this stays at Float.MAX_VALUE, so the spacing check passes.
        float minTop = Float.MAX_VALUE;

        for (BaseRenderBean bean : renderBeans) {
            if (!(bean instanceof FoodEntity)) {
                continue;
            }
            minTop = Math.min(bean.getOffsetY(), minTop);
        }

        if (minTop < roundEnv.getMidY() - roundEnv.getMinY()) {
            return;
        }

        FoodEntity spawn = null;
        FoodEntity tmp = foodQueue.peek();

        // Scheduled start times are relative to the round, so they are compared with wall-clock
        // time minus resumeTime and startOffset.
        if (tmp != null && tmp.getStartTime() <=
                System.currentTimeMillis() - roundEnv.getResumeTime() - roundEnv.getStartOffset()) {
            spawn = foodQueue.poll();
        }

        if (spawn == null && receivedFoods.peek() != null) {
            spawn = receivedFoods.poll();
            spawn.setStartTime(System.currentTimeMillis() - roundEnv.getResumeTime());

            Log.e("ReceivedFood", spawn.toString() + ", peek time : " + System.currentTimeMillis());
        }

        // 暂时没到弹出食物的阶段
        if (spawn == null) {
            return;
        }

        // The food is passed to loadImage together with a callback that holds renderBeans; nothing
        // is added to the list in this method itself.
        spawn.loadImage(new FoodArrivalCallback(this, spawn, renderBeans), handler);
    }

    /**
     * Allowed only from the end state; in any other state it throws when main-thread checks are on
     * and otherwise returns silently. The tick runnable is first posted one second after the start
     * runnable.
     */
    public void startRound() {
        if (mStatus != STATE_END) {
            if (CommonConflict.mainThreadCheckEnabled) {
                throw new IllegalStateException("status : " + mStatus);
            }
            return;
        }

        mStatus = STATE_GAMING;
        if (handler != null) {
            handler.post(new StartRoundRunnable(this));
            handler.postDelayed(tickRunnable, 1000L);
        }
    }

    /**
     * Ignored unless a round is playing. The timeout runnable follows the end runnable after one
     * spawn interval, matching the result board's duration.
     */
    public void endRound() {
        if (!isPlaying()) {
            return;
        }
        mStatus = STATE_END;
        if (handler != null) {
            handler.post(new EndRoundRunnable(this));
            handler.postDelayed(new RoundTimeoutRunnable(this), roundEnv.getSpawnInterval());
        }
    }

    /**
     * The running score is kept in roundEnv's index; before initialization this returns 0.
     */
    public int getScore() {
        if (roundEnv != null) {
            return roundEnv.getIndex();
        }
        return 0;
    }

    /**
     * Reports the score as a food hit or as a plain score change, telling the listener whether a
     * recording clip will be made. Only then is live recording stopped and a file generated
     * through the record-file callback.
     */
    public final void finishGame(boolean isHit) {
        boolean canRecord = shouldRecord();
        if (mListener != null) {
            if (isHit) {
                mListener.onFoodHit(roundEnv.getIndex(), canRecord);
            } else {
                mListener.onScoreChanged(roundEnv.getIndex(), canRecord);
            }
        }

        if (canRecord) {
            recordClient.stopRecordVideoWhileLive();
            recordClient.genRecordFile(new RecordFileCallback(this));
        }
    }

    /**
     * Sets the release state at once so startRound refuses to run; the actual teardown happens in
     * the posted runnable.
     */
    public void release() {
        mStatus = STATE_RELEASE;
        if (handler != null) {
            handler.post(new ReleaseRunnable(this));
        }
    }

    public void notifyReady() {
        if (handler != null) {
            handler.post(new ReadyRunnable(this));
        }
    }

    /**
     * Asks the system media scanner to index the file; a null or empty path is ignored.
     */
    public final void scanMediaFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(filePath));
        intent.setData(uri);
        ApplicationDelegate.getApplication().sendBroadcast(intent);
    }

    /**
     * @param arr
     * @return index of chance arr
     */
    public final int pickWeightedIndex(float[] arr) {
        double rng = Math.random() * 100;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] > rng) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Splits the surface width into maxFood equal columns and returns the center of a random
     * column. Example: width 1080 and maxFood 4 give 270-pixel columns with centers at 135, 405,
     * 675 and 945.
     */
    public final int computeSpawnX() {
        int seg = roundEnv.getMaxFood();
        int width = recordClient.getSurfaceWidth();
        int itemWidth = width / seg;
        int current = random.nextInt(seg);
        int x = current * itemWidth + itemWidth/2;

        // With screenScale 1 the threshold is 300. A 270-pixel column is 30 short of it, so the
        // edge gap grows from 15 to 45, which dp2px then converts.
        int threshold = (int) (EatGameUtil.screenScale * 300.f);

        // 处理最左边和最右边的表现
        if (current == 0) {
            int gap = 15;
            if (itemWidth < threshold) {
                gap += (threshold - itemWidth);
            }
            x += DimenUtils.dp2px(gap);
        } else if (current == seg - 1){
            int gap = 15;
            if (itemWidth < threshold) {
                gap += (threshold - itemWidth);
            }
            x -= DimenUtils.dp2px(gap);
        }

        return x;
    }

    /**
     * Fills foodQueue with the whole round's schedule. Foods are picked by weighted chance, and
     * start times advance in steps of 2000 or 3000 ms across four phases. A food is queued only
     * while its start offset is still below the round duration.
     */
    public final void spawnFoods() {
        List<FoodEntity.FoodBean> list = EatDataController.getInstance().getDefaultFoodList2();
        if (list.size() == 0) {
            return;
        }
        float[] arr = new float[list.size()];
        float max = 0.f;
        // Builds running totals for pickWeightedIndex. A chance that fails to parse adds nothing,
        // so its slot repeats the previous total and that food can never be picked.
        for (int i = 0; i < list.size(); i++) {
            FoodEntity.FoodBean bean = list.get(i);
            try {
                max += Float.parseFloat(bean.chance);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            arr[i] = max;
        }

        long duration = roundEnv.getDuration();
        long offset = 0L;

        // PHASE 1
        {
            // Example for duration 60000: phase 1 gives 9600/2000, cut to 4 foods at 0 to 6000.
            // Phase 2 gives 10 foods at 8000 to 35000. Phase 2.1 gives 4 foods at 38000 to 44000.
            // Phase 2.2 gives 4 foods at 46000 to 55000. All 22 fit within the duration.
            int count = (int) ((int) (duration * 0.16f) / 2E3f);
            for (int i = 0; i < count; i++) {
                if (offset < duration) {
                    FoodEntity.FoodBean bean = list.get(pickWeightedIndex(arr));
                    FoodEntity food = new FoodEntity(callback);
                    food.setBean(bean);
                    food.setRound(roundEnv);
                    food.setStartTime(offset);
                    food.setState(1);
                    // Every food copies the round speed as it is when the schedule is built; later
                    // updateSpeed calls change only roundEnv.
                    food.setSpeed(roundEnv.getSpeed());
                    foodQueue.offer(food);

                    offset += 2E3;
                }
            }
        }

        // PHASE 2
        {
            int count = (int) ((int) (duration * 0.5f) / 3E3f);
            for (int i = 0; i < count; i++) {
                if (offset < duration) {
                    FoodEntity.FoodBean bean = list.get(pickWeightedIndex(arr));
                    FoodEntity food = new FoodEntity(callback);
                    food.setBean(bean);
                    food.setRound(roundEnv);
                    food.setStartTime(offset);
                    food.setState(1);
                    food.setSpeed(roundEnv.getSpeed());
                    foodQueue.offer(food);

                    offset += 3E3;
                }
            }

            // PHASE 2.1
            count = (int) ((int) (duration * 0.16f) / 2E3f);
            for (int i = 0; i < count; i++) {
                if (offset < duration) {
                    FoodEntity.FoodBean bean = list.get(pickWeightedIndex(arr));
                    FoodEntity food = new FoodEntity(callback);
                    food.setBean(bean);
                    food.setRound(roundEnv);
                    food.setStartTime(offset);
                    food.setState(1);
                    food.setSpeed(roundEnv.getSpeed());
                    foodQueue.offer(food);

                    offset += 2E3;
                }
            }

            // PHASE 2.2
            count = (int) ((int) (duration * 0.16f) / 2E3f);
            for (int i = 0; i < count; i++) {
                if (offset < duration) {
                    FoodEntity.FoodBean bean = list.get(pickWeightedIndex(arr));
                    FoodEntity food = new FoodEntity(callback);
                    food.setBean(bean);
                    food.setRound(roundEnv);
                    food.setStartTime(offset);
                    food.setState(1);
                    food.setSpeed(roundEnv.getSpeed());
                    foodQueue.offer(food);

                    offset += 3E3;
                }
            }
        }
    }

    /**
     * A clip is recorded only when the round is finished and the device counts as high-end; the
     * CPU features are logged each time this is checked.
     */
    public final boolean shouldRecord() {
        Log.e("CPU INFO", BaseUtils.getCpuFeatures());
        return roundEnv.isFinished() && CommonsSDK.isHighEndDevice(true);
    }

    public void setListener(IEatGameControl.OnEatGameListener listener) {
        mListener = listener;
    }

    /**
     * Sets the end state at once so startRound is accepted. The handler is taken from the client
     * only the first time; all other setup runs inside the posted runnable. With no handler,
     * nothing is initialized.
     */
    public void initGame(@NonNull VideoDataInfo info, @NonNull RoundEnv roundEnv, @NonNull KsyRecordClient client, @NonNull RenderDispatchImpl renderDispatch) {
        mStatus = STATE_END;
        if (handler == null) {
            handler = client.getRenderHandler();
        }

        if (handler != null) {
            handler.post(new InitRunnable(this, info, roundEnv, client, renderDispatch));
        }
    }

    /**
     * One shared callback, given to the count-down digits and to every scheduled food.
     */
    public EventCallback callback = new EventCallbackImpl(this);
    public interface EventCallback {
        void onMessage(String msg);
    }

    /**
     * A null bean, or one offered while no round is playing, is dropped; otherwise the food is
     * handed to the render handler.
     */
    public void offerFood(FoodEntity.FoodBean bean) throws IllegalStateException {
        if (bean == null) {
            return;
        }

        if (!isPlaying()) {
            return;
        }

        Log.e("ReceivedFood", bean.toString() + ", offer time : " + System.currentTimeMillis());
        if (handler != null) {
            handler.post(new OfferFoodRunnable(this, bean));
        }
    }

    /**
     * When the mouth is open, finds the inactive food whose center is nearest the mouth point and
     * bites it if it lies within 150. Each bite advances the food's image sequence; on the last
     * image the food becomes active, shows its score and adds it to the total.
     */
    public final void checkBite() {
        if (renderBeans.size() == 0) {
            return;
        }

        if (mDetector.isMouthOpen()) {
            Log.e("EAT", "====================================== EAT YES ======================================");
            PointF p = mDetector.getMouthPoint();
            double minDistance = Double.MAX_VALUE;
            BaseRenderBean foodFocused = null;
            for (BaseRenderBean bean : renderBeans) {
                if (bean == null) {
                    continue;
                }
                if (!(bean instanceof FoodEntity)) {
                    continue;
                }
                // Food bounds are shifted by the food's offsetY and then mapped from surface
                // coordinates into preview coordinates, so they can be compared with the mouth
                // point.
                if (p != null && !((FoodEntity)bean).isActive()) {
                    RectF r = new RectF(bean.getBounds());
                    float diff = bean.getOffsetY();
                    r.top += diff;
                    r.bottom += diff;

                    int previewWidth;
                    int previewHeight;
                    // At 90 or 270 degrees of display rotation the preview's width and height are
                    // swapped before mapping.
                    if (recordClient.getPreviewDisplayOrientation()%180 != 0) {
                        previewWidth = recordClient.getPreviewHeight();
                        previewHeight = recordClient.getPreviewWidth();
                    } else {
                        previewWidth = recordClient.getPreviewWidth();
                        previewHeight = recordClient.getPreviewHeight();
                    }

                    EatGameUtil.mapSurfaceRect(recordClient.getSurfaceWidth(), recordClient.getSurfaceHeight(), previewWidth, previewHeight, r);

                    PointF foodPoint = new PointF(r.centerX(), r.centerY());

                    double dis = EatGameUtil.distance(p, foodPoint);
                    minDistance = Math.min(dis, minDistance);
                    // Ties go to the later food in the list, because equality also passes this
                    // check.
                    if (minDistance == dis) {
                        foodFocused = bean;
                    }
                    Log.e("EAT", "mouth point, x : " + p.x + ", y : " + p.y + "\n"
                            + "food point, x : " + foodPoint.x + ", y : " + foodPoint.y + "\n"
                            + "distance : " + minDistance);
                }
            }
            // Also returns when no candidate was found, since minDistance is then still
            // Double.MAX_VALUE.
            if (minDistance > 150) {
                return;
            }
            if (foodFocused != null) {
                Log.e("EAT", "====================================== BITE YES ======================================");

                FoodEntity food = (FoodEntity) foodFocused;

                // Any image before the last one only advances the bite animation; scoring happens
                // when the final image is reached.
                if (food.getImageIndex() < food.getBean().mImagePath.size() - 1) {
                    food.loadImage(new BiteAnimationEndCallback(this), handler);
                } else {
                    if (!food.isActive()) {
                        food.setActive(true);
                        food.showScore();

                        // Once active, the food no longer qualifies as a bite target, and it is
                        // handed on to the delayed runnable one second later.
                        handler.postDelayed(new BiteDelayRunnable(this, renderBeans, foodFocused), 1000);

                        int score = roundEnv.getIndex();
                        try {
                            // A score that fails to parse adds nothing. The total never drops
                            // below zero: 5 plus a bean score of "-10" gives -5, which becomes 0.
                            score += Integer.parseInt(((FoodEntity) foodFocused).getBean().score);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if (score < 0) {
                            score = 0;
                        }
                        roundEnv.setIndex(score);
                    }
                }

            }

        }
    }

    /**
     * Registers the callback for round data on the video info. The listener's onVideoReady is
     * called right away only if the info was not already prepared.
     */
    public final void bindVidInfo(VidInfo info, boolean isPrepared) {
        if (info == null) {
            return;
        }

        info.setRoundDataListener(new VidInfoCallback(this));

        if (mListener != null && !isPrepared) {
            mListener.onVideoReady(true, info);
        }
    }

}
