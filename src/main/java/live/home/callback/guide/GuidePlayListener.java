package live.home.callback.guide;

import com.app.homepage.guide.DefaultGuideManager;
import com.app.homepage.guide.GuideDialog;

/**
 * Playback of the guide ended (its time is up) or failed: the dialog closes, which releases the
 * player.
 */
public class GuidePlayListener implements DefaultGuideManager.OnGuideListener {
    private final GuideDialog dialog;

    public GuidePlayListener(GuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPlayError() {
        dialog.dismiss();
    }

    @Override
    public void onPlayComplete() {
        dialog.dismiss();
    }
}
