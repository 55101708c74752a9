/*
 * Builds a dialog about the PK first-setting prompt and records in app preferences that the prompt
 * has been handled. Construction builds the whole dialog at once through initDialog, which
 * inflates the content, creates the AlertDialogBase and binds the three buttons. show then
 * displays the dialog and sizes its window. Every button, close included, marks the prompt
 * dismissed, and only the confirm button may also open the normal settings screen.
 */
package com.app.game.pk.rendabex.ui

import android.content.DialogInterface
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import app.dialog.AlertDialogBase
import app.net.callback.DensityUtil
import app.prefs.AppPreferences
import com.app.livesdk.LinkliveSDK
import com.app.livesdk.R

class RendaBexFristSettingTipDialog(private var context: Context?) {
    companion object {
        fun create(context: Context?): RendaBexFristSettingTipDialog {
            return RendaBexFristSettingTipDialog(context)
        }
    }

    private var dialog: AlertDialogBase? = null
    private var contentView: View? = null

    init {
        initDialog()
    }

    /**
     * This must finish before show, since show acts on the dialog created here; tapping outside
     * the dialog or pressing back cancels it without touching preferences.
     */
    private fun initDialog() {
        val builder = AlertDialogBase.Builder(context, R.style.pk_brironor_style_dialog)
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_rendabex_dissmiss_first_setting_tip_layout, null)

        builder.setView(contentView, true)
        builder.setViewWithPadding(contentView, 0, 0, 0, 0)

        dialog = builder.create()
        dialog?.setIconResource(17)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)
        dialog?.setOnDismissListener(DismissNoOpListener)
        dialog?.setOnShowListener(ShowNoOpListener)
        bindButtons()
    }

    private fun bindButtons() {
        contentView?.findViewById<Button>(R.id.rendabex_dissmiss_live_first_setting_determine)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Settings open only when the prompt is still pending, and the pending flag is
                    // cleared first; if the flag was already cleared, the tap just closes the
                    // dialog.
                    AppPreferences.initInstance(context).let {
                        if (it.isPkSettingPromptPending()) {
                            AppPreferences.initInstance(context).dismissPkSetting()
                            openNormalSetting()
                        }
                    }

                    dialog?.dismiss()
                }
            })
        }

        contentView?.findViewById<Button>(R.id.rendabex_dissmiss_live_first_setting_cancel)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Cancel and close clear the flag unconditionally, so the prompt counts as
                    // handled even though settings are never opened.
                    AppPreferences.initInstance(context).dismissPkSetting()

                    dialog?.dismiss()
                }
            })
        }

        contentView?.findViewById<ImageView>(R.id.rendabex_dissmiss_live_first_setting_close)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    AppPreferences.initInstance(context).dismissPkSetting()

                    dialog?.dismiss()
                }
            })
        }
    }

    /**
     * Sizes the window to 303 by 263 dp and centres it. The attributes are written after show is
     * called on the dialog, and if the dialog was never created the whole method does nothing.
     */
    fun show() {
        dialog?.show()

        val window = dialog?.window
        val params = window?.attributes
        params?.height = DensityUtil.dpToPx(263.0f)
        params?.width = DensityUtil.dpToPx(303.0f)
        window?.setGravity(Gravity.CENTER)
        window?.attributes = params
    }

    fun openNormalSetting() {
        LinkliveSDK.getInstance().calvaTraInterface.launchNormalSetting(context)
    }

    object DismissNoOpListener : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) {
            dialog?.dismiss()
        }
    }

    object ShowNoOpListener : DialogInterface.OnShowListener {
        override fun onShow(dialog: DialogInterface?) {

        }
    }
}
