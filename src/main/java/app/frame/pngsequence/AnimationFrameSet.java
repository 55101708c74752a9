/*
 * Holds the per-animation drawing data for one playback: keyframe tracks and style configs for the
 * host and sender avatars and names, the two avatar bitmaps' pixel sizes, the text paints and
 * names, and any named sub-items. The constructor keeps only the avatar sizes, not the bitmaps.
 * Callers look frames up by frame index, and the measure methods fill a RectF with the text size
 * when that frame's keyframe is visible. Sub-items are registered with addSubItem and later read
 * back by key through getKeys, getWidth, getHeight and getSubItem.
 */
package app.frame.pngsequence;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import app.frame.pngsequence.FrameAnimationConfig.AvatarConfig;
import app.frame.pngsequence.FrameAnimationConfig.Keyframe;
import app.frame.pngsequence.FrameAnimationConfig.NickNameConfig;
import app.frame.pngsequence.FrameAnimationConfig.SubConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnimationFrameSet {

    /**
     * Host avatar width in pixels, copied in the constructor; stays 0 when no host avatar bitmap
     * was given.
     */
    private int bitmapWidth;

    private int bitmapHeight;

    private Keyframe[] hostFrames;

    private Keyframe[] senderFrames;
    private AvatarConfig hostConfig;
    private AvatarConfig senderConfig;
    private Keyframe[] hostNameFrames;
    private Keyframe[] senderNameFrames;

    /**
     * Sender avatar size in pixels; both stay 0 when the sender avatar bitmap is null.
     */
    private int overlayWidth;
    private int overlayHeight;

    private TextPaint hostPaint;
    private TextPaint senderPaint;

    private String hostName;
    private String senderName;

    private NickNameConfig hostNameConfig;
    private NickNameConfig senderNameConfig;

    /**
     * Sub-item keys in the order they were added; the three maps below are indexed by the same
     * keys.
     */
    private List<String> keys = new ArrayList<>();
    private Map<String, Integer> widthsByKey = new HashMap<>();
    private Map<String, Integer> heightsByKey = new HashMap<>();
    private Map<String, SubConfig> subItemsByKey = new HashMap<>();

    public AnimationFrameSet(Keyframe[] hostFrames, Keyframe[] senderFrames, AvatarConfig hostConfig, AvatarConfig senderConfig, Keyframe[] hostNameFrames, Keyframe[] senderNameFrames, Bitmap hostAvatar, Bitmap senderAvatar, TextPaint hostPaint, TextPaint senderPaint, String hostName, String senderName, NickNameConfig hostNameConfig, NickNameConfig senderNameConfig) {
        this.hostFrames = hostFrames;
        this.senderFrames = senderFrames;
        this.hostConfig = hostConfig;
        this.senderConfig = senderConfig;
        this.hostNameFrames = hostNameFrames;
        this.senderNameFrames = senderNameFrames;
        if (hostAvatar != null) {
            bitmapWidth = hostAvatar.getWidth();
            bitmapHeight = hostAvatar.getHeight();
        }
        if (senderAvatar != null) {
            overlayWidth = senderAvatar.getWidth();
            overlayHeight = senderAvatar.getHeight();
        }
        this.hostPaint = hostPaint;
        this.senderPaint = senderPaint;
        this.hostName = hostName;
        this.senderName = senderName;
        this.hostNameConfig = hostNameConfig;
        this.senderNameConfig = senderNameConfig;
    }

    /**
     * Keeps only the sub-item bitmap's width and height, not the bitmap itself, so subItem must be
     * non-null. Adding a key twice appends it twice to keys, while the maps keep the last size and
     * config.
     */
    public void addSubItem(String key, Bitmap subItem, SubConfig subConfig) {
        keys.add(key);
        widthsByKey.put(key, subItem.getWidth());
        heightsByKey.put(key, subItem.getHeight());
        subItemsByKey.put(key, subConfig);
    }

    /**
     * Returns null when there is no host track; otherwise idx must be inside the array or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public Keyframe getHostFrame(int idx) {
        if (hostFrames == null) return null;
        return hostFrames[idx];
    }

    /**
     * Uses alignment 1 only when there is no host name config at all; a config without an
     * alignment key gives its own value.
     */
    public int getHostAlignment() {
        return hostNameConfig == null ? 1 : hostNameConfig.getAlignment();
    }

    /**
     * Needs a non-null host avatar config, or this throws NullPointerException.
     */
    public int getHostBorderWidth() {
        return hostConfig.getBorderWidth();
    }

    /**
     * Writes only result.right and result.bottom and leaves left and top as the caller set them.
     * When the keyframe's width, height, scale or alpha is zero, result is left unchanged but the
     * keyframe is still returned. Example: text 120 px wide with font top -30 and bottom 8 gives
     * right 120 and bottom 38.
     */
    public Keyframe measureHostName(int idx, RectF result) {
        if (hostNameFrames == null) return null;

        Keyframe key = hostNameFrames[idx];
        if (key.getWidth() != 0 && key.getHeight() != 0 && key.getScale() != 0 && key.getAlpha() != 0) {
            float width = hostPaint.measureText(hostName);
            Paint.FontMetrics fontMetrics = hostPaint.getFontMetrics();
            float height = fontMetrics.bottom - fontMetrics.top;
            result.right = width;
            result.bottom = height;
        }
        return key;
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    public Keyframe getSenderFrame(int idx) {
        if (senderFrames == null) return null;

        return senderFrames[idx];
    }

    public int getSenderBorderWidth() {
        return senderConfig.getBorderWidth();
    }

    /**
     * Same rules as measureHostName, using the sender paint and name; only right and bottom of
     * bitmapRect change.
     */
    public Keyframe measureSenderName(int idx, RectF bitmapRect) {
        if (senderNameFrames == null) return null;

        Keyframe key = senderNameFrames[idx];
        if (key.getWidth() != 0 && key.getHeight() != 0 && key.getScale() != 0 && key.getAlpha() != 0) {
            float width = senderPaint.measureText(senderName);
            Paint.FontMetrics fontMetrics = senderPaint.getFontMetrics();
            float height = fontMetrics.bottom - fontMetrics.top;
            bitmapRect.right = width;
            bitmapRect.bottom = height;
        }
        return key;
    }

    public int getOverlayHeight() {
        return overlayHeight;
    }

    public int getOverlayWidth() {
        return overlayWidth;
    }

    public int getSenderAlignment() {
        return senderNameConfig == null ? 1 : senderNameConfig.getAlignment();
    }

    public SubConfig getSubItem(String key) {
        return subItemsByKey.get(key);
    }

    /**
     * Returns the live list, so changes made by the caller also change this set.
     */
    public List<String> getKeys() {
        return keys;
    }

    /**
     * The boxed map value is unboxed, so an unknown key throws NullPointerException; the same
     * holds for getWidth.
     */
    public int getHeight(String key) {
        return heightsByKey.get(key);
    }

    public int getWidth(String key) {
        return widthsByKey.get(key);
    }
}
