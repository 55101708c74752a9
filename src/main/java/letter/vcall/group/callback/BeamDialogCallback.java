package letter.vcall.group.callback;

import com.app.letter.util.ChatSDKUtil;
import com.app.letter.vcall.GroupAudioVcallControl;
import com.app.letter.vcall.view.GroupNorvoRiaDialog;

/**
 * A group voice seat's dialog: the profile opens the user's page, mute/unmute and quit act on the
 * seat that was tapped.
 */
public class BeamDialogCallback implements GroupNorvoRiaDialog.BeamActionListener {
    public final GroupAudioVcallControl control;
    public final int position;

    public BeamDialogCallback(GroupAudioVcallControl control, int position) {
        this.control = control;
        this.position = position;
    }

    @Override
    public void onProfileClick(String userId) {
        ChatSDKUtil.getInstance().getChatInterface().launchAnchorAct(control.mActivity, userId, 0, true);
    }

    @Override
    public void onMuteToggle(String userId, boolean mute) {
        if (mute) {
            GroupAudioVcallControl.dispatchMute(control, userId, position);
        } else {
            GroupAudioVcallControl.dispatchUnMute(control, userId, position);
        }
    }

    @Override
    public void onQuitClick(String userId) {
        GroupAudioVcallControl.dispatchQuitClick(control, userId, position);
    }
}
