/*
 * Keeps process-wide texture bookkeeping: a sparse map of texture ids and an LRU cache whose
 * maximum size is 70 * 1024 * 1024 = 73,400,320. One shared instance is created lazily through the
 * holder class. resetOwnerThread empties both stores and the stickers id before recording the
 * owning thread, which isOnOwnerThread compares against the calling thread's id.
 */
package com.app.show.pages.photo.camera.util;

import android.util.Log;
import android.util.LruCache;
import android.util.SparseIntArray;

import internal.modules.show.photo.camera.texture.cache.TextureLruCache;

public class TextureManager {
    public static String stickersId = "";

    public long ownerThreadId;
    public boolean cacheEnabled = false;

    /**
     * These are static, so all instances share them, and each init call, including the one every
     * constructor makes, replaces both.
     */
    public static SparseIntArray textureIds;
    public static LruCache<Integer, Integer> textureCache;

    public TextureManager() {
        init( 70 * 1024 * 1024);
    }

    private static class InstanceHolder {
        public static final TextureManager INSTANCE = new TextureManager();
    }

    public static TextureManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Clears the cache and sets the owner thread.
     */
    public void resetOwnerThread(long threadId) {
        clearCache();
        this.ownerThreadId = threadId;
    }

    public final void clear() {
        // Keys are copied out before any delete so that removals cannot shift the indexes being
        // read; exceptions are only printed.
        final int size = textureIds.size();
        final int[] ids = new int[size];
        try {
            for (int i = 0; i < size; i++) {
                ids[i] = textureIds.keyAt(i);
            }
            for (int i = 0; i < size; i++) {
                textureIds.delete(ids[i]);
            }
            textureIds.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearCache() {
        Log.e("TextureManager", "StickersID : " + stickersId + "   CacheSize  : " + textureCache.size());
        textureCache.evictAll();
        clear();
        stickersId = "";
    }

    public static boolean isManagerOnOwnerThread(TextureManager manager) {
        return  manager.isOnOwnerThread();
    }

    public final boolean isOnOwnerThread() {
        return ownerThreadId == Thread.currentThread().getId();
    }

    public void init(int maxSize) {
        textureIds = new SparseIntArray();

        textureCache = new TextureLruCache(this, maxSize);
    }

    public void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }

}
