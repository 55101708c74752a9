/*
 * Runs the seat (mic slot) state of a group voice room for the local user and mirrors every other
 * seat for display. A click on a free seat sends an online request; on success the seat is filled
 * with the local account, a confirm request is sent and a heartbeat repeats on the main-thread
 * handler until the user leaves through an outline request. Server data arrives through
 * setAudioData for the first seat list and through setMsg for pushed operations. Both update
 * mVcallUserList and call the abstract adapter hooks that subclasses render. The timestamps
 * mMyOperateTime and mOnlineConfirmTime decide whether server mute and removal data may override
 * local state.
 */
package com.app.live.audio;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.app.chatcommon.R;
import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.StringUtil;
import com.app.letter.message.rong.notification.AdminManageMsgContent;
import app.letter.vcall.GroupAudioUser;
import com.app.letter.vcall.msg.GroupNorvoRiaListMessage;
import com.app.letter.vcall.msg.GroupAudioOperMsgContent;
import com.app.letter.vcall.msg.GroupNorvoRiaHeartBeatMessage;
import com.app.letter.vcall.msg.GroupNorvoRiaOnlineMessage;
import com.app.letter.vcall.msg.GroupNorvoRiaOnlineConfirmMessage;
import com.app.letter.vcall.msg.GroupNorvoRiaOpenVoiceMessage;
import com.app.letter.vcall.msg.GroupNorvoRiaShutVoiceMessage;
import com.app.letter.vcall.msg.GroupNorvoRiaOutlineMessage;
import com.app.report.GroupReport;
import com.app.user.account.AccountManager;
import com.app.util.CustomToast;
import com.app.util.PermissionUtil;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.lvvideo.chat.vcall.BaseVcallControl;

import java.util.ArrayList;

/**
 * Subclasses supply rendering and dialogs through the abstract hooks; this class owns the seat
 * list, request flags, timestamps and heartbeat scheduling.
 */
public abstract class AudioLiveVcallControl extends BaseVcallControl {

    public static String TAG = "AudioLiveVcallControl";
    /**
     * Seat count. initView creates this many slots and isPositionValid accepts 0 to USER_MAX_NUM -
     * 1, so with 5 the valid positions are 0 through 4.
     */
    public static int USER_MAX_NUM = 5;
    public static int AUDIO_GROUP = 1;
    public static int AUDIO_AUDIO_ROOM = 2;
    /**
     * Index in the list is the seat position. isOtherVcalling treats a slot with an empty uid as
     * free.
     */
    public ArrayList<GroupAudioUser> mVcallUserList = new ArrayList<GroupAudioUser>();

    // 心跳
    public int mHeartInternal = 10;

    /**
     * Bound to the main looper. Every network reply below posts back here, so seat state and flags
     * are only changed on the main thread. destroyVcall and stopMyself clear all of its pending
     * work, which also stops the heartbeat.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public Activity mActivity;
    // 用户此时心跳位置
    public int mMyVcallPosition = -1;

    /**
     * Blocks a second sendOnlineMessage until the first reply is handled; mIsRequestingQuitRoom
     * does the same for sendOutlineMessage.
     */
    public boolean mIsRequestingJoinRoom; // 是否正在请求加房
    public boolean mIsRequestingQuitRoom; // 是否正在请求退房
    // 当前是否播放音频
    public boolean mIsAudioMsgPlaying;
    // 是否设置禁音
    public boolean mIsMute;

    public int roomType = -1;

    /**
     * Taken from the successful online reply. isValidOperateByServer needs the confirm time to be
     * later than this one.
     */
    public long mMyOperateTime; // 我的操作发给server的时间
    /**
     * Set from the confirm reply. setMsg acts on the user's own operations only when the server
     * time is at least this value.
     */
    public long mOnlineConfirmTime; // 上麦确认时间

    //无权限上麦时， 记录下来。
    public int mNoPermissionApplyIndex = -1;

    /**
     * Together with mNoPermissionApplyIndex, it holds a seat click that waited on the microphone
     * permission so getPermissionAndOnLine can replay it.
     */
    public boolean isNoPermissionGameStart = false;

    /**
     * May be null after destroyVcall, so each use is null-checked.
     */
    public IGroupAudioVcallCallback mCallback;

    public String mGroupId;
    public String mChatRoomId;
    public String mRoomId;

    public int mChatIMType;
    public int mRole;

    public boolean mInitFinish;

    public boolean isHost;

    public static int HOST_INDEX = 0;

    /**
     * Writes to the live logger only when enable is true; calls passing false are silent.
     */
    public static void log(String msg, boolean enable) {
        if (enable) {
            KewlLiveLogger.log(TAG, msg);
        }
    }

    @Override
    public void initView(ViewGroup group) {
        // Fills the list with blank users so that later get and set by position have a slot to
        // address.
        for (int i = 0; i < USER_MAX_NUM; i++) {
            GroupAudioUser user = new GroupAudioUser();
            mVcallUserList.add(user);
        }
        this.log("initView ,,,,,,,,,,,,,,,,,,   USER_MAX_NUM:  " + USER_MAX_NUM, true);
    }

    @Override
    public void initVcall() {
        this.log("initVcall ,,,,,,,,,,,,,,,,,,   USER_MAX_NUM:  " + USER_MAX_NUM, true);
    }

    public abstract void setAdapter(int position, GroupAudioUser user);

    public abstract void updateAdapterData(int pos, GroupAudioUser user);

    public abstract void userVcallStart();

    public void setmCallback(IGroupAudioVcallCallback mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public void releaseVcallView(ViewGroup mVcallRootLayout) {

    }

    public abstract void onIsVcallIngToast();

    public abstract void onIndexHasUser(int index, boolean gameStart);

    public abstract void cancelDialog();

    public abstract void cancelDialogByUid(String uid);

    public abstract void updateMuteStatus(String uid, int muteStatus, boolean isMute);

    public abstract void initAudioLive(String roomId);

    public abstract void getDadaSuccess(String chatRoomId);

    public interface IGroupAudioVcallCallback {
        boolean onItemClick();

        void onNetError();

        void onRoomIdEmpty();

        void onBeamStop();

        void onVcallStart();
    }

    public boolean isEnable = false;

    public ArrayList<GroupAudioUser> getVcallUserList() {
        return mVcallUserList;
    }


    @Override
    public void openVcallTalkPage() {

    }

    @Override
    public void hintVcallView(boolean isHint) {

    }

    /**
     * 请求开始心跳的消息和更新UI
     */
    private void internalRealStartBeam(int position) {
        // Called only when the online reply has errorCode 0. It starts the heartbeat, fills the
        // seat with the current account's data, renders it, and then asks the server to confirm
        // the seat.
        this.log("internalRealStartBeam ：position：   " + position + ", mIsRequestingJoinRoom = " + mIsRequestingJoinRoom, true);
        startBeam();

        GroupAudioUser user = mVcallUserList.get(position);
        user.setUid(AccountManager.getInst().getCurrentUserId());
        user.setRole(mRole);
        user.setFace(AccountManager.getInst().getAccountInfo().bigFace);
        user.setNickname(AccountManager.getInst().getAccountInfo().nickname);
        user.setAnchorLevel(AccountManager.getInst().getAccountInfo().anchorLevel);
        user.setLevel(AccountManager.getInst().getAccountInfo().level + "");
        user.setVcallIng(true);
        user.setPosition(position);

        setAdapter(position, user);

        // The confirm is sent after the seat is filled. Its reply sets mOnlineConfirmTime, which
        // gates later server-driven mute and removal.
        sendOnlineConfirmMessage(position);
    }

    /**
     * 请求结束心跳的消息和更新UI
     */
    public void internalRealStopBeam(int position) {

        // Positions such as -1 are ignored, so this does nothing for a user with no seat.
        if (!this.isPositionValid(position)) {
            return;
        }

        GroupAudioUser user = mVcallUserList.get(position);
        user.reset();

        setAdapter(position, user);
    }


    @Override
    public void destroyVcall() {
        // Pending posts are dropped first so no heartbeat fires during teardown. stopMyself may
        // still send an outline request, but with the callback cleared its reply can no longer
        // reach onBeamStop.
        mHandler.removeCallbacksAndMessages(null);
        stopMyself();
        setmCallback(null);
        mIsRequestingJoinRoom = false;
        mIsRequestingQuitRoom = false;
    }


    /**
     * 加退房上麦下麦，禁音等状态变化的操作
     *
     * @param action
     * @param reason
     */
    public void doAction(String action, int reason) {
        // Removal only stops the heartbeat when someone else caused it; a removal the user asked
        // for is handled in the sendOutlineMessage reply. Mute and unmute only change the local
        // flag through mute.
        if (reason != GroupAudioOperMsgContent.REASON_BY_SELF && TextUtils.equals(GroupAudioOperMsgContent.ACTION_OUTLINE, action)) {// 被抱下麦
            stopBeam();
        } else if (TextUtils.equals(GroupAudioOperMsgContent.ACTION_MUTE, action)) {// 禁音
            this.mute(true);
        } else if (TextUtils.equals(GroupAudioOperMsgContent.ACTION_UNMUTE, action)) {// 取消禁音
            this.mute(false);
        }


    }

    //获得麦上权限后，再上麦
    public void getPermissionAndOnLine() {
        // Replays the stored click with forceVcall set, so the occupied-seat check is skipped,
        // then clears the stored click.
        if (this.mNoPermissionApplyIndex != -1) {
            onInternalItemClick(this.mNoPermissionApplyIndex, this.isNoPermissionGameStart, true);
            this.mNoPermissionApplyIndex = -1;
            this.isNoPermissionGameStart = false;
        }
    }

    /**
     * Checks run in order: the callback may consume the click, then the position must be valid,
     * then setAudioData must have enabled the seats, then an occupied seat shows onIndexHasUser
     * unless forced. Only then is a join attempted.
     */
    public void onInternalItemClick(int index, boolean gameStart, boolean forceVcall) {

        this.log("onInternalItemClick 1：position：   " + index, false);

        if (mCallback != null && mCallback.onItemClick()) {
            return;
        }

        // 不合法的数据，直接return
        if (!isPositionValid(index)) {
            return;
        }

        // isEnable becomes true only after setAudioData accepts a valid room.
        if (!isEnable) {
            return;
        }

        this.log("onInternalItemClick 2：position：   " + index, false);
        //当前位置已有其他人

        if (isOtherVcalling(index) && !forceVcall) {
            // A seat already held by another user is handed to the subclass instead of being
            // requested.
            onIndexHasUser(index, gameStart);
            return;
        }

        this.log("onInternalItemClick 3：position：   " + index, false);
        // A user who already has a seat, or has a join request in flight, gets a toast instead of
        // a second request.
        if (!isVcalling()) {
            if (PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_MICROPHONE)) {
                // The request code is 4. The seat index is kept so getPermissionAndOnLine can try
                // again once the permission is granted.
                PermissionUtil.requestPermission(mActivity, PermissionUtil.PERMISSIONS_MICROPHONE, 4);
                mNoPermissionApplyIndex = index;
                isNoPermissionGameStart = gameStart;
            } else {
                mNoPermissionApplyIndex = -1;
                isNoPermissionGameStart = false;

                // The position is set before the server answers, so isVcalling is already true
                // during the request. The failure branches of the reply reset it to -1.
                mMyVcallPosition = index;
                sendOnlineMessage(index);

                GroupReport.famChat(mGroupId, AccountManager.getInst().getCurrentUserId(), mRole, 4, 2, 0, 0);
            }
        } else {
            onIsVcallIngToast();
        }
    }


    /**
     * Bounds check used before every access by position that comes from a click or from the
     * server.
     */
    public boolean isPositionValid(int position) {
        return position >= 0 && position < USER_MAX_NUM;
    }

    public boolean isValidOperateByServer(long serverTs, int reason) {
        // Example: operate time 100, confirm time 105 and server time 110 with a reason other than
        // REASON_BY_SELF gives true. A server time of 105 gives false because the comparison is
        // strict. A confirm time still at 0 fails the middle test.
        if (serverTs > mOnlineConfirmTime && mOnlineConfirmTime > mMyOperateTime && reason != GroupAudioOperMsgContent.REASON_BY_SELF) { // server给的时间戳晚于上麦确认时间 才用server给的禁音等数据
            return true;
        }
        return false;
    }

    /**
     * The first heartbeat is sent after mHeartInternal seconds, for example 10 gives 10000 ms, not
     * at once. A value of 0 or below sends none.
     */
    public void startBeam() {
        if (mCallback != null) {
            mCallback.onVcallStart();
        }

        if (this.mHeartInternal > 0) {
            mHandler.postDelayed(heartRunnable, mHeartInternal * 1000);
        }

        this.log("startBeam  mMyVcallPosition " + mMyVcallPosition + "  uid:   " + AccountManager.getInst().getCurrentUserId(), true);
    }

    /**
     * Cancels only the heartbeat and marks the user as having no seat; it does not clear the seat
     * slot itself.
     */
    public void stopBeam() {
        mHandler.removeCallbacks(heartRunnable);
        mMyVcallPosition = -1;
        if (mCallback != null) {
            mCallback.onBeamStop();
        }

        this.log("stopBeam mMyVcallPosition = -1 ", true);
    }

    /**
     * 发送心跳包
     */
    public Runnable heartRunnable = new Runnable() {
        @Override
        public void run() {
            sendHeartBeatMessage(mMyVcallPosition);
            if(mHeartInternal > 0){
                mHandler.postDelayed(heartRunnable, mHeartInternal * 1000);
            }
        }
    };

    public void sendHeartBeatMessage(int position) {
        this.log("sendHeartBeatMessage：position：   " + position, true);
        // The null callback means the heartbeat reply is ignored.
        GroupNorvoRiaHeartBeatMessage message = new GroupNorvoRiaHeartBeatMessage(mRoomId, position, this.roomType, null);
        HttpManager.getInstance().send(message);
    }

    //发送要求禁音和取消禁音的消息
    public void sendMuteMessage(final String uid, final int position) {
        this.log("sendMuteMessage：uid:    " + uid + "   position：   " + position, true);

        // A result of 1 is treated as success. Only when the target uid is the current user is the
        // local mute flag set and the subclass told, with status value 2.
        GroupNorvoRiaShutVoiceMessage message = new GroupNorvoRiaShutVoiceMessage(mRoomId, position, uid, this.roomType, new AsyncActionCallback() {
            @Override
            public void onResult(int i, Object o) {
                // The reply may come on another thread, so the handling is moved to the main
                // handler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (i == 1) {
                            if (!isActivityValid()) {
                                return;
                            }

                            if (TextUtils.equals(uid, AccountManager.getInst().getCurrentUserId())) {
                                mute(true);
                                updateMuteStatus(uid, 2, true);
                            }
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(message);
    }

    /**
     * Mirrors sendMuteMessage, but clears the local mute flag on success.
     */
    public void sendUnMuteMessage(final String uid, final int position) {
        this.log("sendUnMuteMessage：uid:    " + uid + "   position：   " + position, true);

        GroupNorvoRiaOpenVoiceMessage message = new GroupNorvoRiaOpenVoiceMessage(mRoomId, position, uid, this.roomType, new AsyncActionCallback() {
            @Override
            public void onResult(int i, Object o) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (i == 1) {
                            if (!isActivityValid()) {
                                return;
                            }

                            if (TextUtils.equals(uid, AccountManager.getInst().getCurrentUserId())) {
                                mute(false);
                                updateMuteStatus(uid, 2, false);
                            }
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(message);
    }


    /**
     * 退出音频群聊
     * <p>
     * 调上麦下麦的接口
     */
    public void sendOutlineMessage(final String uid, final int position) {
        this.log("----------->> sendOutlineMessage position = " + position + ", mIsRequestingQuitRoom = " + mIsRequestingQuitRoom, true);
        // Only one outline request may be in flight. A second call before the reply is dropped,
        // not queued.
        if (mIsRequestingQuitRoom) {  //正在退房
            return;
        }
        mIsRequestingQuitRoom = true;

        GroupNorvoRiaOutlineMessage message = new GroupNorvoRiaOutlineMessage(mRoomId, position, uid, this.roomType, new AsyncActionCallback() {
            @Override
            public void onResult(final int result, final Object objParam) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        AudioLiveVcallControl.this.log("GroupNorvoRiaOutlineMessage result = " + result + ", objParam = " + objParam, true);

                        // Success needs a result of 1 and a reply of the expected type. Otherwise
                        // the seat is left as it was.
                        if (result == 1 && objParam instanceof GroupNorvoRiaOutlineMessage.Result) {
                            if (!isActivityValid()) {
                                return;
                            }
                            AudioLiveVcallControl.this.log("sendOutlineMessage：onResult：   ", false);

                            // The heartbeat stops only when the removed uid is the local user. Any
                            // uid's seat is cleared below, so this also serves removing someone
                            // else.
                            if (TextUtils.equals(uid, AccountManager.getInst().getCurrentUserId())) {//自己
                                stopBeam();
                            }
                            internalRealStopBeam(position);
                        }
                        // Reaching this line after a reply is handled re-opens sendOutlineMessage
                        // and stopMyself for later calls.
                        mIsRequestingQuitRoom = false;
                    }
                });
            }
        });
        HttpManager.getInstance().send(message);
    }

    //自己离开房间
    public void stopMyself() {
        // Returns at once while an outline request is in flight, so a repeated leave does not send
        // twice.
        this.log("..........stopMyself mIsRequestingJoinRoom = " + mIsRequestingJoinRoom + ", isVcalling() = " + isVcalling() + ", mMyVcallPosition = " + mMyVcallPosition, true);
        if (mIsRequestingQuitRoom) {  //正在退房
            return;
        }
        // Clearing the handler stops the heartbeat even when there is no seat to give up.
        mHandler.removeCallbacksAndMessages(null);
        // The outline is sent for mMyVcallPosition, which can be the pending position of a join
        // still in flight.
        if (isVcalling()) {
            this.sendOutlineMessage(AccountManager.getInst().getCurrentUserId(), mMyVcallPosition);
        }
    }


    /**
     * 上麦消息： position:位置号
     */
    public void sendOnlineMessage(final int position) {
        this.log("sendOnlineMessage ：position：   " + position + ", mIsRequestingJoinRoom = " + mIsRequestingJoinRoom, true);

        // Duplicate clicks during a join are dropped here, so only the first position is
        // requested.
        if (mIsRequestingJoinRoom) { //正在加房
            return;
        }
        mIsRequestingJoinRoom = true;

        GroupNorvoRiaOnlineMessage onlineMessage = new GroupNorvoRiaOnlineMessage(mRoomId, position, this.roomType, new AsyncActionCallback() {
            @Override
            public void onResult(final int result, final Object objParam) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityValid()) {
                            return;
                        }
                        AudioLiveVcallControl.this.log("sendOnlineMessage ：onResult：   " + result, true);

                        // A result of 1 means a reply arrived. errorCode 0 takes the seat, 1 means
                        // the seat is taken and 2 means the game has started. The last two show a
                        // toast and clear the pending position.
                        if (result == 1) {
                            if (objParam instanceof GroupNorvoRiaOnlineMessage.Result) {
                                GroupNorvoRiaOnlineMessage.Result r = (GroupNorvoRiaOnlineMessage.Result) objParam;
                                if (r.errorCode == 0) {  // 加入成功
                                    // internalRealStartBeam sends the confirm before
                                    // mMyOperateTime is set below. The confirm reply is posted
                                    // later to this same handler, so it always runs after this
                                    // assignment.
                                    internalRealStartBeam(position);
                                    mMyOperateTime = r.time;
                                    AudioLiveVcallControl.this.log("GroupNorvoRiaOnlineMessage 加入成功 ++++++++++++++", true);
                                } else if (r.errorCode == 1) {       // 当前位置有人了
                                    CustomToast.showToast(ApplicationDelegate.getApplication(),ApplicationDelegate.getApplication().getString(R.string.nine_free_audience_apply_havepeo),1000);

                                    mMyVcallPosition = -1;
                                    AudioLiveVcallControl.this.log("GroupNorvoRiaOnlineMessage 当前位置有人了 mMyVcallPosition = -1 ", true);
                                } else if (r.errorCode == 2) {  // 已经开始游戏了
                                    CustomToast.showToast(ApplicationDelegate.getApplication(),ApplicationDelegate.getApplication().getString(R.string.drawing_game_gameing_join),1000);
                                    mMyVcallPosition = -1;
                                    AudioLiveVcallControl.this.log("GroupNorvoRiaOnlineMessage 已经开始游戏了 无法加入", true);
                                }
                            } else {
                                mMyVcallPosition = -1;
                                AudioLiveVcallControl.this.log("GroupNorvoRiaOnlineMessage error mMyVcallPosition = -1 ", true);
                            }
                        } else {
                            mMyVcallPosition = -1;
                            AudioLiveVcallControl.this.log("GroupNorvoRiaOnlineMessage error mMyVcallPosition = -1 ", true);
                        }
                        mIsRequestingJoinRoom = false;
                    }
                });

            }
        });
        HttpManager.getInstance().send(onlineMessage);

    }




    /**
     * 用来避免server和自己的操作和信令乱序， 上麦要确认时间
     *
     * @param position
     */
    public void sendOnlineConfirmMessage(final int position) {
        // The confirm is sent without guards or retries. If its reply never arrives,
        // mOnlineConfirmTime keeps its older value and isValidOperateByServer stays false for this
        // seat.
        this.log("sendOnlineConfirmMessage：position：   " + position + ", mIsRequestingJoinRoom = " + mIsRequestingJoinRoom, true);

        GroupNorvoRiaOnlineConfirmMessage confirmMessage = new GroupNorvoRiaOnlineConfirmMessage(mRoomId, position, this.roomType, new AsyncActionCallback() {
            @Override
            public void onResult(final int result, final Object objParam) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AudioLiveVcallControl.this.log("sendOnlineConfirmMessage：onResult：   " + result, true);
                        if (result == 1) {
                            if (objParam instanceof GroupNorvoRiaOnlineConfirmMessage.Result) {
                                if (!isActivityValid()) {
                                    return;
                                }
                                GroupNorvoRiaOnlineConfirmMessage.Result r = (GroupNorvoRiaOnlineConfirmMessage.Result) objParam;
                                mOnlineConfirmTime = r.time;
                                AudioLiveVcallControl.this.log("sendOnlineConfirmMessage：mOnlineConfirmTime：   " + mOnlineConfirmTime, true);

                            }
                        }
                    }
                });

            }
        });
        HttpManager.getInstance().send(confirmMessage);
    }


    /**
     * 初始化所有用户位置的数据
     *
     * @param helloResult
     */
    public void setAudioData(final GroupNorvoRiaListMessage.Result helloResult) {
        // Accepts the list only when tcLine equals 4 and both ids are non-empty. Any other result
        // reports onRoomIdEmpty and leaves the seats disabled.
        if (!isActivityValid()) {
            return;
        }
        if (helloResult.tcLine == 4 && !TextUtils.isEmpty(helloResult.roomId) && !TextUtils.isEmpty(helloResult.chatRoomId)) {

            LogHelper.d("devuser","r.tcLine : "+helloResult.tcLine+" r.roomId: "
                    + helloResult.roomId+" r.chatRoomId: "+helloResult.chatRoomId+" r.imType: "
                    + helloResult.imType);

            mRoomId = helloResult.roomId;
            mChatRoomId = helloResult.chatRoomId;
            // Read as seconds by startBeam; 0 turns heartbeats off for later seats.
            mHeartInternal = helloResult.heart_interval;
            mChatIMType = helloResult.imType;

            // The room fields are assigned first because initAudioLive and the later sends read
            // mRoomId. isEnable is set last, so clicks stay ignored until the seats are loaded.
            initAudioLive(mRoomId);
            updateBeamList(helloResult.userList);
            getDadaSuccess(helloResult.chatRoomId);
            mInitFinish = true;
            isEnable = true;
        } else {
            if (mCallback != null) {
                mCallback.onRoomIdEmpty();
            }

            LogHelper.d("devuser","onlineList return, r.tcLine : "
                    +helloResult.tcLine+" r.roomId: "+helloResult.roomId+" r.chatRoomId: "
                    +helloResult.chatRoomId);
        }
    }

    //消息信令处理信令
    public void setMsg(final GroupAudioOperMsgContent msgContent) {
        // Handles one pushed operation. It first reacts to the action, then applies the user's own
        // operation, then merges the message's seat list into mVcallUserList. Last, it removes the
        // local user if their seat is missing and resets every other seat the message does not
        // name.
        this.log("receive action msg : " + msgContent.toString(), true);

        final ArrayList<GroupAudioUser> list = msgContent.getUserList();
        final String action = msgContent.getAction();
        final String uid = msgContent.getOperUid();
        int reason = msgContent.getReason();
        long serverTs = msgContent.getTime();

        if (TextUtils.equals(GroupAudioOperMsgContent.ACTION_CLEAR, action)) {
            // A clear makes a seated non-host leave through stopMyself; the host keeps the seat.
            if (this.isVcalling() && !this.isHost) {
                this.stopMyself();
            }
        }

        if (TextUtils.equals(GroupAudioOperMsgContent.ACTION_OUTLINE, action)) {
            cancelDialogByUid(uid);
        }

        if (TextUtils.equals(GroupAudioOperMsgContent.ACTION_ONLINE, action)) {
            userVcallStart();
        }


        StringBuilder builder = new StringBuilder();
        builder.append("mOnlineConfirmTime : " + mOnlineConfirmTime + " mMyOperateTime: " + mMyOperateTime);

        //当前状态已经正在进房了：Server返回的action NUll和当前的状态一一致
        if (TextUtils.equals(uid, AccountManager.getInst().getCurrentUserId()) && this.isVcalling() &&
                serverTs >= mOnlineConfirmTime &&
                !TextUtils.equals(GroupAudioOperMsgContent.ACTION_CLEAR, action)) {

            // Applied only to the user's own operations while seated, with a server time at or
            // after the confirm time. Clear is excluded because it was handled above.
            doAction(action, reason);
        }


        // An empty list means initView has not run, so there are no slots to update.
        if (mVcallUserList == null || mVcallUserList.size() == 0) {
            return;
        }


        //判断音频麦序的的状态是否相同
        ArrayList<Integer> indexList = new ArrayList<Integer>();

        //抽出优化的功能块： 更新房间内的每个麦位
        if (list != null && list.size() > 0) {

            //更新每一个麦位上人的状态和麦位:上麦，转换麦位，下麦，禁音，解禁音
            //如果没有用户，则跳过
            int pos;
            for (GroupAudioUser info : list) {
                pos = info.getPosition();
                // Every position from the message is recorded, even invalid ones, because the
                // removal steps below test membership in this list.
                indexList.add(pos);

                //如果用户为相同的麦位上的用户， 判断用户的禁音状态和当前的麦位状态
                if (isPositionValid(pos)) {
                    //是当前用户，并且禁音状态不同，则进行禁音/解禁音
                    if (mMyVcallPosition == pos && TextUtils.equals(info.getUid(), AccountManager.getInst().getCurrentUserId())) {
                        //当前麦位的状态，是否跟服务端一致
                        if (!mVcallUserList.get(pos).isSameMuteStatus(info)) {
                            // The server mute state replaces the local one only when its timestamp
                            // is newer than the confirm, as isValidOperateByServer checks.
                            if (isValidOperateByServer(serverTs, reason)) {
                                this.mute(info.isMute());
                            }
                        }
                    }
                }


                //如果用户状态不一致且不相同， 则进行更新麦位状态和UIbinder
                if (isPositionValid(pos) && !mVcallUserList.get(pos).isInSameState(info)) {  // 如果state不一样 重新设置adapter
                    // The incoming object replaces the slot, so the local gift-selection flag is
                    // copied across first or it would be lost.
                    info.setGiftSelect(mVcallUserList.get(pos).isGiftSelect());     // 保留原麦位的礼物选中状态
                    mVcallUserList.set(pos, info);
                    updateAdapterData(pos, info);
                }

                //根据msg的用户id， 来改变自己的状态
                if (TextUtils.equals(uid, info.getUid())) {
                    // The mute limit is the voice type, which the seat messages keep as rank.
                    updateMuteStatus(uid, info.getRank(), info.isMute());
                }
            }
        }

        //下麦处理
        //当前状态是 自己进房了。 比对indexlist， 是否完全一致， 不一致的话， 则下麦
        if (this.isVcalling() && !indexList.contains(mMyVcallPosition)) {
            // The host is never removed this way. internalRealStopBeam runs before stopBeam
            // because stopBeam sets the position to -1, which internalRealStopBeam would ignore.
            if (isValidOperateByServer(serverTs, reason) && !this.isHost) {
                internalRealStopBeam(mMyVcallPosition);
                stopBeam();
                log("user list don't have my position, ts: " + serverTs + " mOnlineConfirmTime: " + mOnlineConfirmTime + " mMyOperateTime: " + mMyOperateTime, true);
            }
        }


        // Example: the message lists positions 0 and 2 and the host holds seat 3; seats 1 and 4
        // are reset and seat 3 is kept. An empty list resets every seat except the user's own.
        for (int i = 0; i < mVcallUserList.size(); i++) {
            if (!indexList.contains(i) && i != mMyVcallPosition) {
                mVcallUserList.get(i).reset();
                updateAdapterData(i, mVcallUserList.get(i));
            }
        }
    }

    /**
     * Only records the flag; no audio output is changed here.
     */
    public void mute(boolean isMute) {
        BaseVcallControl.log("setMute :  isclose:  " +isMute);

        this.mIsMute = isMute;
    }

    /**
     * Empty here; onPlayerAudioMsg calls it so a subclass can switch the speaker.
     */
    public void setCanSpeaker(boolean isSpeaker) {

    }

    /**
     * 播放音频消息的时候禁音和关闭扬声器。
     *
     * @param isPlay
     */
    public void onPlayerAudioMsg(boolean isPlay) {
        // mute is called again with the unchanged mIsMute after mIsAudioMsgPlaying is updated, so
        // an override of mute sees the new playing state.
        this.setCanSpeaker(!isPlay);
        this.mIsAudioMsgPlaying = isPlay;
        this.mute(this.mIsMute);
    }

    //更新麦位信息
    public void updateBeamList(ArrayList<GroupAudioUser> users) {
        // Only the positions named in users are replaced, and invalid ones are skipped. Slots not
        // named keep their old data.
        if (users == null || users.size() == 0) {
            return;
        }

        log("updateBeamList ： " + users.toString(),true);
        for (GroupAudioUser info : users) {
            int pos = info.getPosition();
            if (isPositionValid(pos)) {
                mVcallUserList.set(pos, info);
                this.setAdapter(pos, info);
            }
        }
    }


    public void remoteAudioVolume(String uid, int volume) {

        if (null == mVcallUserList) {
            return;
        }

        // Each seat matching uid is checked. A volume above 5 marks it speaking, so 6 is speaking
        // and 5 is not, and the seat is re-rendered only when isTalking changes.
        for (int i = 0; i < mVcallUserList.size(); i++) {
            GroupAudioUser vuser = mVcallUserList.get(i);
            if (TextUtils.equals(uid, vuser.getUid())) {
                boolean isSpeak = vuser.isTalking();
                if (volume > 5) {  //大于5在讲话
                    vuser.setSpeaking(true);
                } else {
                    vuser.setSpeaking(false);
                }

                if (isSpeak != vuser.isTalking()) {
                    this.setAdapter(i, vuser);
                }
            }
        }
    }

    //判断是否正在连麦申请
    public boolean isVcalling() {
        // True when a seat is claimed or pending through mMyVcallPosition, or when the current uid
        // appears in any slot, compared without case.
        boolean hasMyUid = false;
        int i=0;
        for (i = 0; i < mVcallUserList.size(); i++) {
            if (null !=mVcallUserList.get(i) && AccountManager.getInst().getCurrentUserId().equalsIgnoreCase(mVcallUserList.get(i).getUid())) {
                hasMyUid = true;
                break;
            }
        }

        return mMyVcallPosition >= 0 || hasMyUid;
    }


    /**
     * Returns the first slot whose uid matches without case, or null for an empty uid or no match.
     */
    public GroupAudioUser isVcallByUid(String uid) {
        if (StringUtil.isEmpty(uid)) {
            return null;
        }

        for (int i = 0; i < mVcallUserList.size(); i++) {
            if (null != mVcallUserList.get(i) && uid.equalsIgnoreCase(mVcallUserList.get(i).getUid())) {
                return mVcallUserList.get(i);
            }
        }
        return null;
    }

    /**
     * True only when the local role number is lower than the seat user's. For example, 0 against 2
     * gives true and equal roles give false.
     */
    public boolean hasAccessOper(int pos) {

        if (mVcallUserList == null || mVcallUserList.size() == 0) {
            return false;
        }

        if (!isPositionValid(pos)) {
            return false;
        }

        GroupAudioUser audiouser = mVcallUserList.get(pos);
        if ((mRole < audiouser.getRole())) {
            return true;
        }
        return false;
    }

    public boolean isOtherVcalling(int index) {

        // Any non-empty uid counts, the local user's included. The index is not bounds-checked
        // here, so callers check it first.
        if (mVcallUserList != null && mVcallUserList.size() != 0 && !TextUtils.isEmpty(mVcallUserList.get(index).getUid())) {  //当前位置已有其他人
            return true;
        }
        return false;
    }

    /**
     * Sends the outline for the given uid and position, then reports the action.
     */
    public void onQuitClick(String uid, int index) {
        this.sendOutlineMessage(uid, index);
        GroupReport.famChat(mGroupId, uid, mRole, 7, 2, 0, 0);
    }

    /**
     * opinion 1 maps to role 1 and any other value to role 2. For another member, the first seat
     * with that uid is updated. For the local user, mRole and the user's own seat are updated.
     */
    public void onMembersRoleChange(AdminManageMsgContent content) {
        if (content == null) {
            return;
        }

        if (mVcallUserList == null || mVcallUserList.isEmpty()) {
            return;
        }

        // The role is derived once and used for both the other-member and the self branch below.
        int role = content.opinion == 1 ? 1 : 2;
        log(content.toString(), false);

        if (!content.isMyself()) {
            for(int i = 0; i < mVcallUserList.size(); i++) {
                if (TextUtils.equals(content.uid, mVcallUserList.get(i).getUid())) {
                    mVcallUserList.get(i).setRole(role);
                    updateAdapterData(i, mVcallUserList.get(i));

                    //当前是嘉宾， 并且取消管理员权限，把权限通知退出
                    if((role == 1) && (mRole != 0)) {
                        // A seated member who drops to role 1 closes any open dialog, unless the
                        // local role is 0.
                        cancelDialog();
                    }

                    break;
                }
            }
        } else {
            // mRole is updated even when the user has no seat, so later hasAccessOper checks use
            // the new role.
            mRole = role;
            if (isVcalling() && isPositionValid(mMyVcallPosition)) {
                GroupAudioUser user = mVcallUserList.get(mMyVcallPosition);
                user.setRole(role);
                updateAdapterData(mMyVcallPosition, user);
            }

            //如果变成嘉宾， 则退出，录制更改角色
            if(role == 2) {
                // Becoming role 2 closes any open dialog.
                cancelDialog();
            }
        }
    }

    /**
     * Network replies call this before touching state, so work is skipped once the activity is
     * finishing or destroyed, or was never set.
     */
    public boolean isActivityValid() {
        if (mActivity == null) {
            return false;
        }

        return !mActivity.isFinishing() && !mActivity.isDestroyed();
    }

    /**
     * True only after setAudioData has accepted a valid room.
     */
    public boolean ismInitFinish() {
        return mInitFinish;
    }

    public IGroupAudioVcallCallback getmCallback() {
        return mCallback;
    }
}
