/*
 * Remembers per host which HTTP protocol was used, in one shared thread-safe map, and assumes
 * HTTP/2 for hosts not seen yet.
 */
package app.http.net;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Protocol;

public final class ProtocolCache {
    public static ProtocolCache instance;
    public final Map<String, Protocol> protocols;

    public ProtocolCache() {
        protocols = new ConcurrentHashMap<>();
    }

    /**
     * Double-checked locking creates the single instance on first use.
     */
    public static ProtocolCache getInstance() {
        if (instance == null) {
            synchronized (ProtocolCache.class) {
                if (instance == null) {
                    instance = new ProtocolCache();
                }
            }
        }
        return instance;
    }

    public Protocol getProtocol(String host) {
        if (protocols.containsKey(host)) {
            return protocols.get(host);
        }
        return Protocol.HTTP_2;
    }

    public void putProtocol(String host, Protocol protocol) {
        // A null host is skipped, as ConcurrentHashMap rejects null keys.
        if (host != null) {
            protocols.put(host, protocol);
            String message = "alex cache protocol : " + protocol + ",   host : " + host;
        }
    }
}
