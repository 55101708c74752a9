/*
 * Shows a centered, fixed-size modal dialog whose round progress bar starts full at the countdown
 * length and whose countdown steps are posted one second apart on a handler. show() displays the
 * dialog and posts the first step. The cancel and OK buttons, and dismiss(), clear every pending
 * post on that handler before the dialog closes. OK also calls onConfirm once. Because dismiss()
 * drops the dialog reference, an instance can be shown and closed only once.
 */
package com.cmcm.game.trivia.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.live.game.trivia.support.CountdownTick;
import app.live.game.trivia.support.ResurgeDismissListener;
import app.live.game.trivia.support.ResurgeCancelListener;

import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.view.RoundProgressBar;
import com.live.security.util.MemoryDialog;

public class TriviaGameResurgeDialog {

    /**
     * onConfirm is invoked from the OK button, at most once per registered callback.
     */
    public interface TriviaGameResurgeDialogCallBack {
        void onConfirm();
        void onCancel2();
    }

    public Dialog mDialog;
    public RoundProgressBar progressBar;
    public TriviaGameResurgeDialogCallBack callBack;
    /**
     * Countdown length in seconds; the constructor replaces any value of zero or below with 5.
     */
    public int max = 5;
    /**
     * Bound to the looper of the thread that builds the dialog, so ticks run on that thread; build
     * it on the thread that shows it.
     */
    public Handler handler = new Handler(Looper.myLooper());
    public int count = 0;

    public TriviaGameResurgeDialog(Context context, int max) {
        this.max = max;
        // For example, max 0 or -3 becomes 5, so the progress bar never gets a maximum of zero or
        // less.
        if (this.max <= 0) {
            this.max = 5;
        }
        init(context);
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    // Posts the next countdown step one second from now.
    public final void scheduleTick() {
        handler.postDelayed(new CountdownTick(this), 1000);
    }

    public void dismiss() {
        if (handler != null) {
            // A null token removes every pending callback and message, so no tick runs after the
            // dialog is gone.
            handler.removeCallbacksAndMessages(null);
        }
        if (mDialog != null) {
            mDialog.dismiss();
            // Clearing the reference makes isShowing() false and later show() calls do nothing.
            mDialog = null;
        }
    }

    public final void init(Context context) {
        mDialog = new MemoryDialog(context,R.style.cashDialogStyle);
        mDialog.setCanceledOnTouchOutside(false);
        // The no-title feature must be requested before setContentView, or Android throws an
        // exception.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_triviagame_resurge);

        Window w = mDialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        w.setGravity(Gravity.CENTER);
        // Width and height are given in dp and converted to pixels: 288 by 244 dp.
        lp.width = DimenUtils.dp2px(288);
        lp.height = DimenUtils.dp2px(244);

        w.setAttributes(lp);
        // initView looks up views in the content set above, so it must run after setContentView.
        initView();

        mDialog.setOnDismissListener(new ResurgeDismissListener(this));
        mDialog.setOnCancelListener(new ResurgeCancelListener(this));
    }

    public final void initView() {
        progressBar = (RoundProgressBar) mDialog.findViewById(R.id.trivia_dia_pro);
        progressBar.setMax(max);
        // The ring starts full and its label shows the full count, for example "5" for max 5.
        progressBar.setProgress(max);
        progressBar.setTextStr(max + "");

        mDialog.findViewById(R.id.trivia_dia_bottom_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without calling the callback.
                handler.removeCallbacksAndMessages(null);
                dismiss();
            }
        });

        mDialog.findViewById(R.id.trivia_dia_bottom_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacksAndMessages(null);
                // The callback is cleared after the first call, so a second tap before the dialog
                // closes cannot confirm twice.
                if (callBack != null) {
                    callBack.onConfirm();
                    callBack = null;
                }

                dismiss();
            }
        });
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
            // The first tick is posted only when there is a dialog to show.
            scheduleTick();
        }
    }

    public void setCallBack(TriviaGameResurgeDialogCallBack callBack) {
        this.callBack = callBack;
    }
}
