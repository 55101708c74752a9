/*
 * Carousel row view that shows one purchasable price point, either a credit pack or an unlimited
 * package, with a radio button, name, price and an optional popular tag. A caller fills it through
 * one of the two bind overloads, which also keep the price point and the payment provider in
 * public fields for later reading. Selection is toggled through setSelected, which checks the
 * radio button and swaps the background colour. The widget fields are injected from the
 * list_item_carousel layout, so bind and setSelected must run only after injection.
 */
package com.quarenor.ui.billing;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calveren.core.system.translations.Sentence;
import com.quarenor.util.StringUtil;
import com.quarenor.R;
import com.quarenor.model.constant.PaymentProvider;
import com.quarenor.model.data.CreditPricePoint;
import com.quarenor.model.data.DiamondPricePoint;
import com.quarenor.util.PricePointUtil;

import java.util.HashMap;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.list_item_carousel)
public class PricePointCarouselItem extends RelativeLayout {
	@ViewById(R.id.list_item_carousel_pricepoint_radiobutton)
	RadioButton mRadioButton;
	@ViewById(R.id.list_item_carousel_pricepoint_name)
	TextView mName;
	@ViewById(R.id.list_item_carousel_pricepoint_price)
	TextView mPrice;
	@ViewById(R.id.list_item_carousel_pricepoint_popular)
	TextView mPopular;
	@ViewById(R.id.list_item_carousel_pricepoint)
	RelativeLayout mListContainerItem;
	
	/**
	 * Each bind overload sets only the price point field of its own type, so the other field keeps
	 * whatever it held before.
	 */
	public CreditPricePoint mCreditPricePoint;
	public PaymentProvider mPaymentProvider;
	public DiamondPricePoint mUnlimitedPricePoint;
	
	public PricePointCarouselItem(Context context) {
		super(context);
	}
	
	/**
	 * Use this bind function if the pricepoint represents credits
	 * @param creditPricePoint
	 * @param paymentProvider
	 * @param isPopular
	 */
	public void bind(CreditPricePoint creditPricePoint, PaymentProvider paymentProvider, boolean isPopular) {
		mCreditPricePoint = creditPricePoint;
		mPaymentProvider = paymentProvider;
		
		// Fills the amount placeholder of the translated sentence with the credit count.
		String creditText = Sentence.from(R.string.buy_credits_amount).put("amount", creditPricePoint.getCredits()).format();
		mName.setText(creditText);
		// The price is passed through StringUtil.round with 2 places, followed by a space and the
		// currency code.
		mPrice.setText(StringUtil.round(creditPricePoint.getPrice(), 2) + " " + creditPricePoint.getCurrencyCode());
		
		// The free credit note is appended in parentheses only when the count is positive, so zero
		// shows no bonus.
		if (creditPricePoint.getFreeCredits() > 0) {
			String freecreditText = Sentence.from(R.string.buy_credits_free_credit)
											.put("amount", String.valueOf(creditPricePoint.getFreeCredits()))
											.format();
			mPrice.append(" (" + freecreditText + ")");
		}
		
		// The popular tag is only ever made visible and never hidden here, so when the flag is
		// false the layout's own visibility applies.
		if (isPopular) {
			mPopular.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Use this bind function if the pricepoint represents unlimited
	 * @param unlimitedPricePoint
	 * @param paymentProvider
	 * @param isPopular
	 */
	public void bind(DiamondPricePoint unlimitedPricePoint, PaymentProvider paymentProvider, boolean isPopular) {
		
		mUnlimitedPricePoint = unlimitedPricePoint;
		mPaymentProvider = paymentProvider;
		
		mName.setText(unlimitedPricePoint.getPackageDescription());

		// Create a map of the replacement
		HashMap<String, Object> replacerMap = new HashMap<String, Object>();
		// This map is used only by the single-month branch below; the multi-month branch builds
		// its price string itself.
		replacerMap.put("price", PricePointUtil.generateUnlimitedPricePointPrice(unlimitedPricePoint.getPrice(),
																unlimitedPricePoint.getPackagePeriod()));
		replacerMap.put("currency", unlimitedPricePoint.getCurrencyCode());
		
		if (PricePointUtil.doesPackageSpanMultipleMonths(unlimitedPricePoint.getPackagePeriod())) {
			// Create a custom price string, this price string is formatted 
			// differently then usual
			String price = PricePointUtil.generateUnlimitedPricePointPrice(unlimitedPricePoint.getPrice(),
																unlimitedPricePoint.getPackagePeriod())
											+ " " + unlimitedPricePoint.getCurrencyCode();
			
			// The span runs from price.length() to the end of the text, so only the "/" and the
			// month word are drawn at half size and the price stays full size.
			String subPriceText = "/" + Sentence.get(R.string.unlimited_month);
			SpannableString spannableString = new SpannableString(price + subPriceText);
			spannableString.setSpan(new RelativeSizeSpan(0.5f), price.length(), price.length() + subPriceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mPrice.setText(spannableString, TextView.BufferType.SPANNABLE);
		} else {
			mPrice.setText(Sentence.from(R.string.unlimited_month_price)
									.put(replacerMap)
									.format());
		}
		
		if (isPopular) {
			mPopular.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void setSelected(boolean isSelected) {
		// super.setSelected is not called, so the view's own selected state does not change; only
		// the radio button and the background show the selection.
		mRadioButton.setChecked(isSelected);
		
		//Only change colors
		if (isSelected) {
			mListContainerItem.setBackgroundResource(R.color.selectorOrange);
		} else {
			mListContainerItem.setBackgroundResource(R.color.white);
		}
	}
}
