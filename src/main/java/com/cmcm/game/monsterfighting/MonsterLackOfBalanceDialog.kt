/*
 * Shows an insufficient-balance popup sized like the other monster dialogs, at 80% of the screen
 * width with wrapped height. Close just dismisses it, while top-up dismisses it and then calls
 * DialogInterface.onTopUp on the listener, if one was given.
 */
package com.cmcm.game.monsterfighting

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.cmcm.live.utils.DimenUtils
import com.cmcm.livesdk.R
import com.live.security.util.MemoryDialog

class MonsterLackOfBalanceDialog(context: Context, val dialogListener: DialogInterface?) :
    MemoryDialog(context) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.monster_lack_of_balance_dialog)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window?.run {
            val params = attributes
            params.width = (DimenUtils.getScreenWidth() * 0.8f).toInt()
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = params
            setBackgroundDrawableResource(R.drawable.transparent_drawable)
        }

        findViewById<ImageView>(R.id.btn_close).setOnClickListener({
            dismiss()
        })

        // Dismissing first means the listener can open the top-up screen with no dialog left on
        // top.
        findViewById<Button>(R.id.top_up_btn).setOnClickListener({
            dismiss()
            dialogListener?.onTopUp()
        })
    }

    /**
     * The caller decides what topping up means, such as opening a recharge page.
     */
    interface DialogInterface {
        fun onTopUp()
    }
}
