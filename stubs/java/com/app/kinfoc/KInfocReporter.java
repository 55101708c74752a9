package com.app.kinfoc;

import android.content.Context;

import com.app.kinfoc.base.InfocServerControllerBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*
 * Stand-in for the infoc reporting library's reporter (the library isn't had). A record sent now
 * is posted, on the server controller's task runner, to the address the controller names; a
 * cached record is appended to "<files>/kinfoc_cache/<table>", and a flush posts each cache file
 * and deletes it once the server took it.
 */
public class KInfocReporter {
    public final Context context;
    public final KInfoControl control;
    public boolean reportEnabled = true;
    public int batchCount;

    public KInfocReporter(Context context, KInfoControl control) {
        this.context = context;
        this.control = control;
    }

    public void setReportEnabled(boolean enabled) {
        reportEnabled = enabled;
    }

    public void setBatchCount(int count) {
        batchCount = count;
    }

    public void sendData(final byte[] data, String tableName, boolean forceSend,
            final KHttpResultListener listener) {
        final InfocServerControllerBase controller = InfocServerControllerBase.getInstance();
        if (!reportEnabled || controller == null) {
            if (listener != null) {
                listener.onResult(false);
            }
            return;
        }
        controller.postTask(new Runnable() {
            @Override
            public void run() {
                boolean success = post(controller.getReportUrl(), data);
                if (listener != null) {
                    listener.onResult(success);
                }
            }
        });
    }

    public void saveCache(String commonParams, int productId, String filesPath, byte[] data, String tableName,
            boolean forceSend, int retry) {
        File dir = cacheDir(filesPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        synchronized (KInfocReporter.class) {
            try (OutputStream out = new FileOutputStream(new File(dir, tableName), true)) {
                out.write(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void flush() {
        final InfocServerControllerBase controller = InfocServerControllerBase.getInstance();
        if (!reportEnabled || controller == null) {
            return;
        }
        final String filesPath = context.getFilesDir().getAbsolutePath();
        controller.postTask(new Runnable() {
            @Override
            public void run() {
                sendCache(controller.getReportUrl(), filesPath);
            }
        });
    }

    public static File cacheDir(String filesPath) {
        return new File(filesPath, "kinfoc_cache");
    }

    /**
     * Posts each cache file; a file the server took is deleted, the others stay for the next try.
     */
    public static void sendCache(String url, String filesPath) {
        File[] files = cacheDir(filesPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            byte[] data;
            synchronized (KInfocReporter.class) {
                data = read(file);
                if (data == null || !post(url, data)) {
                    continue;
                }
                file.delete();
            }
        }
    }

    public static byte[] read(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean post(String url, byte[] data) {
        if (url == null || url.length() == 0) {
            return false;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(data);
            }
            int code = conn.getResponseCode();
            return code >= 200 && code < 300;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
