/*
 * Non-cancelable tip dialog that shows one message with a single button that dismisses it. create
 * stores the message, and initView copies it into the text view during onCreate, so the message
 * has to be set before the dialog is first shown. The dialog registers itself as its own show and
 * dismiss listener.
 */
package com.torrovex.video.chat.guild

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.dialog.ManagedDialog
import com.app.livesdk.R

class GuildHostTipDialog : ManagedDialog, View.OnClickListener, DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    private var message = ""

    constructor(context: Context) : this(context, R.style.dialog_guild_room_style)

    constructor(context: Context, theme: Int) : super(context, theme)

    private fun initView() {
        val textMessageView = findViewById<TextView>(R.id.guild_room_tip_message)
        textMessageView.text = message
        // The anonymous listener forwards to the dialog's own onClick, which dismisses it.
        findViewById<View>(R.id.guild_room_gott_button).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                this@GuildHostTipDialog.onClick(v)
            }
        })
    }

    override fun onClick(v: View) {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.guild_tip_dialog_layout)
        initView()
        val window = getWindow()
        var lp = window?.getAttributes()
        // With no window, the size change is skipped.
        lp?.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.setAttributes(lp)
    }

    override fun onDismiss(di: DialogInterface?) {
        di?.dismiss()
    }

    override fun onShow(dialog: DialogInterface) {

    }

    companion object {
        @JvmStatic
        fun create(context: Context, content: CharSequence): GuildHostTipDialog {
            val dialog = GuildHostTipDialog(context)
            dialog.setOnShowListener(dialog)
            dialog.setOnDismissListener(dialog)
            // With both flags off, neither the back key nor an outside touch closes the dialog, so
            // the button is what the user has.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            // Stored as a String, so any styling spans in the CharSequence are lost through
            // toString.
            dialog.message = content.toString()
            return dialog
        }
    }
}
