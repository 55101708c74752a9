/*
 * Holds one shared Random and uses it to decide whether a roll of hits out of total succeeds.
 */
package com.cmcm.util

import java.util.Random

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object RandomUtil {

    @JvmField
    val random = Random()

    /**
     * 指定几率，判断成功还是失败，默认几率为1000
     * 例如：
     * 5/1000的概率，传入(5)
     * 200/1000的概率，传入(200, 1000)
     */
    @JvmStatic
    @JvmOverloads
    fun rollChance(hits: Int, total: Int = 1000): Boolean {
        // A zero or negative total or hits always fails without drawing.
        if (total <= 0 || hits <= 0) {
            return false
        }
        // Hits at or above total always succeed; otherwise nextInt(total) gives 0..total-1, so
        // hits 5 with total 1000 passes on 5 of 1000 values.
        return hits >= total || random.nextInt(total) < hits
    }
}
