/*
 * A recharge result dialog shows the commodity's gold amount as a plus-prefixed number and closes
 * from either of its two buttons. onCreate calls initView, which inflates the layout and reads
 * commodity, so commodity must be set before the dialog is first shown.
 */
package com.cmcm.cmlive.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.livesdk.R;
import com.torrovex.money.util.Commodity;

public class RechargeResultDialog extends Dialog implements View.OnClickListener {
    public ImageView resultImage;
    public TextView resultValueText;

    public Commodity commodity;

    protected RechargeResultDialog(Context context) {
        super(context);
    }

    public final void initView() {
        setContentView(R.layout.dialog_recharge_result);
        final Window window = getWindow();
        if (window != null) {
            // Forcing left-to-right keeps the plus sign before the digits in right-to-left
            // locales.
            window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        resultImage = (ImageView) findViewById(R.id.result_image);
        resultValueText = (TextView) findViewById(R.id.result_value);
        // Parses mGold, so "300" shows "+300". A null commodity shows "+0", and a non-numeric
        // mGold makes parseInt throw NumberFormatException.
        int value = commodity != null ? Integer.parseInt(commodity.mGold) : 0;
        resultValueText.setText("+" + String.valueOf(value));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks from any other view are ignored.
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
