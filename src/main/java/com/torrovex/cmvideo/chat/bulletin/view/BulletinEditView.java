/*
 * A hideable edit panel for bulletin text that inflates its layout into itself. It attaches a text
 * watcher and an editor-action listener, each built with this view, to its EditText, and holds an
 * EditCallBack set from outside. show makes the panel visible, fills in the text, focuses the
 * field and raises the keyboard. reset hides the panel, drops the callback, clears the text and
 * lowers the keyboard.
 */
package com.torrovex.cmvideo.chat.bulletin.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.video.app.chat.bulletin.listener.EditorActionListener;
import com.video.app.chat.bulletin.listener.BulletinTextWatcher;

import com.cmcm.livesdk.R;

public class BulletinEditView extends FrameLayout {

    public EditText mEditText;
    public EditCallBack callBack;

    /**
     * Created during field initialization, before the constructor body calls initView, so the
     * watcher already exists when initView attaches it.
     */
    public TextWatcher mTextWatcher = new BulletinTextWatcher(this);

    /**
     * Keyboard errors are caught and printed rather than thrown to the caller.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.mEditText.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface EditCallBack {
        void onSend(String content);
        void onClose();
    }

    public BulletinEditView(Context context) {
        super(context);
        initView(context);
    }

    public BulletinEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BulletinEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Leaves the panel hidden, empty and without a callback until setEditCallBack is called again.
     */
    public void reset() {
        hide();
        callBack = null;
        mEditText.setText("");
        hideKeyboard();
    }

    public void hide() {
        if (getVisibility() == GONE)
            return;
        setVisibility(GONE);
    }

    /**
     * Order matters: the field has to be visible and focused before showSoftInput can attach the
     * keyboard to it.
     */
    public void show(String text) {
        setVisibility(VISIBLE);
        setText(text);
        mEditText.requestFocus();
        showKeyboard();
    }

    public final void showKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(this.mEditText, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_bulletin_edit, this);

        mEditText = (EditText) findViewById(R.id.edit);
        mEditText.addTextChangedListener(mTextWatcher);
        mEditText.setOnEditorActionListener(new EditorActionListener(this));
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setEditCallBack(EditCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * text must not be null, since isEmpty is called on it; the cursor is moved to the end, so
     * "abc" leaves it at 3.
     */
    public void setText(String text) {
        mEditText.setText(text);
        if (!text.isEmpty()) {
            mEditText.setSelection(text.length());
        }
    }
}
