/*
 * Contract for calls other modules make into the letter (chat) module, implemented by
 * ILetterChatInterface. Most methods return void and deliver their results through a callback
 * passed in: DataControllCb, AsyncActionCallback, IMManager.ActionCallback or SendResultInterface.
 * The contract also covers receiver registration, dispatch of incoming IM messages, per-group type
 * and top state, whisper counts, display text, and UI hooks for pages outside the module.
 */
package com.app.letter.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.text.SpannableString;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.app.common.common.AsyncActionCallback;
import com.app.letter.Presenter.OnWhisperReceiveListener;
import com.app.letter.data.DataControllCb;
import com.app.letter.data.PureMsg;
import com.app.letter.data.UserInfo;
import com.app.letter.message.SendLetterMessage;
import com.app.letter.message.rong.AbstractMsg;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.GotoPage;
import com.app.user.account.AccountInfo;
import com.torrovex.lvvideo.chat.recycler.HeadIcon;
import com.live.imutil.IMManager;

import io.linkv.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public interface ILetterChatInterfaceBase {
    /**
     * The answer arrives through letterDataCb.
     */
    void queryGreetLetter(LetterMsg msgs, DataControllCb letterDataCb);

    /**
     * Must be paired with unregister for the same receiver.
     */
    void register(LetterReceiver letterReceiver, boolean canReceiveNotification);

    /**
     * Counts are delivered through statusCb, not returned.
     */
    void queryUnReadMsgCountAsyn(int letterType, ArrayList<String> typelists, DataControllCb statusCb);

    /**
     * Takes no callback, so completion is not reported to the caller.
     */
    void markMsgReadAsyn(int letterType, ArrayList<String> typelists, Integer chatScene);

    /**
     * Parameters are final only in this declaration, which does not bind implementations.
     */
    void toRechargeActivity(final Activity activity, final int buy, final int goldCount, final int enterFrom, final String extra);

    boolean isLiveShareFragment(Fragment fragment);

    boolean isCMVideoPlayerActivity(Context context);

    boolean isWatchShareFragment(Fragment fragment);

    boolean isOtherShareFragment(Fragment fragment);

    boolean isVideoEditActivity(Activity activity);

    /**
     * Returns a primitive boolean, so an implementation must always produce a value.
     */
    boolean getmLetterTransOpen();

    void videoEditActivityFromFollowFraToPublishFra(Activity activity, AccountInfo accountInfo);

    /**
     * Parameter names differ from the implementation's (alipay, googlepay1, type); calls match by
     * position, and the return value may be null.
     */
    DialogFragment onBuyGold(Activity activity, int type, String title, int coins, final int hasFree, DialogInterface.OnDismissListener dismissListener);

    void startShortVideo(Context context, Intent intent, VideoDataInfo videoDataInfo, Bitmap mBitmap, int start, String source, byte isPrivate, byte fromPopSquare, int someSquareFunction);

    void startVideoPlayerActivity(Context context, VideoDataInfo videoDataInfo, Bitmap mBitmap, int position, int originScreenOrient, byte isPrivate, byte fromPushType);

    void launchLevelActivity(Context context, byte isPrivate);

    /**
     * The implementation names these send_uid, time and tmid; only the order counts.
     */
    void removeMsgSingle(int chatType, String conv_uid, String uid, long messageId, String sendid, DataControllCb deleteCb);

    void getUserOrGroupInfoAsyn(String conv_uid, int chatType, DataControllCb userInfoCb);

    void removeGroupInfo(String gid);

    void getGroupMemebers(String gid, DataControllCb dataCb);

    void getAndUpdateGroupInfo(String gid);

    void updateGroupMembers(ArrayList<UserInfo> data, boolean isLogin);

    void getGroupInfo(String gid, AsyncActionCallback actionCallback);

    void markUpgradeUnRead(String cvsType);

    /**
     * The type code says how the parcel is to be handled, and both go through together.
     */
    void updateData(Parcelable cityInfo, int actionType);

    void launchAnchorAct(Context context, String uid, int from, boolean isAnchor);

    /**
     * The Object argument is untyped, so any value is accepted at compile time.
     */
    void gotoPage(Activity activity, GotoPage gotoPage, Object o);

    void callJSMethod(Activity activity, String roomId, String uploadTimes, int isPrivate);

    void launchH5Activity(Context context, String url, boolean isPrivate);

    void launchH5ActivitySingleBack(Context context, String url, boolean isPrivate);

    void launchH5ActivityForKingdomTask(Context context, String url, Parcelable parcelable, int data);

    /**
     * First of two sendMsg overloads; this one reports through IMManager.ActionCallback.
     */
    void sendMsg(BaseMsg msg, UserInfo toUserInfo, IMManager.ActionCallback callback);

    void reportkewl_mliveroom_invite(String uid, String touid, String key, int source, int rank, int status, int inviteCount, int avatarIndex, int operateRet, int errCode);

    /**
     * Removes a receiver added by register.
     */
    void unregister(LetterReceiver letterReceiver);

    void launchLiveRecordActivity(Context mContext, int record_state, AccountInfo from);

    void resolveRedundantData();

    /**
     * Direction matters: sent and received messages use separate methods.
     */
    void onMsgSend(PureMsg msg);

    void onMsgReceive(PureMsg msg);

    void getAccountData(ArrayList<String> userids, DataControllCb cb);

    void updateAccountData(UserInfo account);

    /**
     * Takes any Throwable and returns nothing; reporting is left to the implementation.
     */
    void throwException(Throwable e);

    /**
     * Boxed return; null is allowed by the type.
     */
    Integer getGroupType(String groupId);

    void setGroupType(String groupId, int groupType);

    /**
     * Entry point for raw IM-library messages into the module.
     */
    void dispatch(Message rongMsg);

    void sendGiftMsg(String targetid, BaseMsg msg, UserInfo loginAccInfo, AsyncActionCallback actionCallback, String scene);

    void removeConversationAsyn(ArrayList<String> typelists);

    /**
     * Second sendMsg overload; results come back through SendResultInterface.
     */
    void sendMsg(SendLetterMessage sendLetterMessage, SendResultInterface sendResultInterface);

    void tryToSendGroupControllerNotification(String gid, String operator, String target, String notificationText, String extra, int vaildInhours);

    void tryToSendNotification(GroupMsg msg);

    void fillUpFields(AbstractMsg msg);

    /**
     * The implementation calls the int a VIP type of the receiving user.
     */
    void tryToSendNotification(LetterMsg msg, int extraType);

    /**
     * The implementation names the flag isLeaveGroup.
     */
    void removeGroupMsgByGIDAsync(ArrayList<String> gids, boolean cleanAll, DataControllCb deleteCb);

    /**
     * Implementation parameter names differ (mid, beKickedChatType, operator, msgType, typeMes,
     * time); arguments match by position.
     */
    void updateGroupNotice(String groupId, String msgId, int chatType, String conversationId, int senderId, String senderName, long sendTime);

    void queryLatestMsgAsyn(int letterType, ArrayList<String> typelists, DataControllCb letterDataCb);

    /**
     * Implementation names differ (converId, beKickedChatType, loadMoreCount, sourceId); match by
     * position.
     */
    void queryMsgAsynPage(int letterType, String from, int pageIndex, int pageSize, int limitDate, DataControllCb letterDataCb);

    boolean isMainKingdom(String groupId);

    GroupDetailBo getGroupMainGroupDetailBo();

    void setGroupMainGroupDetailBo(GroupDetailBo groupInfo);

    void removeGroupTop(String groupId);

    void addGroupConv(UserInfo createGroupInfo);

    /**
     * Boxed return like getGroupType.
     */
    Integer getGroupTop(String groupId);


    void removeSingleGroupNotice(String groupId, String messageId, int chatType);

    void addTopFansToWhisperData(List<HeadIcon> topFansList, boolean needSaveTopFans);

    void removeExpireWhisperData();

    void onUserRelationChanged(List<String> uids, int relation);

    void setOnWhisperReceiveListener(OnWhisperReceiveListener onWhisperReceiveListener);

    /**
     * Same input as the next method, which returns styled text instead of a plain String.
     */
    String buildChatDisplayContent(BaseNotificationMsgContent notificationMsg);

    SpannableString buildNoticeDisplayContent(BaseNotificationMsgContent notificationMsg);

    void showLoginGuideDialog(Activity activity, String pageStr);

    /**
     * Both whisper counts return a primitive int for the given user.
     */
    int getWhisperUnreadNum(String userId);

    int getWhisperGreetUnreadNum(String userId);

    void showMinorNotDisturbHint();

    /**
     * Argument names here do not match the implementation's; eight arguments are forwarded by
     * position, the last being the callback.
     */
    void changeSendInfoUserMsg(int type, String toUserId, long message_sid, long chatid, long ctime, String status, int msgData, DataControllCb userMsgCb);

    String getGroupMsgStringByType(int msgType);

    String getLetterMsgStringByType(int msgType, int chatType, String defaultString);

    void updateFollowStatus(List<String> validIds, int relation, boolean isFollow);

    void getGroupActiveTimes(DataControllCb dataCb);

    void saveGroupInfo(GroupDetailBo groupInfo);

    void getUserCreateGroup(String gid, AsyncActionCallback actionCallback);

    /**
     * Both group ids, and the user id in the next method, are annotated non-null.
     */
    void removeGroupMemberWithGID(@NonNull final String gid);

    void removeGroupMemberWithUID(@NonNull final String gid, @NonNull final String uid);

    void updateGroupInfo(GroupDetailBo groupInfo);

    /**
     * Sets a new send status on a single message.
     */
    void changeSingleLetterMsgSendStatus(BaseMsg msg, int status);

}
