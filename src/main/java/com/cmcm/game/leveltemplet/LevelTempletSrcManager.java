/*
 * Holds the resources of a downloaded level template and answers lookups on them, both from memory
 * and from disk. Values sit in four keyed maps: integers, strings, lists and per-language strings.
 * Each map is read under its own read lock, and lookups return 0 or null until a map is assigned.
 * The image helpers build paths from a per-template folder inside the download directory's
 * "actives" folder. They then pass those paths to an image loader or a Fresco wrapper, with a
 * callback that receives this instance. getInstance returns one lazily created shared instance.
 */
package com.cmcm.game.leveltemplet;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cm.common.download.DownloadUtil;
import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.view.FrescoImageWarpper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LevelTempletSrcManager {

    /**
     * Each map stays null until it is assigned from outside; every getter checks for null and
     * falls back to 0 or null.
     */
    public ValuesMap<Integer> intValues;
    public ValuesMap<String> stringValues;
    public ValuesMap<ArrayList> listValues;
    public ValuesMap<ValuesMap<String>> localizedValues;
    public DownloadState state = DownloadState.IDLE;
    public boolean isReady = false;

    public Context mContext;

    public LevelTempletSrcManager() {
        // Keeps the application context rather than the caller's, so the shared instance holds no
        // activity.
        mContext = ApplicationDelegate.getApplication().getApplicationContext();
    }

    public static LevelTempletSrcManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM runs this class's initializer once, on the first getInstance call,
     * which makes creation lazy and thread-safe without explicit locking.
     */
    private static class InstanceHolder {
        public static final LevelTempletSrcManager INSTANCE = new LevelTempletSrcManager();
    }

    public int getIntValue(String key) {
        if (intValues != null) {
            Integer value = intValues.get(key);
            // A missing key yields a null Integer, and unboxing it would throw, so it is mapped to
            // 0.
            return value == null ? 0 : value;
        }
        return 0;
    }

    public ArrayList getListValue(String key) {
        if (listValues != null) {
            return listValues.get(key);
        }
        return null;
    }

    public String getStringValue(String key) {
        if (stringValues != null) {
            return stringValues.get(key);
        }
        return null;
    }

    public boolean hasActiveFolder(String activeName) {
        if (TextUtils.isEmpty(activeName)) {
            return false;
        }

        // getActivesDir also creates the actives folder if it is absent, so this check has a side
        // effect even when it returns false.
        String activesDir = getActivesDir();
        // The actives path already ends with a separator, so a name such as "xmas" gives
        // ".../actives/xmas".
        String fileFolder = activesDir + activeName;

        File folder = new File(fileFolder);

        return folder.exists() && folder.isDirectory();
    }

    // Falls back to the "US" strings, then to the first language available.
    public String getLocalizedString(String key, String language) {
        String result = null;
        if (localizedValues != null) {
            ValuesMap<String> languageSrcs = localizedValues.get(language);
            if (languageSrcs != null) {
                result = languageSrcs.get(key);
            }
            // An empty string counts as missing, so a key stored as "" also falls through to the
            // "US" set.
            if (TextUtils.isEmpty(result)) {
                languageSrcs = localizedValues.get("US");
                if (languageSrcs != null) {
                    result = languageSrcs.get(key);
                }
            }
            if (TextUtils.isEmpty(result)) {
                // getFirst follows HashMap iteration order, not insertion order, so which language
                // serves as the last fallback is not fixed.
                languageSrcs = localizedValues.getFirst();
                if (languageSrcs != null) {
                    result = languageSrcs.get(key);
                }
            }
        }

        return result;
    }

    public final String getActiveImagePath(String activeName, String imageName) {
        String activesDir = getActivesDir();
        // No existence check: activeName "xmas" and imageName "a.png" give
        // "<actives>/xmas/active/image/a.png" whether or not the file is there.
        String imagePath = activesDir + activeName + "/active/image/" + imageName;
        return imagePath;
    }

    public boolean hasActiveImage(String activeName, String imageName) {
        // The folder check runs first, so an empty activeName returns false before any image path
        // is built.
        if (hasActiveFolder(activeName)) {
            String filePath = getActiveImagePath(activeName, imageName);
            File imageFile = new File(filePath);

            return imageFile.exists() && imageFile.isFile();
        }
        return false;
    }

    /**
     * Returns silently on a null view or empty names; DefaultID is passed to the callback
     * unchanged, and any loader exception is printed and swallowed.
     */
    public void showActiveImage(ImageView imageView, String activeName, String imageName, int DefaultID) {
        if (imageView == null || TextUtils.isEmpty(activeName) || TextUtils.isEmpty(imageName)) {
            return;
        }
        try {
            String imgPath = "file://" + getActiveImagePath(activeName, imageName);
            CommonsSDK.loadImage(imgPath, true, true, new ActiveImageCallback(this, imageView, imgPath, DefaultID));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showActiveFresco(FrescoImageWarpper warpper, String activeName, String imageName) {
        if (warpper == null || TextUtils.isEmpty(activeName) || TextUtils.isEmpty(imageName)) {
            return;
        }
        try {
            String imgPath = getActiveImagePath(activeName, imageName);
            Uri uri = FrescoImageWarpper.getUriFromSDCard(imgPath);
            // Clears the current drawable so the previous image is not left visible while the new
            // animation loads.
            warpper.setImageDrawable(null);
            warpper.setAnimationController(uri, new ActiveFrescoListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showActiveView(View view, String activeName, String imageName, int DefaultID) {
        if (view == null || TextUtils.isEmpty(activeName) || TextUtils.isEmpty(imageName)) {
            return;
        }
        try {
            // Same flow as showActiveImage, but the callback targets a plain View.
            String imgPath = "file://" + getActiveImagePath(activeName, imageName);
            CommonsSDK.loadImage(imgPath, true, true, new ActiveViewCallback(this, view, imgPath, DefaultID));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called for every path lookup, and it guarantees the actives directory exists: it creates the
     * directory if it is missing.
     */
    public final String getActivesDir() {
        String activesDir = DownloadUtil.getInstance().getDownloadDir("templateGame", false)
                + "actives" + File.separator;
        File actives = new File(activesDir);
        if (actives.exists()) {
            // A regular file at that path would block the directory, so it is deleted and the
            // directory is created in its place.
            if (actives.isFile()) {
                actives.delete();
                actives.mkdirs();
            }
        } else {
            actives.mkdirs();
        }
        return activesDir;
    }

    // Rewrites "%$s" placeholders to "%s" before formatting.
    public static String formatSafe(String inStr, Object... args) {
        // Null or empty args, or an empty string, return the input unchanged.
        if (null != args && args.length > 0) {
            if (!TextUtils.isEmpty(inStr)) {
                try {
                    final String FLAG_OLD = "%$s";
                    final String FLAG_NEW = "%s";
                    // A string without the "%$s" marker is returned as-is and is never passed to
                    // String.format, even if it holds other specifiers.
                    if (inStr.indexOf(FLAG_OLD, 0) == -1) {
                        return inStr;
                    }
                    inStr = inStr.replace(FLAG_OLD, FLAG_NEW);
                    // Example: "Level %$s" with args 3 becomes "Level %s", then "Level 3".
                    return String.format(inStr, args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return inStr;
    }

    /**
     * A HashMap guarded by a read-write lock; both fields are public, so code that writes mMap
     * directly has to take the write lock itself for the read methods to see a consistent map.
     */
    public static class ValuesMap<T> {
        public ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
        public HashMap<String, T> mMap = new HashMap<>();

        public T get(String key) {
            T result = null;
            mLock.readLock().lock();
            // An empty map returns null without a lookup.
            if (mMap != null && mMap.size() > 0) {
                result = mMap.get(key);
            }
            mLock.readLock().unlock();
            return result;
        }

        public T getFirst() {
            T result = null;
            mLock.readLock().lock();
            if (mMap != null && mMap.size() > 0) {
                // Copies all keys into an array on each call and takes index 0, which is the first
                // key in HashMap iteration order.
                Object key = mMap.keySet().toArray()[0];
                result = mMap.get(key);
            }
            mLock.readLock().unlock();
            return result;
        }
    }

    private enum DownloadState {
        IDLE, DOWNLOADING, DOWNLOADFAIL, UNZIPPING, DELETING, COMPLET
    }
}
