package com.cmcm.letter.vcall;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.letter.vcall.group.BeamUserClickListener;
import com.letter.vcall.group.ReceiveMessageTask;

import com.cm.common.adapter.BaseRecyclerAdapter;
import com.cm.common.adapter.OnItemClickListener;
import com.cmcm.chatview.R;
import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.letter.vcall.view.GroupNorvoRiaDialog;
import com.cmcm.letter.vcall.view.GroupVcallAudioAdapter;
import com.cmcm.letter.vcall.view.GroupVcallAudioSmallAdapter;
import com.cmcm.live.audio.AudioLiveVcallControl;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.torrovex.cmvideo.chat.vcall.BaseVcallControl;

public class GroupAudioVcallControl extends AudioLiveVcallControl implements OnItemClickListener, GroupAudioRoomClient.OnReceiveMessageListener {
    public GroupAudioRoomClient client;
    public RecyclerView mRecyclerView;
    public CommonIMLive commonIMLive;
    public BaseRecyclerAdapter mAdapter;
    public GroupNorvoRiaDialog beamDialog;

    public GroupAudioVcallControl(Activity activity, String roomKey, int role, ViewGroup parent, int roomType) {
        mActivity = activity;
        reportRoomId = roomKey;
        mRole = role;
        this.roomType = roomType;
        // Eight seats fill one row of the 8-column small grid, or two rows of the 4-column large
        // grid.
        maxUserNum = 8;
        TAG = "GroupAudioVcallControl";
    }

    public static void callMuteSeat(GroupAudioVcallControl control, String uid, int position) {
        control.muteSeat(uid, position);
    }

    public static void callUnmuteSeat(GroupAudioVcallControl control, String uid, int position) {
        control.unmuteSeat(uid, position);
    }

    public static void callKickFromSeat(GroupAudioVcallControl control, String uid, int position) {
        control.kickFromSeat(uid, position);
    }

    public static String getReportRoomIdOf(GroupAudioVcallControl control) {
        return control.reportRoomId;
    }

    public static int getRoleOf(GroupAudioVcallControl control) {
        return control.mRole;
    }

    @Override
    public void bindRoomView(ViewGroup parent) {
        super.bindRoomView(parent);
        // The bound layout must contain R.id.recycler_view, or the calls below fail on a null
        // view.
        mRecyclerView = (RecyclerView) parent.findViewById(R.id.recycler_view);
        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.setNestedScrollingEnabled(false);
        // With no item animator, per-seat set() updates redraw in place without change animations.
        mRecyclerView.setItemAnimator(null);
        showSmallGrid();
    }

    /**
     * Each switch builds a new adapter over the same mUserList, so both layouts show the same seat
     * objects.
     */
    public final void showLargeGrid() {
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 4);
        mRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mAdapter = new GroupVcallAudioAdapter(mActivity, this);
        mAdapter.setData(mUserList);
        mRecyclerView.setAdapter(mAdapter);
    }

    public final void showSmallGrid() {
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 8);
        mRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mAdapter = new GroupVcallAudioSmallAdapter(mActivity, this);
        mAdapter.setData(mUserList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        onInternalItemClick(position, false, false);
    }

    /**
     * Your own seat opens the dialog as type 1, and a seat where isRoleHigherAt holds opens it as
     * type 2. Any other seat opens the user's card instead. An open dialog is dismissed first, so
     * at most one beamDialog exists. position indexes mUserList directly and must be in range.
     */
    public final void showUserDialog(int position) {
        if (position == myVcallPosition || isRoleHigherAt(position)) {
            dismissBeamDialog();
            int dialogType = position == myVcallPosition ? 1 : 2;
            GroupAudioUser user = mUserList.get(position);
            beamDialog = new GroupNorvoRiaDialog(mActivity, user, dialogType, false, new BeamUserClickListener(this, position));
            beamDialog.show();
        } else {
            ChatSDKUtil.getInstance().getUserCardHandler().showUserCard(mActivity, mUserList.get(position).getUid(), 0, true);
        }
    }

    public void dismissBeamDialog() {
        if (beamDialog != null) {
            beamDialog.dismiss();
            beamDialog = null;
        }
    }

    @Override
    public void notifyUserChanged(int position, GroupAudioUser user) {
        // No checks here, unlike notifyUserRefreshed, which ignores calls made before an adapter
        // exists or with an invalid position.
        mAdapter.set(position, user);
    }

    @Override
    public void notifyUserRefreshed(int position, GroupAudioUser user) {
        if (mAdapter != null && isValidPosition(position)) {
            mAdapter.set(position, user);
        }
    }

    @Override
    public void onUserOperated(String uid, int operateType, boolean mute) {
        // Updates only the open dialog, and only when it belongs to the operated uid; other seats'
        // changes reach the grid through the adapter.
        if (beamDialog != null && beamDialog.isShowing() && TextUtils.equals(uid, beamDialog.getUid())) {
            beamDialog.setMuteState(operateType, mute);
        }
    }

    @Override
    public void onUserOutline(String uid) {
        if (beamDialog != null && beamDialog.isShowing() && TextUtils.equals(uid, beamDialog.getUid())) {
            dismissBeamDialog();
        }
    }

    @Override
    public void unbindRoomView(ViewGroup parent) {
    }

    @Override
    public void closeRoom() {
        // The room is stopped before the callback is cleared.
        stopMyself();
        setCallback((AudioLiveVcallControl.IGroupAudioVcallCallback) null);
    }

    @Override
    public void onRoomCleared() {
    }

    @Override
    public void joinRoom(String roomKey) {

    }

    @Override
    public void joinChatRoom(String chatroomId) {
        joinChatroom(chatroomId);
    }

    @Override
    public void onSpeakerChanged(boolean hasSpeaker) {
    }

    @Override
    public void onAlreadyVcalling() {

    }

    @Override
    public void setMute(boolean isClose) {
        BaseVcallControl.log("setMute :  isclose:  " + isClose);
        super.setMute(isClose);
        if (commonIMLive != null) {
            commonIMLive.setMuteOutput(isClose || canSpeaker, true);
        }
    }

    @Override
    public void onBeamStopped() {

    }

    @Override
    public void onOnlineAction() {

    }

    @Override
    public void logCanSpeaker(boolean canSpeaker) {
        // commonIMLive is updated before the parent's handling runs.
        if (commonIMLive != null) {
            commonIMLive.setCanSpeake(canSpeaker);
        }
        super.logCanSpeaker(canSpeaker);
    }

    @Override
    public void startBeam() {
        super.startBeam();
        if (commonIMLive != null) {
            commonIMLive.startBeam(true);
        }
    }

    @Override
    public void stopBeam() {
        super.stopBeam();
        if (commonIMLive != null) {
            commonIMLive.stopBeam();
        }
    }

    /**
     * The parent stops first, then the live stream stops, then the chat room is left if mRoomId is
     * set, and finally the grid is hidden.
     */
    @Override
    public void stopMyself() {
        super.stopMyself();

        if (commonIMLive != null) {
            commonIMLive.stop();
        }

        if (!TextUtils.isEmpty(mRoomId))
            leaveChatroom(mRoomId);
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    public final void leaveChatroom(String chatroomId) {
        // client must already exist, so joinChatroom has to have run first; an IM type of 3 is
        // passed on as the delegate flag.
        client.quitChatroom(chatroomId, imType == 3);
        // Clearing the listener after quitting drops the client's reference to this control.
        client.setListener(null);
    }

    public final void joinChatroom(String chatroomId) {
        // Each join creates a fresh client; an earlier client is not quit here.
        client = new GroupAudioRoomClient();
        client.setListener(this);
        client.joinChatroom(chatroomId, imType == 3);
    }

    @Override
    public void onReceiveMessage(final Object data) {
        // Posting hands the message off to mHandler's thread instead of handling it in the IM
        // callback.
        mHandler.post(new ReceiveMessageTask(this, data));
    }

    @Override
    public void onItemClick(int position, boolean isLongClick) {
        showUserDialog(position);
    }

    public void switchLayout(boolean isS) {
        // Does nothing before bindRoomView has created the grid; true selects the 8-column small
        // layout.
        if (mRecyclerView == null) {
            return;
        }
        if (isS) {
            showSmallGrid();
        } else {
            showLargeGrid();
        }
    }

}
