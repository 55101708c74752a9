/*
 * Draws three white rounded bars whose bottoms stay on the view's bottom edge while their tops bob
 * up and down. onSizeChanged lays out the bars and starts a Handler loop. Every 60 ms the handler
 * calls calcRect to move each top by 2 px and then redraws. Attaching and becoming visible restart
 * the loop; detaching or any visibility change first clears pending ticks.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;

public class LiveAnimView extends View {
    private static final float RADIUS_RECT = 15;
    private static final int ORIENTATION_UP = 1;
    private static final int ORIENTATION_DOWN = 2;

    private int mWidth;
    private int mHeight;
    private Paint mPaint;

    // 短线的长度尺寸
    private float mLineMinHeight;
    // 长线的长度尺寸
    private float mLineMaxHeight;
    // 三条线统一使用的宽度尺寸
    private float mLineWidth;
    // 视图宽度的一半
    private float mHalfWidth;

    private RectF mLeftRect = new RectF();
    private RectF mCenterRect = new RectF();
    private RectF mRightRect = new RectF();
    private RectF[] mRectFArray = new RectF[]{mLeftRect, mCenterRect, mRightRect};

    private static final int MSG_UPDATE_VIEW = 0x300;
    private static final int UPDATE_VIEW_DELAY = 60;
    private MyHandler mHandler = new MyHandler(this);

    private int mLeftOrientation = ORIENTATION_UP;
    private int mCenterOrientation = ORIENTATION_DOWN;
    private int mRightOrientation = ORIENTATION_DOWN;
    /**
     * Holds copies of the three int fields and is the only direction state calcRect reads or
     * changes; the fields just seed it.
     */
    private int[] mOrientationArray = new int[]{mLeftOrientation, mCenterOrientation, mRightOrientation};

    public LiveAnimView(Context context) {
        super(context);
        init(context, null);
    }

    public LiveAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LiveAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        int color = Color.parseColor("#FFFFFFFF");
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHandler != null) {
            mHandler.removeMessages(MSG_UPDATE_VIEW);
            if (getVisibility() == View.VISIBLE && !mHandler.hasMessages(MSG_UPDATE_VIEW)) {
                mHandler.sendEmptyMessage(MSG_UPDATE_VIEW);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler != null) {
            mHandler.removeMessages(MSG_UPDATE_VIEW);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < mRectFArray.length; i++) {
            canvas.drawRoundRect(mRectFArray[i], RADIUS_RECT, RADIUS_RECT, mPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // Example: w=50, h=100 gives bar width 10.5, minimum height 10.5 and maximum height 100,
        // so each top moves between 0 and 89.5.
        mHalfWidth = w * 1.0f / 2;
        mLineWidth = w * 1.0f / 5 + 0.5f;
        mLineMinHeight = h * 1.0f / 10 + 0.5f;
        mLineMaxHeight = h * 1.0f;

        // Start: the left bar is short, the center bar is half height and the right bar is full
        // height. Directions are not reset here.
        mRectFArray[0].set(0, mLineMaxHeight - mLineMinHeight, mLineWidth, mLineMaxHeight);
        mRectFArray[1].set(mHalfWidth - mLineWidth / 2, mLineMaxHeight / 2, mHalfWidth + mLineWidth / 2, mLineMaxHeight);
        mRectFArray[2].set(mWidth - mLineWidth, 0, mWidth, mLineMaxHeight);
        // Starts the loop unless a tick is already queued, so a resize does not start a second
        // chain.
        if (mHandler != null && !mHandler.hasMessages(MSG_UPDATE_VIEW)) {
            mHandler.sendEmptyMessage(MSG_UPDATE_VIEW);
        }
    }

    private void calcRect() {
        for (int i = 0; i < mRectFArray.length; i++) {
            // A bar turns downward at the top edge and upward once it shrinks to minimum height.
            // Steps of 2 px can overshoot either limit by up to 2 px before turning.
            if (mRectFArray[i].top <= 0 && mOrientationArray[i] != ORIENTATION_DOWN) {
                mOrientationArray[i] = ORIENTATION_DOWN;
            } else if (mRectFArray[i].top >= mLineMaxHeight - mLineMinHeight && mOrientationArray[i] != ORIENTATION_UP) {
                mOrientationArray[i] = ORIENTATION_UP;
            }

            if (mOrientationArray[i] == ORIENTATION_UP) {
                mRectFArray[i].set(mRectFArray[i].left, mRectFArray[i].top - 2, mRectFArray[i].right, mRectFArray[i].bottom);
            } else {
                mRectFArray[i].set(mRectFArray[i].left, mRectFArray[i].top + 2, mRectFArray[i].right, mRectFArray[i].bottom);
            }
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mHandler != null) {
            // Clearing before sending keeps at most one pending tick.
            mHandler.removeMessages(MSG_UPDATE_VIEW);
            if (visibility == View.VISIBLE && !mHandler.hasMessages(MSG_UPDATE_VIEW)) {
                mHandler.sendEmptyMessage(MSG_UPDATE_VIEW);
            }
        }
    }

    public static class MyHandler extends Handler {

        /**
         * Queued messages hold the handler, which holds only a weak reference, so a pending tick
         * does not keep the view alive.
         */
        public WeakReference<LiveAnimView> ref;

        public MyHandler(LiveAnimView view) {
            ref = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (ref == null) {
                return;
            }
            LiveAnimView view = ref.get();
            if (view == null) {
                return;
            }
            view.calcRect();
            view.postInvalidate();
            if (view.mHandler != null) {
                // Each tick queues the next one, so the loop runs until a removeMessages call
                // breaks it.
                view.mHandler.sendEmptyMessageDelayed(MSG_UPDATE_VIEW, UPDATE_VIEW_DELAY);
            }
        }
    }
}
