package live.chat.record.view.listener;

import android.content.DialogInterface;

import com.torrovex.lvvideo.chat.view.RecordDialog;

/** Tells the record dialog's caller that the dialog is up and a take can start. */
public class RecordShowListener implements DialogInterface.OnShowListener {
    private final RecordDialog dialog;

    public RecordShowListener(RecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        if (RecordDialog.getCallback(dialog) != null) {
            RecordDialog.getCallback(dialog).onRecordReady();
        }
    }
}
