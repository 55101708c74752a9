package app.callback.live.audio.view;

import android.content.DialogInterface;

import com.app.live.audio.view.AudioHostBottomDialog;

/**
 * The host's bottom sheet has come up: its callback hears of it.
 */
public class BottomDialogShowListener implements DialogInterface.OnShowListener {
    public final AudioHostBottomDialog dialog;

    public BottomDialogShowListener(AudioHostBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface d) {
        AudioHostBottomDialog.getListener(dialog).showDialog();
    }
}
