package live.home.callback.guide;

import android.view.MotionEvent;
import android.view.View;

import com.app.homepage.guide.GuideDialog;
import com.app.homepage.guide.IGuideManager;

/** Skip: on release the video pauses (its sound stops at once) and the dialog closes. */
public class SkipTouchListener implements View.OnTouchListener {
    private final GuideDialog dialog;

    public SkipTouchListener(GuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Taking DOWN is what brings the matching UP here.
                return true;
            case MotionEvent.ACTION_UP:
                IGuideManager manager = GuideDialog.getManager(dialog);
                if (manager != null) {
                    manager.pause();
                }
                dialog.dismiss();
                return true;
        }
        return false;
    }
}
