/*
 * Mutable state for one Google payment attempt, typed as the PayMager parameter of GooglePayImpl,
 * which passes it through every create, consume, confirm and query call. Public flags pick the
 * repair and compensation modes and carry a failure count. Private fields hold order ids, product,
 * price, coins, user, currency and SKU details, each read or written through its own accessor.
 */
package com.torrovex.money.google;

import androidx.annotation.Keep;

import com.app.pay.requs.PayServerAPI_NEW;
import com.app.pay.requs.PayServerAPI_OLD;

@Keep
public class GoogleParameter {
    public boolean isCreateRepairMode;//是否创建事务修复模式
    public boolean isRepairConsumeMode;//是否修复结算模式
    public boolean isSilenceRepairConsumeMode;//是否开启静默补偿模式
    public boolean isCreateRepairConsumeMode;//是否开启建单补偿模式
    public int silenceRepairConsumeCount;//静默补偿消费过程失败次数

    public boolean isCreatePay;//是否需要开启一笔支付流水
    /**
     * This field is separate from the private money field: setMoney and getMoney touch only money,
     * never mMoney.
     */
    public String mMoney;//本次充值的价格

    private PayServerAPI_OLD.TransactionInfo retOld;
    private PayServerAPI_NEW.ConfirmOrderResult retNew;

    private String SDKTransID;

    public boolean isStopPayment;

    private String sku;
    private String plVCode;
    private String priceMicros;
    private String currencyCode;

    public String getTransactionID() {
        return transactionID;
    }

    private String transactionID;

    public String getServer_order_id() {
        return server_order_id;
    }
    /**
     * The server-side order id is the only order id here with both a getter and a setter.
     * transactionID and gpOrderId can only be read.
     */
    public void setServer_order_id(String server_order_id) {
        this.server_order_id = server_order_id;
    }
    private String server_order_id;


    public String getGpOrderId() {
        return gpOrderId;
    }

    private String gpOrderId;

    public String getPlVCode() {
        return plVCode;
    }

    /**
     * Coins are kept as a String, so callers must parse it for arithmetic. It is null until
     * setCoins is called.
     */
    public String getCoins() {
        return coins;
    }

    private String coins;

    private String currency;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }



    private String productID;

    private String serverStransID;


    public String getProductID() {
        return productID;
    }

    private String packageName;

    public String getPackageName() {
        return packageName;
    }

    private String money;

    private String currentUserId;

    public String getMoney() {
        return money;
    }


    public String getCurrentUserId() {
        return currentUserId;
    }


    /**
     * The field is typed Object, so callers must cast it back to the actual SKU detail type.
     */
    private Object inAppSkuDetail;

    public Object getInAppSkuDetail() {
        return inAppSkuDetail;
    }


    private String mPendingOrderID;

    public void setPendingOrderID(String pendingOrderID) {
        mPendingOrderID = pendingOrderID;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }



    public void setCoins(String coins) {
        this.coins = coins;
    }


    public void setProductID(String productID) {
        this.productID = productID;
    }


}
