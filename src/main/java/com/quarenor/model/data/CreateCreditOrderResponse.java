package com.quarenor.model.data;

/**
 * The answer to Payment.createCreditsOrder (credits): the new order's id.
 */
public class CreateCreditOrderResponse extends CreateOrderResponse {

    private static final long serialVersionUID = 1L;
}
