/*
 * A vertical form with email, phone and address fields, inflated into this layout. Callers read
 * trimmed text through the getters, or take the EditText itself to change it. A change that leaves
 * the address at 200 characters or more shows a length toast.
 */
package com.app.user.anchor.level;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.app.livesdk.R;

import app.context.AppState;
import app.live.config.ToastUtils;

public class ApplyContactView extends LinearLayout {
    public Context context;
    public View rootView;
    public EditText emailEdit;
    public EditText phoneEdit;
    public EditText addressEdit;

    public ApplyContactView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Runs in the constructor, so the edit fields are found as soon as the view exists.
        initViews();
    }

    public final void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        // Passing this as the root attaches the inflated layout to this view, and inflate then
        // returns this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_apply_contact, this);
        emailEdit = rootView.findViewById(R.id.email_apply_contact);
        phoneEdit = rootView.findViewById(R.id.phone_apply_contact);
        addressEdit = rootView.findViewById(R.id.address_apply_contact);
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = addressEdit.getText().toString();
                // The check runs after every change. Each edit that leaves 200 or more characters
                // raises the toast again, and the text itself is left unchanged.
                if (str.length() >= 200) {
                    ToastUtils.showToastFromText(AppState.getApplication(),
                            AppState.getApplication().getString(R.string.bulletin_input_max_len, 200), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    public String getEmail() {
        // Leading and trailing spaces are dropped, so "  x  " comes back as "x".
        return emailEdit.getText().toString().trim();
    }

    public EditText getEmailEdit() {
        return emailEdit;
    }

    public String getPhone() {
        return phoneEdit.getText().toString().trim();
    }

    public EditText getPhoneEdit() {
        return phoneEdit;
    }

    public String getAddress() {
        return addressEdit.getText().toString().trim();
    }

    public EditText getAddressEdit() {
        return addressEdit;
    }
}
