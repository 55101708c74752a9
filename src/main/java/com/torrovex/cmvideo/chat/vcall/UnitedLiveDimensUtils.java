/*
 * Computes screen rectangles for side-by-side video tiles, and maps a rectangle from host-frame
 * coordinates onto a surface. The three tile getters share one formula: top at 130/368 of the
 * window width, tile width equal to window width divided by hostSize + 1, and height at 640/368 of
 * the tile width. They differ only in which tile slot sets the left edge.
 */
package com.torrovex.cmvideo.chat.vcall;

import android.graphics.Rect;
import android.util.Log;

import com.app.live.utils.DimenUtils;

public class UnitedLiveDimensUtils {

    public static Rect getFirstRect(int hostSize) {
        // Multiplying before dividing keeps integer precision. Example with a 1080 px wide window
        // and hostSize 2: top = 140400/368 = 381, width = 360, height = 230400/368 = 626, so the
        // first rect is (0,381,360,1007).
        int top = DimenUtils.getWindowWidth() * 130 / 368;
        // hostSize + 1 must not be zero, or this integer division throws ArithmeticException.
        int width = DimenUtils.getWindowWidth() / (hostSize + 1);
        int height = 640 * width / 368;
        Rect rect = new Rect(0, top, width, top + height);
        Log.d("lxzlxz123", "getFirstRect : " + rect);
        return rect;
    }

    public static Rect getSecondRect(int hostSize) {
        int top = DimenUtils.getWindowWidth() * 130 / 368;
        int width = DimenUtils.getWindowWidth() / (hostSize + 1);
        int height = 640 * width / 368;
        // Same sizes as the first tile, shifted one tile width right; with the numbers above this
        // gives (360,381,720,1007).
        Rect rect = new Rect(width, top, 2 * width, top + height);
        Log.d("lxzlxz123", "getSecondRect : " + rect);
        return rect;
    }

    public static Rect getThirdRect(int hostSize) {
        int top = DimenUtils.getWindowWidth() * 130 / 368;
        int width = DimenUtils.getWindowWidth() / (hostSize + 1);
        int height = 640 * width / 368;
        // Third slot; with the numbers above this gives (720,381,1080,1007).
        return new Rect(2 * width, top, 3 * width, top + height);
    }


    /**
     * Scales the given rect onto the surface and centers it along the
     * axis that overflows.
     */
    public static Rect computeScaledRect(int top, int left, int width, int height, int hostWidth, int surfaceWidth, int hostHeight, int surfaceHeight) {

        // Worked example with host 368x640 and surface 720x1280: aspectRatio = 1.9565,
        // measuredHeight = 1252 (≤ 1292) and scaleWidth = 654 (> 646). So factorX = 1280/720 =
        // 1.778, and the rect is shifted horizontally by (654 − 640)/2 = 7.
        Rect rect = new Rect();
        float aspectRatio = surfaceWidth / (float) hostWidth;
        int measuredHeight = Math.round((float) hostHeight * aspectRatio);
        int scaleWidth = Math.round((float) surfaceHeight / aspectRatio);
        float factorX;
        boolean ySelected;
        // The 1.01 multipliers give a 1% tolerance before the height is judged to fit and the
        // width to overflow.
        if (measuredHeight <= (int) ((double) surfaceHeight * 1.01D) && scaleWidth > (int) ((double) hostHeight * 1.01D)) {
            factorX = (float) surfaceHeight / (float) surfaceWidth;
            ySelected = false;
        } else {
            factorX = (float) hostHeight / (float) hostWidth;
            ySelected = true;
        }
        rect.top = Math.round((float) top * factorX);
        rect.left = Math.round((float) left * factorX);
        rect.bottom = Math.round((float) (top + height) * factorX);
        rect.right = Math.round((float) (left + width) * factorX);
        // Edges are only re-centred when the factor enlarges by more than 1%. With top 100, left 0
        // and size 100 in the example above, the scaled rect (0,178,178,356) becomes left −7,
        // right 171.
        if ((double) factorX > 1.01D) {
            if (ySelected) {
                int offset = (measuredHeight - surfaceHeight) / 2;
                rect.top -= offset;
                rect.bottom -= offset;
            } else {
                int offset = (scaleWidth - hostHeight) / 2;
                rect.left -= offset;
                rect.right -= offset;
            }
        }

        return rect;
    }
}
