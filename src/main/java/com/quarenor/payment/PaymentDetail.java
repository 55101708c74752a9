package com.quarenor.payment;

import java.io.Serializable;

/**
 * A payment kept on the device until the host's API has confirmed it.
 */
public class PaymentDetail implements Serializable {
    private String orderid;

    public String getOrderid() {
        return orderid;
    }
}
