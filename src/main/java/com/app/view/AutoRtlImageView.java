package com.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose picture (back arrows and the like) is mirrored when the layout runs right to
 * left.
 */
public class AutoRtlImageView extends AppCompatImageView {
    // Screens whose picture must not turn in right-to-left layouts switch this off.
    private boolean mirrored = true;

    public AutoRtlImageView(Context context) {
        super(context);
    }

    public AutoRtlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRtlImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mirrored && getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            canvas.save();
            canvas.scale(-1f, 1f, getWidth() / 2f, getHeight() / 2f);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
