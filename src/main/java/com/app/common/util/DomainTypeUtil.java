/*
 * Keeps a thread-safe map from domain to GA flag, where unknown domains read as false and a spare
 * domain inherits its old domain's flag.
 */
package com.app.common.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 域名相关的判断工具方法。
 */
public final class DomainTypeUtil {
    /**
     * 维护域名是否开启了GA。
     */
    public static Map<String, Boolean> domainGAEnabled = new ConcurrentHashMap<>();

    /**
     * 是否开启了GA。
     *
     * @param domain 域名
     */
    public static boolean isEnabledGA(String domain) {
        // A null domain throws NullPointerException, because ConcurrentHashMap rejects null keys.
        return domainGAEnabled.containsKey(domain) ? domainGAEnabled.get(domain) : false;
    }


    /**
     * 记录返回了可用的备用域名。
     *
     * @param oldDomain 老域名
     * @param newDomain 新域名
     */
    public static void recordSpareDomainEnable(String oldDomain, String newDomain) {
        // Example: a maps to true, so b gets true; with a unknown, b gets false, replacing any
        // earlier flag for b.
        if (domainGAEnabled.containsKey(oldDomain)) {
            domainGAEnabled.put(newDomain, domainGAEnabled.get(oldDomain));
        } else {
            domainGAEnabled.put(newDomain, false);
        }
    }
}
