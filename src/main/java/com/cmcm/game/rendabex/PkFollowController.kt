/*
 * Drives a follow bar for one user id: the bar starts hidden, the account service is asked whether
 * that user is already followed, and the bar is shown only when the answer is not followed.
 * Tapping the bar sends a follow request, and a successful result shows the followed icon, hides
 * the bar after a second and posts a PkFollowEvent on EventBus. Every state change goes through
 * setFollowState on a main-looper handler, and release undoes the EventBus registration and drops
 * any pending hide.
 */
package com.cmcm.game.rendabex

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cm.common.common.AsyncActionCallback
import com.cmcm.livesdk.R
import com.cmcm.user.account.AccountActionSdkUtil
import com.cmcm.user.dialog.FollowCommonManager
import com.torrovex.cmvideo.chat.util.LiveCommonReport
import de.greenrobot.event.EventBus

class PkFollowController(
    val view: View,
    private val uid: String,
    name: String
) {
    /**
     * Posts a follow change that reaches onEventMainThread of every registered controller, this
     * one included.
     */
    companion object {
        @JvmStatic
        fun postFollowEvent(isFollow: Boolean) {
            EventBus.getDefault().post(PkFollowEvent(isFollow))
        }
    }

    private val image = view.findViewById<View>(R.id.image) as ImageView
    private val layout = view.findViewById<LinearLayout>(R.id.layoutFollow)
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Last known follow state; only setFollowState changes it.
     */
    private var follow = false
    private val hideRunnable = Runnable { view.visibility = View.GONE }

    init {
        EventBus.getDefault().register(this)
        AccountActionSdkUtil.queryAnchorInfoByUid(
            uid,
            object : AsyncActionCallback {
                override fun onResult(result: Int, data: Any?) {
                    // The callback's thread is not fixed here, so the update is posted to the main
                    // looper; a result other than 1, or data that is not a Boolean, leaves the bar
                    // hidden.
                    handler.post {
                        if (result == 1 && data is Boolean) {
                            setFollowState(data)
                        }
                    }
                }
            },
            null
        )
        this.view.visibility = View.GONE
        layout.setOnClickListener {
            // Once followed, taps do nothing, so the request below always asks to follow because
            // !follow is true at that point.
            if (follow) {
                return@setOnClickListener
            }
            LiveCommonReport.report(19, 1, "", 1)
            sendFollowRequest(!follow)
        }
        (view.findViewById<View>(R.id.name) as TextView).text = name
    }

    private fun setFollowState(isFollow: Boolean) {
        follow = isFollow
        if (follow) {
            // Show the "followed" icon briefly, then hide the follow bar
            if (view.visibility == View.VISIBLE) {
                image.setImageResource(R.drawable.ic_pk_followed)
                handler.postDelayed(hideRunnable, 1000)
            }
        } else {
            // Cancels a pending hide so that switching back to unfollowed keeps the bar on screen.
            handler.removeCallbacks(hideRunnable)
            image.setImageResource(R.drawable.follow_recommend_unfollow)
            view.visibility = View.VISIBLE
            LiveCommonReport.report(19, 0, "", 0)
        }
    }

    private fun sendFollowRequest(isFollow: Boolean) {
        FollowCommonManager.follow(uid, isFollow, object : FollowCommonManager.FollowCommonCallBack {
            override fun onresultObject(data: Any?, followed: Boolean) {
                handler.post {
                    setFollowState(followed)
                    if (followed) {
                        postFollowEvent(true)
                    }
                }
            }

            override fun onFailure(data: Any?, followed: Boolean) {
            }
        })
    }

    fun release() {
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * EventBus calls this on the main thread for each posted PkFollowEvent, so it may run after
     * this controller's own successful follow.
     */
    fun onEventMainThread(event: PkFollowEvent) {
        setFollowState(event.isFollow)
    }

    class PkFollowEvent(
        val isFollow: Boolean
    )
}
