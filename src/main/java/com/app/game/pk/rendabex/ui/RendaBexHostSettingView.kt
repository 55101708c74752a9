/*
 * Inflates a settings panel with up to three check-style image toggles, forwards every toggle tap
 * to one externally assigned listener, and paints each toggle's starting image from stored
 * preference values, where 1 means on. The view never changes an icon or a preference on its own:
 * whoever handles the tap must call setFriendsIcon, setChallgendsIcon or setFilterIcon to show the
 * new state. The match filter row is visible only while the cloud config flag is open, and its
 * icon is set only in that case.
 */
package com.app.game.pk.rendabex.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.context.AppState
import app.prefs.AppPreferences
import com.app.livesdk.R
import com.app.util.CloudConfigDefine

class RendaBexHostSettingView : FrameLayout {

    private var friendsSwitch: ImageView? = null
    private var challengeSwitch: ImageView? = null
    private var matchFilterSwitch: ImageView? = null
    private var matchFilterLayout : View? = null
    /**
     * Shared by all three toggles and receives the tapped ImageView itself, so the handler can
     * tell them apart by view id; taps made before it is assigned are silently dropped.
     */
    var mOnClickListener: View.OnClickListener? = null

    /**
     * This two-argument form is the one used when the view is inflated from XML; with no
     * single-argument constructor, code that builds it directly must pass attrs, which may be
     * null.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Inflating with this as root attaches the layout's children directly under this
        // FrameLayout, which is why findViewById on this finds the switches.
        LayoutInflater.from(context).inflate(R.layout.rendabex_host_setting_layout, this)
        friendsSwitch = findViewById(R.id.switch_friends)
        challengeSwitch = findViewById(R.id.switch_challenge)
        matchFilterSwitch = findViewById(R.id.switch_match_filter)
        matchFilterLayout = findViewById(R.id.layout_pk_match_filter)

        friendsSwitch?.setOnClickListener {
            mOnClickListener?.onClick(it)
        }

        challengeSwitch?.setOnClickListener {
            mOnClickListener?.onClick(it)
        }
        matchFilterSwitch?.setOnClickListener{
            mOnClickListener?.onClick(it)
        }

        // Only a stored value of exactly 1 shows check_on; 0, 2 or any other value shows
        // check_off.
        setFriendsIcon(AppPreferences.initInstance(AppState.application).friendsPk == 1)
        setChallgendsIcon(AppPreferences.initInstance(AppState.application).challengePk == 1)

        // Visibility is decided once, at construction; a later change of the cloud flag is not
        // reflected until the view is rebuilt.
        if (CloudConfigDefine.isOpenPKMatchFilter()) {
            matchFilterLayout?.visibility = View.VISIBLE
            setFilterIcon(AppPreferences.initInstance(AppState.application).filterPk == 1)
        } else {
            matchFilterLayout?.visibility = View.GONE
        }
    }

    /**
     * Repeats the two-argument constructor's setup step for step, so any change to one must be
     * copied to the other.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.rendabex_host_setting_layout, this)
        friendsSwitch = findViewById(R.id.switch_friends)
        challengeSwitch = findViewById(R.id.switch_challenge)
        matchFilterSwitch = findViewById(R.id.switch_match_filter)
        matchFilterLayout = findViewById(R.id.layout_pk_match_filter)

        friendsSwitch?.setOnClickListener {
            mOnClickListener?.onClick(it)
        }

        challengeSwitch?.setOnClickListener {
            mOnClickListener?.onClick(it)
        }

        matchFilterSwitch?.setOnClickListener{
            mOnClickListener?.onClick(it)
        }

        setFriendsIcon(AppPreferences.initInstance(AppState.application).friendsPk == 1)
        setChallgendsIcon(AppPreferences.initInstance(AppState.application).challengePk == 1)

        if (CloudConfigDefine.isOpenPKMatchFilter()) {
            matchFilterLayout?.visibility = View.VISIBLE
            setFilterIcon(AppPreferences.initInstance(AppState.application).filterPk == 1)
        } else {
            matchFilterLayout?.visibility = View.GONE
        }
    }

    /**
     * Only swaps the drawable; persisting the new value is left to the caller.
     */
    fun setFriendsIcon(on: Boolean) {
        if (on) {
            friendsSwitch?.setImageResource(R.drawable.check_on)
        } else {
            friendsSwitch?.setImageResource(R.drawable.check_off)
        }
    }

    fun setChallgendsIcon(on: Boolean) {
        if (on) {
            challengeSwitch?.setImageResource(R.drawable.check_on)
        } else {
            challengeSwitch?.setImageResource(R.drawable.check_off)
        }
    }

    fun setFilterIcon(on: Boolean) {
        if (on) {
            matchFilterSwitch?.setImageResource(R.drawable.check_on)
        } else {
            matchFilterSwitch?.setImageResource(R.drawable.check_off)
        }
    }
}
