/*
 * Spaces items of a LinearLayoutManager list: each item gets the space on its trailing side, the
 * first also on its leading side, mirrored for right-to-left; other layout managers get none.
 */
package com.app.search.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.DensityUtil;
import com.app.livesdk.LinkliveSDK;
import com.app.util.LanguageUtil;

/**
 * RecyclerView offset
 */
public class HorizontalItemOffsetDecoration extends RecyclerView.ItemDecoration {

    /**
     * Read from the SDK and converted once at class load; used by the no-argument constructor.
     */
    private static final int DEFAULT_SPACE = DensityUtil.toPx(LinkliveSDK.getInstance().getCalvaTraInterface().getCommonItemSpace());
    private int itemSpace =  DEFAULT_SPACE;

    public HorizontalItemOffsetDecoration() {
    }

    public HorizontalItemOffsetDecoration(float space) {
        itemSpace = DensityUtil.toPx(space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int index = ((LinearLayoutManager) layoutManager).getPosition(view);
        // With itemSpace 8, left-to-right, three items: item 0 gets left 8 and right 8, items 1
        // and 2 right 8, giving 8 at both ends and between neighbours.
        if (LanguageUtil.isLayoutRTL()){
            if (index == 0){
                outRect.right = itemSpace;
            }
            outRect.left = itemSpace;
        }else {
            if (index == 0){
                outRect.left = itemSpace;
            }
            outRect.right = itemSpace;
        }

    }
}
