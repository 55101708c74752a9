/*
 * ScrollView that shows a pinned view once the scroll offset passes the header height minus any
 * title height, telling a listener each time the pinned view shows or hides. While the view is
 * dragged down at the top, an AnchorHeaderLayout header grows by a third of each overscroll step,
 * and on release it animates back to its original height. onScrollChanged records whether the
 * first section has been scrolled past, and onInterceptTouchEvent uses that flag to leave moves to
 * the children. scrollEnabled can block the current gesture and is set back to true on each new
 * touch down.
 */
package com.app.dynamic.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import com.app.user.view.AnchorHeaderLayout;

/**
 * 带固定视图和头部下拉放大的滚动视图
 */
public class PinnedScrollView extends ScrollView {

    /**
     * Starts GONE-or-VISIBLE as the layout sets it; onScrollChanged only switches it when crossing
     * the threshold.
     */
    private View pinnedView = null;         // 滚动过头部后显示的固定视图
    private View headerView = null;         // header部分视图
    /**
     * The unstretched height that the bounce-back animates to; read in setHeaderView.
     */
    private int headerHeight;               // header部分原始高度
    private int lastHeaderHeight;           // 下拉放大后的header高度
    private View titleView = null;          // 头部title视图
    /**
     * Both touch handlers set this back to true on ACTION_DOWN, so setIsCanScroll(false) affects
     * only the gesture in progress.
     */
    private boolean scrollEnabled = true;   // 是否可以滚动
    private OnPinnedStateListener pinnedListener = null;    // 固定视图显示状态回调
    private OnScrollTouchListener scrollTouchListener = null;
    /**
     * True once the offset reaches the first grandchild's height; see onScrollChanged.
     */
    private boolean atBottom;

    public PinnedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PinnedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 动画效果下拉回弹
     */
    private void animateHeaderToHeight() {
        if (headerView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        // Runs only when the header is still stretched and is an AnchorHeaderLayout; the height
        // and onHeaderResize are updated on every frame for 200 ms.
        if (lp.height != headerHeight) {
            if (headerView instanceof AnchorHeaderLayout) {
                ValueAnimator goBackAnimation = ValueAnimator.ofInt(lastHeaderHeight, headerHeight);
                goBackAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        headerView.getLayoutParams().height = (int) animation.getAnimatedValue();
                        ((AnchorHeaderLayout) headerView).onHeaderResize(
                                headerView.getLayoutParams().width,
                                headerView.getLayoutParams().height, 0
                        );
                    }
                });
                goBackAnimation.setDuration(200);
                goBackAnimation.start();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean onInterceptTouchEvent = super.onInterceptTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrollEnabled = true;
                break;
            default:
                // After the down event, a move is taken from the children only if super wants it,
                // the first section is not scrolled past and scrolling is enabled; otherwise the
                // children keep it.
                if (onInterceptTouchEvent && !atBottom && scrollEnabled) {
                    return true;
                }
                if (ev.getAction() == MotionEvent.ACTION_CANCEL
                        || ev.getAction() == MotionEvent.ACTION_UP) {
                    scrollEnabled = true;
                }
                return false;
        }
        return onInterceptTouchEvent;
    }

    /**
     * 根据滚动位置显示或隐藏固定视图，并记录是否滚动到底部
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (headerView == null || pinnedView == null) {
        } else {
            // The pinned view appears once the offset reaches the header height minus the title
            // height, e.g. header 600 and title 100 give a threshold of 500.
            int headViewHeight = headerView.getMeasuredHeight();
            if (titleView != null) {
                headViewHeight = headViewHeight - titleView.getMeasuredHeight();
            }
            if (t >= headViewHeight) {
                //show pinned view
                if (pinnedView.getVisibility() == View.GONE) {
                    pinnedView.setVisibility(View.VISIBLE);
                    if (pinnedListener != null) {
                        pinnedListener.onPinnedChanged(true);
                    }
                }
            } else {
                //hide pinned view
                if (pinnedView.getVisibility() == View.VISIBLE) {
                    pinnedView.setVisibility(View.GONE);
                    if (pinnedListener != null) {
                        pinnedListener.onPinnedChanged(false);
                    }
                }
            }
        }

        ViewGroup viewGroup = (ViewGroup) getChildAt(0);
        if (viewGroup != null) {
            int sumH = viewGroup.getChildAt(0).getMeasuredHeight();
            // The +1 allows for a one-pixel shortfall, e.g. a first grandchild of height 800
            // counts as passed at offset 799.
            if ((t + 1) >= sumH) {
                atBottom = true;
            } else {
                atBottom = false;
            }
        }
    }

    /**
     * 处理滚动下拉距离
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // The listener sees every event before the ScrollView handles it.
        if (scrollTouchListener != null) { //外层做处理
            scrollTouchListener.onScrollTouch(ev);
        }
        boolean onTouchEvent = super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrollEnabled = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // When scrolling was disabled, the release consumes the event and skips the header
                // bounce-back.
                if (!scrollEnabled) {
                    scrollEnabled = true;
                    return true;
                }
                animateHeaderToHeight();
                break;
            default:
                if (!scrollEnabled) {
                    // With scrolling disabled, moves report false, although super has already
                    // handled them.
                    return scrollEnabled;
                }

        }
        return onTouchEvent;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only touch-driven pulls past the top (deltaY < 0) stretch the header; flings and upward
        // moves do not.
        if (headerView != null && headerView instanceof AnchorHeaderLayout && isTouchEvent && deltaY < 0) {
            //下拉过程
            ViewGroup.LayoutParams lp = headerView.getLayoutParams();
            // Grows by a third of the pull, truncated, e.g. height 600 with deltaY -30 becomes
            // 610.
            lp.height = (int) (lp.height + Math.abs(deltaY / 3.0f));   //头部放大
            ((AnchorHeaderLayout) headerView).onHeaderResize
                    (headerView.getLayoutParams().width, headerView.getLayoutParams().height, 0
                    );
            // Recorded as the start value for the bounce-back animation.
            lastHeaderHeight = headerView.getHeight();// 拉到最大高度
        }

        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    /**
     * 设置要固定的View
     */
    public void setPinnedView(@NonNull View pinnedView) {
        this.pinnedView = pinnedView;
    }

    /**
     * 设置头部View
     */
    public void setHeaderView(@NonNull View headerView) {
        this.headerView = headerView;
        // A header that has not been laid out yet reports 0, so its height is read again after the
        // next layout pass through post.
        headerHeight = headerView == null ? 0 : headerView.getHeight();
        if (headerView != null && headerHeight == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    headerHeight = PinnedScrollView.this.headerView.getHeight();
                }
            });
        }
    }

    /**
     * 标题 View 头部
     */
    public void setTitleView(@NonNull View pinnedView) {
        this.titleView = pinnedView;
    }

    public void setCallback(OnPinnedStateListener listener) {
        this.pinnedListener = listener;
    }

    /**
     * 固定视图显示状态变化回调
     */
    public interface OnPinnedStateListener {
        public void onPinnedChanged(boolean pinedState);
    }

    /**
     * Clears the flag and scrolls up one pixel, so onScrollChanged works out the bottom state
     * again and interception can resume.
     */
    public void nudgeFromBottom() {
        atBottom = false;
        this.smoothScrollBy(0, -1);
    }

    /**
     * 是否可以滚动
     */
    public void setIsCanScroll(boolean canScroll) {
        this.scrollEnabled = canScroll;
    }

    public void setOnScrollListener(OnScrollTouchListener scrollTouchListener) {
        this.scrollTouchListener = scrollTouchListener;
    }

    public interface OnScrollTouchListener {
        void onScrollTouch(MotionEvent ev);
    }

}
