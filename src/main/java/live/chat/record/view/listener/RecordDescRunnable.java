package live.chat.record.view.listener;

import android.view.View;

import com.torrovex.lvvideo.chat.view.RecordDialog;

/** Shows the record dialog's description once the dialog is up (hideRecordDesp removes it). */
public class RecordDescRunnable implements Runnable {
    private final RecordDialog dialog;

    public RecordDescRunnable(RecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        RecordDialog.getRecordDesp(dialog).setVisibility(View.VISIBLE);
    }
}
