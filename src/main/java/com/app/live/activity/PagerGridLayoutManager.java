package com.app.live.activity;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out as pages of rows x columns cells that fill the list; pages follow one another
 * in the given orientation ({@link #VERTICAL} or {@link #HORIZONTAL}).
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    public interface PageChangeListener {
        void onPageSelected(int pageIndex);

        void onPageReleased(int pageIndex);
    }

    private final int rows;
    private final int columns;
    private final int orientation;
    private int offset;
    private int currentPage = -1;
    private PageChangeListener pageChangeListener;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = rows;
        this.columns = columns;
        this.orientation = orientation;
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    public int getPageSize() {
        return rows * columns;
    }

    public int getPageCount() {
        return (getItemCount() + getPageSize() - 1) / getPageSize();
    }

    private int pageLength() {
        return orientation == HORIZONTAL ? getUsableWidth() : getUsableHeight();
    }

    private int getUsableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getUsableHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /** The page whose start lies nearest to the scroll offset. */
    public int getCurrentPageIndex() {
        int len = pageLength();
        return len <= 0 ? 0 : (offset + len / 2) / len;
    }

    /** The page a scroll settles on: the nearest (direction 0), else the next one that way. */
    public int getTargetPage(int direction) {
        int len = pageLength();
        if (len <= 0 || direction == 0) {
            return getCurrentPageIndex();
        }
        return direction > 0 ? offset / len + 1 : (offset + len - 1) / len - 1;
    }

    /** The scroll distance from the current offset to the start of the page. */
    public int getDistanceToPage(int page) {
        int last = Math.max(0, getPageCount() - 1);
        page = Math.max(0, Math.min(page, last));
        return page * pageLength() - offset;
    }

    private Rect cellRect(int position) {
        int cellW = getUsableWidth() / columns;
        int cellH = getUsableHeight() / rows;
        int page = position / getPageSize();
        int inPage = position % getPageSize();
        int left = getPaddingLeft() + (inPage % columns) * cellW;
        int top = getPaddingTop() + (inPage / columns) * cellH;
        if (orientation == HORIZONTAL) {
            left += page * getUsableWidth() - offset;
        } else {
            top += page * getUsableHeight() - offset;
        }
        return new Rect(left, top, left + cellW, top + cellH);
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        Rect visible = new Rect(0, 0, getWidth(), getHeight());
        for (int i = 0; i < getItemCount(); i++) {
            Rect r = cellRect(i);
            if (!Rect.intersects(visible, r)) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, getWidth() - r.width(), getHeight() - r.height());
            layoutDecoratedWithMargins(child, r.left, r.top, r.right, r.bottom);
        }
        for (RecyclerView.ViewHolder holder : new java.util.ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        if (state.isPreLayout()) {
            return;
        }
        offset = Math.max(0, Math.min(offset, maxOffset()));
        fill(recycler);
        notifyPage();
    }

    private int maxOffset() {
        return Math.max(0, (getPageCount() - 1) * pageLength());
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        int target = Math.max(0, Math.min(offset + delta, maxOffset()));
        int consumed = target - offset;
        offset = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            notifyPage();
        }
    }

    @Override
    public void scrollToPosition(int position) {
        offset = Math.max(0, Math.min((position / getPageSize()) * pageLength(), maxOffset()));
        requestLayout();
    }

    private void notifyPage() {
        int page = getCurrentPageIndex();
        if (page == currentPage) {
            return;
        }
        int old = currentPage;
        currentPage = page;
        if (pageChangeListener != null) {
            if (old >= 0) {
                pageChangeListener.onPageReleased(old);
            }
            pageChangeListener.onPageSelected(page);
        }
    }
}
