/*
 * Integer tags, from -1 to 4, for the kinds of payment report steps, declared as annotation
 * constants.
 */
package com.torrovex.money.google;

import androidx.annotation.Keep;

@Keep
public  @interface ReportType {
    /** 结束步骤 */
    int ENDSTEP = -1;
    /** 中断结算 */
    int ABORTCONSUME = 0;
    /** 停止结算 */
    int STOPCONSUME = 1;

    /** 开启一笔支付 */
    int BEGINPAYMENT = 2;
    /** 开启一个计时 */
    int BEGINSTEP = 3;

    int REFRESHPAYMENTID = 4;
}
