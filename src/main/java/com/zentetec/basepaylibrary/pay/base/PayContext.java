/*
 * Holds mutable payment flags and codes shared between the controller, configuration and payment
 * manager.
 */
package com.zentetec.basepaylibrary.pay.base;

import androidx.annotation.Keep;

@Keep
public class PayContext {

    public boolean isStartPay;

    public volatile boolean isInitPayMgr;

    public boolean isInitPayWork;

    public boolean isClickSubscribe;

    public int rCode;

    public int errorCode;

    public boolean checkingIncomplete;
}
