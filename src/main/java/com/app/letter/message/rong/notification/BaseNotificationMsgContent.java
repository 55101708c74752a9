/*
 * Base type for group notifications. It holds a group, an affected user and an operating user,
 * plus timing and read state, and converts them to and from JSON and Parcel. Subclasses report
 * their kind through getType and parse their own nested objects, while this class reads and writes
 * the shared top-level keys. On receipt, onReceiveGroupNotification stamps the timing and
 * conversation fields and hands the object to the receivers set earlier by
 * setGroupNotificationReceiver. saveGroupNotification then looks up each involved group and user
 * through the model held by ChatModelHolder. Depending on conversation type and kind, it stores
 * the notification as a group notice, a group chat entry, or both.
 */
package com.app.letter.message.rong.notification;

import android.os.Parcel;
import android.text.SpannableString;
import android.text.TextUtils;

import com.app.letter.data.PureMsg;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.GroupMsg;
import com.app.user.account.AccountInfo;
import com.live.immsgmodel.BaseContent;

import app.letter.dispatch.ChatModelHolder;
import app.letter.dispatch.MessageReceiver;
import app.data.MsgStoreListener;
import app.net.callback.ResultCallback;
import app.context.AppState;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseNotificationMsgContent extends BaseContent {
    private static final String TAG = BaseNotificationMsgContent.class.getCanonicalName();

    //系统：创建群
    public static final int CREATE_GROUP = 10;
    public static final int DISMISS_GROUP = 1;
    public static final int GROUP_INFO = 2;
    //申请加入该群，是否同意
    public static final int REQUEST_JOIN_GROUP = 3;
    public static final int REQUEST_JOIN_GROUP_RESULT_AGREED = 4;
    public static final int LEAVE_PRIME_FAMILY = 12;
    public static final int REQUEST_JOIN_GROUP_RESULT_REFUSED = 5;
    //邀请您加入某群，是否同意
    public static final int INVITE_JOIN_GROUP = 6;
    public static final int INVITE_JOIN_GROUP_RESULT_AGREED = 7;
    public static final int INVITE_JOIN_GROUP_RESULT_REFUSED = 8;
    public final static int INVITE_JOIN_KINGDOM = 13;

    public final static int LEAVE_GROUP = 9;
    public final static int GROUP_CARD = 11;


    //管理员任命/管理员取消
    public static final int ADMIN_MANAGE = 0;
    /**
     * Returned by getType when a subclass does not override it, and passed as the last argument of
     * onDetailsUpdated.
     */
    public static final int DEFAULT_TYPE = -1;
    /**
     * String fields default to "" so the TextUtils.isEmpty checks in the getInvolved methods skip
     * groups and users that were never set.
     */
    public String gid = "";
    public String gname = "";
    public String gavatar = "";
    public int gtype = 0;
    /**
     * The uid, uname and uavatar group describes the user the notification is about, and the
     * operate fields describe the user who acted. buildUserJsonObj and parseUserJsonObj choose
     * between the two sets with a boolean.
     */
    public String uid = "";
    public String uname = "";
    public String uavatar = "";
    public String operateUid = "";
    public String operateUname = "";
    public String operateUavatar = "";
    /**
     * time is the server send time and localTime the device clock at receipt, both in milliseconds
     * when set by onReceiveGroupNotification.
     */
    public long time;
    public long localTime;
    public int type;
    /**
     * Defaults to 2 both when parsed without a "state" key and when a notification is received.
     */
    public int readState;
    public Conversation.ConversationType conversationType;

    public int ulevel;
    public int uIsVerified;
    public int operateUlevel;
    public int operateUIsVerified;
    /**
     * Null until setGroupNotificationReceiver is called, and realDispatch does nothing while it is
     * null.
     */
    public List<MessageReceiver> receivers = null;

    /**
     * Reads only the top-level shared keys and leaves nested group and user objects to subclasses.
     * On a JSONException the remaining fields keep their defaults, and conversationType stays null
     * if the failure came before it.
     */
    public BaseNotificationMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject obj = new JSONObject(jsonStr);
            time = obj.optLong("time");
            localTime = obj.optLong("local_time");
            type = obj.optInt("type");
            // Stored as the enum ordinal, so a missing key yields 0 and therefore the first enum
            // constant.
            conversationType = conversationTypeOf(obj.optInt("conversation_type"));
            readState = obj.optInt("state", 2);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * Maps a stored ordinal back to the enum and falls back to the first constant for anything out
     * of range, such as -1 or values.length. Stored ordinals keep their meaning only while the
     * enum order is unchanged.
     */
    private static Conversation.ConversationType conversationTypeOf(int ordinal) {
        Conversation.ConversationType[] values = Conversation.ConversationType.values();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : values[0];
    }

    /**
     * Only GROUP conversations go to the group chat list. Create and dismiss notices are excluded,
     * and so is a LEAVE_GROUP notice whose isActive() is true.
     */
    public static boolean isNeedSaveToChatDB(BaseNotificationMsgContent notification) {
        if (notification.conversationType == Conversation.ConversationType.GROUP) {
            if (notification.getType() == CREATE_GROUP || notification.getType() == DISMISS_GROUP) { //系统消息，创建群和解散群，这两个消息只发到通知单聊里
                return false;
            }
            // The cast requires every notification that reports LEAVE_GROUP to be a
            // LeaveGroupMsgContent; any other class throws ClassCastException here.
            if ((notification.getType() == LEAVE_GROUP)
                    && ((LeaveGroupMsgContent) notification).isActive()) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * SYSTEM conversations always go to the notice store. In GROUP conversations, create and
     * dismiss notices go there, and an admin change goes there only when the session user is the
     * owner or the affected user. A GROUP admin change can therefore be stored both here and in
     * the chat list.
     */
    public static boolean isNeedSaveToGroupNoticeDB(BaseNotificationMsgContent notification) {
        if (notification.conversationType == Conversation.ConversationType.SYSTEM) {
            return true;
        }

        if (notification.conversationType == Conversation.ConversationType.GROUP) {

            if (notification.getType() == CREATE_GROUP || notification.getType() == DISMISS_GROUP) {
                return true;
            }

            if (notification.getType() == ADMIN_MANAGE && notification instanceof AdminManageMsgContent) {
                AdminManageMsgContent manageNotification = (AdminManageMsgContent) notification;
                if (manageNotification.isOwner() || manageNotification.isMyself()) {
                    return true;
                }
            }
        }
        return false;
    }

    public ArrayList<String> getInvolvedGroupIds() {
        // Returns zero or one element, in a fresh mutable list.
        return TextUtils.isEmpty(gid) ? new ArrayList<String>() : new ArrayList<>(Collections.singletonList(gid));
    }

    public ArrayList<UserInfo> getInvolvedGroupInfoList() {
        if (TextUtils.isEmpty(gid)) {
            return new ArrayList<>();
        } else {
            UserInfo legoin = new UserInfo();
            // Group entries are tagged userType 4, while getInvolvedUserInfoList tags users 1.
            legoin.userType = 4;
            legoin.userId = gid;
            legoin.userNickName = gname;
            legoin.icon = gavatar;
            return new ArrayList<>(Collections.singletonList(legoin));
        }
    }

    /**
     * Adds the affected user first, then the operator. If both ids are equal, the id appears
     * twice.
     */
    public ArrayList<String> getInvolvedUserIds() {
        ArrayList<String> arrayList = new ArrayList<>();
        if (!TextUtils.isEmpty(uid)) {
            arrayList.add(uid);
        }
        if (!TextUtils.isEmpty(operateUid)) {
            arrayList.add(operateUid);
        }
        return arrayList;
    }

    /**
     * Uses the same order and skipping rule as getInvolvedUserIds, copying name, avatar, level and
     * verification from the matching field set.
     */
    public ArrayList<UserInfo> getInvolvedUserInfoList() {
        ArrayList<UserInfo> arrayList = new ArrayList<>();
        if (!TextUtils.isEmpty(uid)) {
            UserInfo newUn = new UserInfo();
            newUn.userType = 1;
            newUn.userId = uid;
            newUn.userNickName = uname;
            newUn.icon = uavatar;
            newUn.level = ulevel;
            newUn.verifyType = uIsVerified;
            arrayList.add(newUn);
        }
        if (!TextUtils.isEmpty(operateUid)) {
            UserInfo newOn = new UserInfo();
            newOn.userType = 1;
            newOn.userId = operateUid;
            newOn.userNickName = operateUname;
            newOn.icon = operateUavatar;
            newOn.level = operateUlevel;
            newOn.verifyType = operateUIsVerified;
            arrayList.add(newOn);
        }
        return arrayList;
    }

    public int getType() {

        return DEFAULT_TYPE;
    }

    /**
     * Requires conversationType to be non-null because its ordinal is written. Returns null if a
     * put fails. Subclasses start from this object and add their own keys.
     */
    public JSONObject buildJson() {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("time", time);
            obj.put("local_time", localTime);
            obj.put("type", type);
            obj.put("conversation_type", conversationType.ordinal());
            obj.put("state", readState);
        } catch (JSONException e) {
            e.getMessage();
            obj = null;
        }
        return obj;
    }

    /**
     * 生成一条群通知消息，用于保存到群会话中
     *
     * @return chatMsg
     */
    public String buildChatDisplayContent() {
        // Delegates to the model held by ChatModelHolder, passing this notification.
        return ChatModelHolder.getInstance().getModel().getNotificationText(this);
    }

    /**
     * 生成一条群通知消息，用于保存到群通知中
     *
     * @return noticeMsg
     */
    public SpannableString buildNoticeDisplayContent() {
        return ChatModelHolder.getInstance().getModel().buildNotificationSpan(this);
    }

    public String buildNotificationDisplayContent() {
        // Plain-text form of the notice span, used as the summary text passed to onDetailsUpdated
        // in saveGroupNotification.
        return buildNoticeDisplayContent().toString();
    }

    /**
     * Keys mirror parseGroupJsonObj, so a built object parses back into the same four fields. A
     * failing put leaves the object partly filled instead of null.
     */
    public JSONObject buildGroupJsonObj() {
        JSONObject gObj = new JSONObject();
        try {
            gObj.put("gid", gid);
            gObj.put("name", gname);
            gObj.put("avatar", gavatar);
            gObj.put("type", gtype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gObj;
    }

    /**
     * operate true selects the operator's fields and false the affected user's. The keys match
     * those that parseUserJsonObj reads.
     */
    public JSONObject buildUserJsonObj(boolean operate) {
        JSONObject newObj = new JSONObject();
        try {
            newObj.put("uid", operate ? operateUid : uid);
            newObj.put("name", operate ? operateUname : uname);
            newObj.put("avatar", operate ? operateUavatar : uavatar);
            newObj.put("level", operate ? operateUlevel : ulevel);
            newObj.put("is_verified", operate ? operateUIsVerified : uIsVerified);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newObj;
    }

    /**
     * type is set from getType so the stored JSON carries the subclass kind. Receivers are called
     * synchronously at the end and see the stamped fields.
     */
    public void onReceiveGroupNotification(Message message) {
        this.time = message.getSentTime();
        this.localTime = System.currentTimeMillis();
        this.type = getType();
        this.conversationType = message.getConversationType();
        this.readState = 2;
        realDispatch();
    }

    /**
     * Missing keys read as "" or 0 through the opt getters.
     */
    public void parseGroupJsonObj(JSONObject gObj) {
        if (gObj != null) {
            gid = gObj.optString("gid");
            gname = gObj.optString("name");
            gavatar = gObj.optString("avatar");
            gtype = gObj.optInt("type");
        }
    }

    /**
     * Reads into locals first, then copies them into one of the two field sets; the locals shadow
     * fields of the same name.
     */
    public void parseUserJsonObj(JSONObject userObj, boolean isOperate) {
        if (userObj != null) {
            String uid = userObj.optString("uid");
            String uname = userObj.optString("name");
            String uavatar = userObj.optString("avatar");
            int level = userObj.optInt("level");
            int verified = userObj.optInt("is_verified");
            if (isOperate) {
                this.operateUid = uid;
                this.operateUname = uname;
                this.operateUavatar = uavatar;
                this.operateUlevel = level;
                this.operateUIsVerified = verified;
            } else {
                this.uid = uid;
                this.uname = uname;
                this.uavatar = uavatar;
                this.ulevel = level;
                this.uIsVerified = verified;
            }
        }
    }

    public void realDispatch() {
        if (receivers != null) {
            // Holds the list's own monitor while looping, so code that changes the list must lock
            // the same object. Each receiver runs on the calling thread.
            synchronized (receivers) {
                for (MessageReceiver receiver : receivers) {
                    receiver.onReceive(this);
                }
            }
        }
    }

    /**
     * 保存群通知到对应的位置
     */
    public void saveGroupNotification() {
        // save to db

        ArrayList<UserInfo> groupInfoList = getInvolvedGroupInfoList();
        // For each involved group, asks the model for stored info on its id. When the answer is
        // null or empty, the group is passed to onUserBlocked and its id to onTokenChanged.
        if (groupInfoList != null && groupInfoList.size() != 0) {
            for (final UserInfo groupInfo : groupInfoList) {
                ChatModelHolder.getInstance().getModel()
                        .onListResult(new ArrayList<>(Collections.singletonList(groupInfo.userId)),
                                new MsgStoreListener() {
                                    @Override
                                    public void onUserListS(ArrayList<UserInfo> infoList) {
                                        if (infoList == null || infoList.size() == 0) {
                                            ChatModelHolder.getInstance().getModel().onUserBlocked(groupInfo);

                                            ChatModelHolder.getInstance().getModel().onTokenChanged(groupInfo.userId);
                                        }
                                    }
                                });
            }

        }

        // Does the same lookup for the affected and operating users. When a user has no stored
        // info, the parsed copy is passed to onUserBlocked at once and a second copy is fetched
        // with queryAnchorInfo.
        ArrayList<UserInfo> userInfoList = getInvolvedUserInfoList();
        if (userInfoList != null && userInfoList.size() != 0) {
            for (final UserInfo info : userInfoList) {
                ChatModelHolder.getInstance().getModel()
                        .onListResult(new ArrayList<>(Collections.singletonList(info.userId)),
                                new MsgStoreListener() {
                                    @Override
                                    public void onUserListS(ArrayList<UserInfo> infoList) {
                                        if (infoList == null || infoList.size() == 0) {
                                            ChatModelHolder.getInstance().getModel().onUserBlocked(info);

                                            AppState.getInstance().queryAnchorInfo(info.userId,
                                                    new ResultCallback() {
                                                        @Override
                                                        public void onResult(int status, Object result) {
                                                            // Uses only status 1 with an AccountInfo result. The
                                                            // converted record, whose local name shadows the
                                                            // outer info, is tagged userType 1 and passed to
                                                            // onUserBlocked again.
                                                            if (status == 1 && result != null
                                                                    && result instanceof AccountInfo) {
                                                                UserInfo info = UserInfo.fromAccount((AccountInfo) result);
                                                                info.userType = 1;

                                                                ChatModelHolder.getInstance().getModel()
                                                                        .onUserBlocked(info);
                                                            }
                                                        }
                                                    });
                                        }
                                    }
                                });
            }

        }

        // save to Group Notifications
        if (isNeedSaveToGroupNoticeDB(this)) {
            // Join-request results pass 3 and the affected user as the fourth argument. Invite
            // results below pass 6 and the operator instead.
            if (getType() == BaseNotificationMsgContent.REQUEST_JOIN_GROUP_RESULT_AGREED
                    || getType() == BaseNotificationMsgContent.REQUEST_JOIN_GROUP_RESULT_REFUSED) {
                ChatModelHolder.getInstance().getModel()
                        .onGroupInfoReady(gid, uid,
                                3, uid,
                                getType(), buildJson().toString(), time);
            }

            if (getType() == BaseNotificationMsgContent.INVITE_JOIN_GROUP_RESULT_AGREED
                    || getType() == BaseNotificationMsgContent.INVITE_JOIN_GROUP_RESULT_REFUSED) {
                ChatModelHolder.getInstance().getModel()
                        .onGroupInfoReady(gid, uid,
                                6,
                                operateUid, getType(), buildJson().toString(), time);
            }

            // Every notice-store notification is also saved as a PureMsg keyed by group and
            // affected user, and the group's summary text is then updated.
            PureMsg infoDirectMsg = new PureMsg(gid, uid, getType(),
                    buildJson().toString(), readState, time);
            ChatModelHolder.getInstance().getModel().onPureMsgReceived(infoDirectMsg);

            ChatModelHolder.getInstance().getModel()
                    .onDetailsUpdated(gid, gname, uname,
                            buildNotificationDisplayContent(), gavatar,
                            BaseNotificationMsgContent.DEFAULT_TYPE);
        }

        // save to Group Chat list
        if (isNeedSaveToChatDB(this)) {
            // Builds a chat-list entry whose content is the chat display text and whose sendTime
            // is the millisecond time as a string.
            GroupMsg msg = new GroupMsg();
            msg.type = 1048584;
            msg.gid = gid;
            msg.gname = gname;
            msg.gicon = gavatar;
            msg.content = buildChatDisplayContent();
            msg.sendTime = time + "";
            PureMsg infoDirectMsg = new PureMsg(msg, readState,
                    2,
                    262);
            ChatModelHolder.getInstance().getModel().onPureMsgReceived(infoDirectMsg);

            // Within this branch the PureMsg is always saved, but onGroupMsgReceived is skipped
            // for invite-agreed, leave, request-agreed, admin-change and group-info kinds. For
            // example, a GROUP_CARD notice in a group is saved and forwarded, while DISMISS_GROUP
            // never reaches this branch.
            boolean needUpdate = true;
            int type = getType();
            if (type == INVITE_JOIN_GROUP_RESULT_AGREED || type == LEAVE_GROUP || type == REQUEST_JOIN_GROUP_RESULT_AGREED) {
                needUpdate = false;
            }
            if (type == ADMIN_MANAGE || type == GROUP_INFO) {
                needUpdate = false;
            }
            if (needUpdate) {
                ChatModelHolder.getInstance().getModel().onGroupMsgReceived(msg);
            }
        }
    }

    public void setGroupNotificationReceiver(List<MessageReceiver> receivers) {
        this.receivers = receivers;
    }

    @Override
    public double probabilityOfSend(int inActiveTime) {
        // Returns 1.0 whatever the inactive time. The invite-beam message, by contrast, drops to 0
        // once inActiveTime is positive.
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int inActiveTime) {
        return 1.0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel layout. The Parcel constructor reads in the same
        // order, and subclasses append their fields after gtype.
        ParcelUtils.writeToParcel(dest, gid);
        ParcelUtils.writeToParcel(dest, gname);
        ParcelUtils.writeToParcel(dest, gavatar);
        ParcelUtils.writeToParcel(dest, uid);
        ParcelUtils.writeToParcel(dest, uname);
        ParcelUtils.writeToParcel(dest, uavatar);
        ParcelUtils.writeToParcel(dest, ulevel);
        ParcelUtils.writeToParcel(dest, uIsVerified);
        ParcelUtils.writeToParcel(dest, operateUid);
        ParcelUtils.writeToParcel(dest, operateUname);
        ParcelUtils.writeToParcel(dest, operateUavatar);
        ParcelUtils.writeToParcel(dest, operateUlevel);
        ParcelUtils.writeToParcel(dest, operateUIsVerified);
        ParcelUtils.writeToParcel(dest, time);
        ParcelUtils.writeToParcel(dest, localTime);
        ParcelUtils.writeToParcel(dest, type);
        // Written as the ordinal, so conversationType must be non-null. The reader maps it back
        // through conversationTypeOf.
        ParcelUtils.writeToParcel(dest, conversationType.ordinal());
        ParcelUtils.writeToParcel(dest, readState);
        ParcelUtils.writeToParcel(dest, _cuuid_);
        ParcelUtils.writeToParcel(dest, gtype);
    }

    /**
     * Must stay in step with writeToParcel, because reading one field out of order shifts every
     * later one.
     */
    public BaseNotificationMsgContent(Parcel in) {
        gid = ParcelUtils.readFromParcel(in);
        gname = ParcelUtils.readFromParcel(in);
        gavatar = ParcelUtils.readFromParcel(in);
        uid = ParcelUtils.readFromParcel(in);
        uname = ParcelUtils.readFromParcel(in);
        uavatar = ParcelUtils.readFromParcel(in);
        ulevel = ParcelUtils.readIntFromParcel(in);
        uIsVerified = ParcelUtils.readIntFromParcel(in);
        operateUid = ParcelUtils.readFromParcel(in);
        operateUname = ParcelUtils.readFromParcel(in);
        operateUavatar = ParcelUtils.readFromParcel(in);
        operateUlevel = ParcelUtils.readIntFromParcel(in);
        operateUIsVerified = ParcelUtils.readIntFromParcel(in);
        time = ParcelUtils.readLongFromParcel(in);
        localTime = ParcelUtils.readLongFromParcel(in);
        type = ParcelUtils.readIntFromParcel(in);
        conversationType = conversationTypeOf(ParcelUtils.readIntFromParcel(in));
        readState = ParcelUtils.readIntFromParcel(in);
        _cuuid_ = ParcelUtils.readFromParcel(in);
        gtype = ParcelUtils.readIntFromParcel(in);
    }
}
