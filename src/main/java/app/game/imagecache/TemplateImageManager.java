package app.game.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.context.AppState;
import app.download.DownloadUtil;
import app.config.ThrowableHolder;

import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.view.FrescoImageWarpper;
import com.facebook.drawee.controller.ControllerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 资源读取
 */

public class TemplateImageManager {
    /**
     * Application context taken from AppState, so the shared instance holds no Activity.
     */
    public Context context;

    /**
     * Read by getString; a null field makes it return null.
     */
    public CacheMap<String> stringCache;

    /**
     * Read by getInt, which returns 0 for a null field or an absent key.
     */
    public CacheMap<Integer> intCache;

    /**
     * Raw lists returned as they are by getArrayList.
     */
    public CacheMap<ArrayList> arrayListCache;

    /**
     * Outer keys are locales such as "US" and inner maps hold the text for each key; read only by
     * lookupByLocale.
     */
    public CacheMap<CacheMap<String>> localeStringCache;

    public enum DownloadState {
        IDLE, DOWNLOADING, DOWNLOADFAIL, UNZIPPING, DELETING, COMPLET
    }

    /**
     * SingletonHolder.INSTANCE is created when the holder class is first initialized, and the
     * JVM's class-initialization guarantees make that creation happen once.
     */
    public static TemplateImageManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * AppState.getApplication() must already return an application, or the chained context call
     * throws.
     */
    public TemplateImageManager() {
        DownloadState state = DownloadState.IDLE;
        context = AppState.getApplication().getApplicationContext();

    }

    public static class SingletonHolder {
        public final static TemplateImageManager INSTANCE = new TemplateImageManager();

        public static TemplateImageManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Looks the key up in the given locale, then in "US", then in the first locale present.
     */
    public String lookupByLocale(String key, String locale) {
        // Stays null when the outer cache is null or the key is missing everywhere.
        String result = null;
        CacheMap<CacheMap<String>> outMap = localeStringCache;
        if (outMap != null) {
            CacheMap<String> temp = outMap.get(locale);
            if (temp != null) {
                result = temp.get(key);
            }
            // An empty string counts as missing, so a locale entry of "" falls through to "US";
            // for example, "FR" without the key and "US" holding "Play" returns "Play".
            if (TextUtils.isEmpty(result)) {
                temp = outMap.get("US");
                if (temp != null) {
                    result = temp.get(key);
                }
            }
            if (TextUtils.isEmpty(result)) {
                // first() takes whichever locale the HashMap iterates first, so this last fallback
                // has no set order and may still return "" or null.
                temp = outMap.first();
                if (temp != null) {
                    result = temp.get(key);
                }
            }
        }
        return result;
    }

    /**
     * Formats only when the content holds a "%$s" placeholder, which is turned into "%s" first.
     */
    public static String format(String content, Object... args) {
        // With null or empty args, or empty content, the content is returned unchanged.
        if (args != null && args.length > 0 && !TextUtils.isEmpty(content)) {
            try {
                // Content without the placeholder is returned raw even if it holds "%s"; for
                // example, "Win %$s coins" with 5 becomes "Win %s coins" and then "Win 5 coins".
                if (content.indexOf("%$s", 0) == -1) {
                    return content;
                }
                content = content.replace("%$s", "%s");
                // If String.format throws, for instance on a "%d" given a string, the stack trace
                // is printed and the already-replaced content is returned.
                return String.format(content, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     * Empty templet gives false through isActiveDirExists; otherwise true only when the path is an
     * existing regular file.
     */
    public boolean hasImage(String templet, String fileName) {
        if (isActiveDirExists(templet)) {
            String path = buildImagePath(templet, fileName);
            File file = new File(path);
            return file.exists() && file.isFile();
        }
        return false;
    }

    /**
     * getActivesDir ends in a separator, so templet "t1" and "a.png" give
     * "<activesDir>t1/active/image/a.png"; a null argument becomes the text "null".
     */
    public final String buildImagePath(String templet, String fileName) {
        String activesDir = getActivesDir();
        return activesDir + templet + "/active/image/" + fileName;
    }

    /**
     * No existence check is made; a missing file is left to the animation controller.
     */
    public void loadAnimationFromSdCard(final FrescoImageWarpper imageView, String templet, String fileName) {
        if (imageView == null || TextUtils.isEmpty(templet) || TextUtils.isEmpty(fileName)) {
            return;
        }
        try {

            String localPath = buildImagePath(templet, fileName);
            Uri uri = FrescoImageWarpper.getUriFromSDCard(localPath);
            // The view is cleared before the new controller is set, so the previous image is not
            // shown while the animation loads.
            imageView.setImageDrawable(null);
            imageView.setAnimationController(uri, new ControllerListener() {
                @Override
                public void onSubmit(String id, Object callerContext) {
                }


                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                }

                @Override
                public void onIntermediateImageSet(String id, Object imageInfo) {
                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {
                    String msg = "onIntermediateImageFailed " + throwable.getMessage();

                }


                @Override
                public void onFailure(String id, Throwable throwable) {
                    String msg = "onFailure " + throwable.getMessage();

                }

                @Override
                public void onRelease(String id) {
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * errorRes of -1 means no fallback image is set on failure.
     */
    public void loadImageToView(final ImageView view, String templet, String fileName, final int errorRes) {
        if (view == null || TextUtils.isEmpty(templet) || TextUtils.isEmpty(fileName)) {
            return;
        }
        try {
            final String imageUri = "file://" + buildImagePath(templet, fileName);
            // The bitmap is set inside view.post, so setImageBitmap runs on the view's thread
            // whatever thread calls back.
            CommonsSDK.preloadImage(imageUri, true, true, new ImageUtils.ImageLoadListener() {
                @Override
                public void onLoadingComplete(final String loadedUri, View loadedView, final Bitmap loadedImage) {
                    if (view == null || loadedImage == null) {
                        return;
                    }
                    // Skips callbacks whose URI differs from the one this call requested.
                    if (TextUtils.equals(loadedUri, imageUri)) {
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                if (view == null || loadedImage == null) {
                                    return;
                                }
                                if (TextUtils.equals(loadedUri, imageUri)) {
                                    view.setImageBitmap(loadedImage);
                                }
                            }
                        });

                    }
                }

                @Override
                public void onLoadingFailed(final String failedUri, View failedView, ThrowableHolder throwableHolder) {
                    // Only a real resource id is applied, and only for this request's URI.
                    if (errorRes != -1) {
                        if (TextUtils.equals(failedUri, imageUri)) {
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (view == null) {
                                        return;
                                    }
                                    if (TextUtils.equals(failedUri, imageUri)) {
                                        view.setImageResource(errorRes);
                                    }
                                }
                            });
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as loadImageToView, but the bitmap becomes the view's background.
     */
    public void loadImageToBackground(final View view, String templet, String fileName, final int errorRes) {
        if (view == null || TextUtils.isEmpty(templet) || TextUtils.isEmpty(fileName)) {
            return;
        }
        try {

            final String imageUri = "file://" + buildImagePath(templet, fileName);
            CommonsSDK.preloadImage(imageUri, true, true, new ImageUtils.ImageLoadListener() {
                @Override
                public void onLoadingComplete(final String loadedUri, View loadedView, final Bitmap loadedImage) {
                    if (view == null || loadedImage == null) {
                        return;
                    }
                    if (TextUtils.equals(loadedUri, imageUri)) {
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                if (view == null || loadedImage == null) {
                                    return;
                                }
                                if (TextUtils.equals(loadedUri, imageUri)) {
                                    // A bitmap without nine-patch data gives no valid chunk, so
                                    // the check fails and a plain BitmapDrawable is used.
                                    byte[] chunk = loadedImage.getNinePatchChunk();
                                    if (NinePatch.isNinePatchChunk(chunk)) {
                                        // new Rect() sets zero padding on the nine-patch drawable.
                                        NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(loadedImage, chunk,
                                                new Rect(), null);
                                        view.setBackgroundDrawable(ninePatchDrawable);
                                    } else {
                                        view.setBackground(new BitmapDrawable(loadedImage));
                                    }
                                }
                            }
                        });

                    }
                }

                @Override
                public void onLoadingFailed(final String failedUri, View failedView, ThrowableHolder throwableHolder) {
                    if (errorRes != -1) {
                        if (TextUtils.equals(failedUri, imageUri)) {
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (view == null) {
                                        return;
                                    }
                                    if (TextUtils.equals(failedUri, imageUri)) {
                                        // Background resource used on failure, unless errorRes is
                                        // -1.
                                        view.setBackgroundResource(errorRes);
                                    }
                                }
                            });
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * HashMap whose reads here take the read lock, so concurrent readers don't block each other;
     * code that writes map directly should hold lock.writeLock().
     */
    public static class CacheMap<T> {
        public ReentrantReadWriteLock lock;

        public HashMap<String, T> map;

        public CacheMap() {
            lock = new ReentrantReadWriteLock();
            map = new HashMap<>();
        }

        /**
         * Copies the keys to an array and returns the value of the first key in HashMap order;
         * null when the map is empty or that value is null.
         */
        public T first() {
            lock.readLock().lock();
            T result = null;
            if (map != null && map.size() > 0) {
                Object[] keys = map.keySet().toArray();
                result = map.get(keys[0]);
            }
            lock.readLock().unlock();
            return result;
        }

        /**
         * Returns null for an empty map or an absent key, the same as for a stored null.
         */
        public T get(String key) {
            lock.readLock().lock();
            T result = null;
            if (map != null && map.size() > 0) {
                result = map.get(key);
            }
            lock.readLock().unlock();
            return result;

        }

    }

    /**
     * A stored 0 and an absent key both give 0, so callers cannot tell them apart.
     */
    public int getInt(String key) {
        if (intCache != null) {
            Integer value = intCache.get(key);
            if (value == null) {
                return 0;
            } else {
                return value;
            }
        }
        return 0;
    }

    public ArrayList getArrayList(String key) {
        if (arrayListCache != null) {
            return arrayListCache.get(key);
        }
        return null;
    }

    public String getString(String key) {
        if (stringCache != null) {
            return stringCache.get(key);
        }
        return null;
    }

    /**
     * Returns the actives directory, replacing a plain file of that name with a directory.
     */
    public final String getActivesDir() {
        // Each call touches the filesystem; results of delete and mkdirs are ignored, so the path
        // is returned even if creation failed.
        String activesDir = DownloadUtil.getInstance().getDownloadDirectory("templateGame", false) +
                "actives" + File.separator;
        File file = new File(activesDir);
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
                file.mkdirs();
            }
        } else {
            file.mkdirs();
        }
        return activesDir;
    }

    /**
     * No separator is added after templet, so this checks "<activesDir>t1" for templet "t1", which
     * must be a directory.
     */
    public boolean isActiveDirExists(String templet) {
        if (TextUtils.isEmpty(templet)) {
            return false;
        }
        String activesDir = getActivesDir() + templet;
        File file = new File(activesDir);
        return file.exists() && file.isDirectory();
    }
}
