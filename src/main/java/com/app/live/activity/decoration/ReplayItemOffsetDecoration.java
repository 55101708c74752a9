/*
 * Gives grid items of span size 1 a top gap and side gaps laid out for three columns. Span 0 gets
 * full left and half right, span 1 gets half on both sides, and any higher span gets half left and
 * full right. Items with other span sizes or without grid layout params get no offsets set here.
 */
package com.app.live.activity.decoration;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.DensityUtil;

public class ReplayItemOffsetDecoration extends RecyclerView.ItemDecoration {
    /**
     * 5dp converted to pixels once, when the class loads. Halving uses integer division, so if 5dp
     * came to 15px each half would be 7.
     */
    public static final int spacing = DensityUtil.dp2px(5.0f);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if(params == null || !(params instanceof GridLayoutManager.LayoutParams)) return;
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams)params;
        if(layoutParams.getSpanSize() == 1) {
            int loc = layoutParams.getSpanIndex();
            if(loc == 0) {
                outRect.left = spacing;
                outRect.right = spacing / 2;
                outRect.top = spacing;
            } else if (loc == 1) {
                outRect.left = spacing / 2;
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
