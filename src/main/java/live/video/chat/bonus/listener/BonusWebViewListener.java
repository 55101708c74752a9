package live.video.chat.bonus.listener;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import app.net22.SimpleWebViewClient;

import com.torrovex.lvvideo.chat.bonus.BonusSettingDialog;

/**
 * The coin-drop description page's listener: the dialog's progress bar shows while a page loads
 * and goes when it has loaded or failed.
 */
public class BonusWebViewListener extends SimpleWebViewClient {
    public final BonusSettingDialog dialog;

    public BonusWebViewListener(BonusSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (dialog.progressBar != null) {
            dialog.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (dialog.progressBar != null) {
            dialog.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (dialog.progressBar != null) {
            dialog.progressBar.setVisibility(View.GONE);
        }
    }
}
