package app.callback.live.audio.view;

import android.content.DialogInterface;

import com.app.live.audio.view.AudioHostBottomDialog;

/**
 * The host's bottom sheet has gone (by its action or by a touch outside): its callback hears of it.
 */
public class BottomDialogDismissListener implements DialogInterface.OnDismissListener {
    public final AudioHostBottomDialog dialog;

    public BottomDialogDismissListener(AudioHostBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        AudioHostBottomDialog.getListener(dialog).onDialogAction();
    }
}
