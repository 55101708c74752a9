package live.chat.record.view.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.livesdk.R;
import com.torrovex.lvvideo.chat.view.RecordDialog;

/**
 * Hold to record: down starts, a move outside the button offers release-to-cancel, up inside
 * finishes (checked against minDuration) and up outside cancels.
 */
public class RecordTouchListener implements View.OnTouchListener {
    private final RecordDialog dialog;
    private boolean outside;

    public RecordTouchListener(RecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        boolean out = x < 0 || x > v.getWidth() || y < 0 || y > v.getHeight();
        TextView cancelText = RecordDialog.getCancelText(dialog);
        TextView releaseText = RecordDialog.getReleaseText(dialog);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                outside = false;
                RecordDialog.startRecording(dialog);
                break;
            case MotionEvent.ACTION_MOVE:
                if (out && !outside) {
                    cancelText.setVisibility(View.GONE);
                    releaseText.setText(RecordDialog.getContext(dialog).getString(R.string.release_cancel));
                } else if (!out && outside) {
                    // Past 3000 ms cancel stays hidden, as the progress listener hides it there.
                    boolean pastMin = System.currentTimeMillis() - RecordDialog.getStartTime(dialog) >= 3000L;
                    cancelText.setVisibility(pastMin ? View.GONE : View.VISIBLE);
                    releaseText.setText("");
                }
                outside = out;
                break;
            case MotionEvent.ACTION_UP:
                dialog.stop(out ? 2 : 1);
                break;
        }
        return true;
    }
}
