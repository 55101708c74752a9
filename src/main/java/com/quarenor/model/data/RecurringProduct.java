package com.quarenor.model.data;

import java.io.Serializable;

/**
 * A product the user pays for again each period (e.g. a boost or premium subscription), by its product id.
 */
public class RecurringProduct implements Serializable {

    private static final long serialVersionUID = 1L;

    private String productId;
    private String title;

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }
}
