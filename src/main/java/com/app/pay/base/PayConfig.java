/*
 * Holds the shared key string for a payment type; @Keep stops code shrinking from removing it.
 */
package com.app.pay.base;

import androidx.annotation.Keep;

@Keep
public interface PayConfig {
    String PAY_TYPE = "type";
}
