package live.home.callback.followguide;

import com.app.homepage.followguide.FollowOperateClick;
import com.app.homepage.followguide.FollowOperateVideoDialog;

/**
 * The guide video ends (skipped, back key or played out): closes the entry's dialog and lets it go.
 */
public class FollowGuideDialogCallback implements FollowOperateVideoDialog.FinishListener {
    private final FollowOperateClick click;

    public FollowGuideDialogCallback(FollowOperateClick click) {
        this.click = click;
    }

    @Override
    public void onFinish() {
        FollowOperateVideoDialog dialog = FollowOperateClick.getFollowGuideDialog(click);
        if (dialog != null) {
            dialog.dismiss();
            FollowOperateClick.setFollowGuideDialog(click, null);
        }
    }
}
