/*
 * Shows a full-screen dialog that lists constellation card rewards taken from a
 * ConstelCardMsgContent message. onCreate sets up the window, makes both the button and the close
 * icon dismiss the dialog, registers a global layout listener on the content layout and then calls
 * bindContent. bindContent fills in or hides each title, text and reward row. addRewardItem
 * inflates one reward cell per item with the inflater that onCreate stores, so binding has to come
 * after onCreate.
 */
package com.cmcm.game.constellation

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import constel.reward.dialog.listener.ConstelRewardLayoutListener
import com.cmcm.livesdk.R
import com.cmcm.view.FrescoImageWarpper
import com.live.security.util.MemoryDialog
import com.torrovex.cmvideo.chat.msgcontent.ConstelCardMsgContent

class ConstelRewardDialog(context: Context, val msg: ConstelCardMsgContent)
    : MemoryDialog(context) {

    /**
     * Set in onCreate before bindContent runs; addRewardItem reads it once for each item.
     */
    var inflater: LayoutInflater? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_constel_reward)
        setCanceledOnTouchOutside(true)

        val w = getWindow()
        w?.setBackgroundDrawable(context.resources.getDrawable(R.drawable.transparent_drawable));
        // A transparent background with MATCH_PARENT width and height makes the centred window
        // cover the whole screen, so the layout itself draws the visible card.
        val lp = w!!.attributes
        lp.gravity = Gravity.CENTER
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        w.attributes = lp
        w.setWindowAnimations(R.style.anchor_dialog_anim)

        inflater = LayoutInflater.from(context)

        findViewById<TextView>(R.id.constel_dialog_btn)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })

        findViewById<ImageView>(R.id.constel_dialog_close)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })


        // The layout listener is attached only when the content layout and its observer both
        // exist.
        val rootView: LinearLayout? = findViewById(R.id.constel_dialog_content_layout)
        if (rootView != null) {
            val vto = rootView.getViewTreeObserver()
            if (vto != null) {
                vto.addOnGlobalLayoutListener(layoutListener)
            }
        }

        bindContent(msg)
    }

    /**
     * Created when the dialog is constructed, so it already exists when onCreate registers it,
     * even though it is declared below onCreate.
     */
    val layoutListener: ViewTreeObserver.OnGlobalLayoutListener = ConstelRewardLayoutListener(this)

    /**
     * TextUtils.isEmpty treats null and empty text alike, so each text view is hidden in either
     * case, and each list row is hidden when its list is null or empty. Items are appended without
     * clearing the rows, so each call adds to what is already there.
     */
    fun bindContent(content: ConstelCardMsgContent) {
        if (TextUtils.isEmpty(content.title_text)) {
            findViewById<TextView>(R.id.constel_dialog_title_text)!!.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.constel_dialog_title_text)!!.text = content.title_text
        }

        if (TextUtils.isEmpty(content.common_text)) {
            findViewById<TextView>(R.id.constel_dialog_commont_text)!!.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.constel_dialog_commont_text)!!.text = content.common_text
        }

        if (null != content.common_list && !content.common_list.isEmpty()) {
            for (item: ConstelCardMsgContent.RewardItem in content.common_list) {
                addRewardItem(findViewById<LinearLayout>(R.id.constel_dialog_commont_list) as LinearLayout, item)
            }
        } else {
            findViewById<LinearLayout>(R.id.constel_dialog_commont_list)!!.visibility = View.GONE
        }

        if (TextUtils.isEmpty(content.extra_text)) {
            findViewById<TextView>(R.id.constel_dialog_extra_text)!!.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.constel_dialog_extra_text)!!.text = content.extra_text
        }

        if (null != content.extra_list && !content.extra_list.isEmpty()) {
            for (item: ConstelCardMsgContent.RewardItem in content.extra_list) {
                addRewardItem(findViewById<LinearLayout>(R.id.constel_dialog_extra_list) as LinearLayout, item)
            }
        } else {
            findViewById<LinearLayout>(R.id.constel_dialog_extra_list)!!.visibility = View.GONE
        }

        findViewById<FrescoImageWarpper>(R.id.constel_dialog_top_bg)!!.displayImage(content.dialog_bg_url, 0)
    }

    fun addRewardItem(itemlayout: LinearLayout, item: ConstelCardMsgContent.RewardItem) {
        val inflateView: View? = inflater?.inflate(R.layout.constel_reward_item_layout, null)
        inflateView?.findViewById<FrescoImageWarpper>(R.id.constel_reward_item_img)?.displayImage(item.img, 0)
        inflateView?.findViewById<TextView>(R.id.constel_reward_item_text)?.text = item.text
        inflateView?.findViewById<TextView>(R.id.constel_reward_item_count)?.text = item.count
        // Zero width with weight 1 splits a row evenly among its items: with three items in a row,
        // each cell gets one third of the width.
        val p = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
        p.weight = 1f
        itemlayout.addView(inflateView, p)
    }

}
