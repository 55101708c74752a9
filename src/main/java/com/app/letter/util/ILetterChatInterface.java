/*
 * Abstract base for the letter (chat) module's public entry points, in which nearly every method
 * forwards its arguments unchanged to a module singleton. LetterDispatcher.getDefault() handles
 * sending, receiver registration, dispatch of incoming IM messages and per-group type and top
 * state. DataController.getInstance() handles stored messages, users and groups, and returns its
 * answers through a DataControllCb. GroupPresenter and MsgPresenter handle group info and whisper
 * counts, and LetterString builds display text. The class has no fields, so all state lives in
 * those singletons and any two instances act the same; navigation, recharge and video hooks do
 * nothing or return false or null until a subclass overrides them.
 */
package com.app.letter.util;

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
import com.app.letter.Presenter.GroupPresenter;
import com.app.letter.Presenter.MsgPresenter;
import com.app.letter.Presenter.OnWhisperReceiveListener;
import com.app.letter.data.DataControllCb;
import com.app.letter.data.DataController;
import com.app.letter.data.PureMsg;
import com.app.letter.data.UserInfo;
import com.app.letter.message.SendLetterMessage;
import com.app.letter.message.rong.AbstractMsg;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.chat.LetterString;
import com.app.letter.view.chat.LoginGuideDialog;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.GotoPage;
import com.app.user.account.AccountInfo;
import com.app.util.BugReportUtil;
import com.torrovex.lvvideo.chat.recycler.HeadIcon;
import com.torrovex.video.chat.vcall.sevencontrol.invite.InviteVcallReport;
import com.live.imutil.IMManager;

import io.linkv.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public abstract class ILetterChatInterface implements ILetterChatInterfaceBase {

    /**
     * Does nothing in this class, so a page request is dropped unless a subclass overrides this
     * hook.
     */
    @Override
    public void gotoPage(Activity activity, GotoPage gotoPage, Object o) {
    }

    @Override
    public void sendMsg(BaseMsg msg, UserInfo toUserInfo, IMManager.ActionCallback callback) {
        // Sends through the default dispatcher; success or failure reaches the caller only through
        // callback, since nothing is returned.
        LetterDispatcher.getDefault().sendMsg(msg, toUserInfo, callback);
    }

    @Override
    public void reportkewl_mliveroom_invite(String uid, String touid, String key, int source, int rank, int status, int inviteCount, int avatarIndex, int operateRet, int errCode) {
        // All ten values are passed positionally to InviteVcallReport, so their order must match
        // that reporter's signature exactly.
        InviteVcallReport.reportkewl_mliveroom_invite(uid, touid, key, source, rank, status, inviteCount, avatarIndex, operateRet, errCode);
    }

    @Override
    public void unregister(LetterReceiver letterReceiver) {
        // Counterpart of register; both calls go to the same default dispatcher, so a receiver
        // must be removed from the instance it was added to.
        LetterDispatcher.getDefault().unregister(letterReceiver);
    }

    public void queryGreetLetter(LetterMsg msg, DataControllCb letterDataCb) {
        // The state of the greet letter is looked up by DataController.queryLetterMsgState and
        // comes back through letterDataCb, not as a return value.
        DataController.getInstance().queryLetterMsgState(msg, letterDataCb);
    }

    @Override
    public void updateData(Parcelable parcelable, int dataType) {
        // The parcel and its type code travel together to DataController.sendParcelable unchanged;
        // this class does not read either.
        DataController.getInstance().sendParcelable(parcelable, dataType);
    }

    @Override
    public void launchAnchorAct(Context context, String uid, int from, boolean isAnchor) {

    }

    @Override
    public void register(LetterReceiver letterReceiver, boolean canReceiveNotification) {
        // canReceiveNotification is handed to the dispatcher as given; this class applies no rule
        // of its own to it.
        LetterDispatcher.getDefault().register(letterReceiver, canReceiveNotification);
    }

    @Override
    public void queryUnReadMsgCountAsyn(int letterType, ArrayList<String> data, DataControllCb statusCb) {
        // The id list is passed as given to DataController.queryMessagesByIds, and the counts come
        // back through statusCb.
        DataController.getInstance().queryMessagesByIds(letterType, data, statusCb);
    }

    @Override
    public void markMsgReadAsyn(int letterType, ArrayList<String> data, Integer chatScene) {
        // Delegates to DataController.queryUsersByConversation with the scene; no callback is
        // taken, so a caller cannot learn here when marking has finished.
        DataController.getInstance().queryUsersByConversation(letterType, data, chatScene);
    }

    @Override
    public void toRechargeActivity(final Activity activity, final int buy, final int goldCount, final int enterFrom, final String extra) {

    }

    /**
     * This check and the four below all answer false here, so no fragment or activity counts as a
     * share, player or edit screen unless a subclass overrides them.
     */
    @Override
    public boolean isLiveShareFragment(Fragment fragment) {
        return false;
    }

    @Override
    public boolean isCMVideoPlayerActivity(Context context) {
        return false;
    }
    @Override
    public boolean isWatchShareFragment(Fragment fragment) {
        return false;
    }

    @Override
    public boolean isOtherShareFragment(Fragment fragment) {
        return false;
    }

    @Override
    public boolean isVideoEditActivity(Activity activity) {
        return false;
    }

    @Override
    public boolean getmLetterTransOpen() {
        // Reads the flag from the dispatcher on every call; nothing is cached in this class.
        return LetterDispatcher.getDefault().getmLetterTransOpen();
    }

    @Override
    public void videoEditActivityFromFollowFraToPublishFra(Activity activity, AccountInfo loginAccInfo) {

    }

    @Override
    public DialogFragment onBuyGold(Activity activity, int alipay, String googlepay1, int type, int hasFree, DialogInterface.OnDismissListener listener) {
        // Returns null, so a caller must handle getting no dialog when no subclass overrides this.
        return null;
    }

    @Override
    public void startShortVideo(Context context, Intent intent, VideoDataInfo videoDataInfo, Bitmap mBitmap, int start, String source, byte isPrivate, byte fromPopSquare, int someSquareFunction) {

    }

    @Override
    public void startVideoPlayerActivity(Context context, VideoDataInfo videoDataInfo, Bitmap mBitmap, int position, int originScreenOrient, byte isPrivate, byte fromPushType) {

    }

    @Override
    public void launchLevelActivity(Context context, byte isPrivate) {

    }

    public void launchH5Activity(Context context, String url, boolean isPrivate) {
    }

    public void launchH5ActivitySingleBack(Context context, String url, boolean isPrivate) {

    }

    public void callJSMethod(Activity activity, String roomId, String uploadTimes, int isPrivate) {
    }

    public void launchH5ActivityForKingdomTask(Context context, String url, Parcelable parcelable, int data) {
    }

    @Override
    public void launchLiveRecordActivity(Context mContext, int record_state, AccountInfo from) {

    }

    public void resolveRedundantData() {
        // Delegates to DataController.requestUnreadCount and returns nothing.
        DataController.getInstance().requestUnreadCount();
    }

    public void onMsgReceive(PureMsg msg) {
        // Incoming messages go to DataController.enqueueReceived and outgoing ones to enqueueSent,
        // so a caller must pick the method that matches the message's direction.
        DataController.getInstance().enqueueReceived(msg);
    }

    public void onMsgSend(PureMsg msg) {
        DataController.getInstance().enqueueSent(msg);
    }

    public void getAccountData(ArrayList<String> ids, DataControllCb cb) {
        // Names for the given ids come back through cb from DataController.queryUserNames.
        DataController.getInstance().queryUserNames(ids, cb);
    }

    public void updateAccountData(UserInfo account) {
        DataController.getInstance().sendUserInfo(account);
    }

    public void removeMsgSingle(int chatType, String conv_uid, String send_uid, long time, String tmid, DataControllCb deleteCb) {
        // Parameter names here differ from the interface's (uid, messageId, sendid), but arguments
        // match by position; all five identifying values go to DataController.queryMessageTime,
        // and the result arrives through deleteCb.
        DataController.getInstance().queryMessageTime(chatType, conv_uid, send_uid, time, tmid, deleteCb);
    }

    public void throwException(Throwable e) {
        // Reports the full stack trace text built by Log.getStackTraceString; both numeric
        // arguments are the same for every report sent from here.
        BugReportUtil.reportBug(3027, 2, Log.getStackTraceString(e));
    }

    public void getUserOrGroupInfoAsyn(String conv_uid, int chatType, DataControllCb userInfoCb) {
        // The conversation id and chat type both go to DataController.queryUserInfo, and the info
        // comes back through userInfoCb.
        DataController.getInstance().queryUserInfo(conv_uid, chatType, userInfoCb);
    }

    public void removeGroupInfo(String gid) {
        // Delegates to DataController.requestUserDetail with the group id.
        DataController.getInstance().requestUserDetail(gid);
    }

    public void getGroupMemebers(String gid, DataControllCb dataCb) {
        // The method name's spelling is kept as declared in the interface; the call delegates to
        // DataController.queryMessageTypes, and the members come back through dataCb.
        DataController.getInstance().queryMessageTypes(gid, dataCb);
    }

    public void getAndUpdateGroupInfo(String gid) {
        // Group fetch, lookup, creator lookup and save go through GroupPresenter, while group
        // updates and removals go through DataController.
        GroupPresenter.getInstance().getAndUpdateGroupInfo(gid);
    }

    public void updateGroupMembers(ArrayList<UserInfo> data, boolean isLogin) {
        // The whole list and the login flag go to DataController.sendUserList in one call.
        DataController.getInstance().sendUserList(data, isLogin);
    }

    public void getGroupInfo(String gid, AsyncActionCallback actionCallback) {
        GroupPresenter.getInstance().getGroupInfo(gid, actionCallback);
    }

    public void markUpgradeUnRead(String cvsType) {
        LetterDispatcher.getDefault().markUpgradeUnRead(cvsType);
    }

    public void setOnWhisperReceiveListener(OnWhisperReceiveListener onWhisperReceiveListener) {
        // Sets the listener on the MsgPresenter instance from getInstance, not on this object.
        MsgPresenter.getInstance().setOnWhisperReceiveListener(onWhisperReceiveListener);
    }

    public int getWhisperUnreadNum(String userId) {
        // Both unread counts are read from MsgPresenter on each call; this class keeps no copy.
        return MsgPresenter.getInstance().getWhisperUnreadNum(userId);
    }

    public int getWhisperGreetUnreadNum(String userId) {
        return MsgPresenter.getInstance().getWhisperGreetUnreadNum(userId);
    }

    public void removeGroupMemberWithGID(@NonNull String gid) {
        // Removal by group id delegates to DataController.requestGroupDetail, and removal of one
        // user delegates to requestGroupMember; both arguments are annotated non-null.
        DataController.getInstance().requestGroupDetail(gid);
    }

    public void removeGroupMemberWithUID(@NonNull String gid, @NonNull String uid) {
        DataController.getInstance().requestGroupMember(gid, uid);
    }

    public void getUserCreateGroup(String gid, AsyncActionCallback actionCallback) {
        GroupPresenter.getInstance().getUserCreateGroup(gid, actionCallback);
    }

    public void getGroupActiveTimes(DataControllCb dataCb) {
        // Delegates to DataController.queryConversations, and the result comes back through
        // dataCb.
        DataController.getInstance().queryConversations(dataCb);
    }

    public void updateGroupInfo(GroupDetailBo groupInfo) {
        DataController.getInstance().sendGroupDetail(groupInfo);
    }

    public void saveGroupInfo(GroupDetailBo groupInfo) {
        GroupPresenter.getInstance().saveGroupInfo(groupInfo);
    }

    public Integer getGroupType(String groupId) {
        // The boxed Integer return type allows null, so a caller should check before unboxing to
        // int.
        return LetterDispatcher.getDefault().getGroupType(groupId);
    }

    public void setGroupType(String groupId, int groupType) {
        LetterDispatcher.getDefault().setGroupType(groupId, groupType);
    }

    public void dispatch(Message rongMsg) {
        // IM-library Message objects enter the letter code here and are handed whole to the
        // default dispatcher.
        LetterDispatcher.getDefault().dispatch(rongMsg);
    }

    public void sendGiftMsg(String targetid, BaseMsg msg, UserInfo loginAccInfo, AsyncActionCallback actionCallback, String scene) {
        LetterDispatcher.getDefault().sendGiftMsg(targetid, msg, loginAccInfo, actionCallback, scene);
    }

    public void removeConversationAsyn(ArrayList<String> typelists) {
        // Delegates to DataController.syncUserInfos with the list as given.
        DataController.getInstance().syncUserInfos(typelists);
    }

    public void sendMsg(SendLetterMessage sendLetterMessage, SendResultInterface sendResultInterface) {
        // Second send path: the dispatcher reports through SendResultInterface instead of
        // IMManager.ActionCallback.
        LetterDispatcher.getDefault().sendMsg(sendLetterMessage, sendResultInterface);
    }

    public void tryToSendGroupControllerNotification(String gid, String operator, String target, String notificationText, String extra, int vaildInhours) {
        LetterDispatcher.getDefault().tryToSendGroupControllerNotification(gid, operator, target, notificationText, extra, vaildInhours);
    }

    public void tryToSendNotification(GroupMsg msg) {
        // Overload chosen by argument type: GroupMsg here, LetterMsg with a VIP type below; both
        // go to the dispatcher.
        LetterDispatcher.getDefault().tryToSendNotification(msg);
    }

    public void fillUpFields(AbstractMsg emptyMsg) {
        // Nothing is returned, so any filled fields can reach the caller only through the emptyMsg
        // object itself.
        LetterDispatcher.getDefault().fillUpFields(emptyMsg);
    }

    public void tryToSendNotification(LetterMsg letterMsg, int toUserVipType) {
        LetterDispatcher.getDefault().tryToSendNotification(letterMsg, toUserVipType);
    }

    public void removeGroupMsgByGIDAsync(ArrayList<String> groupIds, boolean isLeaveGroup, DataControllCb deleteCb) {
        // Delegates to DataController.queryMessagesRead with the ids and isLeaveGroup flag, and
        // the result arrives through deleteCb.
        DataController.getInstance().queryMessagesRead(groupIds, isLeaveGroup, deleteCb);
    }

    public void updateGroupNotice(String gid, String mid, int beKickedChatType, String operator, int msgType, String typeMes, long time) {
        // All seven values go to DataController.sendMessageRecord positionally; the interface
        // gives them different names.
        DataController.getInstance().sendMessageRecord(gid, mid, beKickedChatType, operator, msgType, typeMes, time);
    }

    public void queryLatestMsgAsyn(int letterType, ArrayList<String> typelists, DataControllCb letterDataCb) {
        DataController.getInstance().queryLatestMsgAsyn(letterType, typelists, letterDataCb);
    }

    public void queryMsgAsynPage(int letterType, String converId, int beKickedChatType, int loadMoreCount, int sourceId, DataControllCb letterDataCb) {
        // The interface names these parameters from, pageIndex, pageSize and limitDate; arguments
        // are forwarded by position to DataController.queryMessageRecord.
        DataController.getInstance().queryMessageRecord(letterType, converId, beKickedChatType, loadMoreCount, sourceId, letterDataCb);
    }

    public boolean isMainKingdom(String gid) {
        return LetterDispatcher.getDefault().isMainKingdom(gid);
    }

    public GroupDetailBo getGroupMainGroupDetailBo() {
        // The getter and setter below both use the default dispatcher, so whatever one sets the
        // other returns there.
        return LetterDispatcher.getDefault().getGroupMainGroupDetailBo();
    }

    public void setGroupMainGroupDetailBo(GroupDetailBo groupInfo) {
        LetterDispatcher.getDefault().setGroupMainGroupDetailBo(groupInfo);
    }

    public void removeGroupTop(String gid) {
        LetterDispatcher.getDefault().removeGroupTop(gid);
    }

    public void addGroupConv(UserInfo createGroupInfo) {
        // Delegates to DataController.sendUserUpdate with the created group's info.
        DataController.getInstance().sendUserUpdate(createGroupInfo);
    }

    public Integer getGroupTop(String groupId) {
        // Boxed like getGroupType, so a null result is possible from the type alone.
        return LetterDispatcher.getDefault().getGroupTop(groupId);
    }

    public void showMinorNotDisturbHint() {
        MsgPresenter.getInstance().showMinorNotDisturbHint();
    }

    @Override
    public void removeSingleGroupNotice(String gid, String mid, int beKickedChatType) {
        DataController.getInstance().requestGroupSetting(gid, mid, beKickedChatType);
    }

    @Override
    public void addTopFansToWhisperData(List<HeadIcon> topFansList, boolean needSaveTopFans) {
        MsgPresenter.getInstance().addTopFansToWhisperData(topFansList, needSaveTopFans);
    }

    @Override
    public void removeExpireWhisperData() {
        MsgPresenter.getInstance().removeExpireWhisperData();
    }

    @Override
    public void onUserRelationChanged(List<String> uids, int relation) {
        DataController.getInstance().onUserRelationChanged(uids, relation);
    }

    public String buildChatDisplayContent(BaseNotificationMsgContent content) {
        // Same content, two renderings: a plain String for chat lists and a SpannableString for
        // notices.
        return LetterString.buildChatDisplayContent(content);
    }

    public SpannableString buildNoticeDisplayContent(BaseNotificationMsgContent content) {
        return LetterString.buildNoticeDisplayContent(content);
    }

    @Override
    public void showLoginGuideDialog(Activity activity, String pageStr) {
        LoginGuideDialog.showLoginGuideDialog(activity, pageStr);
    }

    @Override
    public void changeSendInfoUserMsg(int chatType, String uid, long currentTimeMillis, long timestamp, long messageId, String sendid, int chatId, DataControllCb dataControllCb) {
        // Positional forward: the interface names these arguments message_sid, chatid, ctime,
        // status and msgData, while here they are currentTimeMillis, timestamp, messageId, sendid
        // and chatId.
        DataController.getInstance().queryMessageCount(chatType, uid, currentTimeMillis, timestamp, messageId, sendid, chatId, dataControllCb);
    }

    @Override
    public void updateFollowStatus(List<String> validIds, int relation, boolean isFollow) {
        DataController.getInstance().updateRelation(validIds, relation, isFollow);
    }

    public String getGroupMsgStringByType(int msgType) {
        return LetterString.getGroupMsgStringByType(msgType);
    }

    public String getLetterMsgStringByType(int msgType, int chatType, String defaultString) {
        return LetterString.getLetterMsgStringByType(msgType, chatType, defaultString);
    }

    @Override
    public void changeSingleLetterMsgSendStatus(BaseMsg msg, int status) {
        // Delegates to DataController.sendBaseMsg with the message and new status.
        DataController.getInstance().sendBaseMsg(msg, status);
    }
}
