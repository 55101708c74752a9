/*
 * Lets the user drag this layout's content sideways with a horizontal swipe and, on release,
 * animates it either fully off to the right ("clear") or back to its rest position.
 * onInterceptTouchEvent claims a gesture once horizontal movement passes the touch slop.
 * onTouchEvent then moves the content with scrollBy and scrollTo, keeping scrollX at or below 0,
 * and on release picks the final direction from fling velocity and distance. The Scroller
 * animation started by doViewFlipper is advanced in computeScroll. Touches inside protected
 * rectangles are never taken, and swiping is skipped while canClear is false or a gift, share or
 * task list is marked shown.
 */
package com.cmcm.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.VelocityTrackerCompat;

import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.user.account.AccountManager;
import com.torrovex.cmvideo.chat.vcall.VCallAudienceView;

import java.util.ArrayList;

public class ScrollFrameLayout extends FrameLayout {

    public static final String TAG = "com.cmcm.view.ScrollFrameLayout";
    /**
     * Screen size in pixels, read once in init; setLandScreen swaps these values rather than
     * reading the display again.
     */
    public float screenWidth;
    public float screenHeight;
    public float contentWidth;
    public float contentHeight;
    /**
     * Protected strips built in initWidthAndHeight: rect0 spans 8dp to 46dp from the top, and
     * rect1 is the bottom 48dp of the content height, both at full content width.
     */
    public Rect rect0;
    public Rect rect1;
    /**
     * Obtained lazily in onTouchEvent and recycled in endTouch.
     */
    public VelocityTracker mVelocityTracker;
    public Scroller mScroller;
    public int mTouchSlop;
    public float mMinVelocity;
    public float mMaxVelocity;
    /**
     * True when the finger's latest drag step went right; decides how the release is judged.
     */
    public boolean isRight = false;
    /**
     * True from the moment a drag passes the touch slop until endTouch.
     */
    public boolean isMove = false;
    public boolean isGiftListShow = false;
    public boolean isShareListShow = false;
    public boolean isTaskListShow = false;
    /**
     * When false, onTouchEvent consumes nothing and onInterceptTouchEvent never intercepts.
     */
    public boolean canClear = true;
    public ViewScrollListener scrollListener;
    /**
     * Pointer id from ACTION_DOWN, used to read the velocity on release.
     */
    public int mActivePointerId;
    /**
     * When set, inTouchView checks only rect0 and rect1.
     */
    public boolean mIsUnionLive;
    public Rect rectSmallMask;

    public ScrollFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public ScrollFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(21)
    public ScrollFrameLayout(Context context, AttributeSet attrs, int defStyle, int defRes) {
        super(context, attrs, defStyle, defRes);
        init(context);
    }

    private void init(Context context) {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Needs screenWidth and screenHeight, so it must run after they are read.
        initWidthAndHeight(false);

        mTouchSlop = viewConfiguration.getScaledTouchSlop();
        mMaxVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        mMinVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        mScroller = new Scroller(context);
    }

    public void setIsUnionLive(boolean isUnionLive) {
        mIsUnionLive = isUnionLive;
    }

    private boolean inTouchView(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        boolean ret = rect0.contains(x, y) || rect1.contains(x, y);
        if (mIsUnionLive)
            return ret;
        // Video-call touch areas are checked only while that view is showing, and either rect may
        // be null.
        if (!ret && VCallAudienceView.getInstance().isShowing()) {
            Rect rect = VCallAudienceView.getInstance().getFirstTouchRect();
            ret = (rect != null && rect.contains(x, y));
            if (!ret) {
                rect = VCallAudienceView.getInstance().getSecondTouchRect();
                ret = (rect != null && rect.contains(x, y));
            }
        }
        if (!ret) {
            if (rectSmallMask != null) {
                ret = rectSmallMask.contains(x, y);
            }
        }
        Log.e(TAG, "ret : " + ret);
        return ret;
    }

    private boolean isPassThrough(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        boolean ret = false; // 默认是不在列表中的

        if (mPassThroughRectList.size() > 0) {
            for (int i = 0; i <= mPassThroughRectList.size() - 1; i++) {
                Rect rect = mPassThroughRectList.get(i);
                ret = (rect != null && rect.contains(x, y)); // 在列表中去拿那个元素与当前的点击坐标比较，是否在当前的元素列表中

                if (ret) { // 如果在的话就跳出当前的循环，并且返回这个ret的值，然后判断onInterceptTouchEvent/onTouchEvent是否继续交由子view处理
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * Previous position seen by onInterceptTouchEvent, updated on each event it does not
     * intercept.
     */
    public float mX = 0;
    public float mY = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        // Protected areas are always left to child views.
        if (inTouchView(ev) || isPassThrough(ev)) {
            return false;
        }
        // While swiping is disabled or an overlay list is up, only the position is tracked.
        if (!canClear || isGiftListShow || isShareListShow || isTaskListShow) {
            mX = x;
            mY = y;
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - mX);
                float dy = Math.abs(y - mY);
                // Evaluates as (scrollX == 0 && finger moving left) || isMove: content at rest
                // cannot move further left, and a drag already in progress is handled by
                // onTouchEvent, so neither case is intercepted.
                if (getScrollX() == 0 && (mX - x) > 0 || isMove) {
                    break;
                }
                // Horizontal movement past the slop with vertical movement within it takes the
                // gesture, e.g. 20px across and 5px down with a slop of 16; lastX and lastY are
                // seeded with the previous point so onTouchEvent measures the first step from
                // there.
                if (dx > mTouchSlop && dy < mTouchSlop) {
                    lastX = mX;
                    lastY = mY;
                    return true;
                }
                break;
        }
        mX = x;
        mY = y;
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Previous position seen by onTouchEvent; each drag step is measured from it.
     */
    public float lastX = 0;
    public float lastY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.e("live room test", "scroll " + "onTouchEvent : " + ev.toString());
        // Returning false leaves the events to the parent.
        if (!canClear) {
            return false;
        }
        // Down and move events in protected areas are declined, while up and cancel still run so a
        // drag in progress can finish.
        if ((inTouchView(ev) || isPassThrough(ev))) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) {
                Log.e("jdoe", "return false;");
                return false;
            }
        }
        float x = ev.getX();
        float y = ev.getY();
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float dx = Math.abs(x - lastX);
                float dy = Math.abs(y - lastY);

                // A drag starts once per gesture, on a step that is horizontal past the slop and
                // vertical within it, and the listener hears onScrollStart at that point.
                if (!isMove && (dx > mTouchSlop && dy < mTouchSlop)) {
                    isMove = true;
                    if (scrollListener != null) {
                        scrollListener.onScrollStart();
                    }
                }

                if (dx > dy && isMove) {
                    // Finger moving right: scrollX decreases so the content follows to the right,
                    // with no bound.
                    if ((x - lastX) > 0) {
                        scrollBy((int) (lastX - x), 0);
                        isRight = true;
                    } else if ((x - lastX) < 0) {
                        isRight = false;
                        int offset = (int) (lastX - x);
                        // Finger moving left: scrollX may rise to 0 but not above. At scrollX -10
                        // with offset 30 it would reach 20, so it snaps to 0 and the next check
                        // skips; at scrollX -100 with offset 30 it scrolls to -70.
                        if ((getScrollX() + offset) > 0) {
                            scrollTo(0, 0); // 设置偏移量
                        }
                        if (getScrollX() < 0) {
                            scrollBy(offset, 0);
                        }
                    }
                }
                lastX = x;
                lastY = y;

                // Returns before the shared update at the end, so lastX and lastY are set here.
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                final VelocityTracker velocityTracker = mVelocityTracker;
                // Velocity in pixels per second, capped at the maximum fling velocity.
                velocityTracker.computeCurrentVelocity(1000, mMaxVelocity);

                int initialVelocity = (int) (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? velocityTracker.getXVelocity(mActivePointerId) : VelocityTrackerCompat.getXVelocity(velocityTracker, mActivePointerId));

                if (isMove) {
                    if (!isRight) {
                        // After a leftward step, a fast fling or content more than two thirds
                        // visible restores it; otherwise it clears. With width 1080, scrollX -500
                        // gives 580 > 360 and restores, while a slow release at scrollX -800 gives
                        // 280 and clears.
                        if (Math.abs(initialVelocity) > mMinVelocity * 3 || contentWidth + getScrollX() > contentWidth / 3) {
                            doViewFlipper(false);
                        } else {
                            doViewFlipper(true);
                        }
                    } else {
                        // After a rightward step, a fast fling or a drag beyond one third of the
                        // width clears; otherwise the content is restored.
                        if (Math.abs(initialVelocity) > mMinVelocity * 3 || Math.abs(getScrollX()) > contentWidth / 3) {
                            doViewFlipper(true);
                        } else {
                            doViewFlipper(false);
                        }
                    }
                    // Reports the swipe with kid 4 for a final rightward step and 3 for a leftward
                    // one.
                    BaseTracerImpl baseTracer = new BaseTracerImpl("kewl_gestures");
                    baseTracer.setInt("kid", isRight ? 4 : 3)
                            .setInt("errorcode", 0)
                            .setString("hostid", "")
                            .setString("hostid", "")
                            .setString("liveid2", "")
                            .setString("userid2", AccountManager.getInstance().getUid())
                            .setInt("data", 0)
                            .report();

                }
                // Runs on every up or cancel, dragged or not, resetting isMove and releasing the
                // tracker.
                endTouch();
                break;
            }
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private void endTouch() {
        isMove = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    public void doViewFlipper(final boolean isClear) {
        if (isClear) {
            // Clearing animates scrollX to -contentWidth, placing the content one full width to
            // the right; restoring adds |scrollX|, ending at 0 because scrollX is kept at or below
            // 0.
            mScroller.startScroll(getScrollX(), 0, (int) -(contentWidth + getScrollX()), 0);
        } else {
            mScroller.startScroll(getScrollX(), 0, Math.abs(getScrollX()), 0);
        }
        // Starts the frame loop that computeScroll continues.
        invalidate();

        if (scrollListener != null) {
            // onScrollEnd receives !isClear, so true when the content was restored, a fixed 1000
            // ms after the animation starts.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollListener.onScrollEnd(!isClear);
                }
            }, 1000);
        }

    }

    @Override
    public void computeScroll() {
        // Applies each animation step; postInvalidate schedules the next frame until the Scroller
        // reports it has finished.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    public void setVCallSmallMask(Rect rect) {
        rectSmallMask = rect;
    }

    public void setViewScrollListener(ViewScrollListener listener) {
        scrollListener = listener;
    }

    public void setGiftFragmentShow(boolean show) {
        isGiftListShow = show;
    }

    public void setShareFragmentShow(boolean show) {
        isShareListShow = show;
    }

    public void setTaskListShow(boolean show) {
        isTaskListShow = show;
    }

    public void setCanClear(boolean canClear) {
        this.canClear = canClear;
    }

    /**
     * Recomputes the content size and strips from the screen size read in init.
     */
    public void setLandScreen(boolean isLandScreen) {
        initWidthAndHeight(isLandScreen);
    }

    /**
     * Regions registered by other code whose touches must reach child views; checked by
     * isPassThrough.
     */
    public ArrayList<Rect> mPassThroughRectList = new ArrayList<Rect>();

    /**
     * 用来决定哪个区域的view要动态捕获点击事件交给子view，动态添加需要让子view捕获的view的区域
     *
     * @param rect 要交给子view处理的的区域
     */
    public void addPassThroughRect(Rect rect) {
        // Rect.equals compares coordinates, so an equal rect already present is not added twice;
        // removePassThroughRect likewise drops the first equal rect.
        if (!mPassThroughRectList.contains(rect)) {
            mPassThroughRectList.add(rect);
        }
    }

    /**
     * 当这个不需要要将点击事件传递给子view的时候，可以动态将这个区域移出
     *
     * @param rect 要移出的区域
     */
    public void removePassThroughRect(Rect rect) {
        mPassThroughRectList.remove(rect);
    }

    private void initWidthAndHeight(boolean isLandScreen) {
        int statusHeight = DimenUtils.getStatusBarHeight();
        // Landscape swaps the stored screen dimensions; the status bar height is subtracted from
        // the content height in both orientations.
        if (isLandScreen) {
            contentWidth = screenHeight;
            contentHeight = screenWidth - statusHeight;
        } else {
            contentWidth = screenWidth;
            contentHeight = screenHeight - statusHeight;
        }
        rect0 = new Rect(0, DimenUtils.dp2px(8.0F), (int) contentWidth, DimenUtils.dp2px(46.0F));
        rect1 = new Rect(0, (int) contentHeight - DimenUtils.dp2px(48.0F), (int) contentWidth, (int) contentHeight);
    }

    /**
     * onScrollStart fires once per drag, and onScrollEnd fires one second after each doViewFlipper
     * call.
     */
    public interface ViewScrollListener {
        void onScrollStart();

        void onScrollEnd(boolean isClear);
    }

}
