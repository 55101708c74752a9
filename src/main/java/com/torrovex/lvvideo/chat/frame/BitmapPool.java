/*
 * Reuses bitmaps by tracking wrappers through weak references. A wrapper becomes free once its
 * holder calls invalidate, and obtain hands back a free one of matching size and config cleared to
 * transparent, or allocates a new one. Both pool methods are synchronized, while the volatile
 * valid flag lets a holder release a wrapper from another thread without the lock. Wrappers
 * collected by the garbage collector are pruned on the next obtain.
 */
package com.torrovex.lvvideo.chat.frame;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BitmapPool {
    public List<WeakReference<BitmapWrapper>> bitmapRefs = new ArrayList();

    public BitmapPool() {
    }

    public synchronized BitmapWrapper obtain(int width, int height, Bitmap.Config config) {
        // Reuse an idle bitmap of the same size and config, dropping stale entries on the way
        Iterator<WeakReference<BitmapWrapper>> iterator = this.bitmapRefs.iterator();
        while (iterator.hasNext()) {
            WeakReference<BitmapWrapper> ref = iterator.next();
            if (ref == null) {
                iterator.remove();
                continue;
            }

            BitmapWrapper wrap = ref.get();
            if (wrap == null) {
                iterator.remove();
                continue;
            }

            Bitmap bitmap = BitmapWrapper.bitmapOf(wrap);
            if (bitmap != null && !bitmap.isRecycled()) {
                // A valid wrapper is still held and is skipped. Only an invalidated one with
                // exactly the requested width, height and config is reused, so a 100x50 ARGB_8888
                // request never takes a 100x60 or RGB_565 bitmap.
                if (!wrap.isValid()) {
                    int width1 = bitmap.getWidth();
                    int height1 = bitmap.getHeight();
                    Bitmap.Config config1 = bitmap.getConfig();
                    if (width1 == width && height1 == height && config1 == config) {
                        try {
                            // A failed clear is only logged, and the wrapper is still returned.
                            bitmap.eraseColor(Color.TRANSPARENT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        wrap.validate();
                        return wrap;
                    }
                }
                continue;
            }

            // Reached only when the bitmap is null or recycled, so such entries leave the pool.
            iterator.remove();
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        BitmapWrapper wrap1 = new BitmapWrapper(bitmap);
        wrap1.validate();
        this.bitmapRefs.add(new WeakReference(wrap1));
        return wrap1;
    }

    /**
     * Wraps an outside bitmap as already in use without adding it to bitmapRefs, so obtain never
     * reuses it.
     */
    public synchronized BitmapWrapper wrap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        } else {
            BitmapWrapper wrap = new BitmapWrapper(bitmap);
            wrap.validate();
            return wrap;
        }
    }

    public static final class BitmapWrapper {
        public Bitmap bitmap;
        public volatile boolean valid;

        public BitmapWrapper(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public static Bitmap bitmapOf(BitmapWrapper wrapper) {
            return wrapper.bitmap;
        }

        public void invalidate() {
            this.valid = false;
        }

        public void validate() {
            this.valid = true;
        }

        public Bitmap getBitmap() {
            return this.bitmap;
        }

        public boolean isValid() {
            return this.valid;
        }
    }
}
