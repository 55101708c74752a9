/*
 * Dialog that shows a recharge prize: a gift image and a total value taken from a
 * ChargePrizeMsgContent. create builds it without a title and stores the content; onCreate
 * inflates the layout and wires three views to dismiss. onShow fills the image and value when the
 * dialog appears, so the content only needs to be set before show.
 */
package com.cmcm.game.card.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.game.GameBaseDialog;
import com.cmcm.livesdk.R;
import com.cmcm.view.LowMemImageView;
import com.torrovex.cmvideo.chat.msgcontent.ChargePrizeMsgContent;

public class RechagePrizeDialog extends GameBaseDialog implements View.OnClickListener, DialogInterface.OnShowListener {

    public View rootLayout;
    public LowMemImageView prizeImage;
    public TextView valueText;
    public ChargePrizeMsgContent msgContent;

    public RechagePrizeDialog(Context context) {
        this(context, R.style.christmasRewardDialog);
    }

    public RechagePrizeDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The no-title feature is requested here because window features must be requested before
     * setContentView, which runs in onCreate.
     */
    public static RechagePrizeDialog create(Context context, ChargePrizeMsgContent msgContent) {
        RechagePrizeDialog dialog = new RechagePrizeDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setMsgContent(msgContent);
        return dialog;
    }

    public final void setMsgContent(ChargePrizeMsgContent msgContent) {
        this.msgContent = msgContent;
    }

    /**
     * Each of the three ids closes the dialog; clicks on any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.recharge_head_icon || id == R.id.recharge_btn_ok || id == R.id.btn_close) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_recharge_praize);

        rootLayout = findViewById(R.id.dialog_root);
        prizeImage = (LowMemImageView) findViewById(R.id.recharge_image);
        valueText = (TextView) findViewById(R.id.recharge_value);
        TextView btnOk = (TextView) findViewById(R.id.recharge_btn_ok);
        ImageView btnClose = (ImageView) findViewById(R.id.btn_close);
        btnOk.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        ((LowMemImageView) findViewById(R.id.recharge_head_icon)).setOnClickListener(this);

        // A touch outside the dialog also dismisses it.
        setCanceledOnTouchOutside(true);
        setOnShowListener(this);
    }

    /**
     * With no content the layout keeps its defaults. The value is concatenated into text before
     * being passed to setText.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        if (msgContent == null) {
            return;
        }
        if (prizeImage != null) {
            prizeImage.displayImage(msgContent.getGiftUrl(), R.drawable.gift);
        }
        if (valueText != null) {
            valueText.setText(msgContent.getTotalValue() + "");
        }
    }

}
