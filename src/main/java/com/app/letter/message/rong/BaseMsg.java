/*
 * Carries the fields of one chat message and provides the copy, parcel and send behaviour its
 * subclasses share. Each sendWithPrepare method runs onPrepareSend, then a hook for its own path,
 * then the send: through the chat model, a PushDataRequest, a caller-built request, or a type-26
 * PushMixDataRequest. The HTTP and request paths call onUserStatusChanged before sending, and then
 * SendResultCallback or an inline UserInfoProvider updates sendTime and calls onRefresh or
 * onCallStateChanged with the outcome. writeToParcel and the Parcel constructor must handle the
 * fields in the same order.
 */
package com.app.letter.message.rong;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.common.http.HttpManager;
import app.config.FeatureFlags;
import app.letter.chat.BaseChatListener;
import app.letter.chat.ChatCallback;
import app.letter.chat.MessageJsonUtil;
import com.app.letter.data.UserInfo;
import app.letter.dispatch.ChatModelHolder;
import app.letter.dispatch.UserInfoProvider;
import app.data.LetterLogger;
import app.group.request.PushDataRequest;
import app.group.request.PushMixDataRequest;
import app.net.callback.ResultCallback;
import com.ralviria.recordlib.service.util.LogHelper;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Common state and send paths for letter messages. Subclasses such as GroupMsg override onUserStatusChanged (sending),
 * onRefresh (sent) and onCallStateChanged (failed) to store and broadcast state.
 */
public abstract class BaseMsg extends BaseChatListener
implements ChatCallback, Parcelable {

    public String gid;     // 所属群id
    public String gname;
    public String gicon;
    public int role;       // 群角色
    public boolean atAll;
    public List<String> atUserIds;
    public String sid;          // 发送者
    public String rid;          // 接收者
    public String uname;        // 发送者或者接收者的名称
    public int level;           // 等级
    public int age;
    public String sex;          // 性别
    public String face;         // 头像
    public int verify;          // 认证
    public int relation;        // sid rid之间关系
    public String content;      // content
    public int offOn;
    public long localTime;      // 本地接收消息的时间
    /**
     * Held as a decimal string of milliseconds; GroupMsg parses it with Long.valueOf and
     * Long.parseLong, so it has to stay numeric.
     */
    public String sendTime = "0";
    public int redDot;
    public int type;            // type
    public int ridSendToSid;
    public int isHiddenNotify;
    public boolean isCost;
    public String extra;
    public String extra1;

    public int version;
    public int miniVersion;
    public int readState;       //是否已读；
    public AtomicBoolean isCancelled = new AtomicBoolean(false);     //是否撤回;
    public String wornBadge;   //挂件角标;
    public int inBubble; //显示在气泡

    public String extraText;
    public String primeFamilyId;
    public int extraInt;
    public String extraText2;
    public String extraText3;
    public String extraText4;
    public String tag = "";
    public String rproject;
    public String snsId;
    /**
     * Neither copyTo nor the parcel methods carry these card and profile fields, so a copy or an
     * unparcelled message has them at their defaults.
     */
    public String title, img, subtitle, cmsNewAnchor; // card content of shared-item messages
    public String signature, country, medal, frame, stateExtra; // sender profile and delivery state
    public int vip, senderState, receiverState;

    /**
     * Copies values into obj one field at a time; strings are shared as references, while
     * atUserIds and isCancelled get new containers so the two messages do not share them.
     */
    public void copyTo(BaseMsg obj) {
        obj.gid = gid;
        obj.gname = gname;
        obj.gicon = gicon;
        obj.role = role;
        obj.atAll = atAll;
        // A null source list leaves obj.atUserIds as it was instead of clearing it.
        if (atUserIds != null) {
            obj.atUserIds = new ArrayList<String>();
            for (String uid : atUserIds) {
                obj.atUserIds.add(uid);
            }
        }
        obj.sid = sid;
        obj.rid = rid;
        obj.content = content;
        obj.uname = uname;
        obj.level = level;
        obj.age = age;
        obj.sex = sex;
        obj.face = face;
        obj.verify = verify;
        obj.relation = relation;
        obj.ridSendToSid = ridSendToSid;
        obj.offOn = offOn;
        obj.redDot = redDot;
        obj.type = type;
        obj.isHiddenNotify = isHiddenNotify;
        obj.sendTime = sendTime;
        obj.localTime = localTime;
        obj.isCost = isCost;
        obj.extra = extra;
        obj.extra1 = extra1;
        obj.version = version;
        obj.miniVersion = miniVersion;
        obj.readState = readState;
        // A new AtomicBoolean holding the current value, so cancelling the copy does not change
        // the original.
        obj.isCancelled = new AtomicBoolean(isCancelled.get());
        obj.wornBadge = wornBadge;
        obj.inBubble = inBubble;
        obj.extraText = extraText;
        obj.primeFamilyId = primeFamilyId;
        obj.extraInt = extraInt;
        obj.extraText2 = extraText2;
        obj.extraText3 = extraText3;
        obj.extraText4 = extraText4;

        obj.tag = tag;
        obj.rproject = rproject;
        obj.snsId = snsId;
    }

    // Maps the raw send result to the letter result codes and reports it once
    public class SendResultCallback implements ResultCallback {

        /**
         * Receives every mapped result; onResult calls it without a null check, so it must be
         * non-null.
         */
        public ResultCallback callback;
        public UserInfo userInfo;
        /**
         * Set after the first result so the subclass hooks run at most once, while callback still
         * hears every later result.
         */
        public boolean done = false;
        /**
         * Starts at 261 and is replaced by whichever code the latest onResult chose.
         */
        public int lastResultType = 261;
        /**
         * Copied into isCost only when the server answers "200".
         */
        public boolean costPending = false;

        public SendResultCallback(ResultCallback callback, UserInfo info) {
            this.callback = callback;
            this.userInfo = info;
        }

        @Override
        public void onResult(int status, Object result) {
            // Statuses 2, 261 and 260 each stamp sendTime with the current time and report 257,
            // 261 or 260; any other status reads result as the server's string code.
            if (status == 2) {
                sendTime = "" + System.currentTimeMillis();
                callback.onResult(257, BaseMsg.this);
                lastResultType = 257;
            } else if (status == 261) {
                sendTime = "" + System.currentTimeMillis();
                callback.onResult(261, BaseMsg.this);
                lastResultType = 261;
            } else if (status == 260) {
                sendTime = "" + System.currentTimeMillis();
                callback.onResult(260, BaseMsg.this);
                lastResultType = 260;
            } else {
                // The cast throws ClassCastException if result is not a String. "1" maps to 259,
                // "2" to 258, and "3" to "8" to 275 to 280; "200" and any unknown string give 262,
                // but only "200" sets isCost. sendTime is not touched here. Example: status 0 with
                // result "4" reports 276.
                String str = (String) result;
                if ("200".equals(str)) {
                    isCost = costPending;
                    callback.onResult(262, BaseMsg.this);
                    lastResultType = 262;
                } else if ("1".equals(str)) {
                    callback.onResult(259, BaseMsg.this);
                    lastResultType = 259;
                } else if ("2".equals(str)) {
                    callback.onResult(258, BaseMsg.this);
                    lastResultType = 258;
                } else if ("3".equals(str)) {
                    callback.onResult(275, BaseMsg.this);
                    lastResultType = 275;
                } else if ("4".equals(str)) {
                    callback.onResult(276, BaseMsg.this);
                    lastResultType = 276;
                } else if ("5".equals(str)) {
                    callback.onResult(277, BaseMsg.this);
                    lastResultType = 277;
                } else if ("6".equals(str)) {
                    callback.onResult(278, BaseMsg.this);
                    lastResultType = 278;
                } else if ("7".equals(str)) {
                    callback.onResult(279, BaseMsg.this);
                    lastResultType = 279;
                } else if ("8".equals(str)) {
                    callback.onResult(280, BaseMsg.this);
                    lastResultType = 280;
                } else {
                    callback.onResult(262, BaseMsg.this);
                    lastResultType = 262;
                }
            }

            // Example: a first result of 262 calls onRefresh; a second result, say 258, still
            // reaches callback but triggers no hook.
            if (!done) {
                // 262: sent successfully
                if (lastResultType == 262) {
                    onRefresh();
                } else {
                    onCallStateChanged(lastResultType, false, userInfo);
                }
                done = true;
            }
        }

    }

    public BaseMsg() {
        this.tag = "";
    }

    /**
     * Empty by default; each sendWithPrepare method calls onPrepareSend and then exactly one of
     * the four path hooks before it sends.
     */
    public void onPrepareModelSend() {

    }

    public void onPrepareMixDataSend() {

    }

    public void onPrepareSend() {

    }

    public void onPreparePushDataSend() {

    }

    public void onPrepareRequestSend() {

    }

    /**
     * Passes the whole send to the chat model's onMsgDispatched; no status hook or result mapping
     * happens here.
     */
    public final void sendMsg(String msg, int type, UserInfo info, ResultCallback callback, String role) {
        ChatModelHolder.getInstance().getModel().onMsgDispatched(msg, type, this, info, callback, role);
    }

    public final void sendByHttpType26(UserInfo info, boolean prime, ResultCallback callback) {
        // Any type other than 26 throws before onUserStatusChanged or the request; the prime
        // argument goes to onUserStatusChanged as its boolean.
        if (type == 26) {
            onUserStatusChanged(info, prime);
            SendResultCallback tmpCallback = new SendResultCallback(callback, info);
            PushMixDataRequest request = new PushMixDataRequest(sid, rid, content, extra, extra1, type, tmpCallback);
            HttpManager.getInstance().send(request);
        } else {
            throw new IllegalArgumentException("type is illegal");
        }
    }

    public final void sendByHttp(UserInfo info, ResultCallback listener) {
        // The sending hook runs before the request is handed to HttpManager, so subclasses record
        // the outgoing state first.
        onUserStatusChanged(info, false);
        SendResultCallback callback = new SendResultCallback(listener, info);
        PushDataRequest request = new PushDataRequest(sid, rid, content, type, callback);
        HttpManager.getInstance().send(request);
    }

    public final void sendByRequest(final UserInfo info, PushDataRequest request,
            final ResultCallback callback) {
        onUserStatusChanged(info, false);

        // The model reports back through getUserInfo. On 262, sendTime is taken from the request's
        // time and onRefresh runs. On 261, 260 and 257 the current time is stamped, and every
        // status other than 262 calls onCallStateChanged. Unlike SendResultCallback, this path has
        // no once-only guard and passes codes through unmapped. The callback receives the request,
        // not this message.
        ChatModelHolder.getInstance().getModel().onGreetReceived(request, new UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(int status, PushDataRequest request) {
                if (status == 262) {
                    sendTime = "" + request.getTime();
                    onRefresh();
                } else {
                    if (status == 261 || status == 260 || status == 257) {
                        sendTime = "" + System.currentTimeMillis();
                    }
                    onCallStateChanged(status, false, info);
                }
                callback.onResult(status, request);
                return null;
            }
        });
    }

    public void logDebug(String msg) {
        // A null or empty message is dropped before it reaches LogHelper.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        LogHelper.d(LetterLogger.TAG, msg);
    }

    /** Whether this client handles the message's type; the letter and group kinds answer. */
    public boolean isSupported() {
        return false;
    }

    /**
     * Joins sendTime and content, so "1500" and "hi" give "1500hi"; a null content adds the text
     * "null".
     */
    public String getKey() {
        return sendTime + content;
    }

    @Override
    public String toString() {
        String appF = "";
        // The full field list is added only when FeatureFlags.verboseLog is set; otherwise the
        // output stops at the short summary.
        if (FeatureFlags.verboseLog) {
            appF = ", content='" + content + '\'' +
                    ", extra='" + extra + '\'' +
                    ", extra1='" + extra1 + '\'' +
                    ", role=" + role +
                    ", atAll=" + atAll +
                    ", atUserIds=" + atUserIds +
                    ", uname='" + uname + '\'' +
                    ", level=" + level +
                    ", age=" + age +
                    ", sex='" + sex + '\'' +
                    ", face='" + face + '\'' +
                    ", verify=" + verify +
                    ", ridSendToSid=" + ridSendToSid +
                    ", offOn=" + offOn +
                    ", redDot=" + redDot +
                    ", isHiddenNotify=" + isHiddenNotify +
                    ", isCost=" + isCost +
                    ", readState=" + readState +
                    ", isCancelled=" + isCancelled +
                    ", worn_badge=" + wornBadge +
                    ", inbubble=" + inBubble +
                    ", receivers=" + messageList +
                    ", senders=" + sessionList +
                    ", prime_family_id=" + primeFamilyId +
                    ", rproject=" + rproject +
                    ", sns_id=" + snsId;
        }
        // Null or empty content becomes ""; otherwise only the first character is kept, so "hello"
        // shows as "h".
        String sub = content;
        if (sub != null && sub.length() >= 1) {
            sub = sub.substring(0, 1);
        } else {
            sub = "";
        }
        return "BaseMsg{" +
                "gid='" + gid + '\'' +
                ", gname='" + gname + '\'' +
                ", gicon='" + gicon + '\'' +
                ", sid='" + sid + '\'' +
                ", rid='" + rid + '\'' +
                ", relation=" + relation +
                ", type=" + type +
                ", partContent=" + sub +
                ", time='" + sendTime + '\'' +
                ", localTime=" + localTime +
                '\'' +
                ", version=" + version +
                ", miniversion=" + miniVersion +
                appF +
                '}';
    }

    public void onReceiveMessage(Message message) {
        // A sent time of 0 keeps the existing sendTime, which defaults to "0"; localTime is always
        // reset to the current time.
        if (message.getSentTime() != 0) {
            sendTime = message.getSentTime() + "";
        }
        localTime = System.currentTimeMillis();
        // Runs after both times are set and before the debug log; GroupMsg calls this first in its
        // own override.
        MessageJsonUtil.setMessageTypeText(this);
        logDebug(LetterLogger.describeBaseMsg(this) + " : onReceiveMessage");
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, including extraInt after
     * extraText4 and booleans stored as 1 or 0; changing one side without the other shifts every
     * later field.
     */
    public BaseMsg(Parcel in) {
        gid = in.readString();
        gname = in.readString();
        gicon = in.readString();
        role = in.readInt();
        atAll = in.readInt() == 1;
        atUserIds = in.createStringArrayList();
        sid = in.readString();
        rid = in.readString();
        uname = in.readString();
        level = in.readInt();
        age = in.readInt();
        sex = in.readString();
        face = in.readString();
        verify = in.readInt();
        relation = in.readInt();
        ridSendToSid = in.readInt();
        offOn = in.readInt();
        redDot = in.readInt();
        type = in.readInt();
        content = in.readString();
        isHiddenNotify = in.readInt();
        sendTime = in.readString();
        localTime = in.readLong();
        isCost = in.readInt() == 1;
        extra = in.readString();
        extra1 = in.readString();
        version = in.readInt();
        miniVersion = in.readInt();
        readState = in.readInt();
        // Sets the flag object created at field declaration instead of replacing it.
        isCancelled.set(in.readInt() == 1);
        wornBadge = in.readString();
        inBubble = in.readInt();
        extraText = in.readString();
        primeFamilyId = in.readString();
        extraText2 = in.readString();
        extraText3= in.readString();
        extraText4 = in.readString();
        extraInt = in.readInt();
        tag = in.readString();
        rproject = in.readString();
        snsId = in.readString();
    }

    /**
     * msg, type and role go only to the chat model; the message's own type field is not changed
     * here.
     */
    public void sendWithPrepare(final String msg, final int type, final UserInfo info, final ResultCallback callback, final String role) {
        onPrepareSend();
        onPrepareModelSend();
        sendMsg(msg, type, info, callback, role);
    }

    public void sendWithPrepareSimple(final UserInfo info, final ResultCallback callback) {
        onPrepareSend();
        onPreparePushDataSend();
        sendByHttp(info, callback);
    }

    public void sendWithPrepareRequest(final UserInfo info, final PushDataRequest request, final ResultCallback callback) {
        onPrepareSend();
        onPrepareRequestSend();
        sendByRequest(info, request, callback);
    }

    /**
     * Both prepare hooks run before sendByHttpType26 checks the type, so they still run when it
     * throws for a type other than 26.
     */
    public void sendWithPrepareHttp(final UserInfo info, final boolean isHiddenNotify, final ResultCallback callback) {
        onPrepareSend();
        onPrepareMixDataSend();
        sendByHttpType26(info, isHiddenNotify, callback);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the parcel format shared with the Parcel constructor; atUserIds is
     * written with writeStringList and read back with createStringArrayList.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gid);
        dest.writeString(gname);
        dest.writeString(gicon);
        dest.writeInt(role);
        dest.writeInt(atAll ? 1 : 0);
        dest.writeStringList(atUserIds);
        dest.writeString(sid);
        dest.writeString(rid);
        dest.writeString(uname);
        dest.writeInt(level);
        dest.writeInt(age);
        dest.writeString(sex);
        dest.writeString(face);
        dest.writeInt(verify);
        dest.writeInt(relation);
        dest.writeInt(ridSendToSid);
        dest.writeInt(offOn);
        dest.writeInt(redDot);
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeInt(isHiddenNotify);
        dest.writeString(sendTime);
        dest.writeLong(localTime);
        dest.writeInt(isCost ? 1 : 0);
        dest.writeString(extra);
        dest.writeString(extra1);
        dest.writeInt(version);
        dest.writeInt(miniVersion);
        dest.writeInt(readState);
        dest.writeInt(isCancelled.get() ? 1 : 0);
        dest.writeString(wornBadge);
        dest.writeInt(inBubble);
        dest.writeString(extraText);
        dest.writeString(primeFamilyId);
        dest.writeString(extraText2);
        dest.writeString(extraText3);
        dest.writeString(extraText4);
        dest.writeInt(extraInt);
        dest.writeString(tag);
        dest.writeString(rproject);
        dest.writeString(snsId);
    }
}
