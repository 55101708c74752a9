/*
 * Holds the purchase details the pay server reads: the SDK transaction id for the reporter, and
 * coins and money for the create step. It also holds the flags that choose between creating a new
 * order and closing the consume after a gold query.
 */
package com.torrovex.money.huawei;

import androidx.annotation.Keep;

@Keep
public class HuaweiParameter{

    private boolean isUnConsumesOrder;

    private String SDKTransID;

    public String getSDKTransID() {
        return SDKTransID;
    }

    private String purchaseResult;

    public String getPurchaseResult() {
        return purchaseResult;
    }

    private Object inAppSkuDetail;

    private String coins;

    public String getCoins() {
        return coins;
    }

    private String money;

    public String getMoney() {
        return money;
    }

    public boolean getIsUnConsumesOrder() {
        return isUnConsumesOrder;
    }

    private String priceMicros;

    private String currencyCode;

    private String serverOrderID;

    private String serverStransID;

    /**
     * Read directly by the runnables. It is copied into the report as repair-consume mode, and in
     * the success runnable it maps to state 1.
     */
    public boolean mIsRepairConsumeMode;

    public  String getServerOrderID(){return serverOrderID;};

    private HWCreateServerOrderResult HWCreateServerOrderResult;


}
