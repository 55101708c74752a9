/*
 * Builds a centered 288×244 dp countdown dialog whose round progress bar starts full at max and
 * which reports a confirm tap to an optional callback. The constructor clamps max, then init
 * builds the window and initView wires the bar and both buttons. show displays the dialog and
 * posts the first one-second tick on handler, and dismiss clears every pending message on that
 * handler before dropping the dialog. Dismiss and cancel events go to listener objects built with
 * this instance.
 */
package com.app.game.trivia.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.game.trivia.view.callback.CancelListener;
import com.game.trivia.view.callback.TickRunnable;
import com.game.trivia.view.callback.onSwitchJoinType;

import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.view.RoundProgressBar;
import com.live.security.util.MemoryDialog;

/**
 * 这个类是用来处理复活提示的对话框。
 */
public class TriviaGameResurgeDialog {
  /**
   * Set to null by dismiss, after which show does nothing and isShow returns false, because init
   * is not run again.
   */
  public Dialog mDialog;
  public RoundProgressBar progressBar;
  public TriviaGameResurgeDialogCallBack mCallBack;
  public int max = 5;
  /**
   * Bound to the looper of the constructing thread, so the dialog must be created on a thread that
   * has one.
   */
  public Handler handler = new Handler(Looper.myLooper());
  public int count = 0;

  public interface TriviaGameResurgeDialogCallBack {
    void onConfirm();

    void onCancel();
  }

  public void setCallBack(final TriviaGameResurgeDialogCallBack callBack) {
    this.mCallBack = callBack;
  }

  public void dismiss() {
    if (this.handler != null) {
      // Clearing every message here means no tick can fire after the dialog is gone.
      this.handler.removeCallbacksAndMessages(null);
    }
    if (this.mDialog != null) {
      this.mDialog.dismiss();
      this.mDialog = null;
    }
  }

  public final void init(Context context) {
    mDialog = new MemoryDialog(context, R.style.cashDialogStyle);
    mDialog.setCanceledOnTouchOutside(false);
    mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    mDialog.setContentView(R.layout.dialog_triviagame_resurge);

    Window window = mDialog.getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    window.setGravity(Gravity.CENTER);

    lp.width = DimenUtils.dp2px(288f);
    lp.height = DimenUtils.dp2px(244f);
    window.setAttributes(lp);

    // Must follow setContentView, since initView looks its views up in the dialog's content.
    initView();

    mDialog.setOnDismissListener(new onSwitchJoinType(this));

    mDialog.setOnCancelListener(new CancelListener(this));
  }

  public boolean isShow() {
    return mDialog != null && mDialog.isShowing();
  }

  public void show() {
    if (mDialog != null) {
      mDialog.show();
      scheduleTick();
    }
  }

  public final void initView() {
    this.progressBar =
            ((RoundProgressBar) mDialog.findViewById(R.id.trivia_dia_pro));
    // The bar starts full, so last = 3 shows "3" at 3 of 3.
    progressBar.setMax(max);
    progressBar.setProgress(max);
    progressBar.setTextStr(max + "");

    mDialog.findViewById(R.id.trivia_dia_bottom_cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The cancel button stops ticking and dismisses without calling mCallBack.
        handler.removeCallbacksAndMessages(null);
        TriviaGameResurgeDialog.this.dismiss();
      }
    });

    mDialog.findViewById(R.id.trivia_dia_bottom_ok).setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                handler.removeCallbacksAndMessages(null);
                if (mCallBack != null) {
                  mCallBack.onConfirm();
                  // Cleared after the first confirm so a second tap cannot confirm twice.
                  mCallBack = null;
                }
                TriviaGameResurgeDialog.this.dismiss();
              }
            });
  }

  // 每秒倒计时一次
  public final void scheduleTick() {
    // Each call posts one TickRunnable holding this dialog, to run 1000 ms later.
    handler.postDelayed(new TickRunnable(this) , 1000);
  }

  public TriviaGameResurgeDialog(Context context, int last) {
    this.max = last;
    // last = 0 or -2 becomes 5, while last = 10 stays 10.
    if (this.max <= 0) {
      this.max = 5;
    }
    init(context);
  }
}
