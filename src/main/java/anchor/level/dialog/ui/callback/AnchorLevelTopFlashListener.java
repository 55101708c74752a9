package anchor.level.dialog.ui.callback;

import android.content.DialogInterface;

import com.app.user.anchor.level.AnchorLevelDialogManager;
import com.app.user.anchor.level.AnchorLevelUpData;
import com.app.user.anchor.level.AnchorLevelUpDialog;
import com.torrovex.lvvideo.chat.util.TopFansMgr;

/**
 * Shows the anchor level-up dialog for each queued level-up, one at a time: while a dialog is open
 * further triggers are ignored; its dismissal clears it and lets the queue go on.
 */
public class AnchorLevelTopFlashListener implements TopFansMgr.OnTriggerAnimListener {
    public final AnchorLevelDialogManager manager;

    public AnchorLevelTopFlashListener(AnchorLevelDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onTrigger(Object data) {
        if (!(data instanceof AnchorLevelUpData) || AnchorLevelDialogManager.accessLevelUpDialog(manager) != null) {
            return;
        }
        AnchorLevelUpDialog dialog = AnchorLevelDialogManager.accessSetLevelUpDialog(manager,
                new AnchorLevelUpDialog(AnchorLevelDialogManager.accessContext(manager), (AnchorLevelUpData) data));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                AnchorLevelDialogManager.accessSetLevelUpDialog(manager, null);
                AnchorLevelDialogManager.accessPlayTopFlash(manager);
            }
        });
        dialog.show();
    }
}
