/*
 * Pull-to-refresh container that decides whether the pull may start by checking one scrollable
 * child, found through a styled attribute id. It refuses nested scrolling and does not intercept
 * moves that are at least as horizontal as vertical, so those moves go to the children.
 * setRefreshEnable stores a flag that setEnabled ANDs with its argument. The first measure and
 * layout passes are logged with their sizes and thread.
 */
package com.cmcm.search.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.livesdk.R;
import com.cmcm.user.view.MatchSwipeRefreshLayout;
import com.ralviria.recordlib.service.util.LogHelper;

public class SearchSwipeRefreshLayout extends MatchSwipeRefreshLayout {
    public static final String TAG = "SearchSwipeRefresh";

    /**
     * Resource id read from scrollableChildId; it is 0 when the attribute is not set.
     */
    public int mScrollableChildId;
    public View mScrollableChild;

    public int mLayoutCount;
    public int mMeasureCount;

    public float mOldX;
    public float mOldY;

    public boolean enableRefresh = true;

    public SearchSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SearchSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImprovedSwipeLayoutAttrs);
        mScrollableChildId = a.getResourceId(R.styleable.ImprovedSwipeLayoutAttrs_scrollableChildId, 0);
        // This may still be null, because children inflated from XML are added after the
        // constructor returns; ensureScrollableChild looks the id up again later.
        mScrollableChild = findViewById(mScrollableChildId);
        a.recycle();
    }

    /**
     * Looks the child up lazily and keeps the first non-null result; it stays null while no
     * descendant has the id.
     */
    private void ensureScrollableChild() {
        if (mScrollableChild == null) {
            mScrollableChild = findViewById(mScrollableChildId);
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Returning false refuses nested scrolls from every descendant, so refreshing relies only
        // on this layout's own touch interception.
        return false;
    }

    /**
     * Only stores the flag; it takes effect at the next setEnabled call. For example,
     * setRefreshEnable(false) followed by setEnabled(true) passes false to super.
     */
    public void setRefreshEnable(boolean enable) {
        this.enableRefresh = enable;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The flag is not re-applied when setRefreshEnable is called, only here.
        super.setEnabled(enableRefresh && enabled);
    }

    @Override
    public boolean canChildScrollUp() {
        ensureScrollableChild();

        if (Build.VERSION.SDK_INT < 14) {
            if (mScrollableChild instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) mScrollableChild;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                // A child that is not a list counts as scrolled when its scroll offset is
                // positive.
                return mScrollableChild.getScrollY() > 0;
            }
        } else {
            // A RecyclerView whose first child is adapter position 0 and sits at or below the top
            // padding is treated as at the top, so refreshing is allowed without asking
            // canScrollVertically.
            if(mScrollableChild instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) mScrollableChild;
                if(recyclerView.getChildCount() > 0) {
                    View childView = recyclerView.getChildAt(0);
                    if(childView != null) {
                        int pos = recyclerView.getChildAdapterPosition(childView);
                        if(pos == 0 && childView.getTop() >= recyclerView.getPaddingTop()) {
                            return false;
                        }
                    }
                }
            }
            // A direction of -1 asks whether the child can still scroll upward; true blocks the
            // pull.
            return ViewCompat.canScrollVertically(mScrollableChild, -1);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The down point is the reference for the first MOVE comparison.
                mOldX = x;
                mOldY = y;
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = mOldX - x;
                float dy = mOldY - y;
                // Moves that are at least as horizontal as vertical are never intercepted; for
                // example dx = 10 and dy = 10 returns false. In that case the reference point is
                // not updated, so the next MOVE is measured from the older point.
                if (Math.abs(dx) >= Math.abs(dy)) {
                    return false;
                }
                // The reference point moves only after a move that is mostly vertical.
                mOldX = x;
                mOldY = y;
                break;
        }
        // Every other case leaves it to the parent class whether to start the pull.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Each instance logs only its first six passes, while the count runs from 0 to 5; after
        // that the counter stops changing.
        if(mMeasureCount <= 5) {
            LogHelper.d(TAG, "onMeasure widthMeasureSpec = " + widthMeasureSpec + ", heightMeasureSpec = " + heightMeasureSpec
                    + ", getMeasuredWidth = " + getMeasuredWidth() + ", getMeasuredHeight = " + getMeasuredHeight()
                    + ", thread = " + Thread.currentThread().getName() + ", mMeasureCount = " + mMeasureCount);
            mMeasureCount ++;
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Uses the same six-pass limit as onMeasure, but with its own counter.
        if(mLayoutCount <= 5) {
            LogHelper.d(TAG, "onLayout changed = " + changed + ", l_t_r_b = " + left + "_" + top + "_" + right + "_" + bottom
                    + ", getMeasuredWidth = " + getMeasuredWidth() + ", getMeasuredHeight = " + getMeasuredHeight()
                    + ", thread = " + Thread.currentThread().getName() + ", mLayoutCount = " + mLayoutCount);
            mLayoutCount ++;
        }
    }
}
