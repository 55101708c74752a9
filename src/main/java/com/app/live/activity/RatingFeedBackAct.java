/*
 * Shows a feedback form with a required detail field capped at maxLength characters and an
 * optional email field, and sends both with ratingCount as one request. Each keystroke in either
 * field runs changeListener, which enables the submit button only while the detail text is
 * non-empty. A tap on submit goes through validateAndSubmit, which checks a non-empty email before
 * calling submitFeedback. The request's result is handled on the main thread: success finishes the
 * activity, and failure re-enables submit. Touch dispatch hides the soft keyboard when a press
 * lands outside the focused EditText.
 */
package com.app.live.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.common.http.HttpManager;
import com.app.util.UserUtils;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.common.thread.MainThreadExecutor;
import app.live.config.ToastUtils;
import app.user.session.LiveApi;
import app.user.session.UserSession;

public class RatingFeedBackAct extends BaseActivity {

    /**
     * Intent extra key that onCreate reads into ratingCount.
     */
    public static String RATING_COUNT = "RATING_COUNT";

    public LinearLayout leftArea;
    public TextView titleText;
    public EditText ratingDetail;
    public EditText ratingEmail;
    public TextView ratingSubmit;
    public TextView titleLeft;
    public TextView titleRight;

    public String detailText; // 评价详情
    public String emailText;  // 邮箱地址
    /**
     * Enforced only by detailWatcher trimming the text after each change.
     */
    public int maxLength = 500; // 最大长度

    /**
     * Sent twice in the request, once as text and once as an int; 0 when the launching intent has
     * no RATING_COUNT extra.
     */
    public int ratingCount;

    public ProgressBar progress; // 加载进度

    public TextWatcher detailWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            detailText = s.toString();
            // detailText is updated first because onChange decides from it.
            changeListener.onChange();

            // The text length is checked against maxLength, and the characters beyond it are
            // removed from the end of the text just inserted, wherever it was inserted.
            if (s.length() > maxLength) {  //超过最大长度
                Editable editable = ratingDetail.getText();
                int insertEnd = start + count;
                // Example: maxLength 500, 498 chars present, 5 pasted at start 10 gives s.length
                // 503 and insertEnd 15, so delete(12, 15) drops the last 3 pasted chars; Math.max
                // keeps the start from going below 0.
                editable.delete(Math.max(0, insertEnd - (s.length() - maxLength)), insertEnd);//删除多余输入的字（不会显示出来）
                // setText notifies this same watcher again. The nested call must find the text
                // within maxLength, or the deletion would repeat.
                ratingDetail.setText(editable);
                Editable edit = ratingDetail.getText();
                // Restores the cursor to the end, since setText resets the selection.
                ratingDetail.setSelection( edit.length());//光标移到最后
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    public TextWatcher emailWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // onChange reads only detailText, so calling it before emailText is set changes
            // nothing.
            changeListener.onChange();
            emailText = s.toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public OnChangeListener changeListener = new OnChangeListener() {
        @Override
        public void onChange() {
            // The email field never affects whether submit is enabled.
            if (detailText != null && detailText.length() > 0) {
                ratingSubmit.setEnabled(true);
            } else {
                ratingSubmit.setEnabled(false);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.app.live.uicommon.R.layout.act_rating_feedback);
        // Read before initView, so the value is set before any submit.
        ratingCount = getIntent().getIntExtra(RATING_COUNT, 0);
        initView();
    }

    public final void initView() {
        leftArea = (LinearLayout)findViewById(com.app.live.uicommon.R.id.left_area);

        titleText = (TextView)findViewById(com.app.live.uicommon.R.id.title_text);
        TextView currentCount = (TextView)findViewById(com.app.live.uicommon.R.id.current_count);
        TextView totalCount = (TextView)findViewById(com.app.live.uicommon.R.id.total_count);
        ratingDetail = (EditText) findViewById(com.app.live.uicommon.R.id.rating_detail);
        ratingEmail = (EditText) findViewById(com.app.live.uicommon.R.id.rating_email);
        ratingSubmit = (TextView)findViewById(com.app.live.uicommon.R.id.rating_submit);

        titleLeft = (TextView) findViewById(com.app.live.uicommon.R.id.title_left);
        titleRight = (TextView) findViewById(com.app.live.uicommon.R.id.title_right);

        progress = (ProgressBar) findViewById(com.app.live.uicommon.R.id.progress);

        leftArea.setOnClickListener(v -> onLeftClick(v));
        titleText.setText(com.app.live.uicommon.R.string.personal_feedback_title);

        titleLeft.setVisibility(View.GONE);
        titleRight.setVisibility(View.GONE);

        ratingSubmit.setOnClickListener(v -> onSubmitClick(v));
        ratingDetail.addTextChangedListener(detailWatcher);
        ratingEmail.addTextChangedListener(emailWatcher);
    }


    private void onLeftClick(View v) {
        finish();
    }

    private void onSubmitClick(View v) {
        validateAndSubmit();
    }

    public interface OnChangeListener{
        void onChange();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获得当前获得焦点的View
            View v = getCurrentFocus();
            // True only for a press outside the focused EditText, so taps inside it keep the
            // keyboard open.
            if (isShouldHideInput(v, ev)) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        // Non-DOWN events go straight to the window, falling back to onTouchEvent when nothing
        // there consumes them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        // A null focus or a focused view that is not an EditText never hides the keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Strict bounds: an EditText at (20, 100) sized 300x40 counts as hit only for 20 < x <
            // 320 and 100 < y < 140, so a press exactly on an edge hides the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    public void submitFeedback() {

        progress.setVisibility(View.VISIBLE);
        // Submit stays disabled while the request is pending; only the failure branch below turns
        // it back on.
        ratingSubmit.setEnabled(false);

        LiveApi.AppealRequest request = new LiveApi.AppealRequest(new ResultCallback() {
            @Override
            public void onResult(final int code, Object data) {
                // The UI updates are posted to the main thread, since views may only be changed
                // there.
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);
                        // Success needs both code 1 and non-null data; anything else is shown as
                        // an error.
                        if (code == 1 && data != null) {
                            ToastUtils.showToastFromRes(AppState.getApplication(), com.app.live.uicommon.R.string.rating_feedback_success, Toast.LENGTH_SHORT);
                            finish();
                        } else {
                            ratingSubmit.setEnabled(true);
                            ToastUtils.showToastFromRes(AppState.getApplication(), com.app.live.uicommon.R.string.err_feedback_msg, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        }, emailText, detailText,ratingCount+"", UserSession.getInstance().getUserId(), 3, ratingCount);
        // Dispatch is asynchronous; the callback above receives the result later.
        HttpManager.getInstance().send(request);
    }

    /**
     * 验证邮箱，提交反馈
     */
    public final void validateAndSubmit() {
        // Re-read from the field so the email checked is exactly what is shown.
        emailText = ratingEmail.getText().toString();
        // An empty email skips validation and is submitted as-is; an invalid one only shows a
        // toast and sends nothing.
        if (!TextUtils.isEmpty(emailText)) {
            if (!isEmailValid(emailText)) {
                ToastUtils.showToastFromRes(AppState.getApplication(), com.app.live.uicommon.R.string.account_password_layout_error_account,Toast.LENGTH_SHORT);
            } else {
                submitFeedback();
            }
        } else {
            submitFeedback();
        }
    }


    public final boolean isEmailValid(String email) {
        return UserUtils.checkEmail(email);
    }

}
