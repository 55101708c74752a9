package sdk.web.h5.listener;

import android.text.TextUtils;
import android.webkit.WebView;

import com.app.game.fentetra.FenteTraH5Fragment;
import com.app.user.account.AccountManager;

import app.net22.SimpleWebViewClient;

/**
 * The turntable H5 page's listener in FenteTraH5Fragment: once a page has loaded, it hands the
 * signed-in uid to the page (calllUserId), or "0" when there is none.
 */
public class WebViewListener extends SimpleWebViewClient {
    private final FenteTraH5Fragment fragment;

    public WebViewListener(FenteTraH5Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        String userId = AccountManager.getInst().getUid();
        if (TextUtils.isEmpty(userId)) {
            userId = "0";
        }
        if (fragment.mWebView != null) {
            fragment.mWebView.loadUrl("javascript:calllUserId('" + userId + "')");
        }
    }
}
