/*
 * Mutable record of one network request's outcome, filled in by whatever code runs the request.
 */
package com.app.network;

public class ResponseContext {
    /**
     * Note that "no error" is -1 and 0 is a generic error, so errorCode defaults to the OK value.
     */
    public static int CODE_ERROR_OK = -1;//正确
    public static int CODE_ERROR_SOCKET_TIMEOUT = 1;//连接超时
    public static int CODE_ERROR_CANCEL = 2;//主动取消
    public static int CODE_ERROR_ERROR = 0;

    public String baseUrl = "";
    public int statusCode = -1;
    public int resultCode;
    public Object resultObj;
    public int  responseCode;
    public String responseContent;
    public int errorCode = CODE_ERROR_OK;

    @Override
    public String toString() {
        // baseUrl is left out of this text.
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
