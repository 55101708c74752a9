/*
 * Sends one batch analytics event carrying the given draw_act value each time reportDraw is
 * called.
 */
package app.monster.luckydraw

import analytics.EventBuilder
import analytics.event.BatchEvent

object LuckyDrawReporter {

    fun reportDraw(drawAct: Int) {
        val builder: EventBuilder = BatchEvent.createBatch("kewl_luckydraw_2020")
        builder.put("draw_act", drawAct)
        builder.report()
    }

}
