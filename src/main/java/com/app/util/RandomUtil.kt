/*
 * Gives a random on/off switch that returns true with a chance of probability/total.
 */
package com.app.util

import java.util.Random

@Suppress("MemberVisibilityCanBePrivate", "unused")
object RandomUtil {

    private val random: Random = Random()

    /**
     * 指定概率的开关
     * @param probability 0 表示一定不出现，大于等于total表示一定出现
     * @param total 基数，默认1000
     */
    @JvmStatic
    @JvmOverloads
    fun probabilitySwitch(probability: Int, total: Int = 1000): Boolean {
        if (total <= 0 || probability <= 0) {
            return false
        }
        if (probability >= total) {
            return true
        }
        // nextInt(total) returns a value from 0 to total-1, so with total 1000 and probability 30
        // this is true about 30 times in 1000.
        return random.nextInt(total) < probability
    }

}
