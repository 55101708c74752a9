/*
 * Draws a translucent black pie over a 50dp circle centred in the view. The pie covers the share
 * of progress not yet reached, so the clear part grows clockwise from the top as setProgress moves
 * from 0 to 100.
 */
package com.app.game.turnplate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.app.live.utils.DimenUtils;

public class DarkProgressBar extends View {

    public Paint mPaint;
    public RectF mRect;
    public int mProgress = 0;

    public DarkProgressBar(Context context) {
        super(context);
        init();
    }

    public DarkProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化
     */
    public final void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.argb(0x80, 0, 0, 0));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The covered angle is the remainder: progress 25 gives 360 - 90 = 270 degrees.
        float angle = 360 - mProgress * 3.6f;
        // Starting at -90 - angle and sweeping angle degrees always ends the wedge at the top;
        // progress 25 covers from 3 o'clock round to 12.
        canvas.drawArc(mRect, -90 - angle, angle, true, mPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int size = DimenUtils.dp2px(50) / 2;
        mRect = new RectF(w / 2 - size, h / 2 - size, w / 2 + size, h / 2 + size);
    }

    /**
     * 设置进度
     *
     * @param progress percent of progress
     */
    public void setProgress(int progress) {
        mProgress = progress;
        postInvalidate();
    }
}
