/*
 * Declares status queries, navigation and dialog calls, receiver registration, notify levels,
 * message dispatch and storage, data requests, text building and reporting for the letter module.
 * Request methods that take a DataControllCb or AsyncActionCallback return nothing, so any result
 * has to come back through that callback. DefaultLetterChatInterface implements the interface by
 * delegating to presenters, LetterDispatcher and DataController, and leaves the navigation methods
 * empty.
 */
package com.cmcm.letter.util;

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

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.cmlive.activity.adapter.GotoPage;
import com.cmcm.letter.Presenter.OnWhisperReceiveListener;
import com.cmcm.letter.data.DataControllCb;
import com.cmcm.letter.data.PureMsg;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.message.rong.AbstractMsg;
import com.cmcm.letter.message.rong.GroupMsg;
import com.cmcm.letter.message.rong.LetterMsg;
import com.cmcm.letter.message.rong.notification.BaseNotificationMsgContent;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.user.account.AccountInfo;
import com.torrovex.cmvideo.chat.recycler.HeadIcon;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊信件聊天模块与外部存在的交互
 */

public interface ILetterChatInterface {

    boolean isLetterActive(String remoteId);

    void clearMessages();

    void removeLetter(String remoteId);

    String getLetterString(int infoType);

    /**
     * The return may be null; DefaultLetterChatInterface never builds a dialog.
     */
    DialogFragment createDialog(Activity activity, int channelId, String locId,
                                int dialogType, int style, DialogInterface.OnDismissListener dismissListener);

    int getUnreadCount(String remoteId);

    boolean isLetterEnabled();

    void showLetterDialog(Activity activity,String remoteId, String sourcePage, int clickLoc);

    void launchVideoChat(Context context, Intent intent, VideoDataInfo videoDataInfo, Bitmap bitmap, int clickLoc, String filterGender, byte enterSource, byte locInfo, int newFollow);

    void onByteEvent(Context context, byte eventType);

    void launchVideoInfo(Context context, VideoDataInfo videoDataInfo, Bitmap bitmap, int clickLoc, int newFollow, byte dataSource, byte locInfo);

    void openProfile(Activity activity, String remoteId);

    void setWhisperListener(OnWhisperReceiveListener listener);

    void openAccountInfo(Context context, int type, AccountInfo accountInfo);

    void openAccount(Activity activity, AccountInfo accountInfo);

    void gotoPage(Activity activity, GotoPage page, Object extraObj);

    void updateHeadIcons(List<HeadIcon> contacts, boolean isSubView);

    void openChatWindow(Context context, String remoteId, int newFollow, boolean isReply);

    void openChatWithData(Context context, String remoteId,Parcelable pushInfo, int newFollow);

    /**
     * addReceiver performs the same registration without the flag, and DefaultLetterChatInterface
     * passes false for it.
     */
    void addReceiverWithFlag(LetterReceiver receiver, boolean isPrivate);

    void updateUserInfo(UserInfo info);

    boolean isChatEnabled(Context context);

    Integer getGroupNotifyLevel(String groupId);

    Integer getUserNotifyLevel(String remoteId);

    void loadGroupDetail(GroupDetailBo bo);

    void requestGroupDetail(GroupDetailBo bo);

    void launchH5ActivitySingleBack(Context context, String url, boolean isClearTask);

    void launchH5Activity(Context context, String url, boolean isClearTask);

    /**
     * DefaultLetterChatInterface returns false here.
     */
    boolean canShowLetter(Activity activity);
    void addReceiver(LetterReceiver receiver);

    SpannableString buildNotificationText(BaseNotificationMsgContent messageContent);

    String buildNotificationString(BaseNotificationMsgContent messageContent);

    String formatLetterText(int type, int category, String profile);

    void resetServiceIfPrimeFamily(String remoteId);
    void storePureMsg(PureMsg msg);
    /**
     * The int is forwarded by position, whatever name an implementation gives it.
     */
    void storeParcelable(Parcelable parcelable, int type);

    /**
     * This returns nothing; any result arrives through callback.
     */
    void requestLetters(int type, String remoteId, long serverId, long ts, long dir, String src, int limit, DataControllCb callback);

    void requestUserById(String userId, int type, DataControllCb callback);

    void requestMsgTypeState(LetterMsg msg, DataControllCb callback);

    void requestLettersByIds(int type, ArrayList<String> remoteId, DataControllCb callback);

    void requestLetterDetail(int type, String remoteId, String src, long minId, String desc, DataControllCb callback);

    void requestUserInfos(ArrayList<String> remoteId, DataControllCb callback);

    /**
     * The seven values are bound by position, and implementations may name them differently, as
     * DefaultLetterChatInterface does.
     */
    void storeLetterRecord(String version, String remoteId, int channelId, String pushId, int unread, String profile, long op_tag);

    void requestUserInfosWithFlag(ArrayList<String> remoteId, boolean isPrime, DataControllCb callback);

    void updateLetterFlags(List<String> letterFlags, int lastFollowTime, boolean isFollow);

    /**
     * The ten values are bound by position; DefaultLetterChatInterface forwards them unchanged, in
     * this order, to its report call.
     */
    void reportVcallInvite(String locId, String remoteId, String name, int gender, int isOld, int age, int action, int mode, int channelId, int type);

    /**
     * DefaultLetterChatInterface reports the throwable's stack trace as text.
     */
    void reportError(Throwable e);

    /**
     * Raw io.rong Message objects enter here, while dispatchAbstractMsg takes AbstractMsg objects.
     */
    void dispatchRongMessage(Message message);

    void storeReceivedMsg(PureMsg pureMsg);

    void handleRelationChange(List<String> remoteIds, int sourceType);

    void dispatchAbstractMsg(AbstractMsg msg);

    void requestReadIds(ArrayList<String> remoteIds);

    /**
     * Like joinGroup, this returns nothing and reports only through the AsyncActionCallback.
     */
    void getCreatedGroups(String groupId, AsyncActionCallback callback);

    void dispatchNotification(String msg, String pushId, String remoteId, String receiverId, String msgId, int msgType);

    void saveUserInfo(UserInfo info);

    void notifyLetterMessage(LetterMsg letterMsg, int sourceType);

    void requestGroupRemove(@NonNull String groupId);

    void requestGroupParam(@NonNull String groupId, @NonNull String remoteId);

    void setCurrentGroup(GroupDetailBo bo);

    void loadGroupInfo(String groupId);

    void removeUserNotifyLevel(String remoteId);

    void setGroupNotifyLevel(String groupId, int notifyLevel);

    void notifyGroupMessage(GroupMsg msg);

    void reloadMessages();

    void joinGroup(String groupId, AsyncActionCallback callback);

    int getGreetUnreadCount(String remoteId);

    /**
     * DefaultLetterChatInterface returns false from all three fragment queries.
     */
    boolean isFragmentVisible(Fragment fragment);

    boolean isFragmentActive(Fragment fragment);

    boolean isFragmentReady(Fragment fragment);
}
