/*
 * Shows another user's profile (avatar, nickname, levels, gender icon) in a full-width sheet
 * anchored to the bottom of the screen, with reject and accept buttons and a checkbox, and relays
 * the choice to an InviteActionListener. Each show() call builds a fresh dialog through
 * createDialog, which inflates the layout and binds the views, then fills them from userData. The
 * source value picks both the title art and text and the statistics code reported on each click.
 * Because every dismissal runs the dismiss listener, a button press reaches the listener as
 * onReject or onAccept followed by onClose.
 */
package com.app.game.pk.rendabex.ui

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import app.context.AppState
import app.net.callback.DensityUtil
import app.dialog.AlertDialogBase
import app.chatroom.LiveStatistics
import com.app.game.pk.rendabex.data.RendaBexUserData
import com.app.livesdk.R
import com.app.user.account.AccountInfo
import com.app.user.view.RoundImageView
import com.app.view.AnchorLevelView
import com.app.view.UserLevelView

/**
 * liveType and source default to 1; with cancelable left false, neither the back key nor a touch
 * outside closes the dialog.
 */
class RendaBexInviteLiveDialog(private val context: Context, private var userData: RendaBexUserData?,
                             private var listener: InviteActionListener, private var liveType:Int? = 1, private var source:Int? = 1,
                             private var cancelable: Boolean = false) {

    private var dialog: AlertDialogBase? = null
    private var contentView: View? = null
    private var titleEmojiImage: ImageView? = null
    private var titleText: TextView? = null
    private var closeButton: ImageView? = null
    private var avatarImage: RoundImageView? = null
    private var nicknameText: TextView? = null
    private var userLevelView: UserLevelView? = null
    private var anchorLevelView: AnchorLevelView? = null
    private var sexImage: ImageView? = null
    private var countdownText: TextView? = null
    private var descText: TextView? = null
    private var switchCheckBox: CheckBox? = null
    private var rejectButton: Button? = null
    private var acceptButton: Button? = null

    /**
     * Returns false until show() has bound the checkbox.
     */
    fun isSwitchOn(): Boolean {
        return switchCheckBox?.isChecked ?: false
    }

    /**
     * Skips dismissing while the host Activity is finishing or destroyed, so onClose is not fired
     * from here in that case; with a non-Activity context it always dismisses.
     */
    fun dismissSafely() {
        if ( context is Activity && ((context as Activity).isFinishing ||
                    (context as Activity).isDestroyed)) {
            return
        }
        dialog?.dismiss()
    }

    /**
     * Runs on every show() and replaces the dialog and view references kept from any previous
     * call.
     */
    private fun createDialog() {
        val builder: AlertDialogBase.Builder = AlertDialogBase.Builder(context, R.style.pk_brironor_style_dialog)
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_rendabex_dissmiss_live_layout, null)
        builder.setViewWithSpacing(contentView, true)
        builder.setViewWithPadding(contentView, 0, 0, 0, 0)
        dialog = builder.create()
        dialog?.setIconResource(80)
        dialog?.setCanceledOnTouchOutside(cancelable)
        dialog?.setCancelable(cancelable)
        // Fires for every way the dialog closes (buttons, back key or outside touch when
        // cancelable), so onClose is the single close signal.
        dialog?.setOnDismissListener { dialogInterface: DialogInterface ->
            dialogInterface.dismiss()
            listener.onClose()
        }
        dialog?.setOnShowListener(EmptyOnShowListener())
        // Must come after the inflation above, because bindViews searches contentView.
        bindViews()
    }

    /**
     * 开始初始化对话框布局中的控件
     */
    private fun bindViews() {
        titleEmojiImage = contentView?.findViewById(R.id.rendabex_dissmiss_live_title_emoji_image)
        titleText = contentView?.findViewById(R.id.rendabex_dissmiss_live_title_text)
        closeButton = contentView?.findViewById(R.id.rendabex_dissmiss_live_title_img)
        avatarImage = contentView?.findViewById(R.id.rendabex_dissmiss_live_avatar_imgae)
        nicknameText = contentView?.findViewById(R.id.rendabex_dissmiss_live_nickname)
        userLevelView = contentView?.findViewById(R.id.rendabex_dissmiss_live_user_level)
        anchorLevelView = contentView?.findViewById(R.id.rendabex_dissmiss_live_level_layout)
        sexImage = contentView?.findViewById(R.id.rendabex_dissmiss_live_sex)
        countdownText = contentView?.findViewById(R.id.rendabex_dissmiss_live_countdown)
        descText = contentView?.findViewById(R.id.rendabex_dissmiss_live_desc)
        switchCheckBox = contentView?.findViewById(R.id.rendabex_dissmiss_live_switch)
        rejectButton = contentView?.findViewById(R.id.rendabex_dissmiss_live_reject_button)
        rejectButton?.setOnClickListener {
            // Source 1 reports under one code and any other source under another; the last
            // argument is 2 for reject and 1 for accept.
            if (source != 1) {
                LiveStatistics.reportClick(43, 1, "", 2)
            } else {
                LiveStatistics.reportClick(14, 1, "", 2)
            }
            // Reject reports before notifying the listener, while accept notifies first; in both
            // cases dismissing comes last, so onClose follows the choice.
            listener.onReject(isSwitchOn())
            dismissSafely()
        }
        acceptButton = contentView?.findViewById(R.id.rendabex_dissmiss_live_accepte_button)
        acceptButton?.setOnClickListener {
            listener.onAccept(isSwitchOn())
            if (source != 1) {
                LiveStatistics.reportClick(43, 1, "", 1)
            } else {
                LiveStatistics.reportClick(14, 1, "", 1)
            }
            dismissSafely()
        }
    }

    fun isDialogShowing(): Boolean {
        return dialog?.isShowing ?: false
    }

    /**
     * Has no effect until show() has created the dialog and bound countdownText; the caller drives
     * the countdown by calling this repeatedly.
     */
    fun setCountdown(text:String) {
        countdownText?.setText(text)
    }

    fun show() {
        // With null userData nothing is built, so isDialogShowing stays false.
        if (userData == null) {
            return
        }
        createDialog()
        // Only liveType 1 fills and shows the dialog; for any other value the dialog is created
        // but never shown.
        if(liveType == 1) {
            if (source != 1) {
                titleEmojiImage?.setImageResource(R.drawable.rendabex_dissmiss_battle_emoji_icon)
                titleText?.setText(R.string.pk_brironor_dissmiss_live_from_battle_text)
            } else {
                titleEmojiImage?.setImageResource(R.drawable.rendabex_dissmiss_friends_emoji_icon)
                titleText?.setText(R.string.pk_brironor_dissmiss_live_from_friends_text)
            }

            avatarImage?.loadImage(userData?.headUrl, -1)
            nicknameText?.text = userData?.nickname
            // Missing level values fall back to 0.
            anchorLevelView?.setLevel(userData?.anchorLevel?:0)
            anchorLevelView?.setHeight(DensityUtil.dpToPx( 16f))
            anchorLevelView?.setTextSize(10f)
            userLevelView?.setLevel(userData?.level?:0)
            // A null sex becomes the string "null" through Kotlin's nullable toString; a result of
            // -1 from getGenderIcon hides the icon instead of showing a stale one.
            val sexImageRes = AccountInfo.getGenderIcon(userData?.sex.toString(),5)
            if (sexImageRes != -1) {
                sexImage?.setImageResource(sexImageRes)
                sexImage?.visibility = View.VISIBLE
            } else {
                sexImage?.visibility = View.GONE
            }
            // Window sizing happens after show(): the width is the full screen width in pixels,
            // the height wraps the content, and the window is pinned to the bottom with the bonus
            // dialog animation.
            dialog?.show()
            val window = dialog?.window
            val lp = window?.attributes
            lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp?.width = AppState.application.resources.displayMetrics.widthPixels
            window?.setGravity(Gravity.BOTTOM)
            window?.attributes = lp
            window?.setWindowAnimations(R.style.bonus_dialog_anim)
        }
    }

    /**
     * Does nothing when the dialog appears.
     */
    private class EmptyOnShowListener : DialogInterface.OnShowListener {
        override fun onShow(dialogInterface: DialogInterface) {
        }
    }

    /**
     * isCheck carries the checkbox state at the moment the button was pressed.
     */
    interface InviteActionListener {
        fun onReject(isCheck: Boolean)
        fun onAccept(isCheck: Boolean)
        fun onClose()
    }
}
