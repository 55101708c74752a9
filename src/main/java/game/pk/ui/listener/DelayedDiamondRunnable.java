package game.pk.ui.listener;

import com.app.game.rendabex.RendaBexUIControl;

/**
 * A diamond gain that arrived during the previous one's animation, played later.
 */
public class DelayedDiamondRunnable implements Runnable {
    public final RendaBexUIControl control;
    public final int diamondAdded;

    public DelayedDiamondRunnable(RendaBexUIControl control, int diamondAdded) {
        this.control = control;
        this.diamondAdded = diamondAdded;
    }

    @Override
    public void run() {
        RendaBexUIControl.runShowDiamondAnim(control, diamondAdded);
    }
}
