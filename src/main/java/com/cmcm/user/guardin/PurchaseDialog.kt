/*
 * A confirmation dialog for buying a guard stage for the user name at the price coin. Construction
 * derives the stage type, a description and whether auto-renew starts ticked. onCreate inflates
 * the layout, shows the renew row only when that default is on, and wires the close, confirm and
 * tick buttons. The tick state lives in the btnSelected view's isSelected flag, which setSelected
 * keeps in step with its icon. Confirm dismisses the dialog and passes that flag to the
 * PurchaseCallback given through setCallback.
 */
package com.cmcm.user.guardin

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.cmcm.livesdk.R
import com.cmcm.user.guardin.adapter.ChargeStageAdapter
import com.cmcm.user.guardin.message.GuardRequest
import com.live.security.util.MemoryDialog

class PurchaseDialog(
    context: Context,
    val name: String,
    val coin: Int,
    val stage: GuardStage.ChargeStage
) : MemoryDialog(context, R.style.christmasResultDialog) {

    var mCallback: PurchaseCallback? = null
    val stageType = stage.type
    val desc: String = ChargeStageAdapter.getDescByStage(stage)
    /**
     * True unless the stage type is 2 or selfSelect differs from 0. A null selectedTime turns the
     * comparison into null == 0, which is false.
     */
    val defaultSelected = stage.type != 2 &&
            stage.selectedTime?.selfSelect == 0

    fun setCallback(callback: PurchaseCallback) {
        this.mCallback = callback
    }

    fun updateHintText(type: Int) {
        // The first three characters of coinStr are later covered by the coin image span, leaving
        // only the number as text. For example, coin 30 gives 66630, shown as the icon followed by
        // 30.
        val coinStr = "666${coin}"
        // Types 1, 2 and 3 pick a message; any other type gives empty text, which contains neither
        // name nor coinStr.
        val text = when (type) {
            3 -> context.getString(
                R.string.guard_purchase_knight_confirm,
                coinStr,
                name
            )
            1 -> context.getString(
                R.string.guard_purchase_angel_confirm,
                coinStr,
                name
            )
            2 -> context.getString(R.string.guard_super_purchase, coinStr, name)
            else -> ""
        }
        // If name or coinStr is not found, indexOf gives -1 and setSpan throws; the catch then
        // leaves textHint as it was.
        try {
            val sp = SpannableString(text)
            val coinIndex = text.indexOf(coinStr)
            // Opaque colour with alpha FF, written as a Long and narrowed with toInt because
            // 0xFFFFC714 is above Int's positive range.
            val color: Int = (0xFFFFC714L.toInt())
            sp.setSpan(
                ForegroundColorSpan(color),
                text.indexOf(name),
                text.indexOf(name) + name.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            sp.setSpan(
                ForegroundColorSpan(color),
                coinIndex,
                coinIndex + coinStr.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            val drawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.com_coin)
            drawable?.let {
                // Gives the drawable 40 by 40 pixel bounds; MyImageSpan.draw uses bounds.bottom of
                // 40 to centre it on the line.
                it.setBounds(0, 0, 40, 40)
                val imageSpan = MyImageSpan(it)
                sp.setSpan(imageSpan, coinIndex, coinIndex + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            val textHint = findViewById<TextView>(R.id.textHint)
            textHint.text = sp
        } catch (e: Exception) {
        }
    }

    fun initRenewInfo() {
        val renewInfo =
            context.resources.getString(R.string.guard_renew_info_1)
        val textView = findViewById<TextView>(R.id.textRenew)
        textView.text = renewInfo

        val btnRule = findViewById<ImageView>(R.id.btnRule)
        btnRule.setOnClickListener({
            GuardRequest.openGuardPage(context)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_purchase_guard)
        // Reassigning the modified attributes makes the window apply the full-screen width.
        window!!.attributes = window!!.attributes.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
        }
        setCanceledOnTouchOutside(false)
        val layout = findViewById<LinearLayout>(R.id.renewLayout)
        layout.visibility = if (defaultSelected) {
            View.VISIBLE
        } else {
            View.GONE
        }
        findViewById<ImageView>(R.id.btn_close).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.btnConfirm).setOnClickListener {
            dismiss()
            // Sends the tick's state at the moment of the click as isRenew; without a callback,
            // confirm only closes the dialog.
            mCallback?.let {
                val btnSelected = findViewById<ImageView>(R.id.btnSelected)
                it.onConfirm(btnSelected.isSelected)
            }
        }
        findViewById<ImageView>(R.id.btnSelected).setOnClickListener {
            val btnSelected = findViewById<ImageView>(R.id.btnSelected)
            setSelected(!btnSelected.isSelected)
        }
        // Makes the initial tick match defaultSelected, the same flag that decides whether the
        // renew row is shown.
        setSelected(defaultSelected)
        updateHintText(stageType)
        initRenewInfo()
    }

    /**
     * Keeps the view's isSelected flag, which confirm reads, and the tick icon in step.
     */
    fun setSelected(selected: Boolean) {
        val btnSelected = findViewById<ImageView>(R.id.btnSelected)
        btnSelected.isSelected = selected;
        findViewById<ImageView>(R.id.btnSelected).setImageResource(
            if (selected)
                R.drawable.group_select
            else
                R.drawable.group_unselect
        )
    }

    interface PurchaseCallback {
        fun onConfirm(isRenew: Boolean)
    }
}
