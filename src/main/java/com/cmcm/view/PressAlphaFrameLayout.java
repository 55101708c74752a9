/*
 * Frame layout that draws itself and its children at half opacity while pressed, and fully opaque
 * otherwise.
 */
package com.cmcm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 *  FrameLayout with alpha when clicking
 */
public class PressAlphaFrameLayout extends FrameLayout {

    public PressAlphaFrameLayout(Context context) {
        super(context);
    }

    public PressAlphaFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressAlphaFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isPressed()) {
            // 128 out of 255 is about 50% alpha; restore() blends the layer back onto the canvas.
            canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), 128, Canvas.ALL_SAVE_FLAG);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (isPressed()) {
            // Children are drawn here, so the layer dims them as well.
            canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), 128, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // A view that is not clickable gets no press state from touches, so the dimming would
        // never show for inflated layouts.
        setClickable(true);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // The press state does not trigger a redraw by itself, so this forces one to add or drop
        // the alpha layer.
        invalidate();
    }

}
