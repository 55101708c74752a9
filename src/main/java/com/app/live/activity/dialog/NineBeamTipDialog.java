/*
 * Tip dialog whose OK button and close icon both dismiss it; onCreate inflates the layout and then
 * wires the two views in initView.
 */
package com.app.live.activity.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.view.LowMemImageView;
import com.live.security.util.MemoryDialog;

public class NineBeamTipDialog extends MemoryDialog implements View.OnClickListener {
    public TextView okButton;
    public LowMemImageView mClose;

    protected NineBeamTipDialog() {
        super(null);
    }

    public final void initView() {
        okButton = (TextView) findViewById(R.id.tv_ok_btn);
        okButton.setOnClickListener(this);
        mClose = (LowMemImageView) findViewById(R.id.beam_info_close);
        mClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity; any other view routed here is ignored and leaves the
        // dialog open.
        if (okButton == v) {
            dismiss();
        } else if (mClose == v) {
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
