package com.quarenor.ui.profile.listitem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.data.RecurringProduct;
import com.quarenor.system.event.Bus;

/**
 * A row of the account settings' auto-renewed products: the product's title; a tap posts CLICK
 * with the product (to offer stopping its renewal).
 */
public class RecurringProductView extends TextView {

    private RecurringProduct mProduct;

    public RecurringProductView(Context context) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bus.COMPONENT.post(new ComponentEvent(RecurringProductView.class, ComponentEvent.Action.CLICK, mProduct));
            }
        });
    }

    public void bind(RecurringProduct product) {
        mProduct = product;
        setText(product.getTitle());
    }
}
