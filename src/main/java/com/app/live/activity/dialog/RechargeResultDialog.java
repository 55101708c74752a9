/*
 * Dialog showing "+" and the gold amount of its commodity, closed by either of two buttons; the
 * view is built in onCreate.
 */
package com.app.live.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.livesdk.R;
import com.torrovex.money.util.Commodity;

public class RechargeResultDialog extends Dialog implements View.OnClickListener{
    public Commodity commodity;
    public ImageView resultImage;
    public TextView resultValue;

    protected RechargeResultDialog(Context context) {
        super(context);
    }

    /**
     * initView sets the content view itself, so onCreate needs no separate setContentView.
     */
    public final void initView() {
        setContentView(R.layout.dialog_recharge_result);
        Window window = getWindow();
        if (window != null) {
            // Forces left-to-right layout in every locale.
            window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        resultImage = (ImageView) findViewById(R.id.result_image);
        resultValue = (TextView) findViewById(R.id.result_value);
        // commodity must be set before the dialog is created. When it is null the text reads "+0".
        // mGold must be a decimal integer string, as "120" giving "+120", or parseInt throws
        // NumberFormatException.
        resultValue.setText("+" + (this.commodity != null ? Integer.parseInt(this.commodity.mGold) : 0));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close || id == R.id.btn_ok) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
}
