package live.chat.record.view.listener;

import android.animation.ValueAnimator;
import android.view.View;

import com.app.livesdk.R;
import com.torrovex.lvvideo.chat.view.RecordDialog;

/**
 * Moves the record dialog's progress bar with its progress animator (0 to 100 over maxDuration).
 * From 30 on (the 3000 ms minimum of the default 10000) the second drawable shows and cancel hides.
 */
public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final RecordDialog dialog;

    public ProgressUpdateListener(RecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        if (value >= 30f) {
            RecordDialog.getProgressBar(dialog).setProgressDrawable(RecordDialog.getContext(dialog).getResources().getDrawable(R.drawable.record_progress_second));
            RecordDialog.getCancelText(dialog).setVisibility(View.GONE);
        }
        RecordDialog.setProgress(dialog, (int) value);
        RecordDialog.getProgressBar(dialog).setProgress((int) value);
    }
}
