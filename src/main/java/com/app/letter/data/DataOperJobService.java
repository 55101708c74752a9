/*
 * Runs local chat-database requests that arrive as Intents: each Intent carries an int request
 * code under INTENT_SERVICE_REQUEST_TYPE plus extras for that request, and dispatchRequest
 * switches on the code to read or write through the message, conversation, account, group-member
 * and notice DAOs. Requests sent through enqueueWork are posted to one HandlerThread, so they run
 * one at a time, in posting order, off the caller's thread. Where a request has a reply, it goes
 * back through a ResultReceiver found under INTENT_SERVICE_RESULT_RECEIVER, with OPER_SUCCESS or
 * OPER_FAILED as the result code and any data under INTENT_SERVICE_RESULT_DATA. Paged queries loop
 * and send several replies to the same receiver. The static hasCrashed flag links a failed Intent
 * read to the next test request.
 */
package com.app.letter.data;

import android.content.ContentValues;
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

import com.app.letter.data.db.AccountDataTable;
import com.app.letter.data.db.DbHelper;
import com.app.letter.data.db.DbTable;
import com.app.letter.data.db.GroupMemberDao;
import com.app.letter.data.db.GroupMemberTable;
import com.app.letter.data.db.GroupNoticeDao;
import com.app.letter.data.db.LetterMsgDao;
import com.app.letter.data.db.PrivateMsgDao;
import com.app.letter.data.db.UserInfoDao;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.view.chat.LetterChatInfo;
import com.app.user.account.AccountManager;
import com.app.util.BugReportUtil;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no per-request state apart from its worker thread; dispatchRequest and its helpers are
 * static and share only the hasCrashed flag.
 */
public class DataOperJobService {

    /**
     * Log tag used only by the parameter dump in queryMsgPage; the other logging here uses
     * DataUtil.TAG.
     */
    public final static String SERVICE_TAG = "data_oper_service";

    /**
     * Request codes read from INTENT_SERVICE_REQUEST_TYPE. They are switch labels, so every value
     * must stay distinct, because a duplicate will not compile. A code with no case label does
     * nothing, and that includes 0, which is what a missing extra gives. The values are not
     * contiguous, so a new code can take any free int.
     */
    public final static int REQUEST_TYPE_GET_ALL_CONTACTS = 1;
    public final static int REQUEST_TYPE_RECEIVE_MESSAGE = 2;
    public final static int REQUEST_TYPE_GET_UNREAD_NUM = 3;
    public final static int REQUEST_TYPE_QUERY_EXIST_UNREAD = 4;
    public final static int REQUEST_TYPE_MARK_MSG_READ = 5;
    public final static int REQUEST_TYPE_QUERY_CONVERSATION = 6;
    public final static int REQUEST_TYPE_QUERY_SYSMSG = 7;
    public final static int REQUEST_TYPE_REMOVE_SYSMSG = 8;
    public final static int REQUEST_TYPE_REMOVE_USER_MSG = 9;
    public final static int REQUEST_TYPE_QUERY_SYS_SEQ = 25;
    public final static int REQUEST_TYPE_QUERY_GREET_LETTER = 32;
    public final static int REQUEST_TYPE_QUERY_LATEST_SYSMSG = 33;

    public final static int REQUEST_TYPE_CHANGE_SEND_STATUS = 23;
    public final static int REQUEST_TYPE_CLEAR_REDUN_DATE = 24;
    public final static int REQUEST_TYPE_RESET_USER_INFO = 34;
    public final static int REQUEST_TYPE_DELETE_UNPAY_MSG = 35;
    public final static int REQUEST_TYPE_GET_LATEST_MSG = 36;
    public final static int REQUEST_TYPE_GET_LATEST_UNREAD_MSG = 37;
    public final static int REQUEST_TYPE_REMOVE_GROUP_MSG = 38;
    public final static int REQUEST_TYPE_ADD_GROUP_MEMBER = 39;
    public final static int REQUEST_TYPE_REMOVE_SINGLE_MEMBER = 40;
    public final static int REQUEST_TYPE_REMOVE_ALL_MEMBERS = 41;

    public final static int REQUEST_TYPE_REMOVE_USERS = 17;
    public final static int REQUEST_TYPE_OFFLINE_MESSAGE = 18;
    public final static int REQUEST_TYPE_GET_USER_MSG = 19;
    public final static int REQUEST_TYPE_GET_MSG_PAGE = 20;
    public final static int REQUEST_TYPE_REMOVE_MSG_SINGLE = 21;
    public final static int REQUEST_TYPE_GET_USER_UNREAD_MSG = 22;
    public final static int REQUEST_TYPE_SEND_MESSAGE = 16;


    public final static int REQUEST_TYPE_ADD_FOLLOW_INFOS = 50;//新的所关注用户信息
    public final static int REQUEST_TYPE_UPDATE_GROUP_INFO = 49;

    public final static int REQUEST_TYPE_UPDATE_NOTICE_MSG = 48;

    public final static int REQUEST_TYPE_QUERY_FOLLOW_PAGE = 51;
    public final static int REQUEST_TYPE_GET_GROUP_MEMBERS = 52;
    public final static int REQUEST_TYPE_REMOVE_GROUP_INFO = 53;
    public final static int REQUEST_TYPE_REMOVE_GROUP_NOTICE = 54;
    public final static int REQUEST_TYPE_GET_ACTIVE_GROUP_TIME = 55;
    public final static int REQUEST_TYPE_UPDATE_ACCOUNT_DATA = 56;

    public final static int REQUEST_TYPE_QUERY_FOLLOW_INFO_BY_NAME = 57;

    public final static int REQUEST_TYPE_REMOVE_SINGLE_NOTICE = 64;
    //群聊添加群聊方面新增key
    public final static int REQUEST_TYPE_ADD_GROUP_CONV = 65;

    public final static int REQUEST_TYPE_UPDATE_ONLINE_STATUS = 66;

    public final static int REQUEST_TYPE_GET_USER_INFO = 67;

    public final static int REQUEST_TYPE_GET_GROUP_UNREAD_MSG = 68;


    public final static int REQUEST_TYPE_UPDATE_GROUP_MSG_EXTRA1 = 69;



    public final static int REQUEST_TYPE_CHANGE_LETTER_MSG_EXTRA = 70;
    public final static int REQUEST_TYPE_CHANGE_GIFT_MSG_STATE = 71;

    public final static int REQUEST_TYPE_GET_LATEST_UNREADNUM_MSG = 72;

    public final static int REQUEST_TYPE_UPDATE_UNREAD_CONV = 80;


    /**
     * Intent extra keys. Some keys carry different types in different requests:
     * INTENT_SERVICE_REQUEST_PARAM holds a Parcelable, a String, a String list or an int table
     * selector, and INTENT_SERVICE_RREQUEST_CONTENT also serves as a boolean flag in the remove
     * and add-member requests. The sender and the matching case must therefore agree for each
     * request code.
     */
    public final static String INTENT_SERVICE_REQUEST_TYPE = "request_type";
    public final static String INTENT_SERVICE_REQUEST_DATABASE = "request_database";
    public final static String INTENT_SERVICE_RESULT_RECEIVER = "result_call_back";
    public final static String INTENT_SERVICE_REQUEST_PARAM = "request_param";
    public final static String INTENT_SERVICE_RESULT_DATA = "result_data";
    public final static String INTENT_SERVICE_REQUEST_PAGESIZE = "request_page";
    public final static String INTENT_SERVICE_REQUEST_OFFSET = "request_offset";
    public final static String INTENT_SERVICE_REQUEST_PAGENUM = "request_page_num";
    /**
     * Both values start with "result_" but are read as request inputs: the send-status update
     * finds the row by the value under INTENT_SERVICE_REQUEST_TIME and writes the value under
     * INTENT_SERVICE_REQUEST_LOCAL_TIME as the new local_time.
     */
    public final static String INTENT_SERVICE_REQUEST_TIME = "result_time";
    public final static String INTENT_SERVICE_REQUEST_LOCAL_TIME = "result_local_time";
    public final static String INTENT_SERVICE_RESULT_USERID = "result_userid";
    public final static String INTENT_SERVICE_RREQUEST_USERID = "request_userid";
    public final static String INTENT_SERVICE_RREQUEST_FOLLOW = "request_follow";
    public final static String INTENT_SERVICE_RREQUEST_CONTENT = "request_msg_content";
    public final static String INTENT_SERVICE_RESULT_MSG_TYPE = "result_msg_type";
    public final static String INTENT_SERVICE_RREQUEST_MSGTIME = "request_msg_time";

    public final static String INTENT_SERVICE_REQUEST_GROUPID = "request_gid";

    public final static String INTENT_SERVICE_REQUEST_ONELINE_TIME = "time_online";
    public final static String INTENT_SERVICE_REQUEST_CONV_TYPE = "request_conv_type";
    public final static String INTENT_SERVICE_REQUEST_PARAM_TEST = "request_param_test";

    /**
     * Result codes passed to ResultReceiver.send. Paged queries send OPER_SUCCESS once per page
     * and may add a single OPER_FAILED at the end.
     */
    public final static int OPER_SUCCESS = 1;
    public final static int OPER_FAILED = 2;


    public final static int REQUEST_TYPE_RECEIVE_MSG_TEST = 0x100;//仅用于线上bug反馈无法处理

    /**
     * Static, so it is shared by every instance and by direct calls to dispatchRequest. It is set
     * when reading the request code throws, and it is cleared by the next
     * REQUEST_TYPE_RECEIVE_MSG_TEST request.
     */
    public static boolean hasCrashed = false;

    /**
     * Each instance creates and starts its own worker thread. start must run before getLooper,
     * which returns null for a thread that has not started.
     */
    public HandlerThread workThread = new HandlerThread("DataOperJobService");
    public Handler workHandler;

    /**
     * Starts the thread at once, so workHandler is ready before enqueueWork can be called.
     */
    public DataOperJobService() {
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
    }

    /**
     * Posts the Intent to the worker Handler so that dispatchRequest runs on the worker thread,
     * one request at a time in posting order. A null Intent or a missing handler drops the request
     * without any reply.
     */
    public void enqueueWork(Context context, final Intent intent) {
        if (workHandler != null && intent != null) {
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchRequest(intent);
                }
            });
        }
    }

    /**
     * Reads the request code, handles the test request, and then runs the matching case on the
     * calling thread. Cases that only write send nothing back, and several early returns leave the
     * receiver with no reply at all, so a caller cannot count on always getting an answer.
     */
    public static void dispatchRequest(@NonNull Intent intent) {
        if (intent == null) {
            return;
        }
        // Stays 0 if the extra is absent; 0 has no case label, so such an Intent does nothing.
        int request_type = 0;

        // getIntExtra unparcels the extras on first access, which is where a malformed payload
        // throws. Catching it here reports the error, sets hasCrashed and drops the request.
        try {
            request_type = intent.getIntExtra(INTENT_SERVICE_REQUEST_TYPE, 0);
        } catch (Exception e) {
            e.printStackTrace();
            hasCrashed = true;
            BugReportUtil.reportBug(2022, 0,
                    "exception=" + e.getMessage());
            return;
        }

        LogHelper.d(DataUtil.TAG, "DataOperJobService#onHandleWork = " + request_type);

        // After an intent failed to parse, the next test request reports its raw payload
        if (hasCrashed && REQUEST_TYPE_RECEIVE_MSG_TEST == request_type) {
            try {
                // The flag is cleared first, so each failure gets only one test report, even if
                // the encoding or reporting below throws.
                hasCrashed = false;
                // The raw bytes are sent Base64-encoded. If the extra is missing, the flag is
                // cleared without any report.
                byte[] data = intent.getByteArrayExtra(INTENT_SERVICE_REQUEST_PARAM_TEST);


                if (data != null) {
                    String base64 = Base64.encodeToString(data, Base64.DEFAULT);
                    BugReportUtil.reportBug(2022, 2, "data=" + base64);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The test request ends here whether or not anything was reported; it never reaches
            // the switch.
            return;
        }

        // Row counter shared by the cases that delete or update single rows
        // (REQUEST_TYPE_REMOVE_MSG_SINGLE and REQUEST_TYPE_CHANGE_SEND_STATUS). It starts at 0, so
        // a branch that touches no table reports 0.
        int num = 0;

        switch (request_type) {

            // Adds a conversation entry for a group. Nothing is sent back.
            case REQUEST_TYPE_ADD_GROUP_CONV: {
                UserInfo userInfo = intent.getParcelableExtra(INTENT_SERVICE_REQUEST_PARAM);
                if (userInfo != null) {

                    // Only a UserInfo with userType 4 is considered; any other value, or a null
                    // parcel, is ignored.
                    if (userInfo.userType == 4) {
                        boolean tbl = GroupMemberTable.getInstance().getTable("groupmsg") != null;
                        if (tbl) {// only insert the group conversation when the group message table is available
                            UserInfoDao.getInstance().addUserInfo(userInfo);
                        }

                    }
                }
            }
            break;

            // Bulk-saves followed accounts sent as one JSON list string. If JsonHelper.parseList
            // gives null or an empty list, nothing is written. No reply.
            case REQUEST_TYPE_ADD_FOLLOW_INFOS: {
                String json = intent.getStringExtra(INTENT_SERVICE_REQUEST_PARAM);
                ArrayList<UserInfo> accountInfos = JsonHelper.parseList(json);

                if (accountInfos != null && !accountInfos.isEmpty()) {
                    AccountDataTable.getInstance().saveAccounts(accountInfos);
                }

            }
            break;

            // Pages through AccountDataTable (page size defaults to 100, offset to 0) and returns
            // the page as a JSON string rather than as parcels. An empty page answers OPER_FAILED
            // with no bundle. Without a receiver, the query is not run.
            case REQUEST_TYPE_QUERY_FOLLOW_PAGE: {
                int pagesize = intent.getIntExtra(INTENT_SERVICE_REQUEST_PAGESIZE, 100);
                int offset = intent.getIntExtra(INTENT_SERVICE_REQUEST_OFFSET, 0);
                ResultReceiver resultReceiver = intent
                        .getParcelableExtra(INTENT_SERVICE_RESULT_RECEIVER);


                if (resultReceiver != null) {
                    ArrayList<UserInfo> accountList = AccountDataTable
                            .getInstance().queryAccountPage(pagesize, offset);

                    if (accountList.isEmpty() | false) {
                        resultReceiver.send(OPER_FAILED, null);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString(INTENT_SERVICE_RESULT_DATA, JsonHelper.toJson(accountList));
                        resultReceiver.send(OPER_SUCCESS, bundle);
                    }
                }

            }
            break;

            // Loads a group's members by gid and returns them as a parcelable list. A null or
            // empty result answers OPER_FAILED.
            case REQUEST_TYPE_GET_GROUP_MEMBERS: {
                String gid = intent.getStringExtra(INTENT_SERVICE_REQUEST_PARAM);
                ResultReceiver resultReceiver = intent
                        .getParcelableExtra(INTENT_SERVICE_RESULT_RECEIVER);

                if (resultReceiver != null) {
                    ArrayList<UserInfo> accountList = GroupMemberDao.getInstance().queryMembers(gid);

                    if (accountList == null || accountList.isEmpty()) {
                        resultReceiver.send(OPER_FAILED, null);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList(INTENT_SERVICE_RESULT_DATA, accountList);
                        resultReceiver.send(OPER_SUCCESS, bundle);
                    }
                }

            }
            break;

            // Looks up one conversation row for userId. Selector 1 queries UserInfoDao with type 3
            // and selector 4 with type 4, passing -1 for both page arguments; any other selector
            // skips the query. The reply is always OPER_SUCCESS, with a null parcel when nothing
            // matched, so the caller must check the data rather than the result code.
            case REQUEST_TYPE_GET_ALL_CONTACTS: {
                int whichDatabase = intent.getIntExtra(INTENT_SERVICE_REQUEST_DATABASE, 1);
                String userId = intent.getStringExtra(INTENT_SERVICE_REQUEST_PARAM);
                ResultReceiver resultReceiver = intent
                        .getParcelableExtra(INTENT_SERVICE_RESULT_RECEIVER);

                if (resultReceiver != null) {
                    ArrayList<UserInfo> allUserList = null;
                    ArrayList<String> ids = new ArrayList<>();
                    ids.add(userId);
                    if (whichDatabase == 1) {
                        allUserList = UserInfoDao.getInstance().queryUsers(
                                ids, 3, true, -1, -1);
                    } else if (whichDatabase == 4) {
                        allUserList = UserInfoDao.getInstance().queryUsers(
                                ids, 4, true, -1, -1);
                    }

                    UserInfo info = null;

                    if (allUserList != null && !allUserList.isEmpty()) {
                        info = allUserList.get(0);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(DataOperJobService.INTENT_SERVICE_RESULT_DATA, info);
                    resultReceiver.send(OPER_SUCCESS, bundle);
                }
            }
            break;

            // Stores an incoming message in the DAO chosen by pureMsg.msgType: 2 goes to
            // LetterMsgDao, 1 to PrivateMsgDao (with its userInfo), 4 to GroupMemberTable and 7 to
            // GroupNoticeDao. Only a successful save is answered, with the msgType echoed back. An
            // unknown type, a failed save or a null parcel sends nothing; this case never sends
            // OPER_FAILED.
            case REQUEST_TYPE_RECEIVE_MESSAGE: {
                PureMsg pureMsg = intent.getParcelableExtra(INTENT_SERVICE_REQUEST_PARAM);
                ResultReceiver resultReceiver = intent.getParcelableExtra(INTENT_SERVICE_RESULT_RECEIVER);
                boolean succ = false;
                // getLogId is called before the null check, so it is passed a null pureMsg when
                // the parcel is missing.
                LogHelper.d(DataUtil.TAG, DataUtil.getLogId(pureMsg)
                        + " : DataOperJobService#onMessageReceive.");
                if (pureMsg != null) {
                    if (pureMsg.msgType == 2) {
                        succ = LetterMsgDao.getInstance().saveMessage(pureMsg.baseMessage);
                    } else if (pureMsg.msgType == 1) {
                        succ = PrivateMsgDao.getInstance().saveMessage(pureMsg.userInfo, pureMsg.baseMessage);
                    } else if (pureMsg.msgType == 4) {
                        succ = GroupMemberTable.getInstance().saveGroupMsg(pureMsg);
                    } else if (pureMsg.msgType == 7) {
                        succ = GroupNoticeDao.getInstance().saveMessage(pureMsg.baseMessage);
                    }
                    if (succ && resultReceiver != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt(INTENT_SERVICE_RESULT_MSG_TYPE, pureMsg.msgType);
                        resultReceiver.send(OPER_SUCCESS, bundle);
                    }
                }
            }
            break;

            // Same routing and reply rule as REQUEST_TYPE_RECEIVE_MESSAGE, except for msgType 2.
            case REQUEST_TYPE_SEND_MESSAGE: {
                PureMsg pureMsg = intent.getParcelableExtra(INTENT_SERVICE_REQUEST_PARAM);
                ResultReceiver resultReceiver = intent.getParcelableExtra(INTENT_SERVICE_RESULT_RECEIVER);
                boolean succ = false;
                if (pureMsg != null) {
                    if (pureMsg.msgType == 2) {
                        // a saved system letter does not report back
                        LetterMsgDao.getInstance().saveMessage(pureMsg.baseMessage);
                    } else if (pureMsg.msgType == 1) {
                        succ = PrivateMsgDao.getInstance().saveMessage(pureMsg.userInfo, pureMsg.baseMessage);
                    } else if (pureMsg.msgType == 4) {
                        succ = GroupMemberTable.getInstance().saveGroupMsg(pureMsg);
                    } else if (pureMsg.msgType == 7) {
                        succ = GroupNoticeDao.getInstance().saveMessage(pureMsg.baseMessage);
                    }
                    if (succ && resultReceiver != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt(INTENT_SERVICE_RESULT_MSG_TYPE, pureMsg.msgType);
                        resultReceiver.send(OPER_SUCCESS, bundle);
                    }
                }
            }
            break;

            // Returns unread summaries for the given ids from the table chosen by the selector: 1
            // PrivateMsgDao, 2 LetterMsgDao, 7 GroupNoticeDao, 4 GroupMemberTable. An unknown
            // selector (-1 when the extra is absent) or an empty id list answers OPER_FAILED
            // before any query, and so does a null or empty result.
            case REQUEST_TYPE_GET_UNREAD_NUM: {
                int unreadDatabase = intent.getIntExtra(INTENT_SERVICE_REQUEST_DATABASE, -1);
                ArrayList<String> userIds = intent.getStringArrayListExtra(INTENT_SERVICE_REQUEST_PARAM);
                ResultReceiver resultReceiver6 = intent.getParcelableExtra(INTENT_SERVICE_RESULT_RECEIVER);
                if (unreadDatabase != 2 && unreadDatabase != 1
                        && unreadDatabase != 4 && unreadDatabase != 7) {
                    if (resultReceiver6 != null) {
                        resultReceiver6.send(OPER_FAILED, null);
                    }
                    // This break leaves the whole switch and ends the request.
                    break;
                }
                // userIds must be non-null here, because the empty check dereferences it.
                if (userIds.isEmpty()) {
                    if (resultReceiver6 != null) {
                        resultReceiver6.send(OPER_FAILED, null);
                    }
                    break;
                }
                // Without a receiver, a valid request queries nothing.
                if (resultReceiver6 != null) {
                    ArrayList<UnReadMsgInfo> unreadInfos = null;
                    if (unreadDatabase == 1) {
                        unreadInfos = PrivateMsgDao.getInstance().queryUnreadInfos(userIds);
                    } else if (unreadDatabase == 2) {
                        unreadInfos = LetterMsgDao.getInstance().queryUnreadInfos(userIds);
                    } else if (7 == unreadDatabase) {
                        unreadInfos = GroupNoticeDao.getInstance().queryUnreadInfos(userIds);
                    } else if (unreadDatabase == 4) {
                        unreadInfos = GroupMemberTable.getInstance().queryUnreadInfos(userIds);
                    }
                    if (unreadInfos != null && !unreadInfos.isEmpty()) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList(INTENT_SERVICE_RESULT_DATA, unreadInfos);
                        resultReceiver6.send(OPER_SUCCESS, bundle);
                    } else {
                        resultReceiver6.send(OPER_FAILED, null);
                    }
                }
            }
            break;
            // Returns one page of PrivateMsgDao unread summaries (100 rows from offset 0 by
            // default). The reply is always OPER_SUCCESS, even for an empty page.
            case REQUEST_TYPE_GET_USER_UNREAD_MSG: {
                int pagesize = intent.getIntExtra(INTENT_SERVICE_REQUEST_PAGESIZE, 100);
                int offset = intent.getIntExtra(INTENT_SERVICE_REQUEST_OFFSET, 0);
                ResultReceiver resultReceiver7 = intent
                        .getParcelableExtra(INTENT_SERVICE_RESULT_RECEIVER);

                if (resultReceiver7 != null) {
                    ArrayList<UnReadMsgInfo> unReadInfos = PrivateMsgDao.getInstance()
                            .queryUnreadPage(pagesize, offset);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList(DataOperJobService.INTENT_SERVICE_RESULT_DATA, unReadInfos);
                    resultReceiver7.send(OPER_SUCCESS, bundle);
                }
            }
            break;
            // Batch save of offline private messages; no reply.
            case REQUEST_TYPE_OFFLINE_MESSAGE:
                saveOfflineMessages(intent);
                break;

            case REQUEST_TYPE_GET_USER_MSG:
                queryUserMsgs(intent);
                break;

            case REQUEST_TYPE_GET_MSG_PAGE:
                queryMsgPage(intent);
                break;

            // Deletes one message matched by its content and time, then rebuilds the
            // conversation's last-message preview from the newest message that remains. The table
            // selector comes from INTENT_SERVICE_REQUEST_PARAM here, not from
            // INTENT_SERVICE_REQUEST_DATABASE.
            case REQUEST_TYPE_REMOVE_MSG_SINGLE:
                if (intent != null) {
                    ResultReceiver receiver = intent
                            .getParcelableExtra(INTENT_SERVICE_RESULT_RECEIVER);
                    // The default selector 0 matches no branch, so the request returns below
                    // without a reply.
                    int database = intent.getIntExtra(INTENT_SERVICE_REQUEST_PARAM, 0);
                    String uid = intent.getStringExtra(INTENT_SERVICE_RREQUEST_USERID);
                    String gid = intent.getStringExtra(INTENT_SERVICE_REQUEST_GROUPID);
                    long msgTime = intent.getLongExtra(INTENT_SERVICE_RREQUEST_MSGTIME, 0);
                    String msgContent = intent.getStringExtra(INTENT_SERVICE_RREQUEST_CONTENT);
                    num = 0;

                    MessageRecord messageRecord = null;

                    // Private rows must match uid, online_time and msg exactly. An empty uid
                    // returns before anything is deleted, and the receiver gets nothing.
                    if (database == 1) {
                        if (TextUtils.isEmpty(uid)) {
                            return;
                        }
                        DbHelper dbHelper = PrivateMsgDao.getInstance();
                        if (!TextUtils.isEmpty(uid)) {
                            DbTable dbTable = dbHelper.getTable("msgrecord");
                            if (dbTable != null) {

                                String where = "uid=? AND online_time=? AND msg =?";


                                String tblName = DataDef.getTableName(1);

                                num = dbTable.delete(tblName, where,
                                        new String[]{
                                                uid,
                                                String.valueOf(msgTime),
                                                msgContent
                                        });
                            }
                        }

                        // Fetches only the newest remaining message (page size 1, offset 0) to
                        // build the preview.
                        messageRecord = PrivateMsgDao.getInstance().queryRecord(uid,
                                -1, 1, 0);
                    } else if (database == 2) {
                        // Letter rows are deleted by time and text alone, without uid. The preview
                        // is computed below, but only selectors 1 and 4 write it back.
                        num = LetterMsgDao.getInstance()
                                .deleteByTime(msgTime, msgContent);

                        messageRecord = LetterMsgDao.getInstance().queryRecord(uid, -1, 1,
                                0);
                    } else if (database == 4) {
                        // Group rows must also match gid. The newest remaining message is then
                        // looked up by gid, while uid identifies the sender of the deleted row.
                        if (TextUtils.isEmpty(uid)) {
                            return;
                        }
                        DbHelper dbHelper = GroupMemberTable.getInstance();
                        if (!TextUtils.isEmpty(uid)) {
                            DbTable dbTable = dbHelper.getTable("groupmsg");
                            if (dbTable != null) {
                                String where = "gid =? AND uid=? AND online_time=? AND msg =?";

                                String tblName = DataDef.getTableName(4);

                                num = dbTable.delete(tblName, where,
                                        new String[]{
                                                gid, uid,
                                                String.valueOf(msgTime),
                                                msgContent
                                        });
                            }
                        }
                        messageRecord = GroupMemberTable.getInstance().queryRecord(gid,
                                -1, 1, 0);
                    } else {
                        return;
                    }

                    // Defaults written when the conversation has no messages left: time 0, empty
                    // text, type 0.
                    long onlineTime = 0;
                    String lastText = "";
                    int lastType = 0;
                    if (messageRecord.msgList != null) {

                        if (messageRecord.msgList.size() != 0) {
                            BaseMessage message = messageRecord.msgList.get(0);
                            onlineTime = message.msgOnlineTime;
                            // A message the current user sent is formatted with the account's own
                            // id and nickname. A received one uses the sender's nickname from
                            // gid's member list and falls back to the raw msgText when no member
                            // entry is found. For a private conversation, gid is whatever the
                            // Intent carried.
                            if (message.sendOrReceive == 1) {
                                lastText = UserInfoDao.formatMessageText(message.type, message.msgText, AccountManager.getInst().getCurrentUserId(), AccountManager.getInst().getAccountInfo().nickname);
                            } else {
                                HashMap<String, UserInfo> accountInfoHashMap = null;
                                List<String> keyList = new ArrayList<>();
                                keyList.add(message.friendId);
                                accountInfoHashMap = GroupMemberDao.getInstance().queryMemberMap(gid, keyList);
                                if (accountInfoHashMap != null) {
                                    UserInfo accountInfo = accountInfoHashMap.get(message.friendId);
                                    if (accountInfo != null) {
                                        lastText = UserInfoDao.formatMessageText(message.type, message.msgText, message.friendId, accountInfo.userNickName);
                                    } else {
                                        lastText = message.msgText;
                                    }
                                } else {
                                    lastText = message.msgText;
                                }
                            }
                            lastType = message.type;
                        }

                        // Only private (1) and group (4) conversations get their preview updated;
                        // for a group, the conversation key is gid.
                        if (database == 1) {
                            UserInfoDao.getInstance().updateLastMsg(uid, lastText, onlineTime, lastType);
                        }

                        else if (database == 4) {
                            UserInfoDao.getInstance().updateLastMsg(gid, lastText, onlineTime, lastType);
                        }
                    }

                    // The receiver is told only about a delete that removed rows; when no row
                    // matched, it gets no reply at all.
                    if (num > 0 && receiver != null) {
                        receiver.send(OPER_SUCCESS, null);
                    }
                }
                break;

            // Removes stored rows for the given ids from the table chosen by
            // INTENT_SERVICE_REQUEST_PARAM: 1 private messages (filtered by convType), 2 letters,
            // 4 group messages, 7 group notices, and 3 conversation entries through
            // removeUserByIds.
            case REQUEST_TYPE_MARK_MSG_READ: {
                int data = intent.getIntExtra(INTENT_SERVICE_REQUEST_PARAM, 0);
                ResultReceiver resultReceiver1 = intent.getParcelableExtra(INTENT_SERVICE_RESULT_RECEIVER);
                ArrayList<String> userId1 = intent.getStringArrayListExtra(INTENT_SERVICE_RREQUEST_USERID);
                // convType is null when the extra is absent. The cast throws ClassCastException if
                // the extra holds some other Serializable type.
                Integer convType = (Integer) intent.getSerializableExtra(INTENT_SERVICE_REQUEST_CONV_TYPE);

                // Any other selector, including the default 0, clears all four message tables with
                // null id lists. The single `|` does not short-circuit, so every delete runs even
                // after an earlier one returns true, and the result is true if any of them
                // returned true.
                boolean succ1 = (data == 1) ? PrivateMsgDao
                        .getInstance().deleteByUserIds(userId1, convType)
                        : (data == 2) ? LetterMsgDao
                        .getInstance().deleteByUserIds(userId1)
                        : (data == 4)
                        ? GroupMemberTable.getInstance().deleteByUserIds(userId1)
                        : (data == 7)
                        ? GroupNoticeDao.getInstance().deleteByUserIds(userId1)
                        : (data == 3) ? UserInfoDao.getInstance()
                        .removeUserByIds(userId1) :
                        LetterMsgDao.getInstance().deleteByUserIds(null)
                                | PrivateMsgDao.getInstance().deleteByUserIds((List<String>) null, (Integer) null)
                                | GroupMemberTable.getInstance().deleteByUserIds(null)
                                | GroupNoticeDao.getInstance().deleteByUserIds(null);

                if (resultReceiver1 != null) {
                    if (succ1) {
                        resultReceiver1.send(OPER_SUCCESS, null);
                    } else {
                        resultReceiver1.send(OPER_FAILED, null);
                    }
                }
            }
            break;
            // Removes conversation entries for the listed ids; no reply.
            case REQUEST_TYPE_REMOVE_USERS:
                if (intent != null) {
                    ArrayList<String> userIds1 = intent.getStringArrayListExtra(INTENT_SERVICE_REQUEST_PARAM);
                    UserInfoDao.getInstance().removeUsers(userIds1);
                }
                break;
            // Paged conversation list by type; see queryByConvType.
            case REQUEST_TYPE_QUERY_CONVERSATION:
                queryByConvType(intent);
                break;

            // Message count for one table or several; see getUnreadCount.
            case REQUEST_TYPE_QUERY_EXIST_UNREAD:
                getUnreadCount(intent);
                break;

            // Writes a conversation parcel back through UserInfoDao. A null parcel is skipped. No
            // reply.
            case REQUEST_TYPE_UPDATE_UNREAD_CONV: {
                UserInfo unreadConv = intent.getParcelableExtra(INTENT_SERVICE_REQUEST_PARAM);
                if (unreadConv != null) {
                    UserInfoDao.getInstance().updateConversation(unreadConv);
                }
            }
            break;
            // Returns the last stored sequence number from LetterMsgDao as a long. The reply is
            // always OPER_SUCCESS.
            case REQUEST_TYPE_QUERY_SYS_SEQ: {
                if (intent != null) {
                    ResultReceiver receiver = intent
                            .getParcelableExtra(INTENT_SERVICE_RESULT_RECEIVER);
                    if (receiver != null) {
                        long seq = LetterMsgDao.getInstance().getLastSeq();
                        Bundle bundle = new Bundle();
                        bundle.putLong(INTENT_SERVICE_RESULT_DATA, seq);
                        receiver.send(OPER_SUCCESS, bundle);
                    }
                }

            }
            break;

            // Accepted, but does nothing.
            case REQUEST_TYPE_QUERY_SYSMSG:
                break;
            // Removes letter system messages for uid and returns the count; zero removed answers
            // OPER_FAILED. The delete runs whether or not a receiver was supplied.
            case REQUEST_TYPE_REMOVE_SYSMSG: {
                String uid = intent.getStringExtra(INTENT_SERVICE_RREQUEST_USERID);
                int removed = LetterMsgDao.getInstance().removeSysMsgs(uid);
                ResultReceiver receiver = intent
                        .getParcelableExtra(INTENT_SERVICE_RESULT_RECEIVER);
                if (receiver != null) {
                    if (removed > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt(INTENT_SERVICE_RESULT_DATA, removed);
                        receiver.send(OPER_SUCCESS, bundle);
                    } else {
                        receiver.send(OPER_FAILED, null);
                    }
                }
            }
            break;
            // Removes private messages for the listed ids. The alsoShow flag travels under
            // INTENT_SERVICE_RREQUEST_CONTENT and defaults to true. The number removed is
            // returned, and zero answers OPER_FAILED.
            case REQUEST_TYPE_REMOVE_USER_MSG:
                if (intent != null) {
                    ResultReceiver resultReceiver2 = intent
                            .getParcelableExtra(INTENT_SERVICE_RESULT_RECEIVER);
                    ArrayList<String> userIds = intent.getStringArrayListExtra(INTENT_SERVICE_REQUEST_PARAM);
                    boolean alsoShow = intent.getBooleanExtra(INTENT_SERVICE_RREQUEST_CONTENT, true);

                    int success = PrivateMsgDao.getInstance()
                            .removeUserMsgs(userIds, alsoShow);
                    if (resultReceiver2 != null) {
                        if (success > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putInt(INTENT_SERVICE_RESULT_DATA, success);
                            resultReceiver2.send(OPER_SUCCESS, bundle);

                        } else {
                            resultReceiver2.send(OPER_FAILED, null);
                        }
                    }
                }
                break;
            // Updates a sent message's status, finding the row by uid, its current local_time and
            // msg. The table is written only when a receiver is present. The reply is always
            // OPER_SUCCESS with the number of updated rows, which is 0 when nothing matched or
            // when the selector is neither 1 nor 4.
            case REQUEST_TYPE_CHANGE_SEND_STATUS: {
                if (intent != null) {
                    int database = intent.getIntExtra(INTENT_SERVICE_REQUEST_DATABASE, 1);
                    long time = intent.getLongExtra(INTENT_SERVICE_REQUEST_ONELINE_TIME, 0);
                    String uid = intent.getStringExtra(INTENT_SERVICE_RREQUEST_USERID);
                    long timeLocal = intent.getLongExtra(INTENT_SERVICE_REQUEST_LOCAL_TIME, 0);
                    long localTime = intent.getLongExtra(INTENT_SERVICE_REQUEST_TIME, 0);
                    String msgContent = intent.getStringExtra(INTENT_SERVICE_RREQUEST_CONTENT);
                    // res defaults to 262 when the extra is absent and is stored as is.
                    int res = intent.getIntExtra(INTENT_SERVICE_REQUEST_PARAM, 262);
                    ResultReceiver receiver = intent
                            .getParcelableExtra(INTENT_SERVICE_RESULT_RECEIVER);
                    if (receiver != null) {

                        if (database == 1) {
                            PrivateMsgDao instance = PrivateMsgDao.getInstance();
                            if (!TextUtils.isEmpty(uid)) {
                                DbTable dbTable = instance
                                        .getTable("msgrecord");
                                if (dbTable != null) {

                                    ContentValues values = new ContentValues();
                                    values.put("send_status", res);
                                    values.put("online_time", time);
                                    // A timeLocal of 0 keeps the current local_time; any other
                                    // value replaces it, so a later status update must match on
                                    // the new value.
                                    if (timeLocal != 0) {
                                        values.put("local_time", timeLocal);
                                    }

                                    String where = "uid=? AND local_time=? AND msg =?";

                                    String tblName = DataDef.getTableName(1);

                                    num = dbTable.update(tblName, values, where,
                                            new String[]{uid,
                                                    String.valueOf(localTime),
                                                    msgContent
                                            });


                                    if (num > 0) {
                                        // syncData[0] is compared with 1 below, and syncData[1]
                                        // holds the stored time in the same units as time.
                                        // Example: a stored value of 1,000,000 and a time of
                                        // 1,900,000 give a gap of 900,000 ms, exactly 15 minutes,
                                        // so time is written.
                                        long[] syncData = instance.getSyncTimes(uid);
                                        // refresh the sync time when none is stored or it is at least 15 minutes old
                                        if (syncData[1] == 0 || (time - syncData[1]) >= 15 * 60 * 1000) {
                                            instance.updateSyncTime(uid, time);
                                        }
                                        // When syncData[0] is not 1, the earlier stored time is
                                        // written again after the refresh above, with the second
                                        // call using syncData[1].
                                        if (syncData[0] != 1) {
                                            instance.updateSyncTime(uid, syncData[1]);
                                        }
                                    }

                                }
                            }
                        } else if (database == 4) {
                            // Same update and sync-time rules for the group table. Rows still
                            // match on uid, not on gid.
                            GroupMemberTable instance = GroupMemberTable.getInstance();
                            if (!TextUtils.isEmpty(uid)) {
                                DbTable dbTable = instance
                                        .getTable("groupmsg");
                                if (dbTable != null) {

                                    ContentValues values = new ContentValues();
                                    values.put("send_status", res);
                                    values.put("online_time", time);
                                    if (timeLocal != 0) {
                                        values.put("local_time", timeLocal);
                                    }

                                    String where = "uid=? AND local_time=? AND msg =?";

                                    String tblName = DataDef.getTableName(4);

                                    num = dbTable.update(tblName, values, where,
                                            new String[]{uid,
                                                    String.valueOf(localTime),
                                                    msgContent
                                            });
                                    if (num > 0) {
                                        long[] syncData = instance.getSyncTimes(uid);
                                        if (syncData[1] == 0 || (time - syncData[1]) >= 15 * 60 * 1000) {
                                            instance.updateSyncTime(uid, time);
                                        }
                                        if (syncData[0] != 1) {
                                            instance.updateSyncTime(uid, syncData[1]);
                                        }
                                    }

                                }
                            }

                        }


                        // Sent even when the update was skipped because uid was empty or the table
                        // was missing.
                        Bundle bundle = new Bundle();
                        bundle.putInt(INTENT_SERVICE_RESULT_DATA, num);
                        receiver.send(OPER_SUCCESS, bundle);
                    }
                }
            }
            break;
            // Asks SyncManager to clear redundant data with the flag set to true. No reply.
            case REQUEST_TYPE_CLEAR_REDUN_DATE: {
                SyncManager.getInstance().clearRedundantData(true);
            }
            break;
            // Answers whether uid already has a greet letter of the given type. The type arrives
            // under INTENT_SERVICE_RESULT_MSG_TYPE and defaults to -1. An empty uid or a missing
            // type answers false, not OPER_FAILED.
            case REQUEST_TYPE_QUERY_GREET_LETTER: {
                if (intent != null) {
                    ResultReceiver receiver = intent
                            .getParcelableExtra(INTENT_SERVICE_RESULT_RECEIVER);
                    if (receiver != null) {
                        String uid = intent.getStringExtra(INTENT_SERVICE_RREQUEST_USERID);
                        int msgType = intent.getIntExtra(INTENT_SERVICE_RESULT_MSG_TYPE, -1);
                        boolean has = false;
                        if (!TextUtils.isEmpty(uid) && msgType != -1) {
                            has = PrivateMsgDao.getInstance().hasGreetLetter(uid, msgType);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(INTENT_SERVICE_RESULT_DATA, has);
                        receiver.send(OPER_SUCCESS, bundle);
                    }

                }

            }
            break;

            // Returns LetterMsgDao.queryMessages(null) unchanged. The reply is always
            // OPER_SUCCESS.
            case REQUEST_TYPE_QUERY_LATEST_SYSMSG: {
                if (intent != null) {
                    ResultReceiver receiver = intent
                            .getParcelableExtra(INTENT_SERVICE_RESULT_RECEIVER);
                    if (receiver != null) {
                        ArrayList<BaseMessage> result = LetterMsgDao.getInstance().queryMessages(null);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList(INTENT_SERVICE_RESULT_DATA, result);
                        receiver.send(OPER_SUCCESS, bundle);
                    }
                }
            }
            break;
            // Resets conversation state for the listed ids through UserInfoDao. No reply.
            case REQUEST_TYPE_RESET_USER_INFO:
                if (intent != null) {
                    ArrayList<String> userIds1 = intent.getStringArrayListExtra(INTENT_SERVICE_REQUEST_PARAM);
                    UserInfoDao.getInstance().resetUserInfo(userIds1);
                }
                break;
            case REQUEST_TYPE_DELETE_UNPAY_MSG:
                deleteUnpaidMsgs(intent);
                break;


            // Fetches the latest messages for the ids from the table chosen by
            // INTENT_SERVICE_REQUEST_PARAM: 1 private, 4 group, 2 letter, 7 notice. A missing
            // receiver returns before anything is read. A bad selector or an empty id list answers
            // OPER_FAILED.
            case REQUEST_TYPE_GET_LATEST_MSG:
                if (intent != null) {
                    ResultReceiver receiver = intent
                            .getParcelableExtra(INTENT_SERVICE_RESULT_RECEIVER);
                    if (receiver == null) {
                        return;
                    }
                    ArrayList<BaseMessage> result = null;
                    int database = intent
                            .getIntExtra(INTENT_SERVICE_REQUEST_PARAM, 0);
                    ArrayList<String> userIds1 = intent.getStringArrayListExtra(INTENT_SERVICE_RREQUEST_USERID);
                    if (database != 2 && database != 1
                            && database != 4 && database != 7) {
                        receiver.send(OPER_FAILED, null);
                        break;
                    }

                    if (userIds1 == null || userIds1.isEmpty()) {
                        receiver.send(OPER_FAILED, null);
                        break;
                    }

                    Bundle bundle = new Bundle();
                    if (database == 1) {
                        result = PrivateMsgDao.getInstance().queryMessages(userIds1);
                    } else if (database == 4) {
                        result = GroupMemberTable.getInstance().queryMessages(userIds1);
                    } else if (database == 2) {
                        result = LetterMsgDao.getInstance().queryMessages(userIds1);
                    } else if (database == 7) {
                        result = GroupNoticeDao.getInstance().queryMessages(userIds1);
                    }

                    bundle.putParcelableArrayList(INTENT_SERVICE_RESULT_DATA, result);
                    receiver.send(OPER_SUCCESS, bundle);
                }

                break;
            // Returns the newest message of the chosen table, using a query with a null id, 2,
            // page size 1 and offset 0; selector 7 uses GroupNoticeDao.queryLatest instead. The
            // selector defaults to 1. A found message is sent with OPER_SUCCESS and the method
            // returns; otherwise the reply is OPER_FAILED with an explicit null under the data
            // key. The receiver is used without a null check, so this request must carry one.
            case REQUEST_TYPE_GET_LATEST_UNREAD_MSG: {
                if (intent != null) {
                    int database = intent
                            .getIntExtra(INTENT_SERVICE_REQUEST_DATABASE, 1);
                    ResultReceiver receiver = intent
                            .getParcelableExtra(INTENT_SERVICE_RESULT_RECEIVER);
                    MessageRecord messageRecord = null;
                    if (database == 2) {
                        messageRecord = LetterMsgDao.getInstance().queryRecord(
                                null, 2, 1, 0);
                    } else if (database == 4) {
                        messageRecord = GroupMemberTable.getInstance().queryRecord(null,
                                2, 1, 0);
                    } else if (database == 1) {
                        messageRecord = PrivateMsgDao.getInstance().queryRecord(null,
                                2, 1, 0);
                    } else if (7 == database) {
                        messageRecord = GroupNoticeDao.getInstance().queryLatest();
                    }

                    Bundle bundle = new Bundle();
                    if (messageRecord != null) {
                        if (!(messageRecord.msgList == null || messageRecord.msgList
                                .isEmpty())) {
                            bundle.putParcelable(INTENT_SERVICE_RESULT_DATA,
                                    messageRecord.msgList.get(0));
                            receiver.send(OPER_SUCCESS, bundle);
                            return;
                        }
                    }

                    bundle.putParcelable(INTENT_SERVICE_RESULT_DATA, null);
                    receiver.send(OPER_FAILED, bundle);
                }

            }
            break;

            // Removes messages for the listed group ids, with the same flag and reply rules as
            // REQUEST_TYPE_REMOVE_USER_MSG.
            case REQUEST_TYPE_REMOVE_GROUP_MSG:
                if (intent != null) {
                    ResultReceiver receiver = intent
                            .getParcelableExtra(INTENT_SERVICE_RESULT_RECEIVER);
                    ArrayList<String> groupIds = intent.getStringArrayListExtra(INTENT_SERVICE_REQUEST_PARAM);
                    boolean alsoShow = intent.getBooleanExtra(INTENT_SERVICE_RREQUEST_CONTENT, true);

                    int removed = GroupMemberTable.getInstance()
                            .removeUserMsgs(groupIds, alsoShow);
                    if (receiver != null) {
                        if (removed > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putInt(INTENT_SERVICE_RESULT_DATA, removed);
                            receiver.send(OPER_SUCCESS, bundle);
                        } else {
                            receiver.send(OPER_FAILED, null);
                        }
                    }
                }
                break;

            // Sets send_status on a private message found by uid, local_time and its extra column;
            // only selector 1 is handled. The value to match arrives under
            // INTENT_SERVICE_REQUEST_PARAM and the new status under INTENT_SERVICE_RESULT_DATA,
            // defaulting to 2. No reply.
            case REQUEST_TYPE_CHANGE_LETTER_MSG_EXTRA:
                if (intent != null) {
                    int database = intent.getIntExtra(INTENT_SERVICE_REQUEST_DATABASE, 1);
                    String uid = intent.getStringExtra(INTENT_SERVICE_RREQUEST_USERID);
                    long localTime = intent.getLongExtra(INTENT_SERVICE_REQUEST_TIME, 0);
                    String msgContent = intent.getStringExtra(INTENT_SERVICE_REQUEST_PARAM);
                    int res = intent.getIntExtra(INTENT_SERVICE_RESULT_DATA, 2);
                    if (database == 1) {
                        PrivateMsgDao instance = PrivateMsgDao.getInstance();
                        if (!TextUtils.isEmpty(uid)) {
                            DbTable dbTable = instance
                                    .getTable("msgrecord");
                            if (dbTable != null) {

                                ContentValues values = new ContentValues();
                                values.put("send_status", res);

                                String where = "uid=? AND local_time=? AND extra =?";

                                String tblName = DataDef.getTableName(1);

                                dbTable.update(tblName, values, where,
                                        new String[]{uid,
                                                String.valueOf(localTime),
                                                msgContent
                                        });
                            }
                        }
                    }
                }
                break;

            // Sets the gift-message state for uid; state defaults to 1. No reply.
            case REQUEST_TYPE_CHANGE_GIFT_MSG_STATE:
                if (intent != null) {
                    String uid = intent.getStringExtra(INTENT_SERVICE_RREQUEST_USERID);
                    int state = intent.getIntExtra(INTENT_SERVICE_REQUEST_PARAM, 1);
                    UserInfoDao.getInstance().updateGiftMsgState(uid, state);
                }
                break;
            // Saves the members. When the boolean under INTENT_SERVICE_RREQUEST_CONTENT is true,
            // their account records are saved as well. A null or empty list writes nothing.
            case REQUEST_TYPE_ADD_GROUP_MEMBER:
                if (intent != null) {
                    ArrayList<UserInfo> members = intent.getParcelableArrayListExtra(INTENT_SERVICE_REQUEST_PARAM);
                    boolean infos = intent.getBooleanExtra(INTENT_SERVICE_RREQUEST_CONTENT, false);
                    if (members != null && !members.isEmpty()) {
                        GroupMemberDao.getInstance().saveMembers(members);
                        if (infos) {
                            AccountDataTable.getInstance().saveAccountInfos(members);
                        }
                    }
                }
                break;
            // Removes the members named in the string from group gid. An empty string is skipped;
            // the next case passes null to removeMembers to clear the whole group.
            case REQUEST_TYPE_REMOVE_SINGLE_MEMBER:
                if (intent != null) {
                    String gid = intent.getStringExtra(INTENT_SERVICE_REQUEST_GROUPID);
                    String members = intent.getStringExtra(INTENT_SERVICE_REQUEST_PARAM);
                    if (!TextUtils.isEmpty(members)) {
                        GroupMemberDao.getInstance().removeMembers(gid, members);
                    }
                }
                break;
            case REQUEST_TYPE_REMOVE_ALL_MEMBERS:
                if (intent != null) {
                    String gid = intent.getStringExtra(INTENT_SERVICE_REQUEST_GROUPID);
                    GroupMemberDao.getInstance().removeMembers(gid, null);
                }
                break;

            // Removes the stored account record for the id, passing type 4. No reply.
            case REQUEST_TYPE_REMOVE_GROUP_INFO:
                if (intent != null) {
                    String uid = intent.getStringExtra(INTENT_SERVICE_REQUEST_PARAM);
                    AccountDataTable.getInstance().removeAccounts(uid, 4);
                }
                break;

            // Deletes the notices stored for the id through GroupNoticeDao.deleteNotices. No
            // reply.
            case REQUEST_TYPE_REMOVE_GROUP_NOTICE:
                if (intent != null) {
                    String uid = intent.getStringExtra(INTENT_SERVICE_REQUEST_PARAM);
                    GroupNoticeDao.getInstance().deleteNotices(uid);

                }
                break;

            // Lists group conversations (type 4) with page size 50 and offset 0, in the argument
            // order queryByConvType uses. The flag is false here, where most other calls pass
            // true. An empty list answers OPER_FAILED.
            case REQUEST_TYPE_GET_ACTIVE_GROUP_TIME:
                if (intent != null) {
                    ResultReceiver receiver = intent
                            .getParcelableExtra(INTENT_SERVICE_RESULT_RECEIVER);
                    if (receiver != null) {
                        ArrayList<UserInfo> infos = UserInfoDao.getInstance().queryUsers(null,
                                4, false, 50, 0);
                        if (infos.isEmpty()) {
                            receiver.send(OPER_FAILED, null);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList(INTENT_SERVICE_RESULT_DATA, infos);
                            receiver.send(OPER_SUCCESS, bundle);
                        }
                    }
                }
                break;

            // Updates the account record; a missing parcel is passed on as null.
            case REQUEST_TYPE_UPDATE_ACCOUNT_DATA:
                if (intent != null) {
                    UserInfo account = intent.getParcelableExtra(INTENT_SERVICE_REQUEST_PARAM);
                    AccountDataTable.getInstance().updateAccount(account);
                }
                break;
            // Searches accounts by name and returns the matches as a JSON string. No match answers
            // OPER_FAILED.
            case REQUEST_TYPE_QUERY_FOLLOW_INFO_BY_NAME: {
                if (intent != null) {
                    ResultReceiver receiver = intent.getParcelableExtra(INTENT_SERVICE_RESULT_RECEIVER);
                    if (receiver != null) {
                        String matchName = intent.getStringExtra(INTENT_SERVICE_REQUEST_PARAM);
                        ArrayList<UserInfo> infos = AccountDataTable.getInstance().queryAccounts(matchName);
                        if (!infos.isEmpty()) {

                            Bundle bundle = new Bundle();
                            bundle.putString(INTENT_SERVICE_RESULT_DATA, JsonHelper.toJson(infos));
                            receiver.send(OPER_SUCCESS, bundle);

                        } else {
                            receiver.send(OPER_FAILED, null);
                        }
                    }
                }
            }
            break;

            // Deletes one notice row matched by gid, user_id and notice_type. An empty gid is
            // skipped, uid is not checked, and there is no reply.
            case REQUEST_TYPE_REMOVE_SINGLE_NOTICE:
                if (intent != null) {
                    String gid = intent.getStringExtra(INTENT_SERVICE_REQUEST_GROUPID);
                    String uid = intent.getStringExtra(INTENT_SERVICE_RREQUEST_USERID);
                    int type = intent.getIntExtra(INTENT_SERVICE_REQUEST_PARAM, 0);
                    DbHelper dbHelper = GroupNoticeDao.getInstance();
                    if (!TextUtils.isEmpty(gid)) {
                        DbTable dbTable = dbHelper.getTable("groupnotice");
                        if (dbTable != null) {
                            String where = "gid=? AND user_id=? AND notice_type=?";

                            String tblName = DataDef.getTableName(7);

                            dbTable.delete(tblName, where,
                                    new String[]{gid, uid,
                                            String.valueOf(type)
                                    });
                        }
                    }
                }
                break;
            // Forces userType to 4 before saving, so any account sent here is stored with the
            // group type.
            case REQUEST_TYPE_UPDATE_GROUP_INFO:
                if (intent != null) {
                    UserInfo info = intent.getParcelableExtra(INTENT_SERVICE_REQUEST_PARAM);
                    if (info != null) {
                        info.userType = 4;
                        AccountDataTable.getInstance().saveAccount(info);
                    }

                }
                break;
            // Saves a group notice. operatorId and the count travel under the RESULT_USERID and
            // RESULT_MSG_TYPE keys, and time under the online-time key, which defaults to 0. No
            // reply.
            case REQUEST_TYPE_UPDATE_NOTICE_MSG:
                if (intent != null) {
                    String gid = intent.getStringExtra(INTENT_SERVICE_REQUEST_GROUPID);
                    String uid = intent.getStringExtra(INTENT_SERVICE_RREQUEST_USERID);
                    int type = intent.getIntExtra(INTENT_SERVICE_REQUEST_PARAM, 0);
                    String operatorId = intent.getStringExtra(INTENT_SERVICE_RESULT_USERID);
                    int count0 = intent.getIntExtra(INTENT_SERVICE_RESULT_MSG_TYPE, 0);
                    String content = intent.getStringExtra(INTENT_SERVICE_RREQUEST_CONTENT);
                    long time = intent.getLongExtra(INTENT_SERVICE_REQUEST_ONELINE_TIME, 0);

                    GroupNoticeDao.getInstance().saveNotice(gid, uid, type,
                            operatorId, count0, content,
                            time);

                }
                break;

            // Routes the parcel by its runtime type: GroupMsg to the group table, LetterMsg to
            // private messages, and LetterChatInfo by its ids. The type checks are independent
            // ifs, not else-if.
            case REQUEST_TYPE_UPDATE_GROUP_MSG_EXTRA1:
                if (intent != null) {
                    Parcelable parcelable = intent.getParcelableExtra(INTENT_SERVICE_REQUEST_PARAM);
                    if (parcelable != null) {
                        if (parcelable instanceof GroupMsg) {
                            GroupMemberTable.getInstance().saveGroupMsg(parcelable);
                        }
                        if (parcelable instanceof LetterMsg) {
                            PrivateMsgDao.getInstance().saveMsg(parcelable);
                        }

                        if (parcelable instanceof LetterChatInfo) {
                            // A sid listed in SYSTEM_IDS goes to LetterMsgDao and returns from
                            // dispatchRequest. Otherwise an empty gid means a private chat and a
                            // non-empty one a group chat.
                            List<String> ids = LetterSysMsgContent.SYSTEM_IDS;

                            if (ids.contains(((LetterChatInfo) parcelable).sid)) {
                                LetterMsgDao.getInstance().saveInfo(parcelable);
                                return;
                            }
                            if (TextUtils.isEmpty(((LetterChatInfo) parcelable).gid)) {
                                PrivateMsgDao.getInstance().saveMsg(parcelable);
                            } else {
                                GroupMemberTable.getInstance().saveGroupMsg(parcelable);
                            }
                        }
                    }
                }
                break;
            // Saves the parcel to the group table as is; a missing extra passes null.
            case REQUEST_TYPE_UPDATE_ONLINE_STATUS:
                if (intent != null) {
                    GroupMsg groupInfo = intent.getParcelableExtra(INTENT_SERVICE_REQUEST_PARAM);
                    GroupMemberTable.getInstance().saveGroupMsg(groupInfo);
                }
                break;

            // Account lookup by id list; see queryUserInfos.
            case REQUEST_TYPE_GET_USER_INFO:
                queryUserInfos(intent);
                break;
            // Same query and reply as REQUEST_TYPE_GET_USER_UNREAD_MSG: a page from
            // PrivateMsgDao.queryUnreadPage, with a default size of 100 and offset 0, always
            // answered with OPER_SUCCESS.
            case REQUEST_TYPE_GET_GROUP_UNREAD_MSG: {
                int pagesize = intent.getIntExtra(INTENT_SERVICE_REQUEST_PAGESIZE, 100);
                int offset = intent.getIntExtra(INTENT_SERVICE_REQUEST_OFFSET, 0);
                ResultReceiver resultReceiver7 = intent
                        .getParcelableExtra(INTENT_SERVICE_RESULT_RECEIVER);

                if (resultReceiver7 != null) {
                    ArrayList<UnReadMsgInfo> unReadInfos = PrivateMsgDao.getInstance()
                            .queryUnreadPage(pagesize, offset);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList(DataOperJobService.INTENT_SERVICE_RESULT_DATA, unReadInfos);
                    resultReceiver7.send(OPER_SUCCESS, bundle);
                }

            }
            break;
            case REQUEST_TYPE_GET_LATEST_UNREADNUM_MSG: {

                if (intent != null) {
                    // The selector defaults to 3, and 3 is the only value queried: type -1, page
                    // size 500, offset 0. Any other selector answers OPER_FAILED with a null
                    // entry. callback3 is used without a null check.
                    int data3 = intent.getIntExtra(INTENT_SERVICE_REQUEST_DATABASE, 3);

                    ResultReceiver callback3 = intent.getParcelableExtra(INTENT_SERVICE_RESULT_RECEIVER);

                    ArrayList<UserInfo> infos = null;
                    if (data3 == 3) {
                        infos = UserInfoDao.getInstance().queryUsers(null, -1,
                                true, 500, 0);

                    }

                    Bundle resultData = new Bundle();

                    if (infos == null || infos.isEmpty()) {
                        resultData.putParcelable(INTENT_SERVICE_RESULT_DATA, null);
                        callback3.send(OPER_FAILED, resultData);
                    } else {
                        resultData.putParcelableArrayList(INTENT_SERVICE_RESULT_DATA, infos);
                        callback3.send(OPER_SUCCESS, resultData);
                    }
                }
            }
            break;
        }
    }

    /**
     * Returns conversations of one type in pages, and may first refresh the follow summary.
     */
    public static void queryByConvType(Intent intent) {
        KewlLiveLogger.log("testProvider--threadId:   ", Thread.currentThread()
                .getId() + "==threadname:  " + Thread.currentThread().getName() + "      ===onQueryInfoWithConverType");

        final ResultReceiver callback4 = intent
                .getParcelableExtra(INTENT_SERVICE_RESULT_RECEIVER);
        // conver_type defaults to -1 when the follow extra is absent.
        int conver_type = intent.getIntExtra(INTENT_SERVICE_RREQUEST_FOLLOW, -1);

        final int pageSize = intent.getIntExtra(INTENT_SERVICE_REQUEST_PAGESIZE, 100);
        final int offset = intent.getIntExtra(INTENT_SERVICE_REQUEST_OFFSET, 0);
        final int pageCount = intent.getIntExtra(INTENT_SERVICE_REQUEST_PAGENUM, 1);

        // On the first page of type 10, when UserInfoDao has no follow cache, this reads one page
        // of 30 type-9 rows, counts the rows with unread messages and stores the first row's
        // lastMsgTime with that count. Example: 30 rows, 4 of them with unReadNum > 0, give
        // updateFollowStat(first.lastMsgTime, 4). No rows stores 0 and 0.
        if (conver_type == 10 && offset == 0) {
            if (UserInfoDao.getInstance().getFollowCache() == null) {
                ArrayList<UserInfo> allUserList = UserInfoDao.getInstance().queryUsers(null,
                        9,
                        false,
                        30,
                        0
                );

                if (allUserList.size() > 0) {
                    int unReadCount = 0;
                    for (int i = 0; i < allUserList.size(); i++) {
                        UserInfo info = allUserList.get(i);
                        // Null rows are skipped in the count but still count toward the page size.
                        if (info == null) {
                            continue;
                        }


                        if (info.unReadNum > 0) {
                            unReadCount++;
                        }
                    }

                    UserInfoDao.getInstance().updateFollowStat(allUserList.get(0).lastMsgTime, unReadCount);
                } else {
                    UserInfoDao.getInstance().updateFollowStat(0, 0);
                }
            }
        }

        // Sends one OPER_SUCCESS reply per page, including a final empty page when the data runs
        // out. Paging stops after an empty page or after pageCount pages. Offsets advance by
        // pageSize + 1: with pageSize 100, offset 0 and pageCount 3, the queries use offsets 0,
        // 101 and 202.
        if (callback4 != null) {

            ArrayList<UserInfo> allUserList;
            int status = 0;
            int offsetCount = offset;
            int count = 0;
            do {
                allUserList = UserInfoDao.getInstance().queryUsers(null,
                        conver_type,
                        true,
                        pageSize,
                        offsetCount
                );

                offsetCount += pageSize + 1;

                status |= OPER_SUCCESS;
                count++;

                Bundle resultData = new Bundle();
                resultData.putParcelableArrayList(INTENT_SERVICE_RESULT_DATA, allUserList);
                callback4.send(OPER_SUCCESS, resultData);

            } while (!allUserList.isEmpty() && count < pageCount);

            if (status == 0) {
                callback4.send(OPER_FAILED, null);
            }
        }
    }

    /**
     * Counts rows for the selector under INTENT_SERVICE_REQUEST_PARAM and sends the count back
     * along with the selector and conver_type. Selector 1 counts private messages of conver_type,
     * 4 and 7 count the whole group and notice tables, and 2 pages through letter records. Any
     * other value, including the default 0, adds the letter pages, the private count and the group
     * count, but not notices. The reply is always OPER_SUCCESS.
     */
    public static void getUnreadCount(Intent intent) {

        int conver_type = intent.getIntExtra(INTENT_SERVICE_RREQUEST_FOLLOW, 0);
        int data = intent.getIntExtra(INTENT_SERVICE_REQUEST_PARAM, 0);
        ResultReceiver callback1 = intent
                .getParcelableExtra(INTENT_SERVICE_RESULT_RECEIVER);

        if (callback1 != null) {
            int num = 0;
            if (data == 1) {
                num = PrivateMsgDao.getInstance().countMessages(conver_type);
            } else if (data == 2) {
                // Pages of 100 at offsets 0, 101, 202 and so on; the sizes are summed until an
                // empty page comes back.
                int offset = 0;
                int pageSize = 100;
                MessageRecord messageRecord;
                do {
                    messageRecord = LetterMsgDao.getInstance()
                            .queryRecord(null, 2,
                                    pageSize,
                                    offset);
                    // msgList must be non-null for the size read below.
                    if (messageRecord.msgList != null && !messageRecord.msgList.isEmpty()) {
                        offset += pageSize + 1;
                    }
                    num += messageRecord.msgList.size();
                } while (messageRecord.msgList != null && !messageRecord.msgList.isEmpty());
            } else if (data == 4) {
                num = GroupMemberTable.getInstance().countAll();
            } else if (data == 7) {
                num = GroupNoticeDao.getInstance().countAll();
            } else {
                int offset = 0;
                int pageSize = 100;
                MessageRecord messageRecord;
                do {
                    messageRecord = LetterMsgDao.getInstance()
                            .queryRecord(null, 2,
                                    pageSize,
                                    offset);
                    offset += pageSize + 1;
                    if (messageRecord.msgList != null && !messageRecord.msgList.isEmpty()) {
                        num += messageRecord.msgList.size();
                    }
                } while (messageRecord.msgList != null && !messageRecord.msgList.isEmpty());
                num += PrivateMsgDao.getInstance().countMessages(conver_type)
                        + GroupMemberTable.getInstance().countAll();
            }

            Bundle bundle = new Bundle();
            bundle.putInt(INTENT_SERVICE_REQUEST_PARAM, data);
            bundle.putInt(INTENT_SERVICE_RREQUEST_FOLLOW, conver_type);
            bundle.putInt(INTENT_SERVICE_RESULT_DATA, num);
            callback1.send(OPER_SUCCESS, bundle);
        }
    }

    /**
     * Looks up account records for the ids and returns them in the order of the id list. Ids
     * without a record are skipped, and repeated ids give repeated entries. A null map gives an
     * empty list. The reply is always OPER_SUCCESS, even when the list is empty, and the lookup
     * runs even without a receiver.
     */
    public static void queryUserInfos(Intent intent) {

        ArrayList<String> ids = intent.getStringArrayListExtra(INTENT_SERVICE_REQUEST_PARAM);
        ResultReceiver resultReceiver = intent.getParcelableExtra(INTENT_SERVICE_RESULT_RECEIVER);

        HashMap<String, UserInfo> map = AccountDataTable.getInstance().queryAccountMap(ids);
        ArrayList<UserInfo> userInfos = new ArrayList<>();
        if (map != null) {
            for (String key : ids) {
                UserInfo info = map.get(key);
                if (info != null) {
                    userInfos.add(info);
                }
            }
        }

        if (resultReceiver != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(INTENT_SERVICE_RESULT_DATA, userInfos);
            resultReceiver.send(OPER_SUCCESS, bundle);
        }
    }

    /**
     * Runs only with a receiver. It fetches the unpaid letter messages for sid, deletes each one
     * by its online time and text, and replies with the list that was fetched.
     */
    public static void deleteUnpaidMsgs(Intent intent) {
        if (intent == null) {
            return;
        }
        ResultReceiver resultReceiver = intent
                .getParcelableExtra(INTENT_SERVICE_RESULT_RECEIVER);
        if (resultReceiver != null) {
            String sid = intent.getStringExtra(INTENT_SERVICE_REQUEST_PARAM);
            Bundle bundle = new Bundle();
            // result must be non-null. The bundle holds this list before the deletes, so it
            // describes the removed messages.
            ArrayList<BaseMessage> result = LetterMsgDao.getInstance().queryUnpaid(sid);
            bundle.putParcelableArrayList(INTENT_SERVICE_RESULT_DATA, result);
            if (result.size() > 0) {
                for (BaseMessage msg : result) {
                    LetterMsgDao.getInstance().deleteByTime(msg.msgOnlineTime,
                            msg.msgText);
                }
                resultReceiver.send(OPER_SUCCESS, bundle);
            } else {
                // With nothing found, the bundle still carries the empty list.
                resultReceiver.send(OPER_FAILED, bundle);
            }
        }
    }

    /**
     * Saves a batch of offline private messages together with their senders. No reply.
     */
    public static void saveOfflineMessages(Intent intent) {
        if (intent == null) {
            return;
        }

        ArrayList<PureMsg> msgs = intent.getParcelableArrayListExtra(INTENT_SERVICE_REQUEST_PARAM);
        if (msgs != null && !msgs.isEmpty()) {

            // Splits each PureMsg into two parallel lists. Entries are copied as they are, so a
            // PureMsg with a null userInfo adds null to users.
            List<UserInfo> users = new ArrayList<>(msgs.size());
            List<BaseMessage> messages = new ArrayList<>(msgs.size());
            for (PureMsg item : msgs) {
                messages.add(item.baseMessage);
                users.add(item.userInfo);
            }


            // Messages are written first, then the users go to both the conversation table and the
            // account table.
            PrivateMsgDao.getInstance().saveMessages(messages);

            UserInfoDao.getInstance().saveUsers(users);

            AccountDataTable.getInstance().saveAccountInfos(users);
        }

    }

    /**
     * Sends a user's whole private history page by page, 100 per page at offsets 0, 101, 202 and
     * so on, with no page limit. Each page goes out as a MessageRecord with OPER_SUCCESS,
     * including the final empty page. If no page held messages, a trailing OPER_FAILED follows.
     * Without a non-empty userId and a receiver, nothing is sent.
     */
    public static void queryUserMsgs(Intent intent) {

        String userId = intent.getStringExtra(INTENT_SERVICE_REQUEST_PARAM);

        ResultReceiver resultReceiver = intent.getParcelableExtra(INTENT_SERVICE_RESULT_RECEIVER);
        if (!TextUtils.isEmpty(userId)
                && resultReceiver != null) {
            MessageRecord messageRecord;

            int status = 0;
            int offset = 0;
            int pageSize = 100;
            do {
                messageRecord = PrivateMsgDao.getInstance().
                        queryRecord(userId,
                                -1, pageSize, offset);
                offset += pageSize + 1;
                status |= (messageRecord.msgList != null && !messageRecord.msgList.isEmpty()) ? OPER_SUCCESS : 0;

                Bundle result = new Bundle();
                result.putParcelable(INTENT_SERVICE_RESULT_DATA, messageRecord);

                resultReceiver.send(OPER_SUCCESS, result);

            } while (messageRecord.msgList != null && !messageRecord.msgList.isEmpty());

            if (status == 0) {
                resultReceiver.send(OPER_FAILED, null);
            }
        }
    }

    /**
     * Like queryUserMsgs, but the table, start offset, page size and page limit come from the
     * Intent. Example: pageSize 20, offset 0 and count 2 query offsets 0 and 21 and then stop.
     */
    public static void queryMsgPage(Intent intent) {
        int whichDatabase = intent.getIntExtra(INTENT_SERVICE_REQUEST_DATABASE, 1);
        String userId = intent.getStringExtra(INTENT_SERVICE_REQUEST_PARAM);
        int pageSize = intent.getIntExtra(INTENT_SERVICE_REQUEST_PAGESIZE, 100);
        int offset = intent.getIntExtra(INTENT_SERVICE_REQUEST_OFFSET, 0);
        int count = intent.getIntExtra(INTENT_SERVICE_REQUEST_PAGENUM, 1);
        ResultReceiver resultReceiver = intent.getParcelableExtra(INTENT_SERVICE_RESULT_RECEIVER);

        LogHelper.d(SERVICE_TAG, "whichDatabase : " + whichDatabase
                + ", userId : " + userId
                + ", pageSize : " + pageSize
                + ", offset : " + offset
                + ", pageNum : " + count
                + ", resultReceiver : " + resultReceiver);

        // userId must be non-empty even for selector 7, whose query ignores it. An early return
        // here sends no reply.
        if (TextUtils.isEmpty(userId)
                || resultReceiver == null) {
            return;
        }


        MessageRecord messageRecord = null;
        int idx = 0;
        int status = 0;

        do {
            // With an unknown selector, the record stays null: one OPER_SUCCESS with null data is
            // sent, the loop breaks, and since status is still 0, OPER_FAILED follows.
            if (whichDatabase == 1) {
                messageRecord = PrivateMsgDao.getInstance().
                        queryRecord(userId,
                                -1, pageSize, offset);
            } else if (whichDatabase == 2) {

                messageRecord = LetterMsgDao.getInstance().queryRecord
                        (userId, -1, pageSize, offset);

            } else if (whichDatabase == 7) {

                // Selector 7 pages unread group notices by offset alone.
                messageRecord = GroupNoticeDao.getInstance().queryUnreadPage
                        (pageSize, offset);

            } else if (whichDatabase == 4) {

                messageRecord = GroupMemberTable.getInstance().
                        queryRecord(userId,
                                -1, pageSize, offset);
            }


            offset += pageSize + 1;
            idx++;
            status |= ((messageRecord != null && messageRecord.msgList != null
                    && !messageRecord.msgList.isEmpty()) ? OPER_SUCCESS : 0);
            Bundle result = new Bundle();
            result.putParcelable(INTENT_SERVICE_RESULT_DATA, messageRecord);

            resultReceiver.send(OPER_SUCCESS, result);
            if (messageRecord == null) {
                break;
            }
        } while (messageRecord.msgList != null
                && !messageRecord.msgList.isEmpty()
                && idx < count);

        // Sent only when no page held messages; every page has already been sent with
        // OPER_SUCCESS.
        if (status == 0) {
            resultReceiver.send(OPER_FAILED, null);
        }
    }

}
