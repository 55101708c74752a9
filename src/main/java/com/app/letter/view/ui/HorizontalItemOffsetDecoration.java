/*
 * Spaces the items of a RecyclerView that uses a LinearLayoutManager: the first item gets the gap
 * on both sides and every item gets it on its trailing side, mirrored for right-to-left layouts.
 */
package com.app.letter.view.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.utils.DimenUtils;
import com.app.util.LanguageUtil;

public class HorizontalItemOffsetDecoration extends RecyclerView.ItemDecoration {
    public static final int defaultSpacing = DimenUtils.dp2px(9f);
    /**
     * Per-instance gap in pixels, defaulting to 9dp; a change shows on the next layout pass.
     */
    public int spacing = defaultSpacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Other layout managers get no offsets.
        if(!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int itemPosition = ((LinearLayoutManager) layoutManager).getPosition(view);

        if(LanguageUtil.isLayoutRTL()) {
            if (itemPosition == 0) {// 第一个
                outRect.right = spacing;
            }
            outRect.left = spacing;
        }else {
            if (itemPosition == 0) {// 第一个
                outRect.left = spacing;
            }
            outRect.right = spacing;
        }
    }
}
