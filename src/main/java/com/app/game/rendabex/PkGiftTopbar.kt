/*
 * Binds a header bar view. The constructor looks up the child views and sends clicks on the head
 * layout to `block`, together with the current `type`. `updateTopbar` stores the type, then styles
 * the background, side images and avatar border one way for type 0 and another for every other
 * value. It then loads the avatar and a formatted name. `setVisible` switches the bar between
 * VISIBLE and GONE.
 */
package com.app.game.rendabex

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.livesdk.R
import com.app.user.view.RoundImageView

class PkGiftTopbar constructor(view: View, block: (Int) -> Unit) {

    val view: View

    val headImg: RoundImageView
    val nameTv: TextView
    val leftImg: ImageView
    val rightImg: ImageView

    /**
     * Read when the click happens, so a click before any `updateTopbar` passes 0.
     */
    var type: Int = 0
        private set

    init {
        this.view = view
        view.findViewById<View>(R.id.pkHeadLayout).setOnClickListener {
            // Passes the `type` current at click time, not the one at construction.
            block(type)
        }

        leftImg = view.findViewById<ImageView>(R.id.pkLeftImg)
        rightImg = view.findViewById<ImageView>(R.id.pkRightImg)

        headImg = view.findViewById<RoundImageView>(R.id.pkHead)
        nameTv = view.findViewById<TextView>(R.id.pkName)
    }

    fun setVisible(isVisible: Boolean) {
        view.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    @SuppressLint("StringFormatInvalid")
    fun updateTopbar(type: Int, headImg: String?, name: String?) {
        this.type = type
        // Every nonzero type, whether 1 or -5, takes the else styling.
        if (type == 0) {
            // The hex literal is too large for an Int and is typed as a Long, so `toInt()` yields
            // the signed ARGB int.
            this.view.setBackgroundColor(0xFF821C95.toInt())
            this.leftImg.setImageResource(R.drawable.pk_suser_info_left)
            this.rightImg.setImageResource(R.drawable.pk_suser_info)
            this.headImg.setBorder(1, Color.parseColor("#FFff42ff"))
        } else {
            this.view.setBackgroundColor(0xFF1F89A7.toInt())
            this.leftImg.setImageResource(R.drawable.pk_yuser_info)
            this.rightImg.setImageResource(R.drawable.pk_yuser_info_right)
            this.headImg.setBorder(1, Color.parseColor("#FF00FDFF"))
        }
        // A null URL becomes an empty string; `default_icon` is passed alongside it.
        this.headImg.displayImage(headImg ?: "", R.drawable.default_icon)
        // A null name is formatted into the `pk_support_sup` string as empty text.
        this.nameTv.text = this.view.context.getString(R.string.pk_support_sup, name ?: "")
    }

    companion object
}
