package app.anchor.page.callbacks;

import com.app.user.BaseAnchorAct;
import com.torrovex.video.chat.activity.LevelUpMsgBean;

/**
 * Shows a level-up message on the profile page's thread, while the page is open.
 */
public class LevelUpRunnable implements Runnable {
    private final BaseAnchorAct act;
    private final LevelUpMsgBean bean;

    public LevelUpRunnable(BaseAnchorAct act, LevelUpMsgBean bean) {
        this.act = act;
        this.bean = bean;
    }

    @Override
    public void run() {
        if (!act.isFinishing() && act.levelUpDialogsManager != null) {
            act.levelUpDialogsManager.show(bean);
        }
    }
}
