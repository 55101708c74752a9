package live.chat.record.view.listener;

import android.app.Dialog;
import android.content.DialogInterface;

import com.torrovex.lvvideo.chat.view.RecordShareFragment;

/** "Yes" on the discard prompt closes the record share dialog. */
public class DiscardConfirmListener implements DialogInterface.OnClickListener {
    private final RecordShareFragment fragment;

    public DiscardConfirmListener(RecordShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Dialog shareDialog = RecordShareFragment.getShareDialog(fragment);
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }
}
