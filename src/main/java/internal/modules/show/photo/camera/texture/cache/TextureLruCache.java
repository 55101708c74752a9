package internal.modules.show.photo.camera.texture.cache;

import android.util.LruCache;

import com.app.show.pages.photo.camera.util.TextureManager;
import com.ralviria.recordlib.service.glrecoder.gles.GlUtil;

/**
 * TextureManager's cache: object hash code to the texture's size in bytes (its weight). An entry
 * that leaves (evicted or removed, not replaced) frees its GL texture, on the owner thread only,
 * and drops its id from the manager's map.
 */
public class TextureLruCache extends LruCache<Integer, Integer> {
    private final TextureManager manager;

    public TextureLruCache(TextureManager manager, int maxSize) {
        super(maxSize);
        this.manager = manager;
    }

    @Override
    protected int sizeOf(Integer key, Integer value) {
        return value;
    }

    @Override
    protected void entryRemoved(boolean evicted, Integer key, Integer oldValue, Integer newValue) {
        if (evicted || newValue == null) {
            int textureId = TextureManager.textureIds.get(key, -1);
            if (textureId != -1 && TextureManager.isManagerOnOwnerThread(manager)) {
                GlUtil.deleteTexture(textureId);
            }
            TextureManager.textureIds.delete(key);
        }
    }
}
