/*
 * Hosts a two-page pager whose tab headers and pages are kept in step through selectTab. start
 * puts the requested page into the "page" extra, and onCreate reads it back after wiring the pager
 * and the two header click areas. Header clicks move the pager. Swipes reach selectTab through the
 * page-change listener with paging turned off, so the headers are updated without moving the pager
 * a second time.
 */
package com.app.user.guardin.page

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import app.ui.dialog.createPagerAdapter
import com.app.kotlin.tools.PagerAdapter
import com.app.live.activity.BaseActivity
import com.app.live.uicommon.R
import com.app.view.AutoRtlImageView
import com.app.view.RtlViewPager

class GuardInfoActivity : BaseActivity() {

	companion object {
		@JvmStatic
		@JvmOverloads
		fun start(context: Context, page: Int = 0) {
			val intent = Intent(context, GuardInfoActivity::class.java)
			// Starting an activity from a non-Activity context, such as an application context,
			// needs the new-task flag.
			if (context !is Activity) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			}
			intent.putExtra("page", page)
			context.startActivity(intent)
		}
	}

	private val pageAdapter: PagerAdapter by createPagerAdapter(GuardianFragment::class, GuardedFragment::class)

	/**
	 * Index 0 selects the guardian header and any other index selects the guarded one. The
	 * selected header shows its tag and scales its label to 1.3, while the other label goes back
	 * to 1.0. doPaging is false only when the pager itself reported the change.
	 */
	fun selectTab(index: Int, doPaging: Boolean = true) {
		findViewById<View>(R.id.tagGuardian).visibility = if (index == 0) View.VISIBLE else View.GONE
		findViewById<View>(R.id.tagGuarded).visibility = if (index == 0) View.GONE else View.VISIBLE
		if (index == 0) {
			setEnlarge(findViewById(R.id.textGuardian))
			setNarrow(findViewById(R.id.textGuarded))
		} else {
			setNarrow(findViewById(R.id.textGuardian))
			setEnlarge(findViewById(R.id.textGuarded))
		}
		if (doPaging) {
			findViewById<RtlViewPager>(R.id.viewPager).setCurrentItem(index, true)
		}
	}

	private var initialPage = 0

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_guard_info)
		initialPage = intent.getIntExtra("page", 0)

		findViewById<RtlViewPager>(R.id.viewPager).apply {
			adapter = pageAdapter
			addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
				override fun onPageScrollStateChanged(state: Int) {
				}
				override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
				}
				override fun onPageSelected(position: Int) {
					// The pager already shows this page, so only the tabs are updated
					selectTab(position, false)
				}
			})
		}

		findViewById<AutoRtlImageView>(R.id.btnBack).setOnClickListener {
			finish()
		}
		findViewById<FrameLayout>(R.id.checkGuardian).setOnClickListener {
			selectTab(0)
		}
		findViewById<FrameLayout>(R.id.checkGuarded).setOnClickListener {
			selectTab(1)
		}
		// Runs after the listener is attached, so for example start(context, 1) enlarges the
		// guarded label and smoothly scrolls the pager to item 1.
		selectTab(initialPage)
	}

	fun setEnlarge(view: View?) {
		view?.apply {
			scaleX = 1.3f
			scaleY = 1.3f
		}
	}

	fun setNarrow(view: View?) {
		view?.apply {
			scaleX = 1.0f
			scaleY = 1.0f
		}
	}
}
