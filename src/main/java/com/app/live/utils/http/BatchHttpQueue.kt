/*
 * Takes requests from the shared queue and, when the cloud switch allows it, merges the head
 * request with up to seven later queued requests of the same batchType into one BatchHttpMsg. poll
 * removes the head through the parent queue, scans the rest of the queue for batchable peers,
 * deletes them by id and wraps them with the head through createBatchMsg. isBatchable decides
 * which requests may join a batch, and canWait uses isBatchWaitable to report true only for a
 * short queue whose head may wait.
 */
package com.app.live.utils.http

import android.util.Log
import com.app.common.http.DefaultHttpQueue
import com.app.common.http.HttpMsg
import com.app.common.http.MsgIdGenerator
import com.app.live.utils.CommonsSDK
import com.app.user.account.SessionManager.BaseSessionHttpMsg2

/**
 * 打包请求队列
 */
class BatchHttpQueue : DefaultHttpQueue(){

    companion object{
        const val MAX_BATCH_SIZE = 8
    }

    /**
     * The size is read before the head is removed, so a size of 1 means the head was the only
     * request and there is nothing to merge it with.
     */
    override fun poll(): HttpMsg? {
        val size = size()
        log("batch poll: $size")
        val msg = super.poll()
        if(msg != null){
            if(size <= 1){
                return msg
            }
            if(!CommonsSDK.isBatchCloudSwitchOpen()){
                return msg
            }
            //不处理非session请求
            if(!isBatchable(msg)){
                return msg
            }
            log("start batch msgid: ${msg.id} priority: ${msg.priority}")
            val batchSessionHttpMsgs = mutableListOf<HttpMsg>()
            // 打包剩下的可打包请求
            val iterator = queue.iterator()
            while (iterator.hasNext()){
                val next = iterator.next()
                // 非session请求不打包
                if(!isBatchable(next)){
                    continue
                }

                //只合并相同batchType的请求
                val nextBatchType = (next as BaseSessionHttpMsg2).batchType
                val msgBatchType = (msg as BaseSessionHttpMsg2).batchType
                if(nextBatchType != msgBatchType){
                    continue
                }

                //打包请求剩下可以打包的
                batchSessionHttpMsgs.add(next)
                // Stops at seven peers, so the batch never exceeds MAX_BATCH_SIZE once the head is
                // added; e.g. with nine matching peers queued, only the first seven are taken.
                if (batchSessionHttpMsgs.size >= MAX_BATCH_SIZE - 1) {
                    break
                }
                //如果已经达到了MAX_BATCH_SIZE，直接返回打包请求
            }

            log("batch size: ${batchSessionHttpMsgs.size + 1}")
            if(batchSessionHttpMsgs.isEmpty()){
                return msg
            }

            //把batchSessionHttpMsgs都删除掉
            batchSessionHttpMsgs.forEach {
                remove(it.id)
            }
            log("after queue size: ${size()}")
            // The head is added last, so the batch lists the peers in queue order, followed by the
            // polled request.
            batchSessionHttpMsgs.add(msg)
            return createBatchMsg(batchSessionHttpMsgs, size)
        }
        return null
    }

    fun createBatchMsg(msgs: List<HttpMsg>, queueSize: Int): HttpMsg{
        val list = ArrayList<BaseSessionHttpMsg2>(msgs.size)
        for(msg in msgs){
            list.add(msg as BaseSessionHttpMsg2)
        }
        return BatchHttpMsg(false, list).apply {
            setQueueSize(queueSize)
            id = MsgIdGenerator.nextId()
        }
    }

    override fun canWait(): Boolean {
        //打包等待开关
        if(!CommonsSDK.isBatchWaitSwitchOpen()){
            return false
        }
        if (size() < 4) {
            val peek = this.queue.peek()
            if(peek != null && isBatchWaitable(peek)){
                return true
            }
        }
        return false
    }

    fun isBatchable(msg: HttpMsg): Boolean{
        if (msg is BaseSessionHttpMsg2 && msg.isCanBatch) {
            if (msg.batchRetry >= 0) {
                return true
            }
        }
        return false
    }

    //在等待队列里面就判断是否可以打包
    fun isBatchWaitable(msg: HttpMsg): Boolean{
        if(isBatchable(msg) && (msg as BaseSessionHttpMsg2).isCanWait){
            return true
        }
        return false
    }

    fun log(msg: String){
        Log.d("HttpQueue", msg)
    }
}
