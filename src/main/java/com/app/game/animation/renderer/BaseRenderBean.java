/*
 * Holds one sprite's drawing state: bitmap, bounds, position, scale, alpha, visibility and timing.
 * Subclasses advance this state in updateState, and attached modifiers change it on each frame.
 * initialize must run first, since it sets the bitmap, the initial scale and the bounds.
 * setAnimation turns an alpha or scale animation into millisecond start and end times plus a
 * modifier stored under a fixed key. applyModifiers then runs every stored modifier against this
 * bean with the frame time. The fields are volatile so writes made on one thread are visible on
 * another; the modifiers map is not volatile.
 */
package com.app.game.animation.renderer;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.app.game.animation.AlphaAnimation;
import com.app.game.animation.BaseAnimation;
import com.app.game.animation.ScaleAnimation;
import com.app.game.animation.modifier.AlphaModifier;
import com.app.game.animation.modifier.BaseModifier;
import com.app.game.animation.modifier.ScaleModifier;
import com.ralviria.recordlib.service.glrecoder.gles.Drawable2d;

import java.util.HashMap;
import java.util.Map;

/**
 * 贴纸基本绘制信息包装类
 * 
 */
public abstract class BaseRenderBean {

    // 绘制数据
    public volatile Bitmap bitmap;
    public volatile Drawable2d drawable;
    public volatile RectF bitmapBounds;

    public volatile String label;
    // 是否已经结束移动
    public volatile boolean ended;
    // 当前状态：可见，隐藏，暂停
    public volatile boolean visible = true, hidden, paused;
    // 当前实时坐标值
    public volatile float centerX, topY, moveOffset;
    /**
     * Keeps the scale set by initialize, target height divided by bitmap height.
     */
    public volatile float initialScale;
    // 目标绘制高度
    public volatile float targetHeight = 0f;
    // 初始创建时间
    public volatile float baseTime = 0f;
    // 移动结束时间
    public volatile float endTime = 0f;
    // 是否需要反转
    public volatile boolean mirrored;
    // 当前动画状态
    public volatile int mState = 2;
    // 移动速度
    public volatile float speed;
    // 缩放相关
    public volatile float mScale = 1f;
    public volatile float scaleDuration = 0f;
    /**
     * Start and end times stay at -1 until setAnimation fills them in; scaleDuration holds
     * milliseconds once set there.
     */
    public volatile float scaleStartTime = -1;
    public volatile float scaleEndTime = -1;
    // 透明度相关
    public volatile float alphaFactor = 1f;
    public volatile float mAlpha = 1f;
    /**
     * Like the scale fields, alphaDuration is in milliseconds and the times stay at -1 until an
     * alpha animation is set.
     */
    public volatile float alphaDuration = 0f;
    public volatile float alphaStartTime = -1;
    public volatile float alphaEndTime = -1;
    // 动画修改器
    public Map<String, BaseModifier> modifiers = new HashMap<String, BaseModifier>();
    // 图片裁剪区域
    public volatile RectF cropRect;

    // 更新当前贴纸动画状态，具体参考子类实现
    public abstract int updateState(long nowFrameTime);

    /** 可见性 */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** 暂停 */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** 是否可见 */
    public boolean isVisible() {
        return visible;
    }

    /** 是否结束了 */
    public boolean isEnded() {
        return ended;
    }

    /** 设置当前动画结束标志 */
    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    /** 设置label */
    public void setLabel(String label) {
        this.label = label;
    }

    /** 获得透明度动画结束时间 */
    public float getAlphaEndTime() {
        return alphaEndTime;
    }

    /** 获得透明度动画开始时间 */
    public float getAlphaStartTime() {
        return alphaStartTime;
    }

    /** 获取当前贴纸图片高度 */
    public int getBitmapHeight() {
        // Returns 0 when no bitmap is set, so callers need no null check.
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    /** 获取当前贴纸图片宽度 */
    public int getBitmapWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public void setDrawable(Drawable2d mFDrawable) {
        this.drawable = mFDrawable;
    }

    /**
     * 根据创建当前元素的截取初始图片坐标信息更新绘制区域
     */
    public void updateBounds() {
        // Bounds use the unscaled bitmap size. width / 2 is integer division, so a width of 101
        // gives a half-width of 50.
        if (bitmapBounds != null && bitmap != null) {
            // 以 centerX 为中心计算左右边界
            bitmapBounds.left = centerX - bitmap.getWidth() / 2;
            bitmapBounds.right = centerX + bitmap.getWidth() / 2;
            // 上边界为 topY，下边界再加上图片高度
            bitmapBounds.top = topY;
            bitmapBounds.bottom = bitmapBounds.top + bitmap.getHeight();
        }
    }

    public String getLabel() {
        return label;
    }

    public Drawable2d getDrawable() {
        return drawable;
    }

    public float getMoveOffset() {
        return moveOffset;
    }

    public float getAlphaFactor() {
        return alphaFactor;
    }

    public RectF getBounds() {
        return bitmapBounds;
    }

    public float getTargetHeight() {
        return targetHeight;
    }

    public float getTopY() {
        return topY;
    }

    public float getAlpha() {
        return mAlpha;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getScale() {
        return mScale;
    }

    public float getSpeed() {
        return speed;
    }

    public int getState() {
        return mState;
    }

    public float getBaseTime() {
        return baseTime;
    }

    public boolean isMirrored() {
        return mirrored;
    }

    public boolean isHidden() {
        return hidden;
    }

    /** 设置透明度 */
    public void setAlpha(float value) {
        // Clamps to 0..1, so 1.3 becomes 1 and -0.2 becomes 0.
        mAlpha = value > 1.0 ? 1.0f : (value < 0.0f? 0.0f : value);
    }

    /** 设置贴纸图片 */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** 根据目标高度设置缩放系数 */
    public void setScale(float scale) {
        // Takes a height in pixels and turns it into a factor: 200 with a bitmap height of 100
        // gives 2. It needs a non-null bitmap.
        mScale = scale / bitmap.getHeight();
    }

    /** 设置移动速度 */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setState(int state) {
        this.mState = state;
    }

    /** 设置移动偏移值 */
    public void setMoveOffset(float moveOffset) {
        this.moveOffset = moveOffset;
    }

    /** 设置基本时间 */
    public void setBaseTime(long time) {
        // The long time is stored in a float field.
        baseTime = time;
    }

    public float getScaleEndTime() {
        return scaleEndTime;
    }

    public float getScaleStartTime() {
        return scaleStartTime;
    }

    /** 设置结束时间 */
    public void setEndTime(float endTime) {
        this.endTime = endTime;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    // 初始化当前贴纸信息
    public void initialize(float centerX, float topY, Bitmap bitmap, float targetHeight) {
        this.centerX = centerX;
        this.topY = topY;
        this.bitmap = bitmap;
        this.targetHeight = targetHeight;
        // Example: a target height of 150 with a bitmap height of 300 gives an initial scale of
        // 0.5.
        this.mScale = this.targetHeight / (float) bitmap.getHeight();
        this.initialScale = mScale;
        // The bounds object must exist before updateBounds, which does nothing while bitmapBounds
        // is null.
        this.bitmapBounds = new RectF();
        updateBounds();
    }

    /**
     * 设置当前贴纸动画，目前版本仅支持透明度，缩放动画
     */
    public void setAnimation(BaseAnimation animation) {
        if (animation == null) {
            return;
        }

        // Modifiers are keyed "alpha" and "scale", so a second animation of the same kind replaces
        // the first. Other BaseAnimation types are ignored.
        if (animation instanceof AlphaAnimation) {
            // The duration must be set before the start time, because setAlphaStartTime computes
            // the end time from the current duration. A duration of 2 becomes 2000, and a start of
            // 500 then ends at 2500.
            setAlphaDuration(animation.getDuration() * 1000);
            setAlphaStartTime(animation.getStartTime());
            AlphaModifier alphaModifier = new AlphaModifier(animation.getConfig());
            modifiers.put("alpha", alphaModifier);
        } else if (animation instanceof ScaleAnimation) {
            setScaleDuration(animation.getDuration() * 1000);
            setScaleStartTime(animation.getStartTime());
            ScaleModifier scaleModifier = new ScaleModifier(animation.getConfig());
            modifiers.put("scale", scaleModifier);
        }
    }

    public final void setAlphaDuration(float duration) {
        this.alphaDuration = duration;
    }

    public final void setAlphaStartTime(long time) {
        this.alphaStartTime = time;
        // The end time is computed once here, so changing alphaDuration later does not move it.
        this.alphaEndTime = alphaStartTime + alphaDuration;
    }

    /** 执行动画 */
    public void applyModifiers(long nowFrameTime) {
        // HashMap iteration order is not fixed. The two modifiers write different fields, mAlpha
        // and mScale, so order does not change the result.
        for (BaseModifier modifier : modifiers.values()) {
            modifier.apply(this, nowFrameTime);
        }
    }

    /** 设置缩放动画持续时间 */
    public final void setScaleDuration(float duration) {
        this.scaleDuration = duration;
    }

    /** 设置缩放动画开始时间 */
    public final void setScaleStartTime(long time) {
        this.scaleStartTime = time;
        // As with alpha, scaleDuration must already hold the duration when this runs.
        this.scaleEndTime = scaleStartTime + scaleDuration;
    }
}
