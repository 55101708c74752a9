package com.app.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Backgrounds of labels and item cards: a rectangle with its own radius at each corner, in the
 * order top-left, top-right, bottom-right, bottom-left (callers mirror them for right-to-left
 * layouts by swapping the pairs).
 */
public class DrawableUtils {

    public static Drawable getBackgroundDrawable(float topLeft, float topRight, float bottomRight,
                                                 float bottomLeft, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(radii(topLeft, topRight, bottomRight, bottomLeft));
        drawable.setColor(color);
        return drawable;
    }

    /**
     * A left-to-right gradient through the comma-separated colours ("#FF0000,#0000FF"); one colour
     * gives a flat fill.
     */
    public static Drawable getBackgroundGradientDrawable(float topLeft, float topRight, float bottomRight,
                                                         float bottomLeft, String colors) {
        String[] parts = colors.split(",");
        int[] values = new int[Math.max(2, parts.length)];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Color.parseColor(parts[i].trim());
        }
        if (parts.length == 1) {
            values[1] = values[0];
        }
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, values);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(radii(topLeft, topRight, bottomRight, bottomLeft));
        return drawable;
    }

    private static float[] radii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        return new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
    }
}
