/*
 * Gives every row an 8 dp bottom gap, converted to pixels by DensityUtil, on top of the default
 * item offsets.
 */
package com.app.letter.view.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.DensityUtil;

public class MyFamItemDecoration extends RecyclerView.ItemDecoration{

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        super.getItemOffsets(outRect, view, parent, state);
        // bottom
        outRect.bottom = DensityUtil.dipToPx(8.0F);
    }
}
