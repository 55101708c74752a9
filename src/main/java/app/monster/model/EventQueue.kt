/*
 * Delivers queued events to a listener one at a time on the main thread. Each enqueue adds a token
 * and posts a dispatch, and a dispatch hands over at most one event while marking the queue busy.
 * The next event is delivered only after stop() clears the busy flag and posts another dispatch.
 * When a dispatch finds the queue empty and not busy, the listener gets onEmpty instead.
 */
package app.monster.model

import android.os.Handler
import android.os.Looper
import java.util.concurrent.LinkedBlockingQueue

class EventQueue {
    class Event
    interface Listener{
        fun onEvent(event: Event)
        fun onEmpty()
    }

    private val queue = LinkedBlockingQueue<Event>()
    private var listener: Listener? = null
    private var running = false
    private val lock = Object()
    private val handler = Handler(Looper.getMainLooper())


    fun enqueue(){
        synchronized(lock){
            queue.offer(Event())
        }
        dispatchNext()
    }

    fun setListener(listener: Listener){
        this.listener = listener
    }

    fun clear(){
        synchronized(lock){
            queue.clear()
        }
    }

    fun stop(){
        running = false
        dispatchNext()
    }

    fun dispatchNext(){
        handler.post(object:Runnable{
            override fun run() {
                var event: Event? = null
                synchronized(lock){
                    // While busy this dispatch does nothing, and the waiting event stays queued
                    // for the dispatch that stop() posts.
                    if (running){
                        return
                    }
                    event = queue.poll()
                    if (event == null){
                        listener?.onEmpty()
                        return
                    }
                    running = true
                }
                event?.let {
                    listener?.onEvent(it)
                }
            }
        })
    }
}
