/*
 * Paints a row of equal circles, one per item, with a highlight circle over the current item, all
 * straight onto the canvas. The measured size comes from the item count, radius and spacing, so
 * setItemCount asks for a new layout while setPosition only redraws.
 */
package com.app.widget.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.app.livesdk.R;

public class IndicatorView extends View {

    public Paint normalPaint, indicatorPaint;
    public float radius, selectedRadius, spacing;
    public int normalColor = Color.parseColor("#7FFFFFFF"), indicatorColor = Color.parseColor("#FF2BF1FE");
    public int itemCount = 0;
    public int currentIndex;

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView);
        int color = ta.getColor(R.styleable.IndicatorView_normalColor, 0);
        // A styled colour of 0, whether unset or fully transparent, keeps the default.
        if (color != 0) {
            normalColor = color;
        }
        color = ta.getColor(R.styleable.IndicatorView_IndicatorColor, 0);
        if (color != 0) {
            indicatorColor = color;
        }
        ta.recycle();
        normalPaint = new Paint();
        normalPaint.setAntiAlias(true);
        normalPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        normalPaint.setColor(normalColor);

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        indicatorPaint.setColor(indicatorColor);
        // Radius, highlight radius and gap all start at 3 dp.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, this.getResources().getDisplayMetrics());
        selectedRadius = radius;
        spacing = radius;
    }

    public void setColors(int normalColor, int indicatorColor) {
        this.normalColor = normalColor;
        normalPaint.setColor(normalColor);
        this.indicatorColor = indicatorColor;
        indicatorPaint.setColor(indicatorColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 0; i < itemCount; i++) {
            // Centres step by one gap plus one diameter: with a 6 px radius and gap, circle i sits
            // at x = 12 + 18i, y = 12.
            float cx = spacing + radius + (spacing + 2 * radius) * i;
            float cy = spacing + radius;
            canvas.drawCircle(cx, cy, radius, normalPaint);
        }
        // The highlight is drawn last so that it covers the circle of the current item.
        float cx = spacing + radius + (spacing + 2 * radius) * currentIndex;
        float cy = spacing + radius;
        canvas.drawCircle(cx, cy, selectedRadius, indicatorPaint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are overridden: each circle needs a gap before it, plus one trailing
        // gap, so four items with a 6 px radius and gap measure 6 + 4 × 18 = 78 px wide and 24 px
        // high.
        int width = (int) (spacing + itemCount * (spacing + 2 * radius));
        int height = (int) ((spacing + radius) * 2);
        setMeasuredDimension(width, height);
    }

    public void setItemCount(int count) {
        this.itemCount = count;
        // An index past the new count falls back to the first item.
        if (currentIndex >= count) {
            currentIndex = 0;
        }
        requestLayout();
        invalidate();
    }

    public void setPosition(int index) {
        if (itemCount > 0) {
            // Larger indexes wrap, so 5 with four items selects item 1; with no items the call is
            // ignored.
            this.currentIndex = index % itemCount;
            invalidate();
        }
    }

    /**
     * These setters only store values, which show after the next measure and draw.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        this.selectedRadius = radius;
    }

    public void setSpace(float space) {
        this.spacing = space;
    }
}
