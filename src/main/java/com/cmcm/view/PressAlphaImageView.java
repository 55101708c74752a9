/*
 * Image view that draws at half opacity while pressed, or while keepPressed is set, which lets
 * callers hold the dimmed look.
 */
package com.cmcm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PressAlphaImageView extends ImageView {
    /**
     * When true, the view stays dimmed even after the touch ends; use setKeepPressed so the change
     * is redrawn.
     */
    public boolean keepPressed = false;
    
    public PressAlphaImageView(Context context) {
        super(context);
    }

    public PressAlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressAlphaImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        if (isPressed() || keepPressed) {
            // Draws the image into a layer at 128/255 alpha, then blends it back on restore().
            canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), 128, Canvas.ALL_SAVE_FLAG);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
    
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setClickable(true);
    }
    
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        invalidate();
    }
    
    public void setKeepPressed(boolean keepPressed) {
        this.keepPressed = keepPressed;
        // A redraw is needed because the field alone does not change what is drawn.
        invalidate();
    }
}
