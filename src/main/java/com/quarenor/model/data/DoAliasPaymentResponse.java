package com.quarenor.model.data;

/**
 * The answer to a payment with a stored payment alias: the order id, whether to check the
 * add-ons afterwards and whether to show the paywall.
 */
public class DoAliasPaymentResponse extends SuccessResponse {

    private static final long serialVersionUID = 1L;

    private String orderId;
    private boolean checkAddon;
    private boolean triggerPaywall;

    public String getOrderId() {
        return orderId;
    }

    public boolean isCheckAddon() {
        return checkAddon;
    }

    public boolean isTriggerPaywall() {
        return triggerPaywall;
    }
}
