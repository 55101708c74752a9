/*
 * Sends the lucky-fentetra info, play and top-list requests, binding each one to a
 * NetworkLiveData, and caches the last info LiveData under two keys. requestInfo replays the
 * cached value instead of sending when the keys match and that LiveData already holds a value. The
 * play and top-list requests always go to the network.
 */
package app.monster.request

import android.text.TextUtils
import app.net.ResponseContext
import app.fentetra.request.LuckyFentetraInfoRequest
import app.fentetra.request.LuckyFentetraPlayRequest
import app.fentetra.request.LuckyFentetraTopListRequest
import com.app.common.http.HttpManager
import com.app.network.NetworkLiveData

object MonsterRequestManager {

    var cachedActId: String? = ""
    var cachedUid: String? = ""
    var cachedLiveData: NetworkLiveData<ResponseContext>? = null

    /**
     * A mismatch or an empty stored key records the new keys, clears the old LiveData's value and
     * returns false, so the first call after clearCache always misses.
     */
    fun checkCache(actId: String?, uid: String?): Boolean {
        if (TextUtils.isEmpty(cachedActId) || TextUtils.isEmpty(cachedUid) || cachedActId != actId || cachedUid != uid) {
            cachedActId = actId
            cachedUid = uid
            cachedLiveData?.value = null
            return false
        }
        return cachedLiveData?.value != null
    }

    fun clearCache() {
        if (cachedLiveData != null) {
            cachedLiveData = null
        }
        cachedActId = ""
        cachedUid = ""
    }

    fun requestInfo(liveData: NetworkLiveData<ResponseContext>?, uid: String?, rid: String?, plateId: String?) {
        // The keys checked are rid and plateId, not uid. On a miss the caller's LiveData becomes
        // the cache, so the value it later receives serves the next matching call.
        if (checkCache(rid, plateId)) {
            cachedLiveData?.value?.let {
                liveData?.setValue(it)
            }
            return
        }
        val result = LuckyFentetraInfoRequest(uid ?: "", rid ?: "", plateId ?: "")
        cachedLiveData = liveData
        result.setNetworkLiveData(liveData)
        HttpManager.getInstance().send(result)
    }

    fun requestWithExtras(data: NetworkLiveData<ResponseContext>?, uid: String?, rid: String?, resourceId: String?, num: String?, plateId: String?) {
        val result = LuckyFentetraPlayRequest(uid ?: "", rid ?: "", resourceId ?: "", num ?: "", plateId ?: "")
        result.setNetworkLiveData(data)
        HttpManager.getInstance().send(result)
    }

    fun requestExtra(data: NetworkLiveData<ResponseContext>?, uid: String?, rid: String?, plateId: String?) {
        val result = LuckyFentetraTopListRequest(uid ?: "", rid ?: "", plateId ?: "")
        result.setNetworkLiveData(data)
        HttpManager.getInstance().send(result)
    }


}
