/*
 * Builds and maintains the scrolling entry views for monster-fighting activities, one InfoManager
 * per activity result. updateInfoList replaces the managers, then downloads each activity's zip
 * resources. Once the resources are ready, the main-thread handler inflates an entry view and
 * hands it to the view callback. Countdown callbacks from each InfoManager rebind the matching
 * entry view by actId. Clicks and sendChooseWeapon report back through OperationListener, and
 * inBattle decides whether a tap opens weapon selection.
 */
package com.cmcm.game.constellation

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
import monster.manager.internal.callback.ChooseWeaponCallback
import monster.manager.internal.callback.DownloadCallback
import monster.manager.internal.callback.RefreshMsgRunnable
import monster.manager.internal.callback.StatusChangeRunnable
import com.cm.common.download.DownloadInfo
import com.cm.common.download.DownloadUtil
import com.cm.common.http.HttpManager
import com.cm.common.http.HttpMsg
import com.cm.common.runtime.ApplicationDelegate
import com.cm.common.util.MD5Util
import com.cmcm.game.monsterfighting.GameConfig
import com.cmcm.game.monsterfighting.InfoManager
import com.cmcm.game.monsterfighting.InfoResult
import com.cmcm.game.monsterfighting.MonsterChooseWeaponMessage
import com.cmcm.game.monsterfighting.Weapon
import com.cmcm.game.vidcon.ActivityCountDownView
import com.cmcm.live.utils.CommonsSDK
import com.cmcm.livesdk.R
import com.cmcm.user.account.AccountManager
import com.cmcm.util.LogUtils
import com.cmcm.view.FrescoImageWarpper
import com.cmcm.view.HorizontalScrollView
import com.ralviria.recordlib.service.util.KewlLiveLogger
import com.torrovex.cmvideo.chat.msgcontent.MonsterRefreshMsgContent
import com.torrovex.cmvideo.chat.msgcontent.MonsterStatusChangeMsgContent
import java.io.File

class MonsterManager(private var mHostId: String?) : InfoManager.Listener {
    /**
     * One manager per InfoResult from the last updateInfoList call; each is created with this
     * class as its listener, so its countdown ticks come back to onCountdownTick and
     * onCountdownFinish.
     */
    private val infoManagers = ArrayList<InfoManager>()
    private var viewCallBack: HorizontalScrollView.ViewCallBack? = null
    private var operationListener: OperationListener? = null
    /**
     * Set to true only when a tap on an entry view calls onSelectWeapon.
     */
    private var entryClicked: Boolean = false
    /**
     * While true, taps on an entry with mStatus 1 call onInBattleTapped, and autoShowWeaponSelect
     * shows nothing.
     */
    private var inBattle: Boolean = false

    /**
     * Bound to the main looper, so view inflation and the posted refresh or status runnables run
     * on the main thread whichever thread sends them.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Message 1 carries the InfoManager whose resources are ready; its entry view is
                // built and registered under type 16, the same type that updateInfoList clears and
                // refreshEntryViews reads.
                1 -> {
                    val manager = msg.obj as InfoManager
                    val view: View = createEntryView(manager)
                    if (viewCallBack != null) {
                        viewCallBack?.addActivityData(
                                HorizontalScrollView.ActivityData(
                                        view,
                                        manager.infoResult!!.showTime,
                                        manager.infoResult!!.sort,
                                        16,
                                        manager.infoResult!!.actId)
                        )
                    }
                }
            }
        }
    }

    fun handleRefreshMsg(content: MonsterRefreshMsgContent?) {

        if (content == null) {
            KewlLiveLogger.log("Receive MonsterRefreshMsgContent is null!")
            return
        }

        LogUtils.d("monster_log_tag", "收到刷新剩余值的融云消息，MonsterRefreshMsgContent: $content")

        // The runnable gets this manager and the content and runs later on the main thread;
        // destroy drops it if it is still queued.
        val refreshMsgRunnable = RefreshMsgRunnable(this, content)
        handler.post(refreshMsgRunnable)
    }

    fun handleStatusChangeMsg(content: MonsterStatusChangeMsgContent?) {

        if (content == null) {
            KewlLiveLogger.log("Receive MonsterStatusChangeMsgContent is null!")
            return
        }

        LogUtils.d("monster_log_tag", "收到状态改变的融云消息，MonsterStatusChangeMsgContent: $content")
        KewlLiveLogger.log("Receive MonsterStatusChangeMsgContent msg:" + content.toString())

        val statusChangeRunnable = StatusChangeRunnable(this, content)
        handler.post(statusChangeRunnable)
    }

    fun setViewCallBack(callBack: HorizontalScrollView.ViewCallBack?) {
        this.viewCallBack = callBack
    }

    fun setOperationListener(listener: OperationListener?) {
        this.operationListener = listener
    }

    /**
     * Removing every queued callback and message first stops pending entry-view creation and
     * message runnables from running after the listeners are cleared.
     */
    fun destroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null)
        }
        operationListener = null
        viewCallBack = null
        for (manager in infoManagers) {
            manager.recycle()
        }
    }

    fun isInBattle(): Boolean {
        return inBattle
    }

    fun setInBattle(inBattle: Boolean){
        this.inBattle = inBattle
    }

    /**
     * A tick passes onlyUpdateRank = true, so only the countdown text changes while mStatus is 1.
     */
    override fun onCountdownTick(result: InfoResult) {
        refreshEntryViews(result, true)
    }

    /**
     * Finish passes false, so the whole entry view is rebound.
     */
    override fun onCountdownFinish(result: InfoResult) {
        refreshEntryViews(result, false)
    }

    interface OperationListener {
        fun onWeaponChosen(tag: String?, weapon: Weapon?, result: InfoResult?)
        fun onGameConfig(gameConfig: GameConfig?)
        fun onDismiss()
        fun onInsufficientGold()
        fun onOpenConfig(h5Url: String?)
        fun onSelectWeapon(infoResult: InfoResult)
        fun onLoadingChanged(loading: Boolean)
        fun onInBattleTapped()
    }

    /**
     * Only type 1 with an ArrayList payload is handled; any other input is ignored. An empty list
     * removes all entry views and leaves no managers.
     */
    fun updateInfoList(type: Int, data: Any?) {
        if (type == 1) {
            if (data != null && data is ArrayList<*>) {
                if (viewCallBack != null) {
                    // Old entry views are cleared before the new managers exist, so stale entries
                    // never stay next to new ones.
                    viewCallBack?.clearDataByType(16)
                }
                for (infoManager in infoManagers) {
                    infoManager.recycle()
                }
                infoManagers.clear()
                // The cast is unchecked; the elements are assumed to be InfoResult.
                for (o in data as ArrayList<InfoResult>) {
                    val infoManager = InfoManager(o, this)
                    this.infoManagers.add(infoManager)
                }
                LogUtils.d("monster_log_tag", "成功拉取到info接口数据，准备下载资源")
                // Each manager starts its resource download (which leads to its entry view) and
                // warms the image cache for its weapon icons.
                for (infoManager in infoManagers) {
                    downloadResource(infoManager)
                    preloadWeaponIcons(infoManager)
                }
            }
        }
    }

    /**
     * Stops at the first manager with the same actId and mStatus 1. If inBattle is true it returns
     * without showing the dialog.
     */
    fun autoShowWeaponSelect(currentInfo: InfoResult?){
        for (infoManager in infoManagers) {
            if (currentInfo != null && infoManager != null && infoManager.infoResult != null
                    && TextUtils.equals(currentInfo.actId, infoManager.infoResult?.actId)
                    && infoManager.infoResult?.mStatus == 1) {
                if (!inBattle) {
                    LogUtils.d("monster_log_tag", "auto show seletc weapon dialog, ${infoManager.infoResult}")
                    KewlLiveLogger.log("auto show seletc weapon dialog, ${infoManager.infoResult}")
                    operationListener?.onSelectWeapon(infoManager.infoResult!!)
                }
                break
            }
        }
    }

    /**
     * When the weapon has a gold price above the account balance, onInsufficientGold is called and
     * nothing is sent; for example, a price of 500 against a balance of 300 stops here. A null
     * weapon or a null price skips the check, and the request is sent with a null weaponId.
     */
    fun sendChooseWeapon(tag: String?, weapon: Weapon?, infoResult: InfoResult) {
        if (weapon != null) {
            val gold: Long? = weapon.gold
            if (gold != null) {
                val account = AccountManager.getInst().getCurrentAccount()
                if (account.gold < gold.toInt()) {
                    operationListener?.onInsufficientGold()
                    return
                }
            }
        }
        // Loading is turned on before the request is queued; the ChooseWeaponCallback receives
        // this manager, the weapon and the result.
        operationListener?.onLoadingChanged(true)
        val actId: String? = infoResult.actId
        val uid: String? = AccountManager.getInst().uid
        val weaponId: String? = weapon?.weaponId
        val mId: String? = infoResult.mId
        val msg: HttpMsg = MonsterChooseWeaponMessage(mHostId, actId, uid, weaponId, mId, ChooseWeaponCallback(this, weapon, infoResult));
        // The caller's tag travels with the HTTP message.
        msg.tag = tag
        HttpManager.getInstance().send(msg)
    }

    /**
     * Every non-empty weaponImg of the result is passed to CommonsSDK.loadImage.
     */
    private fun preloadWeaponIcons(infoManager: InfoManager?){
        if (infoManager != null && infoManager.infoResult != null && infoManager.infoResult?.weapons != null) {
            for (weapon in infoManager.infoResult?.weapons!!) {
                if (!TextUtils.isEmpty(weapon?.weaponImg)) {
                    CommonsSDK.loadImage(weapon?.weaponImg, true, true, null)
                }
            }
        }
    }

    /**
     * Inflated with the application context and no parent. The EnterViewHolder is stored as the
     * root's tag so the click listener and refreshEntryViews can find it.
     */
    private fun createEntryView(infoManager: InfoManager): View {
        val inflater = LayoutInflater.from(ApplicationDelegate.getApplication())
        val root = inflater.inflate(R.layout.monster_enter_layout, null)

        val iconImg: FrescoImageWarpper = root?.findViewById<View>(R.id.monster_enter_icon) as FrescoImageWarpper
        val rank: TextView = root?.findViewById<View>(R.id.monster_enter_rank) as TextView
        val progressLayout: View = root?.findViewById<View>(R.id.monster_enter_progress_layout) as View
        val progress: ProgressBar = root?.findViewById<View>(R.id.monster_enter_progress) as ProgressBar
        val progressValue: TextView = root?.findViewById<View>(R.id.monster_enter_value) as TextView

        val viewHolder = EnterViewHolder()
        viewHolder.view = root
        viewHolder.iconImage = iconImg
        viewHolder.rankText = rank
        viewHolder.progressLayout = progressLayout
        viewHolder.progressBar = progress
        viewHolder.valueText = progressValue

        root.tag = viewHolder
        LogUtils.d("monster_log_tag", "创建入口view")

        // Binding before startCountDown sets holder.actId, which refreshEntryViews needs in order
        // to match countdown results to this view.
        bindEntryViewHolder(infoManager.infoResult, viewHolder, false)

        infoManager.startCountDown()
        return root
    }

    /**
     * Works out the resource folder for the zip URL and aborts when the URL or path is empty or
     * the path is a plain file. It then either posts message 1 at once, when the files are already
     * there, or queues a download that unzips into that folder.
     */
    private fun downloadResource(infoManager: InfoManager?) {
        if (infoManager == null) {
            KewlLiveLogger.log("[MonsterManager] prepare to downlod, but infoManager obj == null, failed and do nothing!")
            return
        }
        if (TextUtils.isEmpty(infoManager.infoResult?.zipUrl)) {
            KewlLiveLogger.log("[MonsterManager] prepare to downlod, but zipUrl is empty, failed and do nothing!")
            return
        }
        val zipUrl: String? = infoManager.infoResult?.zipUrl
        val dirPath = getResourceDir(infoManager.infoResult?.zipUrl)
        if (TextUtils.isEmpty(dirPath)) {
            KewlLiveLogger.log("[MonsterManager] prepare to downlod, but getOutputFilePath empty, failed and do nothing!")
            return
        }
        val rootDir = File(dirPath)
        val isRootFile = rootDir.isFile
        if (isRootFile) {
            KewlLiveLogger.log("[MonsterManager] prepare to downlod, but rootDir is file but not folder, failed and do nothing!")
            return
        }

        // get from guide
        if (DownloadUtil.getInstance().isFileExisted(getResourceDir(infoManager.infoResult?.zipUrl))) {
            DownloadUtil.getInstance().addSource(infoManager.infoResult?.zipUrl, "guide", getResourceDir(infoManager.infoResult?.zipUrl))
        }

        // getResourceDir names the folder after the same MD5 of the URL, so this name check
        // compares that folder with the expected one.
        val rootSubFileDirName = MD5Util.getMD5String(zipUrl)
        val files = rootDir.list()

        // A matching folder with at least one entry counts as already downloaded, so the entry
        // view is requested without downloading.
        if (files != null && files!!.isNotEmpty() && TextUtils.equals(rootSubFileDirName, rootDir.name)) {
            LogUtils.d("monster_log_tag", "资源已经下载过")
            KewlLiveLogger.log("[MonsterManager] the resource had downloaded, do not downlad and going on!")
            handler.obtainMessage(1, infoManager).sendToTarget()
        } else {
            KewlLiveLogger.log("[MonsterManager] start download resource files.")
            val downloadCallback = DownloadCallback(this, infoManager)
            val builder = DownloadInfo.Builder(zipUrl)
            // The zip is unzipped into the resource folder and then deleted. The type string is
            // the same one getResourceDir uses to find the base download dir.
            val downloadInfo = builder
                    .setOutputDir(getResourceDir(infoManager.infoResult?.zipUrl))
                    .setExtStorage(true).priority(3).setUnzip(true).setDelZip(true).setType2("monsterFightingRes").build()
            DownloadUtil.getInstance().queueDownloadWithObserver(downloadInfo, downloadCallback)
        }
    }

    /**
     * Caches the entry view's child views. actId is written on each full bind and is the only key
     * used to match the holder to a manager or result.
     */
    class EnterViewHolder {
        var view: View? = null
        var iconImage: FrescoImageWarpper? = null
        var rankText: TextView? = null
        var progressLayout: View? = null
        var progressBar: ProgressBar? = null
        var valueText: TextView? = null
        var actId: String? = null
    }

    /**
     * Each view of type 16 is expected to be a ViewGroup whose first child carries an
     * EnterViewHolder tag. Views without children, without that tag, or with a different actId are
     * skipped.
     */
    private fun refreshEntryViews(result: InfoResult?, isRank: Boolean) {
        if (viewCallBack == null) {
            return
        }
        val views = viewCallBack!!.getViewByType(16)
        if (views == null || views.isEmpty() || result == null) {
            return
        }
        val size = views.size
        val childCount = 0
        for (i in childCount until size) {
            val rootView = views[i] as ViewGroup
            if (rootView.childCount < 1) {
                continue
            }
            val childView = rootView.getChildAt(0)
            if (childView == null || childView.tag !is EnterViewHolder) {
                LogUtils.d("monster_log_tag", "childView == null || !(childView.tag is EnterViewHolder)")
                continue
            }
            val viewHolder = childView.tag as EnterViewHolder
            if (!result.actId!!.equals(viewHolder.actId)) {
                LogUtils.d("monster_log_tag", "!info.equals(holder.infoManager?.infoResult)")
                continue
            }
            bindEntryViewHolder(result, viewHolder, isRank)
        }
    }

    /**
     * With onlyUpdateRank and mStatus 1, only the countdown text is refreshed. With onlyUpdateRank
     * and any other status, the code falls through to a full rebind.
     */
    fun bindEntryViewHolder(result: InfoResult?, holder: EnterViewHolder, onlyUpdateRank: Boolean) {
        if (result == null) {
            return
        }
        if (onlyUpdateRank && result.mStatus == 1) {
            holder.rankText?.text = formatCountdown(result.leftShowTime)
            return
        }
        if (!onlyUpdateRank) {
            LogUtils.d("monster_log_tag", "bindViewHolder, 刷新入口view，info:" + result)
        }
        holder.actId = result.actId
        // Status 1 shows the countdown and the icon named "entrance" plus monsterResTag plus
        // ".png". Any other status hides the countdown and shows entrancenormal.png from the same
        // resource folder.
        if (result.mStatus == 1) {
            holder.rankText?.visibility = View.VISIBLE
            holder.rankText?.text = formatCountdown(result.leftShowTime)
            holder.iconImage?.displayImage(getResourceUri("entrance", result.monsterResTag, result, ".png"), 0)
        } else {
            holder.rankText?.visibility = View.GONE
            holder.iconImage?.displayImage(getFileUri("entrancenormal.png", result), 0)
        }

        if (result.volumeTotal > 0) {
            holder.progressLayout?.visibility = View.VISIBLE
            // Percent left, using integer division: 30 left of 120 gives 30 * 100 / 120 = 25.
            holder.progressBar?.progress = (result.volumeLeft.toInt() * 100 / result.volumeTotal.toInt())
            holder.progressBar?.max = 100
            holder.valueText?.text = "${result.volumeLeft}/${result.volumeTotal}"
        } else {
            holder.progressLayout?.visibility = View.GONE
        }

        // A new listener is set on every full bind. On tap it looks up the manager by the holder's
        // actId: status 1 opens weapon selection, or reports the tap while in battle, and status 2
        // or 3 opens the game config's h5 URL.
        holder.view?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val holder = v?.tag as EnterViewHolder
                for (manager in infoManagers) {
                    if (manager.infoResult?.actId!!.equals(holder.actId)) {
                        if (manager.infoResult?.mStatus == 1) {
                            if (inBattle) {
                                operationListener?.onInBattleTapped()
                            } else {
                                operationListener?.onSelectWeapon(manager.infoResult!!)
                                entryClicked = true
                            }
                        } else if (manager.infoResult?.mStatus == 2
                                || manager.infoResult?.mStatus == 3) {
                            //打开活动配置
                            operationListener?.onOpenConfig(manager.infoResult?.gameConfig?.h5url)
                        }
                    }
                }
            }
        })
    }

    companion object {

        /**
         * The prefix is empty, so the path is the resource folder, two separators, then the file
         * name.
         */
        fun getResourceFile(fileName: String, result: InfoResult?): File {
            val prefix = ""
            val rootDirPath = getResourceDir(result?.zipUrl)
            return File("$rootDirPath${File.separator}$prefix${File.separator}$fileName")
        }

        fun getFileUri(fileName: String, result: InfoResult?): String? {
            val prefix = ""
            val rootDirPath = getResourceDir(result?.zipUrl)
            val uri = Uri.fromFile(File("$rootDirPath${File.separator}$prefix${File.separator}$fileName"))
            return uri?.toString()
        }

        /**
         * The folder is the "monsterFightingRes" download base dir plus the MD5 of the zip URL, so
         * each distinct zip URL gets its own folder.
         */
        fun getResourceDir(zipUrl: String?): String {
            val dirName = MD5Util.getMD5String(zipUrl)
            val baseDir = DownloadUtil.getInstance().getDownloadDir("monsterFightingRes", true)
            return baseDir + File.separator + dirName
        }

        /**
         * Splits seconds into hours, minutes and seconds: 3725 seconds gives 3,725,000 ms, then 1
         * h with 125,000 ms left, then 2 min with 5,000 ms left, then 5 s.
         */
        fun formatCountdown(seconds: Long): String {
            var diff = seconds * 1000

            val hDiff: Long = diff / (1000 * 60 * 60)
            diff -= hDiff * (1000 * 60 * 60)

            val mDiff: Long = diff / (1000 * 60)
            diff -= mDiff * (1000 * 60)

            val sDiff: Long = diff / 1000

            return ActivityCountDownView.formatTime(hDiff, mDiff, sDiff)
        }

        /**
         * Builds a file URI for prefix plus name plus type inside the resource folder, after a
         * doubled separator. getWebpFile builds the same kind of path with a .webp ending.
         */
        fun getResourceUri(prefix: String, name: String?, result: InfoResult?, type: String): String? {
            val fileName = "${prefix}${name}${type}"
            val rootDirPath = getResourceDir(result?.zipUrl)
            val uri = Uri.fromFile(File("$rootDirPath${File.separator}${File.separator}$fileName"))
            return uri?.toString()
        }

        fun getWebpFile(prefix: String, name: String?, result: InfoResult?): File {
            val fileName = "${prefix}${name}.webp"
            val rootDirPath = getResourceDir(result?.zipUrl)
            return File("$rootDirPath${File.separator}${File.separator}$fileName")
        }
    }

    /**
     * Returns true only when the current level is above the message level; for example, infoLevel
     * 3 and msgLevel 2 give true, and equal levels give false. The status arguments are only
     * logged.
     */
    fun isLevelStale(infoLevel: Int, infoMStatus: Int, msgLevel: Int, msgMStatus: Int, logFlag: String): Boolean {
        Log.i("monster_log_tag", "infoLevel=$$infoLevel, infoMStauts=$$infoMStatus, msgLevel=$$msgLevel, msgMStatus=$$msgMStatus, logFlag=$$logFlag")
        if (infoLevel > msgLevel) {
            LogUtils.d("monster_log_tag", "$logFlag, but level is smaller than current, so ignore the msg."
                    + "currentLevel:" + infoLevel
                    + ", msgLevel:" + msgLevel)
            KewlLiveLogger.log("$logFlag, but level is smaller than current, so ignore the msg."
                    + "currentLevel:" + infoLevel
                    + ", msgLevel:" + msgLevel)
            return true
        }
        return false
    }
}
