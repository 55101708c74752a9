package live.chat.room.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.app.live.utils.DimenUtils;
import com.torrovex.lvvideo.chat.FirstGuideInARManager;

/**
 * Throws the gift copy for value 1 to 10 (6dp right, 3dp down and 0.4x scale per unit) while the
 * guide item rises and fades; at 10 the copy shrinks away, the diamond fades in at 3x over 1 s and
 * then its flight to the coin count starts.
 */
public class CoinFlyUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final FirstGuideInARManager manager;
    private final View giftImage;
    private final ViewGroup giftContainer;
    private final View diamond;
    private final AnimatorSet flight;

    public CoinFlyUpdateListener(FirstGuideInARManager manager, View giftImage, ViewGroup giftContainer,
                                 View diamond, AnimatorSet flight) {
        this.manager = manager;
        this.giftImage = giftImage;
        this.giftContainer = giftContainer;
        this.diamond = diamond;
        this.flight = flight;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        giftImage.setTranslationX(DimenUtils.dp2px(6 * value));
        giftImage.setTranslationY(DimenUtils.dp2px(3 * value));
        giftImage.setScaleX(value * 0.4f);
        giftImage.setScaleY(value * 0.4f);
        giftContainer.setTranslationY(-(value * 5));
        giftContainer.setAlpha(10 - value);
        if (value == 10) {
            giftImage.animate().scaleX(0).scaleY(0).alpha(0).setDuration(300).start();
            diamond.animate().alpha(1f).scaleX(3).scaleY(3).setDuration(1000).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator a) {
                    diamond.post(new Runnable() {
                        @Override
                        public void run() {
                            flight.start();
                        }
                    });
                }
            }).start();
        }
    }
}
