package web.update.task;

import com.app.common.runtime.ApplicationDelegate;
import com.app.debug.ZipHelper;
import com.app.webview.WebVersionMgr;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Makes the web folder web_update/&lt;productKey&gt; ready and hands it to the callback. An
 * installed copy (named in the installed index, folder present) is used as it is unless force is
 * set; otherwise the app's bundled copy (assets web/&lt;productKey&gt;.zip, named in
 * web/index.json) is unpacked and recorded. While an update run is going on, the request waits for
 * it to end.
 */
public class DownloadTask implements Runnable {
    public final WebVersionMgr mgr;
    public final WebVersionMgr.IUnzipCallback callback;
    public final String productKey;
    public final boolean force;

    public DownloadTask(WebVersionMgr mgr, WebVersionMgr.IUnzipCallback callback, String productKey, boolean force) {
        this.mgr = mgr;
        this.callback = callback;
        this.productKey = productKey;
        this.force = force;
    }

    @Override
    public void run() {
        synchronized (WebVersionMgr.getPendingCallbacksOf(mgr)) {
            if (WebVersionMgr.isUpdatingOf(mgr)) {
                ArrayList<Runnable> waiting = WebVersionMgr.getPendingCallbacksOf(mgr).get(productKey);
                if (waiting == null) {
                    waiting = new ArrayList<Runnable>();
                    WebVersionMgr.getPendingCallbacksOf(mgr).put(productKey, waiting);
                }
                waiting.add(this);
                return;
            }
        }
        WebVersionMgr.incrementActiveCount(mgr);
        try {
            File updateDir = WebVersionMgr.getWebUpdateDirOf(mgr);
            File dir = new File(updateDir, productKey);
            JSONObject installed = WebVersionMgr.findByNameOf(mgr, productKey, WebVersionMgr.readIndexFileOf(mgr, updateDir));
            if (force || installed == null || !dir.isDirectory()) {
                JSONObject bundled = WebVersionMgr.findByNameOf(mgr, productKey, WebVersionMgr.readAssetIndexOf(mgr));
                if (bundled == null || !unzipAsset(dir)) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                    return;
                }
                WebVersionMgr.saveIndexEntryOf(mgr, bundled, updateDir);
            }
            if (callback != null) {
                callback.onSuccess(dir);
            }
        } finally {
            WebVersionMgr.decrementActiveCount(mgr);
        }
    }

    public final boolean unzipAsset(File dir) {
        try {
            dir.mkdirs();
            ZipHelper.unzipStream(ApplicationDelegate.getApplication().getAssets().open("web/" + productKey + ".zip"), dir);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
