/*
 * Recharge item view showing a coin count, a bonus "+N", a price text, and a coin icon, all filled
 * from a Commodity. Pressing the view dims the icon without consuming the touch. First-charge
 * items get text that changes color while pressed. The displayed coin count is the total gold
 * minus the bonus.
 */
package com.torrovex.video.chat.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.livesdk.R;
import com.zentetec.basepaylibrary.pay.sku.Commodity;

/**
 * 这个是充值页面中货币和赠送货币的展示view
 */
public class ChargeContentView extends RelativeLayout {
    public ImageView coinsImage;
    public TextView presentText;
    public TextView moneyText;
    public TextView vainMoneyText;

    public ChargeContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChargeContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.view_recharge_content, this);

        initViews();
    }

    public final void initViews() {
        moneyText = (TextView) findViewById(R.id.recharge_money_text);
        presentText = (TextView) findViewById(R.id.first_vain_coins);
        vainMoneyText = (TextView) findViewById(R.id.recharge_vain_money_text);
        coinsImage = (ImageView) findViewById(R.id.recharge_coins_img);

        // Returning false lets the view's own click handling still receive the events; alpha drops
        // to 0.6 on down and returns to 1 on up or cancel.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        coinsImage.setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        coinsImage.setAlpha(1f);
                        break;
                }
                return false;
            }
        });
    }

    public final void applyTextColors() {
        // The pressed state is listed first because the empty state set matches every state and
        // would otherwise always win.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };

        int[] colors = new int[]{
                getResources().getColor(R.color.color_theme_99),
                getResources().getColor(R.color.color_theme_ff)
        };

        ColorStateList colorList = new ColorStateList(states, colors);

        presentText.setTextColor(colorList);
        vainMoneyText.setTextColor(colorList);
        moneyText.setTextColor(colorList);
    }

    public void setupView(Commodity commodity) {
        if (commodity == null) {
            return;
        }

        // Only the exact string "1" marks a first charge.
        if (!TextUtils.isEmpty(commodity.mFirstCharge) && "1".equals(commodity.mFirstCharge)) {
            applyTextColors();
        }

        int present = 0;
        // An empty, unparsable or zero bonus hides the bonus text.
        if (TextUtils.isEmpty(commodity.mPresent)) {
            presentText.setVisibility(View.GONE);
        } else {
            try {
                present = Integer.parseInt(commodity.mPresent);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (present == 0) {
                presentText.setVisibility(View.GONE);
            } else {
                // The raw string is shown, so a bonus of "50" reads "+50".
                presentText.setText("+" + commodity.mPresent);
            }
        }

        // An unparsable gold value falls back to 0.
        int gold = 0;
        try {
            gold = Integer.parseInt(commodity.mGold);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Gold counts the bonus too, so the base amount is shown. For example, gold 550 with a
        // bonus of 50 shows 500, while gold 30 with a bonus of 50 stays 30.
        if (gold > present) {
            gold = gold - present;
        }

        moneyText.setText(String.valueOf(gold));
        vainMoneyText.setText(commodity.mMoneyDesc);
    }
}
