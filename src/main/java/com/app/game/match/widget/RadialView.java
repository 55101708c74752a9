package com.app.game.match.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * The glow behind the match result: a radial gradient from the given colour at the centre to
 * transparent at the view's edge. radialColors holds the result dialog's two glows, [0] for the
 * result type 1, [1] for the others (as its resultColors).
 */
public class RadialView extends View {
    public static final int[] radialColors = {0xff333333, 0xfff4bb00};

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int radialColor = radialColors[1];

    public RadialView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadialView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRadialColor(int color) {
        radialColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        if (radius <= 0) {
            return;
        }
        paint.setShader(new RadialGradient(cx, cy, radius, radialColor,
                Color.argb(0, Color.red(radialColor), Color.green(radialColor), Color.blue(radialColor)),
                Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
