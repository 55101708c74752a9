/*
 * Shows a follow prompt while the streamer is not followed, then swaps the icon and hides it a
 * second after a follow arrives. Follow state comes in through EventBus: postFollowState posts a
 * FollowEvent and onEventMainThread passes it on. followView, followIcon and handler must be
 * assigned before the first event.
 */
package app.game.pk.helper

import android.os.Handler
import android.view.View
import android.widget.ImageView
import app.chatroom.LiveStatistics
import com.app.livesdk.R
import de.greenrobot.event.EventBus

class PKFollowController {
    lateinit var followView: View
    lateinit var followIcon: ImageView
    lateinit var handler: Handler
    private val hideRunnable = Runnable { followView.visibility = View.GONE }

    fun updateFollowState(isFollowed: Boolean) {
        if (!isFollowed) {
            // Cancels a pending hide so the prompt shown here stays up.
            handler.removeCallbacks(hideRunnable)
            followIcon.setImageResource(R.drawable.follow_add_icon)
            followView.visibility = View.VISIBLE
            LiveStatistics.reportClick(19, 0, "", 0)
        } else if (followView.visibility == View.VISIBLE) {
            followIcon.setImageResource(R.drawable.ic_pk_followed)
            handler.removeCallbacks(hideRunnable)
            handler.postDelayed(hideRunnable, 1000)
        }
    }


    fun release() {
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
    }

    fun onEventMainThread(event: FollowEvent) {
        updateFollowState(event.follow)
    }

    class FollowEvent(val follow: Boolean)

    companion object {
        @JvmStatic
        fun postFollowState(isFollowed: Boolean) {
            EventBus.getDefault().post(FollowEvent(isFollowed))
        }
    }

}
