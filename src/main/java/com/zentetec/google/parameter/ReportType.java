/*
 * Annotation type with no elements, holding int codes for consume and report steps.
 */
package com.zentetec.google.parameter;

import androidx.annotation.Keep;

@Keep
public @interface ReportType {
    int ABORTCONSUME = 0;
    int STOPCONSUME = 1;

    int ENDSTEP = -1;//步骤结束

    int BEGINPAYMENT = 2; //开始支付
    int BEGINSTEP = 3;//每一步开始

    int REFRESHPAYMENTID=4;//刷新订单
}
