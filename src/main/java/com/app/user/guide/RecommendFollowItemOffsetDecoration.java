/*
 * Sets item offsets for a three-column GridLayoutManager grid. Outer edges get the full spacing,
 * and inner edges get half on each side, so two neighbouring cells sum to one full gap. Every
 * covered cell gets half the spacing on top. Right-to-left layouts swap the outer edges, and items
 * without grid params or with a span size other than 1 get no offset.
 */
package com.app.user.guide;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.DensityUtil;

import com.app.util.LanguageUtil;

public class RecommendFollowItemOffsetDecoration extends RecyclerView.ItemDecoration {
    /**
     * 18 dp converted to pixels once, when the class loads.
     */
    public static final int spacing = DensityUtil.dpToPx(18.0F);

    /**
     * Example: if spacing is 54 px, column 0 in left-to-right layout gets left 54 and right 27,
     * column 1 gets 27 on both sides, and the gap between them sums to 54. A spanIndex above 2
     * leaves outRect unchanged.
     */
    public final void applyOffsets(int spanIndex, Rect outRect) {
        if (spanIndex == 0) {
            if (LanguageUtil.isLayoutRTL()){
                outRect.left = spacing / 2;
                outRect.right = spacing;
                outRect.top = spacing / 2;
            } else {
                outRect.left = spacing;
                outRect.right = spacing / 2;
                outRect.top = spacing / 2;
            }
        } else if (spanIndex == 1) {
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
            outRect.top = spacing / 2;
        } else if (spanIndex == 2) {
            if (LanguageUtil.isLayoutRTL()){
                outRect.left = spacing;
                outRect.right = spacing / 2;
                outRect.top = spacing / 2;
            } else {
                outRect.left = spacing / 2;
                outRect.right = spacing;
                outRect.top = spacing / 2;
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if(null == lp || !(lp instanceof GridLayoutManager.LayoutParams)){
            return;
        }
        GridLayoutManager.LayoutParams glp = (GridLayoutManager.LayoutParams)lp;
        // Items spanning more than one column, such as full-width headers, get no offsets.
        if(glp.getSpanSize() != 1){
            return;
        }
        int spanIndex = glp.getSpanIndex();
        applyOffsets(spanIndex, outRect);
    }
}
