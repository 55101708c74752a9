/*
 * Builds the guard-fan page URLs and API requests. The page methods append the current account's
 * country code to a server URL and open it in an H5 activity. The data methods send string
 * parameters to apiBase endpoints through ParsedRequest.FACTORY. The parser lambda passed with
 * each request turns the response JSON into GuardInfos, PurchaseData, UnRenewData or a Boolean for
 * the callback.
 */
package com.app.user.guardin.message

import android.content.Context

import app.http.request.ParsedRequest
import app.http.request.ResultCallback
import app.config.ServerUrls
import app.user.session.UserSession

import com.app.common.http.HttpManager
import com.app.notification.ActivityAct

/** APIs for guard fan module. */
object GuardRequest {
    /**
     * Read on every access, so each URL uses whichever account is current when it is built.
     */
    private val countryCode: String
        get() = UserSession.getInstance().currentAccount.countryCode

    fun guardInfoPage(context: Context) {
        // Parameters are joined by plain concatenation: country code "US" gives fansRuleUrl() +
        // "?country_code=US&type=1".
        val url = ServerUrls.fansRuleUrl() + "?country_code=" + countryCode + "&type=1"
        ActivityAct.launchH5Activity(context, url, "")
    }

    /**
     * Opens the guard purchase page.
     */
    fun guardianPage(context: Context, uid: String, name: String) {
        val url = ServerUrls.guardNewUrl() + "?country_code=" + countryCode + "&uid=" + uid
        ActivityAct.launchH5ActivityForGuardPurchase(context, url, "", uid, name)
    }

    /**
     * Gets a page of the guarding list.
     */
    fun guardingList(page: Int, count: Int, callback: ResultCallback<in GuardInfos>) {
        // fetch builds and sends the request in one call, with page and count sent as decimal
        // strings.
        ParsedRequest.FACTORY.fetch(
            ServerUrls.apiBase() + "/newGuard/guardingList", { GuardInfos(it) }, callback,
            "page" to page.toString(),
            "count" to count.toString()
        )
    }

    /**
     * Purchases a guard.
     */
    fun purchase(userId: String, stageId: String, vid: String, renew: Boolean, callback: ResultCallback<in PurchaseData>) {
        // Parses the response into a PurchaseData whose state and leftCoin default to 0 when
        // absent.
        ParsedRequest.FACTORY.fetch(
            ServerUrls.apiBase() + "/newGuard/purchaseV2", { PurchaseData(it) }, callback,
            "userID" to userId,
            "stageID" to stageId,
            "vid" to vid,
            "renew" to if (renew) "1" else "0"
        )
    }

    /**
     * Gets a page of the guard rank list.
     */
    fun rankList(userId: String, page: Int, count: Int, callback: ResultCallback<in GuardInfos>) {
        // Delegates with a null tag and an empty vid.
        rankList(userId, null, "", page, count, callback)
    }

    /**
     * Gets a page of the guard rank list; the request is tagged and may be batched.
     */
    fun rankList(userId: String, tag: String?, vid: String, page: Int, count: Int, callback: ResultCallback<in GuardInfos>) {
        // Uses create rather than fetch so that the tag and the batch flag are set on the request
        // before HttpManager sends it.
        val req = ParsedRequest.FACTORY.create(
            ServerUrls.apiBase() + "/newGuard/rankList", { GuardInfos(it) }, callback,
            "vid" to vid,
            "userID" to userId,
            "page" to page.toString(),
            "count" to count.toString()
        )
        req.tag = tag
        req.setCanBatch(true)
        HttpManager.getInstance().send(req)
    }

    fun unRenew(userId: String, callback: ResultCallback<in UnRenewData>) {
        ParsedRequest.FACTORY.fetch(ServerUrls.apiBase() + "/newGuard/unRenew", { UnRenewData(it) }, callback, "userID" to userId)
    }

    fun stealth(userId: String, status: Boolean, callback: ResultCallback<in Boolean>) {
        // The result is true only when the response "status" is 1; tuid is the signed-in user and
        // userID is the target.
        ParsedRequest.FACTORY.fetch(
            ServerUrls.apiBase() + "/newGuard/stealth", { json -> json.optInt("status") == 1 }, callback,
            "tuid" to UserSession.getInstance().userId,
            "userID" to userId,
            "status" to if (status) "1" else "0")
    }
}
