/*
 * Drives one falling food sprite in the eating game. getFrameAt moves it by elapsed time and the
 * gravity from its GameConfig, schedules one fade-in and one fade-out, then calls renderFrame.
 * loadNextImage fetches the next local image path through Fresco. ImageSubscriber and its
 * runnables hand the outcome back on a Handler and either store a static bitmap or an
 * AnimatedImage, then clear loadingImage. renderFrame turns successive WebP frames into sprite
 * bitmaps, adding the sender's avatar for type 2 foods. showScore swaps the animation for a score
 * bitmap and plays a sound through the parent callback.
 */
package com.app.game.eat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.app.download.Mp3DownloadMgr;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.facebook.animated.webp.WebPFrame;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.animated.base.AnimatedDrawableFrameInfo;
import com.facebook.imagepipeline.animated.base.AnimatedImage;
import com.facebook.imagepipeline.animated.base.AnimatedImageFrame;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.context.AppState;
import app.config.FeatureFlags;
import app.eat.data.EatGameManager;
import app.eat.data.GameConfig;
import app.eat.data.GameImageUtils;
import app.animation2.AlphaAnimation2;
import app.render.sprite.Sprite;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FoodEntity extends Sprite implements EatGameManager.SoundCallback {

    /**
     * Shared by every entity. renderFrame draws frames that blend with the previous one only when
     * the entity's image is this one, and clearStaticCache resets it along with the default
     * avatar.
     */
    public static AnimatedImage cachedAnimation;
    /**
     * Decoded the first time an avatar fails to load, then reused by all entities until
     * clearStaticCache.
     */
    public static Bitmap defaultAvatarBitmap;

    public static void clearStaticCache() {
        cachedAnimation = null;
        defaultAvatarBitmap = null;
    }

    /**
     * Index into foodBean.mImagePath of the image last loaded as an animation. It starts at -1, so
     * the first loadNextImage fetches entry 0.
     */
    public int currentIndex = -1;
    public FoodBean foodBean;
    public GameConfig timeline;
    public int frameIndex;
    public AnimatedImage animatedImage;
    /**
     * renderFrame decrements this and then resets it to 1. The first call goes from 0 to -1 and
     * every later call from 1 to 0, so a frame is drawn on each call.
     */
    public int frameCountdown;
    public boolean ready;
    public boolean showingScore;
    /**
     * Each fade is added at most once per entity; without these flags getFrameAt would add a new
     * animation on every frame past the line.
     */
    public boolean fadeInScheduled;
    public boolean fadeOutScheduled;
    /**
     * Set by createFoodImage and added to the bitmap key, so a frame drawn with the fallback
     * avatar gets a different key from one drawn with the real avatar.
     */
    public boolean defaultAvatarUsed;
    /**
     * Stops loadNextImage from starting overlapping fetches. ResultRunnable, FailureRunnable or
     * CancelRunnable clears it.
     */
    public boolean loadingImage;

    /**
     * Time of the previous movement step; 0 means no step has run yet.
     */
    public long lastUpdateTime;

    public EatGameManager.SoundCallback parentCallback;

    public FoodEntity(EatGameManager.SoundCallback callback) {
        visible = false;
        parentCallback = callback;
    }

    public static AnimatedImage setAnimatedImage(FoodEntity entity, AnimatedImage image) {
        entity.animatedImage = image;
        return image;
    }

    /**
     * Post-increment: returns the old index and advances the field by one.
     */
    public static int incrementIndex(FoodEntity entity) {
        return entity.currentIndex++;
    }

    public static boolean setLoading(FoodEntity entity, boolean loading) {
        entity.loadingImage = loading;
        return loading;
    }

    public void setFoodBean(FoodBean food) {
        foodBean = food;
    }

    public void setTimeline(GameConfig timeline) {
        this.timeline = timeline;
    }

    @Override
    public int getFrameAt(long current) {

        // Once time passes the timeline's total time plus its delay, the method returns 2 without
        // moving or rendering.
        long total = timeline.getTotalTime() + timeline.getDelayMs();
        if (current > total) {
            return 2;
        }

        setSpeed(timeline.getGravity());
        if (!isRemoved()) {
            // On the first step it acts as if 25 ms had passed, so the sprite moves at once
            // instead of taking a zero step.
            if (lastUpdateTime == 0) {
                lastUpdateTime = current - 25;
            }
            // With speed 200 and 25 ms elapsed, delta = 25 * -1 * 200 / 1000 = -5.
            float delta = (current - lastUpdateTime) * -1.0f * getSpeed() / 1000f;
            float offsetY = getOffsetY();
            setOffsetY(offsetY + delta);
            lastUpdateTime = current;
        }
        // Lines are compared against the offset relative to the sprite's center. Past the ceiling
        // line the method returns 2 before rendering.
        if (getOffsetY() > timeline.getCeilingY() - getCenterY()) {
            return 2;
        }

        if (!isRemoved()) {
            if (getOffsetY() > timeline.getTopY() - getCenterY() && !fadeInScheduled) {
                fadeInScheduled = true;
                // The fade-in lasts as long as the sprite takes to cover topY to centerY at the
                // current speed. Its start time is relative to the sprite's own start time.
                float duration = (timeline.getTopY() - timeline.getCenterY()) / getSpeed();
                AlphaAnimation2 animation = new AlphaAnimation2();
                animation.setValues(new float[]{0f, 1f});
                animation.setDuration(duration);
                long start = (long) (current - getStartTime());
                animation.setStartTime(start);
                addAnimation(animation);
            }
            if (getOffsetY() > timeline.getBottomY() - getCenterY() && !fadeOutScheduled) {
                fadeOutScheduled = true;
                // The fade-out lasts as long as the sprite takes to cover bottomY to ceilingY at
                // the current speed.
                float duration = (timeline.getBottomY() - timeline.getCeilingY()) / getSpeed();
                AlphaAnimation2 animation = new AlphaAnimation2();
                animation.setValues(new float[]{1f, 0f});
                animation.setDuration(duration);
                long start = (long) (current - getStartTime());
                animation.setStartTime(start);
                addAnimation(animation);
            }
            // Between the center and bottom lines, alpha is forced to fully opaque, whatever the
            // fades left.
            if (getOffsetY() > timeline.getCenterY() - getCenterY() && getOffsetY() < timeline.getBottomY() - getCenterY()) {
                setAlpha(1f);
            }
        }
        renderFrame();
        return 1;
    }

    public boolean isReady() {
        return ready;
    }

    public static final String CLASS_NAME = FoodEntity.class.getName();

    public static String getClassName() {
        return CLASS_NAME;
    }

    public void showScore() {

        Bitmap bitmap = GameImageUtils.getScoreBitmap(foodBean.score);
        // Nothing changes if no score bitmap exists for the score string.
        if (bitmap != null) {
            showingScore = true;
            // Clearing the animation makes renderFrame return early, so the static score bitmap
            // stays on screen.
            animatedImage = null;
            setRemoved(true);
            setLoaded(false);
            setBitmap(bitmap);
            setKey("food bean score : " + foodBean.score);
            updateBounds();
            String[] sounds = Mp3DownloadMgr.INSTANCE.getSoundFiles();
            // Picks sound file 1 or 2 with roughly even odds, so the sound list needs at least
            // three entries.
            boolean rand = (Math.random() > 0.5f);
            play(rand ? sounds[1] : sounds[2]);
        }
    }

    public FoodBean getFoodBean() {
        return foodBean;
    }

    public Bitmap createFoodImage(Bitmap bitmap, FoodBean food) {
        LayoutInflater inflater = LayoutInflater.from(AppState.getApplication());
        // The view is inflated without a parent and never attached; it only serves to draw a
        // bitmap.
        View v = inflater.inflate(R.layout.item_received_food, null);
        ImageView foodImageView = v.findViewById(R.id.iv_food);
        foodImageView.setImageBitmap(bitmap);
        RoundImageView senderAvatarView = v.findViewById(R.id.iv_avatar);
        Bitmap avatar = GameImageUtils.loadBitmap(food.senderAvatar);
        if (avatar != null) {
            defaultAvatarUsed = false;
            senderAvatarView.setImageBitmap(avatar);
        } else {
            defaultAvatarUsed = true;
            if (defaultAvatarBitmap == null) {
                defaultAvatarBitmap = BitmapFactory.decodeResource(AppState.getApplication().getResources(), R.drawable.default_icon);
            }
            senderAvatarView.setImageBitmap(defaultAvatarBitmap);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        v.setDrawingCacheEnabled(true);
        // The view is measured and laid out at exactly the frame's size, so a 120x120 frame gives
        // a 120x120 composite.
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, width, height);
        v.buildDrawingCache();
        Bitmap cacheBitmap = v.getDrawingCache();
        // renderFrame passes this null straight to setBitmap.
        if(cacheBitmap == null) {
            return null;
        }
        // The cache is copied first so the result survives destroyDrawingCache.
        Bitmap result = Bitmap.createBitmap(cacheBitmap);
        v.destroyDrawingCache();
        v.setDrawingCacheEnabled(false);
        return result;
    }

    public void renderFrame() {

        if (animatedImage == null) {
            return;
        }

        frameCountdown--;

        if (frameCountdown <= 0) {
            frameCountdown = 1;
            int count = animatedImage.getFrameCount();
            // After the last frame the index wraps to the first. If a score is showing, showScore
            // runs again instead of looping.
            if (frameIndex >= count) {
                frameIndex = 0;
                if (showingScore) {
                    String text = this.toString() + ", show score";
                    showScore();
                    return;
                }
            }

            // A 200x150 image at scale 0.5 gives a 100x75 bitmap.
            float scale = GameImageUtils.scale;
            int width = (int) (animatedImage.getWidth() * scale);
            int height = (int) (animatedImage.getHeight() * scale);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            try {
                AnimatedDrawableFrameInfo frameInfo = animatedImage.getFrameInfo(frameIndex);
                if (frameInfo != null) {
                    frameInfo.toString();
                }

                AnimatedImageFrame webpFrame = animatedImage.getFrame(frameIndex);

                // Skip frames that cannot be drawn on their own
                if (webpFrame == null || !(webpFrame instanceof WebPFrame)
                        || ((WebPFrame) webpFrame).isBlendWithPreviousFrame() && animatedImage != cachedAnimation) {
                    String text = this.toString() + ", isBlendWithPreviousFrame, bitmapIndex : " + frameIndex;
                    // The index still advances, so the next call tries the following frame.
                    frameIndex++;
                    return;
                }
                webpFrame.renderFrame(width, height, bitmap);

            } catch (Exception e) {
                e.printStackTrace();
                // When the debug flag is set, the exception propagates; otherwise the frame is
                // skipped like an undrawable one.
                if (FeatureFlags.debug) {
                    throw e;
                }
                frameIndex++;
                return;
            }
            setLoaded(false);
            if (showingScore) {
                setRemoved(true);
                setBitmap(bitmap);
                setKey("smoke" + frameIndex);
            } else if (foodBean.type == 1) {
                setBitmap(bitmap);
                // The key is the current path plus the frame index, e.g. a.webp and frame 3 give
                // a.webp3. This needs currentIndex to point at a valid path.
                setKey(foodBean.mImagePath.get(currentIndex) + frameIndex);
            } else if (foodBean.type == 2) {
                // The frame is drawn over the layout with the sender avatar. The key also appends
                // the sender uid and the avatar marker.
                Bitmap canvas = createFoodImage(bitmap, foodBean);
                setBitmap(canvas);
                String avatarInfo = defaultAvatarUsed ? "default avatar" : "";
                String key = foodBean.mImagePath.get(currentIndex) + frameIndex + foodBean.senderUid + avatarInfo;
                setKey(key);
            }
            // For any other type no bitmap is set, but bounds and frame index still update.
            updateBounds();
            frameIndex++;
            String text = this.toString() + ", WEBP index : " + frameIndex + ", bitmap name : " + this.key;
        }
    }

    /**
     * CallerThreadExecutor runs the callbacks on whichever thread the pipeline reports from, so
     * ImageSubscriber re-posts the work to a Handler.
     */
    public final void fetchImage(String url, DataSubscriber<CloseableReference<CloseableImage>> subscriber) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
        ImagePipeline pipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> source = pipeline.fetchDecodedImage(request, AppState.getApplication());
        source.subscribe(subscriber, CallerThreadExecutor.getInstance());
    }

    public void loadNextImage(final LoadCallback callback, final Handler handler) {
        if (foodBean != null && foodBean.mImagePath != null && foodBean.mImagePath.size() != 0) {
            // Needs a non-empty path list and a currentIndex below the last index, since entry
            // currentIndex + 1 is loaded as a local file.
            String path = foodBean.mImagePath.get(currentIndex + 1);
            String imageUrl = "file://" + path;
            // Returns while a fetch is in progress. The flag is set just before fetching and
            // cleared by whichever runnable handles the outcome.
            if (loadingImage) {
                return;
            }
            loadingImage = true;
            fetchImage(imageUrl, new ImageSubscriber(this, handler, imageUrl, callback));
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    @Override
    public void play(String filePath) {
        // Sound requests go to the parent callback and are dropped when there is none.
        if (parentCallback != null) {
            parentCallback.play(filePath);
        }
    }

    /**
     * renderFrame draws type 1 frames as they are and combines type 2 frames with the sender
     * avatar. mImagePath holds local file paths loaded in order.
     */
    public static class FoodBean implements Serializable {
        public String id = "";
        public String name = "";
        public String score = "";
        public String chance = "";
        public String img = "";
        public String senderUid = "";
        public String senderName = "";
        public String senderAvatar = "";
        public int type;
        public List<String> mImagePath = new ArrayList<>();
    }

    /**
     * onLoadSuccess fires when the fetch returned a result reference, onLoadFailure when it
     * failed; a cancellation calls neither.
     */
    public interface LoadCallback {
        void onLoadSuccess();

        void onLoadFailure();
    }
}
