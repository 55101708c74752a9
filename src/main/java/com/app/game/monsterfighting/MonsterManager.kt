/*
 * Builds and maintains the floating entry views for monster-fighting activities. onInfoListResult
 * wraps each MonsterInfo in a MonsterCountdown, downloads that activity's zip into a folder named
 * by the MD5 of its URL, and then posts message 1 so the entry view is inflated on the main looper
 * and handed to the float host. Countdown ticks, refresh messages and status-change messages then
 * find those views by actId through the host's slot 16 and rebind them from the MonsterInfo held
 * in infoList. Clicks, weapon purchases and status changes are reported through MonsterListener,
 * and release stops the countdowns and drops pending work.
 */
package com.app.game.monsterfighting

import android.app.Activity
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import app.net.callback.ResultCallback
import app.context.AppState
import app.download.DownloadInfo
import app.download.DownloadListener
import app.download.DownloadRequest
import app.download.DownloadUtil
import com.app.common.http.HttpManager
import com.app.common.util.MD5Util
import com.app.game.vidcon.ActivityCountDownView
import com.app.live.utils.CommonsSDK
import com.app.livesdk.R
import com.app.user.account.AccountManager
import com.app.user.login.view.dialog.LoginGuideDialog
import com.app.util.LogUtils
import com.app.view.FrescoImageWarpper
import com.app.view.utils.ActivityData
import com.ralviria.recordlib.service.util.KewlLiveLogger
import com.torrovex.lvvideo.chat.msgcontent.MonsterRefreshMsgContent
import com.torrovex.lvvideo.chat.msgcontent.MonsterStatusChangeMsgContent
import app.live.chat.ui.callback.ActivityCallback
import app.monster.model.ChooseWeaponRequest
import app.monster.model.MonsterCountdown
import app.monster.model.MonsterInfo
import app.monster.model.MonsterToastConfig
import app.monster.model.Weapon
import java.io.File

class MonsterManager(val activityId: String) : MonsterCountdown.MonsterUpdateListener {

    /**
     * Callbacks through which this manager hands UI decisions, such as top-up prompts, weapon
     * dialogs, skill toasts, loading state and defeat, to its owner; every call is optional
     * because listener may be null.
     */
    interface MonsterListener {
        fun onGoldInsufficient()
        fun onEnterMonster(info: MonsterInfo)
        fun onSkillShown(config: MonsterToastConfig?)
        fun onRequestWeapon(result: String, weapon: Weapon?, info: MonsterInfo)
        fun onMonsterDefeated()
        fun onLoadingChanged(b: Boolean)
        fun onAlreadyActive()
        fun onWeaponSelected(result:String?)
    }

    companion object {
        /**
         * Treats l as seconds and splits it into hours, minutes and seconds. For example, 3725
         * becomes 3725000 ms, which gives hour 1, minute (3725000-3600000)/60000 = 2 and second
         * (125000-120000)/1000 = 5.
         */
        fun formatCountdown(l: Long): String{
            val temp = l * 1000
            val hour = temp / 3600000
            val minute = (temp - hour * 3600000) / 60000
            val second = (temp - hour * 3600000 - minute * 60000) /1000
            return ActivityCountDownView.formatCountDown(hour, minute, second)
        }

        /**
         * Resolves fileName inside the resource folder of info's zipUrl, where the unzipped
         * activity assets are expected to live.
         */
        fun getOutputFile(fileName: String, info: MonsterInfo?): File {
            return File("${getResourceDir(info?.zipUrl)}${File.separator}${""}${File.separator}${fileName}")
        }

        /**
         * Builds the name as preString + name + ".webp" inside the same resource folder used by
         * the other path helpers.
         */
        fun getWebpFile(preString: String, name: String?, info: MonsterInfo?): File{
            val fileName = "${preString}${name}.webp"
            return File("${getResourceDir(info?.zipUrl)}${File.separator}${File.separator}${fileName}")
        }

        fun getFileUri(fileName: String, info: MonsterInfo?): String? {
            return Uri.fromFile(File("${getResourceDir(info?.zipUrl)}${File.separator}${""}${File.separator}${fileName}"))?.toString()
        }

        /**
         * Like getFileUri, but the file name is preString + name + fileType, so bindViewHolder can
         * pick an image per resTag, such as "entrance" + tag + ".png".
         */
        fun getFileUriByType(preString: String, name: String, info: MonsterInfo?, fileType: String): String? {
            val fileName = "${preString}${name}${fileType}"
            return Uri.fromFile(File("${getResourceDir(info?.zipUrl)}${File.separator}${File.separator}${fileName}"))?.toString()
        }

        /**
         * Hashing the URL gives each distinct zip URL its own folder under the shared download
         * directory, so a changed URL points to a new, empty folder and triggers a fresh download.
         */
        fun getResourceDir(zipUrl: String?): String{
            val zipMd5 = MD5Util.getMD5String(zipUrl)//用关键字+ zipMd5 作为对应id的资源根目录
            return "${DownloadUtil.getInstance().getDownloadDirectory("monsterFightingRes", true)}${File.separator}${zipMd5}"
        }
    }

    /**
     * Set to true only when a click enters a status-1 monster; onStatusChangeMessage shows the
     * status-2 skill toast only while this is true.
     */
    var isWeaponChosen = false
    var listener: MonsterListener? = null
    var floatViewHost: ActivityCallback? = null
    /**
     * When true, a click on a status-1 entry reports onAlreadyActive, and autoShowWeaponDialog
     * opens nothing.
     */
    var isActive = false //真正进入红颜御兽的状态
    /**
     * One countdown per activity from the latest info result; the list is replaced wholesale on
     * each new result, and click and message handlers look entries up here by actId.
     */
    val infoList = ArrayList<MonsterCountdown>()
    /**
     * Message 1 carries an MonsterCountdown, whose view is inflated and handed to the float host on the
     * main looper. 16 is the slot key that getChildViews(16) and displayState also use, so the
     * three must stay equal.
     */
    private val handler: Handler? = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    // msg.obj is the MonsterCountdown passed by downloadResources, which returns
                    // early when info or its zipUrl is missing, so info is non-null here.
                    val info = msg.obj as MonsterCountdown
                    val view = inflateEnterView(info)
                    floatViewHost?.showActivityData(
                        ActivityData(
                            view,
                            info.info!!.showTime,
                            info.info!!.sort,
                            16,
                            info.info!!.actId
                        )
                    )
                }
            }
        }
    }

    /**
     * Tick updates are forced, so an active entry changes only its countdown text (see
     * bindViewHolder).
     */
    override fun onTick(msg: MonsterInfo) =
        refreshEnterViews(msg, true)

    /**
     * A finished countdown goes through the non-forced path, so the whole entry is rebound from
     * the current status.
     */
    override fun onFinish(msg: MonsterInfo) =
        refreshEnterViews(msg, false)

    /**
     * Each view in host slot 16 is expected to wrap an inflated entry view as its first child,
     * with that child's tag holding the EnterViewHolder. Only holders whose actId matches info are
     * rebound, so several activities can share the slot.
     */
    fun refreshEnterViews(info: MonsterInfo?, forceUpdate:Boolean) {
        val childViews = floatViewHost?.getChildViews(16)
        if (childViews == null || childViews.isEmpty() || info == null)
            return
        for (childView in childViews) {
            val parView = childView as ViewGroup
            if (parView.childCount >= 1) {
                val child = parView.getChildAt(0)
                if (child != null && child.tag is EnterViewHolder) {
                    val holder = child.tag as EnterViewHolder
                    if (info.actId?.equals(holder.actId)!!) {
                        bindViewHolder(info, holder, forceUpdate)
                    } else
                        LogUtils.d("monster_log_tag", "!info.equals(holder.infoManager?.infoResult)")
                } else
                    LogUtils.d("monster_log_tag", "childView == null || !(childView.tag is EnterViewHolder)")
            }
        }
    }

    fun bindViewHolder(b: MonsterInfo?, enterHolder: EnterViewHolder, forceUpdate:Boolean) {
        if (b == null)
            return
        // Forced refreshes come from the countdown tick (onTick). For an active monster only the
        // countdown text changes, and the icon, progress and click handler stay as last bound. A forced refresh
        // with any other status falls through to a full rebind.
        if(forceUpdate && b.status == 1){
            enterHolder.rankView?.text = formatCountdown(b.leftShowTime)
            return
        }
        if(!forceUpdate)
            LogUtils.d("monster_log_tag", "bindViewHolder, 刷新入口view，info:${b.toString()}")
        // Storing actId on the holder is what lets refreshEnterViews and the click handler match
        // this view back to its infoList entry.
        enterHolder.actId = b.actId
        if (b.status == 1) {
            enterHolder.rankView?.visibility = View.VISIBLE
            enterHolder.rankView?.text = formatCountdown(b.leftShowTime)
            enterHolder.iconView?.displayImage(getFileUriByType("entrance", b.resTag.orEmpty(), b, ".png"), 0)
        } else {
            enterHolder.rankView?.visibility = View.GONE
            enterHolder.iconView?.displayImage(getFileUri("entrancenormal.png", b), 0)
        }

        // Progress is an integer percentage of what is left. For example, 37 left of 150 gives
        // 3700/150 = 24. A zero or negative total hides the whole progress block and also avoids
        // dividing by zero.
        if (b.volumeTotal > 0) {
            enterHolder.progressLayout?.visibility = View.VISIBLE
            enterHolder.progressBar?.progress =
                b.volumeLeft.toInt() * 100 / b.volumeTotal.toInt()
            enterHolder.progressBar?.max = 100
            enterHolder.valueView?.text =
                "${b.volumeLeft.toString()}/${b.volumeTotal.toString()}"
        } else {
            enterHolder.progressLayout?.visibility = View.GONE
        }

        // The holder is read back from the clicked view's tag, and status is read from the live
        // infoList entry rather than from b, so a click uses the latest status even if the view
        // was last bound earlier. Every infoList entry with a matching actId is handled, because
        // the loop does not break.
        enterHolder.rootView?.setOnClickListener {
            val holder = it.tag as EnterViewHolder
            for (info in infoList) {
                if (info.info?.actId?.equals(holder.actId)!!) {
                    when (info.info?.status) {
                        1 -> {
                            if (isActive) {
                                listener?.onAlreadyActive()
                            } else {
                                listener?.onEnterMonster(info = info.info!!)
                                isWeaponChosen = true
                            }
                        }
                        // Status 2 and 3 both open the activity's h5Url through onWeaponSelected;
                        // onStatusChangeMessage stores a status-3 message as 2, so both lead here.
                        2, 3 -> {
                            listener?.onWeaponSelected(info.info?.gameConfig?.h5Url)
                        }
                        else -> {

                        }
                    }
                }
            }
        }
    }


    /**
     * Gold is checked only when the weapon has a gold price. The account's gold string is parsed
     * as a double and an empty string counts as 0, so "120.5" against a cost of 100 passes, while
     * 99 against 100 shows the top-up prompt and stops.
     */
    fun chooseWeapon(activity: Activity, tag: String, weapon: Weapon?, infoResult: MonsterInfo) {
        if(weapon?.gold != null){
            var mails = 0.0
            if (!TextUtils.isEmpty(AccountManager.getInst().accountInfo.gold)) {
                mails = AccountManager.getInst().accountInfo.gold.toDouble()
            }
            val cost = weapon.gold?.toLong() ?: return

            if (mails >= cost.toInt()) { //金币充足
            } else {
                listener?.onGoldInsufficient() //弹出充值提示
                return
            }
        }

        // Visitor accounts get the login guide and no request is sent, so onLoadingChanged(true)
        // is never raised for them.
        val user = AccountManager.getInst()
        if (user.isVisitorMode) {
            LoginGuideDialog.showLoginGuide(activity, "")
            return
        }

        // Loading is switched on before sending, and the callback always posts loading off to the
        // main looper, whether the result was success or failure.
        listener?.onLoadingChanged(true)
        HttpManager.getInstance().send(
            ChooseWeaponRequest(
                activityId,
                infoResult.actId,
                AccountManager.getInst().uid,
                weapon?.weaponId,
                infoResult.monsterId,
                object : ResultCallback {
                    override fun onResult(result: Int, msg: Any?) {
                        // Only result 1 with a String payload counts as success; any other outcome
                        // is logged and no onRequestWeapon callback is made.
                        if (result == 1 && msg is String) {
                            listener?.onRequestWeapon(msg, weapon, infoResult)
                        } else {
                            KewlLiveLogger.log("choose weapon fail, result" + result + ", info:" + msg)
                        }
                        handler?.post {
                            listener?.onLoadingChanged(false)
                        }
                    }
                }
            ).apply{this.tag = tag}
        )
    }

    /**
     * Inflates the entry layout with no parent, stores an EnterViewHolder as the root's tag so
     * refreshes and clicks can find it, binds it fully, and only then starts the countdown, so the
     * first tick already has a view to update.
     */
    fun inflateEnterView(b: MonsterCountdown?): View {
        val container = LayoutInflater.from(AppState.application).inflate(R.layout.monster_enter_layout, null)
        val iconView = container?.findViewById<View>(R.id.monster_enter_icon) as FrescoImageWarpper
        val rankView = container?.findViewById<View>(R.id.monster_enter_rank) as TextView
        val progressLayout = container?.findViewById<View>(R.id.monster_enter_progress_layout) as View
        val progressBar = container?.findViewById<View>(R.id.monster_enter_progress) as ProgressBar
        val valueView = container?.findViewById<View>(R.id.monster_enter_value) as TextView
        val enterHolder = EnterViewHolder()
        enterHolder.rootView = container
        enterHolder.iconView = iconView
        enterHolder.rankView = rankView
        enterHolder.progressLayout = progressLayout
        enterHolder.progressBar = progressBar
        enterHolder.valueView = valueView
        container.tag = enterHolder

        LogUtils.d("monster_log_tag", "创建入口view")

        bindViewHolder(b?.info, enterHolder, false)
        b?.start()
        return container
    }


    /**
     * Clearing the handler drops queued inflate messages and posted message handlers, so no view
     * is created or rebound after release. infoList keeps its entries; only their countdowns are
     * stopped.
     */
    fun release(){
        handler?.removeCallbacksAndMessages(null)
        listener = null
        floatViewHost = null
        for (countdown in infoList)
            countdown.stop()
    }


    /**
     * Caches the entry view's children so rebinding avoids repeated findViewById calls; actId ties
     * the view to one activity.
     */
    class EnterViewHolder {
        var rootView: View? = null
        var iconView: FrescoImageWarpper? = null
        var rankView: TextView? = null
        var progressLayout: View? = null
        var progressBar: ProgressBar? = null
        var valueView: TextView? = null
        var actId: String? = null
    }

    /**
     * Validation runs in order: a missing countdown, an empty zipUrl, an empty folder path, or a
     * path that already exists as a plain file each stop the download with a log line.
     */
    fun downloadResources(b: MonsterCountdown?) {
        if(b == null){
            KewlLiveLogger.log("[MonsterManager] prepare to downlod, but infoManager obj == null, failed and do nothing!")
            return
        }
        if(TextUtils.isEmpty(b.info?.zipUrl)){
            KewlLiveLogger.log("[MonsterManager] prepare to downlod, but zipUrl is empty, failed and do nothing!")
            return
        }
        val rootDirPath = getResourceDir(b.info?.zipUrl)
        if(TextUtils.isEmpty(rootDirPath)){
            KewlLiveLogger.log("[MonsterManager] prepare to downlod, but getOutputFilePath empty, failed and do nothing!")
            return
        }

        val zipUrl = b.info?.zipUrl

        val rootDir = File(rootDirPath)
        if(rootDir.isFile){
            KewlLiveLogger.log("[MonsterManager] prepare to downlod, but rootDir is file but not folder, failed and do nothing!")
            return
        }

        //recordFile下载路径
        if(DownloadUtil.getInstance().isFileNonEmpty(getResourceDir(b.info?.zipUrl))){
            DownloadUtil.getInstance().recordFile(b.info?.zipUrl, "guide", getResourceDir(b.info?.zipUrl))
        }

        val zipMd5 = MD5Util.getMD5String(zipUrl)
        // rootDir is named by the same MD5 that getResourceDir used, so any non-empty folder
        // counts as already downloaded and goes straight to inflating the entry view.
        if(rootDir.list()?.isNotEmpty() == true){//文件夹下有内容
            //检查是否已经下载过
            if(TextUtils.equals(zipMd5, rootDir.name)) { //如果已经下载过，则直接到下一步
                LogUtils.d("monster_log_tag", "资源已经下载过")
                KewlLiveLogger.log("[MonsterManager] the resource had downloaded, do not downlad and going on!")
                //缓存入口view
                handler?.obtainMessage(1, b)?.sendToTarget()
                return
            }
        }
        KewlLiveLogger.log("[MonsterManager] start download resource files.")

        // The listener runs only after the download finishes. Success queues the same inflate
        // message as the cached path, while failure deletes the file named by request.tag so a
        // partial result is not mistaken for a finished one next time.
        val listener = object: DownloadListener{
            override fun onRequestUpdated(request: DownloadRequest) {
                LogUtils.d("monster_log_tag", "下载完成，结果：${request.isDownloadSuccess}")
                if(request.isDownloadSuccess){
                    KewlLiveLogger.log("[MonsterManager] download success, and going on")
                    //缓存入口view
                    handler?.obtainMessage(1, b)?.sendToTarget()
                }else{
                    //下载失败，删除下载的内容
                    try{
                        KewlLiveLogger.log("[MonsterManager] download resource failed!")
                        File(request.tag).delete()
                    }catch (e: Exception){
                        e.printStackTrace()
                    }
                }
            }
        }

        // The zip is unzipped into the activity's resource folder and then deleted, leaving only
        // the extracted files that the path helpers in the companion read.
        val builder = DownloadInfo.Builder(zipUrl)
        builder.outputDir = getResourceDir(b.info?.zipUrl)
        builder.extStorage = true
        builder.priority = 3
        builder.unzip = true
        builder.delZip= true
        builder.type = "monsterFightingRes"
        val downloadInfo = builder.build()
        DownloadUtil.getInstance()
            .sendDownloadMessageWithListener(downloadInfo, listener)
    }

    /**
     * Only code 1 with a list is handled. The old countdowns are stopped before the list is
     * cleared so their ticks stop reaching refreshEnterViews, and each new entry registers this
     * manager as its update listener before downloads and image preloads begin.
     */
    fun onInfoListResult(code: Int, data: Any?) {
        if(code == 1 && data is ArrayList<*>){
            floatViewHost?.setDisplayState(16)
            for (countdown in infoList)
                countdown.stop()
            infoList.clear()
            for(info in data){
                infoList.add(MonsterCountdown(info as MonsterInfo, this))
            }
            LogUtils.d("monster_log_tag", "成功拉取到info接口数据，准备下载资源")
            for(info in infoList){
                downloadResources(info)

                //预加载需要用到的图片
                preloadCommons(info)
            }
        }
    }

    /**
     * Warms the image cache for every weapon with a non-empty imgUrl, so the weapon dialog can
     * show them without waiting.
     */
    fun preloadCommons(b: MonsterCountdown?){
        if(b == null || b.info == null || b.info?.weapons == null)
            return
        for(weapon in b.info?.weapons!!){
            if(!TextUtils.isEmpty(weapon?.imgUrl))
                CommonsSDK.preloadImage(weapon?.imgUrl, true, true, null)
        }
    }

    /**
     * The update runs on the main looper because it changes infoList entries and views. It applies
     * only to the first entry whose actId, status and level all match the message; return@post
     * skips the trailing "no match" log.
     */
    fun onRefreshMessage(b: MonsterRefreshMsgContent?) {
        if (b == null){
            KewlLiveLogger.log("Receive MonsterRefreshMsgContent is null!")
            return
        }
        LogUtils.d("monster_log_tag", "收到刷新剩余值的融云消息，MonsterRefreshMsgContent: ${b.toString()}")
        handler?.post {
            for(info in infoList){
                if(TextUtils.equals(info.info?.actId, b.act_id) && info.info != null
                    && info.info?.status == b.m_status && info.info?.level == b.level) {
                    info.info?.volumeLeft = b.volume_left
                    info.info?.volumeTotal = b.volume_total
                    info.info?.status = b.m_status
                    refreshEnterViews(info.info, false)
                    return@post
                }
                val ignoreReason = "MonsterRefreshMsgContent 跟当前状态匹配不上，忽略刷新, " +
                        "info.status=${info.info?.status}, " + "msg.status=${b.m_status}, " +
                        "info.level=${info.info?.level}, " + "msg.level=${b.level}"
            }
            KewlLiveLogger.log("Receive MonsterRefreshMsgContent, but No matching activity")
        }
    }

    /**
     * Status changes are applied on the main looper to the first entry with non-null info and a
     * matching actId. A message with a lower level than the stored one is dropped before any field
     * is written.
     */
    fun onStatusChangeMessage(b: MonsterStatusChangeMsgContent?) {
        if (b == null){
            KewlLiveLogger.log("Receive MonsterStatusChangeMsgContent is null!")
            return
        }
        LogUtils.d("monster_log_tag", "收到状态改变的融云消息，MonsterStatusChangeMsgContent: ${b.toString()}")
        KewlLiveLogger.log("Receive MonsterStatusChangeMsgContent msg:${b.toString()}")
        handler?.post {
            //查找状态改变，需要刷新的见面
            var item: MonsterCountdown? = null
            for(info in infoList){
                info.info ?: continue
                if(TextUtils.equals(info.info?.actId, b.act_id)){
                    item = info
                    break
                }
            }
            val ti = item
            if (ti == null) {
                KewlLiveLogger.log("Receive MonsterStatusChangeMsgContent, but No matching activity")
                return@post
            }
            //判断是否应该忽略状态改变
            if (isLevelOutdated(ti.info?.level!!, ti.info?.status!!, b.level,
                    b.m_status,
                    "receive MonsterStatusChangeMsgContent"
                )) {
                return@post
            }
            //更新val
            ti.info?.actId = b.act_id
            ti.info?.monsterId = b.m_id
            ti.info?.volumeLeft = b.volume_left
            ti.info?.volumeTotal = b.volume_total
            ti.info?.leftShowTime = b.left_show_time
            ti.info?.resTag = b.monster_res_tag
            ti.info?.level = b.level
            // Status 3 is stored as 2. A later click therefore takes the status 2/3 branch, and a
            // refresh message carrying status 3 no longer matches this entry in onRefreshMessage.
            ti.info?.status = if(b.m_status == 3){
                2
            }else
                b.m_status
            //刷新入口view
            refreshEnterViews(ti.info, false)
            // The callback is chosen by the message's own status, not by the stored value, so
            // status 3 still reports onMonsterDefeated even though 2 was stored.
            when (b.m_status) {
                1 ->{
                    // Entering status 1 restarts this MonsterCountdown, so its updates resume for the
                    // new round.
                    ti.start()
                }
                // The skill toast is shown only to a user who entered through the entry click,
                // because only that path sets isWeaponChosen.
                2 -> {
                    if(isWeaponChosen)
                        listener?.onSkillShown(ti.info?.gameConfig) //技能提示信息
                }
                3 -> {
                    listener?.onMonsterDefeated()
                }
            }
        }
    }

    /**
     * Returns true only when the stored level is higher than the message's level. For example, a
     * stored level of 3 with a message at 2 is ignored, while a message at 3 or 4 goes through.
     */
    fun isLevelOutdated(
        infoLevel: Int,
        infoMStauts: Int,
        msgLevel: Int,
        msgMStatus: Int,
        logFlag: String
    ): Boolean {
        val msg =
            "infoLevel=$${infoLevel}, infoMStauts=$${infoMStauts}, msgLevel=$${msgLevel}, msgMStatus=$${msgMStatus}, logFlag=$${logFlag}"
        if (infoLevel > msgLevel) {
            LogUtils.d(
                "monster_log_tag",
                "$logFlag, but level is smaller than current, so ignore the msg." +
                        "currentLevel:$infoLevel, msgLevel:$msgLevel"
            )
            KewlLiveLogger.log(
                "$logFlag, but level is smaller than current, so ignore the msg." +
                        "currentLevel:$infoLevel, msgLevel:$msgLevel"
            )
            return true
        }
        return false
    }


    /**
     * For the first entry whose actId matches info and whose status is 1, this opens the weapon
     * dialog unless the user is already active. Unlike a click, it leaves isWeaponChosen
     * unchanged, so the status-2 skill toast still depends on an earlier click.
     */
    fun autoShowWeaponDialog(info: MonsterInfo?) {
        for(item in infoList){
            if(info == null || item.info == null || !TextUtils.equals(info.actId, item.info?.actId))
                continue
            if(item.info?.status == 1) {
                if(!this.isActive) {
                    LogUtils.d("monster_log_tag", "auto show seletc weapon dialog, ${item.info}")
                    KewlLiveLogger.log("auto show seletc weapon dialog, ${item.info}")

                    listener?.onEnterMonster(item.info!!)
                }
                break
            }
        }
    }
}
