/*
 * Shows a closeable popup at 80% of the screen width, with the title and text taken from the given
 * config. A top-up tap dismisses the popup and then tells the listener.
 */
package com.app.game.monsterfighting

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import app.dialog.ManagedDialog
import app.monster.model.MonsterToastConfig
import app.net.callback.DensityUtil

import com.app.livesdk.R

class MonsterFightingFailDialog(private var info:MonsterToastConfig?, context: Context,private   var listener:FightingFailListener?) : ManagedDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.monster_fighting_fail_dialog)
        this.setCancelable(true)
        this.setCanceledOnTouchOutside(true)
        window?.let {
            val ws: WindowManager.LayoutParams = it.attributes
            // For example, a 1080-pixel-wide screen gives 864 pixels. The transparent background
            // lets the layout's own shape show.
            ws.width =(DensityUtil.getScreenWidth() *0.8f).toInt()
            ws.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = ws
            it.setBackgroundDrawableResource(R.drawable.transparent_drawable)
        }
        // With a null config, the title and description keep the layout's own text.
        info?.let {
            findViewById<TextView>(R.id.tv_title).text = it.escapeTitle
            findViewById<TextView>(R.id.tv_desc).text = it.escapeContent
        }
        findViewById<ImageView>(R.id.btn_close).setOnClickListener {
            dismiss()
        }
        findViewById<Button>(R.id.top_up_btn).setOnClickListener {
            // dismiss runs before onTopUp, so the listener is called while this dialog is already
            // closing. With a null listener, the button only closes the dialog.
            dismiss()
            listener?.onTopUp()
        }

    }

    interface FightingFailListener {
        fun onTopUp()
    }
}
