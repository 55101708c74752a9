/*
 * Adds spacing around cells in a grid RecyclerView. Each single-span cell gets itemSpacing below
 * it, the full spacing on its outer edge and half on its inner edge, mirrored when the layout is
 * right-to-left. Span index 0 counts as the first column and any other index as the second, and
 * items that span several columns or are not laid out by a GridLayoutManager get no offset.
 */
package com.cmcm.cmlive.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.live.utils.DimenUtils;
import com.cmcm.util.LanguageUtil;

public class BottomItemOffsetDecoration extends RecyclerView.ItemDecoration {

    /**
     * Converted once, when the class loads.
     */
    public static final int itemSpacing = DimenUtils.dp2px(9.0F);

    public BottomItemOffsetDecoration() {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        if (layoutParams != null && layoutParams instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) layoutParams;
            int spanSize = params.getSpanSize();
            // Example with itemSpacing 24 px: a first-column cell in left-to-right layout gets
            // left 24, right 12 and bottom 24, so two neighbouring cells leave 12 + 12 = 24 px
            // between them, the same as the outer edges.
            if (spanSize == 1) {

                int spanIndex = params.getSpanIndex();

                if (spanIndex == 0) {
                    if (LanguageUtil.isLayoutRTL()) {
                        outRect.left = itemSpacing / 2;
                        outRect.right = itemSpacing;
                        outRect.bottom = itemSpacing;
                    } else {
                        outRect.left = itemSpacing;
                        outRect.right = itemSpacing / 2;
                        outRect.bottom = itemSpacing;
                    }
                } else {
                    if (LanguageUtil.isLayoutRTL()) {
                        outRect.left = itemSpacing;
                        outRect.right = itemSpacing / 2;
                        outRect.bottom = itemSpacing;
                    } else {
                        outRect.left = itemSpacing / 2;
                        outRect.right = itemSpacing;
                        outRect.bottom = itemSpacing;
                    }
                }


            }


        }
    }
}
