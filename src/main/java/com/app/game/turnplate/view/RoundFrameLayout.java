/*
 * Clips the layout's own drawing to a rounded rectangle with 120dp corner radii that covers its
 * measured size.
 */
package com.app.game.turnplate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.app.common.runtime.ApplicationDelegate;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;

public class RoundFrameLayout extends FrameLayout {

    public RectF rect = new RectF();
    public Path path = new Path();
    public Paint mPaint = new Paint();

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; clearing this flag lets the clipping in onDraw run.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        rect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());

        mPaint.setColor(ApplicationDelegate.getApplication().getResources().getColor(R.color.transparent));
        canvas.drawRect(rect, mPaint);

        path.reset();
        path.moveTo(0, 0);
        path.addRoundRect(rect, DimenUtils.dp2px(120), DimenUtils.dp2px(120), Path.Direction.CW);
        path.close();

        // The clip is applied with no save and restore, so it stays in force for everything drawn
        // later on this canvas, including super.onDraw.
        canvas.clipPath(path);

        mPaint.setColor(ApplicationDelegate.getApplication().getResources().getColor(R.color.transparent));
        canvas.drawRect(rect, mPaint);

        super.onDraw(canvas);
    }
}
