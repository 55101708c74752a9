/*
 * Plain holder for a status code, a billing success flag, a return URL, an msisdn and a header,
 * added to the shared response fields.
 */
package com.beltania.android.response;

public class DirectBillResultPollingResponse extends ServerResponse {
    /**
     * The primitive fields start as 0 and false, so a response whose setters were never called
     * reads as status 0 and not successful.
     */
    private int statusCode;
    private String returnUrl;
    private boolean billingSuccess;
    private String msisdn;
    private String header;

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getMsisdn() {
        return msisdn;
    }

    /**
     * Final, so subclasses cannot change how the success flag is read.
     */
    public final boolean isBillingSuccess() {
        return billingSuccess;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public final void setBillingSuccess(boolean billingSuccess) {
        this.billingSuccess = billingSuccess;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public int getStatusCode() {
        return statusCode;
    }


}
