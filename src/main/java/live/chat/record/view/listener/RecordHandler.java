package live.chat.record.view.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torrovex.lvvideo.chat.view.RecordDialog;

/** The record dialog's main-thread handler: the message posted for maxDuration ends the take. */
public class RecordHandler extends Handler {
    /** RecordDialog's MSG_RECORD_END. */
    public static final int MSG_RECORD_END = 0x101;
    private final RecordDialog dialog;

    public RecordHandler(RecordDialog dialog, Looper looper) {
        super(looper);
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_RECORD_END) {
            dialog.stop(1);
        }
    }
}
