/*
 * Keeps a lowercased host-to-address map filled by background resolution on a two-thread scheduled
 * pool. scheduleUpdate queues a ResolveTask, which writes into hosts on success. refreshTask
 * re-resolves every known host with force every 30 seconds, starting 30 seconds after
 * construction. Readers get only what the last successful resolve stored and never wait on DNS.
 */
package app.net.dns;

import android.net.Uri;
import android.text.TextUtils;

import java.net.InetAddress;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DnsPrefetcher {
    public ConcurrentHashMap<String, InetAddress> hosts = new ConcurrentHashMap<>();
    public ScheduledExecutorService executor;
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            for (String host : hosts.keySet()) {
                DnsPrefetcher.this.scheduleUpdate(host, true);
            }
        }
    };
    public static DnsPrefetcher instance = null;

    public DnsPrefetcher() {
        executor = Executors.newScheduledThreadPool(2);
        try {
            // A rejected schedule is ignored, so the map is then updated only by explicit
            // scheduleUpdate calls.
            executor.scheduleAtFixedRate(refreshTask, 30, 30, TimeUnit.SECONDS);
        } catch (RejectedExecutionException e) {
        }
    }

    public static DnsPrefetcher getInstance() {
        if (instance == null) {
            synchronized (DnsPrefetcher.class) {
                if (instance == null) {
                    instance = new DnsPrefetcher();
                }
            }
        }

        return instance;
    }

    public InetAddress getAddress(String host) {
        return TextUtils.isEmpty(host) ? null : hosts.get(host.toLowerCase());
    }

    public long getIpLong(String host) {
        long ipLong = 0l;
        InetAddress address = getAddress(host);
        if (address != null) {
            byte[] ipAddress = address.getAddress();
            if (ipAddress.length == 4) {
                for (byte b : ipAddress) {
                    // Masking with 0xff stops a byte such as 200, stored as -56, from
                    // sign-extending.
                    ipLong = (ipLong << 8) + (b & 0xff);
                }
            }
        }

        return ipLong;
    }

    public String getHostAddress(String host) {
        InetAddress inetAddress = getAddress(host);
        return inetAddress != null ? inetAddress.getHostAddress() : null;
    }

    public void scheduleUpdateForUri(Uri uri, boolean force) {
        // A URI without a host passes null, which scheduleUpdate ignores.
        scheduleUpdate(uri.getHost(), force);
    }

    public void scheduleUpdate(String host, boolean force) {
        if (!TextUtils.isEmpty(host)) {
            String tag = host.toLowerCase();
            // Without force, a host that already has an address is skipped; forced updates, such
            // as the periodic refresh, always queue a lookup.
            if (force || !hosts.containsKey(tag)) {
                executor.execute(new ResolveTask(tag));
                String message = "scheduled: " + tag;
            } else {
                String message = "ignored: " + tag;
            }
        }
    }

    public class ResolveTask implements Runnable {
        public String host;

        public ResolveTask(String host) {
            this.host = host;
        }

        @Override
        public void run() {
            if (!TextUtils.isEmpty(host)) {
                InetAddress address = null;
                int retryCount = 0;
                // Up to three lookups are tried; if all of them fail, the map keeps any earlier
                // address for this host.
                while (retryCount < 3) {
                    try {
                        address = InetAddress.getByName(host);
                        break;
                    } catch (Exception ex) {
                        retryCount++;
                    }
                }

                if (address != null) {
                    hosts.put(host, address);
                    String message = "updated: " + host + " -> " + address.getHostAddress();
                } else {
                    String message = "failed: " + host;
                }
            }
        }
    }
}
