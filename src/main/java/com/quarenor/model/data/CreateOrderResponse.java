package com.quarenor.model.data;

/**
 * The answer to creating a payment order: the new order's id.
 */
public class CreateOrderResponse extends SuccessResponse {

    private static final long serialVersionUID = 1L;

    private String orderid;

    public String getOrderid() {
        return orderid;
    }
}
