/*
 * Renders one side's header in a PK gift bar. bind uses the self style when type is SELF and the
 * opponent style for any other value, loads the avatar and fills the support label with the name.
 * The last bound type is kept so that a tap on the head area passes that side to the block given
 * in the constructor.
 */
package com.cmcm.game.rendabex

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cm.common.runtime.ApplicationDelegate
import com.cmcm.livesdk.R
import com.cmcm.user.view.RoundImageView

class PkGiftTopbar(val view: View, block: (Int) -> Unit) {
    companion object {
        const val SELF = 0
    }

    var type = 0
        private set
    private val leftImage: ImageView = view.findViewById(R.id.pkLeftImg)
    private val rightImage: ImageView = view.findViewById(R.id.pkRightImg)
    private val headImage: RoundImageView = view.findViewById(R.id.pkHead)
    private val nameTv: TextView = view.findViewById(R.id.pkName)

    init {
        view.findViewById<View>(R.id.pkHeadLayout).setOnClickListener {
            block(type)
        }
    }

    fun setVisible(flag: Boolean) {
        view.visibility = if (flag) View.VISIBLE else View.GONE
    }

    fun bind(type: Int, url: String?, name: String?) {
        this.type = type
        if (type == SELF) {
            // The ARGB hex literal is too large for Int, so it is a Long and needs toInt(); each
            // branch sets the background, both side images and the avatar border together.
            view.setBackgroundColor(0xff821c95.toInt())
            leftImage.setImageResource(R.drawable.pk_suser_info_left)
            rightImage.setImageResource(R.drawable.pk_suser_info)
            headImage.setBorder(1, ApplicationDelegate.getApplication().resources.getColor(R.color.color_theme_ff))
        } else {
            view.setBackgroundColor(0xff1f89a7.toInt())
            leftImage.setImageResource(R.drawable.pk_yuser_info)
            rightImage.setImageResource(R.drawable.pk_yuser_info_right)
            headImage.setBorder(1, Color.parseColor("#FF00FDFF"))
        }
        // A null url or name becomes an empty string, and the avatar falls back to default_icon.
        headImage.displayImage(url ?: "", R.drawable.default_icon)
        nameTv.text = view.context.getString(R.string.pk_support_sup, name ?: "")
    }
}
