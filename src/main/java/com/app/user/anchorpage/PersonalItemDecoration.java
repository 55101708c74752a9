/*
 * Adds spacing around span-size-1 cells in a GridLayoutManager list, with larger gaps on the outer
 * side of the first and last columns and the sides mirrored for RTL layouts. Items that span more
 * than one column, lists with exactly one item and non-grid layouts get no offsets.
 */
package com.app.user.anchorpage;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.util.LanguageUtil;

import app.net.callback.DensityUtil;

public class PersonalItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        if (parent.getAdapter().getItemCount() == 1) {
            return;
        }

        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (lp.getSpanSize() == 1) {
            // top is set in dp here, but every branch below overwrites it with a raw 24 px, so
            // only bottom keeps a dp value.
            outRect.top = DensityUtil.dpToPx(15);
            outRect.bottom = DensityUtil.dpToPx(24);
            int spanIndex = lp.getSpanIndex();
            // Column 0 gets 24 px on its outer side, for example left 24 and right 12 in LTR, and
            // the sides swap in RTL.
            if (spanIndex == 0) {
                if (LanguageUtil.isLayoutRTL()) {
                    outRect.left = 12;
                    outRect.right = 24;
                    outRect.top = 24;
                } else {
                    outRect.left = 24;
                    outRect.right = 12;
                    outRect.top = 24;
                }
            } else if (spanIndex == 1) {
                // The middle column gets 12 px on both sides, so both directions give the same
                // result.
                if (LanguageUtil.isLayoutRTL()) {
                    outRect.left = 12;
                    outRect.right = 12;
                    outRect.top = 24;
                } else {
                    outRect.left = 12;
                    outRect.right = 12;
                    outRect.top = 24;
                }
            } else {
                // Any span index of 2 or more is treated as the last column, with 24 px on its
                // outer side.
                if (LanguageUtil.isLayoutRTL()) {
                    outRect.left = 24;
                    outRect.right = 12;
                    outRect.top = 24;
                } else {
                    outRect.left = 12;
                    outRect.right = 24;
                    outRect.top = 24;
                }
            }
        }
    }
}
