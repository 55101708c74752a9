/*
 * Connects the letter chat module to the live app. Each interface call goes to a letter singleton,
 * a static screen launcher or the CalvaTraClient delegate, and that target is looked up again on
 * every call rather than held in a field. Query methods return the target's value unchanged.
 * Request methods pass their DataControllCb or AsyncActionCallback straight through, so their
 * results reach callers only through those callbacks. Several checks answer only by testing a
 * Fragment, Context or Activity with instanceof, and createDialog is the one method that picks
 * between two paths.
 */
package com.cmcm.livesdk;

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

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.cmlive.activity.CMVideoPlayerFragment;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.cmlive.activity.adapter.GotoPage;
import com.cmcm.cmlive.activity.fragment.CMVideoPlayerActivity;
import com.cmcm.cmlive.activity.fragment.LiveShareFragment;
import com.cmcm.cmlive.activity.fragment.OtherShareFragment;
import com.cmcm.cmlive.activity.fragment.WatchShareFragment;
import com.cmcm.letter.Presenter.GroupPresenter;
import com.cmcm.letter.Presenter.MsgPresenter;
import com.cmcm.letter.Presenter.OnWhisperReceiveListener;
import com.cmcm.letter.data.DataControllCb;
import com.cmcm.letter.data.DataController;
import com.cmcm.letter.data.PureMsg;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.message.rong.AbstractMsg;
import com.cmcm.letter.message.rong.GroupMsg;
import com.cmcm.letter.message.rong.LetterMsg;
import com.cmcm.letter.message.rong.notification.BaseNotificationMsgContent;
import com.cmcm.letter.util.ILetterChatInterface;
import com.cmcm.letter.util.LetterDispatcher;
import com.cmcm.letter.util.LetterReceiver;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.letter.view.chat.LetterString;
import com.cmcm.letter.view.chat.LoginGuideDialog;
import com.cmcm.notification.ActivityAct;
import com.cmcm.user.LevelActivity;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.ad.view.dialog.RechargeBaseDialogFragment;
import com.cmcm.util.BugReportUtil;
import com.torrovex.cmvideo.chat.recycler.HeadIcon;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.invite.InviteVcallReport;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that implements ILetterChatInterface by forwarding each call to a letter singleton
 * (LetterDispatcher, MsgPresenter, GroupPresenter, DataController), a LetterString helper or the
 * CalvaTraClient delegate. It keeps no state, so every instance behaves the same. Method names do
 * not always match the call they forward to, so read the target call to know what happens.
 */
public class LetterChatInterfaceImpl implements ILetterChatInterface {

    /**
     * The result is whatever LetterDispatcher.isPrimeUser reports for the id; nothing here checks
     * the id for null or empty.
     */
    @Override
    public boolean isLetterActive(String conversationId) {
        return LetterDispatcher.getDefault().isPrimeUser(conversationId);
    }

    /**
     * Takes no argument and only triggers MsgPresenter.notifyUnFollowChanged; this method removes
     * nothing by itself.
     */
    @Override
    public void clearMessages() {
        MsgPresenter.getInstance().notifyUnFollowChanged();
    }

    @Override
    public void removeLetter(String conversationId) {
        DataController.getInstance().requestExport(conversationId);
    }

    @Override
    public String getLetterString(int actType) {
        return LetterString.getTypeLabel(actType);
    }

    /**
     * Reads the whisper unread count, while getMsgCount reads the greet unread count, so the two
     * can give different numbers for the same conversation id.
     */
    @Override
    public int getUnreadCount(String conversationId) {
        return MsgPresenter.getInstance().getWhisperUnreadCount(conversationId);
    }

    /**
     * This is true only once LetterDispatcher reports itself initialized, so calls made before
     * setup see false.
     */
    @Override
    public boolean isLetterEnabled() {
        return LetterDispatcher.getDefault().isInitialized();
    }

    /**
     * This overload passes vipFlag on. The one-argument addReceiver calls the dispatcher's own
     * one-argument form rather than this method with a default flag.
     */
    @Override
    public void addReceiverWithFlag(LetterReceiver receiver, boolean vipFlag) {
        LetterDispatcher.getDefault().addReceiver(receiver, vipFlag);
    }

    @Override
    public void dispatchGroupMsg(GroupMsg msg) {
        LetterDispatcher.getDefault().notifyGroupMessage(msg);
    }

    @Override
    public void dispatchGroupDetail(GroupDetailBo groupDetailBo) {
        LetterDispatcher.getDefault().setCurrentGroup(groupDetailBo);
    }

    @Override
    public void updateGroupDetail(GroupDetailBo bo) {
        GroupPresenter.getInstance().loadGroupBo(bo);
    }

    @Override
    public void saveGroupDetail(GroupDetailBo bo) {
        DataController.getInstance().requestGroupDetail(bo);
    }

    @Override
    public void reloadMessages() {
        MsgPresenter.getInstance().rebuildRecentWindow();
    }

    /**
     * Stores count as the group notify level under messageId; getLetterState reads the same entry
     * back through getGroupNotifyLevel.
     */
    @Override
    public void updateLetterCount(String messageId, int count) {
        LetterDispatcher.getDefault().setGroupNotifyLevel(messageId, count);
    }

    @Override
    public void onLetterRemoved(String groupId) {
        // Clears the user notify entry that getUserLetterState reads, keyed here by groupId; group
        // levels written by updateLetterCount go through a different dispatcher call.
        LetterDispatcher.getDefault().removeUserNotifyLevel(groupId);
    }

    /**
     * This is true only for an OtherShareFragment or a subclass of it; a null fragment gives false
     * because instanceof never matches null.
     */
    @Override
    public boolean isFragmentReady(Fragment fragment) {
        return fragment instanceof OtherShareFragment;
    }

    @Override
    public void launchH5Activity(Context context, String h5Params, boolean isSelf) {
        ActivityAct.launchH5Activity(context, h5Params, isSelf);
    }

    /**
     * Goes through the CalvaTraClient delegate, unlike launchH5Activity, which calls ActivityAct
     * directly.
     */
    @Override
    public void launchH5ActivitySingleBack(Context context, String h5Params, boolean isSelf) {
        CalvaTraClient.getInstance().getDelegate().launchH5ActivitySingleBack(context, h5Params, isSelf);
    }

    /**
     * The boxed Integer is returned as is, so callers should allow for null rather than unboxing
     * it blindly.
     */
    @Override
    public Integer getLetterState(String messageId) {
        return LetterDispatcher.getDefault().getGroupNotifyLevel(messageId);
    }

    /**
     * Greet unread count, the counterpart of the whisper count in getUnreadCount.
     */
    @Override
    public int getMsgCount(String conversationId) {
        return MsgPresenter.getInstance().getGreetUnreadCount(conversationId);
    }

    @Override
    public void deleteMessage(@NonNull String conversationId) {
        // @NonNull is only an annotation; no null check runs here before the id reaches
        // requestGroupRemove.
        DataController.getInstance().requestGroupRemove(conversationId);
    }

    @Override
    public void leaveGroup(String groupId) {
        // The group id goes unchanged to GroupPresenter.loadGroupInfo, which is all this method
        // does.
        GroupPresenter.getInstance().loadGroupInfo(groupId);
    }

    @Override
    public Integer getUserLetterState(String conversationId) {
        return LetterDispatcher.getDefault().getUserNotifyLevel(conversationId);
    }

    @Override
    public void clearLetter(String conversationId) {
        LetterDispatcher.getDefault().resetServiceIfPrimeFamily(conversationId);
    }

    @Override
    public void addReceiver(LetterReceiver receiver) {
        LetterDispatcher.getDefault().addReceiver(receiver);
    }

    @Override
    public void dispatchLetterMsg(LetterMsg msg, int showState) {
        LetterDispatcher.getDefault().notifyLetterMessage(msg, showState);
    }

    @Override
    public void updateUserInfo(UserInfo userInfo) {
        DataController.getInstance().requestUserDelete(userInfo);
    }

    /**
     * This is true only when the context is a CMVideoPlayerActivity or a subclass; an application
     * context, a service or null gives false.
     */
    @Override
    public boolean isChatEnabled(Context context) {
        return context instanceof CMVideoPlayerActivity;
    }

    @Override
    public void saveUserInfo(UserInfo userInfo) {
        DataController.getInstance().requestUserSync(userInfo);
    }

    /**
     * Both ids keep their order, with targetId first and targetId2 second, so swapping them at the
     * call site changes which value requestGroupParam gets in each position.
     */
    @Override
    public void deleteConversation(@NonNull String targetId, @NonNull String targetId2) {
        DataController.getInstance().requestGroupParam(targetId, targetId2);
    }

    @Override
    public void dispatchRongMessage(Message message) {
        LetterDispatcher.getDefault().onMessageReceived(message);
    }

    /**
     * Records the message as received. storePureMsg records it as sent through addSendMessage, so
     * callers must pick the one that matches the message's direction.
     */
    @Override
    public void savePureMsg(PureMsg msg) {
        DataController.getInstance().addReceivedMessage(msg);
    }

    @Override
    public void updateLetterStates(List<String> ids, int followState) {
        // The whole id list and one followState go to handleRelationChange, so every id in the
        // list gets the same state.
        DataController.getInstance().handleRelationChange(ids, followState);
    }

    /**
     * This is true only for a WatchShareFragment or a subclass; null gives false.
     */
    @Override
    public boolean isFragmentVisible(Fragment fragment) {
        return fragment instanceof WatchShareFragment;
    }

    /**
     * This is true only for a LiveShareFragment or a subclass; null gives false.
     */
    @Override
    public boolean isFragmentActive(Fragment fragment) {
        return fragment instanceof LiveShareFragment;
    }

    @Override
    public void dispatchAbstractMsg(AbstractMsg message) {
        LetterDispatcher.getDefault().initMessage(message);
    }

    @Override
    public void removeLetters(ArrayList<String> ids) {
        DataController.getInstance().requestReadIds(ids);
    }

    /**
     * Completion comes only through the callback handed to getCreatedGroups. joinGroup uses the
     * same shape but calls getGroupInfo instead.
     */
    @Override
    public void joinGroupAsync(String groupId, AsyncActionCallback callback) {
        GroupPresenter.getInstance().getCreatedGroups(groupId, callback);
    }

    @Override
    public void dispatchNotification(String groupId, String userName, String content, String messageId, String letterName, int type) {
        // All six values go on in the order received; groupId, userName, content, messageId and
        // letterName are all Strings, so a swapped argument compiles without error.
        LetterDispatcher.getDefault().notifyFamilyMessage(groupId, userName, content, messageId, letterName, type);
    }

    @Override
    public SpannableString buildNotificationText(BaseNotificationMsgContent content) {
        // Returns styled text for the content; buildNotificationString turns the same content into
        // plain text through LetterString.getPlainText.
        return LetterString.getSpannableText(content);
    }

    @Override
    public String formatLetterText(int state, int offset, String text) {
        return LetterString.getFollowText(state, offset, text);
    }

    @Override
    public void storePureMsg(PureMsg msg) {
        DataController.getInstance().addSendMessage(msg);
    }

    @Override
    public void openProfile(Activity activity, String userId) {
        LoginGuideDialog.showGuide(activity, userId);
    }

    @Override
    public void storeParcelable(Parcelable parcelable, int state) {
        DataController.getInstance().requestParcelable(parcelable, state);
    }

    @Override
    public void requestLetters(int page, String conversationId, long timestamp1, long timestamp2, long timestamp3, String keyword, int limit, DataControllCb callback) {
        // The three timestamps, keyword and limit pass through in declared order with no range or
        // null checks here, and results come back through the DataControllCb.
        DataController.getInstance().requestMsgCheck(page, conversationId, timestamp1, timestamp2, timestamp3, keyword, limit, callback);
    }

    @Override
    public void requestLetterPage(String conversationId, int groupId, DataControllCb callback) {
        DataController.getInstance().requestUserById(conversationId, groupId, callback);
    }

    @Override
    public void sendLetter(LetterMsg msg, DataControllCb callback) {
        // Nothing returns synchronously; the outcome of requestMsgTypeState is delivered through
        // the callback.
        DataController.getInstance().requestMsgTypeState(msg, callback);
    }

    @Override
    public void requestLettersByIds(int count, ArrayList<String> ids, DataControllCb callback) {
        DataController.getInstance().requestUserList(count, ids, callback);
    }

    @Override
    public void requestLetterDetail(int msgId, String conversationId, String replyId, long timestamp, String flag, DataControllCb callback) {
        // msgId is an int while replyId and flag are Strings; the values keep their order into
        // requestMsgUpdate.
        DataController.getInstance().requestMsgUpdate(msgId, conversationId, replyId, timestamp, flag, callback);
    }

    @Override
    public void requestUserInfos(ArrayList<String> ids, DataControllCb callback) {
        DataController.getInstance().requestListByIds(ids, callback);
    }

    @Override
    public void storeLetterRecord(String imageUri, String groupId, int page, String userId, int level, String text, long timestamp) {
        // The seven values keep their order; imageUri, groupId, userId and text are all Strings,
        // so order mistakes at the call site are not caught by the compiler.
        DataController.getInstance().requestSendGroupMsg(imageUri, groupId, page, userId, level, text, timestamp);
    }

    @Override
    public void requestUserInfosWithFlag(ArrayList<String> ids, boolean vipFlag, DataControllCb callback) {
        // Same id list shape as requestUserInfos, but with vipFlag added and routed to
        // requestMsgContentFlag instead of requestListByIds.
        DataController.getInstance().requestMsgContentFlag(ids, vipFlag, callback);
    }

    @Override
    public void updateLetterFlags(List<String> userIds, int flag, boolean followed) {
        // One flag and one followed value apply to every id in userIds.
        DataController.getInstance().updateAccountData(userIds, flag, followed);
    }

    @Override
    public void setWhisperListener(OnWhisperReceiveListener listener) {
        // Registers the listener on the shared MsgPresenter, so it lives as long as that singleton
        // holds it, not as long as this adapter.
        MsgPresenter.getInstance().setWhisperReceiveListener(listener);
    }

    @Override
    public void updateHeadIcons(List<HeadIcon> updates, boolean enabled) {
        MsgPresenter.getInstance().updateHeadIcons(updates, enabled);
    }

    @Override
    public void joinGroup(String groupId, AsyncActionCallback callback) {
        GroupPresenter.getInstance().getGroupInfo(groupId, callback);
    }

    @Override
    public String buildNotificationString(BaseNotificationMsgContent content) {
        return LetterString.getPlainText(content);
    }

    @Override
    public void reportVcallInvite(String from, String to, String uid, int result, int cost, int mode, int credit, int balance, int source, int reason) {
        // Ten values pass straight through in order; eight of them are ints, so swapping two
        // adjacent ones compiles and reports wrong data.
        InviteVcallReport.reportInvite(from, to, uid, result, cost, mode, credit, balance, source, reason);
    }

    @Override
    public void reportError(Throwable throwable) {
        // Converts the throwable into its full stack trace text with Log.getStackTraceString and
        // reports that text with two fixed integer codes.
        BugReportUtil.reportBug(3027, 2, Log.getStackTraceString(throwable));
    }

    @Override
    public void openChatWindow(Context context, String conversationId, int source, boolean followed) {
        // Fills the delegate's launchAnchorAct with null as the third argument and -1 as the last;
        // source and followed move into the fourth and fifth positions.
        CalvaTraClient.getInstance().getDelegate().launchAnchorAct(context, conversationId, null, source, followed, -1);
    }

    /**
     * Returns the delegate's recharge dialog with the dismiss listener attached. If the delegate
     * gives no fragment, this requests an order through CalvaTraClient with level, min and max and
     * returns null, so the caller must handle a null result.
     */
    @Override
    public DialogFragment createDialog(Activity activity, int level, String title, int min, int max, DialogInterface.OnDismissListener dismissListener) {
        // Asks the delegate for a recharge dialog with both boolean options false; min and max are
        // not passed here and are used only on the fallback path.
        RechargeBaseDialogFragment fragment = CalvaTraClient.getInstance().getDelegate().getRechargeDialogFragment(level, title, false, false);
        if (fragment != null) {
            // A null listener is skipped rather than set on the fragment.
            if (dismissListener != null) {
                fragment.setOnDismissListener(dismissListener);
            }
        } else {
            // The fallback runs only when the delegate returns no fragment, and activity is used
            // only here; the method still returns null in this case.
            CalvaTraClient.getInstance().requestOrder(activity, level, min, max);
        }
        return fragment;
    }

    @Override
    public void launchVideoChat(Context context, Intent intent, VideoDataInfo dataInfo, Bitmap cover, int source, String name, byte letterVisible, byte chatEnabled, int flag) {
        // Inserts null as the fourth argument between dataInfo and cover; name, letterVisible,
        // chatEnabled and flag follow in the same order they arrive.
        CMVideoPlayerFragment.startPlayerInIntent(context, intent, dataInfo, null, cover, source, name, letterVisible, chatEnabled, flag);
    }

    @Override
    public void launchVideoInfo(Context context, VideoDataInfo dataInfo, Bitmap cover, int source, int flag, byte letterVisible, byte chatEnabled) {
        // Unlike launchVideoChat, flag comes before letterVisible and chatEnabled here and keeps
        // that position in startVideoActivity; null again fills the slot after dataInfo.
        CMVideoPlayerFragment.startVideoActivity(context, dataInfo, null, cover, source, flag, letterVisible, chatEnabled);
    }

    @Override
    public void openChatWithData(Context context, String conversationId, Parcelable parcelable, int source) {
        // The Parcelable is handed over as it is, with no check on its type.
        ActivityAct.launchHostActivity(context, conversationId, parcelable, source);
    }

    @Override
    public void showLetterDialog(Activity activity, String groupId, String messageId, int offset) {
        // Only an ActivityAct gets the JavaScript call; any other activity, or null, makes this
        // call do nothing without any error.
        if (activity instanceof ActivityAct) {
            ((ActivityAct) activity).callJavascript(groupId, messageId, offset);
        }
    }

    @Override
    public void onByteEvent(Context context, byte level) {
        // The byte level goes to LevelActivity.openLevelPage unchanged.
        LevelActivity.openLevelPage(context, level);
    }

    @Override
    public void gotoPage(Activity activity, GotoPage target, Object data) {
        // data is an untyped Object and is not checked here, so GotoUtil must read it according to
        // target.
        GotoUtil.getInstance().jumpToPage(activity, target, data);
    }

    @Override
    public void showAccountInfo(Activity activity, AccountInfo accountInfo) {
    }

    @Override
    public void openAccountInfo(Context context, int flag, AccountInfo accountInfo) {
    }

    @Override
    public boolean canShowLetter(Activity activity) {
        return false;
    }
}
