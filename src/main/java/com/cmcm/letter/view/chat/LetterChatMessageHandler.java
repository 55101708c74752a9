/*
 * Connects one open chat screen, either a private conversation or a group, to the letter messaging
 * layer. As a LetterReceiver it takes in system, private, group and sent-letter events, keeps
 * those that belong to the current conversation, turns them into LetterChatInfo and posts them to
 * msgListener through mBaseHandler. Outgoing items take the opposite path: dispatchChatInfo
 * chooses a send route by message type and hands the message to LetterDispatcher, and the results
 * go to sendResultCallback and msgListener. Counts of family message types kept in fields are
 * reported through BaseTracerImpl. setUserInfo must be called before any send or report that reads
 * userInfo.
 */
package com.cmcm.letter.view.chat;

import android.os.Handler;
import android.text.TextUtils;

import com.cm.common.http.HttpManager;
import com.cm.common.http.RunnableRequest;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.game.match.api.GameExitChatRequest;
import com.cmcm.letter.data.DataUtil;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.message.SendLetterMessage;
import com.cmcm.letter.message.rong.BaseMsg;
import com.cmcm.letter.message.rong.GroupMsg;
import com.cmcm.letter.message.rong.LetterMsg;
import com.cmcm.letter.message.rong.LetterSysMsgContent;
import com.cmcm.letter.message.rong.MessageTools;
import com.cmcm.letter.translate.LetterTranslateTxtMessage;
import com.cmcm.letter.util.ILetterHandle;
import com.cmcm.letter.util.LetterDispatcher;
import com.cmcm.letter.util.LetterReceiver;
import com.cmcm.letter.util.LetterVersionUtil;
import com.cmcm.user.account.AccountManager;
import com.torrovex.cmvideo.chat.msgcontent.ChargePrizeMsgContent;
import com.torrovex.cmvideo.chat.msgcontent.SittingRewardMsgContent;

public class LetterChatMessageHandler implements LetterReceiver,ILetterHandle{
    /**
     * Uid of the logged-in account, read once in the constructor; incoming letters are shown only
     * when they are addressed to it.
     */
    public String selfUserId;
    /**
     * Peer of this conversation; system messages are matched against it, and buildUserInfo copies
     * it as the user id.
     */
    public String mUserId;
    public boolean sendingEnabled;
    /**
     * Profile of the peer or group; the sends, conversions to outgoing messages and reports read
     * it without a null check.
     */
    public UserInfo userInfo;
    /**
     * UI receiver; its getUserId is the conversation id that incoming private and group messages
     * are filtered against.
     */
    public IHandlerMsg msgListener;
    public static String TAG = "LetterChat";
    public static int chatCodeA = 22406;
    public static int chatCodeB = 405;
    /**
     * Number of type 1048581 messages handed to sendMsgToDispatcher (fam018Count does the same for
     * type 1048577); the count goes up whether or not the send succeeds.
     */
    public int fam017Count;
    public int fam018Count;
    /**
     * Handler that receives posted listener callbacks, so the UI is called on that handler's
     * thread rather than on the dispatcher's.
     */
    public Handler mBaseHandler;

    /**
     * Silently asks the server to leave the game chat with the current user.
     */
    public void sendGameExitChat() {
        // Both response callbacks are empty, so the request's outcome is not used; it needs
        // userInfo to be set already.
        GameExitChatRequest gameExitChatRequest = new GameExitChatRequest(
                false, userInfo.userId, new RunnableRequest.Callback<Void>() {
            @Override
            public void onResponse(RunnableRequest<Void> runnableRequest,
                                   int errorCode, String msg) {
            }

            @Override
            public void onResponse(RunnableRequest<Void> runnableRequest) {
            }
        });
        HttpManager.getInstance().sendRequest(gameExitChatRequest);
    }

    public int chatType;
    public int sendSuccessCount = 0;
    public int sendErrorCount = 0;
    public ISendMsgResultCallback sendResultCallback = null;
    public LevelUpListener levelUpListener;
    public OnGroupUpdateListener groupUpdateListener;

    /**
     * Maps userInfo.role 2 to kid 3, 1 to 2 and 0 to 1, and any other role leaves kid at 0. For
     * example, role 1 after four type 1048581 sends reports kid=2, num=4 on kewl_fam017. The
     * counters are not reset here.
     */
    public void reportFamilyCounts() {
        int kid = 0;
        switch (userInfo.role) {
            case 2:
                kid = 3;
                break;
            case 1:
                kid = 2;
                break;
            case 0:
                kid = 1;
                break;
        }
        new BaseTracerImpl("kewl_fam017").putInt("kid", kid).putInt("num", fam017Count).report();
        new BaseTracerImpl("kewl_fam018").putInt("kid", kid).putInt("num", fam018Count).report();
    }

    /**
     * chatType -1 means that no chat type has been set; reportPrivateMessageStats does nothing
     * while it stays -1, and isDifferentChatType treats it as matching any type.
     */
    public LetterChatMessageHandler(Handler mBaseHandler) {
        selfUserId = AccountManager.getInstance().getUid();
        sendingEnabled = true;
        chatType = -1;
        this.mBaseHandler = mBaseHandler;
    }

    /**
     * Receives the content of each message sent through sendMsgToDispatcher or sendBaseMsg, once
     * it succeeds or fails.
     */
    public interface ISendMsgResultCallback{
        public void onSendSuccess(Object content);

        public void onSendFailure(Object content);
    }

    public interface IHandlerMsg
    {
        public void onChatInfoReceived(LetterChatInfo chatInfo);

        public void onMsgReceived(int status, BaseMsg msg, int msgType);

        public int getMsgType();

        public String getUserId();

        public void onChatInfoUpdated(LetterChatInfo chatInfo);

        void onMsgSendFailed(int errorCode, SendLetterMessage msg);

        void onMsgSent(Object content, String extra, int type, long localTime);
    }

    /**
     * Called from onSysMsg for level-up system messages (type 3) that arrive for a different
     * conversation.
     */
    public interface LevelUpListener {
        void onLevelUp(LetterSysMsgContent msgContent);
    }

    public interface OnGroupUpdateListener {
        void onGroupClosed();

        void onGroupStatusChanged(int status);

        void onGroupRefresh();
    }

    /**
     * chatType maps 50008 to kid 1, 50009 to 2, 50001 to 3 and 50003 to 4, and any other set value
     * gives 0. source is 2 only when the peer's userType is 4. For example, chatType 50009 with a
     * userType 4 peer reports kid=2 and source=2, along with the current success and error counts.
     */
    public void reportPrivateMessageStats() {
        if(chatType == -1)
        {
            return;
        }

        int kid = 0;
        switch (chatType)
        {
            case 50008:
                kid = 1;
                break;
            case 50009:
                kid = 2;
                break;
            case 50001:
                kid = 3;
                break;
            case 50003:
                kid = 4;
                break;
        }
        int kid_s = sendSuccessCount;
        int kid_err = sendErrorCount;
        String uid = mUserId;
        String userid2 = selfUserId;
        int source = (userInfo.userType == 4) ? 2 : 1;

        new BaseTracerImpl("kewl_pmessage_s").putInt("kid_s", kid_s).putInt("kid_err", kid_err)
                .putString("uid", uid).putString("userid2", userid2).putInt("kid", kid).putInt("source", source)
                .report();

    }

    /**
     * Clears the counts that reportPrivateMessageStats sends as kid_s and kid_err.
     */
    public final void resetCounters()
    {
        this.sendSuccessCount = 0;
        this.sendErrorCount = 0;
    }

    public void setUserId(String userId)
    {
        this.mUserId = userId;
    }



    /**
     * A null argument is replaced with an empty UserInfo, so later reads of userInfo fields cannot
     * hit a null object.
     */
    public void setUserInfo(UserInfo user)
    {
        this.userInfo = user;
        if(userInfo == null)
        {
            userInfo = new UserInfo();
        }
    }

    /**
     * -1 on either side counts as a match: with chatType 50008, type 50009 gives true, while type
     * -1 or 50008 gives false.
     */
    public final boolean isDifferentChatType(int type)
    {
        return (type != -1 && chatType != -1 && chatType != type);
    }

    /**
     * Without a listener nothing happens at all, and that includes the setOnline and refresh calls
     * on msg.
     */
    public void notifyMsgListener(BaseMsg msg)
    {
        if(msgListener !=null)
        {
            msgListener.onMsgSent(msg.content, msg.extra, msg.type, msg.localTime);
            msg.setOnline(userInfo, false);
            msg.refresh();
        }

    }

    /**
     * The old localTime is kept in a final local before chatInfo is restamped with the current
     * time. The error callback can therefore report under the original timestamp, while the
     * outgoing message carries the new one. Success is ignored, and a failure goes to
     * onMsgSendFailed.
     */
    public final void sendLetterInfo(LetterChatInfo chatInfo)
    {
        final long localTime = chatInfo.localTime;
        chatInfo.localTime = System.currentTimeMillis();
        SendLetterMessage message = new SendLetterMessage(chatInfo.sid, chatInfo.rid, chatInfo.content);
        message.localTime = chatInfo.localTime;
        LetterDispatcher.getDefault().sendLetter(message, new LetterDispatcher.SendMsgCallback() {
            @Override
            public void onSendSucceed(boolean cache, final Object obj, final BaseMsg msg) {
            }

            @Override
            public void onSendFailed(int errorCode, SendLetterMessage msg) {
                if(msgListener != null)
                {
                    msgListener.onMsgSendFailed(errorCode, msg);
                }
            }

            @Override
            public void error(int errorCode, String errorMsg, boolean cache) {
                if(errorMsg != null && msgListener != null)
                {
                    msgListener.onMsgSent(errorMsg, null, 0, localTime);
                }
            }
        });
    }

    /**
     * Copies the peer's profile fields from userInfo but takes the id from mUserId, then attaches
     * the last message and its time.
     */
    public final UserInfo buildUserInfo(String lastMsg, long lastMsgTime)
    {
        UserInfo ret = new UserInfo();
        ret.userId = mUserId;
        ret.userNickName = userInfo.userNickName;
        ret.followStatus = userInfo.followStatus;
        ret.icon = userInfo.icon;
        ret.level = userInfo.level;
        ret.verifyType = userInfo.verifyType;
        ret.lastMsg = lastMsg;
        ret.lastMsgTime = lastMsgTime;
        ret.userSex = userInfo.userSex;
        ret.worn_badge = userInfo.worn_badge;
        DataUtil.logUser("convertAccoutInfoToUserInfo", ret);
        return ret;

    }

    /**
     * Stamps localTime with the current time; callers use it to match later error reports to the
     * echoed message.
     */
    public static SendLetterMessage createSendLetterMessage(String selfUserId, String mUserId, String content, int type)
    {
        SendLetterMessage message = new SendLetterMessage(selfUserId, mUserId, content, type);
        message.localTime = System.currentTimeMillis();
        return message;
    }

    /**
     * Passes the sender/receiver pair to the dispatcher's cancelPendingMessage and returns that
     * result unchanged.
     */
    public boolean isSendable(String sid, String rid) {
        return LetterDispatcher.getDefault().cancelPendingMessage(sid, rid);
    }


    /**
     * TextUtils.isEmpty treats null and "" alike, so either one makes this false.
     */
    public static boolean bothNotEmpty(String a, String b)
    {
        return !TextUtils.isEmpty(a) && !TextUtils.isEmpty(b);
    }

    /**
     * content must be a String or the cast throws. The listener is told right away with extra "",
     * before the dispatcher answers. A later error text reuses message.localTime so it can be
     * matched with that entry, and onSendFailed is ignored.
     */
    public void sendPlainText(Object content, int type) {
        final SendLetterMessage message = createSendLetterMessage(selfUserId, mUserId, (String) content, type);
        LetterDispatcher.getDefault().sendLetter(message, new LetterDispatcher.SendMsgCallback() {
            @Override
            public void onSendSucceed(boolean cache, final Object obj, final BaseMsg msg) {
            }

            @Override
            public void error(int errorCode, String errmsg, boolean cache) {
                if (errmsg != null && msgListener != null) {
                    msgListener.onMsgSent(errmsg, null, 0, message.localTime);
                }
            }

            @Override
            public void onSendFailed(int errorCode, SendLetterMessage msg) {
            }
        });
        if(msgListener != null)
        {
            msgListener.onMsgSent(content, "", type, message.localTime);
        }
    }

    /**
     * Returns null for null input. time must be numeric, or parseLong throws
     * NumberFormatException. The type picks which payload is parsed: 2, 3 and 13 parse extra, and
     * 4 to 7 parse extra1. Any other type keeps only the raw extra strings.
     */
    public final LetterChatInfo convertSysMsgToChatInfo(LetterSysMsgContent sysMsgContent) {
        LetterChatInfo info = null;
        if (sysMsgContent != null) {
            info = new LetterChatInfo();
            info.type = sysMsgContent.type;
            info.positionType = 1;
            info.content = sysMsgContent.content;
            info.offon = sysMsgContent.offon;
            info.severTime = Long.parseLong(sysMsgContent.time);
            info.sid = sysMsgContent.sid;
            info.extra = sysMsgContent.extra;
            info.miniversion = sysMsgContent.miniversion;
            info.version = sysMsgContent.version;
            info.extra1 = sysMsgContent.extra1;
            if (sysMsgContent.type == 2) {
                info.skipInfos = LetterChatInfo.parse(info.extra);
            } else if (sysMsgContent.type == 3) {
                info.levelMsg = LetterChatInfo.LevelMsg.parse(info.extra);
            }

            else if (sysMsgContent.type == 4) {
                info.verifiedMsg = LetterChatInfo.VerifiedMsg.parse(info.extra1);
            }

            else if (sysMsgContent.type == 5) {
                info.imageTextMsg = LetterChatInfo.ImageTextMsg.parse(info.extra1);
            }

            else if (sysMsgContent.type == 6){
                info.rectImageAndText = LetterChatInfo.RectImageAndText.parse(info.extra1);
            }
            else if (sysMsgContent.type == 7) {
                info.roundImageAndText = LetterChatInfo.RoundImageAndText.parse(info.extra1);
            }
            else if (info.type == 13){
                info.imageFullTextInfos = LetterChatInfo.ImageFullTextInfo.parse(info.extra);
            }

        }
        return info;
    }

    public void setHandlerMsgListener(IHandlerMsg msgListener)
    {
        this.msgListener = msgListener;
    }

    /**
     * Returns 1 when the message belongs to this conversation (sid equals mUserId) and 2
     * otherwise. A level-up message (type 3, status 2) for another conversation is marked status 1
     * and passed to levelUpListener at once on the calling thread, and 2 is still returned.
     */
    @Override
    public int onSysMsg(LetterSysMsgContent sysMsgContent) {
        if (sysMsgContent != null && !TextUtils.isEmpty(sysMsgContent.sid) && msgListener != null) {
            if (TextUtils.equals(sysMsgContent.sid, mUserId)) {
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        msgListener.onChatInfoReceived(convertSysMsgToChatInfo(sysMsgContent));
                    }
                });
                // Status is changed right after the post, before the posted conversion has run.
                sysMsgContent.status = 1;
                return 1;
            } else if (sysMsgContent.type == 3 && levelUpListener != null && sysMsgContent.status == 2) {
                sysMsgContent.status = 1;
                levelUpListener.onLevelUp(sysMsgContent);
            }
        }
        return 2;
    }

    /**
     * Always reports 2, the same code onSysMsg returns for messages it does not take.
     */
    @Override
    public int onChargePrize(ChargePrizeMsgContent content) {
            return 2;
    }


    /**
     * Only letters from the shown peer to this account pass the filter; unlike onNewLetterMsg,
     * this leaves readState unchanged.
     */
    @Override
    public void onLetterMsg(LetterMsg letterMsg) {
        if (letterMsg != null && bothNotEmpty(letterMsg.rid, letterMsg.sid) && msgListener != null) {
            if (TextUtils.equals(letterMsg.rid, selfUserId) && TextUtils.equals(letterMsg.sid , msgListener.getUserId())) {
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        msgListener.onChatInfoReceived(convertLetterMsgToChatInfo(letterMsg));
                    }
                });
            }
        }
    }

    @Override
    public void onNewLetterMsg(LetterMsg letterMsg) {
        if (letterMsg != null && bothNotEmpty(letterMsg.rid, letterMsg.sid) && msgListener != null) {
            if (TextUtils.equals(letterMsg.rid, selfUserId) && TextUtils.equals(letterMsg.sid , msgListener.getUserId())) {
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        msgListener.onChatInfoReceived(convertLetterMsgToChatInfo(letterMsg));
                    }
                });
                // Marked read as soon as the letter is queued for display, since its conversation
                // is the one open.
                letterMsg.readState = 1;
            }
        }
    }

    @Override
    public void onGroupMsg(GroupMsg groupMsg) {
        if (groupMsg != null && !TextUtils.isEmpty(groupMsg.gid) &&  msgListener != null) {
            // Group messages are matched by gid alone, so messages from any sender in the group
            // are shown.
            if (TextUtils.equals(groupMsg.gid, msgListener.getUserId())) {
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        msgListener.onChatInfoReceived(convertGroupMsgToChatInfo(groupMsg));
                    }
                });
                groupMsg.readState = 1;
            }
        }
    }
    /**
     * Echoes a letter this account sent to the peer now on screen, built from the send request
     * itself; user is only checked for a non-empty id.
     */
    @Override
    public void onLetterSent(final UserInfo user, final SendLetterMessage msg) {
        if (user != null && msg != null && bothNotEmpty(msg.getReceiverId(), user.userId)) {
            if (msgListener != null && TextUtils.equals(msg.getReceiverId(), msgListener.getUserId())) {
                mBaseHandler.post(new Runnable(){
                    @Override
                    public void run() {
                        msgListener.onChatInfoReceived(buildChatInfoFromSend(msg));
                    }
                });
            }
        }
    }

    /**
     * Returns null for null input, and time must parse as a long. relation becomes followType and
     * sex becomes gender, and for type 39 extra1 is also parsed into imageTextMsg.
     */
    public static  LetterChatInfo convertLetterMsgToChatInfo(LetterMsg letterMsg)
    {
        LetterChatInfo chatInfo = null;
        if(letterMsg != null)
        {
            chatInfo = new LetterChatInfo();
            chatInfo.type = letterMsg.type;
            chatInfo.content = letterMsg.content;
            chatInfo.face = letterMsg.face;
            chatInfo.level = letterMsg.level;
            chatInfo.rid = letterMsg.rid;
            chatInfo.followType = letterMsg.relation;
            chatInfo.severTime = Long.parseLong(letterMsg.time);
            chatInfo.sid = letterMsg.sid;
            chatInfo.verify = letterMsg.verify;
            chatInfo.positionType = 1;
            chatInfo.miniversion = letterMsg.miniversion;
            chatInfo.version = letterMsg.version;
            chatInfo.extra1 = letterMsg.extra1;
            chatInfo.extra = letterMsg.extra;
            chatInfo.uname = letterMsg.uname;
            chatInfo.worn_badge = letterMsg.worn_badge;
            chatInfo.inBubble = letterMsg.inBubble;
            chatInfo.localTime = letterMsg.localTime;
            chatInfo.gender = letterMsg.sex;
            if (letterMsg.type == 39) {
                chatInfo.imageTextMsg = LetterChatInfo.ImageTextMsg.parse(chatInfo.extra1);
            }
        }
        return chatInfo;
    }

    /**
     * Unlike convertLetterMsgToChatInfo, this copies gid and prime_family_id but not localTime or
     * gender; time must parse as a long.
     */
    public static  LetterChatInfo convertGroupMsgToChatInfo(GroupMsg groupMsg)
    {
        LetterChatInfo chatInfo = null;
        if(groupMsg != null)
        {
            chatInfo = new LetterChatInfo();
            chatInfo.type = groupMsg.type;
            chatInfo.gid = groupMsg.gid;
            chatInfo.content = groupMsg.content;
            chatInfo.face = groupMsg.face;
            chatInfo.level = groupMsg.level;
            chatInfo.rid = groupMsg.rid;
            chatInfo.followType = groupMsg.relation;
            chatInfo.severTime = Long.parseLong(groupMsg.time);
            chatInfo.sid = groupMsg.sid;
            chatInfo.verify = groupMsg.verify;
            chatInfo.positionType = 1;
            chatInfo.miniversion = groupMsg.miniversion;
            chatInfo.version = groupMsg.version;
            chatInfo.extra = groupMsg.extra;
            chatInfo.extra1 = groupMsg.extra1;
            chatInfo.uname = groupMsg.uname;
            chatInfo.worn_badge = groupMsg.worn_badge;
            chatInfo.inBubble = groupMsg.inBubble;
            chatInfo.prime_family_id = groupMsg.prime_family_id;
        }
        return chatInfo;
    }


    public void setSendResultCallback(ISendMsgResultCallback sendResultCallback) {
        this.sendResultCallback = sendResultCallback;
    }

    public void setLevelUpListener(LevelUpListener levelUpListener) {
        this.levelUpListener = levelUpListener;
    }

    public void setGroupUpdateListener(OnGroupUpdateListener groupUpdateListener) {
        this.groupUpdateListener = groupUpdateListener;
    }

    @Override
    public int onSittingReward(SittingRewardMsgContent content) {
        return 2;
    }

    /**
     * Routes by type: 5, 14 and 20 are sent as LetterMsg, 1 as a plain letter, 24 as a gift, and
     * the four 1048xxx types as group messages. Null input and any other type are dropped without
     * notice.
     */
    public void dispatchChatInfo(LetterChatInfo chatInfo)
    {
        if(chatInfo == null)
        {
            return;
        }
        switch (chatInfo.type)
        {
            case 5:
            case 14:
            case 20:
                {
                    final LetterMsg letterMsg = toLetterMsg(chatInfo, userInfo);
                    // pushHint is true, so sendMsgToDispatcher does not echo the message to
                    // msgListener.
                    sendMsgToDispatcher(letterMsg, true);

                } break;
            case 1:
            {
                sendLetterInfo(chatInfo);
            } break;
            case 24:
            {
                final LetterMsg letterMsg = toLetterMsg(chatInfo, userInfo);
                // extra must parse into a gift message that has a gift, because its id is read
                // here without a null check.
                sendBaseMsg(letterMsg, true, MessageTools.parseChatGiftMsg(chatInfo.extra).gift.id);
            } break;

            case 1048577:
            case 1048581:
            case 1048590:
            case 1048596:
            {
                BaseMsg groupMsg = new GroupMsg();
                groupMsg.sid = chatInfo.sid;
                // In group chats userInfo holds the group, so rid and gid both take its id, and
                // gicon and gname come from its icon and nickname.
                groupMsg.rid = groupMsg.gid = userInfo.userId;
                groupMsg.localTime = chatInfo.localTime;
                // The local millisecond timestamp written as text, so localTime 12345 gives time
                // "12345".
                groupMsg.time = "" + chatInfo.localTime;
                groupMsg.type = chatInfo.type;
                groupMsg.content = chatInfo.content;
                groupMsg.uname = chatInfo.uname;
                groupMsg.gicon = userInfo.icon;
                groupMsg.gname = userInfo.userNickName;
                groupMsg.role = userInfo.role;
                groupMsg.level = chatInfo.level;
                groupMsg.sex = chatInfo.gender;
                groupMsg.face = chatInfo.face;
                groupMsg.verify = chatInfo.verify;
                groupMsg.version = LetterVersionUtil.version;
                groupMsg.miniversion = LetterVersionUtil.miniVersion;
                groupMsg.extra1 = chatInfo.extra1;
                groupMsg.inBubble = ApplicationDelegate.getCommonInfo().getInBubble();
                sendMsgToDispatcher(groupMsg,true);
            } break;
        }
    }

    /**
     * Success and failure are posted through mBaseHandler to sendResultCallback; a failure with a
     * null message is dropped. msgListener gets an immediate echo only when pushHint is false. The
     * family counters go up right after the hand-off, before any result comes back.
     */
    public void sendMsgToDispatcher(BaseMsg msg, boolean pushHint) {
        LetterDispatcher.getDefault().sendMessage( msg,userInfo, new LetterDispatcher.LetterSendCallback() {
            @Override
            public void onSendSucceed(final BaseMsg msg)
            {
                if (sendResultCallback != null && msg != null) {
                    mBaseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sendResultCallback.onSendSuccess(msg.content);
                        }
                    });
                }
            }

            @Override
            public void onSendFailed(int errorCode, SendLetterMessage message)
            {
                if (sendResultCallback != null) {
                    if(message != null) {
                        mBaseHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                sendResultCallback.onSendFailure(message.getContent());
                            }
                        });
                    }
                }
            }
        });
        if(msgListener != null)
        {
            if(!pushHint) {
                msgListener.onMsgSent(msg.content, msg.extra1, msg.type, msg.localTime);
            }
        }
        if (msg.type == 1048581) {
            fam017Count++;
        } else if (msg.type == 1048577) {
            fam018Count++;
        }
    }

    /**
     * Unlike sendMsgToDispatcher, the result callbacks run directly on the thread the dispatcher
     * calls them on, with no post. The echo uses extra rather than extra1, and no counters change.
     */
    public void sendBaseMsg(BaseMsg msg, boolean pushHint, String giftId) {
        LetterDispatcher.getDefault().sendGiftMessage(giftId, msg, userInfo, new LetterDispatcher.LetterSendCallback() {
            @Override
            public void onSendSucceed(BaseMsg baseMsg) {
                if (sendResultCallback != null && baseMsg != null) {
                    sendResultCallback.onSendSuccess(baseMsg.content);
                }
            }

            @Override
            public void onSendFailed(int errorCode, SendLetterMessage message) {
                if (sendResultCallback != null) {
                    if(message != null) {
                        sendResultCallback.onSendFailure(message.getContent());
                    }
                }
            }

        }, "");
        if(msgListener != null)
        {
            if(!pushHint) {
                msgListener.onMsgSent(msg.content, msg.extra, msg.type, msg.localTime);
            }
        }
    }

    /**
     * Nothing is sent while the dispatcher is not initialized. Otherwise it sends the receiver id,
     * the content and 1, and the response is not used.
     */
    public final void  translateMessage(SendLetterMessage message)
    {
        if(!LetterDispatcher.getDefault().isInitialized())
        {
            return;
        }
        LetterTranslateTxtMessage request = new LetterTranslateTxtMessage(message.getReceiverId(), message.getContent(), 1, new RunnableRequest.Callback<String>() {
            @Override
            public void onResponse(RunnableRequest<String> runnableRequest, int errorCode, String s) {
            }

            @Override
            public void onResponse(RunnableRequest<String> runnableRequest) {

            }
        });
        HttpManager.getInstance().sendRequest(request);
    }

    /**
     * rid and relation come from user rather than from chatInfo, versions come from
     * LetterVersionUtil, and time is localTime written as text.
     */
    public static LetterMsg toLetterMsg(LetterChatInfo chatInfo, UserInfo user) {
        LetterMsg letterMsg = new LetterMsg();
        letterMsg.sid = chatInfo.sid;
        letterMsg.rid = user.userId;
        letterMsg.localTime = chatInfo.localTime;
        letterMsg.time = "" + chatInfo.localTime;
        letterMsg.type = chatInfo.type;
        letterMsg.content = chatInfo.content;
        letterMsg.uname = chatInfo.uname;
        letterMsg.level = chatInfo.level;
        letterMsg.sex = chatInfo.gender;
        letterMsg.face = chatInfo.face;
        letterMsg.verify = chatInfo.verify;
        letterMsg.relation = user.followStatus;
        letterMsg.version = LetterVersionUtil.version;
        letterMsg.miniversion = LetterVersionUtil.miniVersion;
        letterMsg.extra = chatInfo.extra;
        letterMsg.extra1 = chatInfo.extra1;
        letterMsg.inBubble = ApplicationDelegate.getCommonInfo().getInBubble();
        return letterMsg;
    }

    /**
     * Returns null for null input. type is always 1, face, level and sid come from the current
     * account, and the message's extra goes into extra1.
     */
    public static LetterChatInfo buildChatInfoFromSend(SendLetterMessage message)
    {
        LetterChatInfo ret = null;
        if(message != null)
        {
            ret = new LetterChatInfo();
            ret.type = 1;
            ret.content = message.getContent();
            ret.face = AccountManager.getInstance().getCurrentAccount().face;
            ret.level = (int) AccountManager.getInstance().getCurrentAccount().mUserLevel;
            ret.rid = message.getReceiverId();
            ret.sid = AccountManager.getInstance().getUid();
            ret.localTime = message.localTime;
            ret.severTime = message.getTime();
            ret.extra1 = message.extra;
        }
        return ret;
    }

}
