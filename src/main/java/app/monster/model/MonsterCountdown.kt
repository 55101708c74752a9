/*
 * Runs a one-second countdown over a MonsterInfo's leftShowTime, writes the remaining whole
 * seconds back into that info, and reports each tick and the finish to the update listener.
 * start() cancels any earlier timer before creating a new one, and stop() cancels the timer and
 * detaches its listener.
 */
package app.monster.model

import com.app.util.LogUtils
import com.app.util.MyCountDownTimer

class MonsterCountdown(var info: MonsterInfo? = null, var listener: MonsterUpdateListener? = null) {

    var timer: MyCountDownTimer? = null

    fun stop() {
        timer?.cancel()
        timer?.setCountDownListener(null)
    }

    interface MonsterUpdateListener {
        fun onTick(info: MonsterInfo)
        fun onFinish(info: MonsterInfo)
    }

    fun start() {
        val info = info ?: return
        // When either check returns early, any timer that is already running is left untouched.
        if (info.status != 1) {
            return
        }
        if (info.leftShowTime <= 0) {
            return
        }
        val duration = info.leftShowTime
        LogUtils.d("monster_log_tag", "开始倒计时，刷新直播间入口")
        timer?.cancel()
        // leftShowTime is in seconds, so 90 becomes a 90000 ms timer that ticks every 1000 ms.
        timer = MyCountDownTimer(duration * 1000, 1000)
        timer?.setCountDownListener(object : MyCountDownTimer.CountDownLitener {
            override fun onFinish() {
                if (this@MonsterCountdown.info?.status != 1) {
                    return
                }
                this@MonsterCountdown.info?.leftShowTime = 0
                this@MonsterCountdown.info?.let {
                    listener?.onFinish(it)
                }

            }

            override fun onTick(millisUntilFinished: Long) {
                if (this@MonsterCountdown.info?.status != 1) {
                    return
                }
                // Integer division floors, so 45300 ms left stores 45. The callbacks read the
                // current info property, so a replaced info is the one that gets updated.
                this@MonsterCountdown.info?.leftShowTime = millisUntilFinished / 1000
                this@MonsterCountdown.info?.let {
                    listener?.onTick(it)
                }
            }
        })
        timer?.start()

    }
}
