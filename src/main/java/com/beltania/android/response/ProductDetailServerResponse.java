package com.beltania.android.response;

import com.beltania.android.products.DirectBillingProduct;
import com.beltania.android.products.MOBillingProduct;
import com.beltania.android.products.MTBillingProduct;

/**
 * Holds up to three product objects, one of each billing kind, alongside the shared response
 * fields; each has its own getter and setter and starts null.
 */
public class ProductDetailServerResponse extends ServerResponse {

    /**
     * The three slots are independent: setting one never clears the others, so any combination may
     * be non-null and callers must check which getter returns a value.
     */
    private MOBillingProduct mOBillingProduct;
    private MTBillingProduct mTBillingProduct;
    private DirectBillingProduct directBillingProduct;

    /**
     * Method getDirectBillingProduct.
     * @return DirectBillingProduct
     */
    public DirectBillingProduct getDirectBillingProduct() {
        return directBillingProduct;
    }

    /**
     * Method setmOBillingProduct.
     * @param mOBillingProduct MOBillingProduct
     */
    public void setmOBillingProduct(MOBillingProduct mOBillingProduct) {
        // Stores the reference as given; passing null empties this slot without touching the other
        // two.
        this.mOBillingProduct = mOBillingProduct;
    }

    /**
     * Method setmTBillingProduct.
     * @param mTBillingProduct MTBillingProduct
     */
    public void setmTBillingProduct(MTBillingProduct mTBillingProduct) {
        this.mTBillingProduct = mTBillingProduct;
    }

    /**
     * Method setDirectBillingProduct.
     * @param directBillingProduct DirectBillingProduct
     */
    public void setDirectBillingProduct(DirectBillingProduct directBillingProduct) {
        this.directBillingProduct = directBillingProduct;
    }

    /**
     * Method getmTBillingProduct.
     * @return MTBillingProduct
     */
    public MTBillingProduct getmTBillingProduct() {
        return mTBillingProduct;
    }

    /**
     * Method getmOBillingProduct.
     * @return MOBillingProduct
     */
    public MOBillingProduct getmOBillingProduct() {
        return mOBillingProduct;
    }

}
