/*
 * Sets spacing around the cells of a RecyclerView grid. Each single-span cell gets a top margin
 * plus left and right margins chosen by its span index and the layout direction. The horizontal
 * unit is a dp value from the SDK, converted to pixels once. The top margin defaults to that same
 * unit and can be changed per instance through setTopOffset.
 */
package com.app.live.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.LinkliveSDK;
import com.app.util.LanguageUtil;

import app.net.callback.DensityUtil;

public class NewItemOffsetDecoration extends RecyclerView.ItemDecoration {
    /**
     * This is static, so the SDK instance must be ready before the class is first loaded, and
     * later changes to the SDK value are never picked up.
     */
    public static final int itemSpace = DensityUtil.dpToPx(LinkliveSDK.getInstance().getCalvaTraInterface().getCommonItemSpace());
    /**
     * This is per instance, so different grids can use different top margins while sharing the
     * same horizontal unit.
     */
    public int topOffset = NewItemOffsetDecoration.itemSpace;

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    // Splits the item space between neighbouring columns, mirrored for RTL layouts.
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Cells under other layout managers, and cells spanning more than one column, get no
        // offsets here, so outRect stays as it was passed in.
        if (params != null && (params instanceof GridLayoutManager.LayoutParams)) {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) params;
            if (lp.getSpanSize() == 1) {
                int column = lp.getSpanIndex();
                if (column == 0) {
                    if (LanguageUtil.isLayoutRTL()) {
                        outRect.left = itemSpace / 2;
                        outRect.right = itemSpace;
                        outRect.top = this.topOffset;
                        return;
                    }
                    // With itemSpace 12, the first column in LTR gets left 12 and right 6, and RTL
                    // swaps them. Halves use integer division, so 13 gives 6.
                    outRect.left = itemSpace;
                    outRect.right = outRect.left / 2;
                    outRect.top = this.topOffset;
                } else if (column == 1) {
                    if (LanguageUtil.isLayoutRTL()) {
                        outRect.left = itemSpace / 2;
                        outRect.right = itemSpace / 2;
                        outRect.top = this.topOffset;
                        return;
                    }
                    outRect.left = itemSpace / 2;
                    outRect.right = itemSpace / 2;
                    outRect.top = this.topOffset;
                } else if (LanguageUtil.isLayoutRTL()) {
                    outRect.left = itemSpace;
                    outRect.right = outRect.left / 2;
                    outRect.top = this.topOffset;
                } else {
                    outRect.left = itemSpace / 2;
                    outRect.right = itemSpace;
                    outRect.top = this.topOffset;
                }
            }
        }
    }
}
