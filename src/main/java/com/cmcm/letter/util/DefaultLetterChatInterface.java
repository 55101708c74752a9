/*
 * Implements ILetterChatInterface mostly by forwarding to a few singletons.
 * LetterDispatcher.getDefault() handles receivers, notify levels and incoming messages.
 * MsgPresenter.getInstance() handles unread counts, head icons and the whisper listener.
 * GroupPresenter.getInstance() handles group loading and joining, and DataController.getInstance()
 * handles data requests and storage; LetterString builds text, while InviteVcallReport and
 * BugReportUtil do reporting. The navigation, dialog and launch methods have empty bodies,
 * createDialog returns null, and isChatEnabled, canShowLetter and the three fragment checks return
 * false. The class holds no fields, so any shared state lives in the singletons it calls.
 */
package com.cmcm.letter.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.text.SpannableString;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.app.common.common.AsyncActionCallback;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.GotoPage;
import com.app.letter.Presenter.GroupPresenter;
import com.cmcm.letter.Presenter.MsgPresenter;
import com.app.letter.Presenter.OnWhisperReceiveListener;
import com.app.letter.data.DataControllCb;
import com.app.letter.data.DataController;
import com.app.letter.data.PureMsg;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.AbstractMsg;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.chat.LetterString;
import com.app.user.account.AccountInfo;
import com.app.util.BugReportUtil;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.torrovex.video.chat.vcall.sevencontrol.invite.InviteVcallReport;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class DefaultLetterChatInterface implements ILetterChatInterface{

    /**
     * The answer comes from LetterDispatcher's isPrimeUser check for the given id.
     */
    @Override
    public boolean isLetterActive(String remoteId) {
        return LetterDispatcher.getDefault().isPrimeUser(remoteId);
    }

    /**
     * Only calls MsgPresenter's notifyUnFollowChanged; this method itself deletes nothing.
     */
    @Override
    public void clearMessages() {
        MsgPresenter.getInstance().notifyUnFollowChanged();
    }

    /**
     * Passes the id to DataController.requestExport and does nothing else.
     */
    @Override
    public void removeLetter(String remoteId) {
        DataController.getInstance().requestExport(remoteId);
    }

    @Override
    public String getLetterString(int serviceType) {
        return LetterString.getTypeLabel(serviceType);
    }

    /**
     * Always returns null, so a caller using this implementation has to cope with getting no
     * dialog.
     */
    @Override
    public DialogFragment createDialog(Activity activity, int channelId, String locId, int dialogType, int style, DialogInterface.OnDismissListener onDismissListener) {
        return null;
    }

    /**
     * The body is empty, as it is for the other navigation and launch methods here, so calling it
     * has no effect.
     */
    @Override
    public void showLetterDialog(Activity activity,String remoteId, String sourcePage, int dialogType) {

    }

    @Override
    public void launchVideoChat(Context context, Intent intent, VideoDataInfo videoDataInfo, Bitmap bitmap, int clickLoc, String filterGender, byte startWay, byte dressWay, int enterPos) {

    }

    @Override
    public void onByteEvent(Context context, byte operType) {

    }

    @Override
    public void launchVideoInfo(Context context, VideoDataInfo videoDataInfo, Bitmap bitmap, int clickLoc, int newFollow, byte clickLocation, byte source) {

    }

    @Override
    public void openProfile(Activity activity, String remoteId) {

    }

    @Override
    public void setWhisperListener(OnWhisperReceiveListener listener) {
        MsgPresenter.getInstance().setWhisperReceiveListener(listener);
    }

    @Override
    public void openAccountInfo(Context context, int serviceType, AccountInfo accountInfo) {

    }

    @Override
    public void openAccount(Activity activity, AccountInfo accountInfo) {

    }

    @Override
    public void gotoPage(Activity activity, GotoPage page, Object object) {

    }

    @Override
    public void updateHeadIcons(List<HeadIcon> headIconList, boolean isPrime) {
        MsgPresenter.getInstance().updateHeadIcons(headIconList, isPrime);
    }

    @Override
    public void openChatWindow(Context context, String remoteId, int loc, boolean isGreet) {

    }

    @Override
    public void openChatWithData(Context context, String remoteId, Parcelable pushInfo, int newFollow) {

    }

    /**
     * The whisper unread count comes from MsgPresenter; greeting unread counts come from
     * getGreetUnreadCount instead.
     */
    @Override
    public int getUnreadCount(String remoteId) {
        return MsgPresenter.getInstance().getWhisperUnreadCount(remoteId);
    }

    /**
     * "Enabled" here means only that LetterDispatcher reports itself initialized; no other
     * condition is checked.
     */
    @Override
    public boolean isLetterEnabled() {
        return LetterDispatcher.getDefault().isInitialized();
    }

    /**
     * Registers the receiver with LetterDispatcher; addReceiver below makes the same call with
     * isPrivate fixed to false.
     */
    @Override
    public void addReceiverWithFlag(LetterReceiver receiver, boolean isPrivate) {
        LetterDispatcher.getDefault().addReceiver(receiver, isPrivate);
    }

    /**
     * Asks DataController for a user sync through requestUserSync, whereas saveUserInfo goes
     * through a different DataController method, saveUserInfo.
     */
    @Override
    public void updateUserInfo(UserInfo info) {
        DataController.getInstance().requestUserSync(info);
    }

    @Override
    public void saveUserInfo(UserInfo info) {
        DataController.getInstance().saveUserInfo(info);
    }

    @Override
    public Integer getGroupNotifyLevel(String groupId) {
        return LetterDispatcher.getDefault().getGroupNotifyLevel(groupId);
    }

    @Override
    public void notifyGroupMessage(GroupMsg msg) {
        LetterDispatcher.getDefault().notifyGroupMessage(msg);
    }

    @Override
    public void setGroupNotifyLevel(String groupId, int notifyLevel) {
        LetterDispatcher.getDefault().setGroupNotifyLevel(groupId, notifyLevel);
    }

    @Override
    public void loadGroupInfo(String groupId) {
        GroupPresenter.getInstance().loadGroupInfo(groupId);
    }

    @Override
    public void removeUserNotifyLevel(String remoteId) {
        LetterDispatcher.getDefault().removeUserNotifyLevel(remoteId);
    }

    @Override
    public void notifyLetterMessage(LetterMsg letterMsg, int sourceType) {
        LetterDispatcher.getDefault().notifyLetterMessage(letterMsg, sourceType);
    }

    @Override
    public void requestGroupRemove(@NonNull String groupId) {
        DataController.getInstance().requestGroupRemove(groupId);
    }

    @Override
    public void requestGroupParam(@NonNull String groupId, @NonNull String remoteId) {
        DataController.getInstance().requestGroupParam(groupId, remoteId);
    }

    @Override
    public void setCurrentGroup(GroupDetailBo bo) {
        LetterDispatcher.getDefault().setCurrentGroup(bo);
    }

    /**
     * Returns false whatever the context, as do canShowLetter and the three fragment checks below.
     */
    @Override
    public boolean isChatEnabled(Context context) {
        return false;
    }

    @Override
    public boolean isFragmentVisible(Fragment fragment) {
        return false;
    }

    @Override
    public boolean isFragmentActive(Fragment fragment) {
        return false;
    }

    @Override
    public boolean isFragmentReady(Fragment fragment) {
        return false;
    }

    @Override
    public Integer getUserNotifyLevel(String remoteId) {
        return LetterDispatcher.getDefault().getUserNotifyLevel(remoteId);
    }

    @Override
    public void loadGroupDetail(GroupDetailBo bo) {
        GroupPresenter.getInstance().loadGroupBo(bo);
    }

    @Override
    public void requestGroupDetail(GroupDetailBo bo) {
        DataController.getInstance().requestGroupDetail(bo);
    }

    /**
     * Raw io.rong Message objects enter the letter module here through
     * LetterDispatcher.onMessageReceived; AbstractMsg objects go through dispatchAbstractMsg
     * instead.
     */
    @Override
    public void dispatchRongMessage(Message message) {
        LetterDispatcher.getDefault().onMessageReceived(message);
    }

    /**
     * Uses DataController.addReceivedMessage, whereas storePureMsg uses addSendMessage.
     */
    @Override
    public void storeReceivedMsg(PureMsg pureMsg) {
        DataController.getInstance().addReceivedMessage(pureMsg);
    }

    @Override
    public void launchH5Activity(Context context, String url, boolean isMyService) {

    }

    @Override
    public void launchH5ActivitySingleBack(Context context, String url, boolean isMyService) {

    }

    @Override
    public void handleRelationChange(List<String> remoteIds, int sourceType) {
        DataController.getInstance().handleRelationChange(remoteIds, sourceType);
    }

    /**
     * Hands the message to LetterDispatcher.initMessage rather than to one of its notify methods.
     */
    @Override
    public void dispatchAbstractMsg(AbstractMsg msg) {
        LetterDispatcher.getDefault().initMessage(msg);
    }

    @Override
    public void requestReadIds(ArrayList<String> remoteIds) {
        DataController.getInstance().requestReadIds(remoteIds);
    }

    /**
     * The callback is passed unchanged to GroupPresenter, so any result comes back only through
     * it; joinGroup works the same way.
     */
    @Override
    public void getCreatedGroups(String groupId, AsyncActionCallback callback) {
        GroupPresenter.getInstance().getCreatedGroups(groupId, callback);
    }

    @Override
    public void joinGroup(String groupId, AsyncActionCallback callback) {
        GroupPresenter.getInstance().joinGroup(groupId, callback);
    }

    /**
     * All six arguments reach LetterDispatcher.notifyFamilyMessage in the same order.
     */
    @Override
    public void dispatchNotification(String msg, String pushId, String remoteId, String receiverId, String msgId, int msgType) {
        LetterDispatcher.getDefault().notifyFamilyMessage(msg, pushId, remoteId, receiverId, msgId, msgType);
    }

    @Override
    public boolean canShowLetter(Activity activity) {
        return false;
    }

    @Override
    public void addReceiver(LetterReceiver receiver) {
        LetterDispatcher.getDefault().addReceiver(receiver, false);
    }

    @Override
    public int getGreetUnreadCount(String remoteId) {
        return MsgPresenter.getInstance().getGreetUnreadCount(remoteId);
    }

    @Override
    public void reloadMessages() {
        MsgPresenter.getInstance().reloadMessages();
    }

    /**
     * LetterString builds both notification texts: this method returns styled SpannableString
     * text, and buildNotificationString returns a plain String.
     */
    @Override
    public SpannableString buildNotificationText(BaseNotificationMsgContent messageContent) {
        return LetterString.getSpannableText(messageContent);
    }

    @Override
    public String buildNotificationString(BaseNotificationMsgContent messageContent) {
        return LetterString.getNotificationText(messageContent);
    }

    @Override
    public String formatLetterText(int type, int subType, String profile) {
        return LetterString.getFollowText(type, subType, profile);
    }

    @Override
    public void resetServiceIfPrimeFamily(String remoteId) {
        LetterDispatcher.getDefault().resetServiceIfPrimeFamily(remoteId);
    }

    @Override
    public void storePureMsg(PureMsg msg) {
        DataController.getInstance().addSendMessage(msg);
    }

    /**
     * The int is called type in ILetterChatInterface and remoteId here; either way it is passed to
     * requestParcelable by position.
     */
    @Override
    public void storeParcelable(Parcelable parcelable, int remoteId) {
        DataController.getInstance().requestParcelable(parcelable, remoteId);
    }

    /**
     * Arguments bind by position, so all eight reach DataController.requestMsgCheck in interface
     * order even though their names here differ from those in ILetterChatInterface.
     */
    @Override
    public void requestLetters(int type, String remoteId, long serverId, long startTime, long endTime, String checkName, int checkVerify, DataControllCb callback) {
        DataController.getInstance().requestMsgCheck(type, remoteId, serverId, startTime, endTime, checkName, checkVerify, callback);
    }

    @Override
    public void requestUserById(String userId, int updateTs, DataControllCb callback) {
        DataController.getInstance().requestUserById(userId, updateTs, callback);
    }

    @Override
    public void requestMsgTypeState(LetterMsg msg, DataControllCb callback) {
        DataController.getInstance().requestMsgTypeState(msg, callback);
    }

    /**
     * Maps onto DataController.requestUserList. requestUserInfos below maps onto requestListByIds
     * and requestUserInfosWithFlag onto requestMsgContentFlag, and each passes the callback
     * through unchanged.
     */
    @Override
    public void requestLettersByIds(int type, ArrayList<String> remoteIds, DataControllCb callback) {
        DataController.getInstance().requestUserList(type, remoteIds, callback);
    }

    /**
     * Forwards to DataController.requestMsgUpdate with the arguments in order.
     */
    @Override
    public void requestLetterDetail(int type, String remoteId, String checkType, long serverId, String checkName, DataControllCb callback) {
        DataController.getInstance().requestMsgUpdate(type, remoteId, checkType, serverId, checkName, callback);
    }

    @Override
    public void requestUserInfos(ArrayList<String> remoteIds, DataControllCb callback) {
        DataController.getInstance().requestListByIds(remoteIds, callback);
    }

    /**
     * The seven arguments go by position to DataController.requestSendGroupMsg; the interface
     * names them differently, so callers should be matched by order.
     */
    @Override
    public void storeLetterRecord(String receiverName, String messageId, int sendTime, String profile, int type, String receiverId, long mId) {
        DataController.getInstance().requestSendGroupMsg(receiverName, messageId, sendTime, profile, type, receiverId, mId);
    }

    @Override
    public void requestUserInfosWithFlag(ArrayList<String> remoteIds, boolean isPrime, DataControllCb callback) {
        DataController.getInstance().requestMsgContentFlag(remoteIds, isPrime, callback);
    }

    /**
     * Forwards to DataController.updateAccountData with the arguments unchanged.
     */
    @Override
    public void updateLetterFlags(List<String> letterFlags, int unfollowTime, boolean isFamilyUnfollow) {
        DataController.getInstance().updateAccountData(letterFlags, unfollowTime, isFamilyUnfollow);
    }

    /**
     * Reports through the static InviteVcallReport.reportInvite with all ten arguments in order;
     * the names differ from the interface's, so position is what counts.
     */
    @Override
    public void reportVcallInvite(String userId, String inviteUserId, String locId, int unfollowTime, int inviteSuccessType, int newFollowTime, int mainChannel, int subChannel, int level, int stayDuration) {
        InviteVcallReport.reportInvite(userId, inviteUserId, locId, unfollowTime, inviteSuccessType, newFollowTime, mainChannel, subChannel, level, stayDuration);
    }

    /**
     * Converts the throwable to its full stack trace text with Log.getStackTraceString and files
     * it through BugReportUtil.reportBug with fixed numeric arguments.
     */
    @Override
    public void reportError(Throwable e) {
        BugReportUtil.reportBug(3027, 2, Log.getStackTraceString(e));
    }
}
