package com.app.imageloader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

import com.app.livesdk.R;
import com.app.view.LowMemImageView;

/**
 * A rectangular image view loaded from a URL (the task icons, the share preview): LowMemImageView's
 * loading, with AsyncCircleImageView's fade-in (alpha_anim) when a load asks for the animation.
 */
public class AsyncImageView extends LowMemImageView {

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void displayImage(String url, boolean needsAnimation) {
        displayImage(url, 0);
        if (needsAnimation) {
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_anim));
        }
    }
}
