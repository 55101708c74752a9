package callbacks.live.user.admin.adapter;

import android.content.DialogInterface;

import com.app.user.admin.adapter.AdminListAdapter;

/**
 * The remove-admin confirmation closed: another may open, and the owner hides its overlay.
 */
public class DialogDismissListener implements DialogInterface.OnDismissListener {
    private final AdminListAdapter adapter;

    public DialogDismissListener(AdminListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AdminListAdapter.setConfirmShowing(adapter, false);
        if (AdminListAdapter.getDialogChangeListener(adapter) != null) {
            AdminListAdapter.getDialogChangeListener(adapter).onDismiss();
        }
    }
}
