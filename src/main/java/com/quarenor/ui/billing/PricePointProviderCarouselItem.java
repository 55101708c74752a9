/*
 * Carousel row view for choosing a payment provider: bind stores the provider data and shows the
 * provider's name resource with its icon, and setSelected checks the radio button and switches the
 * background between orange and white.
 */
package com.quarenor.ui.billing;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarenor.R;
import com.quarenor.model.data.PaymentProviderData;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.list_item_provider_carousel)
public class PricePointProviderCarouselItem extends RelativeLayout {
	@ViewById(R.id.list_item_provider_carousel_radiobutton)
	RadioButton mRadioButton;
	@ViewById(R.id.list_item_provider_carousel_title)
	TextView mProviderTitle;
	@ViewById(R.id.list_item_provider_carousel_provider)
	RelativeLayout mListContainerItem;
	
	public PaymentProviderData mPaymentProvider;
	
	public PricePointProviderCarouselItem(Context context) {
		super(context);
	}
	
	public void bind(PaymentProviderData paymentProvider) {
		mPaymentProvider = paymentProvider;
		
		mProviderTitle.setText(paymentProvider.getProvider().getResourceId());
		// The icon goes in the left compound drawable slot; passing 0 for the other three leaves
		// them empty.
		mProviderTitle.setCompoundDrawablesWithIntrinsicBounds(paymentProvider.getProvider().getIconResId(), 0, 0, 0);
	}
	
	@Override
	public void setSelected(boolean isSelected) {
		// super.setSelected is not called, so selection shows only through the radio button and
		// the background colour.
		mRadioButton.setChecked(isSelected);
		
		// Only change colors
		if (isSelected) {
			mListContainerItem.setBackgroundResource(R.color.selectorOrange);
		} else {
			mListContainerItem.setBackgroundResource(R.color.white);
		}
	}
}
