/*
 * Runs a countdown for a record whose mStatus is 1. Each tick writes the remaining seconds back
 * into the record and passes it to the listener. recycle stops the timer.
 */
package com.app.game.monsterfighting

import com.app.util.LogUtils
import com.app.util.MyCountDownTimer

class InfoManager(var infoResult: InfoResult? = null, var listener: Listener? = null) {
    var mCountDownTimer: MyCountDownTimer? = null

    fun startCountDown() {
        val result = infoResult ?: return
        if (result.mStatus != 1) {
            return
        }
        // leftShowTime must be non-null here, or !! throws; a value of 90 gives the timer 90000
        // and 1000.
        val leftShowTime = result.leftShowTime!!
        if (leftShowTime > 0) {
            LogUtils.d("monster_log_tag", "开始倒计时，刷新直播间入口")
            // Cancelling first keeps a repeated call from leaving an older timer firing callbacks.
            mCountDownTimer?.cancel()
            mCountDownTimer = MyCountDownTimer(leftShowTime * 1000, 1000L)
            mCountDownTimer?.setCountDownListener(object : MyCountDownTimer.CountDownLitener{
                override fun onFinish() {
                    infoResult?.let {
                        if (it.mStatus == 1) {
                            it.leftShowTime = 0
                            listener?.onFinish2(it)
                        }
                    }
                }

                override fun onTick(l: Long) {
                    infoResult?.let {
                        if (it.mStatus == 1) {
                            // The division truncates, so 1999 becomes 1.
                            it.leftShowTime = l/1000
                            listener?.onTick2(it)
                        }
                    }
                }
            })
            mCountDownTimer?.start()
        }
    }

    fun recycle() {
        mCountDownTimer?.cancel()
        mCountDownTimer?.setCountDownListener(null)
    }

    interface Listener{
        fun onTick2(info: InfoResult)
        fun onFinish2(info: InfoResult)
    }
}
