/*
 * Receives a preloaded entry once storeResult completes it, after it leaves the cache.
 */
package com.app.homepage.preload;

public interface PreloadListener {
    public void onRequestComplete(PreloadInfo result);
}
