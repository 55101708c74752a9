/*
 * Builds one carousel page. The constructor inflates the page layout into itself, binds its views
 * and fills the icon, header and body at once. The stored background color feeds the header tint
 * and the two color getters that PaymentCarousel reads.
 */
package com.quarenor.ui.billing;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.util.ColorUtil;

public class BillingPage extends RelativeLayout {

    @Bind(R.id.billingPageIcon) ImageView mIcon;
    @Bind(R.id.billingPageHeader) TextView mHeader;
    @Bind(R.id.billingPageBody) TextView mBody;

    private int mIconResource;
    private int mBackgroundColor;
    private String mBodyText;
    private String mHeaderText;

    public BillingPage(Context context, int backgroundColor, int icon, String header, String body) {
        super(context);
        View.inflate(context, R.layout.fragment_billing_page, this);
        ButterKnife.bind(this);
        mBackgroundColor = backgroundColor;
        mIconResource = icon;
        mHeaderText = header;
        mBodyText = body;
        mIcon.setImageResource(mIconResource);
        // Html.fromHtml parses the markup and toString drops its spans, so header and body show
        // plain text with entities decoded but no styling.
        mHeader.setText(Html.fromHtml(mHeaderText).toString());
        mBody.setText(Html.fromHtml(mBodyText).toString());
        mHeader.setTextColor(ColorUtil.darker(mBackgroundColor, 7f));
    }

    /**
     * Both getters and the header tint derive from the same background through ColorUtil.darker:
     * factor 1 here, 2.5 in getDarkCoin and 7 for the header text.
     */
    public int getLightCoin() {
        return ColorUtil.darker(mBackgroundColor, 1f);
    }

    public int getDarkCoin() {
        return ColorUtil.darker(mBackgroundColor, 2.5f);
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }
}
