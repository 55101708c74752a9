/*
 * Serves as the shared entry point that helpers use to reach skin data. It owns one SkinCache and
 * one SkinPreloader, looks up a scene's SkinEntity, builds image URLs from the entity's host and
 * timestamp, and resolves named colours with a caller-supplied fallback. Every method here reads
 * only the cache and loads nothing itself.
 */
package com.cmcm.skinengine;

import android.text.TextUtils;

import com.cmcm.live.utils.LogUtils;
import com.cmcm.skinengine.entity.SkinEntity;
import com.cmcm.skinengine.helper.BaseSkinResourceHelper;

import java.util.List;

public class SkinManager {
    public volatile static SkinManager mInstance;

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock mean
     * concurrent first calls create only one instance through this method.
     */
    public static SkinManager getInstance() {
        if (mInstance == null) {
            synchronized (SkinManager.class) {
                if (mInstance == null) {
                    mInstance = new SkinManager();
                }
            }
        }
        return mInstance;
    }

    public SkinCache skinCache;
    public SkinPreloader skinPreloader;

    public SkinManager() {
        skinCache = new SkinCache();
        skinPreloader = new SkinPreloader();
    }

    public SkinEntity getSkinEntity(String sceneName) {
        return skinCache.getSkinEntity(sceneName);
    }

    /**
     * Uses the given entity, or the scene's cached one when it is null; with neither, returns an
     * empty string. Example: host "h", image "a" and timestamp 5 give "h/a?t=5", and host "h/"
     * gives the same result.
     */
    public String getImageUrl(String sceneName, SkinEntity skinEntity, String imageName) {
        String url = "";
        if (skinEntity == null) {
            skinEntity = skinCache.getSkinEntity(sceneName);
        }

        if (skinEntity == null) {
            return url;
        }
        String host = skinEntity.imgHostName;
        if (!host.endsWith("/")) {
            host += "/";
            url = host + imageName + "?t=" + skinEntity.timestamp;
            return url;
        }
        url = host + imageName + "?t=" + skinEntity.timestamp;
        return url;
    }

    /**
     * Returns the colour of the first resource whose key equals colorName. A missing entity, list
     * or key, a parse result of 0, or any exception yields defaultValue.
     */
    public int getColor(String sceneName, String colorName, int defaultValue) {
        SkinEntity skinEntity = getSkinEntity(sceneName);
        List<SkinEntity.RecourceObject> resourceObjects;
        if (skinEntity != null && (resourceObjects = skinEntity.resourceObjects) != null) {
            for (SkinEntity.RecourceObject pair : resourceObjects) {
                if (TextUtils.equals(colorName, pair.key)) {
                    try {
                        LogUtils.d("SkinEngine", "[SkinManager] getColorByResName, sceneName:" + sceneName
                                + ", color = " + pair.value);
                        int color = BaseSkinResourceHelper.parseColor(pair.value.toString());
                        if (color != 0) {
                            return color;
                        } else {
                            return defaultValue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return defaultValue;
                    }
                }
            }
        }
        return defaultValue;
    }
}
