/*
 * Shows a bottom dialog with a hold-to-record button that drives a timed screen recording and
 * reports each step as an analytics event. A touch down on the button posts MSG_START to a
 * main-thread handler, and startRecording reaches beginRecord, which moves state from
 * STATE_UNSTART to STATE_RECORDING. On Android Q and later, beginRecord only runs after a
 * foreground ScreenRecordService answers with code 1. Lifting the finger inside the button, or the
 * delayed auto-stop, calls stopRecording(1), which checks the duration against minDuration.
 * Lifting it outside calls stopRecording(2). Both paths dismiss the dialog, and its dismiss
 * listener resets state and views and clears the dialog field, so the next showDialog builds a new
 * one.
 */
package com.torrovex.video.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.util.UIUtil;
import com.torrovex.video.chat.util.ScreenRecordService;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.context.AppState;
import app.live.config.ToastUtils;
import app.net.callback.BaseUtils;
import app.net.callback.DensityUtil;
import app.prefs.AppPreferences;
import app.user.session.UserSession;
import app.dialog.AlertDialogBase;

public class RecordDialog {

    /**
     * The state only moves forward, from UNSTART in beginRecord to RECORDING, then to RECORDED in
     * stopRecording. The dismiss listener is the only place that returns it to UNSTART.
     */
    public static final int STATE_UNSTART = 1;
    public static final int STATE_RECORDING = 2;
    public static final int STATE_RECORDED = 3;
    /**
     * These codes are what the handler receives. MSG_CANCEL_CONFIRM and MSG_CANCEL_RELEASE are
     * also stored in touchState to remember which side of the button edge the finger was on last.
     */
    private static final int MSG_START = 256;
    private static final int MSG_STOP_FINISH = 257;
    private static final int MSG_STOP_CANCEL = 258;
    private static final int MSG_CANCEL_CONFIRM = 259;
    private static final int MSG_CANCEL_RELEASE = 260;

    public View dialogView;
    public AlertDialogBase dialog;
    public ProgressBar progressBar;
    public ImageView recordButton;
    public TextView releaseText;
    public TextView cancelText;
    public TextView descriptionText;
    public ImageView cursorView;
    public Context context;

    public int state = STATE_UNSTART;
    /**
     * Both are in milliseconds. The one-argument constructor sets them to 3000 and 10000.
     */
    public long minDuration;
    public long maxDuration;
    public Intent serviceIntent;
    public RecordListener listener;
    public ValueAnimator progressAnimator;
    /**
     * The handler is bound to the main looper, so touch commands and the delayed MSG_STOP_FINISH
     * auto-stop both run on the UI thread and cannot overlap.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START:
                    startRecording();
                    break;
                case MSG_STOP_FINISH:
                    stopRecording(1);
                    break;
                case MSG_STOP_CANCEL:
                    stopRecording(2);
                    break;
                case MSG_CANCEL_CONFIRM:
                    // The finger has left the button, so the hint switches to release-to-cancel
                    // and the cancel button is hidden.
                    cancelText.setVisibility(View.GONE);
                    releaseText.setText(context.getString(R.string.release_cancel));
                    break;
                case MSG_CANCEL_RELEASE:
                    // The finger is back inside the button. The 3000 ms limit here is fixed and
                    // does not follow minDuration. If recording has not begun, recordStartTime is
                    // still 0, so the difference is large and the cancel text stays hidden.
                    if (System.currentTimeMillis() - recordStartTime >= 3000L) {
                        cancelText.setVisibility(View.GONE);
                    } else {
                        cancelText.setVisibility(View.VISIBLE);
                    }
                    releaseText.setText("");
                    break;
            }

        }
    };
    /**
     * recordStartTime is set in beginRecord, and stopRecording derives recordDuration from it.
     */
    public long recordStartTime;
    public long recordDuration;
    public String userId;
    public String liveId;
    public AnimatorSet pressAnimator;
    public AnimatorSet releaseAnimator;
    public ObjectAnimator cursorAnimator;
    /**
     * touchState holds the last cancel message sent, so repeated ACTION_MOVE events only post a
     * message when the finger crosses the button edge. stopRecording resets it to 0.
     */
    public int touchState;
    /**
     * showDialog posts this runnable 500 ms after the dialog shows, and hideDescription removes
     * it.
     */
    public Runnable showDescriptionRunnable = new Runnable() {
        @Override
        public void run() {
            descriptionText.setVisibility(View.VISIBLE);
        }
    };

    public RecordDialog(Context context) {
        this(context, 3000L, 10000L);
    }

    public RecordDialog(Context context, long minDuration, long maxDuration) {
        this.context = context;
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
    }

    /**
     * The op values used are 2 on start, 4 on a kept recording and 3 on a cancel or a too-short
     * recording. sender comes from getRecordRole. isSave is 1 or 2 and is 2 on every path except
     * success.
     */
    public static void reportRecordOp(int op, String liveId, String userId, long duration, int sender, int isSave) {
        EventBuilder event = new ClientEvent("kewl_record_op");
        event.putInt("op", op);
        event.putString("userid2", userId);
        event.putString("liveid2", liveId);
        event.putLong("time2", duration);
        event.putInt("kid", sender);
        event.putInt("keep", isSave);
        event.send();
    }

    public final void setupCursorAnimation() {
        if (UIUtil.hasNULLView(this.cursorView)) {
            return;
        }
        // The alpha goes through the keyframes 1, 0, 1, so each one-second cycle is a full fade
        // out and back.
        this.cursorAnimator = ObjectAnimator.ofFloat(this.cursorView, View.ALPHA, 1, 0f, 1);
        this.cursorAnimator.setDuration(1000L);
        // The cursor fades 1 to 0 to 1 each second until hideCursor cancels it.
        this.cursorAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.cursorAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    public final void createDialog() {
        AlertDialogBase.Builder builder = new AlertDialogBase.Builder(this.context, R.style.hostBonusDialog);
        // The layout is inflated with no parent. Its size and placement come from the builder and
        // from the window settings in showDialog.
        this.dialogView = LayoutInflater.from(this.context).inflate(R.layout.dialog_record_layout, null);
        builder.setViewWithSpacing(this.dialogView, true);
        builder.setViewWithPadding(this.dialogView, 0, 0, 0, 0);
        this.dialog = builder.create();
        this.dialog.setIconResource(Gravity.BOTTOM);
        this.dialog.setCanceledOnTouchOutside(true);
        progressBar = (ProgressBar) dialogView.findViewById(R.id.rec_horizontal_progressbar);
        this.cursorView = (ImageView) this.dialogView.findViewById(R.id.record_cursor);
        this.recordButton = (ImageView) this.dialogView.findViewById(R.id.record_btn);
        cancelText = (TextView) dialogView.findViewById(R.id.cancel_tv);
        descriptionText = (TextView) dialogView.findViewById(R.id.record_desp);
        releaseText = (TextView) dialogView.findViewById(R.id.release_tv);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) releaseText.getLayoutParams();
        // The release hint's end margin is half the screen width plus the two dp offsets, which
        // places it to one side of the centre of the screen.
        params.setMarginEnd(DensityUtil.getScreenWidth() / 2 + DensityUtil.dpToPx(42f) + DensityUtil.dpToPx(10f));
        // resetViews dereferences every view, so it must run after all the findViewById calls
        // above.
        resetViews();
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // getX and getY are relative to the button, so the bounds checks below compare
                // them against 0 and the button's own width and height.
                float rawX = event.getX();
                float rawY = event.getY();
                int xMax = recordButton.getWidth();
                int yMax = recordButton.getHeight();
                String touchLog = "Touchevent:" + event.getAction();
                String posLog = "X:" + rawX + "  width:" + xMax + "   Y:" + rawY + "   height:" + yMax;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // ACTION_DOWN posts MSG_START instead of calling startRecording directly,
                        // so the start is queued in order with the other commands on the main
                        // thread.
                        handler.sendEmptyMessage(MSG_START);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        boolean outX = rawX < 0 || rawX > xMax;
                        boolean outY = rawY < 0 || rawY > yMax;
                        if (outX || outY) {
                            // 发送取消执行指令
                            if (touchState != MSG_CANCEL_CONFIRM) {
                                handler.sendEmptyMessage(MSG_CANCEL_CONFIRM);
                                touchState = MSG_CANCEL_CONFIRM;
                            }
                        } else {
                            if (touchState != MSG_CANCEL_RELEASE) {
                                handler.sendEmptyMessage(MSG_CANCEL_RELEASE);
                                touchState = MSG_CANCEL_RELEASE;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        boolean outUpX = rawX < 0 || rawX > xMax;
                        boolean outUpY = rawY < 0 || rawY > yMax;
                        // When the finger is lifted outside the button, the recording is cancelled
                        // whatever its length. When it is lifted inside, the recording goes
                        // through the minimum-duration check.
                        if (outUpX || outUpY) {
                            // 发送取消执行指令
                            handler.sendEmptyMessage(MSG_STOP_CANCEL);
                        } else {
                            // 发送结束录制指令
                            handler.sendEmptyMessage(MSG_STOP_FINISH);
                        }
                        break;
                }
                // Every event is consumed, so the button keeps receiving MOVE and UP events after
                // the finger leaves its bounds.
                return true;
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing from here goes through the dismiss listener, which calls
                // stopRecording(2). A recording in progress is therefore reported as cancelled.
                dismissDialog();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // This cleanup runs on every dismiss, including a touch outside the dialog.
                // stopRecording(2) only acts if the state is still RECORDING, so after a normal
                // stop it adds no second report.
                if (RecordDialog.this.listener != null) {
                    RecordDialog.this.listener.onDialogDismissed();
                }

                RecordDialog.this.hideDescription();
                RecordDialog.this.hideCursor();
                RecordDialog.this.stopAnimators();
                RecordDialog.this.stopRecording(2);
                // Without this reset, beginRecord would reject every later start because its guard
                // requires STATE_UNSTART.
                RecordDialog.this.state = STATE_UNSTART;
                RecordDialog.this.resetViews();
                // The screen-record service is only started on Q and later, so it is only stopped
                // there, and only if an intent was created.
                if (BaseUtils.isAndroidQOrLater() && RecordDialog.this.context != null && RecordDialog.this.serviceIntent != null) {
                    try {
                        RecordDialog.this.context.stopService(serviceIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Clearing the field makes isDialogShowing return false, and the next showDialog
                // builds a new dialog and new animators.
                RecordDialog.this.dialog = null;
            }

        });

        this.dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (RecordDialog.this.listener != null) {
                    RecordDialog.this.listener.onDialogShown();
                }
            }
        });
        setupProgressAnimator();
        setupCursorAnimation();
    }

    public final void setupProgressAnimator() {
        this.progressAnimator = new ValueAnimator();
        // With a single target value, the progress runs from 0 to 100 linearly over maxDuration.
        // With the default of 10000 ms, 30 is reached at 3000 ms, which matches the default
        // minDuration.
        this.progressAnimator.setDuration(this.maxDuration);
        this.progressAnimator.setFloatValues(100f);
        this.progressAnimator.setInterpolator(new LinearInterpolator());
        this.progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                // The threshold is 30 percent of maxDuration. It only lines up with a 3 s minimum
                // when the defaults are used. The drawable is set again on every frame past that
                // point.
                if (value >= 30f) {
                    progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.record_progress_second));
                    cancelText.setVisibility(View.GONE);
                }
                progressBar.setProgress((int) value);
                String valLog = "Progress Value:" + value;
            }
        });
    }

    public boolean isDialogShowing() {
        if (this.dialog == null) {
            return  false;
        }
        return this.dialog.isShowing();
    }

    public final int getRecordRole() {
        // The role is 1 when the session user equals userId, and 2 otherwise. TextUtils.equals
        // treats two nulls as equal, so a missing id on both sides also gives 1.
        boolean isHost = TextUtils.equals(UserSession.getInstance().getUserId(), this.userId);
        return isHost ? 1 : 2;
    }

    public final void resetViews() {
        // This undoes the press animation's scale and alpha, and the padding and icon swap done
        // when it ends. It also returns the progress bar and texts to their idle look.
        this.recordButton.setScaleX(1f);
        this.recordButton.setScaleY(1f);
        this.recordButton.setAlpha(1f);
        int padding = DensityUtil.dpToPx(5.5f);
        this.recordButton.setPaddingRelative(padding, padding, padding, padding);
        this.recordButton.setImageResource(R.drawable.record_btn_bg);
        this.progressBar.setProgress(0);
        this.progressBar.setProgressDrawable(this.context.getResources().getDrawable(R.drawable.record_progress));
        this.cursorView.setVisibility(View.VISIBLE);
        this.cancelText.setText(R.string.cancel);
        this.cancelText.setVisibility(View.VISIBLE);
        this.descriptionText.setVisibility(View.INVISIBLE);
        this.releaseText.setText("");
    }

    public final void beginRecord() {
        // 只有在未准备阶段点击录制才有效
        if (this.state != STATE_UNSTART) {
            return;
        }
        if (this.listener != null) {
            this.listener.onRecordStart();
        }
        this.state = STATE_RECORDING;
        this.recordStartTime = System.currentTimeMillis();
        // This is the auto-stop at maxDuration. It goes through the finish path, and stopRecording
        // removes it when the recording ends earlier.
        this.handler.sendEmptyMessageDelayed(MSG_STOP_FINISH, this.maxDuration);

        this.cancelText.setText(R.string.at_least_3s);
        hideDescription();
        hideCursor();
        playPressAnimation();
        this.progressAnimator.start();
        // The start event always has a duration of 0 and keep set to 2.
        reportRecordOp(2, this.liveId, UserSession.getInstance().getUserId(), 0L, getRecordRole(), 2);
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public void setUserId(String s) {
        this.userId = s;
    }

    public void setLiveId(String s) {
        this.liveId = s;
    }

    public Dialog getDialog() {
        return this.dialog;
    }

    public void showDialog() {
        // The dialog is built lazily on the first show and again after each dismiss, because the
        // dismiss listener clears the field.
        if (this.dialog == null) {
            createDialog();
        }
        if (this.dialog != null) {
            this.dialog.show();
            Window window = this.dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // The window is stretched to the full display width and anchored to the bottom of the
            // screen.
            params.width = AppState.getApplication().getResources().getDisplayMetrics().widthPixels;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(params);
            window.setWindowAnimations(R.style.bonus_dialog_anim);
            this.descriptionText.postDelayed(showDescriptionRunnable, 500L);
            // cursorAnimator stays null if cursorView was missing when setupCursorAnimation ran.
            if (this.cursorAnimator != null) {
                this.cursorAnimator.start();
            }
        }
    }

    public final void startRecording() {
        // On Q and later, recording only begins when the service sends result code 1. Any other
        // code leaves the state at UNSTART. On earlier versions, recording begins immediately.
        if (BaseUtils.isAndroidQOrLater()) {
            this.serviceIntent = new Intent(this.context, ScreenRecordService.class);
            this.serviceIntent.putExtra("callback", new ResultReceiver(null) {
                @Override
                public void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    if (resultCode == 1) {
                        beginRecord();
                    }
                }
            });
            try {
                this.context.startForegroundService(this.serviceIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            beginRecord();
        }
    }

    public void stopRecording(int reason) {
        // The state check makes this idempotent. Only the first call after beginRecord reports
        // anything, and later calls just dismiss. For example, with the defaults and reason 1, 400
        // ms gives the short_tip toast, 2000 ms gives the at_least_3s toast, and both report op 3.
        // 3500 ms reports op 4 and gives a true result.
        if (state == STATE_RECORDING) {
            state = STATE_RECORDED;
            // Removing the pending auto-stop keeps a stale MSG_STOP_FINISH from firing after a
            // manual stop.
            handler.removeMessages(MSG_STOP_FINISH);
            recordDuration = System.currentTimeMillis() - recordStartTime;
            progressAnimator.cancel();
            descriptionText.setText(R.string.press_record);
            progressBar.setProgress(0);
            touchState = 0;
            String timeLog = "Duration time:" + recordDuration;
            switch (reason) {
                case 1:
                    if (recordDuration >= minDuration) {
                        int isSave = AppPreferences.initInstance(context).isRecordShareSaveVideo(UserSession.getInstance().getUserId()) ? 1 : 2;
                        reportRecordOp(4, this.liveId, UserSession.getInstance().getUserId(), recordDuration, getRecordRole(), isSave);
                        if (this.listener != null) {
                            this.listener.onRecordResult(true);
                        }
                    } else {
                        if (this.listener != null) {
                            this.listener.onRecordResult(false);
                        }
                        // Presses of up to 500 ms get a different message from recordings that are
                        // merely shorter than minDuration.
                        if (recordDuration <= 500) {
                            ToastUtils.showToastFromText(this.context, this.context.getString(R.string.short_tip), 0);
                        } else {
                            ToastUtils.showToastFromText(this.context, this.context.getString(R.string.at_least_3s), 0);
                        }
                        //上报取消(失败)录制
                        reportRecordOp(3, this.liveId, UserSession.getInstance().getUserId(), recordDuration, getRecordRole(), 2);
                    }
                    break;
                case 2:
                    if (this.listener != null) {
                        this.listener.onRecordResult(false);
                    }
                    //上报取消(失败)录制
                    reportRecordOp(3, this.liveId, UserSession.getInstance().getUserId(), recordDuration, getRecordRole(), 2);
                    break;

                case 3:
                    ToastUtils.showToastFromText(this.context, this.context.getString(R.string.record_error), 0);
                    break;
            }

        }
        // The dialog is dismissed on every call, even when no recording was running. The dismiss
        // listener then calls this method again, where the state check and the dialog's showing
        // check leave nothing more to do.
        dismissDialog();
        String stopLog = "RecordStop:" + reason;
    }

    public final void hideCursor() {
        // Cancelling first stops the repeating fade, so it does not keep running on a hidden view.
        if (this.cursorAnimator != null) {
            this.cursorAnimator.cancel();
        }
        cursorView.setVisibility(View.GONE);
    }

    public final void stopAnimators() {
        if (this.pressAnimator != null) {
            // If pressAnimator is running, ending it fires its end listener, which starts
            // releaseAnimator. Ending releaseAnimator afterwards then jumps the button to its
            // final full size.
            pressAnimator.end();
        }
        if (this.releaseAnimator != null) {
            releaseAnimator.end();
        }
    }

    public final void hideDescription() {
        // The pending runnable is removed so it cannot make the text visible again after it has
        // been hidden.
        descriptionText.removeCallbacks(showDescriptionRunnable);
        descriptionText.setVisibility(View.INVISIBLE);
    }

    public void dismissDialog() {
        // dismiss is only called on a dialog that exists and is showing. Both cases occur, because
        // the dismiss listener clears the field and stopRecording calls this method again.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public final void playPressAnimation() {
        if (recordButton == null) {
            return;
        }
        // Both animator sets are built once and reused for later presses. Their targets are set
        // again below each time.
        if (this.pressAnimator == null) {
            this.pressAnimator = new AnimatorSet();
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this.recordButton, View.ALPHA, 1.0f, 0.0f);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(this.recordButton, View.SCALE_X, 1.0f, 0.5f);
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(this.recordButton, View.SCALE_Y, 1.0f, 0.5f);
            pressAnimator.playTogether(objectAnimator, objectAnimator2, objectAnimator3);
            pressAnimator.addListener(new AnimatorListenerAdapter() {
                // Once the button has shrunk and faded, its icon changes to the recording logo,
                // and the release animation brings it back.
                @Override
                public void onAnimationEnd(Animator animation) {
                    // 动画结束后更换按钮Icon
                    recordButton.setImageResource(R.drawable.live_rec_recording_logo);
                    recordButton.setPaddingRelative(0, 0, 0, 0);
                    if (releaseAnimator != null) {
                        releaseAnimator.start();
                    }

                }
            });
            pressAnimator.setDuration(200L);
        }
        if (releaseAnimator == null) {
            releaseAnimator = new AnimatorSet();
            ObjectAnimator animator = ObjectAnimator.ofFloat(recordButton, View.ALPHA, 0f, 1f);
            // The scale overshoots to 1.15, dips to 0.85 and settles at 1 over 300 ms, while the
            // alpha returns from 0 to 1.
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(recordButton, View.SCALE_X, 0.5f, 1.15f, 0.85f, 1f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(recordButton, View.SCALE_Y, 0.5f, 1.15f, 0.85f, 1f);
            releaseAnimator.playTogether(animator, animatorX, animatorY);
            releaseAnimator.setDuration(300L);
        }

        this.pressAnimator.setTarget(this.recordButton);
        this.releaseAnimator.setTarget(this.recordButton);
        this.pressAnimator.start();
    }

    /**
     * onRecordStart fires in beginRecord before the state changes. onRecordResult(true) fires only
     * when the finish path meets minDuration, and false fires on any cancel or short recording.
     * onDialogDismissed runs first in the dismiss cleanup, and onDialogShown runs from the show
     * listener.
     */
    public interface RecordListener {
        void onRecordStart();

        void onRecordResult(boolean success);

        void onDialogDismissed();

        void onDialogShown();
    }
}
