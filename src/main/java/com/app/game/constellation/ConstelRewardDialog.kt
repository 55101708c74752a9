/*
 * Shows a constellation card reward message in a dialog that fills its parent window. onCreate
 * sets up the window, makes the confirm button and close icon dismiss, registers a one-shot layout
 * listener, and then calls bindContent with the constructor's message. bindContent fills the texts
 * and the top image, hides anything empty, and appends one row per reward item through
 * addRewardItem. After the first layout pass, the listener sizes the root frame to the content
 * height plus a fixed margin.
 */
package com.app.game.constellation

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.net.callback.DensityUtil
import app.dialog.ManagedDialog
import com.app.livesdk.R
import com.app.view.FrescoImageWarpper
import com.torrovex.video.chat.msgcontent.ConstelCardMsgContent

class ConstelRewardDialog(context: Context, val msg: ConstelCardMsgContent) : ManagedDialog(context) {

    /**
     * Assigned in onCreate before bindContent runs, because addRewardItem inflates every reward
     * row through it.
     */
    private var inflater: LayoutInflater? = null

    // Sizes the root to the content height plus a 31dp margin, then stops listening
    private val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The content height is in pixels, so the 31dp margin is converted first. For example,
            // 600px of content at density 3 gives 600 + 93 = 693px.
            val height = findViewById<LinearLayout>(R.id.constel_dialog_content_layout)?.height!! + DensityUtil.dpToPx(31f)

            val layoutParams = findViewById<FrameLayout>(R.id.constel_dialog_root)?.layoutParams

            // The height is written only when it differs, so a later pass at the same size
            // requests no extra layout.
            if (layoutParams != null && findViewById<FrameLayout>(R.id.constel_dialog_root)!!.layoutParams.height != height) {
                findViewById<FrameLayout>(R.id.constel_dialog_root)!!.layoutParams.height = height
                findViewById<FrameLayout>(R.id.constel_dialog_root)!!.layoutParams = findViewById<FrameLayout>(R.id.constel_dialog_root)!!.layoutParams
            }

            val contentLayout = findViewById<LinearLayout>(R.id.constel_dialog_content_layout)
            // Removing the listener here makes the resize happen once, on the first global layout
            // after registration.
            contentLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView adds content, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.dialog_constel_reward)

        setCanceledOnTouchOutside(true)
        val window = window
        // Replaces the default dialog background with a transparent one. The attributes below then
        // centre the window and stretch it to match its parent both ways.
        window?.setBackgroundDrawable(context.resources.getDrawable(R.drawable.transparent_drawable))
        val layoutParams = window!!.attributes
        layoutParams.gravity = Gravity.CENTER
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams
        window.setWindowAnimations(R.style.anchor_dialog_anim)
        inflater = LayoutInflater.from(context)

        findViewById<TextView>(R.id.constel_dialog_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })

        findViewById<ImageView>(R.id.constel_dialog_close).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                dismiss()
            }
        })

        val contentLayout = findViewById<LinearLayout>(R.id.constel_dialog_content_layout)
        // Registered before bindContent fills the views, so the listener measures the content with
        // its texts and reward rows already in place.
        contentLayout?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)

        bindContent(msg)
    }

    /**
     * A null or empty string hides its text view, and a null or empty list hides its container.
     * Rows are appended without clearing the containers, so a second call adds another set.
     */
    fun bindContent(content: ConstelCardMsgContent) {

        if (TextUtils.isEmpty(content.title_text)) {
            findViewById<TextView>(R.id.constel_dialog_title_text).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.constel_dialog_title_text).text = content.title_text
        }

        if (TextUtils.isEmpty(content.common_text)) {
            findViewById<TextView>(R.id.constel_dialog_commont_text).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.constel_dialog_commont_text).text = content.common_text
        }

        if (content.common_list.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.constel_dialog_commont_list).visibility = View.GONE
        } else {
            for (item in content.common_list!!) {
                addRewardItem(findViewById(R.id.constel_dialog_commont_list), item)
            }
        }

        if (TextUtils.isEmpty(content.extra_text)) {
            findViewById<TextView>(R.id.constel_dialog_extra_text).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.constel_dialog_extra_text).text = content.extra_text
        }

        if (content.extra_list.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.constel_dialog_extra_list).visibility = View.GONE
        } else {
            for (item in content.extra_list!!) {
                addRewardItem(findViewById(R.id.constel_dialog_extra_list), item)
            }
        }

        findViewById<FrescoImageWarpper>(R.id.constel_dialog_top_bg).displayImage(content.dialog_bg_url, 0)

    }


    /**
     * Adds one row showing the item's image, text and count. Its zero width and weight 1 make rows
     * share the width equally in a horizontal container, so three items take a third each.
     */
    fun addRewardItem(container: LinearLayout, data: ConstelCardMsgContent.ConstelCardItem) {
        // Inflated with no parent, so the XML root layout params are dropped and the params built
        // below are used instead.
        val view = inflater?.inflate(R.layout.constel_reward_item_layout, null)

        view?.findViewById<FrescoImageWarpper>(R.id.constel_reward_item_img)?.displayImage(data.imageUrl, 0)

        view?.findViewById<TextView>(R.id.constel_reward_item_text)?.text = data.text

        view?.findViewById<TextView>(R.id.constel_reward_item_count)?.text = data.count

        val layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)

        layoutParams.weight = 1f

        container.addView(view, layoutParams)
    }

}
