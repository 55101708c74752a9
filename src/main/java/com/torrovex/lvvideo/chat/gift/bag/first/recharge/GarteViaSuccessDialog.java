/*
 * A centered, title-less dialog shows a gold amount and up to two gift items taken from a
 * Commodity, plus a send button that notifies a listener. createDialog builds it and calls show(),
 * and the first show runs onCreate, which sets the layout, gravity and animation and then binds
 * every view in initView. Because the views exist only after onCreate, setCommodity and
 * showCommodity must run after the dialog has been shown. Every click on the close or send view
 * goes through onClick, which forwards send clicks to the listener and then dismisses the dialog.
 */
package com.torrovex.lvvideo.chat.gift.bag.first.recharge;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.view.LowMemImageView;
import com.torrovex.money.util.Commodity;
import com.torrovex.money.util.CommodityGift;
import com.live.security.util.MemoryDialog;

import java.util.ArrayList;

public class GarteViaSuccessDialog extends MemoryDialog implements View.OnClickListener {

    public ImageView mClose;
    public Context mContext;
    public OnSendGiftClickListener sendGiftListener;

    public Commodity commodity;
    public TextView goldNum;
    public LowMemImageView giftIcon1;
    public TextView giftNum1;
    public View giftItem2;
    public LowMemImageView giftIcon2;
    public TextView giftNum2;
    public TextView sendButton;

    public GarteViaSuccessDialog(Context context) {
        super(context, R.style.anchorDialog);
        mContext = context;
    }

    public static GarteViaSuccessDialog createDialog(Context context) {
        GarteViaSuccessDialog dialog = new GarteViaSuccessDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        // Window features must be requested before the content view is set, which happens in
        // onCreate during the show() call just below.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        return dialog;
    }

    /**
     * A null gift list leaves only the gold text updated. One gift hides the second slot. Two or
     * more gifts fill both slots, and any gifts past the second are not shown. An empty list
     * leaves the gift views as they were.
     */
    public final void showCommodity(Commodity com) {
        goldNum.setText(com.mGold);
        ArrayList<CommodityGift> giftList = com.mGiftList;
        if (giftList == null) {
            return;
        }
        if (giftList.size() == 1) {
            giftIcon1.displayImage(giftList.get(0).img, 0);
            // The count is prefixed with "x", so an account of 3 shows as "x3".
            giftNum1.setText("x" + giftList.get(0).account);
            giftItem2.setVisibility(View.GONE);
        } else if (giftList.size() >= 2) {
            giftIcon1.displayImage(giftList.get(0).img, 0);
            giftNum1.setText("x" + giftList.get(0).account);
            giftItem2.setVisibility(View.VISIBLE);
            giftIcon2.displayImage(giftList.get(1).img, 0);
            giftNum2.setText("x" + giftList.get(1).account);
        }
    }

    /**
     * Keeps the commodity and renders it at once, so the views must already be bound by initView.
     */
    public void setCommodity(Commodity commodity) {
        this.commodity = commodity;
        showCommodity(commodity);
    }

    /**
     * Only the send button reaches the listener. A click on the close view does nothing here, and
     * onClick still dismisses the dialog.
     */
    public final void handleClick(View button) {
        if (button == sendButton) {
            if (sendGiftListener != null) {
                sendGiftListener.onSendGift();
            }
        }
    }

    public final int getLayoutId() {
        return R.layout.dialog_first_recharge_success;
    }

    public final void initView() {
        mClose = (ImageView) findViewById(R.id.dialog_anchor_close);
        mClose.setOnClickListener(this);

        goldNum = (TextView) findViewById(R.id.tv_gold_num);
        giftIcon1 = (LowMemImageView) findViewById(R.id.iv_gift_icon_1);
        giftNum1 = (TextView) findViewById(R.id.tv_gift_num_1);
        giftItem2 = findViewById(R.id.ll_gift_item_2);
        giftIcon2 = (LowMemImageView) findViewById(R.id.iv_gift_icon_2);
        giftNum2 = (TextView) findViewById(R.id.tv_gift_num_2);
        sendButton = (TextView) findViewById(R.id.tv_send_button);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
        // Runs after handleClick for every click, so pressing send also closes the dialog once the
        // listener returns.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView calls findViewById, or every lookup would return
        // null.
        setContentView(getLayoutId());
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setWindowAnimations(R.style.anchor_dialog_anim);
        dialogWindow.setAttributes(lp);
        initView();
    }

    public void setOnSendGiftClickListener(OnSendGiftClickListener listener) {
        this.sendGiftListener = listener;
    }

    /**
     * The callback invoked when the send button is pressed; it takes no arguments.
     */
    public interface OnSendGiftClickListener {
        void onSendGift();
    }
}
