package app.anchor.page.callbacks;

import com.app.common.common.AsyncActionCallback;
import com.app.user.BaseAnchorAct;

/**
 * The rows of the profile's menu (BaseAnchorAct.createChoseDialog hands their tags): 3 toggles the
 * user in the stored notification list, 1 opens the block dialog, 2 the report dialog.
 */
public class ChoseDialogCallback implements AsyncActionCallback {
    private final BaseAnchorAct act;
    private final boolean isPushOpen;

    public ChoseDialogCallback(BaseAnchorAct act, boolean isPushOpen) {
        this.act = act;
        this.isPushOpen = isPushOpen;
    }

    @Override
    public void onResult(int result, Object userData) {
        if (result != RESULT_OK || !(userData instanceof Integer) || act.accountInfo == null) {
            return;
        }
        int tag = (Integer) userData;
        if (tag == 3) {
            synchronized (act.blacklist) {
                if (isPushOpen) {
                    act.blacklist.remove(act.accountInfo.uid);
                } else {
                    act.blacklist.add(act.accountInfo.uid);
                }
            }
            BaseAnchorAct.persistBlacklist(act);
        } else if (tag == 1) {
            act.showBlockadeDialog(false, false, act.sourceType);
        } else if (tag == 2) {
            act.showReportDialog();
        }
    }
}
