/*
 * Spaces single-span cells of a GridLayoutManager list with a full gap at the outer edge, half a
 * gap at the inner edge, and a full gap below. The left and right values swap when the layout is
 * right-to-left. The gap is a shared pixel value converted once from the SDK's common item spacing
 * in dp.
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

public class BottomItemOffsetDecoration extends RecyclerView.ItemDecoration {
    /**
     * Evaluated once, when the class is initialized, so the SDK instance must already be available
     * at that point. A later change to the configured spacing is not picked up.
     */
    public static final int itemSpace = DensityUtil.dp2px(LinkliveSDK.getInstance().getCalvaTraInterface().getCommonItemSpace());

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Views without grid layout params, and items spanning more than one column, get no offset
        // at all.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) lp;
            int spanSize = layoutParams.getSpanSize();
            if (spanSize == 1) {
                int spanIndex = layoutParams.getSpanIndex();
                // In a two-column grid with itemSpace 20 and a left-to-right layout, column 0 gets
                // left 20 and right 10, and column 1 gets left 10 and right 20. The middle gap is
                // then 10 + 10 = 20, equal to the outer edges. Any span index other than 0 is
                // treated as the second column.
                if (spanIndex == 0) {
                    // In RTL, span index 0 sits at the right edge, so the full gap moves to the
                    // right side.
                    if (LanguageUtil.isLayoutRTL()) {
                        outRect.left = itemSpace / 2;
                        outRect.right = itemSpace;
                        outRect.bottom = itemSpace;
                    } else {
                        outRect.left = itemSpace;
                        outRect.right = itemSpace / 2;
                        outRect.bottom = itemSpace;
                    }
                } else {
                    if (LanguageUtil.isLayoutRTL()) {
                        outRect.left = itemSpace;
                        outRect.right = itemSpace / 2;
                        outRect.bottom = itemSpace;
                    } else {
                        outRect.left = itemSpace / 2;
                        outRect.right = itemSpace;
                        outRect.bottom = itemSpace;
                    }
                }
            }
        }
    }
}
