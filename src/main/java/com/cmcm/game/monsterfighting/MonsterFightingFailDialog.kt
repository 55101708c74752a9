/*
 * Shows the defeat popup for the monster-fighting game: a cancelable dialog sized to 80% of the
 * screen width, with title and description taken from the game config when one is given. Its two
 * buttons both dismiss it, and only the top-up button also calls back through DialogInterface.
 */
package com.cmcm.game.monsterfighting

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.cmcm.live.utils.DimenUtils
import com.cmcm.livesdk.R
import com.live.security.util.MemoryDialog

class MonsterFightingFailDialog(
    val gameConfig: GameConfig?,
    context: Context,
    val dialogListener: DialogInterface?
) :
    MemoryDialog(context) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.monster_fighting_fail_dialog)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        // A screen 1080 px wide gives a width of 864 px. The height wraps the content, and the
        // transparent background lets the layout's own shape show.
        window?.run {
            val params = attributes
            params.width = (DimenUtils.getScreenWidth() * 0.8f).toInt()
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = params
            setBackgroundDrawableResource(R.drawable.transparent_drawable)
        }

        // With a null config the layout's default texts stay in place.
        gameConfig?.run {
            findViewById<TextView>(R.id.tv_title)?.text = mEscapeTitle
            findViewById<TextView>(R.id.tv_desc)?.text = mEscapeContent
        }

        findViewById<ImageView>(R.id.btn_close).setOnClickListener({
            dismiss()
        })

        // The dialog is dismissed before the listener runs, so the callback may open another
        // screen or dialog right away.
        findViewById<Button>(R.id.top_up_btn).setOnClickListener({
            dismiss()
            dialogListener?.onTopUpClick()
        })
    }

    /**
     * Implemented by the caller to take the user to a top-up flow after a defeat.
     */
    interface DialogInterface {
        fun onTopUpClick()
    }
}
