/*
 * Drives a rating panel inflated from a ViewStub, which slides sideways and fades its detail
 * section in or out as a list scrolls or as its image is tapped. bindRating fills the views and
 * enables the panel, and onScrolled turns scroll direction into show or hide calls. show and hide
 * only flip isShowing and post a delayed message, and the handler does the actual slide and fade.
 * Pending messages are dropped first, so only the latest request runs. recycle detaches the
 * activity and clears pending work, after which the handler ignores any message.
 */
package com.cmcm.calvatra.personal.levelrating

import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView

import com.cm.common.runtime.ApplicationDelegate
import com.cmcm.cmlive.activity.BaseActivity
import com.cmcm.live.utils.DimenUtils
import com.cmcm.matchui.R
import com.cmcm.user.account.AccountInfo
import com.cmcm.util.LanguageUtil
import com.cmcm.view.ServerFrescoImage

class LevelRatingManager {

    /**
     * Distance the panel moves when shown, in pixels converted from 102 dp.
     */
    val slideDistance: Float = DimenUtils.dp2px(102F)
    /**
     * Requested state, set at once by show and hide even though the animation starts 20 ms later.
     */
    private var isShowing: Boolean = false
    /**
     * Scroll state from the previous onScrolled call, used with lastChildTop to tell the scroll
     * direction.
     */
    private var lastFirstVisibleItem: Int = 0
    private var lastChildTop: Int = 0
    /**
     * Set only by bindRating; while false, the handler and onScrolled do nothing.
     */
    private var ratingAvailable: Boolean = false
    private var touchSlop: Int = 0

    private var mActivity: BaseActivity? = null
    private var rootView: View? = null
    private var slideAnimator: ObjectAnimator? = null

    private var leftLayout: View? = null
    private var imageView: ServerFrescoImage? = null
    private var ratingNoView: TextView? = null
    private var detailLayout: View? = null
    private var ratingDesView: TextView? = null

    /**
     * The what codes of the messages posted by show and hide.
     */
    companion object {
        var showMessage = 1
        var hideMessage = 2
    }

    // Slides the rating panel by slideDistance and fades the detail layout accordingly
    private val handler = object : Handler() {
        // Returns early when the activity is gone or marked destroyed, no rating is bound, or no
        // view was inflated; any what value other than the two codes is ignored.
        override fun handleMessage(msg: Message?) {
            if (mActivity == null || mActivity!!.isMarkedDestroyed || !ratingAvailable || rootView == null) {
                return
            }

            val what = msg?.what
            if (what == null || what != showMessage) {
                if (what == null || what != hideMessage) {
                    return
                }

                // Hiding returns the panel to translation 0 and fades the detail layout in from
                // transparent, making it visible at animation start.
                slideTo(0F)

                detailLayout?.clearAnimation()
                val hideAnimation = createFadeAnimation(0F, 1F, false)
                detailLayout?.startAnimation(hideAnimation)
            } else {
                // Slides from the current offset to +slideDistance in LTR and to -slideDistance
                // in RTL.
                slideTo(if (LanguageUtil.isLayoutRTL()) -slideDistance else slideDistance)

                detailLayout?.clearAnimation()
                // Showing fades the detail layout out and sets it GONE when the fade ends.
                val hideAnimation = createFadeAnimation(1F, 0F, true)
                detailLayout?.startAnimation(hideAnimation)
            }
        }
    }

    /**
     * A slide still running is stopped, so the panel continues from its current offset.
     */
    private fun slideTo(toX: Float) {
        slideAnimator?.cancel()
        val animX = ObjectAnimator.ofFloat(rootView!!, "translationX", rootView!!.translationX, toX)
        animX.duration = 200L
        slideAnimator = animX
        animX.start()
    }

    /**
     * If either argument is null, every view stays null, so bindRating, onScrolled and the handler
     * become no-ops.
     */
    constructor(stub: ViewStub?, activity: BaseActivity?) {
        if (stub == null || activity == null) {
            return
        }

        mActivity = activity
        rootView = stub.inflate()
        leftLayout = rootView?.findViewById(R.id.rating_left_layout)
        imageView = rootView?.findViewById(R.id.rating_img)


        ratingNoView = rootView?.findViewById(R.id.rating_no)

        detailLayout = rootView?.findViewById(R.id.rating_detail_layout)
        // An empty click listener makes the detail layout clickable, so taps on it stop there
        // instead of reaching views behind it.
        detailLayout?.setOnClickListener({ })

        ratingDesView = rootView?.findViewById(R.id.rating_des)

        // Tapping the image toggles between show and hide.
        imageView?.setOnClickListener({
            if (isShowing) {
                hide()
            } else {
                show()
            }
        })

        // Minimum change in the first child's top, in pixels, that counts as a scroll within the
        // same item.
        touchSlop = ViewConfiguration.get(ApplicationDelegate.getApplication()).scaledTouchSlop
    }

    fun show() {
        if (isShowing) {
            return
        }

        isShowing = true
        // Removing queued messages first means a quick show followed by hide runs only the hide.
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessageDelayed(showMessage, 20L)
    }

    fun hide() {
        if (!isShowing) {
            return
        }

        isShowing = false
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessageDelayed(hideMessage, 20L)
    }

    /**
     * After this, mActivity is null, so any message still delivered returns early.
     */
    fun recycle() {
        mActivity = null
        handler.removeCallbacksAndMessages(null)
        detailLayout?.clearAnimation()
        rootView?.clearAnimation()
    }

    /**
     * hideAtEnd picks the direction: true sets the layout GONE when the fade ends, and false makes
     * it VISIBLE when the fade starts.
     */
    private fun createFadeAnimation(startAlpha: Float, endAlpha: Float, hideAtEnd: Boolean): Animation {
        val animation = AlphaAnimation(startAlpha, endAlpha)
        animation.duration = 200L
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                if (hideAtEnd) {
                    detailLayout?.visibility = View.GONE
                }
            }

            override fun onAnimationStart(animation: Animation) {
                if (!hideAtEnd) {
                    detailLayout?.visibility = View.VISIBLE
                }
            }

        })
        return animation
    }

    fun bindRating(ratingInfo: AccountInfo.RatingInfo?) {
        if (rootView == null) {
            return
        }

        // Null or invalid info hides the whole panel and disables it.
        if (ratingInfo == null || !ratingInfo.isValid) {
            rootView?.visibility = View.GONE
            ratingAvailable = false
            return
        }

        rootView?.visibility = View.VISIBLE
        ratingAvailable = true

        imageView?.displayImage(ratingInfo.img, R.drawable.default_icon)

        ratingNoView?.let {
            val app = ApplicationDelegate.getApplication()
            // The level_ranking_no string is formatted with the rank as its argument.
            val noStr = String.format(app.resources.getString(R.string.level_ranking_no), ratingInfo.rank)
            ratingNoView?.text = noStr
        }

        ratingDesView?.text = ratingInfo.description
        // Acts only if the panel was showing, returning it to the collapsed state after new data.
        hide()
    }

    /**
     * Scrolling toward later items shows the panel, and scrolling back hides it. For example, the
     * first visible item going from 3 to 4 calls show. Within the same item, with touchSlop 16, a
     * top moving from 100 to 80 differs by 20, so show runs. A top moving from 100 to 90 differs
     * by 10 and changes nothing, leaving lastChildTop at 100, so small moves can add up.
     */
    fun onScrolled(recyclerView: ViewGroup, firstVisibleItem: Int, lastVisibleItem: Int, totalItemCount: Int) {
        if (!ratingAvailable) {
            return
        }

        // Without a first child, nothing is updated, not even lastFirstVisibleItem.
        val firstChild = recyclerView.getChildAt(0)
        if (firstChild != null) {
            val childTop = firstChild.top

            if (firstVisibleItem != lastFirstVisibleItem) {
                if (firstVisibleItem > lastFirstVisibleItem) {
                    show()
                } else {
                    hide()
                }
                lastChildTop = childTop
            } else {
                if (Math.abs(childTop - lastChildTop) > touchSlop) {
                    if (childTop > lastChildTop) {
                        hide()
                    } else if (childTop < lastChildTop) {
                        show()
                    }
                    lastChildTop = childTop
                }
            }
            lastFirstVisibleItem = firstVisibleItem
        }
    }
}
