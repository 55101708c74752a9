/*
 * Adds equal horizontal gaps between items of a LinearLayoutManager list. Every item gets the
 * offset on its trailing side and the first item also on its leading side, mirrored for
 * right-to-left layouts.
 */
package com.cmcm.letter.view.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.live.utils.DimenUtils;
import com.cmcm.util.LanguageUtil;

public class HorizontalItemOffsetDecoration extends RecyclerView.ItemDecoration {
    public static final int defaultOffset = DimenUtils.dp2px(9);
    public int offset = defaultOffset;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();

        // With any other layout manager, this decoration sets no offset.
        if(!(lm instanceof LinearLayoutManager))
            return;

        int position = ((LinearLayoutManager)lm).getPosition(view);

        if(LanguageUtil.isLayoutRTL()){
            if(position == 0){
                outRect.right = offset;
            }
            outRect.left = offset;
        }else{
            if(position == 0){
                outRect.left = offset;
            }
            outRect.right = offset;
        }
    }
}
