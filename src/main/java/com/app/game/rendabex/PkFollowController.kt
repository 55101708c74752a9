/*
 * Shows or hides a follow prompt made of `view` and `image`. `updateFollow` switches it between an
 * unfollowed state, which is shown at once and reported, and a followed state, which hides after
 * one second. Follow changes reach it as `PkFollowEvent`s, which `postFollowEvent` posts on the
 * default EventBus and `onEventMainThread` receives. `handler`, `view` and `image` must be
 * assigned before any update.
 */
package com.app.game.rendabex

import android.os.Handler
import android.view.View
import android.widget.ImageView
import com.app.livesdk.R
import com.torrovex.lvvideo.chat.util.LiveCommonReport
import de.greenrobot.event.EventBus
import kotlin.jvm.JvmStatic

class PkFollowController {
    lateinit var handler: Handler
    lateinit var view: View
    lateinit var image: ImageView

    private var follow: Boolean = false
    /**
     * A single instance, so that `removeCallbacks` can cancel a hide that is still pending.
     */
    private val hideRunnable = Runnable { view.visibility = View.GONE }

    fun release() {
        // EventBus 反注册
        EventBus.getDefault().unregister(this)
        // A null token clears every pending callback and message on this handler, including
        // `hideRunnable`.
        handler.removeCallbacksAndMessages(null)
    }

    fun updateFollow(isFollow: Boolean) {
        follow = isFollow
        if (!follow) {
            // Cancels an earlier hide, so a quick follow then unfollow doesn't hide the prompt
            // that was just shown.
            handler.removeCallbacks(hideRunnable)
            image.setImageResource(R.drawable.follow_recommend_unfollow)
            view.setVisibility(View.VISIBLE)
            LiveCommonReport.LiveClickOrShowReport(19, 0, "", 0)
            return
        }
        // The followed state only changes a prompt that is already visible; a hidden prompt stays
        // hidden.
        if (view.visibility != View.VISIBLE) {
            return
        }
        image.setImageResource(R.drawable.ic_pk_followed)
        handler.removeCallbacks(hideRunnable)
        // Restarts the timer: following at 0 ms hides the prompt at 1000 ms, but a second follow
        // at 500 ms moves the hide to 1500 ms.
        handler.postDelayed(hideRunnable, 1000)
    }

    fun onEventMainThread(event: PkFollowEvent) {
        updateFollow(event.isFollow)
    }

    class PkFollowEvent(val isFollow: Boolean)

    companion object {
        @JvmStatic
        fun postFollowEvent(isFollow: Boolean) {
            EventBus.getDefault().post(PkFollowEvent(isFollow))
        }
    }
}
