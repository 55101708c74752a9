package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The resume (play) image over a video card: shown when the card's player is detached and the
 * video stopped, hidden while it plays.
 */
public class DetachedImageView extends ImageView {

    public DetachedImageView(Context context) {
        super(context);
    }

    public DetachedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
