/*
 * Holds parsed skins in memory, keyed by scene name, and builds the skin directory path under the
 * app's files directory. A later setSkinEntity for the same scene replaces the earlier entry, and
 * a lookup for an unknown scene returns null.
 */
package com.app.skinengine;

import android.content.Context;

import com.app.live.utils.AppLogger;
import com.app.skinengine.entity.SkinEntity;
import com.app.util.ArrayMap;

import java.io.File;
import java.util.Map;

/**
 * 皮肤引擎的缓存管理
 */

public class SkinCache {
    public static String SkinCacheFileName = "current_skin.skin";
    public static String skinDirName = "skin_engine";

    public Map<String, SkinEntity> skinEntities = new ArrayMap<>();

    /**
     * For example, a files dir of /data/files gives /data/files/skin_engine.
     */
    public static String getCacheFilesDir(Context context) {
        StringBuilder sb = new StringBuilder(context.getFilesDir().getAbsolutePath());
        sb.append(File.separatorChar);
        sb.append(skinDirName);
        return sb.toString();
    }

    public SkinEntity getSkinEntity(String sceneName){
        return skinEntities.get(sceneName);
    }

    public void setSkinEntity(String sceneName,SkinEntity skinEntity){
        AppLogger.log("SkinEngine", "[SkinCache] setSkinEntity");
        skinEntities.put(sceneName,skinEntity);
    }


}
