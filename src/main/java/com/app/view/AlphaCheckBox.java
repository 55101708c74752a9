/*
 * Draws the image at half opacity while the checked flag is false and at full opacity while it is
 * true, so the check state shows only as dimming.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AlphaCheckBox extends ImageView {
    public AlphaCheckBox(Context context) {
        super(context);
    }

    public AlphaCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean mbChecked = false;

    public boolean isChecked() {
        return mbChecked;
    }

    public void setChecked(boolean b) {
        mbChecked = b;
        // A redraw is needed because the flag is read only in onDraw.
        invalidate();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!isChecked()) {
            // Drawing through an offscreen layer with alpha 128 out of 255 renders the image at
            // about half opacity, and restore composites that layer back onto the canvas.
            canvas.saveLayerAlpha(
                    new RectF(0, 0, getWidth(), getHeight()),
                    128, Canvas.ALL_SAVE_FLAG);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }

}
