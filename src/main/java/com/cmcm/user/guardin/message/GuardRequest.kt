/*
 * Builds guard-related pages and requests. Two H5 pages append the current account's country code,
 * a paged rank-list fetch is parsed into GuardInfos, and a purchase call is parsed into
 * PurchaseData. Each parse lambda hands the response to the model's JSON constructor, and the
 * result reaches the caller through the supplied ResultListener.
 */
package com.cmcm.user.guardin.message

import android.content.Context
import com.cm.common.http.HttpManager
import com.cmcm.kotlin.message.ResultListener
import com.cmcm.kotlin.message.SimpleMessage
import com.cmcm.live.utils.ServerAddressUtils
import com.cmcm.notification.ActivityAct
import com.cmcm.user.account.AccountManager

object GuardRequest {

  fun openGuardPage(context: Context) {
    ActivityAct.launchH5ActivityWithTitle(context, "${ServerAddressUtils.getFanRuleUrl()}?country_code=${getCountryCode()}&type=1", "")
  }

  /**
   * Shorthand for the full overload, with no tag and an empty vid.
   */
  fun loadRankList(userId: String, page: Int, count: Int, callback: ResultListener<in GuardInfos>) {
    loadRankList(userId, null, "", page, count, callback)
  }

  /**
   * Read fresh on every call from AccountManager's current account.
   */
  fun getCountryCode(): String {
    return AccountManager.getInstance().currentAccount.countryCode
  }

  fun openFansPage(context: Context, uid: String, name: String) {
    ActivityAct.launchPurchaseActivity(
        context,
        "${ServerAddressUtils.getGuardRulesUrl()}?country_code=${getCountryCode()}&uid=$uid",
        "",
        uid,
        name
    )
  }

  /**
   * Page and count go out as strings. Unlike purchaseGuard, the message is built first so that a
   * tag and a flag can be set on it before HttpManager sends it.
   */
  fun loadRankList(userId: String, tag: String?, vid: String, page: Int, count: Int, callback: ResultListener<in GuardInfos>) {
    val message = SimpleMessage.createMessage(
        "${ServerAddressUtils.getServerBaseUrl()}/newGuard/rankList",
        { GuardInfos(it) },
        callback,
        "vid" to vid,
        "userID" to userId,
        "page" to page.toString(),
        "count" to count.toString()
    )
    message.setTag(tag)
    message.setFlag(true)
    HttpManager.getInstance().sendRequest(message)
  }

  /**
   * renew is sent as "1" or "0", matching the convention GuardFansInfo uses when parsing, where 1
   * means true.
   */
  fun purchaseGuard(userId: String, stageId: String, vid: String, renew: Boolean, callback: ResultListener<in PurchaseData>) {
    SimpleMessage.sendMessage(
        "${ServerAddressUtils.getServerBaseUrl()}/newGuard/purchaseV2",
        { PurchaseData(it) },
        callback,
        "userID" to userId,
        "stageID" to stageId,
        "vid" to vid,
        "renew" to (if (renew) { "1" } else { "0" })
    )
  }
}
