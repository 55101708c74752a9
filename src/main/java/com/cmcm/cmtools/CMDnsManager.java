/*
 * Resolves host names to address arrays through InetAddress and keeps successful results in a
 * process-wide map keyed by host and port, each entry expiring after its own timeout. resolveHost
 * reads the map through getCache and does a live lookup on a miss or an expired entry. It then
 * writes the fresh result back with putCache. lookup and parse are shortcuts over resolveHost with
 * port 0 and a fixed 30-second timeout.
 */
package com.cmcm.cmtools;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class CMDnsManager {
    /**
     * Shared by every caller; every read and write synchronizes on the map itself. Keys have the
     * form host|port, e.g. "h|0" for a lookup call.
     */
    public static final Map<String,CMDnsCache> cacheMap = new HashMap<>();
    public static class CMDnsCache
    {
        public String host;
        public InetAddress[] addresses;
        public long cacheTime;
        public long timeout;
        /**
         * Uses the absolute difference, so a clock that moved backwards by more than the timeout
         * also counts as expired; with timeout 30000, an entry stored at t=1000 expires at
         * t=31000.
         */
        public boolean isExpired() {
            long current = System.currentTimeMillis();
            long diff = Math.abs(current - cacheTime);
            return diff >= timeout;
        }
    }

    public static CMDnsCache getCache(String host,int port,long timeout)
    {
        if (null == host || host.isEmpty())
        {
            return null;
        }
        String key = host + "|";
        key += port;
        synchronized (cacheMap)
        {
            CMDnsCache result = cacheMap.get(key);
            if (null == result)
            {
                return null;
            }
            // Expired entries stay in the map; they are only replaced by the next putCache for the
            // same key.
            if (result.isExpired())
            {
                return null;
            }
            return result;
        }
    }

    public static InetAddress[] resolveHost(String host,int port,long timeout)
    {
        InetAddress[] result = null;
        if (null == host || host.isEmpty())
        {
            return result;
        }
        CMDnsCache cache = null;
        // A timeout of zero or less skips the cache entirely, both for this read and for the write
        // below.
        if (timeout > 0)
        {
            cache = getCache(host,port,timeout);
        }
        if (null != cache)
        {
            return cache.addresses;
        }
        try
        {
            result = InetAddress.getAllByName(host);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // A failed lookup leaves result null, so errors and empty answers are never cached and the
        // next call resolves again.
        if (null != result && result.length > 0 && timeout > 0)
        {
            putCache(result,host,port,timeout);
        }
        return result;
    }

    public static InetAddress[] lookup(String host) {
        return resolveHost(host,0,30000);
    }

    public static String parse(String host) {
        String result = null;
        InetAddress[] addresses = lookup(host);
        if (null != addresses && addresses.length > 0)
        {
            result = addresses[0].getHostAddress();
        }
        return result;
    }

    public static boolean putCache(InetAddress[] addresses,String host,int port,long timeout)
    {
        if (null == addresses || addresses.length <= 0)
        {
            return false;
        }
        if (null == host || host.isEmpty())
        {
            return false;
        }
        String key = host + "|";
        key += port;
        CMDnsCache result = new CMDnsCache();
        result.host = host;
        result.addresses = addresses;
        result.timeout = timeout;
        result.cacheTime = System.currentTimeMillis();
        synchronized (cacheMap)
        {
            cacheMap.put(key, result);
        }
        return true;
    }
}
