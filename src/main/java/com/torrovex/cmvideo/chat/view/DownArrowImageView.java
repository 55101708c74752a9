/*
 * ImageView that draws only arrowDrawable's bitmap, cropped to at most arrowHeight pixels from the
 * top. Source and destination rectangles are the same, so the bitmap is clipped, not scaled.
 */
package com.torrovex.cmvideo.chat.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public class DownArrowImageView extends ImageView {


    public BitmapDrawable arrowDrawable;

    public int arrowHeight;

    @Override
    public void onDraw(Canvas canvas) {
        if (arrowHeight < getHeight()) {
            // Example: height 100 with arrowHeight 40 gives sub 60 and a rect 40 high, so only the
            // top 40 pixels are drawn.
            int sub = Math.max(0, getHeight() - arrowHeight);
            Rect rect = new Rect(0, 0, getWidth(), getHeight() - sub);
            // arrowDrawable must be set before the first draw.
            canvas.drawBitmap(arrowDrawable.getBitmap(), rect, rect, arrowDrawable.getPaint());
        } else {
            Rect rect = new Rect(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(arrowDrawable.getBitmap(), rect, rect, arrowDrawable.getPaint());
        }
    }

    protected DownArrowImageView() {
        super(null);
    }
}
