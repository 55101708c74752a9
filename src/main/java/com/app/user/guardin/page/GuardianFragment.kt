/*
 * Shows a paged list of the current user's guardians, fetched 20 at a time through
 * GuardRequest.rankList. onViewCreated sets up the list, a hidden loading footer and a load-more
 * hook, then loads the first page. loadNextPage, startLoading and finishLoading share the loading
 * flag and pageIndex, so only one request runs at a time and the matching loading indicator is
 * shown and hidden. A response that arrives while the view exists updates the total-count header,
 * then either shows the empty layout or converts the rows to GuardianItem and hands them to the
 * adapter.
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
import app.http.request.SuccessCallback
import lib.app.kit.ext.addFooter
import lib.app.kit.ext.bindAdapter
import lib.app.kit.ext.inflateAdapter
import lib.app.kit.ext.onLoadMore
import app.user.session.UserSession
import com.app.live.uicommon.R
import com.app.user.fra.BaseFra
import com.app.user.guardin.message.GuardFansInfo
import com.app.user.guardin.message.GuardInfos
import com.app.user.guardin.message.GuardRequest
import com.app.user.view.RoundImageView

class GuardianFragment : BaseFra() {

	/**
	 * Row model built from one GuardFansInfo. equals and hashCode cover all seven fields, so two
	 * items with the same values compare equal.
	 */
	class GuardianItem(private val avatarUrl: String,
				   private val name: String,
				   private val wornBadge: String,
				   private val leftTimeText: String,
				   private val coinCount: Int,
				   val isSuper: Boolean,
					   private var isStealth: Boolean) {

		fun isStealth(): Boolean {
			return isStealth
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is GuardianItem) return false

			if (avatarUrl != other.avatarUrl) return false
			if (name != other.name) return false
			if (wornBadge != other.wornBadge) return false
			if (leftTimeText != other.leftTimeText) return false
			if (coinCount != other.coinCount) return false
			if (isSuper != other.isSuper) return false
			if (isStealth != other.isStealth) return false

			return true
		}

		/**
		 * Combines the fields in the same order as equals with multiplier 31, keeping the hash
		 * consistent with equals.
		 */
		override fun hashCode(): Int {
			var result = avatarUrl.hashCode()
			result = 31 * result + name.hashCode()
			result = 31 * result + wornBadge.hashCode()
			result = 31 * result + leftTimeText.hashCode()
			result = 31 * result + coinCount
			result = 31 * result + (if (isSuper) 1 else 0)
			result = 31 * result + (if (isStealth) 1 else 0)
			return result
		}

		fun getCoin(): Int {
			return coinCount
		}

		fun getLeftTimeText(): String {
			return leftTimeText
		}

		fun getName(): String {
			return name
		}

		fun getAvatarUrl(): String {
			return avatarUrl
		}

		fun getWornBadge(): String {
			return wornBadge
		}

		override fun toString(): String {
			return "GuardianItem(url=$avatarUrl, name=$name, wornBadge=$wornBadge, date=$leftTimeText, coin=$coinCount, isSuper=$isSuper, stealth=$isStealth)"
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_guardian, container, false)
	}

	private var pageIndex = 0
	private var loading = false
	/**
	 * Starts at Int.MAX_VALUE so the count check never blocks the first request. It is replaced by
	 * the server total on each successful response.
	 */
	private var totalFans = Int.MAX_VALUE

	/**
	 * Each bind sets the icon, name and mark in both branches, so a recycled row never keeps a
	 * previous item's values. Views missing from the layout are skipped by the safe calls.
	 */
	private val adapter by inflateAdapter<GuardianItem>(R.layout.item_guardian) { item ->

		val headIcon = containerView.findViewById<RoundImageView?>(R.id.headIcon)
		val textName = containerView.findViewById<TextView?>(R.id.textName)
		// Stealthy guardians are shown with a placeholder icon and name
		if (item.isStealth()) {
			headIcon?.setImageResource(R.drawable.ic_guard_stealth)
			textName?.text = getString(R.string.guard_has_stealth)
		} else {
			if (item.getAvatarUrl().isEmpty()) {
				headIcon?.setImageResource(R.drawable.default_icon)
			} else {
				headIcon?.loadImage(item.getAvatarUrl(), R.drawable.default_icon)
			}
			textName?.text = item.getName()
		}
		// The badge is applied even to stealthy guardians.
		headIcon?.setVirefiedImg(item.getWornBadge())
		containerView.findViewById<TextView?>(R.id.textDate)?.text = item.getLeftTimeText()
		containerView.findViewById<TextView?>(R.id.textCoin)?.text = item.getCoin().toString()
		val imgMark = containerView.findViewById<ImageView?>(R.id.imgMark)
		if (item.isSuper) {
			imgMark?.setImageResource(R.drawable.ic_guard_super)
		}else{
			imgMark?.setImageResource(R.drawable.guardian_msg_icon)
		}
	}

	private lateinit var footerView: View

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Shows a count of 0 until the first response replaces it.
		requireView().findViewById<TextView>(R.id.textGuarded).text = getString(R.string.guard_guardian, 0)
		requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
			layoutManager = LinearLayoutManager(activity)
			bindAdapter(this@GuardianFragment.adapter)
			onLoadMore {
				loadNextPage()
			}
			// Assigned before the first loadNextPage, because pages after the first show and hide
			// this footer.
			footerView = View.inflate(activity, R.layout.item_loading, null)
			footerView.visibility = View.GONE
			addFooter(footerView)
		}
		loadNextPage()
	}

	private fun loadNextPage() {
		if (loading) {
			return
		}
		// Everything has been loaded already
		if (adapter.itemCount >= totalFans) {
			return
		}

		// Pages are 1-based, so the first request asks for page 1. The counter is rolled back
		// on error.
		++pageIndex
		startLoading()

		val userId = UserSession.getInstance().getUserId()
		// Asks for 20 rows of the page number that was just reserved.
		GuardRequest.rankList(userId, pageIndex, 20, object : SuccessCallback<GuardInfos> {
			override fun onError(code: Int) {
				if (!isAdded) {
					return
				}
				// finishLoading runs before the counter is decremented, so it checks the same
				// pageIndex that startLoading used and hides the same indicator. For example, a
				// failed page 1 hides the full-screen loading view, then pageIndex returns to 0
				// and the next call retries page 1.
				finishLoading()
				--pageIndex
			}

			override fun onSuccess(result: GuardInfos) {
				if (!isAdded) {
					return
				}
				finishLoading()
				if (view == null) {
					// Without a view the page cannot be shown, so its number is given back and the
					// page will be requested again.
					--pageIndex
					return
				}
				totalFans = result.totalFans
				val textV = requireView().findViewById<TextView>(R.id.textGuarded)
				textV.text = getString(R.string.guard_guardian, totalFans)
				// A total of 0 switches to the empty layout, and no rows are added.
				if (totalFans == 0) {
					requireView().findViewById<LinearLayout>(R.id.emptyLayout).visibility = View.VISIBLE
					requireView().findViewById<LinearLayout>(R.id.guardLayout).visibility = View.GONE
				} else {
					requireView().findViewById<LinearLayout>(R.id.guardLayout).visibility = View.VISIBLE
					bindFansList(result.fansInfos)
				}
			}
		})
	}

	// The remaining time arrives in seconds and is shown in whole days
	private fun formatLeftTime(leftSeconds: Long): String {
		// Integer division drops partial days: 200000 seconds gives 2 days, and 86399 seconds
		// gives 0.
		val leftDays = leftSeconds / 86400
		return getString(R.string.guard_time, leftDays)
	}

	// The first page uses the full-screen loading view, later pages the list footer
	private fun startLoading() {
		if (loading) {
			return
		}
		if (pageIndex == 1) {
			showLoading()
		} else {
			footerView.visibility = View.VISIBLE
		}
		loading = true
	}

	private fun finishLoading() {
		if (!loading) {
			return
		}
		if (pageIndex == 1) {
			hideLoading()
		} else {
			footerView.visibility = View.GONE
		}
		loading = false
	}

	private fun bindFansList(newList: List<GuardFansInfo>) {
		// An empty page changes nothing and skips the list refresh.
		if (newList.isEmpty()) {
			return
		}
		val list = ArrayList<GuardianItem>(newList.size)
		for (fansInfo in newList) {
			list.add(GuardianItem(
				fansInfo.avatar,
				fansInfo.name,
				fansInfo.wornBadge,
				formatLeftTime(fansInfo.leftTime),
				fansInfo.contribution,
				fansInfo.isSuper,
				fansInfo.stealth))
		}
		// The converted rows go to addData, and then the whole list is redrawn with
		// notifyDataSetChanged.
		adapter.addData(list)
		adapter.notifyDataSetChanged()
	}
}
