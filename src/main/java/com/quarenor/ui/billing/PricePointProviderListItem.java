/*
 * Shows one payment provider as a selectable row. The constructor inflates the layout into this
 * view and binds its title, icon and radio button. bind fills them from a provider's data and
 * keeps that data in a public field for callers. setSelected keeps the radio button and the
 * background in step.
 */
package com.quarenor.ui.billing;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.data.PaymentProviderData;

public class PricePointProviderListItem extends RelativeLayout {

    @Bind(R.id.radiobutton)
    RadioButton mRadioButton;

    @Bind(R.id.provider_icon)
    ImageView mProviderIcon;

    @Bind(R.id.provider_title)
    TextView mProviderTitle;

    public PaymentProviderData mPaymentProvider;

    public PricePointProviderListItem(Context context) {
        super(context);
        // Inflation must come before ButterKnife.bind, since binding looks up the children this
        // call adds.
        inflate(context, R.layout.price_point_provider_list_item, this);
        ButterKnife.bind(this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = context.getResources().getDimensionPixelSize(R.dimen.spacing_medium);
        setPadding(padding, padding, padding, padding);
    }


    /**
     * Title and icon both come from getProvider(), so the provider data must carry a provider.
     */
    public void bind(PaymentProviderData paymentProvider) {
        mPaymentProvider = paymentProvider;
        mProviderTitle.setText(paymentProvider.getProvider().getResourceId());
        mProviderIcon.setImageResource(paymentProvider.getProvider().getIconResId());
    }

    @Override
    public void setSelected(boolean isSelected) {
        mRadioButton.setChecked(isSelected);
        if(isSelected)
            setBackgroundResource(R.drawable.background_activity);
        else
            setBackgroundResource(R.drawable.background_list_item);
    }


}
