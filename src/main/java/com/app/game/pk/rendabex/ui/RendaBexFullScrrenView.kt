/*
 * A fullscreen battle-start view for the host select page. It shows the signed-in user's own
 * avatar and a start button whose tap is handed to an outside listener. All three constructors
 * inflate the same layout and then call initViews, which looks up the child views and binds them.
 */
package com.app.game.pk.rendabex.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.pk.useritem.PkItemListener
import app.user.session.UserSession
import com.app.livesdk.R
import com.app.user.view.RoundImageView

class RendaBexFullScrrenView : FrameLayout {
    private var selfAvatarView: RoundImageView? = null
    private var startButton: Button? = null
    /**
     * Read at tap time, so it can be assigned after construction; while it is null, the start
     * button does nothing.
     */
    var mBattleClickListener: PkItemListener? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context)
                .inflate(R.layout.rendabex_host_select_page_fullscreen_layout, this)
        initViews()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        LayoutInflater.from(context)
            .inflate(R.layout.rendabex_host_select_page_fullscreen_layout, this)
        initViews()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context)
            .inflate(R.layout.rendabex_host_select_page_fullscreen_layout, this)
        initViews()
    }

    /**
     * Public and can be run again: each call looks the views up anew, reloads the avatar from the
     * current account and replaces the start button's click handler.
     */
    fun initViews() {
        val selfSama = findViewById<View>(R.id.rendabex_host_select_fullscreen_avator_self_top) as ImageView?
        val selfAchilles = findViewById<View>(R.id.rendabex_host_select_fullscreen_tip_top) as TextView?
        val otherSama = findViewById<View>(R.id.rendabex_host_select_fullscreen_avator_against_top) as ImageView?
        selfAvatarView = findViewById<View>(R.id.rendabex_host_select_fullscreen_avator_self_image) as RoundImageView?
        val battleIcon = findViewById<View>(R.id.rendabex_host_select_fullscreen_battle_icon) as ImageView?
        val otherAvatar = findViewById<View>(R.id.rendabex_host_select_fullscreen_avator_against_image) as ImageView?
        startButton = findViewById<View>(R.id.rendabex_host_select_fullscreen_start_button) as Button?

        selfAvatarView?.loadImage(UserSession.getInstance().currentAccount.face, 0)
        selfAvatarView?.setBorder(1, -0x1)
        // Forwards the tap to the listener as a header click, passing the button as the view.
        startButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mBattleClickListener?.onHeaderClick(view)
            }
        })
    }
}
