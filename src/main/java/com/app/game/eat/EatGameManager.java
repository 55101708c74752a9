/*
 * Runs a face-driven food-catching game drawn over a live camera recording. The lifecycle calls
 * pause, resume, release, setMuted, refreshView, offerFood and start2 change mStatus, then post
 * runnables to the handler taken from the record client. spawnFood schedules food into
 * pendingFoodQueue using weighted random picks, and audience gifts wait in offeredFoodQueue.
 * dropNextFood moves due entries into renderList, which startGame hands to the render dispatcher
 * for drawing. checkBite scores the uneaten food nearest the detected mouth, and finishGame
 * reports the result and, on a capable device, finalizes the recording.
 */
package com.app.game.eat;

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

import com.app.common.common.BaseUtils;
import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.download.Mp3DownloadMgr;
import com.app.game.animation.AlphaAnimation;
import com.app.game.animation.ScaleAnimation;
import com.app.game.animation.renderer.BaseRenderBean;
import com.app.game.animation.renderer.RenderDispatchImpl;
import com.app.game.eat.message.EatGameShareMessage;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonConflict;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.shortvideo.presenter.VidInfo;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.glrecoder.CameraEncoder2;

import app.game.eat.internal.FoodBiteCallback;
import app.game.eat.internal.FoodDropCallback;
import app.game.eat.internal.ScoreBoardEntity;
import app.game.eat.internal.ResultBoardEntity;
import app.game.eat.internal.RecordCompleteCallback;
import app.game.eat.internal.VideoUploadCallback;
import app.game.eat.internal.ShareResultCallback;
import app.game.eat.internal.TickRunnable;
import app.game.eat.internal.FaceDataRunnable;
import app.game.eat.internal.EatSoundListener;
import app.game.eat.internal.PrepareRunnable;
import app.game.eat.internal.ResumeRunnable;
import app.game.eat.internal.PauseRunnable;
import app.game.eat.internal.DelayedPauseRunnable;
import app.game.eat.internal.OfferFoodRunnable;
import app.game.eat.internal.ReleaseRunnable;
import app.game.eat.internal.RefreshRunnable;
import app.game.eat.internal.MuteRunnable;
import app.game.eat.internal.BiteRemoveRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;

/**
 * Serves callers through IEatGameControl and receives face callbacks from the recorder; those
 * callbacks are passed on to the handler rather than handled in place.
 */
public class EatGameManager implements IEatGameControl, CameraEncoder2.FaceDetectListener {
    /**
     * Resolved once when the class loads. prepareSounds loads each of these names, and
     * playSoundEffect looks sounds up by the same names.
     */
    public static final String[] soundFiles = Mp3DownloadMgr.INSTANCE.getSoundFileNames();
    /**
     * Created eagerly. startGame starts it, releaseResources stops it, onFaceNotTracked releases
     * it, and checkBite reads hasFace and getEatPoint from it.
     */
    public IEatDetector mDetector = new EatDetector();
    public KsyRecordClient mRecordClient;
    public VideoDataInfo mVideoDataInfo;
    public RoundEnv roundEnv;
    public Handler handler;
    //The food generated for the round, waiting to drop
    public final Queue<FoodEntity> pendingFoodQueue = new LinkedList<>();
    //The food that offered by audiences
    public final Queue<FoodEntity> offeredFoodQueue = new LinkedList<>();
    //The object that holds food and finally draw on the screen
    public final List<BaseRenderBean> renderList = new LinkedList<>();
    /**
     * Gets renderList in startGame and receives the labels of beans to drop through
     * addNeedRemoveKey.
     */
    public RenderDispatchImpl renderDispatch;
    public View scoreBoardView;
    public TextView scoreText;
    public TextView countdownText;
    public View resultBoardView;
    /**
     * Created once per round by updateScoreBoard and reused afterwards; clearData nulls it so the
     * next round builds a fresh one.
     */
    public BaseRenderBean scoreBoardEntity;
    public SoundPool soundPool;
    /**
     * Keyed by sound file name; filled by prepareSounds and emptied by releaseSounds.
     */
    public Map<String, SoundItem> soundMap = new HashMap<>();
    public IEatGameControl.OnEatGameListener mListener;
    public Random random = new Random();
    /**
     * Volatile because pause, resume, release and offerFood read or write it from the caller's
     * thread while posted work runs on the handler. resume only moves 0 to 1, pause only moves 1
     * to 0, and release sets 2 from any state.
     */
    public volatile int mStatus = -1;  //-1 initialized, 0 pause, 1 start, 2 released
    public boolean finished;
    public VidInfo videoInfo;
    /**
     * Holds score, minutes and seconds joined together, so updateScoreBoard redraws only when one
     * of them changes.
     */
    public String lastScoreKey = "";
    /**
     * A single instance, so resume posts the same object each time.
     */
    public Runnable tickRunnable = new TickRunnable(this);
    public SoundListener soundListener = new EatSoundListener(this);

    /**
     * Checks thresholds from the latest stage down, so the first one passed wins; speed is a
     * negative fraction of the x range. Example with an x range of 900: past the final stage -300,
     * past mid -450, past early -300, past the start delay -225. Before the start delay the speed
     * is left unchanged.
     */
    public final void updateSpeed(long time) {
        if (time > roundEnv.getFinalStageTime()) {
            roundEnv.setSpeed(-roundEnv.getXRange() / 3f);
        } else if (time > roundEnv.getMidStageTime()) {
            roundEnv.setSpeed(-roundEnv.getXRange() / 2f);
        } else if (time > roundEnv.getEarlyStageTime()) {
            roundEnv.setSpeed(-roundEnv.getXRange() / 3f);
        } else if (time > roundEnv.getStartDelayMillis()) {
            roundEnv.setSpeed(-roundEnv.getXRange() / 4f);
        }
    }

    /**
     * Does nothing while a pool exists; releaseSounds nulls the pool, so the next startGame builds
     * a new one and loads again. If the sound zip is not yet downloaded, this call starts the
     * download and soundMap stays empty for this pool.
     */
    public final void prepareSounds() {
        if (soundPool != null) return;
        // SoundPool.Builder and AudioAttributes need Lollipop; older devices use the legacy
        // constructor with the same three streams on the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(3);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        }
        if (Mp3DownloadMgr.INSTANCE.isDownloaded("eat_game_mp3.zip")) {
            if (soundFiles.length == 0) return;
            for (String soundFile : soundFiles) {
                // Each file has its own try block, so one failing file is skipped without stopping
                // the rest.
                try {
                    File file = Mp3DownloadMgr.INSTANCE.getSoundFile(soundFile);
                    int soundId = soundPool.load(file.getAbsolutePath(), 1);
                    SoundItem item = new SoundItem();
                    item.fileName = soundFile;
                    item.soundId = soundId;
                    soundMap.put(item.fileName, item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Mp3DownloadMgr.INSTANCE.download("eat_game_mp3.zip");
        }
    }

    @Override
    public void pause() {
        // Acts only on a running game. Setting status 0 first makes isPlaying false at once, so
        // offerFood starts ignoring gifts before the posted pause work runs.
        if (!isPlaying()) return;
        mStatus = 0;
        if (handler != null) {
            handler.post(new PauseRunnable(this));
            // A second pause step follows one spawn interval after the first.
            handler.postDelayed(new DelayedPauseRunnable(this), roundEnv.getSpawnInterval());
        }
    }

    @Override
    public void setMuted(boolean muted) {
        if (handler != null) {
            handler.post(new MuteRunnable(this, muted));
        }
    }

    /**
     * For each bean, updateState is evaluated at the current data time. A result of 1 applies its
     * modifiers with time measured from the bean's base time. Any other result removes the bean,
     * but only once the data time has passed the start delay. Doomed beans are collected first so
     * renderList is not changed while it is being iterated.
     */
    public final void removeExpiredItems() {
        long currentTime;
        List<BaseRenderBean> needRemoveList = new ArrayList<>();
        for (BaseRenderBean baseRenderable : renderList) {
            currentTime = roundEnv.getBonusStartTime(); //data time from beginning
            if (baseRenderable.updateState(currentTime) == 1) {
                // Example: base time 3000 at data time 4500 gives modifiers at 1500.
                baseRenderable.applyModifiers((long) (currentTime - baseRenderable.getBaseTime()));
            } else if (currentTime > roundEnv.getStartDelay()) {
                needRemoveList.add(baseRenderable);
            }
        }
        if (needRemoveList.size() == 0) return;
        renderList.removeAll(needRemoveList);
        for (int i = 0; i < needRemoveList.size(); i++) {
            BaseRenderBean renderBean = needRemoveList.get(i);
            // Only hidden beans have their label queued for removal in the dispatcher.
            if (!renderBean.isVisible()) {
                renderDispatch.addNeedRemoveKey(renderBean.getLabel());
            }
        }
    }

    /**
     * Renders the result layout off screen at 226 x 177 dp, copies it into a bitmap and adds it as
     * a hidden, paused bean.
     */
    public final void addResultBoard(boolean existCountdown) {
        resultBoardView = LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_result_board, null);
        TextView scoreText = resultBoardView.findViewById(R.id.tv_result_score);
        scoreText.setText(ApplicationDelegate.getApplication().getString(R.string.score, roundEnv.getEatCount()));
        int measureWidth = DimenUtils.dp2px(226), measuredHeight = DimenUtils.dp2px(177);
        resultBoardView.setDrawingCacheEnabled(true);
        resultBoardView.measure(measureWidth, measuredHeight);
        resultBoardView.layout(0, 0, measureWidth, measuredHeight);
        resultBoardView.buildDrawingCache();
        Bitmap bitmap = resultBoardView.getDrawingCache();
        if (bitmap == null) return;
        // The copy is taken before destroyDrawingCache frees the cache bitmap.
        Bitmap bmp = Bitmap.createBitmap(bitmap);
        resultBoardView.destroyDrawingCache();
        resultBoardView.setDrawingCacheEnabled(false);
        BaseRenderBean renderBean = new ResultBoardEntity(this);
        renderBean.setVisible(false);  //Set result board hidden
        // With a countdown the board starts at the current data time; otherwise it starts at the
        // round's end. Example: start delay 4000 and duration 60000 give 64000.
        renderBean.setBaseTime(existCountdown ? roundEnv.getBonusStartTime() : (roundEnv.getStartDelay() + roundEnv.getDuration()));
        renderBean.setEndTime(roundEnv.getSpawnInterval());
        renderBean.setState(1);
        // Centred horizontally on the window and vertically on the surface: a 1920 surface and a
        // 400 bitmap give y = 960 - 200 = 760.
        renderBean.initialize(DimenUtils.getWindowWidth() / 2, mRecordClient.getSurfaceHeight() / 2 - bmp.getHeight() / 2, bmp, bmp.getHeight());
        // The label carries the score, which gives each result board its own dispatcher key.
        renderBean.setLabel("result board, score : " + roundEnv.getEatCount());
        renderBean.setPaused(true);
        renderList.add(renderBean);
    }

    public final void dropNextFood() throws IllegalStateException {
        // The cap counts every bean in renderList, including the score board, countdown and result
        // board, not just food.
        if (renderList.size() >= roundEnv.getMaxFoodCount()) return;

        float minY = Float.MAX_VALUE;
        //Get closest y offset to ensure not overlapping
        for (BaseRenderBean entity : renderList) {
            if (entity instanceof FoodEntity) {
                minY = Math.min(entity.getMoveOffset(), minY);
            }
        }
        // The smallest move offset belongs to the food nearest the top. Nothing drops while that
        // food is still above minY minus minX, which keeps falling food spaced apart.
        if (minY < (roundEnv.getMinY() - roundEnv.getMinX())) return;

        FoodEntity foodEntity = pendingFoodQueue.peek();
        if (foodEntity != null) {
            // A pending entity drops only when its scheduled base time (spawnFood counts from 0)
            // is at most now minus lastEatTime minus the start delay. Example: now - lastEatTime =
            // 10000 and a delay of 4000 give 6000, so an entity at 6000 drops and one at 8000
            // waits.
            long base = System.currentTimeMillis() - roundEnv.getLastEatTime() - roundEnv.getStartDelay();
            if (foodEntity.getBaseTime() <= base) {
                foodEntity = pendingFoodQueue.poll();
            } else {
                foodEntity = null;
            }
        }
        // Audience food is used only when no scheduled entity is due, and it is stamped with now
        // minus lastEatTime, without the start delay.
        if (foodEntity == null) {
            foodEntity = offeredFoodQueue.peek();
            if (foodEntity != null) {
                foodEntity = offeredFoodQueue.poll();
                foodEntity.setBaseTime(System.currentTimeMillis() - roundEnv.getLastEatTime());
                Log.e("ReceivedFood", foodEntity.toString() + ", peek time : " + System.currentTimeMillis());
            }
        }
        if (foodEntity == null) return;
        // The image loads asynchronously; the entity and renderList go to FoodDropCallback
        // together with the handler.
        foodEntity.loadImage(new FoodDropCallback(this, foodEntity, renderList), handler);
    }

    public final void finishGame(boolean miss) {
        // Evaluated once, and the same value goes to the listener and decides whether recording is
        // finalized.
        boolean isHighEnd = checkHighEnd();
        if (mListener != null) {
            if (miss) {
                mListener.onFoodMissed(roundEnv.getEatCount(), isHighEnd);
            } else {
                mListener.onFoodEaten(roundEnv.getEatCount(), isHighEnd);
            }
        }
        if (isHighEnd) {
            // Recording stops before genRecordFile is asked for the file; RecordCompleteCallback
            // receives the result.
            mRecordClient.stopRecordVideoWhileLive();
            mRecordClient.genRecordFile(new RecordCompleteCallback(this));
        }
    }

    public final void spawnFood() {
        List<FoodEntity.FoodBean> foodArray = EatDataController.getInstance().getDefaultFoodList2();
        // With no food definitions, no food is scheduled.
        if (foodArray.size() == 0) return;

        // Builds cumulative chances: "20", "30", "50" give [20, 50, 100]. An unparseable chance
        // counts as 0 and repeats the previous total, so pickWeightedIndex never selects it.
        float[] pool = new float[foodArray.size()];
        float pNum = 0F;
        for (int i = 0; i < foodArray.size(); ++i) {
            FoodEntity.FoodBean model = foodArray.get(i);
            float numericalChance = 0F;
            try {
                numericalChance = Float.parseFloat(model.chance);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            pNum += numericalChance;  // probability
            pool[i] = pNum;
        }

        long duration = roundEnv.getDuration();
        long currentTime = 0L;
        // Example for a 60000 duration: short = (int) 4.8 = 4 and long = (int) 10.0 = 10. The four
        // passes then place 4 foods every 2 s (0 to 6000), 10 every 3 s (8000 to 35000), 4 every 2
        // s (38000 to 44000) and 4 every 3 s (46000 to 55000).
        int shortFoodCount = (int) (0.16f * duration / 2000);
        int longFoodCount = (int) (0.5f * duration / 3000);

        int a = 0;
        // Every pass also stops once currentTime reaches the duration, so a short round gets fewer
        // foods than the counts.
        while (a < shortFoodCount && currentTime < duration) {
            FoodEntity.FoodBean foodBean = foodArray.get(pickWeightedIndex(pool));
            FoodEntity foodEntity = new FoodEntity(soundListener);
            foodEntity.setFoodBean(foodBean);
            foodEntity.setRoundEnv(roundEnv);
            foodEntity.setBaseTime(currentTime);
            foodEntity.setState(1);
            // Copies the round speed as it is at spawn time.
            foodEntity.setSpeed(roundEnv.getSpeed());
            pendingFoodQueue.offer(foodEntity);
            currentTime = (long) (currentTime + (2.0f * 1000));
            ++a;
        }

        a = 0;
        while (a < longFoodCount && currentTime < duration) {
            FoodEntity.FoodBean foodBean = foodArray.get(pickWeightedIndex(pool));
            FoodEntity foodEntity = new FoodEntity(soundListener);
            foodEntity.setFoodBean(foodBean);
            foodEntity.setRoundEnv(roundEnv);
            foodEntity.setBaseTime(currentTime);
            foodEntity.setState(1);
            foodEntity.setSpeed(roundEnv.getSpeed());
            pendingFoodQueue.offer(foodEntity);
            currentTime = (long) (currentTime + (3.0f * 1000));
            ++a;
        }
        a = 0;
        // Uses the short count again with a 2 s step.
        while (a < shortFoodCount && currentTime < duration) {
            FoodEntity.FoodBean foodBean = foodArray.get(pickWeightedIndex(pool));
            FoodEntity foodEntity = new FoodEntity(soundListener);
            foodEntity.setFoodBean(foodBean);
            foodEntity.setRoundEnv(roundEnv);
            foodEntity.setBaseTime(currentTime);
            foodEntity.setState(1);
            foodEntity.setSpeed(roundEnv.getSpeed());
            pendingFoodQueue.offer(foodEntity);
            currentTime = (long) (currentTime + (2.0f * 1000));
            ++a;
        }

        a = 0;
        // Uses the short count with a 3 s step.
        while (a < shortFoodCount && currentTime < duration) {
            FoodEntity.FoodBean foodBean = foodArray.get(pickWeightedIndex(pool));
            FoodEntity foodEntity = new FoodEntity(soundListener);
            foodEntity.setFoodBean(foodBean);
            foodEntity.setRoundEnv(roundEnv);
            foodEntity.setBaseTime(currentTime);
            foodEntity.setState(1);
            foodEntity.setSpeed(roundEnv.getSpeed());
            pendingFoodQueue.offer(foodEntity);
            currentTime = (long) (currentTime + (3.0f * 1000));
            ++a;
        }
    }

    @Override
    public int getScore() {
        // Returns 0 before start2 has prepared a round environment.
        return roundEnv != null ? roundEnv.getEatCount() : 0;
    }

    /**
     * Splits the surface width into foodLimit lanes, picks one at random and returns its centre x.
     * foodLimit must be positive, since it is a divisor.
     */
    public final int computeLanePositionInstance() {
        int laneCount = roundEnv.getFoodLimit();
        int laneWidth = mRecordClient.getSurfaceWidth() / laneCount;

        //Generate random room
        int laneIndex = random.nextInt(laneCount);
        // Example: width 1080 with 4 lanes gives 270 per lane, so lane 0 has its centre at 135.
        int position = laneIndex * laneWidth;
        position += (laneWidth / 2);

        int scaledWidth = (int) (EatGameUtil.SCREEN_SCALE * 300);
        // True when a lane is narrower than 300 scaled by SCREEN_SCALE; at scale 1, a 270 lane
        // qualifies with a deficit of 30.
        boolean shortDistance = laneWidth < scaledWidth;

        //Avoid food beyond screen view
        if (laneIndex == 0) {
            // The edge lanes are moved inward by 15 plus any deficit, passed through dp2px; in the
            // example that is dp2px(45).
            position += DimenUtils.dp2px(((shortDistance ? scaledWidth - laneWidth : 0) + 15));
        } else if (laneIndex == laneCount - 1) {
            position -= DimenUtils.dp2px(((shortDistance ? scaledWidth - laneWidth : 0) + 15));
        }

        return position;
    }

    public final void startGame() {
        if (mRecordClient != null) {
            // Routes the recorder's face data to this object, turns eat detection on and turns
            // output mirroring off; releaseResources restores each of these.
            mRecordClient.setFaceDetectListener(this);
            mRecordClient.controlEatDetect(true);
            mRecordClient.controlOutputMirror(false);
        }
        // Clears before the list is handed to the dispatcher, so it starts the round empty.
        clearData();
        finished = false;

        if (renderDispatch != null) {
            // Passes the same list object, so later adds and removals in renderList reach the
            // dispatcher.
            renderDispatch.setRenderBeans(renderList);
        }
        mDetector.startDetecting();
        prepareSounds();
    }

    public final boolean checkHighEnd() {
        Log.e("CPU INFO", BaseUtils.getCpuFeatures());
        // True only when the score is visible and the device counts as high end.
        return roundEnv.isScoreVisible() && CommonsSDK.isHighEndDevice(true);
    }

    public final void releaseResources() {
        if (mRecordClient != null) {
            mRecordClient.setFaceDetectListener(null);
            mRecordClient.controlEatDetect(false);
            mRecordClient.controlOutputMirror(true);
            // Mirroring is turned back on here, undoing the setting made in startGame.
            mRecordClient.destroyDispatchTexture();
        }
        if (mDetector != null) {
            mDetector.stopDetecting();
        }
        clearData();
        releaseSounds();
        // Static caches are freed last, after the per-round data and sounds.
        FoodEntity.releaseCache();
        EatGameUtil.release();
    }

    public final void releaseSounds() {
        if (soundPool == null) return;
        if (soundMap.size() != 0) {
            for (Map.Entry<String, SoundItem> entry : soundMap.entrySet()) {
                // Each loaded id is unloaded before the pool itself is released; nulling the pool
                // lets prepareSounds rebuild it.
                soundPool.unload(entry.getValue().soundId);
            }
            soundMap.clear();
        }
        soundPool.release();
        soundPool = null;
    }

    public final void checkBite() {
        // Needs food on screen and a tracked face.
        if (renderList.size() == 0) return;
        if (!mDetector.hasFace()) return;
        Log.e("EAT", "====================================== EAT YES ======================================");
        PointF mouthPoint = mDetector.getEatPoint();
        double minDistance = Double.MAX_VALUE;
        double currentDistance;
        BaseRenderBean closestEntity = null;

        //Get closest point
        for (BaseRenderBean entity : renderList) {
            if (entity == null) continue;
            if (!(entity instanceof FoodEntity)) continue;
            if (mouthPoint == null) continue;
            // Food already marked eaten is skipped, so it cannot be scored twice during its
            // removal delay.
            if (((FoodEntity) entity).isEaten()) continue;

            // The bounds are copied so shifting them by the fall offset leaves the entity's own
            // bounds untouched.
            RectF bounds = new RectF(entity.getBounds());
            float moveOffset = entity.getMoveOffset();
            bounds.top += moveOffset;
            bounds.bottom += moveOffset;
            int previewWidthInLand, previewHeightInLand;
            // An orientation of 90 or 270 means the preview is rotated, so its width and height
            // are swapped before mapping.
            if (mRecordClient.getPreviewDisplayOrientation() % 180 != 0) {
                previewWidthInLand = mRecordClient.getPreviewHeight();
                previewHeightInLand = mRecordClient.getPreviewWidth();
            } else {
                previewWidthInLand = mRecordClient.getPreviewWidth();
                previewHeightInLand = mRecordClient.getPreviewHeight();
            }
            // Maps the food rectangle from surface coordinates into preview coordinates, where the
            // mouth point is measured.
            EatGameUtil.mapRect(mRecordClient.getSurfaceWidth(), mRecordClient.getSurfaceHeight(), previewWidthInLand, previewHeightInLand, bounds);
            PointF foodPoint = new PointF(bounds.centerX(), bounds.centerY());
            currentDistance = EatGameUtil.distance(mouthPoint, foodPoint);
            minDistance = Math.min(currentDistance, minDistance);
            // minDistance is already updated, so equality means this food is the new nearest; a
            // tie goes to the later entity.
            if (minDistance == currentDistance) {
                closestEntity = entity;
            }
            Log.e("EAT", "mouth point, x : " + mouthPoint.x + ", y : " + mouthPoint.y + "\n"
                    + "food point, x : " + foodPoint.x + ", y : " + foodPoint.y
                    + "\ndistance : " + minDistance);
        }

        // Covers a missing mouth point too: every entity is skipped, minDistance stays at
        // Double.MAX_VALUE, and nothing is bitten.
        if (minDistance > 150) return;

        //Change animation status for food
        if (closestEntity != null) {
            Log.e("EAT", "====================================== BITE YES ======================================");
            FoodEntity closest = (FoodEntity) closestEntity;
            // While the image index is below the last image path index, the bite only calls
            // loadImage again with FoodBiteCallback. Only at the last index is the food marked
            // eaten and scored. Example: three images give indexes 0 and 1 as bites and index 2 as
            // the scoring bite.
            if (closest.getImageIndex() < closest.getFoodBean().mImagePath.size() - 1) {
                //Bite animation not finished, still playing bite animation
                closest.loadImage(new FoodBiteCallback(this), handler);
            } else if (!closest.isEaten()) {
                //Bite animation status finished but the visible status still exists
                closest.setEaten(true);
                closest.onEaten();
                // Removal is delayed 1000 ms so the eaten state stays on screen briefly.
                handler.postDelayed(new BiteRemoveRunnable(this, renderList, closestEntity), 1000);

                //Increase score
                int nextScore = roundEnv.getEatCount();
                // An unparseable score adds nothing.
                try {
                    nextScore += Integer.parseInt(((FoodEntity) closestEntity).getFoodBean().score);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Negative food scores can lower the total, but never below 0: a count of 3 and a
                // score of "-5" give 0.
                nextScore = nextScore < 0 ? 0 : nextScore;
                roundEnv.setEatCount(nextScore);
            }
        }
    }

    /**
     * Inflates the layout on first use, then redraws it into a bitmap only when the score or the
     * displayed time changes.
     */
    public final void updateScoreBoard() {
        if (scoreBoardView == null) {
            scoreBoardView = LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.item_score_board, null);
            scoreText = scoreBoardView.findViewById(R.id.tv_score);
            countdownText = scoreBoardView.findViewById(R.id.tv_countdown);
        }
        // Countdown = (duration + start delay) - data time. Example: delay 4000, duration 60000
        // and data time 10500 give 53500, so 0 minutes and 53 seconds, shown as "00 : 53".
        long duration = roundEnv.getDuration() + roundEnv.getStartDelay(); //use duration to calculate count down
        long dataTime = roundEnv.getBonusStartTime();
        // Nothing is drawn before the start delay ends.
        if (dataTime < roundEnv.getStartDelay()) return;
        long delta = duration - dataTime;

        long seconds = delta / 1000;
        long minute = seconds / 60;
        seconds = seconds % 60;

        String countdownKey = (new StringBuilder()).append(roundEnv.getEatCount()).append(minute).append(seconds).toString();
        if (TextUtils.equals(lastScoreKey, countdownKey)) return;
        lastScoreKey = countdownKey;

        scoreText.setText(ApplicationDelegate.getApplication().getString(R.string.score, roundEnv.getEatCount()));
        StringBuilder cd = new StringBuilder();
        if (minute < 10)
            cd.append("0");
        cd.append(minute).append(" : ");
        if (seconds < 10)
            cd.append("0");
        cd.append(seconds);
        countdownText.setText(cd.toString());
        // Rendered off screen at 80 x 45 dp.
        int measuredWidth = DimenUtils.dp2px(80), measuredHeight = DimenUtils.dp2px(45);
        scoreBoardView.setDrawingCacheEnabled(true);
        scoreBoardView.measure(measuredWidth, measuredHeight);
        scoreBoardView.layout(0, 0, measuredWidth, measuredHeight);
        scoreBoardView.buildDrawingCache();
        Bitmap cache = scoreBoardView.getDrawingCache();
        if (cache == null) return;
        Bitmap drawingBoard = Bitmap.createBitmap(cache);
        if (drawingBoard == null) return;
        scoreBoardView.destroyDrawingCache();
        scoreBoardView.setDrawingCacheEnabled(false);
        // The first board spans from the start delay with the round duration as end time and is
        // added to renderList. Later updates keep the same entity.
        if (scoreBoardEntity == null) {
            scoreBoardEntity = new ScoreBoardEntity(this);
            scoreBoardEntity.setVisible(false);
            scoreBoardEntity.setBaseTime(roundEnv.getStartDelay());  //start from beginning
            scoreBoardEntity.setEndTime(roundEnv.getDuration());
            scoreBoardEntity.setState(1);
            scoreBoardEntity.initialize(DimenUtils.getWindowWidth() / 2, roundEnv.getMinY(), drawingBoard, drawingBoard.getHeight());
            scoreBoardEntity.setLabel("score board, score : " + roundEnv.getEatCount() + ", count down : " + delta);
            renderList.add(scoreBoardEntity);
        } else {
            // The old label is queued for removal before it is replaced, so the dispatcher drops
            // the key under which the previous bitmap was registered.
            renderDispatch.addNeedRemoveKey(scoreBoardEntity.getLabel());
            scoreBoardEntity.setHidden(false);
            scoreBoardEntity.setBitmap(drawingBoard);
            scoreBoardEntity.setLabel("score board, score : " + roundEnv.getEatCount() + ", count down : " + delta);
        }
    }

    @Override
    public void refreshView() {
        if (handler != null) {
            handler.post(new RefreshRunnable(this));
        }
    }

    /**
     * Nulling the views and the entity makes updateScoreBoard inflate and add a fresh board in the
     * next round.
     */
    public final void clearData() {
        renderList.clear();
        pendingFoodQueue.clear();
        offeredFoodQueue.clear();

        resultBoardView = null;
        scoreBoardView = null;
        scoreBoardEntity = null;
    }

    /**
     * Queues four beans for 3, 2, 1 and start at 0, 1000, 2000 and 3000, each lasting 1000, all
     * sharing one scale and one alpha animation.
     */
    public final void showCountdown() {
        ScaleAnimation scale = (ScaleAnimation) new ScaleAnimation().setScaleValues(new float[]{1.0f, 1.5f}).setDuration(0.7f).start(300);
        AlphaAnimation alpha = (AlphaAnimation) new AlphaAnimation().setAlphaValues(new float[]{1.0f, 0.0f}).setDuration(0.7f).start(300);
        //Countdown third
        BaseRenderBean countDownEntity = new CountDownEntity(soundListener);
        Bitmap cdt = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.count_down_three);
        // Centred horizontally, and vertically on the midpoint of minY and maxY minus half the
        // bitmap height.
        countDownEntity.initialize(DimenUtils.getWindowWidth() / 2.0f, (roundEnv.getMinY() + roundEnv.getMaxY()) / 2.0f - (cdt.getHeight() / 2),
                cdt, cdt.getHeight());
        countDownEntity.setLabel("count_down_three");
        countDownEntity.setBaseTime(0);
        // Only the first bean starts in state 1; the other three start in state 2.
        countDownEntity.setState(1);
        countDownEntity.setEndTime(1000);
        countDownEntity.setScale(EatGameUtil.SCREEN_SCALE);
        countDownEntity.setAnimation(scale);
        countDownEntity.setAnimation(alpha);

        //Countdown second
        BaseRenderBean countDownEntity2 = new CountDownEntity(soundListener);
        Bitmap cds = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.count_down_two);
        countDownEntity2.initialize(DimenUtils.getWindowWidth() / 2.0f, (roundEnv.getMinY() + roundEnv.getMaxY()) / 2.0f - (cds.getHeight() / 2),
                cds, cds.getHeight());
        countDownEntity2.setLabel("count_down_two");
        countDownEntity2.setBaseTime(1000);
        countDownEntity2.setState(2);
        countDownEntity2.setEndTime(1000);
        countDownEntity2.setScale(EatGameUtil.SCREEN_SCALE);
        countDownEntity2.setAnimation(scale);
        countDownEntity2.setAnimation(alpha);

        //Countdown first
        BaseRenderBean countDownEntity3 = new CountDownEntity(soundListener);
        Bitmap cdf = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.count_down_one);
        countDownEntity3.initialize(DimenUtils.getWindowWidth() / 2.0f, (roundEnv.getMinY() + roundEnv.getMaxY()) / 2.0f - (cdf.getHeight() / 2),
                cdf, cdf.getHeight());
        countDownEntity3.setLabel("count_down_one");
        countDownEntity3.setBaseTime(2000);
        countDownEntity3.setState(2);
        countDownEntity3.setEndTime(1000);
        countDownEntity3.setScale(EatGameUtil.SCREEN_SCALE);
        countDownEntity3.setAnimation(scale);
        countDownEntity3.setAnimation(alpha);
        //Countdown start
        BaseRenderBean countDownEntity4 = new CountDownEntity(null);
        Bitmap cd0 = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.count_down_start);
        countDownEntity4.initialize(DimenUtils.getWindowWidth() / 2.0f, (roundEnv.getMinY() + roundEnv.getMaxY()) / 2.0f - (cd0.getHeight() / 2),
                cd0, cd0.getHeight());
        countDownEntity4.setLabel("count_down_start");
        countDownEntity4.setBaseTime(3000);
        countDownEntity4.setState(2);
        countDownEntity4.setEndTime(1000);
        countDownEntity4.setScale(EatGameUtil.SCREEN_SCALE);
        countDownEntity4.setAnimation(scale);
        countDownEntity4.setAnimation(alpha);
        renderList.add(countDownEntity);
        renderList.add(countDownEntity2);
        renderList.add(countDownEntity3);
        renderList.add(countDownEntity4);
    }

    @Override
    public boolean isPlaying() {
        return mStatus == 1;
    }

    public final void playSoundEffect(String soundFile) {
        Log.w("SOUND", soundFile);
        // Does nothing before sounds are prepared or for a name that was never loaded; playback
        // errors are swallowed.
        if (soundPool == null) return;
        SoundItem soundItem = soundMap.get(soundFile);
        if (soundItem != null) {
            try {
                soundPool.play(soundItem.soundId, 1, 1, 0, 0, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFaceDataAvailable(RectF rectF, PointF[] points) {
        if (handler != null) {
            // Face data arriving before start2 has found a handler is dropped.
            handler.post(new FaceDataRunnable(this, rectF, points));
        }
    }

    @Override
    public void onFaceNotTracked() {
        // Runs on the caller's thread, not posted. The listener hears onPauseChanged(false) only
        // when the game is playing and the data time lies strictly inside the playing window
        // between the start delay and start delay plus duration.
        mDetector.release();
        if (mListener != null
                && roundEnv.getBonusStartTime() > roundEnv.getStartDelay()
                && roundEnv.getBonusStartTime() < roundEnv.getStartDelay() + roundEnv.getDuration()) {
            if (isPlaying()) mListener.onPauseChanged(false);
        }
    }

    @Override
    public void resume() {
        // Only a paused game resumes. Any other state throws in the debug server environment and
        // is ignored otherwise.
        if (mStatus != 0) {
            if (CommonConflict.DEBUG_SERVER_ENV) {
                throw new IllegalStateException("status : " + mStatus);
            }
            return;
        }
        mStatus = 1;
        if (handler != null) {
            handler.post(new ResumeRunnable(this));
            // The tick starts one second after the resume work.
            handler.postDelayed(tickRunnable, 1000);
        }
    }

    @Override
    public void release() {
        // Status 2 is set at once, so isPlaying turns false and resume refuses before the cleanup
        // runs on the handler.
        mStatus = 2;
        if (handler != null) {
            handler.post(new ReleaseRunnable(this));
        }
    }

    public final void reset() {
        mStatus = 0;
        // Unlike release, this cleans up at once on the calling thread and leaves status at 0.
        releaseResources();
    }

    public final void scanIntoMediaStore(String path) {
        // A null or empty path is ignored; otherwise the media scanner is asked to index the file.
        if (TextUtils.isEmpty(path)) return;
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(path)));
        ApplicationDelegate.getApplication().sendBroadcast(scanIntent);
    }

    public final int pickWeightedIndex(float[] poolArray) {
        // Expects the cumulative totals on a 0 to 100 scale and returns the first index whose
        // total exceeds a draw in [0, 100). If the totals stop short of 100, a high draw falls
        // back to index 0: with [20, 50, 80], a draw of 90 returns 0.
        double random = Math.random() * 100.0;
        for (int i = 0; i < poolArray.length; ++i) {
            if (poolArray[i] > random) return i;
        }
        return 0;
    }

    @Override
    public void offerFood(FoodEntity.FoodBean foodBean) throws IllegalStateException {
        if (foodBean == null) return;
        // Gifts are ignored while not playing; accepted ones reach offeredFoodQueue through the
        // handler.
        if (!isPlaying()) return;
        Log.e("ReceivedFood", foodBean.toString() + ", offer time : " + System.currentTimeMillis());
        if (handler != null) {
            handler.post(new OfferFoodRunnable(this, foodBean));
        }
    }

    public final void shareEatResult(VidInfo info) {
        // Sharing needs both the uploaded video info and the live video data; the score is sent as
        // a string.
        if (info == null || mVideoDataInfo == null) return;
        EatGameShareMessage message = new EatGameShareMessage(mVideoDataInfo.getVideoId(), info.vidUrl, info.coverUrl,
                roundEnv.getEatCount() + "", new ShareResultCallback(this));
        HttpManager.getInstance().send(message);
    }

    public final void uploadVideo(VidInfo info, boolean isHighEnd) {
        if (info == null) return;
        // Only when isHighEnd is false is onVideoReady(true, info) called here, right after the
        // upload starts.
        info.uploadVid(new VideoUploadCallback(this));
        if (mListener != null) {
            if (!isHighEnd) mListener.onVideoReady(true, info);
        }
    }

    @Override
    public void setListener(IEatGameControl.OnEatGameListener listener) {
        mListener = listener;
    }

    @Override
    public void start2(@NonNull VideoDataInfo videoDataInfo,
                       @NonNull RoundEnv environment,
                       @NonNull KsyRecordClient recordClient,
                       @NonNull RenderDispatchImpl renderDispatchImpl) {
        // Leaves the game paused, so a later resume can move it to playing.
        mStatus = 0;
        if (handler == null) {
            // The handler is taken from the record client only the first time and kept after that.
            // If none is available, nothing is prepared and later posts are skipped.
            handler = recordClient.getRenderHandler();
        }
        if (handler != null) {
            handler.post(new PrepareRunnable(this, videoDataInfo, environment, recordClient, renderDispatchImpl));
        }
    }

    /**
     * Given to food and countdown entities so they can ask for sounds by name.
     */
    public interface SoundListener {
        void playSound(String sound);
    }

    /**
     * Pairs a sound file name with the id SoundPool returned when loading it.
     */
    private static class SoundItem {
        public String fileName = "";
        public int soundId;
    }
}
