/*
 * Shows an image that, once a network bitmap arrives and the view is started, pans slowly up and
 * down inside a rounded clip, redrawn on a timer. loadImage hands an ImageLoadCallback to the
 * image loader; an ImageLoadedRunnable then stores loadedBitmap and starts the redraw loop, which
 * RedrawHandler keeps going by re-queuing itself. Hiding the view stops panning and, for an
 * XML-given src or background, arms delayed runnables that put up the placeholder and clear the
 * background. Showing or reattaching cancels them and reloads from the stored URL or XML
 * resources; detaching clears the bitmap, drawables and pending callbacks.
 */
package com.app.dynamic.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.app.live.uicommon.R;

import app.config.AppDiagnostics;
import app.net.callback.DensityUtil;

import java.lang.ref.WeakReference;

/**
 * 可滚动的ImageView
 */
public class ScrollImageView extends ImageView {
    public static final String TAG = ScrollImageView.class.getCanonicalName();

    private final static int MSG_REDRAW = 0x77;
    /**
     * Vertical shift of the bitmap in view pixels, moved 3px per drawn frame between -upperBound
     * and 0.
     */
    public float scrollOffset = 0;
    public int scrollUpState = 1;
    public int scrollDownState = 2;
    public int scrollState = scrollDownState;

    public final Paint paint;

    public int cornerRadius = DensityUtil.dp(4.0F);
    public int strength = 1;
    public int srcResId;
    public int backgroundResId;
    public boolean hasSrcAttr = false;
    public boolean hasBgAttr = false;

    /**
     * SHOWING or WAITING; WAITING is set only when the XML gave a src or background, and only then
     * does scheduleNetworkRefresh arm the delayed runnables.
     */
    public int srcMode = 0;
    public int bgMode = 0;
    public Bitmap loadedBitmap;

    public Handler handler;

    //display & update state strategy
    private static final int SHOWING = 0;
    private static final int WAITING = 1;
    public int placeholderResId = R.drawable.bg_low_mem_image;
    public String imageUrl = null;

    /**
     * When false, onDraw defers to ImageView and loaded bitmaps go through setImageBitmap instead
     * of the pan path.
     */
    public boolean started = true;

    /**
     * Created in a field initializer, so it binds to the Looper of the thread constructing the
     * view; it holds the view weakly so queued redraw messages don't keep it alive.
     */
    public Handler redrawHandler = new RedrawHandler(this);

    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
			/* Clear state. Will reset on followed resources loading. */
            if (loadSource.equals(FROM_NETWORK)) {
                ScrollImageView.this.resetImage();
            }
            String tag = TAG + ScrollImageView.this.hashCode();
			/* Load placeholder */
            if (placeholderResId != 0) {
                ScrollImageView.super.setImageResource(placeholderResId);
            } else {
                ScrollImageView.super.setImageDrawable(null);
            }
            // SHOWING makes the next refreshImage reload the URL or resource.
            srcMode = SHOWING;
        }
    };

    public Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            String tag = TAG + ScrollImageView.this.hashCode();
            ScrollImageView.super.setBackground(null);
            bgMode = SHOWING;
        }
    };

    private static final String FROM_RESOURCE = "from_resource";
    private static final String FROM_NETWORK = "from_network";
    public String loadSource = FROM_RESOURCE;

    public PorterDuffXfermode srcInXfermode;

    public ScrollImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        handler = AppDiagnostics.getBaseHandlerForContext(context);
	/* init attributes */
        readAttributes(context, attrs);
    }

    public static boolean isStarted(ScrollImageView view) {
        return view.started;
    }

    public static Bitmap setLoadedBitmap(ScrollImageView view, Bitmap bitmap) {
        view.loadedBitmap = bitmap;
        return bitmap;
    }

    public static void scheduleRedrawFor(ScrollImageView view) {
        view.scheduleRedraw();
    }

    public static Handler getHandler(ScrollImageView view) {
        return view.handler;
    }

    /**
     * must run in main thread,异步，失败会显示placeHolder
     *
     * @param imageURL
     */
    public void loadImage(String imageURL, int placeHolderId) {
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new IllegalStateException("Only the original thread that created a view hierarchy can touch its views.");
        // Set before the empty check, so an empty URL still switches the view to network mode
        // while keeping the previous imageUrl for reloads.
        loadSource = FROM_NETWORK;
        if (TextUtils.isEmpty(imageURL))
            return;

        // Remembered so refreshImage can reload after the image was dropped; the callback keeps
        // its own copy to reject results for a superseded URL.
        imageUrl = imageURL;
        ImageLoadCallback listener = new ImageLoadCallback(this, imageURL, placeHolderId);
        AppDiagnostics.loadImageWithFlags(imageURL, true, true, listener);
    }


    public final void scheduleNetworkRefresh() {
        // Hidden views stop the pan loop at once; the content is dropped only after the delay,
        // e.g. MEDIUM strength waits 15 * 1000 = 15000 ms.
        cancelRedraw();
        if (srcMode == WAITING) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, getLatencyByStrength() * 1000);
        }
        if (bgMode == WAITING) {
            handler.removeCallbacks(clearRunnable);
            handler.postDelayed(clearRunnable, getLatencyByStrength() * 1000);
        }
    }


    public final void readAttributes(Context context, AttributeSet atts) {
        if (atts == null)
            return;
        // Reads the raw android:src resource id from the attribute set; 0 means absent or not a
        // resource reference, and srcMode then stays SHOWING.
        srcResId = atts.getAttributeResourceValue(
                "http://schemas.android.com/apk/res/android",
                "src", 0);
        if (srcResId != 0) {
            hasSrcAttr = true;
            srcMode = WAITING;
        }
        backgroundResId = atts.getAttributeResourceValue(
                "http://schemas.android.com/apk/res/android",
                "background", 0);
        if (backgroundResId != 0) {
            hasBgAttr = true;
            bgMode = WAITING;
        }
        TypedArray typedArray = context.obtainStyledAttributes(atts, R.styleable.ScrollImageView);
        strength = typedArray.getInt(R.styleable.ScrollImageView_img_strength, MEDIUM);
        typedArray.recycle();
    }

    public final void resetImage() {
        if (loadedBitmap != null) {
            loadedBitmap = null;
        }
        setImageDrawable(null);
        setBackground(null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching restarts the pan loop and reloads content cleared by onDetachedFromWindow.
        refreshImage();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        cancelRedraw();
	/* Clear state. Will reset on followed resources loading. */
        resetImage();
	/* Remove all runnable */
        handler.removeCallbacks(refreshRunnable);
        handler.removeCallbacks(clearRunnable);
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (!started) {
            super.onDraw(canvas);
            return;
        }

        if (loadedBitmap != null && !loadedBitmap.isRecycled()) {
            int viewWidth = getMeasuredWidth();
            int viewHeight = getMeasuredHeight();

            int imageWidth = loadedBitmap.getWidth();
            int imageHeight = loadedBitmap.getHeight();

            // A zero-sized bitmap is not drawn at all, leaving the view empty for this frame.
            if (imageWidth <= 0 || imageHeight <= 0) {
                return;
            }

            // Fits the bitmap to the view width with the same factor on both axes; e.g. a 300x200
            // view with a 600x800 bitmap gives scale 0.5, scaledHeight 400 and upperBound 200, so
            // the offset travels between 0 and -200.
            float ratio = 1.0f * viewWidth / imageWidth;
            //aspect ratio no change
            float scale = ratio;

            float scaledHeight = imageHeight * scale;

            int upperBound = (int) (scaledHeight - viewHeight);

            RectF rect = new RectF(0, 0, viewWidth, viewHeight);

            // Offscreen layer so SRC_IN composites the bitmap against the rounded rectangle alone,
            // not against what is already on the view's canvas.
            int layer = canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG);

            paint.setAntiAlias(true);
            canvas.drawARGB(0x00, 0x00, 0x00, 0x00);
            paint.setColor(Color.WHITE);

            //background round corner
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            // Saved and restored below because paint is reused every frame and the rounded rect
            // must be drawn in normal mode.
            Xfermode xfermode = paint.getXfermode();
            //draw the bitmap only inside the rounded rect
            paint.setXfermode(srcInXfermode);

            if (loadedBitmap != null) {
                Matrix matrix = canvas.getMatrix();
                if (scrollState == scrollDownState) {
                    // Passing -upperBound clamps there and turns the pan around; at the 30ms
                    // redraw interval, 3px per frame is about 100px per second.
                    scrollOffset -= 3;
                    if (scrollOffset < -upperBound) {
                        scrollOffset = -upperBound;
                        scrollState = scrollUpState;
                    }
                } else {
                    scrollOffset += 3;
                    if (scrollOffset > 0) {
                        scrollOffset = 0;
                        scrollState = scrollDownState;
                    }
                }
                // Pre-concatenation applies the scale first and the translation after it, so
                // scrollOffset is in view pixels rather than bitmap pixels.
                matrix.preTranslate(0, scrollOffset);
                matrix.preScale(scale, scale);
                canvas.drawBitmap(loadedBitmap, matrix, paint);
            } else {
                super.onDraw(canvas);
            }
            paint.setXfermode(xfermode);
            canvas.restoreToCount(layer);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        if (visibility == VISIBLE) {
            refreshImage();
        } else if (visibility == INVISIBLE || visibility == GONE) {
            scheduleNetworkRefresh();
        }
    }


    public final void refreshImage() {
        if (started) {
            scheduleRedraw();
        }
        // Pending drops are cancelled first so content restored here is not cleared afterwards.
        handler.removeCallbacks(refreshRunnable);
        handler.removeCallbacks(clearRunnable);
        if (loadSource.equals(FROM_NETWORK)) {
            // Reloads the stored URL whenever srcMode is SHOWING, the default for views without an
            // XML src, or when no drawable is present; an empty imageUrl requests nothing.
            if ((srcMode == SHOWING || getDrawable() == null) && !TextUtils.isEmpty(imageUrl)) {
                loadImage(imageUrl, placeholderResId);
            }
        } else if (loadSource.equals(FROM_RESOURCE))
            if (hasSrcAttr && (srcMode == SHOWING || getDrawable() == null)) {
                String tag = TAG + hashCode();
                //resource file
                ScrollImageView.super.setImageDrawable(getResources().getDrawable(srcResId));
            }
        if (hasBgAttr && (bgMode == SHOWING || getBackground() == null)) {
            String tag = TAG + hashCode();
            //resource file
            ScrollImageView.super.setBackground(getResources().getDrawable(backgroundResId));
        }
    }

    public final void scheduleRedraw() {
        cancelRedraw();
        // The first frame waits 50ms; RedrawHandler then repeats every 30ms.
        redrawHandler.sendEmptyMessageDelayed(MSG_REDRAW, 50);
    }

    public final void cancelRedraw() {
        redrawHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Delay in seconds before a hidden view drops its content; unknown strength values fall back
     * to 15 like MEDIUM.
     */
    private int getLatencyByStrength() {

        switch (strength) {
            case WEAK:
                return 30;

            case STRONG:
                return 5;

            case MEDIUM:
            default:
                return 15;
        }
    }

    public static class RedrawHandler extends Handler {
        public WeakReference<ScrollImageView> viewRef;

        public RedrawHandler(ScrollImageView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REDRAW:
                    // The view may have been collected; the weak reference then returns null and
                    // the loop ends.
                    if (viewRef == null || viewRef.get() == null) {
                        return;
                    }
                    ScrollImageView view = viewRef.get();
                    // A detached view ends the loop; onAttachedToWindow restarts it through
                    // refreshImage.
                    if (!ViewCompat.isAttachedToWindow(view)) {
                        return;
                    }
                    view.redrawHandler.sendEmptyMessageDelayed(MSG_REDRAW, 30);
                    view.invalidate();
                    break;
            }
        }
    }

    private static final int WEAK = 0;//30s
    private static final int MEDIUM = 1;//15s
    private static final int STRONG = 2;//5s

    /**
     * 设置开始
     *
     * @param isStart
     */
    public void setStart(boolean isStart) {
        // Only a flag: it takes effect at the next onDraw, and stopping does not cancel the redraw
        // loop.
        started = isStart;
    }
}
