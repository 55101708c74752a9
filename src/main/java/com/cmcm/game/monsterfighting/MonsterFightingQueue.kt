/*
 * Queues beat events from any thread and delivers them on the main thread to a single
 * OnTriggerAnimListener. enqueueBeat adds an event and posts a dispatch. Each dispatch sends at
 * most one event to onBeat, or calls onTriggerAnim when the queue is empty. The running flag keeps
 * dispatches from overlapping, and setListener has to be called before events can be delivered.
 */
package com.cmcm.game.monsterfighting

import android.os.Handler
import android.os.Looper
import java.util.concurrent.LinkedBlockingQueue

class MonsterFightingQueue {
    /**
     * Bound to the main looper, so every listener callback runs on the UI thread.
     */
    private var mBaseHandler = Handler(Looper.getMainLooper())
    private var mQueue: LinkedBlockingQueue<BeatEvent>? = LinkedBlockingQueue()
    private var lock = Object()
    /**
     * Read and written only inside runnables posted to the main handler, except in stop(). It
     * stops a second dispatch from starting while one is in progress.
     */
    private var running: Boolean = false

    private var mListener: OnTriggerAnimListener? = null

    fun enqueueBeat() {
        synchronized(lock) {
            mQueue?.offer(BeatEvent())
        }
        scheduleDispatch()
    }

    /**
     * Clears the running flag and posts a dispatch. If the queue is empty at that point, the
     * dispatch calls onTriggerAnim.
     */
    fun stop() {
        running = false
        scheduleDispatch()
    }

    class BeatEvent()


    fun scheduleDispatch() {
        mBaseHandler.post({
            if (mListener == null) {
                stop()
                return@post
            }
            if (running) {
                return@post
            }
            running = true
            // The poll is done outside the lock, but LinkedBlockingQueue is itself thread-safe.
            val event = mQueue?.poll()
            // An empty queue is read as the end of a run of beats, and that is the moment the
            // listener is told to play its animation.
            if (event == null) {
                running = false
                mListener?.onTriggerAnim()
                return@post
            }
            mListener?.onBeat(event)

            if (mQueue?.size == 0) {
                running = false
            } else {
                scheduleDispatch()
            }
        })
    }

    /**
     * Drops pending beats without notifying the listener.
     */
    fun clear() {
        synchronized(lock) {
            mQueue?.clear()

        }
    }

    fun setListener(listener:OnTriggerAnimListener) {
        this.mListener = listener
    }


    interface OnTriggerAnimListener {
        fun onBeat(beatEvent: BeatEvent?)
        fun onTriggerAnim()
    }
}
