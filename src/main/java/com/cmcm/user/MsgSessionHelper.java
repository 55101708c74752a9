/*
 * Holds back batch-tagged session HTTP messages and sends them in groups. If batch checking is
 * enabled when the singleton is built, it registers as an HttpManager interceptor. intercept then
 * takes each batch-tagged message whose tag was opened by addTag, appends it to that tag's list,
 * and sends the list as one BatchHttpMessage once it holds 8. Callers open a tag with addTag
 * before such messages go out, and call flushTag to send what is left and close the tag; access to
 * the tags map goes through this object's lock.
 */
package com.cmcm.user;

import androidx.annotation.NonNull;

import com.cm.common.http.HttpManager;
import com.cm.common.http.HttpMsg;
import com.cm.common.http.MsgIdGenerator;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.http.BatchHttpMessage;
import com.cmcm.user.account.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgSessionHelper implements HttpManager.HttpMsgInterceptor {
    public static final MsgSessionHelper ourInstance = new MsgSessionHelper();

    public static MsgSessionHelper getInstance() {
        return ourInstance;
    }

    /**
     * Gives each message a fresh id, wraps them in one BatchHttpMessage at priority 10 and sends
     * it; an empty list sends nothing.
     */
    public final void sendBatch(List<SessionManager.BaseSessionHttpMsg2> msgs) {
        if (!msgs.isEmpty()) {
            for (SessionManager.BaseSessionHttpMsg2 msg : msgs) {
                msg.setId(MsgIdGenerator.generateId());
            }
            HttpMsg batchMsg = new BatchHttpMessage(false, msgs);
            batchMsg.setPriority(10);

            HttpManager.getInstance().send(batchMsg);
        }
    }

    public Map<String, List<SessionManager.BaseSessionHttpMsg2>> tags;

    public MsgSessionHelper() {
        tags = new HashMap<>();

        if (CommonsSDK.isBatchCheckEnabled()) {
            HttpManager.getInstance().addInterceptor(this);
        }
    }

    /**
     * An already open tag keeps its pending list.
     */
    public synchronized void addTag(@NonNull String tag) {
        if (!tags.containsKey(tag)) {
            tags.put(tag, new ArrayList<>());
        }
    }

    /**
     * Sends any pending messages and removes the tag, so later messages with that tag are no
     * longer held back; an unknown tag does nothing.
     */
    public synchronized void flushTag(@NonNull String tag) {
        if (tags.containsKey(tag)) {
            List<SessionManager.BaseSessionHttpMsg2> msgs = tags.get(tag);
            if (!msgs.isEmpty()) {
                sendBatch(msgs);
            }
            tags.remove(tag);
        }
    }

    /**
     * Returns true only when the message was added to an open tag's list. Messages of other types,
     * messages that are not batch-tagged or whose tag is not open, and any call while batch
     * checking is off all return false.
     */
    @Override
    public boolean intercept(HttpMsg httpMsg) {
        boolean res = false;

        if (httpMsg != null && httpMsg instanceof SessionManager.BaseSessionHttpMsg2) {
            SessionManager.BaseSessionHttpMsg2 sessionMsg = (SessionManager.BaseSessionHttpMsg2) httpMsg;
            String tag = sessionMsg.getTag();
            if (sessionMsg.isBatchTagged()) {
                if (!CommonsSDK.isBatchCheckEnabled()) {
                    return false;
                }

                synchronized (this) {
                    if (tags.containsKey(tag)) {
                        res = true;
                        List<SessionManager.BaseSessionHttpMsg2> msgs = tags.get(tag);
                        msgs.add(sessionMsg);
                        // At 8 pending messages the list is sent and cleared, so an open tag holds
                        // at most 7 messages between calls.
                        if (msgs.size() >= 8) {
                            sendBatch(msgs);
                            msgs.clear();
                        }
                    }
                }
            }
        }

        return res;
    }
}
