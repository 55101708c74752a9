package app.common.image.config.resolution;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmaps in memory by key, the least recently used dropped once their bytes pass the capacity.
 */
public class ResolutionCache extends LruCache<String, Bitmap> {
    public ResolutionCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
