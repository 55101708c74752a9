/*
 * Routes outgoing and incoming letters, both private and group chat messages, through a lazily
 * created singleton. An outgoing BaseMsg goes to sendMsg, which fills in push text and mentions,
 * records the message in pendingMsgs, and can upload a video first. It then hands the message to
 * sendToIm, whose IM callback clears the pending entry and reports state to the message, to the
 * caller and to registered LetterSender listeners. The HTTP-based sends for letters, gifts and
 * game invites map server replies onto the int constants instead. An incoming IM Message enters
 * dispatch, which unpacks its content type and hands it to registered LetterReceiver objects, with
 * system notifications gated by shouldNotifyNow; group pin, group type and main-group state live
 * in synchronized fields whose setters post a list refresh to the UI thread.
 */
package com.app.letter.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.app.chatcommon.R;
import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.common.run.MainThreadHandler;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.NetworkUtil;
import com.app.common.util.ToastUtils;
import com.app.crash.ServiceConfigManager;
import com.app.dynamic.presenter.NoticePresenter;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.game.match.api.GameInviteFriendRequest;
import com.app.kdatareport.base.DualTracerImpl;
import com.app.letter.Presenter.GroupPresenter;
import com.app.letter.Presenter.LetterHelpPresenter;
import com.app.letter.Presenter.MsgPresenter;
import com.app.letter.data.DataController;
import com.app.letter.data.DataUtil;
import com.app.letter.data.PureMsg;
import com.app.letter.data.UserInfo;
import com.app.letter.message.SendLetterMessage;
import com.app.letter.message.GroupStatementMessage;
import com.app.letter.message.rong.AbstractMsg;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.GroupTxtMsgContent;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.message.rong.LetterTxtMsgContent;
import com.app.letter.message.rong.MessageTools;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.letter.translate.LetterTranslateStatusMessage;
import com.app.letter.view.BO.FamilyActContent;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.chat.LetterChatInfo;
import com.app.letter.view.chat.LetterChatMessageHandler;
import com.app.live.utils.CommonConflict;
import com.app.shortvideo.presenter.NormalVidInfo;
import com.app.shortvideo.presenter.VidInfo;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.util.BugReportUtil;
import com.app.util.CloudConfigDefine;
import com.app.util.LogUtils;
import com.app.util.configManager.LVConfigManager;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.lvvideo.chat.gift_v2.SendGiftMessageV2;
import com.torrovex.lvvideo.chat.msgcontent.ChargePrizeMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.SittingRewardMsgContent;
import com.torrovex.lvvideo.chat.wordcheck.WordChecker;
import com.live.imutil.IMManager;

import app.letter.dispatch.LetterMsgCallback;
import io.linkv.imlib.LinkVIMClient;
import io.linkv.imlib.model.Conversation;
import io.linkv.imlib.model.MentionedInfo;
import io.linkv.imlib.model.Message;
import io.linkv.imlib.model.MessageContent;
import io.linkv.message.ImageMessage;
import io.linkv.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LetterDispatcher {

    /**
     * The state and error constants below are the status values passed to
     * LetterSender.onModifyBeforeMsg, BaseMsg.onCallStateChanged and SendResultInterface.onResult;
     * ERROR_SERVER (260) and ERROR_UNKNOWN (261) share their numbers with the raw statuses the
     * SendLetterMessage callback tests, but that callback tests the literals, so renumbering the
     * constants does not change its tests.
     */
    public static final int STATE_SUCCESS = 262; // 发送成功
    public static final int START = 263; // 开始发送
    public static final int MORE_THAN_100 = 264; // 字数超过了100
    public static final int STATE_PROGRESS = 265; // 发送中
    /**
     * TAG is also the monitor getDefault locks on, so the String object currently stored here is
     * what guards singleton creation.
     */
    public static String TAG = "LetterDispatcher";
    public static final int ERROR_NETWORK = 257;
    // 我拉黑对方
    public static final int ERROR_SELF_BLOCKED = 258;
    // 对方拉黑我
    public static final int ERROR_BLOCK_OTHER = 259;
    public static final int ERROR_SERVER = 260;
    public static final int ERROR_UNKNOWN = 261;
    // 金币不足
    public static final int ERROR_INSUFFICIENT_GOLD = 272;
    // 互相拉黑
    public static final int ERROR_BLOCKED_EACHOTHER = 273;
    // 视频文件上传失败
    public static final int ERROR_VID_UPLOAD = 274;

    // 对方开启免打扰
    public static final int ERROR_RECEIVER_OPEN_NOT_DISTURB = 275;

    // 含有敏感词
    public static final int ERROR_SENSITIVE_WORD = 276;
    // 金币不足
    public static final int ERROR_GOLD_NOT_ENOUGH = 277;
    // 用户陌生人不允许发非文字消息
    public static final int MORE_STRANGE_2 = 278;
    // 用户陌生人不允许发超出3条消息
    public static final int ERROR_MORE_THAN_THREE = 279;
    // 私信包含不当信息
    public static final int ERROR_CONTAIN_INAPPROPRIATE = 280;
    // 私信HTTP协议包含屏蔽词
    public static final int ERROR_CONTAIN_BAD_WORD = 281;

    /**
     * Created lazily in getDefault; the constructor is public, so other instances with their own
     * senders, receivers and pendingMsgs can exist alongside this one.
     */
    public static LetterDispatcher instance;
    /**
     * Set in the constructor from IMManager.instance(); sendToIm sends through it, and
     * fillUpFields hands it to each AbstractMsg.
     */
    public IMManager.IMDelegate imManager;

    /**
     * Read and written through the synchronized accessors; within this class
     * queryLetterTransStatus only ever sets it to false.
     */
    public boolean letterTransOpen;
    public synchronized void setmLetterTransOpen(boolean open) {
        letterTransOpen = open;
    }
    public synchronized boolean getmLetterTransOpen() {
        return letterTransOpen;
    }

    /**
     * Fires an HTTP request, and only when the callback reports status 1 with a
     * LetterTranslateStatusMessage.Result is translation switched off; any other outcome leaves
     * the flag as it was, and the result's contents are never read.
     */
    public void queryLetterTransStatus() {
        LetterTranslateStatusMessage transMsg = new LetterTranslateStatusMessage(new AsyncActionCallback() {

            @Override public void onResult(int status, Object obj) {
                if (status == 1 && obj instanceof LetterTranslateStatusMessage.Result) {
                    LetterDispatcher.this.setmLetterTransOpen(false);
                }
            }

        });
        HttpManager.getInstance().send(transMsg);
    }

    /**
     * 主要用于保存分组置顶的状态
     */
    public HashMap<String, Integer> groupTops = new HashMap<String, Integer>();
    /**
     * Maps a group id to 0 or 1 as stored by setGroupType; queryUserInGroup stores 1 for each
     * group whose type is 1.
     */
    public HashMap<String, Integer> groupTypes = new HashMap<String, Integer>();
    /**
     * isMainKingdom and getMainKingdomGid use this only when it has user info and getPrime() is 1,
     * and otherwise fall back to the account's primeFamilyId.
     */
    public GroupDetailBo mainGroupDetailBo = new GroupDetailBo();

    // 保存正在进行的消息
    public final ConcurrentHashMap<String, BaseMsg> pendingMsgs = new ConcurrentHashMap<String, BaseMsg>();

    // 陈述已读 request 发送的时间间隔
    public long statementIntervalSec = 0;
    // 上次发送的时间
    public long lastStatementTime = 0;

    // 判断发送私信是否太频繁
    public final SendMsgPolicy sendPolicy = new SendMsgPolicy();
    /**
     * Keeps the timestamps of the last QUEUE_SIZE sends in arrival order and treats 20 sends
     * inside one minute as frequent; isSendFrequent records a send and judges, while
     * sendFrequentBefore judges the history without recording anything.
     */
    public class SendMsgPolicy {

        public static final int QUEUE_SIZE = 20;

        /**
         * A fair bounded FIFO; once it holds 20 entries, offer returns false, which isSendFrequent
         * uses to know the oldest entry must be dropped first.
         */
        public ArrayBlockingQueue<Long> recentSendTimes = new ArrayBlockingQueue<Long>(QUEUE_SIZE, true);

        /**
         * Peeks the oldest timestamp before inserting, so the comparison uses the entry held
         * before this call even when that entry is the one polled out. Example: calls at 0 s, 3 s,
         * …, 57 s are 20 calls; the 20th fills the queue and compares 57 s with 0 s, which is
         * under 60 s, so it returns true, while the 19 earlier calls return false because the size
         * is below 20.
         */
        public boolean isSendFrequent(long currentTime) {
            Long farthestTime = recentSendTimes.peek();
            // offer fails only when 20 entries are held; the oldest is then discarded so the
            // newest timestamp always gets in.
            if (!recentSendTimes.offer(currentTime)) {
                recentSendTimes.poll();
                recentSendTimes.offer(currentTime);
            }
            if (recentSendTimes.size() < QUEUE_SIZE) {
                return false;
            }
            if (farthestTime != null && (currentTime - farthestTime) < 60 * 1000) {
                return true;
            }
            return false;
        }

        /**
         * Same test as isSendFrequent without adding currentTime: true only when the queue is full
         * and its oldest entry is less than 60 000 ms before currentTime. Nothing is removed here,
         * so the answer changes only as time passes or as isSendFrequent records sends.
         */
        public boolean sendFrequentBefore(long currentTime) {
            Long farthestTime = recentSendTimes.peek();
            if (recentSendTimes.size() < QUEUE_SIZE) {
                return false;
            }
            if (farthestTime != null && (currentTime - farthestTime) < 60 * 1000) {
                return true;
            }
            return false;
        }
    }

    /**
     * The synchronized block makes concurrent first calls end up sharing one instance.
     */
    public static LetterDispatcher getDefault() {
        synchronized (TAG) {
            if (instance == null) {
                instance = new LetterDispatcher();
            }
            return instance;
        }

    }

    /**
     * True when the common info reports a positive count for activity status 2; the notification
     * methods return early when this is true.
     */
    public boolean isAppForeground() {
        return ApplicationDelegate.getCommonInfo().getActStatusNumber(2) > 0;
    }

    /**
     * Incoming listeners, guarded by synchronizing on the list itself; the dispatch loops walk it
     * from the last index to the first, so a receiver registered with postAtFront at index 0 is
     * called last.
     */
    public ArrayList<LetterReceiver> receivers = new ArrayList<LetterReceiver>();
    /**
     * Outgoing listeners; sendMsg copies this list into each message's session list at send time,
     * so senders registered later are not in that copy, while the progress loops read the live
     * list.
     */
    public List<LetterSender> senders = new ArrayList<LetterSender>();

    /**
     * Minimum account level below which tryToSendNotification suppresses private-letter
     * notifications other than type 24; read from cloud config only in the constructor.
     */
    public int mNitifiLevel = 0;
    public NotifiSettingManager notifiSettings;

    /**
     * Config level, notification settings and IM manager are read once here, so an existing
     * instance does not pick up later changes to them.
     */
    public LetterDispatcher() {
        mNitifiLevel = CloudConfigDefine.getLevelToMessage();
        notifiSettings = NotifiSettingManager.getInstance(ApplicationDelegate.getApplication());
        this.imManager = IMManager.instance();
    }

    /**
     * Injects this dispatcher's IM manager, pending-message map and listener lists into msg, so
     * the message reports through the same shared state as messages sent by sendMsg; the lists are
     * passed as they are held here.
     */
    public void fillUpFields(AbstractMsg msg) {
        msg.setIMManager(imManager);
        msg.setMsgMap(pendingMsgs);
        msg.setLetterSender(senders);
        msg.setLetterReceiver(receivers);
    }

    /**
     * 会同时发送回调给界面，通知界面更新显示 首先初始化消息
     */
    public void sendMsg(BaseMsg msg, UserInfo toUser, final IMManager.ActionCallback actionCallback) {
        if (msg == null) {
            return;
        }
        // Only type 1048587 sets isHiddenNotify to 1; every other type resets it to 0, so any
        // value set by the caller is overwritten.
        if (msg.type == 1048587) {
            msg.isHiddenNotify = 1;
        } else {
            msg.isHiddenNotify = 0;
        }
        // Swaps the relation values 50001 and 50003 and leaves any other value untouched, so
        // passing the same message through this method twice restores its original relation.
        if (msg.relation == 50001) {
            msg.relation = 50003;
        } else if (msg.relation == 50003) {
            msg.relation = 50001;
        }
        // The content is built before the session list and user status are set, but checked for
        // null only afterwards, so a message whose content cannot be built still gets both set
        // before the method returns without sending or reporting anything.
        final MessageContent messageContent = MessageTools.genMessageContent(msg);
        msg.setSessionList(new ArrayList<LetterMsgCallback>(this.senders));
        msg.onUserStatusChanged(toUser, false);

        if (messageContent == null) {
            return;
        }
        String targetId;
        Conversation.ConversationType type;
        String pushcontent;
        // Group messages go to gid with push text of group name, newline, sender and content, and
        // take the group icon; private ones go to rid with sender and content and take the sender
        // face. Titles come from string resources, and a group title depends on whether gid is the
        // main kingdom.
        if (msg instanceof GroupMsg) {
            type = Conversation.ConversationType.GROUP;
            GroupMsg gmsg = (GroupMsg) msg;
            targetId = gmsg.gid;
            pushcontent = msg.gname + "\n" + msg.uname + ":" + msg.content;
            msg.img = gmsg.gicon;
            if (isMainKingdom(gmsg.gid)) {
                msg.title = ApplicationDelegate.getApplicationContext().getString(R.string.you_have_got_kingdom_message);
            } else {
                msg.title = ApplicationDelegate.getApplicationContext().getString(R.string.you_have_got_fam_message);
            }
        } else {
            type = Conversation.ConversationType.PRIVATE;
            targetId = msg.rid;
            pushcontent = msg.uname + ":" + msg.content;
            msg.title = ApplicationDelegate.getApplicationContext().getString(R.string.you_have_a_new_message);
            msg.img = msg.face;
        }
        // Example: a 120-character push text becomes its first 91 characters plus "...", 94
        // characters in all; text of 90 characters or fewer is left unchanged.
        if (!TextUtils.isEmpty(pushcontent) && pushcontent.length() > 90) {
            pushcontent = pushcontent.substring(0, 91) + "...";
        }
        // extras is built after title and img are set so the JSON carries them; the video upload
        // path rebuilds it later because extra1 changes.
        final String extras = MessageTools.buildMsgJson(msg);
        // atAll takes precedence over atUserIds; a null or empty id list sets no mention info at
        // all.
        if (msg.atAll) {
            messageContent.setMentionedInfo(new MentionedInfo(MentionedInfo.MentionedType.ALL, null, null));
        } else {
            if (msg.atUserIds != null && msg.atUserIds.size() != 0) {
                messageContent
                    .setMentionedInfo(new MentionedInfo(MentionedInfo.MentionedType.PART, msg.atUserIds, null));
            }
        }

        // Every registered sender sees the message at progress 0 before any network work starts;
        // holding the senders lock keeps registerSender and unregisterSender from changing the
        // list mid-loop.
        synchronized (LetterDispatcher.this.senders) {
            for (LetterSender s : senders) {
                s.onModifyBeforeMsg(msg, STATE_PROGRESS, 0);
            }
        }

        // Recording the message makes isMsgSending true and lets cancelSendMsg flag it; the
        // success, error and rejection paths below each remove this key again.
        pendingMsgs.put(msg.getKey(), msg);

        // Types 14, 1048590 and 1048593 carry a video description in extra1 and take the
        // upload-aware path; every other type goes to sendToIm after the sensitive-word check for
        // its type.
        if (msg.type == 14 || msg.type == 1048590 || msg.type == 1048593) {
            final NormalVidInfo vidInfo = MessageTools.convertVidMsgFromJson(msg.extra1);
            if (vidInfo != null) {
                // When the video still needs uploading, the IM send waits for the upload listener,
                // and the final copies let the anonymous listener use the values computed above.
                if (vidInfo.needsUpload()) {
                    final String finalpushcontent = pushcontent;
                    final Conversation.ConversationType finalType = type;
                    final String finalTargetId = targetId;
                    final BaseMsg finalmsg = msg;
                    vidInfo.prepareUpload(new VidInfo.UploadListener() {

                        @Override public void onPublishing() {

                        }

                        // Upload progress goes to both the caller and every sender, with the same
                        // STATE_PROGRESS status that the IM send reports later.
                        @Override public void onProgress(int progress) {
                            if (actionCallback != null) {
                                actionCallback.onProgress(progress);
                            }
                            synchronized (LetterDispatcher.this.senders) {
                                for (LetterSender s : LetterDispatcher.this.senders) {
                                    s.onModifyBeforeMsg(finalmsg, STATE_PROGRESS, progress);
                                }
                            }
                        }

                        // Reading isCancelled and removing the key under the same lock
                        // cancelSendMsg takes means a cancel either lands before this check and
                        // stops the send, or finds no entry and returns false. The key is removed
                        // before sendToImDefault runs, so isMsgSending is false during the IM leg
                        // of a video send.
                        @Override public void onSuccess(FeedBO feedBO) {
                            boolean cancelled = false;
                            // 确保原子性
                            synchronized (pendingMsgs) {
                                cancelled = finalmsg.isCancelled.get();
                                pendingMsgs.remove(finalmsg.getKey());
                            }
                            if (!cancelled) {
                                // extra1 is replaced with the uploaded video's JSON and the extras
                                // JSON is rebuilt from it, because the extras captured before the
                                // upload still hold the pre-upload video data.
                                finalmsg.extra1 = MessageTools.buildVidContentJson(vidInfo);
                                sendToImDefault(finalType, finalTargetId, messageContent, finalpushcontent,
                                    MessageTools.buildMsgJson(finalmsg), finalmsg, actionCallback);
                            }
                        }

                        @Override public void onError(VidInfo.ErrorCode errorCode) {
                            new StringBuilder(" errorCode ").append(errorCode.toString());
                            // Same atomic cancel check as onSuccess; a cancelled message gets no
                            // failure report at all.
                            boolean cancelled = false;
                            // 确保原子性
                            synchronized (pendingMsgs) {
                                cancelled = finalmsg.isCancelled.get();
                                pendingMsgs.remove(finalmsg.getKey());
                            }
                            if (!cancelled) {
                                finalmsg.onCallStateChanged(ERROR_UNKNOWN, false, null);
                                if (actionCallback != null) {
                                    actionCallback.onError(null, LinkVIMClient.ErrorCode.UNKNOWN);
                                }
                            }

                        }

                        // Handled like onError except that the caller's callback receives a null
                        // error code here.
                        @Override public void onErrorMessage(String path) {
                            boolean cancelled = false;
                            // 确保原子性
                            synchronized (pendingMsgs) {
                                cancelled = finalmsg.isCancelled.get();
                                pendingMsgs.remove(finalmsg.getKey());
                            }
                            if (!cancelled) {
                                finalmsg.onCallStateChanged(ERROR_UNKNOWN, false, null);
                                if (actionCallback != null) {
                                    actionCallback.onError(null, null);
                                }
                            }
                        }
                    });
                } else {
                    // Video that needs no upload is sent at once through sendToImDefault, so no
                    // push or params strings are passed, unlike the non-video path, which forwards
                    // rproject and snsId.
                    sendToImDefault(type, targetId, messageContent, pushcontent, extras, msg, actionCallback);

                }
            } else {
                // Only the debug server environment throws on an unparsable video payload;
                // otherwise this branch sends nothing and reports the message as failed.
                pendingMsgs.remove(msg.getKey());
                if (CommonConflict.DEBUG_SERVER_ENV) {
                    throw new IllegalArgumentException("vidJsonStr null");
                }
                msg.onCallStateChanged(ERROR_UNKNOWN, false, null);
                if (actionCallback != null) {
                    actionCallback.onError(null, LinkVIMClient.ErrorCode.UNKNOWN);
                }
            }
        } else {
            // Only type 1048577 is screened with WordChecker; other non-video types are sent
            // without the check.
            boolean hasSensitiveWord = false;
            if (msg.type == 1048577) {
                hasSensitiveWord = WordChecker.getInstance().containsSensitiveWordFaster(msg.content);
            }
            if (!hasSensitiveWord) {
                sendToIm(type, targetId, messageContent, pushcontent, extras, msg.rproject, msg.snsId, msg,
                    actionCallback);
            } else {
                // A blocked message leaves pendingMsgs, is reported to the caller as
                // RC_MSG_BLOCKED_SENSITIVE_WORD and to the message as ERROR_CONTAIN_BAD_WORD, and
                // a toast is shown; nothing reaches the IM server.
                pendingMsgs.remove(msg.getKey());
                if (actionCallback != null) {
                    actionCallback
                        .onError(null, LinkVIMClient.ErrorCode.RC_MSG_BLOCKED_SENSITIVE_WORD);
                }
                msg.onUserStatusChanged(toUser, false);
                msg.onCallStateChanged(ERROR_CONTAIN_BAD_WORD, false, null);
                ToastUtils
                    .showToast(ApplicationDelegate.getApplication(), R.string.contain_bad_words, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * HTTP counterpart of the IM send: local checks can fail the message before any request, and
     * otherwise the request callback turns the reply into a state constant for sendcallback, which
     * is called without a null check. No pendingMsgs entry is made, so these messages cannot be
     * cancelled or found with isMsgSending.
     */
    public void sendMsg(final SendLetterMessage sendMsg, final SendResultInterface sendcallback) {
        if (!NetworkUtil.isNetworkConnected(ApplicationDelegate.getApplication())) {
            sendMsg.setSendTime(System.currentTimeMillis());
            sendcallback.onResult(ERROR_NETWORK, sendMsg);
            return;
        }
        // Message type 1 is screened for sensitive words; a hit is reported as
        // ERROR_CONTAIN_BAD_WORD with a toast, and no request is sent.
        if (sendMsg.getMsgType() == 1) {
            boolean result = WordChecker.getInstance().containsSensitiveWordFaster(sendMsg.getContent());
            if (result) {
                sendMsg.setSendTime(System.currentTimeMillis());
                sendcallback.onResult(ERROR_CONTAIN_BAD_WORD, sendMsg);
                ToastUtils.showToast(ApplicationDelegate.getApplication(), R.string.contain_bad_words,
                    Toast.LENGTH_SHORT);
                return;
            }
        }
        sendMsg.setCallback(new AsyncActionCallback() {

            @Override public void onResult(int status, Object obj) {
                // Statuses 2, 261 and 260 map to ERROR_NETWORK, ERROR_UNKNOWN and ERROR_SERVER,
                // each with the send time stamped and a bug report filed; any other status is
                // treated as a reply whose object is a String code.
                if (status == 2) {
                    // 请求网络异常
                    sendMsg.setSendTime(System.currentTimeMillis());
                    sendcallback.onResult(ERROR_NETWORK, sendMsg);
                    BugReportUtil.reportBug(2015, 0, String.valueOf(status));
                } else if (status == 261) {
                    // 未知异常
                    sendMsg.setSendTime(System.currentTimeMillis());
                    sendcallback.onResult(ERROR_UNKNOWN, sendMsg);
                    BugReportUtil.reportBug(2015, 0, String.valueOf(status));
                } else if (status == 260) {
                    sendMsg.setSendTime(System.currentTimeMillis());
                    sendcallback.onResult(ERROR_SERVER, sendMsg);
                    BugReportUtil.reportBug(2015, 0, String.valueOf(status));
                } else {
                    // Code mapping: "200" success, "1" ERROR_BLOCK_OTHER, "2" ERROR_SELF_BLOCKED,
                    // "4" MORE_THAN_100, "5" ERROR_GOLD_NOT_ENOUGH, "6" MORE_STRANGE_2, "7"
                    // ERROR_MORE_THAN_THREE, "8" ERROR_CONTAIN_INAPPROPRIATE. Any other code, null
                    // included, is reported as STATE_SUCCESS and still filed as a bug report with
                    // that code.
                    String code = (String) obj;

                    if ("200".equals(code)) {
                        sendcallback.onResult(STATE_SUCCESS, sendMsg);
                    } else if ("1".equals(code)) {
                        sendcallback.onResult(ERROR_BLOCK_OTHER, sendMsg);
                    } else if ("2".equals(code)) {
                        sendcallback.onResult(ERROR_SELF_BLOCKED, sendMsg);
                    } else if ("4".equals(code)) {
                        sendcallback.onResult(MORE_THAN_100, sendMsg);
                    } else if ("5".equals(code)) {
                        sendcallback.onResult(ERROR_GOLD_NOT_ENOUGH, sendMsg);
                    } else if ("6".equals(code)) {
                        sendcallback.onResult(MORE_STRANGE_2, sendMsg);
                    } else if ("7".equals(code)) {
                        sendcallback.onResult(ERROR_MORE_THAN_THREE, sendMsg);
                    } else if ("8".equals(code)) {
                        sendcallback.onResult(ERROR_CONTAIN_INAPPROPRIATE, sendMsg);
                    } else {
                        sendcallback.onResult(STATE_SUCCESS, sendMsg);
                    }
                    if (!"200".equals(code)) {
                        BugReportUtil.reportBug(2015, 0, code);
                    }
                }
            }

        });
        HttpManager.getInstance().send(sendMsg);

    }

    /**
     * Sends a game invite over HTTP rather than IM: the rid argument fills gameId, the message's
     * own rid fills friendUid, and the message's sendTime becomes the timestamp. Status 1 with a
     * true Boolean refreshes the message, status 1 with false changes nothing, and any other
     * status marks it ERROR_UNKNOWN; no pendingMsgs entry is made.
     */
    public void sendGameInviteMsg(final BaseMsg msg, UserInfo toUser, final String rid) {
        msg.setSessionList(new ArrayList<LetterMsgCallback>(this.senders));
        msg.onUserStatusChanged(toUser, false);
        GameInviteFriendRequest request = new GameInviteFriendRequest() { };
        request.timestamp = msg.sendTime;
        request.gameId = rid;
        request.friendUid = msg.rid;
        request.addSignature();
        request.setCallback(new AsyncActionCallback() {

                @Override
                public void onResult(int status, Object object) {
                    if (status == 1) {
                        if (((Boolean) object)) {
                            msg.onRefresh();
                        }
                    } else {
                        msg.onCallStateChanged(ERROR_UNKNOWN, false, null);
                    }
                }

            });
        HttpManager.getInstance().send(request);
    }

    /**
     * Sends a gift over HTTP and forwards every result to callback, without a null check, before
     * updating msg. On request status 1 the result's own status decides: 1 refreshes, 0 gives
     * ERROR_INSUFFICIENT_GOLD, 50005, 50006 and 50007 give ERROR_SELF_BLOCKED, ERROR_BLOCK_OTHER
     * and ERROR_BLOCKED_EACHOTHER, and anything else gives ERROR_UNKNOWN, as does any other
     * request status.
     */
    public void sendGiftMsg(final String rProject, final BaseMsg msg, UserInfo toUser, final AsyncActionCallback callback, String skey) {
        msg.setSessionList(new ArrayList<LetterMsgCallback>(this.senders));
        msg.onUserStatusChanged(toUser, false);
        SendGiftMessageV2 sendGift = new SendGiftMessageV2(1, rProject, msg.rid, "2",
                "201", "101", null, null, new AsyncActionCallback() {

            @Override public void onResult(int status, Object object) {
                callback.onResult(status, object);

                // 如果请求成功
                if (status == 1) {
                    SendGiftMessageV2.Result result = (SendGiftMessageV2.Result) object;
                    if (result.status == 1) {
                        msg.onRefresh();
                    } else if (result.status == 0) {
                        msg.onCallStateChanged(ERROR_INSUFFICIENT_GOLD, false, null);
                    } else if (result.status == 50005) {
                        msg.onCallStateChanged(ERROR_SELF_BLOCKED, false, null);
                    } else if (result.status == 50006) {
                        msg.onCallStateChanged(ERROR_BLOCK_OTHER, false, null);
                    } else if (result.status == 50007) {
                        msg.onCallStateChanged(ERROR_BLOCKED_EACHOTHER, false, null);
                    } else {
                        msg.onCallStateChanged(ERROR_UNKNOWN, false, null);
                    }
                } else {
                    msg.onCallStateChanged(ERROR_UNKNOWN, false, null);
                }
            }
        }, skey);
        HttpManager.getInstance().send(sendGift);
    }

    /**
     * 需要在这里发送callback通知到UI
     */
    public final void sendToImDefault(Conversation.ConversationType type, String targetId, MessageContent messageContent,
                                 String pushcontent, String extras, BaseMsg msg, IMManager.ActionCallback actionCallback) {
        // Passes null push and params strings; the video paths in sendMsg use it, so rproject and
        // snsId are not forwarded for video messages.
        sendToIm(type, targetId, messageContent, pushcontent, extras, null, null, msg, actionCallback);

    }

    public final void sendToIm(Conversation.ConversationType type, String targetId, MessageContent messageContent,
                          String pushcontent, String extras, String pushStr, String paramsStr, BaseMsg msg,
                          final IMManager.ActionCallback actionCallback) {
        
        // Video content is passed through LetterUtilSDK.handleVideoMessage first, and the returned
        // object is what gets sent.
        messageContent = LetterUtilSDK.handleVideoMessage(messageContent);
        boolean rt = false;
        // A statement request goes out only for the main kingdom group and only when
        // isSendStatement allows it; it is fired before the IM send, which does not wait for its
        // result.
        boolean isGroup = type != null && type == Conversation.ConversationType.GROUP;
        if (isGroup && isMainKingdom(targetId)) {
            rt = true;
        }
        if (rt) {
            if (isSendStatement()) {
                sendStatementMessage(targetId);
            }
        }
        imManager.sendMessage(type, targetId, messageContent, pushcontent, extras, pushStr, paramsStr,
            new IMManager.ActionCallback() {

                // On success the message refreshes itself and leaves pendingMsgs before the caller
                // is told.
                @Override public void onSuccess(io.rong.imlib.model.Message message) {
                    msg.onRefresh();
                    pendingMsgs.remove(msg.getKey());
                    if (actionCallback != null) {
                        actionCallback.onSuccess(message);
                    }

                }

                @Override public void onError(io.rong.imlib.model.Message message, LinkVIMClient.ErrorCode code) {
                    if (code != null) {
                        LogHelper.fd("LETTER", code.name() + code.getMessage());
                    }
                    // The group-disbanded IM code is passed on as its raw value, the blacklist
                    // rejection becomes ERROR_SELF_BLOCKED, and everything else, a null code
                    // included, becomes ERROR_UNKNOWN; the caller still receives the original IM
                    // code.
                    int errorCode = ERROR_UNKNOWN;
                    if (code != null && LetterChatMessageHandler.ERROR_CODE_GROUP_DISBANDED == code.getValue()) {
                        errorCode = code.getValue();
                    } else if (code != null
                        && LetterChatMessageHandler.ERROR_CODE_REJECTED_BY_BLACKLIST == code.getValue()) {
                        errorCode = ERROR_SELF_BLOCKED;
                    }
                    msg.onCallStateChanged(errorCode, false, null);
                    pendingMsgs.remove(msg.getKey());
                    if (actionCallback != null) {
                        actionCallback.onError(message, code);
                    }
                }

                // IM progress is passed to the caller and every sender in the same way as upload
                // progress in sendMsg.
                @Override public void onProgress(int progress) {
                    if (actionCallback != null) {
                        actionCallback.onProgress(progress);
                    }
                    synchronized (LetterDispatcher.this.senders) {
                        for (LetterSender s : LetterDispatcher.this.senders) {
                            s.onModifyBeforeMsg(msg, STATE_PROGRESS, progress);
                        }
                    }
                }
            });
    }

    /**
     * Only sets isCancelled on the entry held for msg's key and reports whether one was found; the
     * entry is not removed and an IM send already under way is not stopped. Within this class the
     * flag is read only by the video upload listener in sendMsg, which then drops the message
     * without reporting.
     */
    public boolean cancelSendMsg(BaseMsg msg) {
        if (msg == null) {
            return false;
        }
        boolean ret = false;
        synchronized (pendingMsgs) {
            BaseMsg realsendmsg = pendingMsgs.get(msg.getKey());
            if (realsendmsg != null) {
                realsendmsg.isCancelled.set(true);
                ret = true;
            }
        }
        return ret;

    }
    
    /**
     * The key is a plain concatenation, so it matches only if getKey() yields rid followed by
     * time; for rid "a1" and time "99" the lookup key is "a199".
     */
    public boolean cancelSendMsg(String rid, String time) {
        String key = rid+time;
        boolean ret = false;
        synchronized (pendingMsgs) {
            BaseMsg realsendmsg = pendingMsgs.get(key);
            if (realsendmsg != null) {
                realsendmsg.isCancelled.set(true);
                ret = true;
            }
        }
        return ret;
    }
    
    /**
     * Uses the same concatenated key as cancelSendMsg(String, String); true only between the put
     * in sendMsg and the removal on an outcome path.
     */
    public boolean isMsgSending(String rid,String time) {
        return pendingMsgs.containsKey(rid+time);
    }

    /**
     * Throws NullPointerException for a null msg, unlike cancelSendMsg(BaseMsg), which returns
     * false.
     */
    public boolean isMsgSending(BaseMsg msg) {
        return pendingMsgs.containsKey(msg.getKey());
    }

    /**
     * On status 1 the callback's object is unboxed as the new interval in seconds and the current
     * time becomes the reference point for isSendStatement; any other status leaves both fields
     * untouched.
     */
    public void sendStatementMessage(final String rid) {
        GroupStatementMessage statementMessage = new GroupStatementMessage(rid, new AsyncActionCallback() {

            @Override public void onResult(int status, Object obj) {
                if (status == 1) {
                    statementIntervalSec = (long) obj;
                    lastStatementTime = System.currentTimeMillis();
                }
            }
        });
        HttpManager.getInstance().send(statementMessage);
    }

    /**
     * An interval of 0 means no limit, so every call returns true. Otherwise elapsed milliseconds
     * are divided by 1000 with truncation: with an interval of 30, 29 999 ms elapsed gives 29 and
     * false, while 30 000 ms gives 30 and true.
     */
    public boolean isSendStatement() {
        if (statementIntervalSec == 0) {
            return true;
        } else {
            if ((System.currentTimeMillis() - lastStatementTime) / 1000 >= statementIntervalSec) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Only the interval is cleared; with it at 0, isSendStatement returns true on the next
     * main-kingdom send whatever lastStatementTime holds.
     */
    public void resetSendStatementTime() {
        statementIntervalSec = 0;
    }

    /**
     * The receiver is added once, and a repeat call does not change its position; postAtFront
     * inserts at index 0, which the reverse-order dispatch loops reach last.
     */
    public void register(LetterReceiver receiver, boolean postAtFront) {
        synchronized (receivers) {
            if (!receivers.contains(receiver)) {
                if (postAtFront) {
                    receivers.add(0, receiver);
                } else {
                    receivers.add(receiver);
                }
            }
        }
        // Letters over IM arrive at the other dispatcher: the receiver hears them there too.
        app.letter.dispatch.LetterDispatcher.getInstance().addListener(new LetterReceiverBridge(receiver), postAtFront);
    }

    /**
     * Removes the first equal entry only, and register never stores duplicates. A fresh
     * LetterReceiverBridge is built here, so the other dispatcher can remove the bridge added in
     * register only if it matches listeners by equality rather than identity.
     */
    public void unregister(LetterReceiver receiver) {
        app.letter.dispatch.LetterDispatcher.getInstance().removeListener(new LetterReceiverBridge(receiver));
        synchronized (receivers) {
            Iterator<LetterReceiver> iterator = receivers.iterator();
            while (iterator.hasNext()) {
                LetterReceiver received = iterator.next();
                if (received != null && received.equals(receiver)) {
                    iterator.remove();
                    return;
                }
            }
        }
    }

    /**
     * Adds the sender once; messages already sent keep the sender copy that sendMsg took, but the
     * progress loops in sendMsg and sendToIm read this live list.
     */
    public void registerSender(LetterSender sender) {
        synchronized (senders) {
            if (!senders.contains(sender)) {
                senders.add(sender);
            }
        }
    }

    /**
     * Removes the first equal entry while holding the list lock, which the progress loops also
     * take.
     */
    public void unregisterSender(LetterSender sender) {
        synchronized (senders) {
            Iterator<LetterSender> iterator = senders.iterator();
            while (iterator.hasNext()) {
                LetterSender received = iterator.next();
                if (received != null && received.equals(sender)) {
                    iterator.remove();
                    return;
                }
            }
        }
    }

    /**
     * Returns true only when the app is not foreground, message alerts are on, and
     * notifiSettings.getIsInNoDisturbTime returns true for the current hour and minute; a false
     * from that call suppresses the notification.
     */
    public final boolean shouldNotifyNow() {
        if (isAppForeground()) {
            return false;
        }

        if (!notifiSettings.getNotifiMessageAlerts()) {
            return false;
        }

        int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        if (!notifiSettings.getIsInNoDisturbTime(hourOfDay, minute)) {
            return false;
        }
        return true;
    }

    /**
     * Posts a system notification for one private letter after a chain of early returns;
     * notifyType is passed to createLetterChatNoti unchanged.
     */
    public void tryToSendNotification(final LetterMsg letterMsg, int notifyType) {
        // Nothing is shown while LetterVersionUtil reports a send or receive in progress.
        if (LetterVersionUtil.isReceivingMsg || LetterVersionUtil.isSendingMsg) {
            return;
        }
        if (!shouldNotifyNow()) {
            return;
        }
        // Type 26 letters whose extra JSON has type 2 are skipped; a malformed extra or a missing
        // "type" field throws JSONException, which is printed, and the notification goes ahead.
        if (letterMsg.type == 26
            && !TextUtils.isEmpty(letterMsg.extra)) {
            try {
                JSONObject jsonObject = new JSONObject(letterMsg.extra);
                if (jsonObject.getInt("type") == 2) {
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // ------------------------------------------------------------------
        if (letterMsg.type != 24) {
            if (AccountManager.getInst().getAccountInfo().level < mNitifiLevel) {
                return;
            }
            if (LetterHelpPresenter.getInstance().isEnabled(1, letterMsg.sid)) {
                return;
            }
        }
        // -------------------------------------------------------------------

        final UserInfo userInfo = new UserInfo();
        userInfo.userId = letterMsg.sid;
        // img is used if set, else face; but when AccountInfo.isRoomModeA(relation) is true, face
        // is used even when img is set.
        String icon = TextUtils.isEmpty(letterMsg.img) ? letterMsg.face : letterMsg.img;
        userInfo.userNickName = letterMsg.uname;
        userInfo.level = letterMsg.level;
        userInfo.followStatus = letterMsg.relation;
        userInfo.icon = AccountInfo.isRoomModeA(letterMsg.relation) ? letterMsg.face : icon;
        userInfo.verifyType = letterMsg.verify;
        userInfo.userType = 1;
        // Type 28 also reports an invite event with the vid and letter type parsed from extra, and
        // only type 28 passes extra on as the notification's JSON.
        if (letterMsg.type == 28) {
            String vid = MessageTools.convertVidFromJson(letterMsg.extra);
            int letterType = MessageTools.convertLetterTypeFromJson(letterMsg.extra);
            ChatSDKUtil.getInstance().getChatInterface().reportkewl_mliveroom_invite(letterMsg.sid, vid,
                    AccountManager.getInst().getCurrentUserId(), 0, 0, 0, 0, 8, 0, letterType);
        }

        String jsonString = letterMsg.type == 28 ? letterMsg.extra : "";
        // showName is true only for type 24 when relation is not room mode A, and it blanks the
        // subtitle; the title falls back to the sender name when the letter has none.
        boolean showName = !AccountInfo.isRoomModeA(letterMsg.relation) && letterMsg.type == 24;
        ApplicationDelegate.getCommonInfo()
            .createLetterChatNoti(2, TextUtils.isEmpty(letterMsg.title) ? letterMsg.uname : letterMsg.title,
                showName ? "" : letterMsg.subtitle,
                letterMsg.content, userInfo, letterMsg.type, notifyType, jsonString);
    }

    /**
     * Suppressed when shouldNotifyNow is false or isEnabled(4, gid) is true, and otherwise posted
     * with first argument 4 and notifyType -1. The fallback title depends on whether gid is the
     * main kingdom, and type 1048614 replaces the content with a fixed string resource.
     */
    public void tryToSendNotification(GroupMsg groupMsg) {
        if (groupMsg == null) {
            return;
        }
        if (!(groupMsg instanceof GroupMsg)) {
            return;
        }
        if (!shouldNotifyNow()) {
            return;
        }

        if (LetterHelpPresenter.getInstance().isEnabled(4, groupMsg.gid)) {
            return;
        }

        String StringTitle;
        if (isMainKingdom(groupMsg.gid)) {
            StringTitle = ApplicationDelegate.getApplicationContext().getString(R.string.you_have_got_kingdom_message);
        } else {
            StringTitle = ApplicationDelegate.getApplicationContext().getString(R.string.you_have_got_fam_message);
        }

        final UserInfo userInfo = new UserInfo();
        userInfo.userInGroup = groupMsg.gid;
        userInfo.userId = groupMsg.sid;
        userInfo.userNickName = groupMsg.uname;
        userInfo.icon = groupMsg.gicon;
        userInfo.level = groupMsg.level;
        userInfo.followStatus = groupMsg.relation;
        userInfo.verifyType = groupMsg.verify;
        userInfo.userType = 4;

        String content = groupMsg.content;
        if (groupMsg.type == 1048614) {
            content = ApplicationDelegate.getApplication().getString(R.string.family_daily_push);
        }
        
        ApplicationDelegate.getCommonInfo()
            .createLetterChatNoti(4, TextUtils.isEmpty(groupMsg.title)
                    ? StringTitle : groupMsg.title,
                groupMsg.subtitle, content, userInfo, groupMsg.type, -1, "");
    }

    /**
     * Content types are tested in a fixed order, and most branches return after handing the
     * content off. Notification and system contents are handled before onProcessMessage, so the
     * common info cannot intercept them, while charge-prize and sitting-reward contents come after
     * it and can be intercepted.
     */
    public void dispatch(Message message) {
        if (message.getContent() instanceof BaseNotificationMsgContent) {
            BaseNotificationMsgContent contentMsg = (BaseNotificationMsgContent)message.getContent();
            // The receivers are wrapped afresh for each message; the notification content then
            // handles and saves itself, and nothing else in this method runs.
            contentMsg.setGroupNotificationReceiver(LetterReceiverBridge.wrap(receivers));
            contentMsg.onReceiveGroupNotification(message);
            contentMsg.saveGroupNotification();
            return;
        } else if (message.getContent() instanceof LetterSysMsgContent) {
            LetterSysMsgContent contentMsg = (LetterSysMsgContent) message.getContent();
            dispatch(contentMsg);
            return;
        }
        if (ApplicationDelegate.getCommonInfo().onProcessMessage(message)) {
            return;
        }
        BaseMsg msg = null;
        // Image and voice contents carry the letter fields as JSON in their extra; when it parses,
        // extra1 is rebuilt from the media content, and an unparsable extra leaves msg null, so
        // the message is dropped.
        if (message.getContent() instanceof ImageMessage) {
            // 重构图片消息格式
            msg = MessageTools.convertMsgFromJson(((ImageMessage) message.getContent()).getExtra());
            if (msg != null) {
                msg.extra1 = MessageTools.buildImgContentJson((ImageMessage) message.getContent(), msg, 0, 0);
            }
        } else if (message.getContent() instanceof VoiceMessage) {
            msg = MessageTools.convertMsgFromJson(((VoiceMessage) message.getContent()).getExtra());
            if (msg != null) {
                msg.extra1 = MessageTools.buildVoiceContentJson((VoiceMessage) message.getContent(), msg);
            }
        } else if (message.getContent() instanceof GroupTxtMsgContent) {
            GroupTxtMsgContent contentMsg = (GroupTxtMsgContent) message.getContent();
            GroupMsg gmsg = contentMsg.groupMsg;
            msg = gmsg;
        } else if (message.getContent() instanceof   LetterTxtMsgContent) {
            // Private text letters are dropped entirely when is_support_private_letter is off;
            // group text is not gated here.
            if (!LVConfigManager.configEnable.is_support_private_letter) {
                return;
            }
            LetterTxtMsgContent contentMsg = (LetterTxtMsgContent) message.getContent();
            LetterMsg lmsg = contentMsg.letterMsg;
            msg = lmsg;
        } else if (message.getContent() instanceof ChargePrizeMsgContent) {
            ChargePrizeMsgContent contentMsg = (ChargePrizeMsgContent) message.getContent();
            dispatch(contentMsg);
            return;
        } else if (message.getContent() instanceof SittingRewardMsgContent) {

            // A positive reward coin amount is appended as an extra RewardBean with bagType -100
            // and count equal to that amount, creating the list if absent, before receivers see
            // the content. Example: 50 coins and beans [A] become [A, bean of count 50].
            SittingRewardMsgContent sittingContent = (SittingRewardMsgContent) message.getContent();
            if (sittingContent != null) {
                if (sittingContent.getRewardCoin() > 0) {
                    SittingRewardMsgContent.RewardBean bean = new SittingRewardMsgContent.RewardBean();
                    bean.bagType = -100;
                    bean.count = sittingContent.getRewardCoin();

                    if (sittingContent.getRewardBeanList() == null) {
                        ArrayList<SittingRewardMsgContent.RewardBean> rewardBeenList =
                            new ArrayList<SittingRewardMsgContent.RewardBean>();
                        rewardBeenList.add(bean);
                        sittingContent.setRewardBeanList(rewardBeenList);
                    } else {
                        sittingContent.getRewardBeanList().add(bean);
                    }
                }

                dispatch(sittingContent);
            }
            return;
        }
        if (msg != null) {
            LogHelper.d(DataUtil.TAG,"dispatch msg : " + msg.toString());
            // Type 25 starts a notice query and, for a LetterMsg, posts a notification with
            // notifyType 28; it is not delivered to receivers.
            if (msg.isSupported()) {
                if (msg.type == 25) {
                    NoticePresenter.getInstance().startQueryNotice(false, true);
                    if (msg instanceof LetterMsg) {
                        tryToSendNotification((LetterMsg) msg, 28);
                    }
                    return;
                }
                // Type 27 has extra1 rebuilt from its raw game-invite extra before delivery.
                if (msg.type == 27) {
                    msg.extra1 = MessageTools.buildInviteGameExtraJson(MessageTools.convertGameInviteMsgFromRawExtra(msg));
                }
                msg.setMessageList(LetterReceiverBridge.wrap(receivers));
                // Mention info from the IM content overwrites atAll and atUserIds; without mention
                // info the fields keep the values parsed from the message.
                if (msg instanceof GroupMsg) {
                    io.rong.imlib.model.MentionedInfo info = message.getContent().getMentionedInfo();
                    if (info != null) {
                        if (info.getType() == MentionedInfo.MentionedType.ALL) {
                            msg.atAll = true;
                        } else {
                            msg.atAll = false;
                            msg.atUserIds = info.getMentionedUserIdList();
                        }
                    }

                    // With no disturb flag cached for the group, delivery waits for the group
                    // preferences request: status 1 with a GroupDetailBo caches the flag, stores
                    // the pin state, saves the group and then delivers; status 2 delivers without
                    // caching; any other status drops the message. Once a flag is cached, later
                    // messages for the group are delivered at once.
                    if (LetterHelpPresenter.getInstance().getFlag(msg.gid) == null) {
                        final UserInfo groupUserInfo = new UserInfo();
                        groupUserInfo.userId = msg.gid;
                        GroupDetailBo bo = new GroupDetailBo();
                        bo.setUserInfo(groupUserInfo);
                        final BaseMsg finalMsg = msg;
                        GroupPresenter.getInstance().getGroupPref(bo, new AsyncActionCallback() {
                            @Override
                            public void onResult(int i, Object o) {
                                if (i == 1 && o !=null && o instanceof GroupDetailBo) {
                                    GroupDetailBo groupDetailBo = (GroupDetailBo) o;
                                    LetterHelpPresenter.getInstance().putFlag(groupDetailBo.getUserInfo().userType,
                                            finalMsg.gid, groupDetailBo.getDisturb());

                                    setGroupTop(finalMsg.gid, groupDetailBo.getTop());
                                    new StringBuilder(" netWork getDisturb(finalMsg.gid) ").append(
                                            LetterHelpPresenter.getInstance().isEnabled(
                                            groupDetailBo.getUserInfo().userType,
                                            finalMsg.gid));
                                    new StringBuilder(" groupDetailBo = ").append(groupDetailBo);
                                    GroupPresenter.getInstance().saveGroupInfo(groupDetailBo);
                                    finalMsg.onReceiveMessage(message);

                                } else if (i == 2){
                                    finalMsg.onReceiveMessage(message);
                                }
                            }
                        });
                    } else {
                        msg.onReceiveMessage(message);
                    }
                } else {
                    msg.onReceiveMessage(message);
                }
            } else {
                // Unsupported type 45 still reaches receivers, but setMessageList is not called
                // for it here.
                if (msg.type == 45) {
                    msg.onReceiveMessage(message);
                }
                LogHelper.d(DataUtil.TAG,"NotSupportLetter : " +(msg != null? msg.toString() : ""));
            }
        }
    }

    /**
     * Prefers the stored detail's userId when getPrime() is 1 and that id is non-empty, else the
     * account's primeFamilyId, which may itself be empty or null.
     */
    public String getMainKingdomGid() {
        String id = "";
        if (mainGroupDetailBo != null && mainGroupDetailBo.getUserInfo() != null) {
            if (mainGroupDetailBo.getPrime() == 1) {
                id = mainGroupDetailBo.getUserInfo().userId;
            }
        }
        if (TextUtils.isEmpty(id)) {
            id = AccountManager.getInst().getAccountInfo().primeFamilyId;
        }
        return id;
    }

    /**
     * Checks the same two sources as getMainKingdomGid, but compares each with gid; a null gid is
     * never the main kingdom.
     */
    public boolean isMainKingdom(String gid) {

        boolean isMain = false;
        if (mainGroupDetailBo != null && mainGroupDetailBo.getUserInfo() != null) {

            if (mainGroupDetailBo.getUserInfo().userId != null
                && mainGroupDetailBo.getUserInfo().userId.equals(gid) && mainGroupDetailBo.getPrime() == 1) {
                isMain = true;
            }
        }
        if (!isMain) {
            if (!TextUtils.isEmpty(gid)) {
                if (gid.equals(AccountManager.getInst().getAccountInfo().primeFamilyId)) {
                    isMain = true;
                }
            }
        }
        return isMain;
    }
    /**
     * Accepts only 0 or 1, ignoring other values with no refresh; a stored value posts a UI-thread
     * refresh of that group's place in the major list.
     */
    public synchronized void setGroupTop(final String groupId, int groupTop) {
        if (groupTop < 0 || groupTop > 1) {
            return;
        }
        groupTops.put(groupId, groupTop);
        MainThreadHandler.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                MsgPresenter.getInstance().sortAndRefreshMajorList_toGroup(groupId);
            }
        });
    }

    public synchronized Integer getGroupTop(String groupId) {
        return groupTops.get(groupId);
    }

    /**
     * Unlike setGroupTop, no UI refresh is posted here.
     */
    public synchronized void removeGroupTop(String groupId) {
        if (groupTops.containsKey(groupId)) {
            groupTops.remove(groupId);
        }

    }

    /**
     * Accepts only 0 or 1; each accepted call posts a full major-list re-sort, so queryUserInGroup
     * posts one per qualifying group.
     */
    public synchronized void setGroupType(String key, int type) {
        if (type < 0 || type > 1) {
            return;
        }
        groupTypes.put(key, type);
        MainThreadHandler.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                MsgPresenter.getInstance().sortAndRefreshMajorList();
            }
        });
    }

    public synchronized Integer getGroupType(String key) {
        return groupTypes.get(key);
    }

    public synchronized GroupDetailBo getGroupMainGroupDetailBo() {
        return mainGroupDetailBo;
    }

    /**
     * Ignores null; otherwise copies the group id, name, icon and level into the account info
     * before storing the detail, and getUserInfo() must be non-null. The account's primeFamilyId
     * comes from userInGroup, while isMainKingdom checks the stored detail through userId.
     */
    public synchronized void setGroupMainGroupDetailBo(GroupDetailBo detailBo) {
        if (detailBo == null) {
            return;
        }
        AccountManager.getInst().getAccountInfo().primeFamilyId = detailBo.getUserInfo().userInGroup;
        AccountManager.getInst().getAccountInfo().primeFamilyName = detailBo.getUserInfo().userNickName;
        AccountManager.getInst().getAccountInfo().primeFamilyIcon
            = detailBo.getUserInfo().icon;
        AccountManager.getInst().getAccountInfo().primeFamilyLevel = detailBo.getLevel();
        mainGroupDetailBo = detailBo;
        MainThreadHandler.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                MsgPresenter.getInstance().sortAndRefreshMajorList();
            }
        });
    }

    /**
     * Records the family as upgraded only when familyId equals the account's primeFamilyId;
     * TextUtils.equals is used, so two nulls match.
     */
    public void markUpgradeUnRead(String familyId) {
        if (TextUtils.equals(AccountManager.getInst().getAccountInfo().primeFamilyId, familyId)) {
            ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setFamilyUpgrade(familyId);
        }

    }

    /**
     * 家族升级信息已读时使用
     */

    public void markUpgradeRead() {
        ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setFamilyUpgrade("");
    }

    /**
     * 该用户是否在分组中
     */
    public void queryUserInGroup() {
        // Only groups with type 1 and user info are marked; nothing is cleared, so groups missing
        // from the reply keep whatever type was stored before.
        GroupPresenter.getInstance().getGroupListByUserId(AccountManager.getInst().getCurrentUserId(), new AsyncActionCallback() {

            @Override public void onResult(int status, Object obj) {
                if (status == 1 && obj instanceof List) {
                    List<GroupDetailBo> datas = (List<GroupDetailBo>) obj;
                    if (datas != null && datas.size() != 0) {
                        for (GroupDetailBo bo : datas) {
                            if (bo.getType() == 1) {
                                if (bo.getUserInfo() != null) {
                                    LetterDispatcher.this.setGroupType(bo.getUserInfo().userId, 1);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts a group-control notification with first argument 5, using the group id as both
     * userInGroup and userId; it honours shouldNotifyNow and isEnabled(4, id) but not the
     * account-level threshold.
     */
    public void tryToSendGroupControllerNotification(String userInGroup, String staticsTitle,
                                                     String userNickName, String content,
                                                     String icon, int type) {
        if (!shouldNotifyNow()) {
            return;
        }
        if (LetterHelpPresenter.getInstance().isEnabled(4, userInGroup)) {
            return;
        }

        UserInfo userInfo = new UserInfo();
        userInfo.userInGroup = userInGroup;
        userInfo.userId = userInGroup;
        userInfo.userNickName = userNickName;
        userInfo.icon = icon;
        userInfo.userType = 4;
        ApplicationDelegate.getCommonInfo().createLetterChatNoti(5, staticsTitle,
            "", content, userInfo, type
            , -1, "");
    }

    /**
     * Records the current time as a send, so call it once per actual send; each call takes a slot
     * in the 20-entry history.
     */
    public boolean isSendFrequent() {
        return sendPolicy.isSendFrequent(System.currentTimeMillis());
    }

    /**
     * Checks the history without recording, so it can be asked before a send whether the limit is
     * already reached.
     */
    public boolean sendFrequentBefore() {
        return sendPolicy.sendFrequentBefore(System.currentTimeMillis());
    }

    /**
     * Fetches group info, builds a type 1048617 group message with the activity content in extra1,
     * and sends it through sendMsg without a caller callback. A failed fetch retries after 3000 ms
     * while count is below 3: starting at 0, calls run with counts 0, 1, 2 and 3, so there are at
     * most four attempts.
     */
    public void sendFamilyActEndMessage(final FamilyActContent acontent, final int count) {
        GroupPresenter.getInstance().getGroupInfo(acontent.getGid(), new AsyncActionCallback() {

            @Override public void onResult(int status, Object obj) {
                if (status == 1 && obj instanceof GroupDetailBo) {
                    GroupDetailBo bo = (GroupDetailBo) obj;
                    UserInfo toUser = bo.getUserInfo();
                    final BaseMsg rmsg = LetterUtil.constructGroupMsg
                        (1048617, bo);
                    rmsg.extra1 = acontent.getContent();
                    rmsg.content =
                        ChatSDKUtil.getInstance().getChatInterface().getGroupMsgStringByType(1048617);
                    LetterDispatcher.this.sendMsg(rmsg, toUser, null);
                } else if (count < 3) {
                    // 获取失败时延迟重试
                    MainThreadHandler.postOnUiThreadDelayed(new Runnable() {

                        @Override public void run() {
                            sendFamilyActEndMessage(acontent, count + 1);
                        }

                    }, 3000);
                }
            }
        });
    }

    /**
     * Walks receivers from the last index to the first while holding the receivers lock; a
     * receiver returning 1 consumes the content, and the lower-indexed ones never see it.
     */
    public void dispatch(SittingRewardMsgContent entity) {
        synchronized (receivers) {
            new StringBuilder("LetterDispatcher::dispatch ").append(receivers.size());
            for (int i = receivers.size() - 1; i >= 0; i--) {
                int result = receivers.get(i).onReceive(entity);
                // if result 1 means next receiver have no chance to receive such msg
                if (result == 1) {
                    return;
                }
            }
        }
    }

    /**
     * Same reverse walk and stop-on-1 rule as the sitting-reward dispatch, under the receivers
     * lock.
     */
    public void dispatch(ChargePrizeMsgContent entity) {
        synchronized (receivers) {
            new StringBuilder("LetterDispatcher::dispatch ").append(receivers.size());
            for (int i = receivers.size() - 1; i >= 0; i--) {
                int result = receivers.get(i).onReceive(entity);
                // if result 1 means next receiver have no chance to receive such msg
                if (result == 1) {
                    return;
                }
            }
        }
    }

    /**
     * Every receiver is called with no early stop; ret keeps the result of the last one called, at
     * index 0, or 2 when there are no receivers, and is queued with the entity as a PureMsg.
     */
    public void dispatch(LetterSysMsgContent entity) {
        if (!LetterUtil.shouldDispatch(entity)) {
            return;
        }
        // Type 3 requests an effect list refresh with the argument 1500; types 10 and 11 replace
        // the content with a string from the chat interface before receivers see it.
        if (entity.type == 3) {
            ApplicationDelegate.getCommonInfo().refreshEffectList(1500);
        } else if (entity.type == 11 || entity.type == 10) {
            entity.content = ChatSDKUtil.getInstance().getChatInterface().getGroupMsgStringByType(entity.type);
        }
        // A non-empty show_window stores the entity's whole JSON as dialog info.
        if (!TextUtils.isEmpty(entity.show_window)) {
            ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setLetterDialogInfo(entity.getJsonString());
        }
        int ret = 2;
        synchronized (receivers) {
            int i = 0;
            for (i = receivers.size() - 1; i >= 0; i--) {
                ret = receivers.get(i).onReceive(entity);
            }
        }
        DataController.getInstance().enqueueReceived(new PureMsg(entity, ret));
        LogUtils.d("tryToSendNotification", "sysLetter offon" + entity.offon);
        // The do-while(false) lets each check break straight to the report step: no notification
        // when offon is 1, in the foreground, with official alerts off, with message alerts on and
        // getIsInNoDisturbTime false, or when the sender is marked system no-disturb. With message
        // alerts off the time check is skipped, whereas shouldNotifyNow would stop there.
        do {
            // ------------------------------------------------------------------
            if (entity != null && entity.offon == 1) {
                break;
            }
            if (isAppForeground()) {
                break;
            }

            boolean officialmsg = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication())
                .getOfficialLetterAlerts();
            if (!officialmsg) {
                break;
            }
            // ------------------------------------------------------------------
            if (notifiSettings.getNotifiMessageAlerts()) {
                int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                int minute = Calendar.getInstance().get(Calendar.MINUTE);
                // 免打扰
                if (!notifiSettings.getIsInNoDisturbTime(hourOfDay, minute)) {
                    break;
                }
            }
            if (notifiSettings.getIsSystemNoDisturb(entity.sid)) {
                break;
            }
            UserInfo userInfo = new UserInfo();
            userInfo.userId = entity.sid;
            userInfo.userNickName = ApplicationDelegate.getCommonInfo().getSysTitleName(userInfo.userId);
            userInfo.userType = 2;
            ApplicationDelegate.getCommonInfo()
                .createLetterChatNoti(1, userInfo.userNickName, "",
                    entity.content, userInfo, entity.type, -1, "");
        } while (false);

        // The tracking report runs whether or not a notification was shown.
        if (entity != null) {
            int subtype = LetterChatInfo.getTypeFromContent(entity);
            new DualTracerImpl("kewl_pmessage_re")
                    .setV("kid", entity.time)
                    .setV("type1", LetterUtil.getPmessage_re(entity.sid))
                    .setV("type2", entity.type)
                    .setV("type3", subtype)
                    .setV("source", LetterChatInfo.getReportSource(entity.extra1))
                    .setV("userid2", AccountManager.getInst().getCurrentUserId())
                    .report();
        }
        ApplicationDelegate.getCommonInfo().checkIsBadgeMsg(entity);
    }

}
