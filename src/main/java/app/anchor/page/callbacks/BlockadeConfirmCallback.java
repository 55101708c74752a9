package app.anchor.page.callbacks;

import com.app.letter.util.BlockadeConfirmInterface;
import com.app.user.BaseAnchorAct;

/**
 * Answer to the "on the user's blacklist" notice of a profile page: confirming leaves the page,
 * cancelling stays on it.
 */
public class BlockadeConfirmCallback implements BlockadeConfirmInterface {
    private final BaseAnchorAct act;
    private final int source;

    public BlockadeConfirmCallback(BaseAnchorAct act, int source) {
        this.act = act;
        this.source = source;
    }

    @Override
    public void toBlockade() {
        if (!act.isFinishing()) {
            act.finish();
        }
    }

    @Override
    public void toCancel() {
    }
}
