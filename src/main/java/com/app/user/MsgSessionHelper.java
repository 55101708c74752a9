/*
 * Groups outgoing session messages by tag and sends them together as a BatchHttpMessage. While a
 * tag is open between beginSession and commitSession, accept takes matching messages out of normal
 * sending and adds them to that tag's list. The list is flushed when it reaches eight messages,
 * and any remainder is flushed at commit. The map is guarded by this instance's lock, which both
 * the synchronized methods and accept use. Messages are held only while the batch switch is on and
 * the message allows waiting.
 */
package com.app.user;

import androidx.annotation.NonNull;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.common.http.MsgIdGenerator;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.http.BatchHttpMessage;
import com.app.user.account.SessionManager.BaseSessionHttpMsg2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Msg 请求会话管理类，按会话合并请求
 *
 */
public class MsgSessionHelper implements HttpManager.MsgFilter {

    private final static int MSG_BATCH_SIZE = 8; // 请求Msg 合并包大小

    public static final MsgSessionHelper INSTANCE = new MsgSessionHelper();

    /**
     * 请求Msg sessionTag 匹配合并包Msg
     */
    public Map<String, List<BaseSessionHttpMsg2>> sessionMsgMap = new HashMap<>();

    /**
     * The interceptor is registered only if the batch switch is on when INSTANCE is created.
     * accept checks the switch again for each message.
     */
    public MsgSessionHelper() {

        if (CommonsSDK.isBatchCloudSwitchOpen()) {
            HttpManager.getInstance().addFilter(this);
        }
    }

    public static MsgSessionHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 开始会话
     *
     * @param sessionTag 会话标签
     */
    public synchronized void beginSession(@NonNull String sessionTag) {
        if (!sessionMsgMap.containsKey(sessionTag)) {
            sessionMsgMap.put(sessionTag, new ArrayList<BaseSessionHttpMsg2>());
        }
    }

    /**
     * 提交会话，把缓存的请求发送出去
     *
     * @param sessionTag 会话标签
     */
    public synchronized void commitSession(@NonNull String sessionTag) {
        // Removing the tag after flushing closes the session, so later messages with this tag are
        // no longer captured by accept.
        if (sessionMsgMap.containsKey(sessionTag)) {
            List<BaseSessionHttpMsg2> msgList = sessionMsgMap.get(sessionTag);
            if (!msgList.isEmpty()) {
                flushBatch(msgList);
            }
            sessionMsgMap.remove(sessionTag);
        }
    }


    /**
     * Each message gets a fresh MsgIdGenerator id before it is wrapped into one BatchHttpMessage,
     * which is sent with priority 10. An empty list sends nothing.
     */
    public final void flushBatch(List<BaseSessionHttpMsg2> msgList) {
        if (!msgList.isEmpty()) {

            /// 重新提交前重新分配 MsgId
            for (BaseSessionHttpMsg2 msg2 : msgList) {
                int msgId = MsgIdGenerator.nextId();
                msg2.setId(msgId);
            }

            HttpMsg httpMsg = new BatchHttpMessage(false, msgList);
            httpMsg.setPriority(10);
            HttpManager.getInstance().send(httpMsg);
        }
    }

    @Override
    public boolean accept(HttpMsg httpMsg) {
        if (httpMsg == null) {
            return false;
        }

        if (!(httpMsg instanceof BaseSessionHttpMsg2)) {
            return false;
        }

        BaseSessionHttpMsg2 msg = (BaseSessionHttpMsg2) httpMsg;
        String sessionTag = msg.getSessionTag();
        if (!msg.canSessionWait()) {
            return false;
        }

        if (!CommonsSDK.isBatchCloudSwitchOpen()) {
            return false; // 不支持合并
        }

        synchronized (MsgSessionHelper.this) {
            if (sessionMsgMap.containsKey(sessionTag)) { // 命中会话Tag，需要进行会话合并处理
                List<BaseSessionHttpMsg2> msgList = sessionMsgMap.get(sessionTag);
                msgList.add(msg);

                // 达到可以合并的请求Msg 包大小，提交当前批次
                if (msgList.size() >= MSG_BATCH_SIZE) {
                    flushBatch(msgList);
                    msgList.clear();
                }
                return true;
            }
        }

        return false;
    }
}
