/*
 * Draws three white rounded bars whose tops rise and fall like a level meter. onSizeChanged lays
 * the bars out at staggered heights from the view size. A handler then calls calcRect and
 * invalidates every 60 ms, and it reschedules itself after each step. The loop starts on resize,
 * on attach or on becoming visible, and stops only when removeMessages is called on detach or when
 * the view becomes hidden.
 */
package com.cmcm.view;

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

    public Paint mPaint;
    public int mWidth, mHeight;
    public float mHalfWidth;
    public float mLineWidth, mLineMinHeight, mLineMaxHeight;
    public static final int MSG_UPDATE_VIEW = 0x300;
    public static final int UPDATE_VIEW_DELAY = 60;
    /**
     * Corner radius in pixels for both axes of each bar.
     */
    public static final float RADIUS_RECT = 15f;

    public static final int ORIENTATION_UP = 1;
    public static final int ORIENTATION_DOWN = 2;
    public RectF mLeftRect = new RectF();
    public RectF mCenterRect = new RectF();
    public RectF mRightRect = new RectF();
    /**
     * The drawing and animation code work through this array, so the three named rects are the
     * same objects it holds.
     */
    public RectF mRectFArray[] = new RectF[]{mLeftRect, mCenterRect, mRightRect};
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the view.
     */
    public MyHandler mHandler = new MyHandler(this);
    public int mLeftOrientation = ORIENTATION_UP;
    public int mCenterOrientation = ORIENTATION_DOWN;
    public int mRightOrientation = ORIENTATION_DOWN;
    //取值范围[1,2]
    public int[] mOrientationArray = new int[]{mLeftOrientation, mCenterOrientation, mRightOrientation};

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
        mHalfWidth = w * 1.0f / 2;
        mLineWidth = w * 1.0f / 5 + 0.5f;
        mLineMinHeight = h * 1.0f / 10 + 0.5f;
        mLineMaxHeight = h;

        mRectFArray[0].set(0, mLineMaxHeight - mLineMinHeight, mLineWidth, mLineMaxHeight);
        mRectFArray[1].set(mHalfWidth - mLineWidth / 2, mLineMaxHeight / 2, mHalfWidth
                + mLineWidth / 2, mLineMaxHeight);
        mRectFArray[2].set(mWidth - mLineWidth, 0, mWidth, mLineMaxHeight);
        if (null != mHandler && !mHandler.hasMessages(MSG_UPDATE_VIEW)) {
            mHandler.sendEmptyMessage(MSG_UPDATE_VIEW);
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (null != mHandler) {
            mHandler.removeMessages(MSG_UPDATE_VIEW);
            if (visibility == View.VISIBLE && !mHandler.hasMessages(MSG_UPDATE_VIEW)) {
                mHandler.sendEmptyMessage(MSG_UPDATE_VIEW);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null != mHandler) {
            mHandler.removeMessages(MSG_UPDATE_VIEW);
            if (getVisibility() == View.VISIBLE && !mHandler.hasMessages(MSG_UPDATE_VIEW)) {
                mHandler.sendEmptyMessage(MSG_UPDATE_VIEW);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != mHandler) {
            mHandler.removeMessages(MSG_UPDATE_VIEW);
        }
    }

    /**
     * Moves each bar's top 2 px per step, keeping the bottom fixed. A bar reverses to DOWN once
     * its top reaches 0, and to UP once it reaches max minus min height. Because the step is
     * fixed, the top can pass a bound by under 2 px before it turns.
     */
    private void calcRect() {
        for (int i = 0; i < mRectFArray.length; i++) {
            if (mRectFArray[i].top <= 0 && mOrientationArray[i] != ORIENTATION_DOWN) {
                mOrientationArray[i] = ORIENTATION_DOWN;
            } else if (mRectFArray[i].top >= mLineMaxHeight - mLineMinHeight && mOrientationArray[i] != ORIENTATION_UP) {
                mOrientationArray[i] = ORIENTATION_UP;
            }
            if (mOrientationArray[i] == ORIENTATION_UP) {
                int height = 2;
                mRectFArray[i].set(mRectFArray[i].left, mRectFArray[i].top - height, mRectFArray[i].right, mRectFArray[i].bottom);
            } else {
                int height = 2;
                mRectFArray[i].set(mRectFArray[i].left, mRectFArray[i].top + height, mRectFArray[i].right, mRectFArray[i].bottom);
            }
        }

    }


    /**
     * Holds the view weakly, so queued messages do not keep a discarded view alive; a cleared
     * reference ends the loop because nothing is rescheduled.
     */
    public static class MyHandler extends Handler {
        public WeakReference<LiveAnimView> ref;

        public MyHandler(LiveAnimView liveAnimView) {
            super();
            ref = new WeakReference<>(liveAnimView);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (ref == null) {
                return;
            }
            LiveAnimView liveAnimView = ref.get();
            if (liveAnimView == null) {
                return;
            }
            // Each message advances the bars one step, requests a redraw and queues the next step
            // 60 ms later.
            liveAnimView.calcRect();
            liveAnimView.postInvalidate();
            if (null != liveAnimView.mHandler) {
                liveAnimView.mHandler.sendEmptyMessageDelayed(MSG_UPDATE_VIEW, UPDATE_VIEW_DELAY);
            }
        }
    }
}
