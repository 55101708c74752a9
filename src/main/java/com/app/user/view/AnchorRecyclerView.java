/*
 * A RecyclerView that stretches a header view while the user drags down and animates it back to
 * its starting height when the finger lifts. onTouchEvent lets RecyclerView scroll first, then
 * feeds the gesture to handleDragMove and animateHeaderRestore. The header must implement
 * HeaderResizeListener; it is told each new height plus the extra offset from getSubHeight.
 * setHeaderView fixes the floor height that every restore returns to.
 */
package com.app.user.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.uicommon.R;

public class AnchorRecyclerView extends RecyclerView {

    public View headerView = null;
    /**
     * The height a restore animation starts from: the last height a drag set, or the height
     * captured when a DOWN interrupts a restore.
     */
    public int headerHeight = 0;
    public int minHeaderHeight = 0;
    /**
     * A value of 0 means no previous touch point; it is cleared on UP and CANCEL.
     */
    public double lastRawY = 0;
    public boolean needSub = false;
    private ValueAnimator restoreAnimator = null;


    public interface HeaderResizeListener {
        void onHeaderResize(int width, int height, int decrHeight);
    }

    public final void handleDragMove(MotionEvent event) {
        if (null == headerView ) {
            return;
        }

        if(headerView instanceof HeaderResizeListener){

        }else{
            return;
        }

        double curRawY = event.getRawY();
        // Seeds the position if DOWN was missed, so the first delta is 0 and nothing happens.
        if (lastRawY == 0) {
            lastRawY = curRawY;
        }
        //该次移动距离为负值时表示手指向上移动，反之为向下移动
        double moveDelta = curRawY - lastRawY;
        lastRawY = curRawY;

        if (moveDelta == 0) {
            return;
        }

        LayoutManager layoutManager = this.getLayoutManager();
        if(layoutManager != null){
            // Stretching is allowed only near the top of the list. For example, with
            // minHeaderHeight 300 and the item at position 1 at top 250, a move of +40 reaches 290
            // and is ignored, while +60 reaches 310 and goes through. If neither position 1 nor
            // position 0 is laid out, the list is scrolled too far and the move is dropped.
            View targetView = layoutManager.findViewByPosition(1);
            if(targetView != null){
                int top = targetView.getTop();
                if(top < minHeaderHeight){
                    if(top + moveDelta <= minHeaderHeight){
                        return;
                    }
                }
            }else if(layoutManager.findViewByPosition(0) == null){
                return;
            }
        }

        if(moveDelta == 0){
            return;
        }

        int currentHeaderHeight = headerView.getLayoutParams().height;
        if (headerView instanceof HeaderResizeListener) {
            //moveDelta为正表示向下拖动
            if (moveDelta > 0) {
                //放大header
                int resizeHeight = (int)(currentHeaderHeight + moveDelta / 3);
                if(resizeHeight < minHeaderHeight){
                    resizeHeight = minHeaderHeight;
                }
                headerView.getLayoutParams().height = resizeHeight;
                ((HeaderResizeListener) headerView).onHeaderResize(headerView.getLayoutParams().width, resizeHeight, getSubHeight());
                // The restore animation starts from the height just set.
                headerHeight = resizeHeight;
            }
        }
    }

    public final void animateHeaderRestore() {
        int track = minHeaderHeight;
        if (null == headerView) {
            return;
        }

        if(headerView instanceof HeaderResizeListener){

        }else{
            return;
        }

        // Nothing to animate when the header already sits at its floor.
        if (headerView.getLayoutParams().height == track) {
            return;
        }
        if (restoreAnimator != null) {
            restoreAnimator.cancel();
        }
        // Starts from headerHeight rather than the live layout height. That is why the DOWN
        // handler copies the live height into headerHeight when it cuts a restore short.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(headerHeight, track);
        restoreAnimator = valueAnimator;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the height and notifies the header, which is left to react to
                // the new size.
                headerView.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                ((HeaderResizeListener) headerView).onHeaderResize(headerView.getLayoutParams().width, headerView.getLayoutParams().height, getSubHeight());
            }
        });
        valueAnimator.setDuration(200);
        valueAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int touchAction = event.getAction();
        // RecyclerView handles the event first and its result is returned unchanged, so header
        // stretching never consumes touches or blocks scrolling.
        boolean result = super.onTouchEvent(event);
        switch (touchAction) {
            case MotionEvent.ACTION_DOWN:
                if (restoreAnimator != null) {
                    restoreAnimator.cancel();
                    restoreAnimator = null;
                    headerHeight = headerView.getLayoutParams().height;
                }
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                handleDragMove(event);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                animateHeaderRestore();
                lastRawY = 0;
                break;
        }
        return result;
    }

    public AnchorRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnchorRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // The floor is the layout param height if the view has params, otherwise its current
        // measured height, which is 0 before layout. A null header gives 0.
        this.minHeaderHeight = (null == headerView) ? 0 : ((headerView.getLayoutParams() == null) ? this.headerView.getHeight() : this.headerView.getLayoutParams().height);
    }

    public void setNeedSub(boolean needSub) {
        this.needSub = needSub;
        // Requests a new layout so the changed offset can take effect.
        requestLayout();
    }

    private int getSubHeight() {
        if (needSub) {
            // The decoration margin is added only when needSub is set; otherwise the offset is 0.
            return getContext().getResources().getDimensionPixelOffset(R.dimen.anchor_header_decoration_margin);
        }
        return 0;
    }
}
