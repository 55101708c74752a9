/*
 * Custom vertical LinearLayout that inflates a contact form with email, phone and address fields.
 * It exposes both the raw EditText views and their trimmed text. Both constructors run initView,
 * so the fields are bound as soon as the view exists. A TextWatcher on the address field rewrites
 * its text when it finds divideChar.
 */
package com.cmcm.user.anchor.level;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cmcm.livesdk.R;

/**
 * 联系方式
 */
public class ApplyContactView extends LinearLayout {

  public Context mContext;
  public View mRootView;

  public EditText emailEdit;
  public EditText phoneEdit;
  public EditText addressEdit;

  public ApplyContactView(Context context) {
    super(context);
    mContext = context;
    initView();
  }

  public ApplyContactView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    initView();
  }

  /**
   * Inflates into this layout itself, so mRootView is this view and the lookups below search its
   * new children.
   */
  public final void initView() {
    setOrientation(LinearLayout.VERTICAL);
    mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_apply_contact, this);

    emailEdit = (EditText) mRootView.findViewById(R.id.email_apply_contact);
    phoneEdit = (EditText) mRootView.findViewById(R.id.phone_apply_contact);
    addressEdit = (EditText) mRootView.findViewById(R.id.address_apply_contact);
    addressEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        String text = s.toString();
        char divideChar = ' ';
        for (int i = 0; i < text.length(); i++) {
          char currentChar = text.charAt(i);
          if (currentChar == divideChar) {
            String fixText = text.replace(String.valueOf(currentChar), " ");
            if (fixText.equals(text)) {
              return;
            }
            // The watcher is removed while the text is replaced, because s.replace would otherwise
            // call afterTextChanged again on its own edit. It is then added back.
            addressEdit.removeTextChangedListener(this);
            s.replace(0, s.length(), fixText);
            addressEdit.setSelection(s.length());
            addressEdit.addTextChangedListener(this);
            return;
          }
        }
      }
    });
  }

  public EditText getEmailEdit() {
    return emailEdit;
  }

  public EditText getPhoneEdit() {
    return phoneEdit;
  }

  public EditText getAddressEdit() {
    return addressEdit;
  }

  /**
   * These getters strip leading and trailing whitespace, so input of only spaces gives an empty
   * string.
   */
  public String getEmail() {
    return emailEdit.getText().toString().trim();
  }

  public String getPhone() {
    return phoneEdit.getText().toString().trim();
  }

  public String getAddress() {
    return addressEdit.getText().toString().trim();
  }
}
