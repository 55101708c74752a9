package app.live.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The hosts the host check has switched: each original host with the host that answered in its
 * place. A host on either side of a switch is flagged, and the network layer puts its requests in
 * the "business" domain group.
 */
public class FlagMap {

    private static final Map<String, String> sReplaced = new ConcurrentHashMap<>();

    public static void put(String origin, String host) {
        if (origin == null || host == null) {
            return;
        }
        sReplaced.put(origin, host);
    }

    public static boolean getFlag(String host) {
        return host != null && (sReplaced.containsKey(host) || sReplaced.containsValue(host));
    }
}
