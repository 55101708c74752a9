/*
 * Caches GL texture ids by object hash code for one owner thread. A SparseIntArray maps each key
 * to its texture id, while an LruCache maps the same key to a size and evicts by total size. When
 * an entry leaves the LruCache, its texture is deleted and its mapping dropped. Both structures
 * are static, so each construction replaces them. Calls from other threads get -1 or have no
 * effect.
 */
package sticker.texture.cache;

import android.util.LruCache;
import android.util.SparseIntArray;

import com.ralviria.recordlib.service.glrecoder.gles.GlUtil;

/**
 * <texture 缓存，只在所属线程上读写>
 */
public class TextureCache {

    /**
     * Zero until switchThread runs; Java thread ids are positive, so no thread owns the cache
     * before that.
     */
    public long threadId;
    public static SparseIntArray sparseArray;
    public static LruCache<Integer, Integer> textureLruCache;
    public static String stickersId = "";

    public TextureCache() {
        // 缓存上限 70MB
        init(73400320);
    }

    public void init(int size) {
        //资源
        sparseArray = new SparseIntArray();
        //缓存 Size
        textureLruCache = new LruCache<Integer, Integer>(size) {
            @Override
            public int sizeOf(Integer key, Integer value) {
                // Entries weigh their stored size: two of 30,000,000 fit under 73,400,320, and a
                // third evicts the least recently used.
                return value;
            }

            @Override
            public void entryRemoved(boolean evicted, Integer key, Integer oldValue, Integer newValue) {
                // Runs on eviction or explicit removal but not when put replaces a key with a new
                // value, so a replaced entry keeps its mapping.
                if (evicted || (!evicted && newValue == null)) {
                    int textureId = getSparseArray().get(key, -1);
                    // Off the owner thread the texture is not deleted, but its mapping is still
                    // dropped.
                    if (textureId != -1 && isOwnerAlive(TextureCache.this)) {
                        GlUtil.deleteTexture(textureId);
                    }
                    getSparseArray().delete(key);
                }
            }
        };
    }

    public static SparseIntArray getSparseArray() {
        return sparseArray;
    }

    public static boolean isOwnerAlive(TextureCache cache) {
        return cache.isOnOwnerThread();
    }

    public static class Holder {
        public static final TextureCache INSTANCE = new TextureCache();

        public static TextureCache get() {
            return INSTANCE;
        }
    }

    public static TextureCache getInstance() {
        return Holder.get();
    }

    public final boolean isOnOwnerThread() {
        return this.threadId == Thread.currentThread().getId();
    }

    public final void clearSparseArray() {
        int size = sparseArray.size();
        int[] key = new int[size];
        try {
            for (int i = 0; i < size; i++) {
                key[i] = sparseArray.keyAt(i);
            }
            for (int k : key) {
                sparseArray.delete(k);
            }
            sparseArray.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearAll() {
        String info = "StickersID : " + stickersId + "   CacheSize  : " + textureLruCache.size();
        // evictAll runs entryRemoved for every entry, so textures are deleted only when this runs
        // on the owner thread.
        textureLruCache.evictAll();
        clearSparseArray();
        stickersId = "";
    }

    //设置 stickersId
    public void setStickersId(String stickers_id) {
        stickersId = (stickers_id != null) ? stickers_id : "";
    }

    //获取 stickersId
    public String getStickersId() {
        return (stickersId != null) ? stickersId : "";
    }

    //获取一个TextureID
    public int getTexture(int objectHashCode) {
        if (isOnOwnerThread()) {
            // The lookup only refreshes the key's recency; the id itself comes from the sparse
            // array, or -1 if absent.
            textureLruCache.get(objectHashCode);
            return sparseArray.get(objectHashCode, -1);
        }
        return -1;
    }

    //添加一个TextureID
    public void putTexture(int objectHashCode, int textureId, int size) {
        if (isOnOwnerThread()) {
            sparseArray.put(objectHashCode, textureId);
            textureLruCache.put(objectHashCode, size);
        }
    }

    public void switchThread(long threadId) {
        // Clearing first means the old entries are checked against the previous owner thread
        // before the id changes.
        clearAll();
        this.threadId = threadId;
    }
}
