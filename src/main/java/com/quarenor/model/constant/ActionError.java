/*
 * Lists the kinds of failure an action can report, including cancelled credit and unlimited
 * payments.
 */
package com.quarenor.model.constant;

public enum ActionError {
    GENERAL,
    API_ERROR,
    CREDIT_PAYMENT_CANCEL,
    UNLIMITED_PAYMENT_CANCEL
}
