/*
 * Front end of the letter message store. Most calls pack an Intent whose request_type number picks
 * the operation and hand it to DataOperService.dispatchIntent with the app context. Replies return
 * through a ResultReceiver under result_call_back, where code 1 means success and result_data
 * holds the payload, and are forwarded to a MsgStoreListener. Incoming, sent and offline messages
 * pass through AsyncConsumerTask queues. Received ones are stored by the manager matching their
 * source type, then announced to the UserChangeListeners in listeners, and every access to that
 * map is synchronized on it.
 */
package com.app.letter.data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.app.letter.message.rong.BaseMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.user.account.AccountInfo;
import android.util.ArrayMap;
import com.ralviria.recordlib.service.util.LogHelper;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.common.thread.MainThreadExecutor;
import app.config.FeatureFlags;
import app.data.DataOperService;
import app.data.LetterLogger;
import app.data.MsgStoreListener;
import app.account.store.AccountDataManager;
import app.account.store.ConversationManager;
import com.app.letter.data.database.GroupMsgManager;
import app.account.store.GroupNoticeManager;
import app.account.store.SysMsgManager;
import com.app.letter.data.database.MsgContentManager;
import com.app.kinfoc.base.AsyncConsumerTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataController {
    /**
     * volatile lets a thread that skips the lock in getInstance see a fully constructed object,
     * not a half-built one.
     */
    public static volatile DataController instance;

    /**
     * Double-checked locking: the outer check avoids the lock once the instance exists, the inner
     * one stops two threads that both saw null from each creating a controller.
     */
    public static DataController getInstance() {
        if (instance == null) {
            synchronized (DataController.class) {
                if (instance == null) {
                    instance = new DataController();
                }
            }
        }
        return instance;
    }

    /**
     * Callbacks are fired by the notify methods below, on the calling thread and while the
     * listeners lock is held.
     */
    public interface UserChangeListener {
        void onUserInfoChanged(UserInfo userInfo);

        void onMessageReceived(int conversation, UserInfo userInfo);

        void onOfflineMessages(int conversationType, ArrayList<String> userIds);

        void onUserRemoved(UserInfo userInfo);

        void onRelationChanged(String uid, int relation);
    }

    /**
     * Keys are the registered listeners; values are user id filters read only by
     * notifyRelationChanged, where an empty list means every user. ArrayMap is not thread-safe,
     * hence the lock on this map in each method that touches it.
     */
    public final Map<UserChangeListener, List<String>> listeners = new ArrayMap<>();
    /**
     * Captured once at construction and passed to every dispatchIntent call.
     */
    public Context context = AppState.getApplication();
    public AsyncConsumerTask.Builder<PureMsg> receiveQueueBuilder;
    public AsyncConsumerTask.Builder<ArrayList<PureMsg>> offlineQueueBuilder;
    /**
     * Both are set by initQueues from the constructor; the enqueue methods still check for null
     * before adding.
     */
    public AsyncConsumerTask receiveQueue = null;
    public AsyncConsumerTask sendQueue = null;
    public DataOperService intentSender;

    /**
     * The builders must exist before initQueues, which configures and builds them.
     */
    public DataController() {
        receiveQueueBuilder = new AsyncConsumerTask.Builder<>();
        offlineQueueBuilder = new AsyncConsumerTask.Builder<>();
        intentSender = new DataOperService();
        initQueues();
    }

    /**
     * Each builder gets the wait value 60000 and a consumer, and build() is called after each
     * setup. The receive builder is configured twice, so the second build call, which produces
     * sendQueue, carries the send consumer.
     */
    public final void initQueues() {
        receiveQueueBuilder.mWaitTime(60000);
        // Received messages are stored and announced on the queue's consumer thread; nulls are
        // skipped.
        receiveQueueBuilder.setConsumer(new AsyncConsumerTask.ConsumerCallback<PureMsg>() {
            @Override
            public void consumeProduct(PureMsg item) {
                if (item != null) {
                    onResolveMessageReceive(item);
                }
            }
        });
        receiveQueue = receiveQueueBuilder.build();

        // 发送队列
        receiveQueueBuilder.mWaitTime(60000);
        receiveQueueBuilder.setConsumer(new AsyncConsumerTask.ConsumerCallback<PureMsg>() {
            @Override
            public void consumeProduct(final PureMsg item) {
                if (item != null) {
                    // sendState is set to 1 on the shared UserInfo before the request goes out, so
                    // the listeners notified below already see it.
                    item.userInfo.sendState = 1;
                    onResolveMessageSend(item);
                    // Unlike the receive path, sent-message listeners are called on the main
                    // thread; item is final so the Runnable can read it later.
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyUserInfoChanged(item.userInfo);
                        }
                    });
                }
            }
        });
        sendQueue = receiveQueueBuilder.build();

        // 离线队列
        offlineQueueBuilder.mWaitTime(60000);
        offlineQueueBuilder.setConsumer(new AsyncConsumerTask.ConsumerCallback<ArrayList<PureMsg>>() {
            @Override
            public void consumeProduct(ArrayList<PureMsg> item) {
                if (item != null) {
                    onResolveOfflineMsg(item);
                }
            }
        });
        offlineQueueBuilder.build();
    }

    public final void onResolveMessageReceive(final PureMsg item) {
        LogHelper.d(LetterLogger.TAG, LetterLogger.describePureMsg(item) + " : onResolveMessageReceive.");

        // Public entry as well as the queue consumer, so null is checked again here.
        if (item != null) {
            boolean added = false;
            // 2 goes to system messages, 1 to the record db, 4 to group messages and 7 to group
            // notices. Any other source type is stored nowhere, so added stays false and nobody is
            // notified.
            switch (item.sourceType) {
                case 2:
                    added = SysMsgManager.getInstance().addSystemMsg(item.baseMessage);
                    break;
                case 1:
                    added = MsgContentManager.getInstance().addMsgAndRefreshUserInfo(item.userInfo, item.baseMessage);
                    break;
                case 4:
                    added = GroupMsgManager.getInstance().addGroupMsgAndRefreshUserInfo(item);
                    break;
                case 7:
                    added = GroupNoticeManager.getInstance().addNoticeMessage(item.baseMessage);
                    break;
            }
            // Only a stored message is announced. msgStatus 2 reports the user as removed, 1 as a
            // new message, and any other status tells no one. For example, sourceType 1 with
            // msgStatus 1 ends in onMessageReceived(1, userInfo).
            if (added) {
                if (item.baseMessage.msgStatus == 2) {
                    notifyUserRemoved(item.userInfo);
                } else if (item.baseMessage.msgStatus == 1) {
                    // The status 1 branch needs a UserInfo, while the status 2 branch passes
                    // userInfo on as it is.
                    if (item.userInfo != null) {
                        notifyMessageReceived(item.sourceType, item.userInfo);
                    }
                }
            }
        }
    }

    /**
     * The whole PureMsg travels as the request_param parcelable with request type 16; no result
     * receiver is attached, so nothing reports back.
     */
    public final void onResolveMessageSend(final PureMsg item) {
        LogHelper.d(LetterLogger.TAG, LetterLogger.describePureMsg(item) + " : onResolveMessageSend.");

        Intent intent = new Intent();
        intent.putExtra("request_param", item);
        intent.putExtra("request_type", 16);
        intentSender.dispatchIntent(context, intent);
    }

    public final void onResolveOfflineMsg(ArrayList<PureMsg> items) {
        if (items != null) {
            for (PureMsg item : items)
                LogHelper.d(LetterLogger.TAG, LetterLogger.describePureMsg(item) + " : onResolveOfflineMsg.");
        }
        Intent intent = new Intent();
        // Copied so the intent holds its own list; null passes through as null.
        intent.putParcelableArrayListExtra("request_param", (items != null) ? new ArrayList<PureMsg>(items) : items);
        intent.putExtra("request_type", 18);
        intentSender.dispatchIntent(context, intent);
    }

    /**
     * The debug lookup runs only when debug logging is on and exactly one user changed, and its
     * result is only logged. Conversations are updated before listeners are told, so a listener
     * that reads them sees the new status.
     */
    public void onUserRelationChanged(List<String> users, int relation) {
        if (FeatureFlags.debugLogEnabled) {
            if (users != null && users.size() == 1) {
                AppState.getActions().queryAnchorInfo(users.get(0), new ResultCallback() {
                    @Override
                    public void onResult(int type, Object data) {
                        if (type == 1) {
                            AccountInfo info = (AccountInfo) data;
                            LogHelper.d("DataController", String.format("queryAnchorInfo userId[%s] nickname[%s] follow[%d]", info.uid, info.nickname, Integer.valueOf(info.isRelation)));
                        }
                    }
                });
            }
        }

        LogHelper.d("DataController", "onUserRelationChanged");
        ConversationManager.getInstance().updateFollowStatusByUsers(users, relation);
        notifyRelationChanged(users, relation);
    }

    /**
     * follow is echoed as the first argument of onUserListG so a caller with several requests in
     * flight can tell which list arrived; failure sends null.
     */
    public void queryFollowList(final int follow, int page, int offset, int pageNum, final MsgStoreListener listener) {
        Intent intent = new Intent();
        intent.putExtra("request_follow", follow);
        intent.putExtra("request_page", page);
        intent.putExtra("request_offset", offset);
        intent.putExtra("request_page_num", pageNum);
        intent.putExtra("result_call_back", new ResultReceiver(null) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                if (resultCode == 1) {
                    ArrayList list = resultData.getParcelableArrayList("result_data");
                    if (listener != null) {
                        listener.onUserListG(follow, list);
                    }
                } else {
                    if (listener != null) {
                        listener.onUserListG(follow, null);
                    }
                }
            }
        });
        intent.putExtra("request_type", 6);
        intentSender.dispatchIntent(context, intent);
    }

    /**
     * A page of the followed users kept in the account table (DataOperService request 51); the
     * page comes back through onUserListH with its offset and, on failure, a null list.
     */
    public void queryFollowInfosPage(int pageSize, final int offset, final MsgStoreListener listener) {
        Intent intent = new Intent();
        intent.putExtra("request_page", pageSize);
        intent.putExtra("request_offset", offset);
        intent.putExtra("result_call_back", new ResultReceiver(null) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                // The bundle carries only a key; the list itself is taken out of ListCache with
                // it.
                ArrayList<UserInfo> list = resultCode == 1 && resultData != null
                        ? app.data.ListCache.remove(resultData.getString("result_data")) : null;
                if (listener != null) {
                    // The page argument is always 1 here, whatever pageSize was asked for.
                    listener.onUserListH(1, offset, list);
                }
            }
        });
        intent.putExtra("request_type", 51);
        intentSender.dispatchIntent(context, intent);
    }

    /**
     * The followed users whose nickname matches name (DataOperService request 57), through
     * onUserListX; null when none match.
     */
    public void queryFollowInfoByName(final String name, final MsgStoreListener listener) {
        Intent intent = new Intent();
        intent.putExtra("request_param", name);
        intent.putExtra("result_call_back", new ResultReceiver(null) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                ArrayList<UserInfo> list = resultCode == 1 && resultData != null
                        ? app.data.ListCache.remove(resultData.getString("result_data")) : null;
                if (listener != null) {
                    listener.onUserListX(name, list);
                }
            }
        });
        intent.putExtra("request_type", 57);
        intentSender.dispatchIntent(context, intent);
    }

    /**
     * Stores followed users fetched from the server in the account table (DataOperService
     * request 50; the list travels through ListCache).
     */
    public void saveFollowInfos(ArrayList<UserInfo> users) {
        // A null or empty list sends no request at all.
        if (users == null || users.isEmpty()) {
            return;
        }
        Intent intent = new Intent();
        // The list is copied before being put into ListCache, and what put returns travels as
        // request_param.
        intent.putExtra("request_param", app.data.ListCache.put(new ArrayList<UserInfo>(users)));
        intent.putExtra("request_type", 50);
        intentSender.dispatchIntent(context, intent);
    }

    /**
     * Reports whenever a bundle arrives, whatever the result code; getBoolean yields false if
     * result_data is missing.
     */
    public void queryLetterMsgState(LetterMsg msg, final MsgStoreListener listener) {
        Intent intent = new Intent();
        intent.putExtra("request_type", 32);
        intent.putExtra("result_msg_type", msg.type);
        intent.putExtra("request_userid", msg.sid);
        intent.putExtra("result_call_back", new ResultReceiver(null) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                if (resultData != null) {
                    boolean state = resultData.getBoolean("result_data");
                    if (listener != null) {
                        listener.onFlagA(state);
                    }
                }
            }
        });
        intentSender.dispatchIntent(context, intent);
    }

    /**
     * Request type 82 with the system message content; the list, or null on failure, goes to
     * onMessagesJ.
     */
    public void querySysMsg(LetterSysMsgContent content, final MsgStoreListener listener) {
        Intent intent = new Intent();
        intent.putExtra("request_param", content);
        intent.putExtra("request_type", 82);
        intent.putExtra("result_call_back", new ResultReceiver(null) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                if (listener != null) {
                    if (resultCode == 1) {
                        ArrayList list = resultData.getParcelableArrayList("result_data");
                        listener.onMessagesJ(list);
                    } else {
                        listener.onMessagesJ(null);
                    }
                }
            }
        });
        intentSender.dispatchIntent(context, intent);
    }

    /** The latest message of each id in the given store (request 36); the list (or null) goes to onMessagesM. */
    public void queryLatestMsgAsyn(int database, ArrayList<String> ids, MsgStoreListener listener) {
        DataController$15 receiver = new DataController$15();
        receiver.callback = listener;
        Intent intent = new Intent();
        intent.putExtra("request_param", database);
        intent.putStringArrayListExtra("request_userid", ids);
        intent.putExtra("result_call_back", receiver);
        intent.putExtra("request_type", 36);
        intentSender.dispatchIntent(context, intent);
    }

    /**
     * Handed to the receive consumer, which later runs onResolveMessageReceive for it.
     */
    public void enqueueReceived(PureMsg item) {
        if (receiveQueue != null) {
            receiveQueue.addProduct(item);
        }
    }

    /**
     * Handed to the send consumer, which marks the user info sent, dispatches the message and
     * notifies listeners on the main thread.
     */
    public void enqueueSent(PureMsg item) {
        if (sendQueue != null) {
            sendQueue.addProduct(item);
        }
    }

    /**
     * Only success reaches the listener, and only as a flag: count 3 gives onFlagB(true), count 0
     * gives onFlagB(false), and any other result code gives no callback.
     */
    public void queryMessageCount(final int database, final String userId, long time, long onlineTime, long localTime, String msgId, int followStatus, final MsgStoreListener listener) {
        Intent intent = new Intent();
        intent.putExtra("request_database", database);
        intent.putExtra("result_local_time", localTime);
        intent.putExtra("time_online", onlineTime);
        intent.putExtra("request_userid", userId);
        intent.putExtra("result_time", time);
        intent.putExtra("request_param", followStatus);
        intent.putExtra("request_msg_content", msgId);
        intent.putExtra("result_call_back", new ResultReceiver(null) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                if (resultCode == 1) {
                    int count = resultData.getInt("result_data");
                    if (listener != null) {
                        listener.onFlagB((count > 0));
                    }
                }
            }
        });
        intent.putExtra("request_type", 23);
        intentSender.dispatchIntent(context, intent);
    }

    /** queryUserInfo for the DataControllCb callers: the record (or null) goes to onGetUserOrGroupInfo. */
    public void getUserOrGroupInfoAsyn(String id, int type, final DataControllCb cb) {
        queryUserInfo(id, type, new MsgStoreListener() {
            @Override
            public void onUserU(int result, UserInfo item, String conv) {
                if (cb != null) {
                    cb.onGetUserOrGroupInfo(result, item, conv);
                }
            }
        });
    }

    /**
     * A null or empty id returns without dispatching or calling the listener. On a reply, database
     * and the id are echoed to onUserU as its first and third arguments, with the UserInfo or null
     * between them.
     */
    public void queryUserInfo(final String item, final int database, final MsgStoreListener listener) {
        if (TextUtils.isEmpty(item))
            return;

        Intent intent = new Intent();
        intent.putExtra("request_param", item);
        intent.putExtra("request_database", database);
        intent.putExtra("result_call_back", new ResultReceiver(null) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                if (resultCode == 1) {
                    UserInfo info = resultData.getParcelable("result_data");
                    if (listener != null) {
                        listener.onUserU(database, info, item);
                    }
                } else {
                    if (listener != null) {
                        listener.onUserU(database, null, item);
                    }
                }
            }
        });
        intent.putExtra("request_type", 1);
        intentSender.dispatchIntent(context, intent);
    }

    /**
     * Request type 52; the reply list, or null on failure, goes to onUserListI with the request
     * string echoed.
     */
    public void queryMessageTypes(final String item, final MsgStoreListener listener) {
        Intent intent = new Intent();
        intent.putExtra("request_param", item);
        intent.putExtra("result_call_back", new ResultReceiver(null) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                if (listener != null) {
                    if (resultCode == 1) {
                        ArrayList info = resultData.getParcelableArrayList("result_data");
                        listener.onUserListI(item, info);
                    } else {
                        listener.onUserListI(item, null);
                    }
                }
            }
        });
        intent.putExtra("request_type", 52);
        intentSender.dispatchIntent(context, intent);
    }

    /**
     * Request type 55 with no parameters; the list, or null on failure, goes to onUserListF.
     */
    public void queryConversations(final MsgStoreListener listener) {
        Intent intent = new Intent();
        intent.putExtra("result_call_back", new ResultReceiver(null) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                if (listener != null) {
                    if (resultCode == 1) {
                        ArrayList info = resultData.getParcelableArrayList("result_data");
                        listener.onUserListF(info);
                    } else {
                        listener.onUserListF(null);
                    }
                }
            }
        });
        intent.putExtra("request_type", 55);
        intentSender.dispatchIntent(context, intent);
    }

    /**
     * A null list returns with no callback. An empty list is sent as it is, and a non-empty one is
     * copied first.
     */
    public void queryUserNames(ArrayList<String> items, final MsgStoreListener listener) {
        if (items == null)
            return;

        ArrayList<String> userIds = (items == null || items.isEmpty()) ? items : new ArrayList<String>(items);

        Intent intent = new Intent();
        intent.putExtra("request_param", userIds);
        intent.putExtra("request_type", 67);
        intent.putExtra("result_call_back", new ResultReceiver(null) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                if (listener != null) {
                    if (resultCode == 1) {
                        ArrayList info = resultData.getParcelableArrayList("result_data");
                        listener.onUserListS(info);
                    } else {
                        listener.onUserListS(null);
                    }
                }
            }
        });
        intentSender.dispatchIntent(context, intent);
    }

    /**
     * All request arguments except pageNum are echoed to onRecordL so the listener can match the
     * reply to the page and offset it asked for.
     */
    public void queryMessageRecord(final int database, final String param, final int page, final int offset, final int pageNum, final MsgStoreListener listener) {
        Intent intent = new Intent();
        intent.putExtra("request_database", database);
        intent.putExtra("request_param", param);
        intent.putExtra("request_page", page);
        intent.putExtra("request_offset", offset);
        intent.putExtra("request_page_num", pageNum);
        intent.putExtra("result_call_back", new ResultReceiver(null) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                if (resultCode == 1) {
                    if (listener != null) {
                        MessageRecord info = resultData.getParcelable("result_data");
                        listener.onRecordL(database, param, page, offset, info);
                    }
                } else {
                    if (listener != null) {
                        listener.onRecordL(database, param, page, offset, null);
                    }
                }
            }
        });
        intent.putExtra("request_type", 20);
        intentSender.dispatchIntent(context, intent);
    }

    /**
     * A null or empty id list is answered at once with null on the caller's thread, and no request
     * is sent.
     */
    public void queryMessagesByIds(final int database, ArrayList<String> ids, final MsgStoreListener listener) {
        if (ids == null || ids.isEmpty()) {
            if (listener != null) {
                listener.onUnreadQ(database, null);
            }
        } else {
            // The ids are copied so the intent keeps its own list.
            final ArrayList<String> strs = new ArrayList<>(ids);
            Intent intent = new Intent();
            intent.putExtra("request_database", database);
            intent.putStringArrayListExtra("request_param", strs);
            intent.putExtra("result_call_back", new ResultReceiver(null) {
                @Override
                public void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    if (resultCode == 1) {
                        ArrayList msgs = resultData.getParcelableArrayList("result_data");
                        if (listener != null) {
                            listener.onUnreadQ(database, msgs);
                        }
                    } else {
                        if (listener != null) {
                            listener.onUnreadQ(database, null);
                        }
                    }
                }
            });
            intent.putExtra("request_type", 3);
            intentSender.dispatchIntent(context, intent);
        }
    }

    /**
     * Same request as queryMessagesByIds, but the listener is held weakly; once it has been
     * collected, the reply is dropped.
     */
    public void queryMessagesByIdsWeak(final int database, ArrayList<String> ids, final WeakReference<MsgStoreListener> listener) {
        if (ids == null || ids.isEmpty()) {
            if (listener != null && listener.get() != null) {
                listener.get().onUnreadQ(database, null);
            }
        } else {
            final ArrayList<String> strs = new ArrayList<>(ids);
            Intent intent = new Intent();
            intent.putExtra("request_database", database);
            intent.putStringArrayListExtra("request_param", strs);
            intent.putExtra("result_call_back", new ResultReceiver(null) {
                @Override
                public void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    // Read once so the null check and the call use the same object.
                    MsgStoreListener l = listener != null ? listener.get() : null;
                    if (resultCode == 1) {
                        ArrayList msgs = resultData.getParcelableArrayList("result_data");
                        if (l != null) {
                            l.onUnreadQ(database, msgs);
                        }
                    } else if (l != null) {
                        l.onUnreadQ(database, null);
                    }
                }
            });
            intent.putExtra("request_type", 3);
            intentSender.dispatchIntent(context, intent);
        }
    }

    /**
     * Only success calls onTimeZ, with userId, msgTime and content echoed; param and groupId are
     * sent but not echoed, and failure gives no callback.
     */
    public void queryMessageTime(int param, String groupId, final String userId, final long msgTime, final String content, final MsgStoreListener listener) {
        Intent intent = new Intent();
        intent.putExtra("request_param", param);
        intent.putExtra("request_userid", userId);
        intent.putExtra("request_msg_time", msgTime);
        intent.putExtra("request_msg_content", content);
        intent.putExtra("request_gid", groupId);
        intent.putExtra("result_call_back", new ResultReceiver(null) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                if (resultCode == 1) {
                    if (listener != null) {
                        listener.onTimeZ(userId, msgTime, content);
                    }
                }
            }
        });
        intent.putExtra("request_type", 21);
        intentSender.dispatchIntent(context, intent);
    }

    /**
     * The read flag travels under request_msg_content with request type 38; onFlagD receives true
     * for code 1 and false for anything else. An empty id list is sent as it is.
     */
    public void queryMessagesRead(ArrayList<String> ids, boolean read, final MsgStoreListener listener) {
        ArrayList<String> strs = (ids == null || ids.isEmpty()) ? ids : new ArrayList<String>(ids);

        Intent intent = new Intent();
        intent.putExtra("request_msg_content", read);
        intent.putExtra("request_param", strs);
        intent.putExtra("result_call_back", new ResultReceiver(null) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                if (resultCode == 1) {
                    if (listener != null) {
                        listener.onFlagD(true);
                    }
                } else {
                    if (listener != null) {
                        listener.onFlagD(false);
                    }
                }
            }
        });
        intent.putExtra("request_type", 38);
        intentSender.dispatchIntent(context, intent);
    }

    /**
     * Same shape as queryMessagesRead but with request type 9, and the outcome goes to onFlagW.
     */
    public void queryMessagesDelete(ArrayList<String> ids, boolean read, final MsgStoreListener listener) {
        ArrayList<String> strs = (ids == null || ids.isEmpty()) ? ids : new ArrayList<String>(ids);

        Intent intent = new Intent();
        intent.putExtra("request_msg_content", read);
        intent.putExtra("request_param", strs);
        intent.putExtra("result_call_back", new ResultReceiver(null) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                if (resultCode == 1) {
                    if (listener != null) {
                        listener.onFlagW(true);
                    }
                } else {
                    if (listener != null) {
                        listener.onFlagW(false);
                    }
                }
            }
        });
        intent.putExtra("request_type", 9);
        intentSender.dispatchIntent(context, intent);
    }

    /**
     * An empty id returns with no callback; otherwise onFlagY is true only for result code 1.
     */
    public void queryUserBlocked(final String userId, final MsgStoreListener listener) {
        if (TextUtils.isEmpty(userId))
            return;

        Intent intent = new Intent();
        intent.putExtra("request_userid", userId);
        intent.putExtra("result_call_back", new ResultReceiver(null) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                if (resultCode == 1) {
                    if (listener != null) {
                        listener.onFlagY(true);
                    }
                } else {
                    if (listener != null) {
                        listener.onFlagY(false);
                    }
                }
            }
        });
        intent.putExtra("request_type", 8);
        intentSender.dispatchIntent(context, intent);
    }

    /**
     * Fire-and-forget request type 64 with the group id, user id and user type.
     */
    public void requestGroupSetting(String group_id, String userId, int userType) {
        Intent intent = new Intent();
        intent.putExtra("request_type", 64);
        intent.putExtra("request_gid", group_id);
        intent.putExtra("request_userid", userId);
        intent.putExtra("request_param", userType);
        intentSender.dispatchIntent(context, intent);
    }

    public void queryUserStatus(ArrayList<String> items) {
        ArrayList<String> strs = (items == null || items.isEmpty()) ? items : new ArrayList<>(items);

        Intent intent = new Intent();
        intent.putExtra("request_param", strs);
        intent.putExtra("request_type", 34);
        intentSender.dispatchIntent(context, intent);
    }

    /**
     * On success, listeners get notifyOfflineMessages with the conversation and the copied id
     * list. convId is an Integer, so it goes in through the Serializable putExtra overload, and a
     * null is stored rather than unboxed.
     */
    public void queryUsersByConversation(final int conversation, ArrayList<String> ids, final Integer convId) {
        final ArrayList<String> strs = (ids == null || ids.isEmpty()) ? ids : new ArrayList<String>(ids);

        Intent intent = new Intent();
        intent.putExtra("request_userid", strs);
        intent.putExtra("request_param", conversation);
        intent.putExtra("request_type", 5);
        intent.putExtra("request_conv_type", convId);
        intent.putExtra("result_call_back", new ResultReceiver(null) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                if (resultCode == 1) {
                    notifyOfflineMessages(conversation, strs);
                }
            }
        });
        intentSender.dispatchIntent(context, intent);
    }

    /**
     * Request type 24 with no parameters and no reply.
     */
    public void requestUnreadCount() {
        Intent intent = new Intent();
        intent.putExtra("request_type", 24);
        intentSender.dispatchIntent(context, intent);
    }

    /**
     * A null userId is ignored, but an empty one is sent.
     */
    public void requestUserState(String userId, int couponType) {
        if (userId == null)
            return;

        Intent intent = new Intent();
        intent.putExtra("request_userid", userId);
        intent.putExtra("request_param", couponType);
        intent.putExtra("request_type", 71);
        intentSender.dispatchIntent(context, intent);
    }

    public void requestUserDetail(String id) {
        Intent intent = new Intent();
        intent.putExtra("request_param", id);
        intent.putExtra("request_type", 53);
        intentSender.dispatchIntent(context, intent);
    }

    public void requestGroupDetail(@NonNull String groupId) {
        Intent intent = new Intent();
        intent.putExtra("request_type", 41);
        intent.putExtra("request_gid", groupId);
        intentSender.dispatchIntent(context, intent);
    }

    public void requestGroupMember(@NonNull String groupId, @NonNull String type) {
        Intent intent = new Intent();
        intent.putExtra("request_type", 40);
        intent.putExtra("request_gid", groupId);
        intent.putExtra("request_param", type);
        intentSender.dispatchIntent(context, intent);
    }

    public void requestChatHistory(String userId) {
        Intent intent = new Intent();
        intent.putExtra("request_param", userId);
        intent.putExtra("result_call_back", new ResultReceiver(null) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == 1) {
                    resultData.getParcelableArrayList("result_data");
                }
            }
        });
        intent.putExtra("request_type", 35);
        intentSender.dispatchIntent(context, intent);
    }

    /**
     * Read synchronously from the group manager, without any intent.
     */
    public long getGroupLastMsgTime(String id) {
        return GroupMsgManager.getInstance().resolveDisplayOnlineTime(id);
    }

    public long getConversationLastMsgTime(String id) {
        // 0 when the conversation is not stored.
        UserInfo info = ConversationManager.getInstance().queryConversation(id);
        return info != null ? info.lastMsgTime : 0;
    }

    /**
     * Read synchronously from the record manager.
     */
    public long getRecordLastMsgTime(String id) {
        return MsgContentManager.getInstance().getLastDisplayTime(id);
    }

    ///////////////////// ////////////////// ////////////////// ////////////////// /////////////////////

    public final void notifyUserInfoChanged(UserInfo userInfo) {
        // Every key is notified while the lock is held, so a slow listener delays addListener and
        // removeListener on other threads.
        synchronized (listeners) {
            Iterator<UserChangeListener> ite = listeners.keySet().iterator();
            while (ite.hasNext()) {
                UserChangeListener l = ite.next();
                if (l != null) {
                    l.onUserInfoChanged(userInfo);
                }
            }
        }
    }

    public final void notifyMessageReceived(int conversation, UserInfo userInfo) {
        synchronized (listeners) {
            Iterator<UserChangeListener> ite = listeners.keySet().iterator();
            while (ite.hasNext()) {
                UserChangeListener l = ite.next();
                if (l != null) {
                    l.onMessageReceived(conversation, userInfo);
                }
            }
        }
    }

    public final void notifyOfflineMessages(int type, ArrayList<String> items) {
        synchronized (listeners) {
            Iterator<UserChangeListener> ite = listeners.keySet().iterator();
            while (ite.hasNext()) {
                UserChangeListener l = ite.next();
                if (l != null) {
                    l.onOfflineMessages(type, items);
                }
            }
        }
    }

    public final void notifyUserRemoved(UserInfo userInfo) {
        synchronized (listeners) {
            Iterator<UserChangeListener> ite = listeners.keySet().iterator();
            while (ite.hasNext()) {
                UserChangeListener l = ite.next();
                if (l != null) {
                    l.onUserRemoved(userInfo);
                }
            }
        }
    }

    public final void notifyRelationChanged(List<String> users, int relation) {
        synchronized (listeners) {
            Iterator<UserChangeListener> ite = listeners.keySet().iterator();
            while (ite.hasNext()) {
                UserChangeListener l = ite.next();
                if (l != null) {
                    // Values come from addListener, which never stores null, so an empty list is
                    // the "all users" case.
                    List<String> nneeds = listeners.get(l);
                    // an empty filter list means the listener wants every user
                    if (nneeds == null || nneeds.isEmpty()) {
                        for (String string : users) {
                            l.onRelationChanged(string, relation);
                        }
                    }

                    // With a filter list, only ids present in both lists are reported. For
                    // example, a filter of a and b with users b and c calls onRelationChanged
                    // once, for b.
                    for (String string : nneeds) {
                        if (users.indexOf(string) != -1) {
                            l.onRelationChanged(string, relation);
                        }
                    }
                }
            }
        }
    }

    /**
     * The caller chooses the request type; no reply is attached.
     */
    public void sendParcelable(final Parcelable item, int type) {
        Intent intent = new Intent();
        intent.putExtra("request_param", item);
        intent.putExtra("request_type", type);
        intentSender.dispatchIntent(context, intent);
    }

    /**
     * Request type 65 with the UserInfo; no null check and no reply.
     */
    public void sendUserUpdate(UserInfo item) {
        Intent intent = new Intent();
        intent.putExtra("request_param", item);
        intent.putExtra("request_type", 65);
        intentSender.dispatchIntent(context, intent);
    }

    /**
     * Request type 56 with the UserInfo; no null check and no reply.
     */
    public void sendUserInfo(UserInfo info) {
        Intent intent = new Intent();
        intent.putExtra("request_type", 56);
        intent.putExtra("request_param", info);
        intentSender.dispatchIntent(context, intent);
    }

    public void sendUserInfoUpdate(UserInfo info) {
        // Unlike the two senders above, a null info sends nothing.
        if (info == null)
            return;

        Intent intent = new Intent();
        intent.putExtra("request_param", info);
        intent.putExtra("request_type", 80);
        intentSender.dispatchIntent(context, intent);
    }

    /**
     * The bidirectional flag travels under request_msg_content with request type 39; the list is
     * copied, and null passes through.
     */
    public void sendUserList(ArrayList<UserInfo> items, boolean bidirectional) {
        final ArrayList<UserInfo> strs = (items != null) ? new ArrayList<UserInfo>(items) : items;

        Intent intent = new Intent();
        intent.putExtra("request_type", 39);
        intent.putParcelableArrayListExtra("request_param", strs);
        intent.putExtra("request_msg_content", bidirectional);
        intentSender.dispatchIntent(context, intent);
    }

    /**
     * Arguments map onto the shared keys: count goes under request_param, type under
     * result_msg_type, resultUserId under result_userid, and time under time_online.
     */
    public void sendMessageRecord(String groupId, String userId, int count, String resultUserId, int type, String content, long time) {
        Intent intent = new Intent();
        intent.putExtra("request_type", 48);
        intent.putExtra("request_gid", groupId);
        intent.putExtra("request_userid", userId);
        intent.putExtra("request_param", count);
        intent.putExtra("result_msg_type", type);
        intent.putExtra("result_userid", resultUserId);
        intent.putExtra("request_msg_content", content);
        intent.putExtra("time_online", time);
        intentSender.dispatchIntent(context, intent);
    }

    public void sendGroupDetail(GroupDetailBo bo) {
        Intent intent = new Intent();
        intent.putExtra("request_type", 49);
        // bo is dereferenced, so it must be non-null; the packed extra is sent with request type
        // 49.
        intent.putExtra("request_param", bo.packExtra());
        intentSender.dispatchIntent(context, intent);
    }

    public void sendSystemMsg(final LetterSysMsgContent msgContent) {
        Intent intent = new Intent();
        intent.putExtra("request_param", msgContent);
        intent.putExtra("result_call_back", new ResultReceiver(null) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == 1) {
                    resultData.getParcelableArrayList("result_data");
                }
            }
        });
        intent.putExtra("request_type", 81);
        intentSender.dispatchIntent(context, intent);
    }

    /**
     * The database is fixed at 1, and count goes under result_data in the request itself. A null
     * msg sends nothing.
     */
    public void sendBaseMsg(final BaseMsg msg, int count) {
        if (msg != null) {
            Intent intent = new Intent();
            intent.putExtra("request_database", 1);
            intent.putExtra("request_userid", msg.rid);
            intent.putExtra("result_time", msg.localTime);
            intent.putExtra("request_param", msg.extra);
            intent.putExtra("result_data", count);
            intent.putExtra("request_type", 70);
            intentSender.dispatchIntent(context, intent);
        }
    }

    /**
     * Request type 17; an empty or null id list is sent as it is, and a non-empty one is copied.
     */
    public void syncUserInfos(ArrayList<String> listId) {
        final ArrayList<String> strs = (listId == null || listId.isEmpty()) ? listId : new ArrayList<String>(listId);

        Intent intent = new Intent();
        intent.putExtra("request_param", strs);
        intent.putExtra("request_type", 17);
        intentSender.dispatchIntent(context, intent);
    }

    /**
     * Updated directly through AccountDataManager, with no intent and no UserChangeListener
     * notification.
     */
    public void updateRelation(List<String> users, int type, boolean isFriend) {
        AccountDataManager.getInstance().updateFollowStatus(users, type, isFriend);
    }

    /**
     * 将监听添加到回调的集合中，同时维护有效的回调集合。
     *
     * @param listener
     * @param items
     */
    public void addListener(UserChangeListener listener, List<String> items) {
        // A listener already present keeps its first filter, so a second call with another list
        // changes nothing. A null items list is stored as an empty list, meaning every user; a
        // given list is stored as that same object, so later changes by the caller alter the
        // filtering.
        if (listener != null) {
            synchronized (listeners) {
                if (listeners.get(listener) != null)
                    return;

                if (items == null) {
                    List<String> nneeds = new ArrayList<>();
                    listeners.put(listener, nneeds);
                } else {
                    listeners.put(listener, items);
                }
            }
        }
    }

    /**
     * 将监听从回调集合中删除
     *
     * @param listener
     */
    public void removeListener(UserChangeListener listener) {
        // A listener that was never added is a no-op.
        if (listener != null) {
            synchronized (listeners) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * The letter database may be closed once no listener is registered any more.
     */
    public boolean shouldOver() {
        synchronized (listeners) {
            return listeners.isEmpty();
        }
    }
}
