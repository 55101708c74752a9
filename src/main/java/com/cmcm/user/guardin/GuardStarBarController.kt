/*
 * Fills an existing guard-fan row view with the fan's level, contribution and name, and handles
 * its rate and follow buttons. The constructor looks up the views, fills them from info and wires
 * the clicks to the Listener. It also sets the follow icon, while showFollow only decides whether
 * that button is visible. A follow click asks FollowCommonManager for the opposite of the cached
 * follow flag. In onFailure, the returned isFollow is posted to the main thread, where it updates
 * the icon and the listener.
 */
package com.cmcm.user.guardin

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cmcm.livesdk.R
import com.cmcm.user.dialog.FollowCommonManager
import com.cmcm.user.guardin.message.GuardFansInfo

import kotlinx.android.extensions.LayoutContainer

class GuardStarBarController(
    override val containerView: View,
    val info: GuardFansInfo,
    val listener: Listener,
    showFollow: Boolean
) : LayoutContainer {

    /**
     * Cached follow state; a follow click requests its opposite, and updateFollowState keeps this
     * flag and the button icon in step.
     */
    var follow = false
    var levelImage: ImageView? = null
    var textCoin: TextView? = null
    var nameText: TextView? = null
    var btnRate: LinearLayout? = null
    var btnFollow: ImageView? = null
    /**
     * Posts callback work onto the main looper, where views may be changed.
     */
    val handler = Handler(Looper.getMainLooper())

    init {
        follow = info.isFollow()
        // Must run before the lines below, which reach the views through the nullable fields it
        // fills; a ?. call on a field that is still null does nothing.
        initView()
        LevelImageUtils.setLevelImage(levelImage, info.getLevel())
        textCoin?.text = info.getContribution().toString()
        nameText?.text = info.getName()

        btnRate?.setOnClickListener {
            listener.onRateClick()
        }

        btnFollow?.setOnClickListener {
            listener.onFollowClick()
            // Example: with follow false, this sends needFollow true.
            requestFollow(!follow)
        }

        updateFollowState(info.isFollow())
        btnFollow?.visibility  = if(showFollow){
            View.VISIBLE
        }else{
            View.GONE
        }
    }

    fun updateFollowState(follow: Boolean) {
        this.follow = follow
        if (follow) {
            btnFollow?.setImageResource(R.drawable.icon_list_following)
        } else {
            btnFollow?.setImageResource(R.drawable.follow)
        }
    }

    fun requestFollow(needFollow: Boolean) {
        FollowCommonManager.follow(info.getUserId(), needFollow,
            object : FollowCommonManager.FollowCommonCallBack {
                override fun onResult(errorString: Any?, isFollow: Boolean) {

                }

                override fun onFailure(errorObject: Any?, isFollow: Boolean) {
                    // The isFollow value passed in by the callback is applied on the main thread,
                    // so the icon, the cached flag and the listener all agree.
                    handler.post({
                        updateFollowState(isFollow)
                        listener.onFollowChanged(isFollow)
                    })
                }
            })
    }

    /**
     * If an id is absent from containerView, findViewById yields null, and every later ?. use of
     * that field is skipped.
     */
    fun initView() {
        levelImage = containerView.findViewById(R.id.levelImage)
        textCoin = containerView.findViewById(R.id.textCoin)
        nameText = containerView.findViewById(R.id.nameText)
        btnRate = containerView.findViewById(R.id.btnRate)
        btnFollow = containerView.findViewById(R.id.btnFollow)
    }

    interface Listener {
        fun onFollowChanged(isFollow: Boolean)
        fun onRateClick()
        fun onFollowClick()
    }

}
