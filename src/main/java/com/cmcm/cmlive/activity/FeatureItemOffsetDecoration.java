/*
 * Sets the spacing around single-span cells in a two-column grid. The outer edge of each cell gets
 * the full spacing and the inner edge gets half, with sides swapped in right-to-left layouts.
 */
package com.cmcm.cmlive.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.util.LanguageUtil;

public class FeatureItemOffsetDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int spacing;

    public FeatureItemOffsetDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if ((lp == null) || (!(lp instanceof GridLayoutManager.LayoutParams))) {
            return;
        }
        GridLayoutManager.LayoutParams glp = (GridLayoutManager.LayoutParams) lp;
        // Items that span more than one column, or that use other layout params, keep zero
        // offsets.
        if (glp.getSpanSize() != 1) {
            return;
        }
        parent.getChildAdapterPosition(view);
        // Span index 0 is the first column and every other index is treated as the second. With
        // spacing 10, a left-to-right first column gets left 10, right 5, top 10; spacing 9 halves
        // to 4 by integer division.
        if (glp.getSpanIndex() == 0) {
            if (LanguageUtil.isLayoutRTL()) {
                rect.left = (spacing / 2);
                rect.right = spacing;
                rect.top = spacing;
            } else {
                rect.left = spacing;
                rect.right = (spacing / 2);
                rect.top = spacing;
            }
        } else {
            if (LanguageUtil.isLayoutRTL()) {
                rect.left = spacing;
                rect.right = (spacing / 2);
                rect.top = spacing;
            } else {
                rect.left = (spacing / 2);
                rect.right = spacing;
                rect.top = spacing;
            }
        }
    }
}
