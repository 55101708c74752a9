package app.letter.dispatch;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.app.letter.message.rong.notification.AdminManageMsgContent;
import com.app.letter.view.dialog.LetterGroupLiveMembersDialog;
import com.torrovex.lvvideo.chat.msgcontent.BonusTaskMsgContent;
import com.torrovex.video.chat.bonus.BonusReceiveTaskDialog;

import app.audio.beam.AudioLiveVcallControl;
import app.audio.beam.BeamControlListener;
import app.family.callback.FamilyCallback;
import app.letter.vcall.GroupAudioVcallControl;
import app.norvoria.OnlineListRequest;

/**
 * Holds the letter side's one group voice-chat view (the seats of a group's audio room), the bonus
 * task dialog and the group live-members dialog, for the SDK's calls through AppState's actions.
 */
public class DialogManager {

    private static final DialogManager sInstance = new DialogManager();

    private AudioLiveVcallControl chatView;
    private ViewGroup chatViewContainer;
    private BonusReceiveTaskDialog bonusTaskDialog;
    private LetterGroupLiveMembersDialog groupMembersDialog;

    public static DialogManager getInstance() {
        return sInstance;
    }

    /** Opens the voice-chat seats of room producerUid in viewGroup; a previous view is released. */
    public void showChatView(Activity activity, String producerUid, int type, ViewGroup viewGroup, BeamControlListener listener) {
        releaseChatView();
        GroupAudioVcallControl control = new GroupAudioVcallControl(activity, producerUid, type, viewGroup, -1);
        control.setControlListener(listener);
        control.initView(viewGroup);
        control.initVcall();
        chatView = control;
        chatViewContainer = viewGroup;
    }

    public void releaseChatView() {
        if (chatView != null) {
            chatView.destroyVcall();
            chatView = null;
        }
        chatViewContainer = null;
    }

    public void stopChatView() {
        if (chatView != null) {
            chatView.stopMyself();
        }
    }

    public boolean isChatViewShowing() {
        return chatView != null && chatView.isVcalling2();
    }

    public boolean isChatViewAvailable() {
        return chatView != null && chatView.isReady();
    }

    public void updateChatViewAdminMsg(AdminManageMsgContent msg) {
        if (chatView != null) {
            chatView.onAdminManageMsg(msg);
        }
    }

    /** The player's audio message plays silent: the own microphone follows it. */
    public void setChatViewState(boolean isSilent) {
        if (chatView != null) {
            chatView.setMute(isSilent);
        }
    }

    /** The room's seat list (an online-list result) for the view. */
    public void setChatViewConfig(Object config) {
        if (chatView != null && config instanceof OnlineListRequest.OnlineListResult) {
            chatView.onRoomInfoUpdate((OnlineListRequest.OnlineListResult) config);
        }
    }

    public void setChatViewHidden(boolean show) {
        if (chatViewContainer != null) {
            chatViewContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public Dialog getBonusTaskDialog() {
        return bonusTaskDialog;
    }

    /** Creates the bonus task dialog (the caller shows it), bound to a task message when one is given. */
    public BonusReceiveTaskDialog showBonusTaskDialog(Activity activity, BonusTaskMsgContent msg, String vid) {
        dismissBonusTaskDialog();
        bonusTaskDialog = new BonusReceiveTaskDialog(activity);
        if (msg != null) {
            bonusTaskDialog.setTaskMsg(msg, vid);
        }
        return bonusTaskDialog;
    }

    public void dismissBonusTaskDialog() {
        if (bonusTaskDialog != null) {
            if (bonusTaskDialog.isShowing()) {
                bonusTaskDialog.dismiss();
            }
            bonusTaskDialog = null;
        }
    }

    /** Creates the group's live-members dialog (the caller loads and shows it). */
    public LetterGroupLiveMembersDialog showGroupMembersDialog(Activity activity, FamilyCallback listener) {
        dismissGroupMembersDialog();
        groupMembersDialog = new LetterGroupLiveMembersDialog(activity, listener);
        return groupMembersDialog;
    }

    public void dismissGroupMembersDialog() {
        if (groupMembersDialog != null) {
            if (groupMembersDialog.isShowing()) {
                groupMembersDialog.dismiss();
            }
            groupMembersDialog = null;
        }
    }
}
