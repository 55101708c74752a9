/*
 * Result handed to purchase-update listeners: a numeric code, a message and a data object, which
 * GoogleBillingManager fills with the purchase list.
 */
package app.pay.response;

public class BillingResponse {
    public int code;
    public String message;
    public Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setStatus(int status) {

    }
}
