/*
 * Two-button confirmation dialog that hands each tap to a listener supplied through create. Both
 * listeners are lateinit, and onCreate wires the buttons to them, so they must be set before the
 * dialog is first shown.
 */
package com.torrovex.video.chat.guild

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import app.dialog.ManagedDialog
import com.app.livesdk.R

class GuildDeleteDialog : ManagedDialog {

    lateinit var positiveListener: DialogInterface.OnClickListener
    lateinit var negativeListener: DialogInterface.OnClickListener

    /**
     * Uses the guild-room dialog style when no theme is given.
     */
    constructor(context: Context) : this(context, R.style.dialog_guild_room_style)

    constructor(context: Context, theme: Int) : super(context, theme)

    fun initView() {
        findViewById<Button>(R.id.guild_room_delete_dialog_determine).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // -1 and -2 match DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE, so a shared
                // listener can tell the buttons apart; the dialog itself does not dismiss here and
                // leaves that to the listener.
                positiveListener.onClick(this@GuildDeleteDialog, -1)
            }
        })
        findViewById<Button>(R.id.guild_room_delete_dialog_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                negativeListener.onClick(this@GuildDeleteDialog, -2)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because findViewById searches inside it.
        setContentView(R.layout.guild_room_delete_dialog_layout)
        initView()
        val window = window!!
        var lp = window.attributes
        // WRAP_CONTENT in both directions sizes the window to its content.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp
    }

    companion object {
        @JvmStatic
        fun create(context: Context, positiveListener: DialogInterface.OnClickListener, negetiveListener: DialogInterface.OnClickListener): GuildDeleteDialog {
            val guildDeleteDialog = GuildDeleteDialog(context)
            guildDeleteDialog.positiveListener = positiveListener
            guildDeleteDialog.negativeListener = negetiveListener
            return guildDeleteDialog
        }
    }
}
