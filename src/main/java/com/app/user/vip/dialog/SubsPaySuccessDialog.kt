/*
 * Shows a pay-success notice 80% of the screen wide on a transparent window. It holds no listener
 * or state. Both the close icon and the main button only dismiss it.
 */
package com.app.user.vip.dialog

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.dialog.ManagedDialog
import app.net.callback.DensityUtil
import com.app.livesdk.R

class SubsPaySuccessDialog(context: Context) : ManagedDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.subs_pay_success_dialog)
        setCancelable(true)
        // The back key cancels the dialog, but a tap outside it does not.
        setCanceledOnTouchOutside(false)
        val window = this.window
        if (window != null) {
            val lp = window.attributes
            lp.width = (0.8f * DensityUtil.getScreenWidth()).toInt()
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = lp
            window.setBackgroundDrawableResource(R.drawable.transparent_drawable)
        }

        // 设置关闭按钮
        findViewById<ImageView>(R.id.btn_close)?.setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.btn)?.setOnClickListener {
            dismiss()
        }
    }
}
