package com.quarenor.ui.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Lays its children out in a row (HORIZONTAL) that wraps onto the next line when full, or in a
 * column (VERTICAL) that wraps onto the next column.
 */
public class FlowLayout extends ViewGroup {

    private int orientation = LinearLayout.HORIZONTAL;

    public FlowLayout(Context context) {
        super(context);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean horizontal = orientation == LinearLayout.HORIZONTAL;
        int limit = horizontal
                ? MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()
                : MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        boolean unlimited = MeasureSpec.getMode(horizontal ? widthMeasureSpec : heightMeasureSpec)
                == MeasureSpec.UNSPECIFIED;
        int along = 0, across = 0, lineThickness = 0, longest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int length = horizontal ? child.getMeasuredWidth() : child.getMeasuredHeight();
            int thickness = horizontal ? child.getMeasuredHeight() : child.getMeasuredWidth();
            if (!unlimited && along > 0 && along + length > limit) {
                across += lineThickness;
                along = 0;
                lineThickness = 0;
            }
            along += length;
            longest = Math.max(longest, along);
            lineThickness = Math.max(lineThickness, thickness);
        }
        across += lineThickness;
        int width = horizontal ? longest : across;
        int height = horizontal ? across : longest;
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean horizontal = orientation == LinearLayout.HORIZONTAL;
        int limit = horizontal ? r - l - getPaddingLeft() - getPaddingRight()
                : b - t - getPaddingTop() - getPaddingBottom();
        int along = 0, across = 0, lineThickness = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            int length = horizontal ? w : h;
            if (along > 0 && along + length > limit) {
                across += lineThickness;
                along = 0;
                lineThickness = 0;
            }
            int x = getPaddingLeft() + (horizontal ? along : across);
            int y = getPaddingTop() + (horizontal ? across : along);
            child.layout(x, y, x + w, y + h);
            along += length;
            lineThickness = Math.max(lineThickness, horizontal ? h : w);
        }
    }
}
