/*
 * Wraps an inflated PK top bar view and fills it for one of two visual modes. The constructor
 * finds four child views and routes clicks on the head layout to the caller's block with the
 * current mode. bind sets the mode, colors, side images, avatar and nickname text, and setVisible
 * shows or removes the bar. Before the first bind, a click reports mode 0.
 */
package com.app.game.pk.rendabex

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.context.AppState
import com.app.livesdk.R
import com.app.user.view.RoundImageView

class PkGiftTopbar(private val root: View, block: (Int) -> Unit){
    private val leftImage: ImageView
    private val rightImage: ImageView
    private val head: RoundImageView
    private val name: TextView

    /**
     * Any value other than 0 selects the second color scheme.
     */
    var mode: Int = 0
        private set

    init {
        // The listener reads mode when the click happens, so a later bind changes what block
        // receives; a missing id fails here with NullPointerException.
        root.findViewById<View>(R.id.pkHeadLayout)!!.setOnClickListener { block(mode) }
        leftImage = root.findViewById(R.id.pkLeftImg)!!
        rightImage = root.findViewById(R.id.pkRightImg)!!
        head = root.findViewById(R.id.pkHead)!!
        name = root.findViewById(R.id.pkName)!!
    }

    fun getRoot(): View {
        return root
    }

    fun bind(mode: Int, iconUrl: String?, nickName: String?) {
        this.mode = mode
        if (mode == 0) {
            root.setBackgroundColor(0xFF821C95.toInt())
            leftImage.setImageResource(R.drawable.pk_suser_info_left)
            rightImage.setImageResource(R.drawable.pk_suser_info)
            head.setBorder(1, AppState.application.resources.getColor(R.color.color_theme_ff))
        } else {
            root.setBackgroundColor(0xFF1F89A7.toInt())
            leftImage.setImageResource(R.drawable.pk_yuser_info)
            rightImage.setImageResource(R.drawable.pk_yuser_info_right)
            head.setBorder(1, Color.parseColor("#FF00FDFF"))
        }
        // A null URL is passed as an empty string together with the default_icon resource.
        head.displayImage(iconUrl ?: "", R.drawable.default_icon)
        // A null nickname is formatted into pk_support_sup as an empty string.
        name.setText(root.context.getString(R.string.pk_support_sup, nickName ?: ""))
    }

    fun setVisible(visible: Boolean) {
        // GONE also frees the bar's layout space.
        root.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
