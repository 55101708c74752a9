/*
 * A vertical form that shows the logged-in user's ID and takes a name, inflated into this layout.
 * getName returns the trimmed name. A change that leaves the name at 30 characters or more shows a
 * length toast.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.app.livesdk.R;

import app.context.AppState;
import app.live.config.ToastUtils;
import app.user.session.UserSession;

public class ApplyInfoView extends LinearLayout {
    public Context context;
    public View rootView;
    public TextView idText;
    public EditText nameEdit;

    public ApplyInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_apply_info, this);
        idText = rootView.findViewById(R.id.id_apply_info);
        // The ID is filled only for a logged-in session; otherwise the text from the layout stays.
        if (UserSession.getInstance().isLoggedIn()) {
            idText.setText(UserSession.getInstance().getUserId());
        }
        nameEdit = rootView.findViewById(R.id.name_apply_info);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = nameEdit.getText().toString();
                // The check runs after each edit, so every change at 30 or more characters repeats
                // the toast, and the text is not cut.
                if (str.length() >= 30) {
                    ToastUtils.showToastFromText(AppState.getApplication(),
                            AppState.getApplication().getString(R.string.bulletin_input_max_len, 30), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    public String getName() {
        // Trimmed, so a name made only of spaces comes back as an empty string.
        return nameEdit.getText().toString().trim();
    }

    public EditText getNameEdit() {
        return nameEdit;
    }
}
