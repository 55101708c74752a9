/*
 * Pools bitmaps by size and config so they can be reused, while holding each wrapper only through
 * a weak reference so dropped wrappers can be garbage collected. obtain walks the list and prunes
 * cleared, missing or recycled entries. It reuses the first free match after clearing it to
 * transparent, or creates and registers a new bitmap. A wrapper counts as in use from acquire
 * until release. wrap hands back an in-use wrapper that is never added to the pool.
 */
package app.frame.pngsequence;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BitmapPool {
    /**
     * Weak references, so the pool never keeps a PooledBitmap alive; once one is collected, its
     * entry is removed on the next obtain.
     */
    private List<WeakReference<PooledBitmap>> items;

    public BitmapPool() {
        this.items = new ArrayList();
    }

    // Reuses a free pooled bitmap of the same size and config, otherwise creates and pools a new one.
    public synchronized PooledBitmap obtain(int width, int height, Bitmap.Config config) {
        Bitmap bitmap;
        Iterator<WeakReference<PooledBitmap>> it = this.items.iterator();
        while (it.hasNext()) {
            WeakReference<PooledBitmap> reference = it.next();
            if (reference == null) {
                it.remove();
            } else {
                PooledBitmap item = reference.get();
                if (item == null) {
                    it.remove();
                } else {
                    bitmap = item.bitmap;
                    // Entries whose bitmap is gone or recycled can never be reused, so they are
                    // removed while iterating.
                    if (bitmap == null || bitmap.isRecycled()) {
                        it.remove();
                    } else if (!item.isInUse()) {
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        // Size and config must all match; for example, a free 100x100 RGB_565
                        // bitmap is skipped for a 100x100 ARGB_8888 request.
                        if (bitmap.getConfig() == config && w == width && h == height) {
                            try {
                                // Clears old pixels before reuse; a failure here is only printed,
                                // and the item is still handed out.
                                bitmap.eraseColor(Color.TRANSPARENT);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Marked in use while the pool lock is held, so a concurrent obtain
                            // cannot return the same item.
                            item.acquire();
                            return item;
                        }
                    }
                }
            }
        }
        bitmap = null;
        try {
            // Any exception from creation is printed, and the null check below then makes obtain
            // return null.
            bitmap = Bitmap.createBitmap(width, height, config);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        if (bitmap == null) {
            return null;
        }
        PooledBitmap answer = new PooledBitmap(bitmap);
        answer.acquire();
        // Only a weak reference is stored, so the caller's returned wrapper is what keeps this
        // bitmap in the pool.
        this.items.add(new WeakReference(answer));
        return answer;
    }

    /**
     * Returns null for a null bitmap; the wrapper is already acquired and, because it is never
     * registered, obtain will never reuse it.
     */
    public synchronized PooledBitmap wrap(Bitmap bitmap) {
        PooledBitmap answer;
        if (bitmap == null) {
            answer = null;
        } else {
            answer = new PooledBitmap(bitmap);
            answer.acquire();
        }
        return answer;
    }

    public static final class PooledBitmap {
        /**
         * Volatile so that a release on one thread is seen by obtain running on another.
         */
        private volatile boolean inUse;
        private Bitmap bitmap;

        private PooledBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        // Makes the bitmap available for reuse by the pool.
        public void release() {
            inUse = false;
        }

        public boolean isInUse() {
            return inUse;
        }

        public void acquire() {
            inUse = true;
        }
    }
}
