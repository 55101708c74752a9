/*
 * ImageView that ignores null bitmaps and sends resource images through setImageBitmap, so a
 * resource that fails to decode leaves the current image in place.
 */
package com.torrovex.cmvideo.chat.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class ChangeColorImageView extends ImageView {
    @Override
    public void setImageBitmap(Bitmap bm) {
        if(bm == null){
            return;
        }
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageResource(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),resId);
        setImageBitmap(bitmap);
    }

    protected ChangeColorImageView() {
        super(null);
    }
}
