/*
 * Fetches a user's account data for anchor dialogs and hands it to callers as an AnchorFriend.
 * Each request gets its own QueryTask. The task queues the caller's callback, issues an info or
 * task request through AccountUtils, and routes the result through its Handler, so callbacks run
 * on the thread whose looper that Handler bound to. The manager's video id and HTTP tag are copied
 * into each task when it is created, so their setters affect only later requests.
 */
package com.app.user.dialog;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.app.user.account.AccountInfo;
import com.app.user.account.AnchorFriend;
import app.user.session.AccountUtils;
import app.net.callback.ResultCallback;

import java.util.LinkedList;

public class AnchorDialogQueryManager {

    private static int TYPE_PROFILE = 0;//获取 Profile
    private static int TYPE_INFO = 1; //获取 Info

    private String mHttpMsgTag;
    private String mVideoId = "";

    public interface UserInfoCallBack {
        void success(Object dataList);
        void error();
    }

    public static class QueryTask {
        public LinkedList<UserInfoCallBack> callbacks;
        public String uid;
        public String videoId;
        /**
         * TYPE_INFO selects postAccountRequest. Any other type selects postAccountTask.
         */
        public int queryType = TYPE_INFO;

        /**
         * Throws when mgr is null. The manager is not otherwise kept.
         */
        public QueryTask(AnchorDialogQueryManager mgr, String uid,String videoId) {
            if (mgr == null) {
                throw new RuntimeException("AnchorDialogQueryManager is null");
            }
            this.uid = uid;
            this.videoId = videoId;
            callbacks = new LinkedList<UserInfoCallBack>();
        }

        public static void startQuery(QueryTask task,String mHttpMsgTag) {
            task.doQuery(mHttpMsgTag);
        }

        /**
         * Callbacks are queued in order and each one is removed as it is called.
         */
        public void addCallback(UserInfoCallBack call) {
            synchronized (callbacks) {
                if (callbacks == null) {
                    callbacks = new LinkedList<UserInfoCallBack>();
                }
                callbacks.offer(call);
            }
        }

        /**
         * A Handler built with no looper argument binds to the looper of the thread that
         * constructs the task. Message 0x1 carries a result and 0x2 signals failure.
         */
        public Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0x1:
                        AccountInfo accountInfo = (AccountInfo) msg.obj;
                        //建立假数据
                        if (accountInfo == null) {
                            accountInfo = new AccountInfo();
                        }
                        AnchorFriend anchorFriend = getAnchorFriend(accountInfo);
                        // Drains the queue, so each callback runs once and a later message finds
                        // nothing to call.
                        while (!callbacks.isEmpty()) {
                            UserInfoCallBack cb = callbacks.poll();
                            if (cb != null) {
                                cb.success(anchorFriend);
                            }
                        }
                        break;
                    case 0x2:
                        while (!callbacks.isEmpty()) {
                            UserInfoCallBack cb = callbacks.poll();
                            if (cb != null) {
                                cb.error();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        public final void doQuery(String mHttpMsgTag) {
            // Result code 1 posts 0x1 with the account object, and any other code posts 0x2. Only
            // the info request passes the HTTP tag.
            if(queryType == TYPE_INFO){
                AccountUtils.postAccountRequest(uid, videoId, 0, new ResultCallback() {
                    @Override
                    public void onResult(int code, Object accountInfo) {
                        if (code == 1) {
                            Message message = handler.obtainMessage(0x1);
                            message.obj = accountInfo;
                            handler.sendMessage(message);
                        } else {
                            Message message = handler.obtainMessage(0x2);
                            handler.sendMessage(message);
                        }
                    }
                },mHttpMsgTag);

            }else{
                AccountUtils.postAccountTask(uid,videoId,0, new ResultCallback(){
                    @Override
                    public void onResult(int code, Object accountInfo) {
                        if (code == 1) {
                            Message message = handler.obtainMessage(0x1);
                            message.obj = accountInfo;
                            handler.sendMessage(message);
                        } else {
                            Message message = handler.obtainMessage(0x2);
                            handler.sendMessage(message);
                        }
                    }
                });
            }
        }

        public void setQueryType(int type) {
            this.queryType = type;
        }

    }

    /**
     * 把 AccountInfo 转换为 AnchorFriend
     */
    private static AnchorFriend getAnchorFriend(AccountInfo accountInfo) {
        AnchorFriend anchorFriend = null;
        if (accountInfo != null) {
            anchorFriend = new AnchorFriend();
            anchorFriend.accountInfo = accountInfo;
            if (AccountInfo.isRoomModeA(anchorFriend.accountInfo.isRelation)) {
                anchorFriend.ship = 1;
            } else {
                anchorFriend.ship = 0;
            }

            if (AccountInfo.isSetValue(anchorFriend.accountInfo.blockState)) {
                anchorFriend.status = 0x101;
            } else {
                anchorFriend.status = 0x102;
            }

            if (AccountInfo.isCheckedValue(anchorFriend.accountInfo.isAdmin)) {
                anchorFriend.level = 1;
            } else {
                anchorFriend.level = 0;
            }

            if (AccountInfo.isActiveValue(anchorFriend.accountInfo.forbidAdmin)) {
                anchorFriend.score = 1;
            } else {
                anchorFriend.score = 0;
            }
            if (AccountInfo.isOneValue(anchorFriend.accountInfo.isSuper)) {
                anchorFriend.count = 1;
            } else {
                anchorFriend.count = 0;
            }

        }
        return anchorFriend;
    }

    /**
     * No callback is queued, so the result of this request reaches no caller.
     */
    public void addTask(String uid) {
        String msg = "uid = " + uid;
        QueryTask task = new QueryTask(this, uid, mVideoId);
        QueryTask.startQuery(task,mHttpMsgTag);
    }

    /**
     * 请求用户资料
     *
     * @param uid
     */
    public void getAccountInfo(String uid, @NonNull UserInfoCallBack cb) {
        addTask(uid, cb, TYPE_INFO);
    }

    /**
     * 请求用户信息
     *
     * @param uid
     */
    public void getAccountProfile(String uid, @NonNull UserInfoCallBack cb) {
        addTask(uid, cb, TYPE_PROFILE);
    }

    private void addTask(String uid, UserInfoCallBack cb, int queryType) {
        // The task captures the current video id and tag at this point.
        QueryTask task = new QueryTask(this, uid,mVideoId);
        task.setQueryType(queryType);
        // The callback is queued before the request starts, so it is present when the result
        // message is handled.
        task.addCallback(cb);
        QueryTask.startQuery(task,mHttpMsgTag);
    }

    private void releaseCallBack() {

    }


    public void setHttpMsgTag(String mHttpMsgTag) {
        this.mHttpMsgTag = mHttpMsgTag;
    }

    public void clear() {
        releaseCallBack();
    }

    public void setVideoId(String videoId){
        mVideoId = videoId;
    }
}
