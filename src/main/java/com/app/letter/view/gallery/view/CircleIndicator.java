package com.app.letter.view.gallery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The photo browser's page dots: one dot per page of the attached pager, the current page's dot
 * opaque, the others faded. It follows the pager's page changes.
 */
public class CircleIndicator extends View implements ViewPager.OnPageChangeListener {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ViewPager viewPager;
    public int current;

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            current = pager.getCurrentItem();
            pager.addOnPageChangeListener(this);
        }
        invalidate();
    }

    public int getPageCount() {
        return viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int count = getPageCount();
        if (count <= 1) {
            return;
        }
        float radius = getHeight() / 4f;
        float step = radius * 4;
        float start = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? 0xFFFFFFFF : 0x66FFFFFF);
            canvas.drawCircle(start + step * i, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
