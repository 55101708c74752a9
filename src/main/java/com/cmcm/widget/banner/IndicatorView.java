/*
 * Draws mItemCount equally spaced circles with mPaint, then one circle of selectedRadius with
 * selectedPaint over the circle at mPosition; both paints must be assigned before drawing.
 */
package com.cmcm.widget.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class IndicatorView extends View {

    public Paint mPaint;
    public Paint selectedPaint;
    public float mRadius;
    public float selectedRadius;
    public int mPosition;
    public int mItemCount;
    public float spacing;

    public IndicatorView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        for(int i = 0 ; i < mItemCount; i ++) {
            // Each circle takes 2 * radius plus one spacing; with radius 4 and spacing 3 the
            // centers fall at 7, 18 and 29, all at height 7.
            float cx = spacing + mRadius + (2 * mRadius + spacing) * i;
            float cy = spacing + mRadius;
            canvas.drawCircle(cx, cy, mRadius, mPaint);
        }
        float cx = spacing + mRadius + (2 * mRadius + spacing) * mPosition;
        float cy = spacing + mRadius;
        canvas.drawCircle(cx, cy, selectedRadius, selectedPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overrides the size the parent asked for: the width is a leading gap plus one diameter
        // and one gap per item, so three items at radius 4 and spacing 3 give 36 by 14.
        setMeasuredDimension((int) (spacing + (2 * mRadius + spacing) * mItemCount),
                (int) (2 * (spacing + mRadius)));
    }

    public void setRadius(int radius) {
        mRadius = radius;
        selectedRadius = mRadius;
    }

    public void setSpace(float space) {
        spacing = space;
    }

    public void setItemCount(int itemCount) {
        mItemCount = itemCount;
        // A position past the new count falls back to 0, and a new layout is requested because the
        // measured width depends on the count.
        if (mPosition >= itemCount) {
            mPosition = 0;
        }
        requestLayout();
        invalidate();
    }

    public void setPosition(int position) {
        // A zero count is skipped, which avoids a modulo by zero; larger positions wrap, so
        // position 7 with 3 items selects circle 1.
        if(mItemCount > 0) {
            mPosition = position % mItemCount;
            invalidate();
        }
    }
}
