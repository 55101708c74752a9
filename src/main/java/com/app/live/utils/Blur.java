/*
 * Blurs a bitmap with a stack blur whose weights rise linearly toward the centre pixel and fall
 * again, so a radius of 2 weighs neighbours 1, 2, 3, 2, 1. Each pass keeps a running weighted sum
 * plus separate sums for the leaving and entering halves of the window, so each output pixel costs
 * a fixed number of updates whatever the radius. A circular buffer of div slots holds the window's
 * channel values, and positions beyond an edge repeat the nearest edge pixel.
 */
package com.app.live.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import java.lang.reflect.Array;

public class Blur {

    /**
     * Stack blur: a horizontal pass into separate r/g/b channels, then a vertical pass back into the pixels.
     * Returns null for a non-positive radius and the given bitmap when blurring fails.
     */
    @SuppressLint({"NewApi"})
    public static Bitmap blurBitmap(Bitmap bitmap, int radiusValue, boolean canReuseInBitmap) {
        Bitmap originBitmap = bitmap;
        try {
            int radius = radiusValue;
            // Without reuse the pixels go into a mutable copy and the caller's bitmap stays
            // untouched; with reuse the input itself is overwritten and must be mutable, otherwise
            // setPixels throws and the catch returns it unblurred.
            if (!canReuseInBitmap) {
                bitmap = bitmap.copy(bitmap.getConfig(), true);
            }
            if (radius <= 0) {
                return null;
            }
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int wh = w * h;
            int[] pix = new int[wh];
            bitmap.getPixels(pix, 0, w, 0, 0, w, h);
            int wm = w - 1;
            int hm = h - 1;
            // div is the window length; divsum becomes the weight total (radius+1)^2, e.g. radius
            // 2 gives div 5 and weights 1+2+3+2+1 = 9.
            int div = (radius * 2) + 1;
            int[] r = new int[wh];
            int[] g = new int[wh];
            int[] b = new int[wh];
            // vmin caches clamped look-ahead positions, columns in the first pass and row offsets
            // in the second, so it is sized for the longer side.
            int[] vmin = new int[Math.max(w, h)];
            int divsum = (div + 1) >> 1;
            divsum *= divsum;
            // Lookup table replacing one division per channel, dv[s] = s / divsum; with radius 2
            // it has 2304 entries, above the largest possible sum 255 * 9 = 2295.
            int[] dv = new int[(divsum * 256)];
            for (int i = 0; i < dv.length; i++) {
                dv[i] = i / divsum;
            }
            // An int[div][3] array: the circular window buffer, one r/g/b triple per slot.
            int[][] stack = (int[][]) Array.newInstance(Integer.TYPE, new int[]{div, 3});
            int r1 = radius + 1;
            int yi = 0;
            int yp = 0;
            for (int y = 0; y < h; y++) {
                int rsum = 0;
                int gsum = 0;
                int bsum = 0;
                int routsum = 0;
                int goutsum = 0;
                int boutsum = 0;
                int rinsum = 0;
                int ginsum = 0;
                int binsum = 0;
                // Primes the window for a row: positions left of 0 repeat the first pixel, the
                // centre and left half feed the out sums and the right half the in sums.
                for (int i2 = -radius; i2 <= radius; i2++) {
                    int p = pix[yi + Math.min(wm, Math.max(i2, 0))];
                    int[] sir = stack[i2 + radius];
                    // Unpacks the red, green and blue bytes of the ARGB pixel.
                    sir[0] = (p & 16711680) >> 16;
                    sir[1] = (p & 65280) >> 8;
                    sir[2] = p & 255;
                    int rbs = r1 - Math.abs(i2);
                    rsum += sir[0] * rbs;
                    gsum += sir[1] * rbs;
                    bsum += sir[2] * rbs;
                    if (i2 > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }
                }
                int stackpointer = radius;
                for (int x = 0; x < w; x++) {
                    // Emits the current pixel, then slides: subtracting the out sums lowers every
                    // left-half weight by one before the oldest slot leaves.
                    r[yi] = dv[rsum];
                    g[yi] = dv[gsum];
                    b[yi] = dv[bsum];
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    int stackstart = (stackpointer - radius) + div;
                    // stackstart is the slot holding the pixel now leaving on the left; it is
                    // overwritten with the entering pixel.
                    int[] sir2 = stack[stackstart % div];
                    routsum -= sir2[0];
                    goutsum -= sir2[1];
                    boutsum -= sir2[2];
                    // Look-ahead columns do not depend on the row, so they are computed once
                    // during row 0; x + radius + 1 is clamped to the last column.
                    if (y == 0) {
                        vmin[x] = Math.min(x + r1, wm);
                    }
                    int p2 = pix[yp + vmin[x]];
                    sir2[0] = (p2 & 16711680) >> 16;
                    sir2[1] = (p2 & 65280) >> 8;
                    sir2[2] = p2 & 255;
                    rinsum += sir2[0];
                    ginsum += sir2[1];
                    binsum += sir2[2];
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;
                    // The slot that becomes the new centre moves from the entering sums to the
                    // leaving sums.
                    stackpointer = (stackpointer + 1) % div;
                    sir2 = stack[stackpointer % div];
                    routsum += sir2[0];
                    goutsum += sir2[1];
                    boutsum += sir2[2];
                    rinsum -= sir2[0];
                    ginsum -= sir2[1];
                    binsum -= sir2[2];
                    yi++;
                }
                yp += w;
            }
            for (int x2 = 0; x2 < w; x2++) {
                int rsum2 = 0;
                int gsum2 = 0;
                int bsum2 = 0;
                int routsum2 = 0;
                int goutsum2 = 0;
                int boutsum2 = 0;
                int ginsum2 = 0;
                int rinsum2 = 0;
                int binsum2 = 0;
                // Starts radius rows above the top; Math.max below maps those rows onto row 0.
                yp = -radius * w;
                for (int i3 = -radius; i3 <= radius; i3++) {
                    yi = Math.max(0, yp) + x2;
                    int[] sir3 = stack[i3 + radius];
                    sir3[0] = r[yi];
                    sir3[1] = g[yi];
                    sir3[2] = b[yi];
                    int rbs2 = r1 - Math.abs(i3);
                    rsum2 += r[yi] * rbs2;
                    gsum2 += g[yi] * rbs2;
                    bsum2 += b[yi] * rbs2;
                    if (i3 > 0) {
                        rinsum2 += sir3[0];
                        ginsum2 += sir3[1];
                        binsum2 += sir3[2];
                    } else {
                        routsum2 += sir3[0];
                        goutsum2 += sir3[1];
                        boutsum2 += sir3[2];
                    }
                    // Stops advancing at row hm, so when the window reaches past the bottom the
                    // last row is repeated.
                    if (i3 < hm) {
                        yp += w;
                    }
                }
                yi = x2;
                int stackpointer2 = radius;
                for (int y2 = 0; y2 < h; y2++) {
                    // Keeps the pixel's original alpha byte and replaces only the colour channels.
                    pix[yi] = (0xff000000 & pix[yi]) | (dv[rsum2] << 16) | (dv[gsum2] << 8) | dv[bsum2];
                    rsum2 -= routsum2;
                    gsum2 -= goutsum2;
                    bsum2 -= boutsum2;
                    int stackstart2 = (stackpointer2 - radius) + div;
                    int[] sir4 = stack[stackstart2 % div];
                    routsum2 -= sir4[0];
                    goutsum2 -= sir4[1];
                    boutsum2 -= sir4[2];
                    if (x2 == 0) {
                        // Stored already multiplied by w, as the offset of the clamped row radius
                        // + 1 below, computed once while handling column 0.
                        vmin[y2] = Math.min(y2 + r1, hm) * w;
                    }
                    int p3 = vmin[y2] + x2;
                    sir4[0] = r[p3];
                    sir4[1] = g[p3];
                    sir4[2] = b[p3];
                    rinsum2 += sir4[0];
                    ginsum2 += sir4[1];
                    binsum2 += sir4[2];
                    rsum2 += rinsum2;
                    gsum2 += ginsum2;
                    bsum2 += binsum2;
                    stackpointer2 = (stackpointer2 + 1) % div;
                    sir4 = stack[stackpointer2];
                    routsum2 += sir4[0];
                    goutsum2 += sir4[1];
                    boutsum2 += sir4[2];
                    rinsum2 -= sir4[0];
                    ginsum2 -= sir4[1];
                    binsum2 -= sir4[2];
                    yi += w;
                }
            }
            bitmap.setPixels(pix, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return originBitmap;
        } catch (OutOfMemoryError e2) {
            return originBitmap;
        }
    }
}
