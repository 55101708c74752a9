package live.chat.record.view.listener;

import android.content.DialogInterface;

import com.torrovex.lvvideo.chat.view.RecordShareFragment;

/** Clears the fragment's discard prompt once it closes. */
public class DiscardDismissListener implements DialogInterface.OnDismissListener {
    private final RecordShareFragment fragment;

    public DiscardDismissListener(RecordShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        RecordShareFragment.setConfirmDialog(fragment, null);
    }
}
