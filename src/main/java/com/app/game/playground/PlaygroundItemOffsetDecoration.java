/*
 * Adds even spacing around staggered-grid items. Each such item gets 4.5 dp above and below, and
 * only items that do not span the full width also get it left and right, so full-span rows stay
 * edge to edge.
 */
package com.app.game.playground;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.net.callback.DensityUtil;

public class PlaygroundItemOffsetDecoration extends RecyclerView.ItemDecoration {
    /**
     * Converted from dp to pixels once, when the class is loaded.
     */
    public static final int spacing = DensityUtil.dp2px(4.5f);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ViewGroup.LayoutParams childLp = view.getLayoutParams();
        if (childLp != null && childLp instanceof StaggeredGridLayoutManager.LayoutParams) {
            outRect.top = spacing;
            outRect.bottom = spacing;
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) childLp;
            if (!layoutParams.isFullSpan()) {
                outRect.left = spacing;
                outRect.right = spacing;
            }
        }
    }
}
