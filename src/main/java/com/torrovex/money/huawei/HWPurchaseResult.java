/*
 * Gson target for the consume response body. status decides how ConsumeResultRunnable ends the
 * order, and msg, gdelay and a nested data object travel alongside it.
 */
package com.torrovex.money.huawei;

import androidx.annotation.Keep;

@Keep
public class HWPurchaseResult{

    /**
     * Stays 0 when the body has no status field, which sends ConsumeResultRunnable into its
     * failure branch.
     */
    private int status;

    private String msg;

    private PurchaseData2 data;

    private String gdelay ;



    public String getGdelay() {
        return gdelay;
    }

    public void setGdelay(String gdelay) {
        this.gdelay = gdelay;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return this.status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setData(PurchaseData2 data) {
    }

    public PurchaseData2 getData() {
        return this.data;
    }


    public class PurchaseData2 {

        public int grantGold() {
            throw null;
        }

    }

}
