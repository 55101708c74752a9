/*
 * Drives a bottom dialog with a hold-to-record button through a timed recording, tracked by state:
 * 1 before start, 2 while recording, 3 after stop. showDialog builds the views on first use,
 * starts a blinking cursor and schedules the description to hide. start moves state from 1 to 2,
 * tells the callback, schedules an end message on a main-looper handler after maxDuration and runs
 * a linear progress animation. stop moves state from 2 to 3, checks the elapsed time against
 * minDuration, reports success, cancel or error, and always dismisses. Touch, show, dismiss,
 * progress and handler work goes to listener objects built with this instance, and public static
 * accessors expose its fields and steps.
 */
package com.torrovex.lvvideo.chat.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.ToastUtils;
import com.app.crash.ServiceConfigManager;
import com.app.kdatareport.BaseTracerImpl;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.user.account.AccountManager;
import com.app.util.UIUtil;
import com.live.security.util.MyAlertDialog;

import live.chat.record.view.listener.ButtonHideAnimatorListener;
import live.chat.record.view.listener.ProgressUpdateListener;
import live.chat.record.view.listener.RecordDescRunnable;
import live.chat.record.view.listener.RecordDismissListener;
import live.chat.record.view.listener.RecordHandler;
import live.chat.record.view.listener.RecordShowListener;
import live.chat.record.view.listener.RecordTouchListener;

public class RecordDialog {
    public Context mContext;
    public MyAlertDialog mDialog;
    public View mRootView;
    public String mHostId;
    public String mVideoId;
    /**
     * Milliseconds between start and stop, set only in stop while state is 2 and compared with
     * minDuration to decide success.
     */
    public long recordDuration;
    /**
     * Progress value kept next to the bar; stop resets it to 0 and the static setProgress lets
     * code holding the dialog change it.
     */
    public int progress;
    public ProgressBar progressBar;
    public TextView recordDesp;
    public TextView cancelText;
    public TextView releaseText;
    public ImageView recordButton;
    public ImageView mCursor;
    /**
     * Both button animator sets are built on first use by playButtonAnimators and reused for later
     * recordings.
     */
    public AnimatorSet hideAnimator;
    public AnimatorSet showAnimator;
    public ObjectAnimator cursorAnimator;
    public ValueAnimator progressAnimator;


    // 开始录制时间，精确到毫秒
    public long mStartTime;
    // 1: 未开始, 2: 录制中, 3: 已结束
    public int state = 1;
    // 成功录制的最小时间
    public long minDuration;
    /**
     * Upper bound in milliseconds, used as both the progress animation length and the delay of the
     * automatic end message.
     */
    public long maxDuration;

    public RecordDialog(Context context) {
        // Defaults: a recording must last at least 3000 ms to count and ends on its own at 10000
        // ms.
        this(context, 3000, 10000);
    }

    public RecordDialog(Context context, long min, long max) {
        mContext = context;
        minDuration = min;
        maxDuration = max;
    }

    public void setCallback(DialogRecordCallback callback) {
        mCallback = callback;
    }

    /**
     * These static methods forward to the instance or read and write one field unchanged; the
     * setters return the value they stored.
     */
    public static void startRecording(RecordDialog dialog) {
        dialog.start();
    }

    public static TextView getCancelText(RecordDialog dialog) {
        return dialog.cancelText;
    }

    public static void callHideRecordDesp(RecordDialog dialog) {
        dialog.hideRecordDesp();
    }

    public static void callStopCursorAnimator(RecordDialog dialog) {
        dialog.stopCursorAnimator();
    }

    public static void callEndAnimators(RecordDialog dialog) {
        dialog.endAnimators();
    }

    public static void callResetViews(RecordDialog dialog) {
        dialog.resetViews();
    }

    public static ProgressBar getProgressBar(RecordDialog dialog) {
        return dialog.progressBar;
    }

    public static AnimatorSet getShowAnimator(RecordDialog dialog) {
        return dialog.showAnimator;
    }

    public static TextView getRecordDesp(RecordDialog dialog) {
        return dialog.recordDesp;
    }

    public static Context getContext(RecordDialog dialog) {
        return dialog.mContext;
    }

    public static TextView getReleaseText(RecordDialog dialog) {
        return dialog.releaseText;
    }

    public static long getStartTime(RecordDialog dialog) {
        return dialog.mStartTime;
    }

    public static ImageView getRecordButton(RecordDialog dialog) {
        return dialog.recordButton;
    }

    public static Handler getHandler(RecordDialog dialog) {
        return dialog.mHandler;
    }

    public static int getProgress(RecordDialog dialog) {
        return dialog.progress;
    }

    public static DialogRecordCallback getCallback(RecordDialog dialog) {
        return dialog.mCallback;
    }

    public static MyAlertDialog setDialog(RecordDialog dialog, MyAlertDialog alertDialog) {
        dialog.mDialog = alertDialog;
        return alertDialog;
    }

    public static int setState(RecordDialog dialog, int state) {
        dialog.state = state;
        return state;
    }

    public static int setProgress(RecordDialog dialog, int progress) {
        dialog.progress = progress;
        return progress;
    }

    /**
     * Blinks the cursor from alpha 1 to 0 and back each second, repeating until stopCursorAnimator
     * cancels it. When UIUtil.hasNULLView flags the cursor, cursorAnimator stays null, and
     * showDialog and stopCursorAnimator check for that.
     */
    public final void initCursorAnimator() {
        if (UIUtil.hasNULLView(mCursor)) {
            return;
        }
        cursorAnimator = ObjectAnimator.ofFloat(mCursor, View.ALPHA, 1f, 0f, 1f);
        cursorAnimator.setDuration(1000);
        cursorAnimator.setRepeatCount(ValueAnimator.INFINITE);
        cursorAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    /**
     * The value rises linearly to 100 over maxDuration, so with the default 10000 ms it is 50 at
     * 5000 ms; each frame goes to ProgressUpdateListener.
     */
    public final void initProgressAnimator() {
        progressAnimator = new ValueAnimator();
        // 设置动画时间
        progressAnimator.setDuration(maxDuration);
        // 动画的值
        progressAnimator.setFloatValues(100);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ProgressUpdateListener(this));
    }

    public interface DialogRecordCallback {
        void onRecordReady();

        /**
         * 录制的具体开始时间
         */
        void onRecordStart();

        /**
         * @param isSuccess 录制完成，是否成功
         */
        void onRecordFinish(boolean isSuccess);

        void onRecordReset();
    }

    public DialogRecordCallback mCallback;

    /**
     * Returns 1 when the signed-in user equals the host id from setHostId and 2 otherwise; reports
     * send it as kid.
     */
    public final int getRole() {
        return TextUtils.equals(AccountManager.getInst().getCurrentUserId(), mHostId) ? 1 : 2;
    }

    /**
     * showDialog posts this 500 ms after the dialog opens, and hideRecordDesp removes it when
     * recording starts.
     */
    public Runnable hideDescTask = new RecordDescRunnable(this);
    /**
     * Restores the idle look: scale and alpha back to 1, padding 5.5 dp, empty progress, visible
     * cursor and cancel label, hidden description and empty release hint. It needs the views that
     * initDialog binds.
     */
    public final void resetViews() {
        recordButton.setScaleX(1f);
        recordButton.setScaleY(1f);
        recordButton.setAlpha(1f);
        int padding = DimenUtils.dp2px(5.5f);
        recordButton.setPaddingRelative(padding, padding, padding, padding);
        recordButton.setImageResource(R.drawable.record_btn_bg);
        progressBar.setProgress(0);
        progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.record_progress));

        mCursor.setVisibility(View.VISIBLE);
        cancelText.setText(R.string.cancel);
        cancelText.setVisibility(View.VISIBLE);

        recordDesp.setVisibility(View.INVISIBLE);
        releaseText.setText("");

    }

    /**
     * Does nothing when the dialog was never built or is already hidden.
     */
    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isDialogShowing() {
        if (mDialog == null) {
            return false;
        }
        return mDialog.isShowing();
    }

    public Dialog getDialog() {
        return mDialog;
    }

    /**
     * Inflates the layout, binds the views, wires the listeners and prepares both animators;
     * showDialog calls it only while mDialog is null.
     */
    public final void initDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mContext,R.style.hostBonusDialog);
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_record_layout, null);
        builder.setView(mRootView, true).setView(mRootView, 0, 0, 0, 0);

        mDialog = builder.create();
        mDialog.setGravity(Gravity.BOTTOM);
        // A tap outside dismisses the dialog, so it also goes through the RecordDismissListener
        // set below.
        mDialog.setCanceledOnTouchOutside(true);

        progressBar = (ProgressBar) mRootView.findViewById(R.id.rec_horizontal_progressbar);
        mCursor = (ImageView) mRootView.findViewById(R.id.record_cursor);
        recordButton = (ImageView) mRootView.findViewById(R.id.record_btn);
        cancelText = (TextView) mRootView.findViewById(R.id.cancel_tv);
        recordDesp = (TextView) mRootView.findViewById(R.id.record_desp);
        releaseText = (TextView) mRootView.findViewById(R.id.release_tv);

        ViewGroup.MarginLayoutParams distance = (ViewGroup.MarginLayoutParams) releaseText.getLayoutParams();
        // Keeps the release hint left of centre. With a 1080 px window and 3 px per dp the end
        // margin is 540 + 126 + 30 = 696 px.
        distance.setMarginEnd(DimenUtils.getWindowWidth() / 2 + DimenUtils.dp2px(42) + DimenUtils.dp2px(10));
        // Must run after the views above are bound, since it touches each of them.
        resetViews();

        recordButton.setOnTouchListener(new RecordTouchListener(this));

        cancelText.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Cancel only dismisses; any further handling is left to the dismiss listener.
                dismissDialog();
            }
        });

        mDialog.setOnDismissListener(new RecordDismissListener(this));

        mDialog.setOnShowListener(new RecordShowListener(this));

        // The animators are made after the views exist because the cursor animator targets
        // mCursor.
        initProgressAnimator();
        initCursorAnimator();

    }

    public void setHostId(String hostId) {
        mHostId = hostId;
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    /**
     * Shows the dialog, then sets its window to the full display width at the bottom with the
     * bonus_dialog_anim window animation. The description hides after 500 ms unless recording
     * starts first.
     */
    public void showDialog() {
        if (mDialog == null) {
            initDialog();
        }
        if (mDialog != null) {
            mDialog.show();
            Window window = mDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ApplicationDelegate.getApplication().getResources().getDisplayMetrics().widthPixels;
            window.setGravity(Gravity.BOTTOM);

            window.setAttributes(params);
            window.setWindowAnimations(R.style.bonus_dialog_anim);
            recordDesp.postDelayed(hideDescTask, 500);
            if (cursorAnimator != null) {
                cursorAnimator.start();
            }
        }
    }

    /**
     * Sends one kewl_record_op event. This class uses op 2 for start, 3 for cancel or too short,
     * and 4 for success. kid is the role (1 host, 2 other) and keep is 1 when the clip is kept, 2
     * otherwise.
     */
    public static void reportRecordOp(int op, String liveId, String userId, long time, int kid, int keep) {
        new BaseTracerImpl("kewl_record_op").setV("op", op).setV("userid2", userId).setV("liveid2", liveId).setV("time2", time).setV("kid", kid).setV("keep", keep).report();
    }

    /**
     * Acts only in state 1, so a second touch cannot restart a running or finished recording. The
     * callback gets onRecordStart before the state and start time change.
     */
    public final void start() {
        if (state != 1) {
            // ignore
            return;
        }
        if (mCallback != null) {
            mCallback.onRecordStart();
        }
        state = 2;
        mStartTime = System.currentTimeMillis();

        // Auto-stop: the handler gets MSG_RECORD_END after maxDuration unless stop removes it
        // first.
        mHandler.sendEmptyMessageDelayed(MSG_RECORD_END, maxDuration);

        // While recording, the cancel label shows the minimum-length hint instead of the cancel
        // text.
        cancelText.setText(R.string.at_least_3s);
        hideRecordDesp();
        stopCursorAnimator();
        playButtonAnimators();
        progressAnimator.start();
        // The start report sends time 0 and keep 2.
        reportRecordOp(2, mVideoId, AccountManager.getInst().getCurrentUserId(), 0, getRole(), 2);
    }

    /**
     * result 1 means normal end, 2 cancel and 3 error. The work runs only in state 2, but the
     * dialog is dismissed in every case.
     */
    public void stop(int result) {
        if (state == 2) {
            state = 3;
            // Removing the pending end message keeps the timed end from arriving after this stop.
            mHandler.removeMessages(MSG_RECORD_END);
            recordDuration = System.currentTimeMillis() - mStartTime;
            progressAnimator.cancel();
            recordDesp.setText(R.string.press_record);
            progressBar.setProgress(0);
            progress = 0;
            Log.d("Record-Time", "Duration time:" + recordDuration);
            switch (result) {
                // 取消录制
                case 2 :
                    if (mCallback != null) {
                        mCallback.onRecordFinish(false);
                    }
                    reportRecordOp(3, mVideoId, AccountManager.getInst().getCurrentUserId(), recordDuration, getRole(), 2);
                    break;
                // 录制结束
                case 1 :
                    // With the default 3000 ms minimum, 4200 ms succeeds, 2000 ms fails with the
                    // at-least hint, and 400 ms fails with the too-short hint because it is at
                    // most 500.
                    if (recordDuration >= minDuration) {
                        // keep comes from the user's stored save-video setting, which the share
                        // fragment's save checkbox also reads and writes.
                        boolean keep = ServiceConfigManager.getInstanse(mContext).getRecordVideo(AccountManager.getInst().getCurrentUserId());
                        int isKeep = keep ? 1 : 2;

                        reportRecordOp(4, mVideoId, AccountManager.getInst().getCurrentUserId(), recordDuration, getRole(), isKeep);

                        if (mCallback != null) {
                            mCallback.onRecordFinish(true);
                        }
                    } else {
                        if (mCallback != null) {
                            mCallback.onRecordFinish(false);
                        }
                        if (recordDuration <= 500) {
                            ToastUtils.showToast(mContext, mContext.getString(R.string.short_tip), Toast.LENGTH_SHORT);
                        } else {
                            ToastUtils.showToast(mContext, mContext.getString(R.string.at_least_3s), Toast.LENGTH_SHORT);
                        }
                        reportRecordOp(3, mVideoId, AccountManager.getInst().getCurrentUserId(), recordDuration, getRole(), 2);
                    }
                    break;
                // 录制出错
                case 3 :
                    // The error case only shows a toast: no callback and no report.
                    ToastUtils.showToast(mContext, mContext.getString(R.string.record_error), Toast.LENGTH_SHORT);
                    break;
            }
        }
        dismissDialog();
        Log.d("RecordDialog", "RecordStop:" + result);
    }

    /**
     * Also hides the cursor for the recording; resetViews makes it visible again.
     */
    public final void stopCursorAnimator() {
        if (cursorAnimator != null) {
            cursorAnimator.cancel();
        }
        mCursor.setVisibility(View.GONE);
    }

    /**
     * end() moves each set straight to its final values instead of leaving it part-way.
     */
    public final void endAnimators() {
        if (hideAnimator != null) {
            hideAnimator.end();
        }
        if (showAnimator != null) {
            showAnimator.end();
        }

    }

    public final void hideRecordDesp() {
        recordDesp.removeCallbacks(hideDescTask);
        recordDesp.setVisibility(View.INVISIBLE);
    }

    /**
     * Hide fades the button and shrinks it to half size in 200 ms. Show fades it in and scales it
     * 0.5, 1.15, 0.85, 1.0 in 300 ms. Only hide starts here; show is reached through
     * getShowAnimator.
     */
    public final void playButtonAnimators() {
        if (recordButton == null) {
            return;
        }
        if (hideAnimator == null) {
            hideAnimator = new AnimatorSet();

            ObjectAnimator p3 = ObjectAnimator.ofFloat(recordButton, View.ALPHA, 1f, 0f);
            ObjectAnimator p1 = ObjectAnimator.ofFloat(recordButton, View.SCALE_X, 1f, 0.5f);
            ObjectAnimator p2 = ObjectAnimator.ofFloat(recordButton, View.SCALE_Y, 1f, 0.5f);
            hideAnimator.playTogether(p3, p1, p2);

            hideAnimator.addListener(new ButtonHideAnimatorListener(this));
            hideAnimator.setDuration(200);
        }
        if (showAnimator == null) {
            showAnimator = new AnimatorSet();

            ObjectAnimator p3 = ObjectAnimator.ofFloat(recordButton, View.ALPHA, 0f, 1f);
            ObjectAnimator p1 = ObjectAnimator.ofFloat(recordButton, View.SCALE_X, 0.5f, 1.15f, 0.85f, 1.0f);
            ObjectAnimator p2 = ObjectAnimator.ofFloat(recordButton, View.SCALE_Y, 0.5f, 1.15f, 0.85f, 1.0f);

            showAnimator.playTogether(p3, p1, p2);
            showAnimator.setDuration(300);
        }

        // Targets are set again on each call so both sets animate the current recordButton.
        hideAnimator.setTarget(recordButton);
        showAnimator.setTarget(recordButton);
        hideAnimator.start();
    }

    /**
     * What value of the auto-end message that start schedules and stop removes.
     */
    private static final int MSG_RECORD_END = 0x101;
    /**
     * Bound to the main looper so the timed end message is handled on the UI thread.
     */
    public Handler mHandler = new RecordHandler(this, Looper.getMainLooper());

}
