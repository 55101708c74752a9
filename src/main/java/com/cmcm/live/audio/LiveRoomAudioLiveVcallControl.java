/*
 * Controls the seats of an audio live room. The seat at index 0 in notifications is drawn by one
 * AudioVcallGroupView and the rest by a GridView through AudioGridViewAdapter, whose indices are
 * one lower than seat positions in userList. Refresh and change notifications update whichever
 * view shows the seat, then pass the whole userList to the LiveAudioCallBack. Seat taps open a
 * beam dialog or go to onInternalItemClick, and gift selection marks users by uid in both views.
 * The same list is exported as SevenVcallData for seats that are in a call.
 */
package com.cmcm.live.audio;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import app.callback.live.audio.BeamDialogCallback;

import com.cm.kinfoc.base.DualTracerImpl;
import com.cmcm.game.evnovik.util.EvnoVikUtil;
import com.cmcm.letter.vcall.GroupAudioUser;
import com.cmcm.letter.vcall.view.GroupNorvoRiaDialog;
import com.cmcm.live.audio.view.AudioGridViewAdapter;
import com.cmcm.live.audio.view.AudioVcallGroupView;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.torrovex.cmvideo.chat.gift.SendGiftTargetInfo;
import com.torrovex.cmvideo.chat.recycler.HeadIcon;
import com.torrovex.cmvideo.chat.vcall.BaseVcallControl;
import com.torrovex.cmvideo.chat.vcall.host.VCallUser;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.SevenVcallData;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomAudioLiveVcallControl extends AudioLiveVcallControl implements BaseVcallControl.GiftVcallHostCallback,
        AudioGridViewAdapter.onItemClick {
    public GridView gridView = null;
    public AudioVcallGroupView groupView = null;
    public GroupNorvoRiaDialog beamDialog;
    public AudioGridViewAdapter gridAdapter = null;
    public GroupAudioUser selfUser = null;
    /**
     * Screen rectangle for the host seat, returned as it is by getRectByUid for that seat; that
     * call returns null until this is assigned.
     */
    public Rect groupViewRect = null;
    public boolean isAudioMode;
    public LiveAudioCallBack callBack = null;
    /**
     * selectedUser is the gift target read by buildGiftTarget; promotePendingUser copies
     * pendingUser into it.
     */
    public VCallUser selectedUser = null;
    public VCallUser pendingUser = null;

    @Override
    public void notifyUserRefreshed(int index, GroupAudioUser user) {
        // Index 0 is the seat shown by groupView, which gets its talking and mute state directly;
        // any other index refreshes the whole grid from userList.
        if (index == 0) {
            groupView.setTalking(user.isTalking());
            groupView.setMute(user.isMuted());
        } else {
            if (null != gridAdapter) {
                gridAdapter.updateItems(userList);
            }
        }
        if (null != callBack) {
            callBack.onUserListUpdated(userList);
        }
    }

    @Override
    public void notifyUserChanged(int index, GroupAudioUser user) {
        if (index == 0) {
            groupView.setTalking(user.isTalking());
            groupView.setMute(user.isMuted());
        } else {
            if (null != gridAdapter) {
                gridAdapter.updateItems(userList);
            }
        }
        if (null != callBack) {
            // The log text is built whenever a callback is set but written only when
            // EvnoVikUtil.isDebug returns true; the callback gets the same userList either way.
            String s = "setAdapter ............. index : " + index + ", ";
            if (EvnoVikUtil.isDebug()) {
                EvnoVikUtil.log(s + EvnoVikUtil.describeUsers(userList));
            }
            callBack.onUserListUpdated(userList);
        }
    }

    @Override
    public void onHeadClick(int index) {
        // Grid index 0 is seat position 1 because the host seat is not in the grid; for example, a
        // tap on grid index 2 handles seat 3.
        handleSeatClick(AccountManager.getInstance().getUid(), index + 1);
    }

    @Override
    public void joinChatRoom(String roomId) {

    }

    @Override
    public void joinRoom(String roomId) {

    }

    @Override
    public void onAlreadyVcalling() {

    }

    @Override
    public void onUserSpeak(String id) {

    }

    @Override
    public void onUserOutline(String id) {
        if (callBack != null) {
            callBack.onUserChanged(false, null, this);
        }
    }

    public static String getVid(LiveRoomAudioLiveVcallControl control) {
        return control.mVid;
    }

    public static String getRoomVid(LiveRoomAudioLiveVcallControl control) {
        return control.mVid;
    }

    /**
     * Returns the head animation container of the seat showing uid. The host's comes from
     * groupView; any other seat's comes from the grid child at position − 1 − first visible
     * position. For example, seat 5 with grid position 2 first visible uses child 2. Returns null
     * when uid is not found.
     */
    public ViewGroup getHeadViewGroup(String uid) {
        GroupAudioUser user = findUserByUid(uid);
        if (user != null) {
            if (user.getPosition() == AudioLiveVcallControl.hostPosition) {
                return groupView.getAnimHeadViewGroup();
            } else {
                // getChildAt counts only attached children, so the seat's grid row must be on
                // screen for view to be non-null.
                View view = gridView.getChildAt(user.getPosition() - 1 - gridView.getFirstVisiblePosition());
                return (ViewGroup) view.findViewById(R.id.anim_head_viewgroup);
            }
        }
        return null;
    }

    public void notifyHeadIcon(String id, String name, String face) {
        HeadIcon headIcon = new HeadIcon(id, name, face, null, 2, 0);
        if (null != callBack) {
            callBack.onHeadIconShown(headIcon);
        }
    }

    @Override
    public boolean isUserTalking(String uid) {
        GroupAudioUser user = findUserByUid(uid);
        if (null != user) {
            return user.isTalking();
        }
        return false;
    }

    public Rect getRectByUid(String uid) {
        GroupAudioUser user = findUserByUid(uid);
        // A uid that is not found yields an empty Rect with all sides zero, not null.
        Rect rect = new Rect();
        if (user != null) {
            if (user.getPosition() == AudioLiveVcallControl.hostPosition) {
                rect = groupViewRect;
            } else {
                int[] location = new int[2];
                View view = gridView.getChildAt(user.getPosition() - 1 - gridView.getFirstVisiblePosition());
                view.getLocationOnScreen(location);

                // Builds the rectangle from the child's on-screen origin plus its size; for
                // example, a 200×240 cell at (40, 600) gives left 40, top 600, right 240, bottom
                // 840.
                rect.left = location[0];
                rect.top = location[1];
                rect.right = location[0] + view.getWidth();
                rect.bottom = location[1] + view.getHeight();
            }
        }
        BaseVcallControl.log("getRectByUid   rectL" + rect);
        return rect;
    }

    public void setGiftSelectByUid(String uid) {
        // Matching ignores case; every matching user is marked and every other user cleared, then
        // the grid redraws and the host seat takes its own flag.
        for (int i = 0; i < userList.size(); i++) {
            if (uid.equalsIgnoreCase(userList.get(i).getUid())) {
                userList.get(i).setGiftSelect(true);
                GroupAudioUser user = userList.get(i);
            } else {
                userList.get(i).setGiftSelect(false);
            }
        }
        gridAdapter.notifyDataSetChanged();
        // The host seat's marker follows the flag just set on the userList entry at hostPosition.
        groupView.setGiftSelect(userList.get(AudioLiveVcallControl.hostPosition).isGiftSelected());
    }

    public boolean handleSeatClick(String uid, int position) {
        // Only a host tapping its own seat gets the beam dialog; any other tap, and every tap by a
        // non-host, goes to onInternalItemClick with the current audio mode.
        if (isHost) {
            if (position == selfUser.getPosition()) {
                showBeamDialog(position, isAudioMode);
            } else {
                onInternalItemClick(position, isAudioMode, false);
            }
        } else {
            onInternalItemClick(position, isAudioMode, false);
        }
        return true;
    }

    @Override
    public boolean canSelectUser(String uid) {
        return true;
    }

    /**
     * Passes the uid and seat on to updateUserMute unchanged.
     */
    public void handleSeatSelect(String uid, int position) {
        updateUserMute(uid, position);
    }

    @Override
    public boolean isAudioOnly() {
        return isAudioMode;
    }

    @Override
    public void stopMyself() {
        super.stopMyself();
        // After the base stop, a tracking event is reported with the account's uid and level and
        // the room id mVid.
        DualTracerImpl.newInfocAndDirectTracer("kewl_mliveroom_70001")
                .putString("userid2", AccountManager.getInstance().getUid())
                .putString("liveid2", mVid).putNumber("level", AccountManager.getInstance().getCurrentAccount().mUserLevel)
                .putInt("types", 10).putInt("kid", 2).putInt("form", 1)
                .putInt("times", 0).report();
    }

    @Override
    public void onOnlineAction() {
        if (callBack != null) {
            callBack.onUserChanged(false, null, this);
        }
    }

    public void showBeamDialog(int index, boolean audio) {
        // The callback can veto the dialog; with no callback set, it always opens.
        if (callBack != null && !callBack.canShowDialog(true)) {
            return;
        }
        // Any open dialog is dismissed first, so beamDialog holds at most one dialog.
        dismissBeamDialog();
        // 1 for the current user's own seat, 2 for any other seat
        int type = index != myVcallPosition ? 2 : 1;
        // index is used directly as a userList index, so it must be a seat position, not a grid
        // index.
        beamDialog = new GroupNorvoRiaDialog(mActivity, userList.get(index), type, isHost, new BeamDialogCallback(this, index));
        // In audio mode the dialog is set to read-only.
        beamDialog.setReadOnly(audio);
        beamDialog.show();
    }

    public void dismissBeamDialog() {
        if (null != beamDialog) {
            beamDialog.dismiss();
            // Cleared so a later dismissBeamDialog or showBeamDialog does not act on a dialog that
            // is already closed.
            beamDialog = null;
        }
    }

    public void clearGiftSelect() {
        // selfUser is cleared along with every list entry, so selfUser must be non-null; both
        // views then redraw.
        selfUser.setGiftSelect(false);
        for (int i = 0; i < userList.size(); i++) {
            userList.get(i).setGiftSelect(false);
        }
        gridAdapter.notifyDataSetChanged();
        groupView.setGiftSelect(false);
    }

    /**
     * Reports a log event: master chooses kid 1 or 2, and seat is sent as the logs value, as
     * onMuteToggle does with 10 or 9.
     */
    public static void reportKewlLog(String vid, boolean master, int seat) {
        DualTracerImpl.newInfocAndDirectTracer("kewl_mliveroom_log")
                .putString("userid2", AccountManager.getInstance().getUid())
                .putString("liveid2", vid).putNumber("level", AccountManager.getInstance().getCurrentAccount().mUserLevel)
                .putInt("types", 10).putInt("kid", master ? 1 : 2).putInt("logs", seat)
                .putInt("pattern", 1).report();
    }

    @Override
    public void onMuteToggle(String uid, boolean isMute) {
        GroupAudioUser user = findUserByUid(uid);
        // An unknown uid sends no message, but the log event and the callback, with a null user,
        // still run.
        if (null != user) {
            if (isMute) {
                sendUnMuteMessage(uid, user.getPosition());
            } else {
                sendMuteMessage(uid, user.getPosition());
            }
        }
        reportKewlLog(mVid, true, isMute ? 10 : 9);
        if (null != callBack) {
            callBack.onUserChanged(false, user, this);
        }
    }

    public SendGiftTargetInfo buildGiftTarget() {
        // Builds the gift target from selectedUser and marks that uid as gift-selected in both
        // views; returns null when no user is selected.
        if (null != selectedUser) {
            SendGiftTargetInfo giftInfo = new SendGiftTargetInfo();
            giftInfo.setFace(selectedUser.getFace());
            giftInfo.setName(selectedUser.getNickname());
            giftInfo.setUid(selectedUser.getUid());
            giftInfo.setVid(mVid);
            giftInfo.setGiftType(CommonsSDK.GiftType.VCALL);
            giftInfo.setVip(selectedUser.isVip());
            // Verify type and level are parsed from strings. If either parse throws, giftInfo is
            // still returned, and a failed verify-type parse also skips setting the level.
            try {
                giftInfo.setVerifyType(Integer.parseInt(selectedUser.getVerify_type()));
                giftInfo.setLevel(Long.parseLong(selectedUser.getLevel()));
            } catch (Exception e) {
                // ignore
            }
            setGiftSelectByUid(giftInfo.getUid());
            return giftInfo;
        }
        return null;
    }

    @Override
    public void onGiftSelect(String id) {
        setGiftSelectByUid(id);
    }

    @Override
    public void onUserOperated(String id, int seat, boolean isMute) {
        // The open dialog's mute state is updated only when it shows the same uid; the refresh
        // callback runs either way.
        if (null != beamDialog && beamDialog.isDialogShowing() && TextUtils.equals(id, beamDialog.getUid())) {
            beamDialog.setMuteState(seat, isMute);
        }
        if (null != callBack) {
            callBack.onRefresh2();
        }
    }

    @Override
    public void onNameClick(int index) {
        // index + 1 maps the grid index back to a userList position, as in onHeadClick.
        VCallUser user = userList.get(index + 1);
        if (user != null) {
            notifyHeadIcon(user.getUid(), user.getNickname(), user.getFace());
        }
    }

    public void setAudioMode(boolean audioMode) {
        this.isAudioMode = audioMode;
    }

    @Override
    public void onItemClick(int index, boolean audioMode) {

    }

    public void promotePendingUser() {
        selectedUser = pendingUser;
    }

    public void setCallBack(LiveAudioCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public List<SevenVcallData> getUserList() {
        List<SevenVcallData> list = new ArrayList<>();
        for (int i = 0; i < userList.size(); i++) {
            // Only non-null users in a call are exported, each wrapped in a new VCallUser with its
            // seat position; for example, eight seats with seats 0 and 3 in a call yield two
            // entries.
            if (userList.get(i) != null && userList.get(i).isVcalling()) {
                VCallUser user = new VCallUser();
                user.setGroupUser(userList.get(i));
                SevenVcallData vCallData = new SevenVcallData();
                vCallData.setVCallUser(user);
                vCallData.setPostion(userList.get(i).getPosition());
                vCallData.setVcalling(userList.get(i).isVcalling());
                list.add(vCallData);
            }
        }

        return list;
    }

    /**
     * Receives seat-list updates, user changes, head-icon requests and refresh signals from this
     * control, and can veto dialogs through canShowDialog.
     */
    public interface LiveAudioCallBack {
        void onUserChanged(boolean isHostAction, VCallUser user, BaseVcallControl.GiftVcallHostCallback hostCallback);

        void onHeadIconShown(HeadIcon headIcon);

        void onUserListUpdated(ArrayList<GroupAudioUser> userList);

        void onRefresh2();

        boolean canShowDialog(boolean isBeam);
    }
}
