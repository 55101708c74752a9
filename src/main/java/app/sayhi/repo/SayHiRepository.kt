/*
 * Starts say-hi network calls and reports each result through the NetworkLiveData that the caller
 * passes in. Three of the calls build a request, attach the live data and hand the request to
 * HttpManager, so their results come from each request's own parsing. The state fetch instead
 * reuses the follow request and turns its callback into a ResponseContext.
 */
package app.sayhi.repo

import app.net.ResponseContext
import app.sayhi.request.NewUserListRequest
import app.sayhi.request.NewUserSayHiRequest
import app.sayhi.request.SayHiCallRequest
import app.user.follow.FollowHelper
import app.user.follow.ResponseCallback
import android.util.Pair
import com.app.common.http.HttpManager
import com.app.network.NetworkLiveData

/**
 * sayhi相关请求
 */
object SayHiRepository {

    /**
     * 向用户发送sayhi信息
     */
    fun sendNewUserSayHi(data: NetworkLiveData<ResponseContext>,
                         vid: String,
                         uid: String) {
        val msg = NewUserSayHiRequest(vid, uid)
        // Attaching the live data before sending lets the request deliver its parsed result to
        // this caller.
        msg.setNetworkLiveData(data)
        HttpManager.getInstance().send(msg)
    }


    /**
     * 获取sayhi state状态
     *
     */
    fun fetchSayHiState(data: NetworkLiveData<ResponseContext>,
                        vid: String?,
                        uid: String?,
                        following: Boolean) {
        // 前部分和关注一样
        FollowHelper.requestFollowWithType(uid, following, 0, 0, vid, SayHiCallback(uid, data))
    }

    /**
     * Maps the follow callback to a ResponseContext. Success gives code 1 with a Pair of the uid
     * and 1 when the cached flag is set, or 0 otherwise. Failure gives code 2 with no result
     * object.
     */
    private class SayHiCallback constructor(
            val uid: String?,
            val data: NetworkLiveData<ResponseContext>
    ) : ResponseCallback {
        override fun onSuccess(json: Any?, useCache: Boolean) {
            val responseContext = ResponseContext()
            responseContext.resultCode = 1
            responseContext.resultObj = Pair(uid, if (useCache) 1 else 0)
            data.postValue(responseContext)
        }

        override fun onFailure(json: Any?, useCache: Boolean) {
            val responseContext = ResponseContext()
            responseContext.resultCode = 2
            data.postValue(responseContext)
        }
    }


    /**
     * 拉取新用户sayhi列表
     */
    fun fetchNewUserList(data: NetworkLiveData<ResponseContext>,
                         vid: String, page: Int, pageSize: Int) {
        val msg = NewUserListRequest(vid, page, pageSize)
        msg.setNetworkLiveData(data)
        HttpManager.getInstance().send(msg)
    }

    fun sendSayHiCall(data: NetworkLiveData<ResponseContext>, vid: String){
        val msg = SayHiCallRequest(vid)
        msg.setNetworkLiveData(data)
        HttpManager.getInstance().send(msg)
    }
}
