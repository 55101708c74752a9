package com.lanvitor.rtc.internal.network;

/** The server answered with a status other than 200, 206 or 304. */
public class LVRespErrCodeException extends LVHttpException {
    private final int errCode;

    public LVRespErrCodeException(int errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }

    @Override
    public String getMessage() {
        return "http status " + errCode + (super.getMessage() == null ? "" : ": " + super.getMessage());
    }
}
