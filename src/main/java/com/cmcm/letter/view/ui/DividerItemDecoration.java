package com.cmcm.letter.view.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.live.utils.DimenUtils;

/**
 * Draws a divider under every non-header row in vertical mode, or after every item in horizontal
 * mode. mPaint and mInsetPaint must be set before the first draw.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	public int mOrientation;
	
	public Paint mInsetPaint;
	public Paint mPaint;
	public int mItemSize;
	public int headerCount = 0;
	
	public void drawVertical(Canvas canvas, RecyclerView parent) {
	  // The inset width is 80dp plus start padding, e.g. 240px plus padding at density 3.
	  int x = DimenUtils.dp2px(80) + parent.getPaddingStart();
	  int right = parent.getWidth() - parent.getPaddingEnd();

	  final int childCount = parent.getChildCount();
	  for (int i = 0; i < childCount; i++) {
	    final View child = parent.getChildAt(i);
	    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
	    final int top = child.getBottom() + params.bottomMargin;
	    final int bottom = top + mItemSize;
	    final int position = parent.getChildAdapterPosition(child);
	    
	    if(position >= headerCount) {
			// The full-width bar is drawn first, then the inset paint covers its first x pixels,
			// so the last item's divider stays entirely mPaint.
			canvas.drawRect(0, top, right, bottom, mPaint);

			// inset part of the divider, skipped for the last item
			if (position != parent.getAdapter().getItemCount() - 1) {
				canvas.drawRect(0, top, x, bottom, mInsetPaint);
			}
		}
  }
}
	
	public void drawHorizontal(Canvas canvas, RecyclerView parent) {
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
			// Headers get a fixed 8dp gap, and drawVertical paints nothing under them.
			if(position < headerCount){
				outRect.set(0, 0, 0, DimenUtils.dp2px(8));

			}else{
				outRect.set(0, 0, 0, mItemSize);
			}
		}
		else{
		     // Horizontal lists reserve mItemSize to the right of each item, and drawHorizontal
		     // fills that space.
		     outRect.set(0, 0, mItemSize, 0);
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
