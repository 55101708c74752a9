/*
 * Composes two bitmaps into a new one whose size is the overlay's size times oscale. The base
 * bitmap is scaled to cover that whole area and cropped around its centre, or from the top when
 * onlayout is set; the scaled overlay is then drawn over it. A lazily created singleton gives
 * access, and the class holds no other state.
 */
package com.cmcm.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

public class BitmapUtil {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile BitmapUtil instance;

    public static BitmapUtil getInstance() {
        if (null == instance) {
            synchronized (BitmapUtil.class) {
                if (null == instance) {
                    instance = new BitmapUtil();
                }
            }
        }
        return instance;
    }


    /**
     * Overlay two bitmap to one
     *
     * @param bitmap   origin bitmap
     * @param overlay  overlay bitmap
     * @param onlayout keep origin bitmap at the top instead of centering it vertically
     * @param oscale   scale for overlay bitmap, also gives the output size
     * @return overlaid bitmap, or null on failure
     */
    public Bitmap overlayBitmap(Bitmap bitmap, Bitmap overlay, boolean onlayout, float oscale) {
        // Null inputs, a non-positive scale, empty bitmaps or a scaled overlay below one pixel all
        // return null.
        if (bitmap == null || overlay == null)
            return null;
        if (oscale <= 0) {
            return null;
        }
        if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0)
            return null;

        if (overlay.getWidth() <= 0 || overlay.getHeight() <= 0)
            return null;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int bowidth = overlay.getWidth();
        int boheight = overlay.getHeight();

        int owidth = (int) (bowidth * oscale);
        int oheight = (int) (boheight * oscale);
        if (owidth <= 0 || oheight <= 0)
            return null;

        float scale;
        int relativeToX;
        int relativeToY;

        // Cover fit: a base relatively wider than the output is scaled to the output height and
        // centred horizontally, otherwise scaled to the width; base 200x100 into 100x100 gives 2 >
        // 1, scale 1, relativeToX -50, so the middle 100 columns show.
        if ((float) width / height > (float) owidth / oheight) {
            scale = (float) oheight / height;
            relativeToX = (int) (-(scale * width - owidth) / 2f);
            relativeToY = 0;
        } else {
            scale = (float) owidth / width;
            // onlayout keeps the base's top edge in view instead of cropping equally at top and
            // bottom.
            if (onlayout)
                relativeToY = 0;
            else
                relativeToY = (int) (-(scale * height - oheight) / 2f);
            relativeToX = 0;
        }

        Matrix bmatrix = new Matrix();
        // Centring, scaling and moving back to the scaled centre nets out to a plain scale about
        // the origin, after which the crop offset is applied.
        bmatrix.postTranslate(-width / 2f, -height / 2f);
        bmatrix.postScale(scale, scale);
        bmatrix.postTranslate((scale * width) / 2f, (scale * height) / 2f);
        bmatrix.postTranslate(relativeToX, relativeToY);

        Matrix omatrix = new Matrix();
        // Same pattern for the overlay, scaled by oscale so that it spans the output bitmap.
        omatrix.postTranslate(-bowidth / 2f, -boheight / 2f);
        omatrix.postScale(oscale, oscale);
        omatrix.postTranslate(owidth / 2f, oheight / 2f);

        Bitmap output = null;
        try {
            // Exceptions are caught: a failed allocation returns null, while a failure during
            // drawing returns the bitmap as drawn so far.
            output = Bitmap.createBitmap(owidth, oheight, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(output);
            canvas.drawBitmap(bitmap, bmatrix, null);
            canvas.drawBitmap(overlay, omatrix, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return output;
    }
}
