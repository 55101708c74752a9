/*
 * Shows a user's fan group screen and handles its actions. On create, the arguments are read into
 * uid, vid and the layout flag, and a WelviLioLayoutController is built; once the view exists, the
 * group info is fetched and bound to it. The controller reports clicks back through the listener
 * methods. These open H5 pages, show dialogs, or start join and cancel requests. Every network
 * callback is posted to mBaseHandler and is dropped if the fragment is no longer added. groupInfo
 * is the shared state: a query sets it, join and cancel change it locally, and a fresh query then
 * replaces it.
 */
package com.app.user.welvilio

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.context.AppState
import app.live.config.ToastUtils
import app.callback.Callback2
import com.app.user.account.AccountManager
import app.live.welvilio.WelviLioManager
import app.welvilio.request.ExitWelviLioRequest
import app.welvilio.request.WelviLioInfo
import app.welvilio.request.JoinWelviLioRequest
import app.welvilio.request.NameValue
import com.app.live.uicommon.R
import com.app.notification.ActivityAct
import com.app.user.dialog.BaseChangeableDialog
import com.app.user.dialog.NormalChangeableDialog
import com.app.user.fra.BaseFra
import com.app.util.LogUtils
import com.torrovex.money.view.RechargActivity
import de.greenrobot.event.EventBus

/**
 * Implements the controller's listener, so every click on the layout is routed to the override
 * methods below.
 */
class WelviLioInfoFragment() : BaseFra(), WelviLioLayoutController.OnWelviLioActionListener {
    companion object {
        /**
         * A null userId or vid is left out of the bundle, so the matching field keeps its
         * empty-string default.
         */
        fun newInstance(userId: String?, vid: String?, fullScreenLayout: Boolean, sourceType: Int, sourceId: String?): WelviLioInfoFragment {
            val fra = WelviLioInfoFragment()
            val bundle = Bundle()
            if (userId != null) {
                bundle.putString("extra_uid", userId)
            }
            if (vid != null) {
                bundle.putString("extra_vid", vid)
            }
            bundle.putBoolean("extra_full_screen_layout", fullScreenLayout)
            fra.arguments = bundle
            // sourceType and sourceId are set on the instance rather than in the arguments, and
            // they are only passed on to the recharge screen in onJoinClick.
            fra.sourceType = sourceType
            fra.sourceId = sourceId
            return fra
        }
    }

    private var layoutController: WelviLioLayoutController? = null
    /**
     * Read from the arguments in initLayoutController. It is the id used by the info query, by the
     * join request and by the event posted after a join.
     */
    private var uid: String = ""
    private var vid: String = ""
    /**
     * Stays null until a query succeeds. The handlers that use it with ?.let do nothing while it
     * is null.
     */
    private var groupInfo: WelviLioInfo? = null
    private var backClickListener: BackClickListener? = null
    private var fullScreenLayout: Boolean = false
    private var sourceId: String? = null
    private var sourceType = 0


    /**
     * Runs after onCreateView, so uid has already been read from the arguments when the query
     * starts.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        queryWelviLioInfo()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_welvilio_info, null)
        // Must run before queryWelviLioInfo. It fills uid and creates the controller that
        // bindGroupInfo draws into.
        initLayoutController(mRootView)
        return mRootView
    }

    /**
     * Opens the H5 page built from the group's userId, not from this fragment's uid.
     */
    override fun onIntimateClick(v: View) {
        groupInfo?.let {
            val url = WelviLioManager.getHostWelviLioUrl(it.userId)
            ActivityAct.launchH5Activity(context, url, "", true)
        }
    }

    override fun onMemberRankClick(v: View) {
        groupInfo?.let {
            val url = WelviLioManager.getFansPageUrl(it.groupId)
            ActivityAct.launchH5Activity(context, url, "", true)
        }
    }

    /**
     * The exit request is only sent from the dialog's confirm button, never directly on click.
     */
    override fun onCancelClick(v: View) {
        val options = BaseChangeableDialog.DialogOptions()
        options.setSubtitleRes(R.string.welvilio_unsubscribe_dialog_title)
        options.setContentRes(R.string.welvilio_unsubscribe_dialog_content)
        options.setOk(R.string.button_confirm, View.OnClickListener { _ -> cancelWelviLio() })
        NormalChangeableDialog.create(context, options, BaseChangeableDialog.ViewType.WHITE).show()
    }

    override fun onPrivilegeClick(v: View, imageRes: Int, titleRes: Int, contentRes: Int) {
        val options = BaseChangeableDialog.DialogOptions()
        options.setImageRes(imageRes)
        options.setSubtitleRes(titleRes)
        options.setContentRes(contentRes)
        options.setOkRes(R.string.ok)

        NormalChangeableDialog.create(context, options, BaseChangeableDialog.ViewType.WHITE).show()
    }

    /**
     * Checks the balance before asking for confirmation. For example, gold "5" and joinPrice 10
     * give 5.0 < 10, so the recharge screen opens, a toast is shown and the method returns. If the
     * account or groupInfo is null, the check is skipped and the confirm dialog still appears.
     */
    override fun onJoinClick(v: View) {

        val userInfo = AccountManager.getInst().currentAccount
        if (userInfo != null && groupInfo != null) {


            var coinCount = 0.0

            // An empty gold string is treated as a balance of zero.
            if (!TextUtils.isEmpty(userInfo.gold)) {
                coinCount = userInfo.gold.toDouble()
            }

            if (coinCount < groupInfo!!.joinPrice) {//金币不够时，打开充值页面
                LogUtils.d("WelviLioLog", "[onjoinclick], Gold coin is not enough, open recharge activity")
                RechargActivity.startRecharge(activity, -1, 10, sourceType, sourceId)

                ToastUtils.showToastFromRes(AppState.getApplication(), R.string.welvilio_join_coin_not_enough, 0)
                return
            }

        }

        val options = BaseChangeableDialog.DialogOptions()
        options.setSubtitleRes(R.string.welvilio_subscribe_dialog_title)
        options.setContentRes(R.string.welvilio_subscribe_dialog_content)
        options.setOk(R.string.button_confirm, View.OnClickListener { _ -> joinWelviLio() })
        NormalChangeableDialog.create(context, options, BaseChangeableDialog.ViewType.WHITE).show()
    }

    override fun onTopInfoClick(v: View) {
        val url = WelviLioManager.getFansDetailsUrl()
        ActivityAct.launchH5Activity(context, url, "", true)
    }

    /**
     * Brief ranking clicks behave exactly like member rank clicks.
     */
    override fun onBriefRankingClick(v: View) = onMemberRankClick(v)

    /**
     * Has a different signature from the listener's onPrivilegeClick, so it is an overload rather
     * than an override. It opens the same host page as onIntimateClick.
     */
    fun onPrivilegeClick(v: View) {
        groupInfo?.let {
            val url = WelviLioManager.getHostWelviLioUrl(it.userId)
            ActivityAct.launchH5Activity(context, url, "", true)
        }
    }

    private fun queryWelviLioInfo() {

        if (!isAdded) {
            return
        }

        LogUtils.d("WelviLioLog", "query fans group info")

        WelviLioManager.requestGroupInfo(uid, object : Callback2<WelviLioInfo> {
            override fun onSuccess(t: WelviLioInfo?) {
                // The reply is handled on the handler's thread. isAdded is checked again there
                // because the fragment may have been detached while the request was pending.
                mBaseHandler.post({

                    if (!isAdded) {
                        return@post
                    }

                    LogUtils.d("WelviLioLog", "on query fans group info success. info as follow:")

                    if (t != null) {
                        LogUtils.d("WelviLioLog", "{" + t.toString() + "}")
                    }

                    // A null result still clears groupInfo. bindGroupInfo ignores null, so the
                    // view keeps its old data while the click handlers that need groupInfo stop
                    // acting.
                    groupInfo = t
                    bindGroupInfo(groupInfo)
                })
            }

            override fun onError(err: Int, msg: String) {
                mBaseHandler.post({
                    if (!isAdded) {
                        return@post
                    }

                    LogUtils.d("WelviLioLog", "on query fans group info fail")
                })
            }
        })
    }

    private fun initLayoutController(rootView: View) {
        val args = arguments
        if (args != null) {
            if (args.containsKey("extra_uid")) {
                // newInstance only puts these keys when the value is non-null, so the !! holds for
                // bundles built by it.
                uid = args.getString("extra_uid")!!
            }

            if (args.containsKey("extra_vid")) {
                vid = args.getString("extra_vid")!!
            }

            // getBoolean returns false when the key is missing.
            fullScreenLayout = args.getBoolean("extra_full_screen_layout")
        }

        // Without a context no controller is made, and later bindData calls are then skipped
        // through the ?. operator.
        context?.let {
            layoutController = WelviLioLayoutController(rootView, it)
            layoutController?.setListener(this)
            layoutController?.initViews(fullScreenLayout)
        }
    }

    private fun bindGroupInfo(groupInfo: WelviLioInfo?) {
        // A null result leaves the previously drawn data in place.
        if (groupInfo == null) {
            return
        }
        layoutController?.bindData(groupInfo)
    }

    fun setBackClickListener(listener: BackClickListener?) {
        this.backClickListener = listener
    }

    /**
     * The loading indicator is hidden in both callbacks, but only if the fragment is still added.
     */
    private fun joinWelviLio() {
        LogUtils.d("WelviLioLog", "[onjoinclick], start join fans group")
        showLoading()
        WelviLioManager.requestJoinWelviLio(uid, vid, object : Callback2<JoinWelviLioRequest.JoinWelviLioResult> {
            override fun onSuccess(t: JoinWelviLioRequest.JoinWelviLioResult?) {
                mBaseHandler.post({

                    if (!isAdded) {
                        return@post
                    }

                    LogUtils.d("WelviLioLog", "join fans group success!")
                    hideLoading()
                    // The group is marked as joined and redrawn right away, before the server's
                    // state arrives.
                    groupInfo?.joinState = true
                    bindGroupInfo(groupInfo)
                    // Broadcasts the joined user's uid paired with the current user's id for other
                    // EventBus subscribers.
                    EventBus.getDefault().post(NameValue(uid, AccountManager.getInst().currentUserId))


                    LogUtils.d("WelviLioLog", "reload fans group info")

                    val options = BaseChangeableDialog.DialogOptions()
                    options.setImageRes(R.drawable.submit_success)
                    options.setSubtitleRes(R.string.welvilio_join_success)
                    options.setContentRes(R.string.welvilio_join_success_des)
                    options.setOkRes(R.string.button_confirm)
                    NormalChangeableDialog.create(context, options, BaseChangeableDialog.ViewType.WHITE).show()

                    // The re-query replaces the locally changed groupInfo with what the server
                    // returns.
                    queryWelviLioInfo()

                })
            }

            override fun onError(err: Int, msg: String) {
                mBaseHandler.post({
                    if (!isAdded) {
                        return@post
                    }

                    ToastUtils.showToastFromText(AppState.getApplication(), msg, 0)
                    LogUtils.d("WelviLioLog", "join fans group fail!")
                    hideLoading()
                });
            }
        });
    }

    private fun cancelWelviLio() {

        showLoading()
        LogUtils.d("WelviLioLog", "[onCancelGourpClick], start cancel fans group")
        // Sends the groupId of the current group info, which is null when no info has loaded yet.
        WelviLioManager.requestJoinGroup(groupInfo?.groupId, object : Callback2<ExitWelviLioRequest.ExitWelviLioResult> {
            override fun onSuccess(t: ExitWelviLioRequest.ExitWelviLioResult?) {
                mBaseHandler.post {
                    if (!isAdded) {
                        return@post
                    }
                    ToastUtils.showToastFromRes(AppState.getApplication(), R.string.welvilio_unsubscribe_success, 0)
                    LogUtils.d("WelviLioLog", "cancel fans group success!")
                    hideLoading()

                    // The local state is reset and redrawn before queryWelviLioInfo refreshes it
                    // from the server.
                    groupInfo?.renew = false
                    bindGroupInfo(groupInfo)

                    LogUtils.d("WelviLioLog", "reload fans group info")

                    queryWelviLioInfo()
                }

            }

            override fun onError(err: Int, msg: String) {
                mBaseHandler.post {
                    if (!isAdded) {
                        return@post
                    }
                    // The error text comes from the request's callback and is shown unchanged.
                    ToastUtils.showToastFromText(AppState.getApplication(), msg, 0)
                    LogUtils.d("WelviLioLog", "cancel fans group fail!")
                    hideLoading()
                }
            }
        })

    }

    /**
     * Nothing happens unless a listener was registered through setBackClickListener.
     */
    override fun onBackClick(v: View) {
        backClickListener?.onBackClick(v)
    }

    /**
     * Lets the hosting screen decide what a back click does, since this fragment does not handle
     * it itself.
     */
    interface BackClickListener {
        fun onBackClick(v: View)
    }


}
