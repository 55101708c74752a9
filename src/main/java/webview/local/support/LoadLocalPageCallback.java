package webview.local.support;

import android.net.Uri;
import android.webkit.WebView;

import com.app.webview.CalvatraJSInterfaceUtil;

import java.io.File;

/**
 * Loads page of the prepared web folder into the web view, on the view's thread. Nothing is loaded
 * when the folder could not be made ready or the page is not in it.
 */
public class LoadLocalPageCallback implements CalvatraJSInterfaceUtil.IPrepareLocalWebCallback {
    public final String webFolder;
    public final String page;
    public final WebView webView;

    public LoadLocalPageCallback(String webFolder, String page, WebView webView) {
        this.webFolder = webFolder;
        this.page = page;
        this.webView = webView;
    }

    @Override
    public void onPrepared(File webRoot) {
        if (webRoot == null || webView == null) {
            return;
        }
        final File file = new File(webRoot, page);
        if (!file.isFile()) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(Uri.fromFile(file).toString());
            }
        });
    }
}
