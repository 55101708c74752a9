package d.p.a.a.b;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.net22.SimpleWebViewClient;

import com.torrovex.lvvideo.chat.bonus.BonusReceiveTaskDialog;

/**
 * The bonus dialog's web page listener: the progress bar goes once the page has loaded.
 */
public class ProgressHidingWebViewClient extends SimpleWebViewClient {
    public final BonusReceiveTaskDialog dialog;
    public final ProgressBar progressBar;

    public ProgressHidingWebViewClient(BonusReceiveTaskDialog dialog, ProgressBar progressBar) {
        this.dialog = dialog;
        this.progressBar = progressBar;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
