/*
 * Fills one guard row from a GuardFansInfo and connects its rate and follow buttons to a
 * StarBarListener. A follow click first tells the listener, then asks FollowHelper for the
 * opposite of the current follow state. A successful reply is posted to the main thread, where
 * setFollowState updates the icon and the shared `following` flag before the listener gets the
 * result. `following` starts from info.isFollow and changes only in setFollowState, so every click
 * requests the opposite of the last state shown.
 */
package com.app.user.guardin

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.app.livesdk.R
import com.app.user.guardin.message.GuardFansInfo
import com.app.util.UserUtils

import app.user.follow.FollowHelper
import app.user.follow.ResponseCallback

class GuardStarBarController(
    val containerView: View,
    val info: GuardFansInfo,
    val listener: StarBarListener,
    visible : Boolean) {

    /// UI
    private var levelView: ImageView? = null // guard level
    private var coinText : TextView? = null // guard contribution
    private var nameText : TextView? = null // guard name
    private var rateButton : LinearLayout? = null // rate
    private var followButton : ImageView? = null // follow

    /**
     * Holds the follow state the button shows; each click requests its opposite, so it must change
     * only through setFollowState.
     */
    private var following = info.isFollow
    /**
     * Main-looper handler, so the reply's view update and listener call run on the UI thread
     * whichever thread the callback uses.
     */
    private val handler= Handler(Looper.getMainLooper())

    init {
        // Must run first, since the steps below use the fields it sets; a view id missing from the
        // container leaves its field null, and that step is then skipped.
        bindViews()
        UserUtils.setLevelViewSrc(levelView,info.level)
        coinText?.text = info.contribution.toString()
        nameText?.text = info.name
        rateButton?.setOnClickListener {
            listener.onRateClicked()
        }
        followButton?.setOnClickListener {
            listener.onFollowClicked()
            // Example: if following is true, this requests false (unfollow); the listener hears of
            // the click before any result arrives.
            sendFollowRequest(!following)
        }
        setFollowState(info.isFollow)
        // GONE hides the follow button and also takes away the space it would occupy.
        followButton?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun bindViews(){
        levelView = containerView.findViewById(R.id.levelImage)
        coinText = containerView.findViewById(R.id.textCoin)
        nameText = containerView.findViewById(R.id.nameText)
        rateButton = containerView.findViewById(R.id.btnRate)
        followButton = containerView.findViewById(R.id.btnFollow)
    }

    fun setFollowState(isFollow : Boolean){
        following = isFollow
        if(isFollow){
            followButton?.setImageResource(R.drawable.icon_list_following)
        }else{
            followButton?.setImageResource(R.drawable.follow)
        }
    }

    /**
     * isFollow is the wanted state: true asks to follow, false asks to unfollow.
     */
    fun sendFollowRequest(isFollow : Boolean){
        FollowHelper.requestFollowSimple(info.userId, isFollow, object : ResponseCallback{
            override fun onSuccess(request: Any?, result: Boolean) {
                handler.post {
                    // The state shown comes from the reply's result, not from the value that was
                    // requested.
                    setFollowState(result)
                    listener.onFollowResult(result)
                }
            }
            override fun onFailure(request: Any?, result: Boolean) {

            }
        })
    }

    /// rate clicked, follow clicked, follow result
    interface StarBarListener{
        fun onFollowResult(isFollow : Boolean)
        fun onFollowClicked()
        fun onRateClicked()
    }
}
