package com.quarenor.model.data;

/**
 * The answer to the diamond (premium) order call: the new order's id.
 */
public class DiamondCreateOrderResponse extends CreateOrderResponse {

    private static final long serialVersionUID = 1L;
}
