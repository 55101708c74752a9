/*
 * Shows a full-width sheet at the bottom of the screen with an "again" button and a decline button
 * whose label can carry a countdown. show builds the dialog, sizes it to the screen width and
 * wires the two buttons. Taps go through onClick, which notifies the callback and then hides.
 * Because hide both dismisses and fires onDismiss, each button tap produces two callback calls:
 * the choice first, then onDismiss.
 */
package com.cmcm.game.rendabex.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.live.rendabex.ui.listener.PlayAgainCancelListener;
import app.live.rendabex.ui.listener.PlayAgainDismissListener;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.livesdk.R;
import com.live.security.util.MyAlertDialog;

public class RendaBexPlayAgainDialog implements View.OnClickListener {

    public Context mAct;

    public MyAlertDialog mDialog;

    public String vid;
    public String streamId;

    public TextView disagreeButton;
    public TextView againButton;


    /**
     * Optional; each use checks it for null.
     */
    public IDialogCallBack callback;

    public RendaBexPlayAgainDialog(Context context, String vid, String streamId,
                                 IDialogCallBack callBack) {
        mAct = context;
        this.vid = vid;
        this.streamId = streamId;
        this.callback = callBack;
    }

    public static IDialogCallBack getCallback(RendaBexPlayAgainDialog dialog) {
        return dialog.callback;
    }

    // Lets the dialog listeners replace the dialog reference
    public static MyAlertDialog setDialog(RendaBexPlayAgainDialog dialog, MyAlertDialog mDialog) {
        // Clearing mDialog here lets show create the dialog again.
        dialog.mDialog = mDialog;
        return mDialog;
    }

    public void show() {
        if (mDialog != null) {
            return;
        }
        final MyAlertDialog.Builder b = new MyAlertDialog.Builder(mAct,
                R.style.hostBonusDialog);
        final FrameLayout layout = (FrameLayout) LayoutInflater.from(mAct).inflate(
                R.layout.dialog_rendabex_playagain, null);
        b.setCustomView(layout, true).setView(layout, 0, 0, 0, 0);
        mDialog = b.create();
        mDialog.setGravity(Gravity.BOTTOM);
        mDialog.setCanceledOnTouchOutside(false);

        mDialog.setOnDismissListener(new PlayAgainDismissListener(this));

        mDialog.setOnCancelListener(new PlayAgainCancelListener(this));
        mDialog.show();
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // The full screen width in pixels, applied after the dialog is shown.
        wl.width = ApplicationDelegate.getApplication().getResources()
                .getDisplayMetrics().widthPixels;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(wl);
        window.setWindowAnimations(R.style.bonus_dialog_anim);
        initView();
        bindData();
    }

    public final void bindData() {

    }

    public boolean isDialogShowing() {
        if (mDialog != null && mDialog.isShowing()) {
            return true;
        }
        return false;
    }

    public void hide() {
        if (mDialog != null) {
            // onDismiss fires only when a dialog reference exists, so calling hide before show
            // does nothing at all.
            mDialog.dismiss();
            if (callback != null) {
                callback.onDismiss();
            }
        }
    }

    public final void initView() {
        disagreeButton = (TextView) mDialog.findViewById(R.id.disagree);
        againButton = (TextView) mDialog.findViewById(R.id.again);

        disagreeButton.setOnClickListener(this);
        againButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            hide();
        } else if (v.getId() == R.id.disagree) {
            if (callback != null) {
                callback.onDisagree();
            }
            hide();
        } else if (v.getId() == R.id.again) {
            if (callback != null) {
                callback.onAgree();
            }
            hide();
        }
    }

    public void setCountdownText(long countdown) {
        // Ignored until initView has found the button. The count is turned into text, so 5 becomes
        // "5", and inserted into the format string that becomes the decline button's label.
        if (disagreeButton != null) {
            disagreeButton.setText(ApplicationDelegate.getApplication()
                    .getString(R.string.pk_live_playagain_disagain,
                    countdown + ""));
        }
    }

    /**
     * onDismiss is raised by hide in this class; dismissing the window by other means does not
     * call it from this class.
     */
    public interface IDialogCallBack {
        void onAgree();
        void onDisagree();
        void onDismiss();
    }
}
