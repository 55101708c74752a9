/*
 * Spaces single-span grid cells using a size given per instance. The outer side gets the full
 * size, the inner side half, and the top the full size, with left and right swapped in RTL
 * layouts. Full-width items and non-grid children are left untouched.
 */
package com.app.live.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.util.LanguageUtil;

public class FeatureItemOffsetDecoration extends RecyclerView.ItemDecoration {

    /**
     * Written straight into the offset Rect, so callers must pass pixels, not dp.
     */
    public int spaceSize;

    public FeatureItemOffsetDecoration(int itemType, int spaceSize) {
        this.spaceSize = spaceSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only GridLayoutManager children with span size 1 are spaced. Headers or banners that
        // span several columns keep zero offsets.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams)lp;
            int spanSize = layoutParams.getSpanSize();
            if (spanSize == 1) {
                int position = parent.getChildAdapterPosition(view);
                int spanIndex = layoutParams.getSpanIndex();
                // Example with spaceSize 16 in a left-to-right layout: span 0 gets left 16, right
                // 8 and top 16, and span 1 gets left 8, right 16 and top 16. That makes the middle
                // gap 16, the same as the outer margins.
                if (spanIndex == 0) {
                    // RTL puts span 0 on the right, so the full gap goes to its right side.
                    if (LanguageUtil.isLayoutRTL()) {
                        outRect.left = spaceSize / 2;
                        outRect.right = spaceSize;
                        outRect.top = spaceSize;
                    } else {
                        outRect.left = spaceSize;
                        outRect.right =spaceSize / 2;
                        outRect.top = spaceSize;
                    }
                } else {
                    if (LanguageUtil.isLayoutRTL()) {
                        outRect.left = spaceSize;
                        outRect.right =spaceSize / 2;
                        outRect.top = spaceSize;
                    } else {
                        outRect.left = spaceSize / 2;
                        outRect.right =spaceSize;
                        outRect.top = spaceSize;
                    }
                }
            }
        }
    }
}
