/*
 * A full-width dialog showing the already-guardian message for name, in which both the close and
 * the purchase button just dismiss it.
 */
package com.cmcm.user.guardin

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.cmcm.livesdk.R
import com.live.security.util.MemoryDialog

class PurchaseSuccessDialog(
    context: Context,
    val name: String
) : MemoryDialog(context, R.style.christmasResultDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_purchase_guard_success)
        window!!.attributes = window!!.attributes.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
        }
        findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.btnPurchase).setOnClickListener {
            dismiss()
        }
        val textTips = findViewById<TextView>(R.id.textTips)
        // name fills the format argument of the already_guardian string.
        textTips.text = context.getString(R.string.already_guardian, name)
    }
}
