package com.cm.network.dns.resolve;

import android.util.Log;

import com.cm.network.dns.IPStatusCache;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Chain of handlers. Each asks its own source and passes the lookup on to mTarget when it gets
 * nothing usable.
 */
public abstract class AbstractDnsHandler {

    /**
     * GoogleHttpDnsHandler skips these hosts and SystemDnsHandler always resolves them, so the
     * HTTP DNS host is never looked up through itself.
     */
    public static final List<String> trustedDomains;

    static {
        trustedDomains = new ArrayList<>();
        trustedDomains.add("dns.google.com");
    }

    public AbstractDnsHandler mTarget;

    public void setTarget(AbstractDnsHandler mTarget) {
        this.mTarget = mTarget;
    }

    public boolean isEnabled() {
        return true;
    }

    public final List<InetAddress> lookup(String hostname, List<InetAddress> existsAddresses) {
        List<InetAddress> addresses = null;
        if (isEnabled()) {
            addresses = queryAddresses(hostname);
        }
        // Runs before the blocked filter, so status and existsAddresses record every returned
        // address, blocked ones included. existsAddresses must be non-null whenever a list comes
        // back.
        recordLookup(hostname, addresses, getType(), existsAddresses);
        if (addresses != null) {
            int size = addresses.size();
            // Copy first: handlers may return fixed-size Arrays.asList lists, where remove throws.
            List<InetAddress> addressList = new ArrayList<>(addresses);
            // Walk backwards so a removal never shifts entries not yet checked.
            for (int i = size - 1; i >= 0; i--) {
                InetAddress inetAddress = addressList.get(i);
                if (IPStatusCache.getInstance().isBlocked(hostname, inetAddress.getHostAddress())) {
                    addressList.remove(inetAddress);
                }
            }
            addresses = addressList;
        }
        // An all-blocked result counts as no result, so the next handler still gets a chance.
        if (addresses != null && addresses.size() == 0) {
            addresses = null;
        }
        if (addresses == null && mTarget != null) {
            addresses = mTarget.lookup(hostname, existsAddresses);
        }

        return addresses;
    }

    public void recordLookup(String hostname, List<InetAddress> addresses, IPStatusCache.IP_TYPE ipType, List<InetAddress> originAddrs) {
        if (addresses == null) {
            return;
        }
        for (InetAddress inetAddress : addresses) {
            Log.d("mike", "AbstractDnsHandler. From " + ipType.toString() + ", lookup ip address : " + inetAddress.getHostAddress());
            IPStatusCache.getInstance().setStatus(hostname, inetAddress.getHostAddress(), ipType);
            originAddrs.add(inetAddress);
        }
    }

    public abstract List<InetAddress> queryAddresses(String hostname);
    public abstract IPStatusCache.IP_TYPE getType();

}
