package game.pk.ui.listener;

import com.app.game.rendabex.RendaBexUIControl;

/**
 * Hides the audience's first-PK guide (posted 5 s after it shows).
 */
public class AudienceGuideHideRunnable implements Runnable {
    public final RendaBexUIControl control;

    public AudienceGuideHideRunnable(RendaBexUIControl control) {
        this.control = control;
    }

    @Override
    public void run() {
        control.hideGift();
    }
}
