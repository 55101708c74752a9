/*
 * Sets the spacing around items in a RecyclerView that uses a GridLayoutManager. A single-span
 * item is treated as the start column or the end column: it gets the full gap on its outer side
 * and half the gap on its inner side, with sides mirrored in right-to-left layouts. Wider items
 * get the full gap on both sides. Every handled item gets topMargin above it.
 */
package com.app.user.World.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.util.LanguageUtil;

public class WorldItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount; //列数

    private int spacing;   //间距

    private int topMargin; //top间距

    public WorldItemDecoration(int spanCount, int spacing,int topMargin) {

        this.spanCount = spanCount;

        this.spacing = spacing;

        this.topMargin = topMargin;
    }


    @Override
    public void getItemOffsets(Rect outRect,View view, RecyclerView parent, RecyclerView.State state) {

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Items whose params are not GridLayoutManager's get no offsets set here.
        if (layoutParams != null && layoutParams instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) layoutParams;
            // Example in LTR with spacing 20: span index 0 gets left 20 and right 10, any other
            // index gets left 10 and right 20, so two columns meet with a 20 px gap and keep 20 at
            // the outer edges.
            if(params.getSpanSize() == 1){
                parent.getChildAdapterPosition(view);

                if(params.getSpanIndex() == 0){
                    // In RTL, span index 0 sits on the right, so its full gap moves to the right
                    // side.
                    if(LanguageUtil.isLayoutRTL()) {
                        outRect.left = spacing / 2;
                        outRect.right = spacing;
                        outRect.top = topMargin;
                    }else{
                        outRect.left = spacing;
                        outRect.right = spacing/2;
                        outRect.top = topMargin;
                    }
                }else{
                    // Any span index other than 0 is handled as the end column.
                    if(LanguageUtil.isLayoutRTL()) {
                        outRect.left = spacing;
                        outRect.right = spacing / 2;
                        outRect.top = topMargin;
                    }else{
                        outRect.left = spacing / 2;
                        outRect.right = spacing;
                        outRect.top = topMargin;
                    }
                }

            }else{
                // Multi-span items, such as headers, get equal full gaps on both sides.
                outRect.left = spacing;
                outRect.right = spacing;
                outRect.top = topMargin;
            }
        }
    }

}
