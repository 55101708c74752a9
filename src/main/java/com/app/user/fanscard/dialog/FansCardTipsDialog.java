/*
 * Shows a tips dialog for a single bag card item. onCreate inflates the layout, and initView
 * caches the views and wires the two buttons before initData passes the card to bindCardData.
 * bindCardData picks one of two looks from the card's count: a pay-card look when the count is
 * exactly 30, otherwise a fans-card look whose icon depends on the target's status. The OK and
 * close buttons both just dismiss the dialog.
 */
package com.app.user.fanscard.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.live.uicommon.R;
import com.app.view.ServerFrescoImage;

import app.dialog.ManagedDialog;
import app.effect.model.BagItem;
import app.galbetix.model.GalbeTixInfo;

public class FansCardTipsDialog extends ManagedDialog implements View.OnClickListener {
    public Context context;
    public BagItem card;
    public TextView okButton;
    public ImageView closeButton;
    public ServerFrescoImage fansIcon;

    public FrameLayout bgLayout;
    public TextView titleText;
    public TextView contentText;

    public ImageView shineImage;

    /**
     * Stores the card and context for later use in bindCardData; nothing is bound until onCreate
     * runs.
     */
    public FansCardTipsDialog(@NonNull Context context, BagItem card) {
        super(context, R.style.christmasResultDialog);
        this.card = card;
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_fans_card_tips);
        // initView must run before initData, because bindCardData writes into titleText,
        // contentText, bgLayout and shineImage, which are only set here.
        initView();
        initData();
    }

    /**
     * Looks up every view used later and makes the dialog cancelable by a touch outside it as well
     * as by the two buttons.
     */
    public final void initView() {
        okButton = findViewById(R.id.ok_tv);
        closeButton = findViewById(R.id.close_iv);

        fansIcon = findViewById(R.id.fans_icon);

        bgLayout = findViewById(R.id.fl_layout);
        titleText = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_content);
        shineImage = findViewById(R.id.iv_shine);

        okButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
    }

    public final void initData() {
        bindCardData(fansIcon, card);
    }

    /**
     * Returns without changing any view when the card is null, so the layout keeps its default
     * look.
     */
    public final void bindCardData(ServerFrescoImage contentView, BagItem cardBagItem) {
        if (cardBagItem == null) {
            return;
        }
        // Only a count of exactly 30 takes this branch; for example, count 29 or 31 falls through
        // to the fans-card look.
        if (cardBagItem.getCount() == 30) {
            String message = "setBackgroundRes: +" + cardBagItem.getLabel();
            // The card label is passed straight in as the image to display.
            contentView.displayImage(cardBagItem.getLabel(), 0);
            titleText.setText(R.string.pay_live_card);
            // The card owner fills the placeholder in the pay_card_use_dialog string.
            contentText.setText(context.getResources().getString(R.string.pay_card_use_dialog, cardBagItem.getOwner()));

            bgLayout.setBackgroundResource(R.drawable.bg_pay_card);
            // Only this branch shows the shine image; the other branch hides it so nothing stays
            // visible from an earlier state.
            shineImage.setVisibility(View.VISIBLE);
        } else {
            shineImage.setVisibility(View.GONE);
            titleText.setText(R.string.fans_card_name);
            contentText.setText(R.string.fans_card_bag_card_desc);
            bgLayout.setBackgroundResource(R.drawable.fans_card_dialog_tip_bg);

            GalbeTixInfo target = cardBagItem.getTarget();
            if (contentView != null && target != null) {
                // Status 100 and 500 share one icon and 200 has its own; any other status leaves
                // the icon as it was.
                switch (target.status) {
                    case 100:
                    case 500:
                        contentView.displayImageByTag("fans_card_dialog_desc_fans_100_500_icon.png");
                        break;
                    case 200:
                        contentView.displayImageByTag("fans_card_dialog_desc_fans_200_icon.png");
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok_tv) {
            dismiss();
        } else if (id == R.id.close_iv) {
            dismiss();
        }
    }
}
