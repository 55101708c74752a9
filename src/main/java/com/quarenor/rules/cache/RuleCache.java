package com.quarenor.rules.cache;

/**
 * The rule definitions of the host API, kept on the device.
 */
public interface RuleCache {
}
