/*
 * Adds gaps around grid items: 15dp above, 24dp below, and a side gap chosen by adapter position
 * modulo 3. Left and right are swapped when the layout runs right to left.
 */
package com.app.live.otherperson;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.utils.DimenUtils;
import com.app.util.LanguageUtil;

/**
 * Spacing for the single-span items of a three-column grid on the personal page,
 * mirrored for right-to-left layouts.
 *
 */
public class PersonalItemDecoration extends RecyclerView.ItemDecoration{

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Other layout managers get no offsets, because the span size is read from
        // GridLayoutManager layout params.
        if(!(parent.getLayoutManager() instanceof GridLayoutManager))
            return;

        // A list with exactly one item gets no spacing.
        if(parent.getAdapter().getItemCount() == 1)
            return;

        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();

        // Only single-span items are offset; wider items keep zero offsets.
        if(lp.getSpanSize() == 1){
            if (LanguageUtil.isLayoutRTL()){
                // Mirror of the branch below: the same gaps applied to the right side instead of
                // the left, and the reverse.
                if(parent.getChildAdapterPosition(view)%3 == 0) {
                    outRect.top    = DimenUtils.dp2px(15.0f);
                    outRect.bottom = DimenUtils.dp2px(24.0f);
                    outRect.right  = DimenUtils.dp2px(16.0f);

                } else if(parent.getChildAdapterPosition(view)%3 == 1) {
                    outRect.top    = DimenUtils.dp2px(15.0f);
                    outRect.bottom = DimenUtils.dp2px(24.0f);
                    outRect.right  = DimenUtils.dp2px(8.0f);

                } else {
                    outRect.top    = DimenUtils.dp2px(15.0f);
                    outRect.bottom = DimenUtils.dp2px(24.0f);
                    outRect.left   = DimenUtils.dp2px(16.0f);

                }
            }else {
                // Uses the adapter position, so items before the grid shift the pattern. For
                // example, position 4 gives 4 % 3 = 1, which is a left gap of 8dp.
                if(parent.getChildAdapterPosition(view)%3 == 0) {
                    outRect.top    = DimenUtils.dp2px(15.0f);
                    outRect.bottom = DimenUtils.dp2px(24.0f);
                    outRect.left   = DimenUtils.dp2px(16.0f);

                } else if(parent.getChildAdapterPosition(view)%3 == 1) {
                    outRect.top    = DimenUtils.dp2px(15.0f);
                    outRect.bottom = DimenUtils.dp2px(24.0f);
                    outRect.left   = DimenUtils.dp2px(8.0f);

                } else {
                    outRect.top    = DimenUtils.dp2px(15.0f);
                    outRect.bottom = DimenUtils.dp2px(24.0f);
                    outRect.right  = DimenUtils.dp2px(16.0f);

                }
            }
        }
    }
}
