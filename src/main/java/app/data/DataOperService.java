/*
 * Serves message-database requests carried as intents. dispatchIntent posts each intent to a
 * Handler on this instance's one HandlerThread, and dispatchRequest then reads request_type and
 * calls the matching handler, so requests sent through dispatchIntent run one at a time in posting
 * order. Each handler reads its inputs from intent extras and picks a store through
 * request_database or request_param: 1 MsgContentManager, 2 SysMsgManager, 4 GroupMsgManager, 7
 * GroupNoticeManager, and 3 ConversationManager where that value is handled. Answers go to the
 * ResultReceiver under result_call_back with the payload under result_data, mostly code 1 with
 * data and code 2 without, though several handlers send code 1 for empty results. The static
 * crashed flag links two requests: a failed read of request_type sets it, and the next request of
 * type 256 reports its raw bytes and clears it.
 */
package app.data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.app.letter.data.BaseMessage;
import com.app.letter.data.MessageRecord;
import com.app.letter.data.PureMsg;
import com.app.letter.data.UnReadMsgInfo;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.view.chat.LetterChatInfo;
import com.app.util.BugReportUtil;
import com.ralviria.recordlib.service.util.LogHelper;

import app.account.store.AccountDataManager;
import app.account.store.ConversationManager;
import app.account.store.GroupMemberTable;
import com.app.letter.data.database.GroupMsgManager;
import app.account.store.GroupNoticeManager;
import com.app.letter.data.database.MsgContentManager;
import app.account.store.SysMsgManager;
import app.letter.chat.MessageJsonUtil;
import app.live.config.NamedHandlerThread;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Runs message database requests on a worker thread and answers through the ResultReceiver of each intent
public class DataOperService {

    /**
     * Set when reading request_type from an intent throws. Because it is static it is shared by
     * every instance, and dispatchRequest clears it only when a later request has type 256, which
     * then reports a byte payload instead of running a handler.
     */
    public static boolean crashed;
    /**
     * Started in the constructor; its looper backs workerHandler, so every request posted through
     * dispatchIntent runs in order on this single thread and never on the caller's thread.
     */
    public HandlerThread handlerThread;
    /**
     * dispatchIntent posts to this handler; if it were null, dispatchIntent would drop the intent
     * without any reply.
     */
    public Handler workerHandler;

    /**
     * The thread is started inside the same statement before getLooper is called, since
     * HandlerThread.getLooper returns null for a thread that has not been started and the Handler
     * needs a live looper.
     */
    public DataOperService() {
        (handlerThread = new NamedHandlerThread("DataOperJobService")).start();
        workerHandler = new Handler(handlerThread.getLooper());
    }

    // 好友列表获取从零到N个人 -- 无限极
    public final void queryUsers(final Intent intent) {
        // A null intent returns before anything is read, so no reply at all reaches a waiting
        // caller.
        if (intent == null)
            return;
        // request_database defaults to 3, so a missing extra selects the conversation query; any
        // other value skips the query and leads straight to the code 2 reply.
        final int whichDatabase = intent.getIntExtra("request_database", 3);
        final ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        ArrayList<UserInfo> users;
        // Only value 3 runs a query, reading the conversation list through ConversationManager
        // with a null id list and 500 and 0 as the last two arguments.
        if (whichDatabase != 3) {
            users = null;
        } else {
            // 获取所有关注用户信息
            users = ConversationManager.getInstance().getConversationList(null, -1, true, 500, 0);
        }
        // Code 1 carries the user list; an empty or absent list is answered with code 2 plus an
        // explicit null under result_data, so a receiver can read the same key in both cases.
        final Bundle bundle = new Bundle();
        if (users != null && !users.isEmpty()) {
            bundle.putParcelableArrayList("result_data", users);
            resultReceiver.send(1, bundle);
        } else {
            bundle.putParcelable("result_data", null);
            resultReceiver.send(2, bundle);
        }
    }

    /**
     * Replies only when a receiver is present, always with code 1 and the long from
     * SysMsgManager.getSysMsgTableSequence under result_data; a null intent or a missing receiver
     * sends nothing.
     */
    public final void getLastMsgTime(Intent intent) {
        if (intent == null)
            return;
        final ResultReceiver result = intent.getParcelableExtra("result_call_back");
        if (result != null) {
            final long time = SysMsgManager.getInstance().getSysMsgTableSequence();
            final Bundle bundle = new Bundle();
            bundle.putLong("result_data", time);
            result.send(1, bundle);
        }
    }

    // 分页查询聊天数量
    public final void countMsg(Intent intent) {
        // start is shared by the two paging loops below; only one branch runs per call, so
        // whichever loop runs begins at offset 0.
        int start = 0;
        // request_follow is the conversation id passed to the unread counts of branch 1 and of the
        // default branch, and it is echoed back in the reply whatever branch runs.
        final int converId = intent.getIntExtra("request_follow", 0);
        // request_param picks the count: 1 the MsgContentManager unread count for converId, 2 all
        // system message rows counted by pages, 4 the GroupMsgManager unread count, 7 the
        // GroupNoticeManager unread count, and any other value a sum of three counts.
        final int where = intent.getIntExtra("request_param", 0);
        final ResultReceiver result = intent.getParcelableExtra("result_call_back");
        // Without a receiver no counting is done at all, so the page walks below never run for
        // fire-and-forget requests.
        if (result != null) {
            int num;
            if (where == 1) {
                // 获取所有未读消息的条数
                num = MsgContentManager.getInstance().getUnReadMsgCount(converId);
            } else if (where == 2) {
                num = 0;
                MessageRecord record;
                // Counts system messages page by page, 100 at a time at offsets 0, 100, 200, and
                // stops at the first null or empty page.
                do {
                    record = SysMsgManager.getInstance().getMsgPage(null, 2, 100, start);
                    if (record != null && record.msgList != null && !record.msgList.isEmpty()) {
                        start += 100;
                        // start only advances on a full page here. Example: pages of 100, 100 and
                        // 37 rows followed by an empty page give num 237 after four reads, and the
                        // empty page leaves start at 300.
                        num += record.msgList.size();
                    }
                } while (record != null && record.msgList != null && !record.msgList.isEmpty());
            } else if (where == 4) {
                // 获取群系统未读消息
                num = GroupMsgManager.getInstance().getUnReadMsgNum();
            } else if (where == 7) {
                // 获取群通知未读消息
                num = GroupNoticeManager.getInstance().getUnReadNoticeNum();
            } else {
                // 个人系统未读消息
                int sysNum = 0;
                // Walks the same getMsgPage calls as branch 2, so sysNum equals what branch 2
                // would return; the default branch then adds the private unread count for converId
                // and the group unread count on top.
                MessageRecord record;
                // Pages of 100 at offsets 0, 100, 200, and start also moves past the empty page
                // that ends the loop.
                do {
                    record = SysMsgManager.getInstance().getMsgPage(null, 2, 100, start);
                    start += 100;
                    if (record != null && record.msgList != null && !record.msgList.isEmpty()) {
                        sysNum += record.msgList.size();
                    }
                } while (record != null && record.msgList != null && !record.msgList.isEmpty());
                // 个人聊天的未读消息 + 群系统消息
                num = sysNum + MsgContentManager.getInstance().getUnReadMsgCount(converId) + GroupMsgManager.getInstance().getUnReadMsgNum();
            }
            // The reply echoes request_param and request_follow beside the count, so one receiver
            // can tell several countMsg answers apart; the code is 1 even when the count is 0.
            final Bundle bundle = new Bundle();
            bundle.putInt("request_param", where);
            bundle.putInt("request_follow", converId);
            bundle.putInt("result_data", num);
            result.send(1, bundle);
        }
    }

    // 查询所有未读消息
    public final void onGetUnReadMsgInfo(final Intent intent) {
        final ArrayList<String> uns = intent.getStringArrayListExtra("request_param");
        final ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        // There is no default store here: a missing request_database reads as -1 and is answered
        // with code 2 right away.
        final int whichDataBase = intent.getIntExtra("request_database", -1);
        // Only stores 1, 2, 4 and 7 have batch queries; anything else gets code 2 with a null
        // bundle before the id list is looked at.
        if (whichDataBase != 2 && whichDataBase != 1 && whichDataBase != 4 && whichDataBase != 7) {
            if (resultReceiver != null)
                resultReceiver.send(2, null);
            return;
        }
        if (uns.isEmpty()) {
            // 发送null
            if (resultReceiver != null)
                resultReceiver.send(2, null);
            return;
        }
        // The batch query runs only when a receiver will read its answer.
        if (resultReceiver != null) {
            ArrayList<UnReadMsgInfo> records;
            if (whichDataBase == 1) {
                records = MsgContentManager.getInstance().getUnReadMsgCountBatch(uns);
            } else if (whichDataBase == 2) {
                records = SysMsgManager.getInstance().getUnReadSysMsgCountBatch(uns);
            } else if (whichDataBase == 4) {
                records = GroupMsgManager.getInstance().getUnReadMsgInfos(uns);
            } else if (whichDataBase == 7) {
                records = GroupNoticeManager.getInstance().getUnReadNoticeCountBatch(uns);
            } else {
                records = null;
            }
            // An empty batch is treated like no batch at all: code 2 with a null bundle, while a
            // non-empty one goes out under result_data with code 1.
            if (records != null && !records.isEmpty()) {
                final Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("result_data", records);
                resultReceiver.send(1, bundle);
            } else {
                resultReceiver.send(2, null);
            }
        }
    }

    // 通过用户id删除
    public final void deleteMessage(Intent intent) {
        if (intent == null)
            return;
        // The id from request_param goes to AccountDataManager.removeAccount together with the
        // fixed value 4; no reply is sent either way.
        final String data = intent.getStringExtra("request_param");
        AccountDataManager.getInstance().removeAccount(data, 4);
    }

    // 通过号码删除群信息
    public final void deleteGroupMembers(Intent intent) {
        if (intent == null)
            return;
        // deleteMembers gets the group id from request_gid and a null second argument;
        // updateGroupMembers calls the same method with a name in that place.
        final String groupId = intent.getStringExtra("request_gid");
        GroupMemberTable.getInstance().deleteMembers(groupId, null);
    }

    public final void deleteGroupMessages(Intent intent) {
        if (intent == null)
            return;
        final ResultReceiver result = intent.getParcelableExtra("result_call_back");
        final ArrayList<String> userIds = intent.getStringArrayListExtra("request_param");
        // request_msg_content is read as a boolean that defaults to true when absent, and the flag
        // is handed straight to deleteGroupMsgs.
        final boolean deleteRecord = intent.getBooleanExtra("request_msg_content", true);
        // The delete runs whether or not a receiver was given; the receiver only learns the
        // returned count.
        int num = GroupMsgManager.getInstance().deleteGroupMsgs(userIds, deleteRecord);
        if (result != null) {
            // A count of 0 or less is answered with code 2 and no bundle; otherwise code 1 carries
            // the count under result_data.
            if (num > 0) {
                final Bundle bundle = new Bundle();
                bundle.putInt("result_data", num);
                result.send(1, bundle);
            } else {
                result.send(2, null);
            }
        }
    }

    /**
     * Changes one message in the store chosen by request_param and then rebuilds the conversation
     * preview from the newest remaining message. Type 1 calls MsgContentManager.deleteMsg and
     * getLatestMsg, type 4 GroupMsgManager.deleteGroupMsg and getLatestGroupMsg, and type 2
     * SysMsgManager.countByOnlineTimeAndMsg and getFirstMsgPage; any other type returns before
     * touching a store. The first message of the reread record supplies preview text, time and
     * type, written back only for types 1 and 4, and code 1 is sent only when the store call
     * returned more than 0.
     */
    public final void updateMessageRecord(Intent intent) {
        if (intent == null)
            return;
        final ResultReceiver result = intent.getParcelableExtra("result_call_back");
        // msgType stays 0 when the reread record holds no messages, so the preview is then cleared
        // to empty text, time 0 and type 0.
        int msgType = 0;
        final int type = intent.getIntExtra("request_param", 0);
        final String userId = intent.getStringExtra("request_userid");
        final String gid = intent.getStringExtra("request_gid");
        final long time = intent.getLongExtra("request_msg_time", 0L);
        final String data = intent.getStringExtra("request_msg_content");
        MessageRecord record;
        int num;
        // Types 1 and 4 need a user id and return silently without one; type 2 does not check it.
        if (type == 1) {
            if (TextUtils.isEmpty(userId))
                return;
            num = MsgContentManager.getInstance().deleteMsg(userId, time, data);
            record = MsgContentManager.getInstance().getLatestMsg(userId);
        } else if (type == 2) {
            num = SysMsgManager.getInstance().countByOnlineTimeAndMsg(time, data);
            record = SysMsgManager.getInstance().getFirstMsgPage(userId);
        } else {
            if (type != 4)
                return;
            if (TextUtils.isEmpty(userId))
                return;
            // deleteGroupMsg receives both gid and userId, while the reread of the newest group
            // message uses gid alone.
            num = GroupMsgManager.getInstance().deleteGroupMsg(gid, userId, time, data);
            record = GroupMsgManager.getInstance().getLatestGroupMsg(gid);
        }
        // A null record or list skips the conversation update but not the reply check below, which
        // depends only on num.
        if (record != null && record.msgList != null) {
            String content;
            long createTime;
            // An empty list means the chat has no messages left, which leads to the cleared
            // preview in the else branch.
            if (record.msgList.size() != 0) {
                BaseMessage baseMessage = record.msgList.get(0);
                // sendOrReceive 1 builds the preview with the current account's id and nickname;
                // any other value looks up the sender's nickname among the members of gid.
                if (baseMessage.sendOrReceive == 1) {
                    content = ConversationManager.buildLastMessage(baseMessage.type, baseMessage.msgText, UserSession.getInstance().getUserId(), UserSession.getInstance().getCurrentAccount().nickname);
                } else {
                    // A one-id list is enough because only the name of friendId is needed for the
                    // preview.
                    List<String> uids = new ArrayList<>();
                    uids.add(baseMessage.friendId);
                    HashMap<String, UserInfo> map = GroupMemberTable.getInstance().queryMemberMap(gid, uids);
                    if (map != null) {
                        UserInfo userInfo = map.get(baseMessage.friendId);
                        // When the sender is missing from the map, or the map is null below, the
                        // raw message text becomes the preview with no name added.
                        content = userInfo != null ? ConversationManager.buildLastMessage(baseMessage.type, baseMessage.msgText, baseMessage.friendId, userInfo.userNickName) : baseMessage.msgText;
                    } else {
                        content = baseMessage.msgText;
                    }
                }
                // 获取最后一条消息时间
                createTime = baseMessage.msgOnlineTime;
                msgType = baseMessage.type;
            } else {
                content = "";
                createTime = 0L;
            }
            // Type 2 rereads the record but writes no conversation row; only private and group
            // chats keep a preview here.
            if (type == 1) {
                ConversationManager.getInstance().updateLastMessage(userId, content, createTime, msgType);
            } else if (type == 4) {
                ConversationManager.getInstance().updateLastMessage(gid, content, createTime, msgType);
            }
        }
        // Nothing is sent when num is 0 or less or no receiver exists, so a caller sees no reply
        // at all in that case rather than a code 2.
        if (num > 0 && result != null) {
            result.send(1, null);
        }
    }

    // 修改群成员信息
    public final void updateGroupMembers(Intent intent) {
        if (intent == null)
            return;
        final String groupId = intent.getStringExtra("request_gid");
        final String groupName = intent.getStringExtra("request_param");
        // An empty name returns without any change; otherwise the name goes as the second argument
        // of deleteMembers, where deleteGroupMembers passes null.
        if (TextUtils.isEmpty(groupName))
            return;
        GroupMemberTable.getInstance().deleteMembers(groupId, groupName);
    }

    /**
     * Forwards the group id, user id and the status from request_param, 0 when absent, to
     * GroupNoticeManager.removeNotice; no reply is sent.
     */
    public final void updateMsgStatus(Intent intent) {
        if (intent == null)
            return;
        final String groupId = intent.getStringExtra("request_gid");
        final String userId = intent.getStringExtra("request_userid");
        final int status = intent.getIntExtra("request_param", 0);
        GroupNoticeManager.getInstance().removeNotice(groupId, userId, status);
    }

    /**
     * Expects a non-null intent. The delete runs before the receiver is read, so it happens
     * whether or not anyone listens; a positive count is sent with code 1, otherwise code 2 with
     * no bundle.
     */
    public final void deleteSysMsgByUser(Intent intent) {
        final String userId = intent.getStringExtra("request_userid");
        int num = SysMsgManager.getInstance().deleteBySysId(userId);
        final ResultReceiver result = intent.getParcelableExtra("result_call_back");
        if (result != null) {
            if (num > 0) {
                final Bundle bundle = new Bundle();
                bundle.putInt("result_data", num);
                result.send(1, bundle);
            } else {
                result.send(2, null);
            }
        }
    }

    /**
     * Mirrors deleteGroupMessages for the MsgContentManager store: ids from request_param and the
     * request_msg_content flag, default true, go to deleteMsgs, and a positive count is sent with
     * code 1, otherwise code 2 with no bundle.
     */
    public final void deleteMessageByIds(Intent intent) {
        if (intent == null)
            return;
        final ResultReceiver result = intent.getParcelableExtra("result_call_back");
        final ArrayList<String> ids = intent.getStringArrayListExtra("request_param");
        final boolean deleteRecord = intent.getBooleanExtra("request_msg_content", true);
        int num = MsgContentManager.getInstance().deleteMsgs(ids, deleteRecord);
        if (result != null) {
            if (num > 0) {
                final Bundle bundle = new Bundle();
                bundle.putInt("result_data", num);
                result.send(1, bundle);
            } else {
                result.send(2, null);
            }
        }
    }

    /**
     * Passes the id list from request_param to ConversationManager.deleteConversations; no reply
     * is sent.
     */
    public final void deleteConversations(Intent intent) {
        if (intent == null)
            return;
        final ArrayList<String> userIds = intent.getStringArrayListExtra("request_param");
        ConversationManager.getInstance().deleteConversations(userIds);
    }

    /**
     * Hands the id list from request_param to ConversationManager.resetUserInfos; no reply is
     * sent.
     */
    public final void deleteGroups(Intent intent) {
        if (intent == null)
            return;
        final ArrayList<String> userIds = intent.getStringArrayListExtra("request_param");
        ConversationManager.getInstance().resetUserInfos(userIds);
    }

    /**
     * Needs no intent; it passes true to UidFilterCache.purgeIfDue and sends nothing back.
     */
    public final void clearAllCache() {
        UidFilterCache.getInstance().purgeIfDue(true);
    }

    // 取消关注好友
    public final void deleteFriend(Intent intent) {
        if (intent == null)
            return;
        // The UserInfo from request_param goes to saveAccountInfo as it is, without a null check
        // and without a reply.
        final UserInfo friend = intent.getParcelableExtra("request_param");
        AccountDataManager.getInstance().saveAccountInfo(friend);
    }

    public final void followUser(Intent intent) {
        if (intent == null)
            return;
        final UserInfo follow = intent.getParcelableExtra("request_param");
        // A missing UserInfo is ignored and nothing is stored.
        if (follow == null)
            return;
        // followType is set to 4 before addAccount stores the user; updateUserRecord acts only on
        // users whose followType is 4.
        follow.followType = 4;
        AccountDataManager.getInstance().addAccount(follow);
    }

    /**
     * Collects seven extras, three of them under result_ or time_ keys, and passes them in this
     * order to GroupNoticeManager.updateNoticeContent; missing ints and the time default to 0, and
     * no reply is sent.
     */
    public final void updateNoticeContent(Intent intent) {
        if (intent == null)
            return;
        final String gid = intent.getStringExtra("request_gid");
        final String userId = intent.getStringExtra("request_userid");
        final int type = intent.getIntExtra("request_param", 0);
        final String code = intent.getStringExtra("result_userid");
        final int number = intent.getIntExtra("result_msg_type", 0);
        final String content = intent.getStringExtra("request_msg_content");
        final long time = intent.getLongExtra("time_online", 0L);
        GroupNoticeManager.getInstance().updateNoticeContent(gid, userId, type, code, number, content, time);
    }

    // 解析系统消息
    public final void querySysMessageById(Intent intent) {
        if (intent == null)
            return;
        // Both content and resultReceiver must be present, since they are dereferenced below
        // without checks.
        final LetterSysMsgContent content = intent.getParcelableExtra("request_param");
        final ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        // The id that MessageJsonUtil.getMessageId takes from content.extra1 is used to select
        // stored system messages through queryMessagesByExtra1.
        final ArrayList<BaseMessage> msgs = SysMsgManager.getInstance().queryMessagesByExtra1(MessageJsonUtil.getMessageId(content.extra1));
        final Bundle bundle = new Bundle();
        // Only null counts as no result here, so an empty list still goes out with code 1.
        if (msgs != null) {
            bundle.putParcelableArrayList("result_data", msgs);
            resultReceiver.send(1, bundle);
        } else {
            bundle.putParcelable("result_data", null);
            resultReceiver.send(2, bundle);
        }
    }

    public final void removeGroupNotices(Intent intent) {
        if (intent == null)
            return;
        // This handler reads the group id from request_param, whereas the other group handlers
        // here read it from request_gid.
        final String groupId = intent.getStringExtra("request_param");
        GroupNoticeManager.getInstance().removeGroupNotices(groupId);
    }

    /**
     * Updates the conversation row for the given UserInfo; null data is skipped and no reply is
     * sent.
     */
    public final void onUpdateFriendInfo(Intent intent) {
        final UserInfo data = intent.getParcelableExtra("request_param");
        if (data != null)
            ConversationManager.getInstance().updateConversation(data);
    }

    /**
     * request_param defaults to 1 when absent; both values go to
     * ConversationManager.updateMsgStatus without any reply.
     */
    public final void updateConversationStatus(Intent intent) {
        final String userId = intent.getStringExtra("request_userid");
        final int param = intent.getIntExtra("request_param", 1);
        ConversationManager.getInstance().updateMsgStatus(userId, param);
    }

    /**
     * Only store 1, the default, is written; other request_database values read the extras and
     * change nothing. The time comes from result_time and the status from result_data, which
     * defaults to 2.
     */
    public final void updateMessageState(Intent intent) {
        final int whichDatabase = intent.getIntExtra("request_database", 1);
        final String data = intent.getStringExtra("request_userid");
        final long time = intent.getLongExtra("result_time", 0L);
        final String content = intent.getStringExtra("request_param");
        final int status = intent.getIntExtra("result_data", 2);
        if (whichDatabase == 1) {
            MsgContentManager.getInstance().updateSendStatus(data, time, content, status);
        }
    }

    // 按消息来源更新私信、群或系统消息
    public final void updateChatMessage(Intent intent) {
        // A missing parcelable does nothing and sends no reply.
        final Parcelable param = intent.getParcelableExtra("request_param");
        if (param != null) {
            // The three instanceof checks are independent ifs, so an object matching more than one
            // type would update more than one store.
            if (param instanceof GroupMsg) {
                GroupMsgManager.getInstance().updateExtra1(param);
            }
            if (param instanceof LetterMsg) {
                MsgContentManager.getInstance().updateExtra1(param);
            }
            if (param instanceof LetterChatInfo) {
                // A chat info whose sender id is a system id goes to system messages. One with no
                // groupId goes to private messages, and any other to group messages.
                final List<String> systemIds = LetterSysMsgContent.SYSTEM_IDS;
                final LetterChatInfo info = (LetterChatInfo) param;
                // SYSTEM_IDS membership is tested first, so a system sender goes to the system
                // store even when gid is set.
                if (systemIds.contains(info.sid)) {
                    SysMsgManager.getInstance().updateExtra1(param);
                } else if (TextUtils.isEmpty(info.gid)) {
                    MsgContentManager.getInstance().updateExtra1(param);
                } else {
                    GroupMsgManager.getInstance().updateExtra1(param);
                }
            }
        }
    }

    public final void updateOnlineVideo(Intent intent) {
        // The GroupMsg from request_param goes to updateOnlineVideoToReplay as it is; no reply is
        // sent.
        final GroupMsg groupMsg = intent.getParcelableExtra("request_param");
        GroupMsgManager.getInstance().updateOnlineVideoToReplay(groupMsg);
    }

    // 保存系统解析系统消息
    public final void saveSysMessage(Intent intent) {
        final LetterSysMsgContent content = intent.getParcelableExtra("request_param");
        if (content != null) {
            final SysMsgManager manager = SysMsgManager.getInstance();
            final String extra1 = content.extra1;
            // extra1 is passed twice: as the whole string and as the id
            // MessageJsonUtil.getMessageId takes from it.
            manager.updateExtra1ForMessage(extra1, MessageJsonUtil.getMessageId(extra1));
        }
    }

    /**
     * Only a UserInfo with followType 4, the value followUser sets, refreshes its group
     * conversation; a null user or any other followType is ignored.
     */
    public final void updateUserRecord(Intent intent) {
        final UserInfo friend = intent.getParcelableExtra("request_param");
        if (friend != null && friend.followType == 4)
            GroupMsgManager.getInstance().refreshConversation(friend);
    }

    /**
     * Entry point for callers: the intent is wrapped in a Runnable and run later on the worker
     * thread, so this returns before the request runs, and the context argument is not used. A
     * null handler or intent drops the request without a reply.
     */
    public void dispatchIntent(Context context, final Intent intent) {
        final Handler handler = this.workerHandler;
        if (handler != null && intent != null) {
            // Posting instead of calling dispatchRequest inline keeps database work off the
            // calling thread and runs requests in the order they were posted.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DataOperService.this.dispatchRequest(intent);
                }
            });
        }
    }

    // 取关好友
    public final void deleteFriends(Intent intent) {
        if (intent == null)
            return;
        // The String in request_param is handed to ListCache.remove, the same kind of String that
        // queryFriends and queryUserPage send as result_data; the list it yields is saved through
        // saveFollowAccounts, and a null or empty list saves nothing.
        final ArrayList<UserInfo> removeUsers = ListCache.remove(intent.getStringExtra("request_param"));
        if (removeUsers != null && !removeUsers.isEmpty())
            AccountDataManager.getInstance().saveFollowAccounts(removeUsers);
    }

    public final void saveGroupMembers(Intent intent) {
        if (intent == null)
            return;
        final ArrayList<UserInfo> users = intent.getParcelableArrayListExtra("request_param");
        // request_msg_content is read as a boolean here, default false; when set, the same users
        // are also stored as accounts after the member write.
        final boolean saveAccounts = intent.getBooleanExtra("request_msg_content", false);
        // A missing or empty list writes nothing to either table.
        if (users != null && !users.isEmpty()) {
            GroupMemberTable.getInstance().addGroupMembers(users);
            if (saveAccounts) {
                AccountDataManager.getInstance().addAccounts(users);
            }
        }
    }

    public final void updateSendStatus(Intent intent) {
        if (intent == null)
            return;
        // request_database defaults to 1; only 1 and 4 write, and any other value still replies
        // with a count of 0.
        final int whichDatabase = intent.getIntExtra("request_database", 1);
        final long onlineTime = intent.getLongExtra("time_online", 0L);
        final String userId = intent.getStringExtra("request_userid");
        final long localTime = intent.getLongExtra("result_local_time", 0L);
        final long time = intent.getLongExtra("result_time", 0L);
        final String content = intent.getStringExtra("request_msg_content");
        // request_param defaults to 262 and is forwarded unchanged as the last argument of
        // updateMsgSendStatus.
        final int param = intent.getIntExtra("request_param", 262);
        final ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        // Without a receiver nothing is written at all, because the update runs inside this check.
        if (resultReceiver != null) {
            int num = 0;
            if (whichDatabase == 1) {
                num = MsgContentManager.getInstance().updateMsgSendStatus(userId, onlineTime, localTime, time, content, param);
            } else if (whichDatabase == 4) {
                num = GroupMsgManager.getInstance().updateMsgSendStatus(userId, onlineTime, localTime, time, content, param);
            }
            final Bundle bundle = new Bundle();
            bundle.putInt("result_data", num);
            // Code 1 is sent even when no row changed; callers read result_data to see how many
            // did.
            resultReceiver.send(1, bundle);
        }
    }

    public final void markMessagesRead(Intent intent) {
        if (intent == null)
            return;
        final ResultReceiver result = intent.getParcelableExtra("result_call_back");
        if (result != null) {
            final String userId = intent.getStringExtra("request_param");
            final Bundle bundle = new Bundle();
            final ArrayList<BaseMessage> baseMessages = SysMsgManager.getInstance().queryUnpayMsg(userId);
            // The list is put into the bundle before the size check, so the code 2 reply also
            // carries it, whether empty or null.
            bundle.putParcelableArrayList("result_data", baseMessages);
            if (baseMessages != null && baseMessages.size() > 0) {
                for (BaseMessage msg : baseMessages) {
                    // Each found message is passed by its online time and text to
                    // countByOnlineTimeAndMsg, the same call updateMessageRecord makes for type 2;
                    // the returned count is not used.
                    SysMsgManager.getInstance().countByOnlineTimeAndMsg(msg.msgOnlineTime, msg.msgText);
                }
                result.send(1, bundle);
            } else {
                result.send(2, bundle);
            }
        }
    }

    public final void friendLists(Intent intent) {
        if (intent == null)
            return;
        final ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        if (resultReceiver == null)
            return;
        // Reads one fixed page with type 4, false, 50 and 0; unlike queryConversations no offset
        // or page count is taken from the intent.
        ArrayList<UserInfo> users = ConversationManager.getInstance().getConversationList(null, 4, false, 50, 0);
        if (users != null && !users.isEmpty()) {
            final Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("result_data", users);
            resultReceiver.send(1, bundle);
        } else {
            resultReceiver.send(2, null);
        }
    }

    // 查询群信息
    public final void queryGroupMembers(Intent intent) {
        if (intent == null)
            return;
        // The group id arrives in request_param, and queryMembers gets a null second argument as
        // deleteGroupMembers does.
        final String groupId = intent.getStringExtra("request_param");
        final ResultReceiver result = intent.getParcelableExtra("result_call_back");
        if (result != null) {
            ArrayList<UserInfo> group = GroupMemberTable.getInstance().queryMembers(groupId, null);
            // An empty or missing member list is answered with code 2 and no bundle.
            if (group != null && !group.isEmpty()) {
                final Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("result_data", group);
                result.send(1, bundle);
            } else {
                result.send(2, null);
            }
        }
    }

    /**
     * Sends up to request_page_num pages (default 1) of request_page rows (default 100) from
     * request_offset for one chat in store 1, 2, 4 or 7. Each page, empty or not, goes out with
     * code 1, and one code 2 follows at the end only if no page held messages. Any other store
     * value yields a single null page with code 1 and then code 2.
     */
    public final void queryMessagePages(Intent intent) {
        final int whichDatabase = intent.getIntExtra("request_database", 1);
        final String userId = intent.getStringExtra("request_param");
        final int pageSize = intent.getIntExtra("request_page", 100);
        int offset = intent.getIntExtra("request_offset", 0);
        final int pageCount = intent.getIntExtra("request_page_num", 1);
        final ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        LogHelper.d("data_oper_service", "whichDatabase : " + whichDatabase + ", userId : " + userId + ", pageSize : " + pageSize + ", offset : " + offset + ", pageNum : " + pageCount + ", resultReceiver : " + resultReceiver);
        // Store 7 does not use userId but still needs it to be non-empty to pass this check; an
        // empty id or missing receiver returns with no reply.
        if (TextUtils.isEmpty(userId) || resultReceiver == null)
            return;
        // record starts null so that an unknown store leaves it null, which sends one null page
        // and ends the loop.
        MessageRecord record = null;
        boolean isSend = false;
        int count = 0;
        do {
            switch (whichDatabase) {
                case 1:
                    // 获取数据库，取出userId为当前会话的用户的聊天记录
                    record = MsgContentManager.getInstance().getMsgPage(userId, -1, -1, pageSize, offset);
                    break;
                case 2:
                    record = SysMsgManager.getInstance().getMsgPage(userId, -1, pageSize, offset);
                    break;
                case 4:
                    // 获取群聊天信息列表
                    record = GroupMsgManager.getInstance().getGroupMsgPage(userId, -1, -1, pageSize, offset);
                    break;
                case 7:
                    record = GroupNoticeManager.getInstance().getNoticeMessagePage(pageSize, offset);
                    break;
                default:
                    break;
            }
            // The next offset lies pageSize past the previous one. With pageSize 100 and
            // offset 0, pages start at 0, 100, 200.
            offset += pageSize;
            // count limits the reads. Example: pageCount 3 with full pages of 100 rows stops after
            // the third send, count 3, even if more rows remain.
            ++count;
            // isSend records whether any page held messages, which decides the trailing code 2.
            isSend |= (record != null && record.msgList != null && !record.msgList.isEmpty());
            final Bundle bundle = new Bundle();
            bundle.putParcelable("result_data", record);
            // The page is sent before the stop test, so the empty or null page that ends the walk
            // also reaches the receiver with code 1.
            resultReceiver.send(1, bundle);
            // count < pageCount是为了防止他数据一直返回
            if (record == null || record.msgList == null || record.msgList.isEmpty() || count >= pageCount) {
                break;
            }
        } while (true);
        if (!isSend) {
            resultReceiver.send(2, null);
        }
    }

    /**
     * Sends one page of UnReadMsgInfo from MsgContentManager with code 1, using request_page
     * (default 100) and request_offset (default 0); a null or empty list is sent the same way, and
     * without a receiver nothing is queried.
     */
    public final void queryUnreadMsgPage(final Intent intent) {
        int pageSize = intent.getIntExtra("request_page", 100);
        int offset = intent.getIntExtra("request_offset", 0);
        final ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        if (resultReceiver != null) {
            final ArrayList<UnReadMsgInfo> msgInfos = MsgContentManager.getInstance().getUnReadMsgPage(pageSize, offset);
            final Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("result_data", msgInfos);
            resultReceiver.send(1, bundle);
        }
    }

    /**
     * Same body as queryUnreadMsgPage; dispatchRequest routes request type 22 here and 68 to
     * queryUnreadMsgPage.
     */
    public final void queryUnreadMsgPageDup(final Intent intent) {
        int pageSize = intent.getIntExtra("request_page", 100);
        int offset = intent.getIntExtra("request_offset", 0);
        final ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        if (resultReceiver != null) {
            final ArrayList<UnReadMsgInfo> msgInfos = MsgContentManager.getInstance().getUnReadMsgPage(pageSize, offset);
            final Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("result_data", msgInfos);
            resultReceiver.send(1, bundle);
        }
    }

    /**
     * Sends every message page of the chat named in request_param from the MsgContentManager
     * store, then code 2 only if none held messages. An empty id or a missing receiver returns
     * without any reply.
     */
    public final void queryLatestMessages(Intent intent) {
        final String userId = intent.getStringExtra("request_param");
        final ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        if (TextUtils.isEmpty(userId) || resultReceiver == null)
            return;
        boolean isSended = false;
        int start = 0;
        // Unlike queryMessagePages there is no page cap. Pages of 100 at offsets 0, 100, 200 and
        // so on are sent until one is null or empty, and that last page is also sent with code 1.
        do {
            // The two -1 arguments are the same ones queryMessagePages passes to getMsgPage for
            // store 1, so both handlers read the chat the same way.
            MessageRecord result = MsgContentManager.getInstance().getMsgPage(userId, -1, -1, 100, start);
            start += 100;
            final boolean isTrue = result != null && result.msgList != null && !result.msgList.isEmpty();
            isSended |= isTrue;
            final Bundle bundle = new Bundle();
            bundle.putParcelable("result_data", result);
            resultReceiver.send(1, bundle);
            if (result == null || result.msgList == null || result.msgList.isEmpty()) {
                break;
            }
        } while (true);
        if (!isSended) {
            resultReceiver.send(2, null);
        }
    }

    // 获得用户或群信息
    public final void onGetUserOrGroupInfo(Intent intent) {
        // request_database 1 queries conversation type 3 and 4 queries type 4; any other value
        // leaves the list null and sends a null info.
        final int whichDatabase = intent.getIntExtra("request_database", 1);
        final String data = intent.getStringExtra("request_param");
        final ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        if (resultReceiver != null) {
            ArrayList<String> ids = new ArrayList<>();
            // A one-element list lets the list query serve a lookup by a single id; a null
            // request_param is added as a null element.
            ids.add(data);
            UserInfo info = null;
            ArrayList<UserInfo> conversationList;
            if (whichDatabase == 1) {
                conversationList = ConversationManager.getInstance().getConversationList(ids, 3, true, -1, -1);
            } else if (whichDatabase == 4) {
                conversationList = ConversationManager.getInstance().getConversationList(ids, 4, true, -1, -1);
            } else {
                conversationList = null;
            }
            // Only the first match is used even if the query returns several rows.
            if (conversationList != null && !conversationList.isEmpty()) {
                info = conversationList.get(0);
                String s = " onGetUserOrGroupInfo  info = " + info;
            }
            final Bundle bundle = new Bundle();
            bundle.putParcelable("result_data", info);
            // Code 1 is sent even when info is null, so callers must check result_data rather than
            // the code.
            resultReceiver.send(1, bundle);
        }
    }

    /**
     * Maps request_type to one handler and runs it on the calling thread; dispatchIntent is what
     * moves it onto the worker thread. A missing type reads as 0 and hits the default case, which
     * does nothing, as does any number without a case, such as 7.
     */
    public void dispatchRequest(@NonNull final Intent intent) {
        if (intent == null)
            return;
        int request;
        // Reading the first extra unparcels the intent's extras, so a payload that fails to
        // unparcel shows up here; the catch sets crashed, files a report with the exception
        // message and drops the request.
        try {
            request = intent.getIntExtra("request_type", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
            crashed = true;
            BugReportUtil.reportBug(2022, 0, "exception=" + ex.getMessage());
            return;
        }
        LogHelper.d(LetterLogger.TAG, "DataOperJobService#onHandleWork = " + request);
        // After a failed unparcel, request 256 reports the raw payload once
        if (crashed && 256 == request) {
            try {
                // crashed is cleared before the bytes are read, so only one payload report is made
                // per failure, even if reading them throws.
                crashed = false;
                // The raw bytes come from request_param_test and are Base64 encoded so they fit in
                // the text of the report.
                final byte[] param = intent.getByteArrayExtra("request_param_test");
                if (param != null) {
                    BugReportUtil.reportBug(2022, 2, "data=" + Base64.encodeToString(param, Base64.DEFAULT));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // A type-256 request never reaches the switch while crashed is set; when it is not
            // set, 256 has no case and falls to default.
            return;
        }
        // Some numbers lead to twin handlers: 22 and 68 both page unread info, and 2 and 16 both
        // store a PureMsg by its sourceType.
        switch (request) {
            case 1:
                onGetUserOrGroupInfo(intent);
                break;
            case 2:
                onMessageReceive(intent);
                break;
            case 3:
                onGetUnReadMsgInfo(intent);
                break;
            case 4:
                countMsg(intent);
                break;
            case 5:
                queryHasMessages(intent);
                break;
            case 6:
                queryConversations(intent);
                break;
            case 8:
                deleteSysMsgByUser(intent);
                break;
            case 9:
                deleteMessageByIds(intent);
                break;
            case 16:
                handleMessageSilently(intent);
                break;
            case 17:
                deleteConversations(intent);
                break;
            case 18:
                saveMessages(intent);
                break;
            case 19:
                queryLatestMessages(intent);
                break;
            case 20:
                queryMessagePages(intent);
                break;
            case 21:
                updateMessageRecord(intent);
                break;
            case 22:
                queryUnreadMsgPageDup(intent);
                break;
            case 23:
                updateSendStatus(intent);
                break;
            case 24:
                clearAllCache();
                break;
            case 25:
                getLastMsgTime(intent);
                break;
            case 32:
                hasUnreadMessage(intent);
                break;
            case 33:
                getAllMsg(intent);
                break;
            case 34:
                deleteGroups(intent);
                break;
            case 35:
                markMessagesRead(intent);
                break;
            case 36:
                queryMessageLists(intent);
                break;
            case 37:
                getFirstMsg(intent);
                break;
            case 38:
                deleteGroupMessages(intent);
                break;
            case 39:
                saveGroupMembers(intent);
                break;
            case 40:
                updateGroupMembers(intent);
                break;
            case 41:
                deleteGroupMembers(intent);
                break;
            case 48:
                updateNoticeContent(intent);
                break;
            case 49:
                followUser(intent);
                break;
            case 50:
                deleteFriends(intent);
                break;
            case 51:
                queryUserPage(intent);
                break;
            case 52:
                queryGroupMembers(intent);
                break;
            case 53:
                deleteMessage(intent);
                break;
            case 54:
                removeGroupNotices(intent);
                break;
            case 55:
                friendLists(intent);
                break;
            case 56:
                deleteFriend(intent);
                break;
            case 57:
                queryFriends(intent);
                break;
            case 64:
                updateMsgStatus(intent);
                break;
            case 65:
                updateUserRecord(intent);
                break;
            case 66:
                updateOnlineVideo(intent);
                break;
            case 67:
                onQueryUsersInfo(intent);
                break;
            case 68:
                queryUnreadMsgPage(intent);
                break;
            case 69:
                updateChatMessage(intent);
                break;
            case 70:
                updateMessageState(intent);
                break;
            case 71:
                updateConversationStatus(intent);
                break;
            case 72:
                queryUsers(intent);
                break;
            case 80:
                onUpdateFriendInfo(intent);
                break;
            case 81:
                saveSysMessage(intent);
                break;
            case 82:
                querySysMessageById(intent);
                break;
            default:
                break;
        }
    }

    // 标记已读
    public final void queryHasMessages(Intent intent) {
        // The store number comes from request_param here, not request_database, and 3 resets
        // conversation unread counts instead of marking messages.
        final int whichDatabase = intent.getIntExtra("request_param", 0);
        final ResultReceiver result = intent.getParcelableExtra("result_call_back");
        final ArrayList<String> userIds = intent.getStringArrayListExtra("request_userid");
        // request_conv_type is read as a Serializable Integer, so it is null when absent, and that
        // null is passed on to markMsgsRead.
        final Integer type = (Integer) intent.getSerializableExtra("request_conv_type");
        boolean isOk = false;
        if (whichDatabase == 2) {
            isOk = SysMsgManager.getInstance().updateMsgStatus(1, userIds);
        } else if (whichDatabase == 1) {
            isOk = MsgContentManager.getInstance().markMsgsRead(userIds, type);
        } else if (whichDatabase == 4) {
            isOk = GroupMsgManager.getInstance().markMsgsRead(userIds);
        } else if (whichDatabase == 7) {
            isOk = GroupNoticeManager.getInstance().markNoticesRead(userIds);
        } else if (whichDatabase == 3) {
            isOk = ConversationManager.getInstance().resetUnReadNum(userIds);
        } else {
            // Any other value, including the default 0, marks all four message stores with null id
            // lists, and isOk ends true if any one of them returned true.
            isOk |= SysMsgManager.getInstance().updateMsgStatus(1, null);
            isOk |= MsgContentManager.getInstance().markMsgsRead(null, null);
            isOk |= GroupMsgManager.getInstance().markMsgsRead(null);
            isOk |= GroupNoticeManager.getInstance().markNoticesRead(null);
        }
        // The reply carries no bundle in either case: code 1 when the update reported success,
        // code 2 otherwise.
        if (result != null) {
            if (isOk) {
                result.send(1, null);
            } else {
                result.send(2, null);
            }
        }
    }

    /**
     * Stores one PureMsg in the store chosen by its sourceType: 2 SysMsgManager, 1
     * MsgContentManager together with its userInfo, 4 GroupMsgManager, 7 GroupNoticeManager. It
     * replies with code 1 and the sourceType under result_msg_type only when the store reported an
     * add; other source types, a null message, a failed add or no receiver give no reply.
     */
    public final void onMessageReceive(final Intent intent) {
        final PureMsg pureMsg = intent.getParcelableExtra("request_param");
        final ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        LogHelper.d(LetterLogger.TAG, LetterLogger.describePureMsg(pureMsg) + " : DataOperJobService#onMessageReceive.");
        if (pureMsg != null) {
            boolean isAdd = false;
            final int sourceType = pureMsg.sourceType;
            if (sourceType == 2) {
                isAdd = SysMsgManager.getInstance().addSystemMsg(pureMsg.baseMessage);
            } else if (sourceType == 1) {
                isAdd = MsgContentManager.getInstance().addMsgAndRefreshUserInfo(pureMsg.userInfo, pureMsg.baseMessage);
            } else if (sourceType == 4) {
                isAdd = GroupMsgManager.getInstance().addGroupMsgAndRefreshUserInfo(pureMsg);
            } else if (sourceType == 7) {
                isAdd = GroupNoticeManager.getInstance().addNoticeMessage(pureMsg.baseMessage);
            }
            if (isAdd && resultReceiver != null) {
                final Bundle bundle = new Bundle();
                bundle.putInt("result_msg_type", pureMsg.sourceType);
                resultReceiver.send(1, bundle);
            }
        }
    }

    /**
     * Same routing as onMessageReceive without the log line; for sourceType 2 isAdd stays false,
     * so no reply is sent for that source type.
     */
    public final void handleMessageSilently(Intent intent) {
        final PureMsg pureMsg = intent.getParcelableExtra("request_param");
        final ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        if (pureMsg != null) {
            boolean isAdd = false;
            final int sourceType = pureMsg.sourceType;
            if (sourceType == 2) {
                SysMsgManager.getInstance().addSystemMsg(pureMsg.baseMessage);
            } else if (sourceType == 1) {
                isAdd = MsgContentManager.getInstance().addMsgAndRefreshUserInfo(pureMsg.userInfo, pureMsg.baseMessage);
            } else if (sourceType == 4) {
                isAdd = GroupMsgManager.getInstance().addGroupMsgAndRefreshUserInfo(pureMsg);
            } else if (sourceType == 7) {
                isAdd = GroupNoticeManager.getInstance().addNoticeMessage(pureMsg.baseMessage);
            }
            if (isAdd && resultReceiver != null) {
                final Bundle bundle = new Bundle();
                bundle.putInt("result_msg_type", pureMsg.sourceType);
                resultReceiver.send(1, bundle);
            }
        }
    }

    /**
     * Splits each PureMsg into its message and its user, keeping both lists the same length and
     * order, then writes the messages first and the users to conversations and to accounts; no
     * reply is sent, and a null or empty list writes nothing.
     */
    public final void saveMessages(Intent intent) {
        if (intent == null)
            return;
        final ArrayList<PureMsg> data = intent.getParcelableArrayListExtra("request_param");
        if (data != null && !data.isEmpty()) {
            final List<UserInfo> users = new ArrayList<>(data.size());
            final List<BaseMessage> msgs = new ArrayList<>(data.size());
            for (PureMsg msg : data) {
                msgs.add(msg.baseMessage);
                users.add(msg.userInfo);
            }
            MsgContentManager.getInstance().addMsgBatchAndRefreshUserInfo(msgs);
            ConversationManager.getInstance().addConversations(users);
            AccountDataManager.getInstance().addAccounts(users);
        }
    }

    // 查询用户信息  -- 通过列表ids查询
    public final void onQueryUsersInfo(Intent intent) {
        final ArrayList<String> ids = intent.getStringArrayListExtra("request_param");
        final ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        // Results come back as a map keyed by id; walking ids afterwards puts users in the order
        // of the request and drops ids with no stored account.
        final HashMap<String, UserInfo> hashMap = AccountDataManager.getInstance().queryAccountsByIds(ids);
        final ArrayList<UserInfo> users = new ArrayList<>();
        if (hashMap != null) {
            // A repeated id is looked up again, so the same user appears twice in the reply.
            for (String id : ids) {
                final UserInfo userInfo = hashMap.get(id);
                if (userInfo != null)
                    users.add(userInfo);
            }
        }
        // Whenever a receiver exists, code 1 is sent, with an empty list when nothing matched or
        // the map was null.
        if (resultReceiver != null) {
            final Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("result_data", users);
            resultReceiver.send(1, bundle);
        }
    }

    // 查询好友列表 -- 获取关注的所有人
    public final void queryFriends(Intent intent) {
        if (intent == null)
            return;
        final ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        if (resultReceiver == null)
            return;
        final String param = intent.getStringExtra("request_param");
        // request_param is passed to searchFollowedByNick as it is, null included.
        ArrayList<UserInfo> users = AccountDataManager.getInstance().searchFollowedByNick(param);
        if (users != null && !users.isEmpty()) {
            final Bundle bundle = new Bundle();
            // The list is stored in ListCache and only the String that put returns is sent;
            // deleteFriends can later hand such a String back to ListCache.remove.
            bundle.putString("result_data", ListCache.put(users));
            resultReceiver.send(1, bundle);
        } else {
            resultReceiver.send(2, null);
        }
    }

    // 分页查询 -- 获取关注的所有人
    public final void queryUserPage(Intent intent) {
        if (intent == null)
            return;
        int pageSize = intent.getIntExtra("request_page", 100);
        int offset = intent.getIntExtra("request_offset", 0);
        final ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        if (resultReceiver != null) {
            // One page is read with request_page (default 100) and request_offset (default 0); a
            // null or empty page is answered with code 2 and no bundle.
            ArrayList<UserInfo> users = AccountDataManager.getInstance().getFollowListPage(pageSize, offset);
            boolean isSend = false;
            isSend |= users != null && !users.isEmpty();
            if (isSend) {
                final Bundle bundle = new Bundle();
                // Same ListCache hand-off as queryFriends: the reply holds a String, not the
                // users.
                bundle.putString("result_data", ListCache.put(users));
                resultReceiver.send(1, bundle);
            } else {
                resultReceiver.send(2, null);
            }
        }
    }

    // 查询是否有打招呼消息
    public final void hasUnreadMessage(Intent intent) {
        if (intent == null)
            return;
        final ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        if (resultReceiver != null) {
            final String userId = intent.getStringExtra("request_userid");
            final int greetStyle = intent.getIntExtra("result_msg_type", -1);
            // The greet query runs only with a non-empty user id and a result_msg_type other than
            // the -1 default; otherwise the answer is false, and code 1 is sent in every case.
            boolean isSendTo = !TextUtils.isEmpty(userId) && greetStyle != -1 ? MsgContentManager.getInstance().queryGreetLetterExists(userId, greetStyle) : false;
            final Bundle bundle = new Bundle();
            bundle.putBoolean("result_data", isSendTo);
            resultReceiver.send(1, bundle);
        }
    }

    // 获取聊天列表
    public final void queryConversations(final Intent intent) {
        final ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        final int converType = intent.getIntExtra("request_follow", -1);
        final int pageSize = intent.getIntExtra("request_page", 100);
        int offset = intent.getIntExtra("request_offset", 0);
        final int pageCount = intent.getIntExtra("request_page_num", 1);
        // For type 10 on the first page, and only while getDefaultUserInfo returns null, the type
        // 9 conversations are read and summarised into addUnReadNum before the page query, whether
        // or not a receiver was given.
        if (converType == 10 && offset == 0 && ConversationManager.getInstance().getDefaultUserInfo() == null) {
            final ArrayList<UserInfo> unfollowUser = ConversationManager.getInstance().getConversationList(null, 9, false, 30, 0);
            if (unfollowUser != null && unfollowUser.size() >= 1) {
                int totalUnReadMsgCount = 0;
                // totalUnReadMsgCount counts conversations that have unread messages, not the
                // messages: three rows with unReadNum 5, 0 and 2 give 2.
                for (int i = 0; i < unfollowUser.size(); i++) {
                    final UserInfo userInfo = unfollowUser.get(i);
                    if (userInfo != null && userInfo.unReadNum > 0) {
                        String s = " unfollowUserInfo== " + userInfo;
                        totalUnReadMsgCount++;
                    }
                }
                // The first row's lastMsgTime is passed as it is; which row is first depends on
                // the order getConversationList returns.
                ConversationManager.getInstance().addUnReadNum(unfollowUser.get(0).lastMsgTime, totalUnReadMsgCount);
            } else {
                // With no type 9 rows, a time of 0 and a count of 0 are still recorded.
                ConversationManager.getInstance().addUnReadNum(0L, 0);
            }
        }
        if (resultReceiver != null) {
            String s = " converType " + converType + " pageSize = " + pageSize + " offset " + offset + " pageCount = " + pageCount;
            int count = 0;
            boolean isSend = false;
            ArrayList<UserInfo> users;
            do {
                users = ConversationManager.getInstance().getConversationList(null, converType, true, pageSize, offset);
                offset += pageSize + 1;
                ++count;
                // isSend turns true for any non-null list, even an empty one, so the trailing code
                // 2 follows only when every read returned null.
                isSend |= users != null;
                final Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("result_data", users);
                // Each page is sent before the loop test, so the empty or null list that ends the
                // walk also reaches the receiver with code 1.
                resultReceiver.send(1, bundle);
                // count < pageCount是为了防止他数据一直返回
            } while (users != null && !users.isEmpty() && count < pageCount);
            if (!isSend) {
                resultReceiver.send(2, null);
            }
        }
    }

    public final void queryMessageLists(final Intent intent) {
        if (intent == null)
            return;
        final ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        if (resultReceiver != null) {
            // The store number comes from request_param and the ids from request_userid, unlike
            // handlers that use request_database.
            final int whichDatabase = intent.getIntExtra("request_param", 0);
            final ArrayList<String> userIds = intent.getStringArrayListExtra("request_userid");
            ArrayList<BaseMessage> latestMsgUserList = null;
            // Stores other than 1, 2, 4 and 7, or a missing or empty id list, get code 2 with no
            // bundle before any query runs.
            if (whichDatabase != 2 && whichDatabase != 1 && whichDatabase != 4 && whichDatabase != 7) {
                resultReceiver.send(2, null);
                return;
            }
            if (userIds == null || userIds.isEmpty()) {
                resultReceiver.send(2, null);
                return;
            }
            final Bundle bundle = new Bundle();
            if (whichDatabase == 1) {
                latestMsgUserList = MsgContentManager.getInstance().getLatestMsgTime(userIds);
            } else if (whichDatabase == 4) {
                latestMsgUserList = GroupMsgManager.getInstance().getLatestMsgTime(userIds);
            } else if (whichDatabase == 2) {
                latestMsgUserList = SysMsgManager.getInstance().getAllLatestSysMsg(userIds);
            } else if (whichDatabase == 7) {
                latestMsgUserList = GroupNoticeManager.getInstance().getLatestNoticeTime(userIds);
            }
            // Code 1 is sent with whatever the store returned, including null.
            bundle.putParcelableArrayList("result_data", latestMsgUserList);
            resultReceiver.send(1, bundle);
        }
    }

    // 查询所有系统消息
    public final void getAllMsg(Intent intent) {
        if (intent == null)
            return;
        final ResultReceiver result = intent.getParcelableExtra("result_call_back");
        if (result != null) {
            // This is the call queryMessageLists makes for store 2, but with a null id list; code
            // 1 follows even when the result is null.
            final ArrayList<BaseMessage> msgs = SysMsgManager.getInstance().getAllLatestSysMsg(null);
            final Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("result_data", msgs);
            result.send(1, bundle);
        }
    }

    // 查询第一条消息
    public final void getFirstMsg(Intent intent) {
        if (intent == null)
            return;
        // Store 1 is the default; a value outside 1, 2, 4 and 7 leaves record null and is answered
        // with code 2.
        final int whichDatabase = intent.getIntExtra("request_database", 1);
        // result is used without a null check below, so callers must supply a receiver.
        final ResultReceiver result = intent.getParcelableExtra("result_call_back");
        MessageRecord record;
        if (whichDatabase == 1) {
            // Every branch asks for a page of 1 row at offset 0 and passes 2 in the argument just
            // before the page size.
            record = MsgContentManager.getInstance().getMsgPage(null, -1, 2, 1, 0);
        } else if (whichDatabase == 2) {
            record = SysMsgManager.getInstance().getMsgPage(null, 2, 1, 0);
        } else if (whichDatabase == 4) {
            record = GroupMsgManager.getInstance().getGroupMsgPage(null, -1, 2, 1, 0);
        } else if (whichDatabase == 7) {
            record = GroupNoticeManager.getInstance().getGroupNoticePage(null, 2, 1, 0);
        } else {
            record = null;
        }
        final Bundle bundle = new Bundle();
        // Only the first message of the record is sent, not the record itself; an empty or missing
        // record gives code 2 with a null result_data.
        if (record != null && record.msgList != null && !record.msgList.isEmpty()) {
            bundle.putParcelable("result_data", record.msgList.get(0));
            result.send(1, bundle);
            return;
        }
        bundle.putParcelable("result_data", null);
        result.send(2, bundle);
    }
}
