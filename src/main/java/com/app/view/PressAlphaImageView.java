/*
 * Draws an ImageView at half opacity while it is pressed or keepPressed is set. The view makes
 * itself clickable after inflation so that presses are registered.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PressAlphaImageView extends ImageView {

    private boolean keepPressed = false;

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
            // Alpha 128 of 255 is about 50%. The whole image draws into one view-sized layer,
            // which restore then composites faded.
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
        // Without this, a non-clickable ImageView would get no pressed state and so never fade.
        setClickable(true);
    }

    public void setKeepPressed(boolean keepPressed) {
        this.keepPressed = keepPressed;
        invalidate();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // onDraw reads the pressed state, so a redraw is requested at once rather than waiting for
        // another cause.
        invalidate();
    }
}
