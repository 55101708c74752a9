/*
 * Holds the fields every group notification shares: group, affected user, operating user, times,
 * conversation type and read state. It also holds the routine that stores and announces a
 * notification. Subclasses add their own JSON keys on top of the base keys time, local_time, type,
 * conversation_type and state. They override getType to return a constant that the static routing
 * checks compare. On receipt, onReceiveGroupNotification stamps times, type and state from the IM
 * Message, then calls the realDispatch hook. saveGroupNotification requests profiles for the group
 * and users, then uses isNeedSaveToGroupNoticeDB and isNeedSaveToChatDB to decide whether to write
 * a notice record, a chat entry, both or neither.
 */
package com.cmcm.letter.message.rong.notification;

import android.os.Parcel;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;

import chat.letter.notification.group.info.callback.GroupInfoResultCallback;
import chat.letter.notification.group.info.callback.UserInfoResultCallback;

import com.cmcm.letter.data.PureMsg;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.message.rong.GroupMsg;
import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.letter.util.ILetterChatInterface;
import com.cmcm.letter.util.LetterReceiver;
import com.calvatra.immsgmodel.BaseContent;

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
    /**
     * getType returns this here. Subclasses return one of the constants below, and the routing
     * checks and saveGroupNotification compare against them.
     */
    public static final int DEFAULT_TYPE = -1;
    public static final int ADMIN_MANAGE = 0;
    public static final int DISMISS_GROUP = 1;
    public static final int GROUP_INFO = 2;
    public static final int REQUEST_JOIN_GROUP = 3;
    public static final int REQUEST_JOIN_GROUP_RESULT_AGREED = 4;
    public static final int REQUEST_JOIN_GROUP_RESULT_REFUSED = 5;
    public static final int INVITE_JOIN_GROUP = 6;
    public static final int INVITE_JOIN_GROUP_RESULT_AGREED = 7;
    public static final int INVITE_JOIN_GROUP_RESULT_REFUSED = 8;
    public static final int LEAVE_GROUP = 9;
    public static final int CREATE_GROUP = 10;
    public static final int GROUP_CARD = 11;
    public static final int LEAVE_PRIME_FAMILY = 12;

    public static final String TAG = "com.cmcm.letter.message.rong.notification.BaseNotificationMsgContent";
    /**
     * Strings start empty so the TextUtils.isEmpty checks in the getInvolved methods skip ids that
     * were never set.
     */
    public String gid = "";
    public String gname = "";
    public String gavatar = "";
    /**
     * The affected-user group of fields, filled by parseUserJsonObj when owner is false.
     */
    public String uid = "";
    public String uname = "";
    public String uavatar = "";
    public int ulevel;
    public int uIsVerified;
    /**
     * The operating-user group of fields, filled by parseUserJsonObj when owner is true and
     * written by buildUserJsonObj(true).
     */
    public String operateUid = "";
    public String operateUname = "";
    public String operateUavatar = "";
    public int operateUlevel;
    public int operateUIsVerified;
    /**
     * On receipt, time is the Message's sent time and localTime is the device clock.
     */
    public long time;
    public long localTime;
    /**
     * Stored as its ordinal in both JSON and parcels. conversationTypeOf maps the ordinal back.
     */
    public Conversation.ConversationType conversationType;
    /**
     * Becomes 2 when the JSON lacks "state". onReceiveGroupNotification also sets it to 2.
     */
    public int readState;
    public int type;

    public List<LetterReceiver> receivers = null;

    /**
     * Reads only the base keys. A missing key becomes 0 through the opt getters (2 for "state"),
     * and a JSON error is logged and leaves the defaults in place.
     */
    public BaseNotificationMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {

            JSONObject jsonObj = new JSONObject(jsonStr);

            time = jsonObj.optLong("time");

            localTime = jsonObj.optLong("local_time");

            type = jsonObj.optInt("type");

            conversationType = conversationTypeOf(jsonObj.optInt("conversation_type"));

            readState = jsonObj.optInt("state", 2);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    /**
     * Falls back to the first constant when the ordinal is out of range. A missing
     * "conversation_type" gives optInt 0 and so types[0]; -1, or any value at or past
     * values().length, also gives types[0].
     */
    private static Conversation.ConversationType conversationTypeOf(int ordinal) {
        Conversation.ConversationType[] types = Conversation.ConversationType.values();
        return ordinal >= 0 && ordinal < types.length ? types[ordinal] : types[0];
    }

    /**
     * Overwrites any parsed time, type, conversation type and read state with live values from the
     * delivered Message.
     */
    public void onReceiveGroupNotification(Message message) {

        time = message.getSentTime();

        localTime = System.currentTimeMillis();

        // Uses getType rather than the parsed value, so the stored type matches the concrete
        // class.
        type = getType();

        conversationType = message.getConversationType();

        readState = 2;

        // Runs last, so an overriding subclass sees the stamped fields.
        realDispatch();
    }

    /**
     * Returns at most one id, the group's. An empty gid gives an empty list, never null.
     */
    public ArrayList<String> getInvolvedGroupIds() {

        ArrayList<String> gids = new ArrayList<String>();

        if (!TextUtils.isEmpty(gid)) {
            gids = new ArrayList<String>(Collections.singletonList(gid));
        }

        return gids;
    }


    /**
     * saveGroupNotification requests fresh data for each entry returned here, so at most one
     * request is made for the group.
     */
    public ArrayList<UserInfo> getInvolvedGroupInfoList() {
        ArrayList<UserInfo> userInfos = new ArrayList<UserInfo>();

        if (!TextUtils.isEmpty(gid)) {

            UserInfo userInfo = new UserInfo();
            // The group entry uses userType 4, the same value CreateGroupMsgContent uses when it
            // saves a group.
            userInfo.userType = 4;
            userInfo.userId = gid;
            userInfo.userNickName = gname;
            userInfo.icon = gavatar;

            userInfos = new ArrayList<UserInfo>(Collections.singletonList(userInfo));
        }
        return userInfos;
    }

    /**
     * Adds the affected user first, then the operator, each only if non-empty. The list holds 0, 1
     * or 2 ids, and one id appears twice if both fields hold it.
     */
    public ArrayList<String> getInvolvedUserIds() {
        ArrayList<String> userIds = new ArrayList<String>();

        if (!TextUtils.isEmpty(uid)) {
            userIds.add(uid);
        }

        if (!TextUtils.isEmpty(operateUid)) {
            userIds.add(operateUid);
        }

        return userIds;
    }

    /**
     * Mirrors getInvolvedUserIds, but with full profile fields, and both entries use userType 1.
     */
    public ArrayList<UserInfo> getInvolvedUserInfoList() {
        ArrayList<UserInfo> userInfos = new ArrayList<UserInfo>();

        if (!TextUtils.isEmpty(uid)) {

            UserInfo userInfo = new UserInfo();
            userInfo.userType = 1;
            userInfo.userId = uid;
            userInfo.userNickName = uname;
            userInfo.icon = uavatar;
            userInfo.level = ulevel;
            userInfo.verifyType = uIsVerified;
            userInfos.add(userInfo);
        }

        if (!TextUtils.isEmpty(operateUid)) {

            UserInfo userInfo = new UserInfo();
            userInfo.userType = 1;
            userInfo.userId = operateUid;
            userInfo.userNickName = operateUname;
            userInfo.icon = operateUavatar;
            userInfo.level = operateUlevel;
            userInfo.verifyType = operateUIsVerified;
            userInfos.add(userInfo);
        }
        return userInfos;
    }

    /**
     * The routing checks and saveGroupNotification call this rather than reading the type field,
     * so the concrete class decides.
     */
    public int getType() {
        return DEFAULT_TYPE;
    }

    public JSONObject buildGroupJsonObj() {
        JSONObject groupJsonObj = new JSONObject();
        try {
            groupJsonObj.put("gid", gid);
            groupJsonObj.put("name", gname);
            groupJsonObj.put("avatar", gavatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return groupJsonObj;
    }

    /**
     * owner true writes the operate fields and false writes the affected-user fields. Both use the
     * key names that parseUserJsonObj reads back.
     */
    public JSONObject buildUserJsonObj(boolean owner) {
        JSONObject userJsonObj = new JSONObject();
        try {
            userJsonObj.put("uid", owner ? operateUid : uid);
            userJsonObj.put("name", owner ? operateUname : uname);
            userJsonObj.put("avatar", owner ? operateUavatar : uavatar);
            userJsonObj.put("level", owner ? operateUlevel : ulevel);
            userJsonObj.put("is_verified", owner ? operateUIsVerified : uIsVerified);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userJsonObj;
    }

    /**
     * A missing key becomes "" through optString. Null input leaves the fields untouched.
     */
    public void parseGroupJsonObj(JSONObject jsonObj) {
        if (jsonObj != null) {
            gid = jsonObj.optString("gid");
            gname = jsonObj.optString("name");
            gavatar = jsonObj.optString("avatar");
        }
    }

    public void parseUserJsonObj(JSONObject jsonObj, boolean owner) {
        if (jsonObj != null) {
            // These locals shadow the fields, which is why the else branch assigns through this.
            String uid = jsonObj.optString("uid");
            String uname = jsonObj.optString("name");
            String avatar = jsonObj.optString("avatar");
            int uLevel = jsonObj.optInt("level");
            int uIsVerified = jsonObj.optInt("is_verified");

            if (owner) {
                operateUid = uid;
                operateUname = uname;
                operateUavatar = avatar;
                operateUlevel = uLevel;
                operateUIsVerified = uIsVerified;
            } else {
                this.uid = uid;
                this.uname = uname;
                this.uavatar = avatar;
                this.ulevel = uLevel;
                this.uIsVerified = uIsVerified;
            }
        }
    }

    /**
     * Writes only the base keys, and subclasses add theirs to the returned object.
     * conversationType must already be set, since its ordinal is written.
     */
    public JSONObject buildJson() {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("time", time);
            jsonObj.put("local_time", localTime);
            jsonObj.put("type", type);
            jsonObj.put("conversation_type", conversationType.ordinal());
            jsonObj.put("state", readState);
            return jsonObj;

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        return null;
    }

    /**
     * SYSTEM notices are always kept. In GROUP conversations only create, dismiss, and admin
     * notices whose owner or target is the signed-in account are kept. Any other conversation type
     * gives false.
     */
    public static boolean isNeedSaveToGroupNoticeDB(BaseNotificationMsgContent baseGroup) {
        if (baseGroup.conversationType == Conversation.ConversationType.SYSTEM) {
            return true;
        }
        if (baseGroup.conversationType == Conversation.ConversationType.GROUP) {
            if (baseGroup.getType() == BaseNotificationMsgContent.CREATE_GROUP || baseGroup.getType() == BaseNotificationMsgContent.DISMISS_GROUP) {
                return true;

            } else if (baseGroup.getType() == BaseNotificationMsgContent.ADMIN_MANAGE) {
                if (baseGroup instanceof AdminManageMsgContent) {
                    AdminManageMsgContent adminManageMsgContent = (AdminManageMsgContent) baseGroup;
                    if (adminManageMsgContent.isOwner() || adminManageMsgContent.isMyself()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only GROUP conversations qualify, excluding create, dismiss and leave notices whose isActive
     * is true. A leave notice with isActive false gives true, and an admin notice can pass both
     * this check and the notice check. The cast requires every notice whose getType is LEAVE_GROUP
     * to be a LeaveGroupMsgContent.
     */
    public static boolean isNeedSaveToChatDB(BaseNotificationMsgContent baseGroup) {
        if (baseGroup.conversationType == Conversation.ConversationType.GROUP) {
            if (baseGroup.getType() != BaseNotificationMsgContent.CREATE_GROUP
                    && baseGroup.getType() != BaseNotificationMsgContent.DISMISS_GROUP
                    && !(baseGroup.getType() == BaseNotificationMsgContent.LEAVE_GROUP && ((LeaveGroupMsgContent) baseGroup).isActive())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Plain-text form of the spannable text that the chat interface builds for this notice.
     */
    public String buildNotificationDisplayContent() {

        return buildNoticeDisplayContent().toString();
    }

    public SpannableString buildNoticeDisplayContent() {
        ILetterChatInterface chatInterface = ChatSDKUtil.getInstance().getChatInterface();
        return chatInterface.buildNotificationText(this);
    }

    public String buildChatDisplayContent() {
        ILetterChatInterface chatInterface = ChatSDKUtil.getInstance().getChatInterface();
        return chatInterface.buildNotificationString(this);
    }

    /**
     * Each involved group and user is requested one id at a time, with a callback that gets this
     * notification and the UserInfo built from its fields. This happens before any storing.
     */
    public void saveGroupNotification() {

        ArrayList<UserInfo> involvedGroupInfoList = getInvolvedGroupInfoList();
        if (involvedGroupInfoList != null && involvedGroupInfoList.size() != 0) {
            for (UserInfo userInfo : involvedGroupInfoList) {
                ChatSDKUtil.getInstance().getChatInterface().requestUserInfos(new ArrayList<String>(Collections.singletonList(userInfo.userId)), new GroupInfoResultCallback(this, userInfo));
            }
        }

        ArrayList<UserInfo> involvedUserInfoList = getInvolvedUserInfoList();
        if (involvedUserInfoList != null && involvedUserInfoList.size() != 0) {
            for (UserInfo userInfo : involvedUserInfoList) {
                ChatSDKUtil.getInstance().getChatInterface().requestUserInfos(new ArrayList<String>(Collections.singletonList(userInfo.userId)), new UserInfoResultCallback(this, userInfo));
            }
        }

        // Join-result notices also store a letter record. Request results pass 3 with uid as the
        // party; invite results pass 6 with operateUid.
        if (isNeedSaveToGroupNoticeDB(this)) {
            if (BaseNotificationMsgContent.this.getType() == BaseNotificationMsgContent.REQUEST_JOIN_GROUP_RESULT_AGREED || BaseNotificationMsgContent.this.getType() == BaseNotificationMsgContent.REQUEST_JOIN_GROUP_RESULT_REFUSED) {
                ChatSDKUtil.getInstance().getChatInterface().storeLetterRecord(gid, uid, 3, uid, getType(), buildJson().toString(), time);
            }
            if (getType() == BaseNotificationMsgContent.INVITE_JOIN_GROUP_RESULT_AGREED || getType() == BaseNotificationMsgContent.INVITE_JOIN_GROUP_RESULT_REFUSED) {
                ChatSDKUtil.getInstance().getChatInterface().storeLetterRecord(gid, uid, 6, operateUid, getType(), buildJson().toString(), time);
            }

            ILetterChatInterface iLetterChatInterface = ChatSDKUtil.getInstance().getChatInterface();
            // Every notice that passes the check is saved with its full JSON, then announced with
            // its display text.
            PureMsg pureMsg = new PureMsg(gid, uid, getType(), buildJson().toString(), readState, time);
            iLetterChatInterface.savePureMsg(pureMsg);

            ILetterChatInterface iLetterChatInterface1 = ChatSDKUtil.getInstance().getChatInterface();
            iLetterChatInterface1.dispatchNotification(gid, gname, uname, buildNotificationDisplayContent(), gavatar, DEFAULT_TYPE);
        }

        // Checked on its own, independent of the first block, so one notice can be written to both
        // stores.
        if (isNeedSaveToChatDB(this)) {

            GroupMsg groupMsg = new GroupMsg();
            groupMsg.type = 1048584;
            groupMsg.gid = gid;
            groupMsg.gname = gname;
            groupMsg.gicon = gavatar;
            groupMsg.content = buildChatDisplayContent();
            groupMsg.time = String.valueOf(time);
            PureMsg pureMsg = new PureMsg(groupMsg, readState, 2, 262);
            ChatSDKUtil.getInstance().getChatInterface().savePureMsg(pureMsg);

            // The chat entry is always saved, but listeners are told only for types outside this
            // list. For example, an admin notice is saved silently; a dismiss notice never gets
            // here because isNeedSaveToChatDB rejects it.
            boolean doNotify = !(getType() == BaseNotificationMsgContent.ADMIN_MANAGE
                    || getType() == BaseNotificationMsgContent.GROUP_INFO
                    || getType() == BaseNotificationMsgContent.INVITE_JOIN_GROUP_RESULT_AGREED
                    || getType() == BaseNotificationMsgContent.REQUEST_JOIN_GROUP_RESULT_AGREED
                    || getType() == BaseNotificationMsgContent.LEAVE_GROUP);

            if (doNotify) ChatSDKUtil.getInstance().getChatInterface().dispatchGroupMsg(groupMsg);
        }
    }

    /**
     * Called at the end of onReceiveGroupNotification and empty here, so a subclass that does not
     * override it adds no extra work.
     */
    public void realDispatch() {
    }

    public void setGroupNotificationReceiver(List<LetterReceiver> receivers) {
        this.receivers = receivers;
    }


    @Override
    public double probabilityOfShow(int reliabilitySequenceID) {
        return 1.0f;
    }

    @Override
    public double probabilityOfSend(int reliabilitySequenceID) {
        return 1.0f;
    }

    /**
     * This field order is the parcel format. The Parcel constructor reads the same fields in the
     * same order, and subclasses append theirs after calling super. conversationType must be
     * non-null, since its ordinal is written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        ParcelUtils.writeToParcel(dest, conversationType.ordinal());
        ParcelUtils.writeToParcel(dest, readState);
        ParcelUtils.writeToParcel(dest, _cuuid_);
    }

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
        // Goes through conversationTypeOf, so a bad ordinal falls back to the first type instead
        // of indexing out of range.
        conversationType = conversationTypeOf(ParcelUtils.readIntFromParcel(in).intValue());
        readState = ParcelUtils.readIntFromParcel(in);
        _cuuid_ = ParcelUtils.readFromParcel(in);
    }
}
