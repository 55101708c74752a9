/*
 * Plays a downloaded frame-sequence gift animation inside a custom View, drawing up to two logo
 * sprites, two text labels and extra bordered bitmaps over each frame. loadAnimation finds the
 * resource directory, parses its config and waits until both logo images have arrived or failed.
 * tryStart then runs applyConfig once per run, guarded by started, to style the paints, build a
 * FrameAnimationContext, prepare an optional SoundPool and start a FramePngSequencePlayer. The
 * player hands each frame and its overlay transforms to setFrame, and onDraw, which shares a lock
 * with setFrame, draws the frame scaled for the configured layout and then the overlays.
 * resetIfMatches, called directly or through stopFrameGift, clears that per-run state, may notify
 * the completion listener and frees the sound.
 */
package com.torrovex.cmvideo.chat.frame;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.app.common.common.DimenUtils;
import com.app.common.download.DownloadUtil;
import com.app.common.runtime.ApplicationDelegate;
import com.app.live.utils.CommonsSDK;
import com.app.show.pages.photo.camera.face.StickerManager;
import com.torrovex.cmvideo.chat.R;
import com.torrovex.cmvideo.chat.gift.GiftShowItemBean;
import com.torrovex.cmvideo.chat.giftanim.BaseGiftAnimatorInterface;
import com.torrovex.cmvideo.chat.giftanim.GiftAnimResult;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

public class FrameAnimationView extends View {

    /**
     * Paint for the main frame bitmap in every onDraw layout.
     */
    public Paint bitmapPaint = new Paint();
    public Paint auxPaint = new Paint();

    /**
     * Pooled frame drawn by onDraw. setFrame and onDraw decide together when a displaced wrapper
     * is released.
     */
    public BitmapPool.BitmapWrapper currentFrame;
    public FramePngSequencePlayer framePlayer;
    /**
     * Built by applyConfig for each run and returned by getAnimationContext. It stays null until
     * the first run starts, and resetIfMatches does not clear it.
     */
    public FrameAnimationContext animationContext;

    /**
     * Sprite configs come from applyConfig. The matrices, rects and alphas below are replaced on
     * every setFrame. drawBorderedRing skips a sprite while its matrices, outer rect or paint are
     * null, which is the state resetIfMatches leaves.
     */
    public FrameAnimationConfig.SpriteConfig firstSpriteConfig;
    public FrameAnimationConfig.SpriteConfig secondSpriteConfig;
    public Matrix firstSpriteConcatMatrix, firstSpriteShaderMatrix, secondSpriteConcatMatrix, secondSpriteShaderMatrix;
    public RectF firstSpriteOuterRect, firstSpriteInnerRect, secondSpriteOuterRect, secondSpriteInnerRect;
    public int firstSpriteAlpha, secondSpriteAlpha;
    public Paint firstSpritePaint = new Paint(), secondSpritePaint = new Paint(), firstBorderPaint = new Paint(), secondBorderPaint = new Paint();

    /**
     * Text transforms and sizes come per frame from setFrame. drawStrokedText skips a label while
     * its matrix is null.
     */
    public Matrix firstTextMatrix, secondTextMatrix;
    public float firstTextSize, secondTextSize;
    public int firstTextAlpha, secondTextAlpha;
    public Bitmap firstLogoBitmap, secondLogoBitmap;
    public TextPaint firstTextPaint = new TextPaint(), firstTextStrokePaint = new TextPaint(), secondTextPaint = new TextPaint(), secondTextStrokePaint = new TextPaint();
    public String firstText, secondText;
    /**
     * subAnimationKeys fixes the drawing order of sub bitmaps. subBitmaps and subPaints are filled
     * once per run in applyConfig, while subMatrices is replaced wholesale by each setFrame.
     */
    public String[] subAnimationKeys;
    public Map<String, Bitmap> subBitmaps = new HashMap<>();
    public Map<String, Matrix> subMatrices = new HashMap<>();
    public Map<String, Paint> subPaints = new HashMap<>();

    public String resourceDir;
    /**
     * mPosition picks the non-fullscreen layout in onDraw: 1 top, 2 bottom, 3 anchored, any other
     * value centered.
     */
    public boolean mFullScreen;
    public int mPosition;
    public int loopMode = 3;
    /**
     * Start time of the current run, 0 when idle. resetIfMatches compares against it to ignore
     * stale resets.
     */
    public long startTime = 0;

    public BaseGiftAnimatorInterface.BigGiftAnimatorListener mOnCompletionListener;

    public BitmapPool.BitmapWrapper previousFrame;

    /**
     * Used only when mPosition is 3. anchorX and anchorY are fractions of the view width and
     * height, and scaleFactor is a fraction of the view width.
     */
    public float anchorX = 0f, anchorY = 0f, scaleFactor = 0f;
    /**
     * -1 means no sound. applyConfig builds a SoundPool only when this index lies in [0,
     * frameCount).
     */
    public int soundTriggerFrame = -1;
    public float volume = -1;
    public SoundPool soundPool = null;
    /**
     * Written by the logo preload callbacks in loadAnimation. tryStart waits until both flags are
     * true, and a null pending logo makes applyConfig fall back to the default icon.
     */
    public boolean firstLogoReady = false, secondLogoReady = false;
    public Bitmap pendingFirstLogo = null, pendingSecondLogo = null;
    /**
     * Set true by tryStart's compareAndSet and false by stopFrameGift and resetIfMatches, so a run
     * can start only once until it is stopped or reset.
     */
    public AtomicBoolean started = new AtomicBoolean(false);
    /**
     * SoundPool ids for the current run. resetIfMatches puts them back to -1.
     */
    public int streamId = -1;
    public int soundId = -1;

    /**
     * Loads sound.mp3 from resourceDir and plays it once when loading finishes: equal left and
     * right volume, priority 0, loop 0 (no repeat), rate 1. The status argument of the callback is
     * not checked.
     */
    public final void loadSound() {
        // The listener is registered before load() so the completion callback has a receiver when
        // the sample finishes loading.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                //加载完毕后获取播放的流id，用于暂停等操作
                streamId = soundPool.play(sampleId, volume, volume, 0, 0, 1);
            }
        });
        //加载音效文件
        soundId = soundPool.load(resourceDir + "sound.mp3", 1);
    }

    public FrameAnimationContext getAnimationContext() {
        return animationContext;
    }

    /**
     * Per-run inputs that tryStart gathers for applyConfig. Either logo may be null, in which case
     * applyConfig uses the default drawable. tryStart never sets volume, so it stays at 1.0.
     */
    public static class AnimationInfo {
        public String path;
        public String firstText;
        public String secondText;
        public Bitmap anchorLogo;
        public Bitmap secondLogo;
        public int loopCount;
        public float volume = 1.0f;
    }

    /**
     * Every constructor calls init, so the paints are styled the same way however the view is
     * created. The four-argument form needs API 21.
     */
    public FrameAnimationView(Context context) {
        super(context);
        init();
    }

    public FrameAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FrameAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public FrameAnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Fixes the paint styles that stay constant: border and stroke paints use STROKE, and text
     * paints are left aligned at size 36. applyConfig later overrides text size and colors when
     * the config has text entries, and resetIfMatches makes the colors transparent.
     */
    public final void init() {
        firstSpritePaint.setAntiAlias(true);
        firstBorderPaint.setAntiAlias(true);
        firstBorderPaint.setStyle(Paint.Style.STROKE);
        secondSpritePaint.setAntiAlias(true);
        secondBorderPaint.setAntiAlias(true);
        secondBorderPaint.setStyle(Paint.Style.STROKE);

        secondTextPaint.setTypeface(Typeface.DEFAULT);
        secondTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        secondTextPaint.setAntiAlias(true);
        secondTextPaint.setTextAlign(Paint.Align.LEFT);
        secondTextPaint.setTextSize(36.0f);

        firstTextPaint.setTypeface(Typeface.DEFAULT);
        firstTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        firstTextPaint.setAntiAlias(true);
        firstTextPaint.setTextAlign(Paint.Align.LEFT);
        firstTextPaint.setTextSize(36.0f);

        secondTextStrokePaint.setStyle(Paint.Style.STROKE);
        secondTextStrokePaint.setAntiAlias(true);
        secondTextStrokePaint.setTextSize(36.0f);
        secondTextStrokePaint.setTextAlign(Paint.Align.LEFT);

        firstTextStrokePaint.setStyle(Paint.Style.STROKE);
        firstTextStrokePaint.setAntiAlias(true);
        firstTextStrokePaint.setTextSize(36.0f);
        firstTextStrokePaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Draws the overlays in frame coordinates, so callers must first apply the frame's translate
     * and scale. The order is the two sprites, then the two texts, then the sub bitmaps, so each
     * later layer paints over the earlier ones.
     */
    public final void drawOverlays(Canvas canvas) {
        if (this.firstSpriteConfig != null) {
            drawBorderedRing(canvas, this.firstSpriteAlpha, this.firstSpriteConfig.getBorderWidth(), this.firstSpriteConfig.getCornerRadius(), this.firstSpriteConcatMatrix, this.firstSpriteShaderMatrix, this.firstSpriteOuterRect, this.firstSpriteInnerRect, this.firstBorderPaint, this.firstSpritePaint);
        }

        if (this.secondSpriteConfig != null) {
            drawBorderedRing(canvas, this.secondSpriteAlpha, this.secondSpriteConfig.getBorderWidth(), this.secondSpriteConfig.getCornerRadius(), this.secondSpriteConcatMatrix, this.secondSpriteShaderMatrix, this.secondSpriteOuterRect, this.secondSpriteInnerRect, this.secondBorderPaint, this.secondSpritePaint);
        }

        // firstText is drawn with the secondTextPaint pair and secondText with the firstTextPaint
        // pair. This matches applyConfig, which styles those pairs from the first and second
        // nickname configs respectively.
        drawStrokedText(canvas, this.firstText, this.firstTextMatrix, this.firstTextAlpha, this.firstTextSize, this.secondTextPaint, this.secondTextStrokePaint);
        drawStrokedText(canvas, this.secondText, this.secondTextMatrix, this.secondTextAlpha, this.secondTextSize, this.firstTextPaint, this.firstTextStrokePaint);

        if (this.subAnimationKeys != null) {
            // Keys follow the order set in applyConfig, so later keys draw on top. A key missing
            // from the latest setFrame matrix map is skipped by drawBitmapWithMatrix, and sub
            // bitmaps always draw fully opaque.
            for (String key : this.subAnimationKeys) {
                Bitmap subBitmap = this.subBitmaps.get(key);
                Matrix subMatrix = this.subMatrices.get(key);
                Paint subPaint = this.subPaints.get(key);

                drawBitmapWithMatrix(canvas, subBitmap, subMatrix, 255, subPaint);
            }
        }

    }

    /**
     * 完整填充绘图范围，保证不留白。
     */
    public final float computeScale(float row, float col, float boxRow, float boxCol) {
        // Returns the scale that makes the source cover the box. It tries the width ratio and
        // keeps it if the scaled height, truncated to int, exceeds the box height; otherwise it
        // uses the height ratio. Example: 100x200 into 300x400 gives 3, with height 600
        // overflowing. For 200x100 into 300x300, 1.5*100=150 is not above 300, so the result is 3
        // and the width of 600 overflows.
        float scale = boxRow / row;
        return (int) (scale * col) > boxCol ? scale : boxCol / col;
    }

    /**
     * Renders the image cropped into a rounded box of the config size plus a border, measured in
     * the image's own pixels rather than config units. scale is the inverse of the cover scale, so
     * config sizes are multiplied up. Example: a 400x400 image with a 100x50 box and border 2
     * gives cover 0.25, scale 4, border 8 and a 416x216 canvas.
     */
    public final Bitmap makeBorderedSprite(Bitmap image, FrameAnimationConfig.SpriteConfig config) {
        float size = (float) config.getWidth(), height = (float) config.getHeight(), borderWidth, cornerRadius;
        float scale = 1f / computeScale(image.getWidth(), image.getHeight(), size, height);
        borderWidth = scale * (float) config.getBorderWidth();
        cornerRadius = scale * (float) config.getCornerRadius();

        Paint borderPaint = new Paint();
        borderPaint.setColor(Color.parseColor("#" + config.getBorderColor()));
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);

        Paint backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);

        RectF canvasRect;

        int canvasWidth = (int) (scale * size + borderWidth * 2f), canvasHeight = (int) (scale * height + borderWidth * 2f);
        Bitmap newImage = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);

        Canvas backgroundCanvas = new Canvas(newImage);

        canvasRect = new RectF(borderWidth, borderWidth, (float) canvasWidth - borderWidth, (float) canvasHeight - borderWidth);
        // The filled rounded rect, drawn with the default opaque paint, only serves as a mask for
        // the SRC_IN draw that follows.
        backgroundCanvas.drawRoundRect(canvasRect, cornerRadius, cornerRadius, backgroundPaint);

        // SRC_IN keeps image pixels only where the mask was painted, so the corners outside the
        // rounded rect stay transparent.
        backgroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The offsets centre the image on the box. In the example above, x = 8 - (400-400)/2 = 8
        // and y = 8 - (400-200)/2 = -92, which crops 100 px from the top and from the bottom.
        backgroundCanvas.drawBitmap(image, borderWidth - (image.getWidth() - scale * size) / 2f, borderWidth - (image.getHeight() - scale * height) / 2f, backgroundPaint);

        // The stroke is centred on a rect inset by half the border width, so it exactly covers the
        // outer borderWidth band. Its radius grows by half the border so the outline stays
        // concentric with the masked corners.
        canvasRect = new RectF(borderWidth / 2f, borderWidth / 2f, (float) canvasWidth - borderWidth / 2f, (float) canvasHeight - borderWidth / 2f);
        backgroundCanvas.drawRoundRect(canvasRect, borderWidth / 2f + cornerRadius, borderWidth / 2f + cornerRadius, borderPaint);

        return newImage;
    }

    /**
     * Draws the bitmap at the origin under the matrix, with alpha written onto the passed paint,
     * which is shared and keeps that alpha. It does nothing when the matrix or the paint is null.
     * Restoring to the count taken before save also removes any extra saves.
     */
    public static void drawBitmapWithMatrix(Canvas canvas, Bitmap bitmap, @Nullable Matrix matrix, int alpha, @Nullable Paint paint) {
        if (matrix != null && paint != null) {
            int count = canvas.getSaveCount();
            canvas.save();
            canvas.concat(matrix);
            paint.setAlpha(alpha);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            canvas.restoreToCount(count);
        }
    }

    /**
     * Draws the outline first and the fill second, so the fill sits on top. The outline is skipped
     * while the stroke width is 0, as after init or reset or when no border color was configured.
     * The baseline (fontSize - descent - ascent)/2 centres the glyphs at fontSize/2. Example:
     * ascent -30, descent 8 and size 36 give baseline 29, with glyphs spanning -1 to 37.
     */
    public static void drawStrokedText(Canvas canvas, String text, @Nullable Matrix matrix, int alpha, float fontSize, Paint textPaint, Paint strokePaint) {
        if (matrix != null) {
            int count = canvas.getSaveCount();
            canvas.save();
            canvas.concat(matrix);
            if (strokePaint.getStrokeWidth() > 0f) {
                strokePaint.setAlpha(alpha);
                canvas.drawText(text, 0, (fontSize - strokePaint.descent() - strokePaint.ascent()) / 2f, strokePaint);
            }
            textPaint.setAlpha(alpha);
            canvas.drawText(text, 0, (fontSize - textPaint.descent() - textPaint.ascent()) / 2f, textPaint);
            canvas.restoreToCount(count);
        }
    }

    /**
     * Under concatMatrix, strokes the border on outerRing and then fills innerRing with the logo
     * through the paint's BitmapShader, positioned by shaderMatrix. A corner radius of 10 with
     * border 4 gives a border radius of 12, while a zero radius draws square corners. The shader
     * exists because applyConfig sets it whenever a sprite config is present, the only case in
     * which drawOverlays calls this.
     */
    public static void drawBorderedRing(Canvas canvas, int alpha, int borderWidth, int cornerRadius, Matrix concatMatrix, Matrix shaderMatrix, RectF outerRing, RectF innerRing, Paint borderPaint, Paint spritePaint) {
        if (concatMatrix != null && shaderMatrix != null && outerRing != null && spritePaint != null) {
            int count = canvas.getSaveCount();
            canvas.save();
            canvas.concat(concatMatrix);
            canvas.drawRoundRect(outerRing, cornerRadius > 0 ? (cornerRadius + borderWidth / 2f) : 0f, cornerRadius > 0 ? (cornerRadius + borderWidth / 2f) : 0f, borderPaint);
            spritePaint.setAlpha(alpha);
            spritePaint.getShader().setLocalMatrix(shaderMatrix);
            canvas.drawRoundRect(innerRing, cornerRadius, cornerRadius, spritePaint);
            canvas.restoreToCount(count);
        }
    }

    /**
     * Synchronized with setFrame, so a frame and its transforms are always read as one set.
     * Nothing is drawn from the frame while currentFrame is null, which is the state after a
     * reset.
     */
    @Override
    public synchronized void onDraw(Canvas canvas) {
        if (currentFrame != null) {
            Bitmap bitmap = currentFrame.getBitmap();
            int count = canvas.getSaveCount();
            canvas.save();
            int srcWidth = bitmap.getWidth();
            int srcHeight = bitmap.getHeight();
            int destWidth = canvas.getWidth();
            int destHeight = canvas.getHeight();

            // Cover-scales the frame. If the height overflows, it shifts the frame up to align its
            // bottom with the view; otherwise, if the width overflows, it centres it horizontally.
            // Example: 100x200 into 300x400 gives scale 3 and a translate of 400-600 = -200.
            if (mFullScreen) { //全屏
                float scale = computeScale(srcWidth, srcHeight, destWidth, destHeight);
                if (scale * srcHeight > destHeight) { //靠下
                    canvas.translate(0, destHeight - scale * srcHeight);
                } else {
                    if (scale * srcWidth > destWidth) { //居中
                        canvas.translate((destWidth - scale * srcWidth) / 2, 0);
                    }
                }
                canvas.scale(scale, scale);
                canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
                drawOverlays(canvas);
                canvas.restoreToCount(count);
            } else {
                // Fits the frame to the view width and keeps it at the top; the zero translate
                // changes nothing.
                if (mPosition == 1) { //靠上
                    float scale = destWidth / (float) srcWidth;
                    canvas.translate(0, 0);
                    canvas.scale(scale, scale);
                    canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
                    drawOverlays(canvas);
                    canvas.restoreToCount(count);
                } else if (mPosition == 2) { //靠下
                    float scale = destWidth / (float) srcWidth;
                    canvas.translate(0, destHeight - scale * srcHeight);
                    canvas.scale(scale, scale);
                    canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
                    drawOverlays(canvas);
                    canvas.restoreToCount(count);
                } else if (mPosition == 3) {
                    float scaleX = anchorX * (float) destWidth, scaleY = anchorY * (float) destHeight;
                    canvas.translate(scaleX, scaleY);
                    float scale = scaleFactor * (float) destWidth / (float) srcWidth;
                    canvas.scale(scale, scale);
                    canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
                    canvas.restoreToCount(count);

                    // Overlays go in a separate save, moved only by anchorY and scaled to the full
                    // view width (2 in the example), so their placement ignores anchorX and
                    // scaleFactor.
                    count = canvas.save();
                    canvas.translate(0, scaleY);
                    scale = destWidth / (float) srcWidth;
                    canvas.scale(scale, scale);
                    drawOverlays(canvas);
                    canvas.restoreToCount(count);
                } else { //居中
                    canvas.translate((destWidth - srcWidth) / 2, (destHeight - srcHeight) / 2);
                    canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
                    drawOverlays(canvas);
                    canvas.restoreToCount(count);
                }
            }
        }

        // The frame displaced in setFrame is kept until a draw with its successor has finished,
        // and is released here.
        if (previousFrame != null) {
            previousFrame.release();
            previousFrame = null;
        }
    }

    /**
     * Returns null after printing the trace when parsing throws JSONException or IOException, and
     * loadAnimation treats null as a load failure. Other exceptions propagate.
     */
    public FrameAnimationConfig.AnimationConfig parseConfig(String resourceDir) {
        FrameAnimationConfig.AnimationConfig config = null;
        try {
            config = FrameAnimationConfig.parse(resourceDir);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return config;
    }

    /**
     * Stops the player and forces a reset through -10000, which resetIfMatches accepts whatever
     * startTime is. Without a player, only started is cleared.
     */
    public void stopFrameGift() {
        if (framePlayer != null) {
            framePlayer.stop();

            resetIfMatches(-10000);
        }
        started.set(false);
    }

    /**
     * 通知监听者加载失败
     */
    public final void notifyLoadFailed(String giftId) {
        // Reports the end to the listener with a null bean and a null result, then asks
        // StickerManager to request the gift's frameSrc resource. Exceptions from that request are
        // printed and swallowed.
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onGiftAnimEnd(null, null);
        }
        try {
            StickerManager.getInstance().requestResource(giftId, "frameSrc", null, "3");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears a run only when the argument equals the current startTime or is -10000. Example: if a
     * run that started at 1000 was replaced by one that started at 2000, resetIfMatches(1000)
     * leaves the newer run untouched.
     */
    public void resetIfMatches(long startTime) {
        if (this.startTime == startTime || startTime == -10000) {
            currentFrame = null;
            firstSpriteAlpha = 0;
            secondSpriteAlpha = 0;
            firstSpriteConcatMatrix = null;
            firstSpriteShaderMatrix = null;
            firstSpriteInnerRect = null;
            firstSpriteOuterRect = null;
            secondSpriteConcatMatrix = null;
            secondSpriteShaderMatrix = null;
            secondSpriteInnerRect = null;
            secondSpriteOuterRect = null;
            firstTextMatrix = null;
            firstTextAlpha = 0;
            secondTextMatrix = null;
            secondTextAlpha = 0;
            firstTextSize = 0;
            secondTextSize = 0;
            subAnimationKeys = null;
            subBitmaps.clear();
            subMatrices.clear();
            subPaints.clear();
            // Transparent colors and zero stroke widths hide the next run's border or outline
            // unless applyConfig sets them again. Clearing shadows matters because applyConfig
            // adds shadow layers only when a shadow color is configured.
            firstBorderPaint.setColor(Color.TRANSPARENT);
            firstBorderPaint.setStrokeWidth(0f);
            firstBorderPaint.clearShadowLayer();
            secondBorderPaint.setColor(Color.TRANSPARENT);
            secondBorderPaint.setStrokeWidth(0f);
            secondBorderPaint.clearShadowLayer();

            secondTextPaint.setColor(Color.TRANSPARENT);
            secondTextStrokePaint.setColor(Color.TRANSPARENT);
            secondTextStrokePaint.setStrokeWidth(0f);
            secondTextStrokePaint.clearShadowLayer();

            firstTextPaint.setColor(Color.TRANSPARENT);
            firstTextStrokePaint.setColor(Color.TRANSPARENT);
            firstTextStrokePaint.setStrokeWidth(0f);
            firstTextStrokePaint.clearShadowLayer();

            // Only an attached view redraws blank and reports the end, with an item of animation
            // type 6500 and result 0. A detached view sends no listener call from here.
            if (this.isAttachedToWindow()) {
                this.postInvalidate();
                GiftShowItemBean itembean = new GiftShowItemBean();
                itembean.setAnimationType(6500);
                GiftAnimResult result = new GiftAnimResult();
                result.setResult(0);
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onGiftAnimEnd(itembean, result);
                }
            }

            // Clearing startTime and started lets the next tryStart begin a new run. The stream is
            // stopped before the pool is released, and the ids return to -1.
            framePlayer = null;
            startTime = 0;
            started.set(false);
            if (soundPool != null) {
                soundPool.stop(streamId);
                soundPool.release();
                soundId = -1;
                streamId = -1;
            }
        }
    }

    public void setOnCompletionListener(BaseGiftAnimatorInterface.BigGiftAnimatorListener listener) {
        this.mOnCompletionListener = listener;
    }

    /**
     * Resolves the gift's frameSrc directory and parses its config, calling notifyLoadFailed when
     * the directory is empty or parsing fails. It then collects both logos before tryStart. Logo
     * loads run through callbacks, so the run may start after this method returns.
     */
    public void loadAnimation(final String giftId, String firstText, String secondText, String hostName, String oneUrl, String twoUrl) {
        final String resourceDir = DownloadUtil.getInstance().getFileDir(giftId, "frameSrc", false);
        if (!TextUtils.isEmpty(resourceDir)) {
            // Null or empty labels become "", so tryStart and the drawing code always receive a
            // non-null string.
            firstText = TextUtils.isEmpty(firstText) ? "": firstText;
            secondText = TextUtils.isEmpty(secondText) ? "" : secondText;

            final String one = firstText, two = secondText;
            FrameAnimationConfig.AnimationConfig config = parseConfig(resourceDir);
            if (config != null) {
                FrameAnimationConfig.SpriteConfig firstSpriteConfig = config.getFirstSpriteConfig(), secondSpriteConfig = config.getSecondSpriteConfig();
                // Each configured sprite preloads its logo. Both success and failure mark it
                // ready, with failure leaving the pending logo null so applyConfig falls back to
                // the default icon. A sprite without a config counts as ready at once.
                firstLogoReady = false;
                secondLogoReady = false;
                if (firstSpriteConfig != null){
                    CommonsSDK.preloadImage(oneUrl, true, true, new ImageLoader.ImageListener() {
                        @Override
                        public void onFail(String msg) {
                            pendingFirstLogo = null;
                            FrameAnimationView.this.firstLogoReady = true;
                            FrameAnimationView.this.tryStart(resourceDir, config, one, two);
                        }

                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            pendingFirstLogo = bitmap;
                            FrameAnimationView.this.firstLogoReady = true;
                            FrameAnimationView.this.tryStart(resourceDir, config, one, two);
                        }
                    });
                }else{
                    firstLogoReady = true;
                    pendingFirstLogo = null;
                }

                if (secondSpriteConfig != null) {
                    CommonsSDK.preloadImage(twoUrl, true, true, new ImageLoader.ImageListener() {
                        @Override
                        public void onFail(String msg) {
                            pendingSecondLogo = null;
                            FrameAnimationView.this.secondLogoReady = true;
                            FrameAnimationView.this.tryStart(resourceDir, config, one, two);
                        }

                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            pendingSecondLogo = bitmap;
                            FrameAnimationView.this.secondLogoReady = true;
                            FrameAnimationView.this.tryStart(resourceDir, config, one, two);
                        }
                    });
                } else {
                    secondLogoReady = true;
                    pendingSecondLogo = null;
                }

                // This final call starts runs with no sprite configs, where both flags are already
                // true. It starts nothing otherwise, because tryStart checks the flags and
                // started.
                tryStart(resourceDir, config, one, two);
            } else {
                notifyLoadFailed(giftId);
            }

        } else {
            notifyLoadFailed(giftId);
        }
    }


    /**
     * Proceeds only when both logos have settled. compareAndSet lets only the first caller that
     * sees both flags continue, so the two callbacks and the final call in loadAnimation cannot
     * start a run twice. While a run is active, a new loadAnimation does not start until stop or
     * reset clears started.
     */
    public final void tryStart(String resourceDir, FrameAnimationConfig.AnimationConfig config, String firstText, String secondText) {
        if (firstLogoReady && secondLogoReady && started.compareAndSet(false, true)) {
            AnimationInfo info = new AnimationInfo();
            info.path = resourceDir;
            info.firstText = firstText;
            info.secondText = secondText;
            info.anchorLogo = pendingFirstLogo;
            info.secondLogo = pendingSecondLogo;
            info.loopCount = config.getLoopCount();
            FrameAnimationView.this.applyConfig(config, info);
        }
    }

    /**
     * Copies the config into the fields that setFrame and onDraw read, then starts the player
     * last, so those fields are set before the first frame arrives.
     */
    public void applyConfig(FrameAnimationConfig.AnimationConfig config, AnimationInfo info) {
        FrameAnimationConfig.NicknameConfig secondTextConfig, firstTextConfig;

        resourceDir = info.path;
        firstText = info.firstText;
        secondText = info.secondText;
        // The first nickname config styles secondTextPaint and the second styles firstTextPaint;
        // drawOverlays pairs the texts with the paints to match.
        secondTextConfig = config.getFirstNicknameConfig();
        firstTextConfig = config.getSecondNicknameConfig();
        firstSpriteConfig = config.getFirstSpriteConfig();
        secondSpriteConfig = config.getSecondSpriteConfig();

        mFullScreen = config.isFullScreen();
        mPosition = config.getPosition();
        loopMode = config.getLoopMode();

        anchorX = config.getAnchorX();
        anchorY = config.getAnchorY();
        scaleFactor = config.getScale();
        soundTriggerFrame = config.getSoundFrame();
        volume = info.volume;

        // The logo, or the default icon, becomes a CLAMP BitmapShader, so the edge pixels extend
        // past the bitmap. The border width is 1.1 times the configured value, so 4 becomes 4.4.
        // Color and shadow are applied only when given, and the shadow only when its alpha is
        // nonzero.
        if (secondSpriteConfig != null) {
            if (info.secondLogo != null) {
                secondLogoBitmap = info.secondLogo;
            }else{
                secondLogoBitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.default_icon);
            }
            BitmapShader bitmapShader = new BitmapShader(secondLogoBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            secondSpritePaint.setShader(bitmapShader);

            secondBorderPaint.setStrokeWidth((float) secondSpriteConfig.getBorderWidth() * 1.1f);
            if (!TextUtils.isEmpty(secondSpriteConfig.getBorderColor())) {
                int color = Color.parseColor("#" + secondSpriteConfig.getBorderColor());
                secondBorderPaint.setColor(color);
            }

            if (!TextUtils.isEmpty(secondSpriteConfig.getShadowColor())) {
                int color = Color.parseColor("#" + secondSpriteConfig.getShadowColor());
                if (Color.alpha(color) != 0) {
                    secondBorderPaint.setShadowLayer(secondSpriteConfig.getShadowRadius(),
                            secondSpriteConfig.getShadowDx(),
                            secondSpriteConfig.getShadowDy(),
                            color);
                }
            }

        }

        // Same setup as the second sprite, applied to the first sprite's paints.
        if (firstSpriteConfig != null) {
            if (info.anchorLogo != null) {
                firstLogoBitmap = info.anchorLogo;
            }else{
                firstLogoBitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.default_icon);
            }

            BitmapShader bitmapShader = new BitmapShader(firstLogoBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            firstSpritePaint.setShader(bitmapShader);

            firstBorderPaint.setStrokeWidth((float) firstSpriteConfig.getBorderWidth() * 1.1f);
            if (!TextUtils.isEmpty(firstSpriteConfig.getBorderColor())) {
                int color = Color.parseColor("#" + firstSpriteConfig.getBorderColor());
                firstBorderPaint.setColor(color);
            }

            if (!TextUtils.isEmpty(firstSpriteConfig.getShadowColor())) {
                int color = Color.parseColor("#" + firstSpriteConfig.getShadowColor());
                if (Color.alpha(color) != 0) {
                    firstBorderPaint.setShadowLayer(firstSpriteConfig.getShadowRadius(),
                            firstSpriteConfig.getShadowDx(),
                            firstSpriteConfig.getShadowDy(),
                            color);
                }
            }

        }

        // The text size is 48 divided by the window-to-config width ratio. Example: a 1080 px
        // window and a config width of 750 give 1.44 and size 33.3, which renders near 48 px when
        // the canvas is scaled by that ratio. Color.parseColor throws IllegalArgumentException on
        // a malformed color.
        if (firstTextConfig != null) {
            float scale = (float) DimenUtils.getWindowWidth() / (float) config.getWidth();
            this.firstTextPaint.setTextSize(48 / scale);
            firstTextStrokePaint.setTextSize(48 / scale);
            this.firstTextPaint.setColor(Color.parseColor("#" + firstTextConfig.getColor()));
            if (!TextUtils.isEmpty(firstTextConfig.getShadowColor())) {
                int color = Color.parseColor("#" + firstTextConfig.getShadowColor());
                if (Color.alpha(color) != 0) {
                    firstTextStrokePaint.setShadowLayer(firstTextConfig.getShadowRadius(),
                            firstTextConfig.getShadowDx(),
                            firstTextConfig.getShadowDy(),
                            color);
                }
            }
            // The outline gets a color and width only with a border color. Otherwise its width
            // stays 0 and drawStrokedText skips it.
            if (!TextUtils.isEmpty(firstTextConfig.getBorderColor())) {
                firstTextStrokePaint.setColor(Color.parseColor("#" + firstTextConfig.getBorderColor()));
                firstTextStrokePaint.setStrokeWidth(firstTextConfig.getBorderWidth());
            }
        }

        if (secondTextConfig != null) {
            float scale = (float) DimenUtils.getWindowWidth() / (float) config.getWidth();
            this.secondTextPaint.setTextSize(48 / scale);
            secondTextStrokePaint.setTextSize(48 / scale);
            this.secondTextPaint.setColor(Color.parseColor("#" + secondTextConfig.getColor()));
            if (!TextUtils.isEmpty(secondTextConfig.getShadowColor())) {
                int color = Color.parseColor("#" + secondTextConfig.getShadowColor());
                if (Color.alpha(color) != 0) {
                    secondTextStrokePaint.setShadowLayer(secondTextConfig.getShadowRadius(),
                            secondTextConfig.getShadowDx(),
                            secondTextConfig.getShadowDy(),
                            color);
                }
            }
            if (!TextUtils.isEmpty(secondTextConfig.getBorderColor())) {
                secondTextStrokePaint.setColor(Color.parseColor("#" + secondTextConfig.getBorderColor()));
                secondTextStrokePaint.setStrokeWidth(secondTextConfig.getBorderWidth());
            }
        }

        // The context receives the same paints and labels that drawOverlays uses, so changes to
        // those paints reach both.
        animationContext = new FrameAnimationContext(config.getFirstLayer(), config.getSecondLayer(), firstSpriteConfig, secondSpriteConfig, config.getHostNickName(), config.getGuestNickName(), firstLogoBitmap, secondLogoBitmap, this.secondTextPaint, this.firstTextPaint, firstText, secondText, secondTextConfig, firstTextConfig);
        // Each key names a file in resourceDir. It is decoded, rendered bordered by
        // makeBorderedSprite with its sprite config, stored with a shadow paint and registered
        // with the context under the same key.
        Map<String, FrameAnimationConfig.SubAnimationConfig> subAnimations = config.getSubAnimations();
        if (subAnimations != null) {
            this.subAnimationKeys = new String[subAnimations.keySet().size()];
            int i = 0;
            Set<String> keys = subAnimations.keySet();
            for (String key : keys) {
                this.subAnimationKeys[i] = key;
                Bitmap subAnimationBitmap = BitmapFactory.decodeFile(resourceDir + File.separator + key);
                subAnimationBitmap = makeBorderedSprite(subAnimationBitmap, subAnimations.get(key).getConfig());
                this.subBitmaps.put(key, subAnimationBitmap);
                Paint paint = new Paint();
                FrameAnimationConfig.SpriteConfig spriteConfig = subAnimations.get(key).getConfig();
                if (!TextUtils.isEmpty(spriteConfig.getShadowColor())) {
                    int color = Color.parseColor("#" + spriteConfig.getShadowColor());
                    if (Color.alpha(color) != 0) {
                        paint.setShadowLayer(spriteConfig.getShadowRadius(),
                                spriteConfig.getShadowDx(),
                                spriteConfig.getShadowDy(),
                                color);
                    }
                }
                this.subPaints.put(key, paint);
                animationContext.addSubAnimation(key, subAnimationBitmap, subAnimations.get(key));
                i++;
            }
        }
        // A SoundPool is built only when the trigger frame is in range, sound.mp3 exists and
        // volume is positive. setFrame loads the sound only while soundPool is non-null.
        if (soundTriggerFrame >= 0 && soundTriggerFrame < config.getFrameCount() && DownloadUtil.getInstance().isFileExists(resourceDir + "sound.mp3") && volume > 0) {
            // API 21 and above uses the builder with media usage and 10 streams; older versions
            // use the legacy constructor with 60 streams.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        //设置音效使用场景
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build();
                soundPool = new SoundPool.Builder()
                        //传入音频数量
                        .setMaxStreams(10)
                        //传AudioAttributes
                        .setAudioAttributes(audioAttributes)
                        .build();
            } else {
                soundPool = new SoundPool(60, AudioManager.STREAM_MUSIC, 0);
            }
        }
        // Paths follow "<index>-a.jpg" and "<index>-b.jpg". A frame count of 2 gives 0-a, 0-b, 1-a
        // and 1-b under resourceDir.
        String[] firstSpriteFrames = new String[config.getFrameCount()], secondSpriteFrames = new String[config.getFrameCount()];
        for (int i = 0; i < config.getFrameCount(); ++i) {
            firstSpriteFrames[i] = resourceDir + File.separator + String.valueOf(i) + "-a.jpg";
            secondSpriteFrames[i] = resourceDir + File.separator + String.valueOf(i) + "-b.jpg";
        }

        // startTime is taken just before the player is built and handed to it, so it identifies
        // this run for resetIfMatches.
        startTime = System.currentTimeMillis();
        // Type 0 uses an interval of 1000/fps in integer milliseconds, so fps 24 gives 41, and fps
        // must then be nonzero. Any other type passes 10000.
        framePlayer = new FramePngSequencePlayer(firstSpriteFrames, secondSpriteFrames, config.getFrameData(), this
                , config.getType() == 0 ? 1000 / config.getFps() : 10000
                , mFullScreen, mPosition, this.loopMode, info.loopCount, startTime);
        framePlayer.start();

    }

    /**
     * 设置每帧的数据
     */
    public synchronized void setFrame(BitmapPool.BitmapWrapper bitmapWrapper, Matrix firstSpriteConcatMatrix, Matrix firstSpriteShaderMatrix, RectF firstSpriteOuterRect, RectF firstSpriteInnerRect, Matrix secondSpriteConcatMatrix, Matrix secondSpriteShaderMatrix, RectF secondSpriteOuterRect, RectF secondSpriteInnerRect, int firstSpriteAlpha, int secondSpriteAlpha, Matrix firstTextMatrix, int firstTextAlpha, Matrix secondTextMatrix, int secondTextAlpha, float firstTextSize, float secondTextSize, Map<String, Matrix> subAnimationMatrices, int frameIndex) {
        // A displaced frame that was drawn is kept until onDraw has drawn its successor; onDraw
        // then releases it. A displaced frame that was never drawn is released here.
        if (previousFrame != null && currentFrame != null) {
            currentFrame.release();
        } else {
            previousFrame = currentFrame;
        }
        // The matrices and rects are stored by reference, so mutating them afterwards changes what
        // the next onDraw draws.
        currentFrame = bitmapWrapper;
        this.firstSpriteConcatMatrix = firstSpriteConcatMatrix;
        this.firstSpriteShaderMatrix = firstSpriteShaderMatrix;
        this.firstSpriteOuterRect = firstSpriteOuterRect;
        this.firstSpriteInnerRect = firstSpriteInnerRect;
        this.firstSpriteAlpha = firstSpriteAlpha;
        this.secondSpriteConcatMatrix = secondSpriteConcatMatrix;
        this.secondSpriteShaderMatrix = secondSpriteShaderMatrix;
        this.secondSpriteOuterRect = secondSpriteOuterRect;
        this.secondSpriteInnerRect = secondSpriteInnerRect;
        this.secondSpriteAlpha = secondSpriteAlpha;
        this.firstTextMatrix = firstTextMatrix;
        this.firstTextAlpha = firstTextAlpha;
        this.secondTextMatrix = secondTextMatrix;
        this.secondTextAlpha = secondTextAlpha;
        this.firstTextSize = firstTextSize;
        this.secondTextSize = secondTextSize;
        // The whole map is replaced, so a sub key missing from this frame's map is not drawn.
        this.subMatrices = subAnimationMatrices;
        // The sound is loaded, and played once loaded, each time frameIndex equals
        // soundTriggerFrame while soundPool is non-null.
        if (soundPool != null && frameIndex == soundTriggerFrame) {
            loadSound();
        }
        // postInvalidate can be called off the UI thread, so setFrame does not need to run on it.
        postInvalidate();
    }

}
