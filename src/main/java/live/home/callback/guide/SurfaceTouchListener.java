package live.home.callback.guide;

import android.view.MotionEvent;
import android.view.View;

import com.app.homepage.guide.GuideDialog;
import com.app.homepage.guide.IGuideManager;

/** A tap on the video pauses it, except when the guide was opened from entry 3. */
public class SurfaceTouchListener implements View.OnTouchListener {
    private final GuideDialog dialog;

    public SurfaceTouchListener(GuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                IGuideManager manager = GuideDialog.getManager(dialog);
                if (GuideDialog.getFrom(dialog) != 3 && manager != null) {
                    manager.pause();
                }
                return true;
        }
        return false;
    }
}
