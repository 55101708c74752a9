/*
 * Drives the gift toss from a 1-to-10 animated float: every frame moves and enlarges the floating
 * gift and lifts and fades the gift row, and the last frame starts the diamond fade-in, whose end
 * triggers the stored flight set.
 */
package app.chat.common;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.view.LowMemImageView;

import app.net.callback.DensityUtil;

public class GiftFlyUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final LowMemImageView image;
    public final ViewGroup container;
    /**
     * 钻石图标
     */
    public final ImageView diamond;
    public final AnimatorSet set;

    public GiftFlyUpdateListener(GiftGuideView GiftGuideView, LowMemImageView image, ViewGroup giftLayout, ImageView diamond, AnimatorSet set) {

        this.image = image;
        this.container = giftLayout;
        this.diamond = diamond;
        this.set = set;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        float toX = value;
        float toY = value;
        // From value 1 to 10 the image moves 6dp→60dp right and 3dp→30dp down while scaling 0.4→4.
        image.setTranslationX(DensityUtil.dpToPx(6*toX));

        image.setTranslationY(DensityUtil.dpToPx(3*toY));

        image.setScaleX((float)(value * 0.4));
        image.setScaleY((float)(value * 0.4));
        container.setTranslationY(-(value * 5));
        container.setAlpha(10 - value);

        // The last frame gives exactly 10f (1 + 1.0 × 9); the row's alpha, 10 - value, only falls
        // below 1 once value passes 9.
        if (value == 10) {
            image.animate().scaleX(0).scaleY(0).alpha(0).setDuration(300).start();

            diamond.animate().alpha(1f).scaleX(3).scaleY(3).setDuration(1000).setListener(new AnimEndListener(this)).start();

        }
    }

}
