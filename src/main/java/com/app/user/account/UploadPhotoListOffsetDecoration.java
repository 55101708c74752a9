/*
 * Spaces items in a grid RecyclerView. Each single-span item gets a fixed bottom gap and
 * horizontal insets chosen by its column, so the outer edges stay flush and the inner gaps are
 * split between neighbours. Items without grid layout params, or that span more than one column,
 * get no offsets set here.
 */
package com.app.user.account;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.utils.DimenUtils;

public class UploadPhotoListOffsetDecoration extends RecyclerView.ItemDecoration {
    public static final int ITEM_SPACING = DimenUtils.dp2px(4);
    public static final int ITEM_BOTTOM_SPACING = DimenUtils.dp2px(12);

    public UploadPhotoListOffsetDecoration() {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (!(lp instanceof GridLayoutManager.LayoutParams)) {
        } else {
            GridLayoutManager.LayoutParams sglp = (GridLayoutManager.LayoutParams) lp;
            if (sglp.getSpanSize() != 1) {
            } else {
                // Span 0 gets only a right inset, span 1 gets both, and any higher span gets only
                // a left one. If ITEM_SPACING were 8px, neighbouring columns would sit 4 + 4 = 8px
                // apart while the outer edges stay at 0.
                int position = sglp.getSpanIndex();
                switch (position) {
                    case 0:
                        outRect.left = 0;
                        outRect.right = ITEM_SPACING / 2;
                        outRect.bottom = ITEM_BOTTOM_SPACING;
                        break;
                    case 1:
                        outRect.left = ITEM_SPACING / 2;
                        outRect.right = ITEM_SPACING / 2;
                        outRect.bottom = ITEM_BOTTOM_SPACING;
                        break;
                    default:
                        outRect.left = ITEM_SPACING / 2;
                        outRect.right = 0;
                        outRect.bottom = ITEM_BOTTOM_SPACING;
                }

            }
        }
    }
}
