/*
 * Routes incoming IM messages to registered receivers and sends outgoing ones through the IM
 * delegate or HTTP, deciding along the way whether to raise system notifications. Received content
 * enters at onMessageReceived, which branches on the content class: group notifications, system
 * letters, charge-prize and sitting-reward content go to dedicated handlers, while text, image and
 * voice content become a BaseMsg that delivers itself to the receiver list. Outgoing messages pass
 * through sendMessage, which builds notification text and mentions, tells each sender, records the
 * message in pendingMessages and then calls sendToConversation. The lazily created singleton holds
 * the shared state: sender and receiver lists, per-user and per-group notify levels, the current
 * family group and a sliding send-rate window.
 */
package com.cmcm.letter.util;

import android.text.TextUtils;
import android.util.Log;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cm.common.run.MainThreadHandler;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.NetworkUtil;
import com.cm.common.util.ToastUtils;
import com.cm.crash.ServiceConfigManager;
import com.cm.kinfoc.base.DualTracerImpl;
import com.cmcm.chatcommon.R;
import com.cmcm.dynamic.presenter.NoticePresenter;
import com.cmcm.letter.Presenter.GroupPresenter;
import com.cmcm.letter.Presenter.LetterHelpPresenter;
import com.cmcm.letter.data.DataController;
import com.cmcm.letter.data.DataUtil;
import com.cmcm.letter.data.PureMsg;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.message.GroupStatementMessage;
import com.cmcm.letter.message.SendLetterMessage;
import com.cmcm.letter.message.rong.AbstractMsg;
import com.cmcm.letter.message.rong.BaseMsg;
import com.cmcm.letter.message.rong.GroupMsg;
import com.cmcm.letter.message.rong.GroupTxtMsgContent;
import com.cmcm.letter.message.rong.LetterMsg;
import com.cmcm.letter.message.rong.LetterSysMsgContent;
import com.cmcm.letter.message.rong.LetterTxtMsgContent;
import com.cmcm.letter.message.rong.MessageTools;
import com.cmcm.letter.message.rong.notification.BaseNotificationMsgContent;
import com.cmcm.letter.view.BO.FamilyActContent;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.letter.view.chat.LetterChatInfo;
import com.cmcm.live.utils.CommonConflict;
import com.cmcm.shortvideo.presenter.NormalVidInfo;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.util.CloudConfigDefine;
import com.cmcm.util.LogUtils;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.cmvideo.chat.gift_v2.SendGiftMessageV2;
import com.torrovex.cmvideo.chat.msgcontent.ChargePrizeMsgContent;
import com.torrovex.cmvideo.chat.msgcontent.SittingRewardMsgContent;
import com.torrovex.cmvideo.chat.wordcheck.WordChecker;
import com.calvatra.imutil.IMManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分发器
 *
 */
public class LetterDispatcher {
    /**
     * Read through the synchronized isInitialized; nothing in this class assigns it, so it stays
     * false unless set from outside.
     */
    public boolean initialized;

    /**
     * Maps a user id to a notify level; setUserNotifyLevel only stores 0 or 1, and all access here
     * goes through synchronized methods.
     */
    public HashMap<String, Integer> userNotifyLevels = new HashMap<String, Integer>();
    /**
     * Maps a group id to a notify level, restricted to 0 or 1 by setGroupNotifyLevel and accessed
     * only under the instance lock.
     */
    public HashMap<String, Integer> groupNotifyLevels = new HashMap<String, Integer>();
    public static LetterDispatcher mSingleton;
    /**
     * Family group last passed to setCurrentGroup; isPrimeUser and getPrimeUserId compare ids
     * against its user info.
     */
    public GroupDetailBo currentGroup = new GroupDetailBo();
    /**
     * Minimum seconds between group statements; 0 makes isStatementIntervalElapsed always true.
     */
    public long statementIntervalSec = 0;
    /**
     * Epoch milliseconds of the last statement; with the initial 0 the elapsed time is huge, so
     * the first check passes.
     */
    public long lastStatementTime = 0;
    public static String TAG = "LetterDispatcher";

    /**
     * Messages sent but not yet settled, keyed by BaseMsg.getSortKey(); sendMessage adds entries,
     * and initMessage hands the map to messages so they can reach it.
     */
    public final ConcurrentHashMap<String, BaseMsg> pendingMessages = new ConcurrentHashMap<String, BaseMsg>();
    /**
     * Sliding window of recent send times used by isRateLimited and isRateLimitedAndRecord.
     */
    public final SendMsgPolicy sendPolicy = new SendMsgPolicy();
    /**
     * Receivers are called from the last index to the first, so the most recently appended
     * receiver gets the first chance to handle an event.
     */
    public ArrayList<LetterReceiver> mReceivers;
    public List<LetterSender> senders;

    /**
     * Accounts whose level is below this value get no private-letter notifications (see
     * notifyLetterMessage); read once from cloud config at construction.
     */
    public int minUserLevel;
    public IMManager.IMDelegate imDelegate;
    public NotifiSettingManager mNotificationManager;

    /**
     * Reads the inbox level and resolves the notification settings and IM delegate once, so later
     * config changes are not seen by this instance.
     */
    public LetterDispatcher() {
        mReceivers = new ArrayList<LetterReceiver>();
        senders = new ArrayList<LetterSender>();
        minUserLevel = CloudConfigDefine.getInboxLevel();
        mNotificationManager = NotifiSettingManager
                .getInstance(ApplicationDelegate.getApplication());
        imDelegate = IMManager.instance();
    }

    /**
     * Creates the instance lazily under a lock on the TAG string, so concurrent first calls still
     * build only one dispatcher.
     */
    public static LetterDispatcher getDefault() {
        synchronized (TAG) {
            if (mSingleton == null) {
                mSingleton = new LetterDispatcher();
            }
        }
        return mSingleton;
    }

    /**
     * 即是自己家族，同时也是自己统治家族
     */
    public boolean isPrimeUser(String gid) {
        // Because && binds tighter than ||, this is true either when the current group's user id
        // equals gid and the group is prime, or when gid is non-empty and equals the account's
        // prime_family_id.
        return currentGroup != null
                && currentGroup.getUserInfo() != null
                && currentGroup.getUserInfo().userId != null
                && currentGroup.getUserInfo().userId.equals(gid)
                && currentGroup.getPrime() == 1
                || (!TextUtils.isEmpty(gid)
                && gid
                .equals(AccountManager.getInstance().getCurrentAccount().prime_family_id));
    }

    public synchronized GroupDetailBo getCurrentGroup() {
        return currentGroup;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    /**
     * 返回统治家Id
     */
    public String getPrimeUserId() {
        // Prefers the current group's user id when that group is prime, falling back to the
        // account's prime_family_id if that id is empty; the result can be empty or null when
        // neither is set.
        String uid = "";
        if (currentGroup != null
                && currentGroup.getUserInfo() != null
                && currentGroup.getPrime() == 1) {
            uid = currentGroup.getUserInfo().userId;
        }
        if (TextUtils.isEmpty(uid)) {
            uid = AccountManager.getInstance().getCurrentAccount().prime_family_id;
        }
        return uid;
    }

    public void onMessageReceived(Message message) {
        // The content-class checks run in order: group notifications first, then system letters,
        // then the application's intercept hook, which can swallow any remaining message before it
        // is parsed.
        Log.d(TAG, "2222222222222222222222222222222");
        if (message.getContent() instanceof BaseNotificationMsgContent) {
            // 群通知
            BaseNotificationMsgContent msgContent =
                    (BaseNotificationMsgContent) message.getContent();
            // The notification content is given the receiver list before it handles itself, so it
            // can call back into every registered receiver.
            msgContent.setGroupNotificationReceiver(mReceivers);
            msgContent.onReceiveGroupNotification(message);
            // 保存群通知数据
            msgContent.saveGroupNotification();
        } else if (message.getContent() instanceof LetterSysMsgContent) {
            handleSysMessage((LetterSysMsgContent) message.getContent());
        } else if (ApplicationDelegate.getCommonInfo().interceptMessage(message)) {
            return;
        } else {
            BaseMsg msg = null;
            if (message.getContent() instanceof ImageMessage) {
                // Image and voice content carry the BaseMsg as JSON in their extra field; the
                // media itself is then serialized into extra1 so receivers get both.
                msg = MessageTools.parseBaseMsg(((ImageMessage) message.getContent()).getExtra());
                if (msg != null) {
                    msg.extra1 = MessageTools.imageMessageToJson((ImageMessage) message.getContent(), msg, 0, 0);
                }
            } else if (message.getContent() instanceof VoiceMessage) {
                msg = MessageTools.parseBaseMsg(((VoiceMessage) message.getContent()).getExtra());
                if (msg != null) {
                    msg.extra1 = MessageTools.voiceMessageToJson((VoiceMessage) message.getContent(), msg);
                }
            } else if (message.getContent() instanceof GroupTxtMsgContent) {
                // Text contents already hold a parsed message object, so no JSON parsing happens
                // for them.
                msg = ((GroupTxtMsgContent) message.getContent()).groupMsg;
            } else if (message.getContent() instanceof LetterTxtMsgContent) {
                msg = ((LetterTxtMsgContent) message.getContent()).letterMsg;
            } else if (message.getContent() instanceof ChargePrizeMsgContent) {
                Log.i("zzww", "LetterDispatcher::ChargePrizeMsgContent");
                // Charge-prize content bypasses BaseMsg handling entirely and is offered to
                // receivers until one returns 1.
                dispatchChargePrize((ChargePrizeMsgContent) message.getContent());
                return;
            } else if (message.getContent() instanceof SittingRewardMsgContent) {
                final SittingRewardMsgContent msgContent
                        = (SittingRewardMsgContent) message.getContent();
                if (msgContent != null) {
                    // A positive coin reward is folded into the reward list as one extra bean with
                    // the fixed id -100. Example: getRewardCoin() 50 with a null list yields a new
                    // list holding one bean of count 50.
                    if (msgContent.getRewardCoin() > 0) {
                        SittingRewardMsgContent.RewardBean coinBean
                                = new SittingRewardMsgContent.RewardBean();
                        coinBean.rewardId = -100;
                        coinBean.count = msgContent.getRewardCoin();
                        if (msgContent.getRewardBeanList() == null) {
                            ArrayList<SittingRewardMsgContent.RewardBean> rewardBeans
                                    = new ArrayList<>();
                            rewardBeans.add(coinBean);
                            msgContent.setRewardBeanList(rewardBeans);
                        } else {
                            msgContent.getRewardBeanList().add(coinBean);
                        }
                    }
                    dispatchSittingReward(msgContent);
                }
                return;
            }
            // Messages whose content class matched none of the branches leave msg null and are
            // dropped without a log.
            if (msg != null) {
                LogHelper.d(DataUtil.TAG, "dispatch msg : " + msg.toString());
                // Only pending messages are dispatched; any other parsed message is just logged as
                // unsupported.
                if (msg.isPending()) {
                    // Type 25 never reaches the receivers: it schedules a notice refresh and, for
                    // letters, raises a notification passing 28 as the image argument.
                    if (msg.type == 25) {
                        NoticePresenter.getInstance().scheduleRefresh(false, true);
                        if (msg instanceof LetterMsg) {
                            notifyLetterMessage((LetterMsg) msg, 28);
                        }
                        return;
                    }
                    if (msg.type == 27) {
                        // Type 27 has its extra1 rebuilt from the parsed game-invite data before
                        // receivers see it.
                        msg.extra1 = MessageTools.gameInviteToJson(MessageTools.parseGameInviteMsg(msg));
                    }
                    // Receivers are attached just before onReceiveMessage, which delivers through
                    // this list.
                    msg.setReceivers(mReceivers);
                    if (msg instanceof GroupMsg) {
                        MentionedInfo mentionedInfo = message.getContent().getMentionedInfo();
                        if (mentionedInfo != null) {
                            // An @all mention clears any user list concern by setting atAll;
                            // otherwise the explicitly mentioned user ids are copied onto the
                            // message.
                            if (mentionedInfo.getType() == MentionedInfo.MentionedType.ALL) {
                                msg.atAll = true;
                            } else {
                                msg.atAll = false;
                                msg.atUserIds = mentionedInfo.getMentionedUserIdList();
                            }
                        }
                        // When no flag is cached for this group, its preferences are fetched first
                        // and the message is delivered in the callback, whether or not the fetch
                        // failed, so delivery becomes asynchronous in that case.
                        if (LetterHelpPresenter.getInstance().getFlag(msg.gid) == null) {
                            UserInfo userInfo = new UserInfo();
                            userInfo.userId = msg.gid;
                            GroupDetailBo group = new GroupDetailBo();
                            group.setUserInfo(userInfo);
                            final BaseMsg receivedMsg = msg;
                            GroupPresenter.getInstance().getGroupPrefs(
                                    group, new GroupPresenter.GetGroupPrefsCallback() {
                                        @Override
                                        public void onGroupPrefsGot(
                                                GroupDetailBo group, Throwable e) {
                                            receivedMsg.onReceiveMessage(message);
                                        }
                                    });
                        } else {
                            msg.onReceiveMessage(message);
                        }
                    } else {
                        msg.onReceiveMessage(message);
                    }
                } else {
                    LogHelper.d(DataUtil.TAG,
                            "NotSupportLetter : " + (msg != null ? msg.toString() : ""));
                }
            }
        }
    }

    /**
     * A null group is ignored; otherwise group.getUserInfo() must be non-null because it is
     * dereferenced before currentGroup changes.
     */
    public synchronized void setCurrentGroup(GroupDetailBo group) {
        if (group == null) {
            return;
        }
        // The account's prime family id, name, icon and level are overwritten from the group, so
        // getPrimeUserId and isPrimeUser see the new family at once.
        AccountManager.getInstance().getCurrentAccount().prime_family_id =
                group.getUserInfo().userInGroup;
        AccountManager.getInstance().getCurrentAccount().prime_family_name =
                group.getUserInfo().userNickName;
        AccountManager.getInstance().getCurrentAccount().prime_family_icon =
                group.getUserInfo().icon;
        AccountManager.getInstance().getCurrentAccount().primeFamilyLevel = group.getLevel();

        currentGroup = group;

        // The service-side group id is reset on the main thread after the state change rather than
        // inline.
        MainThreadHandler.post2(new Runnable() {
            @Override
            public void run() {
                resetServiceGroupId();
            }
        });
    }

    public void addSender(LetterSender sender) {
        synchronized (senders) {
            // Duplicates are rejected by equals, so adding the same sender twice leaves one entry.
            if (!senders.contains(sender)) {
                senders.add(sender);
            }
        }
    }

    public void removeSender(LetterSender sender) {
        synchronized (senders) {
            Iterator<LetterSender> itor = senders.iterator();
            while (itor.hasNext()) {
                LetterSender sd = itor.next();
                // Only the first equal entry is removed, which is all that can exist given
                // addSender's duplicate check.
                if (sd != null && sd.equals(sender)) {
                    itor.remove();
                    break;
                }
            }
        }
    }

    /**
     * With first set, the receiver goes to index 0 and, since dispatch walks from the end, is
     * called last; otherwise it is appended and called first.
     */
    public void addReceiver(LetterReceiver receiver, boolean first) {
        synchronized (mReceivers) {
            if (!mReceivers.contains(receiver)) {
                if (first) {
                    mReceivers.add(0, receiver);
                } else {
                    mReceivers.add(receiver);
                }
            }
        }
    }

    public void removeReceiver(LetterReceiver receiver) {
        synchronized (mReceivers) {
            Iterator<LetterReceiver> itor = mReceivers.iterator();
            while (itor.hasNext()) {
                LetterReceiver recv = itor.next();
                if (recv != null && recv.equals(receiver)) {
                    itor.remove();
                    break;
                }
            }
        }
    }

    public void dispatchChargePrize(ChargePrizeMsgContent content) {
        synchronized (mReceivers) {
            Log.i("zzww", "LetterDispatcher::dispatch " + mReceivers.size());
            // Walks from the newest receiver to the oldest and stops at the first that returns 1.
            // Example: with receivers [A, B, C], C is asked first; if it returns 1, B and A are
            // skipped.
            for (int i = mReceivers.size() - 1; i >= 0; i--) {
                int action = mReceivers.get(i).onChargePrize(content);
                if (action == 1) {
                    Log.i("zzww", "LetterDispatcher::dispatch break break break");
                    break;
                }
            }
        }
    }

    public void dispatchSittingReward(SittingRewardMsgContent content) {
        synchronized (mReceivers) {
            Log.i("zzww", "LetterDispatcher::dispatch " + mReceivers.size());
            // Same order and stop rule as dispatchChargePrize: the first receiver from the end
            // returning 1 consumes the reward.
            for (int i = mReceivers.size() - 1; i >= 0; i--) {
                int action = mReceivers.get(i).onSittingReward(content);
                if (action == 1) {
                    Log.i("zzww", "LetterDispatcher::dispatch break break break");
                    break;
                }
            }
        }
    }
    public boolean isStatementIntervalElapsed() {
        if (this.statementIntervalSec == 0) {
            return true;
        } else {
            // Integer division drops partial seconds. Example: interval 30 and lastStatementTime
            // 29 999 ms ago gives 29 s, so the check fails until a full 30 s pass.
            long elapsedSec = (System.currentTimeMillis() - this.lastStatementTime) / 1000;
            return elapsedSec >= this.statementIntervalSec;
        }
    }

    public void sendGroupStatement(final String gid) {
        // The listener ignores the result, so the statement is fire-and-forget over HTTP.
        GroupStatementMessage gsm = new GroupStatementMessage(gid, new GroupStatementMessage.GroupStatementListener() {

            @Override
            public void sendResult(GroupStatementMessage gsMsg) {
            }
        });
        HttpManager.getInstance().send(gsm);
    }

    public synchronized void setGroupNotifyLevel(String gid, int level) {
        // Only levels 0 and 1 are accepted; any other value returns without storing or touching
        // the service config.
        if (level < 0 || level > 1) {
            return;
        }

        groupNotifyLevels.put(gid, level);
        // After storing the level, the service-side group id is reset on the main thread.
        MainThreadHandler.post2(new Runnable() {
            @Override
            public void run() {
                resetServiceGroupId();
            }
        });

    }

    /**
     * Accepts only 0 or 1, stores the level, then hands the user id to ServiceConfigManager on the
     * main thread.
     */
    public synchronized void setUserNotifyLevel(final String uid, int level) {
        if (level < 0 || level > 1) {
            return;
        }

        userNotifyLevels.put(uid, level);
        MainThreadHandler.post2(new Runnable() {
            @Override
            public void run() {
                ServiceConfigManager.getInstance(ApplicationDelegate.getApplication())
                        .setGidFamilyUpgrade(uid);
            }
        });
    }

    public synchronized void removeUserNotifyLevel(String uid) {
        // Missing ids are a no-op; no service config change is posted here, unlike the setters.
        if (userNotifyLevels.containsKey(uid)) {
            userNotifyLevels.remove(uid);
        }
    }

    public synchronized Integer getGroupNotifyLevel(String gid) {
        return groupNotifyLevels.get(gid);
    }

    public synchronized Integer getUserNotifyLevel(String uid) {
        return userNotifyLevels.get(uid);
    }

    /**
     * 取消已发送的消息
     */
    public boolean cancelPendingMessage(String receiverId, String msgId) {
        // The key is the plain concatenation of both ids, e.g. "u1" and "42" give "u142"; it must
        // match the sort key under which sendMessage stored the message.
        String key = receiverId + msgId;
        synchronized (pendingMessages) {
            BaseMsg msg = pendingMessages.get(key);
            if (msg != null) {
                // The message is only flagged as cancelled and stays in the map; true means a
                // pending entry was found, not that sending stopped.
                msg.isCancelled.set(true);
                return true;
            }
        }
        return false;
    }

    public boolean hasPendingMessage(String receiverId, String msgId) {
        String key = receiverId + msgId;
        return pendingMessages.containsKey(key);
    }

    public void sendMessage(final BaseMsg msg, final UserInfo senderInfo, final IMManager.ActionCallback proxy) {
        if (msg == null) {
            return;
        }
        // Type 1048587 is sent with hidden notification; every other type explicitly clears the
        // flag.
        if (msg.type == 1048587) {
            msg.isHiddenNotify = 1;
        }else {
            msg.isHiddenNotify = 0;
        }

        // The relation codes 50001 and 50003 are swapped on the outgoing copy; any other relation
        // passes unchanged.
        if (msg.relation == 50001) {
            msg.relation = 50003;
        } else if (msg.relation == 50003) {
            msg.relation = 50001;
        }

        // A null conversion makes the rest a no-op, though senders and online state have already
        // been set on the message by then.
        MessageContent rongContent = MessageTools.toMessageContent(msg);
        msg.setSenders(senders);
        msg.setOnline(senderInfo, false);
        if (rongContent != null) {
            String content;
            Conversation.ConversationType type;
            String receiverId;

            if (msg instanceof GroupMsg) {
                type = Conversation.ConversationType.GROUP;
                receiverId = ((GroupMsg) msg).gid;
                // Group notification text is "group name, newline, sender: text"; the title
                // depends on whether the group is the prime family.
                content = msg.gname + "\n" + msg.uname + ":" + msg.content;
                msg.img = ((GroupMsg) msg).gicon;

                msg.title = ApplicationDelegate.getApplicationContext().getString(
                        isPrimeUser(((GroupMsg) msg).gid) ?
                                R.string.you_have_got_kingdom_message
                                : R.string.you_have_got_fam_message);
            } else {
                type = Conversation.ConversationType.PRIVATE;
                receiverId = msg.rid;
                content = msg.uname + ":" + msg.content;
                msg.title = ApplicationDelegate.getApplicationContext().getString(R.string.you_have_a_new_message);
                msg.img = msg.face;
            }
            // Text longer than 90 characters keeps its first 91 and gains "...". Example: a
            // 100-character string becomes 91 characters plus "...", 94 in total.
            if (!TextUtils.isEmpty(content) && content.length() > 90) {
                content = content.substring(0, 91) + "...";
            }
            // Serialized now, before any upload callback rewrites extra1. On the upload path the
            // message is serialized again after the callback, so the json passed on holds the
            // rewritten extra1.
            final String json = MessageTools.baseMsgToJson(msg);
            // An @all flag wins over any user list; an empty or null user list adds no mention
            // info.
            if (msg.atAll) {
                MentionedInfo mentionedInfo = new MentionedInfo(MentionedInfo.MentionedType.ALL, null, null);
                rongContent.setMentionedInfo(mentionedInfo);
            } else if (msg.atUserIds != null && msg.atUserIds.size() != 0) {
                MentionedInfo mentionedInfo = new MentionedInfo(
                        MentionedInfo.MentionedType.PART, msg.atUserIds, null);
                rongContent.setMentionedInfo(mentionedInfo);
            }
            synchronized (senders) {
                // Senders are told about the message before it goes out, so their UI can show it
                // in a sending state.
                for (LetterSender s : senders) {
                    s.sendMsg(msg, 265, 0);
                }
            }
            // Recorded as pending before the send, so callbacks and cancelPendingMessage can find
            // it by its sort key.
            pendingMessages.put(msg.getSortKey(), msg);
            boolean isNeedUpload = false;
            // Types 14, 1048590 and 1048593 carry video info in extra1 and take the upload path;
            // only the other path checks for bad words.
            if ((msg.type == 14 || msg.type == 1048590 || msg.type == 1048593)) {
                isNeedUpload = true;
            }
            if (isNeedUpload) {
                final Conversation.ConversationType finalType = type;
                final String finalReceiverId = receiverId;
                final String finalContent = content;
                final MessageContent finalRongContent = rongContent;
                final String finalJson = json;
                final BaseMsg finalMsg = msg;
                NormalVidInfo vidInfo = MessageTools.parseNormalVidInfo(msg.extra1);
                if (vidInfo != null) {
                    // When the video still needs a feed, it is uploaded first and the send happens
                    // in the callback with the upload's rproject and snsid; otherwise it is sent
                    // at once with neither.
                    if(vidInfo.needsFeed()){
                        vidInfo.uploadVideo(new NormalVidInfo.VidInfoUploadCallback() {
                            @Override
                            public void onUploadVidInfo() {
                                finalMsg.extra1 = MessageTools.normalVideoInfoToJson(vidInfo);
                                sendToConversation(finalType, finalReceiverId, finalRongContent, finalContent,
                                        MessageTools.baseMsgToJson(finalMsg), vidInfo.rproject, vidInfo.snsid, finalMsg, proxy);
                            }
                        });
                    }else{
                        sendToConversation(finalType, finalReceiverId, finalRongContent, finalContent,
                                finalJson, finalMsg, proxy);
                    }
                } else {
                    // A missing video description throws only when the main-thread check flag is
                    // on; otherwise the method returns without sending.
                    if (CommonConflict.mainThreadCheckEnabled) {
                        throw new IllegalArgumentException("vidJsonStr null");
                    }
                }
            } else {
                // A blocked message is reported to the proxy as a sensitive-word error and settled
                // with result 281, and a toast is shown; proxy must be non-null here.
                if (containsBadWords(msg)) {
                    proxy.onError(null, RongIMClient.ErrorCode.RC_MSG_BLOCKED_SENSITIVE_WORD);
                    msg.setOnline(senderInfo, false);
                    msg.onResult(281, false, null);
                    ToastUtils.showToast(ApplicationDelegate.getApplication(), R.string.contain_bad_words, 0);
                } else {
                    sendToConversation(type, receiverId, rongContent, content,
                            json, msg.rproject, msg.snsId, msg, proxy);
                }
            }
        }
    }

    public final boolean containsBadWords(BaseMsg msg) {
        boolean ret = false;
        // Only type 1048577 is scanned; every other type passes as clean of bad words.
        if (msg.type == 1048577) {
            WordChecker checker = WordChecker.getInstance();
            ret = checker.hasBadWord(msg.content);
        }
        return ret;
    }

    public final void sendToConversation(Conversation.ConversationType type, String receiverId, MessageContent rongContent, String content,
                                    String json, BaseMsg baseMsg, IMManager.ActionCallback proxy) {
        // Convenience overload passing null rproject and snsid.
        sendToConversation(type, receiverId, rongContent, content, json, null, null, baseMsg, proxy);
    }

    public final void sendToConversation(Conversation.ConversationType type, String receiverId, MessageContent rongContent, String content,
                                    String json, String rproject, String snsid, BaseMsg baseMsg, IMManager.ActionCallback proxy) {
        // The content is first passed through the video wrapper, so every send path gets the same
        // wrapping.
        MessageContent c = LetterUtilSDK.wrapVideoMessage(rongContent);
        boolean isGroup = false;
        if (type != null) {
            if (type == Conversation.ConversationType.GROUP) {
                isGroup = true;
            }
        }
        // 统治家族群聊按间隔先发送群声明
        if (isGroup && isPrimeUser(receiverId) && isStatementIntervalElapsed()) {
            sendGroupStatement(receiverId);
        }
        // The raw caller callback is wrapped so the message state is updated on failure even when
        // the caller's callback is gone.
        imDelegate.sendMessage(type, receiverId, c, content, json, rproject, snsid, new SendMsgActionCallback(baseMsg, proxy));
    }

    public class SendMsgPolicy {
        /**
         * Fair bounded queue of the last 20 send times in milliseconds; its capacity is the rate
         * limit count.
         */
        public ArrayBlockingQueue<Long> recentSends = new ArrayBlockingQueue<Long>(20, true);

        public boolean recordAndCheckRate(long currentTime) {
            // The head is read before the new time is added, so a full queue compares against the
            // entry about to be evicted.
            Long head = recentSends.peek();
            // When the queue is full, the oldest time is dropped to make room, keeping at most 20
            // entries.
            if (!recentSends.offer(currentTime)) {
                recentSends.poll();
                recentSends.offer(currentTime);
            }
            int count = recentSends.size();
            if (count < 20) {
                return false;
            }
            // With 19 earlier times t1..t19 and now t20, the result is t20 - t1 < 60 000; with a
            // full queue of t1..t20 and now t21, t1 is evicted and the result is t21 - t1 < 60
            // 000.
            return (head != null) ? (currentTime - head) < 60 * 1000 : false;
        }

        /**
         * Same test as recordAndCheckRate without adding a time: true only when 20 times are held
         * and the oldest lies within the last minute.
         */
        public boolean checkRate(long currentTime) {
            Long head = recentSends.peek();
            int count = recentSends.size();
            if (count < 20) {
                return false;
            }
            return (head != null) ? (currentTime - head) < 60 * 1000 : false;
        }
    }

    public boolean isRateLimitedAndRecord() {
        // Records the current send and reports whether it breaks the rate limit.
        return sendPolicy.recordAndCheckRate(System.currentTimeMillis());
    }

    public boolean isRateLimited() {
        return sendPolicy.checkRate(System.currentTimeMillis());
    }

    public void resetServiceGroupId() {
        // Clears the family-upgrade group id in the service config by passing an empty id.
        ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setGidFamilyUpgrade("");
    }

    public void resetServiceIfPrimeFamily(String gid) {
        // TextUtils.equals is null-safe, so a null gid matches when the account has no prime
        // family id.
        if (TextUtils.equals(AccountManager.getInstance().getCurrentAccount().prime_family_id,
                gid)) {
            ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setGidFamilyUpgrade(gid);
        }
    }
    public void sendLetter(SendLetterMessage msg, SendResultInterface cb) {
        // Each failure path stamps the time and reports directly to cb: 257 for no network, 281
        // for bad words; only the last path goes over HTTP.
        if (!NetworkUtil.isNetworkAvailable(ApplicationDelegate.getApplication())) {
            msg.setTime(System.currentTimeMillis());
            cb.onSendResult(257, msg);
        } else if (hasBadWords(msg)) {
            msg.setTime(System.currentTimeMillis());
            cb.onSendResult(281, msg);
            ToastUtils.showToast(ApplicationDelegate.getApplication(), R.string.contain_bad_words, 0);
        } else {
            // The callback wraps cb weakly, so if cb is collected before the reply, the result is
            // dropped.
            msg.setCallback(new SendLetterActionCallback(msg, cb));
            HttpManager.getInstance().send(msg);
        }
    }
    public final boolean hasBadWords(SendLetterMessage msg) {
        // Only msgType 1 is checked for bad words.
        if (msg.getMsgType() == 1) {
            WordChecker checker
                    = WordChecker.getInstance();
            return checker.hasBadWord(msg.getContent());
        }
        return false;
    }

    public final void notifySysMessage(LetterSysMsgContent msg) {
        LogUtils.d("tryToSendNotification",
                "sysLetter offon" + msg.offon);
        // Letters with offon set to 1 never raise a notification.
        if (msg != null && msg.offon == 1) {
            Log.d("xue", "LetterDispatcher :: tryToSendNotification() sysLetter.offon: NOT SHOW NOTIFICATION");
            return;
        }
        if (isAppForeground()) {
            Log.d("xue", "LetterDispatcher :: tryToSendNotification() isAppForeground = true");
            return;
        } else if (!ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).isNotifiOfficialLetterOpened()) {
            Log.d("xue", "LetterDispatcher :: tryToSendNotification() getOfficialLetterAlerts = false");
            return;
        } else if (mNotificationManager.isGlobalNotifyOn()) { // 是否开启全局推送
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            int minute = Calendar.getInstance().get(Calendar.MINUTE);
            if (!mNotificationManager.isInNotifyTime(hour, minute)) { // 是否在免打扰时间
                Log.d("xue", "LetterDispatcher :: tryToSendNotification() InNoDisturbTime");
                return;
            }
        }

        // A true result from isNotifyEnabled for the sender id stops the notification.
        if (mNotificationManager.isNotifyEnabled(msg.sid)) { // 是否对消息提醒
            Log.d("xue", "LetterDispatcher :: tryToSendNotification() getIsSystemNoDisturb = true");
            return;
        }
        // The sender is shown under the system user name for its id, with userType 2.
        UserInfo senderInfo = new UserInfo();
        senderInfo.userId = msg.sid;
        senderInfo.userNickName = ApplicationDelegate.getCommonInfo().getSysUserName(senderInfo.userId);
        senderInfo.userType = 2;
        ApplicationDelegate.getCommonInfo().showNotification(
                1,
                senderInfo.userNickName,
                "",
                msg.content,
                senderInfo,
                msg.type,
                -1, "");
    }

    public void notifyFamilyMessage(String sid, String subtitle, String uname, String content, String gicon, int msgType) {
        if (!shouldNotify()) {
            return;
        }
        // Notifications stop when flag 4 is enabled for the family id.
        if (LetterHelpPresenter.getInstance().isEnabled(4, sid)) {
            return;
        }
        UserInfo senderInfo = new UserInfo();
        senderInfo.userInGroup = sid;
        senderInfo.userId = sid;
        senderInfo.userNickName = uname;
        senderInfo.icon = gicon;
        senderInfo.userType = 4;
        // Shown with category 5 and no image argument (-1).
        ApplicationDelegate.getCommonInfo().showNotification(
                5, subtitle, "",
                content, senderInfo, msgType, -1, "");
    }

    public void notifyGroupMessage(GroupMsg msg) {
        if (msg == null) {
            return;
        }
        if (!shouldNotify()) {
            return;
        }
        // A group for which flag 4 is enabled raises no notification.
        if (LetterHelpPresenter.getInstance().isEnabled(4, msg.gid)) {
            return;
        }
        String defaultTitle = ApplicationDelegate.getApplicationContext().getString(
                isPrimeUser(msg.gid) ?
                        R.string.you_have_got_kingdom_message
                        : R.string.you_have_got_fam_message);
        UserInfo senderInfo = new UserInfo();
        senderInfo.userInGroup = msg.gid;
        senderInfo.userId = msg.sid;
        senderInfo.userNickName = msg.uname;
        senderInfo.icon = msg.gicon;
        senderInfo.level = msg.level;
        senderInfo.followStatus = msg.relation;
        senderInfo.verifyType = msg.verify;
        senderInfo.userType = 4;
        // Type 1048614 shows a fixed daily-push string instead of the message text.
        String content = msg.type == 1048614
                ? ApplicationDelegate.getApplication().getString(R.string.family_daily_push)
                : msg.content;
        // An explicit message title wins; otherwise the kingdom or family default title chosen
        // above is used.
        ApplicationDelegate.getCommonInfo().showNotification(
                4,
                !TextUtils.isEmpty(msg.title) ? msg.title : defaultTitle,
                msg.subtitle,
                content,
                senderInfo,
                msg.type,
                -1, "");
    }

    public void notifyLetterMessage(LetterMsg msg, int imgResId) {
        // Either letter version flag suppresses all private-letter notifications.
        if (LetterVersionUtil.receiveFlag || LetterVersionUtil.sendFlag) {
            return;
        }
        // 检查是否开启了通知，是否处于免打扰时段
        if (!shouldNotify()) {
            return;
        }
        // For type 26, an extra JSON whose "type" is 2 suppresses the notification; malformed JSON
        // is logged and the notification proceeds.
        if (msg.type == 26 &&
                !TextUtils.isEmpty(msg.extra)) {
            try {
                JSONObject ex = new JSONObject(msg.extra);
                int type = ex.getInt("type");
                if (type == 2) {
                    return;
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        // Type 24 skips both the account-level minimum and the per-sender mute check.
        if (msg.type != 24) {
            // 用户级别
            if (AccountManager.getInstance().getCurrentAccount().mUserLevel < minUserLevel) {
                return;
            }
            // 是否不提醒这个小窗
            if (LetterHelpPresenter.getInstance().isEnabled(1, msg.sid)) {
                return;
            }
        }
        UserInfo senderInfo = new UserInfo();
        senderInfo.userId = msg.sid;
        String icon = msg.img;
        // The icon falls back from img to face; for special relation codes face is always used.
        if (TextUtils.isEmpty(icon)) {
            icon = msg.face;
        }
        senderInfo.userNickName = msg.uname;
        senderInfo.icon = AccountInfo.isSpecialCode(msg.relation) ? msg.face : icon;
        senderInfo.level = msg.level;
        senderInfo.followStatus = msg.relation;
        senderInfo.verifyType = msg.verify;
        senderInfo.userType = 1;

        // Type 28 reads a video id and a letter count from extra and passes them to the chat
        // interface before the notification.
        if (msg.type == 28) {
            String id = MessageTools.parseVid(msg.extra);
            int count = MessageTools.parseLetterCount(msg.extra);
            ChatSDKUtil.getInstance().getChatInterface().handleLetterExtra(msg.sid, id, AccountManager.getInstance().getUid(),
                    0, 0, 0,
                    0, 8, 0, count);
        }
        // Only type 28 passes its extra as the source id; all others pass an empty string.
        String sourceId = msg.type == 28 ? msg.extra : "";
        // The subtitle is hidden for type 24 unless the relation code is special.
        boolean hideSubtitle = !AccountInfo.isSpecialCode(msg.relation) && msg.type == 24;
        ApplicationDelegate.getCommonInfo().showNotification(
                2,
                !TextUtils.isEmpty(msg.title) ? msg.title : msg.uname,
                hideSubtitle ? "" : msg.subtitle,
                msg.content,
                senderInfo,
                msg.type,
                imgResId,
                sourceId);
    }

    // 是否展示通知
    public final boolean shouldNotify() {
        // Foreground use, global notifications turned off, or a time outside the allowed window
        // each return false.
        if (isAppForeground()) {
            Log.d(TAG, "App is on the foreground.");
            return false;
        }

        // 是否开启全局推送
        if (!mNotificationManager.isGlobalNotifyOn()) {
            return false;
        }

        // 是否在免打扰时间
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        return mNotificationManager.isInNotifyTime(hour, minute);
    }

    /**
     * 判断当前app是否在前台
     */
    public boolean isAppForeground() {
        // The app counts as foreground while the active count for kind 2 is above zero.
        return ApplicationDelegate.getCommonInfo().getActiveCount(2) > 0;
    }

    /**
     * Forwards send results to the caller's callback, held weakly, and settles the message itself
     * on failure even if that callback is gone.
     */
    private class SendMsgActionCallback implements IMManager.ActionCallback {
        private BaseMsg m_msg;
        private WeakReference<IMManager.ActionCallback> m_proxy;

        SendMsgActionCallback(BaseMsg msg, IMManager.ActionCallback proxy) {
            m_msg = msg;
            m_proxy = new WeakReference<IMManager.ActionCallback>(proxy);
        }

        private IMManager.ActionCallback get() {
            return m_proxy.get();
        }

        public void onSuccess(String s) {
            if (get() != null) {
                get().onSuccess(s);
            }
        }

        public void onError(String s, final RongIMClient.ErrorCode errorCode) {
            if (get() != null) {
                get().onError(s, errorCode);
            }
            // Offline, every error shows at once; online, only the listed connection errors do,
            // and all others are settled after a delay argument of 50.
            boolean showErrorImmediately
                    = NetworkUtil.isNetworkAvailable(ApplicationDelegate.getApplication())
                    ? errorCode.getValue() == RongIMClient.ErrorCode.RC_CHATROOM_NOT_EXIST.getValue()
                    || errorCode.getValue() == RongIMClient.ErrorCode.RC_NET_CHANNEL_INVALID.getValue()
                    || errorCode.getValue() == RongIMClient.ErrorCode.RC_NET_CHANNEL_UNREACHABLE.getValue()
                    || errorCode.getValue() == RongIMClient.ErrorCode.RC_NODE_NOT_EXIST.getValue()
                    || errorCode.getValue() == RongIMClient.ErrorCode.RC_SOCKET_DISCONNECTED.getValue()
                    : true;
            if (showErrorImmediately) {
                m_msg.onResult(BaseMsg.ACTION_AS_FAILED | BaseMsg.ACTION_DIALOG | BaseMsg.ACTION_MOVE_ON, false, null);
            } else {
                m_msg.postDelayedResult(50, BaseMsg.ACTION_AS_FAILED | BaseMsg.ACTION_DIALOG | BaseMsg.ACTION_MOVE_ON, false, null);
            }
        }
    }

    /**
     * Turns the HTTP letter reply into result flags for a weakly held SendResultInterface; nothing
     * happens if that interface has been collected.
     */
    private class SendLetterActionCallback implements AsyncActionCallback {
        private WeakReference<SendResultInterface> m_cb;
        private SendLetterMessage m_msg;

        SendLetterActionCallback(SendLetterMessage msg, SendResultInterface cb) {
            m_msg = msg;
            m_cb = new WeakReference<SendResultInterface>(cb);
        }

        private SendResultInterface get() {
            return m_cb.get();
        }

        @Override
        public void onWeakAction(int actionId, Object param1, Object param2) {
            // param1 must be an Integer when non-null, since it is cast to int; anything other
            // than RESULT_SUCCESS counts as failure.
            boolean success = param1 != null && (int) param1 == AsyncActionCallback.RESULT_SUCCESS;

            if (get() != null) {
                get().onSendResult(success ?
                                BaseMsg.ACTION_MOVE_ON
                                        | BaseMsg.ACTION_REMOVE_PENDING
                                        | BaseMsg.ACTION_AS_SUCCESS :
                                BaseMsg.ACTION_MOVE_ON
                                        | BaseMsg.ACTION_REMOVE_PENDING
                                        | BaseMsg.ACTION_AS_FAILED

                        , m_msg);
            }
        }
    }

    /**
     * Forwards the gift reply to a weakly held callback first, then always settles the message's
     * own state.
     */
    private class SendGiftActionCallback implements AsyncActionCallback {
        private WeakReference<AsyncActionCallback> m_cb;
        private BaseMsg m_msg;

        SendGiftActionCallback(BaseMsg msg, AsyncActionCallback cb) {
            m_msg = msg;
            m_cb = new WeakReference<AsyncActionCallback>(cb);
        }

        private AsyncActionCallback get() {
            return m_cb.get();
        }

        @Override
        public void onWeakAction(int actionId, Object param1, Object param2) {
            if (get() != null) {
                get().onWeakAction(actionId, param1, param2);
            }

            boolean success = param1 != null && (int) param1 == AsyncActionCallback.RESULT_SUCCESS;

            // The message is settled even when the caller's callback has been collected, so its
            // pending entry is always released.
            m_msg.onResult(BaseMsg.ACTION_MOVE_ON
                    | BaseMsg.ACTION_REMOVE_PENDING
                    | (success ? BaseMsg.ACTION_AS_SUCCESS : BaseMsg.ACTION_AS_FAILED), success, null);
        }
    }

    /**
     * Wires the message to the senders and sets its online state before the HTTP gift request goes
     * out; the reply is handled by SendGiftActionCallback.
     */
    public void sendGiftMessage(String to, BaseMsg msg, UserInfo sender, AsyncActionCallback cb, String extra) {
        msg.setSenders(senders);
        msg.setOnline(sender, false);
        SendGiftMessageV2 newMsg = new SendGiftMessageV2(1,
                to,
                msg.rid,
                "2",
                "201",
                "101",
                null,
                null,
                new SendGiftActionCallback(msg, cb),
                extra);
        HttpManager.getInstance().send(newMsg);
    }

    public void sendFamilyActJoin(FamilyActContent content, int type){
        GroupPresenter.getInstance().getGroupInfo(content.getGid(), new GroupPresenter.GetGroupInfoCallback() {
            @Override
            public void onGroupInfoGot(GroupDetailBo group) {
            }
        });
    }

    /**
     * Gives a message the dispatcher's IM delegate, pending-message map and sender and receiver
     * lists, which it needs before it can send or deliver itself.
     */
    public void initMessage(AbstractMsg msg) {
        msg.setImDelegate(imDelegate);
        msg.setMsgMap(pendingMessages);
        msg.setSenders(senders);
        msg.setReceivers(mReceivers);
    }

    public void handleSysMessage(final LetterSysMsgContent sysLetter) {
        // Messages rejected by LetterUtil.handleSysMsg are dropped before any side effect.
        if (!LetterUtil.handleSysMsg(sysLetter)) {
            return;
        }

        // Stays 2 when there are no receivers; otherwise it ends as the return value of the last
        // receiver called, the one at index 0.
        int action = 2;
        switch (sysLetter.type) {
            case 3: {
                // Type 3 plays an alert with duration argument 1500.
                ApplicationDelegate.getCommonInfo().playAlert(1500);
                break;
            }

            case 10:
            case 11:{
                // Types 10 and 11 have their content replaced by text supplied by the chat
                // interface.
                sysLetter.content = ChatSDKUtil.getInstance().getChatInterface().getSysLetterContent(sysLetter.type);
            }
            break;

            default:
                break;
        }

        // A non-empty show_window stores the whole letter as JSON for a reminder dialog.
        if (!TextUtils.isEmpty(sysLetter.show_window)) {
            ServiceConfigManager.getInstance(
                    ApplicationDelegate.getApplication())
                    .setLetterRemindDialogInfo(
                            sysLetter.getJsonString());
        }

        synchronized (mReceivers) {
            // Every receiver is called, newest first; unlike the reward dispatch, no return value
            // stops the loop.
            for (int i = mReceivers.size() - 1; i >= 0; i--) {
                action = mReceivers.get(i).onSysMsg(sysLetter);
            }
        }
        // The letter is saved, then notification, tracing and the application hook run in that
        // order after all receivers.
        DataController.getInstance().addReceivedMessage(new PureMsg(sysLetter, action));
        notifySysMessage(sysLetter);
        traceSysMessage(sysLetter);
        ApplicationDelegate.getCommonInfo().onSysLetterReceived(sysLetter);
    }
    /**
     * Reports one system letter to the "kewl_pmessage_re" tracer with its time, a type code from
     * the sender id, the letter type, the chat type and the report source.
     */
    public final void traceSysMessage(LetterSysMsgContent msg) {
        if (msg == null) {
            return;
        }
        int chatType = LetterChatInfo.parseTypeFromContent(msg);
        DualTracerImpl st = new DualTracerImpl("kewl_pmessage_re");
        st.put("kid", msg.time);
        st.putInt("type1", LetterUtil.parseTypeCode(msg.sid));
        st.putInt("type2", msg.type);
        st.putInt("type3", chatType);
        st.put("source", LetterChatInfo.parseReportSource(msg.extra1));
        st.put("userid2", AccountManager.getInstance().getUid());
        st.report();
    }
}
