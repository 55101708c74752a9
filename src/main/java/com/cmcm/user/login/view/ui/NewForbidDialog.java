/*
 * Shows a dialog that cannot be cancelled and has either a reason text with an appeal button or a
 * number text, chosen by Type. Closing it may finish the hosting activity. The constructor stores
 * the reason, type, number and source code; onCreate inflates the layout, and initView binds the
 * views and sets their visibility from mType and sourceCode. One shared click listener handles all
 * three buttons: close and OK also call finishActivityIfNeeded, while the appeal button only
 * dismisses.
 */
package com.cmcm.user.login.view.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.cmcm.livesdk.R;
import com.live.security.util.MemoryDialog;

public class NewForbidDialog extends MemoryDialog {

    public enum Type {
        FROM_NORMAL, FROM_APPEALED
    }

    public String mNumber, reason = "";
    public ImageView closeImg;
    public TextView numberText, reasonText, appealButton, okButton;
    public Type mType = Type.FROM_NORMAL;
    public Activity mAct;
    public int sourceCode;

    /**
     * Close and OK dismiss the dialog and then may finish the activity. The appeal button only
     * dismisses, so the activity keeps running.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.appeal_close_img || id == R.id.ok_button) {
                dismiss();
                finishFromDialog(NewForbidDialog.this);
            } else if (id == R.id.appeal_button) {
                dismiss();
            }
        }
    };

    /**
     * Static entry point used by the click listener; it only forwards to the instance method.
     */
    public static void finishFromDialog(NewForbidDialog dialog) {
        dialog.finishActivityIfNeeded();
    }

    // Source codes 2 and 3 close the hosting activity together with the dialog
    public final void finishActivityIfNeeded() {
        if ((sourceCode == 3) || (sourceCode == 2)) {
            if ((mAct != null) && !mAct.isFinishing()) {
                mAct.finish();
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The context must be an Activity, because it is cast and kept in mAct; any other Context
     * makes the cast throw ClassCastException. The dialog always uses the christmasRewardDialog
     * style.
     */
    public NewForbidDialog(@NonNull Context context, String reason, Type type, String number, int forbiddenSource) {
        this(context, R.style.christmasRewardDialog);
        this.reason = reason;
        this.mType = type;
        this.mNumber = number;
        this.mAct = (Activity) context;
        sourceCode = forbiddenSource;
    }

    public NewForbidDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Must run after setContentView, since findViewById looks up views in the inflated layout;
     * onCreate keeps that order.
     */
    public final void initView() {
        closeImg = (ImageView) findViewById(R.id.appeal_close_img);
        numberText = (TextView) findViewById(R.id.appeal_number_text);
        reasonText = (TextView) findViewById(R.id.appeal_forbid_reason);
        appealButton = (TextView) findViewById(R.id.appeal_button);
        okButton = (TextView) findViewById(R.id.ok_button);
        closeImg.setOnClickListener(clickListener);
        appealButton.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);

        // The reason text is set in both modes, even though FROM_APPEALED hides it.
        reasonText.setText(reason);
        switch (mType) {
            case FROM_NORMAL:
                //normal forbid,show reason/appeal button
                numberText.setVisibility(View.GONE);
                reasonText.setVisibility(View.VISIBLE);
                appealButton.setVisibility(View.VISIBLE);
                break;
            case FROM_APPEALED:
                //user has appealed,show number
                numberText.setVisibility(View.VISIBLE);
                reasonText.setVisibility(View.GONE);
                appealButton.setVisibility(View.GONE);
                break;
        }
        // Runs after the switch and overrides the appeal-button visibility set there. The button
        // shows only when sourceCode is not 3 and the type is FROM_NORMAL, so source 3 hides it
        // even for FROM_NORMAL.
        if ((sourceCode != 3) && (mType != Type.FROM_APPEALED)) {
            appealButton.setVisibility(View.VISIBLE);
        } else {
            appealButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_forbid);
        // Not cancelable, so the back key and touches outside leave it open; only the buttons
        // close it.
        setCancelable(false);
        initView();
    }
}
