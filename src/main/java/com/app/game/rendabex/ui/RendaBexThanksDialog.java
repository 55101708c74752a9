/*
 * Plays a full-screen thank-you animation in a dialog. show creates the dialog once, finds its
 * three views, starts the animation and then shows the dialog. The first 500 ms set fades and
 * scales the thanks image in from nothing. A second 500 ms set is built but not started here. It
 * shrinks the image to 80% while fading in the host image and text. Listener classes get this
 * instance and can reach the shrink set, views, head image and handler through the static getters.
 */
package com.app.game.rendabex.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.live.security.util.MemoryDialog;

import live.game.pk.dialog.listener.ThanksCancelListener;
import live.game.pk.dialog.listener.ThanksDismissListener;
import live.game.pk.dialog.listener.ThanksExitAnimListener;
import live.game.pk.dialog.listener.ThanksEnterAnimListener;

public class RendaBexThanksDialog {
    public Context mAct;
    /**
     * Supplied by the caller and kept only so outside code can read it through getHandler.
     */
    public Handler handler;
    public MemoryDialog mDialog;
    public RoundImageView hostImageView;
    public TextView thanksTextView;
    public ImageView thanksImageView;
    /**
     * Stored only here and exposed through getHeadImg. No image is loaded in this class.
     */
    public String headImg = "";

    /**
     * Both sets exist from construction, so getShrinkSet returns a non-null set even before
     * startAnimation fills it.
     */
    public AnimatorSet fadeInSet = new AnimatorSet();
    public ObjectAnimator fadeInAnim;
    public ObjectAnimator scaleXInAnim;
    public ObjectAnimator scaleYInAnim;
    public AnimatorSet shrinkSet = new AnimatorSet();

    public ObjectAnimator scaleXOutAnim;
    public ObjectAnimator scaleYOutAnim;
    public ObjectAnimator hostFadeAnim;
    public ObjectAnimator textFadeAnim;

    public RendaBexThanksDialog(Context mContext, String hostHeadImg, Handler handler) {
        this.mAct = mContext;
        headImg = hostHeadImg;
        this.handler = handler;
    }

    public static MemoryDialog setDialog(RendaBexThanksDialog dialog, MemoryDialog memoryDialog) {
        dialog.mDialog = memoryDialog;
        return memoryDialog;
    }

    public static RoundImageView getHostImageView(RendaBexThanksDialog dialog) {
        return dialog.hostImageView;
    }

    public static TextView getThanksTextView(RendaBexThanksDialog dialog) {
        return dialog.thanksTextView;
    }

    public static String getHeadImg(RendaBexThanksDialog dialog) {
        return dialog.headImg;
    }

    public static AnimatorSet getShrinkSet(RendaBexThanksDialog dialog) {
        return dialog.shrinkSet;
    }

    public static Handler getHandler(RendaBexThanksDialog dialog) {
        return dialog.handler;
    }

    /**
     * Needs setContentView to have run on the dialog, as show does just before calling this.
     */
    public final void initView() {
        hostImageView = (RoundImageView) mDialog.findViewById(R.id.img_pk_thanks_host);
        thanksTextView = (TextView) mDialog.findViewById(R.id.txt_pk_thanks);
        thanksImageView = (ImageView) mDialog.findViewById(R.id.img_pk_thanks);
    }

    public void startAnimation() {
        // The host image and text start INVISIBLE. Their alpha fade later only shows if their
        // visibility is changed, which this method does not do.
        hostImageView.setVisibility(View.INVISIBLE);
        thanksTextView.setVisibility(View.INVISIBLE);
        thanksImageView.setVisibility(View.VISIBLE);

        fadeInAnim = ObjectAnimator.ofFloat(thanksImageView, "alpha", 0f, 1f);
        scaleXInAnim = ObjectAnimator.ofFloat(thanksImageView, "scaleX", 0f, 1f);
        scaleYInAnim = ObjectAnimator.ofFloat(thanksImageView, "scaleY", 0f, 1f);
        fadeInSet.playTogether(fadeInAnim, scaleXInAnim, scaleYInAnim);
        // Phase one: 0 to 1 in alpha and in both scales, all together over 500 ms.
        fadeInSet.setDuration(500);

        // Phase two goes from full size to 0.8 while the host image and text go from alpha 0 to 1.
        // It is only configured here.
        scaleXOutAnim = ObjectAnimator.ofFloat(thanksImageView, "scaleX", 1f, 0.8f);
        scaleYOutAnim = ObjectAnimator.ofFloat(thanksImageView, "scaleY", 1f, 0.8f);
        hostFadeAnim = ObjectAnimator.ofFloat(hostImageView, "alpha", 0f, 1f);
        textFadeAnim = ObjectAnimator.ofFloat(thanksTextView, "alpha", 0f, 1f);
        shrinkSet.playTogether(scaleXOutAnim, scaleYOutAnim, hostFadeAnim, textFadeAnim);
        shrinkSet.setDuration(500);
        shrinkSet.addListener(new ThanksExitAnimListener(this));
        fadeInSet.addListener(new ThanksEnterAnimListener(this));
        // Only the first set is started, and it starts before the dialog itself is shown.
        fadeInSet.start();
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void show() {
        // A dialog that exists already makes this return. hide does not clear mDialog.
        if (mDialog != null) {
            return;
        }

        mDialog = new MemoryDialog(mAct, R.style.cashDialogStyle);
        mDialog.setCanceledOnTouchOutside(false);
        // Android requires window features to be requested before setContentView, or it throws.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_rendabex_thanks);

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Both dimensions are MATCH_PARENT, so the dialog covers the whole screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        mDialog.setOnDismissListener(new ThanksDismissListener(this));
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnCancelListener(new ThanksCancelListener(this));
        initView();

        startAnimation();
        mDialog.show();
    }

    /**
     * hide dialog
     */
    public void hide() {
        // No-op when show never created the dialog.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
