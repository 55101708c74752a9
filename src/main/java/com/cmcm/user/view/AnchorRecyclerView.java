/*
 * Stretches a header view when the list is pulled down at its top and springs it back on release.
 * Touches reach RecyclerView scrolling first. Moves then grow the header by a third of the
 * finger's downward travel, and an up or cancel animates it back to minHeaderHeight. The header
 * must implement ScrollReseSize to receive each new height, or every header step is skipped.
 * setHeaderView must be called after the header has its resting height, because that height
 * becomes the minimum.
 */
package com.cmcm.user.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.profile.anchor.header.HeaderHeightUpdater;

import com.cmcm.matchui.R;

public class AnchorRecyclerView extends RecyclerView {

    public View mHeaderView = null;
    // 最小的headerHeight
    public int minHeaderHeight;
    // 上次记录的header高度
    public int lastHeaderHeight;
    /**
     * The running spring-back animation, if any; a new touch or reset cancels it.
     */
    private ValueAnimator resetAnimator = null;
    // 是否减去头部装饰边距
    public boolean needSubtractMargin;

    // 最后返回按下的Y坐标
    public double lastTouchY = 0;

    public interface ScrollReseSize {
        void onHeaderResized(int viewWidth, int viewHeight, int oneItemCheight);
    }

    public AnchorRecyclerView(Context context) {
        super(context);
    }

    public AnchorRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnchorRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getAction();
        // The list scrolls first, and the list's own result is returned.
        boolean returnValue = super.onTouchEvent(e);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (resetAnimator != null) {
                    resetAnimator.cancel();
                    resetAnimator = null;
                    // A touch during spring-back freezes the header at its current height, which
                    // the next reset starts from.
                    lastHeaderHeight = mHeaderView.getLayoutParams().height;
                }
                lastTouchY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                handleHeaderMove(e);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                resetHeaderHeight();
                lastTouchY = 0;
                break;
        }
        return returnValue;
    }

    public void setHeaderView(View headerView) {
        this.mHeaderView = headerView;
        // A null header gives 0; missing params fall back to the measured height.
        minHeaderHeight = (mHeaderView == null) ? 0 : (mHeaderView.getLayoutParams() == null) ? mHeaderView.getHeight() : mHeaderView.getLayoutParams().height;
    }

    public void setNeedSub(boolean mNeedSubtractMargin){
        this.needSubtractMargin = mNeedSubtractMargin;
        requestLayout();
    }

    /**
     * Pixels the header's banner leaves out of its height, or 0 unless enabled.
     */
    private int getSubHeight(){
        if(needSubtractMargin){
            return getContext().getResources().getDimensionPixelOffset(R.dimen.anchor_header_decoration_margin);
        }else{
            return 0;
        }
    }


    /**
     * 处理头部移动
     */
    public final void handleHeaderMove(MotionEvent e) {
        if (mHeaderView != null && mHeaderView instanceof ScrollReseSize) {
            double thisTouchY = e.getRawY();
            // 0 marks no previous point (set on up or cancel), so the first move after that
            // measures against itself and changes nothing.
            if (lastTouchY == 0) {
                lastTouchY = thisTouchY;
            }
            double deltaY = thisTouchY - lastTouchY;
            lastTouchY = thisTouchY;
            if (deltaY == 0) return;
            LayoutManager mLayoutManager = getLayoutManager();
            if (mLayoutManager != null) {
                // Row 1 follows the header slot. If its top is above the minimum and this move
                // will not push it past, the list is still scrolled and nothing stretches. With
                // neither row 1 nor row 0 laid out, the list is far from its top.
                View view = mLayoutManager.findViewByPosition(1);
                if (view != null) {
                    int mTopMargin = view.getTop();
                    if (mTopMargin < minHeaderHeight && mTopMargin + deltaY <= minHeaderHeight) {
                        return;
                    }
                } else if (mLayoutManager.findViewByPosition(0) == null) {
                    return;
                }
            }
            if (deltaY == 0) return;
            int scaleHeight = mHeaderView.getLayoutParams().height;
            if (mHeaderView != null && mHeaderView instanceof ScrollReseSize && deltaY > 0 ) {
                // Only downward moves stretch, truncated to int: 600 with a 30-pixel drag gives
                // 610, and a 2-pixel drag adds nothing.
                scaleHeight = (int) (scaleHeight + deltaY / 3);
                if (scaleHeight < minHeaderHeight) scaleHeight = minHeaderHeight;
                mHeaderView.getLayoutParams().height = scaleHeight;
                ((ScrollReseSize) (mHeaderView)).onHeaderResized(mHeaderView.getLayoutParams().width, scaleHeight, getSubHeight());
                // The release animation starts from the height just set.
                lastHeaderHeight = scaleHeight;
            }
        }
    }
    /**
     * 重置头部高度
     */
    public final void resetHeaderHeight() {
        if (mHeaderView != null && mHeaderView instanceof ScrollReseSize) {
            // Springs back over 200 ms from lastHeaderHeight to the minimum, for example from 690
            // to 600, passing each frame's value to a HeaderHeightUpdater for this view.
            int defHeight = minHeaderHeight;
            int currentHeight = mHeaderView.getLayoutParams().height;
            if (currentHeight != defHeight) {
                if (resetAnimator != null) {
                    resetAnimator.cancel();
                }
                ValueAnimator animator = ValueAnimator.ofInt(lastHeaderHeight, defHeight);
                resetAnimator = animator;
                animator.addUpdateListener(new HeaderHeightUpdater(this));
                animator.setDuration(200);
                animator.start();
            }
        }
    }
}
