/*
 * Declares integer codes for report steps as annotation constants, which are implicitly public,
 * static and final.
 */
package com.app.pay.base;

import androidx.annotation.Keep;

@Keep
public @interface ReportType {

    int STOPCONSUME = 1;

    int ABORTCONSUME = 0;

    int BEGINPAYMENT = 2;

    int REFRESHPAYMENTID = 4;

    int BEGINSTEP = 3;

    int ENDSTEP = -1;

}
