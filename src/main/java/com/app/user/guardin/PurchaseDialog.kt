/*
 * Shows the confirmation dialog for buying a guard stage and passes the user's auto-renew choice
 * to a ConfirmListener. The renewable flag is worked out when the dialog is built. It decides
 * whether the renew row is shown and whether the renew toggle starts selected. The toggle's
 * isSelected is the only place the choice is kept; clicks flip it, and confirm reads it after
 * dismissing the dialog. The hint text for the stage type is styled with colored spans and a coin
 * image. If setCallback has not been called, confirm only closes the dialog.
 */
package com.app.user.guardin

import android.content.Context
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

import app.dialog.ManagedDialog
import com.app.livesdk.R
import com.app.user.guardin.adapter.ChargeStageAdapter
import com.app.user.guardin.message.GuardRequest

import app.guard.purchase.GuardStageData

class PurchaseDialog(
    context: Context,
    private val userName : String,
    private val level : Int,
    private val stage: GuardStageData.StageGroup
) : ManagedDialog(context, R.style.christmasResultDialog){

    private val stageName = ChargeStageAdapter.getStageName(stage)
    private val stageType = stage.type
    // type 2 is the super guard, selfSelect 0 marks a renewable item
    private val renewable = if(stage.type == 2){
        false
    }else{
        stage.currentItem?.selfSelect == 0
    }
    private var callback: ConfirmListener? = null

    private fun showPurchaseHint(stageType : Int){
        // Level label inserted into the hint; for example, level 5 gives "6665", which is colored
        // and partly covered by the coin image below.
        val lv = "666$level"
        // Stage types other than 1, 2 or 3 give empty text.
        val value = when(stageType){
            1 ->{
                context.getString(R.string.guard_purchase_angel_confirm, lv, userName)
            }
            2 -> {
                context.getString(R.string.guard_super_purchase, lv, userName)
            }
            3 -> {
                context.getString(R.string.guard_purchase_knight_confirm, lv, userName)
            }else ->{
                ""
            }
        }
        try{
            val sb = SpannableString(value)
            // If the label or the name is not in the text (always so for empty text), indexOf
            // gives -1 and setSpan throws, so the catch skips the whole hint and textHint is not
            // set.
            val lvIndex = value.indexOf(lv)
            val color = 0xFFFFC714.toInt()
            val nameIndex = value.indexOf(userName)
            // The name and the level label get the same opaque color.
            sb.setSpan(ForegroundColorSpan(color),nameIndex,nameIndex+userName.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            sb.setSpan(ForegroundColorSpan(color),lvIndex,lvIndex+lv.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            val coinDrawable = ContextCompat.getDrawable(context, R.drawable.com_coin)
            if(coinDrawable != null){
                // An image span draws nothing useful until the drawable has bounds; here it is 40
                // by 40 pixels.
                coinDrawable.setBounds(0,0,40,40)
                // Covers the first three characters of the level label, so for example "6665"
                // shows the coin image followed by "5".
                sb.setSpan(MyImageSpan(coinDrawable), lvIndex, lvIndex + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            val title= findViewById<TextView>(R.id.textHint)
            title?.text = sb
        }catch (e : Exception){

        }
    }

    private fun showRenewInfo(){
        val context = context
        val info = context.resources.getString(R.string.guard_renew_info_1)
        val infoText = findViewById<TextView>(R.id.textRenew)
        infoText?.text = info
        // The rule icon opens the guard info page through GuardRequest.
        findViewById<ImageView>(R.id.btnRule)?.setOnClickListener {
            GuardRequest.guardInfoPage(context)
        }
    }

    fun setCallback(callback: ConfirmListener) {
        this.callback = callback
    }

    private fun setSelectedState(selected : Boolean){
        findViewById<ImageView>(R.id.btnSelected)?.apply {
            isSelected = selected
            val resId = if (selected) {
                R.drawable.group_select
            } else {
                R.drawable.group_unselect
            }
            setImageResource(resId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_purchase_guard)
        val lpU = window!!.attributes
        lpU.width = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = lpU
        setCanceledOnTouchOutside(false)

        /// 设置自动续费的内容
        val renewAuto = findViewById<LinearLayout>(R.id.renewLayout)
        renewAuto?.visibility = if(renewable) View.VISIBLE else View.GONE
        /// 关闭按钮
        findViewById<ImageView>(R.id.btn_close)?.setOnClickListener {
            dismiss()
        }
        /// 确认按钮
        findViewById<TextView>(R.id.btnConfirm)?.setOnClickListener {
            dismiss()
            // The listener receives the toggle state as it is when confirm is pressed.
            callback?.onConfirm(findViewById<ImageView>(R.id.btnSelected)!!.isSelected)
        }
        /// 设置自动选择按钮
        findViewById<ImageView>(R.id.btnSelected)?.setOnClickListener {
            // Each click flips the stored selection and swaps the icon to match.
            setSelectedState(!findViewById<ImageView>(R.id.btnSelected)!!.isSelected)
        }

        // The toggle starts selected only when the stage is renewable.
        setSelectedState(renewable)
        showPurchaseHint(stageType)
        showRenewInfo()
    }

    interface ConfirmListener{
        fun onConfirm(selectedRenewable : Boolean)
    }
}
