/*
 * Spaces grid items in a RecyclerView. Single-span items get 10 dp left and right and 27 dp top,
 * converted to pixels once when the class loads.
 */
package com.app.game.evnovik.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.DensityUtil;

public class EvnoVikChooseItemOffsetDecoration extends RecyclerView.ItemDecoration {

    public static final int TOP_SPACING = DensityUtil.dpToPx(27f);
    public static final int SIDE_SPACING = DensityUtil.dpToPx(10f);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Views not laid out by a GridLayoutManager keep zero offsets.
        if (!(layoutParams instanceof GridLayoutManager.LayoutParams)) {
            return;
        }
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) layoutParams;
        int spanSize = params.getSpanSize();
        // Items spanning more than one column get no offsets.
        if (spanSize == 1) {
            outRect.left = outRect.right = SIDE_SPACING;
            outRect.top = TOP_SPACING;
        }
    }

}
