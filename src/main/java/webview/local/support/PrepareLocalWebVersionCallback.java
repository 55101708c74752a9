package webview.local.support;

import com.app.webview.CalvatraJSInterfaceUtil;
import com.app.webview.WebVersionMgr;

import java.io.File;

/**
 * Passes the ready web folder of webFolder on to the caller of prepareLocalWeb; null when it could
 * not be made ready.
 */
public class PrepareLocalWebVersionCallback implements WebVersionMgr.IUnzipCallback {
    public final CalvatraJSInterfaceUtil.IPrepareLocalWebCallback callback;
    public final String webFolder;

    public PrepareLocalWebVersionCallback(CalvatraJSInterfaceUtil.IPrepareLocalWebCallback callback, String webFolder) {
        this.callback = callback;
        this.webFolder = webFolder;
    }

    @Override
    public void onSuccess(File dir) {
        if (callback != null) {
            callback.onPrepared(dir);
        }
    }

    @Override
    public void onFailure() {
        if (callback != null) {
            callback.onPrepared(null);
        }
    }
}
