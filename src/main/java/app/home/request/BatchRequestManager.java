/*
 * Collects session messages that may wait, queues them per session tag, and sends them together as
 * one batch message through HttpManager. The constructor registers the singleton as an HttpManager
 * filter only when batching is enabled. After that, accept() claims each waitable
 * BaseSessionHttpMsg whose tag was first added with registerSession. A claimed message stays in
 * its tag's list until eight have gathered or unregisterSession is called. flushPending then gives
 * each message a fresh id and sends them as one batch. The shared map is guarded by the instance
 * lock.
 */
package app.home.request;

import androidx.annotation.NonNull;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.live.utils.CommonsSDK;

import app.http.net.RequestIdGenerator;
import app.batch.BatchHttpMessage;
import app.user.session.SessionManager.BaseSessionHttpMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatchRequestManager implements HttpManager.MsgFilter {
    public static final BatchRequestManager instance = new BatchRequestManager();
    /**
     * Maps a session tag to its queued messages. A tag present here, even with an empty list, is
     * what lets accept() claim messages for it.
     */
    public Map<String, List<BaseSessionHttpMsg>> pendingRequests = new HashMap<>();

    public static BatchRequestManager getInstance() {
        return instance;
    }

    public BatchRequestManager() {
        if (CommonsSDK.isBatchEnabled()) {
            HttpManager.getInstance().addFilter(this);
        }
    }

    @Override
    public boolean accept(HttpMsg msg) {
        // Only a waitable session message whose tag is registered yields true. Every other case,
        // including batching being turned off after startup, falls through to false.
        if (msg != null && msg instanceof BaseSessionHttpMsg) {
            BaseSessionHttpMsg sessionMsg = (BaseSessionHttpMsg) msg;
            String sessionTag = sessionMsg.getSessionTag();
            if (sessionMsg.canSessionWait()) {
                if (!CommonsSDK.isBatchEnabled()) {
                    return false;
                }
                synchronized (this) {
                    if (pendingRequests.containsKey(sessionTag)) {
                        List<BaseSessionHttpMsg> requests = pendingRequests.get(sessionTag);
                        requests.add(sessionMsg);
                        // Send the batch as soon as 8 requests are queued.
                        if (requests.size() >= 8) {
                            flushPending(requests);
                            requests.clear();
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public synchronized void registerSession(@NonNull String sessionTag) {
        if (!pendingRequests.containsKey(sessionTag)) {
            pendingRequests.put(sessionTag, new ArrayList<>());
        }
    }

    public synchronized void unregisterSession(@NonNull String sessionTag) {
        if (pendingRequests.containsKey(sessionTag)) {
            List<BaseSessionHttpMsg> requests = pendingRequests.get(sessionTag);
            if (!requests.isEmpty()) {
                flushPending(requests);
            }
            pendingRequests.remove(sessionTag);
        }
    }

    public final void flushPending(List<BaseSessionHttpMsg> requests) {
        if (!requests.isEmpty()) {
            for (BaseSessionHttpMsg request : requests) {
                request.setId(RequestIdGenerator.nextId());
            }
            HttpMsg batchMsg = new BatchHttpMessage(false, requests);
            batchMsg.setPriority(10);
            HttpManager.getInstance().send(batchMsg);
        }
    }
}
