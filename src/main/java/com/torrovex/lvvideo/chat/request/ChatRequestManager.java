/*
 * Entry point for the chat module's live-room requests: each method builds one HTTP message and
 * hands it to the shared HttpManager, or passes chat-record downloads to ChatRecordManager, and
 * returns without waiting. Results come back through callback objects, most of them built with
 * this manager so they can report back to it.
 */
package com.torrovex.lvvideo.chat.request;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.live.utils.ServerAddressUtils;
import com.torrovex.lvvideo.chat.request.param.KCoinInfoMessage;
import com.torrovex.lvvideo.chat.request.param.RequestIconList;
import com.torrovex.lvvideo.chat.request.param.RequestReportPraise;
import com.torrovex.lvvideo.chat.util.ChatRecordManager;

import com.torrovex.lvvideo.chat.request.callback.ChatRecordCallback;
import com.torrovex.lvvideo.chat.request.callback.ChatRecordTagCallback;
import com.torrovex.lvvideo.chat.request.callback.IconListCallback;
import com.torrovex.lvvideo.chat.request.callback.PraiseReportCallback;
import com.torrovex.lvvideo.chat.request.callback.HostCurrencyCallback;

/**
 * 这里放置chat模块的直播请求
 *
 */
public class ChatRequestManager {

    /**
     * Computed once when the class is initialized, so it keeps the host that URL_HOST_API()
     * returned at that moment, while getPraiseMsgCountUrl() rebuilds the same path on each call.
     */
    public static final String PRAISE_MSG_COUNT_URL;

    static {
        PRAISE_MSG_COUNT_URL = ServerAddressUtils.URL_HOST_API() + "/message/praisemsgcount";
    }

    public ChatRequestManager() {
    }

    public String mCachedTag = null;

    /**
     * Holder idiom: INSTANCE is created on the first getInstance() call, and JVM class
     * initialization makes that creation happen only once, even across threads.
     */
    private static class InstanceHolder {
        public static ChatRequestManager INSTANCE = new ChatRequestManager();

    }

    public static String getVideoSortUsersUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/contribution/getVideoSortUsers";
    }

    public static String getPraiseMsgCountUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/message/praisemsgcount";
    }

    public static ChatRequestManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 刷新贡献榜
     *
     * @param hostid
     * @param vid
     * @param programmeId
     * @param callback
     */
    public boolean requestVideoSortUsers(String hostid, String vid, int programmeId, AsyncActionCallback callback, String tag) {
        // The caller's callback is wrapped in an IconListCallback together with this manager, so
        // the response passes through that wrapper first.
        RequestIconList msg = new RequestIconList(getVideoSortUsersUrl(), hostid, vid, programmeId,
                new IconListCallback(this, callback));
        msg.setTag(tag);
        msg.setCanBatch(true);
        HttpManager.getInstance().send(msg);

        // Always true; the outcome arrives only through the callback.
        return true;
    }

    /**
     * 上报点赞数
     *
     * @param hostid
     * @param vid
     */
    public boolean reportPraise(String hostid, String vid, String userId, int count) {
        // There is no caller callback here: the response goes only to PraiseReportCallback.
        RequestReportPraise msg = new RequestReportPraise(getPraiseMsgCountUrl(), hostid, vid, userId, count,
                new PraiseReportCallback(this));
        HttpManager.getInstance().send(msg);
        return true;
    }

    public void requestHostCurrency(String hostId, String vid, AsyncActionCallback cb) {
        HttpMsg msg = new KCoinInfoMessage(hostId, vid, cb);
        HttpManager.getInstance().send(msg);
    }

    // 直播消息记录
    public void loadChatRecords(String userId, String vid) {
        ChatRecordManager.getInstance().downloadChatRecord(userId, vid, new ChatRecordCallback(this));
    }

    public void loadChatRecordsByTag(String userId, String vid, String tag) {
        ChatRecordManager.getInstance().downloadRecordFile(userId, vid, tag, new ChatRecordTagCallback(this));
    }

    public boolean requestHostCurrencyByTag(String hostId, String vid, String tag) {
        // hostId becomes the "hostid" form field and is also given to the callback, so the caller
        // receives nothing directly.
        HttpMsg msg = new KCoinInfoMessage(hostId, vid, new HostCurrencyCallback(this, hostId));
        msg.setTag(tag);
        HttpManager.getInstance().send(msg);
        return true;
    }

}
