/*
 * Represents a one-to-one letter message and routes it after it arrives from the IM library:
 * onReceiveMessage runs the base handling and then handleIncoming. handleIncoming drops the
 * message when dark mode is on and the user's level is below the configured minimum, uploads logs
 * for type 31, handles types 2 and 3 as greetings, and passes every other type to
 * dispatchToReceivers. dispatchToReceivers notifies the registered MessageReceiver list, settles
 * readState and reports the message to the shared chat model. onRefresh, onUserStatusChanged and
 * onCallStateChanged push status updates to the model and to the LetterMsgCallback session list.
 * Both lists are locked while they are iterated.
 */
package com.app.letter.message.rong;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.CalvaTraCommonFlavor;
import com.app.letter.data.PureMsg;
import com.app.letter.data.UserInfo;
import com.app.user.account.AccountInfo;
import com.app.util.CloudConfigDefine;

import app.pelreto.PelreTo;
import app.context.AppState;
import app.group.request.PushDataRequest;
import app.letter.chat.MessageJsonUtil;
import app.data.LetterLogger;
import app.data.MsgStoreListener;
import app.data.MsgTableNames;
import app.letter.dispatch.ChatModelHolder;
import app.letter.dispatch.LetterMsgCallback;
import app.letter.dispatch.MessageReceiver;
import app.prefs.AppPreferences;
import com.app.crash.ServiceConfigManager;
import app.user.session.UserSession;

import de.greenrobot.event.EventBus;

import io.rong.imlib.model.Message;

import java.util.HashMap;

/**
 * 私信消息
 */
public class LetterMsg extends BaseMsg {
    private static HashMap<String, Long> msgIdMap = new HashMap<>();

    /**
     * Together with maxLetterType, the inclusive bounds of the type codes treated as letters, read
     * by isLetterType and isSessionOpen; both are mutable statics, so changing them changes both
     * checks.
     */
    public static int minLetterType = 1;

    public static int maxLetterType = 47;

    /** The receiver's worn badge (LetterUtil.constructLetterMsg sets it; BeanUtil reads it for sent letters). */
    public String ri_worn_badge;

    public LetterMsg() {
    }

    /**
     * Inclusive on both ends: with the defaults 1 and 47, types 1 and 47 pass while 0 and 48 fail.
     */
    public static boolean isLetterType(int type) {
        return type >= minLetterType && type <= maxLetterType;
    }

    @Override
    public boolean isSupported() {
        return isLetterType(type);
    }

    /**
     * 分发消息
     * @param msg
     */
    public static void dispatchMsg(LetterMsg msg) {
        // Static entry point used by the greeting listener; it only runs the instance's
        // dispatchToReceivers.
        msg.dispatchToReceivers();
    }

    @Override
    public LetterMsg clone() {
        LetterMsg msg = new LetterMsg();
        super.copyTo(msg);
        msg.ri_worn_badge = ri_worn_badge;
        return msg;
    }

    /**
     * 处理消息
     */
    public final void handleIncoming() {
        // Dereferences the current account, so a logged-in account must exist when a message
        // arrives.
        long userLevel = UserSession.getInstance().getCurrentAccount().level;
        long lowestLevel = CloudConfigDefine.getLevelToMessage();
        // The level gate applies only in dark mode. For example, userLevel 3 with lowestLevel 5 is
        // logged and nothing else is done there, while outside dark mode the same message goes on.
        if (CalvaTraCommonFlavor.isDarkMode() && lowestLevel > userLevel) {
            logDebug("user level is lower than server level, userLevel : " + userLevel + ", lowestLevel : " + lowestLevel);
        } else if (type == 31) {
            // Type 31 only triggers a log upload; the message is neither dispatched nor stored on
            // this path.
            AppState.getActions().uploadLogFromIm();
        } else if (type == 2 || type == 3) {
            // A type 2 greeting replaces content with the model's display text. For a relation
            // other than 50008 it may also store an automatic reply and updates the greet
            // counters. The store check then decides whether the greeting is dispatched.
            if (type == 2) {
                if (relation == 50008) {
                    content = ChatModelHolder.getInstance().getModel().getDisplayText(type, relation, uname);
                } else {
                    content = ChatModelHolder.getInstance().getModel().getDisplayText(type, relation, uname);
                    // 设置了打招呼回复文本时，额外保存一条回复消息
                    String replyText = AppPreferences.initInstance(AppState.getApplication()).getGreetReplyText(UserSession.getInstance().getUserId());
                    // The automatic reply is saved only when the greet reply status is 0 and a
                    // reply text is set; it is built from rid, sid and replyText with type 46 and
                    // recorded as a sent message.
                    if (AppPreferences.initInstance(AppState.getApplication()).getGreetReplyStatus(UserSession.getInstance().getUserId()) == 0 && !TextUtils.isEmpty(replyText)) {
                        UserInfo userInfo = new UserInfo();
                        userInfo.userId = sid;
                        userInfo.userNickName = uname;
                        try {
                            // A sex string that is not a number falls back to
                            // MsgTableNames.MINUS_ONE instead of aborting.
                            userInfo.userSex = Integer.parseInt(sex);
                        } catch (NumberFormatException ex) {
                            userInfo.userSex = MsgTableNames.MINUS_ONE;
                        }
                        userInfo.icon = face;
                        userInfo.verifyType = verify;
                        userInfo.followStatus = relation;
                        userInfo.level = level;
                        userInfo.lastMsg = replyText;
                        // sendTime must be numeric here: Long.parseLong throws
                        // NumberFormatException on null or non-digits, and nothing on this path
                        // catches it.
                        userInfo.lastMsgTime = Long.parseLong(sendTime);

                        PushDataRequest replyRequest = new PushDataRequest(rid, sid, replyText, 46, "", 1, 1);
                        replyRequest.setTime(Long.parseLong(sendTime));
                        ChatModelHolder.getInstance().getModel().onPureMsgSent(new PureMsg(replyRequest, userInfo, 262, System.currentTimeMillis()));
                    }
                    // Only greetings whose relation is not 50008 count toward the not-disturb
                    // limits.
                    updateGreetCounter();
                }

                // The model reports through onFlagA whether this greeting is already stored. Only
                // a new greeting is dispatched; a repeated one is logged and not shown again.
                ChatModelHolder.getInstance().getModel().onLetterMsgResult(this, new MsgStoreListener() {
                    @Override
                    public void onFlagA(boolean isStored) {
                        if (!isStored) {
                            dispatchMsg(LetterMsg.this);
                        } else {
                            logDebug(LetterLogger.describeBaseMsg(LetterMsg.this) + " : exist greet letter.");
                        }
                    }
                });
            } else {
                if (relation == 50008) {
                    content = ChatModelHolder.getInstance().getModel().getDisplayText(type, relation, uname);
                } else {
                    content = ChatModelHolder.getInstance().getModel().getDisplayText(type, relation, uname);
                }

                // Type 3 sets its display text the same way and then goes through
                // sendGreetResponse rather than dispatchToReceivers.
                sendGreetResponse();
            }
        } else {
            dispatchToReceivers();
        }
    }

    /**
     * 分发至接收者
     */
    public final void dispatchToReceivers() {
        // messageList must be set before dispatch; without it the message is only logged and is
        // neither forwarded nor stored.
        if (messageList == null) {
            logDebug(LetterLogger.describeBaseMsg(this) + " : please invoke setLetterReceiver method first.");
        } else {
            logDebug(LetterLogger.describeBaseMsg(this) + " : realDispatchLetter.");
            // 金币礼物消息：更新余额
            if (type == 24) {
                extraInt = 2;
                MessageJsonUtil.CoinGiftInfo giftInfo = MessageJsonUtil.parseCoinGift(extra);
                if (null != giftInfo && giftInfo.receiverDiamondBal > 0) {
                    UserSession.getInstance().setBalance(giftInfo.receiverDiamondBal);
                    EventBus.getDefault().post(giftInfo);
                }
            }
            // Receivers run under the list lock. After them, a readState still at 0 becomes 2, and
            // any other value, such as 1, is kept.
            synchronized (messageList) {
                for (MessageReceiver receiver : messageList) {
                    receiver.onReceive(this);
                }

                if (readState == 0) {
                    readState = 2;
                }
            }


            // A type 24 gift that ends with readState 1 switches extraInt from 2 to 1, so the
            // stored extraInt is 1 for a read gift and 2 otherwise.
            if (type == 24 && readState == 1) {
                extraInt = 1;
            }

            if (!AccountInfo.isRoomModeA(relation) && type != 2) {
                logDebug(LetterLogger.describeBaseMsg(this) + " : onMsgReceive.");
            }
            // The PureMsg is built only after readState is settled, so the stored copy carries the
            // final state.
            PureMsg pmsg = new PureMsg(this, 2, readState, 262);
            ChatModelHolder.getInstance().getModel().onPureMsgReceived(pmsg);

            ChatModelHolder.getInstance().getModel().onLetterMsgReceived(this, -1);
        }
    }

    /**
     * 记录打招呼次数
     */
    public final void updateGreetCounter() {
        // Counts greetings toward two limits, but only while the not-disturb status is 0: a
        // running total (max_limit_all, default 30 through PelreTo) and a daily count
        // (max_limit_perday, default 10). Reaching either limit sets the status to 1, which stops
        // further counting, and calls the model's onFinished.
        ServiceConfigManager preferences = ServiceConfigManager.getInstanse(AppState.getApplication());
        String uid = UserSession.getInstance().getUserId();
        if (preferences.getGreetMsgNotDisturbStatus(uid) == 0) {
            int times = preferences.getGreetMsgNotDisturbTotal30(uid);
            times++;
            // With the default 30, a stored total of 29 becomes 30, meets the limit and flips the
            // status; the new total is still saved afterwards.
            if (times >= PelreTo.getInt(2, "showsettingtip", "max_limit_all", 30)) {
                preferences.setGreetMsgNotDisturbStatus(uid, 1);
                ChatModelHolder.getInstance().getModel().onFinished();
            }
            preferences.setGreetMsgNotDisturbTotal30(uid, times);

            // The daily record is a string holding the start time in millis, an underscore and a
            // count. An empty, malformed or unparsable value restarts it at now with count 1.
            String everyday = preferences.getGreetMsgNotDisturbEveryday10(uid);
            if (!TextUtils.isEmpty(everyday)) {
                String[] info = everyday.split("_");
                if (info.length == 2) {
                    String datecode = info[0];
                    String daytimes = info[1];
                    try {
                        long savedTime = Long.parseLong(datecode);
                        int savedTodayTimes = Integer.parseInt(daytimes);
                        // The window runs 24 hours from the stored start, not a calendar day; a
                        // start 25 hours ago resets to now with count 1.
                        if (System.currentTimeMillis() - savedTime > 86400000L) {
                            // 超过一天则重新计数
                            preferences.setGreetMsgNotDisturbEveryday10(uid, System.currentTimeMillis(), 1);
                        } else {
                            savedTodayTimes++;
                            // With the default 10, a stored 9 becomes 10 and triggers the limit.
                            // That branch does not rewrite the daily record, so the record keeps
                            // its old count.
                            if (savedTodayTimes >= PelreTo.getInt(2, "showsettingtip", "max_limit_perday", 10)) {
                                preferences.setGreetMsgNotDisturbStatus(uid, 1);
                                ChatModelHolder.getInstance().getModel().onFinished();
                            } else {
                                preferences.setGreetMsgNotDisturbEveryday10(uid, savedTime, savedTodayTimes);
                            }
                        }
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                        preferences.setGreetMsgNotDisturbEveryday10(uid, System.currentTimeMillis(), 1);
                    }
                } else {
                    preferences.setGreetMsgNotDisturbEveryday10(uid, System.currentTimeMillis(), 1);
                }
            } else {
                preferences.setGreetMsgNotDisturbEveryday10(uid, System.currentTimeMillis(), 1);
            }
        }
    }

    /**
     * 打招呼获取回复消息
     */
    public final void sendGreetResponse() {
        // Runs only for greetings not yet stored. It builds the sender's UserInfo and a
        // PushDataRequest from this message, passes both to each MessageReceiver under the list
        // lock, and records the request with the model as a sent PureMsg. Unlike
        // dispatchToReceivers, a null messageList only skips the receivers, and the request is
        // still recorded.
        ChatModelHolder.getInstance().getModel().onLetterMsgResult(this, new MsgStoreListener() {
            @Override
            public void onFlagA(boolean isStored) {
                if (!isStored) {
                    final UserInfo userInfo = new UserInfo();
                    userInfo.userId = sid;
                    userInfo.userNickName = uname;
                    try {
                        userInfo.userSex = Integer.parseInt(sex);
                    } catch (NumberFormatException ex) {
                        userInfo.userSex = MsgTableNames.MINUS_ONE;
                    }
                    userInfo.icon = face;
                    userInfo.verifyType = verify;
                    userInfo.followStatus = relation;
                    userInfo.level = level;
                    userInfo.lastMsg = content;
                    userInfo.lastMsgTime = Long.parseLong(sendTime);

                    final PushDataRequest oneRequest = new PushDataRequest(rid , sid, content, type, "", 1, 1);
                    oneRequest.setTime(Long.parseLong(sendTime));

                    if (messageList != null) {
                        synchronized (messageList) {
                            for (MessageReceiver receiver : messageList) {
                                receiver.onReceiveGreetResp(userInfo, oneRequest);
                            }
                        }
                    }

                    ChatModelHolder.getInstance().getModel().onPureMsgSent(new PureMsg(oneRequest, userInfo, 262, System.currentTimeMillis()));
                }
            }
        });
    }

    /**
     * 通知界面
     */
    @Override
    public void onRefresh() {
        // Progress goes to the model first, so it is reported even when no session callbacks are
        // registered; the callbacks then get this message with status 262.
        ChatModelHolder.getInstance().getModel().onTaskProgress(1, rid, localTime, Long.valueOf(sendTime), localTime, content, 262, null);

        if (sessionList == null || sessionList.size() == 0) {
            return;
        }

        synchronized (sessionList) {
            for (LetterMsgCallback callback : sessionList) {
                callback.handleLetterMsg(this, 262);
            }
        }
    }

    /**
     * 更新用户信息
     *
     * @param info
     * @param isYY
     */
    @Override
    public void onUserStatusChanged(UserInfo info, boolean isYY) {
        // Works on a clone so that this message keeps its own fields. The clone takes rid and
        // profile data from info and gets ridSendToSid set to 1. It is then recorded with the
        // model and sent to the callbacks with status 263. When isYY is true, only the model is
        // updated.
        LetterMsg msg = clone();
        msg.rid = info.userId;
        msg.uname = info.userNickName;
        // sex is held as a string, so the int is converted by concatenation; for example, 1
        // becomes "1".
        msg.sex = "" + info.userSex;
        msg.face = info.icon;
        msg.verify = info.verifyType;
        msg.relation = info.followStatus;
        msg.level = info.level;
        msg.ridSendToSid = 1;

        ChatModelHolder.getInstance().getModel().onPureMsgSent(new PureMsg(msg, 1, 1, 263));

        if (isYY || sessionList == null || sessionList.size() == 0) {
            return;
        }

        synchronized (sessionList) {
            for (LetterMsgCallback callback : sessionList) {
                callback.handleLetterMsg(msg, 263);
            }
        }
    }

    @Override
    public boolean isSessionOpen() {
        // Same inclusive range check as isLetterType.
        return type >= minLetterType && type <= maxLetterType;
    }

    @Override
    public void onCallStateChanged(int msgStatus, boolean isYY, UserInfo userInfo) {
        // With isYY, the conversation is updated under userInfo's id, and a null userInfo makes
        // the call do nothing. Otherwise progress is reported for rid, and the callbacks get
        // msgStatus.
        if (isYY) {
            if (userInfo == null) {
                return;
            }

            ChatModelHolder.getInstance().getModel().onConversationUpdated(1, userInfo.userId, userInfo.userId, Long.parseLong(sendTime), content, null);
        } else {
            ChatModelHolder.getInstance().getModel().onTaskProgress(1, rid, localTime, Long.valueOf(sendTime), localTime, content, msgStatus, null);

            if (sessionList == null || sessionList.size() == 0) {
                return;
            }

            synchronized (sessionList) {
                for (LetterMsgCallback callback : sessionList) {
                    callback.handleLetterMsg(this, msgStatus);
                }
            }
        }
    }

    @Override
    public void onReceiveMessage(final Message msg) {
        // Runs the base handling before handleIncoming, which reads type, relation and the other
        // fields.
        super.onReceiveMessage(msg);
        handleIncoming();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(ri_worn_badge);
    }

    public LetterMsg(Parcel source) {
        super(source);
        ri_worn_badge = source.readString();
    }

    public static final Parcelable.Creator<LetterMsg> CREATOR = new Parcelable.Creator<LetterMsg>() {
        public LetterMsg createFromParcel(Parcel source) {
            return new LetterMsg(source);
        }

        public LetterMsg[] newArray(int size) {
            return new LetterMsg[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
