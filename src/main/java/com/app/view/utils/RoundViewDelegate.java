package com.app.view.utils;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Rounds the corners of the view it draws for: the view sets the size on each layout, and before
 * drawing saves the canvas clipped to the rounded rectangle (the view restores it afterwards).
 */
public class RoundViewDelegate {
    private final View view;
    private final RectF rect = new RectF();
    private final Path path = new Path();
    private float radius;

    public RoundViewDelegate(View view) {
        this.view = view;
    }

    public void setRectAdius(float radius) {
        this.radius = radius;
        rebuild();
    }

    public void roundRectSet(int width, int height) {
        rect.set(0, 0, width, height);
        rebuild();
    }

    public void canvasSetLayer(Canvas canvas) {
        canvas.save();
        if (radius > 0 && !rect.isEmpty()) {
            canvas.clipPath(path);
        }
    }

    private void rebuild() {
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        view.invalidate();
    }
}
