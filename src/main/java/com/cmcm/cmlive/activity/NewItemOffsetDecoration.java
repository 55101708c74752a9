/*
 * Sets the spacing around single-span cells in a grid with three column positions. Outer columns
 * get full spacing on their outside edge and half inside, middle columns get half on both sides,
 * and every cell gets full top spacing. The outer columns mirror in right-to-left layouts.
 */
package com.cmcm.cmlive.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.live.utils.DimenUtils;
import com.cmcm.util.LanguageUtil;

public class NewItemOffsetDecoration extends RecyclerView.ItemDecoration {
    /**
     * Converted from 9dp to pixels once, when the class loads.
     */
    public static final int gridSpacing = DimenUtils.dp2px(9f);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if ((lp == null) || (!(lp instanceof GridLayoutManager.LayoutParams))) {
            return;
        }
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) lp;
        // Cells spanning more than one column, or with non-grid params, keep zero offsets.
        if (params.getSpanSize() == 1) {
            int spanIndex = params.getSpanIndex();
            // If 9dp is 27px, a left-to-right first column gets left 27, right 13, top 27.
            if (spanIndex == 0) {
                if (LanguageUtil.isLayoutRTL()) {
                    outRect.left = gridSpacing / 2;
                    outRect.right = gridSpacing;
                    outRect.top = gridSpacing;
                } else {
                    outRect.left = gridSpacing;
                    outRect.right = gridSpacing / 2;
                    outRect.top = gridSpacing;
                }
                return;
            }
            // The middle column gets half spacing on both sides, so both layout directions give
            // the same values.
            if (spanIndex == 1) {
                if (LanguageUtil.isLayoutRTL()) {
                    outRect.left = gridSpacing / 2;
                    outRect.right = gridSpacing / 2;
                    outRect.top = gridSpacing;
                } else {
                    outRect.left = gridSpacing / 2;
                    outRect.right = gridSpacing / 2;
                    outRect.top = gridSpacing;
                }
            } else {
                // Any span index above 1 is treated as the last column.
                if (LanguageUtil.isLayoutRTL()) {
                    outRect.left = gridSpacing;
                    outRect.right = gridSpacing / 2;
                    outRect.top = gridSpacing;
                } else {
                    outRect.left = gridSpacing / 2;
                    outRect.right = gridSpacing;
                    outRect.top = gridSpacing;
                }
                return;
            }
        }
    }
}
