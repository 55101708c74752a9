package app.gift2

import analytics.EventBuilder
import gift.model.GiftReport

/**
 * The gift panel's step reports (panel opened, gift chosen, send, send result, ...). Callers reach
 * it as `reporter`, `instance` and `INSTANCE`, and hand the steps' fields in their own types, so
 * the step form takes any value and sends it as text. A panel session (from [start] to [clear])
 * tags its steps with one key.
 */
object StatReporter {
    @JvmField
    val reporter: StatReporter = this

    @JvmField
    val instance: StatReporter = this

    private var sessionKey = ""

    /** Clicks are sent as type 1, impressions and sends as type 2. */
    @JvmStatic
    fun report(click: Boolean, show: Boolean, report: GiftReport) {
        val eb = EventBuilder.createBatchEvent("kewl_present")
        eb.putInt("present_type", if (click) 1 else if (show) 2 else 0)
        eb.putInt("present_step", report.presentStep)
        eb.putInt("present_num", report.presentNum)
        eb.putString("present_iscon", report.presentIsCon)
        eb.putString("present_key", report.presentKey)
        eb.putString("vid", report.vid)
        eb.putString("room_type", report.roomType)
        eb.putLong("anchor_level", report.anchorLevel)
        eb.putInt("gift_id", report.giftId)
        eb.putString("gift_value", report.giftValue ?: "")
        eb.putString("present_uid", report.presentUid ?: "")
        eb.putLong("present_user_level", report.presentUserLevel)
        eb.putInt("present_user_VIPlevel", report.presentUserVipLevel)
        eb.putString("balance", report.balance ?: "")
        eb.putInt("present_source", report.presentSource)
        eb.putInt("present_source_type", report.presentSourceType)
        eb.putInt("present_activity_id", report.presentActivityId)
        eb.putInt("present_new_pop_up", report.presentNewPopUp)
        eb.putString("present_to_uid", report.presentToUid)
        eb.putString("tab_index", report.tabIndex)
        eb.putString("country_code", report.countryCode)
        eb.putString("source", report.source)
        eb.putInt("page_index", report.pageIndex)
        eb.putInt("gift_type", report.giftType)
        eb.putString("screen", "${report.screenWidth}x${report.screenHeight}x${report.screenDepth}")
        eb.send()
    }

    /** The panel opens: a new session, then its first step. */
    fun start(likeId: Any?, result: Any?, source: Any?, donateType: Any?, scene: Any?, vId: Any?, vType: Any?,
              rightId: Any?, rewardType: Any?, randomLikeGift: Any?, txcode: Any?, url: Any?, taskId: Any?,
              challengeValue: Any?, broadcastSubType: Any?, pkId: Any?, itemId: Any?, itemType: Any?, current: Any?, total: Any?) {
        sessionKey = System.currentTimeMillis().toString()
        report(likeId, result, source, donateType, scene, vId, vType, rightId, rewardType, randomLikeGift, txcode, url,
                taskId, challengeValue, broadcastSubType, pkId, itemId, itemType, current, total)
    }

    fun report(likeId: Any?, result: Any?, source: Any?, donateType: Any?, scene: Any?, vId: Any?, vType: Any?,
               rightId: Any?, rewardType: Any?, randomLikeGift: Any?, txcode: Any?, url: Any?, taskId: Any?,
               challengeValue: Any?, broadcastSubType: Any?, pkId: Any?, itemId: Any?, itemType: Any?, current: Any?, total: Any?) {
        val values = arrayOf(likeId, result, source, donateType, scene, vId, vType, rightId, rewardType, randomLikeGift,
                txcode, url, taskId, challengeValue, broadcastSubType, pkId, itemId, itemType, current, total)
        val eb = EventBuilder.createBatchEvent("kewl_present_step")
        for (i in KEYS.indices) {
            eb.putString(KEYS[i], values[i]?.toString() ?: "")
        }
        eb.putString("present_key", sessionKey)
        eb.send()
    }

    fun reportGiftSend(likeId: Any?, result: Any?, source: Any?, donateType: Any?, scene: Any?, vId: Any?, vType: Any?,
                       rightId: Any?, rewardType: Any?, randomLikeGift: Any?, txcode: Any?, url: Any?, taskId: Any?,
                       challengeValue: Any?, broadcastSubType: Any?, pkId: Any?, itemId: Any?, itemType: Any?, current: Any?, total: Any?) =
        report(likeId, result, source, donateType, scene, vId, vType, rightId, rewardType, randomLikeGift, txcode, url,
                taskId, challengeValue, broadcastSubType, pkId, itemId, itemType, current, total)

    fun sendPacket(likeId: Any?, result: Any?, source: Any?, donateType: Any?, scene: Any?, vId: Any?, vType: Any?,
                   rightId: Any?, rewardType: Any?, randomLikeGift: Any?, txcode: Any?, url: Any?, taskId: Any?,
                   challengeValue: Any?, broadcastSubType: Any?, pkId: Any?, itemId: Any?, itemType: Any?, current: Any?, total: Any?) =
        report(likeId, result, source, donateType, scene, vId, vType, rightId, rewardType, randomLikeGift, txcode, url,
                taskId, challengeValue, broadcastSubType, pkId, itemId, itemType, current, total)

    /** The panel closes: its session ends. */
    fun clear() {
        sessionKey = ""
    }

    /** The step fields under the names `CommonInfoImpl.giftSendReport` gives them. */
    private val KEYS = arrayOf("like_id", "result", "source", "donate_type", "scene", "v_id", "v_type", "right_id",
            "reward_type", "random_like_gift", "txcode", "url", "task_id", "challenge_value", "broadcast_sub_type",
            "pk_id", "item_id", "item_type", "current", "total")
}
