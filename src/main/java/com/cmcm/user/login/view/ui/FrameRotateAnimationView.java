/*
 * Draws a single bitmap rotated one step further on each draw, which gives a stepping spinner.
 * start schedules a RotateTimerTask every 150 ms after a first delay of 150 ms. RotateHandler
 * invalidates the view when it receives its message code while isRotating is true, and each onDraw
 * then advances angle by angleStep. stop cancels the timer and task and clears isRotating. With
 * autoRotate set, attaching to a window and visibility changes start and stop rotation, while
 * detaching always stops it.
 */
package com.cmcm.user.login.view.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ui.common.R;

import java.util.Timer;
import java.util.TimerTask;

public class FrameRotateAnimationView extends ImageView {
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, so
     * invalidate runs on that thread.
     */
    public RotateHandler mHandler = new RotateHandler();
    public boolean isRotating = false;
    public int angle = 0;
    /**
     * At 45 degrees per frame, one full turn takes eight frames.
     */
    public int angleStep = 45;
    public int rotateSrcRes;
    public Bitmap frameBitmap = null;
    public Matrix matrix = new Matrix();
    public int rotateOffset = 0;
    public Timer timer = null;
    public TimerTask timerTask = null;
    public int startOffset = 0;
    public boolean autoRotate;

    public class RotateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after stop are dropped, so no redraw follows.
            if (!isRotating) {
                return;
            }
            switch (msg.what) {
                case -889537735:
                    invalidate();
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * This constructor leaves autoRotate false, so rotation starts only through start.
     */
    public FrameRotateAnimationView(Context context) {
        super(context);
        rotateSrcRes = R.drawable.photostrim_tag_loading_icon_cycle;
    }

    public FrameRotateAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameRotateAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FrameRotateAnimationView, defStyle, 0);
        rotateSrcRes = typedArray.getResourceId(R.styleable.FrameRotateAnimationView_rotate_src, R.drawable.photostrim_tag_loading_icon_cycle);
        autoRotate = typedArray.getBoolean(R.styleable.FrameRotateAnimationView_auto_rotate, false);
        typedArray.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoRotate) {
            start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (autoRotate) {
            stop();
        } else {
            stop();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        if (frameBitmap == null) {
            // The bitmap is decoded on the first draw and reused afterwards.
            frameBitmap = BitmapFactory.decodeResource(getResources(), rotateSrcRes);
        }
        // Trace: 45, 90, and so on up to 360, then 405 exceeds 360 and the angle resets to 45.
        angle += angleStep;
        if (angle > 360) {
            angle = angleStep;
        }
        // The bitmap rotates about its own centre and is drawn at the view origin.
        matrix.setRotate(angle, frameBitmap.getWidth() / 2, frameBitmap.getHeight() / 2);
        canvas.drawBitmap(frameBitmap, matrix, null);
        canvas.restore();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (autoRotate) {
            // visibility may belong to an ancestor view, so the view's own visibility is checked
            // as well.
            if (visibility == VISIBLE && getVisibility() == VISIBLE) {
                start();
            } else {
                stop();
            }
        }
    }

    public void start() {
        // The guard keeps repeated calls from creating extra timers.
        if (!isRotating) {
            isRotating = true;
            timer = new Timer();
            timerTask = new RotateTimerTask(this);
            timer.schedule(timerTask, 150, 150);
        }
    }

    /**
     * The null checks let stop run even when start was never called.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        isRotating = false;
    }
}
