/*
 * Parses a server payload string into a PayTransaction at construction, so callers can read its
 * server order id.
 */
package com.torrovex.money.huawei;

import androidx.annotation.Keep;

import app.recharge2.PayTransaction;

@Keep
public class HWPayload extends PayTransaction {

    public HWPayload(String payLoad) {
        super();
        refresh(payLoad);
    }

}
