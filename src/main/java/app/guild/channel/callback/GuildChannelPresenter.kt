/*
 * Drives guild-channel room switching for one live room, on both the host and the audience side.
 * init registers the presenter on the message bus and creates a main-looper handler, and it runs
 * from the constructor. Pushed GuildChannelMsgContent arrives in onEventMainThread: a positive
 * expireTime shows advance tips, and zero carries out the leave or enter. bindVideoInfo parses the
 * room's union info and starts a randomized countdown. When that countdown ends, fetchNextLive
 * asks the server for the next room, and handleNextInfo either restarts the countdown or makes
 * playVideo post a delayed switch. destroy unregisters, drops the listener and clears the timer
 * and pending posts, so nothing may reach getView afterwards.
 */
package app.guild.channel.callback

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.chatroom.LiveStatistics
import app.config.ServerUrls
import app.context.AppState
import app.guild.channel.NextVideoInfo
import app.guild.channel.UnionInfo
import app.net.callback.ResultCallback
import app.user.session.SessionManager.BaseSessionHttpMsg
import app.user.session.UserSession
import com.app.common.http.HttpManager
import com.app.live.activity.VideoDataInfo
import com.app.livesdk.R
import com.app.util.CountDownTimerUtil
import com.torrovex.video.chat.guild.GuildChannelMsgContent
import event.bus.core.MessageBus as EventCenter
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * 直播间主播状态变化回调处理
 */
class GuildChannelPresenter(listener: GuildChannelListener?,
                            private val isHost: Boolean, vid: String?, uid: String?, uname: String?) {
    /**
     * Held weakly so the presenter does not keep the listener alive; destroy clears and nulls it.
     */
    private var viewRef: WeakReference<GuildChannelListener>? = WeakReference(listener)
    /**
     * Either the room bound through bindVideoInfo or the target room built by playVideo;
     * nextVideoTask hands over whatever it holds when it runs.
     */
    private var videoInfo: VideoDataInfo? = null
    /**
     * Parsed from the bound room's unionRoom; while null, fetchNextLive sends nothing, otherwise
     * its unionId, index and date go into the request.
     */
    private var channelInfo : UnionInfo? = null
    /**
     * 主播 uname, 用于提示文案
     */
    private var hostName: String = uname ?: ""
    /**
     * Current room ids, replaced on each bindVideoInfo and sent as vid and live_uid in the
     * next-live query.
     */
    private var vid: String = vid ?: ""
    private var uid: String = uid ?: ""

    /**
     * Every delayed tip, switch and network result goes through this handler, so destroy can drop
     * them all in one call.
     */
    private var handler: Handler? = null
    private var countDownTimer: CountDownTimerUtil? = null

    /**
     * 防止重复显示切换直播间提示
     */
    private var switchTipPending = false
    /**
     * Registers as soon as the presenter is built; the isRegistered check in init prevents a
     * second registration if init is called again.
     */
    init {
        init()
    }

    fun init() {
        if (!EventCenter.getDefault().isRegistered(this)) {
            EventCenter.getDefault().register(this)
        }
        handler = Handler(Looper.getMainLooper())
    }

    fun destroy() {
        if (EventCenter.getDefault().isRegistered(this)) {
            EventCenter.getDefault().unregister(this)
        }
        viewRef?.clear()
        viewRef = null
        cancelCountdown()
        // Passing null removes every pending runnable and message, including nextVideoTask and the
        // delayed audience tip.
        handler?.removeCallbacksAndMessages(null)
    }

    fun cancelCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * The cast requires a live listener, which is why the network callback checks viewRef before
     * using the view.
     */
    fun getView(): GuildChannelListener =
            viewRef?.get() as GuildChannelListener


    /**
     * 订阅频道状态变化
     */
    fun onEventMainThread(msg: GuildChannelMsgContent?) {
        // Null messages are dropped; a negative expireTime matches neither branch and is ignored.
        msg ?: return
        msg.apply {
            if (expireTime == 0) {
                // 倒计时结束
                handleLeaveMessage(this)
            } else if(expireTime > 0) {
                // 开始准备提示
                handleReadyTip(this)
            }
        }
    }

    fun handleReadyTip(msg: GuildChannelMsgContent?) {
        msg ?: return
        // Type 1 is the host leaving and type 2 the host entering; expireTime is divided by 60
        // with integer division, so 150 shows as 2 and 59 as 0.
        if (msg.type == 1) {
            // 主播离开消息
            if (isHost) {
                getView().onGuildChannelDialog(AppState.getApplication().getString(R.string.guild_room_host_ready_leave_tip, msg.expireTime / 60))
            } else {
                getView().onGuildChannelNotification(AppState.getApplication().getString(R.string.guild_room_audience_ready_tip, hostName, msg.expireTime / 60, msg.name))
            }
        } else if (msg.type == 2) {
            // For an entering host, only the host side gets a tip, but statistics are still
            // uploaded below.
            if (isHost) {
                // 进入消息
                getView().onGuildChannelDialog(AppState.getApplication().getString(R.string.guild_room_host_ready_come_tip, msg.expireTime / 60))
            }
        }
        // Runs for every non-null message, whatever its type.
        LiveStatistics.uploadContent(msg)
    }

    fun handleLeaveMessage(msg: GuildChannelMsgContent?) {
        msg ?: return
        // A pushed leave or enter replaces the polling countdown and allows the next bindVideoInfo
        // to show the switch tip again.
        switchTipPending = false
        cancelCountdown()
        // 离开消息
        if (msg.type == 1) {
            // 主播, 提示: 准备离开消息
            if (isHost) {
                getView().onGuildChannelDialog(AppState.getApplication().getString(R.string.guild_room_host_leaving_tip))
            } else {
                // 访客直接跳转
                playVideo(msg.vid, msg.cover, msg.randomSecond.toLong())
            }
        } else if (msg.type == 2) {
            if (isHost) {
                getView().onGuildChannelDialog(AppState.getApplication().getString(R.string.guild_room_host_coming_tip))
            } else {
                // 观众端 提示, 主播进入频道直播, 下次返回即可找到房间
                videoInfo?.apply {
                    // The notice JSON is written in two places, through setUnionRoom and into the
                    // proxy's inner JSON under union_room, before reload.
                    var json = buildNoticeJson(msg)
                    setUnionRoom(json)

                    proxy?.getInnerJSONObject()?.put("union_room", json)
                    videoInfo = reload()
                }
                getView().onGuildChannelManagerNotice()
                getView().onGuildChannelNotification(AppState.getApplication().getString(R.string.guild_room_audience_switch_tip, msg.name))
            }
        }
        LiveStatistics.uploadContent(msg)
    }

    /**
     * 观众端延迟 retainTime 秒后切换到 vid 对应的直播间
     */
    fun playVideo(vid: String?, cover: String?, retainTime: Long) {
        // An empty or null vid returns before removeCallbacks, so an already scheduled switch
        // stays in place.
        if (TextUtils.isEmpty(vid)) return
        // Cancels an earlier pending switch, so only the most recent target is played.
        handler?.removeCallbacks(nextVideoTask)
        videoInfo = VideoDataInfo("").apply {
            proxy.access_vid(vid, 2)
            proxy.access_videocapture(cover, 2)
            reload()
        }
        // 延迟 retainTime 秒后切换到下一个直播间
        handler?.postDelayed(nextVideoTask, retainTime * 1000)
    }

    /**
     * 切换到下一个直播间
     */
    private val nextVideoTask: Runnable = object : Runnable {
        // Runs on the main looper and passes videoInfo as it is at run time.
        override fun run() {
            getView().onGuildChannelNextVideo(videoInfo)
        }
    }

    /**
     * 绑定直播间数据, 开启获取下次直播的倒计时
     */
    fun bindVideoInfo(info: VideoDataInfo?) {
        // A null room leaves all existing state unchanged.
        info ?: return
        videoInfo = info
        vid = info.vid ?: ""
        uid = info.userId ?: ""
        hostName = info.uname ?: ""
        channelInfo = UnionInfo.parseUnionInfo(info.unionRoom)
        // With no union info the value is -1, so startCountdown returns and polling never starts.
        startCountdown(channelInfo?.expire ?: -1)
        // The audience tip is shown at most once until handleLeaveMessage or handleNextInfo with
        // expire 0 resets the flag, and it reads hostName 1500 ms later.
        if (!isHost && !switchTipPending && channelInfo != null) {
            switchTipPending = true
            handler?.postDelayed(object : Runnable {
                override fun run() {
                    getView().onGuildChannelNotification(AppState.getApplication().getString(R.string.guild_room_audience_switch_tip, hostName))
                }
            }, 1500)
        }
    }

    /**
     * 开始倒计时, 结束后请求下次直播信息
     */
    fun startCountdown(l: Long) {
        // A negative value means no countdown; zero still waits out the random delay.
        if (l < 0) return
        cancelCountdown()
        // 添加 5~10 秒随机延迟
        var delay = (5 + Math.random() * 5).toLong()
        // onTick is empty, so only onFinish matters; cancelCountdown above keeps one timer at a
        // time.
        countDownTimer = object : CountDownTimerUtil((l + delay) * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }
            override fun onFinish() {
                fetchNextLive()
            }
        }.start()
    }

    /**
     * 请求下次直播信息
     */
    fun fetchNextLive() {
        channelInfo?.let {
            val tuid =UserSession.getInstance().userId
            val request = NextLiveRequest(tuid, vid, uid, it.unionId, it.index, it.date)
            request.setCallback(object : ResultCallback {
                override fun onResult(rc: Int, obj: Any?) {
                    // The result is posted to the main looper; it is dropped if the listener is
                    // gone, rc is not checked, and anything other than a NextVideoInfo is ignored.
                    handler?.post(object : Runnable {
                        override fun run() {
                            if (viewRef?.get() == null) return
                            (obj as? NextVideoInfo)?.let {
                                handleNextInfo(it)
                            }
                        }
                    })
                }
            })
            HttpManager.getInstance().send(request)
        }
    }


    /**
     * 请求下次直播信息, data 中包含 next_vid 和 expire 字段
     */
    class NextLiveRequest(private val tuid: String, private val vid: String?,
                          private val liveUid: String?, private val unionId: String?,
                          private val index: String?, private val date: String?)
        : BaseSessionHttpMsg(true) {

        override fun getBaseUrl(): String? {
            return ServerUrls.apiBase() + "/unionLive/nextlive"
        }

        /**
         * Null fields are sent as empty strings, so every key is always present in the query.
         */
        override fun getGetTextParam(): MutableMap<String, String>? {
            val map = HashMap<String, String>()
            map["tuid"] = tuid
            map["vid"] = vid ?: ""
            map["live_uid"] = liveUid ?: ""
            map["union_id"] = unionId ?: ""
            map["index"] = index ?: ""
            map["date"] = date ?: ""
            return map
        }

        override fun getPostTextParam(): String? {
            return null
        }

        /**
         * Only a status string of "200" sets a result object and returns 1; other statuses, or a
         * missing data field that makes JSONObject("") throw, end at 2.
         */
        override fun onRawResultContent(content: String): Int {
            try {
                val jsonObject = JSONObject(content)
                val status = jsonObject.optString("status")
                if (status == "200") {
                    val obj = NextVideoInfo.parse(jsonObject.optString("data"))
                    setResultObject(obj)
                    return 1
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return 2
        }
    }

    /**
     * 处理下次直播信息: expire 为 0 时切播, 大于 0 时重新倒计时
     */
    fun handleNextInfo(info: NextVideoInfo?) {
        info ?: return
        // Expire 0 switches at once, a positive value restarts polling with the random delay
        // added, and a negative value stops polling.
        if (info.expire == 0) {
            switchTipPending = false
            // vid 为空时不切播
            if (!TextUtils.isEmpty(info.nextVid)) {
                playVideo(info.nextVid, "", 0)
            }
        } else if (info.expire > 0) {
            startCountdown(info.expire.toLong())
        }
    }

    /**
     * date is always empty and expire comes from menuTime; with a null msg, org.json drops the
     * expire key instead of storing null.
     */
    fun buildNoticeJson(msg: GuildChannelMsgContent?): String {
        var json = JSONObject()
        json.put("vid", msg?.vid ?: "")
        json.put("union_id", msg?.unionId ?: "")
        json.put("date", "")
        json.put("expire", msg?.menuTime)
        // 1 only when adminUids is present and contains the current user id; otherwise 0.
        json.put("is_admin", if ((msg?.adminUids?.indexOf(UserSession.getInstance().userId) ?: -1) == -1) 0 else 1)
        return json.toString()
    }

}
