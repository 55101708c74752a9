/*
 * Fills a charge item from a Commodity: first-charge text colours, an optional bonus amount, the
 * gold figure and a description.
 */
package com.torrovex.cmvideo.chat.view;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.livesdk.R;
import com.torrovex.money.util.Commodity;

public class ChargeContentView extends RelativeLayout{
    public TextView goldView,presentView,descView;
    public final void applyFirstChargeColors() {
        // text 选择器
        int[][] states = new int[][]{new int[]{android.R.attr.state_pressed}, // pressed
                new int[]{}// default
        };
        // The pressed state is listed before the empty default state, because the first matching
        // state set wins.
        int[] colors = new int[]{getResources().getColor(R.color.color_theme_99),
                getResources().getColor(R.color.color_theme_ff)};
        ColorStateList textColor = new ColorStateList(states, colors);
        presentView.setTextColor(textColor);
        descView.setTextColor(textColor);
        goldView.setTextColor(textColor);
    }

    public void setupView(Commodity commodity) {
        if(commodity == null){
            return;
        }
        // Only the exact string "1" switches to the first-charge colours.
        if (!TextUtils.isEmpty(commodity.mFirstCharge) && "1".equals(commodity.mFirstCharge)) {
            applyFirstChargeColors();
        }

        int present = 0;
        int gold = 0;
        if (TextUtils.isEmpty(commodity.mPresent)) {
            presentView.setVisibility(GONE);
        } else {
            try {
                present = Integer.parseInt(commodity.mPresent);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // A non-numeric present string leaves present at 0, so the bonus is hidden just as if
            // it were empty.
            if (present == 0) {
                presentView.setVisibility(GONE);
            } else {
                presentView.setText("+" + commodity.mPresent);
            }
        }

        try {
            // A null or non-numeric mGold throws NumberFormatException and leaves gold at 0.
            gold = Integer.parseInt(commodity.mGold);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Shows gold less the bonus when gold is larger: gold 110 with present 10 shows 100 beside
        // "+10". Gold 5 with present 10 shows 5 unchanged.
        if (gold > present) {
            goldView.setText(String.valueOf(gold - present));
        }else {
            goldView.setText(String.valueOf(gold));
        }

        descView.setText(commodity.mMoneyDesc);
    }

    protected ChargeContentView() {
        super(null);
    }
}
