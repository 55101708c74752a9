package media.player;

import android.net.Uri;

import fi.iki.elonen.NanoHTTPD;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A singleton held by InstanceHolder.
 */
public class LocalProxyServer extends NanoHTTPD {


    /**
     * 单例初始化类
     */
    public static class InstanceHolder {
        public final static LocalProxyServer Instance = new LocalProxyServer();

        public static LocalProxyServer getInstance() {
            return Instance;
        }
    }

    /**
     * 获取当前类对象实例
     *
     * @return object
     */
    public static LocalProxyServer getInstance() {
        return InstanceHolder.getInstance();
    }

    public String getProxyUrl(String url) {
        if (!this.isAlive()) {
            return url;
        }
        // The whole original URL is escaped into one path segment, so its '/', ':' and '?' do not
        // split the proxy path.
        return "http://127.0.0.1:" + this.getListeningPort() + "/" + Uri.encode(url, "UTF-8");
    }

    public LocalProxyServer() {

        // Port 0 lets the system assign a free local port.
        super(0);
        new ConcurrentHashMap<>();
    }
}
