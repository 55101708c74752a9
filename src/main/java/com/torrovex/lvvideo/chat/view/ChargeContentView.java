/*
 * Recharge item view that inflates its own layout and then fills it from a Commodity in setupView.
 * The bonus (mPresent) is shown as "+N", or hidden when it is empty, unparseable or zero. The coin
 * count shown is mGold less that bonus, when mGold is larger. First-charge items, marked by
 * mFirstCharge equal to "1", switch all three texts to a pressed/normal colour list. Touches on
 * the whole view go to a ChargeTouchListener bound to it.
 */
package com.torrovex.lvvideo.chat.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.livesdk.R;
import com.torrovex.money.util.Commodity;

import app.live.chat.view.support.ChargeTouchListener;

public class ChargeContentView extends RelativeLayout {
    public TextView rechargeMoneyText;
    public TextView firstVainCoinsText;
    public TextView vainMoneyText;
    public ImageView coinsImage;

    public ChargeContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChargeContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public final void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_recharge_content, this);
        initView();
    }

    public final void initView() {
        rechargeMoneyText = (TextView) findViewById(R.id.recharge_money_text);
        firstVainCoinsText = (TextView) findViewById(R.id.first_vain_coins);
        vainMoneyText = (TextView) findViewById(R.id.recharge_vain_money_text);
        coinsImage = (ImageView) findViewById(R.id.recharge_coins_img);
        setOnTouchListener(new ChargeTouchListener(this));
    }

    public void setupView(Commodity commodity) {
        if (commodity == null) {
            return;
        }
        if (!TextUtils.isEmpty(commodity.mFirstCharge) && "1".equals(commodity.mFirstCharge)) { // 首冲
            applyTextColorStates();
        }

        int garteViaPresent = 0;

        if (TextUtils.isEmpty(commodity.mPresent)) {
            firstVainCoinsText.setVisibility(View.GONE);
        } else {
            // An unparseable bonus leaves garteViaPresent at 0, which hides the bonus text just
            // below.
            try {
                garteViaPresent = Integer.parseInt(commodity.mPresent);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (garteViaPresent == 0) {
                firstVainCoinsText.setVisibility(View.GONE);
            } else {
                // The raw string is shown rather than the parsed number; for example, "050" parses
                // to 50 and displays as "+050".
                firstVainCoinsText.setText("+" + commodity.mPresent);
            }
        }

        int coinNum = 0;
        try {
            // Integer.parseInt also throws NumberFormatException for null, so a missing or
            // malformed mGold shows 0.
            coinNum = Integer.parseInt(commodity.mGold);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The bonus is subtracted only when the total exceeds it. For example, gold 1100 with
        // present 100 shows 1000, while gold 100 with present 100 stays 100.
        if (coinNum > garteViaPresent) {
            coinNum = coinNum - garteViaPresent;
        }
        rechargeMoneyText.setText(String.valueOf(coinNum));
        vainMoneyText.setText(commodity.mMoneyDesc);
    }

    public final void applyTextColorStates() {
        // 先构建控制颜色状态的数据。
        int[] statep = new int[]{android.R.attr.state_pressed};
        int[] statef = new int[]{};
        int[][] states = new int[][]{statep, statef};
        // 为每个状态定义一个颜色值。
        int[] colors = new int[]{getResources().getColor(R.color.color_theme_99),
                getResources().getColor(R.color.color_theme_ff)};
        // 创建ColorStateList实例。
        android.content.res.ColorStateList csl = new android.content.res.ColorStateList(states,
                colors);
        // 为组件设置前景色。
        firstVainCoinsText.setTextColor(csl);
        vainMoneyText.setTextColor(csl);
        rechargeMoneyText.setTextColor(csl);
    }
}
