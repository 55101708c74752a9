/*
 * A priority message queue that, when polled, merges queued batchable session messages into one
 * BatchHttpMessage. poll takes the head, then scans the rest of the queue for batchable messages
 * with the same batchType. It removes up to seven of them and wraps them with the head through
 * buildBatch. isPaused lets dispatch wait for more messages while fewer than four are queued and
 * the head may wait.
 */
package app.batch

import app.http.net.PriorityMsgQueue
import app.http.net.RequestIdGenerator
import com.app.common.http.HttpMsg
import com.app.live.utils.CommonsSDK
import app.user.session.SessionManager

class BatchQueue : PriorityMsgQueue() {
    override fun isPaused(): Boolean {
        if (!CommonsSDK.isBatchWaitEnabled()) return false
        // For example, with batch-wait enabled, a size of 3 and a head that can batch, has
        // batchRetry >= 0 and can wait, the queue pauses. At size 4 it never pauses.
        return if (size() < 4) isBatchableNow(priorityQueue.peek()) else false
    }

    fun buildBatch(msgs: List<HttpMsg?>, batchIndex: Int): HttpMsg {
        val msgs2 = ArrayList<SessionManager.BaseSessionHttpMsg>(msgs.size)
        for (msg in msgs) {
            // The cast throws if any element is not a BaseSessionHttpMsg. poll only passes
            // messages that passed isBatchable, which checks this type.
            msgs2.add(msg as SessionManager.BaseSessionHttpMsg)
        }
        val batchHttpMessage = BatchHttpMessage(false, msgs2)
        batchHttpMessage.batchIndex = batchIndex
        // The merged message gets a fresh id from RequestIdGenerator, separate from its members'
        // ids.
        batchHttpMessage.setId(RequestIdGenerator.nextId())
        return batchHttpMessage
    }

    fun isBatchable(msg: HttpMsg?): Boolean {
        if (msg is SessionManager.BaseSessionHttpMsg) {
            val msg2 = msg
            // A negative batchRetry excludes a message from batching even when isCanBatch is true.
            if (msg2.isCanBatch && msg2.batchRetry >= 0) {
                return true
            }
        }
        return false
    }

    fun isBatchableNow(msg: HttpMsg?): Boolean {
        if (msg is SessionManager.BaseSessionHttpMsg) {
            val msg2 = msg
            // This adds the isCanWait condition to isBatchable. Only isPaused uses it.
            if (msg2.isCanBatch && msg2.batchRetry >= 0 && msg2.isCanWait) {
                return true
            }
        }
        return false
    }

    override fun poll(): HttpMsg? {
        // The size is taken before super.poll, so it counts the head. A value of 1 or less means
        // the head was alone.
        val queueSize = size()
        log3("batch poll: $queueSize")
        val msg = super.poll()
        if (msg != null) {
            if (queueSize <= 1) {
                return msg
            }
            if (!CommonsSDK.isBatchEnabled()) {
                return msg
            }
            if (!isBatchable(msg)) {
                return msg
            }
            log3("start batch msgid: " + msg.getId() + " priority: " + msg.priority)
            // Collect up to 7 more queued messages of the same batch type
            val batchMsgs = ArrayList<HttpMsg?>()
            val msgIt: Iterator<HttpMsg?> = priorityQueue!!.iterator()
            while (msgIt.hasNext()) {
                val m2 = msgIt.next()
                if (!isBatchable(m2)) continue
                val m2Type = (m2 as SessionManager.BaseSessionHttpMsg).batchType
                if (m2Type != (msg as SessionManager.BaseSessionHttpMsg).batchType) {
                    continue
                }
                batchMsgs.add(m2)
                // Seven collected messages plus the head caps a batch at eight messages.
                if (batchMsgs.size >= 7) {
                    break
                }
            }
            log3("batch size: " + (batchMsgs.size + 1))
            if (batchMsgs.isEmpty()) {
                return msg
            }
            for (batchMsg in batchMsgs) {
                // Messages are removed by id only after the iteration ends, so the queue is not
                // changed while it is being iterated.
                remove(batchMsg!!.getId())
            }
            log3("after queue size: " + size())
            // The head is appended last, so it is the final element handed to buildBatch.
            batchMsgs.add(msg)
            // For example, a queue of 10 with three same-type batchable others yields a batch of
            // four with batchIndex 10.
            return buildBatch(batchMsgs, queueSize)
        }
        return null
    }

    private fun log3(log: String) {
        // Logging is disabled
    }
}
