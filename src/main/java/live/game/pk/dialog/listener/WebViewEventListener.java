package live.game.pk.dialog.listener;

import android.webkit.WebView;

import com.app.game.rendabex.ui.PKWebViewDialog;

import app.net22.SimpleWebViewClient;

/**
 * Once the PK page has loaded, the web view gets its transparent, bottom-rounded background.
 */
public class WebViewEventListener extends SimpleWebViewClient {
    public final PKWebViewDialog dialog;

    public WebViewEventListener(PKWebViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        PKWebViewDialog.updateWebViewBackground(dialog);
    }
}
