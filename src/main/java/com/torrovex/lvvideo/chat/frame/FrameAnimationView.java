/*
 * Plays a frame-sequence gift animation from an unpacked gift folder and draws avatar, nickname
 * and sprite overlays on top of each frame. preloadAnimation (or play, with avatars the caller
 * already has) parses the folder's config, and tryStartAnimation starts a run only once both
 * avatar logos are ready. applyConfig then builds the paints, shaders, sub-sprite bitmaps, an
 * optional SoundPool and the frame file lists, and starts a FramePngSequencePlayer. updateFrame
 * stores each frame and its transforms under the view's lock, and onDraw reads them under the same
 * lock and places the frame according to the full-screen or position mode. The atomic playing flag
 * allows one run at a time, and releaseAnimation resets the shared state and reports completion.
 */
package com.torrovex.lvvideo.chat.frame;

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

import com.app.live.utils.DimenUtils;
import com.app.common.download.DownloadUtil;
import com.app.common.runtime.ApplicationDelegate;
import com.app.live.utils.CommonsSDK;
import com.app.show.pages.photo.camera.face.StickerManager;
import com.app.util.configManager.LVConfigManager;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.lvvideo.chat.R;
import com.torrovex.lvvideo.chat.gift.GiftShowItemBean;
import com.torrovex.lvvideo.chat.giftanim.BaseGiftAnimatorInterface;
import com.torrovex.lvvideo.chat.giftanim.GiftAnimResult;

import gift.frame.view.load.callback.FirstLogoLoadCallback;
import gift.frame.view.load.callback.SecondLogoLoadCallback;
import gift.frame.view.load.callback.SoundLoadCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

public class FrameAnimationView extends View
{
    /**
     * Frame drawn by onDraw; replaced on each updateFrame and set to null by releaseAnimation,
     * which stops drawing until the next run.
     */
    public BitmapPool.BitmapWrapper currentFrame;
    /**
     * Avatar bitmaps wrapped in BitmapShaders by applyConfig; when a sprite config exists but no
     * logo was supplied, the default icon resource is decoded instead.
     */
    public Bitmap firstShaderBitmap;
    public Bitmap secondShaderBitmap;

    /**
     * Per-frame avatar transforms and rectangles stored by updateFrame; while the matrices or
     * rects are null, drawBorderedRoundRect skips that avatar.
     */
    public Matrix firstMatrix;
    public Matrix firstShaderMatrix;
    public RectF firstBorderRect;
    public RectF firstRect;
    public Matrix secondMatrix;
    public Matrix secondShaderMatrix;
    public RectF secondBorderRect;
    public RectF secondRect;

    /**
     * Full-screen mode scales the frame to cover the canvas; otherwise mPosition picks the
     * placement in onDraw.
     */
    public boolean mFullScreen;
    public int firstAlpha;
    public int secondAlpha;

    /**
     * Taken from the config's sender-info style and passed unchanged to the player.
     */
    public int animationMode = 3;

    /**
     * Used only in position 3: the offsets are fractions of the canvas size, and scaleRatio is the
     * fraction of canvas width that the frame fills.
     */
    public float offsetXRatio = 0f;
    public float offsetYRatio = 0f;
    public float scaleRatio = 0f;

    public String animationDir;
    public String firstText;
    public String secondText;
    public int mPosition;
    public String[] spriteKeys;

    public FrameAnimationConfig.SpriteConfig firstSpriteConfig;
    public FrameAnimationConfig.SpriteConfig secondSpriteConfig;
    public BaseGiftAnimatorInterface.BigGiftAnimatorListener mOnCompletionListener;
    public FrameAnimationContext animationContext;
    /**
     * Frame index whose updateFrame call loads the sound; stays -1 until applyConfig sets it.
     */
    public int soundTriggerFrame = -1;
    /**
     * Playback volume copied from AnimationInfo; applyConfig creates a SoundPool only when this is
     * above 0.
     */
    public float soundRate = -1f;

    public Paint bitmapPaint = new Paint();
    public Paint unusedPaint = new Paint();
    public Paint firstShaderPaint = new Paint();
    public Paint secondShaderPaint = new Paint();
    public Paint firstBorderPaint = new Paint();
    public Paint secondBorderPaint = new Paint();
    public TextPaint secondTextPaint = new TextPaint();
    public TextPaint secondTextBorderPaint = new TextPaint();
    public TextPaint firstTextPaint = new TextPaint();
    public TextPaint firstTextBorderPaint = new TextPaint();

    public Matrix firstTextMatrix;
    public int firstTextAlpha;

    public Matrix secondTextMatrix;
    public int secondTextAlpha;

    public float firstTextHeight;
    public float secondTextHeight;

    /**
     * Keyed by sub-sprite file name from the config's sub-configs; spriteKeys holds the same keys
     * in draw order.
     */
    public Map<String, Bitmap> bitmapMap = new HashMap<String, Bitmap>();
    public Map<String, Matrix> matrixMap = new HashMap<String, Matrix>();
    public Map<String, Paint> paintMap = new HashMap<String, Paint>();
    /**
     * Identifies the current run: releaseAnimation ignores a release whose time differs, unless
     * the time is -10000.
     */
    public long startTime = 0;
    public FramePngSequencePlayer framePlayer;
    /**
     * A ready flag is true once its avatar is loaded or is not needed; tryStartAnimation requires
     * both flags.
     */
    public boolean firstLogoReady = false;
    public boolean secondLogoReady = false;
    public Bitmap firstLogoLoaded = null;
    public Bitmap secondLogoLoaded = null;
    /**
     * Set by compareAndSet when a run starts and cleared by stopFrameGift and releaseAnimation, so
     * overlapping start requests start only one run.
     */
    public AtomicBoolean playing = new AtomicBoolean(false);
    /**
     * Ids from the SoundPool; -1 means none, and releaseAnimation restores -1 after it releases
     * the pool.
     */
    public int soundStreamId = -1;
    public SoundPool soundPool =null;
    public int soundLoadedId = -1;

    /**
     * Frame replaced by updateFrame and not yet invalidated; onDraw invalidates and clears it.
     */
    public BitmapPool.BitmapWrapper previousFrame;

    /**
     * Every constructor ends in init, so the paints are set up whichever inflation path creates
     * the view.
     */
    public FrameAnimationView(Context context)
    {
        super(context);
        init();
    }

    public FrameAnimationView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public FrameAnimationView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public FrameAnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Static setters that assign a field and return the same value, giving code outside this class
     * a way to change the view's logo state.
     */
    public static Bitmap setFirstLogoLoaded(FrameAnimationView view, Bitmap bitmap)
    {
        view.firstLogoLoaded = bitmap;
        return bitmap;
    }

    public static Bitmap setSecondLogoLoaded(FrameAnimationView view, Bitmap bitmap)
    {
        view.secondLogoLoaded = bitmap;
        return bitmap;
    }

    public static boolean setFirstLogoReady(FrameAnimationView view, boolean ready)
    {
        view.firstLogoReady = ready;
        return ready;
    }

    public static boolean setSecondLogoReady(FrameAnimationView view, boolean ready)
    {
        view.secondLogoReady = ready;
        return ready;
    }

    /**
     * Delegates to tryStartAnimation, which does nothing until both ready flags are true and no
     * run is playing.
     */
    public static void startAnimation(FrameAnimationView view, String animationDir, FrameAnimationConfig.AnimationConfig config, String firstText, String secondText)
    {
        view.tryStartAnimation(animationDir, config, firstText, secondText);
    }

    public static float getSoundRate(FrameAnimationView param) {
        return param.soundRate;
    }

    public static int getSoundLoadedId(FrameAnimationView param) {
        return param.soundLoadedId;
    }

    public static int setSoundStreamId(FrameAnimationView view, int streamId)
    {
        view.soundStreamId = streamId;
        return streamId;
    }

    /**
     * The listener is registered before load, so a completion cannot be missed. The path is
     * animationDir followed directly by sound.mp3 with no separator, the same path that
     * applyConfig checks for existence.
     */
    public final void loadSoundEffect()
    {
        this.soundPool.setOnLoadCompleteListener(new SoundLoadCallback(this));
        this.soundLoadedId = this.soundPool.load(this.animationDir + "sound.mp3", 1);
    }

    /**
     * Returns null on either a JSON or an IO failure, after printing the stack trace;
     * preloadAnimation treats null as a load failure, and play ignores the request.
     */
    public FrameAnimationConfig.AnimationConfig parseAnimationConfig(String parentDir)
    {
        FrameAnimationConfig.AnimationConfig localAnimationConfig = null;
        try
        {
            localAnimationConfig = FrameAnimationConfig.loadConfig(parentDir);
            return localAnimationConfig;
        }
        catch (JSONException localJSONException)
        {
            localJSONException.printStackTrace();
            localAnimationConfig = null;
            return localAnimationConfig;
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
        }
        return localAnimationConfig;
    }

    /**
     * Notifies the listener with a null bean and result, then asks StickerManager for the gift's
     * frameSrc resource; any exception from that request is printed and swallowed.
     */
    public final void reportLoadFailure(String giftId) {
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onGiftResult(null, null);
        }
        try
        {
            StickerManager.getInstance().loadGiftSticker(giftId, "frameSrc", null, "3");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public FrameAnimationContext getAnimationContext()
    {
        return this.animationContext;
    }

    /**
     * Text paints start left-aligned at size 36; applyConfig replaces the sizes and colours when
     * nickname configs exist. Border paints stroke only, so they outline the shapes without
     * filling them.
     */
    public final void init()
    {
        this.firstShaderPaint.setAntiAlias(true);
        this.firstBorderPaint.setAntiAlias(true);
        this.firstBorderPaint.setStyle(Paint.Style.STROKE);
        this.secondShaderPaint.setAntiAlias(true);
        this.secondBorderPaint.setAntiAlias(true);
        this.secondBorderPaint.setStyle(Paint.Style.STROKE);
        this.firstTextPaint.setTypeface(Typeface.DEFAULT);
        this.firstTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.firstTextPaint.setAntiAlias(true);
        this.firstTextPaint.setTextAlign(Paint.Align.LEFT);
        this.firstTextPaint.setTextSize(36.0F);
        this.secondTextPaint.setTypeface(Typeface.DEFAULT);
        this.secondTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.secondTextPaint.setAntiAlias(true);
        this.secondTextPaint.setTextAlign(Paint.Align.LEFT);
        this.secondTextPaint.setTextSize(36.0F);
        this.firstTextBorderPaint.setStyle(Paint.Style.STROKE);
        this.firstTextBorderPaint.setAntiAlias(true);
        this.firstTextBorderPaint.setTextSize(36.0F);
        this.firstTextBorderPaint.setTextAlign(Paint.Align.LEFT);
        this.secondTextBorderPaint.setStyle(Paint.Style.STROKE);
        this.secondTextBorderPaint.setAntiAlias(true);
        this.secondTextBorderPaint.setTextSize(36.0F);
        this.secondTextBorderPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Draw order is avatars, then nicknames, then sub-sprites, so later items cover earlier ones.
     * Each helper returns early when its matrix is null, so nothing is drawn before the first
     * updateFrame or after a release.
     */
    public final void drawOverlays(Canvas pCanvas)
    {
        if (this.firstSpriteConfig != null)
            drawBorderedRoundRect(pCanvas, this.firstAlpha, this.firstSpriteConfig.getBorderWidth(), this.firstSpriteConfig.getCornerRadius(), this.firstMatrix, this.firstShaderMatrix, this.firstRect, this.firstBorderRect, this.firstBorderPaint, this.firstShaderPaint);
        if (this.secondSpriteConfig != null)
            drawBorderedRoundRect(pCanvas, this.secondAlpha, this.secondSpriteConfig.getBorderWidth(), this.secondSpriteConfig.getCornerRadius(), this.secondMatrix, this.secondShaderMatrix, this.secondRect, this.secondBorderRect, this.secondBorderPaint, this.secondShaderPaint);
        drawText(pCanvas, this.firstText, this.firstTextMatrix, this.firstTextAlpha, this.firstTextHeight, this.firstTextPaint, this.firstTextBorderPaint);
        drawText(pCanvas, this.secondText, this.secondTextMatrix, this.secondTextAlpha, this.secondTextHeight, this.secondTextPaint, this.secondTextBorderPaint);
        if (this.spriteKeys != null)
        {
            String[] keys = this.spriteKeys;
            int i = keys.length;
            int j = 0;
            while (j < i)
            {
                String key = keys[j];
                // Sub-sprites always draw fully opaque; their per-frame matrices come from the map
                // supplied by updateFrame.
                drawLogo(pCanvas, this.bitmapMap.get(key), this.matrixMap.get(key), 255, this.paintMap.get(key));
                j += 1;
            }
        }
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        Canvas canvas2 = canvas;
        BitmapPool.BitmapWrapper b2 = this.currentFrame;
        if (b2 != null) {
            Bitmap currentBitmap = b2.getBitmap();
            int count = canvas2.getSaveCount();
            canvas.save();
            float scaleRatio;
            int realBitmapWidth;
            int realBitmapHeight;
            int realCanvasWidth;
            int realCanvasHeight;
            if (this.mFullScreen) {
                realBitmapWidth = currentBitmap.getWidth();
                realBitmapHeight = currentBitmap.getHeight();
                realCanvasWidth = canvas.getWidth();
                realCanvasHeight = canvas.getHeight();
                // Cover scale: for a 720x1600 frame on a 1080x1920 canvas, scale is 1.5 and the
                // scaled height is 2400, so the frame moves up by 480 and its bottom edge lines up
                // with the canvas.
                scaleRatio = computeFitScale((float) realBitmapWidth, (float) realBitmapHeight, (float) realCanvasWidth, (float) realCanvasHeight);
                float scaledHeight = scaleRatio * ((float) realBitmapHeight);
                if (scaledHeight > ((float) realCanvasHeight)) {
                    canvas2.translate(0.0f, ((float) realCanvasHeight) - scaledHeight);
                } else {
                    // Width overflow: a 1080x1080 frame on a 1080x1920 canvas gets scale about
                    // 1.78 and a width of 1920, so it shifts left by 420 to stay centred
                    // horizontally.
                    float temWidth = ((float) realBitmapWidth) * scaleRatio;
                    if (temWidth > ((float) realCanvasWidth)) {
                        canvas2.translate((((float) realCanvasWidth) - temWidth) / 2.0f, 0.0f);
                    }
                }
                canvas2.scale(scaleRatio, scaleRatio);
                canvas2.drawBitmap(currentBitmap, 0.0f, 0.0f, bitmapPaint);
                drawOverlays(canvas);
                canvas2.restoreToCount(count);
            } else {
                int saveCount;
                // Position 1 fits the frame to the canvas width and anchors it at the top; any
                // extra height is cut off at the bottom.
                if (this.mPosition == 1) {
                    realBitmapWidth = currentBitmap.getWidth();
                    realBitmapHeight = currentBitmap.getHeight();
                    realCanvasWidth = canvas.getWidth();

                    scaleRatio = ((float) realCanvasWidth) / ((float) realBitmapWidth);
                    canvas2.translate(0.0f, 0.0f);
                    canvas2.scale(scaleRatio, scaleRatio);
                    canvas2.drawBitmap(currentBitmap, 0.0f, 0.0f, this.bitmapPaint);
                    drawOverlays(canvas);
                    canvas2.restoreToCount(count);
                }  else if (this.mPosition == 2) {
                    realBitmapWidth = currentBitmap.getWidth();
                    realBitmapHeight = currentBitmap.getHeight();
                    realCanvasWidth = canvas.getWidth();
                    realCanvasHeight = canvas.getHeight();
                    // Position 2 fits to width and anchors at the bottom. A 540x600 frame on a
                    // 1080x1920 canvas scales by 2, giving a height of 1200, so it is translated
                    // down by 720.
                    float scaleRatio1 = ((float) realCanvasWidth) / ((float) realBitmapWidth);
                    canvas2.translate(0.0f, ((float) realCanvasHeight) - (((float) realBitmapHeight) * scaleRatio1));
                    canvas2.scale(scaleRatio1, scaleRatio1);
                    canvas2.drawBitmap(currentBitmap, 0.0f, 0.0f, this.bitmapPaint);
                    drawOverlays(canvas);
                    canvas2.restoreToCount(count);
                } else if (this.mPosition == 3) {
                    realBitmapWidth = currentBitmap.getWidth();
                    realBitmapHeight = currentBitmap.getHeight();
                    realCanvasWidth = canvas.getWidth();
                    realCanvasHeight = canvas.getHeight();
                    // Position 3 draws the frame at a fractional offset with width
                    // canvasWidth*scaleRatio. For a 1080-wide canvas, scaleRatio 0.5 and a
                    // 720-wide frame, the scale is 540/720 = 0.75.
                    canvas2.translate(this.offsetXRatio * ((float) realCanvasWidth), this.offsetYRatio * ((float) realCanvasHeight));
                    float tempHeightScale = ((float) realCanvasWidth) * this.scaleRatio;
                    float tempWidthScale = tempHeightScale / ((float) realBitmapWidth);
                    canvas2.scale(tempWidthScale, tempWidthScale);
                    canvas2.drawBitmap(currentBitmap, 0.0f, 0.0f, this.bitmapPaint);
                    canvas2.restoreToCount(count);

                    // Overlays use a separate save that has only the vertical offset and a
                    // full-width scale, so their matrices must be in full-width frame coordinates
                    // rather than the reduced frame's coordinates.
                    saveCount = canvas.save();
                    canvas2.translate(0.0f, ((float) realCanvasHeight) * this.offsetYRatio);
                    float tempWidthScale2 = ((float) realCanvasWidth) / ((float) realBitmapWidth);
                    canvas2.scale(tempWidthScale2, tempWidthScale2);
                    drawOverlays(canvas);
                    canvas2.restoreToCount(saveCount);
                } else {
                    // Any other position draws the frame unscaled and centred; the offsets use
                    // integer division, so an odd size difference rounds toward zero.
                    canvas2.translate((float) ((canvas.getWidth() - currentBitmap.getWidth()) / 2), (float) ((canvas.getHeight() - currentBitmap.getHeight()) / 2));
                    canvas2.drawBitmap(currentBitmap, 0.0f, 0.0f, this.bitmapPaint);
                    drawOverlays(canvas);
                    canvas2.restoreToCount(count);
                }
            }
        }
        // The drawn frame replaced in updateFrame is invalidated here, after onDraw has moved on
        // to the new frame, not when it is replaced. Clearing the field makes each wrapper invalidated at
        // most once.
        BitmapPool.BitmapWrapper b22 = this.previousFrame;
        if (b22 != null) {
            b22.invalidate();
            this.previousFrame = null;
        }
    }

    /**
     * Skipped when the matrix or paint is null. Setting alpha changes the shared paint stored in
     * paintMap.
     */
    public static void drawLogo(Canvas canvas, Bitmap logo, @Nullable Matrix matrix, int alpha, @Nullable Paint paint)
    {
        if ((matrix != null) && (paint != null))
        {
            int count = canvas.getSaveCount();
            canvas.save();
            canvas.concat(matrix);
            paint.setAlpha(alpha);
            canvas.drawBitmap(logo, 0.0F, 0.0F, paint);
            canvas.restoreToCount(count);
        }
    }

    public void setOnCompletionListener(BaseGiftAnimatorInterface.BigGiftAnimatorListener onCompletionListener)
    {
        this.mOnCompletionListener = onCompletionListener;
    }

    /**
     * Forces a release with the -10000 sentinel, which bypasses the startTime match; playing is
     * cleared even when no player exists.
     */
    public void stopFrameGift()
    {
        if (this.framePlayer != null)
        {
            this.framePlayer.stop();
            releaseAnimation(-10000L);
        }
        this.playing.set(false);
    }

    /**
     * The baseline y = (h - descent - ascent) / 2 centres the text box vertically in viewHeight.
     * With h = 60, ascent -33 and descent 9, y = 42, so the glyphs span 9 to 51. The outline is
     * drawn first so the fill covers its inner half, and only when applyConfig gave it a stroke
     * width.
     */
    public static void drawText(Canvas canvas, String text, @Nullable Matrix matrix, int alpha, float viewHeight, Paint paint, Paint shader)
    {
        if (matrix != null)
        {
            int count = canvas.getSaveCount();
            canvas.save();
            canvas.concat(matrix);
            if (shader.getStrokeWidth() > 0f) {
                shader.setAlpha(alpha);
                canvas.drawText(text, 0.0F, (viewHeight - shader.descent() - shader.ascent()) / 2.0F, shader);
            }
            paint.setAlpha(alpha);
            canvas.drawText(text, 0.0F, (viewHeight - paint.descent() - paint.ascent()) / 2.0F, paint);
            canvas.restoreToCount(count);
        }
    }

    /**
     * The border strokes origRect with its radius grown by half the border width, so a corner
     * radius of 10 with a border of 4 gives 12; a corner radius of 0 keeps square corners. The
     * avatar then fills newRect through its shader, and the per-frame shaderMatrix maps the bitmap
     * into place. The shader is set only in applyConfig, which drawOverlays relies on by calling
     * this only when a sprite config exists.
     */
    public static void drawBorderedRoundRect(Canvas canvas, int alpha, int borderWidth, int cornerRadius, Matrix matrix, Matrix shaderMatrix, RectF origRect, RectF newRect, Paint borderPaint, Paint shaderPaint)
    {
        if ((matrix != null) && (shaderMatrix != null) && (origRect != null) && (shaderPaint != null))
        {
            int count = canvas.getSaveCount();
            canvas.save();
            canvas.concat(matrix);
            float radius = 0.0F;
            if (cornerRadius > 0)
            {
                radius = cornerRadius + borderWidth / 2.0F;
            }
            canvas.drawRoundRect(origRect, radius, radius, borderPaint);
            shaderPaint.setAlpha(alpha);
            shaderPaint.getShader().setLocalMatrix(shaderMatrix);
            float radius2 = cornerRadius;
            canvas.drawRoundRect(newRect, radius2, radius2, shaderPaint);
            canvas.restoreToCount(count);
        }
    }

    /**
     * Starts playback once both logos are ready and no animation is running yet.
     */
    public final void tryStartAnimation(String animationDir, FrameAnimationConfig.AnimationConfig config, String firstText, String secondText)
    {
        // Can be reached more than once for one gift, directly and through startAnimation; the
        // ready checks come before compareAndSet, so playing is set only by the call that actually
        // starts the run.
        if (this.firstLogoReady && this.secondLogoReady && this.playing.compareAndSet(false, true))
        {
            AnimationInfo info = new AnimationInfo();
            info.animationDir = animationDir;
            info.firstText = firstText;
            info.secondText = secondText;
            info.anchorLogo = this.firstLogoLoaded;
            info.secondLogo = this.secondLogoLoaded;
            info.loopCount = config.getLoopCount();
            applyConfig(config, info);
        }
    }

    /**
     * Copies the run settings into fields first, because the sub-sprite decoding and frame paths
     * below depend on animationDir. Colours are parsed as "#" plus the config's hex string, and a
     * shadow is applied only when its colour alpha is non-zero.
     */
    public void applyConfig(FrameAnimationConfig.AnimationConfig config, AnimationInfo info)
    {
        this.animationDir = info.animationDir;
        this.firstText = info.firstText;
        this.secondText = info.secondText;
        FrameAnimationConfig.NicknameConfig firstNickConfig = config.getHostNickNameConfig();
        FrameAnimationConfig.NicknameConfig secondNickConfig = config.getSenderNickNameConfig();
        this.firstSpriteConfig = config.getHostAvatarConfig();
        this.secondSpriteConfig = config.getSenderAvatarConfig();
        this.mFullScreen = config.isFullScreen();
        this.mPosition = config.getPosition();
        this.animationMode = config.getSenderInfoStyle();
        this.offsetXRatio = config.getLeftPercent();
        this.offsetYRatio = config.getTopPercent();
        this.scaleRatio = config.getWidthPercent();
        this.soundTriggerFrame = config.getSoundIndex();
        this.soundRate = info.soundRate;
        float flt;
        int color;
        if (this.firstSpriteConfig != null)
        {
            if (info.anchorLogo != null)
                this.firstShaderBitmap = info.anchorLogo;
            else
                this.firstShaderBitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.default_icon);
            BitmapShader bitmapShader = new BitmapShader(this.firstShaderBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.firstShaderPaint.setShader(bitmapShader);

            // The border stroke is 10% wider than the configured width, so a width of 4 strokes at
            // 4.4.
            flt = this.firstSpriteConfig.getBorderWidth() * 1.1f;
            this.firstBorderPaint.setStrokeWidth(flt);
            if (!TextUtils.isEmpty(this.firstSpriteConfig.getBorderColor())) {
                color = Color.parseColor("#" + this.firstSpriteConfig.getBorderColor());
                this.firstBorderPaint.setColor(color);
            }
            if (!TextUtils.isEmpty(this.firstSpriteConfig.getShadowColor()))
            {
                color = Color.parseColor("#" + this.firstSpriteConfig.getShadowColor());
                if (Color.alpha(color) != 0)
                    this.firstBorderPaint.setShadowLayer(this.firstSpriteConfig.getShadowBlur(), this.firstSpriteConfig.getShadowX(), this.firstSpriteConfig.getShadowY(), color);
            }
        }
        float rate;
        if (this.secondSpriteConfig != null)
        {
            if (info.secondLogo != null)
                this.secondShaderBitmap = info.secondLogo;
            else
                this.secondShaderBitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.default_icon);
            BitmapShader bitmapShader = new BitmapShader(this.secondShaderBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.secondShaderPaint.setShader(bitmapShader);
            flt = this.secondSpriteConfig.getBorderWidth() * 1.1f;
            this.secondBorderPaint.setStrokeWidth(flt);

            if (!TextUtils.isEmpty(this.secondSpriteConfig.getBorderColor())) {
                color = Color.parseColor("#" + this.secondSpriteConfig.getBorderColor());
                this.secondBorderPaint.setColor(color);
            }
            if (!TextUtils.isEmpty(this.secondSpriteConfig.getShadowColor()))
            {
                color = Color.parseColor("#" + this.secondSpriteConfig.getShadowColor());
                if (Color.alpha(color) != 0)
                    this.secondBorderPaint.setShadowLayer(this.secondSpriteConfig.getShadowBlur(), this.secondSpriteConfig.getShadowX(), this.secondSpriteConfig.getShadowY(), color);
            }
        }
        if (secondNickConfig != null)
        {
            if (LVConfigManager.configEnable.is_rotation)
            {
                // rate converts screen pixels to config units. With a 1080 window width and a
                // config width of 720, rate is 1.5 and the text size is 48/1.5 = 32, which the
                // frame scale maps back to about 48 px. With rotation enabled, screen height is
                // used instead, and a metrics width under 810 forces a base of 1080.
                rate = (float) DimenUtils.getMetricsHeight(getContext()) / config.getWidth();
                if (DimenUtils.getMetricsWidth(getContext()) < 810) {
                    rate = 1080.0f / config.getWidth();
                }

            } else
            {
                 rate = (float) DimenUtils.getWindowWidth() / config.getWidth();
            }

            this.secondTextPaint.setTextSize(48.0f / rate);
            this.secondTextBorderPaint.setTextSize(48.0f / rate);
            this.secondTextPaint.setColor(Color.parseColor("#" + secondNickConfig.getColor()));
            if (!TextUtils.isEmpty(secondNickConfig.getShadowColor()))
            {
                color = Color.parseColor("#" + secondNickConfig.getShadowColor());
                if (Color.alpha(color) != 0)
                    this.secondTextBorderPaint.setShadowLayer(secondNickConfig.getShadowBlur(), secondNickConfig.getShadowX(), secondNickConfig.getShadowY(), color);
            }
            if (!TextUtils.isEmpty(secondNickConfig.getBorderColor()))
            {
                color = Color.parseColor("#" + secondNickConfig.getBorderColor());
                this.secondTextBorderPaint.setColor(color);
                this.secondTextBorderPaint.setStrokeWidth(secondNickConfig.getBorderWidth());
            }
        }
        if (firstNickConfig != null)
        {
            if (LVConfigManager.configEnable.is_rotation)
            {

                 rate = (float) DimenUtils.getMetricsHeight(getContext()) / config.getWidth();

                int metricsWidth = DimenUtils.getMetricsWidth(getContext());
                LogHelper.d("metricsWidth", metricsWidth + "------");
                if (metricsWidth < 810) {
                    rate = 1080.0f / config.getWidth();
                }
            } else
            {
                rate = (float) DimenUtils.getWindowWidth() / config.getWidth();
            }
            this.firstTextPaint.setTextSize(48.0f / rate);
            this.firstTextBorderPaint.setTextSize(48.0f / rate);
            this.firstTextPaint.setColor(Color.parseColor("#" + firstNickConfig.getColor()));
            if (!TextUtils.isEmpty(firstNickConfig.getShadowColor()))
            {
                color = Color.parseColor("#" + firstNickConfig.getShadowColor());
                if (Color.alpha(color) != 0)
                    this.firstTextBorderPaint.setShadowLayer(firstNickConfig.getShadowBlur(), firstNickConfig.getShadowX(), firstNickConfig.getShadowY(), color);
            }
            if (!TextUtils.isEmpty(firstNickConfig.getBorderColor()))
            {
                color = Color.parseColor("#" + firstNickConfig.getBorderColor());
                this.firstTextBorderPaint.setColor(color);
                this.firstTextBorderPaint.setStrokeWidth(firstNickConfig.getBorderWidth());
            }
        }
        // The context receives the resolved avatar bitmaps, including default icons, and the
        // configured paints; each sub-sprite below is then added to it.
        this.animationContext = new FrameAnimationContext(config.getHostAvatar(), config.getSenderAvatar(), this.firstSpriteConfig, this.secondSpriteConfig, config.getHostNickName(), config.getSenderNickName(), this.firstShaderBitmap, this.secondShaderBitmap, this.firstTextPaint, this.secondTextPaint, this.firstText, this.secondText, firstNickConfig, secondNickConfig);
        Map map = config.getSubConfigs();
        int count;

        if (map != null)
        {
            // The draw order of sub-sprites follows the key iteration order of the config's map.
            this.spriteKeys = new String[map.keySet().size()];
            int k = 0;
            for (String key : (Set<String>) map.keySet())
            {
                this.spriteKeys[k++] = key;
                // Each sprite is decoded from animationDir/key and re-rendered with its rounded
                // mask and border at the logo's own resolution.
                Bitmap createBorderedLogo = this.createBorderedLogo(BitmapFactory.decodeFile(this.animationDir + File.separator + key), ((FrameAnimationConfig.SubAnimationConfig)map.get(key)).getConfig());
                this.bitmapMap.put(key, createBorderedLogo);
                Paint tempPainter = new Paint();
                FrameAnimationConfig.SpriteConfig subConfig = ((FrameAnimationConfig.SubAnimationConfig)map.get(key)).getConfig();
                if (!TextUtils.isEmpty(subConfig.getShadowColor())) {
                    color = Color.parseColor("#" + subConfig.getShadowColor());
                    if (Color.alpha(color) != 0)
                        tempPainter.setShadowLayer(subConfig.getShadowBlur(), subConfig.getShadowX(), subConfig.getShadowY(), color);
                }
                this.paintMap.put(key, tempPainter);
                FrameAnimationContext mainConText = this.animationContext;
                if (mainConText != null){
                    mainConText.addSubAnimation(key, createBorderedLogo, (FrameAnimationConfig.SubAnimationConfig)map.get(key));
                    }
            }
        }
        // Sound needs a trigger frame in [0, frame count), an existing sound.mp3 and a positive
        // volume. With 30 frames, a soundIndex of 30 disables sound.
        if ((this.soundTriggerFrame >= 0) && (this.soundTriggerFrame < config.getFrame()) && (DownloadUtil.getInstance().isFileExists(this.animationDir + "sound.mp3")) && (soundRate > 0))
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build();

                this.soundPool = new SoundPool.Builder()
                        .setMaxStreams(10)
                        .setAudioAttributes(audioAttributes)
                        .build();
            } else this.soundPool = new SoundPool(60, AudioManager.STREAM_MUSIC, 0);
        }
        // Frame i maps to "i-a.jpg" and "i-b.jpg" in animationDir; a frame count of 0 gives empty
        // lists.
        String[] framesA = new String[config.getFrame()];
        String[] framesB = new String[config.getFrame()];
        count = 0;
        while (count < config.getFrame())
        {
            framesA[count] = (this.animationDir + File.separator + String.valueOf(count) + "-a.jpg");
            framesB[count] = (this.animationDir + File.separator + String.valueOf(count) + "-b.jpg");
            count += 1;
        }
        this.startTime = System.currentTimeMillis();
        // The timing argument is 1000/fps for type 0, so 25 fps gives 40, and an fps of 0 throws
        // ArithmeticException; every other type passes 10000. startTime is recorded before
        // construction and is the run identity that releaseAnimation compares.
        this.framePlayer = new FramePngSequencePlayer(framesA, framesB, config.getMainFrames(), this, config.getType() == 0 ? 1000 / config.getFps() : 10000, this.mFullScreen, this.mPosition, this.animationMode, info.loopCount, this.startTime);
        this.framePlayer.start();
    }

    public void preloadAnimation(final String giftId, final String firstName, final String secondName, final String animatorId, final String firstLogoUrl, final String secondLogoUrl)
    {
        // An empty or missing folder means the gift was not downloaded, so the failure is reported
        // at once.
        final String parentDir = DownloadUtil.getInstance().getFileDir(giftId, "frameSrc", false);
        if (!TextUtils.isEmpty(parentDir))
        {
            final String tempFirstName;
            if (firstName == null)
                tempFirstName = "";
            else
                tempFirstName = firstName;
            final String tempSecondName;
            if (secondName == null)
                tempSecondName = "";
            else
                tempSecondName = secondName;
            final FrameAnimationConfig.AnimationConfig config = parseAnimationConfig(parentDir);
            if (config != null)
            {
                final FrameAnimationConfig.SpriteConfig firstSpriteConfig = config.getHostAvatarConfig();
                final FrameAnimationConfig.SpriteConfig secondSpriteConfig = config.getSenderAvatarConfig();
                // Both flags are reset before any preload starts. An avatar with no sprite config
                // counts as ready with no logo, because applyConfig uses a logo only when its
                // sprite config exists.
                this.firstLogoReady = false;
                this.secondLogoReady = false;
                if (firstSpriteConfig != null)
                {
                    CommonsSDK.preloadImage(firstLogoUrl, true, true, new FirstLogoLoadCallback(this, parentDir, config, tempFirstName, tempSecondName));
                }
                else
                {
                    this.firstLogoReady = true;
                    this.firstLogoLoaded = null;
                }
                if (secondSpriteConfig != null)
                    CommonsSDK.preloadImage(secondLogoUrl, true, true, new SecondLogoLoadCallback(this, parentDir, config, tempFirstName, tempSecondName));
                else
                {
                    this.secondLogoReady = true;
                    this.secondLogoLoaded = null;
                }
                // Starts immediately when neither avatar needs loading; otherwise the flags block
                // the start here.
                tryStartAnimation(parentDir, config, tempFirstName, tempSecondName);
            }
            else
            {
                reportLoadFailure(giftId);
            }
        } else {
            reportLoadFailure(giftId);
        }
    }

    /**
     * The inverted cover scale maps target size to logo pixels. For a 200x200 logo, a 100x50
     * target and a border of 2: the scale is 0.5, inverted to 2, the border becomes 4, and the
     * bitmap is 208x108. The rounded mask is drawn first, so SRC_IN keeps only the logo pixels
     * inside it. The logo is placed at (4, -46), centring it and cropping the excess height. The
     * border is stroked last, centred half a border width in.
     */
    public final Bitmap createBorderedLogo(Bitmap logo, FrameAnimationConfig.SpriteConfig spriteConfig)
    {
        float originalW = spriteConfig.getWidth();
        float originalH = spriteConfig.getHeight();
        float scaleRatio = computeFitScale(logo.getWidth(), logo.getHeight(), originalW, originalH);
        scaleRatio = 1.0F / scaleRatio;
        float borderWidth = spriteConfig.getBorderWidth() * scaleRatio;
        float radius = spriteConfig.getCornerRadius() * scaleRatio;
        Paint borderPaint = new Paint();
        borderPaint.setColor(Color.parseColor("#" + spriteConfig.getBorderColor()));
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap dstBitmap = Bitmap.createBitmap((int)(originalW * scaleRatio + borderWidth * 2.0F), (int)(originalH * scaleRatio + borderWidth * 2.0F), Bitmap.Config.ARGB_8888);
        int logoWidth = dstBitmap.getWidth();
        int logoHeight = dstBitmap.getHeight();
        Canvas canvas = new Canvas(dstBitmap);
        RectF bounds = new RectF(borderWidth, borderWidth, logoWidth - borderWidth, logoHeight - borderWidth);
        canvas.drawRoundRect(bounds, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(logo, borderWidth - (logo.getWidth() - originalW * scaleRatio) / 2.0F, borderWidth - (logo.getHeight() - originalH * scaleRatio) / 2.0F, paint);
        borderWidth /= 2.0F;
        bounds.set(borderWidth, borderWidth, logoWidth - borderWidth, logoHeight - borderWidth);
        radius += borderWidth;
        canvas.drawRoundRect(bounds, radius, radius, borderPaint);
        return dstBitmap;
    }

    /**
     * What the gift animator hands over for one run: the unzipped gift's folder, the sender's text,
     * both avatars already loaded, the loop count and the sound volume (0 mutes it).
     */
    public static class PlayParams
    {
        public String frameDir;
        public String resourceDir;
        public String text;
        public Bitmap hostBitmap;
        public Bitmap senderBitmap;
        public int loopCount;
        public float volume;
    }

    /**
     * Starts a run with avatars the caller has loaded itself; ignored while a run is playing. The
     * caller's config is the animator's reading of the same folder; this view reads its own.
     */
    public void play(app.frame.pngsequence.FrameAnimationConfig.AnimationConfig animatorConfig, PlayParams params)
    {
        // The config is parsed before compareAndSet, so a failed parse leaves playing unchanged.
        FrameAnimationConfig.AnimationConfig config = parseAnimationConfig(params.frameDir);
        if (config != null && this.playing.compareAndSet(false, true))
        {
            AnimationInfo info = new AnimationInfo();
            info.animationDir = params.frameDir;
            // An empty host text means only the sender text is visible; the caller's volume
            // becomes soundRate, and a value of 0 or less disables sound in applyConfig.
            info.firstText = "";
            info.secondText = params.text;
            info.anchorLogo = params.hostBitmap;
            info.secondLogo = params.senderBitmap;
            info.loopCount = params.loopCount;
            info.soundRate = params.volume;
            applyConfig(config, info);
        }
    }

    /**
     * Run settings passed from tryStartAnimation or play into applyConfig; soundRate defaults to
     * 1, so the preload path plays sound whenever the file and trigger frame allow it.
     */
    public static class AnimationInfo
    {
        public Bitmap anchorLogo;
        public String animationDir;
        public String firstText;
        public float soundRate = 1f;
        public Bitmap secondLogo;
        public String secondText;
        public int loopCount;
    }

    /**
     * Set the frame for next animation step.
     */
    public synchronized void updateFrame(BitmapPool.BitmapWrapper bitmap, Matrix firstMatrix, Matrix firstShaderMatrix, RectF firstRect, RectF firstBorderRect, Matrix secondMatrix, Matrix secondShaderMatrix, RectF secondRect, RectF secondBorderRect, int firstAlpha, int secondAlpha, Matrix firstTextMatrix, int firstTextAlpha, Matrix secondTextMatrix, int secondTextAlpha, float firstTextHeight, float secondTextHeight, Map<String, Matrix> matrixMap, int index)
    {
        // Called once per frame with the player's transforms. postInvalidate lets this run from a
        // non-UI thread. The outgoing frame is kept until onDraw invalidates it; one that was
        // never drawn (onDraw has not yet taken the previous one) is invalidated here.
        if (this.previousFrame != null && this.currentFrame != null) {
            this.currentFrame.invalidate();
        } else {
            this.previousFrame = this.currentFrame;
        }
        // All per-frame fields are replaced together under the lock, so onDraw sees one consistent
        // frame.
        this.currentFrame = bitmap;
        this.firstMatrix = firstMatrix;
        this.firstShaderMatrix = firstShaderMatrix;
        this.firstRect = firstRect;
        this.firstBorderRect = firstBorderRect;
        this.firstAlpha = firstAlpha;
        this.secondMatrix = secondMatrix;
        this.secondShaderMatrix = secondShaderMatrix;
        this.secondRect = secondRect;
        this.secondBorderRect = secondBorderRect;
        this.secondAlpha = secondAlpha;
        this.firstTextMatrix = firstTextMatrix;
        this.firstTextAlpha = firstTextAlpha;
        this.secondTextMatrix = secondTextMatrix;
        this.secondTextAlpha = secondTextAlpha;
        this.firstTextHeight = firstTextHeight;
        this.secondTextHeight = secondTextHeight;
        this.matrixMap = matrixMap;
        // The sound is loaded only when applyConfig created a pool and this frame index is the
        // trigger frame.
        if ((this.soundPool != null) && (index == this.soundTriggerFrame))
            loadSoundEffect();
        postInvalidate();
    }

    /**
     * Returns the cover scale: the width ratio if it makes the height overflow the target,
     * otherwise the height ratio. For 720x1600 into 1080x1920, 1600*1.5 = 2400 > 1920, so the
     * result is 1.5. The int cast truncates only the overflow test.
     */
    public final float computeFitScale(float oW, float oH, float tW, float tH)
    {
        float scale = tW / oW;
        if ((int)(oH * scale) > tH)
            return scale;
        return tH / oH;
    }

    /**
     * Releases the animation started at the given time; -10000 forces the release.
     */
    public void releaseAnimation(long time) {
        // A release carrying an older run's startTime is ignored, so it cannot stop a newer run.
        if ((this.startTime != time) && (time != -10000L)) {
            return;
        }
        this.currentFrame = null;
        this.firstAlpha = 0;
        this.secondAlpha = 0;
        this.firstMatrix = null;
        this.firstShaderMatrix = null;
        this.firstBorderRect = null;
        this.firstRect = null;
        this.secondMatrix = null;
        this.secondShaderMatrix = null;
        this.secondBorderRect = null;
        this.secondRect = null;
        this.firstTextMatrix = null;
        this.firstTextAlpha = 0;
        this.secondTextMatrix = null;
        this.secondTextAlpha = 0;
        this.firstTextHeight = 0f;
        this.secondTextHeight = 0f;
        this.spriteKeys = null;
        this.bitmapMap.clear();
        this.matrixMap.clear();
        this.paintMap.clear();
        // Paints return to transparent with no stroke or shadow so the next run does not inherit
        // this run's styling; a stroke width of 0 also turns off drawText's outline pass.
        this.firstBorderPaint.setColor(Color.TRANSPARENT);
        this.firstBorderPaint.setStrokeWidth(0f);
        this.firstBorderPaint.clearShadowLayer();
        this.secondBorderPaint.setColor(Color.TRANSPARENT);
        this.secondBorderPaint.setStrokeWidth(0f);
        this.secondBorderPaint.clearShadowLayer();
        this.firstTextPaint.setColor(Color.TRANSPARENT);
        this.firstTextBorderPaint.setColor(Color.TRANSPARENT);
        this.firstTextBorderPaint.setStrokeWidth(0f);
        this.firstTextBorderPaint.clearShadowLayer();
        this.secondTextPaint.setColor(Color.TRANSPARENT);
        this.secondTextBorderPaint.setColor(Color.TRANSPARENT);
        this.secondTextBorderPaint.setStrokeWidth(0f);
        this.secondTextBorderPaint.clearShadowLayer();

        // Completion is reported only while the view is attached, and this requires that
        // setOnCompletionListener has been called.
        if (isAttachedToWindow()) {
            postInvalidate();
            GiftShowItemBean b = new GiftShowItemBean();
            b.setAnimationType(6500);
            GiftAnimResult r = new GiftAnimResult();
            r.setResult(0);
            this.mOnCompletionListener.onGiftResult(b, r);
        }

        // Clearing playing allows the next tryStartAnimation or play to start a run.
        this.framePlayer = null;
        this.startTime = 0;
        this.playing.set(false);
        SoundPool soundPool = this.soundPool;
        // Stops the stream that was started and releases the pool, restoring the ids to -1.
        if (soundPool != null) {
            soundPool.stop(this.soundStreamId);
            this.soundPool.release();
            this.soundPool = null;
            this.soundLoadedId = -1;
            this.soundStreamId = -1;
        }
    }
}
