package com.quarenor.net;

import android.content.Context;

/**
 * The screen holding a web page, as the page's script drives it (through {@code JavaScriptApi}):
 * toolbar look, back behaviour, history, store purchases and their record.
 */
public interface WebViewContainer {

    Context getContext();

    void setTitle(String title);

    void setBackAsUp(boolean upBehaviour);

    void setToolbarColor(int color);

    void setToolbarIconColor(int color);

    void setInfoButton(boolean show);

    void clearHistory();

    void setCantOpenAppUrlCallback(String callback);

    void purchaseGooglePlay(String productid, String orderId, String callback);

    void subscribeGooglePlay(String productid, String orderId, String callback);

    void savePurchase(String orderId, int productId, String orderType, int status);
}
