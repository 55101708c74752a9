package com.torrovex.video.chat.manager.entry;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.DensityUtil;

/**
 * Spacing of the entry grids (the bottom panel's fold grid, the co-host push-talk list): every row
 * after the first keeps a gap above it.
 */
public class EntryItemDecoration extends RecyclerView.ItemDecoration {

    public final int rowGap = DensityUtil.dp2px(10);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        outRect.set(0, position >= spanCount ? rowGap : 0, 0, 0);
    }
}
