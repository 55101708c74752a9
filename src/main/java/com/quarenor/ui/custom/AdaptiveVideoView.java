/*
 * Scales the video picture inside a texture-backed view by setting a transform matrix instead of
 * resizing the view. setVideoSize either fits the whole source frame into the view's current size,
 * centred with bars, or reorders the source dimensions to match the screen orientation and takes
 * its matrix from ViewUtil.
 */
package com.quarenor.ui.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.quarenor.system.media.AdaptiveSurfaceView;
import com.quarenor.util.ViewUtil;

public class AdaptiveVideoView extends TextureVideoView implements AdaptiveSurfaceView {
    public AdaptiveVideoView(Context context) {
        super(context);
    }

    public AdaptiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVideoSize(int sourceWidth, int sourceHeight, boolean letterboxing, boolean invertDimensions) {
        if (letterboxing) {
            int tvWidth = getWidth();
            int tvHeight = getHeight();
            // Height over width, so a 1920x1080 source gives 0.5625.
            double videoAspect = (double) sourceHeight / (double) sourceWidth;
            int width = 0;
            int height = 0;
            // letterboxing (image will shrink)
            if (tvHeight > (int) (tvWidth * videoAspect)) {
                // The view is taller than the picture at full width, so the width fills and the
                // height shrinks: a 1080x1920 view with aspect 0.5625 gets height 607.
                height = (int) (videoAspect * tvWidth);
                width = tvWidth;
            } else {
                // Otherwise the height fills and the width is derived: a 1920x600 view with aspect
                // 0.5625 gets width 1066.
                width = (int) (tvHeight / videoAspect);
                height = tvHeight;
            }

            // Half the leftover space on each side centres the picture, and one offset is always
            // 0: the 1920x600 case gives xoff 427 and yoff 0.
            int xoff = (tvWidth - width) / 2;
            int yoff = (tvHeight - height) / 2;

            Matrix mat = new Matrix();
            getTransform(mat);
            // The scale factors are fractions of the view size, and the translation comes after
            // them, so the offsets are in view pixels.
            mat.setScale((float) width / (float) tvWidth, (float) height / (float) tvHeight);
            mat.postTranslate(xoff, yoff);
            setTransform(mat);
        } else {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            boolean isVertical = metrics.widthPixels < metrics.heightPixels;
            // In portrait mw is the smaller source side and mh the larger, and in landscape the
            // reverse, so a 1280x720 source becomes 720x1280 on a portrait screen.
            int mw = isVertical ? (sourceWidth < sourceHeight ? sourceWidth : sourceHeight) : (sourceWidth > sourceHeight ? sourceWidth : sourceHeight);
            int mh = isVertical ? (sourceWidth < sourceHeight ? sourceHeight : sourceWidth) : (sourceWidth > sourceHeight ? sourceHeight : sourceWidth);

            Matrix matrix = ViewUtil.getAspectRatioMatrix(getMeasuredWidth(), getMeasuredHeight(), mw, mh, invertDimensions);
            setTransform(matrix);
        }
    }
}
