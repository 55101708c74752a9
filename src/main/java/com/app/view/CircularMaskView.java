/*
 * Paints white over everything outside a rounded rectangle that fills the view, leaving the inside
 * transparent. Content placed behind it therefore shows with rounded corners of radius mRadius.
 * Each draw rebuilds the rounded shape from four corner circles and two crossing rectangles, then
 * clips it out before filling. Touches are never handled, so they reach other views.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CircularMaskView extends View{
    public Paint paint = new Paint();
    public Path path = new Path();
    public RectF rectF1 = new RectF();
    public RectF rectF2 = new RectF();
    
    /**
     * Corner radius in pixels, read on each onDraw; zero leaves just the full rectangle, so
     * nothing is painted.
     */
    public int mRadius = 0;
   
 
    public CircularMaskView(Context context)
    {
        super(context);
 
    }
 
    public CircularMaskView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
 
    public CircularMaskView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
 
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false reports the touch as not consumed, so it is offered to other views.
        return false;
    }
    
    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
 
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setTextSize(30);
        
        // The two rectangles form a cross, for example on a 100x60 canvas with radius 10, 10..90
        // by 0..60 and 0..100 by 10..50, and the circles fill the four corner gaps.
        rectF1.left = mRadius;
        rectF1.top = 0;
        rectF1.right = canvas.getWidth() - mRadius;
        rectF1.bottom = canvas.getHeight();
        rectF2.left = 0;
        rectF2.top = mRadius;
        rectF2.right = canvas.getWidth();
        rectF2.bottom = canvas.getHeight() - mRadius;
        path.reset();
        path.addCircle(mRadius, mRadius, mRadius, Path.Direction.CCW);
        path.addCircle(canvas.getWidth() - mRadius, mRadius, mRadius, Path.Direction.CCW);
        path.addCircle(mRadius, canvas.getHeight() - mRadius, mRadius,
                Path.Direction.CCW);
        path.addCircle(canvas.getWidth() - mRadius, canvas.getHeight() - mRadius, mRadius,
                Path.Direction.CCW);
        
        path.addRect(rectF1, Path.Direction.CCW);
        path.addRect(rectF2, Path.Direction.CCW);
        
        // All shapes share one winding direction, so overlaps stay inside the union. DIFFERENCE
        // removes that rounded area from the clip, so the fill only covers the corners outside it.
        canvas.clipPath(path, Region.Op.DIFFERENCE);  // 声明剪切区域
 
        canvas.drawColor(Color.WHITE);
    }
    
    public void setRadius(int radius){
    	mRadius = radius;
    }
}
