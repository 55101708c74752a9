/*
 * Draws a horizontal pill-shaped progress bar: a full-width track with rounded ends in a resource
 * color, and a white rounded fill whose length follows the progress value. setProgress stores the
 * value and schedules a redraw through postInvalidate.
 */
package com.app.sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.app.livesdk.R;

public class StickersDownloadProgressBar extends View {
    public final int trackColor = getResources().getColor(R.color.bg_progress_sticker_download);
    public final int progressColor = Color.WHITE;
    
    public Paint paint = null;
    public RectF rect = null;
    public float progress;

    public StickersDownloadProgressBar(Context context) {
        this(context,null);
    }

    public StickersDownloadProgressBar(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public StickersDownloadProgressBar(Context context, AttributeSet attrs,int defStyle) {
        super(context,attrs,defStyle);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        rect = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        final int w = getWidth();
        final int h = getHeight();
        // r is half the height, which is the radius of both rounded ends.
        final int r = h / 2;
        
        paint.setColor(trackColor);
        // The left end is the half-circle from 90 to 270 degrees in the h x h square at the left
        // edge, and the right end is the other half in the square at w - h; the rectangle between
        // the two centres fills the middle. For w = 100 and h = 10, the ends sit in 0..10 and
        // 90..100 and the body spans 5..95.
        rect.set(0, 0, h, h);
        canvas.drawArc(rect, 90, 180, false, paint);
        rect.set(w - h, 0, w, h);
        canvas.drawArc(rect, 270, 180, false, paint);
        rect.set(r, 0, w - r, h);
        canvas.drawRect(rect, paint);
        
        // Progress is used as a fraction from 0 to 1, and a value of zero or less draws no fill.
        // dw = progress * (w - h), so 0.5 with w = 100 and h = 10 gives 45: the right end of the
        // fill sits in 45..55 and its body spans 5..50.
        if (Float.compare(progress, 0.0f) > 0) {
        	final int dw = (int) (progress * (w - h));
        	paint.setColor(progressColor);
        	rect.set(0, 0, h, h);
            canvas.drawArc(rect, 90, 180, false, paint);
            rect.set(dw, 0, dw + h, h);
            canvas.drawArc(rect, 270, 180, false, paint);
            rect.set(r, 0, dw + r, h);
            canvas.drawRect(rect, paint);
        }
    }
    
    public void setProgress(float progress) {
    	this.progress = progress;
    	// postInvalidate can be called from any thread, so progress updates do not have to be sent
    	// to the UI thread.
    	postInvalidate();
    }
}
