/*
 * Manages the monster-fighting activity entries shown in a live room's horizontal activity strip.
 * A successful info load replaces the list of InfoManager objects, then downloads each entry's
 * resource zip into an MD5-named cache folder and preloads its weapon images. Once a folder is
 * already populated, a what=1 message on the main-thread handler inflates an entry view and hands
 * it to the ViewCallBack. Countdown ticks and chat messages later rebind those views by matching
 * the activity id kept in each view's EnterViewHolder tag. User actions such as clicks, weapon
 * choice and gold shortage are forwarded to the OperationListener.
 */
package com.app.game.constellation

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.app.common.download.DownloadInfo
import com.app.common.download.DownloadUtil
import com.app.common.http.HttpManager
import com.app.common.runtime.ApplicationDelegate
import com.app.common.util.MD5Util
import com.app.game.monsterfighting.GameConfig
import com.app.game.monsterfighting.InfoManager
import com.app.game.monsterfighting.InfoResult
import com.app.game.monsterfighting.MonsterChooseWeaponMessage
import com.app.game.monsterfighting.Weapon
import com.app.game.vidcon.ActivityCountDownView
import com.app.live.utils.CommonsSDK
import com.app.livesdk.R
import com.app.user.account.AccountManager
import com.app.util.LogUtils
import com.app.view.FrescoImageWarpper
import com.app.view.HorizontalScrollView
import com.ralviria.recordlib.service.util.KewlLiveLogger
import com.torrovex.lvvideo.chat.msgcontent.MonsterRefreshMsgContent
import com.torrovex.lvvideo.chat.msgcontent.MonsterStatusChangeMsgContent
import monster.manager.task.callback.DownloadResultObserver
import monster.manager.task.callback.MonsterRefreshTask
import monster.manager.task.callback.MonsterStatusChangeTask
import monster.manager.task.callback.WeaponChooseCallback
import java.io.File

class MonsterManager(private var mHostId: String?) : InfoManager.Listener {

    companion object {
        /**
         * Type key under which entry views are added to, looked up in and cleared from the
         * HorizontalScrollView callback.
         */
        public const val MONSTER_FIGHTING_TYPE = 16

        /**
         * The folder name is the MD5 of the zip URL, so each distinct URL gets its own folder
         * under the external "monsterFightingRes" root, and the same URL always maps to the same
         * folder.
         */
        fun getCacheDirFor(zipUrl: String?): String {
            val md5 = MD5Util.getMD5String(zipUrl)
            return DownloadUtil.getInstance().getFileRootDir("monsterFightingRes", true) + File.separator + md5
        }

        /**
         * Resolves a file unpacked from the zip of the given info; with a null info the path is
         * built from the MD5 of a null URL.
         */
        fun getResourceFile(fileName: String, info: InfoResult?): File {
            return File(getCacheDirFor(info?.zipUrl) + File.separator + "" + File.separator + fileName)
        }

        fun getResourceUri(fileName: String, info: InfoResult?): String? {
            val uri = Uri.fromFile(File(getCacheDirFor(info?.zipUrl) + File.separator + "" + File.separator + fileName))
            return uri?.toString()
        }

        // countDown is given in seconds
        fun formatCountdown(countDown: Long): String {
            val millis = countDown * 1000
            val hour = millis / 3600000
            val rest = millis - 3600000 * hour
            val min = rest / 60000
            val sec = (rest - 60000 * min) / 1000
            return ActivityCountDownView.formatHHMMSS(hour, min, sec)
        }

        /**
         * Builds a file URI for prefix + tag + fileType inside the entry's cache folder; prefix
         * "entrance", tag "A" and ".png" give entranceA.png. A null tag is concatenated as the
         * text "null".
         */
        fun getPrefixedUri(prefix: String, tag: String?, info: InfoResult?, fileType: String): String? {
            val fileName = prefix + tag + fileType
            val uri = Uri.fromFile(File(getCacheDirFor(info?.zipUrl) + File.separator + File.separator + fileName))
            return uri?.toString()
        }

        fun getWebpFile(prefix: String, tag: String?, info: InfoResult?): File {
            val fileName = prefix + tag + ".webp"
            return File(getCacheDirFor(info?.zipUrl) + File.separator + File.separator + fileName)
        }
    }

    /**
     * Set to true when an entry click with status 1 opens the weapon dialog instead of
     * auto-choosing.
     */
    var weaponSelected = false

    /**
     * When true, autoShowWeaponDialog shows nothing and an entry click calls onAutoChoose instead
     * of onWeaponSelected.
     */
    var autoSelect = false



    private var viewCallBack: HorizontalScrollView.ViewCallBack? = null

    private var operationListener: OperationListener? = null

    /**
     * Rebuilt on each successful onInfoListLoaded; click handling and autoShowWeaponDialog search
     * it by actId.
     */
    val infoManagers = ArrayList<InfoManager>()


    /**
     * Removing every callback and message drops queued refresh and status tasks and pending what=1
     * view creations, so none run after teardown. The managers are recycled but stay in the list.
     */
    fun destroy() {
        handler.removeCallbacksAndMessages(null)
        operationListener = null
        viewCallBack = null
        for (manager in infoManagers) {
            manager.recycle()
        }
    }

    /**
     * Only the first manager whose actId matches and whose status is 1 is considered; the loop
     * stops there even when autoSelect suppresses the dialog.
     */
    fun autoShowWeaponDialog(curInfo: InfoResult?) {
        for (manager in infoManagers) {
            if (curInfo != null && manager != null && manager.infoResult != null
                    && curInfo.actId == manager.infoResult!!.actId
                    && manager.infoResult!!.mStatus == 1) {
                if (!autoSelect) {
                    LogUtils.d("monster_log_tag", "auto show seletc weapon dialog, ${manager.infoResult}")
                    KewlLiveLogger.log("auto show seletc weapon dialog, ${manager.infoResult}")
                    operationListener?.onWeaponSelected(manager.infoResult!!)
                }
                break
            }
        }
    }

    /**
     * The refresh task is posted to the main-looper handler, so it runs on the UI thread after
     * messages already queued; a null message is only logged.
     */
    fun onReceiveMonsterRefreshMsgContent(monsterRefreshMsgContent: MonsterRefreshMsgContent?) {
        if (monsterRefreshMsgContent == null) {
            KewlLiveLogger.log("Receive MonsterRefreshMsgContent is null!")
            return
        }
        LogUtils.d("monster_log_tag", "收到刷新剩余值的融云消息，MonsterRefreshMsgContent: ${monsterRefreshMsgContent.toString()}")
        handler.post(MonsterRefreshTask(this, monsterRefreshMsgContent))
    }

    /**
     * Handled the same way as refresh messages: the task is posted to the main-thread handler and
     * receives this manager.
     */
    fun onReceiveMonsterStatusChangeMsgContent(monsterStatusChangeMsgContent: MonsterStatusChangeMsgContent?) {
        if (monsterStatusChangeMsgContent == null) {
            KewlLiveLogger.log("Receive MonsterStatusChangeMsgContent is null!")
            return
        }
        LogUtils.d("monster_log_tag", "收到状态改变的融云消息，MonsterStatusChangeMsgContent: ${monsterStatusChangeMsgContent.toString()}")
        KewlLiveLogger.log("Receive MonsterStatusChangeMsgContent msg:${monsterStatusChangeMsgContent.toString()}")

        handler.post(MonsterStatusChangeTask(this, monsterStatusChangeMsgContent))
    }

    fun setViewCallBack(viewCallBack: HorizontalScrollView.ViewCallBack?) {
        this.viewCallBack = viewCallBack
    }

    /**
     * Gold is checked only when a weapon with a gold value is given; if the account has fewer
     * coins than gold.toInt(), the listener is told and no request is sent. A null weapon skips
     * the check and sends a null weaponId.
     */
    fun chooseWeapon(tag: String?, weapon: Weapon?, info: InfoResult) {
        if (weapon != null && weapon.gold!=null) {
            val needGold = weapon.gold!!
            if (AccountManager.getInst().accountInfo.gold < needGold.toInt()) {
                operationListener?.onInsufficientGold()
                return
            }
        }
        // Loading is switched on before the request is sent, and WeaponChooseCallback receives
        // this manager, the weapon and the info for the response.
        operationListener?.onLoadingChanged(true)
        val httpMsg = MonsterChooseWeaponMessage(mHostId, info.actId, AccountManager.getInst().currentUserId, weapon?.weaponId, info.mId, WeaponChooseCallback(this, weapon, info))
        httpMsg.setTag(tag)
        HttpManager.getInstance().send(httpMsg)
    }

    /**
     * Images with an empty or null URL are skipped; nothing happens unless the manager, its info
     * and its weapon list are all non-null.
     */
    fun preloadWeaponImages(curInfoManager: InfoManager?) {
        if (curInfoManager != null && curInfoManager!!.infoResult != null && curInfoManager!!.infoResult!!.weapons != null) {
            for (weapon in curInfoManager!!.infoResult!!.weapons!!) {
                if (!TextUtils.isEmpty(weapon?.weaponImg)) {
                    CommonsSDK.preloadImage(weapon?.weaponImg, true, true, null)
                }
            }
        }
    }

    /**
     * Only a return code of 1 with an ArrayList payload is handled; anything else leaves the
     * current entries and views untouched. Each element must be an InfoResult, or the cast throws.
     */
    fun onInfoListLoaded(returnCode: Int, info: Any?) {
        if (returnCode == 1 && info != null && info is java.util.ArrayList<*>) {
            // Old entry views and managers are dropped before the new list is built, so entries
            // from an earlier load are not shown alongside the new ones.
            if (viewCallBack != null) {
                viewCallBack!!.clearDataByType(MONSTER_FIGHTING_TYPE);
            }
            for (manager in infoManagers) {
                manager.recycle()
            }
            infoManagers.clear()
            for (object1 in info) {
                infoManagers.add(InfoManager(object1 as InfoResult, this))
            }
            LogUtils.d("monster_log_tag", "成功拉取到info接口数据，准备下载资源")
            // Each manager's view appears only after its resources are ready, through the handler
            // message in downloadResources.
            for (manager in infoManagers) {
                downloadResources(manager)
                preloadWeaponImages(manager)
            }
        }
    }

    /**
     * Inflated with no parent; the holder saved as the view tag is how refreshEnterViews and the
     * click listener find the actId later. A null infoManager leaves the view unbound and then
     * throws at startCountDown.
     */
    fun createEnterView(infoManager: InfoManager?): View {
        val view = LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(R.layout.monster_enter_layout, null)


        val holder = EnterViewHolder()
        holder.view = view
        holder.iconView = view?.findViewById<View>(R.id.monster_enter_icon) as FrescoImageWarpper
        holder.rankView = view?.findViewById<View>(R.id.monster_enter_rank) as TextView
        holder.progressLayout = view?.findViewById<View>(R.id.monster_enter_progress_layout) as View
        holder.progressBar = view?.findViewById<View>(R.id.monster_enter_progress) as ProgressBar
        holder.valueView = view?.findViewById<View>(R.id.monster_enter_value) as TextView
        view.tag = holder

        LogUtils.d("monster_log_tag",  "创建入口view")
        bindViewHolder(infoManager?.infoResult, holder, false)
        infoManager!!.startCountDown()
        return view
    }

    /**
     * With isCountDownOnly and status 1, only the countdown text changes. Every other call does a
     * full bind: icon, rank visibility, progress and click listener.
     */
    fun bindViewHolder(info: InfoResult?, holder: EnterViewHolder, isCountDownOnly: Boolean) {
        if (info == null) {
            return
        }
        if (isCountDownOnly && info.mStatus == 1) {
            holder.rankView?.text = formatCountdown(info.leftShowTime)
        } else {
            if (!isCountDownOnly) {
                LogUtils.d("monster_log_tag",  "bindViewHolder, 刷新入口view，info:${info.toString()}")
            }
            holder.actId = info?.actId
            // Status 1 shows the countdown and the tag-specific entrance image; any other status
            // hides the countdown and uses entrancenormal.png.
            if (info!!.mStatus == 1) {
                holder.rankView?.visibility = View.VISIBLE
                holder.rankView?.text = formatCountdown(info.leftShowTime)
                holder.iconView?.displayImage(getPrefixedUri("entrance", info.monsterResTag, info, ".png"), 0)
            } else {
                holder.rankView?.visibility = View.GONE
                holder.iconView?.displayImage(getResourceUri("entrancenormal.png", info), 0)
            }

            // The total must be positive to avoid dividing by zero. Example: left 30 of 120 gives
            // 30*100/120 = 25, with the label "30/120".
            if (info.volumeTotal > 0) {
                holder.progressLayout?.visibility = View.VISIBLE
                holder.progressBar?.progress = (info.volumeLeft.toInt() * 100 / (info.volumeTotal.toInt()))
                holder.progressBar?.max = 100
                holder.valueView?.text = "" + info.volumeLeft + "/" + info.volumeTotal
            } else {
                holder.progressLayout?.visibility = View.GONE
            }

            // The listener looks the manager up by the holder's actId at click time, so it acts on
            // the latest status. Status 1 opens or auto-chooses a weapon, and statuses 2 and 3
            // pass the config's h5Url.
            holder.view?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val holder = v.tag as EnterViewHolder
                    for (manager in infoManagers) {
                        if (manager.infoResult?.actId?.equals(holder.actId)!!) {
                            val status = manager.infoResult?.mStatus
                            if (status != null && status == 1) {
                                if (autoSelect) {
                                    operationListener?.onAutoChoose()
                                } else {
                                    operationListener?.onWeaponSelected(manager.infoResult!!)
                                    weaponSelected = true
                                }
                            } else if (status != null && status == 2) {
                                operationListener?.onConfigMessage(manager.infoResult?.gameConfig?.h5Url)
                            } else if (status != null && status == 3) {
                                operationListener?.onConfigMessage(manager.infoResult?.gameConfig?.h5Url)
                            }
                        }
                    }
                }
            })
        }


    }

    /**
     * Kept as the root view's tag; actId is the key that links a view to its InfoManager.
     */
    class EnterViewHolder {
        var actId: String?= null

        var view: View? = null

        var iconView: FrescoImageWarpper? = null

        var rankView: TextView? = null

        var progressLayout: View? = null

        var progressBar: ProgressBar? = null

        var valueView: TextView? = null
    }

    /**
     * Runs on the main looper, so entry views are inflated and added on the UI thread even when a
     * what=1 message is sent from elsewhere.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // If no ViewCallBack is set, the view is still created and its countdown started, but
            // it is never added to the strip.
            if (msg.what == 1) {
                val infoManager = msg.obj as InfoManager
                val monsterView = createEnterView(infoManager)
                val viewCallBack = viewCallBack
                if (viewCallBack != null) {
                    viewCallBack.addActivityData(HorizontalScrollView.ActivityData(
                            monsterView,
                            infoManager.infoResult!!.showTime,
                            infoManager.infoResult!!.sort,
                            MONSTER_FIGHTING_TYPE,
                            infoManager.infoResult!!.actId))
                }
            }
        }
    }

    fun setOperationListener(operationListener: OperationListener?) {
        this.operationListener = operationListener
    }

    /**
     * Tick callbacks from InfoManager update only the countdown text of the matching views.
     */
    override fun onTick(info: InfoResult) {
        refreshEnterViews(info, true)
    }

    /**
     * When the countdown finishes, a full rebind is done so the icon, visibility and click
     * behaviour follow the current status.
     */
    override fun onFinish(info: InfoResult) {
        refreshEnterViews(info, false)
    }

    /**
     * Returns without downloading when the manager is null, the zip URL is empty, the cache path
     * is empty or the path is an existing file rather than a folder.
     */
    fun downloadResources(curInfoManager: InfoManager?) {
        if (curInfoManager == null) {
            KewlLiveLogger.log("[MonsterManager] prepare to downlod, but infoManager obj == null, failed and do nothing!")
            return
        }
        if (TextUtils.isEmpty(curInfoManager?.infoResult?.zipUrl)) {
            KewlLiveLogger.log("[MonsterManager] prepare to downlod, but zipUrl is empty, failed and do nothing!")
            return
        }
        val outputFilePath = getCacheDirFor(curInfoManager?.infoResult?.zipUrl)
        if (TextUtils.isEmpty(outputFilePath)) {
            KewlLiveLogger.log("[MonsterManager] prepare to downlod, but getOutputFilePath empty, failed and do nothing!")
            return
        }
        val url = curInfoManager?.infoResult?.zipUrl
        val rootDir = File(outputFilePath)
        if (rootDir.isFile) {
            KewlLiveLogger.log("[MonsterManager] prepare to downlod, but rootDir is file but not folder, failed and do nothing!")
            return
        }
        // If the cache path already exists, the URL, the "guide" label and the path are passed to
        // DownloadUtil.usageStats before the cache check.
        if (DownloadUtil.getInstance().isFileExists(MonsterManager.getCacheDirFor(curInfoManager?.infoResult?.zipUrl))) {
            DownloadUtil.getInstance().usageStats(curInfoManager?.infoResult?.zipUrl, "guide", MonsterManager.getCacheDirFor(curInfoManager?.infoResult?.zipUrl))
        }
        val fileName = MD5Util.getMD5String(url)
        // The folder name is always the URL's MD5, so a non-empty listing decides the cache hit. A
        // hit posts what=1 at once; a miss downloads, unzips and deletes the zip, and
        // DownloadResultObserver receives this manager and the InfoManager.
        if (rootDir.list() != null && rootDir.list().size != 0
                && TextUtils.equals(fileName, rootDir.name)) {
            LogUtils.d("monster_log_tag",  "资源已经下载过")
            KewlLiveLogger.log("[MonsterManager] the resource had downloaded, do not downlad and going on!")
            handler.obtainMessage(1, curInfoManager).sendToTarget()
        } else {
            KewlLiveLogger.log("[MonsterManager] start download resource files.")
            val resultObserver = DownloadResultObserver(this, curInfoManager)
            val downloadInfo = DownloadInfo.Builder(url)
                    .outputDir(getCacheDirFor(curInfoManager?.infoResult?.zipUrl))
                    .extStorage(true).priority(3).unzip(true).delZip(true)
                    .type("monsterFightingRes").build()
            DownloadUtil.getInstance().download(downloadInfo, resultObserver)
        }
    }

    /**
     * Each view returned for the monster type is expected to be a container whose first child is
     * an entry view tagged with an EnterViewHolder. Containers without that are skipped, and only
     * holders with the same actId are rebound.
     */
    fun refreshEnterViews(info: InfoResult?, isCountDownOnly: Boolean) {
        val enterViews = if (viewCallBack != null) viewCallBack!!.getViewByType(MONSTER_FIGHTING_TYPE) else null
        if (enterViews == null || enterViews.isEmpty() || info == null) {
            return
        }

        for (i in enterViews.indices) {
            val contentView = enterViews[i]
            val contentLayout = contentView as ViewGroup
            if (contentLayout.childCount < 1) {
                continue
            }
            val childView = contentLayout.getChildAt(0)
            if (childView == null || !(childView.tag is EnterViewHolder)) {
                LogUtils.d("monster_log_tag", "childView == null || !(childView.tag is EnterViewHolder)")
                continue
            }
            val holder = childView.tag as EnterViewHolder
            if (!info.actId?.equals(holder.actId)!!) {
                LogUtils.d("monster_log_tag", "!info.equals(holder.infoManager?.infoResult)")
                continue
            }
            bindViewHolder(info, holder, isCountDownOnly)
        }
    }

    /**
     * A message is ignored only when the current level is strictly greater than the message level;
     * equal levels pass. The status arguments and the flag are only used for logging.
     */
    fun shouldIgnoreMsg(currentLevel: Int, currentStatus: Int, msgLevel: Int, msgStatus: Int, logFlag: String): Boolean {
        Log.i("monster_log_tag", "infoLevel=$$currentLevel, infoMStauts=$$currentStatus, msgLevel=$$msgLevel, msgMStatus=$$msgStatus, logFlag=$${logFlag}")
        if (currentLevel > msgLevel) {
            LogUtils.d("monster_log_tag",  "${logFlag}, but level is smaller than current, so ignore the msg." +
                    "currentLevel:$currentLevel, msgLevel:$msgLevel")
            KewlLiveLogger.log("${logFlag}, but level is smaller than current, so ignore the msg.currentLevel:$currentLevel, msgLevel:$msgLevel")
            return true
        }
        return false
    }

    /**
     * Callbacks to the UI layer; this class calls onInsufficientGold, onLoadingChanged,
     * onWeaponSelected, onAutoChoose and onConfigMessage. Calls are skipped while no listener is
     * set or after destroy.
     */
    interface OperationListener {

        fun onInsufficientGold()

        fun onConfigMessage(gameUrl: String?)

        fun onConfigReady(info: GameConfig?)

        fun onChooseWeapon(tag: String?, weapon: Weapon?, info: InfoResult?)

        fun onWeaponSelected(info: InfoResult)

        fun onLoadingChanged(isLoading: Boolean)

        fun onDialogDismissed()

        fun onAutoChoose()
    }

}
