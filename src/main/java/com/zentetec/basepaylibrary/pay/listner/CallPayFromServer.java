/*
 * Declares four server-side payment steps: creating an order, confirming gold, querying unfinished
 * orders and consuming orders.
 */
package com.zentetec.basepaylibrary.pay.listner;

import androidx.annotation.Keep;

import com.zentetec.basepaylibrary.pay.base.PayParameters;

@Keep
public interface CallPayFromServer {

    /**
     * All four share one shape: a success flag, the payment parameters and a callback go in, and
     * an int comes out.
     */
    int createOrderFromServer(boolean isok, PayParameters payParameters, PayFromServerCallBack serverCallBack);

    int confirmGoldFromServer(boolean isok,PayParameters payParameters, PayFromServerCallBack serverCallBack);

    int queryUnFinishOrderFromServer(boolean isok, PayParameters payParameters, PayFromServerCallBack serverCallBack);

    int consumeOrdersFromServer(boolean isok,PayParameters payParameters, PayFromServerCallBack serverCallBack);
}
