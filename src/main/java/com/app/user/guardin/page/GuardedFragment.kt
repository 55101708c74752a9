/*
 * Shows a paged list of the users this account guards, fetched twenty per page from
 * GuardRequest.guardingList, and lets the user renew, cancel renewal or toggle stealth on each
 * row. onViewCreated builds the list with a loading footer and asks for page 1. Scrolling to the
 * end calls loadGuards for the next page until the adapter holds totalFans rows. pageNumber and
 * loading are shared by loadGuards, startLoading and finishLoading, so only one page request runs
 * at a time. Row actions send a request or open a purchase flow, then change the matching
 * GuardedItem in place and redraw the whole list.
 */
package com.app.user.guardin.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.guard.purchase.GuardPurchaseManager
import app.guard.purchase.GuardStageData
import app.http.request.ResultCallback
import app.http.request.SuccessCallback
import app.http.request.runIf
import app.ui.dialog.ResultDialog
import lib.app.kit.ext.addFooter
import lib.app.kit.ext.bindAdapter
import lib.app.kit.ext.inflateAdapter
import lib.app.kit.ext.onLoadMore
import app.live.config.ToastUtils
import com.app.kotlin.listadatper.InflateListAdapter
import com.app.live.uicommon.R
import com.app.user.fra.BaseFra
import com.app.user.guardin.GuardPurchaseDialog
import com.app.user.guardin.message.GuardFansInfo
import com.app.user.guardin.message.GuardInfos
import com.app.user.guardin.message.GuardRequest
import com.app.user.guardin.message.UnRenewData
import com.app.user.view.RoundImageView

class GuardedFragment : BaseFra() {

    /**
     * Page last requested, reset to 1 by a refresh. Page 1 uses the full-screen loading view and
     * later pages use the footer.
     */
    private var pageNumber = 0
    /**
     * True while a page request is in flight; loadGuards ignores further calls until finishLoading
     * clears it.
     */
    private var loading = false
    /**
     * Starts at Int.MAX_VALUE so load-more is never blocked before the first response reports the
     * real count.
     */
    private var totalFans: Int = Int.MAX_VALUE
    /**
     * Set in onViewCreated and used only for pages above 1, which can only be requested after that
     * point.
     */
    private lateinit var footerView: View

    /**
     * Binds one GuardedItem per row. Listeners are set again on every bind and capture the item's
     * values at that moment, so in-place changes reach them only after notifyDataSetChanged
     * rebinds the row.
     */
    private val adapter: InflateListAdapter<GuardedItem> by inflateAdapter(R.layout.item_guarded) { item ->
        //加载头像，头像框
        if (item.url.isEmpty()) {
            containerView.findViewById<RoundImageView>(R.id.headIcon).setImageResource(R.drawable.default_icon)
        } else {
            containerView.findViewById<RoundImageView>(R.id.headIcon).loadImage(item.url, R.drawable.default_icon)
        }
        containerView.findViewById<RoundImageView>(R.id.headIcon).setVirefiedImg(item.wornBadge)
        containerView.findViewById<TextView>(R.id.textName).text = item.name
        containerView.findViewById<TextView>(R.id.textDate).text = item.date
        // The renew button shows only when renew is false and showBuy is true; the unrenew button
        // shows whenever renew is true, so at most one of them is visible.
        containerView.findViewById<TextView>(R.id.renew).visibility = if (!item.renew && item.showBuy) View.VISIBLE else View.GONE
        containerView.findViewById<TextView>(R.id.unrenew).visibility = if (item.renew) View.VISIBLE else View.GONE

        // Only super guards get the stealth toggle, and its icon shows the current stealth state.
        if (item.isSuper) {
            containerView.findViewById<ImageView>(R.id.imgStealth).visibility = View.VISIBLE
            containerView.findViewById<ImageView>(R.id.imgStealth).setImageResource(
                if (item.stealth) {
                    R.drawable.ic_stealth
                } else {
                    R.drawable.ic_stealth_disable
                }
            )
            containerView.findViewById<ImageView>(R.id.imgMark).setImageResource(R.drawable.ic_guard_super)
        } else {
            containerView.findViewById<ImageView>(R.id.imgStealth).visibility = View.GONE

            containerView.findViewById<ImageView>(R.id.imgMark).setImageResource(R.drawable.guardian_msg_icon)
        }

        val uid = item.uid
        val name = item.name
        val stealth = item.stealth

        containerView.findViewById<TextView>(R.id.renew).setOnClickListener {
            renewGuard(uid, name)
        }

        containerView.findViewById<TextView>(R.id.unrenew).setOnClickListener {
            showUnrenewDialog(uid)
        }

        containerView.findViewById<ImageView>(R.id.imgStealth).setOnClickListener {
            toggleStealth(uid, name, stealth)
        }
    }

    /**
     * Integer division truncates, so 172799 seconds, one second short of two days, shows as 1 day.
     */
    private fun formatLeftTime(left: Long): String {
        // 秒转换为天数
        val day = left / 86400
        return getString(R.string.guard_time, day)
    }

    /**
     * Does nothing unless a load is running, so a repeated callback cannot hide an indicator it
     * did not show.
     */
    private fun finishLoading() {
        if (!loading) return
        if (pageNumber == 1) {
            hideLoading()
        } else {
            footerView.visibility = View.GONE
        }
        loading = false
    }

    private fun startLoading() {
        if (loading) return
        if (pageNumber == 1) {
            showLoading()
        } else {
            footerView.visibility = View.VISIBLE
        }
        loading = true
    }

    /**
     * 守护
     */
    private fun loadGuards(refresh: Boolean = false) {
        // A refresh asked for during a running load is dropped as well, including the one that
        // follows a purchase.
        if (loading) return
        if (refresh) {
            pageNumber = 1
        } else {
            // Stops once the adapter holds as many rows as the server last reported.
            if (adapter.itemCount >= totalFans) {
                return
            }
            // pageNumber is advanced before the request is sent and is stepped back if the request
            // fails, so the next load-more asks for the same page again.
            pageNumber++
        }
        startLoading()
        GuardRequest.guardingList(pageNumber, 20, object : SuccessCallback<GuardInfos> {
            override fun onSuccess(result: GuardInfos) {
                if (!isAdded) return
                finishLoading()
                if (view == null) return
                // Count from the latest page; a value of 0 swaps the list for the empty layout.
                totalFans = result.totalFans
                requireView().findViewById<TextView>(R.id.textGuarded).text = getString(R.string.guard_guarded, totalFans)
                if (totalFans == 0) {
                    requireView().findViewById<LinearLayout>(R.id.emptyLayout).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.guardLayout).visibility = View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.guardLayout).visibility = View.VISIBLE
                    // updateFansList replaces the rows on refresh and appends them otherwise.
                    updateFansList(result.fansInfos, refresh)
                }
            }

            override fun onError(code: Int) {
                if (!isAdded) return
                finishLoading()
                // Only a load-more advanced the page, so only a load-more steps it back.
                if (!refresh) {
                    pageNumber--
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_guarded, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.textGuarded).text = getString(R.string.guard_guarded, 0)

        //初始化
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(activity)
            bindAdapter(this@GuardedFragment.adapter)
            onLoadMore {
                // 加载其它数据
                loadGuards()
            }
            // The footer starts hidden; startLoading shows it only while a page above 1 is
            // loading.
            footerView = View.inflate(activity, R.layout.item_loading, null).apply {
                visibility = View.GONE
            }
            addFooter(footerView)
        }

        // First load. Page 1 uses showLoading, so the footer is not needed yet.
        loadGuards(true)
    }

    /**
     * renew, showBuy and stealth are var so that row actions can change them in place before the
     * list is redrawn.
     */
    private data class GuardedItem(
        val uid: String,
        val url: String,
        val wornBadge: String,
        val name: String,
        val date: String,
        var renew: Boolean,
        var showBuy: Boolean,
        val isSuper: Boolean,
        var stealth: Boolean
    )

    /**
     * Asks the server for the opposite of the stealth state the row was drawn with, behind the
     * full-screen loading view.
     */
    private fun toggleStealth(uid: String, name: String, stealth: Boolean) {
        showLoading()
        GuardRequest.stealth(uid, !stealth, object : ResultCallback<Boolean> {
            override fun onResult(resultCode: Int, isOk: Boolean?) {
                if (!isAdded) return
                hideLoading()
                // Any result code other than 1 leaves the row unchanged and shows a server error
                // toast.
                if (resultCode == 1) {
                    // If the server sends no value, the requested stealth state is kept and
                    // announced.
                    onStealthChanged(uid, name, isOk ?: !stealth)
                } else {
                    showToast(getString(R.string.server_exception))
                }
            }
        })
    }

    /**
     * Converts server entries to rows, with the time left shown in days. An empty page returns
     * early, so a refresh that brings no entries keeps the old rows.
     */
    private fun updateFansList(fansList: List<GuardFansInfo>, refresh: Boolean) {
        if (fansList.isEmpty()) {
            return
        }

        val items = fansList.map { info ->
            GuardedItem(
                uid = info.userId,
                url = info.avatar,
                wornBadge = info.wornBadge,
                name = info.name,
                date = formatLeftTime(info.leftTime),
                renew = info.renew,
                showBuy = info.showBuy,
                isSuper = info.isSuper,
                stealth = info.stealth
            )
        }

        if (refresh) {
            adapter.setData(items)
        } else {
            adapter.addData(items)
        }

        // Both setData and addData are followed by a full redraw.
        adapter.notifyDataSetChanged()
    }

    /**
     * On a successful purchase the row's flags are set at once, then page 1 is fetched again to
     * replace all rows.
     */
    private fun renewGuard(uid: String, name: String) {
        GuardPurchaseManager.startPurchase(act, uid, name, "", 4, object :
            GuardPurchaseDialog.PurchaseSuccessListener {
            override fun onPurchaseSuccess(stageGroup: GuardStageData.StageGroup, isSuper: Boolean) {
                // updateItemFlags stores isSuper as the row's renew flag and sets showBuy to
                // false.
                updateItemFlags(uid, isSuper, false)
                loadGuards(true)
            }
        })
    }

    /**
     * Nothing is shown if the fragment has no context. Only the confirm button sends the request;
     * close, cancel and a tap outside just dismiss the dialog.
     */
    private fun showUnrenewDialog(uid: String) {
        val context = context ?: return
        ResultDialog.show(context, R.layout.dialog_renew_confirm) { it.apply {
            setCanceledOnTouchOutside(true)
            findViewById<ImageView>(R.id.btnClose).setOnClickListener {
                dismiss()
            }
            findViewById<TextView>(R.id.btnCancel).setOnClickListener {
                dismiss()
            }
            findViewById<TextView>(R.id.btnConfirm).setOnClickListener {
                unRenewGuard(uid)
                dismiss()
            }
        } }
    }

    /**
     * Skipped when the fragment is detached, since request callbacks may arrive after that.
     */
    private fun showToast(text: String) {
        if (!isAdded) return
        ToastUtils.showToastFromText(activity, text, 0)
    }

    /**
     * When runIf accepts the result code, the row's renew flag becomes false and showBuy takes the
     * server's value, or false when the reply carries none.
     */
    private fun unRenewGuard(uid: String) {
        showLoading()
        GuardRequest.unRenew(uid, object : ResultCallback<UnRenewData> {
            override fun onResult(resultCode: Int, isOk: UnRenewData?) {
                if (!isAdded) return
                hideLoading()
                runIf(resultCode) {
                    updateItemFlags(uid, false, isOk?.showBuy ?: false)
                }
            }
        })
    }

    /**
     * Finds the row by uid, sets its renew flag from the second argument and its showBuy flag from
     * the third. An unknown uid changes nothing, but the list is still redrawn.
     */
    private fun updateItemFlags(uid: String, isSuper: Boolean, renew: Boolean) {
        val item = adapter.getData().find { it.uid == uid }
        item?.renew = isSuper

        val itemRenew = adapter.getData().find { it.uid == uid }
        itemRenew?.showBuy = renew

        adapter.notifyDataSetChanged()
    }

    /**
     * The toast names the user and the new state. The row then stores that state, so the next bind
     * draws the matching icon and the next click asks for the opposite.
     */
    private fun onStealthChanged(uid: String, name: String, stealth: Boolean) {
        if (stealth) {
            showToast(getString(R.string.guard_stealth_toast, name))
        } else {
            showToast(getString(R.string.guard_stealth_disable_toast, name))
        }

        val item = adapter.getData().find { it.uid == uid }
        if (item != null) {
            item.stealth = stealth
        }
        adapter.notifyDataSetChanged()
    }
}
