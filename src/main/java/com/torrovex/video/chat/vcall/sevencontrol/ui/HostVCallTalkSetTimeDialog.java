/*
 * Shows a bottom sheet where the host picks a speaking time of one to five minutes on a five-step
 * seek bar and confirms it. setDialogVisible builds the dialog on first opening, and initViews
 * places the cursor on the step that matches the current time through timeToCursorIndex. The
 * confirm button converts the cursor back to seconds with cursorIndexToTime and passes the result
 * to onTimeConfirmed, while the back button and the back key both report bt_back through
 * onButtonClick. Confirming does not close the dialog itself.
 */
package com.torrovex.video.chat.vcall.sevencontrol.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.widget.RangeSeekBar;

import app.context.AppState;
import app.dialog.AlertDialogBase;

public class HostVCallTalkSetTimeDialog implements View.OnClickListener {

    public Context context;
    public TextView titleView, confirmButton;
    public ImageView backButton;

    public RangeSeekBar seekBar;

    public SetTimeListener listener;

    public ViewGroup container;
    public AlertDialogBase dialog;

    public HostVCallTalkSetTimeDialog(Context context, SetTimeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Builds a new dialog and new views on each call; speakTime only sets the cursor's starting
     * step.
     */
    public final void createDialog(Context context, long speakTime) {
        AlertDialogBase.Builder builder = new AlertDialogBase.Builder(context, R.style.hostBonusDialog);
        container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_vcall_talk_set_time, null);
        builder.setViewWithSpacing(container, true);
        builder.setViewWithPadding(container, 0, 0, 0, 0);
        dialog = builder.create();
        dialog.setIconResource(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Back key released
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP && listener != null) {
                    listener.onButtonClick(R.id.bt_back);
                }
                // Returning false lets the dialog's own back-key handling run after the listener
                // has been told.
                return false;
            }
        });

        initViews(speakTime);
    }

    public final void initViews(long speakTime) {

        titleView = (TextView) container.findViewById(R.id.tv_title);
        titleView.setText(R.string.beam_talk_time_setting);

        backButton = (ImageView) container.findViewById(R.id.bt_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        confirmButton = (TextView) container.findViewById(R.id.bt_set_time_ok);
        confirmButton.setOnClickListener(this);

        seekBar = (RangeSeekBar) container.findViewById(R.id.seek_bar);
        // Cursor moves are not reported; the position is read only when confirming.
        seekBar.setListener(new RangeSeekBar.OnCursorChangeListener() {
            @Override
            public void onCursorChanged(int index) {
            }
        });
        // E.g. a stored 240 s places the cursor on the fourth step, index 3.
        int currentTime = timeToCursorIndex(speakTime);
        seekBar.setCursorIndex(currentTime);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setDialogVisible(boolean visible, long speakTime) {
        if (visible) {
            // Already open: the passed time is ignored and the cursor keeps its position.
            if (dialog != null && dialog.isShowing()) {
                return;
            }

            createDialog(this.context, speakTime);
            this.dialog.show();

            // Full screen width, anchored to the bottom
            Window win = this.dialog.getWindow();
            WindowManager.LayoutParams params = win.getAttributes();
            params.width = AppState.getApplication().getResources().getDisplayMetrics().widthPixels;

            win.setGravity(Gravity.BOTTOM);
            win.setAttributes(params);
            win.setWindowAnimations(R.style.bonus_dialog_anim);

        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View view) {

        // Back reports only its id; the caller decides what happens next.
        if (view.getId() == R.id.bt_back) {

            if (listener != null) {
                listener.onButtonClick(view.getId());
            }
        } else if (view.getId() == R.id.bt_set_time_ok) {

            if (listener != null) {
                // The cursor is read only when a listener exists, at the moment of confirming.
                int cursorIndex = seekBar.getCursorIndex();
                long confirmTime = cursorIndexToTime(cursorIndex);
                listener.onTimeConfirmed(confirmTime);
            }
        }
    }

    // Seek bar positions 0..4 stand for 1..5 minutes; unset time defaults to 3 minutes
    public final int timeToCursorIndex(long timeSeconds) {
        if (timeSeconds <= 0) {
            return 2;
        } else {

            // Exact multiples of 60 up to 240 map to their own step, and anything from 300 up maps
            // to the last step; any other positive value, such as 90 or 150, falls through to
            // index 0.
            if (timeSeconds == 60) {
                return 0;
            } else if (timeSeconds == 120) {
                return 1;
            } else if (timeSeconds == 180) {
                return 2;
            } else if (timeSeconds == 240) {
                return 3;
            } else if (timeSeconds >= 300) {
                return 4;
            }
        }
        return 0;
    }

    /**
     * Inverse of timeToCursorIndex that clamps out-of-range indexes: below 0 gives 60 and above 4
     * gives 300, while index 2 gives (2 + 1) * 60 = 180.
     */
    public final long cursorIndexToTime(int cursorIndex) {
        if (cursorIndex <= 0) {
            return 60;
        } else if (cursorIndex >= 4) {
            return 300;
        } else {
            return (cursorIndex + 1) * 60;
        }
    }

    public interface SetTimeListener {
        void onButtonClick(int viewId);

        void onTimeConfirmed(long confirmTime);
    }
}
