/*
 * Plays queued beat events one at a time on the main thread. enqueueBeat adds an event and posts a
 * dispatch. A dispatch hands the next event to onBeat and marks the queue busy, and later
 * dispatches do nothing until stop() clears that flag. When a dispatch finds the queue empty,
 * onTriggerAnim is called instead.
 */
package com.app.game.monsterfighting

import android.os.Handler
import android.os.Looper
import java.util.concurrent.LinkedBlockingQueue

/**
 * 打怪兽动画队列管理器
 */
class MonsterFightingQueue {

    private val queue = LinkedBlockingQueue<BeatEvent>()
    private val lock: Any = Any()
    private val baseHandler = Handler(Looper.getMainLooper())
    private var listener : OnTriggerAnimListener? = null

    private var isRunning = false

    interface OnTriggerAnimListener {
        fun onBeat(beat: BeatEvent?)
        fun onTriggerAnim()
    }

    class BeatEvent

    fun enqueueBeat() {
        synchronized(lock) {
            queue.offer(BeatEvent())
        }
        dispatchNext()
    }

    /**
     * Only drops waiting events; an event already handed to onBeat still keeps the queue busy
     * until stop() is called.
     */
    fun clear() {
        synchronized(lock) {
            queue.clear()
        }
    }

    fun stop() {
        isRunning = false
        dispatchNext()
    }

    private fun dispatchNext() {
        baseHandler.post {
            synchronized(lock) {
                // 上一个动画未结束时不取下一个
                if (isRunning) {
                    return@post
                }
                val beat = queue.poll()
                if (beat != null) {
                    isRunning = true
                    listener?.onBeat(beat)
                } else {
                    listener?.onTriggerAnim()
                }
            }
        }
    }


    fun setListener(listener: OnTriggerAnimListener) {
        this.listener = listener
    }

}
