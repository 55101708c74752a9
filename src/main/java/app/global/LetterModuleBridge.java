/*
 * Meets the LetterListener contract by forwarding each callback to the app's letter and group
 * singletons. DataController handles stored messages, users and groups, and ConversationManager
 * handles session lists and unread counts. LetterDispatcher handles sends, notifications,
 * current-group checks and the per-user and per-group disturb values, GroupApi handles server
 * group calls, and NotifyTextFormatter builds notification text. Each call obtains the target
 * through getInstance(), so ordering and threading are whatever the callee provides. Beyond plain
 * forwarding, onError reports to two sinks, onShareRequested fills in fixed arguments, and
 * freezeGroups and refreshGroupInfo chain a lookup or fetch into a store step.
 */
package app.global;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.text.SpannableString;
import android.util.Log;

import androidx.annotation.NonNull;

import com.app.letter.data.DataController;
import com.app.letter.data.PureMsg;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.util.BugReportUtil;
import com.torrovex.video.chat.recycler.HeadIcon;

import app.net.callback.ResultCallback;
import app.group.request.PushDataRequest;
import app.letter.chat.BaseChatListener;
import app.data.MsgStoreListener;
import app.letter.dispatch.LetterDispatcher;
import app.letter.dispatch.LetterListener;
import app.letter.dispatch.MessageReceiver;
import app.letter.dispatch.UserInfoProvider;
import app.group.ConversationManager;
import app.group.GroupApi;
import app.group.RefreshListener;
import app.letter.chat2.NotifyTextFormatter;
import app.prefs.FileUtils;
import app.live.vcall.invite.InviteReporter;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields, so one instance behaves like any other; all state lives in the singletons it
 * calls.
 */
public class LetterModuleBridge implements LetterListener {
    @Override
    public void onError(Throwable throwable) {
        // Each throwable is reported twice: first to FileUtils, then to BugReportUtil as a
        // stack-trace string under the fixed codes shown.
        FileUtils.reportThrowable(throwable, false);
        BugReportUtil.reportBug(3027, 2, Log.getStackTraceString(throwable));
    }

    @Override
    public int getStatusCode(String str) {
        // Returns ConversationManager's count for this one key. getUnreadCount below calls
        // getUnreadExcluding with the same kind of key, so the two must not be swapped.
        return ConversationManager.getInstance().getUnreadCountFor(str);
    }

    @Override
    public void onConversationUpdated(int i, String str, String str2, long j, String str3, MsgStoreListener dBListener) {
        // The MsgStoreListener is passed through untouched, so the caller's listener, not this
        // bridge, receives what DataController reports; the same holds for every query method here
        // that takes one.
        DataController.getInstance().queryMessageTime(i, str, str2, j, str3, dBListener);
    }

    @Override
    public void onCleared() {
        // Nothing is cleared here directly; a clear is answered by asking ConversationManager to
        // refresh its recent sessions.
        ConversationManager.getInstance().refreshRecentSessions();
    }

    @Override
    public void onGroupInfoReady(String str, String str2, int i, String str3, int i2, String str4, long j) {
        DataController.getInstance().sendMessageRecord(str, str2, i, str3, i2, str4, j);
    }

    @Override
    public void onPairUpdated(@NonNull String s, @NonNull String s2) {
        DataController.getInstance().requestGroupMember(s, s2);
    }

    @Override
    public void onPureMsgSent(PureMsg pureMsg) {
        // Sent and received PureMsg objects go to separate DataController methods: enqueueSent
        // here and enqueueReceived in onPureMsgReceived.
        DataController.getInstance().enqueueSent(pureMsg);
    }

    @Override
    public int getUnreadCount(String str) {
        return ConversationManager.getInstance().getUnreadExcluding(str);
    }

    @Override
    public void onMembersUpdated(List<String> list, int i, boolean z) {
        DataController.getInstance().updateRelation(list, i, z);
    }

    @Override
    public void onUserInfoUpdated(UserInfo userInfo) {
        DataController.getInstance().sendUserUpdate(userInfo);
    }

    @Override
    public void onInviteSent(String s, String s2, int i) {
        DataController.getInstance().requestGroupSetting(s, s2, i);
    }

    @Override
    public void onTaskProgress(int i, String str, long j, long j2, long j3, String str2, int i2, MsgStoreListener dBListener) {
        DataController.getInstance().queryMessageCount(i, str, j, j2, j3, str2, i2, dBListener);
    }

    @Override
    public void setMessageReceiver(MessageReceiver messageReceiver) {
        LetterDispatcher letReceiver = LetterDispatcher.getInstance();
        // This detaches the receiver from LetterDispatcher. Attaching happens in
        // setReceiverEnabled, which calls addListener.
        letReceiver.removeListener(messageReceiver);
    }

    @Override
    public void onGroupDetailLoaded(GroupDetailBo groupDetailBo) {
        LetterDispatcher letReceiver = LetterDispatcher.getInstance();
        // Hands the detail to the dispatcher. onGroupDetailUpdated and onGroupDetailRefreshed
        // instead pass a detail to GroupApi.syncGroupToDb and DataController.sendGroupDetail
        // respectively.
        letReceiver.setGroupDetail(groupDetailBo);
    }

    @Override
    public void onGroupMsgReceived(GroupMsg groupMsg) {
        LetterDispatcher letReceiver = LetterDispatcher.getInstance();
        letReceiver.sendGroupNotification(groupMsg);
    }

    @Override
    public void queryUsersByConversation(int i, ArrayList<String> arrayList, Integer num) {
        DataController.getInstance().queryUsersByConversation(i, arrayList, num);
    }

    @Override
    public void onLetterMsgReceived(LetterMsg letterMsg, int i) {
        LetterDispatcher letReceiver = LetterDispatcher.getInstance();
        letReceiver.sendLetterNotification(letterMsg, i);
    }

    @Override
    public String getDisplayText(int i, int i2, String str) {
        // This method, getTypeLabel, buildNotificationSpan and getNotificationText all delegate to
        // static NotifyTextFormatter methods and add nothing of their own.
        return NotifyTextFormatter.getFollowText(i, i2, str);
    }

    @Override
    public void onNoticeShown(String s) {
        LetterDispatcher letReceiver = LetterDispatcher.getInstance();
        letReceiver.clearGroupDisturb(s);
    }

    @Override
    public void onGroupDetailUpdated(GroupDetailBo groupDetailBo) {
        GroupApi gInfoSaver = GroupApi.getInstance();
        gInfoSaver.syncGroupToDb(groupDetailBo);
    }

    @Override
    public void onMsgDispatched(String str, int i, BaseMsg baseMsg, UserInfo userInfo, ResultCallback resultCallback, String str2) {
        LetterDispatcher letReceiver = LetterDispatcher.getInstance();
        // All six arguments, including the callback and the trailing string, are passed unchanged
        // and in order; result reporting happens inside LetterDispatcher.
        letReceiver.sendWithServerCheck(str, i, baseMsg, userInfo, resultCallback, str2);
    }

    @Override
    public void onItemClicked(BaseChatListener baseChatListener) {
        LetterDispatcher letReceiver = LetterDispatcher.getInstance();
        // LetterDispatcher receives the BaseChatListener through configure; the bridge keeps no
        // reference to it.
        letReceiver.configure(baseChatListener);
    }

    @Override
    public void onRequestCompleted(String str, MsgStoreListener dBListener) {
        DataController.getInstance().queryMessageTypes(str, dBListener);
    }

    @Override
    public void onEventReceived(RefreshListener refListener) {
        // Installs the RefreshListener as ConversationManager's update listener; the bridge keeps
        // no copy.
        ConversationManager.getInstance().setUpdateListener(refListener);
    }

    @Override
    public void onStatusUpdated(String str, int i) {
        LetterDispatcher letReceiver = LetterDispatcher.getInstance();
        letReceiver.setUserDisturb(str, i);
    }

    @Override
    public void onUserBlocked(UserInfo userInfo) {
        DataController.getInstance().sendUserInfo(userInfo);
    }

    @Override
    public void onGreetReceived(PushDataRequest pushDataRequest, UserInfoProvider userInfoProvider) {
        LetterDispatcher letReceiver = LetterDispatcher.getInstance();
        letReceiver.validateAndSend(pushDataRequest, userInfoProvider);
    }

    @Override
    public void onLetterMsgResult(LetterMsg letterMsg, MsgStoreListener dBListener) {
        DataController.getInstance().queryLetterMsgState(letterMsg, dBListener);
    }

    @Override
    public void setReceiverEnabled(MessageReceiver letReceiver, boolean z) {
        LetterDispatcher dispatcher = LetterDispatcher.getInstance();
        // The boolean is passed to addListener as is; setMessageReceiver performs the matching
        // removal.
        dispatcher.addListener(letReceiver, z);
    }

    @Override
    public void onDataFetched(String str, ResultCallback resultCallback) {
        GroupApi groupApi = GroupApi.getInstance();
        groupApi.requestGroupFlags(str, resultCallback);
    }

    @Override
    public void onRongMessage(Message message) {
        LetterDispatcher dispatcher = LetterDispatcher.getInstance();
        // Raw io.rong.imlib Message objects enter the letter pipeline here.
        dispatcher.onMessageReceived(message);
    }

    @Override
    public void onWarningShown(String s) {
        LetterDispatcher dispatcher = LetterDispatcher.getInstance();
        dispatcher.refreshIfCurrentGroup(s);
    }

    @Override
    public boolean isCurrentGroup(String s) {
        // Answered synchronously by LetterDispatcher. getCachedValue and getGroupDisturb likewise
        // return its boxed Integer results without unboxing, so a null from the dispatcher reaches
        // the caller as null.
        return LetterDispatcher.getInstance().isCurrentGroup(s);
    }

    @Override
    public void onDataLoaded(String str, ResultCallback resultCallback) {
        GroupApi groupApi = GroupApi.getInstance();
        // This is the same GroupApi fetch as in refreshGroupInfo, but here the caller's callback
        // gets the raw result and nothing is stored.
        groupApi.requestGroupBo(str, resultCallback);
    }

    @Override
    public void onListResult(ArrayList<String> arrayList, MsgStoreListener dBListener) {
        DataController.getInstance().queryUserNames(arrayList, dBListener);
    }

    @Override
    public void onHeadIconsLoaded(List<HeadIcon> list, boolean z) {
        // Seeds ConversationManager's sessions from the HeadIcon list; the boolean is forwarded
        // unchanged.
        ConversationManager.getInstance().initSessions(list, z);
    }

    @Override
    public SpannableString buildNotificationSpan(BaseNotificationMsgContent baseNotificationMsgContent) {
        return NotifyTextFormatter.buildSpannableText(baseNotificationMsgContent);
    }

    @Override
    public void onFinished() {
        ConversationManager.getInstance().notifyPageRefresh();
    }

    @Override
    public void onTipShown(String str) {
        DataController.getInstance().requestUserDetail(str);
    }

    @Override
    public void onGroupDetailRefreshed(GroupDetailBo groupDetailBo) {
        DataController.getInstance().sendGroupDetail(groupDetailBo);
    }

    @Override
    public Integer getCachedValue(String str) {
        return LetterDispatcher.getInstance().getUserDisturb(str);
    }

    @Override
    public void onListUpdated(List<String> list, int i) {
        DataController.getInstance().onUserRelationChanged(list, i);
    }

    @Override
    public String getTypeLabel(int i) {
        return NotifyTextFormatter.getKingdomEventText(i);
    }

    @Override
    public void onParcelableSaved(Parcelable parcelable, int i) {
        DataController.getInstance().sendParcelable(parcelable, i);
    }

    @Override
    public void onTokenChanged(String str) {
        GroupApi group = GroupApi.getInstance();
        // The string is used as the group id for GroupApi.joinGroup.
        group.joinGroup(str);
    }

    @Override
    public void onDetailsUpdated(String str, String str2, String str3, String str4, String str5, int i) {
        LetterDispatcher dispatcher = LetterDispatcher.getInstance();
        dispatcher.sendSystemNotification(str, str2, str3, str4, str5, i);
    }

    @Override
    public void onShareRequested(Context context, VideoDataInfo videoDataInfo, Bitmap bmpCache, int i, byte bItem, byte bType) {
        // Only the caller's values vary here; the null third argument and the constant 83 are
        // always passed as shown.
        LiveVideoPlayerFragment.startWatchVideoWithBytes(context, videoDataInfo, null, bmpCache, 83, i, bItem, bType);
    }

    @Override
    public void onMsgStatusChanged(BaseMsg baseMsg, int i) {
        DataController.getInstance().sendBaseMsg(baseMsg, i);
    }

    @Override
    public void onActionResult(String str, int i, MsgStoreListener dBListener) {
        DataController.getInstance().queryUserInfo(str, i, dBListener);
    }

    @Override
    public void onUsersLoaded(ArrayList<UserInfo> arrayList, boolean z) {
        DataController.getInstance().sendUserList(arrayList, z);
    }

    @Override
    public String getNotificationText(BaseNotificationMsgContent baseNotificationMsgContent) {
        return NotifyTextFormatter.getNotifyText(baseNotificationMsgContent);
    }

    @Override
    public void onAlertShown(@NonNull String s) {
        DataController.getInstance().requestGroupDetail(s);
    }

    @Override
    public void onBatchLoaded(ArrayList<String> arrayList, boolean z, MsgStoreListener dBListener) {
        DataController.getInstance().queryMessagesRead(arrayList, z, dBListener);
    }

    @Override
    public Integer getGroupDisturb(String str) {
        return LetterDispatcher.getInstance().getGroupDisturb(str);
    }

    @Override
    public void onUserIdsLoaded(ArrayList<String> arrayList) {
        DataController.getInstance().syncUserInfos(arrayList);
    }

    @Override
    public void onCountUpdated(int i, String str, int i2, int i3, int i4, MsgStoreListener dBListener) {
        DataController.getInstance().queryMessageRecord(i, str, i2, i3, i4, dBListener);
    }

    @Override
    public void onPureMsgReceived(PureMsg pureMsg) {
        DataController.getInstance().enqueueReceived(pureMsg);
    }

    @Override
    public void onRefresh() {
        DataController.getInstance().requestUnreadCount();
    }

    @Override
    public void onResultReceived(MsgStoreListener dBListener) {
        DataController.getInstance().queryConversations(dBListener);
    }

    /**
     * Marks the stored detail of each group frozen at once (the group info notice said so); groups
     * with no stored record are left to refreshGroupInfo.
     */
    @Override
    public void freezeGroups(ArrayList<String> gids) {
        // Each id gets its own lookup and its own listener. An empty list issues no lookups, and
        // the loop does not wait on the listeners.
        for (String gid : gids) {
            // The group's stored record is fetched through the same queryUserInfo call that
            // onActionResult exposes and arrives as a UserInfo.
            DataController.getInstance().queryUserInfo(gid, 4, new MsgStoreListener() {
                @Override
                public void onUserU(int ret, UserInfo userInfo, String reason) {
                    // A null record skips the write entirely; ret and reason are not consulted.
                    if (userInfo != null) {
                        GroupDetailBo detail = new GroupDetailBo();
                        detail.setUserInfo(userInfo);
                        // restoreFromExtra runs after setUserInfo, and setFrozen(1) runs after
                        // both, so whatever restoreFromExtra sets, the detail passed to
                        // sendGroupDetail is frozen at 1.
                        detail.restoreFromExtra();
                        detail.setFrozen(1);
                        DataController.getInstance().sendGroupDetail(detail);
                    }
                }
            });
        }
    }

    /**
     * Fetches the group's detail from the server and stores it, as a join does.
     */
    @Override
    public void refreshGroupInfo(String gid) {
        GroupApi.getInstance().requestGroupBo(gid, new ResultCallback() {
            @Override
            public void onResult(int status, Object obj) {
                // Only status 1 with a GroupDetailBo payload is stored. Any other status or
                // payload type is dropped silently, and the existing record is left untouched.
                if (status == 1 && obj instanceof GroupDetailBo) {
                    GroupApi.getInstance().syncGroupToDb((GroupDetailBo) obj);
                }
            }
        });
    }

    @Override
    public void reportkewl_mliveroom_invite(String s, String s2, String s3, int i, int i2, int i3, int i4, int i5, int i6, int i7) {
        // All ten arguments go to InviteReporter.sendInviteEvent unchanged and in the same order.
        InviteReporter.sendInviteEvent(s, s2, s3, i, i2, i3, i4, i5, i6, i7);
    }
}
