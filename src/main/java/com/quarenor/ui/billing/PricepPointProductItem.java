/*
 * Draws one selectable price-point row. The constructor inflates its layout into this view and
 * binds the radio button and the two texts. bind shows the price point's title and body copy and
 * keeps it for getProductPricePoint. setSelected shows the selection through the radio button and
 * a background color.
 */
package com.quarenor.ui.billing;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.data.ProductPricePoint;

public class PricepPointProductItem extends LinearLayout {

    @Bind(R.id.list_product_pricepoint_checkbox)
    RadioButton listProductPricepointCheckbox;
    @Bind(R.id.list_product_pricepoint_title)
    TextView listProductPricepointTitle;
    @Bind(R.id.list_product_pricepoint_body)
    TextView listProductPricepointBody;

    private ProductPricePoint productPricePoint;

    public PricepPointProductItem(Context context) {
        super(context);
        inflate(context, R.layout.list_product_pricepoint, this);
        // This has to come after inflate, because binding looks up views that the layout has just
        // added to this view.
        ButterKnife.bind(this);

        setBackgroundResource(R.drawable.selector_list_item);
    }

    /**
     * pricePoint must not be null, since its getters are called at once.
     */
    public void bind(ProductPricePoint pricePoint) {
        this.productPricePoint = pricePoint;
        listProductPricepointTitle.setText(pricePoint.getTitleCopy());
        listProductPricepointBody.setText(pricePoint.getBodyCopy());
    }


    /**
     * Both branches replace the selector drawable set in the constructor with a plain color. So
     * after the first call, the row no longer uses that selector.
     */
    @Override
    public void setSelected(boolean selected) {
        listProductPricepointCheckbox.setChecked(selected);

        if (selected) {
            setBackgroundResource(R.color.bg_product_item_selected);
        }else{
            setBackgroundResource(R.color.bg_product_item_normal);
        }
    }


    public ProductPricePoint getProductPricePoint() {
        return productPricePoint;
    }
}
