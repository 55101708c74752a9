/*
 * Shows a low-balance popup sized like the fight failure dialog, with a close button and a top-up
 * button. The top-up button closes the dialog and then calls the listener.
 */
package com.app.game.monsterfighting

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView

import app.dialog.ManagedDialog
import app.net.callback.DensityUtil

import com.app.livesdk.R

class MonsterLackOfBalanceDialog(context: Context,private   var listener:LackOfBalanceListener?) : ManagedDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.monster_lack_of_balance_dialog)
        this.setCancelable(true)
        this.setCanceledOnTouchOutside(true)
        window?.let {
            val ws: WindowManager.LayoutParams = it.attributes
            // Uses 80% of the screen width, e.g. 720 pixels on a 900-pixel screen, and the height
            // follows the content.
            ws.width =(DensityUtil.getScreenWidth() *0.8f).toInt()
            ws.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = ws
            it.setBackgroundDrawableResource(R.drawable.transparent_drawable)
        }
        findViewById<ImageView>(R.id.btn_close).setOnClickListener {
            dismiss()
        }
        findViewById<Button>(R.id.top_up_btn).setOnClickListener {
            dismiss()
            // With a null listener, the top-up button acts only as a close button.
            listener?.onTopUp()
        }
    }

    interface LackOfBalanceListener {
        fun onTopUp()
    }
}
