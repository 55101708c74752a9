package com.quarenor.model.data;

/**
 * The answer to importing contacts with an import tool; the service may ask for a captcha (its data given).
 */
public class ImportToolResponse extends SuccessResponse {

    private static final long serialVersionUID = 1L;

    private boolean captcha;
    private String captchadata;

    public boolean isCaptcha() {
        return captcha;
    }

    public String getCaptchadata() {
        return captchadata;
    }
}
