/*
 * Response of a server order-creation call: a status, a message, order data and a long delay. Each
 * field is public and also has a getter and setter.
 */
package com.torrovex.money.huawei;

import androidx.annotation.Keep;

@Keep
public class HWCreateServerOrderResult {

    public int status;
    public HWOrderData data;
    public String msg;

    public int getStatus() {
        return status;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long delay;

    public HWOrderData getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setData(HWOrderData data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
