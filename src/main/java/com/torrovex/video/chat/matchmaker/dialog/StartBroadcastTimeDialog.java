/*
 * Tells the user the allowed broadcast window by placing the start and end times into a string
 * resource. A single OK view closes the dialog.
 */
package com.torrovex.video.chat.matchmaker.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.dialog.ManagedDialog;

import com.app.livesdk.R;

public class StartBroadcastTimeDialog extends ManagedDialog implements View.OnClickListener {
    private String startTime;
    private String endTime;

    private TextView promptText;
    private TextView okView;

    public StartBroadcastTimeDialog(Context context, String startTime, String endTime) {
        super(context, R.style.christmasResultDialog);
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Sets cancel-on-outside-touch and removes the title before the dialog is shown, ahead of
     * setContentView in onCreate.
     */
    public static  StartBroadcastTimeDialog create(Context context, String startTime, String endTime) {
        StartBroadcastTimeDialog dialog = new StartBroadcastTimeDialog(context,startTime,endTime);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    private void initView() {

        promptText = (TextView) findViewById(R.id.text_prompt);
        okView = (TextView) findViewById(R.id.text_ok);


        // Arguments go in the order startTime then endTime, matching the resource's first and
        // second placeholders.
        promptText.setText(getContext().getString(R.string.start_broadcast_time_prompt,startTime,endTime));

        okView.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        if(okView == v){
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, since its lookups return null without it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_start_broadcast_time);
        initView();
    }

}
