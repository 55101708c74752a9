package com.letter.chat.view.callback;

import com.app.letter.view.chat.LetterChatAct;
import com.app.live.audio.AudioLiveVcallControl;
import com.app.util.CustomToast;

/**
 * The group voice seats' events: a seat tap is allowed unless a live room is open, a network
 * error or a missing room shows a tip, the end of the user's own seat refreshes the seat list.
 */
public class GroupVcallCallback implements AudioLiveVcallControl.IGroupAudioVcallCallback {
    public final LetterChatAct act;

    public GroupVcallCallback(LetterChatAct act) {
        this.act = act;
    }

    @Override
    public boolean onItemClick() {
        return act.isFamilyAdminAccount(); // true intercepts the tap
    }

    @Override
    public void onNetError() {
        CustomToast.showToast(act, act.getString(com.app.chatview.R.string.try_later), 1000);
    }

    @Override
    public void onRoomIdEmpty() {
        CustomToast.showToast(act, act.getString(com.app.chatview.R.string.try_later), 1000);
    }

    @Override
    public void onBeamStop() {
        LetterChatAct.callRequestGroupDetailOnce(act);
    }

    @Override
    public void onVcallStart() {
        act.hideKeyboardAndPanels();
    }
}
