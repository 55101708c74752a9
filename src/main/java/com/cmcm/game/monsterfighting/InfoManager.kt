/*
 * Runs a one-second countdown over an InfoResult's left_show_time and reports each tick and the
 * end to a Listener, writing the remaining seconds back into that result. startCountDown replaces
 * any running timer, and recycle stops the timer and drops its listener.
 */
package com.cmcm.game.monsterfighting

import com.cmcm.util.LogUtils
import com.cmcm.util.MyCountDownTimer

class InfoManager(var infoResult: InfoResult? = null, var listener: Listener? = null) {
    interface Listener {
        fun onCountdownFinish(result: InfoResult)

        fun onCountdownTick(result: InfoResult)
    }


    var mCountDownTimer: MyCountDownTimer? = null

    fun startCountDown() {
        // Only an active result (m_status 1) with time left starts a timer; otherwise the call
        // does nothing.
        if (null == infoResult || infoResult!!.m_status != 1) {
            return
        }
        val leftShowTime = infoResult!!.left_show_time
        if (leftShowTime <= 0) {
            return
        }
        val countDownInterval = 1000L
        LogUtils.d("monster_log_tag", "开始倒计时，刷新直播间入口")
        if (mCountDownTimer != null) {
            mCountDownTimer?.cancel()
        }
        // left_show_time is in seconds: 30 becomes 30000 ms, with a tick every 1000 ms.
        mCountDownTimer = MyCountDownTimer(leftShowTime * 1000, countDownInterval)
        mCountDownTimer!!.setListener(object : MyCountDownTimer.CountDownLitener {
            override fun onFinish() {
                if (null != infoResult && infoResult!!.m_status == 1) {
                    infoResult?.left_show_time = 0;
                    infoResult?.let {
                        listener?.onCountdownFinish(it)
                    }
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                // The status is checked again on each tick because infoResult is a var and can
                // change while the timer runs. Integer division rounds down, so 29500 ms left
                // stores 29.
                if (null != infoResult && infoResult!!.m_status == 1) {
                    infoResult?.left_show_time = millisUntilFinished / 1000
                    infoResult?.let {
                        listener?.onCountdownTick(it)
                    }
                }
            }
        })
        mCountDownTimer!!.start()
    }

    fun recycle(){
        mCountDownTimer?.cancel()
        mCountDownTimer?.setListener(null)
    }

}
