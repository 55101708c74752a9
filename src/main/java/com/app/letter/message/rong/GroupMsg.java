/*
 * Handles group chat messages, whose types fall in the inclusive range minType to maxType. On
 * receipt, BaseMsg sets the times, and checkAndPrepare decides by type whether to go on and may
 * rewrite content. dispatchToListeners then passes the message to each MessageReceiver, stores it
 * through the chat model and may add the sender to the group's at-me list. The send-state
 * overrides tell the model and sessionList 263 when sending, 262 when sent, and on failure 261 to
 * listeners. Type 1048587 instead triggers onMsgStatusChanged with 66 when sent or received, and
 * its sent and failed hooks do nothing.
 */
package com.app.letter.message.rong;

import android.os.Parcel;
import android.text.TextUtils;

import com.app.chatcommon.R;
import app.context.AppState;
import app.data.MsgStoreListener;
import app.family.FamilyEventLogger;
import app.letter.chat.MessageJsonUtil;
import com.app.letter.data.PureMsg;
import com.app.letter.data.UserInfo;
import app.letter.dispatch.ChatModelHolder;
import app.letter.dispatch.ChatUtils;
import app.letter.dispatch.LetterCallbackMarker;
import app.letter.dispatch.LetterMsgCallback;
import app.letter.dispatch.MessageReceiver;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.user.account.BasicUserInfo;
import app.user.session.UserSession;
import com.google.gson.JsonObject;

import io.rong.imlib.model.Message;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupMsg extends BaseMsg {

    /**
     * Inclusive bounds covering 48 type values; they are static and not final, so changing them
     * moves the range for every GroupMsg at once.
     */
    public static int minType = 1048577;
    public static int maxType = 1048624;

    /**
     * GroupMsg adds no parcelled fields, so the parcel layout is exactly BaseMsg's.
     */
    public static final Creator<GroupMsg> CREATOR = new Creator<GroupMsg>() {
        @Override
        public GroupMsg createFromParcel(Parcel in) {
            return new GroupMsg(in);
        }

        @Override
        public GroupMsg[] newArray(int size) {
            return new GroupMsg[size];
        }
    };

    public GroupMsg() {
    }

    /**
     * Returns the "level" number from extra's JSON, or -1 when extra is null or empty, not valid
     * JSON, or has no numeric level; {"level":3} gives 3.
     */
    public static int getLevelFromJson(String extra) {
        if (TextUtils.isEmpty(extra)) {
            return -1;
        }
        try {
            JSONObject obj = new JSONObject(extra);
            return obj.optInt("level", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static boolean isFamilyLevelMsg(String extra) {
        // A -1 from a bad or missing level is passed to ChatUtils.isLevelInRange as is.
        return ChatUtils.isLevelInRange(getLevelFromJson(extra));
    }

    public static boolean isGroupMsgType(int type) {
        // Both ends count: 1048577 and 1048624 are group types, 1048625 is not.
        if (type >= minType && type <= maxType) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isSupported() {
        return isGroupMsgType(type);
    }

    /**
     * Gates dispatch. 1048608 goes on only when the current account's uid matches the uid parsed
     * from extra, and it then logs a family-create event. 1048611 goes on only when the model
     * reports gid as the current group. 1048613 goes on only for a level in range, with content
     * replaced by the upgrade text. Every other type goes on.
     */
    public final boolean checkAndPrepare() {
        if (type == 1048608) {
            BasicUserInfo info = UserSession.getInstance().getCurrentAccount();
            if (info != null && !TextUtils.isEmpty(info.uid) && info.uid.equals(MessageJsonUtil.parseUid(extra))) {
                FamilyEventLogger.logCreate(1, gid, "", 0, gname, "", 1);
                return true;
            }
            return false;
        } else if (type == 1048611) {
            if (ChatModelHolder.getInstance().getModel().isCurrentGroup(gid)) {
                return true;
            }
            return false;
        } else if (type == 1048613) {
            if (isFamilyLevelMsg(extra)) {
                this.content = AppState.getApplication().getString(R.string.family_upgrade_msg_content);
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRefresh() {
        if (type != 1048587) {
            // Long.valueOf(sendTime) throws NumberFormatException unless sendTime is numeric,
            // which would also stop the listeners below from being told.
            ChatModelHolder.getInstance().getModel().onTaskProgress(4, sid, localTime, Long.valueOf(sendTime), localTime, content, 262, null);
            List<LetterMsgCallback> list = sessionList;
            // The size check runs before locking, and the loop iterates while holding the list's
            // own monitor.
            if (list != null && list.size() != 0) {
                synchronized (list) {
                    for (LetterMsgCallback callback : list) {
                        callback.handleGroupMsg(this, 262);
                    }
                }
            }
        }
    }

    @Override
    public void onUserStatusChanged(UserInfo info, boolean hidden) {
        if (type != 1048587) {
            ChatModelHolder.getInstance().getModel().onPureMsgSent(new PureMsg(this, 1, 1, 263));
            List<LetterMsgCallback> list = sessionList;
            if (list != null && list.size() != 0) {
                synchronized (list) {
                    for (LetterMsgCallback callback : list) {
                        callback.handleGroupMsg(this, 263);
                    }
                }
            }
        } else {
            ChatModelHolder.getInstance().getModel().onMsgStatusChanged(this, 66);
        }
    }

    @Override
    public boolean isSessionOpen() {
        if (type >= minType && type <= maxType) {
            return true;
        }
        return false;
    }

    @Override
    public void onCallStateChanged(int status, boolean confirm, UserInfo info) {
        if (type != 1048587) {
            // The model gets the real status, but every session listener is told 261 whatever the
            // status was.
            ChatModelHolder.getInstance().getModel().onTaskProgress(4, sid, localTime, Long.valueOf(sendTime), localTime, content, status, null);
            List<LetterMsgCallback> list = sessionList;
            if (list != null && list.size() != 0) {
                synchronized (list) {
                    for (LetterMsgCallback callback : list) {
                        callback.handleGroupMsg(this, 261);
                    }
                }
            }
        }
    }

    @Override
    public void onReceiveMessage(Message message) {
        super.onReceiveMessage(message);
        // super runs first so sendTime and localTime are set before dispatchToListeners stores and
        // parses them.
        if (checkAndPrepare()) {
            dispatchToListeners();
        }
    }

    public final void dispatchToListeners() {
        // With no receiver list the method returns before anything is stored, even in the model.
        if (messageList == null) {
            return;
        } else if (type == 1048587) {
            ChatModelHolder.getInstance().getModel().onMsgStatusChanged(this, 66);
        } else {
            // These two types are relabelled once before the loop. The types inside the loop are
            // relabelled before every receiver, and 1048609 runs createKingdomMsg once per
            // receiver, so its model updates repeat.
            if (type == 1048616 || type == 1048617) {
                content = ChatModelHolder.getInstance().getModel().getTypeLabel(type);
            }
            boolean handledByMarker = false;
            synchronized (messageList) {
                for (MessageReceiver receiver : messageList) {
                    if (type == 1048608) {
                        content = ChatModelHolder.getInstance().getModel().getTypeLabel(type);
                        sid = "";
                    } else if (type == 1048609) {
                        createKingdomMsg();
                    } else if (type == 1048610) {
                        content = ChatModelHolder.getInstance().getModel().getTypeLabel(type);
                    } else if (type == 1048611) {
                        content = ChatModelHolder.getInstance().getModel().getTypeLabel(type);
                        sid = "";
                    } else if (type == 1048614) {
                        content = ChatModelHolder.getInstance().getModel().getTypeLabel(type);
                    }
                    receiver.onReceive(this);
                    // Any receiver that is a LetterCallbackMarker suppresses the model alert for
                    // 1048613 after the loop.
                    if (receiver instanceof LetterCallbackMarker) {
                        handledByMarker = true;
                    }
                }
                if (type == 1048613) {
                    if (!handledByMarker) {
                        ChatModelHolder.getInstance().getModel().onAlertShown(gid);
                    }
                }

                // An unread state of 0 becomes 2 before storing; other states are kept, and only
                // state 2 leads to the at-me check below.
                if (readState == 0) {
                    readState = 2;
                }
            }

            // 将该消息入库
            ChatModelHolder.getInstance().getModel().onPureMsgReceived(new PureMsg(this, readState, 2, 262));
            ChatModelHolder.getInstance().getModel().onGroupMsgReceived(this);

            if (readState == 2) {
                if (atAll) {
                    updateAtMeList();
                } else {
                    // Example: with atAll false and atUserIds ["a", current user id],
                    // updateAtMeList runs once and the search stops.
                    if (atUserIds == null || atUserIds.size() == 0) {
                        return;
                    }
                    for (String uid : atUserIds) {
                        if (TextUtils.equals(uid, UserSession.getInstance().getUserId())) {
                            updateAtMeList();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks the model for the group's stored UserInfo with code 4. When it arrives, the sender is
     * added to atMeList with sendTime as its timestamp, but a sender already listed leaves the
     * list unchanged. Long.parseLong throws if sendTime is not numeric.
     */
    public final void updateAtMeList() {
        ChatModelHolder.getInstance().getModel().onActionResult(gid, 4, new MsgStoreListener() {
            @Override
            public void onUserU(int status, UserInfo info, String gid) {
                if (info != null) {
                    GroupDetailBo groupDetailBo = new GroupDetailBo();
                    groupDetailBo.setUserInfo(info);
                    groupDetailBo.restoreFromExtra();

                    List<GroupDetailBo.AtMeInfo> infos = groupDetailBo.atMeList;
                    for (int i = 0; i < infos.size(); i++) {
                        if (TextUtils.equals(sid, infos.get(i).uid)) {
                            return;
                        }
                    }

                    GroupDetailBo.AtMeInfo atMeInfo = new GroupDetailBo.AtMeInfo();
                    atMeInfo.uid = sid;
                    atMeInfo.timestamp = Long.parseLong(sendTime);
                    infos.add(atMeInfo);

                    groupDetailBo.atMeList = infos;
                    ChatModelHolder.getInstance().getModel().onGroupDetailRefreshed(groupDetailBo);
                }
            }
        });
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only delegates; with no extra fields, the Parcel constructor's super(in) reads
        // everything back.
        super.writeToParcel(dest, flags);
    }

    public GroupMsg(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rewrites content from the create_kingdom_success string with uname and clears sid. It then
     * builds a new group UserInfo of user type 4, keyed by gid, whose extra is {"type":1} or
     * {"prime":1,"type":1}.
     */
    public final void createKingdomMsg() {
        content = AppState.getApplication().getString(R.string.create_kingdom_success, uname);
        sid = "";
        JsonObject jsonObject = new JsonObject();
        // prime is set to 1 only when a current account is loaded and has no primeFamilyId, and
        // savePrimeGroup runs only if the restored detail then reports prime 1.
        if (UserSession.getInstance().getCurrentAccount() != null && TextUtils.isEmpty(UserSession.getInstance().getCurrentAccount().primeFamilyId)) {
            jsonObject.addProperty("prime", 1);
        }
        jsonObject.addProperty("type", 1);
        GroupDetailBo groupDetailBo = new GroupDetailBo();
        UserInfo info = new UserInfo();
        info.groupId = gid;
        info.userId = info.groupId;
        info.lastMsg = content;
        info.lastMsgTime = Long.parseLong(sendTime);
        info.userType = 4;
        info.lastMsgType = type;
        info.worn_badge = wornBadge;
        info.inBubble = inBubble;
        info.icon = gicon;
        info.extra = jsonObject.toString();
        groupDetailBo.setUserInfo(info);
        groupDetailBo.restoreFromExtra();
        // onStatusUpdated and onGroupDetailRefreshed run every time, in that order;
        // onGroupDetailLoaded runs between them only when the restored detail has prime 1.
        ChatModelHolder.getInstance().getModel().onStatusUpdated(groupDetailBo.getUserInfo().groupId, 1);
        if (groupDetailBo.getPrime() == 1) {
            ChatModelHolder.getInstance().getModel().onGroupDetailLoaded(groupDetailBo);
        }
        ChatModelHolder.getInstance().getModel().onGroupDetailRefreshed(groupDetailBo);
    }
}
