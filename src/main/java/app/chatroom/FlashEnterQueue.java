/*
 * Serialises join-chatroom messages so the listener receives one at a time. enqueue filters out
 * repeated uids and the effects 0, 2010 and 2020, then stores the rest in the queue. dispatchNext
 * hands over the head only while busy is false, and sets busy as it does so. Only reset clears
 * busy, so the consumer must call reset after each delivered message or the queue stays stalled.
 */
package app.chatroom;

import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.live.immsgmodel.JoinChatroomMsgContent;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

public class FlashEnterQueue {
    public boolean busy = false;
    public LinkedBlockingQueue<JoinChatroomMsgContent> queue = new LinkedBlockingQueue<>();
    public Object lock = new Object();

    /**
     * Filled in enqueue and not emptied by clear, so a uid that was queued once is rejected for
     * the life of this object, even if clear removed its message before delivery.
     */
    public Set<String> seenUids = new HashSet<>();

    public void enqueue(JoinChatroomMsgContent msgContent) {
        if(msgContent.getJoinEffect() == 2501 || msgContent.getJoinEffect() == 2506 || msgContent.getJoinEffect() == 2502 || msgContent.getJoinEffect() == 2503) {
            KewlLiveLogger.log("FlashEnterMgr:addMessage uid: " + msgContent.getUid() + " has shown " + seenUids.contains(msgContent.getUid()) + " not star " + !"1".equalsIgnoreCase(msgContent.star_is_verified));
        }

        // Rejected messages still call dispatchNext, so an item that is already waiting can go
        // out.
        if(seenUids.contains(msgContent.getUid())
                || msgContent.getJoinEffect() == 0
                || msgContent.getJoinEffect() == 2010
                || msgContent.getJoinEffect() == 2020) {
            /*
            该主播已经显示过，或者为无效主题的入场消息
             */
            dispatchNext();
            return;
        }

        seenUids.add(msgContent.getUid());

        synchronized (lock) {
            queue.offer(msgContent);
        }

        dispatchNext();
    }

    public Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void clear() {
        synchronized (lock){
            if(queue != null)
                queue.clear();
        }
    }

    public void reset() {
        busy = false;
        dispatchNext();
    }

    public final void dispatchNext() {
        JoinChatroomMsgContent item;

        synchronized (lock) {
            /* 系统正忙 */
            if(busy) {
                return;
            }

            item = queue.poll();

            /* 队列为空 */
            if (item == null) {
                return;
            }

            /* 正忙 */
            busy = true;
        }

        /* 激活监听者 */
        if(item != null && listener != null) {
            // Runs outside the lock on whichever thread called enqueue or reset; with no listener
            // set, the polled item is dropped while busy stays true.
            listener.onMessage(item);
        }
    }

    public interface Listener {
        void onMessage(JoinChatroomMsgContent item);
    }
}
