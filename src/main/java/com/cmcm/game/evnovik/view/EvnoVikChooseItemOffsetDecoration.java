/*
 * Adds spacing around grid cells: an item that spans exactly one column gets 10dp on its left and
 * right and 27dp above it. Items that are not laid out by a GridLayoutManager, or that span any
 * other number of columns, keep outRect as RecyclerView passed it.
 */
package com.cmcm.game.evnovik.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.live.utils.DimenUtils;

public class EvnoVikChooseItemOffsetDecoration extends RecyclerView.ItemDecoration {
    /**
     * Both offsets are converted from dp to pixels once, when the class loads.
     */
    public static final int ITEM_SIDE_OFFSET = DimenUtils.dp2px(10.0F);
    public static final int ITEM_TOP_OFFSET = DimenUtils.dp2px(27.0F);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof GridLayoutManager.LayoutParams)) {
            return;
        }

        GridLayoutManager.LayoutParams gridLayoutParams = (GridLayoutManager.LayoutParams) layoutParams;
        int spanSize = gridLayoutParams.getSpanSize();
        // Only span size 1 is matched, so full-width or multi-column items get no spacing.
        switch (spanSize) {
            case 1:
                outRect.right = outRect.left = ITEM_SIDE_OFFSET;
                outRect.top = ITEM_TOP_OFFSET;
                break;
        }
    }
}
