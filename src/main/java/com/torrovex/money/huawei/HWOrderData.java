/*
 * Order data with a code and a payload kept in two independent forms, a raw string and an untyped
 * object. Setting one never updates the other.
 */
package com.torrovex.money.huawei;

import androidx.annotation.Keep;

@Keep
public class HWOrderData {
    /**
     * The field is typed Object, so readers must cast it. It stays null unless setPayloadObj or
     * direct assignment fills it.
     */
    public Object payloadObj;
    public String getCode() {
        return code;
    }

    public String code;
    public String payload;

    public Object getPayloadObj() {
        return payloadObj;
    }

    public void setPayloadObj(Object payloadObj) {
        this.payloadObj = payloadObj;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }


}
