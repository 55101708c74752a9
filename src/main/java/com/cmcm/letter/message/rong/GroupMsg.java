/*
 * Handles group chat messages whose type codes fall in a fixed numeric range. On send it reports
 * "sending" to the chat interface and to each sender, and it reports success or failure the same
 * way; type 1048587 is dispatched with code 66 instead. On receive it first filters some types in
 * shouldDispatch, then realDispatch rewrites tip content, runs the create notice and fans out to
 * receivers. After that it posts receive and group notifications and starts @-mention read
 * handling. The senders and receivers lists are locked while they are iterated.
 */
package com.cmcm.letter.message.rong;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import chat.kit.group.message.support.GroupSendCallback;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatcommon.R;
import com.cmcm.letter.data.PureMsg;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.letter.util.ILetterHandle;
import com.cmcm.letter.util.LetterReceiver;
import com.cmcm.letter.util.LetterSender;
import com.cmcm.letter.util.LetterUtilSDK;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.report.GroupReport;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.BasicUserInfo;
import com.google.gson.JsonObject;

import io.rong.imlib.model.Message;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊消息
 */
public class GroupMsg extends BaseMsg {

    /**
     * Inclusive range, so both 1048577 and 1048617 count as group types. These statics are not
     * final and are read at each call.
     */
    public static int GROUP_TYPE_MIN = 1048577;
    public static int GROUP_TYPE_MAX = 1048617;

    public static boolean isGroupTypeCode(int type) {
        return type >= GROUP_TYPE_MIN && type <= GROUP_TYPE_MAX;
    }

    /**
     * Returns -1 for an empty payload, invalid JSON, or JSON without "level".
     */
    public static int parseLevel(String payload) {
        int level = -1;
        if (!TextUtils.isEmpty(payload)) {
            try {
                JSONObject obj = new JSONObject(payload);
                level = obj.optInt("level", -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return level;
    }

    /**
     * 判断payload中的等级是否满足要求
     */
    public static boolean isLevelAllowed(String payload) {
        int level = parseLevel(payload);
        return LetterUtilSDK.isValidNetType(level);
    }



    public GroupMsg() {
    }

    /**
     * True exactly when type lies inside the group range at the time of the call.
     */
    @Override
    public boolean isPending() {
        return type >= GROUP_TYPE_MIN && type <= GROUP_TYPE_MAX;
    }

    @Override
    public void setOnline(UserInfo userInfo, boolean test) {
        // Type 1048587 skips the send notifications and is dispatched with code 66 instead.
        if (type != 1048587) {
            ChatSDKUtil.getInstance().getChatInterface().notifySendMsg(new PureMsg(this, 1,
                    1, 263));
            if (senders != null && senders.size() != 0) {
                // Iteration holds the senders list lock, so any code that changes this list should
                // lock the same object.
                synchronized (senders) {
                    for (LetterSender sender : senders) {
                        sender.sendGroupMsg(this, 263);
                    }
                }
            }
        } else {
            ChatSDKUtil.getInstance().getChatInterface().dispatchMsg(this,
                    66);
        }
    }

    @Override
    public void onReceiveMessage(Message msg) {
        super.onReceiveMessage(msg);
        if (shouldDispatch()) {
            realDispatch();
        }
    }

    @Override
    public void onResult(int code, boolean hasApply, UserInfo user) {
        if (type != 1048587) {
            // Long.valueOf(time) throws NumberFormatException for non-numeric time; ServerCallback
            // stamps time with the clock before it calls this.
            ChatSDKUtil.getInstance().getChatInterface().updateSendState(4, sid,
                    localTime, Long.valueOf(time), localTime, content, code, null);
            if (senders != null && senders.size() != 0) {
                synchronized (senders) {
                    for (LetterSender sender : senders) {
                        sender.sendGroupMsg(this, 261);
                    }
                }
            }
        }
    }

    @Override
    public void refresh() {
        if (type != 1048587) {
            ChatSDKUtil.getInstance().getChatInterface().updateSendState(4, sid,
                    localTime, Long.valueOf(time), localTime, content,
                    262, null);
            if (senders != null && senders.size() != 0) {
                synchronized (senders) {
                    for (LetterSender sender : senders) {
                        sender.sendGroupMsg(this,
                                262);
                    }
                }
            }
        }
    }

    /**
     * 创建族群成功，显示一条系统消息
     */
    public final void sendCreateNotice() {
        // Turns this message into a local system notice: content comes from the create-success
        // string with uname, and sid is cleared.
        content = ApplicationDelegate.getApplication().getString(
                R.string.create_kingdom_success, uname);
        sid = "";
        JsonObject ext = new JsonObject();
        // 当前用户还没有创建过族群，才添加首次创建属性
        if (AccountManager.getInstance().getCurrentAccount() != null && TextUtils.isEmpty(AccountManager.getInstance().getCurrentAccount().prime_family_id)) {
            ext.addProperty("prime", 1);
        }
        ext.addProperty("type", 1);
        GroupDetailBo bo = new GroupDetailBo();
        UserInfo user = new UserInfo();

        user.userId = gid;
        user.userInGroup = user.userId;
        user.lastMsg = content;
        // time must hold a numeric string here, or parseLong throws.
        user.lastMsgTime = Long.parseLong(time);
        user.userType = 4;
        user.lastMsgType = type;
        user.worn_badge = worn_badge;
        user.inBubble = inBubble;
        user.icon = gicon;
        user.extra = ext.toString();

        bo.setUserInfo(user);
        // 解析详情部分，比如type类型
        bo.parseExtra();

        // The group flag is set first, the prime entry is added only when parseExtra found prime
        // 1, and then the group is added.
        ChatSDKUtil.getInstance().getChatInterface().updateGroupFlag(bo.getUserInfo().userId,
                1);
        if (bo.getPrime() == 1) {
            ChatSDKUtil.getInstance().getChatInterface().addPrimeGroup(bo);
        }
        ChatSDKUtil.getInstance().getChatInterface().addGroup(bo);
    }

    public final boolean shouldDispatch() {
        // 1048608 passes only when the logged-in uid equals the uid parsed from extra, and a
        // create report is sent as a side effect.
        if (type == 1048608) {
            BasicUserInfo account = AccountManager.getInstance().getCurrentAccount();
            if (account == null || TextUtils.isEmpty(account.uid) || !account.uid.equals(MessageTools.parseUid(extra))) {
                return false;
            }
            GroupReport.reportCreate(1, gid, "", 0, gname, "", 1);
            return true;
        }
        if (type == 1048611) {
            // 1048611 passes only for groups already known locally.
            if (ChatSDKUtil.getInstance().getChatInterface().containsGroup(gid)) {
                return true;
            }
            return false;
        }
        if (type == 1048613) {
            // 1048613 passes only when the payload level is accepted, and its content is replaced
            // with the upgrade text.
            if (isLevelAllowed(extra)) {
                content = ApplicationDelegate.getApplication()
                        .getString(R.string.family_upgrade_msg_content);
                return true;
            } else {
                return false;
            }
        }
        // All other types are dispatched without checks.
        return true;
    }

    public final void realDispatch() {
        // With a null receivers list nothing happens, including the notifications below.
        if (receivers != null) {
            if (type == 1048587) {
                ChatSDKUtil.getInstance().getChatInterface().dispatchMsg(this,
                        66);
            } else {
                if (type == 1048616) {
                    content = ChatSDKUtil.getInstance().getChatInterface()
                            .getGroupTipContent(type);
                } else if (type == 1048617) {
                    content = ChatSDKUtil.getInstance().getChatInterface()
                            .getGroupTipContent(type);
                }
                boolean hasLetterHandle = false;
                // The type switch sits inside the loop, so sendCreateNotice for 1048609 runs once
                // for each receiver, and an empty list runs it zero times.
                synchronized (receivers) {
                    for (LetterReceiver receiver : receivers) {
                        if (type == 1048608) {
                            content = ChatSDKUtil.getInstance().getChatInterface()
                                    .getGroupTipContent(type);
                            sid = "";
                        } else if (type == 1048609) {
                            sendCreateNotice();
                        } else if (type == 1048610) {
                            content = ChatSDKUtil.getInstance().getChatInterface()
                                    .getGroupTipContent(type);
                        } else if (type == 1048611) {
                            content = ChatSDKUtil.getInstance().getChatInterface()
                                    .getGroupTipContent(type);
                            sid = "";
                        } else if (type == 1048614) {
                            content = ChatSDKUtil.getInstance().getChatInterface()
                                    .getGroupTipContent(type);
                        }

                        receiver.onGroupMsg(this);
                        if (receiver instanceof ILetterHandle) {
                            hasLetterHandle = true;
                        }
                    }

                    // The upgrade handler runs only when no receiver is an ILetterHandle.
                    if (type == 1048613 && !hasLetterHandle) {
                        ChatSDKUtil.getInstance().getChatInterface().handleGroupUpgrade(gid);
                    }
                    // Unread (0) becomes 2 before notifyReceiveMsg reads it, so other states pass
                    // through unchanged.
                    if (readState == 0) {
                        readState = 2;
                    }
                }
                ChatSDKUtil.getInstance().getChatInterface().notifyReceiveMsg(new PureMsg(this, readState,
                        2, 262));
                ChatSDKUtil.getInstance().getChatInterface().notifyGroupMsg(this);
                // Mention handling runs only for readState 2. @all always triggers it; otherwise
                // it runs once if the current uid appears in atUserIds, and it stops at the first
                // match.
                if (readState == 2) {
                    if (atAll) {
                        notifyReadState();
                    } else {
                        // 判断是否@自己
                        if (atUserIds == null || atUserIds.size() == 0) {
                            return;
                        }
                        Iterator<String> iterator = atUserIds.iterator();
                        while (iterator.hasNext()) {
                            if (TextUtils.equals(iterator.next(), AccountManager.getInstance().getUid())) {
                                notifyReadState();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    public final void notifyReadState() {
        ChatSDKUtil.getInstance().getChatInterface().handleAtMsg(gid, 4,
                new GroupSendCallback(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adds no fields of its own, so the parcel layout is exactly BaseMsg's.
        super.writeToParcel(dest, flags);
    }

    public GroupMsg(Parcel in) {
        super(in);
    }

    /**
     * Rebuilds through GroupMsg(Parcel), which reads the same fields in the same order as
     * writeToParcel.
     */
    public static final Parcelable.Creator<GroupMsg> CREATOR = new Parcelable.Creator<GroupMsg>() {
        @Override
        public GroupMsg createFromParcel(Parcel source) {
            return new GroupMsg(source);
        }

        @Override
        public GroupMsg[] newArray(int size) {
            return new GroupMsg[size];
        }
    };
}
