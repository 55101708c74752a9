/*
 * Image view whose setImageResource decodes the resource into a bitmap and sends it through
 * setImageBitmap, which ignores null and keeps the current image.
 */
package com.torrovex.lvvideo.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ChangeColorImageView extends ImageView {
    public ChangeColorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChangeColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        super.setImageBitmap(bitmap);
    }

    @Override
    public void setImageResource(int resId) {
        // decodeResource returns null for resources it cannot decode as bitmaps, and the image is
        // then left unchanged.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), resId);
        setImageBitmap(bm);
    }


}
