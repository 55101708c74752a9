/*
 * Pull-to-refresh container that decides whether a downward drag belongs to one chosen child,
 * found by the resource id given in the scrollableChildId layout attribute. That child is looked
 * up in the constructor and again lazily in canChildScrollUp, because it may not be attached yet
 * when the constructor runs. Nested-scroll starts from descendants are always declined. setEnabled
 * is gated by the enableRefresh flag, and the first few measure and layout passes are logged
 * together with the two origin flags.
 */
package com.app.user.account;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.chatcommon.R;
import com.app.user.view.MatchSwipeRefreshLayout;
import com.ralviria.recordlib.service.util.LogHelper;

public class MySwipeRefreshLayout extends MatchSwipeRefreshLayout {
    public static final String TAG = "MySwipeRefreshLayout";

    /**
     * Child whose scroll position decides whether the drag is handled by the child or by this
     * layout; null until findViewById finds it.
     */
    public View mScrollableChild;
    /**
     * Resource id read from the layout attribute; 0 when the attribute is not set.
     */
    public int mScrollableChildId;

    /**
     * Set by setFromFeature and setFromNearby; inside this class they are read only by the measure
     * and layout log lines.
     */
    public boolean mFromFeature;
    public boolean mFromNearby;

    /**
     * While false, setEnabled always passes false to the parent. setRefreshEnable only stores the
     * flag, so setEnabled must be called again for a change to take effect.
     */
    public boolean enableRefresh = true;

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ImprovedSwipeLayoutAttrs);
        mScrollableChildId = arr.getResourceId(R.styleable.ImprovedSwipeLayoutAttrs_scrollableChildId, 0);
        // During XML inflation the children are added after the constructor runs, so this usually
        // yields null; ensureScrollableChild retries later.
        mScrollableChild = findViewById(mScrollableChildId);
        arr.recycle();
    }

    public void setRefreshEnable(boolean enable){
        enableRefresh = enable;
    }

    /**
     * Looks the child up only while none is cached; once found, the same view is kept even if it
     * is later replaced.
     */
    private void ensureScrollableChild() {
        if (mScrollableChild == null) {
            mScrollableChild = findViewById(mScrollableChildId);
        }
    }

    @Override
    public boolean canChildScrollUp() {
        ensureScrollableChild();
        boolean b;
        // Older path: a list counts as scrolled when its first visible item is not position 0, or
        // the first child's top lies above the top padding; other views use their scrollY.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (mScrollableChild instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) mScrollableChild;
                b = absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                b = mScrollableChild.getScrollY() > 0;
            }
        } else {
            // For a RecyclerView, adapter position 0 showing with its top at or below the top
            // padding means the list is at its start, so false is returned at once. Example:
            // padding 8 and first child top 8 gives false; top 2 falls through to
            // canScrollVertically.
            if (mScrollableChild instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) mScrollableChild;
                if (recyclerView.getChildCount() > 0) {
                    View firstView = recyclerView.getChildAt(0);
                    if (firstView != null && recyclerView.getChildAdapterPosition(firstView) == 0
                            && firstView.getTop() >= recyclerView.getPaddingTop()) {
                        return false;
                    }
                }
            }
            // A direction of -1 asks whether the view can scroll toward the start of its content.
            b = ViewCompat.canScrollVertically(mScrollableChild, -1);
        }
        return b;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enableRefresh && enabled);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Logs only while the count is 0 to 5, so exactly six layout passes are logged.
        if (mLayoutCount <= 5) {
            LogHelper.d("MySwipeRefreshLayout", "onLayout changed = " + changed + ", l_t_r_b = " + l + "_" + t + "_" + r + "_" + b +
                    ", getMeasuredWidth = " + getMeasuredWidth() + ", getMeasuredHeight = " + getMeasuredHeight() +
                    ", thread = " + Thread.currentThread().getName() + ", mLayoutCount = " + mLayoutCount +
                    ", mFromFeature = " + mFromFeature + ", mFromNearby = " + mFromNearby);
            mLayoutCount++;
        }
    }

    /**
     * Counters for the measure and layout logs; they stop rising at 6 and nothing in this class
     * resets them.
     */
    public int mMeasureCount;
    public int mLayoutCount;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Same cap as onLayout; the sizes logged are the ones super.onMeasure has just set.
        if (mMeasureCount <= 5) {
            LogHelper.d("MySwipeRefreshLayout", "onMeasure widthMeasureSpec = " + widthMeasureSpec + ", heightMeasureSpec = " + heightMeasureSpec +
                    ", getMeasuredWidth = " + getMeasuredWidth() + ", getMeasuredHeight = " + getMeasuredHeight() +
                    ", thread = " + Thread.currentThread().getName() + ", mMeasureCount = " + mMeasureCount +
                    ", mFromFeature = " + mFromFeature + ", mFromNearby = " + mFromNearby);
            mMeasureCount++;
        }
    }

    public void setFromFeature() {
        mFromFeature = true;
    }

    public void setFromNearby() {
        mFromNearby = true;
    }
}
