/*
 * ViewPager that tracks the direction of horizontal drags, can turn paging off, and treats
 * RecyclerViewBanner children as horizontally scrollable. Under the partner flavor, each layout
 * request also posts a forced re-measure and re-layout at the current size. dispatchTouchEvent
 * records the drag state before any child or interception logic sees the event, and
 * isHorizontalTouchScroll exposes it.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.app.live.utils.CommonsSDK;
import com.app.util.LanguageUtil;
import com.app.widget.banner.RecyclerViewBanner;
import com.ralviria.recordlib.service.util.LogHelper;

/**
 * 自定义viewpager以便自定义其行为
 *
 */
public class CustomViewPager extends ViewPager {

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Whenever horizontal travel beats vertical on a MOVE, the flag records whether the finger
        // moved toward the start side: rightward in LTR, leftward in RTL. For example, in LTR with
        // old x 100, new x 130 and dy 10, 30 > 10 gives true. UP and CANCEL clear the flag, and
        // every event still reaches super.
        float currentX = ev.getX();
        float currentY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mOldX = currentX;
                mOldY = currentY;
                break;
            case MotionEvent.ACTION_MOVE:
                float differY = Math.abs(mOldY - currentY);
                float differX = mOldX - currentX;
                if (Math.abs(differX) > differY) {
                    if (LanguageUtil.isLayoutRTL()) {
                        mIsHorizontalTouchScroll = (mOldX > currentX);
                    } else {
                        mIsHorizontalTouchScroll = (currentX > mOldX);
                    }
                }
                // The reference point moves on every MOVE, so direction is judged step by step
                // rather than from the DOWN position.
                mOldX = currentX;
                mOldY = currentY;
                break;
            case MotionEvent.ACTION_CANCEL:
                mIsHorizontalTouchScroll = false;
                break;
            case MotionEvent.ACTION_UP:
                mIsHorizontalTouchScroll = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isHorizontalTouchScroll() {
        return mIsHorizontalTouchScroll;
    }

    private boolean mIsHorizontalTouchScroll = false;
    private float mOldX = 0;
    private float mOldY = 0;

    private static final String TAG = "CustomViewPager";
    private boolean isPagingEnabled = true;

    private int mMeasureCount;
    private int mLayoutCount;

    public void setFromHome() {
        mFromHome = true;
    }

    private boolean mFromHome;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean b) {
        this.isPagingEnabled = b;
    }


    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Reporting a RecyclerViewBanner as scrollable makes the pager leave that horizontal drag
        // to the banner instead of turning pages.
        return super.canScroll(v, checkV, dx, x, y) || v instanceof RecyclerViewBanner;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With paging disabled, the pager neither intercepts nor consumes touches. An
        // IllegalArgumentException from the superclass is treated as not handled.
        try {
            return this.isPagingEnabled && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return this.isPagingEnabled && super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // reLayout is posted to run later on the UI thread, after the current layout request has
        // been queued.
        if (CommonsSDK.isPartnerFlavor()) {
            post(new Runnable() {
                @Override
                public void run() {
                    reLayout();
                }
            });
        }

    }

    public void reLayout() {
        LogHelper.d(TAG,
            "reLayout getWidth = " + getWidth() + ", getHeight = " + getHeight());
        // Skipped until the view has a non-zero size. Example: left 0, padding 10, width 100 gives
        // layout(0, ..., 100, ...).
        if (getWidth() > 0 && getHeight() > 0) {
            // Re-measures with the current size as EXACTLY, then lays out at the same bounds. This
            // refreshes the children without changing the pager's own size.
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(),
                getWidth() + getLeft(), getHeight() + getTop());
        }
    }
}
