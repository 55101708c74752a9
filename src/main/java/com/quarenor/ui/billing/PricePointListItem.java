/*
 * Renders one selectable row of a price list. The constructor inflates the row, makes it full
 * width and pads it; bind then fills the name, price and popular label according to the price
 * point's concrete type, and setSelected mirrors selection into the radio button and background.
 * Promo prices are drawn with Makeup, striking through the old price and styling the discounted
 * one on a second line.
 */
package com.quarenor.ui.billing;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.constant.PaymentProvider;
import com.quarenor.model.data.CreditPricePoint;
import com.quarenor.model.data.DiamondPricePoint;
import com.quarenor.model.data.PackagePricePoint;
import com.quarenor.model.data.PricePoint;
import com.quarenor.system.translations.Sentence;
import com.quarenor.util.Makeup;
import com.quarenor.util.PricePointUtil;
import com.quarenor.util.UIUtil;

import java.util.HashMap;

public class PricePointListItem extends LinearLayout {

    @Bind(R.id.product_popular) TextView mPopular;
    @Bind(R.id.product_name) TextView mName;
    @Bind(R.id.product_price) TextView mPrice;

    @Bind(R.id.product_checkbox) RadioButton mRadioButton;

    public PricePointListItem(Context context) {
        super(context);
        View.inflate(context, R.layout.gui_pricepoint_list_item, this);
        ButterKnife.bind(this);

        // Spans the parent's width and grows with its text.
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        );

        int padding = context.getResources().getDimensionPixelSize(R.dimen.spacing_regular);
        setPadding(padding, padding, padding, padding);
    }

    /**
     * Overloads are chosen at compile time, so the runtime type is tested with instanceof and cast
     * to reach the matching bind; a price point of none of the three types leaves the row
     * unchanged.
     */
    public void bind(PricePoint pricePoint, PaymentProvider paymentProvider, boolean popular) {
        if (pricePoint instanceof CreditPricePoint) {
            bind((CreditPricePoint) pricePoint, paymentProvider, popular);
        }

        if (pricePoint instanceof DiamondPricePoint) {
            bind((DiamondPricePoint) pricePoint, paymentProvider, popular);
        }

        if (pricePoint instanceof PackagePricePoint) {
            bind((PackagePricePoint) pricePoint, paymentProvider, popular);
        }
    }

    public void bind(CreditPricePoint pricePoint, PaymentProvider paymentProvider, boolean popular) {
        String credits = Sentence.from(R.string.buy_credits_amount).put("amount", pricePoint.getCredits()).format();
        mName.setText(credits);
        String price = PricePointUtil.cap(pricePoint.getPrice()) + " " + pricePoint.getCurrencyCode();
        if (pricePoint.hasPromo()) {
            String discount = PricePointUtil.cap(pricePoint.getDiscountPrice()) + " " + pricePoint.getCurrencyCode();
            // With price and discount both 4.99 EUR style strings of 8 characters, the strike
            // covers indices 0 to 7 and the other spans start at 8 and run 9 characters, the
            // newline plus the discounted price, to the end.
            Makeup makeup = new Makeup(price + "\n" + discount);
            makeup.strikethrough(0, price.length());
            makeup.boldify(price.length(), discount.length() + 1);
            makeup.proportionate(price.length(), discount.length() + 1, 1.2f);
            makeup.colorize(price.length(), discount.length() + 1, getResources().getColor(R.color.yellow_dark));
            mPrice.setText(makeup.apply());
        } else {
            mPrice.setText(price);
        }

        if (pricePoint.getFreeCredits() > 0) {
            String freeCredits = Sentence.from(R.string.buy_credits_free_credit)
                    .put("amount", String.valueOf(pricePoint.getFreeCredits()))
                    .format();
            // Appended after whichever price text was set above, so with a promo it follows the
            // discounted line.
            mPrice.append(" (" + freeCredits + ")");
        }

        UIUtil.switchVisibility(mPopular, popular);
    }

    public void bind(DiamondPricePoint pricePoint, PaymentProvider paymentProvider, boolean popular) {
        // no part of the user interface is dedicated to the paymentProvider
        mName.setText(pricePoint.getPackageDescription());

        // A promo takes precedence; otherwise the branches test for a month or longer, then
        // exactly 7 days, then fall back to the generic price template.
        if (pricePoint.hasPromo()) {
            String price = pricePoint.getPrice() + " " + pricePoint.getCurrencyCode();
            String discount = pricePoint.getDiscountPrice() + " " + pricePoint.getCurrencyCode();
            Makeup makeup = new Makeup(price + "\n" + discount);
            makeup.strikethrough(0, price.length());
            makeup.boldify(price.length(), discount.length() + 1);
            makeup.colorize(price.length(), discount.length() + 1, getResources().getColor(R.color.yellow_dark));
            mPrice.setText(makeup.apply());

        } else if (pricePoint.getPackagePeriod() >= PricePointUtil.NUMBEROFDAYSINMONTH) {
            String period = Sentence.get(R.string.unlimited_month);
            // The shown amount is computed from the price and the package period; the slash and
            // period label after it are scaled by 0.5.
            String price = PricePointUtil.generateUnlimitedPricePointPrice(
                    pricePoint.getPrice(),
                    pricePoint.getPackagePeriod()) + " " + pricePoint.getCurrencyCode() ;
            Makeup makeup = new Makeup(price + "/" + period);
            makeup.proportionate(price.length(), period.length() + 1, 0.5f);
            mPrice.setText(makeup.apply());

        } else if (pricePoint.getPackagePeriod() == 7) {
            String period = Sentence.get(R.string.unlimited_week);
            String price = PricePointUtil.generateUnlimitedPricePointPrice(
                    pricePoint.getPrice(),
                    pricePoint.getPackagePeriod()) + " " + pricePoint.getCurrencyCode() ;
            Makeup makeup = new Makeup(price + "/" + period);
            makeup.proportionate(price.length(), period.length() + 1, 0.5f);
            mPrice.setText(makeup.apply());
        } else {
            // Periods below NUMBEROFDAYSINMONTH other than 7 land here, filling price and currency
            // into the unlimited_month_price template.
            String price = PricePointUtil.generateUnlimitedPricePointPrice(
                    pricePoint.getPrice(),
                    pricePoint.getPackagePeriod());

            HashMap<String, Object> items = new HashMap<>();
            items.put("price", price);
            items.put("currency", pricePoint.getCurrencyCode());

            String copy = Sentence.from(R.string.unlimited_month_price).put(items).format();
            mPrice.setText(copy);
        }
        // Only shows the label; when popular is false its visibility stays as the layout or an
        // earlier bind left it, unlike the other overloads that call switchVisibility.
        if (popular) {
            mPopular.setVisibility(VISIBLE);
        }
    }

    public void bind(PackagePricePoint pricePoint, PaymentProvider paymentProvider,
                     boolean isPopular) {
        // no part of the user interface is dedicated to the paymentProvider
        mName.setText(pricePoint.getPackageDescription());
        // Packages carry a preformatted price string, so no currency or promo styling is added.
        mPrice.setText(pricePoint.getPriceString());
        UIUtil.switchVisibility(mPopular, isPopular);
    }

    /**
     * The radio button is checked or cleared, and the background is white_smoke for the selected
     * row and white otherwise.
     */
    @Override
    public void setSelected(boolean isSelected) {
        mRadioButton.setChecked(isSelected);
        if(isSelected) {
            setBackgroundResource(R.color.white_smoke);
        } else {
            setBackgroundResource(R.color.white);
        }
    }
}
