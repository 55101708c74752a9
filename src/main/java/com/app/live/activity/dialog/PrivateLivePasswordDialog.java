package com.app.live.activity.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.livesdk.R;

import app.dialog.ManagedDialog;

/**
 * Asks for the password of a private live. The key entered goes to the callback, which decrypts
 * the stream with it and closes the dialog, or calls showError for a wrong one; cancel leaves.
 */
public class PrivateLivePasswordDialog extends ManagedDialog {

    public interface PasswordCallback {
        void onCancel();

        void onConfirm(PrivateLivePasswordDialog current, String key);
    }

    private final EditText passwordInput;

    public PrivateLivePasswordDialog(Context context, final PasswordCallback callback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        passwordInput = new EditText(context);
        passwordInput.setHint(R.string.private_live_password_hint);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(passwordInput);
        final Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onConfirm(PrivateLivePasswordDialog.this, passwordInput.getText().toString().trim());
            }
        });
        layout.addView(confirm);
        final Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onCancel();
            }
        });
        layout.addView(cancel);
        setContentView(layout);
        setCancelable(false);
    }

    /**
     * A wrong password: the input is cleared and marked.
     */
    public void showError() {
        passwordInput.setText("");
        passwordInput.setError(getContext().getString(R.string.private_live_wrong_password));
    }
}
