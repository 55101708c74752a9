/*
 * Shows a rating badge inflated from a ViewStub and slides it sideways by foldOffset to tuck away
 * its detail area. bind fills the views and sets show; fold and unfold flip the folded flag at
 * once, drop pending messages and post MSG_HIDE or MSG_SHOW after 20 ms. The handler then reads
 * the badge's real translationX, animates it over 200 ms and fades the detail area. onScrolled
 * picks a direction from scroll movement.
 */
package com.app.live.personal.levelrating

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
import com.app.common.runtime.ApplicationDelegate
import com.app.live.activity.BaseActivity
import com.app.live.utils.DimenUtils
import com.app.matchui.R
import com.app.user.account.AccountInfo
import com.app.util.LanguageUtil
import com.app.view.ServerFrescoImage

class LevelRatingManager(stub: ViewStub?, mActivity: BaseActivity?) {
    /**
     * Stays null when the constructor got a null stub or activity, and recycle clears it; the
     * handler ignores messages while it is null.
     */
    private var mActivity: BaseActivity? = null
    private var rootView: View? = null
    private var leftLayout: View? = null
    private var imageView: ServerFrescoImage? = null
    private var noText: TextView? = null
    private var detailLayout: View? = null
    private var desText: TextView? = null
    /**
     * Top of the first child at the last direction decision; moves below touchSlop add up.
     */
    private var lastTop = 0
    /**
     * True only after bind got valid info; onScrolled and the handler do nothing while it is
     * false.
     */
    private var show = false
    val foldOffset = DimenUtils.dp2px(102f)
    private var lastFirstVisible = 0
    /**
     * Target state, set before the animation runs; the handler may reset it to match the badge's
     * actual offset.
     */
    private var folded = false
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            if (this@LevelRatingManager.mActivity == null || this@LevelRatingManager.mActivity!!.isFinish2 || !show || rootView == null) {
                return
            }
            if (msg?.what == MSG_HIDE) {
                val currentOffset: Float = rootView!!.getTranslationX()
                // Folds only from the fully unfolded position at translationX 0, so a message
                // arriving mid-slide is ignored and the flag follows the position the badge is at.
                if (currentOffset != 0f) {
                    folded = Math.abs(currentOffset) == foldOffset.toFloat()
                    return
                }
                // From 0, LTR slides to +foldOffset and RTL to -foldOffset.
                val targetX: Float = if (LanguageUtil.isLayoutRTL()) currentOffset - foldOffset else currentOffset + foldOffset
                val anim: ObjectAnimator = ObjectAnimator.ofFloat(rootView!!, "translationX", currentOffset, targetX)
                anim.setDuration(200)
                anim.start()
                detailLayout?.clearAnimation();
                val alphaAnim: Animation = createFadeAnimation(1f, 0f, true)
                detailLayout?.startAnimation(alphaAnim)
            } else if (msg?.what == MSG_SHOW) {
                val currentOffset: Float = rootView!!.getTranslationX()
                // Unfolds only from the fully folded offset; a badge caught mid-slide keeps folded
                // true because its offset is not 0, and nothing animates.
                if (Math.abs(currentOffset) != foldOffset) {
                    folded = currentOffset != 0f
                    return
                }
                val targetX: Float = if (LanguageUtil.isLayoutRTL()) currentOffset + foldOffset else currentOffset - foldOffset
                val anim: ObjectAnimator = ObjectAnimator.ofFloat(rootView!!, "translationX", currentOffset, targetX)
                anim.setDuration(200)
                anim.start()
                //显示具体信息
                detailLayout?.clearAnimation();
                val alphaAnim: Animation = createFadeAnimation(0f, 1f, false)
                detailLayout?.startAnimation(alphaAnim)
            }
        }
    }

    /**
     * Stays 0 if init returned early; within one item the top must move more than this.
     */
    var touchSlop = 0

    init {
        if (stub == null || mActivity == null) {
            return
        }
        this.mActivity = mActivity
        rootView = stub.inflate()
        leftLayout = rootView?.findViewById(R.id.rating_left_layout)
        imageView = rootView?.findViewById(R.id.rating_img)
        noText = rootView?.findViewById(R.id.rating_no)
        detailLayout = rootView?.findViewById(R.id.rating_detail_layout)
        // Swallow clicks on the detail area
        detailLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {}
        })
        desText = rootView?.findViewById(R.id.rating_des)
        imageView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (folded) {
                    unfold()
                } else {
                    fold()
                }
            }
        })
        touchSlop = ViewConfiguration.get(ApplicationDelegate.getApplication()).getScaledTouchSlop()
    }

    fun unfold() {
        if (!folded) return
        folded = false
        // Dropping queued messages lets only the latest direction run; the 20 ms delay merges
        // calls that come in quick succession.
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessageDelayed(MSG_SHOW, 20)
    }

    fun fold() {
        if (folded) return
        folded = true
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessageDelayed(MSG_HIDE, 20)
    }

    fun recycle() {
        mActivity = null
        // Nulling mActivity makes any message still delivered return at the handler's guard.
        handler.removeCallbacksAndMessages(null)
        detailLayout?.clearAnimation()
        rootView?.clearAnimation()
    }

    /**
     * Fade-in shows the detail area at its start and fade-out sets GONE at its end, keeping it
     * visible during either fade.
     */
    private fun createFadeAnimation(start: Float, end: Float, isFoldAnimation: Boolean): Animation {
        val anim = AlphaAnimation(start, end)
        anim.setDuration(200)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                if (!isFoldAnimation) {
                    detailLayout?.setVisibility(View.VISIBLE)
                }
            }

            override fun onAnimationEnd(animation: Animation) {
                if (isFoldAnimation) {
                    detailLayout?.setVisibility(View.GONE)
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        return anim
    }

    fun bind(info: AccountInfo.RatingInfo?) {
        if (rootView == null) {
            return
        }
        // Null or invalid info hides the badge and clears show, which stops scroll handling and
        // pending messages from moving it.
        if (info == null || !info.isValid()) {
            rootView?.setVisibility(View.GONE)
            show = false
            return
        }
        rootView?.setVisibility(View.VISIBLE)
        show = true
        imageView?.displayImage(info.getImg(), R.drawable.default_icon)
        if (noText != null) {
            val app = ApplicationDelegate.getApplication()
            val message = String.format(app.getResources().getString(R.string.level_ranking_no), info.getRank())
            noText?.setText(message)
        }
        desText?.setText(info.getDescription())
        // On the first bind folded is false, so this does nothing; after a fold it slides the
        // badge back.
        unfold()
    }

    fun onScrolled(view: ViewGroup, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        if (!show) {
            return
        }
        // An empty list leaves lastFirstVisible unchanged.
        if (view.getChildAt(0) == null) return
        val top: Int = view.getChildAt(0).getTop()
        // A change of first item decides directly: going from item 3 to 5 folds, and from 5 to 3
        // unfolds.
        if (firstVisibleItem != lastFirstVisible) {
            if (firstVisibleItem > lastFirstVisible) {
                fold()
            } else {
                unfold()
            }
            lastTop = top
        } else {
            // With touchSlop 16, lastTop 0 and top -20, the shift of 20 exceeds 16 and top is
            // smaller, so it folds.
            if (Math.abs(top - lastTop) > touchSlop) {
                if (top > lastTop) {
                    //向上滑动
                    unfold()
                } else if (top < lastTop) {
                    //向下滑动
                    fold()
                }
                lastTop = top
            }
        }
        lastFirstVisible = firstVisibleItem
    }

    companion object {
        const val MSG_HIDE = 1
        const val MSG_SHOW = 2
    }
}
