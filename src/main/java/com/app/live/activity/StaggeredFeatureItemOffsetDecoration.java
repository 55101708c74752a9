package com.app.live.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * The feature grid's spacing in a staggered (waterfall) list: each single-column item gets half
 * the column gap on both sides (the list's own padding gives the other half at the edges) and the
 * row gap above it. Full-span items get no offset. Sizes are in pixels.
 */
public class StaggeredFeatureItemOffsetDecoration extends RecyclerView.ItemDecoration {

    public int spaceSize;
    public int rowSpace;

    public StaggeredFeatureItemOffsetDecoration(int spanCount, int spaceSize, int rowSpace) {
        this.spaceSize = spaceSize;
        this.rowSpace = rowSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams
                && !((StaggeredGridLayoutManager.LayoutParams) lp).isFullSpan()) {
            outRect.left = spaceSize / 2;
            outRect.right = spaceSize / 2;
            outRect.top = rowSpace;
        }
    }
}
