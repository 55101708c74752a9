/*
 * Builds a reward dialog that closes itself shortly after it is shown. The constructor creates the
 * styled dialog, loads its layout and binds the close and confirm buttons. Callers set the coin
 * text with showReward and then call show, which displays the dialog and schedules dismissDialog
 * 650 ms later on a handler for the context. Either button dismisses the dialog and clears the
 * field, which makes later show or dismissDialog calls do nothing.
 */
package com.torrovex.tasksystem;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.util.HandlerUtils;

import app.dialog.ManagedDialog;

public class TaskDialogCoinAnimation {
    public Context context;
    public Dialog dialog;
    public TextView rewardCoinView;
    public AnimationCallback callback;
    public Handler handler;

    public TaskDialogCoinAnimation(Context mContext) {
        initDialog(mContext);
    }

    public final void initDialog(Context mContext) {
        context = mContext;
        Context c = this.context;
        // show uses this handler for the delayed dismissal.
        Handler mainHatler = createHandler(context);
        this.handler = mainHatler;
        this.dialog = new ManagedDialog(c, R.style.taskDialogAnimationStyle);
        this.dialog.setCanceledOnTouchOutside(true);
        Window window = this.dialog.getWindow();

        window.setWindowAnimations(R.style.dialog_coin_animation);
        // Android requires window features to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.task_dialog_coin_animation);
        // May be null if the layout lacks the id; setRewardText checks for that.
        this.rewardCoinView = (TextView) dialog.findViewById(R.id.task_dialog_reward_coin);
        bindCloseButton();
        bindConfirmButton();
    }

    public final void bindCloseButton() {
        if (this.dialog == null) {
            return;
        }
        dialog.findViewById(R.id.task_dialog_title_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                    // Clearing the field guards against a second tap, and it also makes the
                    // pending delayed dismiss do nothing.
                    dialog = null;
                }
            }
        });
    }

    public final void bindConfirmButton() {
        if (this.dialog == null) {
            return;
        }
        dialog.findViewById(R.id.task_dialog_bottom_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }

    public static Handler createHandler(Context context) {
        return HandlerUtils.getBaseHandlerForContext(context);
    }

    public interface AnimationCallback {
    }

    public void showReward(int coin) {
        setRewardText(coin);
    }

    public void setRewardText(int coin) {
        if (this.rewardCoinView != null) {
            // Fills the reward_coin string's placeholder with the count, for example 10.
            this.rewardCoinView.setText(context.getString(R.string.reward_coin, coin));
        }
    }

    public void show() {
        if (dialog != null) {
            this.dialog.show();
            // Closes the dialog 650 ms after it is shown.
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                }
            }, 650);
        }
    }

    public void dismissDialog() {
        // The field is checked when the delayed run fires, so a dialog already closed by a button
        // is left alone.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
