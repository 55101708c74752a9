/*
 * Reward dialog whose look depends on state. A value of 0 shows the no-value text with no gift
 * image and the shorter height; any other value shows the gift, the reward text and the taller
 * height. The coin line shows the invite reward amount from cloud config. Tapping OK notifies
 * ClickBtnListener if one is set, then dismisses.
 */
package com.app.live.activity.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.util.CloudConfigDefine;
import com.live.security.util.MemoryDialog;

public class ReceiveGiftDialog extends MemoryDialog {
    public ClickBtnListener mListener;
    public TextView coinValueView;
    public View giftImage;
    public TextView mContent;
    public TextView okButton;
    public int state;

    public interface ClickBtnListener {
        void onRewardClicked();
    }

    public static ClickBtnListener getClickListener(ReceiveGiftDialog receiveGiftDialog) {
        return receiveGiftDialog.mListener;
    }

    protected ReceiveGiftDialog() {
        super(null);
    }

    public final void initView() {
        coinValueView = (TextView) findViewById(R.id.coin_value);
        // Prefixed with a plus, so a reward value of 50 shows as "+50".
        coinValueView.setText("+" + String.valueOf(CloudConfigDefine.getInviteRewardValue()));
        okButton = (TextView) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getClickListener(ReceiveGiftDialog.this) != null) {
                    getClickListener(ReceiveGiftDialog.this).onRewardClicked();
                }
                ReceiveGiftDialog.this.dismiss();
            }
        });
        // state is read only here in initView, which runs from onCreate, so it must be set before
        // the dialog is first shown; later changes do not update the views.
        okButton.setText(getContext().getString(this.state == 0 ? R.string.receive_btn_got_it : R.string.receive_btn_reward));
        giftImage = findViewById(R.id.gift_img);
        // The gift image is hidden when state is 0.
        giftImage.setVisibility(this.state == 0 ? View.GONE : View.VISIBLE);

        mContent = (TextView) findViewById(R.id.content);
        mContent.setText(getContext().getString(this.state == 0 ? R.string.receive_content_no_value : R.string.receive_content));

        Window window = getWindow();
        WindowManager.LayoutParams wmlp = window.getAttributes();
        wmlp.width = getContext().getResources().getDimensionPixelSize(R.dimen.receive_dialog_width);
        // Height follows the same split: receive_dialog_no_coin_height for 0 and
        // receive_dialog_height otherwise.
        if (this.state == 0) {
            wmlp.height = getContext().getResources().getDimensionPixelSize(R.dimen.receive_dialog_no_coin_height);
        } else {
            wmlp.height = getContext().getResources().getDimensionPixelSize(R.dimen.receive_dialog_height);
        }
        window.setAttributes(wmlp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_receive);
        initView();
    }
}
