/*
 * Controls the audio seats of a group chat. Seats are shown in a RecyclerView grid, eight columns
 * by default or four in the large layout. A seat click opens an action dialog or a profile page.
 * The control also drives a CommonIMLive audio engine and an IM chat room. The constructor only
 * stores fields; initView must run before any adapter update because it creates mAdapter.
 * getDadaSuccess then joins the chat room, whose messages are posted to mHandler and handled by
 * MessageDispatchTask. stopMyself stops the engine, leaves the chat room when mRoomId is set, and
 * hides the grid.
 */
package com.app.letter.vcall;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chatview.R;
import com.app.common.adapter.BaseRecyclerAdapter;
import com.app.common.adapter.OnItemClickListener;
import com.app.letter.util.ChatSDKUtil;
import com.app.letter.vcall.view.GroupNorvoRiaDialog;
import com.app.letter.vcall.view.GroupVcallAudioAdapter;
import com.app.letter.vcall.view.GroupVcallAudioSmallAdapter;
import com.app.live.audio.AudioLiveVcallControl;
import com.app.user.account.AccountManager;
import com.app.util.FlavorUtils;
import app.letter.vcall.GroupAudioUser;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.torrovex.lvvideo.chat.vcall.BaseVcallControl;

import letter.vcall.group.callback.BeamDialogCallback;
import letter.vcall.group.callback.MessageDispatchTask;

public class GroupAudioVcallControl extends AudioLiveVcallControl
                                    implements OnItemClickListener,
        GroupAudioRoomClient.OnReceiveMessageListener {

    public RecyclerView mRecyclerView;
    public BaseRecyclerAdapter mAdapter;
    public GroupNorvoRiaDialog beamDialog;

    public CommonIMLive commonIMLive;
    public GroupAudioRoomClient client;

    public GroupAudioVcallControl(Activity activity,
                                  String chatGroupId,
                                  int role,
                                  ViewGroup mRootView,
                                  int imtype) {
        mActivity = activity;
        mGroupId = chatGroupId;
        mRole = role;
        roomType = imtype;

        // These are static fields of AudioLiveVcallControl, so each construction changes the seat
        // limit and log tag for every instance in the process.
        AudioLiveVcallControl.USER_MAX_NUM = 8;
        AudioLiveVcallControl.TAG = "GroupAudioVcallControl";
    }

    // 供外部回调类调用
    public static void dispatchQuitClick(GroupAudioVcallControl control, String uid, int position) {
        control.onQuitClick(uid, position);
    }

    public static void dispatchMute(GroupAudioVcallControl control, String uid, int position) {
        control.sendMuteMessage(uid, position);
    }

    public static void dispatchUnMute(GroupAudioVcallControl control, String uid, int position) {
        control.sendUnMuteMessage(uid, position);
    }

    public static String groupIdOf(GroupAudioVcallControl control) {
        return control.mGroupId;
    }

    public static int roleOf(GroupAudioVcallControl control) {
        return control.mRole;
    }

    /**
     * Builds a fresh adapter over the same mVcallUserList each call, so mAdapter always points to
     * the adapter of the latest layout.
     */
    public final void showLargeGrid() {
        int num = 4;
        // GridLayoutManager extends LinearLayoutManager, which is why the vertical orientation can
        // be set through this type.
        LinearLayoutManager layoutManager = new GridLayoutManager(mActivity, num);
        mRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mAdapter = new GroupVcallAudioAdapter(mActivity, this);
        mAdapter.setItems(mVcallUserList);
        mRecyclerView.setAdapter(mAdapter);
    }

    public final void showSmallGrid() {
        int num = 8;
        LinearLayoutManager layoutManager = new GridLayoutManager(mActivity, num);
        mRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mAdapter = new GroupVcallAudioSmallAdapter(mActivity, this);
        mAdapter.setItems(mVcallUserList);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * mRecyclerView is assigned only in initView, so a call made before that does nothing.
     */
    public void updateLayout(boolean isSmall) {
        if (mRecyclerView == null) {
            return;
        }

        if (isSmall) {
            showSmallGrid();
        } else {
            showLargeGrid();
        }
    }

    /**
     * Setting the field to null makes every later beamDialog check treat the dialog as gone.
     */
    @Override
    public void cancelDialog() {
        if (beamDialog != null) {
            beamDialog.dismissDialog();
            beamDialog = null;
        }
    }

    /**
     * Closes the dialog only when it is showing the user with this uid; a dialog for another seat
     * stays open.
     */
    @Override
    public void cancelDialogByUid(String uid) {
        if (beamDialog != null
                && beamDialog.isDialogShowing()
                && TextUtils.equals(uid, beamDialog.getUserId())) {
            cancelDialog();
        }
    }

    @Override
    public void destroyVcall() {
        stopMyself();

        setmCallback(null);
    }

    /**
     * The roomId argument is not used; the join uses mChatRoomId.
     */
    @Override
    public void getDadaSuccess(String roomId) {
        joinChatroom(mChatRoomId);
    }

    /**
     * client must have been created by joinChatroom first. imInitCm is true only when mChatIMType
     * is 3.
     */
    public final void quitChatroom(String chatroomId) {
        client.quitRoom(chatroomId, mChatIMType == 3);
        client.setListener(null);
    }

    @Override
    public void initView(ViewGroup mView) {
        super.initView(mView);

        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.setNestedScrollingEnabled(false);
        // No item animator, so seat updates through mAdapter.updateItem redraw without the default change
        // animation.
        mRecyclerView.setItemAnimator(null);

        showSmallGrid();
    }

    /**
     * Each join creates a new client, and the listener is set before joinRoom so the client
     * already has a target for incoming messages.
     */
    public final void joinChatroom(String chatroomId) {
        client = new GroupAudioRoomClient();
        client.setListener(this);
        client.joinRoom(chatroomId, mChatIMType == 3);
    }

    @Override
    public void initVcall() {}

    @Override
    public void userVcallStart() {}

    @Override
    public void onIsVcallIngToast() {}

    @Override
    public void releaseVcallView(ViewGroup vcallContainer) {}

    @Override
    public void openVcallTalkPage() {}

    /**
     * Clicking another seat without access permission opens that user's page and shows no dialog.
     * Otherwise any open dialog is closed first.
     */
    public final void showUserDialog(int clickIndex) {
        if (clickIndex != mMyVcallPosition // 点别人且无操作权限，直接打开个人页
                && !hasAccessOper(clickIndex)) {
            ChatSDKUtil.getInstance().getChatInterface().launchAnchorAct(mActivity,
                    mVcallUserList.get(clickIndex).getUid(), 0, true);
            return;
        }

        cancelDialog();
        // oper is 1 for the user's own seat and 2 for another. Example: with mMyVcallPosition 3,
        // clicking seat 5 with access gives 2.
        int oper = clickIndex == mMyVcallPosition ? 1 : 2;

        beamDialog = new GroupNorvoRiaDialog(mActivity,
                mVcallUserList.get(clickIndex),
                oper,
                false,
                new BeamDialogCallback(this, clickIndex));
        beamDialog.show();
    }

    @Override
    public void mute(boolean isClose) {
        BaseVcallControl.log("setMute :  isclose:  " + isClose);
        super.mute(isClose);

        if (commonIMLive != null) {
            // Output stays muted while an audio message plays: isClose false with
            // mIsAudioMsgPlaying true still mutes.
            commonIMLive.setMuteOutput(isClose || mIsAudioMsgPlaying, true);
        }
    }

    /************************* Override Method *************************/

    @Override
    public void onIndexHasUser(int clickIndex, boolean isMute) {
        showUserDialog(clickIndex);
    }

    @Override
    public void onItemClick(View view, int position) {
        onInternalItemClick(position, false, false);
    }

    @Override
    public void updateAdapterData(int position, GroupAudioUser user) {
        // Skips updates before initView has made an adapter and for positions that isPositionValid
        // rejects.
        if (mAdapter != null
                && isPositionValid(position)) {
            mAdapter.updateItem(position, user);
        }
    }

    @Override
    public void updateMuteStatus(String uid, int position, boolean isMute) {
        if (beamDialog != null
                && beamDialog.isDialogShowing()
                && TextUtils.equals(uid, beamDialog.getUserId())) {
            // The dialog keeps its current role and takes only the new mute state.
            beamDialog.applyRoleAndMute(beamDialog.userRole, isMute);
        }
    }

    @Override
    public void onMessageReceived(Object message) {
        // Message handling is moved onto the thread of mHandler rather than the thread that
        // delivered the message.
        mHandler.post(new MessageDispatchTask(this, message));
    }

    @Override
    public void startBeam() {
        super.startBeam();

        if (commonIMLive != null) {
            // The engine starts sending only after the base class has taken the seat.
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
     * The room's audio engine, listening until a seat is taken (startBeam), as the newer control
     * (app.letter.vcall) starts it on a room id.
     */
    @Override
    public void initAudioLive(String roomId) {
        // Viewer mode makes the engine listen only until startBeam. The delegate only logs
        // disconnects, and start runs after both settings are applied.
        commonIMLive = FlavorUtils.createZegoLive(mActivity, AccountManager.getInst().getCurrentUserId(), roomId, 7, false, 2, false, 0);
        commonIMLive.setViewerMode(true);
        commonIMLive.setDelegate(new GroupAudioSimpleDelegate());
        commonIMLive.start();
    }

    @Override
    public void setCanSpeaker(boolean bCanSpeaker) {
        if (commonIMLive != null) {
            // The engine is updated before the base class records the new speaker state.
            commonIMLive.setCanSpeake(bCanSpeaker);
        }

        super.setCanSpeaker(bCanSpeaker);
    }

    @Override
    public void hintVcallView(boolean hint) {}

    @Override
    public void setAdapter(int index, GroupAudioUser u) {
        // No null check: unlike updateAdapterData, this relies on initView having created
        // mAdapter.
        mAdapter.updateItem(index, u);
    }

    @Override
    public void stopMyself() {
        super.stopMyself();

        if (commonIMLive != null) {
            commonIMLive.stop();
        }

        if (!TextUtils.isEmpty(mRoomId)) {
            // The chat room is left using mRoomId, and only when it is not empty.
            quitChatroom(mRoomId);
        }

        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
        }
    }
}
