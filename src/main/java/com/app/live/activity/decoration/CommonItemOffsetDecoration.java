/*
 * Gives grid items of span size 1 a top gap and side gaps: the outer edge of a row gets the full
 * spacing and the inner edge gets half, with the sides swapped for right-to-left layouts. Items
 * with other span sizes, or without grid layout params, get no offsets set here.
 */
package com.app.live.activity.decoration;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.util.LanguageUtil;

public class CommonItemOffsetDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap in pixels. It is used in full on outer sides and halved, with integer division, on inner
     * sides.
     */
    public int spacing;

    public CommonItemOffsetDecoration(int column, int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only grid children carry span info, so any other child returns without offsets.
        if(params == null || !(params instanceof GridLayoutManager.LayoutParams)) return;
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams)params;
        if(layoutParams.getSpanSize() == 1) {
            int position = parent.getChildAdapterPosition(view);
            // Span 0 is the first column. For example, spacing 20 in a left-to-right layout gives
            // left 20, right 10, top 20.
            if(layoutParams.getSpanIndex() == 0) {
                // In right-to-left layouts the first column sits on the right, so the full spacing
                // goes on that side.
                if(LanguageUtil.isLayoutRTL()){
                    outRect.left = spacing / 2;
                    outRect.right = spacing;
                    outRect.top = spacing;
                } else {
                    outRect.left = spacing;
                    outRect.right = spacing / 2;
                    outRect.top = spacing;
                }
            } else {
                // Every span index other than 0 gets the mirror of the first column's offsets:
                // full spacing on the outer side, half on the inner side.
                if(LanguageUtil.isLayoutRTL()){
                    outRect.left = spacing ;
                    outRect.right = spacing / 2;
                    outRect.top = spacing;
                } else {
                    outRect.left = spacing / 2;
                    outRect.right = spacing ;
                    outRect.top = spacing;
                }
            }
        }
    }
}
