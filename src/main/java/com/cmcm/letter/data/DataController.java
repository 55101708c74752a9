/*
 * Serves as a lazily created, process-wide facade over the letter data layer. Most request methods
 * pack their arguments into an Intent under fixed string keys plus a numeric request_type. They
 * may attach a ResultReceiver that turns the reply into one DataControllCb call, then hand the
 * Intent to DataOperJobService.dispatchIntent. A few methods instead call a database manager
 * directly on the caller's thread. Three AsyncConsumerTask queues, each built with a consumer task
 * given this controller, buffer received, sent and offline messages. Listeners registered in
 * notifyMap receive user, list and relation events.
 */
package com.cmcm.letter.data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import core.letter.data.consumer.ReceiveConsumerTask;
import core.letter.data.consumer.SendConsumerTask;
import core.letter.data.consumer.OfflineConsumerTask;
import core.letter.data.consumer.UserInfoCallback;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.kinfoc.base.AsyncConsumerTask;
import com.cm.util.ArrayMap;
import com.cmcm.letter.data.database.AccountDataManager;
import com.cmcm.letter.data.database.ConversationManager;
import com.cmcm.letter.data.database.GroupMsgManager;
import com.cmcm.letter.data.database.GroupNoticeManager;
import com.cmcm.letter.data.database.MsgContentManager;
import com.cmcm.letter.data.database.SysMsgManager;
import com.cmcm.letter.message.rong.BaseMsg;
import com.cmcm.letter.message.rong.LetterMsg;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.live.utils.CommonConflict;
import com.ralviria.recordlib.service.util.LogHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataController {
    /**
     * Set once in the constructor to the application object from ApplicationDelegate and passed as
     * the context of every dispatchIntent call.
     */
    public Context mContext = null;
    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees either null or a
     * fully constructed controller, which double-checked locking relies on.
     */
    public static volatile DataController mInstance = null;
    /**
     * Shared by the receive and send queues. initConsumers sets a wait time and a consumer on it
     * and builds, then does the same again, so each build uses the consumer set just before it.
     */
    public AsyncConsumerTask.Builder<PureMsg> mBuilder
            = new AsyncConsumerTask.Builder<>();
    /**
     * Builds the offline queue, whose products are whole lists of messages rather than single
     * messages.
     */
    public AsyncConsumerTask.Builder<ArrayList<PureMsg>> messageListBuilder
            = new AsyncConsumerTask.Builder<>();

    /**
     * Queue for incoming messages, fed by addReceivedMessage. It is null until initConsumers runs,
     * which the constructor does before getInstance returns the controller.
     */
    public AsyncConsumerTask mConsumer = null;
    /**
     * Queue for outgoing messages, fed by addSendMessage.
     */
    public AsyncConsumerTask sendConsumer = null;
    public AsyncConsumerTask offlineConsumer = null;

    /**
     * Every asynchronous request below passes through this service's dispatchIntent together with
     * the application context.
     */
    public DataOperJobService jobService = null;
    /**
     * Maps each registered listener to the user ids that filter its relation-change events.
     * registerNotify never stores a null list, and an empty list means no filter. Every access in
     * this class holds the map's own lock.
     */
    public final Map<DataOperateNotify, List<String>> notifyMap = new ArrayMap<>();

    /**
     * Sets the context and job service before calling initConsumers, so every field is assigned by
     * the time the consumer tasks are handed this controller.
     */
    public DataController() {
        mContext = ApplicationDelegate.getApplication();
        jobService = new DataOperJobService();

        initConsumers();
    }

    public static DataController getInstance() {
        // The first check skips the lock once the instance exists. The second, inside the lock,
        // stops two threads that both saw null from each creating a controller.
        if (mInstance == null) {
            synchronized (DataController.class) {
                if (mInstance == null) {
                    mInstance = new DataController();
                }
            }
        }

        return mInstance;
    }

    /**
     * Builds each queue with a wait time of 60000 and a consumer task that receives this
     * controller. Calling it again rebuilds all three queues and overwrites the fields.
     */
    public final void initConsumers() {
        mConsumer = mBuilder.mWaitTime(60000)
                .setConsumer(new ReceiveConsumerTask(this))
                .build();

        sendConsumer = mBuilder.mWaitTime(60000)
                .setConsumer(new SendConsumerTask(this))
                .build();

        offlineConsumer = messageListBuilder.mWaitTime(60000)
                .setConsumer(new OfflineConsumerTask(this))
                .build();
    }

    public void requestUserExists(final String userId,
                                                 final DataControllCb callback) {
        // A null or empty id returns at once without calling the callback, so a caller waiting for
        // onFinishedChanged gets no answer.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(
                "request_userid", userId);
        intent.putExtra(
                "result_call_back",
                new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(
                            int resultCode, Bundle resultData) {
                        super.onReceiveResult(resultCode, resultData);
                        // Code 1 becomes onFinishedChanged(true); every other code becomes false.
                        if (resultCode == 1) {
                            if (callback != null) {
                                callback.onFinishedChanged(true);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFinishedChanged(false);
                            }
                        }
                    }
                });
        // Intent extras are a keyed map, so setting request_type after the callback has the same
        // effect as setting it first.
        intent.putExtra(
                "request_type",
                8);
        jobService.dispatchIntent(mContext, intent);
    }

    /**
     * Sends conversation type, group id, remote id, time and message id for an update, with no
     * checks on any of them. On code 1 the callback receives the caller's own remoteId, time and
     * msgId rather than anything read from the reply; other codes produce no call.
     */
    public void requestMsgUpdate(final int convType,
                                                final String groupId, final String remoteId, final long time, final String msgId,
                                                final DataControllCb callback) {
        Intent intent = new Intent();
        intent.putExtra(
                "request_param",
                convType);
        intent.putExtra(
                "request_userid", remoteId);
        intent.putExtra(
                "request_msg_time",
                time);
        intent.putExtra(
                "request_msg_content",
                msgId);
        intent.putExtra(
                "request_gid", groupId);
        intent.putExtra("result_call_back",
                new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(
                            int resultCode, Bundle resultData) {
                        super.onReceiveResult(resultCode, resultData);
                        if (resultCode == 1) {
                            if (callback != null) {
                                callback.onEventReceived(remoteId, time, msgId);
                            }
                        }
                    }
                });
        intent.putExtra(
                "request_type",
                21);
        jobService.dispatchIntent(mContext, intent);
    }

    public void requestMsgCheck(final int convType, final String userId, final long time,
                                                        long onlineTime, long localTime, String msgId, final int result, final DataControllCb callback) {
        Intent intent = new Intent();
        // Key mapping: convType goes under request_database, result under request_param and time
        // under result_time. onlineTime and localTime travel under time_online and
        // result_local_time.
        intent.putExtra(
                "request_database",
                convType);
        intent.putExtra(
                "result_local_time",
                localTime);
        intent.putExtra(
                "time_online",
                onlineTime);
        intent.putExtra(
                "request_userid", userId);
        intent.putExtra(
                "result_time", time);
        intent.putExtra(
                "request_param", result);
        intent.putExtra(
                "request_msg_content", msgId);
        intent.putExtra("result_call_back",
                new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode,
                                                   Bundle resultData) {
                        super.onReceiveResult(resultCode, resultData);
                        if (resultCode == 1) {
                            // The reply's count is reduced to a flag: a count of 3 gives
                            // onLoadingChanged(true), while 0 or a negative count gives false. A
                            // code other than 1 produces no callback.
                            int resCount = resultData
                                    .getInt("result_data");
                            if (callback != null) {
                                callback.onLoadingChanged(resCount > 0);
                            }
                        }
                    }
                });
        intent.putExtra(
                "request_type",
                23);
        jobService.dispatchIntent(mContext, intent);
    }

    public void requestFlagByIds(ArrayList<String> ids, boolean add,
                                    final DataControllCb callback) {
        // Copies the list only when it has elements, so later changes to the caller's list do not
        // reach the request. Null and empty lists are passed through unchanged.
        ArrayList<String> cp = ids;
        if (ids != null && !ids.isEmpty()) {
            cp = new ArrayList<>(ids);
        }
        
        Intent intent = new Intent();
        intent.putExtra(
                "request_msg_content", add);
        // An ArrayList matches putExtra(String, Serializable), so the ids travel as a Serializable
        // extra. requestIdsWithCallback uses putStringArrayListExtra instead.
        intent.putExtra(
                "request_param", cp);
        intent.putExtra("result_call_back",
                new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(
                            int resultCode, Bundle resultData) {
                        super.onReceiveResult(resultCode, resultData);
                        if (resultCode == 1) {
                            if (callback != null) {
                                callback.onEnabledChanged(true);
                            }
                        } else {
                            if (callback != null) {
                                callback.onEnabledChanged(false);
                            }
                        }
                    }

                });
        intent.putExtra(
                "request_type",
                9);
        jobService.dispatchIntent(mContext, intent);
    }

    /**
     * Runs synchronously on the caller's thread against MsgContentManager instead of going through
     * the job service.
     */
    public long getMsgContentCount(String remoteId) {
        return MsgContentManager.getInstance().
                getMsgCount(remoteId);
    }

    public void requestIdsWithCallback(int convType,
                                       ArrayList<String> ids, final DataControllCb callback) {
        // A null or empty id list is answered at once, on the caller's thread, with
        // onUnreadLoaded(convType, null), before anything is dispatched.
        if (ids == null || ids.isEmpty()) {
            if (callback != null) {
                callback.onUnreadLoaded(convType, null);
            }
            return;
        }
        // The copy is sent under request_param. convType is echoed to the callback so it can tell
        // which conversation type the list belongs to.
        final ArrayList<String> rm = new ArrayList<String>(ids);
        Intent intent = new Intent();
        intent.putExtra(
                "request_database",
                convType);
        intent.putStringArrayListExtra(
                "request_param", rm);
        intent.putExtra("result_call_back",
                new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode,
                                                   Bundle resultData) {
                        super.onReceiveResult(resultCode, resultData);
                        if (resultCode == 1) {
                            ArrayList data = resultData
                                    .getParcelableArrayList("result_data");
                            if (callback != null) {
                                callback.onUnreadLoaded(convType, data);
                            }
                        } else {
                            if (callback != null) {
                                callback.onUnreadLoaded(convType, null);
                            }
                        }
                    }

                });
        intent.putExtra(
                "request_type",
                3);
        jobService.dispatchIntent(mContext, intent);
    }

    /**
     * The reply carries a String under result_data, which DataExchangeUtil.takeData turns into the
     * user list. The refresh key is echoed back, and a null callback means the reply is not
     * decoded at all.
     */
    public void requestRefreshByName(final String refresh, final DataControllCb cb) {
        Intent intent = new Intent();
        intent.putExtra(
                "request_param", refresh);
        intent.putExtra(
                "request_type",
                57);
        intent.putExtra("result_call_back",
                new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        if (cb != null) {
                            if (resultCode == 1) {
                                final String data = resultData
                                        .getString("result_data");
                                ArrayList users = DataExchangeUtil.takeData(data);
                                cb.onUsersRefreshed(refresh, users);
                            } else {
                                cb.onUsersRefreshed(refresh, null);
                            }
                        }
                    }
                });
        jobService.dispatchIntent(mContext, intent);
    }

    /**
     * The arguments are shifted against the key names: page goes under request_follow, offset
     * under request_page, num under request_offset and size under request_page_num. Only page is
     * echoed back to onGroupUsersLoaded.
     */
    public void requestFollowPage(int page, int offset, int num, int size,
                                  final DataControllCb callback) {
        Intent intent = new Intent();
        intent.putExtra(
                "request_follow", page);
        intent.putExtra("request_page", offset);
        intent.putExtra(
                "request_offset", num);
        intent.putExtra(
                "request_page_num", size);
        intent.putExtra("result_call_back",
                new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode,
                                                   Bundle resultData) {
                        super.onReceiveResult(resultCode, resultData);
                        if (resultCode == 1) {
                            ArrayList followInfos = resultData
                                    .getParcelableArrayList("result_data");
                            if (callback != null) {
                                callback.onGroupUsersLoaded(page, followInfos);
                            }
                        } else {
                            if (callback != null) {
                                callback.onGroupUsersLoaded(page, null);
                            }
                        }
                    }
                });
        intent.putExtra(
                "request_type",
                6);
        jobService.dispatchIntent(mContext, intent);
    }

    /**
     * letterMsg is dereferenced for its type and sid, so it must not be null.
     */
    public void requestMsgTypeState(LetterMsg letterMsg,
                                                final DataControllCb callback) {
        Intent intent = new Intent();
        intent.putExtra(
                "request_type",
                32);
        intent.putExtra(
                "result_msg_type",
                letterMsg.type);
        intent.putExtra(
                "request_userid", letterMsg.sid);
        intent.putExtra(
                "result_call_back",
                new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        super.onReceiveResult(resultCode, resultData);
                        // This reply ignores the result code and fires whenever a bundle arrives.
                        // A missing result_data reads as false, the Bundle default.
                        if (resultData != null) {
                            boolean state = resultData.getBoolean(
                                    "result_data");
                            if (callback != null) {
                                callback.onConnectionChanged(state);
                            }
                        }
                    }
                });
        jobService.dispatchIntent(mContext, intent);
    }

    /**
     * Synchronous: returns GroupMsgManager.resolveDisplayOnlineTime for the id, computed on the
     * caller's thread.
     */
    public long getGroupMsgCount(String remote) {
        return GroupMsgManager.getInstance().
                resolveDisplayOnlineTime(remote);
    }

    /**
     * Fire-and-forget: only request_type 24 is sent, and no callback is attached.
     */
    public void requestRefresh() {
        Intent intent = new Intent();
        intent.putExtra(
                "request_type",
                24);
        jobService.dispatchIntent(mContext, intent);
    }

    /**
     * As in requestRefreshByName, the reply String is decoded by DataExchangeUtil.takeData. Both
     * page and offset are echoed to onUsersFetched, and with a null callback the reply is ignored.
     */
    public void requestPageList(final int page, int offset, final DataControllCb callback) {
        Intent intent = new Intent();
        intent.putExtra("request_page", page);
        intent.putExtra(
                "request_offset", offset);
        intent.putExtra("result_call_back",
                new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        if (callback != null) {
                            if (resultCode == 1) {
                                final String userInfos = resultData
                                        .getString("result_data");
                                ArrayList infos = DataExchangeUtil.takeData(userInfos);
                                callback.onUsersFetched(page, offset, infos);
                            } else {
                                callback.onUsersFetched(page, offset, null);
                            }
                        }
                    }
                });
        intent.putExtra(
                "request_type",
                51);
        jobService.dispatchIntent(mContext, intent);
    }

    /**
     * Synchronous pass-through to AccountDataManager on the caller's thread.
     */
    public void updateAccountData(List<String> rlList, int type, boolean flag) {
        AccountDataManager.getInstance()
                .updateAccounts(rlList, type, flag);
    }

    public void requestMsgSave(BaseMsg msg, int sendStatus) {
        // A null message is dropped without any dispatch.
        if (msg == null) {
            return;
        }
        Intent intent = new Intent();
        // The database selector is always 1 here, and sendStatus is sent under result_data in the
        // request itself. The recipient id, local time and extra come from the message.
        intent.putExtra(
                "request_database",
                1);
        intent.putExtra(
                "request_userid", msg.rid);
        intent.putExtra(
                "result_time",
                msg.localTime);
        intent.putExtra(
                "request_param", msg.extra);
        intent.putExtra(
                "result_data", sendStatus);
        intent.putExtra(
                "request_type",
                70);
        jobService.dispatchIntent(mContext, intent);
    }

    public void addSendMessage(PureMsg msg) {
        // Reads the field into a local so the null check and addProduct use the same reference,
        // even if initConsumers replaces the queue on another thread.
        AsyncConsumerTask sendConsumer = this.sendConsumer;
        if (sendConsumer != null) {
            sendConsumer.addProduct(msg);
        }
    }

    /**
     * Same request as requestIdsWithCallback (request type 3), but the callback is held through a
     * WeakReference, so the pending request does not keep it reachable. If the callback has been
     * collected when the reply arrives, the reply is dropped.
     */
    public void requestIdsWeak(int convType,
                               ArrayList<String> ids, final WeakReference<DataControllCb> research) {
        if (ids == null || ids.isEmpty()) {
            if (research != null && research.get() != null) {
                research.get().onUnreadLoaded(convType, null);
            }
            return;
        }
        final ArrayList<String> rm = new ArrayList<String>(ids);
        Intent intent = new Intent();
        intent.putExtra(
                "request_database",
                convType);
        intent.putStringArrayListExtra(
                "request_param", rm);
        intent.putExtra("result_call_back",
                new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode,
                                                   Bundle resultData) {
                        super.onReceiveResult(resultCode, resultData);
                        if (resultCode == 1) {
                            ArrayList data = resultData
                                    .getParcelableArrayList("result_data");
                            // get() is read once per reply and kept in a local, so the referent
                            // cannot be cleared between the null check and the call.
                            DataControllCb cb = research != null ? research.get() : null;
                            if (cb != null) {
                                cb.onUnreadLoaded(convType, data);
                            }
                        } else {
                            DataControllCb cb = research != null ? research.get() : null;
                            if (cb != null) {
                                cb.onUnreadLoaded(convType, null);
                            }
                        }
                    }

                });
        intent.putExtra(
                "request_type",
                3);
        jobService.dispatchIntent(mContext, intent);
    }

    public void requestUserList(int convType, ArrayList<String> ids,
                                final DataControllCb callback) {
        // A null or empty id list answers onMessagesLoaded(null) at once without dispatching.
        // Otherwise the copied ids go under request_userid as a Serializable extra and convType
        // under request_param.
        if (ids == null || ids.isEmpty()) {
            if (callback != null) {
                callback.onMessagesLoaded(null);
            }
            return;
        }
        ArrayList<String> cp = new ArrayList<>(ids);
        Intent intent = new Intent();
        intent.putExtra(
                "request_type",
                36);
        intent.putExtra(
                "request_userid", cp);
        intent.putExtra(
                "request_param",
                convType);
        intent.putExtra("result_call_back",
                new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode,
                                                   Bundle resultData) {
                        if (resultCode == 1) {
                            ArrayList data = resultData
                                    .getParcelableArrayList("result_data");
                            callback.onMessagesLoaded(data);
                        } else {
                            callback.onMessagesLoaded(null);
                        }
                    }

                });
        jobService.dispatchIntent(mContext, intent);
    }

    /**
     * pageSize is sent under request_offset and sort under request_page_num. Both outcomes call
     * onRecordLoaded with the same four echoed values, and the record is null unless the code is
     * 1. sort is not echoed.
     */
    public void requestMessageRecord(int convType, String remoteId,
                                     int pageIndex, int pageSize, int sort,
                                     final DataControllCb callback) {
        Intent intent = new Intent();
        intent.putExtra(
                "request_database",
                convType);
        intent.putExtra(
                "request_param",
                remoteId);
        intent.putExtra(
                "request_page", pageIndex);
        intent.putExtra(
                "request_offset", pageSize);
        intent.putExtra(
                "request_page_num", sort);
        intent.putExtra("result_call_back",
                new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode,
                                                   Bundle resultData) {
                        super.onReceiveResult(resultCode, resultData);
                        if (resultCode == 1) {
                            if (callback != null) {
                                MessageRecord record = resultData
                                        .getParcelable("result_data");
                                callback.onRecordLoaded(
                                        convType, remoteId, pageIndex, pageSize, record);
                            }
                        } else {
                            if (callback != null) {
                                callback.onRecordLoaded(convType, remoteId, pageIndex, pageSize,
                                        null);
                            }
                        }
                    }
                });
        intent.putExtra(
                "request_type",
                20);
        jobService.dispatchIntent(mContext, intent);
    }

    /**
     * Same keys and request type as requestMessageRecord, with the callback held weakly. A
     * callback collected before the reply arrives is not called.
     */
    public void requestMessageRecordWeak(int convType, String remoteId,
                                         int pageIndex, int pageSize, int sort,
                                         final WeakReference<DataControllCb> callback) {
        Intent intent = new Intent();
        intent.putExtra(
                "request_database",
                convType);
        intent.putExtra(
                "request_param",
                remoteId);
        intent.putExtra(
                "request_page", pageIndex);
        intent.putExtra(
                "request_offset", pageSize);
        intent.putExtra(
                "request_page_num", sort);
        intent.putExtra("result_call_back",
                new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode,
                                                   Bundle resultData) {
                        super.onReceiveResult(resultCode, resultData);
                        if (resultCode == 1) {
                            DataControllCb cb = callback != null ? callback.get() : null;
                            if (cb != null) {
                                MessageRecord record = resultData
                                        .getParcelable("result_data");
                                cb.onRecordLoaded(
                                        convType, remoteId, pageIndex, pageSize, record);
                            }
                        } else {
                            DataControllCb cb = callback != null ? callback.get() : null;
                            if (cb != null) {
                                cb.onRecordLoaded(convType, remoteId, pageIndex, pageSize,
                                                null);
                            }
                        }
                    }
                });
        intent.putExtra(
                "request_type",
                20);
        jobService.dispatchIntent(mContext, intent);
    }

    /**
     * A null or empty id returns without any callback. The id goes under request_param and type
     * under request_database; the reply echoes both as onUserUpdated(type, user, id), with a null
     * user for any code other than 1.
     */
    public void requestUserByIdWeak(final String id, final int type,
                                                    final WeakReference<DataControllCb> callback) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(
                "request_param", id);
        intent.putExtra(
                "request_database", type);
        intent.putExtra(
                "result_call_back",
                new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        super.onReceiveResult(resultCode, resultData);
                        if (resultCode == 1) {
                            UserInfo finder = resultData
                                    .getParcelable(
                                            "result_data");
                            DataControllCb cb = callback != null ? callback.get() : null;
                            if (cb != null) {
                                cb.onUserUpdated(type, finder, id);
                            }
                        } else {
                            DataControllCb cb = callback != null ? callback.get() : null;
                            if (cb != null) {
                                cb.onUserUpdated(type, null, id);
                            }
                        }
                    }
                });
        intent.putExtra(
                "request_type",
                1);
        jobService.dispatchIntent(mContext, intent);
    }

    /**
     * Strong-reference twin of requestUserByIdWeak, with the same keys, request type 1 and
     * callback argument order.
     */
    public void requestUserById(final String id, final int type,
                                                final DataControllCb callback) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(
                "request_param", id);
        intent.putExtra(
                "request_database", type);
        intent.putExtra(
                "result_call_back",
                new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        super.onReceiveResult(resultCode, resultData);
                        if (resultCode == 1) {
                            UserInfo finder = resultData
                                    .getParcelable(
                                            "result_data");
                            if (callback != null) {
                                callback.onUserUpdated(type, finder, id);
                            }
                        } else {
                            if (callback != null) {
                                callback.onUserUpdated(type, null, id);
                            }
                        }
                    }
                });
        intent.putExtra(
                "request_type",
                1);
        jobService.dispatchIntent(mContext, intent);
    }

    /**
     * Fire-and-forget, with the same copy rule as requestFlagByIds: only a non-empty list is
     * copied.
     */
    public void requestReadIds(ArrayList<String> readIds) {
        ArrayList<String> reads = readIds;
        if (reads != null && !reads.isEmpty()) {
            reads = new ArrayList<>(readIds);
        }
        
        Intent intent = new Intent();
        intent.putExtra(
                "request_param", reads);
        intent.putExtra(
                "request_type",
                34);
        jobService.dispatchIntent(mContext, intent);
    }

    public void requestUserFlag(String remoteId, int flag) {
        // Only null is rejected here; an empty string is still dispatched.
        if (remoteId == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(
                "request_userid", remoteId);
        intent.putExtra("request_param", flag);
        intent.putExtra(
                "request_type",
                71);
        jobService.dispatchIntent(mContext, intent);
    }

    /**
     * bo must be non-null. Only the value returned by packExtra is sent under request_param.
     */
    public void requestGroupDetail(GroupDetailBo bo) {
        Intent intent = new Intent();
        intent.putExtra(
                "request_type",
                49);
        intent.putExtra(
                "request_param",
                bo.packExtra());
        jobService.dispatchIntent(mContext, intent);
    }

    /**
     * Synchronous count from SysMsgManager, computed on the caller's thread.
     */
    public long getSysMsgCount(String remoteId) {
        return SysMsgManager.getInstance()
                .getMsgCount(remoteId);
    }

    /**
     * A null sync is sent as a null Parcelable extra.
     */
    public void requestUserSync(UserInfo sync) {
        Intent intent = new Intent();
        intent.putExtra(
                "request_param", sync);
        intent.putExtra(
                "request_type",
                65);
        jobService.dispatchIntent(mContext, intent);
    }

    public void requestWithResult(String key) {
        Intent intent = new Intent();
        intent.putExtra(
                "request_param", key);
        intent.putExtra("result_call_back",
                new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        if (resultCode == 1) {
                            resultData
                                    .getParcelableArrayList("result_data");
                        }
                    }
                });
        intent.putExtra(
                "request_type",
                35);
        jobService.dispatchIntent(mContext, intent);
    }

    /**
     * Sends no parameters, only request_type 55 and a callback. With a null callback the reply is
     * received but ignored.
     */
    public void requestListCallback (final DataControllCb callback) {
        Intent intent = new Intent();
        intent.putExtra("result_call_back",
                new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        if (callback != null) {
                            if (resultCode == 1) {
                                ArrayList data = resultData
                                        .getParcelableArrayList("result_data");
                                callback.onUserListUpdated(data);
                            } else {
                                callback.onUserListUpdated(null);
                            }
                        }
                    }
                });
        intent.putExtra(
                "request_type",
                55);
        jobService.dispatchIntent(mContext, intent);
    }

    /**
     * Same shape as requestFlagByIds, with request type 38 and the outcome reported through
     * onSyncStateChanged.
     */
    public void requestMsgContentFlag(ArrayList<String> add, boolean isAdd, final DataControllCb callback) {
        ArrayList<String> cp = add;
        if (add != null && !add.isEmpty()) {
            cp = new ArrayList<>(add);
        }
        Intent intent = new Intent();
        intent.putExtra(
                "request_msg_content", isAdd);
        intent.putExtra(
                "request_param", cp);
        intent.putExtra("result_call_back",
                new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(
                            int resultCode, Bundle resultData) {
                        super.onReceiveResult(resultCode, resultData);
                        if (resultCode == 1) {
                            if (callback != null) {
                                callback.onSyncStateChanged(true);
                            }
                        } else {
                            if (callback != null) {
                                callback.onSyncStateChanged(false);
                            }
                        }
                    }

                });
        intent.putExtra(
                "request_type",
                38);
        jobService.dispatchIntent(mContext, intent);
    }

    /**
     * type is sent under request_gid and progress under request_param; no callback is attached.
     */
    public void requestGroupParam(@NonNull String type, @NonNull String progress) {
        Intent intent = new Intent();
        intent.putExtra(
                "request_type",
                40);
        intent.putExtra(
                "request_gid", type);
        intent.putExtra(
                "request_param", progress);
        jobService.dispatchIntent(mContext, intent);
    }

    /**
     * end goes under request_gid, top under request_userid and front under request_param.
     */
    public void requestGroupUser(String end, String top, int front) {
        Intent intent = new Intent();
        intent.putExtra(
                "request_type",
                64);
        intent.putExtra("request_gid", end);
        intent.putExtra(
                "request_userid", top);
        intent.putExtra("request_param", front);
        jobService.dispatchIntent(mContext, intent);
    }

    /**
     * The steps run in a fixed order: an optional reload of one user's info, then the
     * ConversationManager update, then listener notification. Listeners are therefore told only
     * after the conversation store holds the new relation.
     */
    public void handleRelationChange(final List<String> users, final int index) {
        // The reload runs only when CommonConflict.isMainThreadCheckEnabled is set and exactly one
        // user changed. Its result goes to a UserInfoCallback built with this controller.
        if (CommonConflict.isMainThreadCheckEnabled
                && (users != null && users.size() == 1)) {
            ApplicationDelegate.getCommonInfo()
                    .loadUserInfo(users.get(0), new UserInfoCallback(this));
        }
        LogHelper.d("DataController", "onUserRelationChanged");
        ConversationManager.getInstance()
                .updateRelation(users, index);
        notifyRelationChanged(users, index);
    }

    /**
     * Fire-and-forget request carrying only the id under request_gid.
     */
    public void requestGroupRemove(@NonNull String type) {
        Intent intent = new Intent();
        intent.putExtra(
                "request_type",
                41);
        intent.putExtra(
                "request_gid", type);
        jobService.dispatchIntent(mContext, intent);
    }

    public void requestExport(String sendCodeInfo) {
        Intent intent = new Intent();
        intent.putExtra("request_param", sendCodeInfo);
        intent.putExtra("request_type",
                53);
        jobService.dispatchIntent(mContext, intent);
    }

    public void requestUserUpdate(UserInfo info) {
        // A null info is dropped; otherwise it is sent as a Parcelable under request_param.
        if (info == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(
                "request_param", info);
        intent.putExtra(
                "request_type",
                80);
        jobService.dispatchIntent(mContext, intent);
    }

    // Entry points used by the consumer tasks.
    public static void postSentMessage(DataController controller, PureMsg message) {
        // Static forwarder to the instance method; controller must be non-null.
        controller.resolveMessageSend(message);
    }

    /**
     * Logs the message, then dispatches it as a Parcelable under request_param with request type
     * 16. No callback is attached.
     */
    public final void resolveMessageSend(PureMsg sent) {
        LogHelper.d(DataUtil.TAG,
                DataUtil.describePureMsg(sent) + " : onResolveMessageSend.");

        Intent intent = new Intent();
        intent.putExtra(
                "request_param", sent);
        intent.putExtra("request_type",
                16);
        jobService.dispatchIntent(mContext, intent);
    }

    public void addReceivedMessage(PureMsg msg) {
        // Uses the same local-copy pattern as addSendMessage.
        AsyncConsumerTask mConsumer = this.mConsumer;
        if (mConsumer != null) {
            mConsumer.addProduct(msg);
        }
    }

    public static void postReceivedMessage(DataController controller, PureMsg message) {
        controller.resolveMessageReceive(message);
    }

    public final void resolveMessageReceive(PureMsg receive) {

        // The log call comes before the null check, so describePureMsg is called for a null
        // message too.
        LogHelper.d(DataUtil.TAG, DataUtil.describePureMsg(receive)
                + " : onResolveMessageReceive.");

        if (receive == null) {
            return;
        }
        // Stays false for any msgType other than the four handled, so other types are neither
        // stored nor announced.
        boolean bs = false;
        UserInfo userInfo = receive.userInfo;
        BaseMessage msg = receive.baseMessage;
        int index = receive.msgType;
        // 2: system, 1: private, 4: group message, 7: group notice
        if (index == 2) {
            bs = SysMsgManager.getInstance().addSysMsg(msg);
        } else if (index == 1) {
            bs = MsgContentManager.getInstance()
                    .addMsgContent(userInfo, msg);
        } else if (index == 4) {
            bs = GroupMsgManager.getInstance()
                    .addGroupMsgAndRefreshUserInfo(receive);
        } else if (index == 7) {
            bs = GroupNoticeManager.getInstance().addGroupNotice(msg);
        }
        if (bs) {
            // Only a successful store leads to notification, and msgStatus then picks the event.
            // Status 2 calls notifyUserAdded, status 1 calls notifyUserInfo when userInfo is
            // present, and other statuses notify nobody. Example: a private message (type 1) with
            // status 1 stored by MsgContentManager yields onUserInfoChanged(1, userInfo) on each
            // listener.
            int flag = msg.msgStatus;
            if (flag
                    == 2) {
                notifyUserAdded(userInfo);
            } else if (flag
                    == 1) {
                if (userInfo != null) {
                    notifyUserInfo(index, userInfo);
                }
            }
        }
    }

    public static void postOfflineMessages(DataController controller, ArrayList<PureMsg> offlines) {
        controller.resolveOfflineMessages(offlines);
    }

    public final void resolveOfflineMessages(ArrayList<PureMsg> offlines) {
        // Every message is logged before the dispatch.
        if (offlines != null) {
            for (PureMsg sent : offlines) {
                LogHelper.d(DataUtil.TAG,
                        DataUtil.describePureMsg(sent)
                                + " : onResolveOfflineMsg.");
            }
        }
        Intent intent = new Intent();
        // A non-null list is copied into a new ArrayList, so later edits by the caller do not
        // reach the dispatched extra. A null list is sent as null.
        intent.putParcelableArrayListExtra(
                "request_param",
                offlines != null ? new ArrayList<Parcelable>(offlines) : offlines);
        intent.putExtra("request_type",
                18);
        jobService.dispatchIntent(mContext, intent);
    }

    public final void notifyUserUpdated(final UserInfo user) {
        // Listener callbacks run while this method holds the notifyMap lock, so a listener that
        // waits on another thread trying to register or unregister will block. Null keys are
        // skipped.
        synchronized (notifyMap) {
            for (DataOperateNotify notify : notifyMap.keySet()) {
                if (notify != null) {
                    notify.onUserUpdated(user);
                }
            }
        }
    }

    public static void postUserChanged(DataController controller, UserInfo user) {
        controller.notifyUserUpdated(user);
    }

    /**
     * Same locking as notifyUserUpdated. resolveMessageReceive calls it for stored messages with
     * status 2.
     */
    public final void notifyUserAdded(final UserInfo info) {
        synchronized (notifyMap) {
            for (DataOperateNotify notify : notifyMap.keySet()) {
                if (notify != null) {
                    notify.onUserAdded(info);
                }
            }
        }
    }

    /**
     * Passes the conversation type through to onUserInfoChanged, under the notifyMap lock.
     */
    public final void notifyUserInfo(final int conv, final UserInfo info) {
        synchronized (notifyMap) {
            for (DataOperateNotify notify : notifyMap.keySet()) {
                if (notify != null) {
                    notify.onUserInfoChanged(conv, info);
                }
            }
        }
    }

    /**
     * Applies each listener's filter. With an empty list the listener hears about every id in
     * users; otherwise it hears only ids present in both lists, in the filter's order. Example:
     * filter [a, b] and users [b, c] give a single onRelationChanged(b, index).
     */
    public final void notifyRelationChanged(final List<String> users, final int index) {
        synchronized (notifyMap) {
            for (DataOperateNotify notify : notifyMap.keySet()) {
                if (notify != null) {
                    List<String> rl = notifyMap.get(notify);
                    if (rl == null || rl.isEmpty()) {
                        for (String id : users) {
                            notify.onRelationChanged(id, index);
                        }
                    }
                    for (String r : rl) {
                        if (users.indexOf(r) != -1) {
                            notify.onRelationChanged(r, index);
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes the same list object to every listener, so a listener that changes it affects the
     * listeners called after it.
     */
    public final void notifyListIds(int type, ArrayList<String> blacklist) {
        synchronized (notifyMap) {
            for (DataOperateNotify notify : notifyMap.keySet()) {
                if (notify != null) {
                    notify.onListChanged(type, blacklist);
                }
            }
        }
    }

    /**
     * Static forwarder; the receiver in requestListChange uses it to broadcast a confirmed change.
     */
    public static void postListIds(DataController controller, int type, ArrayList<String> ids) {
        controller.notifyListIds(type, ids);
    }

    /**
     * The first registration of a listener wins: a second call for the same listener returns early
     * and keeps the old filter. A null users list is replaced by an empty one, meaning no filter.
     * A non-null list is stored by reference, so later changes by the caller change the filter.
     */
    public void registerNotify(DataOperateNotify notify, List<String> users) {
        if (notify != null) {
            synchronized (notifyMap) {
                List<String> notifyList = notifyMap.get(notify);
                if (notifyList != null) {
                    return;
                }
                if (users == null) {
                    users = new ArrayList<String>();
                    notifyMap.put(notify, users);
                } else {
                    notifyMap.put(notify, users);
                }
            }
        }
    }

    /**
     * Removes the listener together with its filter; a null listener is ignored.
     */
    public void unregisterNotify(DataOperateNotify notify) {
        if (notify != null) {
            synchronized (notifyMap) {
                notifyMap.remove(notify);
            }
        }
    }

    public void requestListByIds(final ArrayList<String> ids, final DataControllCb callback) {
        // Null ids return without calling the callback; an empty list is still dispatched as it
        // is.
        if (ids == null) {
            return;
        }
        ArrayList<String> cp = ids;
        if (ids != null && !ids.isEmpty()) {
            cp = new ArrayList<>(ids);
        }
        Intent intent = new Intent();
        intent.putExtra(
                "request_param", cp);
        intent.putExtra(
                "request_type",
                67);
        intent.putExtra("result_call_back", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (callback != null) {
                    // Code 1 hands over the parcelable list from result_data; any other code hands
                    // null.
                    if (resultCode == 1) {
                        ArrayList userInfos = resultData
                                .getParcelableArrayList("result_data");
                        callback.onUserListLoaded(userInfos);
                    } else {
                        callback.onUserListLoaded(null);
                    }
                }
            }
        });
        jobService.dispatchIntent(mContext, intent);
    }

    /**
     * Generic dispatch: the caller supplies both the Parcelable payload and the request_type value
     * directly.
     */
    public void requestParcelable(Parcelable item, int type) {
        Intent intent = new Intent();
        intent.putExtra(
                "request_param", item);
        intent.putExtra(
                "request_type", type);
        jobService.dispatchIntent(mContext, intent);
    }

    public void requestUserBatch(ArrayList<UserInfo> users, boolean isBatch) {
        Intent intent = new Intent();
        intent.putExtra(
                "request_type",
                39);
        // A non-null list is copied into an ArrayList of Parcelable; a null list is sent as null.
        // isBatch goes under request_msg_content.
        intent.putParcelableArrayListExtra(
                "request_param",
                users != null ? new ArrayList<Parcelable>(users) : users);
        intent.putExtra(
                "request_msg_content",
                isBatch);
        jobService.dispatchIntent(mContext, intent);
    }

    public void requestUsersSave(ArrayList<UserInfo> users) {
        ArrayList<UserInfo> cp = users;
        // Copies only a non-empty list. The result is packed by DataExchangeUtil.packData, and
        // that packed value is what is sent under request_param.
        if (users != null && !users.isEmpty()) {
            cp = new ArrayList<>(users);
        }
        Intent intent = new Intent();
        intent.putExtra(
                "request_type",
                50);
        intent.putExtra(
                "request_param",
                DataExchangeUtil.packData(cp));
        jobService.dispatchIntent(mContext, intent);
    }

    /**
     * info is sent as a Parcelable under request_param with request type 56, whether or not it is
     * null.
     */
    public void requestUserInsert(UserInfo info) {
        Intent intent = new Intent();
        intent.putExtra(
                "request_type",
                56);
        intent.putExtra(
                "request_param", info);
        jobService.dispatchIntent(mContext, intent);
    }

    /**
     * Same copy rule as requestFlagByIds, with request type 17 and no callback.
     */
    public void requestIdsUpdate(ArrayList<String> ids) {
        ArrayList<String> cp = ids;
        if (ids != null && !ids.isEmpty()) {
            cp = new ArrayList<>(ids);
        }
        Intent intent = new Intent();
        intent.putExtra(
                "request_param", cp);
        intent.putExtra(
                "request_type",
                17);
        jobService.dispatchIntent(mContext, intent);
    }

    public void requestListChange(final int type, ArrayList<String> ids, Integer convType) {
        if (ids != null && !ids.isEmpty()) {
            ids = new ArrayList<>(ids);
        }
        Intent intent = new Intent();
        intent.putExtra(
                "request_userid", ids);
        intent.putExtra(
                "request_param", type);
        intent.putExtra(
                "request_type",
                5);
        // A boxed Integer matches putExtra(String, Serializable), so a null convType is stored as
        // a null extra rather than failing on unboxing.
        intent.putExtra(
                "request_conv_type", convType);
        // ids was reassigned above, so it is not effectively final. This final alias lets the
        // receiver capture the list that was actually sent.
        final ArrayList<String> changed = ids;
        intent.putExtra("result_call_back",
                new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        super.onReceiveResult(resultCode, resultData);
                        // On success the changed ids are broadcast to every registered listener
                        // through onListChanged with the original type. Failures notify nobody.
                        if (resultCode == 1) {
                            DataController.postListIds(DataController.this, type, changed);
                        }
                    }
                });
        jobService.dispatchIntent(mContext, intent);
    }

    /**
     * Key mapping: groupId to request_gid, userId to request_userid, param to request_param,
     * msgType to result_msg_type, resultUserId to result_userid, content to request_msg_content
     * and onlineTime to time_online.
     */
    public void requestGroupMessage(String groupId, String userId, int param, String resultUserId,
                                    int msgType, String content, long onlineTime) {
        Intent intent = new Intent();
        intent.putExtra(
                "request_type",
                48);
        intent.putExtra(
                "request_gid", groupId);
        intent.putExtra(
                "request_userid", userId);
        intent.putExtra(
                "request_param", param);
        intent.putExtra(
                "result_msg_type", msgType);
        intent.putExtra(
                "result_userid", resultUserId);
        intent.putExtra(
                "request_msg_content", content);
        intent.putExtra(
                "time_online", onlineTime);
        jobService.dispatchIntent(mContext, intent);
    }

    /**
     * The key is echoed to onKeyListLoaded, with the parcelable list from result_data on code 1 or
     * null otherwise. A null callback means the reply is ignored.
     */
    public void requestByKey(final String key, final DataControllCb cb) {
        Intent intent = new Intent();
        intent.putExtra(
                "request_param", key);
        intent.putExtra("result_call_back",
                new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        if (cb != null) {
                            if (resultCode == 1) {
                                ArrayList data = resultData
                                        .getParcelableArrayList("result_data");
                                cb.onKeyListLoaded(key, data);
                            } else {
                                cb.onKeyListLoaded(key, null);
                            }
                        }
                    }
                });
        intent.putExtra(
                "request_type",
                52);
        jobService.dispatchIntent(mContext, intent);
    }

    /**
     * Listener contract for registerNotify. All five methods are called from the notify methods
     * above while the notifyMap lock is held.
     */
    public interface DataOperateNotify {
        void onUserInfoChanged(int conv, UserInfo info);

        void onListChanged(int type, ArrayList<String> ids);

        void onUserAdded(UserInfo info);

        void onUserUpdated(UserInfo info);

        void onRelationChanged(String id, int index);
    }
}
