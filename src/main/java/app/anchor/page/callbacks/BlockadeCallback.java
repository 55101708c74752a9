package app.anchor.page.callbacks;

import app.letter.dispatch.SimpleCallback;
import com.app.user.BaseAnchorAct;

/**
 * The block dialog's way out of the profile page (after blocking, or when blocked by the user).
 */
public class BlockadeCallback implements SimpleCallback {
    private final BaseAnchorAct act;

    public BlockadeCallback(BaseAnchorAct act) {
        this.act = act;
    }

    @Override
    public void onComplete() {

        if (!act.isFinishing()) {
            act.finish();
        }
    }
}
