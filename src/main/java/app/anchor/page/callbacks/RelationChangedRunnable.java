package app.anchor.page.callbacks;

import com.app.user.BaseAnchorAct;

/**
 * Shows a changed follow relation of the viewed user in the page's bottom bar.
 */
public class RelationChangedRunnable implements Runnable {
    private final BaseAnchorAct act;

    public RelationChangedRunnable(BaseAnchorAct act) {
        this.act = act;
    }

    @Override
    public void run() {
        if (act.bottomLayout != null) {
            act.bottomLayout.setFollowStatus(act.followed);
            act.bottomLayout.setMessageStatus(act.followed);
        }
    }
}
