/*
 * Payment outcome for a payment status listener: code, message, detail and data.
 * ServerPayCallback.errorCallBack fills all four and reuses one instance across reports.
 */
package app.pay.response;

public class PaymentResponse {
    public int code;
    public String message;
    public Object data;
    public String detail;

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

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }
}
