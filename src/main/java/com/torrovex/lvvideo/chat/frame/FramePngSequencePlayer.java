/*
 * Plays a PNG frame sequence paired with a matching sequence of mask images, merging each pair
 * into one transparent bitmap on a two-thread decode pool and handing it to a FrameAnimationView
 * on a shared handler thread. start() issues the first frame. Each frame that comes back, drawn or
 * skipped, calls fillFrameQueue. That method keeps at most maxPending decode tasks in flight and
 * gives each one a deadline mFrameDuration*frameStep after the previous one. Each FrameRenderTask
 * also computes, for its sequence position, the matrices and alphas of the host and sender layers,
 * the layers placed by applyHostFrame and applySenderFrame, and every sub-animation. A finish
 * message (102) makes the view release the animation when the last loop ends or when stop() is
 * called.
 */
package com.torrovex.lvvideo.chat.frame;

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

import com.app.live.utils.DimenUtils;
import app.common.thread.NamedThreadFactory;
import app.graphics2.BitmapBlender;
import com.app.live.utils.cloudconfig.RemoteConfig;
import com.im.imcore.IMCore;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class FramePngSequencePlayer {

    /**
     * Set by start() and cleared by stop(); while false, the handler discards draw and refill
     * messages.
     */
    public AtomicBoolean started = new AtomicBoolean(false);
    public Handler mHandler;

    public float offsetX;
    /**
     * One looper thread shared by every player instance; the constructor starts it on first use.
     */
    public static final HandlerThread playerThread = new HandlerThread("BQLive_PNG_Sequence_Player");

    /**
     * Two worker threads shared by every player, so at most two frames decode at the same time
     * across all players.
     */
    public static final ExecutorService decodeExecutor = Executors.newFixedThreadPool(2, new NamedThreadFactory("FramePngSequencePlayer"));

    public String[] framePaths;
    public String[] alphaPaths;
    /**
     * Optional map from playback position to file index; when null, position n plays file n.
     * Overlay configs are still looked up by position, not by file index.
     */
    public int[] frameOrder;
    public int mFrameCount;
    public WeakReference<FrameAnimationView> mTarget;
    public int mFrameDuration;
    /**
     * Upper bound on decode tasks in flight; pendingCount counts issued tasks whose 100 or 101
     * message has not yet been handled.
     */
    public int maxPending = 2;
    public int pendingCount = 0;
    public int nextFrame = 0;
    /**
     * Deadline of the most recently scheduled frame, in wall-clock milliseconds; 0 means the clock
     * has not been anchored yet.
     */
    public long nextFrameTime = 0;
    /**
     * Positions advanced per scheduled frame; deadlines advance by mFrameDuration*frameStep, so
     * skipped positions still use up their share of time.
     */
    public int frameStep = 1;
    public BitmapPool mBitmapPool = new BitmapPool();
    public Paint alphaPaint = new Paint();
    public Paint grayPaint = new Paint();
    /**
     * 0 loops forever; otherwise the number of passes through the sequence, counted by
     * mCurrentLoop.
     */
    public int loopCount = 1;
    public long startTime = 0;
    public int mCurrentLoop = 0;
    /**
     * Keeps fillFrameQueue to a single finish message per start().
     */
    private boolean finishPosted = false;

    public FramePngSequencePlayer(String[] framePaths, String[] alphaPngPaths, int[] frameOrder,
                                  FrameAnimationView target, int duration, boolean isFullWidth, int contentAlign, int scaleType, int loopCount, long startTime) {
        this.framePaths = framePaths;
        this.alphaPaths = alphaPngPaths;
        this.frameOrder = frameOrder;
        this.mFrameCount = framePaths.length;
        mTarget = new WeakReference<FrameAnimationView>(target);
        mFrameDuration = duration;
        this.loopCount = loopCount;
        this.startTime = startTime;

        // Starting a thread a second time throws, so the shared thread is started only when it is
        // not alive.
        if (!playerThread.isAlive()) {
            playerThread.start();
        }
        offsetX = 0;
        // scaleType 0 computes a horizontal offset for the sender layers; any other value leaves
        // offsetX at 0.
        if (scaleType == 0) {
            FrameAnimationView view = target;
            float sWidth = 0;
            float btWidth = 0;
            float sx = 0;
            if (view != null) {
                FrameAnimationContext context = view.getAnimationContext();
                if (context != null) {
                    FrameAnimationConfig.FrameConfig sf = context.getSenderFrame(0);
                    if (sf != null) {
                        sWidth = sf.getWidth();
                    }
                    RectF btRect = new RectF();
                    FrameAnimationConfig.FrameConfig btFrame = context.applySenderFrame(0, btRect);
                    if (btFrame != null) {
                        btWidth = btRect.width();
                        sx = btFrame.getX();
                    }

                    // Only the first frame's bounds are read, not its pixels, to learn how many
                    // image pixels span the window.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(framePaths[0], options);
                    float stretchScale = 1.0f;
                    float w = options.outWidth;
                    float h = options.outHeight;
                    // stretchScale maps image pixels to screen pixels; with full width or
                    // contentAlign 0–3 the image width is stretched to the window, otherwise 1 is
                    // assumed.
                    if (isFullWidth) {
                        stretchScale = DimenUtils.getWindowWidth() / w;
                    } else {
                        if (contentAlign == 0 || contentAlign == 1
                                || contentAlign == 2 || contentAlign == 3) {
                            stretchScale = DimenUtils.getWindowWidth() / w;
                        }
                    }
                    // sWidth cancels out, so this is half of (window width in image pixels −
                    // btWidth − sx). Example: window 1080 and image 540 give stretchScale 2 and
                    // 540; with btWidth 200 and sx 150 the offset is (540−200−150)/2 = 95.
                    offsetX = (DimenUtils.getWindowWidth() / stretchScale - sWidth - btWidth - (sx - sWidth)) / 2;
                }
            }
        } else {
            offsetX = 0;
        }

        // SRC_IN keeps the frame's colors only where the mask already drawn into the target has
        // alpha.
        alphaPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ALPHA_8;
        // The first mask is decoded only to see which config the decoder yields for these masks; a
        // null result also selects the color-channel filter below.
        Bitmap alphaBitmap = BitmapFactory.decodeFile(alphaPaths[0], options);
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        if (alphaBitmap != null)
            config = alphaBitmap.getConfig();

        if (config != Bitmap.Config.ALPHA_8) {
            // Mask decoded with color channels: use its red channel as the alpha value
            ColorMatrix colorMatrix = new ColorMatrix(new float[]{0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0,
                    1, 0, 0, 0, 0});
            grayPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        }

        // 100: frame ready to draw, 101: frame skipped or failed, 102: playback finished
        mHandler = new Handler(playerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The view is held weakly; if it has been collected, nothing is drawn or refilled
                // and playback winds down.
                FrameAnimationView view = mTarget.get();
                // Once stopped, queued draws are dropped and nothing is refilled. The finish
                // message is still handled so stop()'s 102 reaches the view.
                if (!started.get() && msg.what != 102) {
                    removeMessages(100);
                    return;
                }

                switch (msg.what) {
                    // No break here: a drawn frame falls through to 101, so its queue slot is
                    // released and the next frames are scheduled.
                    case 100:
                        if (view != null) {
                            FrameRenderTask task = (FrameRenderTask) msg.obj;
                            view.updateFrame(task.frameBitmap, task.matrixA, task.scaleMatrixA, task.baseRectA, task.paddedRectA,
                                    task.matrixB, task.scaleMatrixB, task.baseRectB, task.paddedRectB, task.alphaA, task.alphaB,
                                    task.matrixC, task.alphaC, task.matrixD, task.alphaD, task.heightC, task.heightD,
                                    task.extraMatrices, task.mFrameNumber);
                        }
                    // Also reached directly for frames that failed to decode or missed their
                    // deadline.
                    case 101:
                        if (view != null) {
                            fillFrameQueue(view);
                        }
                        break;

                    case 102:
                        if (view != null) {
                            view.releaseAnimation(startTime);
                        }
                        break;

                }
            }
        };
    }

    /**
     * Runs on the handler thread once per returned frame. It first releases that frame's slot,
     * then issues tasks until maxPending are in flight or the sequence ends. Example with
     * maxPending 2, frameStep 1 and duration 40: frame 0 from start() returns at t=1000,
     * pendingCount drops from 1 to 0, and frames 1 and 2 are issued with deadlines 1040 and 1080.
     */
    public final void fillFrameQueue(FrameAnimationView view) {
        pendingCount--;
        while (pendingCount + 1 <= maxPending) {
            // The clock is anchored on the first refill, that is, when the first frame comes back,
            // not in start().
            if (nextFrameTime == 0) {
                nextFrameTime = System.currentTimeMillis();
            }
            // This is advanced before the bounds check, so when a slot is still free after the
            // last frame, the finish message lands one period after the last deadline.
            nextFrameTime += mFrameDuration * frameStep;
            if (nextFrame < mFrameCount) {
                int index;
                if (frameOrder != null) {
                    index = frameOrder[nextFrame];
                } else {
                    index = nextFrame;
                }
                // mFrameNumber is the playback position, not the file index, so overlay configs
                // follow the sequence order.
                FrameRenderTask task = new FrameRenderTask(framePaths[index], alphaPaths[index], nextFrameTime, nextFrame, alphaPaint, grayPaint, view.getAnimationContext(), mHandler, offsetX, mBitmapPool);
                decodeExecutor.execute(task);
                nextFrame += frameStep;
                // loopCount 0 wraps forever, so nextFrame never reaches mFrameCount and only
                // stop() posts the finish message.
                if (this.loopCount == 0) {
                    nextFrame = nextFrame % mFrameCount;
                } else if (nextFrame >= mFrameCount) {
                    this.mCurrentLoop++;
                    if (this.mCurrentLoop < this.loopCount) {
                        nextFrame = nextFrame % mFrameCount;
                    }
                }
                pendingCount++;
            } else {
                break;
            }
        }
        if (nextFrame >= mFrameCount && !finishPosted) {
            finishPosted = true;
            // A deadline already past gives a negative delay, which Handler treats as immediate.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(102), nextFrameTime - System.currentTimeMillis());
        }
    }

    /**
     * Issues only the first frame; fillFrameQueue schedules the rest as each frame returns.
     * Deadline 0 makes that frame post its draw at once and never count as late.
     */
    public void start() {
        started.compareAndSet(false, true);
        // Resetting the position and the finish flag lets a stopped player be started again.
        nextFrame = 0;
        finishPosted = false;

        FrameAnimationView view = mTarget.get();
        if (view != null) {
            // Takes the slot that fillFrameQueue releases when this frame's message comes back.
            pendingCount++;
            if (pendingCount <= maxPending) {
                if (nextFrame < mFrameCount) {
                    int index;
                    if (frameOrder != null) {
                        index = frameOrder[nextFrame];
                    } else {
                        index = nextFrame;
                    }
                    FrameRenderTask task = new FrameRenderTask(framePaths[index], alphaPaths[index], 0, 0, alphaPaint, grayPaint, view.getAnimationContext(), mHandler, offsetX, mBitmapPool);
                    decodeExecutor.execute(task);
                    nextFrame += frameStep;
                }
            }
        }
    }

    /**
     * Clears every queued message, including draws already timed, then posts 102, which the
     * handler lets through while stopped so the view is released. Decodes still running may post
     * later; the started check drops those.
     */
    public void stop() {
        started.set(false);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendMessage(mHandler.obtainMessage(102));
        }
    }

    /**
     * One decode-and-composite job for a single frame, run on decodeExecutor and answered on the
     * player's handler with 100 (ready, carrying itself as obj) or 101.
     */
    public static class FrameRenderTask implements Runnable {

        public String alphaPath;
        public String mPath;
        /**
         * Wall-clock time at which the frame should be shown; 0 means show it as soon as it is
         * ready.
         */
        public long deadline;
        public Handler mHandler;
        public RectF baseRectA, baseRectB, paddedRectA, paddedRectB;
        public Matrix scaleMatrixA, scaleMatrixB, matrixA, matrixB, matrixC, matrixD;
        public Map<String, Matrix> extraMatrices;
        public int alphaA, alphaB, alphaC, alphaD;
        public FrameAnimationContext mContext;
        /**
         * Preferred config for decoding the mask; the color frame is decoded with default options.
         */
        public BitmapFactory.Options mOptions = new BitmapFactory.Options();
        public int mFrameNumber;
        public BitmapPool.BitmapWrapper frameBitmap;
        public Paint alphaPaint;
        public Paint grayPaint;
        public float offsetX;
        public BitmapPool mBitmapPool;
        public float heightC, heightD;

        public FrameRenderTask(String path, String alphaPngPath, long deadline, int frameNumber, Paint alphaPaint, Paint grayPaint,
                               FrameAnimationContext context, Handler handler, float offsetX, BitmapPool bitmapPool) {
            mPath = path;
            alphaPath = alphaPngPath;
            this.deadline = deadline;
            mFrameNumber = frameNumber;
            mHandler = handler;
            mContext = context;
            this.alphaPaint = alphaPaint;
            this.grayPaint = grayPaint;
            this.offsetX = offsetX;
            mBitmapPool = bitmapPool;
            mOptions.inPreferredConfig = Bitmap.Config.ALPHA_8;
        }

        /**
         * Decodes the frame and its mask and merges them into frameBitmap. It returns false if
         * either decode fails, if wrapping fails, or if the native blend returns non-zero. In the
         * Canvas path the mask is drawn first and the frame over it with SRC_IN, into a pooled
         * ARGB_8888 bitmap of the frame's size. In the native path the decoded frame is wrapped
         * and blended in place.
         */
        public final boolean blendFrame(boolean useNative, boolean logDelay) {
            Bitmap bitmap = BitmapFactory.decodeFile(mPath);
            if (bitmap == null) {
                return false;
            }
            Bitmap alphaBitmap = BitmapFactory.decodeFile(alphaPath, mOptions);
            if (alphaBitmap == null) {
                return false;
            }
            long startTime = System.currentTimeMillis();
            if (!useNative) {
                frameBitmap = mBitmapPool.obtain(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas bitmapCanvas = new Canvas(frameBitmap.getBitmap());
                // With an ALPHA_8 mask grayPaint has no filter and only the mask's alpha matters;
                // otherwise the filter turns the mask's red channel into alpha.
                bitmapCanvas.drawBitmap(alphaBitmap, 0, 0, grayPaint);
                bitmapCanvas.drawBitmap(bitmap, 0, 0, alphaPaint);
            } else {
                // Marked as having alpha so the blended alpha channel is honored when the bitmap
                // is drawn.
                bitmap.setHasAlpha(true);
                frameBitmap = mBitmapPool.wrap(bitmap);
                if (frameBitmap == null) {
                    return false;
                }
                int ret = BitmapBlender.blendBitmap(frameBitmap.getBitmap(), alphaBitmap, 2);
                if (ret != 0) {
                    return false;
                }
            }
            long total = System.currentTimeMillis() - startTime;
            if (logDelay) {
                IMCore.writeLogContent(false, "CM_BITMAP_BLEND_DELAY(" + total + ") JNI(" + useNative + ")");
            }
            return true;
        }

        @Override
        public void run() {
            // Blend mode 1 from remote config selects the native blender; any other value uses
            // Canvas.
            int jni = RemoteConfig.getGiftBitmapBlendMode(0);
            boolean logDelay = RemoteConfig.getGiftBitmapBlendLogState(false);
            boolean success = blendFrame(1 == jni, logDelay);
            // A failed frame still reports 101, so its slot is released and the queue keeps
            // moving.
            if (!success) {
                frameBitmap = null;
                mHandler.sendMessage(mHandler.obtainMessage(101, FrameRenderTask.this));
                return;
            }
            // Frames already late at this point skip the layout work entirely.
            if ((System.currentTimeMillis() <= deadline) || (deadline == 0)) {
                if (mContext != null) {
                    FrameAnimationConfig.FrameConfig first = null;
                    // A lookup that throws is logged, and that layer is left without a matrix,
                    // with alphaA at 0.
                    try {
                        first = mContext.getHostFrame(mFrameNumber);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (first != null) {
                        // Alpha from 0 to 1 becomes 0 to 255; a zero alpha skips building the
                        // layer.
                        alphaA = (int) (255 * first.getAlpha());
                    }
                    if (first != null && alphaA != 0) {
                        float fw = first.getWidth();
                        float fh = first.getHeight();
                        // Image and box are both the frame size, so the fit scale is 1 and only
                        // position, scale and rotation apply; the host layer gets no offsetX.
                        matrixA = buildMatrix(fw, fh, fw, fh,
                                first.getX(), first.getY(), first.getScale(),
                                first.getRotate(), 1, 0f);
                        scaleMatrixA = new Matrix();
                        // Uniform scale that fits the host content size inside the frame box.
                        float scale = computeScale(mContext.getHostWidth(), mContext.getHostHeight(), fw, fh);
                        scaleMatrixA.setScale(scale, scale);
                        float strokeWidth = mContext.getHostBorderWidth();
                        // Grown by half the border width on every side, so a stroke centered on
                        // the frame edge fits.
                        paddedRectA = new RectF(-strokeWidth / 2, -strokeWidth / 2, fw + strokeWidth / 2, fh + strokeWidth / 2);
                        baseRectA = new RectF(0, 0, fw, fh);
                    }

                    FrameAnimationConfig.FrameConfig second = null;
                    try {
                        second = mContext.getSenderFrame(mFrameNumber);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (second != null) {
                        alphaB = (int) (255 * second.getAlpha());
                    }
                    if (second != null && alphaB != 0) {
                        float fw = second.getWidth();
                        float fh = second.getHeight();
                        // Same as the host layer, except shifted by the player's offsetX.
                        matrixB = buildMatrix(fw, fh, fw, fh,
                                second.getX(), second.getY(), second.getScale(),
                                second.getRotate(), 1, offsetX);
                        scaleMatrixB = new Matrix();
                        float scale = computeScale(mContext.getSenderWidth(), mContext.getSenderHeight(), fw, fh);
                        scaleMatrixB.setScale(scale, scale);
                        float strokeWidth = mContext.getSenderBorderWidth();
                        paddedRectB = new RectF(-strokeWidth / 2, -strokeWidth / 2, fw + strokeWidth / 2, fh + strokeWidth / 2);
                        baseRectB = new RectF(0, 0, fw, fh);
                    }

                    RectF btRect = new RectF();
                    FrameAnimationConfig.FrameConfig third = null;
                    try {
                        // The call fills btRect with the layer's size; btRect is reused for the
                        // sender lookup below, so heightC must be read before that.
                        third = mContext.applyHostFrame(mFrameNumber, btRect);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (third != null) {
                        alphaC = (int) (255 * third.getAlpha());
                    }
                    if (third != null && alphaC != 0) {
                        heightC = btRect.height();
                        // Here the image is btRect's size fitted into the configured box, and the
                        // alignment comes from the context.
                        matrixC = buildMatrix(btRect.width(), heightC, third.getWidth(), third.getHeight(),
                                third.getX(), third.getY(), third.getScale(),
                                third.getRotate(), mContext.getHostNickAlignment(), 0f);
                    }

                    FrameAnimationConfig.FrameConfig fourth = null;
                    try {
                        fourth = mContext.applySenderFrame(mFrameNumber, btRect);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (fourth != null) {
                        alphaD = (int) (255 * fourth.getAlpha());
                    }
                    if (fourth != null && alphaD != 0) {
                        heightD = btRect.height();
                        matrixD = buildMatrix(btRect.width(), heightD, fourth.getWidth(), fourth.getHeight(),
                                fourth.getX(), fourth.getY(), fourth.getScale(),
                                fourth.getRotate(), mContext.getSenderNickAlignment(), offsetX);
                    }
                    // Each sub-animation must have a frame at mFrameNumber, because this lookup is
                    // not inside a try. A zero-sized or zero-scale config stores a null matrix.
                    extraMatrices = new HashMap<>(mContext.getSubKeys().size());
                    for (String key : mContext.getSubKeys()) {
                        FrameAnimationConfig.FrameConfig[] configs = mContext.getSubAnimation(key).getFrames();
                        FrameAnimationConfig.FrameConfig config = configs[mFrameNumber];
                        extraMatrices.put(key, buildMatrix(mContext.getSubWidth(key), mContext.getSubHeight(key),
                                config.getWidth(), config.getHeight(),
                                config.getX(), config.getY(), config.getScale(),
                                config.getRotate(), 1, 0f));
                    }
                }
                long current = System.currentTimeMillis();
                // Time left until the deadline, clamped to 0 so a late frame that is still shown
                // posts at once.
                long delay = deadline - current;
                if (delay < 0)
                    delay = 0;
                // Late frames from position 3 on are not drawn but still report 101; positions 0–2
                // are always shown. Example: with deadline 1040, a frame done at 1010 posts 100
                // after 30 ms. A frame done at 1060 posts 101 at position 5, but 100 at once at
                // position 2.
                if (current > deadline && deadline != 0 && mFrameNumber >= 3) {
                    mHandler.sendMessage(mHandler.obtainMessage(101, FrameRenderTask.this));
                } else {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(100, FrameRenderTask.this), delay);
                }
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(101, FrameRenderTask.this));
            }
        }

        /**
         * Fits bw×bh inside sw×sh: the width fit is used unless the truncated height overflows.
         * Example: 100×200 into 100×100 gives 1, then 200 > 100, so the result is 0.5.
         */
        public static float computeScale(float bw, float bh, float sw, float sh) {
            float scale = sw / bw;
            if ((int) (scale * bh) > sh) {
                scale = sh / bh;
            }
            return scale;
        }

        /**
         * Maps an image of imageWidth×imageHeight placed in a frameWidth×frameHeight box. Because
         * each call pre-concatenates, points are rotated first, then scaled by scale, both about
         * the pivot. They are then shifted by the alignment padding, and last by
         * offsetX+translateX and translateY. Returns null for a zero box or a zero scale.
         */
        public static Matrix buildMatrix(float imageWidth, float imageHeight,
                                         float frameWidth, float frameHeight,
                                         float translateX, float translateY,
                                         float scale, float rotate, int originAlign, float offsetX) {
            if (frameWidth == 0 || frameHeight == 0 || scale == 0) {
                return null;
            }

            Matrix matrix = new Matrix();
            matrix.preTranslate(offsetX + translateX, translateY);
            // imageScale only sizes the padding and the pivot; the matrix itself is scaled by
            // scale alone.
            float imageScale = computeScale(imageWidth, imageHeight, frameWidth, frameHeight);
            float rotateX, rotateY;
            float padX;
            switch (originAlign) {
                case 0: {
                    // Example: a 100×20 image in a 300×40 box gives imageScale 2 and a horizontal
                    // pad of 100, so the pivot moves to x 100 and no vertical shift is added.
                    rotateX = imageWidth / 2 + (frameWidth - imageWidth * imageScale) / 2;
                    rotateY = imageHeight / 2;
                    matrix.preTranslate(0, (frameHeight - imageHeight * imageScale) / 2);
                }
                break;
                case 1: {
                    // Half the pad, multiplied again by imageScale; the vertical term is likewise
                    // multiplied when imageScale exceeds 1.
                    padX = (frameWidth - imageWidth * imageScale) / 2;
                    float scaleY = 1;
                    if (imageScale > 1) {
                        scaleY = imageScale;
                    }
                    rotateX = imageWidth / 2;
                    rotateY = imageHeight / 2;
                    matrix.preTranslate(padX * imageScale,
                            ((frameHeight - imageHeight * scaleY) / 2 * scaleY));
                }
                break;
                default: {
                    // The whole pad shifts the image right; for the 100×20 image in a 300×40 box
                    // the shift is 100 and the pivot x is 0.
                    padX = (frameWidth - imageWidth * imageScale);
                    rotateX = imageWidth / 2 - padX / 2;
                    rotateY = imageHeight / 2;
                    matrix.preTranslate(padX, (frameHeight - imageHeight * imageScale) / 2);
                }
                break;
            }

            // The pivot chosen by the alignment branch is used for both the scale and the
            // rotation.
            matrix.preScale(scale, scale, rotateX, rotateY);
            matrix.preRotate(rotate, rotateX, rotateY);

            return matrix;
        }
    }

}
