/*
 * Decorates a RecyclerView with a divider mItemSize thick, drawn with mPaint. When mOrientation is
 * 1 and headerCount is positive, getItemOffsets reserves mItemSize below adapter position 0 only,
 * and drawVertical paints that gap. Any other orientation draws a bar to the right of every
 * visible child without reserving space for it.
 */
package com.cmcm.letter.view.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerInMsg extends RecyclerView.ItemDecoration {

	public int mOrientation;
	
	public Paint mPaint;
	public int mItemSize;
	public int headerCount = 0;
	
	public void drawVertical(Canvas canvas, RecyclerView parent) {
	  int left = 0;
	  int right = parent.getWidth() - parent.getPaddingEnd();
	  
	  // Uses child index 0, the first laid-out child, and draws only while it is adapter
	  // position 0. The left edge is 0, so start padding is not applied.
	  if(headerCount > 0 && parent.getChildCount()>0
	      && parent.getChildAdapterPosition(parent.getChildAt(0)) == 0){
		View child = parent.getChildAt(0);
		RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
		// The bar fills the gap that getItemOffsets reserved: a child bottom of 120 with no margin
		// and an mItemSize of 2 paints from 120 to 122.
		int top = child.getBottom() + params.bottomMargin;
		int bottom = top + mItemSize;
  	    canvas.drawRect(left, top, right, bottom, mPaint);
	  }
  }
	
	public void drawHorizontal(Canvas canvas, RecyclerView parent) {
	  // Each bar spans the parent's height inside its top and bottom padding.
	  final int top = parent.getPaddingTop();
	  final int bottom = parent.getHeight() - parent.getPaddingBottom();

	  final int childCount = parent.getChildCount();
	  for (int i = 0; i < childCount; i++) {
	      final View child = parent.getChildAt(i);
	      final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
	      final int left = child.getRight() + params.rightMargin;
	      final int right = left + mItemSize;
	      canvas.drawRect(left, top, right, bottom, mPaint);
	  }
 }
	
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
			RecyclerView.State state) {
		// orientation 1 is the vertical list
		if(mOrientation == 1){
			int position = parent.getChildAdapterPosition(view);
			if(headerCount > 0 && position == 0){
				outRect.set(0, 0, 0, mItemSize);
			}
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if(mOrientation == 1){
		     drawVertical(c, parent);
		}
		else{
		     drawHorizontal(c, parent);
		 }
	}
	

}
