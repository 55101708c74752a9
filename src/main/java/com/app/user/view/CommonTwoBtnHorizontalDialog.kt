/*
 * Shows a two-button confirmation dialog whose texts and listener are collected by the nested
 * Builder and copied into the dialog by build(). onCreate sets the layout and sizes the window. It
 * then pushes the stored texts into the views and wires the close, cancel and OK buttons. The
 * cancel button dismisses before notifying the listener, while the OK button only notifies it, so
 * on confirm the listener decides whether to close.
 */
package com.app.user.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.app.livesdk.R

import app.net.callback.DensityUtil
import app.dialog.ManagedDialog

/**
 * The private constructor leaves Builder.build() as the way to create the dialog.
 */
class CommonTwoBtnHorizontalDialog private constructor(context: Context) : ManagedDialog(context) {
    private var title: String? = null
    private var desc: String? = null
    private var okText: String? = null
    private var cancelText: String? = null
    private var listener: ButtonListener? = null

    /**
     * Each callback receives the dialog itself so the receiver can dismiss it.
     */
    interface ButtonListener {
        fun onCancel(dialog: Dialog)
        fun onConfirm(dialog: Dialog)
    }

    /**
     * An empty or null text leaves the button's layout text unchanged.
     */
    fun showCancelButton(s: String?) {
        if (!TextUtils.isEmpty(s)) {
            (findViewById<View>(R.id.btn_canel) as TextView?)?.apply {
                text = s
            }
        }
    }

    fun showOkButton(s: String?) {
        if (!TextUtils.isEmpty(s)) {
            (findViewById<View>(R.id.btn_ok) as TextView?)?.apply {
                text = s
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_two_btn_horizontal_dialog)
        setCancelable(true)
        // The back key can cancel the dialog, but a tap outside it cannot.
        setCanceledOnTouchOutside(false)
        window?.let {
            val lp: WindowManager.LayoutParams = it.attributes
            // Width is 80% of the screen, for example 864 px on a 1080 px wide screen; height
            // follows the content.
            lp.width = (DensityUtil.getScreenWidth() * 0.8f).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = lp
            it.setBackgroundDrawableResource(R.drawable.transparent_drawable)
        }
        // Texts are applied here, after setContentView, so the views they target exist.
        showTitle(title)
        showDesc(desc)
        showOkButton(okText)
        showCancelButton(cancelText)

        // The close icon dismisses without calling the listener.
        findViewById<ImageView>(R.id.btn_close)?.setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.btn_canel)?.setOnClickListener {
            dismiss()
            listener?.onCancel(this@CommonTwoBtnHorizontalDialog)
        }

        findViewById<TextView>(R.id.btn_ok)?.setOnClickListener {
            listener?.onConfirm(this@CommonTwoBtnHorizontalDialog)
        }
    }

    fun showDesc(s: String?) {
        (findViewById<View>(R.id.tv_desc) as TextView?)?.apply {
            text = s
        }

        // An empty description removes the view from the layout instead of leaving a blank gap.
        if (TextUtils.isEmpty(s)) {
            (findViewById<View>(R.id.tv_desc) as TextView?)?.apply {
                visibility = View.GONE
            }
        }
    }

    fun showTitle(s: String?) {
        (findViewById<View>(R.id.tv_title) as TextView?)?.apply {
            text = s
        }
    }

    class Builder {
        private var title: String? = null
        private var desc: String? = null
        private var okText: String? = null
        private var cancelText: String? = null

        private var listener: ButtonListener? = null

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setOkText(okText: String?): Builder {
            this.okText = okText
            return this
        }

        fun setListener(listener: ButtonListener?): Builder {
            this.listener = listener
            return this
        }

        /**
         * Each call makes a new dialog holding the Builder's current values; fields never set stay
         * null.
         */
        fun build(context: Context): CommonTwoBtnHorizontalDialog {
            val dialog = CommonTwoBtnHorizontalDialog(context)
            dialog.title = title
            dialog.desc = desc
            dialog.cancelText = cancelText
            dialog.okText = okText
            dialog.listener = listener
            return dialog
        }
    }
}
