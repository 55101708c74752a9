/*
 * Groups integer request and report codes shared by the payment library.
 */
package com.zentetec.basepaylibrary.pay.code;

import androidx.annotation.Keep;

@Keep
public interface PayCode {
    int REQ_CODE_NOT_LOGIN = 1003;
    int REQ_CODE_GO_PAY=1004;
    int REPROT_CODE=666666666;
}
