package live.chat.record.view.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import com.app.livesdk.R;
import com.torrovex.lvvideo.chat.view.RecordDialog;

/** After the record button's hide set: the recording icon, then the show set brings it back. */
public class ButtonHideAnimatorListener extends AnimatorListenerAdapter {
    private final RecordDialog dialog;

    public ButtonHideAnimatorListener(RecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ImageView button = RecordDialog.getRecordButton(dialog);
        button.setImageResource(R.drawable.live_rec_recording_logo);
        button.setPaddingRelative(0, 0, 0, 0);
        if (RecordDialog.getShowAnimator(dialog) != null) {
            RecordDialog.getShowAnimator(dialog).start();
        }
    }
}
