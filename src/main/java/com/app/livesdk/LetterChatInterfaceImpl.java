/*
 * Implements ILetterChatInterface for the live app by handing each call to another component.
 * Storage, queries and updates of users, messages and groups go to DataController. Dispatching,
 * sending, receivers and group flags go to LetterDispatcher. Whisper data goes to MsgPresenter,
 * group info to GroupPresenter, and display text to LetterString; the rest go to screen launchers
 * or CalvaTraClient. The class declares no fields, so all state lives in those delegates.
 * Asynchronous results reach the caller only through the DataControllCb, AsyncActionCallback or
 * other callback object it passed in.
 */
package com.app.livesdk;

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
import com.app.letter.util.ILetterChatInterface;
import com.app.letter.util.LetterDispatcher;
import com.app.letter.util.LetterReceiver;
import com.app.letter.util.SendResultInterface;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.chat.LetterString;
import com.app.letter.view.chat.LoginGuideDialog;
import com.app.live.activity.LVVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.GotoPage;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.live.activity.fragment.LiveShareFragment;
import com.app.live.activity.fragment.OtherShareFragment;
import com.app.live.activity.fragment.WatchShareFragment;
import com.app.notification.ActivityAct;
import com.app.user.LevelActivity;
import com.app.user.account.AccountInfo;
import com.torrovex.money.RechargeBaseDialogFragment;
import com.app.util.BugReportUtil;
import com.torrovex.lvvideo.chat.recycler.HeadIcon;
import com.torrovex.video.chat.vcall.sevencontrol.invite.InviteVcallReport;
import com.live.imutil.IMManager;

import io.linkv.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class LetterChatInterfaceImpl extends ILetterChatInterface {

	/**
	 * The user info goes to DataController.sendUserUpdate and nothing is returned, so the caller
	 * gets no signal about the outcome from this method.
	 */
	@Override
	public void addGroupConv(UserInfo userInfo) {
		DataController.getInstance().sendUserUpdate(userInfo);
	}

	/**
	 * needSave is passed unchanged to MsgPresenter together with the head icons.
	 */
	@Override
	public void addTopFansToWhisperData(List<HeadIcon> headIcons, boolean needSave) {
		MsgPresenter.getInstance().addTopFansToWhisperData(headIcons,needSave);
	}

	/**
	 * Both display builders are static LetterString helpers: this one yields a plain String and
	 * the one below a styled SpannableString from the same content type.
	 */
	@Override
	public String buildChatDisplayContent(BaseNotificationMsgContent msgContent) {
		return LetterString.buildChatDisplayContent(msgContent);
	}

	@Override
	public SpannableString buildNoticeDisplayContent(BaseNotificationMsgContent msgContent) {
		return LetterString.buildNoticeDisplayContent(msgContent);
	}

	/**
	 * Only an ActivityAct can run the JavaScript call; for any other activity, including null,
	 * instanceof fails and the call is silently dropped.
	 */
	@Override
	public void callJSMethod(Activity act, String js, String method, int flag) {
		if (act instanceof ActivityAct) {
			((ActivityAct) act).callJSMethod(js, method, flag);
		}
	}

	/**
	 * The full argument list, callback included, goes in the same order to
	 * DataController.queryMessageCount; any result reaches the caller only through dataControllCb.
	 */
	@Override
	public void changeSendInfoUserMsg(int i, String cid, long cidInDb, long msgType, long msgId, String content, int status, DataControllCb dataControllCb) {
		DataController.getInstance().queryMessageCount(i, cid, cidInDb, msgType, msgId, content, status, dataControllCb);
	}

	/**
	 * The message and its new status go together to DataController.sendBaseMsg.
	 */
	@Override
	public void changeSingleLetterMsgSendStatus(BaseMsg msg, int status) {
		DataController.getInstance().sendBaseMsg(msg, status);
	}

	/**
	 * Incoming IM Message objects enter the letter module through the default LetterDispatcher.
	 */
	@Override
	public void dispatch(Message message) {
		LetterDispatcher.getDefault().dispatch(message);
	}

	/**
	 * Nothing is returned, so the effect shows only through the passed AbstractMsg or through
	 * dispatcher state.
	 */
	@Override
	public void fillUpFields(AbstractMsg abstractMsg) {
		LetterDispatcher.getDefault().fillUpFields(abstractMsg);
	}

	/**
	 * The uid list goes to DataController.queryUserNames, and account data comes back through
	 * dataControllCb rather than as a return value.
	 */
	@Override
	public void getAccountData(ArrayList<String> uids, DataControllCb dataControllCb) {
		DataController.getInstance().queryUserNames(uids, dataControllCb);
	}

	/**
	 * Only the id is passed, with no callback; getGroupInfo below is the variant that reports back
	 * through an AsyncActionCallback.
	 */
	@Override
	public void getAndUpdateGroupInfo(String uid) {
		GroupPresenter.getInstance().getAndUpdateGroupInfo(uid);
	}

	/**
	 * Group active times are requested through DataController.queryConversations, and the callback
	 * is the only result channel.
	 */
	@Override
	public void getGroupActiveTimes(DataControllCb dataControllCb) {
		DataController.getInstance().queryConversations(dataControllCb);
	}

	/**
	 * The string s and cb are passed unchanged to GroupPresenter.getGroupInfo, which owns the
	 * reply.
	 */
	@Override
	public void getGroupInfo(String s, AsyncActionCallback cb) {
		GroupPresenter.getInstance().getGroupInfo(s, cb);
	}

	/**
	 * This getter pairs with setGroupMainGroupDetailBo below, and both go through
	 * LetterDispatcher.getDefault().
	 */
	@Override
	public GroupDetailBo getGroupMainGroupDetailBo() {
		return LetterDispatcher.getDefault().getGroupMainGroupDetailBo();
	}

	/**
	 * The group id and callback go to DataController.queryMessageTypes.
	 */
	@Override
	public void getGroupMemebers(String groupId, DataControllCb dataControllCb) {
		DataController.getInstance().queryMessageTypes(groupId, dataControllCb);
	}

	@Override
	public String getGroupMsgStringByType(int type) {
		return LetterString.getGroupMsgStringByType(type);
	}

	/**
	 * Integer rather than int is returned here and in getGroupType, so a caller that unboxes the
	 * value needs the dispatcher's answer to be non-null.
	 */
	@Override
	public Integer getGroupTop(String s) {
		return LetterDispatcher.getDefault().getGroupTop(s);
	}

	@Override
	public Integer getGroupType(String s) {
		return LetterDispatcher.getDefault().getGroupType(s);
	}

	/**
	 * type, subType and prefixName are forwarded in the same order to LetterString to build the
	 * message text.
	 */
	@Override
	public String getLetterMsgStringByType(int type, int subType, String prefixName) {
		return LetterString.getLetterMsgStringByType(type,subType,prefixName);
	}

	@Override
	public void getUserCreateGroup(String uid, AsyncActionCallback callback) {
		GroupPresenter.getInstance().getUserCreateGroup(uid, callback);
	}

	/**
	 * uid and type go unchanged to DataController.queryUserInfo, and the reply arrives only
	 * through dataControllCb.
	 */
	@Override
	public void getUserOrGroupInfoAsyn(String uid, int type, DataControllCb dataControllCb) {
		DataController.getInstance().queryUserInfo(uid, type, dataControllCb);
	}

	/**
	 * Both unread counts here are returned directly from MsgPresenter, unlike the callback-based
	 * DataController queries elsewhere in this class.
	 */
	@Override
	public int getWhisperGreetUnreadNum(String uid) {
		return MsgPresenter.getInstance().getWhisperGreetUnreadNum(uid);
	}

	@Override
	public int getWhisperUnreadNum(String uid) {
		return MsgPresenter.getInstance().getWhisperUnreadNum(uid);
	}

	/**
	 * The flag is read from LetterDispatcher on each call, because this class caches nothing.
	 */
	@Override
	public boolean getmLetterTransOpen() {
		return LetterDispatcher.getDefault().getmLetterTransOpen();
	}

	/**
	 * The activity, the target page and its untyped payload obj go to GotoUtil.
	 */
	@Override
	public void gotoPage(Activity act, GotoPage page, Object obj) {
		GotoUtil.getInstance().gotoPage(act, page, obj);
	}

	/**
	 * These type checks use instanceof, so a null context or fragment yields false rather than
	 * throwing.
	 */
	@Override
	public boolean isCMVideoPlayerActivity(Context context) {
		return context instanceof CMVideoPlayerActivity;
	}

	@Override
	public boolean isLiveShareFragment(Fragment fragment) {
		return fragment instanceof LiveShareFragment;
	}

	@Override
	public boolean isMainKingdom(String kingdom) {
		return LetterDispatcher.getDefault().isMainKingdom(kingdom);
	}

	@Override
	public boolean isOtherShareFragment(Fragment fragment) {
		return fragment instanceof OtherShareFragment;
	}

	@Override
	public boolean isWatchShareFragment(Fragment fragment) {
		return fragment instanceof WatchShareFragment;
	}

	/**
	 * The client launcher takes more arguments than this method does: null fills its third
	 * argument and -1 its last, around uid, source and isLive.
	 */
	@Override
	public void launchAnchorAct(Context act, String uid, int source, boolean isLive) {
		CalvaTraClient.getInstance().getCalvaTraInterface().launchAnchorAct(act,uid,null,source,isLive,-1);
	}

	/**
	 * This launcher and the kingdom-task one call ActivityAct statics directly, while the
	 * single-back variant goes through the CalvaTraClient interface instead.
	 */
	@Override
	public void launchH5Activity(Context context, String url, boolean playVideo) {
		ActivityAct.launchH5Activity(context, url, playVideo);
	}

	@Override
	public void launchH5ActivityForKingdomTask(Context context, String url, Parcelable parcelable, int val) {
		ActivityAct.launchH5ActivityForKingdomTask(context, url,parcelable,val);
	}

	@Override
	public void launchH5ActivitySingleBack(Context context, String url, boolean playVideo) {
		CalvaTraClient.getInstance().getCalvaTraInterface().launchH5ActivitySingleBack(context, url, playVideo);
	}

    @Override
    public void launchLevelActivity(Context act, byte liveExp) {
        LevelActivity.openLevelAct(act, liveExp);
    }

    /**
     * The conversation ids and msgId go to DataController.queryUsersByConversation; no callback is
     * taken, so the caller gets no completion signal.
     */
    @Override
    public void markMsgReadAsyn(int i, ArrayList<String> cid, Integer msgId) {
        DataController.getInstance().queryUsersByConversation(i, cid, msgId);
    }

    @Override
    public void markUpgradeUnRead(String uid) {
        LetterDispatcher.getDefault().markUpgradeUnRead(uid);
    }

    /**
     * There are two recharge paths. If the client interface supplies a RechargeBaseDialogFragment,
     * it gets dismissListener when that is non-null and is returned without being shown here.
     * roomId only feeds this dialog path.
     */
    @Override
    public DialogFragment onBuyGold(Activity act, int rechargeCause, String roomId, int pageFrom, int coins, DialogInterface.OnDismissListener dismissListener) {
        RechargeBaseDialogFragment rechargeDlg = CalvaTraClient.getInstance().getCalvaTraInterface().getRechargeDialogFragment(rechargeCause, roomId, false, false);
        if(rechargeDlg != null){
            if(dismissListener != null){
                rechargeDlg.setOnDismissListener(dismissListener);
            }
        }else{
            // In the fallback, act, rechargeCause, pageFrom and coins go to onBuyGoldForSdk, and
            // the caller receives null. For example, with no dialog available, pageFrom and coins
            // are used and dismissListener is ignored.
            CalvaTraClient.getInstance().onBuyGoldForSdk(act, rechargeCause,pageFrom,coins);
        }
        return rechargeDlg;
    }

    /**
     * Received and sent messages are queued separately, through enqueueReceived here and
     * enqueueSent below.
     */
    @Override
    public void onMsgReceive(PureMsg pureMsg) {
        DataController.getInstance().enqueueReceived(pureMsg);
    }

    @Override
    public void onMsgSend(PureMsg pureMsg) {
        DataController.getInstance().enqueueSent(pureMsg);
    }

    @Override
    public void onUserRelationChanged(List<String> uids, int status) {
        DataController.getInstance().onUserRelationChanged(uids,status);
    }

    /**
     * The greet letter's state is queried with DataController.queryLetterMsgState, and the answer
     * comes through dataControllCb.
     */
    @Override
    public void queryGreetLetter(LetterMsg letterMsg, DataControllCb dataControllCb) {
        DataController.getInstance().queryLetterMsgState(letterMsg, dataControllCb);
    }

    @Override
    public void queryLatestMsgAsyn(int type, ArrayList<String> uids, DataControllCb cb) {
        DataController.getInstance().queryLatestMsgAsyn(type, uids, cb);
    }

    /**
     * maxSeq and pageSize reach DataController.queryMessageRecord without any checks here, so
     * their range rules live in that method.
     */
    @Override
    public void queryMsgAsynPage(int i, String cid, int maxSeq, int pageSize, int type, DataControllCb dataControllCb) {
        DataController.getInstance().queryMessageRecord(i, cid, maxSeq, pageSize, type, dataControllCb);
    }

    /**
     * The unread counts come from DataController.queryMessagesByIds and are reported through cb.
     */
    @Override
    public void queryUnReadMsgCountAsyn(int type, ArrayList<String> uids, DataControllCb cb) {
        DataController.getInstance().queryMessagesByIds(type, uids, cb);
    }

    /**
     * priority travels with the receiver to LetterDispatcher, while unregister below takes only
     * the receiver.
     */
    @Override
    public void register(LetterReceiver letterReceiver, boolean priority) {
        LetterDispatcher.getDefault().register(letterReceiver, priority);
    }

    /**
     * The toNames list goes to DataController.syncUserInfos, with no callback.
     */
    @Override
    public void removeConversationAsyn(ArrayList<String> toNames) {
        DataController.getInstance().syncUserInfos(toNames);
    }

    /**
     * No arguments are passed, so MsgPresenter alone decides which whisper data counts as expired.
     */
    @Override
    public void removeExpireWhisperData() {
        MsgPresenter.getInstance().removeExpireWhisperData();
    }

    /**
     * The cid is passed to DataController.requestUserDetail; the two group removals below use
     * requestGroupDetail and requestGroupMember.
     */
    @Override
    public void removeGroupInfo(String cid) {
        DataController.getInstance().requestUserDetail(cid);
    }

    @Override
    public void removeGroupMemberWithGID(@NonNull String groupId) {
        DataController.getInstance().requestGroupDetail(groupId);
    }

    @Override
    public void removeGroupMemberWithUID(@NonNull String groupId, @NonNull String uid) {
        DataController.getInstance().requestGroupMember(groupId, uid);
    }

    /**
     * sync and cb go with the cid list to DataController.queryMessagesRead.
     */
    @Override
    public void removeGroupMsgByGIDAsync(ArrayList<String> cids, boolean sync, DataControllCb cb) {
        DataController.getInstance().queryMessagesRead(cids, sync, cb);
    }

    /**
     * s is handed to LetterDispatcher.removeGroupTop, the same dispatcher that getGroupTop reads
     * from.
     */
    @Override
    public void removeGroupTop(String s) {
        LetterDispatcher.getDefault().removeGroupTop(s);
    }

    /**
     * The message is identified by cid and msgid and passed with msgType and content to
     * DataController.queryMessageTime.
     */
    @Override
    public void removeMsgSingle(int i, String cid, String msgid, long msgType, String content, DataControllCb dataControllCb) {
        DataController.getInstance().queryMessageTime(i, cid, msgid, msgType, content, dataControllCb);
    }

    /**
     * groupId, groupCid and i go in this order to DataController.requestGroupSetting.
     */
    @Override
    public void removeSingleGroupNotice(String groupId, String groupCid, int i) {
        DataController.getInstance().requestGroupSetting(groupId, groupCid, i);
    }

	/**
	 * All ten report fields are forwarded positionally to InviteVcallReport, so their order must
	 * match that method's parameters.
	 */
	@Override
	public void reportkewl_mliveroom_invite(String origin, String room_id, String vcall_id, int show_img, int value_status, int callout, int minute, int connected, int everconnected, int reason) {
		InviteVcallReport.reportkewl_mliveroom_invite(origin, room_id, vcall_id, show_img, value_status, callout, minute, connected, everconnected, reason);
	}

    /**
     * The only step is DataController.requestUnreadCount, with no arguments or callback.
     */
    @Override
    public void resolveRedundantData() {
        DataController.getInstance().requestUnreadCount();
    }

    /**
     * This method saves through GroupPresenter, while updateGroupInfo further down sends the same
     * type to DataController.sendGroupDetail.
     */
    @Override
    public void saveGroupInfo(GroupDetailBo groupDetailBo) {
        GroupPresenter.getInstance().saveGroupInfo(groupDetailBo);
    }

	@Override
	public void sendGiftMsg(String giftSenderInfo, BaseMsg msg, UserInfo userInfo, AsyncActionCallback asyncActionCallback, String groupId) {
		LetterDispatcher.getDefault().sendGiftMsg(giftSenderInfo, msg, userInfo, asyncActionCallback, groupId);
	}

	/**
	 * Two sendMsg overloads exist: this one takes a BaseMsg with an IMManager.ActionCallback, and
	 * the later one a SendLetterMessage with a SendResultInterface. Both go to LetterDispatcher.
	 */
	@Override
	public void sendMsg(BaseMsg msg, UserInfo toUser, IMManager.ActionCallback cb) {
		LetterDispatcher.getDefault().sendMsg(msg, toUser, cb);
	}

	@Override
	public void setGroupMainGroupDetailBo(GroupDetailBo groupDetailBo) {
		LetterDispatcher.getDefault().setGroupMainGroupDetailBo(groupDetailBo);
	}

	/**
	 * groupId and type go to LetterDispatcher.setGroupType, the same dispatcher that getGroupType
	 * reads from.
	 */
	@Override
	public void setGroupType(String groupId, int type) {
		LetterDispatcher.getDefault().setGroupType(groupId, type);
	}

	/**
	 * One listener is passed per call, and whether an earlier one is replaced is up to
	 * MsgPresenter.
	 */
	@Override
	public void setOnWhisperReceiveListener(OnWhisperReceiveListener listener) {
		MsgPresenter.getInstance().setOnWhisperReceiveListener(listener);
	}

	@Override
	public void showLoginGuideDialog(Activity act, String tag) {
		LoginGuideDialog.showLoginGuideDialog(act, tag);
	}

	@Override
	public void showMinorNotDisturbHint() {
		MsgPresenter.getInstance().showMinorNotDisturbHint();
	}

	/**
	 * LVVideoPlayerFragment.startShortVideo takes one extra argument in fourth place, filled with
	 * null, and the rest keep their order.
	 */
	@Override
	public void startShortVideo(Context act, Intent intent, VideoDataInfo videoDataInfo, Bitmap coverBmp, int type, String source, byte upDownSlideVideoType, byte videoPageNumType, int from) {
		LVVideoPlayerFragment.startShortVideo(act, intent, videoDataInfo, null, coverBmp, type, source, upDownSlideVideoType, videoPageNumType, from);
	}

	/**
	 * null fills the third argument of LVVideoPlayerFragment.start, and the other values keep
	 * their order.
	 */
	@Override
	public void startVideoPlayerActivity(Context act, VideoDataInfo videoDataInfo, Bitmap coverBmp, int type, int playState, byte upDownSlideVideoType, byte videoPageNumType) {
		LVVideoPlayerFragment.start(act, videoDataInfo, null, coverBmp, type, playState, upDownSlideVideoType, videoPageNumType);
	}

	/**
	 * The throwable is not rethrown. It is turned into stack trace text with
	 * Log.getStackTraceString and filed through BugReportUtil with the fixed values 3027 and 2.
	 */
	@Override
	public void throwException(Throwable exp) {
		String str = Log.getStackTraceString(exp);
		BugReportUtil.reportBug(3027, 2, str);
	}

	@Override
	public void toRechargeActivity(Activity act,int rechargeCause, int badge_recharge, int count, String roomId) {
		CalvaTraClient.getInstance().getCalvaTraInterface().toRechargeActivity(act, rechargeCause,badge_recharge,count,roomId);
	}

	/**
	 * All six fields go to LetterDispatcher, and configCode is passed on without interpretation.
	 */
	@Override
	public void tryToSendGroupControllerNotification(String groupId, String targetUid, String coverUrl, String nickname, String content, int configCode) {
		LetterDispatcher.getDefault().tryToSendGroupControllerNotification(groupId, targetUid, coverUrl, nickname, content, configCode);
	}

	/**
	 * There are two tryToSendNotification overloads: a GroupMsg alone here, and a LetterMsg with a
	 * type further down.
	 */
	@Override
	public void tryToSendNotification(GroupMsg message) {
		LetterDispatcher.getDefault().tryToSendNotification(message);
	}

	@Override
	public void unregister(LetterReceiver letterReceiver) {
		LetterDispatcher.getDefault().unregister(letterReceiver);
	}

	/**
	 * The update methods from here on forward to DataController send methods or updateRelation,
	 * and none of them returns a result.
	 */
	@Override
	public void updateAccountData(UserInfo userInfo) {
        DataController.getInstance().sendUserInfo(userInfo);
	}

	/**
	 * trySaveToDB is an int here and goes unchanged to sendParcelable with the Parcelable.
	 */
	@Override
	public void updateData(Parcelable bo, int trySaveToDB) {
		DataController.getInstance().sendParcelable(bo, trySaveToDB);
	}

	@Override
	public void updateFollowStatus(List<String> uids, int followRelation, boolean isLocal) {
		DataController.getInstance().updateRelation(uids, followRelation, isLocal);
	}

	@Override
	public void updateGroupInfo(GroupDetailBo groupDetailBo) {
        DataController.getInstance().sendGroupDetail(groupDetailBo);
	}

	@Override
	public void updateGroupMembers(ArrayList<UserInfo> userInfos, boolean needSave) {
		DataController.getInstance().sendUserList(userInfos, needSave);
	}

	/**
	 * The notice carries both a server id string and a database id int, and all seven values go to
	 * sendMessageRecord in order.
	 */
	@Override
	public void updateGroupNotice(String groupId, String uniqueIdInServer, int uniqueIdInDb, String uid, int type, String msgContent, long msgTs) {
		DataController.getInstance().sendMessageRecord(groupId,uniqueIdInServer,uniqueIdInDb,uid,type,msgContent,msgTs);
	}

	@Override
	public void sendMsg(SendLetterMessage message, SendResultInterface result) {
		LetterDispatcher.getDefault().sendMsg(message,result);
	}

	@Override
	public void tryToSendNotification(LetterMsg message, int type) {
		LetterDispatcher.getDefault().tryToSendNotification(message,type);
	}

	/**
	 * Returns false for any activity, so callers never treat one as a video edit screen.
	 */
	@Override
	public boolean isVideoEditActivity(Activity activity) {
		return false;
	}

    @Override
    public void launchLiveRecordActivity(Context context, int callFrom,AccountInfo loginInfo) {
    }

    @Override
    public void videoEditActivityFromFollowFraToPublishFra(Activity activity,AccountInfo loginInfo) {
    }
}
