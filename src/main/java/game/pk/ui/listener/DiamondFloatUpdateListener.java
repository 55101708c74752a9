package game.pk.ui.listener;

import android.animation.ValueAnimator;
import android.view.View;

import com.app.game.rendabex.RendaBexUIControl;

/**
 * The diamond label floats from its place to endOffset; past fadeOffset it fades out.
 */
public class DiamondFloatUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RendaBexUIControl control;
    public final float fadeOffset;
    public final float endOffset;

    public DiamondFloatUpdateListener(RendaBexUIControl control, float fadeOffset, float endOffset) {
        this.control = control;
        this.fadeOffset = fadeOffset;
        this.endOffset = endOffset;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float y = endOffset * (Float) animation.getAnimatedValue();
        View layout = RendaBexUIControl.getDiamondLayout(control);
        layout.setTranslationY(y);
        float past = Math.abs(y) - Math.abs(fadeOffset);
        layout.setAlpha(past <= 0 ? 1.0F : 1.0F - past / Math.abs(endOffset - fadeOffset));
    }
}
