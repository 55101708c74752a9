package app.letter.dispatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.text.SpannableString;
import com.app.letter.data.PureMsg;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.live.activity.VideoDataInfo;
import com.torrovex.video.chat.recycler.HeadIcon;
import app.net.callback.ResultCallback;
import app.group.request.PushDataRequest;
import app.letter.chat.BaseChatListener;
import app.data.MsgStoreListener;
import app.group.RefreshListener;
import io.rong.imlib.model.Message;
import java.util.ArrayList;
import java.util.List;

/**
 * What the letter module asks of its host: message storage, group data, notification texts and
 * reports. ChatModelHolder hands it out; LetterModuleBridge is the implementation the app sets,
 * and every method does nothing until one is set (EmptyLetterListener).
 */
public interface LetterListener {
    default void onError(Throwable throwable) { }
    default int getStatusCode(String str) { return 0; }
    default void onConversationUpdated(int i, String str, String str2, long j, String str3, MsgStoreListener dBListener) { }
    default void onCleared() { }
    default void onGroupInfoReady(String str, String str2, int i, String str3, int i2, String str4, long j) { }
    default void onPairUpdated(String s, String s2) { }
    default void onPureMsgSent(PureMsg pureMsg) { }
    default int getUnreadCount(String str) { return 0; }
    default void onMembersUpdated(List<String> list, int i, boolean z) { }
    default void onUserInfoUpdated(UserInfo userInfo) { }
    default void onInviteSent(String s, String s2, int i) { }
    default void onTaskProgress(int i, String str, long j, long j2, long j3, String str2, int i2, MsgStoreListener dBListener) { }
    default void setMessageReceiver(MessageReceiver messageReceiver) { }
    default void onGroupDetailLoaded(GroupDetailBo groupDetailBo) { }
    default void onGroupMsgReceived(GroupMsg groupMsg) { }
    default void queryUsersByConversation(int i, ArrayList<String> arrayList, Integer num) { }
    default void onLetterMsgReceived(LetterMsg letterMsg, int i) { }
    default String getDisplayText(int i, int i2, String str) { return null; }
    default void onNoticeShown(String s) { }
    default void onGroupDetailUpdated(GroupDetailBo groupDetailBo) { }
    default void onMsgDispatched(String str, int i, BaseMsg baseMsg, UserInfo userInfo, ResultCallback resultCallback, String str2) { }
    default void onItemClicked(BaseChatListener baseChatListener) { }
    default void onRequestCompleted(String str, MsgStoreListener dBListener) { }
    default void onEventReceived(RefreshListener refListener) { }
    default void onStatusUpdated(String str, int i) { }
    default void onUserBlocked(UserInfo userInfo) { }
    default void onGreetReceived(PushDataRequest pushDataRequest, UserInfoProvider userInfoProvider) { }
    default void onLetterMsgResult(LetterMsg letterMsg, MsgStoreListener dBListener) { }
    default void setReceiverEnabled(MessageReceiver letReceiver, boolean z) { }
    default void onDataFetched(String str, ResultCallback resultCallback) { }
    default void onRongMessage(Message message) { }
    default void onWarningShown(String s) { }
    default boolean isCurrentGroup(String s) { return false; }
    default void onDataLoaded(String str, ResultCallback resultCallback) { }
    default void onListResult(ArrayList<String> arrayList, MsgStoreListener dBListener) { }
    default void onHeadIconsLoaded(List<HeadIcon> list, boolean z) { }
    default SpannableString buildNotificationSpan(BaseNotificationMsgContent baseNotificationMsgContent) { return null; }
    default void onFinished() { }
    default void onTipShown(String str) { }
    default void onGroupDetailRefreshed(GroupDetailBo groupDetailBo) { }
    default Integer getCachedValue(String str) { return null; }
    default void onListUpdated(List<String> list, int i) { }
    default String getTypeLabel(int i) { return null; }
    default void onParcelableSaved(Parcelable parcelable, int i) { }
    default void onTokenChanged(String str) { }
    default void onDetailsUpdated(String str, String str2, String str3, String str4, String str5, int i) { }
    default void onShareRequested(Context context, VideoDataInfo videoDataInfo, Bitmap bmpCache, int i, byte bItem, byte bType) { }
    default void onMsgStatusChanged(BaseMsg baseMsg, int i) { }
    default void onActionResult(String str, int i, MsgStoreListener dBListener) { }
    default void onUsersLoaded(ArrayList<UserInfo> arrayList, boolean z) { }
    default String getNotificationText(BaseNotificationMsgContent baseNotificationMsgContent) { return null; }
    default void onAlertShown(String s) { }
    default void onBatchLoaded(ArrayList<String> arrayList, boolean z, MsgStoreListener dBListener) { }
    default Integer getGroupDisturb(String str) { return null; }
    default void onUserIdsLoaded(ArrayList<String> arrayList) { }
    default void onCountUpdated(int i, String str, int i2, int i3, int i4, MsgStoreListener dBListener) { }
    default void onPureMsgReceived(PureMsg pureMsg) { }
    default void onRefresh() { }
    default void freezeGroups(ArrayList<String> gids) { }
    default void refreshGroupInfo(String gid) { }
    default void onResultReceived(MsgStoreListener dBListener) { }
    default void reportkewl_mliveroom_invite(String s, String s2, String s3, int i, int i2, int i3, int i4, int i5, int i6, int i7) { }
}
