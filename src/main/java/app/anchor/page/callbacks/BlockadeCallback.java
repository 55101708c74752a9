package app.anchor.page.callbacks;

import com.app.letter.util.BlockadeExitInterface;
import com.app.user.BaseAnchorAct;

/**
 * The block dialog's way out of the profile page (after blocking, or when blocked by the user).
 */
public class BlockadeCallback implements BlockadeExitInterface {
    private final BaseAnchorAct act;

    public BlockadeCallback(BaseAnchorAct act) {
        this.act = act;
    }

    @Override
    public void exit() {
        if (!act.isFinishing()) {
            act.finish();
        }
    }
}
