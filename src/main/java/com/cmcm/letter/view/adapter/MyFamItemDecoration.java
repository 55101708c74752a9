/*
 * Adds an 8 dp gap below every item; the base call first sets all offsets to zero.
 */
package com.cmcm.letter.view.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.live.utils.DimenUtils;

public class MyFamItemDecoration extends RecyclerView.ItemDecoration {

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		super.getItemOffsets(outRect, view, parent, state);
		outRect.bottom = DimenUtils.dp2px(8.0F);
	}
}
