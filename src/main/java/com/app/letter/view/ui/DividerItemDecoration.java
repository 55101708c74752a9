/*
 * Draws RecyclerView dividers and reserves space for them through getItemOffsets, with the
 * orientation field deciding the layout in both places. A vertical list gets a bar below each
 * non-header row, and a horizontal list gets a bar to the right of each child. A vertical bar is
 * painted twice: first full width with dividerPaint, then with sectionPaint over a left band.
 */
package com.app.letter.view.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DimensionUtils;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * None of these fields is assigned in this class; the paints, size, orientation and header
     * count are read as they were set from outside.
     */
    public Paint dividerPaint;
    public Paint sectionPaint;
    public int dividerSize;
    public int orientation;
    public int headerCount;

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar starts just past the child's right margin and fills the dividerSize gap that
            // getItemOffsets reserves there.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    public void drawVertical(Canvas canvas, RecyclerView parent) {
        // This is the inset end of the sectionPaint band: start padding plus 80dp. The band itself
        // starts at x 0, not at the padding.
        final int left = parent.getPaddingStart() + DimensionUtils.dpToPx(80.0F);
        final int right = parent.getWidth() - parent.getPaddingEnd();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            final int position = parent.getChildAdapterPosition(child);
            // header items get no divider
            if (position >= headerCount) {
                // Example with headerCount 1 and five items: position 0 gets nothing, positions 1
                // to 3 get the full bar with the left band over it, and position 4 gets the full
                // bar alone.
                canvas.drawRect(0, top, right, bottom, dividerPaint);
                // the last item keeps a full-width divider only
                if (position != parent.getAdapter().getItemCount() - 1) {
                    canvas.drawRect(0, top, left, bottom, sectionPaint);
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            int position = parent.getChildAdapterPosition(view);
            if (position < headerCount) {
                // Headers reserve a fixed 8dp gap below them, but drawVertical paints nothing in
                // it.
                outRect.set(0, 0, 0, DimensionUtils.dpToPx(8.0F));
            } else {
                outRect.set(0, 0, 0, dividerSize);
            }
        } else {
            //horizontal
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }
}
