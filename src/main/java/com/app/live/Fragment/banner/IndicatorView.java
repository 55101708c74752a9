/*
 * Draws a row of circles, one per item, then overdraws the circle at activeIndex with activePaint.
 * onMeasure sizes the view to fit itemCount circles, and setItemCount triggers a new layout and
 * draw while setPosition only redraws. Colors are copied into the paints at construction, so later
 * changes to normalColor or activeColor show only if initPaints runs again.
 */
package com.app.live.Fragment.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class IndicatorView extends View {
    public float radius;

    public float space;

    public int activeIndex;

    public Paint normalPaint;

    public Paint activePaint;

    public int normalColor = Color.parseColor("#7FFFFFFF");

    public int activeColor = Color.parseColor("#FF2BF1FE");

    public int itemCount = 0;

    public float activeRadius;

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        normalPaint = new Paint();
        normalPaint.setAntiAlias(true);
        normalPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        normalPaint.setColor(normalColor);

        activePaint = new Paint();
        activePaint.setAntiAlias(true);
        activePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        activePaint.setColor(activeColor);
        // Radius, active radius and spacing all default to 3dp, and calling initPaints again
        // resets them.
        radius = activeRadius = space = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                3, getResources().getDisplayMetrics());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 绘制正常状态的圆点
        for (int i = 0; i < itemCount; i++) {
            // Centers step by one diameter plus one space: with the 3dp defaults circles sit at x
            // = 6dp, 15dp, 24dp and so on, all at y = 6dp.
            float centerX = space + radius + i * (2 * radius + space);
            float centerY = space + radius;
            canvas.drawCircle(centerX, centerY, radius, normalPaint);
        }

        //绘制当前选中的圆点
        float centerX = space + radius + activeIndex * (2 * radius + space);
        float centerY = space + radius;
        canvas.drawCircle(centerX, centerY, activeRadius, activePaint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the parent's constraints; e.g. 4 items at 3dp give (6 + 3) * 4 + 3 = 39dp wide
        // and 12dp high.
        int width = (int) ((radius * 2 + space) * itemCount + space);
        int height = (int) (2 * (space + radius));
        setMeasuredDimension(width, height);
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        if (activeIndex >= itemCount) {
            activeIndex = 0;
        }
        requestLayout();
        invalidate();
    }

    public void setPosition(int position) {
        if (itemCount > 0) {
            // Wraps the index, so with 4 items position 6 selects circle 2; with no items the call
            // is ignored, avoiding a division by zero.
            activeIndex = position % itemCount;
            invalidate();
        }
    }

    public void setRadius(int radius) {
        // Keeps the active circle the same size as the others; neither this nor setSpace requests
        // a new layout or draw, so values apply on the next measure and draw.
        this.radius = radius;
        this.activeRadius = radius;
    }

    public void setSpace(float space) {
        this.space = space;
    }
}
