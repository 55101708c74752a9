package live.chat.record.view.listener;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.torrovex.lvvideo.chat.view.RecordShareFragment;

/** Back on the record share dialog asks before discarding the take. */
public class ShareDialogKeyListener implements DialogInterface.OnKeyListener {
    private final RecordShareFragment fragment;

    public ShareDialogKeyListener(RecordShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            fragment.showDiscardConfirm();
            return true;
        }
        return false;
    }
}
