package live.game.pk.dialog.listener;

import com.app.game.rendabex.ui.PKWebViewDialog;
import com.app.live.activity.fragment.WebViewFragmentEventCallback;
import com.app.livesdk.JsInterfaceBase;

/**
 * The PK page's JS calls: closing the page closes the dialog and tells its event callback; a
 * refresh reloads the given page.
 */
public class WebViewJsCallback extends JsInterfaceBase.JsCallback {
    public final PKWebViewDialog dialog;

    public WebViewJsCallback(PKWebViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClose() {
        dialog.hide();
        WebViewFragmentEventCallback callback = PKWebViewDialog.getEventCallback(dialog);
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public void onClosePage(String url) {
        onClose();
    }

    @Override
    public void onRefresh(String url) {
        PKWebViewDialog.getWebView(dialog).loadUrl(url);
    }
}
