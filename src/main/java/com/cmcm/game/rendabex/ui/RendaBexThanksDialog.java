/*
 * Shows a full-screen thank-you overlay with a host image, a text and an animated image. show
 * builds the window, finds the views, starts the entrance animation and then shows the dialog. The
 * first animator set grows the image and fades it in over 500 ms. A second set, which shrinks the
 * image slightly while fading the host image and text to opaque, is built at the same time but not
 * started here. The handler, message and second set are exposed through static accessors for the
 * listener classes; this class never uses the handler or message itself.
 */
package com.cmcm.game.rendabex.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.live.rendabex.ui.listener.ThanksCancelListener;
import app.live.rendabex.ui.listener.ThanksDismissListener;
import app.live.rendabex.ui.listener.ThanksHideAnimatorListener;
import app.live.rendabex.ui.listener.ThanksShowAnimatorListener;

import com.cmcm.livesdk.R;
import com.cmcm.user.view.RoundImageView;
import com.live.security.util.MemoryDialog;

public class RendaBexThanksDialog {

    public Context mAct;
    public MemoryDialog mDialog;
    /**
     * Defaults to the empty string, but the constructor overwrites it with whatever is passed,
     * including null.
     */
    public String message = "";
    public Handler handler;

    public RoundImageView hostImageView;
    public TextView thanksTextView;
    public ImageView thanksImageView;

    /**
     * Created along with the object, so the listeners added in playEntranceAnimation attach to the
     * same two sets for the whole life of the instance.
     */
    public AnimatorSet showAnimatorSet = new AnimatorSet();
    public AnimatorSet hideAnimatorSet = new AnimatorSet();

    public ObjectAnimator alphaAnimator;
    public ObjectAnimator scaleXAnimator;
    public ObjectAnimator scaleYAnimator;
    public ObjectAnimator scaleXDownAnimator;
    public ObjectAnimator scaleYDownAnimator;
    public ObjectAnimator hostFadeAnimator;
    public ObjectAnimator thanksTextFadeAnimator;


    public RendaBexThanksDialog(Context context, String message, Handler handler) {
        mAct = context;
        this.message = message;
        this.handler = handler;
    }

    // Lets the dialog listeners replace the dialog reference
    public static MemoryDialog setDialog(RendaBexThanksDialog dialog, MemoryDialog mDialog) {
        // Clearing mDialog here lets show build the overlay again.
        dialog.mDialog = mDialog;
        return mDialog;
    }

    public static RoundImageView getHostImageView(RendaBexThanksDialog dialog) {
        return dialog.hostImageView;
    }

    public static TextView getThanksTextView(RendaBexThanksDialog dialog) {
        return dialog.thanksTextView;
    }

    public static String getMessage(RendaBexThanksDialog dialog) {
        return dialog.message;
    }

    public static AnimatorSet getHideAnimatorSet(RendaBexThanksDialog dialog) {
        return dialog.hideAnimatorSet;
    }

    public static Handler getHandler(RendaBexThanksDialog dialog) {
        return dialog.handler;
    }

    public void show() {
        if (mDialog != null) {
            return;
        }
        mDialog = new MemoryDialog(mAct, R.style.cashDialogStyle);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_rendabex_thanks);

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Matching the parent in both directions makes the window cover the screen.
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        mDialog.setOnDismissListener(new ThanksDismissListener(this));

        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnCancelListener(new ThanksCancelListener(this));
        initView();
        // The entrance animation starts before the dialog is shown and needs the views that
        // initView has just found.
        playEntranceAnimation();
        mDialog.show();
    }

    public void hide() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public final void initView() {
        hostImageView = (RoundImageView) mDialog.findViewById(R.id.img_pk_thanks_host);
        thanksTextView = (TextView) mDialog.findViewById(R.id.txt_pk_thanks);
        thanksImageView = (ImageView) mDialog.findViewById(R.id.img_pk_thanks);
    }

    /**
     * True only while a dialog exists and is currently showing.
     */
    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }


    public void playEntranceAnimation() {
        // The host image and text start invisible while the thanks image is visible, so only the
        // image moves in this first stage.
        hostImageView.setVisibility(View.INVISIBLE);
        thanksTextView.setVisibility(View.INVISIBLE);
        thanksImageView.setVisibility(View.VISIBLE);

        // Scale goes from 0 to 1 on both axes and alpha from 0 to 1, all played together over 500
        // ms.
        alphaAnimator = ObjectAnimator.ofFloat(thanksImageView, "alpha", 0, 1);
        scaleXAnimator = ObjectAnimator.ofFloat(thanksImageView, "scaleX", 0f, 1);
        scaleYAnimator = ObjectAnimator.ofFloat(thanksImageView, "scaleY", 0f, 1);

        showAnimatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);
        showAnimatorSet.setDuration(500);

        // The second stage takes the image from full size down to 80% and fades the host image and
        // text from transparent to opaque, also over 500 ms.
        scaleXDownAnimator = ObjectAnimator.ofFloat(thanksImageView, "scaleX", 1f, 0.8f);
        scaleYDownAnimator = ObjectAnimator.ofFloat(thanksImageView, "scaleY", 1f, 0.8f);
        hostFadeAnimator = ObjectAnimator.ofFloat(hostImageView, "alpha", 0, 1);
        thanksTextFadeAnimator = ObjectAnimator.ofFloat(thanksTextView, "alpha", 0, 1);

        hideAnimatorSet.playTogether(scaleXDownAnimator, scaleYDownAnimator,
                hostFadeAnimator, thanksTextFadeAnimator);
        hideAnimatorSet.setDuration(500);
        // Both listener classes are given this dialog, so they can reach its views, second set,
        // handler and message through the static accessors.
        hideAnimatorSet.addListener(new ThanksHideAnimatorListener(this));
        showAnimatorSet.addListener(new ThanksShowAnimatorListener(this));
        showAnimatorSet.start();
    }
}
