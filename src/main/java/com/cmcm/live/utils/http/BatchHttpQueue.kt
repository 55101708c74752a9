/*
 * Queue that merges pending session messages into one batch message when polled. poll takes the
 * head and, if other messages were waiting, batch checking is on and the head is batchable,
 * collects up to seven more batchable messages with the same batchType. It removes them from the
 * queue and wraps them with the head into a BatchHttpMessage. shouldWaitForBatch returns true
 * while fewer than four messages are queued and the head is ready to batch.
 */
package com.cmcm.live.utils.http

import android.util.Log
import com.cm.common.http.DefaultHttpQueue
import com.cm.common.http.HttpMsg
import com.cm.common.http.MsgIdGenerator
import com.cmcm.live.utils.CommonsSDK
import com.cmcm.user.account.SessionManager

class BatchHttpQueue : DefaultHttpQueue() {

    companion object

    private fun log(msg: String) {
        Log.d("HttpQueue", msg)
    }
    fun isBatchable(msg: HttpMsg): Boolean {
        if (msg is SessionManager.BaseSessionHttpMsg2) {
            if (msg.isCanBatch && msg.maxRetry >= 0) {
                return true
            }
        }

        return false
    }

    override fun shouldWaitForBatch(): Boolean {
        if (!CommonsSDK.isCloudFeatureEnabled()) {
            return false
        }
        return size() < 4 && queue.peek()?.let { isBatchReady(it) } == true
    }

    fun isBatchReady(msg: HttpMsg): Boolean {
        if (msg is SessionManager.BaseSessionHttpMsg2) {
            // Unlike isBatchable, this also requires isRetryable, so shouldWaitForBatch returns
            // true only when the head can also be retried.
            if (msg.isCanBatch && msg.maxRetry >= 0 && msg.isRetryable()) {
                return true
            }
        }

        return false
    }

    fun createBatchMessage(arr: List<HttpMsg>, batchIndex:Int): HttpMsg {
        val batchMessage = BatchHttpMessage(false, arr.map {
            it as SessionManager.BaseSessionHttpMsg2
        })
        batchMessage.batchIndex = batchIndex
        batchMessage.setId(MsgIdGenerator.generateId())
        return batchMessage
    }

    override fun poll(): HttpMsg? {
        val beforeSize = size()
        log("batch poll: ${beforeSize}")
        val msg = super.poll()
        if (msg != null) {
            // beforeSize includes the head, so a value of 1 means there is nothing else to merge.
            if (beforeSize <= 1) {
                return msg
            }
            if (!CommonsSDK.isBatchCheckEnabled()) {
                return msg
            }
            if (isBatchable(msg)) {
                log("start batch msgid: ${msg.id} priority: ${msg.priority}")
                //fetch next
                val arr = ArrayList<HttpMsg>(7)
                // The head has already been polled out, so this loop only sees the other messages;
                // stopping at seven caps a batch at eight messages.
                for (httpMsg in queue) {
                    if (isBatchable(httpMsg) && (httpMsg as SessionManager.BaseSessionHttpMsg2).batchType == (msg as SessionManager.BaseSessionHttpMsg2).batchType) {
                        arr.add(httpMsg)
                        if (arr.size >= 7) {
                            break
                        }
                    }
                }
                log("batch size: ${arr.size + 1}")
                if (arr.isEmpty()) {
                    return msg
                }
                // Removal by id happens after the loop, so the queue is not changed while it is
                // being iterated.
                arr.forEach {
                    remove(it.id)
                }
                log("after queue size: ${size()}")
                // The head goes last in the list, and batchIndex receives the size before polling,
                // e.g. 5 when the head and four others were waiting.
                arr.add(msg)
                return createBatchMessage(arr, beforeSize)
            } else {
                return msg
            }
        } else {
            return null
        }
    }
}
