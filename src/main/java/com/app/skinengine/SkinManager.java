/*
 * Lazily creates one shared manager that owns a SkinCache and a SkinPreloader and answers lookups
 * against skins stored per scene name. getColorByResName scans the scene's color entries for a
 * matching key and parses its value. getUrlWithImageName builds an image address from the skin's
 * host and timestamp. When no skin is cached for the scene, they fall back to the caller's default
 * color or an empty string.
 */
package com.app.skinengine;

import android.text.TextUtils;

import com.app.live.utils.AppLogger;
import com.app.skinengine.entity.SkinEntity;
import com.app.skinengine.util.ColorParser;

import java.util.List;

public class SkinManager {
    public static final String TAG = "SkinEngine";
    public static final String appId = "3";
    public SkinCache skinCache;
    public SkinPreloader preloader;
    /**
     * 双重检查锁定的单例实例，需声明为 volatile
     */
    public static volatile SkinManager instance;

    public SkinManager() {
        skinCache = new SkinCache();
        preloader = new SkinPreloader();
    }

    public static SkinManager getInstance() {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager();
                }
            }
        }
        return instance;
    }

    public int getColorByResName(String sceneName, String name, int defColor) {
        SkinEntity skinEntity = getSkinEntity(sceneName);
        int color;
        if (skinEntity != null && skinEntity.colors != null) {
            for (SkinEntity.RecourceObject object : skinEntity.colors) {
                if (TextUtils.equals(name, object.key)) {
                    try {
                        AppLogger.log(TAG, "[SkinManager]" + " getColorByResName, sceneName:"
                                + sceneName + ", color = " + object.value);
                        color = ColorParser.parseColor(object.value.toString());
                        // The first matching key decides the result; a parse error or a parsed
                        // value of 0 yields defColor, so 0 is returned only when defColor is 0.
                        return color != 0 ? color : defColor;

                    } catch (Exception e) {
                        e.printStackTrace();
                        return defColor;
                    }
                }
            }
        }
        return defColor;
    }

    public SkinPreloader getPreloader() {
        return preloader;
    }

    public SkinCache getSkinCache() {
        return skinCache;
    }

    public SkinEntity getSkinEntity(String sceneName) {
        return getSkinCache().getSkinEntity(sceneName);
    }

    public String getUrlWithImageName( String sceneName, SkinEntity skinEntity, String imageName) {
        if (skinEntity == null) {
            skinEntity = getSkinCache().getSkinEntity(sceneName);
        }
        if (skinEntity == null) {
            return "";
        }
        String host = skinEntity.img_host_name;
        // For example, host "h", image "a.png" and timestamp 5 give "h/a.png?t=5", so the address
        // changes whenever the skin timestamp does.
        if (!host.endsWith("/")) {
            host = host + "/";
        }
        host = host + imageName + "?t=" + skinEntity.timestamp;
        return host;
    }
}
