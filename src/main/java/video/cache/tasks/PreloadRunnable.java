package video.cache.tasks;

import android.util.Log;

import com.app.kewlplayer.VideoCacheMgr;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * VideoCacheMgr.preload's work (off the main thread): reads the head of the video through the
 * local cache url so the player starts from cached bytes; stops early once the task is cancelled,
 * and drops the task when done.
 */
public class PreloadRunnable implements Runnable {
    public static final int PRELOAD_BYTES = 512 * 1024;

    public final VideoCacheMgr mgr;
    public final String url;
    public final VideoCacheMgr.PreloadTask task;

    public PreloadRunnable(VideoCacheMgr mgr, String url, VideoCacheMgr.PreloadTask task) {
        this.mgr = mgr;
        this.url = url;
        this.task = task;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            if (task == null || task.cancelled) {
                return;
            }
            connection = (HttpURLConnection) new URL(mgr.toLocalUrl(url)).openConnection();
            String userAgent = VideoCacheMgr.getUserAgent(mgr);
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            connection.setRequestProperty("Range", "bytes=0-" + (PRELOAD_BYTES - 1));
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            int total = 0;
            int read;
            while (!task.cancelled && total < PRELOAD_BYTES && (read = in.read(buffer)) != -1) {
                total += read;
            }
            in.close();
        } catch (Exception e) {
            Log.e("VideoCacheMgr", "preload " + url, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            VideoCacheMgr.getPreloadTasks(mgr).remove(url);
        }
    }
}
