/*
 * Shows a full-screen mask that dims everything except a rounded cutout around a target, walking a
 * new user through two gift-sending steps. Callers bind the selection observable, gift fragment
 * and manager, then call show(). A qualifying gift selection moves guideState to SECOND_GUIDE and,
 * after a delay, measures the send button into targetRect. The inner view's onLayout, draw and
 * onTouchEvent all read guideState and this rectangle. dismissMaskView hides the mask, reports to
 * the manager and detaches the observer and panel callback, so later events no longer reach it.
 */
package com.torrovex.video.chat.guide

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.app.livesdk.R
import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2
import com.torrovex.video.chat.gift_v2.fragment.IGiftPanelCallback
import app.net.callback.DensityUtil
import app.gift2.GiftSelectionObservable
import gift.model.Gift
import app.newuser.guide.NewUserSendGiftGuide
import com.app.view.utils.SimpleAnimatorListener
import java.util.Observer

/**
 * Only a three-argument constructor exists, so Lint's warning about missing standard view
 * constructors is suppressed.
 */
@SuppressLint("ViewConstructor")
class NewUserSendGiftGuideMaskView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : MaskViewProcessor(context, attrs, defStyleAttr) {

    private var giftObservable: GiftSelectionObservable? = null
    private var guideView: NewUserSendGiftGuideView? = null
    private var giftFragment: ChatGiftFragmentV2? = null
    private var manager: NewUserSendGiftGuide? = null
    private val tag = "NewUserSendGiftGuideMaskView"
    /**
     * Starts at FIRST_GUIDE and is only ever advanced to SECOND_GUIDE, in showSecondGuide.
     */
    private var guideState: GuideState = GuideState.FIRST_GUIDE
    /**
     * Read once at construction; it turns raw screen coordinates into the mask's coordinate space
     * by subtracting the status bar height.
     */
    private val statusBarHeight: Int = getStatusBarHeight()
    /**
     * A 4dp radius for the first cutout and a 30dp radius for the second give the send button a
     * pill-shaped highlight.
     */
    private var firstRadiusX = DensityUtil.dp2px(4f).toFloat()
    private var firstRadiusY = DensityUtil.dp2px(4f).toFloat()
    private var secondRadiusX = DensityUtil.dp2px(30f).toFloat()
    private var secondRadiusY = DensityUtil.dp2px(30f).toFloat()
    /**
     * Added only to the right edge of the first-step rectangle.
     */
    private var borderWidth = DensityUtil.dp2px(1f).toFloat()
    /**
     * Set only by showSecondGuide; it stays null until the delayed button lookup has run.
     */
    private var targetRect: RectF? = null
    /**
     * Stops the panel-hidden callback from calling hide() again once the mask has been dismissed.
     */
    private var isShowing = false


    /**
     * Returns this for chaining; dismissMaskView removes the observer again.
     */
    fun bindGiftObservable(giftDisplayObservable: GiftSelectionObservable): NewUserSendGiftGuideMaskView {
        this.giftObservable = giftDisplayObservable
        giftDisplayObservable.addObserver(giftObserver)
        return this
    }

    /**
     * Handles only SelectionEvent. Type 1 with flag false and a Gift whose lockType passes
     * isCategory23 advances to the second step. Type 4 ends the guide with status 0. Anything
     * else, such as type 1 with flag true, is ignored.
     */
    private val giftObserver: Observer = Observer { _, arg ->
        if (arg is GiftSelectionObservable.SelectionEvent) {
            val event = arg
            if (!event.flag && event.type == 1) {
                val gift = event.target
                if (gift is Gift && Gift.isCategory23(gift.lockType)) {
                    showSecondGuide()
                }
            } else if (event.type == 4) {
                dismissMaskView(0)
            }
        }
    }

    /**
     * Returns the same instance that was registered, so callers can remove it themselves.
     */
    fun getObserver(): Observer {
        return giftObserver
    }

    fun bindGiftFragment(chatGiftFragment: ChatGiftFragmentV2): NewUserSendGiftGuideMaskView {
        this.giftFragment = chatGiftFragment
        return this
    }

    fun bindManager(manager: NewUserSendGiftGuide): NewUserSendGiftGuideMaskView {
        this.manager = manager
        return this
    }

    override fun show() {
        super.show()
        isShowing = true
        // The callback is keyed by tag, so unregisterGiftPanelCallback(tag) in dismissMaskView
        // removes exactly this one. Hiding the panel here only calls hide(); it does not notify
        // the manager.
        giftFragment?.registerGiftPanelCallback(tag, object : IGiftPanelCallback {
            override fun onPanelVisibleChanged(isHide: Boolean) {
                if (isHide && isShowing) {
                    hide()
                }
                NewUserSendGiftGuide.logDebug("gift panel isHide  =$isHide isShowingMaskView = $isShowing")
            }
        })
        NewUserSendGiftGuide.logDebug("guide mask view show")
    }

    fun setGuideOffset(offset: Int): NewUserSendGiftGuideMaskView {
        return this
    }

    private fun showSecondGuide() {
        // Cleared first so that any layout pass before the delayed lookup finishes has no stale
        // cutout.
        targetRect = null
        val view = guideView
        if (view != null) {
            // The state only changes once getMaskView has created guideView.
            guideState = GuideState.SECOND_GUIDE
            mActivity?.window?.let { window ->
                window.decorView?.let { decorView ->
                    decorView.postDelayed({
                        val sendView = decorView.findViewById<View>(R.id.gift_send_btn)
                        if (sendView != null) {
                            val location = IntArray(2)
                            if (sendView.visibility == View.GONE) {
                                // A gone send button ends the guide with status 1 instead of
                                // highlighting it.
                                dismissMaskView(1)
                            } else {
                                sendView.getLocationOnScreen(location)
                                val left = location[0].toFloat()
                                // Converts to mask coordinates. For example, screen y 1800 with a
                                // 72 px status bar gives 1728.
                                val top = location[1] - statusBarHeight
                                var right = left + sendView.measuredWidth
                                var bottom = top + sendView.measuredHeight
                                val tip =
                                    "left = $left top = $top right = $right bottom = $bottom measuredWidth = ${decorView.measuredWidth} measuredHeight =  ${decorView.measuredHeight} sendView.measuredWidth = ${sendView.measuredWidth} sendView.measuredHeight = ${sendView.measuredHeight} "
                                val minSize = DensityUtil.dp2px(10f)
                                // Guards against an unmeasured button. A width of 0 becomes a 60dp
                                // by 32dp rectangle anchored at left and top.
                                if (sendView.measuredWidth < minSize || sendView.measuredHeight < minSize) {
                                    right = left + DensityUtil.dp2px(60f)
                                    bottom = top + DensityUtil.dp2px(32f)
                                }
                                targetRect =
                                    RectF(left, top.toFloat(), right, bottom.toFloat())
                                NewUserSendGiftGuide.fadeViewWithListener(
                                    view.guideView1,
                                    false,
                                    object : SimpleAnimatorListener() {
                                        override fun onAnimationEnd(animation: Animator) {
                                            super.onAnimationEnd(animation)
                                            view.guideView1?.visibility = GONE
                                        }
                                    }
                                )
                                // guideView2 must be visible before its fade-in starts, or the
                                // animation would not show.
                                view.guideView2?.visibility = VISIBLE
                                NewUserSendGiftGuide.fadeViewWithListener(
                                    view.guideView2,
                                    true,
                                    null
                                )
                                // Triggers onLayout, which copies targetRect into rectF and
                                // positions guideView2 above it.
                                view.requestLayout()
                            }

                        }
                    }, 200)
                }
            }
        }
        NewUserSendGiftGuide.logDebug("continueNextGuide")
    }

    /**
     * Status 0 (a type 4 event) calls dismissHost. Any other status, such as 1 from a gone button
     * or an enabled panel, is passed to endSendGiftGuide.
     */
    fun dismissMaskView(status: Int) {
        isShowing = false
        hide()
        NewUserSendGiftGuide.logDebug("guide mask view hide status = $status")
        if (status == 0) {
            manager?.dismissHost()
        } else {
            manager?.endSendGiftGuide(status)
        }
        giftObservable?.deleteObserver(giftObserver)
        giftFragment?.unregisterGiftPanelCallback(tag)
    }


    override fun getMaskView(): View {
        // Stored in guideView because showSecondGuide needs it to switch hint views.
        guideView = object : NewUserSendGiftGuideView(context) {
            var rectF: RectF? = null
            var childView: View? = null
            var targetLeft = 0F
            var targetTop = 0F
            var targetRight = 0F
            var targetBottom = 0F
            var viewWidth = 0F
            var viewHeight = 0F
            override fun draw(canvas: Canvas) {
                // Runs on every draw, so the guide ends with status 1 as soon as the gift panel is
                // enabled.
                if (giftFragment != null && giftFragment!!.isGiftPanelEnabled()) {
                    dismissMaskView(1)
                }

                // The radius depends on the step, and super.draw is passed to drawMask as a
                // callback. Without a rectangle the view draws unmasked.
                rectF?.let { rectF ->
                    when (guideState) {
                        GuideState.FIRST_GUIDE -> {
                            drawMask(
                                canvas,
                                rectF,
                                firstRadiusX,
                                firstRadiusY
                            ) {
                                super.draw(canvas)
                            }
                        }

                        GuideState.SECOND_GUIDE -> {
                            drawMask(
                                canvas,
                                rectF,
                                secondRadiusX,
                                secondRadiusY
                            ) {
                                super.draw(canvas)
                            }
                        }
                    }
                } ?: run {
                    super.draw(canvas)
                }
            }


            override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
                super.onLayout(changed, l, t, r, b)
                // The rectangle is recomputed on each layout, so it follows size changes.
                viewWidth = measuredWidth.toFloat()
                viewHeight = measuredHeight.toFloat()
                if (guideState == GuideState.FIRST_GUIDE) {
                    childView = guideView1
                    // The first target starts a quarter of the way across. A 1080 px wide view
                    // gives left 270 and right 270 + targetWidth + borderWidth.
                    targetLeft = viewWidth / 4
                    targetTop = targetOnScreenY.toFloat()
                    targetRight = targetLeft + targetWidth + borderWidth
                    targetBottom = targetTop + targetHeight
                    // Reuses the existing RectF when there is one rather than allocating a new one
                    // per layout.
                    rectF?.let {
                        it.set(
                            targetLeft,
                            targetTop,
                            targetRight,
                            targetBottom
                        )
                    } ?: run {
                        rectF = RectF(
                            targetLeft,
                            targetTop,
                            targetRight,
                            targetBottom
                        )
                    }
                } else if (guideState == GuideState.SECOND_GUIDE) {
                    childView = guideView2
                    // Copies the reference to targetRect, which may still be null before the
                    // delayed lookup runs.
                    rectF = targetRect
                }
                // Place the hint view just above the highlighted target
                rectF?.let { rectF ->
                    childView?.let { view ->
                        if (guideState == GuideState.FIRST_GUIDE) { //图一
                            // The first hint also lines up with the cutout's left edge; both hints
                            // sit 4dp above it.
                            view.translationX = rectF.left
                            view.translationY = rectF.top - view.measuredHeight - DensityUtil.dp2px(4f)
                        } else if (guideState == GuideState.SECOND_GUIDE) { //图二
                            view.translationY = rectF.top - view.measuredHeight - DensityUtil.dp2px(4f)
                        }
                    }
                }

            }

            @SuppressLint("ClickableViewAccessibility")
            override fun onTouchEvent(event: MotionEvent?): Boolean {
                rectF?.let { rectF ->
                    val eventX = event?.rawX ?: 0f
                    val eventY = (event?.rawY ?: 0f) - statusBarHeight
                    // Each edge is pulled in by 1dp. A left edge of 270 px therefore only counts
                    // touches from 270 px plus 1dp inward.
                    val l = rectF.left + dpToPx(1f)
                    val t = rectF.top + dpToPx(1f)
                    val r = rectF.right - dpToPx(1f)
                    val b = rectF.bottom - dpToPx(1f)
                    // Touches inside the highlighted area are not consumed, so they reach the target below
                    return if (eventY < t || eventY > b || eventX < l || eventX > r) {
                        super.onTouchEvent(event)
                    } else {
                        false
                    }
                }
                // With no rectangle every touch gets default handling. The view is clickable
                // through its click listener, so these touches go to the listener below.
                return super.onTouchEvent(event)
            }

        }

        // A tap outside the cutout lands here and ends the guide only if the gift panel is
        // enabled. Otherwise the tap is consumed and nothing happens.
        guideView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (giftFragment != null && giftFragment!!.isGiftPanelEnabled()) {
                    dismissMaskView(1)
                }
            }
        })
        return guideView!!
    }

    /**
     * The steps run only in this order; there is no transition back to FIRST_GUIDE.
     */
    enum class GuideState {
        FIRST_GUIDE,
        SECOND_GUIDE
    }
}
