/*
 * Shows a bottom-anchored text-entry dialog and hands the trimmed input back through a
 * ResultCallback. onCreate inflates the layout and calls initView, which wires the close and
 * submit buttons and sizes the window. It also adds a text watcher that keeps the submit button
 * and character counter in step with the input. Submitting dismisses the dialog, hides the
 * keyboard and calls onResult with code 1 and the trimmed text.
 */
package com.app.user.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.livesdk.R;

import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.dialog.ManagedDialog;

public class ReportInputDialog extends ManagedDialog {

    private Context context;
    /**
     * Receives onResult(1, text) on submit. It may be null, in which case submit only closes the
     * dialog.
     */
    private app.net.callback.ResultCallback listener;
    private EditText editView;
    private View closeView;
    private TextView countView;
    private View submitView;

    public ReportInputDialog(@NonNull Context context, app.net.callback.ResultCallback listener) {
        super(context, R.style.ContactDialog);
        this.context = context;
        this.listener = listener;
    }

    private void initView() {
        closeView = findViewById(R.id.close_iv);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                hideSoftKeyboard();
            }
        });

        editView = findViewById(R.id.edit_view);
        editView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the counter and the submit state always match the
                // current text.
                updateSubmitState();
            }
        });
        countView = findViewById(R.id.text_count_tv);

        submitView = findViewById(R.id.submit_tv);
        // Starts disabled because the field starts empty. updateSubmitState turns it on once the
        // trimmed text is non-blank.
        submitView.setEnabled(false);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                hideSoftKeyboard();
                if (listener != null) {
                    listener.onResult(1, getInputText());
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
            // The dialog spans the full width. The height is a fixed 230dp converted to pixels.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = DensityUtil.dp2px(230.0F);
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    private String getInputText(){
        // Leading and trailing whitespace is removed, so input made only of spaces counts as
        // empty. For example, "  hi " gives "hi".
        return editView.getText().toString().trim();
    }

    private void hideSoftKeyboard() {
        // The keyboard is hidden through the focused view's window token. With nothing focused
        // there is no token, so the method returns without doing anything.
        View view = getCurrentFocus();
        if (view == null) {
            return;
        }

        InputMethodManager service =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (service == null) {
            return;
        }
        service.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }

    // Submit is only enabled when there is non-blank input; the counter shows the trimmed length.
    private void updateSubmitState(){
        String text = getInputText();
        submitView.setEnabled(!TextUtils.isEmpty(text));
        // Counts trimmed characters, so "  abc " shows "3/100". The 100 is only display text in
        // this method.
        countView.setText(text.length() + "/100");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_report_input);

        initView();
    }
}
