/*
 * Gives every RecyclerView item the same spacing on its left, right and top, and leaves its bottom
 * unchanged. As a result, items side by side end up 2 × spacing apart, while vertically stacked
 * items are one spacing apart.
 */
package com.app.live.activity;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SingleRowItemOffsetDecoration extends RecyclerView.ItemDecoration {

	public int spacing;

	public SingleRowItemOffsetDecoration(int spacing) {
		this.spacing = spacing;
	}
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state ) {
		if (outRect == null) {
			return;
		}
		outRect.left = spacing;
		outRect.right = spacing;
		outRect.top = spacing;
	}
}
