package live.chat.record.view.listener;

import android.content.DialogInterface;

import com.torrovex.lvvideo.chat.view.RecordShareFragment;

/** "No" on the discard prompt: the prompt closes and the share dialog stays. */
public class DiscardCancelListener implements DialogInterface.OnClickListener {
    private final RecordShareFragment fragment;

    public DiscardCancelListener(RecordShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
