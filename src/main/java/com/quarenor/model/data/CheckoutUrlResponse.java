package com.quarenor.model.data;

/**
 * The answer to asking for a payment checkout page: its URL, the URLs that end it, and whether to open it in the browser.
 */
public class CheckoutUrlResponse extends SuccessResponse {

    private static final long serialVersionUID = 1L;

    private String checkoutUrl;
    private String[] finishUrl;
    private boolean openInBrowser;

    public String getCheckoutUrl() {
        return checkoutUrl;
    }

    public String[] getFinishUrl() {
        return finishUrl;
    }

    public boolean isOpenInBrowser() {
        return openInBrowser;
    }

    public boolean getSuccess() {
        return isSuccess();
    }
}
