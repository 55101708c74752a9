package com.quarenor.payment;

import java.io.Serializable;

/**
 * A payment kept on the device until the host's API has confirmed it.
 */
public class PaymentDetail implements Serializable {
    private String orderid;
    private int productid;
    private String ordertype;
    private int status;

    public PaymentDetail(String orderid, int productid, String ordertype, int status) {
        this.orderid = orderid;
        this.productid = productid;
        this.ordertype = ordertype;
        this.status = status;
    }

    public String getOrderid() {
        return orderid;
    }
}
