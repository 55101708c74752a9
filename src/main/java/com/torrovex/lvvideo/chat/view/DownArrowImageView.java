/*
 * Image view that paints its bitmap drawable itself, limited to the top clipOffset pixels of the
 * view's height, so a larger clipOffset shows more of the image. The Handler and an
 * ArrowPreDrawListener are created with the view.
 */
package com.torrovex.lvvideo.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.live.chat.view.support.ArrowPreDrawListener;

/**
 * 从下往上裁剪
 */
public class DownArrowImageView extends ImageView {
    public BitmapDrawable arrowDrawable = null;
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler();
	public int clipOffset = 0;

    public DownArrowImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownArrowImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable drawable = getDrawable();
        // arrowDrawable and the pre-draw listener are set up only when the image given at
        // inflation is a BitmapDrawable.
        if(drawable != null && drawable instanceof BitmapDrawable){
            arrowDrawable = (BitmapDrawable) drawable;
            getViewTreeObserver().addOnPreDrawListener(new ArrowPreDrawListener(this));
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        // For example, with height 100 and clipOffset 40, clip is 60 and rows 0 to 40 are drawn;
        // at an offset of 100 or more the full height is drawn. Using the same Rect as source and
        // destination copies bitmap pixels without scaling.
        if (clipOffset < getHeight()) {
            int clip = Math.max(0, getHeight() - clipOffset);
            Rect r = new Rect(0, 0, this.getWidth(), getHeight() - clip);
            canvas.drawBitmap(arrowDrawable.getBitmap(), r, r, arrowDrawable.getPaint());
        } else {
            Rect r = new Rect(0, 0, this.getWidth(), getHeight());
            canvas.drawBitmap(arrowDrawable.getBitmap(), r, r, arrowDrawable.getPaint());
        }
    }
}
