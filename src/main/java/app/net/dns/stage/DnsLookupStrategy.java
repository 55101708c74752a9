/*
 * Resolves a host name through a chain of lookup stages, each subclass supplying one source and
 * the IP type it is tagged with. resolve asks the current stage, records its addresses, drops
 * those IPStatusCache marks blocked for the host, and falls through to next when none remain. The
 * chain must be wired with setNext before resolve is called.
 */
package app.net.dns.stage;

import com.app.network.dns.IPStatusCache;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public abstract class DnsLookupStrategy {
    public DnsLookupStrategy next = null;
    /**
     * Shared by all stages: GoogleHttpDnsLookup skips these hosts and SystemDnsLookup always
     * queries them.
     */
    public static final List<String> trustedHosts = new ArrayList<String>();

    static {
        trustedHosts.add("dns.google.com");
    }

    public final List<InetAddress> resolve(String hostName, List<InetAddress> nullList) {
        List<InetAddress> addressList = null;
        if (isEnabled()) {
            addressList = lookup(hostName);
        }

        // Runs before blocked addresses are removed, so nullList also receives blocked ones; it
        // must be non-null whenever a lookup returns addresses.
        collectAddresses(hostName, addressList, getIpType(), nullList);
        // 过滤掉在IP黑名单中的地址
        if (addressList != null) {
            int size = addressList.size();
            // Copying lets remove work even when lookup returns a fixed-size list, such as the
            // Arrays.asList result of LocalCacheLookup.
            addressList = new ArrayList<InetAddress>(addressList);
            for (int idx = size - 1; idx >= 0; idx--) {
                InetAddress address = addressList.get(idx);
                String ip = address.getHostAddress();
                // 判断这个ip是否在黑名单当中,如果在就从域名的地址列表中删除
                if ((IPStatusCache.getInstance().isIpBlocked(hostName, ip) == true)) {
                    addressList.remove(address);
                }
            }
        }

        // 如果所有地址都在黑名单当中，返回null，以便下次继续解析
        if (addressList != null && addressList.size() == 0)
            addressList = null;

        // 如果没有解析出来地址,尝试用这些链路解析
        if (null == addressList) {
            // Example: two addresses, both blocked, leave an empty list, so null goes on and next
            // is asked; the last stage in the chain returns null.
            if (null != next) {
                addressList = next.resolve(hostName, nullList);
            }
        }

        return addressList;
    }

    public void collectAddresses(final String host,
                                 final List<InetAddress> addresses,
                                 final IPStatusCache.IP_TYPE ipType,
                                 List<InetAddress> fillAddress) {
        if (addresses == null) return;
        for (InetAddress inetAddress : addresses) {
            String message = "AbstractDnsHandler. From " + ipType.toString() + ", lookup ip address : " + inetAddress.getHostAddress();
            IPStatusCache.getInstance().setIpType(host, inetAddress.getHostAddress(), ipType);
            fillAddress.add(inetAddress);
        }
    }

    public abstract IPStatusCache.IP_TYPE getIpType();

    public abstract List<InetAddress> lookup(final String hostName);

    public void setNext(DnsLookupStrategy next) {
        this.next = next;
    }

    public boolean isEnabled() {
        return true;
    }
}
