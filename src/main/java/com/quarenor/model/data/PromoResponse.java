package com.quarenor.model.data;


/**
 * The answer to a promotion request: the promotion to show, if any.
 */
public class PromoResponse extends SuccessResponse {

    private static final long serialVersionUID = 1L;

    private Promo promo;

    public Promo getPromo() {
        return promo;
    }
}
