package com.torrovex.lvvideo.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import live.video.chat.view.arrow.UpArrowPreDrawListener;
import live.video.chat.view.arrow.UpArrowRevealRunnable;

public class UpArrowImageView extends ImageView {

    public BitmapDrawable arrowDrawable = null;
    public Handler mHandler = new Handler();
    public int revealedHeight = 0;

    public UpArrowImageView(Context context) {
        super(context);
    }

    public UpArrowImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The pre-draw listener is registered only when the image is a BitmapDrawable, the same
     * drawable onDraw paints from.
     */
    public UpArrowImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable drawable = getDrawable();
        if (drawable != null && (drawable instanceof BitmapDrawable)) {
            arrowDrawable = (BitmapDrawable) drawable;
            getViewTreeObserver().addOnPreDrawListener(new UpArrowPreDrawListener(this));
        }
    }

    public static BitmapDrawable getArrowDrawable(UpArrowImageView view) {
        return view.arrowDrawable;
    }

    public void startReveal() {
        // Zero delay still defers the runnable to a later pass of the looper of the thread that
        // built the view.
        this.mHandler.postDelayed(new UpArrowRevealRunnable(this), 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.arrowDrawable == null) {
            super.onDraw(canvas);
            return;
        }
        // Until fully revealed, only the bottom revealedHeight rows are drawn: height 100 and
        // revealed 30 copy rows 70 to 100.
        if (this.revealedHeight < getHeight()) {
            Rect rect = new Rect(0, Math.max(0, getHeight() - this.revealedHeight), getWidth(), getHeight());
            // The same rect as source and destination maps bitmap pixels one-to-one onto the view,
            // without scaling.
            canvas.drawBitmap(this.arrowDrawable.getBitmap(), rect, rect, this.arrowDrawable.getPaint());
            return;
        }
        Rect rect = new Rect(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(this.arrowDrawable.getBitmap(), rect, rect, this.arrowDrawable.getPaint());
    }
}
