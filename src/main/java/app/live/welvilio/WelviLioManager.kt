/*
 * Sends group-related requests through HttpManager, builds H5 page URLs from the current account's
 * country code, picks a background drawable per host, and parses group JSON into WelviLioInfo.
 * Each request method wraps the caller's Callback2 in a private ResultCallback adapter. Every
 * adapter logs the raw reply and treats only result 1 with the expected payload type as usable.
 * Otherwise it calls onError with the result code. The two join adapters also map the payload's
 * state field to localized messages, so success there needs both result 1 and state 1.
 */
package app.live.welvilio

import com.app.common.http.HttpManager
import com.app.live.uicommon.R
import com.app.util.LogUtils
import app.callback.Callback2
import app.config.ServerUrls
import com.app.common.runtime.ApplicationDelegate
import app.net.callback.ResultCallback
import com.app.user.account.AccountManager
import app.welvilio.request.ExitWelviLioRequest
import app.welvilio.request.ExitWelviLioRequest.ExitWelviLioResult
import app.welvilio.request.WelviLioInfo
import app.welvilio.request.WelviLioInfoRequest
import app.welvilio.request.WelviLioJoinListRequest
import app.welvilio.request.FansInfo
import app.welvilio.request.JoinWelviLioRequest
import app.welvilio.request.JoinWelviLioRequest.JoinWelviLioResult
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no fields; every method reads the shared singletons (HttpManager, AccountManager,
 * ServerUrls) at call time.
 */
object WelviLioManager {

    /**
     * 提供一个静态的格式化消息数量方法，可以格式化任何消息数量来源的消息显示
     */
    fun formatBadgeCount(integer: Int?): String {
        // Only 1 through 999 print as digits; null, 0, negatives and anything from 1000 up all
        // give "999+", e.g. 999 gives "999" and 1000 gives "999+".
        if (integer != null && integer > 0 && integer < 1000)
            return integer.toString()
        return "999+"
    }

    /*
    发送请求消息到服务器
     */
    fun requestJoinGroup(groupId: String?, listerner: Callback2<ExitWelviLioResult>) {
        // Sends an ExitWelviLioRequest for the group; JoinGroupCallback unwraps its
        // ExitWelviLioResult and reports state-based errors.
        val request = ExitWelviLioRequest(groupId, JoinGroupCallback(listerner))
        HttpManager.getInstance().send(request)
    }

    fun requestGroupInfoPage(uid: String, page: Int, count: Int, listerner: Callback2<WelviLioInfo>) {
        val request = WelviLioInfoRequest(uid, page, count, GroupInfoCallback(listerner))
        HttpManager.getInstance().send(request)
    }

    fun requestGroupInfo(uid: String, listerner: Callback2<WelviLioInfo>) {
        // Shortcut for the first page with three entries.
        requestGroupInfoPage(uid, 1, 3, listerner)
    }

    fun getFansPageUrl(groupId: String?): String {
        val baseUrl = ServerUrls.h5BaseUrl()
        val userSession = AccountManager.getInst()
        // The country code comes from the current account at call time; groupId is concatenated
        // as-is, so a null id becomes the text null.
        return "$baseUrl/app/fans/fans.html?country_code=" + userSession.currentAccount.countryCode + "&groupid=" + groupId
    }

    fun getFansDetailsUrl(): String {
        val baseUrl = ServerUrls.h5BaseUrl()
        val userSession = AccountManager.getInst()
        return "$baseUrl/app/fans/details.html?country_code=" + userSession.currentAccount.countryCode
    }

    fun getHostWelviLioUrl(hostId: String?): String {
        val baseUrl = ServerUrls.h5BaseUrl()
        val userSession = AccountManager.getInst()
        // Same base and country code as the fans page, keyed by host id instead of group id.
        return "$baseUrl/app/fans/index.html?country_code=" + userSession.currentAccount.countryCode + "&hostid=" + hostId
    }

    fun requestGroupList(page: Int, count: Int, listerner: Callback2<List<WelviLioInfo>>) {
        // page and count are forwarded unchanged; the list reaches the listener via
        // GroupListCallback.
        val request = WelviLioJoinListRequest(page, count, GroupListCallback(listerner))
        HttpManager.getInstance().send(request)
    }

    /**
     * 根据hostID判定应该用哪一个封面
     */
    fun getGroupBackground(hostID: String?): Int {
        if (hostID != null) {
            var hashCode = 0
            try {
                // Math.abs leaves Int.MIN_VALUE negative, but that value is divisible by 4, so its
                // index is still 0; every other hash gives an index in 0..3.
                hashCode = Math.abs(hostID.hashCode())
            } catch (e: Exception) {
            }
            // Example: a hash of 6 gives 6 % 4 = 2, the purple background.
            val index = hashCode % 4
            if (index == 0) {
                return R.drawable.fans_group_item_bg_red
            } else if (index == 1) {
                return R.drawable.fans_group_item_bg_green
            } else if (index == 2) {
                return R.drawable.fans_group_item_bg_purple
            } else if (index == 3) {
                return R.drawable.fans_group_item_bg_blue
            }
        }
        // Reached only for a null hostID, since the index above always lands in 0..3.
        return R.drawable.fans_group_item_bg_red
    }

    fun requestJoinWelviLio(anchorId: String?, vid: String?, listerner: Callback2<JoinWelviLioResult>) {
        // JoinWelviLioCallback also refreshes the account's gold from the reply before reporting
        // the outcome.
        val request = JoinWelviLioRequest(anchorId, vid, JoinWelviLioCallback(listerner))
        HttpManager.getInstance().send(request)
    }

    /**
     * Adapts the reply for one group's info to Callback2; with a null listener the reply does
     * nothing beyond the log line.
     */
    private class GroupInfoCallback(private val listener: Callback2<WelviLioInfo>?) : ResultCallback {
        override fun onResult(result: Int, objParam: Any?) {
            LogUtils.d("WelviLioLog", "on server result, result:$result, objParam:$objParam")
            // Success needs both result 1 and a WelviLioInfo payload; anything else is passed on
            // as an error with the raw result code.
            if (result == 1 && objParam != null && objParam is WelviLioInfo) {
                if (listener != null) {
                    listener.onSuccess(objParam)
                }
            } else {
                if (listener != null) {
                    // The message is empty, so callers only get the result code.
                    listener.onError(result, "")
                }
            }
        }

    }

    private class GroupListCallback(private val listener: Callback2<List<WelviLioInfo>>?) : ResultCallback {
        override fun onResult(result: Int, objParam: Any?) {
            LogUtils.d("WelviLioLog", "on server result, result:$result, objParam:$objParam")
            // Only the List type is checked here; elements are cast to WelviLioInfo without a
            // per-item check.
            if (result == 1 && objParam != null && objParam is List<*>) {
                if (listener != null) {
                    @Suppress("UNCHECKED_CAST")
                    listener.onSuccess(objParam as List<WelviLioInfo>)
                }
            } else {
                if (listener != null) {
                    listener.onError(result, "")
                }
            }
        }

    }

    /**
     * Maps one group JSON object to WelviLioInfo; missing string keys become empty strings via
     * optString and missing numbers become 0, so only a non-object entry in fansInfo makes it
     * throw.
     */
    @Throws(JSONException::class)
    fun parseWelviLioInfo(jo: JSONObject): WelviLioInfo {
        val welviLioInfo = WelviLioInfo()
        welviLioInfo.userId = jo.optString("userID")
        welviLioInfo.groupId = jo.optString("groupID")
        welviLioInfo.groupName = jo.optString("groupName")
        welviLioInfo.groupAvatar = jo.optString("groupAvatar")
        welviLioInfo.fansCount = jo.optInt("fansCount", 0)
        welviLioInfo.expirationDate = jo.optLong("expirationDate", 0)
        // joinState and renew are true only for exactly 1, e.g. a missing key or 2 yields false.
        welviLioInfo.joinState = jo.optInt("joinState", 0) == 1
        welviLioInfo.intimateValue = jo.optInt("intimateValue", 0)
        welviLioInfo.intimateRanking = jo.optInt("intimateRanking", 0)
        welviLioInfo.groupRank = jo.optInt("groupRank", 0)
        welviLioInfo.leftTime = jo.optLong("leftTime", 0)
        welviLioInfo.charmValue = jo.optInt("charmValue", 0)
        welviLioInfo.joinPrice = jo.optInt("joinPrice", 0)   //加入价格
        welviLioInfo.renew = jo.optInt("renew", 0) == 1
        welviLioInfo.setShowOff(jo.optInt("isshowoff", 1))
        val ja = jo.optJSONArray("fansInfo")
        if (null != ja && ja.length() > 0) {
            val fansInfos: MutableList<FansInfo> = ArrayList()
            for (i in 0 until ja.length()) {
                // getJSONObject throws JSONException for a non-object element, aborting the whole
                // parse rather than skipping that entry.
                val fo = ja.getJSONObject(i)
                val fansInfo = FansInfo()
                fansInfo.avatar = fo.optString("avatar")
                fansInfo.name = fo.optString("name")
                // optInt without a default yields 0 for a missing or non-numeric closeValue.
                fansInfo.closeValue = fo.optInt("closeValue")
                fansInfo.follow = fo.optInt("isFollow") == 1
                fansInfo.uid = fo.optString("uid")
                fansInfos.add(fansInfo)
            }
            welviLioInfo.fansInfo = fansInfos
        }
        return welviLioInfo
    }

    /**
     * For a reply with result 1 and an ExitWelviLioResult, success also needs state 1; any other
     * state is reported as the error code with the generic connect_failure text.
     */
    private class JoinGroupCallback(private val listener: Callback2<ExitWelviLioResult>?) : ResultCallback {
        /**
         * @param result 0-失败，1成功
         */
        override fun onResult(result: Int, objParam: Any?) {
            LogUtils.d("WelviLioLog", "on server result, result:$result, objParam:$objParam")
            if (result == 1 && objParam != null && objParam is ExitWelviLioResult) {
                if (listener != null) {
                    val state = objParam.state
                    if (state == 1) {
                        listener.onSuccess(objParam)
                    } else {
                        val application = ApplicationDelegate.getApplication()
                        // The error code here is the payload's state, not the transport result,
                        // which is always 1 on this path.
                        listener.onError(state, application.resources.getString(R.string.connect_failure))
                    }
                }
            } else {
                if (listener != null) {
                    val application = ApplicationDelegate.getApplication()
                    // On a non-1 result or a wrong payload type, the raw result code is passed
                    // instead.
                    listener.onError(result, application.resources.getString(R.string.connect_failure))
                }
            }
        }

    }

    /**
     * Like JoinGroupCallback, but gives specific join states their own messages.
     */
    private class JoinWelviLioCallback(private val listener: Callback2<JoinWelviLioResult>?) : ResultCallback {
        /**
         * @param result 0-失败，1成功
         */
        override fun onResult(result: Int, objParam: Any?) {
            LogUtils.d("WelviLioLog", "on server result, result:$result, objParam:$objParam")
            if (result == 1 && objParam != null && objParam is JoinWelviLioResult) {
                if (listener != null) {
                    // The gold balance is refreshed from leftCoin before the state is checked, so
                    // a rejected join such as state 0 still updates it; with a null listener this
                    // step is skipped.
                    AccountManager.getInst().refreshCurrentGold(objParam.leftCoin)
                    val state = objParam.state
                    if (state == 1) {
                        listener.onSuccess(objParam)
                    } else if (state == 0) {
                        val application = ApplicationDelegate.getApplication()
                        listener.onError(state, application.resources.getString(R.string.welvilio_join_coin_not_enough))
                    } else if (state == 1000) {
                        val application = ApplicationDelegate.getApplication()
                        listener.onError(state, application.resources.getString(R.string.fans_group_update))
                    } else if (state == 1001) {
                        val application = ApplicationDelegate.getApplication()
                        listener.onError(state, application.resources.getString(R.string.fans_group_close))
                    } else {
                        val application = ApplicationDelegate.getApplication()
                        listener.onError(state, application.resources.getString(R.string.connect_failure))
                    }
                }
            } else {
                if (listener != null) {
                    val application = ApplicationDelegate.getApplication()
                    listener.onError(result, application.resources.getString(R.string.connect_failure))
                }
            }
        }

    }
}
