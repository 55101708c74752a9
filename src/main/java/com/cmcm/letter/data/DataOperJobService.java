/*
 * Runs local chat-data requests on one background thread. Callers hand an Intent to
 * dispatchIntent, which posts it to a Handler bound to a HandlerThread started in the constructor.
 * onHandleWork then reads the integer extra "request_type" and switches to one handler method per
 * code. Most handlers read their arguments from Intent extras, call one or more database manager
 * singletons, and reply through the ResultReceiver under "result_call_back" when one is present,
 * using code 1 or 2 and a Bundle with the payload under "result_data". Every dispatched request
 * runs on the same looper, so requests are handled one at a time in posting order. The static flag
 * sReportedError carries state between requests: a failed read of the request type sets it, and
 * the next request of type 256 clears it.
 */
package com.cmcm.letter.data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import com.cmcm.letter.data.database.AccountDataManager;
import com.cmcm.letter.data.database.ConversationManager;
import com.cmcm.letter.data.database.GroupMemberManager;
import com.cmcm.letter.data.database.GroupMsgManager;
import com.cmcm.letter.data.database.GroupNoticeManager;
import com.cmcm.letter.data.database.MsgContentManager;
import com.cmcm.letter.data.database.SysMsgManager;
import com.cmcm.letter.message.rong.GroupMsg;
import com.cmcm.letter.message.rong.LetterMsg;
import com.cmcm.letter.message.rong.LetterSysMsgContent;
import com.cmcm.letter.view.chat.LetterChatInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.util.BugReportUtil;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 简介：「业务数据处理」
 * 利用线程处理与业务数据相关操作
 */
public class DataOperJobService {
    /**
     * 数据处理HandlerThread
     */
    public HandlerThread mHandlerThread;
    /**
     * 数据处理所在线程Handler
     */
    public Handler mWorkHandler;

    /**
     * 读取请求类型出错时置位，之后的 256 号请求会上报其附带的原始数据
     */
    public static boolean sReportedError = false;

    /**
     * Builds the worker: the thread must be started before getLooper is called, because getLooper
     * returns null for a thread that has not been started, and the Handler needs a real looper to
     * post work onto.
     */
    public DataOperJobService() {
        mHandlerThread = new HandlerThread("DataOperJobService");
        mHandlerThread.start();
        mWorkHandler = new Handler(mHandlerThread.getLooper());
    }

    /**
     * 简介: 分发线程请求
     * 向线程发送请求
     *
     */
    public void dispatchIntent(Context context, Intent intent) {
        // A missing handler or a null intent drops the request at once. No callback is sent
        // because no ResultReceiver can be read from a null intent.
        if (mWorkHandler == null || intent == null) {
            return;
        }
        // The lambda captures the intent and runs onHandleWork later on the worker thread, so
        // dispatchIntent returns immediately. The context argument is not used.
        mWorkHandler.post(() -> onHandleWork(intent));
    }

    /**
     * Runs on the worker thread for each posted intent. It never replies to the caller itself and
     * leaves every callback to the handler chosen by the request type.
     */
    public void onHandleWork(@NonNull Intent intent) {
        if (intent == null) {
            return;
        }
        // The fallback is 0, and 0 has no case below, so an intent without "request_type" ends in
        // the default branch and does nothing.
        int requestCase = 0;
        // The read is wrapped because unparcelling the extras can throw. That path prints the
        // trace, sets sReportedError, reports the exception message and drops the request without
        // any callback.
        try {
            requestCase = intent.getIntExtra("request_type", 0);
        } catch (Exception e) {
            e.printStackTrace();
            sReportedError = true;
            BugReportUtil.reportBug(2022, 0, "exception=" + e.getMessage());
            return;
        }

        LogHelper.d(DataUtil.TAG, "DataOperJobService#onHandleWork = " + requestCase);
        // Code 256 only takes this path while the flag is set. The flag is cleared first, so each
        // time it is set at most one data report follows, and the method returns before the
        // switch. With the flag clear, 256 has no case and is ignored. The flag is static, so it
        // is shared by every instance of this class.
        if (sReportedError && 256 == requestCase) {
            try {
                sReportedError = false;
                // The bytes under "request_param_test" are reported Base64-encoded with DEFAULT
                // flags. A null array skips the report, but the flag has already been cleared.
                byte[] data = intent.getByteArrayExtra("request_param_test");
                if (data != null) {
                    BugReportUtil.reportBug(2022, 2, "data=" + Base64.encodeToString(data, Base64.DEFAULT));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }


        // Codes with no case fall to default and are ignored silently. These include 7 and the
        // gaps 10–15, 26–31, 42–47, 58–63 and 73–79.
        switch (requestCase) {
            case 1:
                queryUserOrGroupInfo(intent);
                break;
            case 2:
                handleReceivedMessage(intent);
                break;
            case 3:
                queryUnReadMsgInfo(intent);
                break;
            case 4:
                queryMessageCount(intent);
                break;
            case 5:
                checkUnreadExists(intent);
                break;
            case 6:
                queryConversationPage(intent);
                break;
            case 8:
                querySysMsgCountByUser(intent);
                break;
            case 9:
                deleteMsgContents(intent);
                break;
            case 16:
                handleMessageRemove(intent);
                break;
            case 17:
                deleteConversations(intent);
                break;
            case 18:
                deleteMessagesAndConversations(intent);
                break;
            case 19:
                queryAllMsgRecords(intent);
                break;
            case 20:
                queryMsgPages(intent);
                break;
            case 21:
                updateConversationLastMsg(intent);
                break;
            case 22:
                queryUnReadMsgInfoPage(intent);
                break;
            case 23:
                insertMessage(intent);
                break;
            case 24:
                cleanRedundantData();
                break;
            case 25:
                querySysMsgLatestTime(intent);
                break;
            case 32:
                hasMsgContentOfType(intent);
                break;
            case 33:
                querySysMsgList(intent);
                break;
            case 34:
                removeConversations(intent);
                break;
            case 35:
                deleteSysMsgs(intent);
                break;
            case 36:
                queryMessageList(intent);
                break;
            case 37:
                queryFirstMessage(intent);
                break;
            case 38:
                deleteGroupMsgs(intent);
                break;
            case 39:
                removeGroupMembers(intent);
                break;
            case 40:
                removeGroupMember(intent);
                break;
            case 41:
                clearGroupMember(intent);
                break;
            case 48:
                deleteGroupNotice(intent);
                break;
            case 49:
                saveGroupNotice(intent);
                break;
            case 50:
                deleteAccounts(intent);
                break;
            case 51:
                queryAccountPage(intent);
                break;
            case 52:
                queryGroupMembers(intent);
                break;
            case 53:
                setAccountType(intent);
                break;
            case 54:
                updateConversation(intent);
                break;
            case 55:
                queryRecentConversations(intent);
                break;
            case 56:
                updateAccountStatus(intent);
                break;
            case 57:
                queryAccountsAsJson(intent);
                break;
            case 64:
                updateGroupNotice(intent);
                break;
            case 65:
                deleteGroupMsgForUser(intent);
                break;
            case 66:
                updateGroupMsg(intent);
                break;
            case 67:
                queryAccountsByIds(intent);
                break;
            case 68:
                queryUnReadMsgInfoList(intent);
                break;
            case 69:
                saveReceivedMessage(intent);
                break;
            case 70:
                updateMsgContentStatus(intent);
                break;
            case 71:
                updateConversationFollow(intent);
                break;
            case 72:
                queryConversations(intent);
                break;
            case 80:
                updateConversationFlag(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 简介: 查询消息信息
     * - request_param：1 单聊消息，2 系统消息，4 群消息，7 群通知
     * - request_userid 当前请求包含的会话ID（单个或多个）
     * - result_call_back 查询结果回调
     * 返回：
     * - 1 查询成功
     * - 2 查询失败
     * 发送方式：
     * result_data：查询到的消息记录BaseMessage列表
     */
    public final void queryMessageList(Intent intent) {
        if (intent == null) {
            return;
        }
        // Nothing is read or sent unless a receiver is present, so this request has no effect
        // without a callback.
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        if (resultReceiver != null) {
            // The store code comes from request_param. The default 0 is outside 1, 2, 4 and 7, so
            // it fails validation.
            int whichDatabase = intent.getIntExtra("request_param", 0);
            ArrayList<String> userId = intent
                    .getStringArrayListExtra("request_userid");
            ArrayList<BaseMessage> simpleDateFormat = null;
            // The store code is checked before the id list, so a bad code fails with code 2 and a
            // null Bundle even when ids are present.
            if (whichDatabase != 2 && whichDatabase != 1
                    && whichDatabase != 4 && whichDatabase != 7) {
                resultReceiver.send(2, null);
                return;
            }
            if (userId == null || userId.isEmpty()) {
                resultReceiver.send(2, null);
                return;
            }

            Bundle bd = new Bundle();
            if (whichDatabase == 1) {
                simpleDateFormat = MsgContentManager.getInstance().queryLatestMsgs(userId);
            } else if (whichDatabase == 4) {
                // Store 4 uses GroupMsgManager.getLatestMsgTime, and whatever list it returns is
                // taken as the message list.
                simpleDateFormat = GroupMsgManager.getInstance().getLatestMsgTime(userId);
            } else if (whichDatabase == 2) {
                simpleDateFormat = SysMsgManager.getInstance().queryLatestMsgs(userId);
            } else if (whichDatabase == 7) {
                simpleDateFormat = GroupNoticeManager.getInstance().queryLatestMsgs(userId);
            }
            // The list is sent with code 1 even when it is null or empty. Code 2 comes only from
            // invalid input.
            bd.putParcelableArrayList("result_data", simpleDateFormat);
            resultReceiver.send(1, bd);
        }
    }

    /**
     * 简介: 查询系统号消息记录列表
     */
    public final void querySysMsgList(Intent intent) {
        if (intent == null) {
            return;
        }
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        if (resultReceiver != null) {
            // Passes null instead of an id list, so SysMsgManager's handling of a null list
            // decides the contents. The reply is always code 1, even when the list is null.
            ArrayList<BaseMessage> arrayList = SysMsgManager.getInstance().queryLatestMsgs(null);
            Bundle bd = new Bundle();
            bd.putParcelableArrayList("result_data", arrayList);
            resultReceiver.send(1, bd);
        }
    }

    /**
     * 简介: 查询第一条消息
     * - result_call_back 该方法执行结果回调，不为空
     * - request_database 查询的数据库
     * 发送方式：
     * result_data， “第一条”消息
     * 方法执行结果：
     * - 1 查询成功
     * - 2 查询失败
     *
     */
    public final void queryFirstMessage(Intent intent) {
        if (intent == null) {
            return;
        }
        // The store defaults to 1 when the extra is absent. Any value other than 1, 2, 4 or 7
        // leaves result null and leads to code 2.
        int whichDatabase = intent.getIntExtra("request_database", 1);
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        MessageRecord result = null;
        switch (whichDatabase) {
            case 1:
                // The last two arguments follow the page size and offset order seen in
                // queryMsgPages, so each store is asked for one record at offset 0.
                result = MsgContentManager.getInstance().queryMsgRecord(null, -1, 2, 1, 0);
                break;
            case 4:
                result = GroupMsgManager.getInstance().queryMsgRecord(null, -1, 2, 1, 0);
                break;
            case 2:
                result = SysMsgManager.getInstance().queryMsgRecord(null, 2, 1, 0);
                break;
            case 7:
                result = GroupNoticeManager.getInstance().queryMsgRecord(null, 2, 1, 0);
                break;
        }
        Bundle bd = new Bundle();
        // Only the first record of the list is sent. A missing record or an empty list still
        // builds a Bundle and sends code 2 with a null result_data.
        if (result != null && result.msgList != null && !result.msgList.isEmpty()) {
            bd.putParcelable("result_data", result.msgList.get(0));
            resultReceiver.send(1, bd);
        } else {
            bd.putParcelable("result_data", null);
            resultReceiver.send(2, bd);
        }
    }

    /**
     * 简介: 查询会话
     * - request_database 查询的数据库
     * - result_call_back 该方法执行结果回调，不为空
     * 发送方式：
     * result_data， “会话列表”数据
     * 方法执行结果：
     * - 1 查询成功
     * - 2 查询失败
     *
     */
    public final void queryConversations(Intent intent) {
        if (intent == null) {
            return;
        }
        // The default is 3, the only value with a case. Any other value leaves result null and
        // replies code 2.
        int whichDatabase = intent.getIntExtra("request_database", 3);
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        ArrayList<UserInfo> result = null;
        switch (whichDatabase) {
            case 3:
                // Requests up to 500 conversations from offset 0, using the same size and offset
                // argument order as queryConversationPage.
                result = ConversationManager.getInstance().queryConversations(null, -1, true, 500, 0);
                break;
        }
        Bundle bd = new Bundle();
        // A null or empty result is a failure. The Bundle still carries an explicit null under
        // result_data.
        if (result == null || result.isEmpty()) {
            bd.putParcelable("result_data", null);
            resultReceiver.send(2, bd);
        } else {
            bd.putParcelableArrayList("result_data", result);
            resultReceiver.send(1, bd);
        }
    }

    /**
     * 简介: 获取系统消息中最新消息的时间
     *
     */
    public final void querySysMsgLatestTime(Intent intent) {
        if (intent == null) {
            return;
        }
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        if (resultReceiver != null) {
            // The newest system-message time is sent as a long with code 1. This handler never
            // sends a failure code.
            long latest = SysMsgManager.getInstance().getLatestMsgTime();
            Bundle bd = new Bundle();
            bd.putLong("result_data", latest);
            resultReceiver.send(1, bd);
        }
    }

    /**
     * 简介: 获取未读消息的数量
     * - request_follow 请求参数
     * - request_param 请求所属数据库（1/2/4/7，其他值统计全部）
     * - result_call_back 方法执行结果回调
     *
     */
    public final void queryMessageCount(Intent intent) {
        // Unlike most handlers, this one has no null check on the intent; onHandleWork never
        // passes null here. request_follow defaults to 0 and is used only by the single-chat
        // count.
        int param = intent.getIntExtra("request_follow", 0);
        int which = intent.getIntExtra("request_param", 0);
        int count = 0;
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        if (resultReceiver != null) {
            // Store 1 adds the single-chat unread count for request_follow, and 4 and 7 add their
            // own unread counts. Store 2 counts system messages by paging. Any other value sums
            // system, single-chat and group counts; group notices are not part of that sum.
            switch (which) {
                case 1:
                    count += MsgContentManager.getInstance().getUnReadMsgNum(param);
                    break;
                case 2:
                    MessageRecord result = null;
                    int start = 0;
                    int allCount = 0;
                    // System messages are counted by asking for 100 records at a time and adding
                    // each page's size. The loop stops at the first null or empty page, and the
                    // start moves 101 per step, giving 0, 101, 202 and so on.
                    do {
                        result = SysMsgManager.getInstance().queryMsgRecord(null, 2, 100, start);
                        start += 101;
                        if (result != null && result.msgList != null && !result.msgList.isEmpty()) {
                            allCount += result.msgList.size();
                        }
                    } while (result != null && result.msgList != null
                            && !result.msgList.isEmpty());
                    count += allCount;
                    break;
                case 4:
                    count += GroupMsgManager.getInstance().getUnReadMsgNum();
                    break;
                case 7:
                    count += GroupNoticeManager.getInstance().getUnReadMsgNum();
                    break;
                default:
                    // Same paged system count as case 2. The single-chat unread count for
                    // request_follow and the group unread count are then added.
                    int start1 = 0;
                    MessageRecord result1 = null;
                    int allCount1 = 0;
                    do {
                        result1 = SysMsgManager.getInstance().queryMsgRecord(null, 2, 100, start1);
                        start1 += 101;
                        if (result1 != null && result1.msgList != null && !result1.msgList.isEmpty()) {
                            allCount1 += result1.msgList.size();
                        }
                    } while (result1 != null && result1.msgList != null
                            && !result1.msgList.isEmpty());
                    count += allCount1;
                    count += MsgContentManager.getInstance().getUnReadMsgNum(param);
                    count += GroupMsgManager.getInstance().getUnReadMsgNum();
                    break;
            }
            // The reply echoes request_param and request_follow next to the count, so a receiver
            // that issued several count requests can match each answer to its query. The reply is
            // always code 1.
            Bundle bd = new Bundle();
            bd.putInt("request_param", which);
            bd.putInt("request_follow", param);
            bd.putInt("result_data", count);
            resultReceiver.send(1, bd);
        }

    }

    /**
     * 简介: 获取未读消息的记录
     * - request_param 会话ID列表
     * - request_database 请求所属数据库（1/2/4/7）
     * - result_call_back 方法执行结果回调
     *
     */
    public final void queryUnReadMsgInfo(Intent intent) {
        // Here request_param is a list of conversation ids, and the store comes from
        // request_database. Its default of -1 always fails validation.
        ArrayList<String> requestParam = intent.getStringArrayListExtra("request_param");
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        int whichDatabase = intent.getIntExtra("request_database", -1);
        if (whichDatabase != 2 && whichDatabase != 1
                && whichDatabase != 4 && whichDatabase != 7) {
            if (resultReceiver != null) {
                resultReceiver.send(2, null);
            }
            return;
        }

        // The id list must be present: isEmpty is called on it directly, and an empty list replies
        // code 2.
        if (requestParam.isEmpty()) {
            if (resultReceiver != null) {
                resultReceiver.send(2, null);
            }
            return;
        }
        if (resultReceiver != null) {
            ArrayList<UnReadMsgInfo> arrayList = null;
            // Exactly one branch matches, because the store code was checked above.
            if (whichDatabase == 1) {
                arrayList = MsgContentManager.getInstance().getUnReadMsgInfos(requestParam);
            }
            if (whichDatabase == 2) {
                arrayList = SysMsgManager.getInstance().getUnReadMsgInfos(requestParam);
            }
            if (whichDatabase == 4) {
                arrayList = GroupMsgManager.getInstance().getUnReadMsgInfos(requestParam);
            }
            if (whichDatabase == 7) {
                arrayList = GroupNoticeManager.getInstance().getUnReadMsgInfos(requestParam);
            }

            // An empty or null result is reported as failure with code 2, not as an empty success.
            if (arrayList == null || arrayList.isEmpty()) {
                resultReceiver.send(2, null);
                return;
            }

            Bundle bd = new Bundle();
            bd.putParcelableArrayList("result_data", arrayList);
            resultReceiver.send(1, bd);
        }

    }

    /**
     * 简介: 设置账号类型
     * request_param 账号id
     *
     */
    public final void setAccountType(Intent intent) {
        if (intent == null) {
            return;
        }
        String param = intent.getStringExtra("request_param");
        // Sets the account named by request_param to type 4. The id is passed as read, null
        // included, and no reply is sent.
        AccountDataManager.getInstance().setAccountType(param, 4);
    }

    /**
     * 简介: 清空群组成员
     * request_gid 要清空的群组ID
     *
     */
    public final void clearGroupMember(Intent intent) {

        if (intent == null) {
            return;
        }
        String gid = intent.getStringExtra("request_gid");
        // Passes a null member id to removeMember. removeGroupMember makes the same call with a
        // specific id.
        GroupMemberManager.getInstance().removeMember(gid, null);
    }

    /**
     * 简介: 移除群组消息记录
     * result_call_back 回调
     * request_param 多个群组ID组成的数组
     * request_msg_content 是否同时移除消息内容
     *
     */
    public final void deleteGroupMsgs(Intent intent) {
        if (intent == null) {
            return;
        }
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        ArrayList<String> groupIdIds = intent.getStringArrayListExtra("request_param");
        // Defaults to true, so leaving out the flag asks for message content to be removed as
        // well.
        boolean removeMsgContent = intent.getBooleanExtra("request_msg_content", true);
        // The deletion runs whether or not a receiver is present. The receiver gets code 1 with
        // the affected count only when the count is above 0, so deleting nothing reports code 2.
        int effactNum = GroupMsgManager.getInstance().deleteGroupMsgs(groupIdIds, removeMsgContent);
        if (resultReceiver != null) {
            if (effactNum > 0) {
                Bundle bd = new Bundle();
                bd.putInt("result_data", effactNum);
                resultReceiver.send(1, bd);
            } else {
                resultReceiver.send(2, null);
            }
        }
    }

    /**
     * 简介: 移除一条消息后更新本地会话列表中该会话的最后一条消息
     *
     */
    public final void updateConversationLastMsg(Intent intent) {
        //不处理，如果数据非法
        if (intent == null) {
            return;
        }

        ResultReceiver resultBack = intent.getParcelableExtra("result_call_back");
        int effectNum = 0;
        // The store code comes from request_param. Only 1, 2 and 4 are handled; any other value
        // returns before anything is deleted.
        int whichDatabase = intent.getIntExtra("request_param", 0);
        String userID = intent.getStringExtra("request_userid");
        String gid = intent.getStringExtra("request_gid");
        // The message to remove is identified by its online time together with its id. Both are
        // passed to each store's delete call.
        long onlineTime = intent.getLongExtra("request_msg_time", 0);
        String msgId = intent.getStringExtra("request_msg_content");

        MessageRecord result = null;
        // Store 1 needs a user id. It deletes the message first and then reads the user's newest
        // remaining message, so the preview reflects the state after deletion.
        if (whichDatabase == 1) {
            if (TextUtils.isEmpty(userID)) {
                return;
            }
            effectNum = MsgContentManager.getInstance().deleteMsg(userID, onlineTime, msgId);
            result = MsgContentManager.getInstance().getLatestMsg(userID);
        } else if (whichDatabase == 2) {
            // Store 2 deletes without checking the user id. Its latest message is read, but the
            // conversation update below covers only stores 1 and 4, so for 2 only the deletion has
            // an effect.
            effectNum = SysMsgManager.getInstance().deleteMsg(onlineTime, msgId);
            result = SysMsgManager.getInstance().getLatestMsg(userID);
        } else if (whichDatabase == 4) {
            // Store 4 checks userID but deletes by gid plus userID. It then reads the newest
            // message of the group by gid.
            if (TextUtils.isEmpty(userID)) {
                return;
            }
            effectNum = GroupMsgManager.getInstance().deleteGroupMsg(gid, userID, onlineTime, msgId);
            result = GroupMsgManager.getInstance().getLatestGroupMsg(gid);
        } else {
            return;
        }
        // If a record comes back with an empty list, the conversation is still updated with empty
        // text, time 0 and type 0, which clears its last-message preview.
        if (result != null && result.msgList != null) {
            String lastMsg = "";
            long msgTime = 0;
            int msgType = 0;
            if (result.msgList.size() != 0) {
                BaseMessage baseMessage = result.msgList.get(0);
                // A sendOrReceive of 1 formats the preview with the current account's uid and
                // nickname. Otherwise the sender is looked up among gid's members and their
                // nickname is used. If the map or the member is missing, the raw msgText is used
                // instead.
                if (baseMessage.sendOrReceive == 1) {
                    lastMsg = ConversationManager.formatLastMsg(baseMessage.type, (baseMessage).msgText,
                            AccountManager.getInstance().getUid(),
                            AccountManager.getInstance().getCurrentAccount().nickName);
                } else {
                    List<String> userIds = new ArrayList<>();
                    userIds.add(baseMessage.friendId);
                    HashMap<String, UserInfo> userInfoHashMap = GroupMemberManager.getInstance().queryMembers(gid, userIds);
                    if (userInfoHashMap != null) {
                        UserInfo userInfo = userInfoHashMap.get(baseMessage.friendId);
                        if (userInfo != null) {
                            lastMsg = ConversationManager.formatLastMsg(baseMessage.type, (baseMessage).msgText,
                                    baseMessage.friendId,
                                    userInfo.userNickName);
                        } else {
                            lastMsg = ((BaseMessage) result.msgList.get(0)).msgText;
                        }
                    } else {
                        lastMsg = ((BaseMessage) result.msgList.get(0)).msgText;
                    }
                }
                msgType = baseMessage.type;
                msgTime = ((BaseMessage) result.msgList.get(0)).msgOnlineTime;
            }
            if (whichDatabase == 1) {
                // The conversation key is the user id for store 1 and the group id for store 4.
                ConversationManager.getInstance().updateLastMsg(userID, lastMsg, msgTime, msgType);
            } else if (whichDatabase == 4) {
                ConversationManager.getInstance().updateLastMsg(gid, lastMsg, msgTime, msgType);
            }

        }
        // Code 1 is sent, with a null Bundle, only when a row was deleted. No failure code exists
        // here, so a caller hears nothing when nothing was removed.
        if (effectNum > 0) {
            if (resultBack != null) {
                resultBack.send(1, null);
            }
        }
    }

    /**
     * 简介: 移除群组成员
     * - request_param 群组成员列表
     * - request_msg_content 是否同时处理账号数据
     *
     */
    public final void removeGroupMembers(Intent intent) {
        if (intent == null) {
            return;
        }

        ArrayList<UserInfo> data = intent.getParcelableArrayListExtra("request_param");
        // Defaults to false, so account rows are removed only on request, and always after the
        // group-member rows.
        boolean removePid = intent.getBooleanExtra("request_msg_content", false);
        // A null or empty list does nothing. This handler never replies.
        if (data != null && !data.isEmpty()) {
            GroupMemberManager.getInstance().removeMembers(data);
            if (removePid) {
                AccountDataManager.getInstance().removeAccounts(data);
            }
        }
    }

    /**
     * 简介: 移除群组成员
     * - request_gid 群组ID
     * - request_param 要移除的群组成员ID
     *
     */
    public final void removeGroupMember(Intent intent) {
        if (intent == null) {
            return;
        }

        String gid = intent.getStringExtra("request_gid");
        String uid = intent.getStringExtra("request_param");
        // Only the member id is checked. The gid is passed as read and may be null.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        GroupMemberManager.getInstance().removeMember(gid, uid);
    }

    /**
     * 简介: 更新群组公告
     * - request_gid 群组ID
     * - request_userid 群组公告Id
     * - request_param 已读状态
     *
     */
    public final void updateGroupNotice(Intent intent) {
        if (intent == null) {
            return;
        }
        String gid = intent.getStringExtra("request_gid");
        String uniqueId = intent.getStringExtra("request_userid");
        // readStatus defaults to 0 when absent and is written as given. No reply is sent.
        int readStatus = intent.getIntExtra("request_param", 0);
        GroupNoticeManager.getInstance().updateReadStatus(gid, uniqueId, readStatus);
    }

    /**
     * 简介: 查询系统号消息数量
     * - request_userid 账号ID
     * - result_call_back 方法执行结果回调
     *
     */
    public final void querySysMsgCountByUser(Intent intent) {
        // The count query runs before the receiver check, so it executes even without a callback.
        // A count of 0 is reported as code 2.
        String userId = intent.getStringExtra("request_userid");
        int count = SysMsgManager.getInstance().getMsgCount(userId);
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        if (resultReceiver != null) {
            if (count > 0) {
                Bundle bd = new Bundle();
                bd.putInt("result_data", count);
                resultReceiver.send(1, bd);
            } else {
                resultReceiver.send(2, null);
            }
        }
    }

    /**
     * 简介: 删除内容
     * - request_param 会话ID列表
     * - request_msg_content 是否移除内容
     *
     */
    public final void deleteMsgContents(Intent intent) {
        if (intent == null) {
            return;
        }
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        ArrayList<String> idsKeys = intent.getStringArrayListExtra("request_param");
        // Defaults to true, as in deleteGroupMsgs. Code 1 carries the affected count only when it
        // is above 0; otherwise the reply is code 2.
        boolean removeMsgContent = intent.getBooleanExtra("request_msg_content", true);
        int effactNum = MsgContentManager.getInstance().deleteMsgs(idsKeys, removeMsgContent);
        if (resultReceiver != null) {
            if (effactNum > 0) {
                Bundle bd = new Bundle();
                bd.putInt("result_data", effactNum);
                resultReceiver.send(1, bd);
            } else {
                resultReceiver.send(2, null);
            }
        }
    }

    /**
     * 简介: 移除一组会话
     *
     */
    public final void deleteConversations(Intent intent) {
        if (intent == null) {
            return;
        }
        ArrayList<String> ids = intent.getStringArrayListExtra("request_param");
        // Passes the list, possibly null, to ConversationManager.deleteConversations.
        // removeConversations (code 34) calls a different manager method with the same extra.
        // Neither replies.
        ConversationManager.getInstance().deleteConversations(ids);
    }


    /**
     * 简介: 移除一组会话
     * - request_param 会话ID列表
     *
     */
    public final void removeConversations(Intent intent) {
        if (intent == null) {
            return;
        }
        ArrayList<String> ids = intent.getStringArrayListExtra("request_param");
        ConversationManager.getInstance().removeConversations(ids);
    }

    /**
     * 简介: 更新账号状态
     *
     */
    public final void updateAccountStatus(Intent intent) {
        if (intent == null) {
            return;
        }
        UserInfo userInfo = intent.getParcelableExtra("request_param");
        // The parcel is passed to updateAccount without a null check, and no reply is sent.
        AccountDataManager.getInstance().updateAccount(userInfo);
    }

    /**
     * 简介: 以类型 4 保存账号信息
     *
     */
    public final void saveGroupNotice(Intent intent) {
        if (intent == null) {
            return;
        }
        UserInfo notice = intent.getParcelableExtra("request_param");
        if (notice == null) {
            return;
        }
        // userType is overwritten to 4 on the received object before insertion, whatever value it
        // carried.
        notice.userType = 4;
        AccountDataManager.getInstance().insertAccount(notice);
    }

    /**
     * 简介: 处理群组通知
     *
     */
    public final void deleteGroupNotice(Intent intent) {
        if (intent == null) {
            return;
        }
        // 群标识
        String groupFlag = intent.getStringExtra("request_gid");
        String groupOwnerId = intent.getStringExtra("request_userid");
        // Seven extras are forwarded to GroupNoticeManager.updateNotice unchanged. The operator
        // comes from result_userid and the time from time_online, and the numeric ones default to
        // 0.
        int opt = intent.getIntExtra("request_param", 0);
        String operatorId = intent.getStringExtra("result_userid");
        int type = intent.getIntExtra("result_msg_type", 0);
        String msgText = intent.getStringExtra("request_msg_content");
        long msgTime = intent.getLongExtra("time_online", 0);
        GroupNoticeManager.getInstance().updateNotice(groupFlag, groupOwnerId, opt, operatorId, type, msgText, msgTime);
    }

    /**
     * 简介: 按群组处理群通知
     * - request_param 群组ID
     *
     */
    public final void updateConversation(Intent intent) {
        if (intent == null) {
            return;
        }
        String groupFlag = intent.getStringExtra("request_param");
        // Deletes the group notices stored for the group id in request_param. No reply is sent.
        GroupNoticeManager.getInstance().deleteGroupNotices(groupFlag);
    }

    /**
     * 简介: 更新会话
     *
     */
    public final void updateConversationFlag(Intent intent) {
        // Only a non-null UserInfo is written back through ConversationManager.updateConversation.
        UserInfo param = intent.getParcelableExtra("request_param");
        if (param != null) {
            ConversationManager.getInstance().updateConversation(param);
        }
    }

    /**
     * 简介: 更新会话的关注状态
     * - request_userid 会话ID
     * - request_param 状态值
     *
     */
    public final void updateConversationFollow(Intent intent) {
        String userID = intent.getStringExtra("request_userid");
        // The follow value defaults to 1 when absent. The user id is not checked before the
        // update.
        int follow = intent.getIntExtra("request_param", 1);
        ConversationManager.getInstance().updateFollow(userID, follow);
    }


    /**
     * 简介: 更新单聊消息状态
     *
     */
    public final void updateMsgContentStatus(Intent intent) {
        // Only store 1 is handled. Because the default is also 1, an intent without
        // request_database still updates. The status is read from result_data and defaults to 2.
        int which = intent.getIntExtra("request_database", 1);
        String userID = intent.getStringExtra("request_userid");
        long time = intent.getLongExtra("result_time", 0);
        String msgID = intent.getStringExtra("request_param");
        int status = intent.getIntExtra("result_data", 2);
        if (which == 1) {
            MsgContentManager.getInstance().updateMsgStatus(userID, time, msgID, status);
        }
    }

    /**
     * 简介: 清理冗余数据
     */
    public final void cleanRedundantData() {
        // Passes true to RedunDataCleaner.cleanIfDue. The intent is not read for this request
        // code.
        RedunDataCleaner.getInstance().cleanIfDue(true);
    }


    /**
     * 接受到消息存储
     * - request_param 接受的消息实体
     */
    public final void saveReceivedMessage(Intent intent) {
        // The parcel is routed by its runtime class. The three checks are separate ifs rather than
        // else-if, so each one that matches performs its own updateExtra1.
        Parcelable pureMsg = intent.getParcelableExtra("request_param");
        if (pureMsg != null) {
            if (pureMsg instanceof GroupMsg) {
                GroupMsgManager.getInstance().updateExtra1(pureMsg);
            }
            if (pureMsg instanceof LetterMsg) {
                MsgContentManager.getInstance().updateExtra1(pureMsg);
            }
            if (pureMsg instanceof LetterChatInfo) {
                // A LetterChatInfo goes to system messages when its sid is in
                // LetterSysMsgContent.SYSTEM_IDS, to single chats when its gid is empty, and to
                // group messages otherwise. The system check wins even when gid is set.
                if (LetterSysMsgContent.SYSTEM_IDS.contains((((LetterChatInfo) pureMsg).sid))) {
                    SysMsgManager.getInstance().updateExtra1(pureMsg);
                } else if (TextUtils.isEmpty(((LetterChatInfo) pureMsg).gid)) {
                    MsgContentManager.getInstance().updateExtra1(pureMsg);
                } else {
                    GroupMsgManager.getInstance().updateExtra1(pureMsg);
                }
            }
        }
    }

    /**
     * 群组消息更新
     * request_param 群组消息
     */
    public final void updateGroupMsg(Intent intent) {
        GroupMsg jsonMsg = intent.getParcelableExtra("request_param");
        // The GroupMsg is passed to updateOnlineVideoToReplay without a null check, and no reply
        // is sent.
        GroupMsgManager.getInstance().updateOnlineVideoToReplay(jsonMsg);
    }

    /**
     * 处理群组会话
     * request_param 群组实体，仅处理类型为 4 的实体
     */
    public final void deleteGroupMsgForUser(Intent intent) {
        UserInfo param = intent.getParcelableExtra("request_param");
        // Only a UserInfo whose userType is 4 reaches refreshConversation. Null and other types
        // are ignored.
        if (param != null && param.userType == 4) {
            GroupMsgManager.getInstance().refreshConversation(param);
        }
    }

    /**
     * 删除账号
     * request_param 序列化后的账号列表
     */
    public final void deleteAccounts(Intent intent) {
        if (intent == null) {
            return;
        }

        // The account list arrives as a string and is rebuilt by DataExchangeUtil.takeData.
        // queryAccountPage and queryAccountsAsJson encode their replies with
        // DataExchangeUtil.putData.
        ArrayList<UserInfo> empty = DataExchangeUtil.takeData(intent.getStringExtra("request_param"));
        if (empty != null && !empty.isEmpty()) {
            AccountDataManager.getInstance().deleteAccounts(empty);
        }
    }


    /**
     * 更新消息发送状态
     * - request_database 数据库（1 单聊，4 群聊）
     * - request_param 消息状态
     * - result_call_back 回调，为空时不做处理
     */
    public final void insertMessage(Intent intent) {
        if (intent == null) {
            return;
        }
        // Defaults are store 1 and status 262. The key comes from request_userid, the new message
        // id from request_msg_content, and the two local times from result_local_time and
        // result_time.
        int which = intent.getIntExtra("request_database", 1);
        long msgOnlineTime = intent.getLongExtra("time_online", 0);
        String uniqueId = intent.getStringExtra("request_userid");
        long time = intent.getLongExtra("result_local_time", 0);
        long localSendTime = intent.getLongExtra("result_time", 0);
        String newMsgId = intent.getStringExtra("request_msg_content");
        int msgStatus = intent.getIntExtra("request_param", 262);
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        // The update calls sit inside this check, so without a receiver nothing is written at all.
        if (resultReceiver != null) {
            int result = 0;
            // Stores other than 1 and 4 leave result at 0, yet code 1 is still sent with that 0 in
            // result_data.
            switch (which) {
                case 1:
                    result = MsgContentManager.getInstance().updateMsgSendStatus(uniqueId, msgOnlineTime, time, localSendTime, newMsgId, msgStatus);
                    break;
                case 4:
                    result = GroupMsgManager.getInstance().updateMsgSendStatus(uniqueId, msgOnlineTime, time, localSendTime, newMsgId, msgStatus);
                    break;
            }
            Bundle bd = new Bundle();
            bd.putInt("result_data", result);
            resultReceiver.send(1, bd);
        }

    }

    /**
     * 删除本地消息及相关会话、账号
     * - request_param 消息实体列表，包含消息和发送者
     */
    public final void deleteMessagesAndConversations(Intent intent) {
        if (intent == null) {
            return;
        }
        ArrayList<PureMsg> requests = intent.getParcelableArrayListExtra("request_param");
        if (requests == null || requests.isEmpty()) {
            return;
        }

        // Splits each PureMsg into its message and its user, so both lists keep the same length
        // and order as the request.
        List<UserInfo> users = new ArrayList<>(requests.size());
        List<BaseMessage> messages = new ArrayList<>(requests.size());
        for (PureMsg pureMsg : requests) {
            messages.add(pureMsg.baseMessage);
            users.add(pureMsg.userInfo);
        }
        // Messages are deleted first, then the users' conversations, then their account rows. Null
        // fields inside a PureMsg are added to the lists as they are, and no reply is sent.
        MsgContentManager.getInstance().deleteMsgList(messages);
        ConversationManager.getInstance().deleteByUsers(users);
        AccountDataManager.getInstance().removeAccounts(users);
    }

    /**
     * 查询类型为 4 的会话列表
     * - result_call_back 回调
     */
    public final void queryRecentConversations(Intent intent) {
        if (intent == null) {
            return;
        }
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        if (resultReceiver == null) {
            return;
        }

        // Asks for up to 50 conversations of type 4 from offset 0, passing false where
        // queryConversationPage passes true.
        ArrayList<UserInfo> empty = ConversationManager.getInstance().queryConversations(null, 4, false, 50, 0);
        if (empty == null || empty.isEmpty()) {
            resultReceiver.send(2, null);
        } else {
            Bundle bd = new Bundle();
            bd.putParcelableArrayList("result_data", empty);
            resultReceiver.send(1, bd);
        }
    }

    /**
     * 查询全部群成员
     * - result_call_back 回调
     * - request_param 群ID
     */
    public final void queryGroupMembers(Intent intent) {
        if (intent == null) {
            return;
        }
        String groupId = intent.getStringExtra("request_param");
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        if (resultReceiver != null) {
            // Passes null as the second argument of queryMemberList. An empty or null list replies
            // code 2.
            ArrayList<UserInfo> users = GroupMemberManager.getInstance().queryMemberList(groupId, null);
            if (users == null || users.isEmpty()) {
                resultReceiver.send(2, null);
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("result_data", users);
                resultReceiver.send(1, bundle);
            }
        }
    }

    /**
     * 分页查询消息记录，每页结果单独回调
     * - request_database 查询的数据库
     * - request_param 会话ID
     * - request_page 分页条数
     * - request_offset 分页偏移
     * - request_page_num 最多查询的页数
     * - result_call_back 回调
     */
    public final void queryMsgPages(Intent intent) {
        // Defaults are store 1, 100 records per page, offset 0 and one page. There is no null
        // check on the intent; onHandleWork never passes null.
        int whichDatabase = intent.getIntExtra("request_database", 1);
        String userId = intent.getStringExtra("request_param");
        int pageSize = intent.getIntExtra("request_page", 100);
        int offset = intent.getIntExtra("request_offset", 0);
        int pageCount = intent.getIntExtra("request_page_num", 1);
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        LogHelper.d("data_oper_service", "whichDatabase : " + whichDatabase + ", userId : " + userId + ", pageSize : " + pageSize + ", offset : " + offset + ", pageNum : " + pageCount + ", resultReceiver : " + resultReceiver);
        // A missing id or receiver ends the call silently. The id is required even for store 7,
        // whose query does not take it.
        if (TextUtils.isEmpty(userId) || resultReceiver == null) {
            return;
        }
        MessageRecord result = null;
        boolean allEmpty = false;
        int current = pageCount;
        do {
            // An unknown store leaves result null. One code-1 message with null data is then sent,
            // followed by code 2.
            switch (whichDatabase) {
                case 1:
                    result = MsgContentManager.getInstance().queryMsgRecord(userId, -1, -1, pageSize, offset);
                    break;
                case 2:
                    result = SysMsgManager.getInstance().queryMsgRecord(userId, -1, pageSize, offset);
                    break;
                case 4:
                    result = GroupMsgManager.getInstance().queryMsgRecord(userId, -1, -1, pageSize, offset);
                    break;
                case 7:
                    result = GroupNoticeManager.getInstance().queryMsgRecordPage(pageSize, offset);
                    break;
            }
            // The next page starts pageSize + 1 further on. With the default of 100, the offsets
            // run 0, 101, 202.
            offset += pageSize + 1;
            // allEmpty becomes true as soon as any page holds messages and then stays true,
            // whatever its name suggests.
            allEmpty |= (result != null && result.msgList != null && !result.msgList.isEmpty());
            Bundle bd = new Bundle();
            bd.putParcelable("result_data", result);
            // Every page, including the final empty one, goes out with code 1, so a receiver gets
            // one code-1 message per query.
            resultReceiver.send(1, bd);
            current--;
        }
        // Stops at a null or empty page or once pageCount pages are sent. A pageCount of 0 or less
        // still runs once, because current is checked only after the first pass.
        while (result != null && result.msgList != null && !result.msgList.isEmpty()
                && current > 0);
        // Code 2 is sent only when no page had messages, and always after at least one code-1
        // message.
        if (!allEmpty) {
            resultReceiver.send(2, null);
        }
    }

    /**
     * 分页查询账号
     * - request_page 分页条数
     * - request_offset 分页偏移
     * - result_call_back 回调
     */
    public final void queryAccountPage(Intent intent) {
        if (intent == null) {
            return;
        }
        int pageSize = intent.getIntExtra("request_page", 100);
        int offset = intent.getIntExtra("request_offset", 0);
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        if (resultReceiver != null) {
            // Accounts are sent as one string built by DataExchangeUtil.putData rather than as
            // parcelables. An empty page replies code 2.
            ArrayList<UserInfo> users = AccountDataManager.getInstance().queryAccountPage(pageSize, offset);
            if (users != null && !users.isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putString("result_data", DataExchangeUtil.putData(users));
                resultReceiver.send(1, bundle);
            } else {
                resultReceiver.send(2, null);
            }
        }
    }


    /**
     * 会话页面数据查询，逐页回调全部消息记录
     * - request_param 会话ID
     * - result_call_back 回调
     */
    public final void queryAllMsgRecords(Intent intent) {
        // Same page loop as queryMsgPages, but fixed to store 1, 100 records per page and no page
        // limit. It runs until a page is null or empty.
        String userId = intent.getStringExtra("request_param");
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        if (TextUtils.isEmpty(userId) || resultReceiver == null) {
            return;
        }
        MessageRecord result = null;
        boolean allEmpty = false;

        int offset = 0;
        do {
            result = MsgContentManager.getInstance().queryMsgRecord(userId, -1, -1, 100, offset);
            // Offsets step by 101: 0, 101, 202 and so on.
            offset += 101;
            // allEmpty turns true once any page has messages. Code 2 follows only when none did.
            allEmpty |= (result != null && result.msgList != null && !result.msgList.isEmpty());
                Bundle bd = new Bundle();
                bd.putParcelable("result_data", result);
                resultReceiver.send(1, bd);
        }
        while (result != null && result.msgList != null && !result.msgList.isEmpty());
        if (!allEmpty) {
            resultReceiver.send(2, null);
        }
    }

    /**
     * 会话页面数据查询[分页查询]
     * -request_page 分页条数
     * -request_offset 分页偏移
     * result_call_back 回调
     */
    public final void queryUnReadMsgInfoList(Intent intent) {
        int pageSize = intent.getIntExtra("request_page", 100);
        int offset = intent.getIntExtra("request_offset", 0);
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        if (resultReceiver != null) {
            ArrayList<UnReadMsgInfo> requestParam = null;
            // Reads one page of unread info from MsgContentManager and always answers code 1, even
            // when the list is null. queryUnReadMsgInfoPage, code 22, runs the same steps.
            requestParam = MsgContentManager.getInstance().getUnReadMsgInfoPage(pageSize, offset);
            Bundle bd = new Bundle();
            bd.putParcelableArrayList("result_data", requestParam);
            resultReceiver.send(1, bd);
        }
    }

    /**
     * 会话页面数据查询[分页查询]
     * - result_call_back 回调
     * - request_page 分页条数
     * - request_offset 分页偏移
     */
    public final void queryUnReadMsgInfoPage(Intent intent) {
        int pageSize = intent.getIntExtra("request_page", 100);
        int offset = intent.getIntExtra("request_offset", 0);
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        if (resultReceiver != null) {
            ArrayList<UnReadMsgInfo> requestParam = null;
            // Same single page query as queryUnReadMsgInfoList (code 68), with the same defaults
            // of 100 and 0 and the same code-1 reply.
            requestParam = MsgContentManager.getInstance().getUnReadMsgInfoPage(pageSize, offset);
            Bundle bd = new Bundle();
            bd.putParcelableArrayList("result_data", requestParam);
            resultReceiver.send(1, bd);
        }
    }


    /**
     * 查询账号信息并序列化为字符串返回
     * -request_param 账号id
     * result_call_back 回调
     */
    public final void queryAccountsAsJson(Intent intent) {
        if (intent == null) {
            return;
        }
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        if (resultReceiver == null) {
            return;
        }
        String jsonUserIdSort = intent.getStringExtra("request_param");
        // request_param is one string passed straight to queryAccounts. A match is encoded with
        // putData and sent as a string.
        ArrayList<UserInfo> userInfos = AccountDataManager.getInstance().queryAccounts(jsonUserIdSort);
        if (userInfos == null || userInfos.isEmpty()) {
            resultReceiver.send(2, null);
        } else {
            Bundle bd = new Bundle();
            bd.putString("result_data", DataExchangeUtil.putData(userInfos));
            resultReceiver.send(1, bd);
        }
    }

    /**
     * 通过账号id获取账号信息，按请求顺序返回
     * result_call_back 回调
     * request_param 账号id集合
     */
    public final void queryAccountsByIds(Intent intent) {
        ArrayList<String> idList = intent.getStringArrayListExtra("request_param");
        ResultReceiver resultReceiver =
                intent.getParcelableExtra("result_call_back");
        // The query runs even without a receiver. Results are rebuilt in idList order, so the
        // reply follows request order. Ids with no account are skipped, and a repeated id adds the
        // same UserInfo again.
        HashMap<String, UserInfo> result = AccountDataManager.getInstance().queryAccountsByIds(idList);
        ArrayList<UserInfo> userInfos = new ArrayList<>();
        // A null map leaves the list empty. The empty list is still sent with code 1.
        if (result != null) {
            for (String id : idList) {
                UserInfo userInfo = result.get(id);
                if (userInfo != null) {
                    userInfos.add(userInfo);
                }
            }
        }
        if (resultReceiver != null) {
            Bundle bd = new Bundle();
            bd.putParcelableArrayList("result_data", userInfos);
            resultReceiver.send(1, bd);
        }
    }

    /**
     * 查询账号下的系统消息并逐条删除
     * request_param 账号id
     * result_data 查询到的消息列表
     */
    public final void deleteSysMsgs(Intent intent) {
        if (intent == null) {
            return;
        }
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        if (resultReceiver == null) {
            return;
        }

        String param = intent.getStringExtra("request_param");
        Bundle bd = new Bundle();
        // The list that was found goes under result_data in both replies, so a code-2 reply may
        // carry null or an empty list.
        ArrayList<BaseMessage> result = SysMsgManager.getInstance().queryMsgsByUser(param);
        bd.putParcelableArrayList("result_data", result);
        if (result == null || result.size() <= 0) {
            resultReceiver.send(2, bd);
        } else {
            // Each message is deleted by its msgOnlineTime and msgText, one call per message.
            for (BaseMessage t : result) {
                SysMsgManager.getInstance().deleteMsg(t.msgOnlineTime, t.msgText);
            }
            // Code 1 is sent after the loop whatever each deleteMsg returned.
            resultReceiver.send(1, bd);
        }
    }


    /**
     * 按数据库处理会话的未读状态，其他值时处理全部数据库
     *
     */
    public final void checkUnreadExists(Intent intent) {
        // The store comes from request_param with default 0, which falls to the branch that covers
        // all stores. There is no null check on the intent.
        int whichDatabase = intent.getIntExtra("request_param", 0);
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        boolean result = false;
        ArrayList<String> user = intent.getStringArrayListExtra("request_userid");
        // request_conv_type is read as a Serializable and cast to Integer, so it may be null. It
        // is used only for store 1.
        Integer conversionType = (Integer) intent.getSerializableExtra("request_conv_type");
        if (whichDatabase == 2) {
            result = SysMsgManager.getInstance().markMsgsRead(1, user);
        } else if (whichDatabase == 1) {
            result = MsgContentManager.getInstance().markMsgsRead(user, conversionType);
        } else if (whichDatabase == 4) {
            result = GroupMsgManager.getInstance().markMsgsRead(user);
        } else if (whichDatabase == 7) {
            result = GroupNoticeManager.getInstance().markMsgsRead(user);
        } else if (whichDatabase == 3) {
            // Store 3 here means conversations and is handled by ConversationManager. It is not
            // part of the all-stores branch.
            result = ConversationManager.getInstance().markMsgsRead(user);
        } else {
            // Non-short-circuit | runs all four mark calls even after one returns true. The result
            // is true if any of them returned true.
            result = SysMsgManager.getInstance().markMsgsRead(1, null) | MsgContentManager
                    .getInstance().markMsgsRead((List<String>) null, (Integer) null)
                    | GroupMsgManager.getInstance().markMsgsRead(null)
                    | GroupNoticeManager.getInstance().markMsgsRead(null);
        }
        // True sends code 1 and false sends code 2, both without a Bundle.
        if (resultReceiver != null) {
            if (result) {
                resultReceiver.send(1, null);
            } else {
                resultReceiver.send(2, null);
            }
        }
    }

    /**
     * 查询他对应的本地数据库是否有该类型的消息记录
     * - request_userid 用户ID
     * - result_msg_type 消息类型
     * - result_call_back 回调
     *
     */
    public final void hasMsgContentOfType(Intent intent) {
        if (intent == null) {
            return;
        }
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        if (resultReceiver != null) {
            String uniqueId = intent.getStringExtra("request_userid");
            // A missing type defaults to -1. Like an empty id, it skips the query and answers
            // false.
            int msgType = intent.getIntExtra("result_msg_type", -1);
            boolean result = false;
            if (!TextUtils.isEmpty(uniqueId) && msgType != -1) {
                result = MsgContentManager.getInstance().hasMsgOfType(uniqueId, msgType);
            }

            // The answer always goes out with code 1, so false covers both "no such message" and
            // invalid input.
            Bundle bd = new Bundle();
            bd.putBoolean("result_data", result);
            resultReceiver.send(1, bd);
        }
    }

    /**
     * 查询头像昵称
     * - request_database 查询的数据库
     * - request_param 查询用的KEY
     * - result_call_back 查询结果回调
     * 发送方式：
     * result_data：查询到的UserInfo数据
     */
    public final void queryUserOrGroupInfo(Intent intent) {
        // Store 1 looks up conversations of type 3 and store 4 those of type 4, both with size and
        // offset -1. Any other store skips the query.
        int whichDatabase = intent.getIntExtra("request_database", 1);
        String requestParam = intent.getStringExtra("request_param");
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        if (resultReceiver != null) {
            ArrayList<String> args = new ArrayList<>();
            // The key is wrapped in a one-element list, which holds null when the extra is absent.
            args.add(requestParam);
            ArrayList<UserInfo> users = null;
            if (whichDatabase == 1) {
                users = ConversationManager.getInstance()
                        .queryConversations(args, 3, true, -1, -1);
            } else if (whichDatabase == 4) {
                users = ConversationManager.getInstance()
                        .queryConversations(args, 4, true, -1, -1);
            }
            // The first match, or null, goes out with code 1. No failure code is used.
            UserInfo currentUserInfo = null;
            if (users != null && !users.isEmpty()) {
                currentUserInfo = users.get(0);
                Log.d("MsgPresenter", " onGetUserOrGroupInfo  info = " + currentUserInfo);
            }
            Bundle bd = new Bundle();
            bd.putParcelable("result_data", currentUserInfo);
            resultReceiver.send(1, bd);
        }

    }

    /**
     * 接受到消息后的处理
     * - result_call_back 如需要查询操作结果，则传入该参数
     * - request_param 接受的消息实体，包含发送者和内容
     */
    public final void handleReceivedMessage(Intent intent) {
        // Routes by pureMsg.msgType: 2 to system messages, 1 to single chats with a user-info
        // refresh, 4 to groups with the whole PureMsg, and 7 to group notices. Other types store
        // nothing.
        PureMsg pureMsg = intent.getParcelableExtra("request_param");
        ResultReceiver resultBack = intent.getParcelableExtra("result_call_back");
        // describePureMsg is called before the null check, with whatever was read.
        LogHelper.d(DataUtil.TAG, DataUtil.describePureMsg(pureMsg) + " : DataOperJobService#onMessageReceive.");
        if (pureMsg != null) {
            boolean success = false;
            if (pureMsg.msgType == 2) {
                success = SysMsgManager.getInstance().addMsg(pureMsg.baseMessage);
            } else if (pureMsg.msgType == 1) {
                success = MsgContentManager.getInstance().addMsgAndRefreshUserInfo(pureMsg.userInfo, pureMsg.baseMessage);
            } else if (pureMsg.msgType == 4) {
                success = GroupMsgManager.getInstance().addGroupMsgAndRefreshUserInfo(pureMsg);
            } else if (pureMsg.msgType == 7) {
                success = GroupNoticeManager.getInstance().addMsg(pureMsg.baseMessage);
            }
            // Only a successful store sends code 1 with the message type. Failures and unknown
            // types send nothing.
            if (success) {
                if (resultBack != null) {
                    Bundle bd = new Bundle();
                    bd.putInt("result_msg_type", pureMsg.msgType);
                    resultBack.send(1, bd);
                }
            }
        }

    }

    /**
     * 消息处理，系统消息不回调结果
     *
     */
    public final void handleMessageRemove(Intent intent) {
        // Stores the message the same way handleReceivedMessage does. The system branch ignores
        // addMsg's result, so result stays false and type 2 never gets a reply.
        PureMsg requestParam = intent.getParcelableExtra("request_param");
        ResultReceiver resultReceiver = intent.getParcelableExtra("result_call_back");
        if (requestParam != null) {
            boolean result = false;
            if (requestParam.msgType == 2) {
                SysMsgManager.getInstance().addMsg(requestParam.baseMessage);
            } else if (requestParam.msgType == 1) {
                result = MsgContentManager.getInstance().addMsgAndRefreshUserInfo(requestParam.userInfo, requestParam.baseMessage);
            } else if (requestParam.msgType == 4) {
                result = GroupMsgManager.getInstance().addGroupMsgAndRefreshUserInfo(requestParam);
            } else if (requestParam.msgType == 7) {
                result = GroupNoticeManager.getInstance().addMsg(requestParam.baseMessage);
            }
            if (result) {
                if (resultReceiver != null) {
                    Bundle bd = new Bundle();
                    bd.putInt("result_msg_type", requestParam.msgType);
                    resultReceiver.send(1, bd);
                }
            }
        }
    }

    /**
     * 会话页查询
     * - result_call_back 如需要查询操作结果，则传入该参数
     * - request_page 分页条数
     * - request_offset 偏移量
     * - request_follow 会话类型
     * - request_page_num 最多查询的页数
     */
    public final void queryConversationPage(Intent intent) {

        ResultReceiver resultBack = intent.getParcelableExtra("result_call_back");

        // Defaults are conversation type -1, 100 per page, offset 0 and one page.
        int request_follow = intent.getIntExtra("request_follow", -1);
        int pageSize = intent.getIntExtra("request_page", 100);
        int offset = intent.getIntExtra("request_offset", 0);
        int pageCount = intent.getIntExtra("request_page_num", 1);

        // 首页查询类型 10 时，先准备未读陌生人消息入口的数据
        if (request_follow == 10
                && offset == 0) {
            // The stranger entry is built only while getStrangerMsgEntry returns null. Once one is
            // saved, later first-page loads of type 10 skip this step.
            if (ConversationManager.getInstance().getStrangerMsgEntry() == null) {
                // 获取一次未读非关注用户消息入口 ，看是否存在未读消息
                ArrayList<UserInfo> result = ConversationManager.getInstance()
                        .queryConversations(null, 9, false, 30, 0);
                // With no type-9 conversations, an entry with time 0 and count 0 is saved, so the
                // check above is not repeated.
                if (result == null || result.size() < 1) {
                    Log.d("onQueryInfoWithConverType ", " ************ 没有未读陌生人消息 ");
                    ConversationManager.getInstance().saveStrangerMsgEntry(0L, 0);
                } else {
                    int unReadCount = 0;
                    // 遍历取出未读数量传递
                    for (int i = 0; i < result.size(); i++) {
                        UserInfo unfollowUserInfo = result.get(i);
                        // unReadCount counts conversations that have unread messages, not the
                        // messages. For example, three conversations with 5, 0 and 2 unread give
                        // 2.
                        if (unfollowUserInfo != null && unfollowUserInfo.unReadNum > 0) {
                            Log.d("onQueryInfoWithConverType ", " unfollowUserInfo== " + unfollowUserInfo);
                            unReadCount += 1;
                        }
                    }
                    // The saved time comes from the first result. Only the 30 fetched
                    // conversations are counted.
                    ConversationManager.getInstance().saveStrangerMsgEntry(result.get(0).lastMsgTime, unReadCount);
                }
            } else {
                Log.d("onQueryInfoWithConverType ", " 版本已经升级了有未读消息入口 ");
            }
        }

        // The stranger step runs even without a receiver, but the page loop needs one.
        if (resultBack != null) {
            ArrayList<UserInfo> arrayList = null;
            Log.d("onQueryInfoWithConverType", " converType " + request_follow + " pageSize = " +
                    pageSize + " offset " + offset + " pageCount = " + pageCount);
            int current = pageCount;
            boolean isEmpty = false;
            do {
                arrayList = ConversationManager.getInstance().queryConversations(null, request_follow, true,
                        pageSize, offset);
                // The offset steps by pageSize + 1, as in queryMsgPages; with 100 it runs 0, 101,
                // 202.
                offset += pageSize + 1;
                // isEmpty turns true once any page is non-null, even an empty one. Code 2 is
                // therefore sent only when the first query returns null.
                isEmpty |= arrayList != null;

                Bundle bd = new Bundle();
                bd.putParcelableArrayList("result_data", arrayList);
                // Each page is sent with code 1 as soon as it is read. The loop stops at a null or
                // empty page or after pageCount pages.
                resultBack.send(1, bd);
                current--;
            }
            while (arrayList != null && !arrayList.isEmpty() && current > 0);

            if (!isEmpty) {
                resultBack.send(2, null);
            }
        }
    }

}
