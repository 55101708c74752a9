/*
 * Tracks the local user's seat in a multi-seat audio call room and keeps a fixed list of seat
 * slots in step with server messages. Taking a seat runs from a click through a permission check
 * to sendOnlineMessage; callback classes reach internalRealStartBeam through the static helpers,
 * and that method fills the slot, starts the beam timer and sends the online confirm. List results
 * and action messages overwrite slots by position, clear slots the server no longer reports, and
 * can drop the local user's seat; onlineConfirmTime and myOperateTime filter out stale messages
 * about the local user. Subclasses supply room and chat joining and the UI notifications, and an
 * optional IGroupAudioVcallCallback hears start and stop events.
 */
package com.cmcm.live.audio;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.live.vcall.callback.BeamRunnable;
import com.live.vcall.callback.OnlineConfirmCallback;
import com.live.vcall.callback.OnlineMessageCallback;
import com.live.vcall.callback.OpenVoiceCallback;
import com.live.vcall.callback.OutlineMessageCallback;
import com.live.vcall.callback.ShutVoiceCallback;

import com.cm.common.http.HttpManager;
import com.cm.common.util.StringUtil;
import com.cmcm.letter.vcall.GroupAudioUser;
import com.cmcm.letter.vcall.msg.GroupNorvoRiaHeartBeatMessage;
import com.cmcm.letter.vcall.msg.GroupNorvoRiaListMessage;
import com.cmcm.letter.vcall.msg.GroupNorvoRiaOnlineConfirmMessage;
import com.cmcm.letter.vcall.msg.GroupNorvoRiaOnlineMessage;
import com.cmcm.letter.vcall.msg.GroupNorvoRiaOpenVoiceMessage;
import com.cmcm.letter.vcall.msg.GroupNorvoRiaOutlineMessage;
import com.cmcm.letter.vcall.msg.GroupNorvoRiaShutVoiceMessage;
import com.cmcm.letter.vcall.msg.GroupAudioOperMsgContent;
import com.cmcm.report.GroupReport;
import com.cmcm.user.account.AccountManager;
import com.cmcm.util.PermissionUtil;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.cmvideo.chat.vcall.BaseVcallControl;

import java.util.ArrayList;

public abstract class AudioLiveVcallControl extends BaseVcallControl {

    /**
     * Room type codes passed as roomType in every request this class builds; a subclass picks one
     * in its constructor.
     */
    public static int HOST_ROOM_TYPE = 2;
    public static int AUDIENCE_ROOM_TYPE = 1;
    public static String TAG = "AudioLiveVcallControl";

    // 最大连麦人数
    public static int maxUserNum = 5;
    /**
     * Seat index the host occupies; the host subclass places its own user here.
     */
    public static int hostPosition = 0;

    /**
     * Last value given to setMute; applyCanSpeak reapplies it.
     */
    public boolean muted;

    /**
     * Set by sendOnlineMessage to drop repeat join requests; cleared by release or by callback
     * classes through setRequestingJoinRoom.
     */
    public boolean requestingJoinRoom;

    public String reportRoomId;
    public int mRole;
    public String mRoomId;

    public int roomType = -1;
    public boolean isHost;
    /**
     * Same guard for outline requests, set by sendOnlineMessage's counterpart sendOutlineMessage
     * and checked by stopMyself.
     */
    public boolean requestingQuitRoom;

    /**
     * This stamp and onlineConfirmTime are compared against message times in isValidOperateTime
     * and onActionMessage.
     */
    public long myOperateTime;
    public boolean inRoom;
    public String chatRoomId;
    /**
     * One entry per seat, indexed by seat position; initView fills it with maxUserNum blank users,
     * and later code replaces or clears entries without resizing the list.
     */
    public ArrayList<GroupAudioUser> userSlots = new ArrayList<>();
    /**
     * Delay in seconds before beamRunnable runs; replaced by the server's heartInterval in
     * onBeamListResult, and zero or less means startBeam posts nothing.
     */
    public int beamDelaySeconds = 10;
    /**
     * Main-looper handler; release and stopMyself remove everything posted to it, not just
     * beamRunnable.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    public IGroupAudioVcallCallback mCallback;
    public long onlineConfirmTime;
    public boolean canSpeaker;
    public boolean roomReady = false;
    /**
     * -1 means the local user holds no seat; it is set before the join request goes out, so
     * isVcalling2 turns true at once.
     */
    public int myVcallPosition = -1; // 初始化为-1
    public int imType;

    /**
     * Seat and owner flag saved when a click is held up by the audio permission request, so
     * startPendingBeam can replay the click.
     */
    public int pendingPosition = -1;
    public boolean pendingFlag = false;
    public Activity mActivity;
    public Runnable beamRunnable = new BeamRunnable(this);

    // 供回调类调用
    public static void callInternalRealStartBeam(AudioLiveVcallControl control, int position) {
        control.internalRealStartBeam(position);
    }

    // 供回调类调用
    public static boolean setRequestingQuitRoom(AudioLiveVcallControl control, boolean value) {
        control.requestingQuitRoom = value;
        return value;
    }

    // 供回调类调用
    public static boolean setRequestingJoinRoom(AudioLiveVcallControl control, boolean value) {
        control.requestingJoinRoom = value;
        return value;
    }

    public abstract void joinChatRoom(String chatRoomId); // 加入聊天室

    /**
     * 加入房间
     */
    public abstract void joinRoom(String roomId);

    @Override
    public void release() {
        // Pending posts are cancelled before stopMyself, which may send an outline for a held
        // seat; the flags are reset afterwards even if stopMyself skipped because a quit was
        // pending.
        mHandler.removeCallbacksAndMessages(null);
        stopMyself();
        setCallback(null);

        requestingJoinRoom = false;
        requestingQuitRoom = false;
    }

    @Override
    public void reset() {
    }

    @Override
    public void setAutoHidePage(boolean autoHidePage) {
    }

    @Override
    public void detachView(ViewGroup liveWidget) {
    }

    public void handleSelfAction(String action, int reason) {

        // An outline not done by the local user (for example, removal by someone else) only stops
        // the local beam, with no request sent; a self outline falls through and matches neither
        // mute action, so nothing happens.
        if (reason != GroupAudioOperMsgContent.REASON_BY_SELF && TextUtils.equals(GroupAudioOperMsgContent.ACTION_OUTLINE, action)) {
            stopBeam();
            return;
        }

        if (TextUtils.equals(GroupAudioOperMsgContent.ACTION_MUTE, action)) {
            setMute(true);
        } else if (TextUtils.equals(GroupAudioOperMsgContent.ACTION_UNMUTE, action)) {
            setMute(false);
        }
    }

    /**
     * The report still goes out even when sendOutlineMessage drops the request because a quit is
     * already pending.
     */
    public void outlineAndReport(String uid, int position) {
        sendOutlineMessage(uid, position);
        GroupReport.report(reportRoomId, uid, mRole, 7, 2, 0, 0);
    }

    public abstract void onUserOperated(String operUid, int voiceType, boolean isVoiceClosed);

    public abstract void onUserOutline(String operUid);

    public abstract void onOnlineAction();

    public abstract void onAlreadyVcalling();

    /**
     * Every slot whose uid matches is updated, since the loop does not stop at the first hit.
     */
    public void updateUserMute(String uid, int voiceType) {
        if (userSlots == null) {
            return;
        }
        for (int i = 0; i < userSlots.size(); i++) {
            GroupAudioUser user = userSlots.get(i);
            if (TextUtils.equals(uid, user.getUid())) {
                boolean oldMuted = user.isMuted();
                // voiceType above 5 counts as muted: 6 gives muted, 5 gives unmuted; the UI is
                // notified only when the flag actually flips.
                if (voiceType > 5) {
                    user.setMuted(true);
                } else {
                    user.setMuted(false);
                }
                if (oldMuted != user.isMuted()) {
                    notifyUserChanged(i, user);
                }
            }
        }
    }

    /**
     * 设置静音
     */
    public void sendMuteMessage(String uid, int position) {
        logMessage("sendMuteMessage：uid:    " + uid + "   position：   " + position, true);
        // No in-flight guard here, unlike the join and outline requests; ShutVoiceCallback
        // receives the target uid.
        GroupNorvoRiaShutVoiceMessage shutVoiceMessage = new GroupNorvoRiaShutVoiceMessage(mRoomId, position, uid, roomType,
                new ShutVoiceCallback(this, uid));

        HttpManager.getInstance().sendRequest(shutVoiceMessage);
    }

    /**
     * 用户下麦
     */
    public void sendOutlineMessage(String uid, int position) {
        logMessage("----------->> sendOutlineMessage position = " + position + ", mIsRequestingQuitRoom = " + requestingQuitRoom, true);
        // A second outline while one is in flight is dropped; the flag stays true until a callback
        // class or release resets it.
        if (requestingQuitRoom) {
            return;
        }
        requestingQuitRoom = true;
        GroupNorvoRiaOutlineMessage shutVoiceMessage = new GroupNorvoRiaOutlineMessage(mRoomId, position, uid, roomType,
                new OutlineMessageCallback(this, uid, position));
        HttpManager.getInstance().sendRequest(shutVoiceMessage);
    }

    /**
     * 设置不静音
     */
    public void sendUnMuteMessage(String uid, int position) {
        logMessage("sendUnMuteMessage：uid:    " + uid + "   position：   " + position, true);
        // Unmute counterpart of sendMuteMessage, also unguarded.
        GroupNorvoRiaOpenVoiceMessage openVoiceMessage = new GroupNorvoRiaOpenVoiceMessage(mRoomId, position, uid, roomType,
                new OpenVoiceCallback(this, uid));
        HttpManager.getInstance().sendRequest(openVoiceMessage);
    }

    public void applyCanSpeak(boolean isClose) {
        logCanSpeaker(!isClose);
        this.canSpeaker = isClose;
        // Re-running setMute with the stored value lets subclass overrides, such as the host's
        // audio output, act again.
        setMute(muted);
    }

    public void logCanSpeaker(boolean isCanSpeaker) {
        Log.e("yankun", "setCanSpeaker: canSpeaker : " + isCanSpeaker);
    }

    /**
     * 初始化view数据
     */
    @Override
    public void initVcall() {
        logMessage("initVcall ,,,,,,,,,,,,,,,,,,   USER_MAX_NUM:  " + maxUserNum, true);
    }

    /**
     * 初始化view控件
     */
    @Override
    public void initView(ViewGroup viewGroup) {
        // Appends blank users without clearing the list first, so the list length matches
        // maxUserNum only on the first call.
        for (int i = 0; i < maxUserNum; i++) {
            GroupAudioUser user = new GroupAudioUser();
            userSlots.add(user);
        }
        logMessage("initView ,,,,,,,,,,,,,,,,,,   USER_MAX_NUM:  " + maxUserNum, true);

    }

    /**
     * 启动申请上麦流程
     */
    public void onInternalItemClick(int position, boolean isOwnerInList, boolean isOperable) {
        logMessage("onInternalItemClick 1：position：   " + position, false);
        // Guards run in order: a callback veto, a seat range check, then room readiness, which
        // onBeamListResult or the host's initVcall sets.
        if (mCallback != null && mCallback.shouldInterceptClick()) {
            return;
        }
        if (!isValidPosition(position)) {
            return;
        }
        if (!roomReady) { // beamListResult返回之前
            return;
        }
        logMessage("onInternalItemClick 2：position：   " + position, false);

        // An occupied seat with a non-operable click goes to the subclass's onItemClick; any other
        // click is an attempt to take that seat.
        if (hasUserAt(position) && !isOperable) {
            onItemClick(position, isOwnerInList);
        } else {
            logMessage("onInternalItemClick 3：position：   " + position, false);
            // 判断本地是否有用户在连麦
            if (!isVcalling2()) {
                // 检查权限，没有先获取
                if (PermissionUtil.shouldRequest(PermissionUtil.AUDIO_PERMISSIONS)) {
                    // Request code 4; the seat and flag are kept so startPendingBeam can retry
                    // after the permission result.
                    PermissionUtil.requestPermissions(mActivity, PermissionUtil.AUDIO_PERMISSIONS, 4);
                    pendingPosition = position;
                    pendingFlag = isOwnerInList;
                    return;
                } else {
                    pendingPosition = -1;
                    pendingFlag = false;
                }

                // Position is recorded before the request, so further clicks see isVcalling2 as
                // true and get onAlreadyVcalling.
                myVcallPosition = position;
                sendOnlineMessage(position);

                GroupReport.report(reportRoomId, AccountManager.getInstance().getUid(), mRole, 4, 2, 0, 0);

            } else {
                onAlreadyVcalling();
            }
        }
    }

    public abstract void onItemClick(int position, boolean isOwnerInList);

    /**
     * 获取麦序的返回值 Result
     */
    public void onBeamListResult(GroupNorvoRiaListMessage.Result result) {
        // Results that arrive after the activity is finishing or destroyed are ignored.
        if (!isActivityAlive()) {
            return;
        }
        // Only a tcLine of 4 with both ids non-empty enters the room; anything else tells the
        // callback the online list is empty.
        if (result.tcLine == 4 && !TextUtils.isEmpty(result.roomId) && !TextUtils.isEmpty(result.chatroomId)) {
            LogHelper.d("yankun", "r.tcLine : " + result.tcLine + " r.roomId: " + result.roomId + " r.chatRoomId: " + result.chatroomId + " r.imType: " + result.imType);

            // Ids and the heartbeat interval are stored before joinRoom and the list update, so
            // later requests and startBeam use the new values.
            mRoomId = result.roomId;
            chatRoomId = result.chatroomId;
            beamDelaySeconds = result.heartInterval;
            imType = result.imType;
            joinRoom(result.roomId);
            updateBeamList(result.userList);
            joinChatRoom(result.chatroomId);

            inRoom = true;
            roomReady = true;
        } else {
            if (mCallback != null) {
                mCallback.onOnlineListEmpty();
            }
            LogHelper.d("yankun", "onlineList return, r.tcLine : " + result.tcLine + " r.roomId: " + result.roomId + " r.chatRoomId: " + result.chatroomId);

        }
    }

    /**
     * 连麦协议消息回调
     *
     * @param actionMsg
     */
    public void onActionMessage(GroupAudioOperMsgContent actionMsg) {
        // Handles one server action: clear, outline and online hooks first, then self mute
        // actions, then a slot-by-slot merge of the message's user list.
        logMessage("receive action msg : " + actionMsg.toString(), true);

        ArrayList<GroupAudioUser> userList = actionMsg.getUserList();
        String action = actionMsg.getAction();
        String operUid = actionMsg.getOperUid();
        int reason = actionMsg.getReason();
        long targetOperateTime = actionMsg.getTime();

        // 主播清麦后，下观众麦
        if (TextUtils.equals(GroupAudioOperMsgContent.ACTION_CLEAR, action) && isVcalling2() && !isHost) {
            stopMyself();
        }

        // 用户离麦
        if (TextUtils.equals(GroupAudioOperMsgContent.ACTION_OUTLINE, action)) {
            onUserOutline(operUid);
        }

        // 用户上麦
        if (TextUtils.equals(GroupAudioOperMsgContent.ACTION_ONLINE, action)) {
            onOnlineAction();
        }

        // 麦序对应关系更新
        Log.e("yankun", "mOnlineConfirmTime : " + onlineConfirmTime + " mMyOperateTime: " + myOperateTime);
        // Only the local user's own action, while seated, with a time at or after
        // onlineConfirmTime; clear is excluded because it was handled above.
        if (TextUtils.equals(operUid, AccountManager.getInstance().getUid()) && isVcalling2() && targetOperateTime >= onlineConfirmTime) {
            if (!TextUtils.equals(GroupAudioOperMsgContent.ACTION_CLEAR, action)) {
                // 当前用户静音/取消静音，处理静音状态
                handleSelfAction(action, reason);
            }
        }
        // Without initialised slots the merge below cannot index by position.
        if (userSlots == null || userSlots.size() == 0) {
            return;
        }

        // Positions named in this message; seats missing from it are treated as empty below.
        ArrayList<Integer> onlineIndexes = new ArrayList<>();
        if (userList != null && userList.size() > 0) {
            for (GroupAudioUser user : userList) {
                int index = user.getPosition();
                onlineIndexes.add(index);
                // For the local user's seat, when the server's entry has the local uid but the
                // slot holds a different uid, the server's mute flag is applied if the message
                // passes isValidOperateTime.
                if (isValidPosition(index) && myVcallPosition == index && TextUtils.equals(user.getUid(), AccountManager.getInstance().getUid()) && !userSlots.get(index).isSameUid(user)) {
                    // 判断myPosition和myId
                    if (isValidOperateTime(targetOperateTime, reason)) {
                        // 处理自己的mute状态下发
                        setMute(user.isVoiceClosed());
                    }
                }

                // A changed entry replaces the slot but keeps the old slot's gift-selected flag,
                // so the UI selection survives the update.
                if (isValidPosition(index) && !userSlots.get(index).isSameUserInfo(user)) {
                    user.setGiftSelect(userSlots.get(index).isGiftSelected());
                    userSlots.set(index, user);
                    notifyUserChanged(index, user);
                }

                // The operator's voice state is read from the list entry, not from the message
                // fields.
                if (TextUtils.equals(operUid, user.getUid())) {
                    // 用户操作相关的回调要从userList中取
                    onUserOperated(operUid, user.getVoiceType(), user.isVoiceClosed());
                }
            }
        }

        // 如果自己不在麦上,关闭连麦
        // 需要加个过滤(时间戳要在OnlineConfirm之后)
        if (isVcalling2() && !onlineIndexes.contains(myVcallPosition) && isValidOperateTime(targetOperateTime, reason) && !isHost) {
            clearPosition(myVcallPosition);
            stopBeam();
            logMessage("user list don't have my position, ts: " + targetOperateTime + " mOnlineConfirmTime: " + onlineConfirmTime + " mMyOperateTime: " + myOperateTime, true);
        }

        // Seats not in the list are cleared and refreshed, except the local user's position, which
        // is left for the stop path above.
        for (int i = 0; i < userSlots.size(); i++) {
            if (!onlineIndexes.contains(i)) {
                if (i != myVcallPosition) {
                    userSlots.get(i).clearData();
                    notifyUserRefreshed(i, userSlots.get(i));
                }
            }
        }
    }

    /**
     * 心跳成功后刷新已连麦数据
     */
    public void updateBeamList(ArrayList<GroupAudioUser> userList) {
        // Unlike onActionMessage, this overwrites listed slots without comparing them and leaves
        // unlisted slots as they are.
        if (userList == null || userList.size() == 0) {
            return;
        }
        logMessage("updateBeamList ： " + userList.toString(), true);
        // OnlineList 中取出数据刷新自己的
        for (GroupAudioUser user : userList) {
            int index = user.getPosition();
            if (isValidPosition(index)) {
                userSlots.set(index, user);
                notifyUserChanged(index, user);
            }
        }
    }

    /**
     * 心跳消息
     *
     * @param position
     */
    public void sendHeartBeatMessage(int position) {
        logMessage("sendHeartBeatMessage：position：   " + position, true);
        // 心跳注册请求
        GroupNorvoRiaHeartBeatMessage heartBeat = new GroupNorvoRiaHeartBeatMessage(mRoomId, position, roomType, null);
        HttpManager.getInstance().sendRequest(heartBeat);
    }

    /**
     * Worked case: onlineConfirmTime 100, myOperateTime 50, operTime 120 and a reason other than
     * REASON_BY_SELF give true; operTime 100 gives false, because this test is strict while
     * onActionMessage's self check uses >=.
     */
    public boolean isValidOperateTime(long operTime, int reason) {
        /**
         * 操作过滤规则: 1.操作时间要在OnlineConfirm之后
         * 2.OnlineConfirm要在自己上一次操作之后
         * 3.operator不为自己，否则是自己主动操作的，不用处理后续
         */
        return operTime > onlineConfirmTime && onlineConfirmTime > myOperateTime && reason != GroupAudioOperMsgContent.REASON_BY_SELF;
    }

    public void startBeam() {
        if (mCallback != null) {
            mCallback.onStartBeam();
        }
        // Seconds become milliseconds: the default 10 posts beamRunnable once after 10000 ms.
        if (beamDelaySeconds > 0) {
            mHandler.postDelayed(beamRunnable, beamDelaySeconds * 1000);
        }
        logMessage("startBeam " + " mMyVcallPosition " + myVcallPosition + "  uid:   " + AccountManager.getInstance().getUid(), true);
    }

    public void stopMyself() {
        logMessage("..........stopMyself mIsRequestingJoinRoom = " + requestingJoinRoom + ", isVcalling() = " + isVcalling2() + ", mMyVcallPosition = " + myVcallPosition, true);
        // Skips when a quit is already in flight; it does not call stopBeam itself.
        if (requestingQuitRoom) {
            return;
        }
        mHandler.removeCallbacksAndMessages(null);
        // Only a seated user sends an outline, using the stored position.
        if (isVcalling2()) {
            // 关闭连麦
            sendOutlineMessage(AccountManager.getInstance().getUid(), myVcallPosition);
        }
    }

    /**
     * Local stop only: no request is sent and the seat slot is not cleared here.
     */
    public void stopBeam() {
        mHandler.removeCallbacks(beamRunnable);
        myVcallPosition = -1;
        if (mCallback != null) {
            mCallback.onStopBeam();
        }
        logMessage("stopBeam " + "mMyVcallPosition = -1 ", true);
    }

    /**
     * Expects a position inside userSlots; the slot is filled with the current account's data and
     * shown before the confirm request is sent.
     */
    public final void internalRealStartBeam(int position) {
        logMessage("internalRealStartBeam ：position：   " + position + ", mIsRequestingJoinRoom = " + requestingJoinRoom, true);
        startBeam();
        GroupAudioUser user = userSlots.get(position);
        user.setUid(AccountManager.getInstance().getUid());
        user.setRole(mRole);
        user.setFace(AccountManager.getInstance().getCurrentAccount().faceUrl);
        user.setNickname(AccountManager.getInstance().getCurrentAccount().nickName);
        user.setAnchorLevel(AccountManager.getInstance().getCurrentAccount().anchor_level);
        user.setLevel("" + AccountManager.getInstance().getCurrentAccount().mUserLevel);
        user.setOnline(true);
        user.setPosition(position);
        notifyUserChanged(position, user);
        sendOnlineConfirmMessage(position);
    }

    /**********************************
     * 用户操作
     **************************************/
    public void sendOnlineMessage(int position) {
        logMessage("sendOnlineMessage ：position：   " + position + ", mIsRequestingJoinRoom = " + requestingJoinRoom, true);
        // A join already in flight makes further calls do nothing until the flag is reset.
        if (requestingJoinRoom) {
            return;
        }

        requestingJoinRoom = true;
        GroupNorvoRiaOnlineMessage onlineMessage = new GroupNorvoRiaOnlineMessage(mRoomId, position, roomType, new OnlineMessageCallback(this, position));
        HttpManager.getInstance().sendRequest(onlineMessage);
    }

    public void sendOnlineConfirmMessage(int position) {
        logMessage("sendOnlineConfirmMessage：position：   " + position + ", mIsRequestingJoinRoom = " + requestingJoinRoom, true);
        GroupNorvoRiaOnlineConfirmMessage onlineMessage = new GroupNorvoRiaOnlineConfirmMessage(mRoomId, position, roomType, new OnlineConfirmCallback(this));
        HttpManager.getInstance().sendRequest(onlineMessage);
    }

    /***********************************
     * interfaces
     ****************************************/
    public interface IGroupAudioVcallCallback {
        void onOnlineListEmpty();

        void onStartBeam();

        void onStopBeam();

        // 处于某种状态,音频直播距离事件需要被拦截
        boolean shouldInterceptClick();
    }

    /***********************************
     * getter && setter && utils for extend
     ****************************************/

    public abstract void notifyUserChanged(int index, GroupAudioUser item);

    public abstract void notifyUserRefreshed(int index, GroupAudioUser item);

    public void setCallback(IGroupAudioVcallCallback callback) {
        this.mCallback = callback;
    }

    public ArrayList<GroupAudioUser> getUserList2() {
        return userSlots;
    }

    /**
     * Seated if a position is recorded or any slot holds the current uid, compared without regard
     * to case, so a server list can mark the user seated before a local position exists.
     */
    public boolean isVcalling2() {

        boolean hasGroup = false;
        for (int i = 0; i < userSlots.size(); i++) {
            if (userSlots.get(i) != null && AccountManager.getInstance().getUid().equalsIgnoreCase(userSlots.get(i).getUid())) {
                hasGroup = true;
                break;
            }
        }

        return myVcallPosition >= 0 || hasGroup;
    }

    /**
     * Null or empty uid gives null; otherwise the first slot with a case-insensitive uid match.
     */
    public GroupAudioUser findUserByUid(String uid) {
        if (StringUtil.isNullOrEmpty(uid)) {
            return null;
        }
        for (int i = 0; i < userSlots.size(); i++) {
            if (userSlots.get(i) != null && uid.equalsIgnoreCase(userSlots.get(i).getUid())) {
                return userSlots.get(i);
            }
        }
        return null;
    }

    public boolean isInRoom() {
        return inRoom;
    }

    /**
     * The caller must pass an index within the list; only emptiness of the list is checked here.
     */
    public boolean hasUserAt(int position) {
        return userSlots != null && userSlots.size() != 0 && !TextUtils.isEmpty(userSlots.get(position).getUid());
    }

    public boolean isValidPosition(int position) {
        return position >= 0 && position < maxUserNum;
    }

    /**
     * Compares raw role numbers: true when the local role is smaller than the occupant's; false
     * for an empty list or an out-of-range seat.
     */
    public boolean isRoleHigherAt(int position) {
        if (userSlots == null || userSlots.size() == 0) {
            return false;
        }
        if (!isValidPosition(position)) {
            return false;
        }
        GroupAudioUser previousUser = userSlots.get(position);
        return mRole < previousUser.getRole();
    }

    /**
     * Clears the slot in place and reports it through notifyUserChanged, not notifyUserRefreshed
     * as the merge loop does.
     */
    public void clearPosition(int position) {
        if (!isValidPosition(position)) {
            return;
        }

        GroupAudioUser user = userSlots.get(position);
        user.clearData();
        notifyUserChanged(position, user);
    }

    public boolean isActivityAlive() {
        if (mActivity == null) {
            return false;
        }
        boolean finish = mActivity.isFinishing();
        boolean destroy = mActivity.isDestroyed();

        return !finish && !destroy;
    }

    /**
     * Stores the flag only; subclasses add the audio side effects.
     */
    public void setMute(boolean isClose) {
        BaseVcallControl.log("setMute :  isclose:  " + isClose);
        muted = isClose;
    }

    /**
     * Replays the saved click as operable, so an occupied seat goes straight to the join path; the
     * fields are reset after the replay as well.
     */
    public void startPendingBeam() {
        if (pendingPosition != -1) {
            onInternalItemClick(pendingPosition, pendingFlag, true);
            pendingPosition = -1;
            pendingFlag = false;
        }
    }

    /**
     * Always writes to logcat; KewlLiveLogger gets the line only when alsoLog is true, and TAG is
     * static, so a subclass changing it changes it for every instance.
     */
    public static void logMessage(String s, boolean alsoLog) {
        Log.d(TAG, s);
        if (alsoLog) {
            KewlLiveLogger.log(TAG, s);
        }
    }
}
