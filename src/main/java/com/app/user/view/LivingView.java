/*
 * Draws three rounded bars in a color read from the liveTagStatus attributes and makes their tops
 * bounce up and down. AnimHandler calls moveRects and postInvalidate, then sends message 0x300 to
 * itself again 60 ms later, so one queued message keeps the loop alive. onSizeChanged lays out the
 * bars and starts the loop. Attach and visibility changes clear the message and restart it, and
 * detach removes it.
 */
package com.app.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.app.livesdk.R;

import java.lang.ref.WeakReference;

public class LivingView extends View {
    public RectF leftRect = new RectF();
    public RectF centerRect = new RectF();
    public RectF rightRect = new RectF();
    /**
     * The array holds the same objects as the three named fields, so changing rects[i] also
     * changes leftRect, centerRect or rightRect.
     */
    public RectF[] rects = new RectF[]{leftRect, centerRect, rightRect};
    public int width;
    public int height;
    public float viewHeight;
    public float centerX;
    public float blockWidth;
    public float blockHeight;
    public Paint paint;
    public AnimHandler handler = new AnimHandler(this);
    public int startState = 1;
    public int midState = 2;
    public int endState = 2;
    /**
     * Direction of each bar: 1 moves its top edge up 2 px per tick, so the bar grows; 2 moves the
     * top edge down, so the bar shrinks.
     */
    public int[] directions = {1, 2, 2};

    public static class AnimHandler extends Handler {
        /**
         * The handler holds the view weakly, so a queued message does not keep it reachable; once
         * the reference is cleared, handleMessage just returns.
         */
        public WeakReference<LivingView> viewRef;

        public AnimHandler(LivingView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef == null) {
                return;
            }
            LivingView livingView = viewRef.get();
            if (livingView == null) {
                return;
            }
            livingView.moveRects();
            livingView.postInvalidate();
            if (livingView.handler != null) {
                // Sending the message again makes the loop sustain itself; only
                // removeMessages(0x300) or a cleared view reference stops it.
                livingView.handler.sendEmptyMessageDelayed(0x300, 60);
            }
        }
    }

    public LivingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public LivingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.liveTagStatus);
        // A fixed default color is used when the attribute is not set.
        int liveTagStatus = a.getColor(R.styleable.liveTagStatus_live_status_color, Color.parseColor("#FF00FEFF"));
        a.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(liveTagStatus);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (handler != null) {
            handler.removeMessages(0x300);
            // Removing first means at most one message loop runs after reattaching.
            if (getVisibility() == VISIBLE && !handler.hasMessages(0x300)) {
                handler.sendEmptyMessage(0x300);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeMessages(0x300);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < rects.length; i++) {
            canvas.drawRoundRect(rects[i], 15, 15, paint);
        }
    }

    public final void moveRects() {
        for (int i = 0; i < rects.length; i++) {
            // At the top edge a bar turns downward, and once its top is at or below viewHeight -
            // blockHeight it turns upward; for example, with height 100 the turn-up point is 89.5.
            if (rects[i].top <= 0 && directions[i] != 2) {
                directions[i] = 2;
            } else if (rects[i].top >= viewHeight - blockHeight && directions[i] != 1) {
                directions[i] = 1;
            }
            if (directions[i] == 1) {
                // Only the top edge moves; the bottom stays at viewHeight.
                rects[i].set(rects[i].left, rects[i].top - 2, rects[i].right, rects[i].bottom);
            } else {
                rects[i].set(rects[i].left, rects[i].top + 2, rects[i].right, rects[i].bottom);
            }
        }
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        centerX = 1f * width / 2;
        // The + 0.5f adds half a pixel; for example, width 50 and height 100 give centerX 25,
        // blockWidth 10.5 and blockHeight 10.5.
        blockWidth = 1f * width / 5 + 0.5f;
        blockHeight = 1f * height / 10 + 0.5f;
        // The bars start at three heights (left one block tall, center half the view, right the
        // full view), so they move out of step.
        viewHeight = height;
        //下
        rects[0].set(0, viewHeight - blockHeight, blockWidth, viewHeight);
        //中间
        rects[1].set(centerX - blockWidth / 2, viewHeight / 2, centerX + blockWidth / 2, viewHeight);
        //上
        rects[2].set(width - blockWidth, 0, width, viewHeight);
        // The loop starts once the sizes are known; the hasMessages check keeps a second loop from
        // starting.
        if (handler != null && !handler.hasMessages(0x300)) {
            handler.sendEmptyMessage(0x300);
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (handler != null) {
            handler.removeMessages(0x300);
            // changedView may be this view or an ancestor; any state other than VISIBLE leaves the
            // loop stopped.
            if (visibility == VISIBLE && !handler.hasMessages(0x300)) {
                handler.sendEmptyMessage(0x300);
            }
        }
    }
}
