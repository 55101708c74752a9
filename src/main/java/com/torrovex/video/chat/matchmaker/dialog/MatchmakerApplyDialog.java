/*
 * Asks the user to confirm applying, with a prompt chosen by gender. ApplyListener.onConfirm is
 * called only when the OK button is pressed, and both buttons close the dialog.
 */
package com.torrovex.video.chat.matchmaker.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.dialog.ManagedDialog;

import com.app.livesdk.R;

public class MatchmakerApplyDialog extends ManagedDialog implements View.OnClickListener {
    private int gender;
    private ApplyListener listener;

    private TextView promptText;
    private Button okButton;
    private Button cancelButton;

    public MatchmakerApplyDialog(Context context, int gender, ApplyListener listener) {
        super(context, R.style.christmasResultDialog);
        this.gender = gender;
        this.listener = listener;
    }

    /**
     * Requests the no-title feature before the dialog is shown, because Android accepts that
     * request only before content is set, and the content is set later in onCreate.
     */
    public static MatchmakerApplyDialog create(Context context, int gender, ApplyListener listener) {
        MatchmakerApplyDialog dialog = new MatchmakerApplyDialog(context, gender, listener);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    private void initView() {

        promptText = (TextView) findViewById(R.id.text_prompt);
        okButton = (Button) findViewById(R.id.btn_apply_ok);
        cancelButton = (Button) findViewById(R.id.btn_apply_cancel);

        // A gender of 1 picks the female prompt. Any other value, including 0 or a negative
        // number, picks the male prompt.
        if (gender == 1) {
            promptText.setText(R.string.matchmaker_apply_prompt_female);
        } else {
            promptText.setText(R.string.matchmaker_apply_prompt_male);
        }

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if(okButton == v){
            // A null listener is allowed; in that case OK just dismisses without confirming.
            if(listener!=null){
                listener.onConfirm();
            }
            dismiss();
        }else if(cancelButton == v){
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_matchmaker_apply);
        // initView must follow setContentView, because findViewById returns null until the layout
        // is set.
        initView();
    }

    public interface ApplyListener {
        void onConfirm();
    }
}
