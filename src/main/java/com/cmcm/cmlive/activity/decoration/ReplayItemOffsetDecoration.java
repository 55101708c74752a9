/*
 * Spaces replay cards in a grid. Outer edges get the full spacing, and each inner gap is split in
 * half between its two neighbours. Every spaced card also gets full spacing on top. Items whose
 * layout params are not grid params, or whose span size is not 1, get no offset.
 */
package com.cmcm.cmlive.activity.decoration;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.live.utils.DimenUtils;

/**
 * 视频回放卡片的间距
 */
public class ReplayItemOffsetDecoration extends RecyclerView.ItemDecoration {
    /**
     * This is 5dp in pixels, computed once when the class loads.
     */
    public static final int spacing = DimenUtils.dp2px(5.0F);
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null || !(layoutParams instanceof GridLayoutManager.LayoutParams)) {
            return;
        }
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams)layoutParams;
        if (params.getSpanSize() != 1) {
            return;
        }
        int index = params.getSpanIndex();
        // With a spacing of 10 px, column 0 gets left 10 and right 5. The middle column gets 5 on
        // each side, so adjacent halves add up to 10.
        if (index == 0) {
            outRect.left = spacing;
            outRect.right = spacing / 2;
            outRect.top = spacing;
        }
        else if (index == 1){
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
            outRect.top = spacing;
        }
        else{
            outRect.left = spacing / 2;
            outRect.right = spacing;
            outRect.top = spacing;
        }
    }
}
