package com.kewl.cmlive.activity;

import android.animation.ValueAnimator;
import com.app.live.activity.UpLiveActivity;

/**
 * UpLiveActivity: moves the preview surface with the nine-seat slide animation.
 */
public class SurfaceTranslationListener implements ValueAnimator.AnimatorUpdateListener {
    private final UpLiveActivity activity;

    public SurfaceTranslationListener(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        UpLiveActivity.accessSurfaceView(activity).setTranslationY((Float) animation.getAnimatedValue());
    }
}
