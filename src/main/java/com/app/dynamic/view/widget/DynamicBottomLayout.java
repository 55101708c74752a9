/*
 * Comment bar that switches between an idle layout (share and praise buttons) and an input layout
 * (keyboard shown, send button only while there is text), reporting like, share, send, close and
 * focus events to one OnCommentActionListener. Touching the edit field or calling
 * showInputIfAllowed opens input through setInputState, and STATE_NORMAL closes it. The send
 * button and the IME send action both go through submitComment, which filters, normalizes and
 * clears the text, closes input, then hands the text and replyTarget to the listener. In
 * MODE_NORMAL, opening input also shows a comment-failed dialog 300 ms later, and its result
 * closes input again.
 */
package com.app.dynamic.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.app.dynamic.presenter.bo.CommentBO;
import com.app.livesdk.R;
import com.app.user.dialog.DialogSdkUtil;
import com.app.util.ContentFilter;
import com.app.util.HandlerUtils;
import com.app.view.PressAlphaImageView;
import app.context.AppState;
import app.live.config.ToastUtils;
import app.net.callback.ResultCallback;
import app.util.helper.ClickThrottle;
import com.torrovex.video.chat.wordcheck.WordChecker;

/**
 * 评论输入栏：输入状态切换、点赞、分享与发送
 * <p/>
 * 点击输入框或切换输入模式进入输入状态
 * <p/>
 * 备注：关闭输入状态时通知回调
 */
public class  DynamicBottomLayout extends LinearLayout implements View.OnClickListener, TextWatcher {

    /**
     * STATE_SWITCH is never stored: setInputState records it as STATE_OPEN and delays the button
     * reset and keyboard by 500 ms.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_OPEN = 1;
    private static final int STATE_SWITCH = 2;

    /**
     * showInputIfAllowed does nothing in MODE_PHONE, the default, and showKeyboard shows the
     * failure dialog only in MODE_NORMAL.
     */
    private static final int MODE_NORMAL = 1;
    private static final int MODE_PHONE = 2;

    /**
     * Longer text is cut to this many characters in onTextChanged.
     */
    private static final int SEND_MSG_MAX_LEN = 140;
    private Context context;
    /**
     * setInputState returns early when asked for the state already held here, so repeated calls do
     * not fire callbacks twice.
     */
    public int inputState = STATE_NORMAL; // 输入状态 (the player screens' back press reads it)
    public EditText inputEdit = null;
    private TextView sendButton = null;
    public ImageView praiseButton = null;
    public PressAlphaImageView shareButton = null;
    private OnCommentActionListener callback = null;
    /**
     * Passed with onCommentSend and set back to null after each successful send.
     */
    public CommentBO replyTarget = null;

    /**
     * Counts how many edits went over SEND_MSG_MAX_LEN; the limit toast appears only from the
     * fourth such edit on.
     */
    private int clickCount;
    /**
     * 评论入口模式
     */
    public int commentMode = MODE_PHONE;
    /**
     * Gates showInputIfAllowed only; touching the edit field still opens input when this is false.
     */
    private boolean keyboardEnabled = true;

    /**
     * 是否显示分享按钮
     */
    private boolean shareVisible = true;

    /**
     * 是否隐藏点赞按钮
     */
    private boolean praiseHidden;

    private Handler handler;

    public DynamicBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public DynamicBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * 隐藏点赞按钮
     */
    public void setPraiseHidden() {
        // Applied only in updateViewVisibility, so the button disappears the next time input
        // closes.
        this.praiseHidden = true;
    }

    /**
     * Restores the idle layout, which input mode changes; the send button is hidden even if text
     * remains in the field.
     */
    private void updateViewVisibility() {
        if (shareVisible) {
            shareButton.setVisibility(VISIBLE);
        } else {
            shareButton.setVisibility(GONE);
        }
        if (praiseHidden) {
            praiseButton.setVisibility(GONE);
        } else {
            praiseButton.setVisibility(VISIBLE);
        }
        sendButton.setVisibility(GONE);
    }

    /**
     * Failures are printed and swallowed, so closing input never throws here.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        // Runs the delayed STATE_SWITCH work and the delayed dialog in showKeyboard.
        handler = HandlerUtils.getBaseHandlerForContext(context);
        setOrientation(HORIZONTAL);
        // The layout is inflated with the application context, not the view's own context.
        LayoutInflater from = LayoutInflater.from(AppState.getApplication());
        from.inflate(R.layout.layout_dynamic_bottom, this);
        inputEdit = (EditText) findViewById(R.id.tv_input);
        sendButton = (TextView) findViewById(R.id.tv_send_button);
        praiseButton = (ImageView) findViewById(R.id.iv_praise);
        shareButton = (PressAlphaImageView) findViewById(R.id.iv_share);
        praiseButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        inputEdit.addTextChangedListener(this);
        // Returning false leaves the touch to the EditText, so it still gets focus and places the
        // cursor.
        inputEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setInputState(DynamicBottomLayout.STATE_OPEN);
                    notifyInputFocus();
                }
                return false;
            }
        });
        // 回车发送
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty field consumes the send action without sending; after a send, false is
                // returned, so the editor can still apply its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = inputEdit.getText().toString();
                    if (content == null || content.length() == 0) {
                        return true;
                    }
                    submitComment();
                }
                return false;
            }
        });
    }

    /**
     * 通知输入框获得焦点
     */
    public void notifyInputFocus() {
        if (null != callback) {
            callback.onInputFocus();
        }
    }

    /**
     * 评论开关判断
     */
    public void showInputIfAllowed(int openFromOnClick) {
        // Opens input only when the keyboard is enabled, the mode is not MODE_PHONE and input is
        // idle; openFromOnClick == 1 also fires onInputFocus 500 ms later, and any other value
        // opens input silently.
        if (keyboardEnabled) {
            if (commentMode != MODE_PHONE) {

                if (inputState == STATE_NORMAL) {
                    setInputState(DynamicBottomLayout.STATE_OPEN);
                    if (openFromOnClick == 1) {
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                notifyInputFocus();
                            }
                        }, 500);
                    }
                }
            }
        }
    }

    /**
     * 重置提示信息
     */
    public void resetHint() {
        if (null != inputEdit) {
            inputEdit.setHint(getResources().getString(R.string.comment_hint));
        }
    }

    /**
     * 发送回调接口
     */
    public interface OnCommentActionListener {
        void onLikeClick();

        void onShareClick();

        void onCommentSend(String content, CommentBO replyInfo);

        void onInputClosed();

        void onInputFocus();
    }

    /**
     * 输入状态变化
     */
    public synchronized void setInputState(int state) {
        // STATE_SWITCH never equals the stored value, so it always runs, even when input is
        // already open.
        if (inputState == state) {
            return;
        }
        switch (state) {
            // Closing restores the idle buttons, hides the keyboard and then notifies
            // onInputClosed.
            case STATE_NORMAL:
                inputState = STATE_NORMAL;
                updateViewVisibility();
                hideKeyboard();
                if (callback != null) {
                    callback.onInputClosed();
                }
                break;
            case STATE_OPEN:
                inputState = STATE_OPEN;
                resetActionButtons();
                showKeyboard();
                break;
            case STATE_SWITCH:
                inputState = STATE_OPEN;
                // The button reset and keyboard come 500 ms later, but inputState is already
                // STATE_OPEN, so a second open request made during the wait is ignored.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetActionButtons();
                        showKeyboard();
                    }
                }, 500);
                break;
        }
    }

    /**
     * Newlines become spaces, runs of spaces collapse and ends are trimmed, e.g. "a\n\n  b "
     * becomes "a    b ", then "a b ", then "a b"; tabs are left as they are.
     */
    private String normalizeSpaces(String text) {
        if (text == null) {
            return text;
        }
        return text.replace("\n", " ").replaceAll(" +", " ").trim();
    }

    /**
     * 执行评论
     */
    private void submitComment() {
        // The rate check (silent), the duplicate check and the word check all see the raw text,
        // and each failure keeps the text in the field.
        String message = inputEdit.getText().toString();
        boolean satisfy = ContentFilter.getInstance().filterRepeatTextMsg();
        if (!satisfy) {
            return;
        }
        if (!ContentFilter.getInstance().filterSameTextMsg(message)) {
            ToastUtils.showToastFromText(context, context.getString(R.string.same_content_tip),
                    Toast.LENGTH_LONG);
            return;
        }
        if (WordChecker.getInstance().check(message)) {
            ToastUtils.showToastFromText(context, context.getString(R.string.contain_bad_words),
                    Toast.LENGTH_LONG);
            return;
        }

        // Normalizing and clearing come before the empty check, so whitespace-only input is wiped
        // without being sent.
        message = normalizeSpaces(message);

        // Clearing triggers onTextChanged, which hides the send button.
        inputEdit.setText("");
        if (message == null || message.length() == 0) {
            return;
        }
        // Closing first means the listener gets onInputClosed before onCommentSend.
        setInputState(DynamicBottomLayout.STATE_NORMAL);
        if (callback != null) {
            callback.onCommentSend(message, replyTarget);
        }
        // The hint and replyTarget are reset only after the callback, so the listener still
        // receives the reply target.
        inputEdit.setHint(getResources().getString(R.string.comment_hint));
        replyTarget = null;

    }

    /**
     * 设置回调
     */
    public void setCallback(@NonNull OnCommentActionListener callback) {
        this.callback = callback;
    }

    /**
     * 设置输入框展示内容
     */
    public void setInputText(String message) {
        // performClick does not go through the touch listener, so setting text this way does not
        // open input.
        inputEdit.setText(message);
        inputEdit.performClick();
    }

    /**
     * 设置输入框提示内容
     */
    public void setInputTxtHint(String txtHint) {
        inputEdit.setHint(txtHint);
        inputEdit.performClick();

    }


    /**
     * 是否显示键盘
     */
    public void setIsShowKeyBoard(boolean isShowKeyBoard) {
        this.keyboardEnabled = isShowKeyBoard;
    }

    /**
     * Applied at once and remembered for updateViewVisibility, though resetActionButtons hides the
     * share button while input is open.
     */
    public void setShareBtnShow(boolean flag) {
        shareVisible = flag;
        if (flag) {
            shareButton.setVisibility(VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null) {
            return;
        }
        // The send button follows the text: shown for non-empty text, hidden for empty text.
        if (s.length() > 0) {
            if (View.GONE == sendButton.getVisibility()) {
                sendButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (sendButton.getVisibility() == View.VISIBLE) {
                sendButton.setVisibility(View.GONE);
            }
        }

        // Replacing the text inside this callback calls it again with 140 characters, which passes
        // this check; e.g. pasting 150 characters keeps the first 140 and moves the caret to the
        // end.
        if (s != null && s.toString().length() > SEND_MSG_MAX_LEN) {
            clickCount++;

            if (clickCount > 3) {
                ToastUtils.showToastFromText(context,
                        getResources().getString(R.string.comment_character_limit),
                        Toast.LENGTH_SHORT);
            }
            // The cut counts UTF-16 units, not visible characters.
            inputEdit.setText(s.toString().substring(0, SEND_MSG_MAX_LEN));
            Editable editable = inputEdit.getText();
            int length = editable.toString().length();
            inputEdit.setSelection(length);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        if (v == praiseButton) {
            // Only the praise button is throttled; share clicks reach the listener every time.
            if (ClickThrottle.isRepeatedClick()) {
                return;
            }
            if (callback != null) {
                callback.onLikeClick();
            }

        } else if (v == shareButton) {
            if (callback != null) {
                callback.onShareClick();
            }

        } else if (v == sendButton) {
            submitComment();
        }
    }

    /**
     * Input layout: share and praise hidden, and send shown only when the field already has text.
     */
    private void resetActionButtons() {
        shareButton.setVisibility(GONE);
        praiseButton.setVisibility(GONE);
        sendButton.setVisibility(GONE);
        if (inputEdit.getText().length() > 0) {
            if (GONE == sendButton.getVisibility()) {
                sendButton.setVisibility(VISIBLE);
            }
        }
    }

    private void showKeyboard() {
        inputEdit.performClick();
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputEdit.requestFocus();
            // SHOW_FORCED asks for the keyboard even without a user touch; a failure is printed
            // and input stays open.
            imm.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (commentMode == MODE_NORMAL) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The callback can run after the view is detached, so in that case no dialog
                    // is shown; the cast below requires an Activity context.
                    if (!isAttachedToWindow()) return;
                    Dialog dialog = DialogSdkUtil.getCommentFailed(((Activity) context),
                            new ResultCallback() {

                                @Override
                                public void onResult(int code, Object result) {
                                    // Closing through setInputState hides the keyboard, restores
                                    // the idle buttons and calls onInputClosed.
                                    setInputState(DynamicBottomLayout.STATE_NORMAL);
                                }
                            });
                    dialog.show();
                }
            }, 300);

        }
    }

    /**
     * Only source 1 changes the styling; any other value leaves the default look.
     */
    public void setSource(int source) {
        if (source == 1) {
            if (inputEdit != null) {
                inputEdit.setBackgroundResource(R.drawable.comment_edittext_short_video_bg);
                inputEdit.setHintTextColor(Color.parseColor("#C3FFFFFF"));
                inputEdit.setTextColor(Color.parseColor("#C3FFFFFF"));
            }
            this.setBackgroundResource(R.drawable.comment_edittext_short_video_parent_bg);
        }
    }
}
