/*
 * Runs a face-controlled eating game over a live camera recording. Food sprites fall across the
 * preview, and when the tracked mouth point comes close to one, that food advances through its
 * images until it is eaten and adds its score. start() prepares state on the record client's
 * render handler, beginGame() starts recording and schedules tickTask, and each tick moves the
 * shared activeSprites list that the renderer draws through countdown, play and result phases.
 * When play ends, the recording becomes a video that is uploaded, and the score is then sent with
 * it. Most mutation happens in tasks posted to that handler; stopGame() and endSession() release
 * the face hook, sprites, sounds and image caches.
 */
package app.eat.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.context.AppState;
import app.core.base.file.FileUtils;
import app.common.thread.AppExecutors;
import app.net.callback.BaseUtils;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.config.FeatureFlags;
import app.livegame.net.GameShareTask;
import app.animation2.AlphaAnimation2;
import app.animation2.ScaleAnimation2;
import app.render.sprite.Sprite;
import app.render.sprite.SpriteRenderer;

import com.app.common.http.HttpManager;
import com.app.download.Mp3DownloadMgr;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.game.eat.FoodEntity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.shortvideo.presenter.NormalVidInfo;
import com.app.shortvideo.presenter.VidInfo;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.core.ShortVideoRecorder;
import com.ralviria.recordlib.service.glrecoder.CameraEncoder2;
import com.ralviria.recordlib.service.util.BaseMediaHelper;
import com.ralviria.recordlib.service.util.LogHelper;
import com.ralviria.recordlib.service.util.MediaRecHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;

/**
 * 吃食物小游戏：根据人脸嘴部位置判断是否吃到下落的食物，同时录制并上传游戏视频。
 */
public class EatGameManager implements CameraEncoder2.FaceDetectListener {
    /**
     * Sound names supplied by Mp3DownloadMgr when the class loads; they key soundMap, and the game
     * plays entries 1, 2 and 3 directly, so the array needs at least four names.
     */
    public static final String[] soundNames = Mp3DownloadMgr.INSTANCE.getSoundFiles();

    /**
     * Lets sprites such as FoodEntity and the countdown sprites ask for a sound by name without
     * holding the SoundPool.
     */
    public interface SoundCallback {
        void play(String soundName);
    }

    /**
     * Timeline, score and tuning values for the current round; assigned on the render handler in
     * start() and read by almost every method, so those need start()'s posted task to have run.
     */
    public GameConfig gameState;
    // 视频信息
    public VideoDataInfo videoInfo;
    // 脸部追踪
    public GameViewport faceTracker = new MouthDetector();
    // 游戏回调
    public GameListener listener;

    /**
     * Supplies the render handler, surface and preview sizes, the face detection hook and the game
     * recording; stored in start().
     */
    public KsyRecordClient recordClient;
    // 游戏录制生成的视频
    public VidInfo vidInfo;
    /**
     * Makes finishRecording handle the recorded file once; it is reset only by startGame().
     */
    public boolean uploadInProgress;
    /**
     * Kept so releaseResources() can set output mirroring back to the opposite of this value after
     * startGame() turned mirroring off.
     */
    public boolean isFrontCamera;

    /**
     * Draws activeSprites and also takes keys of sprites whose images it should drop.
     */
    public SpriteRenderer renderer;
    // 按时间预先生成的食物
    public final Queue<FoodEntity> spawnQueue = new LinkedList<>();
    // 通过 offerFood 加入的食物
    public final Queue<FoodEntity> fallbackQueue = new LinkedList<>();
    /**
     * The one list handed to the renderer in startGame; it holds falling food, the score board,
     * the countdown digits and the result board, and is changed by the tick and by delayed removal
     * tasks on the handler.
     */
    public final List<Sprite> activeSprites = new LinkedList<>();
    /**
     * Maps each loaded sound name to its SoundPool id; filled by initSoundPool() and emptied by
     * releaseSoundPool().
     */
    public Map<String, SoundHandle> soundMap = new HashMap<>();
    public SoundPool soundPool;

    /**
     * Chooses the spawn column in computeSpawnX().
     */
    public Random random = new Random();
    /**
     * Render handler taken from recordClient in start(); endSession() nulls it, which turns later
     * posts into no-ops until start() fetches it again.
     */
    public Handler handler;
    // -1：未初始化，0：未开始，1：进行中，2：已结束
    public volatile int status = -1;


    /**
     * Off-screen views drawn into bitmaps; a null resultBoardView also means the result board has
     * not been shown this round, which is how the tick shows it once.
     */
    public View scoreBoardView;
    public View resultBoardView;
    /**
     * Text views inside scoreBoardView, looked up once when it is inflated.
     */
    public TextView scoreText;
    public TextView countdownText;
    /**
     * Sprite carrying the score board bitmap; created on the first redraw and afterwards only
     * given new bitmaps and keys.
     */
    public Sprite scoreSprite;

    /**
     * Routes sound requests from food and countdown sprites to playSoundById().
     */
    public SoundCallback soundCallback = new SoundCallback() {
        @Override
        public void play(String soundName) {
            playSoundById(soundName);
        }
    };

    /**
     * Sets status to 0 at once so beginGame() is accepted, then stores the arguments and starts
     * the game on the render handler. If the client has no render handler, none of the arguments
     * are stored and nothing else runs.
     */
    public void start(@NonNull VideoDataInfo videoInfo,
                      @NonNull GameConfig gameState,
                      @NonNull KsyRecordClient recordClient,
                      @NonNull SpriteRenderer renderer,
                      boolean isFrontCamera) {
        this.status = 0;

        if (handler == null) {
            handler = recordClient.getRenderHandler();
        }

        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EatGameManager.this.videoInfo = videoInfo;
                    EatGameManager.this.gameState = gameState;
                    // Gravity is derived before any food is built, because prepareFoodQueues() and
                    // spawnFood() copy gameState.getGravity() into each food.
                    EatGameManager.this.gameState.computeGravity();
                    EatGameManager.this.recordClient = recordClient;
                    EatGameManager.this.renderer = renderer;

                    startGame(isFrontCamera);
                }
            });
        }
    }

    /**
     * Hooks this object into face detection, turns on eat detection and turns off output
     * mirroring. It then empties every sprite list and view and gives the emptied activeSprites
     * list to the renderer, so the renderer and the tick share one list from here on.
     */
    public final void startGame(boolean isFrontCamera) {
        this.isFrontCamera = isFrontCamera;

        if (recordClient != null) {
            recordClient.setFaceDetectListener(this);
            recordClient.controlEatDetect(true);
            recordClient.setOutputMirror(false);
        }

        clearSprites();
        // A new round may handle its recorded file again in finishRecording().
        uploadInProgress = false;

        if (renderer != null) {
            renderer.setSprites(activeSprites);
        }

        faceTracker.reset();

        initSoundPool();
    }

    /**
     * Builds a three-stream music SoundPool and loads each sound into soundMap. It returns at once
     * while a pool exists, so sounds load only when none does. If the sound zip is missing, it
     * asks for the download and returns with an empty pool, so playSoundById() does nothing this
     * round; loading is tried again only after releaseSoundPool() nulls the pool.
     */
    public final void initSoundPool() {
        if (soundPool != null) {
            return;
        }

        // SoundPool.Builder exists from API 21; older devices use the constructor with the same
        // stream count and stream type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(3);
            AudioAttributes.Builder attributeBuilder = new AudioAttributes.Builder();
            attributeBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attributeBuilder.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        }

        // 音效包未下载时先下载，本次不加载音效
        if (!Mp3DownloadMgr.INSTANCE.hasZipSoundsExist("eat_game_mp3.zip")) {
            Mp3DownloadMgr.INSTANCE.downloadZipIfNeeded("eat_game_mp3.zip");
            return;
        }

        if (soundNames.length == 0) {
            return;
        }

        for (int i = 0; i < soundNames.length; i++) {
            String soundName = soundNames[i];

            // A sound that fails to prepare is logged and left out of soundMap, and the rest still
            // load.
            try {
                File soundFile = Mp3DownloadMgr.INSTANCE.prepareSoundFile(soundName);
                String soundPath = soundFile.getAbsolutePath();

                // The returned id is what play() and unload() take later.
                int soundId = soundPool.load(soundPath, 1);

                SoundHandle handle = new SoundHandle();
                handle.soundName = soundName;
                handle.soundId = soundId;
                soundMap.put(soundName, handle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves status from 0 to 1; any other status is refused, with an exception in debug builds and
     * silently otherwise, so it works only after start() and before the round has ended. Recording
     * and onStart run on the render handler.
     */
    public void beginGame() {
        if (status != 0) {
            // 不能开始游戏
            if (FeatureFlags.debug) {
                throw new IllegalStateException("status : " + status);
            }

            return;
        }

        this.status = 1;

        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Recording starts only when isRecordAllowed() agrees, the same test
                    // finishAndGenerateVideo() uses before stopping it.
                    if (recordClient != null && isRecordAllowed()) {
                        recordClient.startRecordVideoWhileLive();
                    }

                    if (listener != null) {
                        listener.onStart();
                    }
                }
            });

            // The first tick comes one second later; the handler runs tasks in order, so start()'s
            // earlier setup task has run by then.
            handler.postDelayed(tickTask, 1000);
        }
    }

    /**
     * 倒计时，生成食物
     */
    public Runnable tickTask = new Runnable() {
        // Each tick measures elapsed time since the round start kept in setStopAt and moves
        // through three windows: countdown [0, delay), play [delay, delay + total) and result
        // [delay + total, delay + total + hold). For example, with delay 3000, total 30000 and
        // hold 5000 ms, the result board appears at 33000 and stopGame() runs at 38000. After the
        // phase checks it sets gravity, checks bites, spawns and prunes sprites, then runs again
        // every 40 ms while status is 1.
        @Override
        public void run() {
            // The first tick stores the wall-clock start; zero marks it as not yet set.
            if (gameState.getStopAt() == 0) {
                gameState.setStopAt(System.currentTimeMillis());
            }

            long startFrom = System.currentTimeMillis() - gameState.getStopAt();
            // Elapsed ms are stored in gameState, so sprites, the score board and the face
            // callbacks all read the same timeline.
            gameState.setStartedAt(startFrom);

            // 倒计时、游戏时长和结果展示时长都已过去，结束游戏
            if (startFrom >= gameState.getDelayMs() + gameState.getTotalTime() + gameState.getHoldMs()) {
                stopGame();
                return;
            }

            // 游戏时间结束，显示结果面板
            if (startFrom >= gameState.getDelayMs() + gameState.getTotalTime()
                    && resultBoardView == null) {
                // The recording is stopped and turned into a video only when a listener is
                // attached.
                if (listener != null) {
                    finishAndGenerateVideo(false); // 生成视频
                }

                // Food, the score board and the countdown are dropped so that only the result
                // board is drawn; showResultBoard() sets resultBoardView, which limits this block
                // to one run per round.
                activeSprites.clear();

                showResultBoard(false);

                playSoundById(soundNames[3]);
            }

            if (startFrom >= gameState.getDelayMs()) {
                // From the end of the countdown the board is asked to redraw every tick, but
                // updateScoreBoard() skips unchanged text.
                updateScoreBoard();

                // 只准备一次食物队列
                if (!gameState.isPaused()) {
                    // The paused flag serves here only as a built-once marker for the food
                    // schedule.
                    gameState.setPaused(true);
                    prepareFoodQueues();
                }
            }

            // 只显示一次倒计时
            if (startFrom > 0 && !gameState.isFinished()) {
                // The finished flag likewise marks the countdown sprites as added; they are
                // created on the first tick with positive elapsed time and carry their own start
                // times.
                gameState.setFinished(true);
                showCountdown();
            }

            adjustSpeed(startFrom);

            // Bites are checked against the sprites present now; removeMissedFood() runs last and
            // moves everything on for the next frame.
            eatNearestFood();

            spawnFood();

            removeMissedFood();

            // 游戏进行中，每40ms执行一次
            if (isRunning()) {
                handler.postDelayed(tickTask, 40);
            }
        }
    };

    // 随游戏进度调整食物下落的重力
    public final void adjustSpeed(long startedAt) {
        if (startedAt > gameState.getPhase82Time()) {
            gameState.setGravity(-gameState.getCeilingRange() / 3.0f);
        } else if (startedAt > gameState.getPhase66Time()) {
            gameState.setGravity(-gameState.getCeilingRange() / 2.0f);
        } else if (startedAt > gameState.getPhase16Time()) {
            gameState.setGravity(-gameState.getCeilingRange() / 3.0f);
        } else if (startedAt > gameState.getDelayMsLong()) {
            gameState.setGravity(-gameState.getCeilingRange() / 4.0f);
        }
    }

    /**
     * Also forgets the board views and score sprite, so the next round inflates new ones and the
     * tick can show the result board again.
     */
    public final void clearSprites() {
        activeSprites.clear();
        spawnQueue.clear();
        fallbackQueue.clear();

        resultBoardView = null;
        scoreBoardView = null;
        scoreSprite = null;
    }

    // 更新仍在显示的精灵，移除已不再显示的精灵
    public final void removeMissedFood() {
        // Removals are gathered and applied after the loop, since removing from the LinkedList
        // while iterating it would throw ConcurrentModificationException.
        List<Sprite> missedFoodList = new ArrayList<>();

        for (Sprite aSprite : activeSprites) {
            long startedAt = gameState.getStartedAt();

            if (aSprite.getFrameAt(startedAt) == 1) {
                aSprite.update((long) (startedAt - aSprite.getStartTime()));
            } else {
                if (startedAt > gameState.getDelayMs()) {
                    missedFoodList.add(aSprite);
                }
            }
        }

        if (missedFoodList.size() != 0) {
            activeSprites.removeAll(missedFoodList);

            for (int i = 0; i < missedFoodList.size(); i++) {
                Sprite tmpSprite = missedFoodList.get(i);

                if (!tmpSprite.isVisible()) {
                    renderer.addNeedRemoveKey(tmpSprite.getKey());
                }
            }
        }
    }

    // 生成食物
    public final void spawnFood() throws IllegalStateException {
        final List<Sprite> activeSprites = this.activeSprites;
        if (activeSprites.size() >= gameState.getMaxCount()) {
            return;
        }

        float minOffsetY = Float.MAX_VALUE;

        for (Sprite tmpSprite : activeSprites) {
            if (tmpSprite instanceof FoodEntity) {
                minOffsetY = Math.min(tmpSprite.getOffsetY(), minOffsetY);
            }
        }

        // 上一个食物下落的距离还不够
        if (minOffsetY < gameState.getCenterY() - gameState.getTopY()) {
            return;
        }

        FoodEntity food = null;
        Queue<FoodEntity> queue = spawnQueue;

        FoodEntity nextFood = queue.peek();

        // Scheduled start times exclude the countdown. Example: with a 3000 ms delay, a food
        // scheduled at 4000 is released once elapsed time reaches 7000.
        if (nextFood != null && nextFood.getStartTime()
                <= (System.currentTimeMillis() - gameState.getStopAt()) - gameState.getDelayMs()) {
            food = queue.poll();
        }

        // Offered food is used only when no scheduled food is due.
        if (food == null) {
            queue = fallbackQueue;

            nextFood = queue.peek();
            if (nextFood != null) {
                food = queue.poll();

                // Offered food gets its start time only now, measured from the round start,
                // countdown included.
                food.setStartTime(System.currentTimeMillis() - gameState.getStopAt());

                String msg = food.toString() + ", peek time : " + System.currentTimeMillis();
            }
        }

        if (food != null) {
            final FoodEntity food_2 = food;

            // The food joins activeSprites only after its first image loads. A failed load drops
            // it, because it has already left its queue.
            food.loadNextImage(new FoodEntity.LoadCallback() {

                @Override
                public void onLoadSuccess() {

                    // Speed comes from the gravity in force at spawn, set by adjustSpeed().
                    food_2.setSpeed(gameState.getGravity());

                    food_2.setAlpha(0f);

                    // Placed at a random column at the top line, using the bitmap height as its
                    // size argument.
                    food_2.initialize(computeSpawnX(),
                            gameState.getTopY(),
                            food_2.getBitmap(),
                            food_2.getBitmap().getHeight());

                    activeSprites.add(food_2);
                }

                @Override
                public void onLoadFailure() {

                }
            }, handler);
        }
    }

    // 准备食物的队列
    public final void prepareFoodQueues() {
        List<FoodEntity.FoodBean> foodBeanLists = EatDataController.getInstance().getDefaultFoodList();
        if (foodBeanLists.size() == 0) {
            return;
        }

        // 累计概率
        float top = 0;
        float[] chances = new float[foodBeanLists.size()];
        for (int i = 0; i < foodBeanLists.size(); i++) {
            FoodEntity.FoodBean tmpBean = foodBeanLists.get(i);

            try {
                top += Float.parseFloat(tmpBean.chance);
            } catch (NumberFormatException exp) {
                exp.printStackTrace();
            }

            chances[i] = top;
        }

        long duration = gameState.getTotalTime();

        long currentDelay = 0;

        // Example: a 60000 ms round gives countA = 9600 / 2000 = 4 and countB = 30000 / 3000 = 10.
        // Foods then start at 0 to 6000, 8000 to 35000, 38000 to 44000 and 46000 to 55000, 22 in
        // all.
        int countA = (int) (duration * 0.16f);
        countA = (int) (countA / 2000.0f);

        int countB = (int) (duration * 0.5f);
        countB = (int) (countB / 3000.0f);

        for (int i = 0; i < countA && currentDelay < duration; i++) {
            int index = pickWeightedIndex(chances);
            FoodEntity.FoodBean bean = foodBeanLists.get(index);

            FoodEntity food = new FoodEntity(soundCallback);
            food.setFoodBean(bean);
            food.setTimeline(gameState);
            // Counted from the end of the countdown; spawnFood() compares it with elapsed time
            // minus the delay.
            food.setStartTime(currentDelay);
            food.setRenderMode(1);
            food.setSpeed(gameState.getGravity());

            spawnQueue.offer(food);

            currentDelay += 2000.0f;
        }

        for (int i = 0; i < countB && currentDelay < duration; i++) {
            int index = pickWeightedIndex(chances);
            FoodEntity.FoodBean bean = foodBeanLists.get(index);

            FoodEntity food = new FoodEntity(soundCallback);
            food.setFoodBean(bean);
            food.setTimeline(gameState);
            food.setStartTime(currentDelay);
            food.setRenderMode(1);
            food.setSpeed(gameState.getGravity());

            spawnQueue.offer(food);

            currentDelay += 3000.0f;
        }

        for (int i = 0; i < countA && currentDelay < duration; i++) {
            int index = pickWeightedIndex(chances);
            FoodEntity.FoodBean bean = foodBeanLists.get(index);

            FoodEntity food = new FoodEntity(soundCallback);
            food.setFoodBean(bean);
            food.setTimeline(gameState);
            food.setStartTime(currentDelay);
            food.setRenderMode(1);
            food.setSpeed(gameState.getGravity());

            spawnQueue.offer(food);

            currentDelay += 2000.0f;
        }

        for (int i = 0; i < countA && currentDelay < duration; i++) {
            int index = pickWeightedIndex(chances);
            FoodEntity.FoodBean bean = foodBeanLists.get(index);

            FoodEntity food = new FoodEntity(soundCallback);
            food.setFoodBean(bean);
            food.setTimeline(gameState);
            food.setStartTime(currentDelay);
            food.setRenderMode(1);
            food.setSpeed(gameState.getGravity());

            spawnQueue.offer(food);

            currentDelay += 3000.0f;
        }
    }

    /**
     * Queues one extra food while a round runs and ignores it otherwise. The entity is built on
     * the render handler, so fallbackQueue is touched only there.
     */
    public void offerFood(final FoodEntity.FoodBean bean) throws IllegalStateException {
        if (bean == null) {
            return;
        }

        if (!isRunning()) {
            return;
        }

        String msg = bean.toString() + ", offer time : " + System.currentTimeMillis();

        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    FoodEntity food = new FoodEntity(soundCallback);
                    food.setFoodBean(bean);
                    food.setTimeline(gameState);
                    food.setRenderMode(1);

                    fallbackQueue.offer(food);
                }
            });
        }
    }

    /**
     * 根据概率，选取出一个道具进行显示
     */
    public final int pickWeightedIndex(float[] chances) {
        double value = Math.random() * 100.0;

        for (int i = 0; i < chances.length; i++) {
            if (chances[i] > value) {
                return i;
            }
        }

        return 0;
    }

    /**
     * 刷新时的X位置：屏幕按列等分，随机选一列，两端的列向内偏移
     */
    public final int computeSpawnX() {
        int numPart = gameState.getMinCount();
        int nFoodWidth = recordClient.getSurfaceWidth() / numPart;

        int targetPart = random.nextInt(numPart);

        int spawnX = targetPart * nFoodWidth + nFoodWidth / 2;

        boolean offsetHalf = nFoodWidth < (int) (GameImageUtils.scale * 300);

        if (targetPart == 0) {
            int offset = offsetHalf ? (int) (GameImageUtils.scale * 300) - nFoodWidth : 0;
            offset += 15;
            spawnX += DensityUtil.dpToPx(offset);
        } else if (targetPart == numPart - 1) {
            int offset = offsetHalf ? (int) (GameImageUtils.scale * 300) - nFoodWidth : 0;
            offset += 15;
            spawnX -= DensityUtil.dpToPx(offset);
        }

        return spawnX;
    }



    /**
     * 吃掉，最近的食物
     */
    public final void eatNearestFood() {
        final List<Sprite> sprites = activeSprites;
        if (sprites.size() == 0) {
            return;
        }

        if (faceTracker.isActive()) {
            PointF mouthPoint = faceTracker.getPosition();

            Sprite nearest = null;
            double minDistance = Double.MAX_VALUE;

            for (final Sprite food : sprites) {
                if (food == null) {
                    continue;
                }

                if (food instanceof FoodEntity) {
                    // 计算嘴巴与食物之间的距离
                    if (!(mouthPoint == null || food == null || ((FoodEntity) food).isReady())) {
                        RectF bounds = new RectF(food.getBounds());
                        float offsetY = food.getOffsetY();
                        // getBounds() is shifted by the fall offset to give the food's current
                        // place on the surface.
                        bounds.top += offsetY;
                        bounds.bottom += offsetY;

                        int previewWidth;
                        int previewHeight;
                        // A preview turned by 90 or 270 degrees swaps width and height, so the
                        // mapping uses the displayed orientation.
                        if ((recordClient.getPreviewDisplayOrientation() % 180) != 0) {
                            previewWidth = recordClient.getPreviewHeight();
                            previewHeight = recordClient.getPreviewWidth();
                        } else {
                            previewWidth = recordClient.getPreviewWidth();
                            previewHeight = recordClient.getPreviewHeight();
                        }

                        // 将食物区域映射到预览坐标
                        GameImageUtils.mapRect(recordClient.getSurfaceWidth(),
                                recordClient.getSurfaceHeight(),
                                previewWidth,
                                previewHeight,
                                bounds);

                        PointF foodPoint = new PointF(bounds.centerX(), bounds.centerY());

                        double distance = GameImageUtils.distance(mouthPoint, foodPoint);

                        minDistance = Math.min(distance, minDistance);

                        // On equal distances the later food in the list wins.
                        if (minDistance == distance) {
                            nearest = food;
                        }

                        String msg = "mouth point, x : " + mouthPoint.x +
                                ", y : " + mouthPoint.y + "\n" +
                                "food point, x : " + foodPoint.x + ", y : " + foodPoint.y + "\n" +
                                "distance : " + minDistance;
                    }
                }
            }

            // With no candidate, minDistance stays at Double.MAX_VALUE and this returns as well.
            if (minDistance > 150) {
                return;
            }

            if (nearest != null) {
                final FoodEntity newFood = (FoodEntity) nearest;

                // 已经是最后一张图片，食物被吃完
                if (newFood.getCurrentIndex() >= newFood.getFoodBean().mImagePath.size() - 1) {
                    if (!newFood.isReady()) {
                        newFood.setReady(true);

                        newFood.showScore();

                        final List<Sprite> spriteRef = sprites;
                        final Sprite spriteFood = nearest;

                        // The eaten food and its score stay in the drawn list for one more second
                        // before this task removes them on the handler.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                spriteRef.remove(spriteFood);
                            }
                        }, 1000);

                        int score = gameState.getScore();

                        try {
                            // A score string that fails to parse leaves the total unchanged;
                            // negative scores can lower the total, but the check below keeps it at
                            // 0 or more.
                            score += Integer.parseInt(((FoodEntity) nearest).getFoodBean().score);
                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                        }

                        if (score < 0) {
                            score = 0;
                        }

                        gameState.setScore(score);
                    }
                } else {
                    // 还没吃完，显示下一张图片并播放音效
                    newFood.loadNextImage(new FoodEntity.LoadCallback() {

                        @Override
                        public void onLoadSuccess() {
                            double value = Math.random();

                            if (value > 0.5) {
                                playSoundById(soundNames[1]);
                            } else {
                                playSoundById(soundNames[2]);
                            }
                        }

                        @Override
                        public void onLoadFailure() {

                        }
                    }, handler);
                }
            }
        }
    }

    /**
     * Status 0 ends tickTask at its next run and makes startRound() refuse; all game resources are
     * then released.
     */
    public final void stopGame() {
        this.status = 0;

        releaseResources();
    }

    /**
     * Runs on the render handler and handles the recorded file once: it needs vidInfo with a
     * non-empty path and uploadInProgress still false, then sets that flag. With save, the file is
     * copied to a new media output path on a pool thread and passed to reportVideoEvent(); without
     * it, the recorded files are deleted at once.
     */
    public void finishRecording(final boolean save) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    if (vidInfo == null) {
                        return;
                    }
                    final String videoPath = vidInfo.videoPath;

                    if (TextUtils.isEmpty(videoPath)) {
                        return;
                    }

                    if (uploadInProgress) {
                        return;
                    }

                    uploadInProgress = true;

                    if (save) {
                        final BaseMediaHelper mediaHelper = new MediaRecHelper(AppState.getApplication());
                        final String outputPath = mediaHelper.genOutputFilePath();

                        AppExecutors.runOnPool(new Runnable() {
                            @Override
                            public void run() {
                                FileUtils.copyFile(new File(videoPath), new File(outputPath));

                                reportVideoEvent(outputPath, mediaHelper.getDurationMs());

                                if (handler != null) {
                                    // Deletion is posted only after the copy has returned, so the
                                    // source file stays in place while it is being copied.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (vidInfo != null) {
                                                vidInfo.deleteFiles();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        vidInfo.deleteFiles();
                    }
                }
            });
        }
    }

    /**
     * Hands the copied video path and its duration to BaseUtils.insertVideoToMovies(); an empty
     * path is ignored.
     */
    public final void reportVideoEvent(String appPath, long duration) {
        if (TextUtils.isEmpty(appPath)) {
            return;
        }

        BaseUtils.insertVideoToMovies(appPath, "", "", duration);
    }

    /**
     * 释放用到的资源
     */
    public final void releaseResources() {
        // Undoes startGame's setup on the client, setting mirroring to the opposite of
        // isFrontCamera and destroying the dispatch texture.
        if (recordClient != null) {
            recordClient.setFaceDetectListener(null);
            recordClient.controlEatDetect(false);
            recordClient.setOutputMirror(!isFrontCamera);

            recordClient.destroyDispatchTexture();
        }

        if (faceTracker != null) {
            faceTracker.start();
        }

        // Then empties sprites, the sound pool and both static image caches.
        clearSprites();

        releaseSoundPool();

        FoodEntity.clearStaticCache();

        GameImageUtils.clearCache();
    }

    /**
     * Unloads each id in soundMap before releasing the pool, and nulls the field so
     * initSoundPool() builds a new pool next round.
     */
    public final void releaseSoundPool() {
        if (soundPool == null) {
            return;
        }

        if (soundMap.size() != 0) {
            for (Map.Entry<String, SoundHandle> entry : soundMap.entrySet()) {
                soundPool.unload(entry.getValue().soundId);
            }

            soundMap.clear();
        }

        soundPool.release();
        soundPool = null;
    }


    /**
     * Status 2 makes beginGame() and startRound() refuse. On the handler it releases resources and
     * drops vidInfo, the listener and the handler. Without a handler at call time, only the status
     * changes.
     */
    public void endSession() {
        this.status = 2;
        if (this.handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    releaseResources();

                    vidInfo = null;
                    listener = null;
                    handler = null;
                }
            });
        }
    }


    /**
     * Returns 0 before start() has stored gameState.
     */
    public int getScore() {
        if (gameState != null) {
            return gameState.getScore();
        }

        return 0;
    }

    public void setGameListener(GameListener listener) {
        this.listener = listener;
    }

    /**
     * Score-and-time key of the last drawn board; starting empty means it differs from any real
     * key.
     */
    public String lastScoreText = "";

    // 更新分数展示板
    public final void updateScoreBoard() {
        if (scoreBoardView == null) {
            scoreBoardView = LayoutInflater.from(AppState.getApplication())
                    .inflate(R.layout.item_score_board, null);

            scoreText = (TextView) scoreBoardView.findViewById(R.id.tv_score);
            countdownText = (TextView) scoreBoardView.findViewById(R.id.tv_countdown);
        }

        long endAt = gameState.getTotalTime() + gameState.getDelayMs();
        long countdown = endAt - gameState.getStartedAt();

        if (gameState.getStartedAt() < gameState.getDelayMs()) {
            return;
        }

        long sec = countdown / 1000; // 取整
        long min = sec / 60;
        sec = sec % 60;

        String text = gameState.getScore() + "" + min + sec;

        // 分数和剩余时间都没变化时不重新绘制
        if (TextUtils.equals(lastScoreText, text)) {
            return;
        }

        String minText = min + "";
        if (min < 10) {
            minText = "0" + min;
        }

        String secText = sec + "";
        if (sec < 10) {
            secText = "0" + sec;
        }

        lastScoreText = text;

        scoreText.setText(AppState.getApplication().getString(R.string.score, gameState.getScore()));

        countdownText.setText(minText + " : " + secText);

        int specWidth = DensityUtil.dpToPx(80);
        int specHeight = DensityUtil.dpToPx(45);

        // The view is never attached to a window, so it is measured, laid out and drawn into its
        // drawing cache here at a fixed 80 x 45 dp.
        scoreBoardView.setDrawingCacheEnabled(true);
        scoreBoardView.measure(specWidth, specHeight);
        scoreBoardView.layout(0, 0, specWidth, specHeight);
        scoreBoardView.buildDrawingCache();

        Bitmap cacheBitmap = scoreBoardView.getDrawingCache();
        // If the cache could not be built, this tick draws nothing and lastScoreText already holds
        // the new key.
        if (cacheBitmap == null) {
            return;
        }

        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap); // 将View的Cache转成Bitmap对象
        if (bitmap == null) {
            return;
        }

        scoreBoardView.destroyDrawingCache();
        scoreBoardView.setDrawingCacheEnabled(false);

        if (scoreSprite == null) {
            // Reports mode 1 only strictly between its start time and start time plus rotation,
            // the field used here as the window length, and mode 2 otherwise.
            scoreSprite = new Sprite() {
                @Override
                public int getFrameAt(long timeline) {
                    float time = timeline;
                    if (time < startTime + rotation && time > startTime) {
                        renderMode = 1;
                    } else {
                        renderMode = 2;
                    }

                    return renderMode;
                }
            };

            scoreSprite.setVisible(false);
            // Shown from the end of the countdown for the whole round length.
            scoreSprite.setStartTime(gameState.getDelayMs());
            scoreSprite.setRotation(gameState.getTotalTime());
            scoreSprite.setRenderMode(1);

            scoreSprite.initialize(DensityUtil.getScreenWidth() / 2,
                    gameState.getCenterY(),
                    bitmap,
                    bitmap.getHeight());

            String msg = "score board, score : " + gameState.getScore() +
                    ", count down : " + countdown;

            // The key carries the score and the countdown ms, so each redraw gets a key different
            // from the one just queued for removal.
            scoreSprite.setKey(msg);

            activeSprites.add(scoreSprite);
        } else {
            // 通知渲染器移除旧的分数板图像，再替换为新的位图
            Sprite spriteWillRemove = scoreSprite;
            renderer.addNeedRemoveKey(spriteWillRemove.getKey());

            scoreSprite.setLoaded(false);
            scoreSprite.setBitmap(bitmap);

            String msg = "score board, score : " + gameState.getScore() +
                    ", count down : " + countdown;
            scoreSprite.setKey(msg);
        }
    }

    /**
     * Draws the final score into a 226 x 177 dp bitmap and adds it as a sprite centred on the
     * surface, shown for getHoldMs(). With heroFlag it starts at the current elapsed time, as
     * startRound() asks; otherwise it starts at the end of play. resultBoardView is assigned
     * first, so even when the cache bitmap is null and no sprite is added, the tick does not try
     * again this round.
     */
    public final void showResultBoard(boolean heroFlag) {
        resultBoardView = LayoutInflater.from(AppState.getApplication())
                .inflate(R.layout.item_result_board, null);

        ((TextView) resultBoardView.findViewById(R.id.tv_result_score))
                .setText(AppState.getApplication().getString(R.string.score, gameState.getScore()));

        int specWidth = DensityUtil.dpToPx(226);
        int specHeight = DensityUtil.dpToPx(177);

        resultBoardView.setDrawingCacheEnabled(true);

        resultBoardView.measure(specWidth, specHeight);
        resultBoardView.layout(0, 0, specWidth, specHeight);
        resultBoardView.buildDrawingCache();

        Bitmap cacheBitmap = resultBoardView.getDrawingCache();
        if (cacheBitmap == null) {
            return;
        }

        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap); // 将View的Cache转成Bitmap对象

        resultBoardView.destroyDrawingCache();
        resultBoardView.setDrawingCacheEnabled(false);

        Sprite resultSprite = new Sprite() {
            @Override
            public int getFrameAt(long timeline) {
                float time = timeline;
                if (time < startTime + rotation && time > startTime) {
                    renderMode = 1;
                } else {
                    renderMode = 2;
                }

                return renderMode;
            }
        };
        resultSprite.setVisible(false);
        resultSprite.setStartTime(heroFlag ? gameState.getStartedAt() :
                (gameState.getDelayMs() + gameState.getTotalTime()));
        resultSprite.setRotation(gameState.getHoldMs());
        resultSprite.setRenderMode(1);

        resultSprite.initialize(DensityUtil.getScreenWidth() / 2,
                recordClient.getSurfaceHeight() / 2 - bitmap.getHeight() / 2,
                bitmap,
                bitmap.getHeight());

        String msg = "result board, score : " + gameState.getScore();
        resultSprite.setKey(msg);

        resultSprite.setOutputFrame(true);

        activeSprites.add(resultSprite);
    }

    // 显示倒计时
    public final void showCountdown() {
        ScaleAnimation2 scaleAnimation = new ScaleAnimation2();
        scaleAnimation.setValues(new float[]{1f, 1.5f});
        scaleAnimation.setDuration(0.7f);
        scaleAnimation.setStartTime(300);

        AlphaAnimation2 alphaAnimation = new AlphaAnimation2();
        alphaAnimation.setValues(new float[]{1.0f, 0.0f});
        alphaAnimation.setDuration(0.7f);
        alphaAnimation.setStartTime(300);

        // 三
        Sprite sprite = new Mp3PlaybackWatcher(soundCallback);
        Bitmap bitmap = BitmapFactory.decodeResource(AppState.getApplication().getResources(), R.drawable.count_down_three);
        sprite.initialize(DensityUtil.getScreenWidth() / 2.0f,
                (gameState.getCenterY() + gameState.getBottomY()) / 2.0f - bitmap.getHeight() / 2,
                bitmap, bitmap.getHeight());

        sprite.setKey("count_down_three");
        sprite.setStartTime(0);
        // Only the first digit starts in render mode 1; the later ones start in mode 2.
        sprite.setRenderMode(1);
        sprite.setRotation(1000);

        sprite.setScale(GameImageUtils.scale);
        sprite.addAnimation(scaleAnimation);
        sprite.addAnimation(alphaAnimation);
        // 二
        Sprite spriteB = new Mp3PlaybackWatcher(soundCallback);
        Bitmap bitmapB = BitmapFactory.decodeResource(AppState.getApplication().getResources(),
                R.drawable.count_down_two);
        spriteB.initialize(DensityUtil.getScreenWidth() / 2.0f,
                (gameState.getCenterY() + gameState.getBottomY()) / 2.0f - bitmapB.getHeight() / 2,
                bitmapB, bitmapB.getHeight());

        spriteB.setKey("count_down_two");
        spriteB.setStartTime(1000);
        spriteB.setRenderMode(2);
        spriteB.setRotation(1000);

        spriteB.setScale(GameImageUtils.scale);
        spriteB.addAnimation(scaleAnimation);
        spriteB.addAnimation(alphaAnimation);
        // 一
        Sprite spriteC = new Mp3PlaybackWatcher(soundCallback);
        Bitmap bitmapC = BitmapFactory.decodeResource(AppState.getApplication().getResources(),
                R.drawable.count_down_one);
        spriteC.initialize(DensityUtil.getScreenWidth() / 2.0f,
                (gameState.getCenterY() + gameState.getBottomY()) / 2.0f - bitmapC.getHeight() / 2,
                bitmapC, bitmapC.getHeight());

        spriteC.setKey("count_down_one");
        spriteC.setStartTime(2000);
        spriteC.setRenderMode(2);
        spriteC.setRotation(1000);

        spriteC.setScale(GameImageUtils.scale);
        spriteC.addAnimation(scaleAnimation);
        spriteC.addAnimation(alphaAnimation);
        // 开始
        Sprite spriteD = new Mp3PlaybackWatcher(null);
        Bitmap bitmapD = BitmapFactory.decodeResource(AppState.getApplication().getResources(),
                R.drawable.count_down_start);
        spriteD.initialize(DensityUtil.getScreenWidth() / 2.0f,
                (gameState.getCenterY() + gameState.getBottomY()) / 2.0f - bitmapD.getHeight() / 2,
                bitmapD, bitmapD.getHeight());

        spriteD.setKey("count_down_start");
        spriteD.setStartTime(3000);
        spriteD.setRenderMode(2);
        spriteD.setRotation(1000);

        spriteD.setScale(GameImageUtils.scale);
        spriteD.addAnimation(scaleAnimation);
        spriteD.addAnimation(alphaAnimation);

        activeSprites.add(sprite);
        activeSprites.add(spriteB);
        activeSprites.add(spriteC);
        activeSprites.add(spriteD);
    }

    /**
     * Ends a running round early. Status drops to 0, so tickTask stops. On the handler,
     * finishAndGenerateVideo(true) reports onHit instead of onScoreUpdate, and the result board is
     * shown from the current elapsed time unless one is already up. stopGame() follows after
     * getHoldMs().
     */
    public void startRound() {
        if (!isRunning()) {
            return;
        }

        this.status = 0;

        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        finishAndGenerateVideo(true); // 生成视频
                    }

                    if (resultBoardView == null) {
                        activeSprites.clear();

                        showResultBoard(true);

                        playSoundById(soundNames[3]);
                    }
                }
            });

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopGame();
                }
            }, gameState.getHoldMs());
        }
    }

    /**
     * True only in status 1, between beginGame() and stopGame(), startRound() or endSession().
     */
    public boolean isRunning() {
        return this.status == 1;
    }

    /**
     * Recording and video generation need both gameState.isRunning() and
     * CommonsSDK.logDeviceInfo(true) to return true; beginGame() and finishAndGenerateVideo() both
     * ask here.
     */
    public final boolean isRecordAllowed() {
        BaseUtils.getCpuFeatures();

        return gameState.isRunning() && CommonsSDK.logDeviceInfo(true);
    }

    // 上传视频
    public final void uploadVideoInfo(VidInfo vidInfo, final boolean uploadOnly) {
        if (vidInfo == null) {
            return;
        }

        vidInfo.prepareUpload(new VidInfo.UploadListener() {
            @Override
            public void onProgress(int progress) {
                String msg = "EatGameManager :: onProgress() params: progress = [" + progress + "]";

                if (listener != null) {
                    listener.onCountdown(progress);
                }
            }

            @Override
            public void onSuccess(FeedBO feedBO) {
                String msg = "EatGameManager :: onSuccess() params: feedBO = [" + feedBO + "]";

                if (listener != null) {
                    listener.onPauseChanged(true);
                }

                if (handler != null) {
                    // The score is sent on the handler with the field vidInfo as it stands when
                    // that task runs.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 上传成功后提交分数
                            submitScore(EatGameManager.this.vidInfo);
                        }
                    });
                }
            }

            @Override
            public void onError(VidInfo.ErrorCode errorCode) {
                String msg = "EatGameManager :: onFailure() params: errorCode = [" + errorCode + "]";

                if (listener != null) {
                    listener.onPauseChanged(false);
                }
            }

            @Override
            public void onErrorMessage(String itemID) {
                String msg = "EatGameManager :: onFileNotExist() params: msg = [" + itemID + "]";

                if (listener != null) {
                    listener.onPauseChanged(false);
                }
            }

            @Override
            public void onPublishing() {

            }
        });

        GameListener currentListener = this.listener;

        if ((currentListener != null) && (!uploadOnly)) {
            currentListener.onGameEnd(true, vidInfo);
        }
    }

    // 上传分数的信息
    public final void submitScore(VidInfo vidDataInfo) {
        if (vidDataInfo == null || videoInfo == null) {
            return;
        }

        GameShareTask task = new GameShareTask(
                videoInfo.getVid(),
                vidDataInfo.videoUrl,
                vidDataInfo.coverUrl,
                gameState.getScore() + "",
                new ResultCallback() {
                    @Override
                    public void onResult(int result, Object objParam) {
                        String msg = "EatGameManager :: onResult() params: result = [" + result + "], objParam = ["
                                + objParam + "]";

                        if ((listener != null) && (objParam instanceof GameShareTask.GameShareResult)) {
                            listener.onShareResult((GameShareTask.GameShareResult) objParam);
                        }
                    }
                });
        HttpManager.getInstance().send(task);
    }

    // 上传当前视频
    public void uploadCurrentVideo() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (vidInfo == null) {
                        return;
                    }
                    uploadVideoInfo(vidInfo, true);
                }
            });
        }
    }

    // 通知游戏结束，允许录制时停止录制并生成视频
    public final void finishAndGenerateVideo(boolean heroFlag) {
        boolean generate = isRecordAllowed();

        if (listener != null) {
            if (heroFlag) {
                listener.onHit(gameState.getScore(), generate);
            } else {
                listener.onScoreUpdate(gameState.getScore(), generate);
            }
        }

        if (generate) {
            recordClient.stopRecordVideoWhileLive();

            recordClient.genRecordFile(new ShortVideoRecorder.OnDefaultVideoListener() {
                @Override
                public void onFileGenError(ShortVideoRecorder.RecorderError error, String msg) {
                    if (listener != null) {
                        listener.onGameEnd(false, null);
                    }

                    LogHelper.d("EAT", "onFileGenError, error : " + msg);
                }

                @Override
                public void onFileGenFinished() {
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The result is dropped once the listener is gone, as after
                                // endSession().
                                if (listener != null) {
                                    ShortVideoRecorder recorder = recordClient.getShortVideoRecorderForRecord();

                                    String inputAppPath = "";
                                    if (recorder != null) {
                                        inputAppPath = recorder.getMediaRecHelper().getOutputPath();
                                    }

                                    BaseMediaHelper mediaHelper = new MediaRecHelper(AppState.getApplication());
                                    String coverPath = mediaHelper.genCoverPath(mediaHelper.genFileName());

                                    LogHelper.d("EAT", "onFileGenFinished, outputVideoPath : " + inputAppPath + ", recorder" +
                                            "" + recorder);

                                    if (!TextUtils.isEmpty(inputAppPath)) {
                                        vidInfo = new NormalVidInfo();

                                        vidInfo.uploadType = 4;
                                        vidInfo.videoPath = inputAppPath;
                                        vidInfo.coverPath = coverPath;

                                        uploadVideoInfo(vidInfo, false);

                                    } else {
                                        if (listener != null) {
                                            listener.onGameEnd(false, null);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }



    @Override
    public void onFaceDataAvailable(RectF faceRect, final PointF[] keyPoints) {
        if (handler == null) {
            return;
        }

        if (faceTracker == null) {
            return;
        }

        final MouthDetector.KeyPointFrame frame = new MouthDetector.KeyPointFrame();
        frame.setBounds(new RectF(faceRect));

        // 从人脸关键点中取出6个点
        final PointF[] points = new PointF[]{
                new PointF(keyPoints[43].x,
                        keyPoints[43].y),
                new PointF(keyPoints[49].x,
                        keyPoints[49].y),
                new PointF(keyPoints[98].x,
                        keyPoints[98].y),
                new PointF(keyPoints[102].x,
                        keyPoints[102].y),
                new PointF(keyPoints[84].x,
                        keyPoints[84].y),
                new PointF(keyPoints[90].x,
                        keyPoints[90].y)};

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (faceTracker == null) {
                    return;
                }

                int previewOrientation = recordClient.getPreviewDisplayOrientation();
                // When the preview is turned by 90 or 270 degrees, the preview width is the
                // displayed height and so becomes the flip axis.
                int previewHeight = (previewOrientation % 180) != 0
                        ? recordClient.getPreviewWidth()
                        : recordClient.getPreviewHeight();

                // 翻转关键点的 y 坐标
                if (points.length >= 6) {
                    points[0].y = previewHeight - points[0].y;
                    points[1].y = previewHeight - points[1].y;
                    points[2].y = previewHeight - points[2].y;
                    points[3].y = previewHeight - points[3].y;
                    points[4].y = previewHeight - points[4].y;
                    points[5].y = previewHeight - points[5].y;
                }

                frame.setKeyPoints(points);
                frame.setTimestamp(System.currentTimeMillis());

                faceTracker.showResult(frame);

                // 游戏进行中检测到人脸
                if (listener != null) {
                    // Reports onMuteChanged(true) only while elapsed time is strictly inside the
                    // play window and the round is running.
                    if (gameState.getStartedAt() > gameState.getDelayMs()
                            && gameState.getStartedAt() < (gameState.getDelayMs() + gameState.getTotalTime())) {
                        if (isRunning()) {
                            listener.onMuteChanged(true);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onFaceNotTracked() {
        faceTracker.stop();

        if (listener != null) {
            if (gameState.getStartedAt() > gameState.getDelayMs()
                    && gameState.getStartedAt() < (gameState.getDelayMs() + gameState.getTotalTime())) {
                if (isRunning()) {
                    listener.onMuteChanged(false);
                }
            }
        }
    }


    /**
     * Plays a loaded sound once with both volumes at 1, no loop and normal rate. An unknown name
     * or a missing pool does nothing, and a failing play() is only logged.
     */
    public final void playSoundById(String soundName) {
        if (soundPool == null) {
            return;
        }

        SoundHandle handle = soundMap.get(soundName);
        if (handle != null) {
            try {
                soundPool.play(handle.soundId, 1, 1, 0, 0, 1);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }

    /**
     * Pairs a sound name with the id that SoundPool.load() returned, as stored in soundMap.
     */
    public static class SoundHandle {
        public String soundName = "";
        public int soundId;

        public SoundHandle() {}
    }

}
