/*
 * Plays a sequence of colour PNG frames, each paired with a mask PNG, into a FrameAnimationView
 * and adapts the frame rate to how fast frames decode. FrameTask blends each frame on a two-thread
 * decode pool and builds the keyframe matrices for the host, sender, name and extra layers. It
 * then posts the result to a Handler on a static worker thread that all players share. That
 * handler draws on-time frames at their deadline, stretches the interval or raises the frame step
 * after late or failed ones, and calls scheduleFrames to keep up to maxInFlight tasks queued.
 * start() seeds one task, and stop() or the end of the sequence sends MSG_STOP, which clears
 * running and posts onPlayEnd to the view.
 */
package app.frame.pngsequence;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.common.thread.NamedThreadFactory;
import app.config2.RecorderConfig;
import app.graphics2.BitmapBlender;
import app.live.config.NamedHandlerThread;
import app.net.callback.DensityUtil;

import com.im.imcore.IMCore;
import com.torrovex.lvvideo.chat.frame.FrameAnimationView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class PngSequencePlayer {

    /**
     * Cap on tasks that have been dispatched but not yet handled; with 2, one frame can decode
     * while another waits for its deadline.
     */
    public int maxInFlight = 2;
    /**
     * Incremented for each dispatched FrameTask and decremented once for each returned result in
     * scheduleFrames; start() resets it.
     */
    public int inFlight = 0;
    /**
     * Logical index of the next frame to dispatch; a value at or past frameCount marks the
     * sequence as exhausted.
     */
    public int frameIndex = 0;
    /**
     * Absolute time in milliseconds of the last dispatched deadline; 0 means not yet anchored, and
     * scheduleFrames sets it to the current time on first use.
     */
    public long nextFrameTime = 0;
    /**
     * Frames advanced per dispatch; doubled after repeated delays and lowered by one when playback
     * catches up.
     */
    public int step = 1;
    /**
     * Current per-frame interval in milliseconds; it grows on delays and shrinks back towards the
     * constructor's interval, with int truncation on each multiply.
     */
    public int interval;

    /**
     * Drawn with SRC_IN after the mask, so the colour frame keeps only the mask's coverage.
     */
    public Paint basePaint = new Paint();
    /**
     * Paint for the mask image; it gets a red-to-alpha filter when the first mask does not decode
     * as ALPHA_8.
     */
    public Paint alphaPaint = new Paint();

    /**
     * Horizontal shift in animation pixels, applied only to the sender frame and sender name
     * matrices.
     */
    public float offsetX = 0;

    public String[] framePaths;
    public String[] alphaPaths;
    /**
     * Optional map from logical frame index to an index in framePaths and alphaPaths; null uses
     * the index directly.
     */
    public int[] frameMap;
    /**
     * Weak reference: the handler drops every message, and start() returns early, once the view
     * has been collected.
     */
    public WeakReference<FrameAnimationView> viewRef;
    /**
     * Static, so every player shares one looper; the first constructor that finds it not alive
     * starts it.
     */
    public static final HandlerThread workerThread = new NamedHandlerThread("Sample_PNG_Sequence_Player");
    /**
     * Two decode threads shared by all players, so FrameTasks from different players run here
     * concurrently.
     */
    public static final ExecutorService decodeExecutor =
            Executors.newFixedThreadPool(2, new NamedThreadFactory("FramePngSequencePlayer"));

    /**
     * Number of passes through the sequence; 0 loops forever.
     */
    public int loopCount = 1;
    /**
     * Passes completed so far, counted each time frameIndex runs past frameCount.
     */
    public int loopsDone = 0;
    public int frameCount;
    public Handler handler;

    /**
     * Set by start() and cleared only by the MSG_STOP handler; results that arrive while it is
     * false are ignored.
     */
    public AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Source of output bitmaps for the blend; each task keeps what it got in pooledBitmap for the
     * view.
     */
    public BitmapPool framePool = new BitmapPool();

    /**
     * Decodes and blends one frame, computes per-layer matrices for that frame index, and reports
     * back through handler with itself as the message object.
     */
    public static class FrameTask implements Runnable {

        public String basePath;
        public String overlayPath;
        public long deadline;
        public int frameIndex;
        public Paint basePaint;
        public Paint overlayPaint;
        /**
         * Requests ALPHA_8 for the mask; alphaPaint carries a red-to-alpha filter for the case
         * where the first mask decodes to another config.
         */
        public BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        public AnimationFrameSet animationContext;
        public Handler handler;

        public Matrix baseScale;
        public Matrix baseMatrix;
        public RectF baseBounds;
        public Matrix overlayScale;
        public Matrix overlayMatrix;
        public RectF overlayBounds;

        public RectF maskBounds;
        public RectF trailBounds;
        public int alpha;
        public int overlayAlpha;
        public Matrix maskMatrix;
        public int maskAlpha;
        public Matrix trailMatrix;
        public int trailAlpha;

        public float maskHeight;
        public float trailHeight;
        public float offset;

        /**
         * One matrix per sub-item key for this frame; it stays null when there is no animation
         * context.
         */
        public Map<String, Matrix> layerMatrices;

        public BitmapPool bitmapPool;
        public BitmapPool.PooledBitmap pooledBitmap;

        public FrameTask(String path, String overlayPath, long deadline, int frameIndex,
                         Paint basePaint, Paint overlayPaint, AnimationFrameSet animationContext, Handler handler, float offset, BitmapPool bitmapPool) {
            this.basePath = path;
            this.overlayPath = overlayPath;
            this.deadline = deadline;
            this.frameIndex = frameIndex;
            this.handler = handler;
            this.animationContext = animationContext;
            this.basePaint = basePaint;
            this.overlayPaint = overlayPaint;
            this.offset = offset;
            this.bitmapPool = bitmapPool;
            decodeOptions.inPreferredConfig = Bitmap.Config.ALPHA_8;
        }

        /**
         * Fits a w1 x h1 box into a w2 x h2 box and applies the user scale and rotation about a
         * pivot. The steps are pre-concatenated, so a point is rotated first, then scaled, then
         * aligned, and finally moved by offset + offsetX and offsetY. Returns null for a zero
         * target size or a zero scale.
         */
        public static Matrix buildMatrix(float w1, float h1, float w2, float h2, float offsetX, float offsetY, float scale, float rotate, int align, float offset) {
            if (w2 == 0 || h2 == 0 || scale == 0) return null;
            Matrix m = new Matrix();
            m.preTranslate(offset + offsetX, offsetY);
            // fitScale is the largest uniform scale that keeps the source inside the target; the
            // slack used below is the target length left over after fitting.
            float fitScale = computeScale(w1, h1, w2, h2);

            switch (align) {
                // Align 0 centres vertically with no horizontal shift, and the pivot moves right
                // by half the horizontal slack.
                case 0: {
                    float pivotX = w1 / 2 + (w2 - w1 * fitScale) / 2;
                    float pivotY = h1 / 2;
                    m.preTranslate(0, (h2 - h1 * fitScale) / 2);
                    m.preScale(scale, scale, pivotX, pivotY);
                    m.preRotate(rotate, pivotX, pivotY);
                    return m;
                }
                // Align 1 halves both slacks and multiplies them again by the fit scale;
                // vertically that factor is never below 1. With equal source and target sizes both
                // slacks are 0.
                case 1: {
                    float pivotX = w1 / 2;
                    float pivotY = h1 / 2;
                    float fitScaleY = fitScale > 1 ? fitScale : 1;
                    m.preTranslate((w2 - w1 * fitScale) / 2 * fitScale, (h2 - h1 * fitScaleY) / 2 * fitScaleY);
                    m.preScale(scale, scale, pivotX, pivotY);
                    m.preRotate(rotate, pivotX, pivotY);
                    return m;
                }
                case 2:
                default: {
                    // Align 2, and any other value, right-aligns by the full horizontal slack and
                    // centres vertically. Example: 100x20 into 300x40 gives fitScale 2 and slack
                    // 300 - 200 = 100, so the shift is (100, 0) and pivot x is 50 - 50 = 0.
                    float w3 = w2 - w1 * fitScale;
                    float pivotX = w1 / 2 - w3 / 2;
                    float pivotY = h1 / 2;
                    m.preTranslate(w3, (h2 - h1 * fitScale) / 2);
                    m.preScale(scale, scale, pivotX, pivotY);
                    m.preRotate(rotate, pivotX, pivotY);
                    return m;
                }
            }
        }

        /**
         * Uniform fit-inside scale: the width ratio, unless the scaled height truncated to int
         * exceeds th, in which case the height ratio. Example: 100x50 into 200x80 first gives 2,
         * but 2*50 = 100 > 80, so the result is 80/50 = 1.6.
         */
        public static float computeScale(float bw, float bh, float tw, float th) {
            float fw = tw / bw;
            if ((int) (fw * bh) > th) fw = th / bh;
            return fw;
        }

        /**
         * Decodes the colour and mask files and combines them into pooledBitmap. Returns false on
         * a decode, pool or native blend failure. The first flag picks the native blender; the
         * second only enables logging of the blend time.
         */
        public final boolean blendFrame(boolean IsJNIBlender, boolean IsUseRecycelBitmap) {

            Bitmap bitmap = BitmapFactory.decodeFile(basePath);
            if (null == bitmap) {
                return false;
            }

            Bitmap alphabitmap = BitmapFactory.decodeFile(overlayPath, decodeOptions);
            if (null == alphabitmap) {
                return false;
            }

            long time = System.currentTimeMillis();
            // Canvas path: draws the mask into a pooled ARGB_8888 bitmap of the frame's size, then
            // the colour frame on top with SRC_IN, so the output alpha comes from the mask.
            if(IsJNIBlender == false){
                this.pooledBitmap = bitmapPool.obtain(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                if(null == pooledBitmap){
                    return false;
                }else {
                    Canvas canvas = new Canvas(pooledBitmap.getBitmap());
                    canvas.drawBitmap(alphabitmap, 0, 0, overlayPaint);
                    canvas.drawBitmap(bitmap, 0, 0, basePaint);
                }
            }else{
                // Native path: the decoded colour bitmap itself becomes the output, so it is
                // marked as having alpha before the mask is blended into it; a non-zero return
                // counts as failure.
                bitmap.setHasAlpha(true);
                this.pooledBitmap = bitmapPool.wrap(bitmap);
                if(null == pooledBitmap) {
                    return false;
                }else {
                    int ret = BitmapBlender.blendBitmap(pooledBitmap.getBitmap(), alphabitmap, 2);
                    if(0 != ret){
                        return false;
                    }
                }
            }

            // The measured time covers only the blend, not the two decodes.
            time = System.currentTimeMillis() - time;
            if(IsUseRecycelBitmap){
                IMCore.writeLogContent(false, "CM_BITMAP_BLEND_DELAY(" + time + ") JNI(" + IsJNIBlender + ")");
            }
            return true;
        }

        /**
         * Runs on a decode thread. Sends MSG_DEC_DONE, delayed until the deadline, when the frame
         * is ready and on time, and MSG_DEC_DELAY when the blend fails or the frame is late.
         */
        @Override
        public void run() {
            // 合成基础帧和遮罩帧
            boolean isJNIBlender = 1 == RecorderConfig.getGiftBitmapBlendMode(0);
            boolean isUseRecycleBitmap = RecorderConfig.isGiftBitmapBlendLog(false);
            // Blend mode 1 from config selects the native blender. A failed blend is reported as a
            // delay, which also slows playback.
            if (blendFrame(isJNIBlender, isUseRecycleBitmap) == false) {
                this.pooledBitmap = null;
                handler.sendMessage(handler.obtainMessage(PngSequencePlayer.MSG_DEC_DELAY, this));
                return;
            }

            // Frames that are already late skip the layout work and report a delay
            long now = System.currentTimeMillis();
            // A deadline of 0 marks the frame dispatched by start(), which is never treated as
            // late.
            if (now <= deadline || deadline == 0) {
                if (animationContext != null) {
                    // 获取显示礼物的主播的区域关键帧
                    Keyframe hostFrame = null;
                    try {
                        hostFrame = animationContext.getHostFrame(frameIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (hostFrame != null) {
                        // Keyframe alpha is scaled by 255; when the result is 0, this layer's
                        // matrices and bounds stay null.
                        alpha = (int) (hostFrame.getAlpha() * 255);
                        if (alpha != 0) {
                            float w = hostFrame.getWidth();
                            float h = hostFrame.getHeight();
                            // Source and target sizes match, so fitScale is 1 and align 1 adds no
                            // shift. The matrix only moves to the keyframe's x, y and scales and
                            // rotates about the box centre, and the host gets no offset.
                            baseMatrix = buildMatrix(w, h, w, h, hostFrame.getX(), hostFrame.getY(), hostFrame.getScale(), hostFrame.getRotate(), 1, 0);
                            baseScale = new Matrix();
                            // baseScale fits the bitmap size reported by getBitmapWidth and
                            // getBitmapHeight into the keyframe box.
                            float scale = computeScale(animationContext.getBitmapWidth(), animationContext.getBitmapHeight(), w, h);
                            baseScale.setScale(scale, scale);
                            int border = animationContext.getHostBorderWidth();
                            // The bounds grow by half the border on each side; border 4 with w 100
                            // gives -2 to 102.
                            baseBounds = new RectF(-border / 2f, -border / 2f, w + border / 2f, h + border / 2f);
                            overlayBounds = new RectF(0, 0, w, h);
                        }
                    }

                    // 获取送礼者位置关键帧
                    Keyframe senderFrame = null;
                    try {
                        senderFrame = animationContext.getSenderFrame(frameIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (senderFrame != null) {
                        overlayAlpha = (int) (senderFrame.getAlpha() * 255);
                        if (overlayAlpha != 0) {
                            float w = senderFrame.getWidth();
                            float h = senderFrame.getHeight();
                            // Same construction as the host layer, but shifted by offset, which is
                            // the player's offsetX.
                            overlayMatrix = buildMatrix(w, h, w, h, senderFrame.getX(), senderFrame.getY(), senderFrame.getScale(), senderFrame.getRotate(), 1, offset);
                            overlayScale = new Matrix();
                            float scale = computeScale(animationContext.getSenderBitmapWidth(), animationContext.getSenderBitmapHeight(), w, h);
                            overlayScale.setScale(scale, scale);
                            int border = animationContext.getSenderBorderWidth();
                            maskBounds = new RectF(-border / 2f, -border / 2f, w + border / 2f, h + border / 2f);
                            trailBounds = new RectF(0, 0, w, h);
                        }
                    }

                    // 获取显示主播nick的区域关键帧
                    Keyframe keyFrame = null;
                    // One RectF serves both name measurements, so each height is copied into its
                    // field before the next call.
                    RectF bounds = new RectF();
                    try {
                        keyFrame = animationContext.measureHostName(frameIndex, bounds);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (keyFrame != null) {
                        maskAlpha = (int) (keyFrame.getAlpha() * 255);
                        if (maskAlpha != 0) {
                            maskHeight = bounds.height();
                            // Fits the measured host name box into the keyframe box, using the
                            // alignment the context reports for the host.
                            maskMatrix = buildMatrix(bounds.width(), maskHeight, keyFrame.getWidth(), keyFrame.getHeight(), keyFrame.getX(), keyFrame.getY(), keyFrame.getScale(), keyFrame.getRotate(), animationContext.getHostAlignment(), 0);
                        }
                    }

                    // 获取送礼者nick的区域关键帧
                    Keyframe senderKeyFrame = null;
                    try {
                        senderKeyFrame = animationContext.measureSenderName(frameIndex, bounds);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (senderKeyFrame != null) {
                        trailAlpha = (int) (senderKeyFrame.getAlpha() * 255);
                        if (trailAlpha != 0) {
                            trailHeight = bounds.height();
                            trailMatrix = buildMatrix(bounds.width(), trailHeight, senderKeyFrame.getWidth(), senderKeyFrame.getHeight(), senderKeyFrame.getX(), senderKeyFrame.getY(), senderKeyFrame.getScale(), senderKeyFrame.getRotate(), animationContext.getSenderAlignment(), offset);
                        }
                    }

                    // Each context key gets a matrix built from its own keyframe at this
                    // frameIndex, using the size the context reports for that key and align 1.
                    layerMatrices = new HashMap<>(animationContext.getKeys().size());
                    for (String str : animationContext.getKeys()) {
                        FPImage image = animationContext.getSubItem(str);
                        Keyframe frame = image.getKeyframes()[frameIndex];
                        Matrix m = buildMatrix(animationContext.getWidth(str), animationContext.getHeight(str), frame.getWidth(), frame.getHeight(), frame.getX(), frame.getY(), frame.getScale(), frame.getRotate(), 1, 0);
                        layerMatrices.put(str, m);
                    }
                }
                long time = System.currentTimeMillis();
                // Delay until the deadline, clamped at 0 for late frames and for the start()
                // frame, whose deadline is 0.
                long delay = deadline - time;
                if (delay < 0) delay = 0;

                // The first frames are always shown, even when late
                if (time <= deadline || deadline == 0 || frameIndex < 3) {
                    // The frameIndex < 3 allowance only reaches frames that passed the first
                    // lateness check and became late during layout; those go out with delay 0.
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_DEC_DONE, this), delay);
                    return;
                }
            }
            // A late frame reports a delay, and its blended bitmap is not drawn.
            handler.sendMessage(handler.obtainMessage(MSG_DEC_DELAY, this));
        }
    }

    /**
     * Message codes for the worker handler; for the two decode results, obj holds the FrameTask.
     */
    private static final int MSG_DEC_DONE = 100;
    private static final int MSG_DEC_DELAY = 101;
    private static final int MSG_STOP = 102;

    /**
     * Sets up paths, the sender offset, the paints and the worker handler; it does not start
     * playback. frameCount comes from framePaths, and the first alphaPaths entry is decoded here.
     * maxTime is passed on to onPlayEnd.
     */
    public PngSequencePlayer(String[] framePaths, String[] alphaPaths, int[] frameMap, FrameAnimationView view, int interval, boolean fitScreenWidth, int layoutType, int offsetMode, int loopCount, long maxTime) {
        this.framePaths = framePaths;
        this.alphaPaths = alphaPaths;
        this.frameMap = frameMap;
        frameCount = framePaths.length;
        viewRef = new WeakReference<>(view);
        this.interval = interval;
        this.loopCount = loopCount;
        if (!workerThread.isAlive()) {
            workerThread.start();
        }

        // offsetMode 0 derives offsetX from frame 0 of the view's animation context; any other
        // mode, or a view without a context, leaves it at 0.
        if (offsetMode == 0) {
            offsetX = 0;
            if (null != view && view.getAnimationContext() != null) {
                AnimationFrameSet set = view.getAnimationContext();
                Keyframe hostFrame = set.getSenderFrame(0);
                float hostFrameW = 0;
                if (hostFrame != null) {
                    hostFrameW = hostFrame.getWidth();
                }

                RectF bounds = new RectF();
                Keyframe keyFrame = set.measureSenderName(0, bounds);

                float senderWidth = 0;
                float senderRight = 0;
                if (keyFrame != null) {
                    senderWidth = bounds.width();
                    senderRight = keyFrame.getX();
                }

                // Horizontal offset from the screen width in animation pixels and the sender frame and name bounds
                float scale = 1.0f;
                BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                decodeOptions.inJustDecodeBounds = true;
                // Only the bounds of frame 0 are decoded, to get the animation width in pixels.
                BitmapFactory.decodeFile(framePaths[0], decodeOptions);
                float animationWidth = decodeOptions.outWidth;
                // With fitScreenWidth, or with layout types 0 to 3, the animation is taken as
                // scaled to screen width; otherwise scale stays 1.
                if (fitScreenWidth) {
                    scale = DensityUtil.getScreenWidth() / animationWidth;
                } else {
                    if (layoutType == 0 || layoutType == 1 || layoutType == 2 || layoutType == 3) {
                        scale = DensityUtil.getScreenWidth() / animationWidth;
                    }
                }

                float d = DensityUtil.getScreenWidth() / scale;
                float remainedWidth = d - hostFrameW - senderWidth;
                // Example: a 1080 screen and a 720-wide animation give scale 1.5 and d 720.
                // hostFrameW 200, senderWidth 150 and senderRight 300 then give remainedWidth 370
                // and offsetX (370 - 100) / 2 = 135.
                offsetX = (remainedWidth - (senderRight - hostFrameW)) / 2;
            }
        } else {
            offsetX = 0;
        }

        basePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = Bitmap.Config.ALPHA_8;
        Bitmap bitmap = BitmapFactory.decodeFile(this.alphaPaths[0], decodeOptions);
        // A failed decode counts as ARGB_8888, so the filter gets installed. Only the first mask
        // is checked, and every frame uses the same alphaPaint.
        Bitmap.Config config = bitmap == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig();
        if (config != Bitmap.Config.ALPHA_8) {
            // The rows of the 4x5 colour matrix zero red, green and blue and set output alpha to
            // input red, so a mask without alpha works through its red channel.
            ColorMatrix colorMatrix = new ColorMatrix(new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0});
            alphaPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        }

        // Runs on workerThread, so drawFrame is called off the UI thread, while onPlayEnd is
        // posted to the view.
        handler = new Handler(workerThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {

                final FrameAnimationView view = viewRef.get();
                if (view == null) {
                    return;
                }

                final FrameTask task = (FrameTask) msg.obj;
                msg.obj = null;
                switch (msg.what) {
                    case MSG_DEC_DONE:
                        if (running.get()) {
                            // Speed back up towards the base interval passed to the constructor
                            if (PngSequencePlayer.this.interval > interval) {
                                // Multiplying the int interval by 0.97 truncates: 41 becomes 39,
                                // which falls below a base of 40, so step drops by one and
                                // interval resets to 40.
                                PngSequencePlayer.this.interval *= 0.97;
                                if (PngSequencePlayer.this.interval < interval) {
                                    if (PngSequencePlayer.this.step > 1) PngSequencePlayer.this.step--;
                                    PngSequencePlayer.this.interval = interval;
                                }
                            }
                            // After drawing, scheduleFrames counts this task as finished and
                            // refills the pipeline.
                            view.drawFrame(task.pooledBitmap, task.baseMatrix, task.baseScale, task.baseBounds, task.overlayBounds, task.overlayMatrix, task.overlayScale,
                                    task.maskBounds, task.trailBounds, task.alpha, task.overlayAlpha, task.maskMatrix, task.maskAlpha, task.trailMatrix, task.trailAlpha, task.maskHeight, task.trailHeight, task.layerMatrices, task.frameIndex);
                            scheduleFrames(view);
                        }
                        break;
                    case MSG_DEC_DELAY:
                        if (running.get()) {
                            // Each delay stretches the interval by a quarter. With base 40 and
                            // step 1 it goes 50, 62, 77; 77 exceeds 1.7*40 = 68, so step doubles
                            // to 2 and the interval returns to 40.
                            PngSequencePlayer.this.interval *= 1.25;
                            if (PngSequencePlayer.this.interval > PngSequencePlayer.this.step * 1.7 * interval) {
                                PngSequencePlayer.this.step *= 2;
                                PngSequencePlayer.this.interval = interval;
                            }

                            scheduleFrames(view);
                        }
                        break;
                    case MSG_STOP:
                        // Only the first MSG_STOP after start() flips running and notifies the
                        // view, and only while the view is attached.
                        if (running.compareAndSet(true, false)) {
                            if (view.isAttachedToWindow()) {
                                view.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.onPlayEnd(maxTime);
                                    }
                                });

                            }
                        }

                        // Drops this handler's queued results and stops. Tasks still decoding may
                        // post later, but running is then false, so their results are ignored.
                        PngSequencePlayer.this.handler.removeMessages(MSG_DEC_DONE);
                        PngSequencePlayer.this.handler.removeMessages(MSG_DEC_DELAY);
                        PngSequencePlayer.this.handler.removeMessages(MSG_STOP);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Called on the worker thread after each result. It counts the returned task as done,
     * dispatches frames until maxInFlight are outstanding, and schedules MSG_STOP at the last slot
     * once frameIndex has passed the end.
     */
    public final void scheduleFrames(FrameAnimationView view) {
        inFlight--;
        while (inFlight + 1 <= maxInFlight) {
            if (nextFrameTime == 0) {
                nextFrameTime = System.currentTimeMillis();
            }
            // Deadlines advance by interval*step from the first anchor and are not re-anchored
            // after lateness. Doubling step doubles both the spacing and the index advance, so the
            // pace holds while half the frames are decoded. The time advances before the end
            // check.
            long deadline = nextFrameTime += interval * step;
            // frameIndex stays at or past frameCount only after the final pass, so this ends
            // dispatching.
            if (frameIndex >= frameCount) {
                break;
            }
            int idx = frameIndex;
            if (frameMap != null) {
                idx = frameMap[idx];
            }

            decodeExecutor.execute(new FrameTask(framePaths[idx], alphaPaths[idx], deadline, frameIndex, basePaint, alphaPaint, view.getAnimationContext(), handler, offsetX, framePool));

            frameIndex += step;
            if (loopCount == 0) {
                // Example: with frameCount 10 and step 2, frameIndex 9 becomes 11 and wraps to 1,
                // so frame 0 is skipped on this pass.
                frameIndex %= frameCount;
            } else if (frameIndex >= frameCount) {
                ++loopsDone;
                // After the last pass frameIndex is left beyond frameCount, which stops further
                // dispatching.
                if (loopsDone < loopCount) {
                    frameIndex %= frameCount;
                }
            }

            inFlight++;
        }

        if (frameIndex >= frameCount) {
            // Each call after the end sends another MSG_STOP, and the first one handled removes
            // the rest. Handler treats a negative delay as 0.
            handler.sendMessageDelayed(handler.obtainMessage(MSG_STOP), nextFrameTime - System.currentTimeMillis());
        }
    }

    /**
     * Resets the counters and dispatches frame 0 with deadline 0, so it shows as soon as it is
     * ready; the pipeline fills to maxInFlight when that result arrives. running is set even when
     * the view is gone.
     */
    public void start() {
        running.compareAndSet(false, true);
        frameIndex = 0;
        inFlight = 0;
        loopsDone = 0;
        nextFrameTime = 0;
        FrameAnimationView view = viewRef.get();
        if (view == null) {
            return;
        }
        inFlight++;
        if (inFlight <= maxInFlight && frameIndex < frameCount) {
            int idx = frameIndex;
            if (frameMap != null) {
                idx = frameMap[idx];
            }
            decodeExecutor.execute(new FrameTask(framePaths[idx], alphaPaths[idx], 0, 0, basePaint, alphaPaint, view.getAnimationContext(), handler, offsetX, framePool));
            frameIndex += step;
        }
    }

    /**
     * Clears every pending message and callback of this player's handler, queued frame results
     * included, then sends MSG_STOP. Other players on the shared worker thread are unaffected,
     * because each has its own Handler.
     */
    public void stop() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.sendMessage(handler.obtainMessage(MSG_STOP));
        }
    }
}
