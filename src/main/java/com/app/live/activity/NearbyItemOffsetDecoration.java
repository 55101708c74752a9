/*
 * Spaces single-span grid cells with a full gap at the outer side, half at the inner side, and a
 * full gap on top, mirrored in RTL. The gap comes from the SDK's common item spacing in dp,
 * converted to pixels once for the class.
 */
package com.app.live.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.LinkliveSDK;
import com.app.util.LanguageUtil;

import app.net.callback.DensityUtil;

public class NearbyItemOffsetDecoration extends RecyclerView.ItemDecoration {
    /**
     * Computed once at class initialization, so the SDK must be ready before this decoration is
     * first referenced.
     */
    public static final int itemSpace = DensityUtil.dp2px(LinkliveSDK.getInstance().getCalvaTraInterface().getCommonItemSpace());


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) lp;
            int spanSize = layoutParams.getSpanSize();
            if (spanSize == 1) {
                int spanIndex = layoutParams.getSpanIndex();
                // With itemSpace 12 in a left-to-right layout, span 0 gets left 12 and right 6,
                // and any other span gets left 6 and right 12. The middle gap becomes 12, like the
                // outer edges. Multi-span items get nothing.
                if (spanIndex == 0) {
                    // In RTL, span 0 lies on the right, so its full gap moves to the right side.
                    if (LanguageUtil.isLayoutRTL()) {
                        outRect.left = itemSpace / 2;
                        outRect.right = itemSpace;
                        outRect.top = itemSpace;
                    }else {
                        outRect.left = itemSpace;
                        outRect.right = itemSpace / 2;
                        outRect.top = itemSpace;
                    }

                } else {
                    if (LanguageUtil.isLayoutRTL()) {
                        outRect.left = itemSpace;
                        outRect.right = itemSpace / 2;
                        outRect.top = itemSpace;
                    } else {
                        outRect.left = itemSpace / 2;
                        outRect.right = itemSpace;
                        outRect.top = itemSpace;
                    }
                }
            }
        }
    }
}
