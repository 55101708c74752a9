package web.update.task;

import android.text.TextUtils;

import com.app.debug.ZipHelper;
import com.app.webview.WebVersionMgr;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the remote web index: keeps the entries this app can run (named in the bundled index,
 * with a JS-interface version it has) that are newer than the installed ones, downloads each
 * entry's zip ("url") into the download folder, unpacks it into web_update/&lt;name&gt; and records
 * the entry in the installed index. Then runs the given runnable.
 */
public class FetchIndexTask implements Runnable {
    public final WebVersionMgr mgr;
    public final ArrayList<JSONObject> list;
    public final Runnable runnable;

    public FetchIndexTask(WebVersionMgr mgr, ArrayList<JSONObject> list, Runnable runnable) {
        this.mgr = mgr;
        this.list = list;
        this.runnable = runnable;
    }

    public static JSONArray parse(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                return new JSONArray(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONArray();
    }

    @Override
    public void run() {
        File updateDir = WebVersionMgr.getWebUpdateDirOf(mgr);
        WebVersionMgr.filterUpdatesOf(mgr, list, parse(WebVersionMgr.readAssetIndexOf(mgr)), true);
        WebVersionMgr.filterUpdatesOf(mgr, list, parse(WebVersionMgr.readIndexFileOf(mgr, updateDir)), false);
        for (JSONObject entry : list) {
            String name = WebVersionMgr.getStringFieldOf(mgr, entry, "name");
            String url = WebVersionMgr.getStringFieldOf(mgr, entry, "url");
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            File zip = new File(WebVersionMgr.getDownloadDirOf(mgr), name + ".zip");
            if (download(url, zip) && unzip(zip, new File(updateDir, name))) {
                WebVersionMgr.saveIndexEntryOf(mgr, entry, updateDir);
            }
            zip.delete();
        }
        if (runnable != null) {
            runnable.run();
        }
    }

    public static boolean download(String url, File target) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static boolean unzip(File zip, File dir) {
        try {
            dir.mkdirs();
            ZipHelper.unzipStream(new FileInputStream(zip), dir);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
