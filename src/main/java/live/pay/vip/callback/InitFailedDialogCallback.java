package live.pay.vip.callback;

import android.content.DialogInterface;

import com.app.user.dialog.CashDialog;
import com.app.user.vip.ChatRoomPayManager;

/**
 * The room's "pay init failed" dialog: confirm closes it, and its dismissal clears the manager's
 * reference (as VipActivity's own init-failed dialog does).
 */
public class InitFailedDialogCallback implements CashDialog.CashDialogCallBack {
    public final ChatRoomPayManager manager;

    public InitFailedDialogCallback(ChatRoomPayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConfirm() {
        CashDialog dialog = ChatRoomPayManager.getPayFailedDialog(manager);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ChatRoomPayManager.setPayFailedDialog(manager, null);
    }
}
