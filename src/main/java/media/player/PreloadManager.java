package media.player;

import android.content.Context;
import android.text.TextUtils;

import com.ralviria.recordlib.service.util.LogHelper;

import app.common.thread.AppExecutors;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads the beginning of a video through the local proxy server in the background.
 */
public class PreloadManager {

    public static class CancelFlag {
        public volatile boolean cancelled;
        // Number of running tasks sharing this flag; guarded by pendingTasks.
        public int users;
    }

    public Context appContext;
    public LocalProxyServer proxyServer;
    public ConcurrentHashMap<String, CancelFlag> pendingTasks = new ConcurrentHashMap<>();

    public static PreloadManager instance;

    public static PreloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PreloadManager.class) {
                if (instance == null) {
                    instance = new PreloadManager(context);
                }
            }
        }
        return instance;
    }

    public PreloadManager(Context context) {
        // Holds the application context rather than the caller's, so the singleton does not keep
        // an Activity alive.
        appContext = context.getApplicationContext();
        proxyServer = LocalProxyServer.getInstance();
        if (!proxyServer.isAlive()) {
            try {
                proxyServer.start();
            } catch (IOException e) {
                LogHelper.printStackTrace(e);
            }
        }
    }

    public String getProxyUrl(String rawUrl) {
        return proxyServer.getProxyUrl(rawUrl);
    }

    public void preload(String rawUrl) {

        if (TextUtils.isEmpty(rawUrl)) {
            return;
        }

        // If a preload of this URL is already pending and not cancelled, the new task reuses its flag, so a single
        // cancelPreload stops both readers. A new task is scheduled in either case.
        CancelFlag newFlag = new CancelFlag();
        CancelFlag flag;
        synchronized (pendingTasks) {
            CancelFlag existingFlag = pendingTasks.get(rawUrl);
            flag = existingFlag != null && !existingFlag.cancelled ? existingFlag : newFlag;
            pendingTasks.put(rawUrl, flag);
            flag.users++;
        }

        AppExecutors.runOnPool(new Runnable() {
            @Override
            public void run() {
                if(isAlreadyCached(rawUrl)) {
                    releaseFlag(rawUrl, flag);
                    return;
                }
                InputStream inputStream = null;
                try {
                    URL url = new URL(getProxyUrl(rawUrl));
                    inputStream = url.openStream();
                    byte[] buffer = new byte[4096];
                    int read = 0;
                    long totalRead = 0;
                    // Reads through the proxy and discards the data. The loop stops at end of
                    // stream (-1), on cancel, or once totalRead reaches 512000. That is 125 full
                    // 4096-byte reads, and the overshoot is always under 4096.
                    while ((read = inputStream.read(buffer)) >= 0) {
                        totalRead += read;
                        if(flag.cancelled || totalRead >= 500 * 1024) {
                            break;
                        }
                    }
                }catch (Exception e) {
                    LogHelper.printStackTrace(e);
                }finally {
                    // Runs on every exit, including exceptions. After the last task sharing the
                    // flag exits, cancelPreload finds no entry for this URL.
                    releaseFlag(rawUrl, flag);
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Has no effect when nothing is pending. A running task only notices the flag after its next
     * read returns.
     */
    public void cancelPreload(String rawUrl) {
        CancelFlag flag = pendingTasks.get(rawUrl);
        if(flag != null) {
            flag.cancelled = true;
        }
    }

    private void releaseFlag(String rawUrl, CancelFlag flag) {
        synchronized (pendingTasks) {
            if (--flag.users == 0) {
                pendingTasks.remove(rawUrl, flag);
            }
        }
    }

    public boolean isAlreadyCached(String rawUrl) {
        return proxyServer.isCached(rawUrl);
    }

}
