/*
 * Runs the seat grid of a group audio room on top of AudioLiveVcallControl. It works with three
 * collaborators. A RecyclerView adapter shows the inherited userList. A ChatRoomClient delivers
 * operation messages, which are posted to mainHandler and handled by onAudioOperMsg. A
 * CommonIMLive client, created per room id, sends remote volume reports to updateUserSpeaking.
 * Seat clicks either open a GroupNorvoRiaDialog for mute and kick actions or launch the seat
 * user's page. initView must run before any grid or adapter call, and stopMyself stops audio,
 * leaves the chatroom and hides the grid.
 */
package app.letter.vcall;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.context.AppState;
import app.family.FamilyEventLogger;
import app.audio.beam.AudioLiveVcallControl;
import com.app.common.adapter.OnItemClickListener;
import app.user.session.UserSession;

import com.app.chatview.R;
import com.app.common.adapter.BaseRecyclerAdapter;
import com.app.letter.vcall.msg.GroupAudioOperMsgContent;
import com.app.letter.vcall.view.GroupNorvoRiaDialog;
import com.app.letter.vcall.view.GroupVcallAudioAdapter;
import com.app.letter.vcall.view.GroupVcallAudioSmallAdapter;
import com.app.util.FlavorUtils;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl;

public class GroupAudioVcallControl extends AudioLiveVcallControl implements OnItemClickListener, ChatRoomClient.ChatRoomListener {

    public RecyclerView recyclerView;
    public BaseRecyclerAdapter adapter;
    public GroupNorvoRiaDialog beamDialog;

    public ChatRoomClient chatroomClient;

    public CommonIMLive liveClient;

    /**
     * Stores the room id as groupId, roomType as myMicLevel and position as vcallType, and limits
     * the room to eight seats.
     */
    public GroupAudioVcallControl(Activity activity, String texasRoomId, int roomType, ViewGroup container, int position) {
        this.activity = activity;
        this.groupId = texasRoomId;
        this.myMicLevel = roomType;
        this.vcallType = position;
        USER_MAX_NUM = 8;
        TAG3 = "GroupAudioVcallControl";
    }

    @Override
    public void onChatRoomChanged(String newChatRoomId) {
        // 加入新房间聊天室
        joinChatroom(chatRoomId);
    }

    @Override
    public void onRoomIdChanged(String newRoomId) {
        // The previous client is stopped before a new one is built, so only one audio client runs
        // per control.
        if (liveClient != null) {
            liveClient.stop();
        }
        liveClient = FlavorUtils.createZegoLive(AppState.getAppContext(), UserSession.getInstance().getUserId(), newRoomId, 7, false, 2, false, 0);
        // The new client starts in viewer mode. The delegate set afterwards overrides only remote
        // volume, sending each report to updateUserSpeaking.
        liveClient.setViewerMode(true);
        liveClient.start();
        liveClient.setDelegate(new RoomDelegateAdapter() {
            @Override
            public void onRemoteAudioVolume(String uid, int volume, int snr) {
                super.onRemoteAudioVolume(uid, volume, snr);
                updateUserSpeaking(uid, volume, snr);
            }
        });
    }

    public final void onSeatClick(final int index) {
        // Tapping one's own seat opens the dialog with type 1, and a seat that canTakeMic allows
        // opens it with type 2. Any open dialog is closed first, so at most one exists. Other
        // seats open the occupant's page, and index must lie within userList.
        if (index == myVcallPosition || canTakeMic(index)) {
            onSpeakerRevoked();
            int type = index == myVcallPosition ? 1 : 2;
            beamDialog = new GroupNorvoRiaDialog(activity, userList.get(index), type, false, new GroupNorvoRiaDialog.BeamActionListener() {
                @Override
                public void onMuteToggle(String uid, boolean isMute) {
                    if (isMute) {
                        sendMuteMessage(uid, index);
                    } else {
                        sendUnMuteMessage(uid, index);
                    }
                    // After each mute toggle the action is logged and the dialog is closed.
                    FamilyEventLogger.logChat(groupId, uid, myMicLevel, 8, 2, 0, 0);
                    onSpeakerRevoked();
                }

                @Override
                public void onQuitClick(String uid) {
                    // Kicking the seat's user also closes the dialog.
                    kickUser(uid, index);
                    onSpeakerRevoked();
                }

                @Override
                public void onProfileClick(String uid) {

                }
            });
            beamDialog.show();
        } else {
            // 点击其他麦位时跳转到该用户页面
            AppState.getActions().launchActivity(activity, userList.get(index).getUid());
        }
    }

    @Override
    public void onUserChanged(int index, GroupAudioUser me) {
        // Skips the update before the adapter exists or for any index that isValidPosition
        // rejects.
        if (adapter != null && isValidPosition(index)) {
            adapter.updateItem(index, me);
        }
    }

    /**
     * Only a showing dialog for this same user is refreshed; mic changes for other users are not
     * applied here.
     */
    @Override
    public void updateUserMic(String userId, int streamType, boolean audioOff) {
        // 更新弹框信息
        if (beamDialog != null && beamDialog.isDialogShowing() && TextUtils.equals(userId, beamDialog.getUserId())) {
            beamDialog.applyRoleAndMute(streamType, audioOff);
        }
    }

    /**
     * The dialog closes only when the user going offline is the one it shows.
     */
    @Override
    public void onUserOutline(String uid) {
        // 当前弹框显示的用户下线时关闭弹框
        if (beamDialog != null && beamDialog.isDialogShowing() && TextUtils.equals(uid, beamDialog.getUserId())) {
            onSpeakerRevoked();
        }
    }

    @Override
    public void onSpeakerRevoked() {
        // Nulling the field lets later checks treat the dialog as gone.
        if(beamDialog != null) {
            beamDialog.dismissDialog();
            beamDialog = null;
        }
    }

    @Override
    public void startBeam() {
        super.startBeam();
        if (liveClient != null) {
            liveClient.startBeam(true);
        }
    }

    @Override
    public void stopBeam() {
        super.stopBeam();
        if (liveClient != null) {
            liveClient.stopBeam();
        }
        // After stopping, the mic is unmuted. Through setMute this also resets the live client's
        // output mute.
        setMute(false);
    }

    @Override
    public void stopMyself() {
        super.stopMyself();
        if (liveClient != null) {
            liveClient.stop();
        }
        // The chatroom is left only when roomId is non-empty. quitChatroom relies on
        // chatroomClient having been created by an earlier joinChatroom.
        if(!TextUtils.isEmpty(roomId)) {
            quitChatroom(roomId);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void destroyVcall() {
        stopMyself();
        setControlListener(null);
    }

    /**
     * 退出房间聊天室
     */
    public final void quitChatroom(String chatroomId) {
        // imType == 3 is passed as the is3In1 flag. The listener is cleared afterwards so that
        // late messages no longer reach this control.
        chatroomClient.quitChatroom(chatroomId, imType == 3);
        chatroomClient.setListener(null);
    }

    public final void setupLargeGrid() {
        // The large layout uses four columns and the small one eight. Each switch builds a new
        // adapter over the same userList, so seat data survives the change.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 4);
        recyclerView.setLayoutManager(mLayoutManager);
        ((LinearLayoutManager)mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new GroupVcallAudioAdapter(activity, this);
        adapter.setItems(userList);
        recyclerView.setAdapter(adapter);
    }

    public final void setupSmallGrid() {
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 8);
        recyclerView.setLayoutManager(mLayoutManager);
        ((LinearLayoutManager)mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new GroupVcallAudioSmallAdapter(activity, this);
        adapter.setItems(userList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 加入房间聊天室
     */
    public final void joinChatroom(String chatroomId) {
        // The old client's IM listener and callback are detached before it is replaced, so only
        // the newest client delivers messages here.
        if (this.chatroomClient != null) {
            this.chatroomClient.unregisterImListener();
            this.chatroomClient.setListener(null);
        }
        this.chatroomClient = new ChatRoomClient();
        chatroomClient.setListener(this);
        chatroomClient.joinChatroom(chatroomId, imType == 3);
    }

    /**
     * 切换麦位列表的小/大网格布局
     */
    public void switchGridSize(boolean small) {
        // Before initView there is no grid, so the call does nothing.
        if (recyclerView == null) {
            return;
        }
        if (small) {
            setupSmallGrid();
        } else {
            setupLargeGrid();
        }
    }

    @Override
    public void initView(ViewGroup viewGroup) {
        super.initView(viewGroup);
        recyclerView = viewGroup.findViewById(R.id.recycler_view);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(null);
        // Grids start in the small, eight-column layout.
        setupSmallGrid();
    }

    @Override
    public void setCanSpeaker(boolean canSpeaker) {
        // The live client is updated before the base class.
        if (liveClient != null) {
            liveClient.setCanSpeake(canSpeaker);
        }
        super.setCanSpeaker(canSpeaker);
    }

    @Override
    public void setMute(boolean isClose) {
        BaseVcallControl.logNothing("setMute :" + " " + " isclose:  " + isClose);
        super.setMute(isClose);
        if (liveClient != null) {
            // Output stays muted when either isClose or isSpeakerOn is true; for example, isClose
            // false with isSpeakerOn true still mutes.
            liveClient.setMuteOutput(isClose || isSpeakerOn, true);
        }
    }

    @Override
    public void onItemMuteClick(int position, boolean anchor) {
        // Mute taps on an item go through the same path as seat taps.
        onSeatClick(position);
    }

    @Override
    public void onOnlineSuccess() {

    }

    @Override
    public void startCall() {

    }

    @Override
    public void onMessage(final Object object) {
        // Handling moves onto mainHandler's thread. Objects other than GroupAudioOperMsgContent
        // are dropped there.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (object instanceof GroupAudioOperMsgContent) {
                    onAudioOperMsg((GroupAudioOperMsgContent) object);
                }
            }
        });
    }

    @Override
    public void onLeaveRequested() {

    }

    @Override
    public void setMyPosition(int position) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // Item taps pass false for both extra flags of onInternalItemClick.
        onInternalItemClick(position, false, false);
    }

    @Override
    public void onUserViewUpdate(int position, GroupAudioUser user) {
        // Relies on adapter having been created by initView or switchGridSize.
        adapter.updateItem(position, user);
    }
}
