/*
 * Mutable result holder for one network call: outcome code, payload, response and status codes,
 * body text, host and error code.
 */
package app.net;

public class ResponseContext {
    /**
     * resultCode starts at 0, which equals RESULT_OK until a caller sets it.
     */
    public static int RESULT_OK = 0;
    public static int RESULT_FAIL = 1;
    public static int RESULT_TIMEOUT = 2;
    public static int DEFAULT_ERROR_CODE = -1;
    public int resultCode;
    public Object resultObj;
    public int responseCode;
    /**
     * statusCode and errorCode both start at -1. toString leaves out host.
     */
    public int statusCode = -1;
    public String responseContent;
    public String host;
    public int errorCode = DEFAULT_ERROR_CODE;

    @Override
    public String toString() {
        return "ResponseContext{" +
                "resultCode=" + resultCode +
                ", resultObj=" + resultObj +
                ", responseCode=" + responseCode +
                ", statusCode=" + statusCode +
                ", responseContent='" + responseContent + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }
}
