package game.pk.ui.listener;

import com.app.game.rendabex.RendaBexUIControl;

/**
 * The account answer asked at the PK start (showPkStart), taken as the opponent's.
 */
public class SelfAccountInfoCallback extends OpponentAccountInfoCallback {
    public SelfAccountInfoCallback(RendaBexUIControl control) {
        super(control);
    }
}
