// Stand-in for ExoPlayer 2's SimpleCache (not served by the registry): names the cache folder;
// the stand-in CacheDataSourceFactory reads through without storing.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public final class SimpleCache {
    public final File cacheDir;

    public SimpleCache(File cacheDir) {
        this.cacheDir = cacheDir;
    }
}
