/*
 * Clips its own drawing to a rounded rectangle with 120dp corner radii over the measured bounds,
 * filling with the transparent color before and after the clip. The setWillNotDraw(false) call in
 * the constructor is what makes the framework call onDraw for this layout.
 */
package com.cmcm.game.turnplate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;

public class RoundFrameLayout extends FrameLayout {

    public RectF       rect = new RectF();
    public Path        path = new Path();
    public Paint       mPaint;

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mPaint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        rect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());

        mPaint.setColor(ApplicationDelegate.getApplication().getResources().getColor(R.color.transparent));
        canvas.drawRect(rect, mPaint);

        path.reset();
        path.moveTo(0, 0);
        path.addRoundRect(rect, DimenUtils.dp2px(120f), DimenUtils.dp2px(120f), Path.Direction.CW);
        path.close();
        // The clip stays on the canvas for the super.onDraw call below, so that drawing is limited
        // to the rounded shape.
        canvas.clipPath(path);
        mPaint.setColor(ApplicationDelegate.getApplication().getResources().getColor(R.color.transparent));
        canvas.drawRect(rect, mPaint);
        super.onDraw(canvas);
    }

}
