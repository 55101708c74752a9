/*
 * Holds one on-screen image's state, shared by the animation loop and SpriteRenderer: bitmap, key,
 * bounds, current alpha and scale, and drawing flags. addAnimation turns an Animation2 into
 * millisecond start and end times and stores an interpolator. update then lets each interpolator
 * write alpha or scale for the timestamp. SpriteRenderer reads key, bounds, alpha, scale,
 * renderMode and outputFrame, and sets loaded and drawable after uploading the bitmap. initialize
 * must run before setScale, since both divide by the bitmap height.
 */
package app.render.sprite;

import android.graphics.Bitmap;
import android.graphics.RectF;

import app.animation2.AlphaAnimation2;
import app.animation2.Animation2;
import app.animation2.ScaleAnimation2;
import app.animation.interpolator.AlphaInterpolator;
import app.animation.interpolator.Interpolator2;
import app.animation.interpolator.ScaleInterpolator;

import com.ralviria.recordlib.service.glrecoder.gles.Drawable2d;

import java.util.HashMap;
import java.util.Map;

public abstract class Sprite {

    public volatile Bitmap bitmap;
    public volatile String key;
    /**
     * Cleared by SpriteRenderer when it drops all textures, which makes the next draw upload the
     * bitmap again.
     */
    public volatile boolean loaded;
    public volatile Drawable2d drawable;
    public volatile boolean removed;
    public volatile boolean visible = true;
    public volatile float offsetY;
    public volatile float targetHeight = 0;
    public volatile float centerX;
    public volatile float centerY;
    public volatile float startTime = 0;
    public volatile boolean finished;
    /**
     * Selects the pass: true sprites are drawn only in the output pass, false ones only in the
     * local pass.
     */
    public volatile boolean outputFrame;
    public volatile float rotation = 0;
    /**
     * SpriteRenderer draws only sprites with mode 1, so with the default 2 the bitmap is uploaded
     * but never drawn.
     */
    public volatile int renderMode = 2;
    /**
     * Pixel rectangle in preview coordinates, created by initialize and mapped to output
     * coordinates when uploaded.
     */
    public volatile RectF bounds;

    public volatile float scale = 1f;
    public volatile float scaleDuration = 0f;
    /**
     * Animation window in milliseconds; stays -1 until addAnimation sets it.
     */
    public volatile float scaleStart = -1;
    public volatile float scaleEnd = -1;
    /**
     * AlphaInterpolator multiplies keyframe values by this to get alpha.
     */
    public volatile float baseAlpha = 1f;
    public volatile float alpha = 1f;
    public volatile float alphaDuration = 0f;
    public volatile float alphaStart = -1;
    public volatile float alphaEnd = -1;

    /**
     * The bounds after SpriteRenderer maps them into output coordinates.
     */
    public volatile RectF cropRect;

    /**
     * One entry per key, "alpha" or "scale", so adding a second animation of the same kind
     * replaces the first.
     */
    public Map<String, Interpolator2> animations = new HashMap<>();

    public volatile float speed;

    public abstract int getFrameAt(long timeMs);


    /**
     * With a bitmap 100 px wide and centerX 360, left is 310 and right is 410; the height extends
     * downward from centerY.
     */
    public void updateBounds() {
        // 以 centerX 水平居中，centerY 为顶部
        if (bounds == null || bitmap==null) {
            return;
        }
        bounds.left = centerX - bitmap.getWidth() / 2;
        bounds.right = centerX + bitmap.getWidth() / 2;
        bounds.top = centerY;
        bounds.bottom = bounds.top + bitmap.getHeight();
    }

    /**
     * 播放序列帧时写时会维护多种属性，包括：
     * 各种播放时间、透明度、缩放比等等
     * 此方法作为动画更新主循环更新
     */
    public void update(long msCurTimeStampInMs){
        // The two interpolator kinds write different fields, so the HashMap's iteration order does
        // not change the result.
        for (Interpolator2 interpolator2 : animations.values()) {
            interpolator2.apply(this,msCurTimeStampInMs);
        }
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * Clamps to 0..1, so a base alpha times a keyframe value above 1 still ends at 1.
     */
    public void setAlpha(float alpha) {
        if (alpha > 1.0f) {
            alpha = 1.0f;
        } else if (alpha < 0) {
            alpha = 0;
        }
        this.alpha = alpha;
    }

    public final void setAlphaDuration(float alphaDuration) {
        this.alphaDuration = alphaDuration;
    }

    /**
     * The end is computed from the current alphaDuration, so setAlphaDuration must come first. For
     * example, 1500 ms starting at 2000 ends at 3500.
     */
    public final void setAlphaStart(long alphaStart) {
        this.alphaStart = alphaStart;
        this.alphaEnd = alphaStart + alphaDuration;
    }

    public float getAlphaEnd() {
        return alphaEnd;
    }

    public float getAlphaStart() {
        return alphaStart;
    }

    /**
     * Converts the animation's duration from seconds to milliseconds before setting the start,
     * which fixes the end time. Animation2 types other than alpha and scale are ignored.
     */
    public void addAnimation(Animation2 animation2) {
        if (animation2 == null ) {
            return;
        }
        if (animation2 instanceof AlphaAnimation2){
            setAlphaDuration(animation2.getDuration() * 1000);
            setAlphaStart(animation2.getStartTime());
            Interpolator2 interpolator2 = new AlphaInterpolator(animation2.getKeyframes());
            animations.put("alpha",interpolator2);
        }else if (animation2 instanceof ScaleAnimation2){
            setScaleDuration(animation2.getDuration() * 1000);
            setScaleStart(animation2.getStartTime());
            Interpolator2 interpolator2 = new ScaleInterpolator(animation2.getKeyframes());
            animations.put("scale",interpolator2);
        }
    }

    /**
     * The argument is a height in pixels, not a factor: 200 over a bitmap 100 px high gives a
     * scale of 2.
     */
    public void setScale(float targetHeight) {
        this.scale = targetHeight / this.bitmap.getHeight();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setDrawable(Drawable2d drawable2d) {
        this.drawable = drawable2d;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public int getBitmapWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getBitmapHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getKey() {
        return key;
    }

    public Drawable2d getDrawable() {
        return drawable;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getBaseAlpha() {
        return baseAlpha;
    }

    public RectF getBounds() {
        return bounds;
    }

    public float getTargetHeight() {
        return targetHeight;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getSpeed() {
        return speed;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void setOutputFrame(boolean outputFrame) {
        this.outputFrame = outputFrame;
    }

    public float getScale() {
        return scale;
    }

    public float getScaleEnd() {
        return scaleEnd;
    }

    public float getScaleStart() {
        return scaleStart;
    }

    public final void setScaleDuration(float scaleDuration) {
        this.scaleDuration = scaleDuration;
    }

    /**
     * As with alpha, setScaleDuration must be called first so that scaleEnd uses the right
     * duration.
     */
    public final void setScaleStart(long scaleStart) {
        this.scaleStart = scaleStart;
        this.scaleEnd = scaleStart + scaleDuration;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Stores the first two arguments as centerX and centerY. The bitmap must be non-null because
     * its height sets the initial scale, and creating bounds here lets updateBounds fill them.
     */
    public void initialize(float screenWidth, float screenHeight, Bitmap bitmap, float targetHeight){
        this.centerX = screenWidth;
        this.centerY = screenHeight;
        this.bitmap = bitmap;
        this.targetHeight = targetHeight;
        this.scale = targetHeight / bitmap.getHeight();
        this.bounds = new RectF();
        updateBounds();
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public boolean isRemoved() {
        return removed;
    }
}
