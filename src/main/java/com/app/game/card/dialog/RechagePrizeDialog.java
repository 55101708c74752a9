/*
 * Shows a charge-prize result dialog for one ChargePrizeMsgContent. create builds the dialog
 * without a title bar and stores the content. onCreate inflates the layout and wires the buttons.
 * onShow fills in the prize image and total value once the dialog becomes visible. Clicking the
 * head icon, the OK button or the close button dismisses it, and so does a touch outside.
 */
package com.app.game.card.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.live.gift.ResultDialog;

import com.app.livesdk.R;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.msgcontent.ChargePrizeMsgContent;

public class RechagePrizeDialog extends ResultDialog implements View.OnClickListener, DialogInterface.OnShowListener {

    public ChargePrizeMsgContent content;
    public LowMemImageView prizeImage;
    public TextView valueText;
    public View rootView;

    public RechagePrizeDialog(Context context) {
        this(context, R.style.christmasRewardDialog);
    }

    public RechagePrizeDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The no-title feature is requested here because Android accepts window features only before
     * the content view is set. That happens later, in onCreate.
     */
    public static RechagePrizeDialog create(Context context, ChargePrizeMsgContent content) {
        RechagePrizeDialog dialog = new RechagePrizeDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContent(content);
        return dialog;
    }

    public final void setContent(ChargePrizeMsgContent content) {
        this.content = content;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.recharge_head_icon || id == R.id.recharge_btn_ok || id == R.id.btn_close) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_recharge_praize);
        rootView = findViewById(R.id.dialog_root);
        prizeImage = (LowMemImageView) findViewById(R.id.recharge_image);
        valueText = (TextView) findViewById(R.id.recharge_value);
        TextView done = (TextView) findViewById(R.id.recharge_btn_ok);
        ImageView close = (ImageView) findViewById(R.id.btn_close);
        done.setOnClickListener(this);
        close.setOnClickListener(this);
        LowMemImageView head = (LowMemImageView) findViewById(R.id.recharge_head_icon);
        head.setOnClickListener(this);
        // The show listener is attached after the views are looked up, so onShow runs against the
        // image and text views found here.
        setCanceledOnTouchOutside(true);
        setOnShowListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Without content nothing is filled in, and the layout's own defaults stay visible.
        if (content == null) {
            return;
        }
        if (prizeImage != null) {
            prizeImage.displayImage(content.getGiftUrl(), R.drawable.gift);
        }
        if (valueText != null) {
            // Concatenating with an empty string converts the total value into the text that is
            // displayed.
            valueText.setText(content.getTotalValue() + "");
        }
    }
}
