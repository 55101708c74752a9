/*
 * Keeps a fixed-size list of audio seats in step with the server and moves the local user's own
 * seat through join, confirm, heartbeat and leave requests. A tap goes through
 * onInternalItemClick, which checks busy state, joinability, login and microphone permission
 * before sendOnlineMessage. A successful join runs internalStartBeam, which fills the local seat,
 * starts the heartbeat loop and sends the confirm whose server time becomes onlineConfirmTime.
 * Pushed seat messages arrive in onAudioOperMsg, which replaces changed seats, applies mute or
 * removal to the local user when the timestamps allow, and resets seats the server left out. The
 * isRequestingJoinRoom and isRequestingQuitRoom flags allow one join and one leave in flight, and
 * every request callback posts its result to the main looper.
 */
package app.audio.beam;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.app.common.http.HttpManager;
import com.app.letter.message.rong.notification.AdminManageMsgContent;
import com.app.letter.vcall.msg.GroupAudioOperMsgContent;
import com.app.livesdk.R;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.app.util.PermissionUtil;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl;

import app.letter.vcall.GroupAudioUser;
import app.norvoria.HeartRequest;
import app.norvoria.OnlineConfirmRequest;
import app.norvoria.OnlineListRequest;
import app.norvoria.OnlineRequest;
import app.norvoria.OpenVoiceRequest;
import app.norvoria.OutlineRequest;
import app.norvoria.ShutVoiceRequest;
import app.chatroom.ToastUtil;
import app.context.AppState;
import app.evnovik.request2.EvnoVikUtil;
import app.family.FamilyEventLogger;
import app.live.config.StringUtils;
import app.net.callback.ResultCallback;
import app.user.session.UserSession;

import java.util.ArrayList;

/**
 * Subclasses must call initView before any seat access, since userList starts empty and
 * isValidPosition checks only against USER_MAX_NUM, not the list's size.
 */
public abstract class AudioLiveVcallControl extends BaseVcallControl {
    public static String TAG3 = "AudioLiveVcallControl";
    /**
     * Seat count; it sizes userList in initView and bounds isValidPosition, so changing it after
     * initView leaves the two out of step.
     */
    public static int USER_MAX_NUM = 5;
    public static int DEFAULT_TYPE;
    /** The host's seat: index 0 of userList, drawn by the header view rather than the grid. */
    public static int UNUSED_COUNTER = 0;
    public static int DEFAULT_JOIN_TYPE = 2;
    public static int DEFAULT_QUIT_TYPE = 1;
    public BeamControlListener controlListener;
    /**
     * Indexed by seat position; entries are replaced or reset in place and never removed, so index
     * i stays seat i.
     */
    public ArrayList<GroupAudioUser> userList = new ArrayList<GroupAudioUser>();
    public String groupId;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public int imType;
    public boolean isRoomReady; // 当前房间可用 收到onlineList 访问房间接口成功才算可用
    /**
     * Overwritten by the server's heartInterval in onRoomInfoUpdate; zero or negative stops the
     * heartbeat from being scheduled at all.
     */
    public int heartBeatIntervalSec = 10;
    /**
     * Starts at 0; onAdminManageMsg sets it to 1 or 2, and canTakeMic compares it against a seat's
     * role.
     */
    public int myMicLevel;// 我的麦序
    public Activity activity;
    public boolean isJoinable = false;
    /**
     * -1 means no seat; sendOnlineMessage sets it before the server answers, and stopBeam or a
     * refused join puts it back to -1.
     */
    public int myVcallPosition = -1;
    public int vcallType = -1;
    public int joinMode = 0;
    public boolean isSpeakerOn;
    public boolean isMute;
    public int pendingClickPosition = -1; // 权限申请之前点击的位置
    public boolean pendingClickFlag = false; // 权限申请之前点击的位置的闭麦标志
    public boolean isRequestingJoinRoom; // 上麦请求了，等待结果
    public boolean isRequestingQuitRoom; // 下麦请求了，等待结果
    /**
     * Together with myOperateTime, compared against pushed message times in onAudioOperMsg and
     * isOperateValid so that pushes older than the current join are not applied.
     */
    public long onlineConfirmTime; // 上麦确认成功的时间戳
    public long myOperateTime; // 自己上麦成功的操作时间
    public boolean isQuitting; // 正在退出当前房间
    public String roomId;
    public String chatRoomId;
    /**
     * Sends one heartbeat then reposts itself, so once startBeam posts it the loop repeats until
     * stopBeam or removeCallbacksAndMessages clears it; with an interval of 10 the delay is 10000
     * ms.
     */
    public Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            sendHeartBeat(myVcallPosition);
            if (heartBeatIntervalSec > 0) {
                mainHandler.postDelayed(heartBeatRunnable, heartBeatIntervalSec * 1000);
            }
        }
    };

    /**
     * Receives the raw result code of sendOutlineMessage on the main thread, except when a
     * successful result arrives after the activity has finished.
     */
    public interface OperateCallback {
        void onFinish(int result);
    }

    /**
     * Called when a seat's user or role changes, from pushed seat messages and from admin role
     * messages.
     */
    public abstract void onUserChanged(int position, GroupAudioUser user);

    /**
     * Called when a seat must be redrawn: a speaking flip, the local user taking or leaving a
     * seat, or the room's seat list arriving.
     */
    public abstract void onUserViewUpdate(int position, GroupAudioUser user);

    /**
     * Called from onRoomInfoUpdate with the room info's audioModel value.
     */
    public abstract void setMyPosition(int position);

    public abstract void updateUserMic(String uid, int role, boolean isMute);

    public abstract void onItemMuteClick(int position, boolean isMute);

    /**
     * Called when a tap on an empty seat, or a forced tap, comes from a user who already holds a
     * seat.
     */
    public abstract void onLeaveRequested();

    /**
     * Called when another user gets role 1 while myMicLevel is not 0, or when the local user gets
     * role 2.
     */
    public abstract void onSpeakerRevoked();

    public abstract void onUserOutline(String uid);

    public abstract void onRoomIdChanged(String newRoomId);

    public abstract void onOnlineSuccess();

    public abstract void onChatRoomChanged(String newChatRoomId);

    /**
     * Empty by default; called with a newly seen user from a pushed list and with the local user
     * after it takes a seat.
     */
    public void onUserBeamChanged(GroupAudioUser user){}

    /**
     * Logs only when console is true; calls passing false are silent.
     */
    public static void logDebug(String msg, boolean console) {
        if (console) {
            KewlLiveLogger.log(TAG3, msg);
        }
    }

    /**
     * Applies one pushed message in a fixed order: clear, outline and online actions, then actions
     * aimed at the local user, then seat-by-seat merging, then a check that the local seat is
     * still listed, then a reset of seats the message left out.
     */
    public void onAudioOperMsg(GroupAudioOperMsgContent msgContent) {
        logDebug("receive action msg : " + msgContent.toString(), true);
        ArrayList<GroupAudioUser> newUserList = msgContent.getUserList();
        String action = msgContent.getAction();
        String operUid = msgContent.getOperUid();
        int reason = msgContent.getReason();
        long ts = msgContent.getTime();
        // A clear action ends the local seat through stopMyself unless a leave is already under
        // way.
        if (TextUtils.equals(GroupAudioOperMsgContent.ACTION_CLEAR, action) && isVcalling2()) {
            if (!isQuitting) stopMyself();
        }
        if (TextUtils.equals(GroupAudioOperMsgContent.ACTION_OUTLINE, action)) {
            onUserOutline(operUid);
        }
        if (TextUtils.equals(GroupAudioOperMsgContent.ACTION_ONLINE, action)) {
            onOnlineSuccess();
        }

        String log11 = "mOnlineConfirmTime : " + onlineConfirmTime + " mMyOperateTime: " + myOperateTime;
        // Actions on the local user apply only if stamped at or after the last join confirmation;
        // clear is excluded because it was handled above. Example: onlineConfirmTime 500 ignores
        // time 499 and applies 500.
        if (TextUtils.equals(operUid, UserSession.getInstance().getUserId()) && isVcalling2() && ts >= onlineConfirmTime
                && !TextUtils.equals(GroupAudioOperMsgContent.ACTION_CLEAR, action)) {
            handleOperateAction(action, reason);
        }

        if (userList == null || userList.size() == 0) {
            return;
        }

        // findNewUser compares against the stored list, so it must run before the loop below
        // replaces seats.
        GroupAudioUser newUser = findNewUser(userList, newUserList);
        if (newUser != null) {
            onUserBeamChanged(newUser);
        }

        ArrayList<Integer> operatePositions = new ArrayList<>();
        if (newUserList != null && newUserList.size() > 0) {
            for (GroupAudioUser u : newUserList) {
                int position = u.getPosition();
                operatePositions.add(position);
                // Adopts the server's mute flag only when the pushed entry for the local seat is
                // the local user, the stored entry is a different user, and isOperateValid passes.
                if (isValidPosition(position) && myVcallPosition == position && TextUtils.equals(u.getUserId(), UserSession.getInstance().getUserId())
                        && !userList.get(position).isSameUser(u) && isOperateValid(ts, reason)) {
                    setMute(u.isMute());
                }
                // The raised-hand flag is copied from the old entry onto the pushed one before the
                // swap, so replacing the seat keeps it.
                if (isValidPosition(position) && !(userList.get(position)).isSameState(u)) {
                    u.setHandRaised(userList.get(position).isHandRaised());
                    userList.set(position, u);
                    onUserChanged(position, u);
                }
                // The acting user's rank and mute flag go to updateUserMic so the subclass can
                // refresh that user's microphone state.
                if (TextUtils.equals(operUid, u.getUserId())) {
                    updateUserMic(operUid, u.getRank(), u.isMute());
                }
            }
        }

        // 本地有位置我麦上有人，同步后没有位置或者别人的uid
        if(isVcalling2() && !operatePositions.contains(myVcallPosition) && isOperateValid(ts, reason) && !isQuitting){
            // 停止麦序视图动画和位置
            internalStopBeam(myVcallPosition);
            // internalStopBeam needs the old position, so it runs before stopBeam sets
            // myVcallPosition to -1. Example: local seat 2, pushed positions [0,1,3], valid times:
            // seat 2 is reset and the heartbeat stops.
            stopBeam();
            logDebug("user list don't have my position, ts: " + ts +
                    " mOnlineConfirmTime: " + onlineConfirmTime + " mMyOperateTime: " + myOperateTime, true);
        }

        // Seats absent from the message are reset, except the local seat, which only the check
        // above may clear. Example: positions [0,2] with local seat 4 resets seats 1 and 3.
        for (int i = 0; i < userList.size(); i++) {
            if (!operatePositions.contains(i) && i != myVcallPosition) {
                userList.get(i).reset();
                onUserChanged(i, userList.get(i));// 更新服务器没有给过来的位置
            }
        }
    }

    /** The room screens' name for onAudioOperMsg. */
    public void setMsg(GroupAudioOperMsgContent msgContent) {
        onAudioOperMsg(msgContent);
    }

    public void setControlListener(BeamControlListener listener) {
        controlListener = listener;
    }


    /**
     * Amplitude strictly above threshold means speaking; equal counts as silent. Every seat
     * holding the uid is checked, and a view redraws only when its flag flips.
     */
    public void updateUserSpeaking(String uid, int quantizedAmplitude, int threshold) {
        if (userList == null) {
            return;
        }
        for (int i = 0; i < userList.size(); i++) {
            GroupAudioUser user = userList.get(i);
            if (TextUtils.equals(uid, user.getUserId())) {
                boolean oldSpeaking = user.isSpeaking();
                if(quantizedAmplitude > threshold){
                    user.setSpeaking(true);
                } else {
                    user.setSpeaking(false);
                }
                if(oldSpeaking != user.isSpeaking()){
                    onUserViewUpdate(i, user);
                }
            }
        }
    }

    /**
     * The test is strict: myMicLevel 0 passes a seat of role 1, while level 2 fails a seat of role
     * 2. Returns false before initView.
     */
    public boolean canTakeMic(int position) {
        if (userList == null || userList.size() == 0 || !isValidPosition(position)) {
            return false;
        }
        GroupAudioUser user = userList.get(position);
        return myMicLevel < user.getRole();
    }

    /**
     * The first heartbeat is posted one full interval later, not at once.
     */
    public void startBeam() {
        if (controlListener != null) {
            controlListener.onStartBeam();
        }
        if (heartBeatIntervalSec > 0) {
            mainHandler.postDelayed(heartBeatRunnable, heartBeatIntervalSec * 1000);
        }
        logDebug("startBeam " + " mMyVcallPosition " + myVcallPosition + "  uid:   " +
                UserSession.getInstance().getUserId(), true);
    }

    /**
     * Cancels the heartbeat and clears the local position only; callers reset the seat entry
     * through internalStopBeam beforehand.
     */
    public void stopBeam() {
        mainHandler.removeCallbacks(heartBeatRunnable);
        myVcallPosition = -1;
        if (controlListener != null) {
            controlListener.onStopBeam();
        }
        logDebug("stopBeam " + "mMyVcallPosition = -1 ", true);
    }

    @Override
    public void startCall() {

    }

    /**
     * Seat messages arrive through onAudioOperMsg, not here.
     */
    @Override
    public void onMessage(String extront) {

    }

    /**
     * Returns early while a leave is pending. removeCallbacksAndMessages(null) drops every task on
     * mainHandler, including the heartbeat and result handlers already queued, before a leave is
     * sent for the local seat.
     */
    public void stopMyself() {
        logDebug("..........stopMyself mIsRequestingJoinRoom = " + isRequestingJoinRoom + ", isVcalling() = " + isVcalling2() + ", mMyVcallPosition = " + myVcallPosition, true);
        if (isRequestingQuitRoom) {
            return;
        }
        mainHandler.removeCallbacksAndMessages(null);
        if (isVcalling2()) {
            sendOutlineMessage(UserSession.getInstance().getUserId(), myVcallPosition, true, null);
        }
    }

    /**
     * Unlike onAudioOperMsg, writes entries straight into their seats without comparing state or
     * resetting unlisted seats.
     */
    public void updateBeamList(ArrayList<GroupAudioUser> users) {
        if (users == null || users.size() == 0) {
            return;
        }
        logDebug("updateBeamList ： " + users.toString(), true);
        for (GroupAudioUser user : users) {
            int position = user.getPosition();
            if (isValidPosition(position)) {
                userList.set(position, user);
                onUserViewUpdate(position, user);
            }
        }
    }

    /**
     * stopMyself may start a leave whose result arrives after the listener is detached; both flags
     * are then cleared so a later join or leave is not blocked.
     */
    public void destroyVcall() {
        logDebug("destroyVcall ,,,,,,,,,,,,,,,,,, mVcallUserList = " + EvnoVikUtil.listToString(userList), true);
        mainHandler.removeCallbacksAndMessages(null);
        stopMyself();
        setControlListener(null);
        isRequestingJoinRoom = false;
        isRequestingQuitRoom = false;
    }

    /**
     * An outline by someone else stops the heartbeat; one with REASON_BY_SELF is left to
     * sendOutlineMessage's own result.
     */
    public void handleOperateAction(String action, int reason) {
        if (reason != GroupAudioOperMsgContent.REASON_BY_SELF
                && TextUtils.equals(GroupAudioOperMsgContent.ACTION_OUTLINE, action)) {
            // 被别人下麦，停止心跳和位置
            stopBeam();
        } else if (TextUtils.equals(GroupAudioOperMsgContent.ACTION_MUTE, action)) {
            setMute(true);
        } else if (TextUtils.equals(GroupAudioOperMsgContent.ACTION_UNMUTE, action)) {
            setMute(false);
        }
    }

    /**
     * Replays a click saved during the microphone permission request with force true, so the
     * occupied check is skipped.
     */
    public void handlePendingClick() {
        if (pendingClickPosition != -1) {
            onInternalItemClick(pendingClickPosition, pendingClickFlag, true);
            pendingClickPosition = -1;
            pendingClickFlag = false;
        }
    }

    /**
     * Re-applies the current mute flag after the speaker state is stored.
     */
    public void updateSpeakerState(boolean isSpeakerOn) {
        setCanSpeaker(!isSpeakerOn);
        this.isSpeakerOn = isSpeakerOn;
        setMute(isMute);
    }

    public ArrayList<GroupAudioUser> getUserList2() {
        return userList;
    }

    public void initVcall() {
        logDebug("initVcall ,,,,,,,,,,,,,,,,,,   USER_MAX_NUM:  " + USER_MAX_NUM, true);
    }

    /**
     * Each call appends another USER_MAX_NUM empty seats rather than replacing them, so it must
     * run once.
     */
    public void initView(ViewGroup vcallLayout) {
        for (int i = 0; i < USER_MAX_NUM; i++) {
            GroupAudioUser user = new GroupAudioUser();
            userList.add(user);
        }
        logDebug("initView ,,,,,,,,,,,,,,,,,,   USER_MAX_NUM:  " + USER_MAX_NUM, true);
    }

    /**
     * Reuses the leave request with another user's uid, so it is blocked while any leave is
     * pending; the event is logged either way.
     */
    public void kickUser(String uid, int position) {
        sendOutlineMessage(uid, position, true, null);
        FamilyEventLogger.logChat(groupId, uid, myMicLevel, 7, 2, 0, 0);
    }

    /**
     * Runs after a successful join answer: fills the seat from the current account, shows it, then
     * sends the confirm whose time gates later pushes.
     */
    public void internalStartBeam(int position) {
        logDebug("internalRealStartBeam ：position：   " + position + ", mIsRequestingJoinRoom = " + isRequestingJoinRoom, true);
        startBeam();
        GroupAudioUser user = userList.get(position);
        user.setUserId(UserSession.getInstance().getUserId());
        user.setRole(myMicLevel);
        user.setLevel(String.valueOf(UserSession.getInstance().getCurrentAccount().level));
        user.setAvatarUrl(UserSession.getInstance().getCurrentAccount().face);
        user.setVipLevel(UserSession.getInstance().getCurrentAccount().getVipLevel());
        user.setAccountId("" + UserSession.getInstance().getCurrentAccount().uid);
        user.setOnline(true);
        user.setPosition(position);
        onUserViewUpdate(position, user);
        sendOnlineConfirm(position);
        onUserBeamChanged(user);
    }

    public void internalStopBeam(int position) {
        if (!isValidPosition(position)) {
            return;
        }
        GroupAudioUser user = userList.get(position);
        user.reset();
        logDebug("internalRealStopBeam ========= " + EvnoVikUtil.listToString(userList) + ", position = " + position, true);
        onUserViewUpdate(position, user);
    }

    public boolean isActivityAlive() {
        if (activity == null) {
            return false;
        }
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * A seat counts as occupied by a non-empty user id alone.
     */
    public boolean isPositionOccupied(int position) {
        if (userList == null || userList.size() == 0) return false;
        return !TextUtils.isEmpty(userList.get(position).getUserId());
    }

    /**
     * Example: with 5 seats, 0 through 4 pass while -1 and 5 fail.
     */
    public boolean isValidPosition(int position) {
        return position >= 0 && position < USER_MAX_NUM;
    }

    /**
     * Index 0 of the new list is never reported. A null list or one of size 0 or 1 yields null.
     * Matching relies on GroupAudioUser.equals.
     */
    public final GroupAudioUser findNewUser(ArrayList<GroupAudioUser> oldUserList, ArrayList<GroupAudioUser> newUserList) {
        if (newUserList == null || newUserList.size() <= 1) {
            return null;
        }
        for (int i = 1; i < newUserList.size(); i++) {
            if (!oldUserList.contains(newUserList.get(i))) {
                return newUserList.get(i);
            }
        }
        return null;
    }

    /**
     * 操作有效：ts大于mOnlineConfirmTime & mOnlineConfirmTime大于mMyOperateTime & 操作不是自己
     */
    public boolean isOperateValid(long ts, int reason) {
        // Example: myOperateTime 100 and onlineConfirmTime 150 let ts 200 pass, while ts 150
        // fails; if the confirm time is not above the operate time, nothing passes.
        return (ts > onlineConfirmTime && onlineConfirmTime > myOperateTime)
                && reason != GroupAudioOperMsgContent.REASON_BY_SELF;
    }


    /**
     * Matches ignoring case and returns the first seat with that uid; an empty uid gives null.
     */
    public GroupAudioUser findUserByUid(String uid) {
        if (StringUtils.isEmpty(uid)) {
            return null;
        }
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i) != null) {
                if (uid.equalsIgnoreCase(userList.get(i).getUserId())) {
                    return userList.get(i);
                }
            }
        }
        return null;
    }

    /**
     * True while a position is held locally, including the one claimed before a join answer, or
     * while any seat holds the current user id, ignoring case.
     */
    public boolean isVcalling2() {
        boolean myPositionContain = false;
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i) != null) {
                if (UserSession.getInstance().getUserId().equalsIgnoreCase(userList.get(i).getUserId())) {
                    myPositionContain = true;
                    break;
                }
            }
        }
        return myVcallPosition >= 0 || myPositionContain;
    }

    public boolean isReady() {
        return isRoomReady;
    }

    public void setMute(boolean isMute) {
        BaseVcallControl.logNothing("setMute :  isclose:  " + isMute);
        this.isMute = isMute;
    }

    public void setCanSpeaker(boolean canSpeaker) {
        String log = "setCanSpeaker: canSpeaker : " + canSpeaker;
    }

    /**
     * An empty seat or forced tap leads to joining or leaving; an occupied seat goes to
     * onItemMuteClick. Taps are dropped while the listener is busy, the position is out of range
     * or the room is not joinable.
     */
    public void onInternalItemClick(final int position, boolean isMute, boolean force) {
        logDebug("onInternalItemClick 1：position：   " + position, false);
        if (controlListener != null && controlListener.isOperating()) {
            return;
        }

        if (!isValidPosition(position)) {
            return;
        }

        if (!isJoinable) {
            return;
        }
        logDebug("onInternalItemClick 2：position：   " + position, false);

        if (!isPositionOccupied(position) || force) {
            logDebug("onInternalItemClick 3：position：   " + position, false);
            // When isMemberValid returns true the login guide is shown and no request is sent.
            if (UserSession.getInstance().isMemberValid()) {
                LoginGuideDialog.showLoginGuide(activity, "6");
                return;
            }
            if (!isVcalling2()) {
                // Without microphone permission the position and mute flag are saved so
                // handlePendingClick can replay the tap.
                if (PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_MICROPHONE)) {
                    PermissionUtil.requestPermission(activity, PermissionUtil.PERMISSIONS_MICROPHONE, 4);
                    pendingClickPosition = position;
                    pendingClickFlag = isMute;
                    return;
                }
                pendingClickPosition = -1;
                pendingClickFlag = false;
                sendOnlineMessage(position);
                FamilyEventLogger.logChat(groupId,
                        UserSession.getInstance().getUserId(), myMicLevel,
                        4,
                        2,
                        0, 0);
            } else {
                onLeaveRequested();
            }
        } else {
            onItemMuteClick(position, isMute);
        }
    }

    public void onAdminManageMsg(AdminManageMsgContent msg) {
        if (msg == null || userList == null || userList.isEmpty()) {
            return;
        }
        // opinion 1 maps to role 1; any other value maps to role 2.
        int role = (1 == msg.opinion) ? 1 : 2;
        logDebug(msg.toString(), false);
        if (!msg.isMyself()) {//非自己
            for (int i = 0; i < userList.size(); i++) {
                if (TextUtils.equals(msg.uid, userList.get(i).getUserId())) {
                    userList.get(i).setRole(role);
                    onUserChanged(i, userList.get(i));
                    // Only the first seat with that uid is updated before returning.
                    if (role == 1 && myMicLevel != 0) {
                        onSpeakerRevoked();
                    }
                    return;
                }
            }
        } else {// 自己
            // The local level changes even with no seat; the seat entry is updated only while one
            // is held.
            myMicLevel = role;
            if(isVcalling2() && isValidPosition(myVcallPosition)) {
                GroupAudioUser myUser = userList.get(myVcallPosition);
                myUser.setRole(role);
                onUserChanged(myVcallPosition, myUser);
            }
            if (role == 2) {
                onSpeakerRevoked();
            }
        }
    }

    /**
     * The position is claimed before sending so isVcalling2 is true while waiting. If the activity
     * has finished, the handler returns before the join flag is cleared.
     */
    public void sendOnlineMessage(final int position) {
        logDebug("sendOnlineMessage ：position：   " + position + ", mIsRequestingJoinRoom = " + isRequestingJoinRoom, true);
        if (isRequestingJoinRoom) {
            return;
        }
        isRequestingJoinRoom = true;
        myVcallPosition = position;
        OnlineRequest request = new OnlineRequest(roomId, position, vcallType, joinMode, new ResultCallback() {
            @Override
            public void onResult(final int result, final Object objParam) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAlive())
                            return;
                        logDebug("sendOnlineMessage ：onResult：   " + result, true);
                        if (result == 1 && objParam instanceof OnlineRequest.OnlineResult) {
                            OnlineRequest.OnlineResult onlineResult = (OnlineRequest.OnlineResult) objParam;
                            // Status 0 takes the seat; statuses 1 and 2 show a toast and give the
                            // position back.
                            if (onlineResult.status == 0) {
                                internalStartBeam(position);
                                // Set after internalStartBeam has sent the confirm; isOperateValid
                                // then needs the confirm time to be above it.
                                myOperateTime = onlineResult.time; // 自己成功上麦则更新一下操作时间
                                logDebug("GroupNorvoRiaOnlineMessage 加入成功 ++++++++++++++", true);
                            } else if (onlineResult.status == 1) {
                                ToastUtil.showToastText(AppState.getApplication(),
                                        AppState.getApplication().getString(R.string.nine_free_audience_apply_havepeo), 1000);
                                myVcallPosition = -1;
                                logDebug("GroupNorvoRiaOnlineMessage 当前位置有人了 " + "mMyVcallPosition = -1 ", true);
                            } else if (onlineResult.status == 2) {
                                ToastUtil.showToastText(AppState.getApplication(),
                                        AppState.getApplication().getString(R.string.drawing_game_gameing_join), 1000);
                                myVcallPosition = -1;
                                logDebug("GroupNorvoRiaOnlineMessage 已经开始游戏了 无法加入", true);
                            }
                        } else {
                            myVcallPosition = -1;
                            logDebug("GroupNorvoRiaOnlineMessage error " + "mMyVcallPosition = -1 ", true);
                        }
                        setRequestingJoin(AudioLiveVcallControl.this, false);
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * One leave at a time; sendMsg goes to the server unchanged. On success the seat is reset, and
     * the heartbeat stops only when uid is the local user, so removing someone else leaves the
     * local seat running.
     */
    public void sendOutlineMessage(final String uid, final int position, final boolean sendMsg, final OperateCallback callback) {
        logDebug("----------->> sendOutlineMessage " + "position = " + position + ", mIsRequestingQuitRoom = " + isRequestingQuitRoom, true);
        if (isRequestingQuitRoom) {
            return;
        }
        isRequestingQuitRoom = true;
        OutlineRequest request = new OutlineRequest(roomId, position, uid, vcallType, sendMsg, new ResultCallback() {
            @Override
            public void onResult(final int result, final Object objParam) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        logDebug("GroupNorvoRiaOutlineMessage result = " + result + ", objParam = " + objParam, true);
                        if (result == 1 && objParam instanceof OutlineRequest.OutlineResult) {
                            if (!isActivityAlive())
                                return;

                            logDebug("sendOutlineMessage：onResult：   ", false);
                            internalStopBeam(position);
                            if (TextUtils.equals(uid, UserSession.getInstance().getUserId()))
                                stopBeam();
                        }
                        if (callback != null) {
                            callback.onFinish(result);
                        }
                        setRequestingQuit(AudioLiveVcallControl.this, false);
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * No in-flight guard; the returned server time becomes onlineConfirmTime, which onAudioOperMsg
     * and isOperateValid compare against.
     */
    public void sendOnlineConfirm(final int position) {
        logDebug("sendOnlineConfirmMessage：position：   " + position + ", mIsRequestingJoinRoom = " + isRequestingJoinRoom, true);
        OnlineConfirmRequest request = new OnlineConfirmRequest(roomId, position, vcallType, new ResultCallback() {
            @Override
            public void onResult(int result, final Object objParam) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        logDebug("sendOnlineConfirmMessage：onResult：   " + result, true);
                        if (result == 1 && objParam instanceof OnlineConfirmRequest.OnlineConfirmResult) {
                            if (!isActivityAlive())
                                return;
                            OnlineConfirmRequest.OnlineConfirmResult resultParam = (OnlineConfirmRequest.OnlineConfirmResult) objParam;
                            onlineConfirmTime = resultParam.time;  // 更新上麦时间戳
                            logDebug("sendOnlineConfirmMessage：mOnlineConfirmTime：   " + onlineConfirmTime, true);
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * Accepted only when isTcLine is 4 and both ids are non-empty; ids and the interval are stored
     * before the callbacks so subclasses read new values. Otherwise the listener is told the info
     * is invalid and stored state stays as it was.
     */
    public void onRoomInfoUpdate(OnlineListRequest.OnlineListResult r) {
        if (!isActivityAlive())
            return;
        if (r == null) {
            return;
        }
        if (r.isTcLine == 4 && !TextUtils.isEmpty(r.roomId) && !TextUtils.isEmpty(r.chatRoomId)) {
            LogHelper.d("jdoe", "r.tcLine : " + r.isTcLine + " r.roomId: " + r.roomId +
                    " r.chatRoomId: " + r.chatRoomId + " r.imType: " + r.imType + " r.audioMode: " + r.audioModel);
            roomId = r.roomId;
            chatRoomId = r.chatRoomId;
            heartBeatIntervalSec = r.heartInterval;
            imType = r.imType;
            onRoomIdChanged(r.roomId);
            updateBeamList(r.users);
            onChatRoomChanged(r.chatRoomId);
            setMyPosition(r.audioModel);
            isRoomReady = true;
            isJoinable = true;
        } else {
            if (controlListener != null) {
                controlListener.onRoomInfoInvalid();
            }
            LogHelper.d("jdoe", "onlineList return, r.tcLine : " + r.isTcLine + " r.roomId: " + r.roomId +
                    " r.chatRoomId: " + r.chatRoomId);
        }
    }

    /**
     * Sent with no callback, so a failed heartbeat goes unnoticed here.
     */
    public void sendHeartBeat(int position) {
        logDebug("sendHeartBeatMessage：position：   " + position, true);
        HeartRequest request = new HeartRequest(roomId, position, vcallType, null);
        HttpManager.getInstance().send(request);
    }

    /**
     * The local mute flag changes only after the server accepts and only when uid is the local
     * user; updateUserMic receives role 2 fixed.
     */
    public void sendMuteMessage(final String uid, final int position) {
        logDebug("sendMuteMessage：uid:    " + uid + "   position：   " + position, true);
        ShutVoiceRequest request = new ShutVoiceRequest(roomId, position, uid, vcallType, new ResultCallback() {
            @Override
            public void onResult(final int result, final Object objParam) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 1) {
                            if (!isActivityAlive())
                                return;
                            // 自己真正闭麦
                            if (TextUtils.equals(uid, UserSession.getInstance().getUserId())) {
                                setMute(true);
                                updateUserMic(uid, 2, true);//闭麦
                            }
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * Mirrors sendMuteMessage: local unmute only on success for the local user, with role 2 fixed.
     */
    public void sendUnMuteMessage(final String uid, final int position) {
        logDebug("sendUnMuteMessage：uid:    " + uid + "   position：   " + position, true);
        OpenVoiceRequest request = new OpenVoiceRequest(roomId, position, uid, vcallType, new ResultCallback() {
            @Override
            public void onResult(final int result, final Object objParam) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 1) {
                            if (!isActivityAlive())
                                return;
                            // 自己真正开麦
                            if (TextUtils.equals(uid, UserSession.getInstance().getUserId())) {
                                setMute(false);
                                updateUserMic(uid, 2, false);//开麦
                            }
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }


    /**
     * Sets the flag that blocks a second join request and returns the same value.
     */
    public static boolean setRequestingJoin(AudioLiveVcallControl control, boolean value) {
        control.isRequestingJoinRoom = value;
        return value;
    }

    public static boolean setRequestingQuit(AudioLiveVcallControl control, boolean value) {
        control.isRequestingQuitRoom = value;
        return value;
    }
}
