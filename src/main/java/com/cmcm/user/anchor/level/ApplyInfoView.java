/*
 * Custom vertical LinearLayout that inflates the applicant profile form. It has an ID text showing
 * the logged-in user's uid and a name field. Both constructors run initView. The name field gets
 * the same divideChar-rewriting TextWatcher as the address field of the contact form, and getName
 * returns its trimmed text.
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
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;

/**
 * 我的资料
 */
public class ApplyInfoView extends LinearLayout {

  public Context mContext;
  public View mRootView;

  public TextView idText;
  public EditText nameEdit;

  public ApplyInfoView(Context context) {
    super(context);
    mContext = context;
    initView();
  }

  public ApplyInfoView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    initView();
  }

  public final void initView() {
    setOrientation(LinearLayout.VERTICAL);
    mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_apply_info, this);

    idText = (TextView) mRootView.findViewById(R.id.id_apply_info);
    // Without a login, the ID text keeps whatever the layout sets.
    if (AccountManager.getInstance().isLoggedIn()) {
      idText.setText(AccountManager.getInstance().getUid());
    }

    nameEdit = (EditText) mRootView.findViewById(R.id.name_apply_info);
    nameEdit.addTextChangedListener(new TextWatcher() {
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
            // Detaching the watcher stops the replace from re-entering this callback.
            nameEdit.removeTextChangedListener(this);
            s.replace(0, s.length(), fixText);
            nameEdit.setSelection(s.length());
            nameEdit.addTextChangedListener(this);
            return;
          }
        }
      }
    });
  }

  public EditText getNameEdit() {
    return nameEdit;
  }

  public String getName() {
    return nameEdit.getText().toString().trim();
  }
}
