/*
 * Singleton hub for chat messages. Outgoing messages are prepared in prepareAndSend: mentions are
 * set, listeners are told the message is sending, it is tracked in pendingMessages and handed to
 * the IM client through sendToImManager, with video messages uploaded first. Incoming IM messages
 * enter onMessageReceived and are routed by content type to system-message handling, to invite and
 * reward dispatch over letterListeners, or to BaseMsg.onReceiveMessage, in some cases only after
 * the group's settings are fetched. The class also keeps per-group and per-user disturb maps, the
 * current group detail, a sliding-window send limiter, and the gates that decide whether a local
 * notification is shown. Within this class, both listener lists are changed and iterated only
 * inside blocks synchronized on the list itself.
 */
package app.letter.dispatch;

import com.app.letter.util.ChatSDKUtil;
import com.app.letter.util.LetterUtil;
import android.text.TextUtils;

import com.app.CalvaTraCommonFlavor;
import com.app.chatcommon.R;
import com.app.common.http.HttpManager;
import com.app.common.util.NetworkUtil;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.letter.data.DataController;
import com.app.letter.data.PureMsg;
import com.app.letter.data.UserInfo;
import com.app.letter.event.LetterDialogEvent;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.GroupTxtMsgContent;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.message.rong.LetterTxtMsgContent;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.letter.message.rong.notification.SelviTecInviteConnectBeamMessage;
import com.app.letter.message.rong.notification.CreateKingDomMsgContent;
import com.app.letter.message.rong.notification.BrabeZaUpLiveInviteMessage;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.chat.LetterChatInfo;
import com.app.live.utils.CommonsSDK;
import com.app.shortvideo.presenter.NormalVidInfo;
import com.app.shortvideo.presenter.VidInfo;
import com.app.user.account.AccountInfo;
import com.app.util.BugReportUtil;
import com.app.util.CloudConfigDefine;
import com.app.util.LogUtils;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.msgcontent.ChargePrizeMsgContent;
import com.torrovex.video.chat.msgcontent.SittingRewardMsgContent;
import com.torrovex.video.chat.wordcheck.WordChecker;
import com.app.game.match.api.GameInviteFriendRequest;
import com.live.imutil.IMManager;

import analytics.event.BatchEvent;
import analytics.EventBuilder;
import app.common.thread.MainThreadExecutor;
import app.context.AppState;
import app.data.LetterLogger;
import app.config.FeatureFlags;
import app.dynamic.feed.detail.FeedDetailModel;
import app.family.data.GroupEntry;
import app.gift2.SendGiftRequest;
import app.group.ConversationManager;
import app.group.GroupApi;
import app.group.MessageConfig;
import app.group.request.FamilyExpireRequest;
import app.group.request.PushDataRequest;

import app.letter.chat.BaseChatListener;
import app.letter.chat.MessageJsonUtil;
import com.app.letter.view.chat.LetterChatMessageHandler;
import app.live.config.HandlerPool;
import app.live.config.ToastUtils;
import app.net.callback.ResultCallback;
import app.prefs.AppPreferences;
import app.user.session.UserSession;

import de.greenrobot.event.EventBus;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LetterDispatcher {
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    public static LetterDispatcher instance = null;

    /**
     * Group id to disturb value. setGroupDisturb stores only 0 or 1. Every access goes through a
     * synchronized method, so it is guarded by the dispatcher's monitor.
     */
    public HashMap<String, Integer> groupDisturbs = new HashMap<>();
    /**
     * User id to disturb value. Like groupDisturbs, it holds only 0 or 1 and is touched only from
     * synchronized methods.
     */
    public HashMap<String, Integer> userDisturbStatus = new HashMap<>();

    /**
     * Starts as an empty detail so readers rarely see null. setGroupDetail replaces it and ignores
     * null. isCurrentGroup and getCurrentGroupId read it and fall back to the account's
     * primeFamilyId.
     */
    public GroupDetailBo groupDetail = new GroupDetailBo();
    public static String TAG = "LetterDispatcher";
    /**
     * The limiter reports over-limit once 20 recorded sends fall within MSG_INTERVAL, which is
     * 60000 ms.
     */
    private static final int MAX_MSG_PER_MIN = 20;
    private static final int MSG_INTERVAL = 60 * 1000;

    /**
     * Interval in seconds taken from a successful FamilyExpireRequest. The value 0 makes isSyncDue
     * true on every check. lastSyncTime holds the wall-clock milliseconds of that success.
     */
    public long syncIntervalSeconds = 0;
    public long lastSyncTime = 0;
    /**
     * Outgoing messages still in flight, keyed by BaseMsg.getKey(). prepareAndSend adds an entry
     * before any send path, and every outcome removes it again: IM success or error, an upload
     * result, a video parse failure, or blocked words. A second message with the same key replaces
     * the first. hasPending and cancelPending look keys up as fromUid followed by toUid.
     */
    public final ConcurrentHashMap<String, BaseMsg> pendingMessages = new ConcurrentHashMap<>();

    public final MessageRateLimiter rateLimiter = new MessageRateLimiter();

    /**
     * Sliding window over the timestamps of the most recent sends. The timestamps sit in a fair
     * bounded queue of capacity MAX_MSG_PER_MIN with the oldest at the head. A full queue whose
     * oldest stamp is under 60000 ms old means the limit is hit.
     */
    public class MessageRateLimiter {
        public ArrayBlockingQueue<Long> timestamps = new ArrayBlockingQueue<>(MAX_MSG_PER_MIN, true);

        /**
         * Read-only check that records nothing. Example: the queue holds 20 stamps and the oldest
         * is 0. At current 59999 the method returns true; at current 60000 it returns false. With
         * 19 or fewer stamps it always returns false.
         */
        public boolean isOverLimit(long current) {
            Long first = timestamps.peek();
            if (timestamps.size() < MAX_MSG_PER_MIN) return false;
            return first != null && current - first < MSG_INTERVAL;
        }

        /**
         * Records the send and then checks it. first is the head before recording. When the queue
         * is full, that head is evicted so the new stamp fits, and it is still used for the
         * comparison. Example: starting empty, the 20th call within 60 s fills the queue and
         * returns true, because its first is the oldest of the earlier 19. Once the queue is full,
         * a call returns true when it and the 20 calls before it span less than 60000 ms.
         */
        public boolean recordAndCheck(long current) {
            Long first = timestamps.peek();
            if (!timestamps.offer(current)) {
                timestamps.poll();
                timestamps.offer(current);
            }
            if (timestamps.size() < MAX_MSG_PER_MIN) return false;
            return first != null && current - first < MSG_INTERVAL;
        }
    }

    /**
     * letterListeners receive incoming content. addListener can put a listener at the front, which
     * changes its position in both forward and reverse dispatch loops. groupListeners receive
     * sending-state updates through handleBaseMsg and are attached to outgoing messages through
     * setSessionList.
     */
    public ArrayList<MessageReceiver> letterListeners = new ArrayList<>();
    public List<LetterMsgCallback> groupListeners = new ArrayList<>();

    /**
     * Read once, when the dispatcher is constructed. sendLetterNotification compares the account
     * level against it.
     */
    public int levelToMessage = CloudConfigDefine.getLevelToMessage();

    public ChatSettings chatSettings;

    public IMManager.IMClient chatConfig;

    /**
     * Both collaborators are fetched once here and reused for the dispatcher's lifetime;
     * chatConfig is the client every outgoing IM send goes through.
     */
    public LetterDispatcher() {
        chatSettings = ChatSettings.getInstance(AppState.getApplication());
        chatConfig = IMManager.getClient();
    }

    /**
     * Creation is guarded by a lock on the TAG string so only one instance is built. Later calls
     * return that same instance.
     */
    public static LetterDispatcher getInstance() {
        synchronized (TAG) {
            if (instance == null) {
                instance = new LetterDispatcher();
            }
        }
        return instance;
    }

    /**
     * Example: an interval of 300 s with the last sync 200 s ago gives 200 >= 300, which is false.
     * After 300 s or more it returns true. Elapsed time is truncated to whole seconds.
     */
    public boolean isSyncDue() {
        if (syncIntervalSeconds == 0) return true;
        long elapsed = (System.currentTimeMillis() - lastSyncTime) / 1000;
        return elapsed >= syncIntervalSeconds;
    }

    /**
     * When this returns true, onMessageReceived drops group notification contents and incoming
     * group messages.
     */
    public boolean isSdkReady() {
        return CommonsSDK.isAltFlavor();
    }

    public void clearCachedGroupId() {
        AppPreferences.initInstance(AppState.getApplication()).setGidFamilyUpgrade("");
    }

    /**
     * The id is stored only when it equals the account's primeFamilyId; any other id, including
     * null, leaves the preference untouched.
     */
    public void refreshIfCurrentGroup(String gid) {
        if (!TextUtils.equals(UserSession.getInstance().getCurrentAccount().primeFamilyId, gid)) return;
        AppPreferences.initInstance(AppState.getApplication()).setGidFamilyUpgrade(gid);
    }

    /**
     * A listener already present is ignored. With post set, the listener goes to the front: the
     * reverse loops in the dispatch methods reach it last, and the forward loop in
     * handleSysMessage reaches it first.
     */
    public void addListener(MessageReceiver l, boolean post) {
        synchronized (letterListeners) {
            if (!letterListeners.contains(l)) {
                if (post)
                    letterListeners.add(0, l);
                else
                    letterListeners.add(l);
            }
        }

    }

    public void addGroupListener(LetterMsgCallback l) {
        synchronized (groupListeners) {
            if (!groupListeners.contains(l)) {
                groupListeners.add(l);
            }
        }
    }

    public synchronized void clearGroupDisturb(String gid) {
        if (groupDisturbs.containsKey(gid)) {
            groupDisturbs.remove(gid);
        }
    }

    /**
     * Builds one batch analytics event from the message. kid is the message time. type1 is derived
     * from sid, type2 is the raw type, type3 is derived from the content, and source is derived
     * from extra1. The current user id is added, and the event is sent right away.
     */
    public final void reportSysMessage(LetterSysMsgContent msgContent) {
        if (msgContent == null) return;

        int type3 = LetterChatInfo.getTypeFromContent(msgContent);
        BatchEvent mEventManager = EventBuilder.createBatch("kewl_pmessage_re");
        mEventManager.putString("kid", msgContent.time);
        mEventManager.put("type1", LetterUtil.getPmessage_re(msgContent.sid));
        mEventManager.put("type2", msgContent.type);
        mEventManager.put("type3", type3);
        mEventManager.putString("source", LetterChatInfo.getReportSource(msgContent.extra1));
        mEventManager.putString("userid2", UserSession.getInstance().getUserId());
        mEventManager.send();
    }

    /**
     * Clearing the interval makes the next isSyncDue true, so the next send to the current group
     * triggers refreshGroupStatus.
     */
    public void resetSyncInterval() {
        syncIntervalSeconds = 0;
    }

    /**
     * retryCount travels inside the GroupDetailCallback. On failure, that callback reschedules
     * this method through RetryFetchRunnable with the count increased by one.
     */
    public void fetchGroupDetailWithRetry(GroupEntry data, int retryCount) {
        GroupApi.getInstance().requestGroupBo(data.getGroupId(), new GroupDetailCallback(this, data, retryCount));
    }

    /**
     * Checks the limiter without recording a send; isThrottledNow is the variant that records.
     */
    public boolean isThrottled() {
        return rateLimiter.isOverLimit(System.currentTimeMillis());
    }

    /**
     * The message gets the session listeners and the sender's status before the request goes out,
     * so the state changes below reach those listeners.
     */
    public void sendMsgToServer(final BaseMsg msg, UserInfo senderInfo, String groupId) {
        msg.setSessionList(groupListeners);
        msg.onUserStatusChanged(senderInfo, false);

        // The game invite request: the game id travels as groupId, the friend is the receiver.
        GameInviteFriendRequest request = new GameInviteFriendRequest() { };
        request.timestamp = msg.sendTime;
        request.gameId = groupId;
        request.friendUid = msg.rid;
        request.addSignature();
        request.setCallback(new ResultCallback() {
            @Override
            public void onResult(final int code, Object object) {
                // On code 1 the result is read as a Boolean. True refreshes the message, and false
                // leaves it unchanged. Any other code marks the message failed with 261.
                if (code == 1) {
                    Boolean isResult = (Boolean) object;
                    if (isResult) {
                        msg.onRefresh();
                    }
                } else {//fail
                    msg.onCallStateChanged(261, false, null);
                }
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * Sends a gift request built from cid, the receiver id and count as text. The caller's
     * callback always gets the raw result first. After that, the message state is derived from it.
     */
    public void sendWithServerCheck(final String cid, int count, final BaseMsg msg, UserInfo userInfo, final ResultCallback callback, String token) {
        msg.setSessionList(groupListeners);
        msg.onUserStatusChanged(userInfo, false);

        SendGiftRequest request = new SendGiftRequest(1, cid, msg.rid, "2", "201", count + "", null, null, new ResultCallback() {
            @Override
            public void onResult(int code, Object object) {
                callback.onResult(code, object);
                if (code == 1) {
                    SendGiftRequest.SendGiftResponse response = (SendGiftRequest.SendGiftResponse) object;
                    // Server status mapping: 1 refreshes, 0 gives 272, 50005 gives 258, 50006
                    // gives 259 and 50007 gives 273. Any other status, or a non-1 request code,
                    // gives 261. Example: status 50006 marks the message 259.
                    if (response.status == 1) {
                        msg.onRefresh();
                    } else if (response.status == 0) {
                        msg.onCallStateChanged(272, false, null);
                    } else if (response.status == 50005) {
                        msg.onCallStateChanged(258, false, null);
                    } else if (response.status == 50006) {
                        msg.onCallStateChanged(259, false, null);
                    } else if (response.status == 50007) {
                        msg.onCallStateChanged(273, false, null);
                    } else {
                        msg.onCallStateChanged(261, false, null);
                    }
                } else {//fail
                    msg.onCallStateChanged(261, false, null);
                }
            }
        }, token, false);
        HttpManager.getInstance().send(request);
    }

    public void validateAndSend(final PushDataRequest request, final UserInfoProvider userInfoProvider) {
        // Without a network connection nothing is sent. The request is time-stamped and reported
        // to the provider as 257 at once.
        if (!NetworkUtil.isNetworkAvailable(AppState.getApplication())) {
            request.setTime(System.currentTimeMillis());
            userInfoProvider.getUserInfo(257, request);
            return;
        }

        // Only requests with type3 == 1 are word-checked. A hit is stamped and reported as 281,
        // and a toast is shown; the request is not sent.
        if (containsBadWords(request)) {
            request.setTime(System.currentTimeMillis());
            userInfoProvider.getUserInfo(281, request);
            ToastUtils.showToastFromRes(AppState.getApplication(), R.string.contain_bad_words, 0);
            return;
        }

        request.setCallback(new ResultCallback() {
            @Override
            public void onResult(final int errorCode, Object object) {
                // Transport codes 2, 261 and 260 are reported as 257, 261 and 260, each with a
                // fresh timestamp and a bug report with code 2015. Every other code falls through
                // to the string result code below.
                if (errorCode == 2) {
                    request.setTime(System.currentTimeMillis());
                    userInfoProvider.getUserInfo(257, request);
                    BugReportUtil.reportBug(2015, 0, String.valueOf(errorCode));

                } else if (errorCode == 261) {
                    request.setTime(System.currentTimeMillis());
                    userInfoProvider.getUserInfo(261, request);
                    BugReportUtil.reportBug(2015, 0, String.valueOf(errorCode));
                } else if (errorCode == 260) {
                    request.setTime(System.currentTimeMillis());
                    userInfoProvider.getUserInfo(260, request);
                    BugReportUtil.reportBug(2015, 0, String.valueOf(errorCode));
                } else {
                    // The result code string is mapped as follows: "200" to 262, "1" to 259, "2"
                    // to 258, "4" to 264, "5" to 277, "6" to 278, "7" to 279 and "8" to 280.
                    // Anything else also maps to 262. Example: "5" reports 277. Every code except
                    // "200" also files a bug report. These branches do not re-stamp the request
                    // time.
                    String resultCode = (String) object;

                    String logStr = "resultCode = " + resultCode;

                    if ("200".equals(resultCode)) {
                        userInfoProvider.getUserInfo(262, request);
                    } else if ("1".equals(resultCode)) {
                        userInfoProvider.getUserInfo(259, request);
                    } else if ("2".equals(resultCode)) {
                        userInfoProvider.getUserInfo(258, request);
                    } else if ("4".equals(resultCode)) {
                        userInfoProvider.getUserInfo(264, request);
                    } else if ("5".equals(resultCode)) {
                        userInfoProvider.getUserInfo(277, request);
                    } else if ("6".equals(resultCode)) {
                        userInfoProvider.getUserInfo(278, request);
                    } else if ("7".equals(resultCode)) {
                        userInfoProvider.getUserInfo(279, request);
                    } else if ("8".equals(resultCode)) {
                        userInfoProvider.getUserInfo(280, request);
                    } else {
                        userInfoProvider.getUserInfo(262, request);
                    }
                    if (!"200".equals(resultCode)) {
                        BugReportUtil.reportBug(2015, 0, resultCode);
                    }
                }

            }
        });

        HttpManager.getInstance().send(request);
    }

    /**
     * Prepares one outgoing message and hands it to the IM client. Video messages that need an
     * upload are sent only after it finishes. The caller's callback may be null on most paths, and
     * it receives progress, success and error from whichever path runs.
     */
    public void prepareAndSend(final BaseMsg msg, final UserInfo userInfo,
                               final IMManager.SendCallback callback) {

        if (msg == null) {
            return;
        }

        //  Deal with hidden notifications
        if (msg.type == 1048587) {
            // Only type 1048587 is sent as hidden. Every other type is reset to 0, so a reused
            // message does not keep an old flag.
            msg.isHiddenNotify = 1;
        } else {
            msg.isHiddenNotify = 0;
        }

        // Swaps relation values 50001 and 50003 and leaves all other values alone. Example: 50001
        // becomes 50003, and a second call would turn it back.
        if (msg.relation == 50001) {
            msg.relation = 50003;
        } else if (msg.relation == 50003) {
            msg.relation = 50001;
        }

        // only static members are called on this reference
        MessageJsonUtil letterJsonUtils = null;
        MessageContent content = letterJsonUtils.buildMessageContent(msg);
        // These two calls run before the null-content check, so even a message that cannot be
        // built is attached to the session listeners.
        msg.setSessionList(groupListeners);
        msg.onUserStatusChanged(userInfo, false);

        // With null content nothing else happens: no sending state is posted, no pending entry is
        // added and the callback is never invoked.
        if (content != null) {
            Conversation.ConversationType conversationType;
            String conversationId;
            String contentText;
            // Group messages go to the GROUP conversation of gid, with push text "gname", a
            // newline, then "uname:content". Private messages go to rid with push text
            // "uname:content". Each branch sets its own notification title and icon in extraText2
            // and extraText3.
            if (msg instanceof GroupMsg) {
                conversationType = Conversation.ConversationType.GROUP;
                GroupMsg groupMsg = (GroupMsg) msg;
                conversationId = ((GroupMsg) msg).gid;
                contentText = msg.gname + "\n" + msg.uname + ":" + msg.content;

                msg.extraText3 = groupMsg.gicon;
                if (isCurrentGroup(groupMsg.gid)) {
                    msg.extraText2 = AppState.getAppContext().getString(R.string.you_have_got_kingdom_message);
                } else {
                    msg.extraText2 = AppState.getAppContext().getString(R.string.you_have_got_fam_message);
                }

            } else {//private
                conversationType = Conversation.ConversationType.PRIVATE;
                conversationId = msg.rid;
                contentText = msg.uname + ":" + msg.content;
                msg.extraText2 = AppState.getAppContext().getString(R.string.you_have_a_new_message);
                msg.extraText3 = msg.face;
            }

            // Text longer than 90 characters keeps its first 91 and gets "..." appended. Example:
            // 100 characters become 94. Text of exactly 90 characters, empty text and null are
            // left as they are.
            final String sendContent = !TextUtils.isEmpty(contentText) && contentText.length() > 90
                    ? contentText.substring(0, 91) + "..." : contentText;

            // Built from the message as it is now. The upload path rebuilds it after extra1 has
            // been replaced with the uploaded video info.
            String extra = letterJsonUtils.buildMessageExtraJson(msg);

            // atAll wins over a user list. A PART mention is set only for a non-empty id list;
            // otherwise the content gets no mention info.
            if (msg.atAll) {
                content.setMentionedInfo(new MentionedInfo(MentionedInfo.MentionedType.ALL, null, null));
            } else {
                List<String> uids = msg.atUserIds;
                if (uids != null && uids.size() != 0) {
                    content.setMentionedInfo(new MentionedInfo(MentionedInfo.MentionedType.PART, uids, null));
                }
            }

            // set sending state
            synchronized (groupListeners) {
                // Every session listener sees state 265 with progress 0 before any branch below
                // runs.
                for (LetterMsgCallback l : groupListeners) {
                    l.handleBaseMsg(msg, 265, 0);
                }
            }

            String pendingKey = msg.getKey();
            // Registered before branching so that cancelPending can find the message while its
            // upload runs. Each terminal branch below removes it again.
            pendingMessages.put(pendingKey, msg);

            // These three types carry video info in extra1. A video needing upload is sent only
            // after the upload succeeds; otherwise it is sent at once with the extra built above.
            if (msg.type == 14
                    || msg.type == 1048590
                    || msg.type == 1048593) {
                NormalVidInfo vidInfo = letterJsonUtils.parseNormalVidInfo(msg.extra1);
                if (vidInfo != null) {
                    if (vidInfo.needsUpload()) {
                        Conversation.ConversationType toImType = conversationType;
                        String id = conversationId;
                        vidInfo.prepareUpload(new VidInfo.UploadListener() {
                            @Override
                            public void onSuccess(FeedBO bo) {
                                boolean cancelled;
                                // The cancel flag is read and the entry removed under the same
                                // lock cancelPending holds. A cancel either sets the flag before
                                // this read, or finds no entry afterwards and returns false.
                                synchronized(pendingMessages) {
                                    cancelled = msg.isCancelled.get();
                                    pendingMessages.remove(msg.getKey());
                                }
                                // A cancelled upload sends nothing and calls no callback;
                                // listeners keep the last sending state they were given.
                                if (cancelled) return;
                                // The message extra is rebuilt from the uploaded video info, and
                                // the extra string passed on is built from it.
                                msg.extra1 = letterJsonUtils.buildNormalVidJson(
                                        vidInfo);
                                // Uses the conversation type and id captured before the upload
                                // started.
                                sendToImManager(toImType,
                                        id,
                                        content,
                                        sendContent,
                                        letterJsonUtils.buildMessageExtraJson(msg),
                                        msg.rproject,
                                        msg.snsId,
                                        msg,
                                        callback);
                            }

                            @Override
                            public void onProgress(int percent) {
                                // Upload progress is forwarded the same way as IM send progress:
                                // to the caller and to every session listener as state 265.
                                if (callback != null) {
                                    callback.onProgress(percent);
                                }
                                // set sending state
                                synchronized (groupListeners) {
                                    for (LetterMsgCallback l : groupListeners) {
                                        l.handleBaseMsg(msg, 265, percent);
                                    }
                                }
                            }

                            @Override
                            public void onError(VidInfo.ErrorCode errorCode) {
                                String logStr = " errorCode " + errorCode.toString();
                                boolean cancelled;
                                synchronized(pendingMessages) {
                                    cancelled = msg.isCancelled.get();
                                    pendingMessages.remove(msg.getKey());
                                }
                                if (cancelled) return;
                                // Upload failure marks the message 261 and gives the callback
                                // UNKNOWN. onErrorMessage below does the same, but with a null
                                // error code.
                                msg.onCallStateChanged(261, false, null);
                                if (callback != null) callback.onError(null, RongIMClient.ErrorCode.UNKNOWN);
                            }

                            @Override
                            public void onErrorMessage(String s) {
                                boolean cancelled;
                                synchronized(pendingMessages) {
                                    cancelled = msg.isCancelled.get();
                                    pendingMessages.remove(msg.getKey());
                                }
                                if (cancelled) return;
                                msg.onCallStateChanged(261, false, null);
                                if (callback != null) callback.onError(null, null);
                            }

                            @Override
                            public void onPublishing() {

                            }
                        });
                    } else {
                        sendToImManager(conversationType,
                                conversationId,
                                content,
                                sendContent,
                                extra,
                                msg.rproject,
                                msg.snsId,
                                msg,
                                callback);
                    }
                } else {
                    // Debug builds fail fast when the video extra cannot be parsed; other builds
                    // send nothing and report the message as failed.
                    pendingMessages.remove(pendingKey);
                    if (FeatureFlags.isDebug) {
                        throw new IllegalArgumentException("vidJsonStr null");
                    }
                    // This point is reached only when the debug flag is off, because in debug
                    // builds the throw above ends the send first.
                    msg.onCallStateChanged(261, false, null);
                    if (callback != null) callback.onError(null, RongIMClient.ErrorCode.UNKNOWN);
                }
            } else {
                // check if contain bad words
                if (containsBadWordsInMsg(msg)) {
                    // A blocked message never reaches the IM client. It leaves the pending map,
                    // the callback gets RC_MSG_BLOCKED_SENSITIVE_WORD, the message is marked 281
                    // and a toast is shown.
                    pendingMessages.remove(pendingKey);
                    callback.onError(null, RongIMClient.ErrorCode.RC_MSG_BLOCKED_SENSITIVE_WORD);
                    msg.onUserStatusChanged(userInfo, false);
                    int retCode = 281;
                    msg.onCallStateChanged(retCode, false, null);
                    ToastUtils.showToastFromRes(AppState.getApplication(), R.string.contain_bad_words, 0);
                } else {
                    sendToImManager(conversationType,
                            conversationId,
                            content,
                            sendContent,
                            extra,
                            msg.rproject,
                            msg.snsId,
                            msg,
                            callback);
                }
            }
        }
    }

    /**
     * Final step of every send path. It may first trigger a group status refresh, then sends
     * through the IM client. It turns the client's callbacks into message state, pending-map
     * cleanup and caller notifications.
     */
    public final void sendToImManager(Conversation.ConversationType conversationType,
                                 String conversationId, MessageContent content,
                                 String sendContent, String extra, String pushConfig,
                                 String snsId,
                                 final BaseMsg msg, final IMManager.SendCallback callback) {
        // The content may be swapped here for a video message form before sending.
        content = ChatUtils.toVideoMessageIfNeeded(content);
        boolean isGroupChat = conversationType != null && conversationType == Conversation.ConversationType.GROUP;
        /// if this msg send to current chat group
        if (isGroupChat && isCurrentGroup(conversationId)) {
            if (isSyncDue()) {
                refreshGroupStatus(conversationId);
            }
        }
        chatConfig.sendMessageWithPush(conversationType,
                conversationId,
                content,
                sendContent,
                extra,
                pushConfig,
                snsId,
                new IMManager.SendCallback() {

                    @Override
                    public void onProgress(int progress) {
                        if (callback != null) {
                            callback.onProgress(progress);
                        }
                        // set sending state
                        synchronized (groupListeners) {
                            for (LetterMsgCallback l : groupListeners) {
                                l.handleBaseMsg(msg, 265, progress);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Message message) {
                        // On success the message is refreshed and leaves the pending map before
                        // the caller's callback runs.
                        msg.onRefresh();
                        pendingMessages.remove(msg.getKey());
                        if (callback != null) {
                            callback.onSuccess(message);
                        }
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        if (errorCode != null) {
                            LogHelper.fd("LETTER", errorCode.name() + errorCode.getMessage());
                        }

                        // A null error code, or any code other than the two checked, fails the
                        // message with 261. GROUP_DISBANDED keeps its own value; REJECTED_BY_BLACKLIST becomes
                        // 258.
                        int retCode = 261;
                        if (errorCode != null && LetterChatMessageHandler.ERROR_CODE_GROUP_DISBANDED == errorCode.getValue()) {
                            retCode = errorCode.getValue();
                        } else if (errorCode != null && LetterChatMessageHandler.ERROR_CODE_REJECTED_BY_BLACKLIST == errorCode.getValue()) {
                            retCode = 258;
                        }
                        // The message is marked failed before it leaves the pending map and before
                        // the caller's callback runs.
                        msg.onCallStateChanged(retCode, false, null);
                        pendingMessages.remove(msg.getKey());
                        if (callback != null) {
                            callback.onError(message, errorCode);
                        }

                    }
                });
    }

    /**
     * On code 1 the result becomes the new interval in seconds, and the current time is recorded
     * as the last sync. Any other code leaves both values, so isSyncDue keeps its previous answer.
     */
    public void refreshGroupStatus(String gid) {
        FamilyExpireRequest expRequest = new FamilyExpireRequest(gid, new ResultCallback() {
            @Override
            public void onResult(int code, Object object) {
                if (code != 1) {
                    return;
                }
                syncIntervalSeconds = (long) object;
                lastSyncTime = System.currentTimeMillis();
            }
        });
        HttpManager.getInstance().send(expRequest);
    }

    /**
     * Only messages whose tag is "1" are posted to the default EventBus; null messages and all
     * other tags are skipped.
     */
    public final void postToEventBus(BaseMsg msg) {

        if (msg == null) return;
        if ("1".equals(msg.tag)) {
            EventBus.getDefault().post(msg);
        }
    }

    /**
     * Null is ignored. Otherwise the account's prime family fields are copied from the detail's
     * userInfo, which holds the group's id in userId, and from its level. Then the detail replaces
     * the stored one, and a conversation list refresh is posted to the main thread.
     */
    public synchronized void setGroupDetail(GroupDetailBo groupDetail) {
        if (groupDetail == null) {
            return;
        }
        // update user's current family
        UserSession.getInstance().getCurrentAccount().primeFamilyId = groupDetail.getUserInfo().userId;
        UserSession.getInstance().getCurrentAccount().primeFamilyName = groupDetail.getUserInfo().userNickName;
        UserSession.getInstance().getCurrentAccount().primeFamilyIcon = groupDetail.getUserInfo().icon;
        UserSession.getInstance().getCurrentAccount().primeFamilyLevel = groupDetail.getLevel();

        this.groupDetail = groupDetail;

        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                ConversationManager.getInstance().refreshAdapter();
            }
        });
    }

    /**
     * Returns null for a group with no stored value.
     */
    public synchronized Integer getGroupDisturb(String gid) {
        return groupDisturbs.get(gid);
    }

    /**
     * Only 0 and 1 are stored. Any other value is dropped without posting anything. A stored value
     * also posts selectSession for that group to the main thread.
     */
    public synchronized void setGroupDisturb(final String gid, int disturb) {
        if (disturb >= 0 && disturb <= 1) {
            groupDisturbs.put(gid, disturb);
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    ConversationManager.getInstance().selectSession(gid);
                }
            });
        }
    }

    /**
     * Returns null for a user with no stored value.
     */
    public synchronized Integer getUserDisturb(String uid) {
        return userDisturbStatus.get(uid);
    }

    /**
     * Only 0 and 1 are stored, and a store posts a conversation list refresh to the main thread.
     * Other values change nothing.
     */
    public synchronized void setUserDisturb(final String uid, int disturb) {
        if (disturb >= 0 && disturb <= 1) {
            userDisturbStatus.put(uid, disturb);
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    ConversationManager.getInstance().refreshAdapter();
                }
            });
        }
    }

    /**
     * Shows nothing when canSendNotification fails, or when MessageConfig.isAllowed(4, sid)
     * returns true. Otherwise a type-4 UserInfo is built for sid, with title as nickname and
     * content as icon, and passed on with kind 5 and the ticker text.
     */
    public void sendSystemNotification(String sid, String gid, String title, String tickerText, String content, int sourceType) {
        if (!canSendNotification()) return;

        if (MessageConfig.getInstance().isAllowed(4, sid)) return;

        UserInfo info = new UserInfo();
        info.userId = sid;
        info.userId = sid;
        info.userNickName = title;
        info.icon = content;
        info.userType = 4;
        AppState.getActions().createLetterChatNoti(5, gid, "", tickerText, info, sourceType, -1, "");
    }

    public void sendGroupNotification(GroupMsg msg) {
        // Stops on null, when notifications are gated off, or when MessageConfig.isAllowed(4, gid)
        // returns true.
        if (msg == null || !(msg instanceof GroupMsg)) return;

        if (!canSendNotification()) return;

        if (MessageConfig.getInstance().isAllowed(4, msg.gid)) return;

        // The default title depends on whether gid is the current group. A non-empty extraText2
        // replaces it, and type 1048614 replaces the body with the daily family push text.
        String title;
        if (isCurrentGroup(msg.gid)) {
            title = AppState.getAppContext().getString(R.string.you_have_got_kingdom_message);
        } else {
            title = AppState.getAppContext().getString(R.string.you_have_got_fam_message);
        }
        UserInfo info = new UserInfo();
        info.userId = msg.gid;
        info.groupId = msg.gid;
        info.userNickName = msg.uname;
        info.icon = msg.gicon;
        info.level = msg.level;
        info.followStatus = msg.relation;
        info.verifyType = msg.verify;
        info.userType = 4;

        String content = msg.content;
        if (msg.type == 1048614) {
            content = AppState.getApplication().getString(R.string.family_daily_push);
        }

        if (!TextUtils.isEmpty(msg.extraText2)) {
            title = msg.extraText2;
        }

        AppState.getActions().createLetterChatNoti(4, title, msg.extraText4, content, info, msg.type, -1, "");
    }

    /**
     * Gates, in order: either ChatRules flag set, then canSendNotification, then a type-26 extra
     * whose JSON "type" is 2. An extra that fails to parse is only logged, and the notification
     * goes on.
     */
    public void sendLetterNotification(LetterMsg msg, int sourceType) {
        if (ChatRules.forceChatEnabled || ChatRules.chatEnabled) return;

        if (!canSendNotification()) return;

        if (msg.type == 26 && !TextUtils.isEmpty(msg.extra)) {
            try {
                JSONObject mJson = new JSONObject(msg.extra);
                int type = mJson.getInt("type");
                if (type == 2) {
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Type 24 skips both checks below. For other types, a non-alt flavor in dark mode with
        // account level below levelToMessage shows nothing, and MessageConfig.isAllowed(1, sid)
        // returning true also shows nothing.
        if (msg.type != 24) {
            if (!CommonsSDK.isAltFlavor() && CalvaTraCommonFlavor.isDarkMode() && UserSession.getInstance().getCurrentAccount().level < levelToMessage) {
                return;
            }

            if (MessageConfig.getInstance().isAllowed(1, msg.sid)) {
                return;
            }
        }

        UserInfo info = new UserInfo();
        info.userId = msg.sid;
        // Room mode A relations always use face as the icon. Other relations prefer extraText3 and
        // fall back to face when it is empty.
        String avatarFace = TextUtils.isEmpty(msg.extraText3) ? msg.face : msg.extraText3;
        info.userNickName = msg.uname;
        info.icon = AccountInfo.isRoomModeA(msg.relation) ? msg.face : avatarFace;
        info.level = msg.level;
        info.followStatus = msg.relation;
        info.verifyType = msg.verify;
        info.userType = 1;

        // Types 28 and 47 report an invite built from the vid and count parsed from extra, and
        // also pass their raw extra on with the notification.
        if (msg.type == 28 || msg.type == 47) {
            String vid = MessageJsonUtil.parseVid(msg.extra);
            int count = MessageJsonUtil.parseLetterCount(msg.extra);
            String sid = msg.sid;
            ChatSDKUtil.getInstance().getChatInterface().reportkewl_mliveroom_invite(sid, vid, UserSession.getInstance().getUserId(),
                            0, 0, 0, 0, 8, 0, count);
        }

        String extraInfo = "";
        if (msg.type == 28 || msg.type == 47) {
            extraInfo = msg.extra;
        }

        String showNameMtl = msg.extraText4;
        // Type 24 from a relation outside room mode A is shown without the extraText4 name.
        if (!AccountInfo.isRoomModeA(msg.relation) && msg.type == 24) {
            showNameMtl = "";
        }

        String title = msg.uname;
        if (!TextUtils.isEmpty(msg.extraText2)) {
            title = msg.extraText2;
        }

        AppState.getActions().createLetterChatNoti(2, title, showNameMtl, msg.content, info, msg.type, sourceType, extraInfo);
    }

    /**
     * Gates for system letters: offon == 1, any active activity, or the official-letter switch
     * being off. Unlike canSendNotification, a disabled chat feature does not block here; it only
     * skips the quiet-hours check. Finally, isSwitchOn(sid) being true also shows nothing.
     */
    public final void sendSysNotification(LetterSysMsgContent msg) {
        LogUtils.d("tryToSendNotification", "sysLetter offon" + msg.offon);
        if (msg != null && msg.offon == 1) {
            return;
        }
        if (isActivityActive()) {
            return;
        }
        if (!AppPreferences.initInstance(AppState.getApplication()).isNotifiOfficialLetterOpened()) {
            return;
        }

        if (chatSettings.isFeatureEnabled()) {
            // check if current time is out of quiet hours
            int currentHours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            int currentMinutes = Calendar.getInstance().get(Calendar.MINUTE);
            if (!chatSettings.isOutsideQuietHours(currentHours, currentMinutes)) {
                return;
            }
        }

        // check if system message is switched off
        if (chatSettings.isSwitchOn(msg.sid)) {
            return;
        }

        // The sender's display name comes from the system title lookup for sid, and the
        // notification is shown with kind 1.
        UserInfo info = new UserInfo();
        info.userId = msg.sid;
        info.userNickName = AppState.getActions().getSysTitleName(info.userId);
        info.userType = 2;
        AppState.getActions().createLetterChatNoti(1, info.userNickName, "", msg.content, info, msg.type, -1, "");
    }

    /**
     * Notifications are allowed only when no activity is counted as active, the chat feature is
     * enabled and the current time lies outside quiet hours. Example: a disabled feature returns
     * false before the clock is read.
     */
    public final boolean canSendNotification() {
        if (isActivityActive()) {
            return false;
        }

        if (!chatSettings.isFeatureEnabled()) {
            return false;
        }

        // check if current time is out of quiet hours
        int currentHours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int currentMinutes = Calendar.getInstance().get(Calendar.MINUTE);
        if (!chatSettings.isOutsideQuietHours(currentHours, currentMinutes)) {
            return false;
        }
        return true;
    }

    public boolean isActivityActive() {
        // The count comes from getActStatusNumber(2); any value above zero counts as active.
        int actCount = AppState.getActions().getActStatusNumber(2);
        if (actCount > 0) {
            return true;
        }
        return false;
    }

    /// is this group the current group which user belong to
    public boolean isCurrentGroup(String gid) {
        // Two ways to match. The first is the stored detail's group id with prime == 1. The second
        // is a non-empty gid equal to the account's primeFamilyId. Example: a detail with prime 0
        // still matches when the account's primeFamilyId equals gid.
        return (groupDetail != null && groupDetail.getUserInfo() != null && groupDetail.getUserInfo().userId != null && groupDetail.getUserInfo().userId.equals(gid) && groupDetail.getPrime() == 1)
                || (!TextUtils.isEmpty(gid) && gid.equals(UserSession.getInstance().getCurrentAccount().primeFamilyId));
    }

    /**
     * Removes the first equal entry only. addListener never stores duplicates, so at most one
     * entry matches.
     */
    public void removeListener(MessageReceiver l) {
        synchronized (letterListeners) {
            Iterator<MessageReceiver> it = letterListeners.iterator();
            while (it.hasNext()) {
                MessageReceiver q = it.next();
                if (q != null && q.equals(l)) {
                    it.remove();
                    break;
                }
            }
        }
    }

    public void removeGroupListener(LetterMsgCallback l) {
        synchronized (groupListeners) {
            Iterator<LetterMsgCallback> it = groupListeners.iterator();
            while (it.hasNext()) {
                LetterMsgCallback q = it.next();
                if (q != null && q.equals(l)) {
                    it.remove();
                    break;
                }
            }
        }
    }


    /**
     * Reads only the first element of a JSON array. Example: an array whose first object has
     * func_type 2 calls setDmClose(2). A func_type of 0, a missing key, or a first element that is
     * not an object changes nothing. Malformed JSON is only logged.
     */
    public final void parseFuncType(String mSysAskLetter) {
        if (TextUtils.isEmpty(mSysAskLetter)) {
            return;
        }

        try {
            JSONArray array = new JSONArray(mSysAskLetter);

            if (array.length() > 0) {
                JSONObject temp = array.optJSONObject(0);
                if (temp != null) {
                    int funcType = temp.optInt("func_type");
                    if (funcType > 0) {
                        UserSession.getInstance().getCurrentAccount().setDmClose(funcType);
                    }
                    return;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The key is the two ids joined with no separator. Example: "a1" and "b2" give "a1b2".
     */
    public boolean hasPending(String fromUid, String toUid) {
        String key = fromUid + toUid;
        return pendingMessages.containsKey(key);
    }

    /**
     * Only sets the message's cancel flag, under the pendingMessages lock; the entry stays in the
     * map. In this class the flag is read only by the video upload callbacks. A message already
     * handed to the IM client is not stopped by it here.
     */
    public boolean cancelPending(String fromUid, String toUid) {
        String key = fromUid + toUid;
        synchronized (pendingMessages) {
            BaseMsg pending = pendingMessages.get(key);
            if (pending != null) {
                pending.isCancelled.set(true);
                return true;
            }
            return false;
        }
    }

    public synchronized void clearGroupDisturbs() {
        if (groupDisturbs != null && !groupDisturbs.isEmpty()) {
            groupDisturbs.clear();
        }
    }

    /**
     * Records the current time on every call, including calls that return true, so repeated
     * attempts keep the window full.
     */
    public boolean isThrottledNow() {
        return rateLimiter.recordAndCheck(System.currentTimeMillis());
    }

    /**
     * Only requests with type3 == 1 are checked; every other type returns false.
     */
    public final boolean containsBadWords(PushDataRequest msg) {
        if (msg.getType3() == 1) {
            return WordChecker.getInstance().check(msg.getContent());
        }
        return false;
    }

    /**
     * Only type 1048577 is checked; every other type returns false.
     */
    public final boolean containsBadWordsInMsg(BaseMsg msg) {
        if (msg.type == 1048577) {
            return WordChecker.getInstance().check(msg.content);
        }
        return false;
    }

    /**
     * Messages rejected by LetterUtil.shouldDispatch are dropped at once. Accepted ones are marked
     * status 2 before anything else reads them.
     */
    public void handleSysMessage(final LetterSysMsgContent msgContent) {
        if (!LetterUtil.shouldDispatch(msgContent)) return;

        msgContent.status = 2;
        // Type 3 asks for an effect list refresh. Types 10 and 11 have their content replaced with
        // the text looked up for their type.
        if (msgContent.type == 3) {
            AppState.getActions().refreshEffectList(1500);
        } else if (msgContent.type == 11 || msgContent.type == 10) {
            msgContent.content = ChatSDKUtil.getInstance().getChatInterface().getGroupMsgStringByType(msgContent.type);
        }

        //parse func_type
        parseFuncType(msgContent.extra);

        // A message with a show_window value reaches the listeners only when shouldShowDialog
        // agrees. Its dialog info is then saved, and dialog flavors also post a LetterDialogEvent
        // 500 ms later on the IO handler. Otherwise the method returns, and the message is not
        // delivered, stored, notified, reported or badge-checked.
        if (!TextUtils.isEmpty(msgContent.show_window)) {
            if (msgContent.shouldShowDialog()) {
                AppPreferences.initInstance(AppState.getApplication())
                        .setLetterRemindDialogInfo(msgContent.getJsonString());
                if (CommonsSDK.isDialogFlavor()) {
                    HandlerPool.postIoDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new LetterDialogEvent(msgContent));
                        }
                    }, 500L);
                }
            } else {
                return;
            }
        }
        // Listeners are called in list order, front first. After them the message is queued for
        // storage and the notification, report and badge steps run in that order.
        synchronized (letterListeners) {
            for (MessageReceiver q : letterListeners) {
                q.onReceive(msgContent);
            }

        }
        DataController.getInstance().enqueueReceived(new PureMsg(msgContent, msgContent.status));

        sendSysNotification(msgContent);

        reportSysMessage(msgContent);

        AppState.getActions().checkIsBadgeMsg(msgContent);
    }

    public final void dispatchSelviTecInvite(final SelviTecInviteConnectBeamMessage msg) {
        synchronized (letterListeners) {
            // Walks from the last listener to the first, so listeners added with post are reached
            // last. Every listener receives the message.
            for (int i = letterListeners.size() - 1; i >= 0; i--) {
                letterListeners.get(i).onReceiverSelviTecCallMessage(msg);
            }
        }
    }

    public final void dispatchBrabeZaInvite(final BrabeZaUpLiveInviteMessage msg) {
        synchronized (letterListeners) {
            for (int i = letterListeners.size() - 1; i >= 0; i--) {
                letterListeners.get(i).onReceiverBrabeZaInviteMessage(msg);
            }
        }
    }

    public void dispatchChargePrize(final ChargePrizeMsgContent msg) {
        synchronized (letterListeners) {
            String logStr = "LetterDispatcher::dispatch " + letterListeners.size();
            // Walks from the last listener to the first and stops at the first one whose onReceive
            // returns 1; listeners before it in the list never see the message.
            for (int i = letterListeners.size() - 1; i >= 0; i--) {
                if (letterListeners.get(i).onReceive(msg) == 1) {
                    break;
                }
            }
        }
    }

    public void dispatchSittingReward(final SittingRewardMsgContent msg) {
        synchronized (letterListeners) {
            String logStr = "LetterDispatcher::dispatch " + letterListeners.size();
            for (int i = letterListeners.size() - 1; i >= 0; i--) {
                if (letterListeners.get(i).onReceive(msg) == 1) {
                    break;
                }
            }
        }
    }

    /**
     * Routing order matters, because each content-type check returns once it handles the message.
     * The order is: group notifications, system letters, the two invite types, actions that
     * consume the message, then building a BaseMsg from image, voice or text content, and finally
     * the two reward types.
     */
    public void onMessageReceived(Message message) {
        String logStr = "message===================" + message.toString();
        if (message.getContent() instanceof BaseNotificationMsgContent) {
            // When the alt flavor is active, group notification contents are dropped entirely. A
            // CreateKingDomMsgContent goes on only when its type is 1.
            if (isSdkReady()) return;

            BaseNotificationMsgContent msgContent = (BaseNotificationMsgContent) message.getContent();
            if (msgContent instanceof CreateKingDomMsgContent) {
                if (msgContent.type != 1) {
                    return;
                }
            }
            msgContent.setGroupNotificationReceiver(letterListeners);
            msgContent.onReceiveGroupNotification(message);
            msgContent.saveGroupNotification();
            return;
        }

        //handle system msg
        if (message.getContent() instanceof LetterSysMsgContent) {
            handleSysMessage((LetterSysMsgContent) message.getContent());
            return;
        }

        if (message.getContent() instanceof SelviTecInviteConnectBeamMessage) {
            dispatchSelviTecInvite((SelviTecInviteConnectBeamMessage) message.getContent());
            return;
        }
        if (message.getContent() instanceof BrabeZaUpLiveInviteMessage) {
            dispatchBrabeZaInvite((BrabeZaUpLiveInviteMessage) message.getContent());
            return;
        }
        // Returning true from onProcessMessage consumes the message before any BaseMsg is built.
        if (AppState.getActions().onProcessMessage(message)) {
            return;
        }

        BaseMsg msg = null;
        // Image and voice messages carry the BaseMsg JSON in their extra. When it parses, extra1
        // is rebuilt from the media content; a parse failure leaves msg null, and nothing else
        // happens.
        if (message.getContent() instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) message.getContent();
            String extra = imageMessage.getExtra();
            msg = MessageJsonUtil.parseBaseMsg(extra);
            if (msg != null) {
                msg.extra1 = MessageJsonUtil.buildImageExtra(((ImageMessage) message.getContent()), msg, 0, 0);
            }
        } else if (message.getContent() instanceof VoiceMessage) {
            VoiceMessage voiceMessage = (VoiceMessage) message.getContent();
            String extra = voiceMessage.getExtra();
            msg = MessageJsonUtil.parseBaseMsg(extra);
            if (msg != null) {
                msg.extra1 = MessageJsonUtil.buildVoiceExtra(((VoiceMessage) message.getContent()), msg);
            }
        } else if (message.getContent() instanceof GroupTxtMsgContent) {
            GroupTxtMsgContent textMessage = (GroupTxtMsgContent) message.getContent();
            msg = textMessage.groupMsg;
        } else if (message.getContent() instanceof LetterTxtMsgContent) {
            LetterTxtMsgContent textMessage = (LetterTxtMsgContent) message.getContent();
            msg = textMessage.letterMsg;
        } else if (message.getContent() instanceof ChargePrizeMsgContent) {
            ChargePrizeMsgContent cpMsg = (ChargePrizeMsgContent) message.getContent();
            dispatchChargePrize(cpMsg);
            return;
        } else if (message.getContent() instanceof SittingRewardMsgContent) {
            SittingRewardMsgContent msgContent = (SittingRewardMsgContent) message.getContent();
            if (msgContent != null) {
                // A positive coin reward is appended as an extra item with type -100. Example: 50
                // coins add an item (type -100, count 50). The list is created if it is still
                // null.
                if (msgContent.getRewardCoin() > 0) {
                    SittingRewardMsgContent.RewardItem2 coinsItem = new SittingRewardMsgContent.RewardItem2();
                    coinsItem.type = -100;
                    coinsItem.count = msgContent.getRewardCoin();
                    if (msgContent.getRewardBeanList() == null) {
                        ArrayList<SittingRewardMsgContent.RewardItem2> list = new ArrayList<>();
                        list.add(coinsItem);
                        msgContent.setRewardBeanList(list);
                    } else {
                        msgContent.getRewardBeanList().add(coinsItem);
                    }
                }
                dispatchSittingReward(msgContent);
            }
            return;
        }

        if (msg != null) {
            LogHelper.d(LetterLogger.TAG,
                    "dispatch msg : " + msg.toString());
            // Unsupported messages are only logged.
            if (msg.isSupported()) {
                // Type 25 refreshes the feed and, for a LetterMsg, shows a notification with
                // source 28. It then stops: no EventBus post and no listener delivery.
                if (msg.type == 25) {
                    FeedDetailModel.getSharedInstance().scheduleRefresh(
                            false, true);
                    if (msg instanceof LetterMsg) {
                        sendLetterNotification((LetterMsg) msg, 28);
                    }
                    return;
                }
                postToEventBus(msg);
                // Type 27 has extra1 rebuilt from the game invite parsed out of the message.
                if (msg.type == 27) {
                    msg.extra1 = MessageJsonUtil.buildGameInviteJson(MessageJsonUtil.parseGameInviteFromMsg(msg));
                }
                msg.setMessageList(letterListeners);
                if (msg instanceof GroupMsg) {
                    if (isSdkReady()) return;

                    // The IM mention info is copied onto the message. ALL sets atAll. Any other
                    // type clears atAll and takes the id list. Without mention info the message
                    // keeps what it had.
                    MentionedInfo info = message.getContent().getMentionedInfo();
                    if (info != null) {
                        if (info.getType() == MentionedInfo.MentionedType.ALL) {
                            msg.atAll = true;
                        } else {
                            msg.atAll = false;
                            msg.atUserIds = info.getMentionedUserIdList();
                        }
                    }
                    // With no stored setting for the group, the message waits for a join request.
                    // On success the disturb value is stored, the group's top value goes through
                    // setGroupDisturb (values other than 0 and 1 are dropped there), the group is
                    // synced to the database, and then the message is delivered. Code 2 delivers
                    // it without storing anything. Any other code drops it.
                    if (MessageConfig.getInstance().getValue(msg.gid) == null) {
                        final BaseMsg finalMsg = msg;
                        UserInfo key = new UserInfo();
                        key.userId = key.groupId = msg.gid;
                        key.userType = 4; // a group's, as GroupDetailBo's own key: its settings are stored in the group's row
                        GroupDetailBo bo = new GroupDetailBo();
                        bo.setUserInfo(key);
                        GroupApi.getInstance().requestJoinGroup(bo, new ResultCallback() {
                            @Override
                            public void onResult(int code, Object object) {
                                if (code == 1 && object != null && object instanceof GroupDetailBo) {
                                    GroupDetailBo groupDetailBo = (GroupDetailBo) object;
                                    MessageConfig.getInstance().setValue(groupDetailBo.getUserInfo().userType, finalMsg.gid, groupDetailBo.getDisturb());
                                    setGroupDisturb(finalMsg.gid, groupDetailBo.getTop());
                                    String temp = " netWork getDisturb(finalMsg.gid) " + MessageConfig.getInstance().isAllowed(groupDetailBo.getUserInfo().userType, finalMsg.gid);
                                    String logStr = " groupDetailBo = " + groupDetailBo;
                                    //  requestjoin success
                                    GroupApi.getInstance().syncGroupToDb(groupDetailBo);
                                    finalMsg.onReceiveMessage(message);
                                } else if (code == 2) {
                                    finalMsg.onReceiveMessage(message);
                                }
                            }
                        });
                    } else {
                        msg.onReceiveMessage(message);
                    }
                } else {//private
                    msg.onReceiveMessage(message);
                }
            } else {
                LogHelper.d(LetterLogger.TAG,
                        "NotSupportLetter : " + (msg != null ? msg.toString() : ""));
            }
        }
    }

    /**
     * Passes the dispatcher's own IM client, pending map and listener lists, not snapshots of
     * them.
     */
    public void configure(BaseChatListener configurable) {
        configurable.onImStateChanged(chatConfig);
        configurable.onMsgCacheUpdate(pendingMessages);
        configurable.setSessionList(groupListeners);
        configurable.setMessageList(letterListeners);
    }

    public synchronized GroupDetailBo getGroupDetail() {
        return groupDetail;
    }

    /**
     * Prefers the stored detail's group id when prime is 1. It falls back to the account's
     * primeFamilyId when that id is empty or absent. Example: a detail with prime 1 and id "g1"
     * gives "g1", and prime 0 gives primeFamilyId.
     */
    public String getCurrentGroupId() {
        String currentGroupId = "";
        if (this.groupDetail != null && this.groupDetail.getUserInfo() != null && this.groupDetail.getPrime() == 1) {
            currentGroupId = this.groupDetail.getUserInfo().userId;
        }
        if (TextUtils.isEmpty(currentGroupId)) {
            currentGroupId = UserSession.getInstance().getCurrentAccount().primeFamilyId;
        }
        return currentGroupId;
    }
}
