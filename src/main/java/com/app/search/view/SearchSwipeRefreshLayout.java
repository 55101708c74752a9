/*
 * Adapts MatchSwipeRefreshLayout's pull-to-refresh to the search page. It finds the scrolling
 * child through the scrollableChildId attribute and uses it to decide whether a downward pull
 * should refresh. Horizontal drags are left to the children and nested scrolls are refused.
 * Callers can switch refreshing off so that later setEnabled calls cannot turn it back on, and the
 * first few measure and layout passes are logged.
 */
package com.app.search.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.app.user.view.MatchSwipeRefreshLayout;
import com.ralviria.recordlib.service.util.LogHelper;

public class SearchSwipeRefreshLayout extends MatchSwipeRefreshLayout {

    private static final String TAG = "SearchSwipeRefresh";

    /**
     * Id read from the scrollableChildId attribute; 0 when the attribute is absent.
     */
    private int mScrollableChildId;
    private View mScrollableChild;

    /**
     * Pass counters for the debug logs; they start at 0 and log while at most 5, so each log stops
     * after six passes.
     */
    private int mLayoutCount;
    private int mMeasureCount;

    /**
     * Gate ANDed into every setEnabled call.
     */
    private boolean enableRefresh = true;

    /**
     * Touch point of the last down event or vertically dominant move, used to judge the direction
     * of the next move.
     */
    private float mOldX;
    private float mOldY;

    public SearchSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SearchSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable
                .ImprovedSwipeLayoutAttrs);
        mScrollableChildId = a.getResourceId(R.styleable.ImprovedSwipeLayoutAttrs_scrollableChildId, 0);
        // Children declared in XML are added after the constructor runs, so this lookup can return
        // null; ensureScrollableChild retries later.
        mScrollableChild = findViewById(mScrollableChildId);
        a.recycle();
    }

    private void ensureScrollableChild() {
        if (mScrollableChild == null) {
            mScrollableChild = findViewById(mScrollableChildId);
        }
    }

    @Override
    public boolean canChildScrollUp() {
        // Resolve the child lazily, since it may not have existed at construction time.
        ensureScrollableChild();
        // Below API 14 the list position and first child's top are checked directly; other views
        // fall back to their scroll offset.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (mScrollableChild instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) mScrollableChild;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return mScrollableChild.getScrollY() > 0;
            }
        } else {
            // When the first attached child is adapter position 0 and its top sits at or below the
            // top padding, the list is at its top and refresh may start, whatever
            // canScrollVertically reports.
            if (mScrollableChild instanceof RecyclerView) {
                RecyclerView rv = (RecyclerView) mScrollableChild;
                if (rv.getChildCount() > 0) {
                    View child = rv.getChildAt(0);
                    if (child != null && rv.getChildAdapterPosition(child) == 0
                            && (child.getTop() >= rv.getPaddingTop())) {
                        return false;
                    }
                }
            }

            // Direction -1 asks whether the content can still scroll toward its top.
            return ViewCompat.canScrollVertically(mScrollableChild, -1);
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Nested scrolls from children are never accepted, so pulls reach the refresh logic only
        // through touch interception.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float currentX = ev.getX();
        float currentY = ev.getY();

        // Example: down at (100, 200), then a move to (130, 210) gives dx 30, not less than dy 10,
        // so false is returned and the child keeps the drag; a move to (105, 240) gives dx 5 < dy
        // 40, so the point is saved and the parent decides. Rejected moves keep the old point, and
        // equal deltas count as horizontal.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(mOldX - currentX) < Math.abs(mOldY - currentY)) {
                    mOldX = currentX;
                    mOldY = currentY;
                    break;
                } else {
                    return false;
                }
            case MotionEvent.ACTION_DOWN:
                mOldX = currentX;
                mOldY = currentY;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (mLayoutCount <= 5) {
            LogHelper.d(TAG, "onLayout changed = " + changed + ", l_t_r_b = " + l + "_" + t + "_" + r + "_" + b
                    + ", getMeasuredWidth = " + getMeasuredWidth() + ", getMeasuredHeight = " + getMeasuredHeight()
                    + ", thread = " + Thread.currentThread().getName() + ", mLayoutCount = " + mLayoutCount);
            mLayoutCount++;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mMeasureCount <= 5) {
            LogHelper.d(TAG, "onMeasure widthMeasureSpec = " + widthMeasureSpec + ", heightMeasureSpec = " + heightMeasureSpec
                    + ", getMeasuredWidth = " + getMeasuredWidth() + ", getMeasuredHeight = " + getMeasuredHeight()
                    + ", thread = " + Thread.currentThread().getName() + ", mMeasureCount = " + mMeasureCount);
            mMeasureCount++;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Example: after setRefreshEnable(false), setEnabled(true) passes false to the parent.
        super.setEnabled(enableRefresh && enabled);
    }

    /**
     * Only stores the flag; the enabled state changes on the next setEnabled call.
     */
    public void setRefreshEnable(boolean enabled) {
        enableRefresh = enabled;
    }
}
