/*
 * Recharge-screen ad view that inflates its layout and, right after inflation, puts a 14dp coin
 * icon in front of the free-coins label. getAdStatus returns the public mStatus field, which
 * starts at 0.
 */
package com.torrovex.lvvideo.chat.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;

/**
 * 充值界面unity广告展示组件
 */
public class ChargeUnityView extends RelativeLayout {
    public ImageView statusImage = null;
    public TextView hintText = null;
    public FrameLayout adBack;
    public int mStatus;
    public TextView freeCoinsText = null;

    public ChargeUnityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChargeUnityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_recharge_ad, this);
        statusImage = (ImageView) findViewById(R.id.img_recharge_status);
        hintText = (TextView) findViewById(R.id.txt_recharge_hint);
        adBack = (FrameLayout) findViewById(R.id.ad_back);
        freeCoinsText = (TextView) findViewById(R.id.free_coins_text);

        addCoinIcon();
    }

    public void addCoinIcon() {
        CharSequence text = freeCoinsText.getText();
        // Two spaces are added in front and the ImageSpan replaces only the first, so the icon is
        // followed by one space before the original text.
        String prefixStr = "  ";
        text = prefixStr + text;
        SpannableStringBuilder ss = new SpannableStringBuilder(text);
        Drawable drawable = getResources().getDrawable(R.drawable.com_coin);
        // ImageSpan draws the drawable at its bounds, and a drawable from getDrawable has empty
        // bounds until they are set here.
        drawable.setBounds(0, 0, DimenUtils.dp2px(14), DimenUtils.dp2px(14));
        ImageSpan imgSpan = new ImageSpan(drawable);
        ss.setSpan(imgSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        freeCoinsText.setText(ss);
    }

    public int getAdStatus() {
        return mStatus;
    }
}
