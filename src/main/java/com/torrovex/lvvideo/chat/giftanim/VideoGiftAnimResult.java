/*
 * Gift animation result that also carries display properties for the played animation: visibility,
 * scale, layer order, alpha, rotation, frame count, duration, clickable, enabled and repeat count.
 * Only visible is set through the constructor. The others start at their field defaults and change
 * through setters or the public fields.
 */
package com.torrovex.lvvideo.chat.giftanim;

public class VideoGiftAnimResult extends GiftAnimResult {
    public boolean visible = true;// 是否文件有效可见
    /**
     * Scale and alpha default to 0, not 1, so a result whose setters are never called carries zero
     * scale and zero alpha, while clickable and enabled start true.
     */
    public float scale = 0; // 缩放系数
    public int layerIndex = 0; // 排列顺序
    public float alpha = 0; // 透明度
    public float rotation = 0;  // 角度
    public int frameCount = 0;  // 总帧数
    public int duration = 0; // 动画耗时
    public boolean clickable = true; // 是否可点击
    public boolean enabled = true; // 是否可用
    public int repeatCount = 0; // 重复次数

    /**
     * visible has no setter, so this argument or a direct field write are the only ways to change
     * it.
     */
    public VideoGiftAnimResult(int result, int errCode, int subCode, int extraCode, boolean visibility) {
        super(result, errCode, subCode, extraCode);
        visible = visibility;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLayerIndex(int index) {
        layerIndex = index;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public float getScale() {
        return scale;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getLayerIndex() {
        return layerIndex;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public int getDuration() {
        return duration;
    }

    public float getRotation() {
        return rotation;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
