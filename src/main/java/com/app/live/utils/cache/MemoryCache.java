/*
 * Declares an empty interface; implementers take on no methods.
 */
package com.app.live.utils.cache;

public interface MemoryCache {
}
