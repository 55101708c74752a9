/*
 * Plain holder for a billing result's response code, message, signature, extra data and error id;
 * toString shows the code, message and error id but leaves out sign and extra.
 */
package com.torrovex.money.util;

public class IabResult {
    public int mResponse;
    public String mMessage;
    public String sign;
    public String extra;
    public int errorId;

    public String getSign() {
        return sign;
    }

    public String getExtra() {
        return extra;
    }

    public String getMessage() {
        return mMessage;
    }

    public int getResponse() {
        return mResponse;
    }

    @Override
    public String toString() {
        return "IabResult{mResponse=" + this.mResponse + ", mMessage='" + this.mMessage + '\'' + ", errid=" + this.errorId + '}';
    }
}
