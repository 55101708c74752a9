package com.quarenor.cache.rulemap;

/**
 * Which rules hold for which person, kept on the device.
 */
public interface RulePersonMapCache {
    void evict();
}
