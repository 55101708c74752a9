/*
 * A reward dialog changes its look with the state field: 0 gives the no-value variant, and any
 * other value gives the reward variant. onCreate sets the layout, and initView fills the coin
 * amount from CloudConfigDefine. initView also picks the texts, the gift image visibility and the
 * window height by state, and wires the OK button to the listener. state is read only in initView,
 * so it must be set before onCreate runs.
 */
package com.cmcm.cmlive.activity.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cmcm.livesdk.R;
import com.cmcm.util.CloudConfigDefine;
import com.live.security.util.MemoryDialog;

public class ReceiveGiftDialog extends MemoryDialog {

    public int state;
    public View giftImage;

    public TextView coinValueText;
    public TextView okButton;
    public TextView mContent;

    public static ClickBtnListener getListener(ReceiveGiftDialog receiveGiftDialog) {
        return receiveGiftDialog.mListener;
    }

    public interface ClickBtnListener {
        void onConfirm();
    }

    public ClickBtnListener mListener;

    protected ReceiveGiftDialog() {
        super(null);
    }

    public final void initView() {
        coinValueText = (TextView) findViewById(R.id.coin_value);
        // The amount gets a plus sign, so 50 becomes "+50"; it is shown in both states.
        coinValueText.setText("+" + String.valueOf(CloudConfigDefine.getInvitationGiftCard()));

        okButton = (TextView) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time through the static getter, so one set after
                // creation is still used. onConfirm runs before dismiss.
                if (ReceiveGiftDialog.getListener(ReceiveGiftDialog.this) != null) {
                    ReceiveGiftDialog.getListener(ReceiveGiftDialog.this).onConfirm();
                }
                dismiss();
            }
        });
        // Example: state 0 shows the got-it label, hides the gift image, shows the no-value
        // content and uses the no-coin height. State 1 shows the reward label, the image, the
        // reward content and the full height.
        okButton.setText(state == 0 ? getContext().getString(R.string.receive_btn_got_it) : getContext().getString(R.string.receive_btn_reward));

        giftImage = findViewById(R.id.gift_img);
        giftImage.setVisibility(state == 0 ? View.GONE : View.VISIBLE);

        mContent = (TextView) findViewById(R.id.content);
        mContent.setText(state == 0 ? getContext().getString(R.string.receive_content_no_value) : getContext().getString(R.string.receive_content));

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is fixed by a dimension resource; only the height varies with state.
        lp.width = getContext().getResources().getDimensionPixelSize(R.dimen.receive_dialog_width);
        lp.height = getContext().getResources().getDimensionPixelSize(state == 0 ? R.dimen.receive_dialog_no_coin_height : R.dimen.receive_dialog_height);
        window.setAttributes(lp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_receive);
        initView();
    }
}
