package com.quarenor.model.data;

/**
 * The answer to verifying an in-app purchase: the order id and whether to check the add-ons
 * afterwards.
 */
public class VerifyOrderResponse extends SuccessResponse {

    private static final long serialVersionUID = 1L;

    private String orderid;
    private boolean checkAddon;

    public String getOrderid() {
        return orderid;
    }

    public boolean isCheckAddon() {
        return checkAddon;
    }
}
