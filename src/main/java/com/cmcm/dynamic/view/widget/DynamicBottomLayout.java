/*
 * Runs a comment bar made of an input field with a send button, plus like and share icons whose
 * taps go to a ClickCallback. inputState switches it between collapsed (0) and typing (1).
 * Collapsed shows like and share according to their flags and hides the keyboard. Typing shows
 * only the send button, when there is text, and raises the keyboard. Text edits keep the send
 * button in step with whether the field is empty and cap input at 140 characters. Submitting runs
 * the content checks, trims the text and reports it with pendingComment, then collapses and resets
 * the field.
 */
package com.cmcm.dynamic.view.widget;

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

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.ToastUtils;
import com.cmcm.dynamic.presenter.bo.CommentBO;
import com.cmcm.dynamic.presenter.util.ClickUtil;
import com.cmcm.livesdk.R;
import com.cmcm.util.ContentFilter;
import com.cmcm.util.HandlerUtils;
import com.cmcm.view.PressAlphaImageView;
import com.torrovex.cmvideo.chat.wordcheck.WordChecker;

public class DynamicBottomLayout extends LinearLayout implements View.OnClickListener, TextWatcher {

    public interface ClickCallback {
        void onShareClicked();
        void onLikeClicked();
        void onInputTapped();
        void onInputHidden();
        void onCommentSubmitted(String trimText, CommentBO followingComment);
    }

    public Context mContext;
    /**
     * 0 means collapsed and 1 means typing; setInputState never stores 2, which only requests a
     * delayed keyboard.
     */
    public int inputState = 0;
    public EditText inputEdit = null;
    public TextView sendButton = null;
    public ImageView praiseIcon = null;
    public PressAlphaImageView shareIcon = null;
    public ClickCallback mCallback = null;
    public Handler mHandler;
    /**
     * Counts edits that went past the character cap; it only grows here, so the over-limit toast
     * appears from the fourth such edit on.
     */
    public int overLimitCount;

    /**
     * 当前预设的占位回复对象
     */
    public CommentBO pendingComment = null;

    public int keyboardMode = 2; // 0，打开软键盘。1，打开占位软键盘。2，不打开键盘
    public boolean keyboardEnabled = true;
    public int mSource = 0;
    // 是否显示转发按钮
    public boolean shareBtnVisible = true;

    // 是否隐藏赞按钮。
    public boolean likeHidden;

    public DynamicBottomLayout(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public DynamicBottomLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public DynamicBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Only source 1 restyles the bar; other values leave the current look untouched rather than
     * restoring defaults.
     */
    public void setSource(int mSource) {
        this.mSource = mSource;
        if (this.mSource == 1) {
            if (inputEdit != null) {
                inputEdit.setBackgroundResource(R.drawable.comment_edittext_short_video_bg);
                inputEdit.setHintTextColor(Color.parseColor("#C3FFFFFF"));
                inputEdit.setTextColor(Color.parseColor("#C3FFFFFF"));
            }
            setBackgroundResource(R.drawable.comment_edittext_short_video_parent_bg);
        }
    }

    public void setShareBtnShow(boolean show)
    {
        this.shareBtnVisible = show;
        if (show)
        {
            this.shareIcon.setVisibility(View.VISIBLE);
        } else {
            this.shareIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Only records the flag; the like icon is hidden at the next updateViewsVisibility, which
     * setInputState(0) calls.
     */
    public void hideLikeButton() {
        this.likeHidden = true;
    }


    /**
     * Restores the collapsed layout; the send button is hidden regardless of any text left in the
     * field.
     */
    public final void updateViewsVisibility() {

        if (this.shareBtnVisible) {
            this.shareIcon.setVisibility(View.VISIBLE);
        } else {
            this.shareIcon.setVisibility(View.GONE);
        }

        if (this.likeHidden) {
            this.praiseIcon.setVisibility(View.GONE);
        } else {
            this.praiseIcon.setVisibility(View.VISIBLE);
        }

        this.sendButton.setVisibility(View.GONE);
    }

    /**
     * 隐藏其它按钮，有输入内容时显示发送按钮。
     */
    public final void showSendOnly()
    {
        this.shareIcon.setVisibility(View.GONE);
        this.praiseIcon.setVisibility(View.GONE);
        this.sendButton.setVisibility(View.GONE);

        // All three were just hidden, so the visibility check always passes and the send button
        // shows exactly when the field holds text.
        Editable editable = this.inputEdit.getText();
        final int nTextLength = editable.length();
        if (nTextLength > 0 && View.GONE == this.sendButton.getVisibility()) {
            this.sendButton.setVisibility(View.VISIBLE);
        }
    }

    public final void initView() {
        mHandler = HandlerUtils.getHandlerFor(mContext);
        setOrientation(HORIZONTAL);
        LayoutInflater inflater = LayoutInflater.from(ApplicationDelegate.getApplication());
        // The layout is inflated as children of this bar, so the findViewById lookups below depend
        // on it running first; the inflater uses the application context, not mContext.
        inflater.inflate(R.layout.layout_dynamic_bottom, this);
        this.inputEdit = (EditText) findViewById(R.id.tv_input);
        this.sendButton = (TextView) findViewById(R.id.tv_send_button);
        this.praiseIcon = (ImageView) findViewById(R.id.iv_praise);
        this.shareIcon = (PressAlphaImageView) findViewById(R.id.iv_share);
        this.praiseIcon.setOnClickListener(this);
        this.shareIcon.setOnClickListener(this);
        this.sendButton.setOnClickListener(this);
        this.inputEdit.addTextChangedListener(this);
        this.inputEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the EditText itself, so focus and cursor
                // placement still happen; the callback is told about the tap only on finger-up.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    notifyInputTapped();
                }
                return false;
            }
        });

        this.inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Submits on the keyboard's send action or on an Enter key release, returning true
                // so the editor does not also handle it; the key-down half of Enter falls through
                // as unhandled.
                if (actionId == EditorInfo.IME_ACTION_SEND || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    sendComment();
                    return true;
                } else {
                    return false;
                }
            }
        });

    }


    /**
     * A call with the current state does nothing, so the callbacks and keyboard calls below fire
     * only on a real change.
     */
    public synchronized void setInputState(int state) {
        if (this.inputState == state) {
            return;
        }
        switch (state) {
            case 0:
                this.inputState = state;
                this.updateViewsVisibility();
                hideKeyboard();
                if (mCallback != null) {
                    mCallback.onInputHidden();
                }

                break;
            case 1:
                this.inputState = state;
                showSendOnly();
                showKeyboard();

                break;
            case 2:
                // Stores 1 without calling showSendOnly, so the icons keep their current
                // visibility, and the keyboard is raised 500 ms later on mHandler. A later
                // setInputState(1) then returns early because the state is already 1.
                this.inputState = 1;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showKeyboard();
                    }
                }, 500);
                break;
            default:
                break;
        }
    }

    public final void hideKeyboard() {
        try {
            // Exceptions from the service lookup or the hide call are printed and swallowed so
            // they do not propagate to the caller.
            InputMethodManager imm = (InputMethodManager)(mContext.getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(this.inputEdit.getWindowToken(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void showKeyboard() {
        this.inputEdit.performClick();
        try {
            InputMethodManager manager = (InputMethodManager)(mContext.getSystemService(Context.INPUT_METHOD_SERVICE));
            // The field takes focus first; SHOW_FORCED keeps the keyboard open until it is
            // explicitly hidden.
            this.inputEdit.requestFocus();
            manager.showSoftInput(this.inputEdit, InputMethodManager.SHOW_FORCED);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // In mode 1 the keyboard is shown only briefly: it is hidden again 300 ms later while the
        // field keeps focus.
        if (this.keyboardMode == 1) {
            mHandler.postDelayed(new Runnable() {
                @Override public void run() {
                    DynamicBottomLayout.this.hideKeyboard();
                }
            }, 300);
        }
    }

    /**
     * 请求弹出输入框。
     */
    public void requestInput(int keyboardMode) {
        // The field keyboardMode gates this call, not the parameter of the same name. The
        // parameter only decides whether the send button is forced visible 500 ms later, even over
        // an empty field. Nothing happens while input is disabled or already open.
        if (this.keyboardEnabled && this.keyboardMode != 2 && this.inputState == 0) {
            setInputState(1);
            if (keyboardMode == 1) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DynamicBottomLayout.this.sendButton.setVisibility(View.VISIBLE);
                    }
                }, 500);
            }
        }
    }

    public void setInputText(String str)
    {
        this.inputEdit.setText(str);
        this.inputEdit.performClick();
    }

    public void setInputTxtHint(String hint) {
        this.inputEdit.setHint(hint);
        this.inputEdit.performClick();
    }

    public void setIsShowKeyBoard(boolean z) {
        this.keyboardEnabled = z;
    }

    /**
     * Checks run in order, and each failure returns with the text kept. A repeated or too-early
     * submission is blocked through ContentFilter, the early case silently and the repeat case
     * with a toast, and bad words get a toast too. Only after that is the field cleared, so
     * whitespace-only input is discarded without collapsing the bar.
     */
    public final void sendComment() {
        String inputText = this.inputEdit.getText().toString();
        if (!ContentFilter.getInstance().isIntervalElapsed()) return;
        if (!ContentFilter.getInstance().checkRepeat(inputText)) {
            ToastUtils.showToast(mContext, mContext.getString(R.string.same_content_tip), Toast.LENGTH_LONG);
            return;
        }
        if (WordChecker.getInstance().hasBadWords(inputText)) {
            ToastUtils.showToast(mContext, mContext.getString(R.string.contain_bad_words), Toast.LENGTH_LONG);
            return;
        }

        String trimText = trimText(inputText);
        this.inputEdit.setText("");
        if (trimText == null || trimText.length() == 0) {
            return;
        }
        // Collapsing first means onInputHidden reaches the callback before onCommentSubmitted
        // does.
        setInputState(0);
        if (this.mCallback != null) {
            this.mCallback.onCommentSubmitted(trimText, this.pendingComment);
        }
        // The hint and pendingComment are reset after the callback, so the callback still receives
        // the reply target, and any reply hint set earlier is replaced by the default.
        this.inputEdit.setHint(getResources().getString(R.string.comment_hint));
        this.pendingComment = null;
    }

    public void setCallback(@NonNull ClickCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null) return;
        if (s.length() > 0) {
            if (View.GONE == sendButton.getVisibility()) {
                sendButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (sendButton.getVisibility() == View.VISIBLE) {
                sendButton.setVisibility(View.GONE);
            }
        }

        // Past 140 characters the text is cut back to its first 140 and the cursor moves to the
        // end. setText re-enters this method, but at exactly 140 the branch is skipped, so the
        // recursion stops after one level; pasting 150 characters leaves 140.
        if (s != null && s.toString().length() > 140) {
            overLimitCount ++;
            if (overLimitCount > 3) {
                ToastUtils.showToast(mContext, getResources().getString(R.string.comment_character_limit), Toast.LENGTH_SHORT);
            }
            this.inputEdit.setText(s.toString().substring(0, 140));
            this.inputEdit.setSelection(this.inputEdit.getText().toString().length());
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        if (v == praiseIcon) {
            // Only likes are debounced through ClickUtil; share taps pass straight through.
            if (ClickUtil.isFastClick()) {
                return;
            }
            if (mCallback != null) {
                mCallback.onLikeClicked();
            }
        } else if (v == shareIcon) {
            if (mCallback != null) {
                mCallback.onShareClicked();
            }
        } else if (v == sendButton) {
            sendComment();
        }
    }

    /**
     * 将'\n'替换为' '，去除连续的空格，然后调用String.trim()。
     */
    public final String trimText(String strText)
    {
        // Example: "a\n\n b  c " becomes "a   b  c ", then "a b c ", then "a b c". Tabs inside the
        // text are not collapsed, and null is returned as null.
        return strText != null ? strText.replace("\n", " ").replaceAll(" +", " ").trim() : strText;
    }

    public void notifyInputTapped() {
        if (mCallback != null) {
            mCallback.onInputTapped();
        }
    }
}
