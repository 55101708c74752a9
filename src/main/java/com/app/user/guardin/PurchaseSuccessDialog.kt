/*
 * Shows a full-width dialog after a guard purchase, with a tip built from the guard's name. Both
 * the close button and the purchase button only dismiss it.
 */
package com.app.user.guardin

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import app.dialog.ManagedDialog
import com.app.livesdk.R

class PurchaseSuccessDialog(context: Context, private val guardName : String)
    :ManagedDialog(context, R.style.christmasResultDialog){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_purchase_guard_success)
        // Widening the window to MATCH_PARENT makes the dialog span the screen; the window is
        // non-null once the content view is set.
        val lpU = window!!.attributes
        lpU.width = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = lpU

        findViewById<ImageView>(R.id.btnClose)?.setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.btnPurchase)?.setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.textTips)?.text =
            context.getString(R.string.already_guardian , guardName)
    }
}
