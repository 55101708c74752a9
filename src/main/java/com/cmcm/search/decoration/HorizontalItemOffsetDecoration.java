/*
 * Adds horizontal spacing between items of a list laid out by a LinearLayoutManager: every item
 * gets offset pixels on its trailing side, and the first item also gets them on its leading side.
 * In right-to-left layouts the sides swap. For example, with the default 9dp in a left-to-right
 * layout, item 0 gets 9dp left and 9dp right, and item 1 gets only 9dp right.
 */
package com.cmcm.search.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.live.utils.DimenUtils;
import com.cmcm.util.LanguageUtil;

public class HorizontalItemOffsetDecoration extends RecyclerView.ItemDecoration {
    public static final int DEFAULT_OFFSET = DimenUtils.dp2px(9.0F);
    /**
     * Stored in pixels; the float constructor converts its dp argument before storing it.
     */
    public int offset = DEFAULT_OFFSET;

    public HorizontalItemOffsetDecoration() {
    }

    public HorizontalItemOffsetDecoration(float offset) {
        this.offset = DimenUtils.dp2px(offset);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Any other layout manager, or none, gets no offsets at all.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int position = ((LinearLayoutManager) layoutManager).getPosition(view);

        if(LanguageUtil.isLayoutRTL()) {
            if (position == 0) {
                outRect.right = offset;
            }
            outRect.left = offset;
        } else {
            if (position == 0) {
                outRect.left = offset;
            }
            outRect.right = offset;
        }
    }
}
