/*
 * Shows a dialog with two action buttons and a close icon. It is 80% of the screen wide and sits
 * on a transparent window. The setters store each label and write it into its view only if that
 * view already exists. onCreate applies the stored labels again after inflating the layout, so
 * labels set before the dialog is shown still appear. Button clicks go to the listener, which is
 * looked up at click time, together with this dialog.
 */
package com.app.user.vip.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dialog.ManagedDialog
import app.net.callback.DensityUtil
import com.app.livesdk.R
import android.app.Dialog
import android.widget.ImageView

class SubsChoosePayDialog(context: Context) : ManagedDialog(context) {

    private var firstButtonText: String? = null
    private var secondButtonText: CharSequence? = null
    private var actionListener: PayDialogListener? = null

    interface PayDialogListener {
        fun onFirstButtonClick(dialog: Dialog)
        fun onSecondButtonClick(dialog: Dialog)
    }

    fun setFirstButtonText(text: String?) {
        firstButtonText = text
        // Null or empty text leaves the layout's own label in place.
        if (!TextUtils.isEmpty(firstButtonText)) {
            (findViewById<View>(R.id.btn_1) as TextView?)?.text = firstButtonText
        }
    }

    fun setSecondButtonText(text: CharSequence?) {
        secondButtonText = text
        if (!TextUtils.isEmpty(secondButtonText)) {
            (findViewById<View>(R.id.btn_2) as TextView?)?.text = secondButtonText
        }
    }

    fun setActionListener(listener: PayDialogListener?) {
        actionListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.subs_choose_pay_dialog)
        setCancelable(true)
        // The back key cancels the dialog, but a tap outside it does not.
        setCanceledOnTouchOutside(false)
        val window = this.window
        if (window != null) {
            val lp = window.attributes
            // For a screen width of 1080 this gives 864.
            lp.width = (0.8f * DensityUtil.getScreenWidth()).toInt()
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = lp
            window.setBackgroundDrawableResource(R.drawable.transparent_drawable)
        }

        setFirstButtonText(firstButtonText)
        setSecondButtonText(secondButtonText)

        // 设置关闭按钮
        findViewById<ImageView>(R.id.btn_close)?.setOnClickListener { dismiss() }
        // These clicks do not dismiss the dialog; the listener receives it and must close it if
        // needed.
        findViewById<TextView>(R.id.btn_1)?.setOnClickListener { actionListener?.onFirstButtonClick(this@SubsChoosePayDialog) }
        findViewById<TextView>(R.id.btn_2)?.setOnClickListener { actionListener?.onSecondButtonClick(this@SubsChoosePayDialog) }
    }
}
