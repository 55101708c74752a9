/*
 * Holds the lookup tables and file paths for level-unlock template resources, and starts the
 * loading of their images into views. One shared instance comes from getInstance. The lookup
 * tables map names to localized text, plain strings, ints and lists, and each lookup returns null
 * or 0 while its table is unset. Image files live under an actives directory at
 * <actives>/<fileName>/active/image/<imgName>. getActivesDir recreates that directory on every
 * call, so every path lookup also makes sure the folder exists.
 */
package com.app.game.leveltemplet;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.app.common.download.DownloadUtil;
import com.app.common.runtime.ApplicationDelegate;
import com.app.live.utils.CommonsSDK;
import com.app.view.FrescoImageWarpper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 等级解锁玩法的资源显示/加载/管理类
 */
public class LevelTempletSrcManager {
    /**
     * The holder class is only loaded on the first getInstance call, so the shared instance is
     * built lazily, without explicit locking.
     */
    private static class InstanceHolder {
        public final static LevelTempletSrcManager INSTANCE = new LevelTempletSrcManager();
    }

    /**
     * 模板资源的下载/安装状态
     */
    private enum TemplateState {
        IDLE,        //空闲状态
        DOWNLOADING, //资源下载中
        DOWNLOADFAIL,//下载失败
        UNZIPPING,   //资源安装中
        DELETING,    //删除资源中
        COMPLET      //资源下载安装完成
    }

    /**
     * A HashMap guarded by a read-write lock, so that many readers can look values up at the same
     * time.
     */
    public static class ValuesMap<T> {
        public HashMap<String, T> mMap = new HashMap<>();
        public ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();

        /**
         * Gives the value of whichever key the HashMap's key set lists first, which follows hash
         * order, not insertion order. It returns null when the map is empty.
         */
        public T getFirst() {
            T t = null;
            mLock.readLock().lock();
            if (mMap != null && mMap.size() > 0) {
                String[] arrs = new String[mMap.size()];
                mMap.keySet().toArray(arrs);
                t = mMap.get(arrs[0]);
            }
            mLock.readLock().unlock();
            return t;
        }

        public T get(String name) {
            T value = null;
            mLock.readLock().lock();
            if (mMap != null && mMap.size() > 0) {
                value = mMap.get(name);
            }
            mLock.readLock().unlock();
            return value;
        }
    }

    public Context mContext;
    /**
     * Every instance starts in IDLE.
     */
    public TemplateState state = TemplateState.IDLE;
    public boolean isLoaded = false;

    /**
     * Turns each %$s marker into %s and then applies String.format. For example, "Lv %$s" with
     * args 5 gives "Lv 5". Text without a %$s marker comes back unchanged, even if it has %s in
     * it, and so does text when args is null or empty.
     */
    public static String format(String value, Object... args) {
        if (args != null && args.length > 0 && !TextUtils.isEmpty(value)) {
            try {
                int index = value.indexOf("%$s", 0);
                if (index != -1) {
                    value = value.replace("%$s", "%s");
                    value = String.format(value, args);
                } else {
                    return value;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    // 本地化文字
    public ValuesMap<ValuesMap<String>> localizedValues;
    public ValuesMap<String> stringValues;
    public ValuesMap<Integer> intValues;
    public ValuesMap<ArrayList> arrayValues;

    public LevelTempletSrcManager() {
        mContext = ApplicationDelegate.getApplication().getApplicationContext();
    }

    public static LevelTempletSrcManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public final String getActivesDir() {
        // The root folder comes from DownloadUtil under templateGame, and actives plus a trailing
        // separator is appended so that callers can add names directly.
        String path = DownloadUtil.getInstance().getFileRootDir("templateGame", false) + "actives" + File.separator;
        File file = new File(path);
        if (file.exists() == false) {
            file.mkdirs();
        } else if (file.isFile()) {
            file.delete();
            file.mkdirs();
        }
        return path;
    }

    /***
     * 获取本地化的文字
     */
    public String getLocalizedValue(String name, String locale) {
        String value = null;
        if (localizedValues != null) {
            ValuesMap values = localizedValues.get(locale);
            if (values != null) {
                value = (String) values.get(name);
            }
            if (TextUtils.isEmpty(value)) {
                values = localizedValues.get("US");
                if (values != null) {
                    value = (String) values.get(name);
                }
            }
            if (TextUtils.isEmpty(value)) {
                values = localizedValues.getFirst();
                if (values != null) {
                    value = (String) values.get(name);
                }
            }
        }
        return value;
    }

    public String getStringValue(String name) {
        String value = null;
        if (stringValues != null) {
            value = stringValues.get(name);
        }
        return value;
    }

    /**
     * A missing table and a missing name both give 0, so a stored 0 cannot be told apart from an
     * absent one.
     */
    public int getIntValue(String name) {
        int value = 0;
        if (intValues != null) {
            Integer tmp = intValues.get(name);
            if (tmp == null) {
                value = 0;
            } else {
                value = tmp;
            }
        }
        return value;
    }

    public ArrayList getArrayValue(String name) {
        ArrayList value = null;
        if (arrayValues != null) {
            value = arrayValues.get(name);
        }
        return value;
    }

    /**
     * 检测文件夹是否存在
     */
    public boolean hasDirectory(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        String path = getActivesDir() + fileName;
        File file = new File(path);
        return file.exists() && file.isDirectory();
    }

    /**
     * Does not check the names; an empty fileName puts image paths straight under the actives
     * folder.
     */
    public final String getImagePath(String fileName, String imgName) {
        return getActivesDir() + fileName + "/active/image/" + imgName;
    }

    /**
     * 检测图片是否存在
     */
    public boolean hasActiveImage(String fileName, String imgName) {
        if (hasDirectory(fileName)) {
            String path = getImagePath(fileName, imgName);
            File file = new File(path);
            return file.exists() && file.isFile();
        }
        return false;
    }


    /**
     * 图片控件显示图片
     *
     * @param imageView 图片显示控件
     * @param fileName  关联文件夹名称
     * @param imgName   关联图片名称
     */
    public void showImageView(ImageView imageView, String fileName, String imgName, int scaleType) {
        if (imageView == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(imgName)) {
            return;
        }
        try {
            String path = "file://" + getImagePath(fileName, imgName);
            // The view, the path and the scale type go to ImageViewPreloadCallback, which receives
            // the preload result.
            CommonsSDK.preloadImage(path, true, true,
                    new ImageViewPreloadCallback(this, imageView, path, scaleType));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 表情控件显示图片
     *
     * @param warpper  表情显示控件
     * @param fileName 关联文件夹名称
     * @param imgName  关联图片名称
     */
    public void showFrescoImage(FrescoImageWarpper warpper, String fileName, String imgName) {
        if (warpper == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(imgName)) {
            return;
        }
        try {
            String filepath = getImagePath(fileName, imgName);
            Uri uri = FrescoImageWarpper.getUriFromSDCard(filepath);
            // The current drawable is cleared before the new animation controller is attached.
            warpper.setImageDrawable(null);
            warpper.setAnimationController(uri,
                    new AnimationControllerListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 普通控件显示图片
     */
    public void showViewImage(View view, String fileName, String imgName, int scaleType) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(imgName)) {
            return;
        }
        try {
            String bgPath = "file://" + getImagePath(fileName, imgName);
            // Works like showImageView, but the preload result goes to ViewPreloadCallback, so any
            // View type can be used.
            CommonsSDK.preloadImage(bgPath, true, true,
                    new ViewPreloadCallback(this, view, bgPath, scaleType));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
