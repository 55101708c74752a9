/*
 * Adds spacing around single-span items in a GridLayoutManager list, picking the side padding by
 * column in a three-column layout and mirroring it for right-to-left layouts.
 */
package com.cmcm.calvatra.otherperson;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cm.common.common.DimenUtils;
import com.cmcm.util.LanguageUtil;

public class PersonalItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Other layout managers get only the superclass offsets.
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }

        if (parent.getAdapter().getItemCount() == 1) {
            //only one item, no offsets
            return;
        }

        // Only items that occupy one span are offset; wider items keep zero offsets.
        if (((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanSize() == 1) {
            //three columns: top 15dp, bottom 24dp, side offset by column
            if (LanguageUtil.isLayoutRTL()) {
                // The column is the adapter position modulo 3. In RTL, column 0 gets right 16,
                // column 1 gets right 8 and column 2 gets left 16, which mirrors the LTR branch.
                if (parent.getChildAdapterPosition(view) % 3 == 0) {
                    outRect.top = DimenUtils.r(15);
                    outRect.bottom = DimenUtils.r(24);
                    outRect.right = DimenUtils.r(16);
                } else if (parent.getChildAdapterPosition(view) % 3 == 1) {
                    outRect.top = DimenUtils.r(15);
                    outRect.bottom = DimenUtils.r(24);
                    outRect.right = DimenUtils.r(8);
                } else {
                    outRect.top = DimenUtils.r(15);
                    outRect.bottom = DimenUtils.r(24);
                    outRect.left = DimenUtils.r(16);
                }
            } else {
                // Example: position 4 gives 4 % 3 = 1, so left is DimenUtils.r(8), with top 15 and
                // bottom 24.
                if (parent.getChildAdapterPosition(view) % 3 == 0) {
                    outRect.top = DimenUtils.r(15);
                    outRect.bottom = DimenUtils.r(24);
                    outRect.left = DimenUtils.r(16);
                } else if (parent.getChildAdapterPosition(view) % 3 == 1) {
                    outRect.top = DimenUtils.r(15);
                    outRect.bottom = DimenUtils.r(24);
                    outRect.left = DimenUtils.r(8);
                } else {
                    outRect.top = DimenUtils.r(15);
                    outRect.bottom = DimenUtils.r(24);
                    outRect.right = DimenUtils.r(16);
                }
            }
        }
    }
}
