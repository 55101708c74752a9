/*
 * Recharge ad row. It inflates layout_recharge_ad, keeps the ad container, and prefixes the
 * free-coins text with a 14dp coin icon. adStatus is exposed through getAdStatus.
 */
package com.torrovex.video.chat.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.livesdk.R;

import app.net.callback.DensityUtil;

public class ChargeUnityView extends RelativeLayout {

    public TextView freeCoinsText = null;

    /**
     * This class never assigns it, so getAdStatus returns 0 unless the public field is set from
     * outside.
     */
    public int adStatus;

    public FrameLayout adBack;

    public ChargeUnityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_recharge_ad, this);

        ImageView statusImage = (ImageView)findViewById(R.id.img_recharge_status);
        TextView hintText = (TextView)findViewById(R.id.txt_recharge_hint);
        adBack =  (FrameLayout)findViewById(R.id.ad_back);
        freeCoinsText = (TextView)findViewById(R.id.free_coins_text);
        addCoinIcon();
    }


    /**
     * Reads the text currently in the view, so each call adds two more leading characters and
     * another icon; it is meant to run once after inflation.
     */
    public void addCoinIcon(){
        CharSequence text = freeCoinsText.getText();

        // The leading space is replaced by the coin icon
        SpannableStringBuilder builder = new SpannableStringBuilder("  "+text);
        Drawable drawable = getResources().getDrawable(R.drawable.com_coin);
        // ImageSpan draws with the drawable's bounds, so without this the icon would have no size.
        drawable.setBounds(0, 0, DensityUtil.dp2px(14), DensityUtil.dp2px(14));

        // Only index 0 becomes the icon; the second space stays as a gap, so "Free" becomes an
        // icon, a space, then "Free".
        builder.setSpan(new ImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        freeCoinsText.setText(builder);
    }

    public ChargeUnityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    public int getAdStatus() {
        return adStatus;
    }

}
