/*
 * Carries the outcome of a payment call: a response code, a message and an optional error id,
 * token and extra text.
 */
package app.live.gift2;

import android.text.TextUtils;

import com.torrovex.money.util.IabHelper;

public class PayResult {

    public int responseCode;
    public int errorId;
    public String message;
    public String token;
    public String extra;

    public PayResult(int response, String message) {
        this.responseCode = response;
        // A null or blank message is replaced by IabHelper's description of the response code. If
        // that too is empty, the literal text null is stored, so after construction message is
        // never null or empty.
        if (message == null || message.trim().length() == 0) {
            this.message = IabHelper.getResponseDesc(response);
        } else {
            this.message = message;
        }

        if (TextUtils.isEmpty(this.message)) {
            this.message = "null";
        }
    }

    public String getMessage() {
        return message;
    }

    public String getToken() { return token; }

    public int getResponseCode() {
        return responseCode;
    }

    public String getExtra() {
        return extra;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        // errorId is not set in this class, so it prints 0 unless a caller assigns it.
        return "IabResult{" +
                "mResponse=" + responseCode +
                ", mMessage='" + message + '\'' +
                ", errid=" + errorId +
                '}';
    }
}
