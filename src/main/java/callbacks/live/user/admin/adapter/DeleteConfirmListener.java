package callbacks.live.user.admin.adapter;

import android.view.View;

import com.app.letter.view.dialog.ConfirmDialog;
import com.app.user.admin.adapter.AdminListAdapter;

/**
 * Remove-admin confirmation: confirming hands the row position (the tag of the tapped delete
 * button) to the adapter's delete listener; cancelling does nothing.
 */
public class DeleteConfirmListener implements ConfirmDialog.OnDialogActionListener {
    private final AdminListAdapter adapter;
    private final View view;

    public DeleteConfirmListener(AdminListAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onDelete() {
        AdminListAdapter.OnDeleteListener listener = AdminListAdapter.getDeleteListener(adapter);
        if (listener != null && view.getTag() instanceof Integer) {
            listener.onDelete((Integer) view.getTag());
        }
    }

    @Override
    public void onCancel() {
    }
}
