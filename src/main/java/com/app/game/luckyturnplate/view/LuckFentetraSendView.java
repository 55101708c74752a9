/*
 * A compound ConstraintLayout that shows a bottom tip from an XML attribute, a caller-supplied
 * price, and a pluralized buy tip. In the buy tip, the "gift_image" placeholder is covered by the
 * loaded gift image, or by the bundled gift icon if loading fails. Every setter writes through the
 * binding field, which exists only after initViews has run.
 */
package com.app.game.luckyturnplate.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.livesdk.R;
import com.app.livesdk.databinding.LuckyFentetraSendViewBinding;

import app.config.DrawableImageSpan;
import app.config.ThrowableHolder;

public class LuckFentetraSendView extends ConstraintLayout {

    public LuckyFentetraSendViewBinding binding;

    public LuckFentetraSendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckFentetraSendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public final void initViews(Context context, AttributeSet attrs) {
        // The tip string is copied out before the typed array is recycled, so it stays usable
        // afterwards.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LuckFentetraSendView);
        String sendBottomTip = typedArray.getString(R.styleable.LuckFentetraSendView_sendBottomTip);
        typedArray.recycle();

        // Passing true attaches the inflated views as children of this layout.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.lucky_fentetra_send_view, this, true);
        binding.tvBottomTip.setText(sendBottomTip);
    }

    public void showBuyTip(int giftCount, String imgUrl) {
        // The count both picks the plural form and fills the format argument, so 3 selects the
        // form for 3 and writes the number in.
        String text = getResources().getQuantityString(R.plurals.lucky_fentetra_send_buy_tip, giftCount, giftCount);
        // The span covers exactly the placeholder's characters, so the token in the plural
        // resource must match this literal.
        int index = text.indexOf("gift_image");
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        // The text view is only set inside these callbacks, so it keeps its previous text until
        // the image loads or fails.
        CommonsSDK.preloadImage(imgUrl, true, true, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                DrawableImageSpan span = new DrawableImageSpan(getContext(), bitmap);
                builder.setSpan(span, index, index + "gift_image".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                binding.tvBuyTip.setText(builder);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, ThrowableHolder holder) {
                // If this drawable cannot be resolved, the buy tip is left unchanged.
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.gift_icon);
                if (drawable != null) {
                    DrawableImageSpan span = new DrawableImageSpan(drawable);
                    builder.setSpan(span, index, index + "gift_image".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    binding.tvBuyTip.setText(builder);
                }
            }
        });
    }

    public void setPriceGift(String priceText) {
        binding.tvPrice.setText(priceText);
    }
}
