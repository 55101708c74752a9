package live.home.callback.guide;

import android.content.DialogInterface;

import com.app.homepage.guide.GuideDialog;
import com.app.homepage.guide.IGuideManager;

/** The guide dialog closed: its player is released. */
public class GuideDismissListener implements DialogInterface.OnDismissListener {
    private final GuideDialog dialog;

    public GuideDismissListener(GuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        IGuideManager manager = GuideDialog.getManager(dialog);
        if (manager != null) {
            manager.release();
        }
    }
}
