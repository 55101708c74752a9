/*
 * A simple tip dialog whose OK text and close image both dismiss it. create() requests no title
 * before onCreate calls setContentView, and onCreate wires both views.
 */
package com.cmcm.cmlive.activity.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cmcm.livesdk.R;
import com.cmcm.view.LowMemImageView;
import com.live.security.util.MemoryDialog;

public class NineBeamTipDialog extends MemoryDialog implements View.OnClickListener {

    public TextView okText;
    public LowMemImageView mClose;

    /**
     * The returned dialog also closes on a touch outside it.
     */
    public static NineBeamTipDialog create(Context context) {
        NineBeamTipDialog dialog = new NineBeamTipDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public NineBeamTipDialog(Context context) {
        super(context, R.style.christmasResultDialog);
    }

    public final void initView() {
        okText = (TextView) findViewById(R.id.tv_ok_btn);
        okText.setOnClickListener(this);
        mClose = (LowMemImageView) findViewById(R.id.beam_info_close);
        mClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views other than these two are ignored and leave the dialog open.
        if (okText == v) {
            dismiss();
        } else if(mClose == v){
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_nine_beam_audio_tip);
        initView();
    }
}
