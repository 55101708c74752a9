package com.torrovex.video.chat.bean;

/**
 * The shop's answer to taking a coupon (Gson bean): status "200" on success, else the message to
 * show.
 */
public class CouponBean {
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
