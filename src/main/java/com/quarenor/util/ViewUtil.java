package com.quarenor.util;

import android.graphics.Matrix;
import android.view.View;

/**
 * View helpers of the capture and video screens.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    public static void switchVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The transform that shows a media frame of mediaWidth x mediaHeight (swapped when
     * invertDimensions) in a view of viewWidth x viewHeight at its own aspect ratio, filling the
     * view and centred (the overflow is cut off).
     */
    public static Matrix getAspectRatioMatrix(int viewWidth, int viewHeight, int mediaWidth, int mediaHeight, boolean invertDimensions) {
        float mw = invertDimensions ? mediaHeight : mediaWidth;
        float mh = invertDimensions ? mediaWidth : mediaHeight;
        Matrix matrix = new Matrix();
        if (viewWidth == 0 || viewHeight == 0 || mw == 0 || mh == 0) return matrix;
        // The view stretches the frame to its own size; undo that, then scale up to fill.
        float fill = Math.max(viewWidth / mw, viewHeight / mh);
        float sx = mw * fill / viewWidth;
        float sy = mh * fill / viewHeight;
        matrix.setScale(sx, sy, viewWidth / 2f, viewHeight / 2f);
        return matrix;
    }
}
