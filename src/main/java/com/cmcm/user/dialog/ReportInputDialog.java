/*
 * Shows a 230 dp bottom dialog where the user types a free-text report, reached from
 * ReportDialog's "other" option. A ReportInputTextWatcher holding this dialog is attached to the
 * edit field. updateCount enables submit only for non-empty trimmed text and shows the trimmed
 * length out of 100. Submit dismisses the dialog, hides the keyboard, and passes result 1 with the
 * trimmed text to the shared callback, while close only dismisses and hides the keyboard.
 */
package com.cmcm.user.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui.user.dialog.ReportInputTextWatcher;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.common.DimenUtils;
import com.cmcm.chatcommon.R;
import com.live.security.util.MemoryDialog;

public class ReportInputDialog extends MemoryDialog {

    public Context mContext;
    public View closeView;
    public EditText contentEdit;
    public View submitView;
    public TextView countText;

    public AsyncActionCallback mCallback;

    public ReportInputDialog(@NonNull Context context, AsyncActionCallback callback) {
        super(context, R.style.ContactDialog);
        mContext = context;
        mCallback = callback;
    }

    /**
     * Trimmed, so "  ab " gives "ab", and input made only of whitespace counts as empty.
     */
    public final String getInputText() {
        return contentEdit.getText().toString().trim();
    }

    /**
     * Needs a focused view for its window token; it returns without doing anything if no view has
     * focus or if the input method service is unavailable.
     */
    public final void hideKeyboard() {
        View view = getCurrentFocus();
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) mContext.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        manager.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Uses the trimmed text, so "  ab " shows "2/100" and whitespace alone keeps submit disabled;
     * 100 is only the displayed denominator, and this method does not limit the length.
     */
    public final void updateCount() {
        String s = getInputText();
        submitView.setEnabled(!TextUtils.isEmpty(s));
        countText.setText(s.length() + "/100");
    }

    public final void initView() {
        closeView = findViewById(R.id.close_iv);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                hideKeyboard();
            }
        });

        contentEdit = (EditText) findViewById(R.id.edit_view);
        contentEdit.addTextChangedListener(new ReportInputTextWatcher(this));

        countText = (TextView) findViewById(R.id.text_count_tv);

        submitView = findViewById(R.id.submit_tv);
        // Submit starts disabled until updateCount sees non-empty trimmed text.
        submitView.setEnabled(false);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                hideKeyboard();

                if (mCallback != null) {
                    mCallback.onResult(1, getInputText());
                }
            }
        });

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // A fixed height, unlike the wrap_content height of ReportDialog.
            lp.height = DimenUtils.dp2px(230.0F);
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The feature request comes before setContentView, and initView must follow it because it
        // looks up views in this layout.
        setContentView(R.layout.dialog_report_input);

        initView();
    }
}
